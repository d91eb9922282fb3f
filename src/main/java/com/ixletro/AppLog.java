/*
 * Static helpers send exceptions to the error log under one fixed tag, debug messages under the
 * caller's own tag, and short toasts to the screen.
 */
package com.ixletro;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class AppLog {
    private static final String TAG = "AppLog";

    public static void logException(Exception e) {
        Log.e(TAG, e.toString(), e);
    }

    public static void logMessage(String tag, String message) {
        Log.d(tag, message);
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
