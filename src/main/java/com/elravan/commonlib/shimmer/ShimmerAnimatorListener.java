package com.elravan.commonlib.shimmer;

import android.annotation.SuppressLint;
import android.os.Build;

/**
 * Only b does work: it turns shimmering off, redraws and clears builder.animator so start can run
 * again.
 */
class ShimmerAnimatorListener implements com.a.a.b {
    final ShimmerStarter starter;

    ShimmerAnimatorListener(ShimmerStarter starter) {
        this.starter = starter;
    }

    @Override
    public void d(com.a.a.a animator) {

    }

    @SuppressLint("NewApi")
    @Override
    public void b(com.a.a.a animation) {
        ((Shimmerable) starter.view).setShimmering(false);
        invalidateSelf();
        starter.builder.animator = null;
    }

    private void invalidateSelf() {
        // postInvalidateOnAnimation needs API 16; older versions use postInvalidate.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            starter.view.postInvalidate();
        } else {
            starter.view.postInvalidateOnAnimation();
        }
    }


    @Override
    public void a(com.a.a.a animation) {

    }


    @Override
    public void c(com.a.a.a animation) {

    }
}
