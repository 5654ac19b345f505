/*
 * Draws a moving highlight through a view's Paint using a horizontal LinearGradient of primary,
 * reflection, primary, one view width wide, placed left of the view and shifted by translateX.
 * startAnimation builds the gradient and, on the first call only, notifies the listener, which
 * lets a deferred ShimmerBuilder start proceed. updateShader applies the shifted gradient when
 * enabled and removes the shader otherwise. Colour setters rebuild the gradient only once it has
 * started, and setTranslateX invalidates the view.
 */
package com.elravan.commonlib.shimmer;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.elravan.commonlib.StyleableResources;

public class ShimmerGradient {

    private View view;

    private LinearGradient gradient;
    private Matrix matrix;
    private Paint paint;
    private int primaryColor;
    private int reflectionColor;

    /**
     * Set on the first startAnimation and never reset in this class, so the start listener is
     * called only once.
     */
    private boolean started;
    private boolean enabled;
    private float translateX;
    private ShimmerCallback animationListener;

    public ShimmerGradient(View view, Paint paint, AttributeSet attrs) {
        this.view = view;
        this.paint = paint;
        initAttributes(attrs);
    }

    public float getTranslateX() {
        return translateX;
    }

    public void setTranslateX(float translateX) {
        this.translateX = translateX;
        // Invalidating makes the view redraw with the new offset.
        view.invalidate();
    }

    public void setEnabled(boolean shouldAnimate) {
        enabled = shouldAnimate;
    }

    public boolean isStarted() {
        return started;
    }

    public void setAnimationListener(ShimmerCallback animationListener) {
        this.animationListener = animationListener;
    }

    public int getPrimaryColor() { return primaryColor; }

    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
        if (started)
            updateGradient();
    }

    public int getReflectionColor() { return reflectionColor; }

    public void setReflectionColor(int reflectionColor) {
        this.reflectionColor = reflectionColor;
        if (started)
            updateGradient();
    }


    private void initAttributes(AttributeSet attrs) {
        // The reflection colour defaults to white when attrs are null, lack the attribute, or fail
        // to read. primaryColor is not set here and stays 0 until setPrimaryColor.
        reflectionColor= Color.WHITE;

        if (attrs != null) {
            TypedArray arr = view.getContext().obtainStyledAttributes(attrs, StyleableResources.ShimmerView, 0, 0);
            if (arr != null) {
                try {
                    reflectionColor = arr.getColor(StyleableResources.ShimmerView_reflectionColor, Color.WHITE);
                } catch (Exception e) {
                    Log.e("ShimmerTextView", "Error while creating the view:", e);
                } finally {
                    // recycle runs in finally, so the TypedArray is released even after an error.
                    arr.recycle();
                }
            }
        }

        matrix = new Matrix();
    }

    private void updateGradient() {
        // The gradient spans x from -width to 0, with reflectionColor at the midpoint. For
        // example, a 300 px view puts the highlight at -150, off-screen until translated. CLAMP
        // extends primaryColor past both ends.
        gradient = new LinearGradient(
                -view.getWidth(),
                0,
                0,
                0,
                new int[] {primaryColor, reflectionColor, primaryColor},
                new float[] {0, 0.5f, 1},
                Shader.TileMode.CLAMP);
        paint.setShader(gradient);
    }

    protected void startAnimation() {
        updateGradient();
        if (!started) {
            started = true;
            if (animationListener != null) {
                animationListener.onShimmerStart(view);
            }
        }
    }

    public void updateShader() {
        if (enabled) {
            // Re-attaches the gradient whenever the paint has no shader, such as after a pass with
            // enabled false.
            if (paint.getShader() == null) {
                paint.setShader(gradient);
            }
            // The offset is doubled. With width 300, translateX of 0 to 300 moves the midpoint
            // from -150 to 450, sweeping across and past the view.
            matrix.setTranslate(2 * translateX, 0);
            gradient.setLocalMatrix(matrix);
        } else {
            paint.setShader(null);
        }
    }
}
