/*
 * Reads the screen's width and height in pixels from the activity's display metrics;
 * PlayerGestureListener uses them to scale drags.
 */
package utils;

import android.app.Activity;

/** The screen's size in pixels. */
public final class ScreenSize {
    private ScreenSize() {
    }

    public static int width(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int height(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }
}
