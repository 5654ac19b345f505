/*
 * Click handler that, only while the control's dialpadHidden flag is false, returns the call
 * screen to its main layout. It shows animatedLayout and slides it in with the control's shared
 * slideUpAnimation, hides the button, layout and image button passed in, clears any typed number
 * and sets imageView to the dialpad icon. All views come from the constructor and the flag from
 * CommonCallControl, so the listener keeps no state of its own.
 */
package com.draredex.service;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elravan.commonlib.DrawableRes;

class DialpadHideListener implements View.OnClickListener {

    final CommonCallControl control;
    final LinearLayout animatedLayout;
    final Button hiddenButton;
    final LinearLayout hiddenLayout;
    final ImageView imageView;
    final ImageButton hiddenImageButton;

    DialpadHideListener(CommonCallControl control, LinearLayout animatedLayout, Button hiddenButton, LinearLayout hiddenLayout, ImageView imageView, ImageButton hiddenImageButton) {
        this.control = control;
        this.animatedLayout = animatedLayout;
        this.hiddenButton = hiddenButton;
        this.hiddenLayout = hiddenLayout;
        this.imageView = imageView;
        this.hiddenImageButton = hiddenImageButton;
    }

    public void onClick(View view) {
        // With dialpadHidden true the click does nothing at all.
        if (!this.control.dialpadHidden) {
            this.animatedLayout.setVisibility(View.VISIBLE);
            this.hiddenButton.setVisibility(View.GONE);
            // numberInput may be null here, so clearing it is guarded.
            if (this.control.numberInput != null) {
                this.control.numberInput.setText("");
            }
            this.hiddenLayout.setVisibility(View.GONE);
            // Visibility is set first so the slide plays on a view that is already VISIBLE.
            this.animatedLayout.startAnimation(control.slideUpAnimation);
            this.imageView.setImageResource(DrawableRes.dialpad);
            this.hiddenImageButton.setVisibility(View.GONE);
        }
    }
}
