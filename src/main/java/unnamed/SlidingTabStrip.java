/*
 * Draws a tab-selection underline beneath this LinearLayout's children, plus a full-width bottom
 * border. A pager calls onViewPagerPageChanged with a position and a fraction toward the next tab,
 * and onDraw slides and color-blends the underline between the two tabs. Colors come from a
 * TabColorizer given to setTabColorizer. Otherwise they come from the built-in
 * DefaultTabColorizer, which setIndicatorColors refills and puts back in use by clearing the
 * custom one.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import google.googlecode.SlidingTabLayout;

public class SlidingTabStrip extends LinearLayout {

    private final int bottomBorderThickness;
    private final Paint bottomBorderPaint;

    private final int selectedIndicatorThickness;
    private final Paint selectedIndicatorPaint;

    private final DefaultTabColorizer defaultColorizer;
    private SlidingTabLayout.TabColorizer tabColorizer;

    private int selectedPosition;
    private float selectionOffset;

    public SlidingTabStrip(Context context) {
        this(context, null);
    }

    SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layouts skip onDraw by default; without this call neither the underline nor the border
        // would ever be painted.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        // Resolves the theme's foreground color attribute; outValue.data then holds the resolved
        // color value.
        context.getTheme().resolveAttribute(android.R.attr.colorForeground,
                outValue, true);
        final int themeForegroundColor = outValue.data;

        // Keeps the foreground's RGB but replaces its alpha with 0x26, which is 38 out of 255.
        final int defaultBottomBorderColor = setColorAlpha(themeForegroundColor, (byte) 0x26);

        defaultColorizer = new DefaultTabColorizer();
        defaultColorizer.setColors(new int[]{0xFF33B5E5});

        // Scaling 0 by density still gives 0, so the border rectangle drawn at the end of onDraw
        // has zero height.
        bottomBorderThickness = (int) (0 * density);
        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(defaultBottomBorderColor);

        // One density-independent pixel, truncated to whole pixels; at density 2.0 the underline
        // is 2 px tall.
        selectedIndicatorThickness = (int) (1 * density);
        selectedIndicatorPaint = new Paint();
    }

    /**
     * Stores the tab position and the fraction toward the next tab that onDraw interpolates with,
     * then invalidates so the indicator is redrawn.
     */
    public void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    public void setTabColorizer(SlidingTabLayout.TabColorizer tabColorizer) {
        this.tabColorizer = tabColorizer;
        invalidate();
    }

    /**
     * Clearing the custom colorizer makes onDraw fall back to the default one. The varargs array
     * is kept as passed and cycled by position.
     */
    public void setIndicatorColors(int... colors) {
        tabColorizer = null;
        defaultColorizer.setColors(colors);
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        final SlidingTabLayout.TabColorizer tabColorizer = this.tabColorizer != null ? this.tabColorizer : defaultColorizer;

        if (childCount > 0) {
            // selectedPosition must index an existing child, because getChildAt returns null
            // otherwise.
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(selectedPosition);

            // Interpolation applies only mid-scroll and only when a next tab exists; on the last
            // tab the indicator stays on that tab.
            if (selectionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    // nextColor is weighted by selectionOffset, so at offset 0.25 the result is
                    // one quarter next color and three quarters current color.
                    color = blendColors(nextColor, color, selectionOffset);
                }

                // Draw the selection partway between the tabs
                View nextTitle = getChildAt(selectedPosition + 1);
                // Linear interpolation of each edge: with left 0, next left 100 and offset 0.25,
                // left becomes 25; the int cast truncates.
                left = (int) (selectionOffset * nextTitle.getLeft() +
                        (1.0f - selectionOffset) * left);
                right = (int) (selectionOffset * nextTitle.getRight() +
                        (1.0f - selectionOffset) * right);
            }

            selectedIndicatorPaint.setColor(color);

            // Fills a band selectedIndicatorThickness pixels tall along the bottom edge, between
            // the computed left and right.
            canvas.drawRect(left, height - selectedIndicatorThickness, right,
                    height, selectedIndicatorPaint);
        }

        canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);
    }

    /**
     * Blends each channel separately and truncates it to int. Alpha is dropped, so Color.rgb
     * returns an opaque color.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    private static int setColorAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Picks a color by position modulo the array length, so with two colors position 3 gets the
     * second. An empty array makes the modulo throw ArithmeticException.
     */
    static class DefaultTabColorizer implements SlidingTabLayout.TabColorizer {

        private int[] colors;

        private DefaultTabColorizer() {
        }

        @Override
        public final int getIndicatorColor(int position) {
            return colors[position % colors.length];
        }

        void setColors(int... colors) {
            this.colors = colors;
        }

    }

}
