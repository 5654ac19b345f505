/*
 * The two ways a tab can be drawn: as text or as an icon.
 */
package com.elravan.commonlib;

public enum TabContentType {
    TEXT,
    ICON
}
