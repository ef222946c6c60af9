/*
 * Pull-to-refresh header for XRecyclerView: the visible part is an inner layout whose height
 * follows the drag, and four letter images plus a heart fade in one after another as it grows.
 * onMove adds each drag step to that height and moves between STATE_NORMAL and
 * STATE_RELEASE_TO_REFRESH around mMeasuredHeight. releaseAction then either starts refreshing and
 * settles at that height or animates back to zero. refreshComplete stamps the time and collapses
 * the header after 500 ms. The state drives the spinning heart, while setRefreshHeaderMode,
 * setRefreshHeaderBg and rendWeatherUI swap artwork and background.
 */
package calnofen.xiaoxiaotu.com.advance.view.xrecycler_view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.weather.helper.WeatherData;
import calnofen.xiaoxiaotu.com.advance.ui.weather.model.CurrentWeatherNode;
import calnofen.xiaoxiaotu.com.advance.ui.weather.model.WeatherNode;
import calnofen.xiaoxiaotu.com.advance.util.device.ColorUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.JCropImageView;

public class ArrowRefreshHeader extends LinearLayout implements BaseRefreshHeader {

    private LinearLayout headerLayout;
    private TextView statusText;
    private TextView lastRefreshTimeText;

    private ImageView headMask;
    private int state = STATE_NORMAL;

    private RelativeLayout contentLayout;

    /**
     * Drag height in pixels past which a release starts a refresh, and the height the header rests
     * at while refreshing; fixed at 60dp.
     */
    public int mMeasuredHeight;

    /**
     * One fifth of mMeasuredHeight: each of the five icons fades in over one unit, starting one
     * unit after the previous icon.
     */
    private float pullUnit;
    /**
     * Height before the latest drag step is applied; updateLetterAlpha reads this, so alpha lags
     * one step behind the drag.
     */
    private int lastVisibleHeight;
    private ImageView letterP;
    private ImageView letterI;
    private ImageView letterN;
    private ImageView letterK;
    private ImageView loveIcon;
    /**
     * 0 by default; setRefreshHeaderMode acts on values 1 to 4.
     */
    public int mode = 0;
    public JCropImageView home_top_weather;
    private final int fullRotation = 180;
    private Context context;
    private XRecyclerView.HeaderMoveListener moveListener;
    private boolean isMoving;
    private SkinResourceUtil skinUtil;
    /**
     * Maps views to skin resource names handed to skinUtil.changeSkin.
     */
    private Map<Object, String> skinViews = new HashMap<>();
    /**
     * Turns the heart once around its Y axis every 1040 ms and repeats until end() is called.
     */
    private ObjectAnimator loveAnimator;
    private ImageView topBanner;

    public ArrowRefreshHeader(Context context) {
        super(context);
        initViews(context);
    }

