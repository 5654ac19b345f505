package com.elravan.commonlib.shimmer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text a light reflection sweeps across while ShimmerBuilder animates it.
 */
public class ShimmerTextView extends TextView implements Shimmerable {
    private final ShimmerGradient gradient;

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gradient = new ShimmerGradient(this, getPaint(), attrs);
        // Taken after super has applied the text colour from the attributes.
        gradient.setPrimaryColor(getCurrentTextColor());
    }

    public float getGradientX() {
        return gradient.getTranslateX();
    }

    public void setGradientX(float gradientX) {
        gradient.setTranslateX(gradientX);
    }

    @Override
    public boolean isShimmerReady() {
        return gradient.isStarted();
    }

    @Override
    public void setShimmering(boolean shimmering) {
        gradient.setEnabled(shimmering);
    }

    @Override
    public void setAnimationCallback(ShimmerCallback callback) {
        gradient.setAnimationListener(callback);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // The TextView constructor sets the colour before gradient is assigned, so it is still
        // null then.
        if (gradient != null) {
            gradient.setPrimaryColor(getCurrentTextColor());
        }
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        super.setTextColor(colors);
        if (gradient != null) {
            gradient.setPrimaryColor(getCurrentTextColor());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Started again on every size change, the first layout included.
        gradient.startAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Updated before super.onDraw, so the text is painted with the current shader.
        gradient.updateShader();
        super.onDraw(canvas);
    }
}
