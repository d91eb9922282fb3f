package android.support.v4.a;

import android.content.Context;
import android.os.Process;

/**
 * Permission check of the shrunk support library.
 */
public final class a_2 {
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