    public ArrowRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        skinUtil = new SkinResourceUtil(context);
        this.context = context;
        // 初始情况，设置下拉刷新view高度为0
        headerLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.listview_header, null);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        this.setLayoutParams(lp);
        this.setPadding(0, 0, 0, 0);

        // Starts at height 0, so nothing shows until setVisiableHeight grows it; the lookups below
        // find ids inside this inflated layout because findViewById searches children.
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setGravity(Gravity.BOTTOM);

        letterP = (ImageView) findViewById(R.id.ivP);
        letterI = (ImageView) findViewById(R.id.ivI);
        letterN = (ImageView) findViewById(R.id.ivN);
        letterK = (ImageView) findViewById(R.id.ivK);
        loveIcon = (ImageView) findViewById(R.id.ivLove);
        contentLayout = (RelativeLayout) findViewById(R.id.listview_header_content);
        statusText = (TextView) findViewById(R.id.refresh_status_textview);
        home_top_weather = (JCropImageView) findViewById(R.id.home_top_weather);
        topBanner = (ImageView) findViewById(R.id.ivTopBanner);
        lastRefreshTimeText = (TextView) findViewById(R.id.last_refresh_time);
        measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The threshold is a fixed 60dp, for example 180 px at density 3, giving a pullUnit of 36
        // px.
        mMeasuredHeight = DensityUtils.dp2px(context, 60);
        pullUnit = mMeasuredHeight / 5f;
        this.headMask = (ImageView) findViewById(R.id.head_mask);

        // The banner area is screen width minus 130dp; for example a 1080 px wide screen at
        // density 3 gives 1080 - 390 = 690 px.
        int height = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 130);

        XxtBitmapUtil.setViewHeight(contentLayout, height);
        XxtBitmapUtil.setViewHeight(home_top_weather, height);


        loveAnimator = ObjectAnimator.ofFloat(loveIcon, "rotationY", 0, 360).setDuration(1040);
        loveAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        loveAnimator.setRepeatMode(ObjectAnimator.RESTART);
    }

    /**
     * Modes 1 to 3 switch the letters, heart and status text to white. Mode 1 also hides the
     * weather image. Mode 3 shows the top banner, using a fixed dark colour at night or the skin
     * resource otherwise. Mode 4 hides the rlPink group. Other values only store the mode.
     */
    public void setRefreshHeaderMode(int mode) {
        this.mode = mode;
        if (mode == 1) {
            home_top_weather.setVisibility(GONE);
            letterP.setImageResource(R.mipmap.refresh_white_p);
            letterI.setImageResource(R.mipmap.refresh_white_i);
            letterN.setImageResource(R.mipmap.refresh_white_n);
            letterK.setImageResource(R.mipmap.refresh_white_k);
            loveIcon.setImageResource(R.mipmap.refresh_white_love);
            statusText.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else if (mode == 2) {
            letterP.setImageResource(R.mipmap.refresh_white_p);
            letterI.setImageResource(R.mipmap.refresh_white_i);
            letterN.setImageResource(R.mipmap.refresh_white_n);
            letterK.setImageResource(R.mipmap.refresh_white_k);
            loveIcon.setImageResource(R.mipmap.refresh_white_love);
            statusText.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else if (mode == 3) {
            topBanner.setVisibility(VISIBLE);
            if (skinUtil.isNight()) {
                topBanner.setBackgroundColor(ColorUtil.parseColor("#00081F"));
            }else {
                skinViews.put(topBanner, "s3_top_banner3");
                skinUtil.changeSkin(skinViews);
            }
            letterP.setImageResource(R.mipmap.refresh_white_p);
            letterI.setImageResource(R.mipmap.refresh_white_i);
            letterN.setImageResource(R.mipmap.refresh_white_n);
            letterK.setImageResource(R.mipmap.refresh_white_k);
            loveIcon.setImageResource(R.mipmap.refresh_white_love);
            statusText.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else if (mode == 4) {
            findViewById(R.id.rlPink).setVisibility(GONE);
        }

    }

    /**
     * The argument is what is taken off the screen width, not the new height: passing 130dp in
     * pixels gives the same height as initViews, and the mask is resized too.
     */
    public void setRefreshHeaderHeight(int height) {
        height = ScreenUtils.getScreenWidth(context) - height;
        XxtBitmapUtil.setViewHeight(contentLayout, height);
        XxtBitmapUtil.setViewHeight(home_top_weather, height);
        XxtBitmapUtil.setViewHeight(headMask, height);
    }

    /**
     * Shows the weather image and its mask, makes the status text white with a shadow, and loads
     * url with placeResourceId as placeholder.
     */
    public void setRefreshHeaderBg(int placeResourceId, String url) {
        home_top_weather.setVisibility(VISIBLE);
        headMask.setVisibility(VISIBLE);
        statusText.setTextColor(ContextCompat.getColor(context, R.color.white));
        statusText.setShadowLayer(2, 2, 2, ColorUtil.parseColor("#56000000"));
        GlideImageLoader.create(home_top_weather).loadImage(url, placeResourceId);
    }

    private void updateLetterAlpha() {
        letterP.setAlpha(computeAlpha(lastVisibleHeight));
        if (lastVisibleHeight >= pullUnit) {
            letterI.setAlpha(computeAlpha(lastVisibleHeight - pullUnit));
        } else {
            letterI.setAlpha(0f);
        }
        if (lastVisibleHeight >= pullUnit * 2) {
            letterN.setAlpha(computeAlpha(lastVisibleHeight - pullUnit * 2));
        } else {
            letterN.setAlpha(0f);
        }
        if (lastVisibleHeight >= pullUnit * 3) {
            letterK.setAlpha(computeAlpha(lastVisibleHeight - pullUnit * 3));
        } else {
            letterK.setAlpha(0f);
        }
        if (lastVisibleHeight >= pullUnit * 4) {
            loveIcon.setAlpha(computeAlpha(lastVisibleHeight - pullUnit * 4));
        } else {
            loveIcon.setAlpha(0f);

        }
    }

    private float computeAlpha(float current) {

        // No lower bound is applied; callers pass only values not below zero, since heights are
        // clamped at 0 and each subtracted case is guarded.
        float ratio = current / pullUnit;

        return ratio > 1 ? 1 : ratio;
    }

    public void setState(int state) {
        // The heart starts spinning on every state change while not dragging, unless it spins
        // already: a second start() would queue it twice, and end() stops only one. isMoving is
        // cleared only by STATE_DONE.
        if (!isMoving && !loveAnimator.isRunning()) {
            loveAnimator.start();
        }
        switch (state) {
            case STATE_NORMAL:
                updateLetterAlpha();
                // Back under the threshold, the letters refade and the spin started above is
                // stopped at once, leaving the heart still.
                loveAnimator.end();
                if (mode == 0) {

                } else if (mode == 1) {

                }
                break;

            case STATE_RELEASE_TO_REFRESH:
                updateLetterAlpha();
                if (mode == 0) {

                } else if (mode == 1) {

                }
                break;
            // During a drag isMoving blocks the start at the top, so refreshing starts the spin
            // here.
            case STATE_REFRESHING:
                if (!loveAnimator.isRunning()) {
                    loveAnimator.start();
                }
                if (mode == 0) {

                } else if (mode == 1) {

                }
                break;
            case STATE_DONE:
                // Clearing isMoving lets the next state change start the spin again.
                isMoving = false;
                break;
        }
        this.state = state;
    }

    public int getState() {
        return this.state;
    }

    @Override
    public void refreshComplete() {
        // The date is created just now, so friendlyTime sees about 0 seconds and returns its
        // zero-second text.
        lastRefreshTimeText.setText(friendlyTime(new Date()));
        setState(STATE_DONE);
        // Needs a thread with a Looper. After 500 ms the header collapses, the spin that
        // setState(STATE_DONE) started stops, and state is set to STATE_NORMAL directly.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animateHeightTo(0);
                loveAnimator.end();
                state = STATE_NORMAL;
            }
        }, 500);

    }

    public void setHeaderMoveListener(XRecyclerView.HeaderMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    /**
     * Negative heights clamp to 0; the listener hears every change, including each frame of
     * animateHeightTo.
     */
    public void setVisiableHeight(int height) {
        if (height < 0)
            height = 0;
        LayoutParams params = (LayoutParams) headerLayout.getLayoutParams();
        params.height = height;
        headerLayout.setLayoutParams(params);
        if (moveListener != null)
            moveListener.onMove(height);
    }

    /**
     * Reads the requested layout height, not the measured one, so it is current right after
     * setVisiableHeight.
     */
    public int getVisiableHeight() {
        return ((LayoutParams) headerLayout.getLayoutParams()).height;
    }

    @Override
    public void onMove(float delta) {
        // While collapsed, upward drags (delta <= 0) are ignored.
        if (getVisiableHeight() > 0 || delta > 0) {
            lastVisibleHeight = getVisiableHeight();
            isMoving = true;
            // The fractional part of delta is dropped.
            setVisiableHeight((int) delta + getVisiableHeight());
            // Only NORMAL and RELEASE_TO_REFRESH react to the drag; while refreshing or done, the
            // height still follows but the state holds. For example, with a 180 px threshold,
            // height 200 gives RELEASE_TO_REFRESH and 150 gives NORMAL.
            if (state <= STATE_RELEASE_TO_REFRESH) {
                if (getVisiableHeight() > mMeasuredHeight) {
                    setState(STATE_RELEASE_TO_REFRESH);
                } else {
                    setState(STATE_NORMAL);
                }
            }
        }
    }

    /**
     * Returns true only when this release starts a refresh. At 200 px in RELEASE_TO_REFRESH the
     * state becomes REFRESHING, the header settles at 180 px and true is returned. At 100 px in
     * NORMAL it animates to 0 and returns false. When already refreshing it settles at 180 and
     * returns false.
     */
    @Override
    public boolean releaseAction() {
        boolean isOnRefresh = false;
        int destHeight = 0; // default: scroll back to dismiss header.
        int currentHeight = getVisiableHeight();
        if (getVisiableHeight() > mMeasuredHeight) {
            if (state < STATE_REFRESHING) {
                isOnRefresh = true;
                setState(STATE_REFRESHING);
            }
        }
        if (state == STATE_REFRESHING && currentHeight <= mMeasuredHeight) {
        }
        destHeight = state == STATE_REFRESHING ? mMeasuredHeight : 0;
        animateHeightTo(destHeight);

        return isOnRefresh;
    }

    /**
     * Collapses and returns to NORMAL at once; setState also refreshes letter alpha from the last
     * drag height and stops the heart.
     */
    public void reset() {
        animateHeightTo(0);
        setState(STATE_NORMAL);
    }

    /**
     * 执行动画
     *
     * @param targetHeight 目标视图高度
     */
    private void animateHeightTo(int targetHeight) {
        // Runs from the current height to targetHeight over 500 ms; each frame goes through
        // setVisiableHeight.
        ValueAnimator animator = ValueAnimator.ofInt(this.getVisiableHeight(), targetHeight);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (Integer) animation.getAnimatedValue();
                setVisiableHeight(height);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    private static final long refreshAnimDuration = 520;

    /**
     * Buckets elapsed whole seconds: under 60 as seconds, under an hour as minutes, under a day as
     * hours, and under 30 days as days. Beyond that it counts 30-day months, then 360-day years.
     * For example, 7200 s gives 2 hours.
     */
    public static String friendlyTime(Date date) {
        int seconds = (int) ((System.currentTimeMillis() - date.getTime()) / 1000L);
        if (seconds == 0) {
            return "刚刚";
        } else if (seconds > 0 && seconds < 60) {
            return seconds + "秒前";
        } else if (seconds >= 60 && seconds < 3600) {
            return Math.max(seconds / 60, 1) + "分钟前";
        } else if (seconds >= 3600 && seconds < 86400) {
            return seconds / 3600 + "小时前";
        } else if (seconds >= 86400 && seconds < 2592000) {
            return seconds / 86400 + "天前";
        } else {
            return seconds >= 2592000 && seconds < 31104000 ? seconds / 2592000 + "月前" : seconds / 31104000 + "年前";
        }
    }

    /**
     * Uses the drawable mapped to the current weather's background tag, else the fine-day
     * drawable; with no current weather the image is left unchanged. mWeatherNode must not be
     * null.
     */
    public void rendWeatherUI(WeatherNode mWeatherNode) {
        CurrentWeatherNode current = mWeatherNode.getCurrent();
        if (null != current) {
            if (WeatherData.home_weather.containsKey(current.getWeather_bg_tag())) {
                home_top_weather.setImageResource(WeatherData.home_weather.get(current.getWeather_bg_tag()));
                return;
            }
            home_top_weather.setImageResource(R.drawable.home_weather_bg_fine_day);
        }

    }

}
