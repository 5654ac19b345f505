package com.elravan.commonlib;

/**
 * Gives the indicator and divider colours for the tab at an index.
 */
public interface TabMetricsProvider {

    int getIndicatorColor(int index);

    int getDividerColor(int index);
}
