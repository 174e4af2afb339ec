/*
 * Builds chains of view animations. A Step holds one target view and an Animation of optional end
 * values, and then links a new Step for another view. Starting the first step animates its view
 * with ViewPropertyAnimator. Its end action calls the step's endListener and then starts the next
 * step, so the chain runs one step after another. Set up every step, including the ones that
 * follow, before calling start on the first.
 */
package app.player.controls;

import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * A view to animate. A Step is one animation of it, which another view's step may follow.
 */
public class AnimatedView {
    public final View view;

    public AnimatedView(View view) {
        this.view = view;
    }

    /** What a step changes; values left null stay as they are. */
    public static class Animation {
        public Float translationY, alpha;
        /**
         * In milliseconds; it stays 0 unless set.
         */
        public long duration;

        public void translationY(float value) {
            translationY = value;
        }

        public void alpha(float value) {
            alpha = value;
        }

        public void duration(long value) {
            duration = value;
        }
    }

    public static class Step {
        public final AnimatedView target;
        public final Animation animation = new Animation();
        public AnimationEndListener endListener;
        public Step next;

        public Step(AnimatedView target) {
            this.target = target;
        }

        /** The step that runs on another view once this one has ended. */
        public Step then(View view) {
            // Replaces any step already linked. The new step is returned so the caller can set its
            // animation and listener.
            next = new Step(new AnimatedView(view));
            return next;
        }

        /** Runs this step, then the ones that follow it. */
        public void start() {
            ViewPropertyAnimator animator = target.view.animate().setDuration(animation.duration);
            if (animation.translationY != null) {
                animator.translationY(animation.translationY);
            }
            if (animation.alpha != null) {
                animator.alpha(animation.alpha);
            }
            // Runs when the animation ends, so the listener hears of it before the next step
            // starts.
            animator.withEndAction(new Runnable() {
                @Override public void run() {
                    if (endListener != null) {
                        endListener.onEnd();
                    }
                    if (next != null) {
                        next.start();
                    }
                }
            });
        }
    }
}
