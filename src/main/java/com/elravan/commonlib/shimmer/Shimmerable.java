package com.elravan.commonlib.shimmer;

/**
 * ShimmerBuilder.start takes only a View that also implements this interface.
 */
public interface Shimmerable {

    /**
     * Listen for when the view is ready to be animated.
     *
     * @param callback callback to run
     */
    void setAnimationCallback(ShimmerCallback callback);

    /**
     * Check that this view is ready to be animated.
     *
     * @return true if this view can be animated
     */
    boolean isShimmerReady();

    /**
     * Turn shimmering of the view on and off
     *
     * @param animating true to set on
     */
    void setShimmering(boolean animating);

}
