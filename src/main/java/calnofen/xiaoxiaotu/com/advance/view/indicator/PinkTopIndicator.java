/*
 * A skinnable tab strip for a ViewPager. setIndicator builds one title cell per string, each
 * screen width / min(count, 7) wide, with a push badge view per cell, and places an underline
 * under the active tab. Colours and the underline follow the pager through onPageScrolled and
 * onPageSelected, which the owner must forward because nothing here registers with the pager. Day
 * and night skins are applied through SkinResourceUtil and PinkNightThemeTool using maps from
 * views to resource names, and updateSkin reapplies them. Tapping a tab switches the page, may log
 * a click event depending on the first title, and reports the index to an optional callback.
 */
package calnofen.xiaoxiaotu.com.advance.view.indicator;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush.push.BdPushUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.ColorUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;

/**
 * 相当于ViewPagerIndicator，但是只需要一个组件
 */
public class PinkTopIndicator extends RelativeLayout {
    // 最大数量的选项卡
    private static final int MAX_VISIBLE_ITEMS = 7;
    private Context context;
    private LayoutInflater inflater;
    // 选项卡选中线度
    private int itemWidth;

    private ArrayList<TextView> titleViews = new ArrayList<>();
    /**
     * One badge TextView per tab, in the same order as titleViews; setPushTextView indexes into
     * it.
     */
    private ArrayList<TextView> pushViews = new ArrayList<>();
    private LinearLayout indicatorContainer;

    private int selectedColor;
    private int normalColor;
    private View lineView;
    private SkinResourceUtil skinUtil;
    /**
     * Maps each view to a skin resource name; the map is handed to SkinResourceUtil.changeSkin
     * during init and on each updateSkin.
     */
    private Map<Object, String> skinMap = new HashMap<>();
    // 切换夜间模式
    private PinkNightThemeTool nightThemeTool;
    /**
     * Every title view is mapped to an empty string; setCurrentItem refills the map and passes it
     * to the night theme tool.
     */
    private Map<Object, String> nightSkinMap = new HashMap<>();
    /**
     * Inset on each side of the underline; it starts at 20, and initView replaces it with
     * DensityUtils.dp2px of that value, so the later arithmetic uses the converted number.
     */
    private int padding = 20;
    private PinkTopIndicatorCallBack callBack;

    public PinkTopIndicator(Context context) {
        this(context, null);
    }

    public PinkTopIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinkTopIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    // 初始化视图
    private void initView() {

        nightThemeTool = new PinkNightThemeTool(context);

        padding = DensityUtils.dp2px(context, padding);
        skinUtil = new SkinResourceUtil(context);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pink_top_indicator, this);

        indicatorContainer = (LinearLayout) findViewById(R.id.llIndicator);

        // The two background views get their skin names before changeSkin runs; setNoRound looks
        // up the same two views again.
        skinMap.put(findViewById(R.id.rlTopIndicator), "s3_top_banner3");
        skinMap.put(findViewById(R.id.rlInnerIndicator), "pink_top_indicator_bg");
        skinUtil.changeSkin(skinMap);

        normalColor = ContextCompat.getColor(context, R.color.new_color3);
        // normalColor is new_color3 adjusted by the night theme tool, while selectedColor stays
        // new_color6 in both modes.
        normalColor = nightThemeTool.getNightTextViewColor(normalColor);

        selectedColor = ContextCompat.getColor(context, R.color.new_color6);

