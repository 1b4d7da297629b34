/*
 * setViewPager inflates one tab per adapter page from the layout given to setCustomTabView and
 * registers an internal PageListener on the pager. That listener keeps the TabStrip's position and
 * offset in step with swipes, marks the nearer tab as selected, scrolls the row and forwards every
 * callback to the optional client listener. TabStrip reads position and offset in onDraw to place
 * the underline. setCustomTabView has to be called, and the pager needs its adapter, before
 * setViewPager runs.
 */
package co.talrolor.surface.allbdnewspapers.tabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrollable row of tabs, one per page of a ViewPager, titled by the adapter's page titles.
 * The selected tab is underlined in the indicator colour and kept in view; a tap on a tab shows
 * its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * In dp; TabStrip converts it to pixels with the display density.
     */
    private static final int INDICATOR_HEIGHT_DP = 3;

    private TabStrip mTabStrip;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    /**
     * Both ids are 0 until setCustomTabView sets them, and inflating layout id 0 throws, which is
     * why that call must come first.
     */
    private int mTabViewLayoutId;
    private int mTabViewTextViewId;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Fill-viewport stretches the strip to the view's width when the tabs together are
        // narrower.
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        // The strip is the only child, as HorizontalScrollView allows.
        addView(mTabStrip, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Colours of the underline; with several, tab i uses colors[i % colors.length].
     */
    public void setSelectedIndicatorColors(int... colors) {
        // Must hold at least one colour, because onDraw indexes it with position modulo its
        // length.
        mTabStrip.colors = colors;
        mTabStrip.invalidate();
    }

    /**
     * The layout each tab is inflated from and the id of its TextView; call before setViewPager.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are removed first, so a second call rebuilds the row for the new pager.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        // A null pager leaves the row empty, and onLayout then skips scrolling.
        if (viewPager == null) {
            return;
        }
        viewPager.addOnPageChangeListener(new PageListener());

        PagerAdapter adapter = viewPager.getAdapter();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The pager must already have an adapter; a null adapter throws here.
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = inflater.inflate(mTabViewLayoutId, mTabStrip, false);
            TextView tabTitle = (TextView) tabView.findViewById(mTabViewTextViewId);
            tabTitle.setText(adapter.getPageTitle(i));
            // A final copy of the index, so each click listener captures its own page.
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabStrip.addView(tabView);
        }
        // Marks the current page without animation; scrolling waits for onLayout, when the tab
        // widths are known.
        select(viewPager.getCurrentItem(), 0f);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Tab widths are known only now; bring the selected tab into view.
        if (changed && mViewPager != null) {
            scrollToTab(mViewPager.getCurrentItem(), 0f);
        }
    }

    /**
     * Marks only the tab at position as selected, stores the underline's position and offset, and
     * asks the strip to redraw.
     */
    private void select(int position, float offset) {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            mTabStrip.getChildAt(i).setSelected(i == position);
        }
        mTabStrip.position = position;
        mTabStrip.offset = offset;
        mTabStrip.invalidate();
    }

    private void scrollToTab(int position, float offset) {
        View tab = mTabStrip.getChildAt(position);
        if (tab != null) {
            // Example: a tab with left 200 and width 120 at offset 0.5 scrolls the row to x = 260.
            scrollTo(tab.getLeft() + (int) (offset * tab.getWidth()), 0);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Positions past the last tab leave the strip as it is, but the callback is still
            // forwarded.
            if (position < mTabStrip.getChildCount()) {
                // Selection goes to whichever tab is nearer; example: position 2 at offset 0.6
                // marks tab 3, while the underline sits 60 % of the way from tab 2 to tab 3.
                select(positionOffset < 0.5f ? position : position + 1, 0f);
                // select has just stored the rounded tab and offset 0, so these two lines put back
                // the real drag position for the underline.
                mTabStrip.position = position;
                mTabStrip.offset = positionOffset;
                scrollToTab(position, positionOffset);
            }
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            select(position, 0f);
            View tab = mTabStrip.getChildAt(position);
            if (tab != null) {
                // Animates the row so the selected tab's left edge is at the start of the view.
                smoothScrollTo(tab.getLeft(), 0);
            }
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    /**
     * The row of tab views; draws the underline below the selected tab, sliding it toward the next
     * tab while the pager is being dragged.
     */
    private static class TabStrip extends LinearLayout {
        /**
         * A single default colour, used until setSelectedIndicatorColors replaces it.
         */
        int[] colors = {0xFF33B5E5};
        int position;
        float offset;
        private final Paint mPaint = new Paint();
        private final int mIndicatorHeight;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw unless this flag is cleared; without it no underline is
            // drawn.
            setWillNotDraw(false);
            // Example: at density 2.0 the 3 dp underline is 6 px high.
            mIndicatorHeight = (int) (INDICATOR_HEIGHT_DP * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View tab = getChildAt(position);
            if (tab == null) {
                return;
            }
            float left = tab.getLeft();
            float right = tab.getRight();
            View next = getChildAt(position + 1);
            // Example: tab from 0 to 100, next tab from 100 to 250, offset 0.4, gives left 40 and
            // right 160.
            if (offset > 0f && next != null) {
                left += offset * (next.getLeft() - left);
                right += offset * (next.getRight() - right);
            }
            mPaint.setColor(colors[position % colors.length]);
            // The underline fills the bottom mIndicatorHeight pixels of the strip between left and
            // right.
            canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mPaint);
        }
    }
}
