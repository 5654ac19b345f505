/*
 * Listener that ShimmerStarter attaches to each shimmer animator. Its end handler reaches the view
 * and the builder through the starter it was created with.
 */
package com.elravan.commonlib.shimmer;

import android.annotation.SuppressLint;
import android.os.Build;

/**
 * Only onAnimationEnd does work: it turns shimmering off, redraws and clears builder.animator so start can run
 * again.
 */
class ShimmerAnimatorListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
    final ShimmerStarter starter;

    ShimmerAnimatorListener(ShimmerStarter starter) {
        this.starter = starter;
    }

    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {

    }

    /**
     * NewApi is suppressed because invalidateSelf checks the version before making the newer call.
     */
    @SuppressLint("NewApi")
    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        ((Shimmerable) starter.view).setShimmering(false);
        invalidateSelf();
        // With the default repeatCount of -1, the animator ends only when it is cancelled, for
        // example through ShimmerBuilder.cancel.
        starter.builder.animator = null;
    }

    private void invalidateSelf() {
        // postInvalidateOnAnimation exists only from Jelly Bean on, so older versions fall back to
        // postInvalidate. Both post the redraw instead of drawing immediately.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            starter.view.postInvalidate();
        } else {
            starter.view.postInvalidateOnAnimation();
        }
    }


    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {

    }


    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

    }
}
