/*
 * Click handler that shows imageButton, shownButton and animatedLayout, hides hiddenLayout and
 * slides animatedLayout in with the control's shared slideUpAnimation.
 */
package com.draredex.service;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

class DialpadShowListener implements View.OnClickListener {
    final CommonCallControl control;
    final ImageButton imageButton;
    final LinearLayout hiddenLayout;
    final Button shownButton;
    final LinearLayout animatedLayout;

    DialpadShowListener(CommonCallControl control, ImageButton imageButton, LinearLayout hiddenLayout, Button shownButton, LinearLayout animatedLayout) {
        this.control = control;
        this.imageButton = imageButton;
        this.hiddenLayout = hiddenLayout;
        this.shownButton = shownButton;
        this.animatedLayout = animatedLayout;
    }

    public void onClick(View view) {
        // Both checks must pass: with dialpadHidden true or no voipService attached, a click
        // changes nothing.
        if (!this.control.dialpadHidden && this.control.voipService != null) {
            this.imageButton.setVisibility(View.VISIBLE);
            this.hiddenLayout.setVisibility(View.GONE);
            this.shownButton.setVisibility(View.VISIBLE);
            this.animatedLayout.setVisibility(View.VISIBLE);
            this.animatedLayout.startAnimation(control.slideUpAnimation);
        }
    }
}
