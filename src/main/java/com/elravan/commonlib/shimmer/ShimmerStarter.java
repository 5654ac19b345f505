package com.elravan.commonlib.shimmer;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Starts the shimmer animation on a view. Use
 * {@link ShimmerBuilder#start(android.view.View)} instead of this class.
 */
class ShimmerStarter implements Runnable {

    final ShimmerBuilder builder;
    final View view;

    ShimmerStarter(ShimmerBuilder builder, View view) {
        this.builder = builder;
        this.view = view;
    }

    /**
     * Animates the view's gradientX property across its width and stores the animator in the
     * builder, so isRunning and cancel can reach it.
     */
    @Override
    public void run() {
        ((Shimmerable) view).setShimmering(true);

        float fromX = 0;
        float toX = view.getWidth();
        // Repeat mode 1 reverses the sweep; e.g. a 300 px view animates 300 to 0 instead of 0 to
        // 300.
        if (builder.repeatMode == 1) {
            float tempX = fromX;
            fromX = toX;
            toX = tempX;
        }

        builder.animator = ObjectAnimator.ofFloat(view, "gradientX", new float[] {fromX, toX});
        builder.animator.setRepeatCount(builder.repeatCount);
        builder.animator.setDuration(builder.duration);
        builder.animator.setStartDelay(builder.startDelay);
        // The internal listener goes first; its onAnimationEnd turns shimmering off and clears
        // builder.animator.
        builder.animator.addListener(new ShimmerAnimatorListener(this));
        if (builder.listener != null) {
            builder.animator.addListener(builder.listener);
        }
        builder.animator.start();
    }

}
