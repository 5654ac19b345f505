package com.elravan.commonlib;

/**
 * Animations of the in-call keypad, by their resource ids.
 */
public final class AnimResources {
    /**
     * Mirrors the R.anim ids; renaming a resource means renaming it here.
     */
    public static final int slidedown = R.anim.slidedown;
    public static final int slideup = R.anim.slideup;
}
