package android.support.v4.app;

import android.app.Activity;

/**
 * Permission request of the shrunk support library; the caller checks for Android M first.
 */
public final class a {
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
