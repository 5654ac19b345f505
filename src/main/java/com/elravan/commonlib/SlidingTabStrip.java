/*
 * Lays out tab views in a LinearLayout and, in onDraw, paints an indicator for the selected tab, a
 * bottom strip, and vertical dividers between the tabs. The owner calls
 * setSelectedIndicatorPosition with the page index and a 0 to 1 scroll offset. onDraw uses these
 * to slide the indicator toward the next tab and blend its color. Colors come from overrideColors
 * when it is set, and otherwise from the built-in IndicatorColors, which both color setters change
 * while clearing any override. Sizes are written in dp and scaled by the display density in the
 * constructor.
 */
package com.elravan.commonlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

class SlidingTabStrip extends LinearLayout {

  private final int bottomStripHeight;
  private final int indicatorHeight;
  private final Paint bottomStripPaint;
  private final Paint indicatorPaint;

  private final Paint dividerPaint;
  private final float dividerHeight;
  private int bottomStripColor;
  private final IndicatorColors defaultColors;
  private int selectedIndex;
  private float selectionOffset;
  private boolean weightChildren = false;

  private TabMetricsProvider overrideColors;

  SlidingTabStrip(Context context) {
    this(context, null);
  }

  SlidingTabStrip(Context context, AttributeSet attrs) {
    super(context, attrs);
    // LinearLayout skips onDraw by default when it has no background. This call is needed for any
    // of the indicator or dividers to appear.
    setWillNotDraw(false);

    final float density = getResources().getDisplayMetrics().density;

    TypedValue outValue = new TypedValue();
    context.getTheme().resolveAttribute(android.R.attr.colorForeground,
        outValue, true);
    final int themeForegroundColor = outValue.data;
    // Keeps the theme foreground's RGB and replaces only its alpha with the given byte.
    bottomStripColor = withAlpha(themeForegroundColor, (byte) 0x26);
    defaultColors = new IndicatorColors();
    // With a single entry, every tab position maps to this one color.
    defaultColors.setColors(0xFFF2FC90);
    defaultColors.setDividerColors(withAlpha(themeForegroundColor, (byte) 0));

    // A height of 0 scaled by density stays 0, so the bottom strip rectangle runs from height to
    // height.
    bottomStripHeight = (int) ((0) * density);
    bottomStripPaint = new Paint();
    bottomStripPaint.setColor(bottomStripColor);

    // The indicator is 5 dp thick; at density 2 that is 10 px.
    indicatorHeight = (int) (5 * density);
    indicatorPaint = new Paint();
    // A fraction of the view height rather than a pixel size; 1 makes the dividers span the full
    // height.
    dividerHeight = 1f;

    dividerPaint = new Paint();
    // One dp truncated to whole pixels, so density 1.5 gives a 1 px stroke.
    dividerPaint.setStrokeWidth((int) (1 * density));
  }

  /**
   * Clears any override so the new defaults take effect, then redraws.
   */
  void setIndicatorColors(int... colors) {
    overrideColors = null;
    defaultColors.setColors(colors);
    invalidate();
  }

  void setDividerColors(int... colors) {
    overrideColors = null;
    defaultColors.setDividerColors(colors);
    invalidate();
  }

  /**
   * positionOffset is the share of the way from position toward position + 1; 0 means exactly on
   * position.
   */
  void setSelectedIndicatorPosition(int position, float positionOffset) {
    selectedIndex = position;
    selectionOffset = positionOffset;
    invalidate();
  }

  public void setWeightChildren(boolean weightChildren) {
    this.weightChildren = weightChildren;
  }

  /**
   * When weightChildren is set, each add resets every child's weight to 1/count. After the third
   * child is added, for example, all three children get 0.33. Only this single-argument addView
   * overload is overridden.
   */
  @Override
  public void addView(View child) {
    super.addView(child);
     if(weightChildren) {
        int count = getChildCount();
        float weight = 1f / count;
        for (int i = 0; i < count; i++) {
          System.out.println(weight);
          getChildAt(i).setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight));
        }
      }

  }

  @Override
  protected void onDraw(Canvas canvas) {
    final int height = getHeight();
    final int childCount = getChildCount();
    // dividerHeight is clamped to 0..1 and sets the divider length as a share of the height. At 1
    // the dividers span the full height.
    final int dividerHeightPx = (int) (Math.min(Math.max(0f, dividerHeight), 1f) * height);
    // The override takes precedence whenever it is set.
    final TabMetricsProvider tabColorizer = overrideColors != null ? overrideColors : defaultColors;
    // Thick colored indicator at the top edge of the current selection
    if (childCount > 0) {
      // selectedIndex must be below childCount here, or getChildAt returns null.
      View selectedTitle = getChildAt(selectedIndex);
      int left = selectedTitle.getLeft();
      int right = selectedTitle.getRight();
      int color = tabColorizer.getIndicatorColor(selectedIndex);

      // Interpolation happens only when there is a next tab. For example, an offset of 0.25 from a
      // left edge of 0 toward a next left edge of 200 gives 50. blendColors receives the next
      // color first, so offset 0 keeps the current color.
      if (selectionOffset > 0f && selectedIndex < (getChildCount() - 1)) {
        int nextColor = tabColorizer.getIndicatorColor(selectedIndex + 1);
        if (color != nextColor) {
          color = blendColors(nextColor, color, selectionOffset);
        }
        // Draw the selection partway between the tabs
        View nextTitle = getChildAt(selectedIndex + 1);
        left = (int) (selectionOffset * nextTitle.getLeft() +
            (1.0f - selectionOffset) * left);
        right = (int) (selectionOffset * nextTitle.getRight() +
            (1.0f - selectionOffset) * right);
      }

        indicatorPaint.setColor(color);
      canvas.drawRect(left, 0 -indicatorHeight, right,
          (0+indicatorHeight), indicatorPaint);
    }

    // Thin underline along the entire bottom edge
    canvas.drawRect(0, height - bottomStripHeight, getWidth(), height, bottomStripPaint);

    // Vertical separators between the titles
    int separatorTop = (height - dividerHeightPx) / 2;
    // One divider sits at the right edge of every tab except the last, so three tabs give two
    // lines. With dividerHeight 1, separatorTop is 0 and each line spans the full height.
    for (int i = 0; i < childCount - 1; i++) {
      View child = getChildAt(i);
      dividerPaint.setColor(tabColorizer.getDividerColor(i));
      canvas.drawLine(child.getRight(), separatorTop, child.getRight(),
          separatorTop + dividerHeightPx, dividerPaint);
    }
  }

  /**
   * Set the alpha value of the {@code color} to be the given {@code alpha} value.
   */
  private static int withAlpha(int color, byte alpha) {
    return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
  }

  /**
   * Blend {@code color1} and {@code color2} using the given ratio.
   *
   * @param ratio of which to blend. 1.0 will return {@code color1}, 0.5 will give an even blend,
   *              0.0 will return {@code color2}.
   */
  private static int blendColors(int color1, int color2, float ratio) {
    // Channels are mixed linearly and truncated; for example, reds of 200 and 100 at ratio 0.25
    // give 125. Color.rgb drops alpha, so the result is fully opaque.
    final float inverseRatio = 1f - ratio;
    float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
    float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
    float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
    return Color.rgb((int) r, (int) g, (int) b);
  }
}
