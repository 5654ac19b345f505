/*
 * Configures and starts one shimmer at a time. start runs a ShimmerStarter right away if the view
 * reports it is ready, or registers a ShimmerViewCallback that runs it later. The starter stores
 * its ObjectAnimator in animator, which isRunning and cancel use and which ShimmerAnimatorListener
 * clears on end.
 */
package com.elravan.commonlib.shimmer;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class ShimmerBuilder {
    long duration = 1000;
    // -1 repeats forever
    int repeatCount = -1;
    /**
     * A value of 1 makes ShimmerStarter animate from the view width back to 0 instead of from 0 to
     * the width.
     */
    int repeatMode = 0;
    long startDelay = 0;
    ObjectAnimator animator;
    com.nineoldandroids.animation.Animator.AnimatorListener listener;

    public ShimmerBuilder setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public <V extends View & Shimmerable> void start(V shimmerable) {
        // A second start is ignored while an animation is running.
        if (isRunning()) {
            return;
        }

        Runnable startShimmer = new ShimmerStarter(this, shimmerable);
        if (!shimmerable.isShimmerReady()) {
            // view is not ready yet, start once it is
            shimmerable.setAnimationCallback(
                    new ShimmerViewCallback(this, startShimmer));
        } else {
            startShimmer.run();
        }
    }

    public void cancel() {
        if (animator != null) {
            animator.cancel();
        }
    }

    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

}
