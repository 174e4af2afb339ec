/*
 * The three requests that PlayerGestureListener makes of the player: a seek step, a brightness or
 * volume change, and a tap.
 */
package gesture;

/** What the gestures on the player's controls ask for. */
public interface GestureCallback {
    /** One seek step, forward when true. */
    void onSeek(boolean forward);

    /**
     * A vertical drag of distance (a share of the screen's height, up is positive) on the
     * brightness half (direction 1) or the volume half (direction 2).
     */
    void onVolumeBrightnessChange(float distance, int direction);

    /**
     * Called for a tap that the detector has confirmed is not part of a double tap.
     */
    void onSingleTap();
}
