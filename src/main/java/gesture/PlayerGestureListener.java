/*
 * Each new touch resets the mode in onDown, and the first scroll event then fixes it for the whole
 * drag. A drag that begins sideways therefore keeps seeking even if it turns. Seek drags call
 * onSeek on every scroll event. Level drags pass the total vertical distance from the touch start,
 * as a share of the screen's height.
 */
package gesture;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import utils.ScreenSize;

/**
 * Turns drags and taps into GestureCallback calls. A drag is a seek when it starts sideways, else a
 * brightness change on the left half of the screen and a volume change on the right half, scaled by
 * the screen's size.
 */
public class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * mode stays NONE until the first scroll of a drag.
     */
    private static final int NONE = 0, SEEK = 1, LEVEL = 2;
    public final Activity activity;
    public final GestureCallback callback;
    private int mode = NONE;

    public PlayerGestureListener(Activity activity, GestureCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override public boolean onDown(MotionEvent event) {
        mode = NONE;
        return true;
    }

    @Override public boolean onScroll(MotionEvent start, MotionEvent now, float distanceX, float distanceY) {
        // The detector can pass a null start event, and such scrolls are left unhandled.
        if (start == null) {
            return false;
        }
        if (mode == NONE) {
            mode = Math.abs(distanceX) > Math.abs(distanceY) ? SEEK : LEVEL;
        }
        if (mode == SEEK) {
            // distanceX is the previous x minus the current x, so a negative value means the
            // finger moved right, which seeks forward.
            callback.onSeek(distanceX < 0);
        } else {
            // Example: on a screen 2000 px tall, a drag from y 1500 up to 1000 gives 0.25. The
            // start x picks the half: left of half the width gives 1, the brightness half.
            float distance = (start.getY() - now.getY()) / ScreenSize.height(activity);
            callback.onVolumeBrightnessChange(distance, start.getX() < ScreenSize.width(activity) / 2f ? 1 : 2);
        }
        return true;
    }

    @Override public boolean onSingleTapConfirmed(MotionEvent event) {
        callback.onSingleTap();
        return true;
    }
}
