/*
 * Keeps a row of text tabs in step with a ViewPager and paints an indicator bar, an underline and
 * update dots beneath them. setViewPager installs the internal PageListener on the pager and calls
 * notifyDataSetChanged, which builds one TextView per adapter page. After that, scroll callbacks
 * move currentPosition and currentPositionOffset, which redraws the indicator and scrolls the row
 * to follow. Selection callbacks move selectedPosition, which restyles the text. Each pager event
 * is then forwarded to the delegate, and tapping a tab calls setCurrentItem on the pager.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

/**
 * 跟随 ViewPager 的横向标签栏：标签文字取自 adapter 的 getPageTitle，下方画指示线，
 * 有更新的标签右上角画红点。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** 普通样式：所有标签一样 */
    public static final int TAB_TYPE_NORMAL = 0;
    /** 选中的标签加粗放大 */
    public static final int TAB_TYPE_SELECTED_LARGE = 1;

    /**
     * Only child of this scroll view. Child index equals page index, because tabs are added in
     * order from 0 after the container is cleared.
     */
    private final LinearLayout tabsContainer;
    private final PageListener pageListener = new PageListener();
    /**
     * Optional. It gets each pager event after the strip has handled it, because setViewPager
     * replaces the pager's listener with pageListener.
     */
    private ViewPager.OnPageChangeListener delegatePageListener;
    private ViewPager pager;

    /**
     * Copied from the adapter only in notifyDataSetChanged. Drawing and styling loop up to it, so
     * any adapter change needs another notifyDataSetChanged call.
     */
    private int tabCount;
    /**
     * Page at the left of a swipe in progress, taken from onPageScrolled, and it drives the
     * indicator. selectedPosition comes from onPageSelected and drives text style, so the two can
     * differ mid-swipe.
     */
    private int currentPosition = 0;
    private int selectedPosition = 0;
    private float currentPositionOffset = 0f;

    private final Paint rectPaint;
    private final Paint dotPaint;
    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dotColor = 0xFFFF4A4A;

    /**
     * Sizes are written here in dp or sp and overwritten with pixel values in the constructor,
     * which runs after these initializers.
     */
    private int indicatorHeight = 2;
    private int underlineHeight = 1;
    private int tabPadding = 16;
    private int dotRadius = 3;
    private int tabTextSize = 15;
    private int selectedTabTextSize = 17;
    private int tabTextColor = 0xFF666666;
    private int tabType = TAB_TYPE_NORMAL;
    private int lastScrollX = 0;
    private int scrollOffset = 52;

    /** 有更新（显示红点）的标签 */
    private final Set<Integer> updatedItems = new HashSet<>();

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        // View groups skip onDraw by default; without this call the indicator, underline and dots
        // would never be painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // applyDimension multiplies by density and the cast truncates. At density 2.0,
        // indicatorHeight becomes 4 px, tabPadding 32 px and scrollOffset 104 px.
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
        underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, underlineHeight, dm);
        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPadding, dm);
        dotRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dotRadius, dm);
        scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, tabTextSize, dm);
        selectedTabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, selectedTabTextSize, dm);

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * ViewPager 需已设置 adapter
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // notifyDataSetChanged, called below, reads the count and titles from the adapter, so a
        // pager without an adapter is rejected up front.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // This single-listener setter replaces any listener the pager had; other code must
        // register through setOnPageChangeListener on the strip instead.
        pager.setOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /**
     * 重新按 adapter 生成标签
     */
    public void notifyDataSetChanged() {
        // Requires setViewPager to have run, since pager is dereferenced at once. Old tabs are
        // dropped so indices restart at 0.
        tabsContainer.removeAllViews();
        tabCount = pager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = pager.getAdapter().getPageTitle(i);
            addTextTab(i, title == null ? "" : title.toString());
        }
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        updateTabStyles();
    }

    private void addTextTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(position);
            }
        });
        tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setTextColor(tabTextColor);
                // With TAB_TYPE_SELECTED_LARGE and selectedPosition 2, tab 2 gets the larger bold
                // size and every other tab the normal one. With TAB_TYPE_NORMAL no tab is
                // enlarged.
                boolean large = tabType == TAB_TYPE_SELECTED_LARGE && i == selectedPosition;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, large ? selectedTabTextSize : tabTextSize);
                tab.setTypeface(null, large ? Typeface.BOLD : Typeface.NORMAL);
            }
        }
    }

    /**
     * 标签样式，见 TAB_TYPE_NORMAL、TAB_TYPE_SELECTED_LARGE
     */
    public void setTabTypeDefult(int tabType) {
        this.tabType = tabType;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        this.tabTextColor = getResources().getColor(resId);
        updateTabStyles();
    }

    /**
     * 显示或隐藏某个标签的红点
     */
    public void setItemUpdated(int position, boolean updated) {
        // Set.remove takes an Object, so the int is boxed and the matching entry is removed.
        // Adding the same index twice still yields one dot.
        if (updated) {
            updatedItems.add(position);
        } else {
            updatedItems.remove(position);
        }
        // Dots are painted in onDraw, so a redraw is requested. notifyDataSetChanged never clears
        // this set, so dots stay on the same indices after a rebuild.
        invalidate();
    }

    private void scrollToChild(int position, int offset) {
        if (tabCount == 0 || tabsContainer.getChildAt(position) == null) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // The margin is skipped only at rest on the first tab, so the row then starts at 0. Tab 3
        // with left 300, offset 40 and scrollOffset 104 gives 236; tab 0 with offset 0 gives 0.
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        final int height = getHeight();

        // 指示线：在当前标签和下一个标签之间按滑动比例插值
        View currentTab = tabsContainer.getChildAt(currentPosition);
        if (currentTab != null) {
            float lineLeft = currentTab.getLeft();
            float lineRight = currentTab.getRight();
            // Interpolates only while moving toward an existing next tab. Current tab 0..100, next
            // tab 100..220 and offset 0.25 give a bar from 25 to 130.
            if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
                View nextTab = tabsContainer.getChildAt(currentPosition + 1);
                lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
                lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
            }
            rectPaint.setColor(indicatorColor);
            canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
        }

        rectPaint.setColor(underlineColor);
        // Drawn after the indicator and across the whole tab row, so the translucent underline
        // lies over the bottom of the indicator.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        // 红点画在标签文字区域右上角
        dotPaint.setColor(dotColor);
        for (Integer position : updatedItems) {
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                // Puts the dot's center just inside the tab's right padding: right 200, padding 32
                // and radius 6 give x 174.
                float cx = tab.getRight() - tabPadding + dotRadius;
                float cy = height / 4f;
                canvas.drawCircle(cx, cy, dotRadius, dotPaint);
            }
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                // The scroll target follows the swipe in proportion to tab width: offset 0.5 on a
                // 120 px tab adds 60 px.
                scrollToChild(position, (int) (positionOffset * tab.getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Once the swipe settles, snaps to the current item with no fractional offset.
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Can fire before scrolling ends, so the enlarged tab may change before the indicator
            // arrives.
            selectedPosition = position;
            updateTabStyles();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }
}
