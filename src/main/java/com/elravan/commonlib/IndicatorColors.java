/*
 * Holds the indicator and divider color arrays and cycles through them by position. With two
 * colors, for example, tabs 0, 1 and 2 get the first, second and first color.
 */
package com.elravan.commonlib;

class IndicatorColors implements TabMetricsProvider {

    private int[] colors;
    private int[] dividerColors;

    /**
     * Each array must be set and non-empty before lookup. An empty array makes the modulo throw
     * ArithmeticException.
     */
    @Override
    public final int getIndicatorColor(int position) {
        return colors[position % colors.length];
    }

    @Override
    public final int getDividerColor(int position) {
        return dividerColors[position % dividerColors.length];
    }

    void setColors(int... colors) {
        this.colors = colors;
    }

    void setDividerColors(int... colors) {
        dividerColors = colors;
    }

}
