/* Stand-in for the Google Mobile Ads SDK under its shrunk name, which cannot be had here: no ad network is reached. */
package v2;

import android.util.Log;

/** The SDK's logging. */
public final class d_2 {
    private static final String TAG = "Ads";

    private d_2() {
    }

    public static void c(String message, Throwable t) {
        Log.e(TAG, message, t);
    }

    public static void d(String message, Throwable t) {
        Log.w(TAG, message, t);
    }

    public static void e(String message, Throwable t) {
        Log.w(TAG, message, t);
    }
}
