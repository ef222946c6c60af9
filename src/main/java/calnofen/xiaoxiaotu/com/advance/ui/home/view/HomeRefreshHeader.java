/*
 * Pull-to-refresh header whose visible height is the layout height of an inflated inner layout.
 * onMove grows that height as the list is dragged, and releaseAction, refreshComplete and reset
 * animate it. The height picks a state: 0 below mMeasuredHeight (60dp), 1 above it, 2 while
 * refreshing and 3 once done. setState fades in five images in turn through updateAlphas and spins
 * the last of them during a refresh. Modes set by setRefreshHeaderMode recolour or hide parts of
 * the layout, setRefreshHeaderBg shows a loaded background, and each height change is reported to
 * an optional HeaderMoveListener.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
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
import calnofen.xiaoxiaotu.com.advance.util.device.ColorUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.JCropImageView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.BaseRefreshHeader;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class HomeRefreshHeader extends LinearLayout implements BaseRefreshHeader {
    /**
     * Current state from 0 to 3; onMove only changes it while it is 0 or 1.
     */
    private int state = 0;

    public int mode = 0;
    private Context context;
    private LinearLayout headerLayout;
    private RelativeLayout contentLayout;
    private TextView statusTextView;
    public JCropImageView home_top_weather;
    private ImageView maskImage, topBannerImage;
    private TextView lastRefreshTimeView;

    private ImageView pImage;
    private ImageView iImage;
    private ImageView nImage;
    private ImageView kImage;
    private ImageView loveImage;
    /**
     * Threshold height in pixels (60dp): pulling past it switches to state 1, and a refresh holds
     * the header at this height.
     */
    public int mMeasuredHeight;
    /**
     * One fifth of the threshold; each of the five images fades in over one such band of height.
     */
    private float alphaStep;
    /**
     * Visible height before the latest move; updateAlphas reads this value, so the fades trail the
     * drag by one move.
     */
    private int previousHeight;
    /**
     * Set by onMove and cleared by state 3; while false, each setState call starts the spin before
     * handling the new state.
     */
    private boolean moving;
    private static final long ANIMATION_DURATION = 520;
    private ObjectAnimator loadingAnimator;

    private SkinResourceUtil skinResourceUtil;
    private Map<Object, String> skinTags = new HashMap<>();
    private XRecyclerView.HeaderMoveListener headerMoveListener;

    public HomeRefreshHeader(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public HomeRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        skinResourceUtil = new SkinResourceUtil(context);
        // Inflated without a parent and added with height 0, so the header starts fully collapsed;
        // that child's layout height is the visible height used everywhere below.
        headerLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.listview_header, null);
        MarginLayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        this.setLayoutParams(layoutParams);
        this.setPadding(0, 0, 0, 0);
        // Bottom gravity keeps the inner layout pinned to the bottom edge as its height grows.
        this.setGravity(Gravity.BOTTOM);

        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        pImage = (ImageView) findViewById(R.id.ivP);
        iImage = (ImageView) findViewById(R.id.ivI);
        nImage = (ImageView) findViewById(R.id.ivN);
        kImage = (ImageView) findViewById(R.id.ivK);
        loveImage = (ImageView) findViewById(R.id.ivLove);
        contentLayout = (RelativeLayout) findViewById(R.id.listview_header_content);
        statusTextView = (TextView) findViewById(R.id.refresh_status_textview);
        home_top_weather = (JCropImageView) findViewById(R.id.home_top_weather);
        topBannerImage = (ImageView) findViewById(R.id.ivTopBanner);

        lastRefreshTimeView = (TextView) findViewById(R.id.last_refresh_time);

        measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        mMeasuredHeight = DensityUtils.dp2px(context, 60);
        alphaStep = mMeasuredHeight / 5.0f;
        maskImage = (ImageView) findViewById(R.id.head_mask);

        // Background area is the screen width less 130dp; for example, a 1080px screen at 3x
        // density gives 1080 - 390 = 690px.
        int height = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 130);
        XxtBitmapUtil.setViewHeight(contentLayout, height);
        XxtBitmapUtil.setViewHeight(home_top_weather, height);

        //init animator
        loadingAnimator = ObjectAnimator.ofFloat(loveImage, "rotationY", 0.0f, 360).setDuration(ANIMATION_DURATION * 2);
        // With the animator built above: one full rotationY turn of loveImage every 1040ms,
        // repeated from 0 until end() is called.
        loadingAnimator.setRepeatCount(Animation.INFINITE);
        loadingAnimator.setRepeatMode(Animation.RESTART);
    }

    /**
     * Modes 1 to 3 switch the five images to their white variants and the status text to white.
     * Mode 1 also hides the weather image, mode 3 also shows the top banner, and mode 4 only hides
     * the rlPink view. Any other value changes nothing but the stored mode.
     */
    public void setRefreshHeaderMode(int mode) {
        this.mode = mode;
        if (mode == 1) {
            home_top_weather.setVisibility(View.GONE);
            pImage.setImageResource(R.mipmap.refresh_white_p);
            iImage.setImageResource(R.mipmap.refresh_white_i);
            nImage.setImageResource(R.mipmap.refresh_white_n);
            kImage.setImageResource(R.mipmap.refresh_white_k);
            loveImage.setImageResource(R.mipmap.refresh_white_love);
            statusTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else if (mode == 2) {
            pImage.setImageResource(R.mipmap.refresh_white_p);
            iImage.setImageResource(R.mipmap.refresh_white_i);
            nImage.setImageResource(R.mipmap.refresh_white_n);
            kImage.setImageResource(R.mipmap.refresh_white_k);
            loveImage.setImageResource(R.mipmap.refresh_white_love);
            statusTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else if (mode == 3) {
            topBannerImage.setVisibility(View.VISIBLE);
            // At night the banner gets a plain colour; otherwise its skin tag is registered and
            // the skin is applied.
            if (skinResourceUtil.isNight()) {
                topBannerImage.setBackgroundColor(ColorUtil.parseColor("#00081F"));
            } else {
                skinTags.put(topBannerImage, "s3_top_banner3");
                skinResourceUtil.changeSkin(skinTags);
            }
            pImage.setImageResource(R.mipmap.refresh_white_p);
            iImage.setImageResource(R.mipmap.refresh_white_i);
            nImage.setImageResource(R.mipmap.refresh_white_n);
            kImage.setImageResource(R.mipmap.refresh_white_k);
            loveImage.setImageResource(R.mipmap.refresh_white_love);
            statusTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else if (mode == 4) {
            findViewById(R.id.rlPink).setVisibility(View.GONE);
        }
    }

    public void setRefreshHeaderHeight(int top) {
        // Height is the screen width minus top, applied alike to the content, weather and mask
        // views; top 390 on a 1080px screen gives 690.
        int height = ScreenUtils.getScreenWidth(context) - top;
        XxtBitmapUtil.setViewHeight(contentLayout, height);
        XxtBitmapUtil.setViewHeight(home_top_weather, height);
        XxtBitmapUtil.setViewHeight(maskImage, height);
    }

    public void setRefreshHeaderBg(int resId, String url) {
        home_top_weather.setVisibility(View.VISIBLE);
        maskImage.setVisibility(View.VISIBLE);
        statusTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
        statusTextView.setShadowLayer(2f, 2f, 2f, ColorUtil.parseColor("#56000000"));
        // Hands both the url and the resource id to the Glide loader for the weather image.
        GlideImageLoader.create(home_top_weather).loadImage(url, resId);
    }

    /**
     * Each image's alpha ramps from 0 to 1 over its own band of alphaStep, starting one band after
     * the previous image. With alphaStep 36 and previousHeight 90: pImage 1, iImage 54/36 capped
     * to 1, nImage 18/36 = 0.5, kImage and loveImage 0.
     */
    private void updateAlphas() {
        //这是一个动画效果的实现
        pImage.setAlpha(computeAlpha(previousHeight));
        if (previousHeight >= alphaStep) {
            iImage.setAlpha(computeAlpha(previousHeight - alphaStep));
        } else {
            iImage.setAlpha(0.0f);
        }
        if (previousHeight >= alphaStep * 2) {
            nImage.setAlpha(computeAlpha(previousHeight - alphaStep * 2));
        } else {
            nImage.setAlpha(0.0f);
        }
        if (previousHeight >= alphaStep * 3) {
            kImage.setAlpha(computeAlpha(previousHeight - alphaStep * 3));
        } else {
            kImage.setAlpha(0.0f);
        }
        if (previousHeight >= alphaStep * 4) {
            loveImage.setAlpha(computeAlpha(previousHeight - alphaStep * 4));
        } else {
            loveImage.setAlpha(0.0f);
        }

    }

    /**
     * Ratio of distance to alphaStep, capped at 1; updateAlphas only passes distances of 0 or
     * more.
     */
    private float computeAlpha(float distance) {
        float result;
        if (distance / alphaStep > 1) {
            result = 1;
        } else {
            result = distance / alphaStep;
        }

        return result;
    }

    public void setState(int state) {
        // Outside a drag each call starts the spin before the switch, and state 0 then ends it
        // again.
        if (!moving) {
            loadingAnimator.start();
        }
        switch (state) {
            case 0:
                updateAlphas();
                loadingAnimator.end();
                if (mode != 0) {
                    if (mode == 1) {
                    }
                }
                break;
            // Over the threshold: only the fades update, and the spin is left as it is.
            case 1:
                updateAlphas();
                if (mode != 0) {
                    if (mode == 1) {
                    }
                }
                break;
            case 2:
                loadingAnimator.start();
                if (mode != 0) {
                    if (mode == 1) {
                    }
                }
                break;
            // Ends the drag, so the next setState call starts the spin again.
            case 3:
                moving = false;
                break;
            default:
                break;
        }
        this.state = state;
    }

    public int getState() {
        return state;
    }

    @Override
    public void refreshComplete() {
        // The elapsed time since now is under a second unless the call stalls, so ct is 0 and the
        // label shows the zero-second text.
        lastRefreshTimeView.setText(friendlyTime(new Date()));
        setState(3);
        // Waits 500ms so the finish time is visible, then collapses the header, stops the spin
        // that setState(3) started and resets state directly.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                HomeRefreshHeader.this.animateVisibleHeight(0);
                loadingAnimator.end();
                HomeRefreshHeader.this.state = 0;
            }
        }, 500);
    }

    public void setHeaderMoveListener(XRecyclerView.HeaderMoveListener listener){
        this.headerMoveListener = listener;
    }
    /**
     * Negative heights are clamped to 0, and the listener is told the clamped value on each call,
     * including each animation frame.
     */
    public void setVisiableHeight(int height) {
        if (height < 0){
            height = 0;
        }

        LayoutParams params = (LinearLayout.LayoutParams)headerLayout.getLayoutParams();
        params.height = height;
        headerLayout.setLayoutParams(params);
        if(headerMoveListener != null){
            headerMoveListener.onMove(height);
        }
    }

    public int getVisiableHeight() {
        return ((LayoutParams)headerLayout.getLayoutParams()).height;
    }
    @Override
    public void onMove(float delta) {
        // Ignores upward drags while the header is collapsed, so the list scrolls normally;
        // otherwise delta is added to the height. Example with threshold 180: height 150 and delta
        // 40 give 190, so the state becomes 1.
        if (getVisiableHeight() > 0 || delta > 0) {
            previousHeight = getVisiableHeight();
            moving = true;
            setVisiableHeight((int) delta + getVisiableHeight());
            // In states 2 and 3 a drag only resizes the header and leaves the state alone.
            if (state <= 1){
                if (getVisiableHeight() > mMeasuredHeight) {
                    setState(1);
                } else {
                    setState(0);
                }
            }
        }
    }

    @Override
    public boolean releaseAction() {
        boolean isOnRefresh = false;
        int height = getVisiableHeight();
        if (getVisiableHeight() > mMeasuredHeight && state < 2) {
            setState(2);
            isOnRefresh = true;
        }
        // refreshing and header isn't shown fully. do nothing.
        if (state == 2 && height <= mMeasuredHeight) {
        }
        int destHeight = 0; // default: scroll back to dismiss header.
        // is refreshing, just scroll back to show all the header.
        if (state == 2) {
            destHeight = mMeasuredHeight;
        }

        animateVisibleHeight(destHeight);
        return isOnRefresh;
    }

    /**
     * Collapses the header with an animation, but the state drops to 0 at once, before the
     * collapse finishes.
     */
    public void reset() {
        animateVisibleHeight(0);
        setState(0);
    }

    /**
     * Animates from the current height to the target over 500ms, writing each frame through
     * setVisiableHeight so the clamp and the listener apply.
     */
    private void animateVisibleHeight(int desiredHeight) {
        ValueAnimator animator = ValueAnimator.ofInt(getVisiableHeight(), desiredHeight);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisiableHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * Counts whole seconds elapsed and buckets them with truncating division: seconds under a
     * minute, minutes under an hour, hours under a day, days under 30 days, 30-day months under
     * 360 days, then 360-day years. Example: 7200s gives 2 in the hour bucket.
     */
    public static String friendlyTime(Date time) {
        //获取time距离当前的秒数
        int ct = (int) ((System.currentTimeMillis() - time.getTime()) / 1000);
        // Zero seconds gets fixed text; a future time gives a negative count, skips every bucket
        // and reaches the final return.
        if (ct == 0) {
            return "刚刚";
        }
        if (ct > 0 && ct < 60) {
            return ct + "秒前";
        }
        if (ct >= 60 && ct < 3600) {
            return Math.max(ct / 60, 1) + "分钟前";
        }
        if (ct >= 3600 && ct < 86400)
            return ct / 3600 + "小时前";
        if (ct >= 86400 && ct < 2592000) { //86400 * 30
            int day = ct / 86400;
            return day + "天前";
        }
        // 31104000 is twelve 30-day months, or 360 days.
        if (ct >= 2592000 && ct < 31104000) { //86400 * 30
            return ct / 2592000 + "月前";
        }
        return ct / 31104000 + "年前";
    }

}
