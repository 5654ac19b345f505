package com.elravan.commonlib;

/**
 * Drawables of the call screen, by their resource ids.
 */
public final class DrawableRes {
    public static final int bluetooth_dim = R.drawable.bluetooth_dim;
    /**
     * Each control has a plain and a green icon; hold, mute and speker use the _grn suffix.
     */
    public static final int bluetooth_green = R.drawable.bluetooth_green;
    public static final int dialpad = R.drawable.dialpad;
    public static final int hold = R.drawable.hold;
    public static final int hold_grn = R.drawable.hold_grn;
    public static final int mute = R.drawable.mute;
    public static final int mute_grn = R.drawable.mute_grn;
    public static final int speker = R.drawable.speker;
    public static final int speker_grn = R.drawable.speker_grn;
}
