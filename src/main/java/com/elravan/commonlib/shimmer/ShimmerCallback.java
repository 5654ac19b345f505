/*
 * Called with the view the first time its shimmer gradient starts.
 */
package com.elravan.commonlib.shimmer;

import android.view.View;

public interface ShimmerCallback {
    void onShimmerStart(View view);
}