        lineView = findViewById(R.id.vLine);
    }

    /**
     * 皮肤更新
     */
    public void updateSkin() {
        // Order: refresh the day/night state, reapply the background skins, then update the night
        // tool.
        skinUtil.updateDayNight();
        skinUtil.changeSkin(skinMap);
        nightThemeTool.update();
    }

    /**
     * 去除圆角
     */
    public void setNoRound() {
        // Hides the outer banner and clears the inner background; updateSkin still passes both
        // views to changeSkin afterwards.
        findViewById(R.id.rlTopIndicator).setVisibility(View.GONE);
        findViewById(R.id.rlInnerIndicator).setBackgroundDrawable(null);
    }

    /**
     * 设置选项卡
     *
     * @param titles 选项卡内容
     * @param viewPager  相关的viewpager
     */
    public void setIndicator(final String[] titles, final ViewPager viewPager) {
        // 获取屏幕宽度

        int screenWidth = ScreenUtils.getScreenWidth(context);

        // 判断选项卡显示的数量
        itemWidth = screenWidth
                / (titles.length > MAX_VISIBLE_ITEMS ? MAX_VISIBLE_ITEMS : titles.length) - 2 * padding;

        // itemWidth is the underline length, which is the cell width minus padding on both sides.
        // Example: a 1080 px screen with 3 tabs and 60 px padding gives 360 px cells and a 240 px
        // underline. With more than 7 titles the cells stay at width / 7, so only seven fit across
        // the screen, and an empty titles array divides by zero.
        XxtBitmapUtil.setViewWidth(lineView, itemWidth);

        // Clearing the container and replacing both lists lets setIndicator be called again with
        // new titles, leaving no old cells or stale list entries.
        indicatorContainer.removeAllViews();
        titleViews = new ArrayList<>();
        pushViews = new ArrayList<>();

        for (int i = 0; i < titles.length; i++) {
            View view = inflater.inflate(R.layout.pink_top_indicator_item, null);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);

            // 设置view的宽度
            XxtBitmapUtil.setViewWidth(view, screenWidth /
                    (titles.length > MAX_VISIBLE_ITEMS ? MAX_VISIBLE_ITEMS : titles.length));

            TextView titleView = (TextView) view.findViewById(R.id.tvTitle);
            titleView.setText(titles[i]);
            titleViews.add(titleView);

            pushViews.add((TextView) view.findViewById(R.id.tvPush));

            // The view id is the tab index, which the click handler reads back.
            view.setId(i);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(v.getId());
                    // Which event is logged depends on the literal text of the first title; for
                    // other title sets, or indices outside the listed cases, only the page switch
                    // and the callback happen.
                    if(titles[0].equals("动态")) {
                        switch (v.getId()) {
                            case 0:
                                PinkClickEvent.onEvent(context, context.getResources().getString(R.string.news_trends_btn));
                                break;
                            case 1:
                                PinkClickEvent.onEvent(context, context.getResources().getString(R.string.news_mine_btn));
                                break;
                            case 2:
                                PinkClickEvent.onEvent(context, context.getResources().getString(R.string.news_message_btn));
                                break;
                        }
                    }else if(titles[0].equals("最新群")){
                        switch (v.getId()) {
                            case 0:
                                PinkClickEvent.onEvent(context, context.getResources().getString(R.string.groupchat_new_btn));
                                break;
                            case 1:
                                PinkClickEvent.onEvent(context, context.getResources().getString(R.string.groupchat_rec_btn));
                                break;
                            case 2:
                                PinkClickEvent.onEvent(context, context.getResources().getString(R.string.groupchat_official_btn));
                                break;
                            case 3:
                                PinkClickEvent.onEvent(context, context.getResources().getString(R.string.groupchat_my_btn));
                                break;
                        }
                    }
                    // Fires after the page switch and any event logging, with the tapped index.
                    if(callBack != null)
                        callBack.pinkTopIndicatorCallBack(v.getId());
                }
            });

            indicatorContainer.addView(view);
        }

        // Selecting tab 0 immediately colours the titles and places the underline before any pager
        // callback arrives.
        setCurrentItem(0);
    }

    /**
     * 设置当前选中项
     */
    public void setCurrentItem(int position) {
        // The selected title gets new_color6 in fake bold; the others get the night-adjusted
        // normalColor without bold.
        for (int i = 0; i < titleViews.size(); i++) {
            TextView titleView = titleViews.get(i);
            if (position == i) {
                titleView.setTextColor(ContextCompat.getColor(context, R.color.new_color6));
                titleView.getPaint().setFakeBoldText(true);
            } else {
                titleView.setTextColor(normalColor);
                titleView.getPaint().setFakeBoldText(false);
            }

            // 切换夜间模式
            nightSkinMap.put(titleView, "");
        }

        // Every title is registered with an empty resource name before the night tool applies the
        // map.
        nightThemeTool.changeSkinMap(nightSkinMap);

        // One full cell (itemWidth + 2 * padding) per position, plus the left padding. Example:
        // 360 px cells and 60 px padding put position 2 at x = 780.
        lineView.setX((itemWidth + 2 * padding) * position + padding);
    }

    /**
     * 设置推送消息标识
     */
    public void setPushTextView(int index, int readType) {
        // index must be a valid tab index from the last setIndicator call, or get throws
        // IndexOutOfBoundsException; readType is passed straight to BdPushUtil.showPushImg.
        TextView view = pushViews.get(index);
        BdPushUtil.showPushImg(readType, view);
    }

    /**
     * There is no click lock here, so colour changes during a tap-triggered scroll are not
     * suppressed.
     */
    public void onLeave(TextView v, float positionOffset) {
        v.setTextColor(ColorUtil.eval(positionOffset, selectedColor, normalColor));
    }

    public void onEnter(TextView v, float positionOffset) {
        v.setTextColor(ColorUtil.eval(positionOffset, normalColor, selectedColor));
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

        // Both branches give padding + cellWidth * (position + positionOffset). Example: 360 px
        // cells, 60 px padding, position 1 and offset 0.25 give 60 + 450 = 510.
        if (position >= 1) {
            lineView.setX((itemWidth + 2 * padding) * positionOffset + padding
                    + (itemWidth + 2 * padding) * position);
        } else {
            lineView.setX((itemWidth + 2 * padding) * positionOffset + padding);
        }

        // A zero offset means the pager rests on a page, so the exact selected state, including
        // bold text, is applied.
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
        // the gesture, so an enclosing scroll container does not take drags on the strip.
        if (getParent() == null) {
            return super.dispatchTouchEvent(ev);
        } else {
            getParent().requestDisallowInterceptTouchEvent(true);
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * Only one callback is held; passing null stops notifications.
     */
    public void setCallBack(PinkTopIndicatorCallBack callBack){
        this.callBack = callBack;
    }

    public interface PinkTopIndicatorCallBack {
        public void pinkTopIndicatorCallBack(int index);
    }
}
