/*
 * Shows a horizontally scrolling tab strip linked to a ViewPager. setViewPager registers a page
 * listener and builds one TextView tab per adapter page from its title. Tab clicks move the pager,
 * and pager changes update currentTab. updateTabSelection then recolours the tabs, centres the
 * selected one by scrolling and invalidates, so onDraw draws the indicator bar under it. The
 * listener gets onTabSelect for a new tab and onTabReselect for the current one.
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.listener.OnTabSelectListener;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;

/**
 * 跟随ViewPager的横向滑动标签栏：标签取自适配器的页标题，当前页标签下画指示线
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private LinearLayout tabsContainer;
    private ViewPager viewPager;
    private OnTabSelectListener listener;
    /**
     * The index of the selected tab, shared by updateTabSelection and onDraw. It is set from the
     * pager, never from a click.
     */
    private int currentTab;
    private Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorHeight;
    private int tabPadding;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        // Without this the view skips onDraw, and the indicator line would never be drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        // Wrap width lets the tabs row grow beyond the screen and scroll, while fillViewport
        // stretches it when it is narrower.
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(ContextCompat.getColor(context, R.color.new_color6));
        indicatorHeight = DensityUtils.dp2px(context, 2);
        tabPadding = DensityUtils.dp2px(context, 12);
    }

    /**
     * Must be called before notifyDataSetChanged, which reads the pager's adapter. Each call adds
     * another page listener to the pager.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                updateTabSelection();
            }
        });
        notifyDataSetChanged();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager with no adapter yields an empty tab strip.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting another page fires onPageSelected, which updates currentTab and
                    // the highlight; the click itself only notifies the listener.
                    if (viewPager.getCurrentItem() != position) {
                        viewPager.setCurrentItem(position);
                        if (listener != null) {
                            listener.onTabSelect(position);
                        }
                    } else if (listener != null) {
                        listener.onTabReselect(position);
                    }
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // The current item is reread after a rebuild, so the highlight matches the pager even if
        // pages changed.
        currentTab = viewPager.getCurrentItem();
        updateTabSelection();
    }

    private void updateTabSelection() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(ContextCompat.getColor(getContext(), i == currentTab ? R.color.new_color6 : R.color.new_color1));
        }
        View selected = tabsContainer.getChildAt(currentTab);
        if (selected != null) {
            // Scrolls so the selected tab is centred. For example, with a tab at left 300 and 100
            // wide in a 400-wide strip, the target is 300 - (400 - 100) / 2 = 150.
            smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
        }
        // The indicator position depends on currentTab, so a redraw is requested even when the
        // scroll does not move.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View selected = tabsContainer.getChildAt(currentTab);
        if (selected != null) {
            // The bar is inset by the tab padding, so it spans only the text area, and it sits
            // along the bottom edge indicatorHeight (2dp) tall. Child coordinates work directly
            // because the canvas is already shifted by the scroll offset.
            canvas.drawRect(selected.getLeft() + tabPadding, getHeight() - indicatorHeight,
                    selected.getRight() - tabPadding, getHeight(), indicatorPaint);
        }
    }
}
