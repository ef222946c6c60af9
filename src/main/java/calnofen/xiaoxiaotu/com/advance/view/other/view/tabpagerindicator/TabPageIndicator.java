/*
 * A horizontally scrolling strip of equal-width tabs that mirrors a ViewPager's adapter.
 * setViewPager must come first: it makes this view the pager's page-change listener and builds one
 * tab per page through notifyDataSetChanged. A tab click moves the pager, and onPageSelected calls
 * back into setCurrentItem, which recolors every tab and centers the selected one. Page events are
 * then forwarded to the listener given to setOnPageChangeListener. setNum rebuilds a single tab
 * with a count badge. onMeasure sets maxTabWidth before measuring the children, so TabView can cap
 * its own width.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view.tabpagerindicator;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;

public class TabPageIndicator extends HorizontalScrollView
        implements PageIndicator {
    /**
     * Used when the adapter returns a null page title.
     */
    private static final CharSequence EMPTY_TITLE = "";

    /**
     * Each child is a LinearLayout whose child 0 is the TabView; badge tabs add a count TextView
     * as child 1. onMeasure and setCurrentItem cast child 0 to TextView.
     */
    private final LinearLayout tabContainer;

    private ViewPager viewPager;

    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * The width cap for TabView; -1 means no cap. It is set in onMeasure before super.onMeasure,
     * so the tabs see the new value.
     */
    private int maxTabWidth;

    private int selectedPosition;

    /**
     * Only a loop variable for styling tabs; it ends up holding the last tab's text view.
     */
    private TextView lastTextView;
    /**
     * The pending centering scroll. It is kept so it can be cancelled on detach and posted again
     * on attach.
     */
    private Runnable scrollRunnable;
    private OnTabReselectedListener reselectedListener;

    /**
     * Read once at construction, so a theme switch afterwards does not change the unselected tab
     * color.
     */
    private boolean isNight;
    /**
     * @param context 上下文
     */
    public TabPageIndicator(Context context) {
        this(context, null);
    }

    /**
     * @param context 上下文
     * @param attrs   属性
     */
    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);

        tabContainer = new LinearLayout(context);
        addView(tabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        isNight = PinkNightThemeTool.isNight(getContext());
    }

    /**
     * 设置 重新选择 标签 监听器
     *
     * @param listener 监听器
     */
    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        reselectedListener = listener;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact width turns on fillViewport, so the weighted tabs stretch to fill the strip.
        final boolean lockedExpanded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY;
        int childCount = tabContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            LinearLayout linearLayout = (LinearLayout) tabContainer.getChildAt(i);

            linearLayout.setGravity(Gravity.CENTER);
            lastTextView = (TextView) linearLayout.getChildAt(0);

            if (selectedPosition == i) {
                lastTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.new_color6));
            } else {
                if (isNight){
                    lastTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.new_color4_night));
                } else {
                    lastTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.new_color4));
                }
            }

            lastTextView.setTextSize(14);
            lastTextView.setGravity(Gravity.CENTER);
            boolean isSelected = i == selectedPosition;
            linearLayout.setSelected(isSelected);
            if (isSelected) {
                linearLayout.setSelected(true);
                // Every measure pass posts a fresh centering scroll, replacing any pending one.
                scrollToChild(selectedPosition);
            }
        }
        setFillViewport(lockedExpanded);
        childCount = tabContainer.getChildCount();
        // Caps apply only with more than one tab and a bounded width. With width 1000 px, three or
        // more tabs are capped at 400 and two tabs at 500. A single tab, or an unspecified width,
        // gets -1.
        if (childCount > 1
                && (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                maxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else {
                maxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {

            maxTabWidth = -1;
        }

        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        // When an exact width changes between passes, setCurrentItem runs again to re-center the
        // selected tab at the new size.
        if (lockedExpanded && oldWidth != newWidth) {
            setCurrentItem(selectedPosition);
        }
    }

    /**
     * The scroll is posted so that it runs after layout has given the child its left edge and
     * width. The offset centers the child: left 600, width 200 in a 1000 px view gives 600 - (1000
     * - 200) / 2 = 200. The runnable clears the field once it has run.
     */
    private void scrollToChild(final int position) {
        final View child = tabContainer.getChildAt(position);
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }

        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                int scrollPos = child.getLeft() - (getWidth() - child.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                scrollRunnable = null;
            }
        };
        post(scrollRunnable);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-posts a scroll that was cancelled on detach, so a reattached strip still centers its
        // tab.
        if (scrollRunnable != null) {
            post(scrollRunnable);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
    }

    /**
     * A plain tab without a badge. The icon, if any, is drawn left of the text. Zero width with
     * weight 1 gives every tab an equal share.
     */
    private void addTab(int index, CharSequence text, int iconResId) {
        final TabView tabView = new TabView(getContext());
        tabView.position = index;

        tabView.setText(text);

        if (iconResId != 0) {
            tabView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        }

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.addView(tabView);

        linearLayout.setFocusable(true);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pager's item is compared before and after moving it. Clicking the tab
                // already shown fires the reselect listener.
                int oldSelected = viewPager.getCurrentItem();
                int newSelected = tabView.getPosition();
                viewPager.setCurrentItem(newSelected);
                if (oldSelected == newSelected && reselectedListener != null) {
                    reselectedListener.onTabReselected(newSelected);
                }
            }
        });
        tabContainer.addView(linearLayout, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Replaces the tab at position with a badge tab at the same index, reusing the adapter's title
     * and icon. A count of 150 shows "99+" and 0 hides the badge. selectedPosition is pulled back
     * to count - 1 when it exceeds count: with count 3 and selectedPosition 5 it becomes 2.
     */
    public void setNum(int position, int num) {

        tabContainer.removeViewAt(position);

        PagerAdapter adapter = viewPager.getAdapter();

        IconPagerAdapter iconAdapter = null;

        if (adapter instanceof IconPagerAdapter) {
            iconAdapter = (IconPagerAdapter) adapter;
        }

        int count = adapter.getCount();
        CharSequence title = adapter.getPageTitle(position);
        if (null == title) {
            title = EMPTY_TITLE;
        }
        int iconResId = 0;

        if (null != iconAdapter) {
            iconResId = iconAdapter.getIconResId(position);
        }

        addTabWithBadge(position, num, title, iconResId);

        if (selectedPosition > count) {
            selectedPosition = count - 1;
        }
        setCurrentItem(selectedPosition);
        requestLayout();

    }

    /**
     * Rebuilds the tab with a zero count, which hides its badge.
     */
    public void clearNum(int position) {
        setNum(position, 0);
    }

    /**
     * The click listener here is set on the TabView itself, not on the wrapping layout as in
     * addTab.
     */
    private void addTabWithBadge(int index, int count, CharSequence text, int iconResId) {
        final TabView tabView = new TabView(getContext());
        tabView.position = index;
        tabView.setFocusable(true);

        tabView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int oldSelected = viewPager.getCurrentItem();
                            int newSelected = tabView.getPosition();
                            viewPager.setCurrentItem(newSelected);
                            if (oldSelected == newSelected && reselectedListener != null) {
                                reselectedListener.onTabReselected(newSelected);
                            }
                        }
                    });

        tabView.setText(text);

        if (iconResId != 0) {
            tabView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        }

        LinearLayout ll = new LinearLayout(getContext());

        TextView textView = new TextView(getContext());
        textView.setBackgroundResource(R.drawable.sns_private_letter_prompt_img);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setTextSize(12);
        textView.setGravity(Gravity.CENTER);
        String numStr = "" + count;
        if (count > 99) {
            numStr = "99+";

        }

        if (count > 0) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(numStr);

        } else {
            textView.setVisibility(View.GONE);
        }

        ll.addView(tabView);
        ll.addView(textView);

        // Inserted at index, so the tab takes the slot that setNum just emptied.
        tabContainer.addView(ll, index, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (null != pageChangeListener) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The tabs are synced before the outside listener hears the selection.
        setCurrentItem(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Setting the same pager again does nothing. A previous pager has its listener cleared
        // before the switch.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(null);
        }
        PagerAdapter adapter = view.getAdapter();
        // The adapter must already be on the pager, because tabs are built from it at once.
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        viewPager = view;
        // This replaces any listener on the pager; other code should register through
        // setOnPageChangeListener so events keep reaching it.
        view.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds every tab with addTab, so badges added by setNum are lost. Requires a pager to be
     * set first.
     */
    @Override
    public void notifyDataSetChanged() {
        tabContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        IconPagerAdapter iconAdapter = null;
        if (adapter instanceof IconPagerAdapter) {
            iconAdapter = (IconPagerAdapter) adapter;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            if (title == null) {
                title = EMPTY_TITLE;
            }
            int iconResId = 0;
            if (iconAdapter != null) {
                iconResId = iconAdapter.getIconResId(i);
            }
            addTab(i, title, iconResId);
        }
        if (selectedPosition > count) {
            selectedPosition = count - 1;
        }
        setCurrentItem(selectedPosition);
        requestLayout();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    /**
     * Ignored until a pager is set. Otherwise it moves the pager, restyles every tab and centers
     * the chosen one.
     */
    @Override
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            return;
        }
        selectedPosition = item;
        viewPager.setCurrentItem(item);

        int tabCount = tabContainer.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            LinearLayout linearLayout = (LinearLayout) tabContainer.getChildAt(i);

            linearLayout.setGravity(Gravity.CENTER);

            lastTextView = (TextView) linearLayout.getChildAt(0);

            if (item == i) {
                lastTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.new_color6));
            } else {
                if (isNight){
                    lastTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.new_color4_night));
                } else {
                    lastTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.new_color4));
                }
            }

            lastTextView.setTextSize(14);
            lastTextView.setGravity(Gravity.CENTER);

            boolean isSelected = i == item;
            linearLayout.setSelected(isSelected);
            if (isSelected) {
                linearLayout.setSelected(true);
                scrollToChild(item);
            }
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * 标签重新选择监听器
     */
    public interface OnTabReselectedListener {
        /**
         * 监听器
         *
         * @param position 位置
         */
        void onTabReselected(int position);
    }

    /**
     * position is written directly by addTab and addTabWithBadge. It tells the click handlers
     * which page the tab belongs to.
     */
    class TabView extends TextView {
        private int position;

        /**
         * @param context 上下文
         */
        public TabView(Context context) {
            super(context, null);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Measures freely first, then measures again at exactly the cap if the tab is too
            // wide: with a cap of 400 and a natural width of 520, the tab becomes 400. A cap of -1
            // never applies.
            if (maxTabWidth > 0 && getMeasuredWidth() > maxTabWidth) {
                super.onMeasure(MeasureSpec.makeMeasureSpec(maxTabWidth,
                        MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        }

        /**
         * @return 获取 位置
         */
        public int getPosition() {
            return position;
        }
    }
}
