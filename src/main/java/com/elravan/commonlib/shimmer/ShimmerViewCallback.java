/*
 * Deferred start. ShimmerBuilder registers this on a view that is not yet ready, and when the view
 * reports its shimmer start, this runs the stored ShimmerStarter.
 */
package com.elravan.commonlib.shimmer;

import android.view.View;

class ShimmerViewCallback implements ShimmerCallback {
    final ShimmerBuilder builder;
    final Runnable startShimmer;

    ShimmerViewCallback(ShimmerBuilder builder, Runnable startShimmer) {
        this.builder = builder;
        this.startShimmer = startShimmer;
    }

    @Override
    public void onShimmerStart(View view) {
        // view is now ready, start the animation
        startShimmer.run();
    }
}
