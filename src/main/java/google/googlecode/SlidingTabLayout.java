/*
 * Inflates one tab view per ViewPager page into a SlidingTabStrip, then keeps the strip's
 * indicator and this view's horizontal scroll in step with the pager. populateTabStrip reads the
 * custom tab layout and the even-distribution flag once, while it inflates. They must therefore be
 * set before setViewPager, and later changes only apply when setViewPager runs again. Pager events
 * go through InternalViewPagerListener to the strip and to scrollToTab. Tab clicks go the other
 * way, through TabClickListener to the pager.
 */
package google.googlecode;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.SlidingTabStrip;

/**
 * Scrolls a SlidingTabStrip sideways, one tab per page of the ViewPager. The strip's indicator
 * follows the pager, and the selected tab is kept in view.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gives the indicator colour of the tab at a position.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    // How far the selected tab stays from the left edge, so the tab before it shows a little.
    private static final int TITLE_OFFSET_DIPS = 24;

    private final int titleOffset;
    private final SlidingTabStrip tabStrip;

    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private boolean distributeEvenly;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // The strip fills the width, so evenly distributed tabs share all of it.
        setFillViewport(true);

        // The dips are converted to pixels once and truncated. For example, 24 dips at density 2.0
        // give 48 px, and at density 1.5 they give 36 px.
        titleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);

        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.setTabColorizer(tabColorizer);
    }

    /**
     * Each tab is inflated from layoutResId. A textViewId of 0 means the layout's root is the
     * TextView that shows the title.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tab views are removed first, so a second call rebuilds the strip instead of
        // appending to it. A null pager leaves the strip empty.
        tabStrip.removeAllViews();

        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new InternalViewPagerListener());
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        final PagerAdapter adapter = viewPager.getAdapter();
        final View.OnClickListener tabClickListener = new TabClickListener();

        for (int i = 0; i < adapter.getCount(); i++) {
            // The view is inflated with tabStrip as its parent but not attached to it, so its root
            // gets LinearLayout params that the branch below can cast and edit. tabViewLayoutId
            // must already name a layout.
            View tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
            // The view found here must be a TextView, or the cast throws.
            TextView tabTitleView = (TextView) (tabViewTextViewId == 0 ? tabView : tabView.findViewById(tabViewTextViewId));

            if (distributeEvenly) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                // Width 0 with weight 1 gives every tab an equal share of the strip's width, and
                // fillViewport makes the strip as wide as this view. For example, four tabs in
                // 1080 px get 270 px each.
                lp.width = 0;
                lp.weight = 1;
            }

            tabTitleView.setText(adapter.getPageTitle(i));
            // One listener is shared by every tab. It recovers a tab's index by comparing identity
            // with the strip's children.
            tabView.setOnClickListener(tabClickListener);
            tabStrip.addView(tabView);
        }
    }

    /**
     * Scrolls so the tab at tabIndex, moved by positionOffset pixels, stays in view.
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        // Worked example: tab 2's left edge is at 400 and the drag adds 60, giving 460.
        // Subtracting a titleOffset of 48 leaves a scroll of 412.
        int targetScrollX = tabStrip.getChildAt(tabIndex).getLeft() + positionOffset;

        // Only the first tab, with no drag in progress, skips the offset, so it stays flush with
        // the left edge. Every other position keeps titleOffset pixels of the previous tab in
        // view.
        if (tabIndex > 0 || positionOffset > 0) {
            targetScrollX -= titleOffset;
        }

        scrollTo(targetScrollX, 0);
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {

        /**
         * Holds the latest state reported by the pager. It starts at 0, which is
         * SCROLL_STATE_IDLE, so a selection made before any scroll counts as idle.
         */
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            tabStrip.onViewPagerPageChanged(position, positionOffset);

            // Scrolls along with the indicator, by the part of the current tab's width moved.
            scrollToTab(position, (int) (positionOffset * tabStrip.getChildAt(position).getWidth()));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
        }

        @Override
        public void onPageSelected(int position) {
            // A page selected without a scroll moves the indicator here; while the pager scrolls,
            // onPageScrolled moves it.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                // A zero offset puts the indicator fully under the selected tab.
                tabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
        }
    }

    private class TabClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Linear search by identity. A view that is not in the strip leaves the pager
            // unchanged.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (v == tabStrip.getChildAt(i)) {
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }
}
