/*
 * Callback that a Step calls from its end action, just before it starts the step it links to.
 */
package app.player.controls;

/** Told when an animation step has ended. */
public interface AnimationEndListener {
    void onEnd();
}
