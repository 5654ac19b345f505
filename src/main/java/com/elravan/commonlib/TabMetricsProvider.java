package com.elravan.commonlib;

/**
 * Gives width and offset for the tab at an index.
 */
public interface TabMetricsProvider {

    int getTabWidth(int index);

    int getTabOffset(int index);
}
