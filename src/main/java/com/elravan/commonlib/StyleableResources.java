package com.elravan.commonlib;

/**
 * Attributes of the shimmer view.
 */
public final class StyleableResources {
    public static final int[] ShimmerView = R.styleable.ShimmerView;
    /**
     * Index into the ShimmerView array for obtainStyledAttributes lookups.
     */
    public static final int ShimmerView_reflectionColor = R.styleable.ShimmerView_reflectionColor;
}
