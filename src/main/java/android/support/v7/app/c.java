package android.support.v7.app;

import android.app.Activity;

/**
 * The app's activity base, kept from the support library as a plain platform Activity.
 */
public class c extends Activity {
}
