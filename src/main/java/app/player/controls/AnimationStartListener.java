/*
 * Callback that PreDrawAnimation calls just before it starts sliding its view.
 */
package app.player.controls;

/** Told when an animation starts. */
public interface AnimationStartListener {
    void onStart();
}
