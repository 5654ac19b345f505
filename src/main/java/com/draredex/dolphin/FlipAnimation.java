/*
 * Rotates a pair of views about the vertical axis over 700 ms, hiding fromView and showing toView
 * at the halfway point, so the second view appears to be the back of the first. By default the
 * rotation is negative. swapViews exchanges the two views and switches to positive rotation for
 * the return flip, and nothing sets the default direction back.
 */
package com.draredex.dolphin;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {

    private Camera camera;
    private float centerX, centerY;
    private View fromView, toView;
    private boolean reversed = true;

    public FlipAnimation(View fromView, View toView) {

        this.fromView = fromView;
        this.toView = toView;

        setDuration(700);
        setFillAfter(true);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    public void swapViews() {
        reversed = false;
        View temp = toView;
        toView = fromView;
        fromView = temp;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);

        // The pivot is the view's centre, found with integer division first, so a width of 101
        // pixels gives 50.
        centerX = width / 2;
        centerY = height / 2;
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Math.PI cancels out, so this is simply interpolatedTime * 180; 0.25 gives 45 degrees.
        float degrees = (float) (interpolatedTime * Math.PI * 180.0 / Math.PI);

        // From halfway on, the angle jumps from 90 to -90 and climbs back to 0, drawing toView
        // face-on at the end; for example, 0.75 gives 135, then -45, or 45 when reversed.
        if (interpolatedTime >= .5f) {
            degrees -= 180.f;
            fromView.setVisibility(View.GONE);
            toView.setVisibility(View.VISIBLE);
        }

        if (reversed)
            degrees = -degrees;

        Matrix matrix = t.getMatrix();

        camera.save();
        // Moving the camera back by twice the angle, up to 180 when the view is edge-on, makes the
        // view smallest mid-turn; the second getMatrix call writes the combined translation and
        // rotation into the matrix.
        camera.translate(0, 0, Math.abs(degrees) * 2);
        camera.getMatrix(matrix);
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // Shifting to the origin first and back afterwards makes the rotation pivot on the view's
        // centre instead of its top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
