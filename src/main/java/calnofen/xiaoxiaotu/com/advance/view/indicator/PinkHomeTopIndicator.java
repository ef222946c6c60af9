/*
 * A home-screen tab bar that builds one equal-width title cell per string, switches a ViewPager
 * when a cell is tapped, and follows the pager's scroll by tinting titles and sliding a frame
 * image under the active tab. setIndicator must run first, because it fills titleViews and
 * computes itemStep and frameOffset, which setCurrentItem and onPageScrolled read. The page
 * callbacks mirror the ViewPager listener methods but are not registered here, so the owner must
 * forward them. After a tap, clickLocked suppresses scroll-driven color changes for 500 ms.
 */
package calnofen.xiaoxiaotu.com.advance.view.indicator;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.ColorUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;

/**
 * 首页顶部导航
 */
public class PinkHomeTopIndicator extends RelativeLayout {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Screen width divided by the tab count, in pixels; set by setIndicator.
     */
    private int itemWidth;

    private ArrayList<TextView> titleViews = new ArrayList<>();
    private LinearLayout indicatorContainer;

    private ImageView frameView;

    private int selectedColor;
    private int normalColor;
    // 标识用户是否正在点击
    private boolean clickLocked;

    /**
     * Distance between neighbouring tab slots, equal to itemWidth once setIndicator has run.
     */
    private int itemStep;
    /**
     * X position that centres the 80 dp frame under the first tab; later positions add itemStep
     * per tab.
     */
    private int frameOffset;

    public PinkHomeTopIndicator(Context context) {
        this(context, null);
    }

    public PinkHomeTopIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinkHomeTopIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    // 初始化视图
    private void initView() {
        // Inflating with this view as the root attaches the layout's children here, so the
        // findViewById calls below find them.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pink_home_top_indicator, this);

        indicatorContainer = (LinearLayout) findViewById(R.id.llIndicator);
        normalColor = ContextCompat.getColor(context, R.color.white);
        selectedColor = ContextCompat.getColor(context, R.color.new_color6);
        frameView = (ImageView) findViewById(R.id.ivFrame);
    }

    /**
     * 设置选项卡
     *
     * @param titles        选项卡标题
     * @param viewPager     相关的viewpager
     */
    public void setIndicator(final String[] titles, final ViewPager viewPager) {
        // 按屏幕宽度平分选项卡
        itemWidth = SystemUtil.getScreenSize(context)[0] / titles.length;

        // Unspecified measure specs let each title measure to its natural text size.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        for (int i = 0; i < titles.length; i++) {
            // Inflated with a null parent because the item is added to indicatorContainer below;
            // its layout params are therefore set explicitly.
            View view = inflater.inflate(R.layout.pink_home_top_indicator_item, null);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            TextView titleView = (TextView) view.findViewById(R.id.tvTitle);
            titleView.measure(w, h);
            itemStep = itemWidth;
            // 设置view的宽度
            XxtBitmapUtil.setViewLay(view, DensityUtils.dp2px(context, 28), itemWidth);

            titleView.setText(titles[i]);
            titleViews.add(titleView);

            // The view id doubles as the tab index, and the click handler reads it to choose the
            // pager page and the event. Only indices 0 to 2 log an event; any further tab still
            // switches the page.
            view.setId(i);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before setCurrentItem so the scroll callbacks caused by the page change
                    // do not recolour titles mid-animation.
                    clickLocked = true;
                    viewPager.setCurrentItem(v.getId());
                    switch (v.getId()) {
                        case 0:
                            PinkClickEvent.onEvent(context, context.getResources().getString(R.string.sns_follow_btn));
                            break;
                        case 1:
                            PinkClickEvent.onEvent(context, context.getResources().getString(R.string.sns_diary_btn));
                            break;
                        case 2:
                            PinkClickEvent.onEvent(context, context.getResources().getString(R.string.sns_group_btn));
                            break;
                    }

                    // The Handler is created on the thread running onClick and clears the lock 500
                    // ms after each tap.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clickLocked = false;
                        }
                    }, 500);
                }

            });

            indicatorContainer.addView(view);
        }

        // Items and the frame both get 28 dp as the first size argument; the frame's other size is
        // 80 dp, the same 80 dp that is halved in frameOffset.
        XxtBitmapUtil.setViewLay(frameView, DensityUtils.dp2px(context, 28), DensityUtils.dp2px(context, 80));

        // Example: a 1080 px screen with 3 tabs gives itemWidth 360; if 40 dp is 120 px,
        // frameOffset is 180 - 120 = 60, which centres a 240 px frame inside the first 360 px
        // cell.
        frameOffset = itemWidth / 2 - DensityUtils.dp2px(context, 40);
    }

    /**
     * 设置当前选中项
     */
    public void setCurrentItem(int position) {
        // The selected tab gets new_color6 and all others white, the same colours cached in
        // selectedColor and normalColor; the frame jumps to its slot without animation.
        for (int i = 0; i < titleViews.size(); i++) {
            TextView t = titleViews.get(i);

            if (position == i) {
                t.setTextColor(ContextCompat.getColor(context, R.color.new_color6));
            } else {
                t.setTextColor(ContextCompat.getColor(context, R.color.white));
            }
        }

        // Example: with frameOffset 60 and itemStep 360, position 2 puts the frame at x = 780.
        frameView.setX(frameOffset + itemStep * position);
    }

    /**
     * Passes the scroll offset to ColorUtil.eval with the selected colour first and the normal
     * colour second; onEnter passes them the other way round. Both do nothing while clickLocked is
     * set.
     */
    public void onLeave(TextView v, float positionOffset) {
        if (!clickLocked) {
            v.setTextColor(ColorUtil.eval(positionOffset, selectedColor, normalColor));
        }
    }

    public void onEnter(TextView v, float positionOffset) {
        if (!clickLocked) {
            v.setTextColor(ColorUtil.eval(positionOffset, normalColor, selectedColor));
        }
    }

    /**
     * position is the left page of the pair on screen, and positionOffset is the fraction by which
     * the next page has slid in.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        onLeave(titleViews.get(position), positionOffset);

        // The last tab has no right neighbour, so only the leaving colour is applied there.
        if (titleViews.size() > position + 1) {
            onEnter(titleViews.get(position + 1), positionOffset);
        }

        // Both branches compute frameOffset + itemStep * (position + positionOffset); for position
        // 0 the last term is zero. Example: position 1, offset 0.5, step 360 and frameOffset 60
        // give x = 600.
        if (position >= 1) {
            frameView.setX(frameOffset + itemStep * positionOffset
                    + itemStep * position);
        } else {
            frameView.setX(frameOffset  + itemStep * positionOffset);
        }
        // An offset of exactly 0 means the pager rests on a page, so the colours and frame snap to
        // their final state.
        if (positionOffset == 0) {
            setCurrentItem(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageSelected(int position) {
        setCurrentItem(position);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While attached to a parent, every event renews a request that ancestors not intercept
        // the gesture, so an enclosing scroll container does not take drags on the bar.
        if (getParent() == null) {
            return super.dispatchTouchEvent(ev);
        } else {
            getParent().requestDisallowInterceptTouchEvent(true);
            return super.dispatchTouchEvent(ev);
        }
    }
}
