package com.elravan.commonlib;

/**
 * Notification icons, by their resource ids.
 */
public final class DrawableResources {
    /**
     * Plain R.drawable ids; renaming a resource means renaming it here.
     */
    public static final int gtalk_grn = R.drawable.gtalk_grn;
    public static final int gtalk_red = R.drawable.gtalk_red;
    public static final int ic_launcher = R.drawable.ic_launcher;
    public static final int notification = R.drawable.notification;
}
