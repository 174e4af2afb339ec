/*
 * Works as a one-time pre-draw hook. On the first pre-draw after being added, it removes itself,
 * tells its start listener, and uses a single Step to animate its view's translationY to 0 over
 * 300 ms.
 */
package app.player.controls;

import android.view.ViewTreeObserver;

/**
 * Before the view is next drawn, tells the start listener and slides the view back into place.
 * It runs once.
 */
public class PreDrawAnimation implements ViewTreeObserver.OnPreDrawListener {
    public final AnimatedView animatedView;
    public final AnimationStartListener startListener;

    public PreDrawAnimation(AnimatedView animatedView, AnimationStartListener startListener) {
        this.animatedView = animatedView;
        this.startListener = startListener;
    }

    @Override public boolean onPreDraw() {
        // Removed first so that later frames do not start the animation again.
        animatedView.view.getViewTreeObserver().removeOnPreDrawListener(this);
        startListener.onStart();
        AnimatedView.Step show = new AnimatedView.Step(animatedView);
        show.animation.translationY(0f);
        show.animation.duration(300L);
        show.start();
        // Returning true lets the current frame go on to draw.
        return true;
    }
}
