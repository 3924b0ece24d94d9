/*
 * Exercises the tab strip that SlidingTabLayout builds for MainActivity: titles, equal widths,
 * selection by tap, and the indicator's position during a drag and after it settles. openTabs
 * stores the permission flag first, so MainActivity builds its tabs without a permission round
 * trip, and then drains the looper because the tabs are built by posted work. The indicator is
 * located by drawing the strip into IndicatorCanvas, which keeps only the first rectangle drawn.
 */
package com.valteza.iphone.iringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valteza.iphone.iringtone.fragments.Genral_Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    /**
     * Keeps the first rectangle that the strip draws: its selected-tab indicator.
     */
    static class IndicatorCanvas extends Canvas {
        /**
         * -1 means no rectangle has been recorded yet. The check in drawRect relies on a drawn
         * indicator's left edge never being negative.
         */
        float left = -1;
        float right = -1;

        @Override
        public void drawRect(float left, float top, float right, float bottom, Paint paint) {
            if (this.left < 0) {
                this.left = left;
                this.right = right;
            }
        }
    }

    private MainActivity main;
    private ViewGroup strip;
    private ViewPager pager;

    @Before
    public void openTabs() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("permission", true).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The strip is the tab layout's only direct child, and it holds one view per page.
        strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(0);
        pager = main.findViewById(R.id.pager);
    }

    /**
     * Lets a page scroll run to its end: time passes, then the screen draws, which advances the
     * pager's scroller as a display frame does.
     */
    private void settle() {
        // Advancing the clock a full second runs well past the page animation. The draw then calls
        // computeScroll, and the final idle runs what that scroll posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.getWindow().getDecorView().draw(new Canvas());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private IndicatorCanvas drawStrip() {
        IndicatorCanvas canvas = new IndicatorCanvas();
        strip.draw(canvas);
        return canvas;
    }

    @Test
    public void fourTitledTabsAndATapSelectsItsPage() {
        String[] titles = {"iPhone", "Tiny", "Classic", "Hot"};
        assertEquals(4, strip.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) strip.getChildAt(i)).getText().toString());
            // Equal widths come from the even distribution that MainActivity sets on the layout.
            assertEquals(strip.getChildAt(0).getWidth(), strip.getChildAt(i).getWidth());
        }

        strip.getChildAt(2).performClick();
        settle();

        assertEquals(2, pager.getCurrentItem());
        // Category "3" holds 59 songs, the only category of that size.
        assertEquals(59, ((Genral_Fragment) MainActivity.tabAdapter.getExistingFragment(2)).adapter.getItemCount());
        IndicatorCanvas canvas = drawStrip();
        // The tolerance is 0 because a settled indicator sits exactly on the tab's bounds.
        assertEquals(strip.getChildAt(2).getLeft(), canvas.left, 0f);
        assertEquals(strip.getChildAt(2).getRight(), canvas.right, 0f);
    }

    @Test
    public void aSwipeMovesTheIndicatorBetweenTabsThenOntoTheNext() {
        View first = strip.getChildAt(0);
        View second = strip.getChildAt(1);

        assertTrue(pager.beginFakeDrag());
        // Dragging left by a quarter of the pager's width moves a quarter of the way toward page
        // 1. For example, with tab lefts at 0 and 270 the indicator's left is 67.5, and the 1 px
        // tolerance absorbs rounding.
        pager.fakeDragBy(-pager.getWidth() * 0.25f);
        IndicatorCanvas midway = drawStrip();
        assertEquals(first.getLeft() + 0.25f * (second.getLeft() - first.getLeft()), midway.left, 1f);
        assertEquals(first.getRight() + 0.25f * (second.getRight() - first.getRight()), midway.right, 1f);

        // The total drag reaches three quarters of a page, past halfway, so ending it settles on
        // page 1.
        pager.fakeDragBy(-pager.getWidth() * 0.5f);
        pager.endFakeDrag();
        settle();

        assertEquals(1, pager.getCurrentItem());
        IndicatorCanvas settled = drawStrip();
        assertEquals(second.getLeft(), settled.left, 0f);
        assertEquals(second.getRight(), settled.right, 0f);
    }

    @Test
    public void pageLookupIsEmptyUntilThePageIsCreated() {
        assertNotNull(MainActivity.tabAdapter.getExistingFragment(0));
        // The pager creates only the pages next to the current one, so page 3 has no fragment
        // until it is selected.
        assertNull(MainActivity.tabAdapter.getExistingFragment(3));

        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(MainActivity.tabAdapter.getExistingFragment(3));
    }
}
