/*
 * A sticker panel with four layer-order buttons (top, up, down, bottom) and a done button, which
 * slides in and out sideways. The panel starts hidden. show slides layerRl in from a screen width
 * to the right back to 0 over 300 ms. dismiss moves it back out with the prebuilt dismissAnimator
 * and sets the view to GONE when that animation ends. The dismissing flag lets show interrupt an
 * outgoing slide. Button taps are logged and forwarded to the StickerLayerListener.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.StickerLayerListener;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;

/**
 * 图文贴图层view
 */
public class StickerLayerView extends LinearLayout implements View.OnClickListener {

    private Context context;
    /**
     * Called on every button tap without a null check, so it must be set before the panel can be
     * tapped.
     */
    private StickerLayerListener listener;

    private LinearLayout topLl;
    private LinearLayout bottomLl;
    private LinearLayout upLl;
    private LinearLayout downLl;
    /**
     * The container that both slide animations move along the x axis.
     */
    private RelativeLayout layerRl;

    private ImageView topIv;
    private ImageView upIv;
    private ImageView downIv;
    private ImageView bottomIv;

    /**
     * Built once in initViews and reused by every dismiss; it animates translationX from 0 to the
     * screen width.
     */
    private ObjectAnimator dismissAnimator;

    /**
     * Duration in milliseconds, used for both the show and the dismiss slide.
     */
    private static final int animationDuration = 300;
    /**
     * True from the start of a dismiss until its animation ends or show interrupts it.
     */
    private boolean dismissing;

    public StickerLayerView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public StickerLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public StickerLayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * init
     */
    private void init() {
        // initViews must run first, because applyTheme sets images on the icons that initViews
        // finds.
        initViews();
        applyTheme();
    }

    /**
     * 主题
     */
    private void applyTheme() {
        boolean night = PinkNightThemeTool.isNight(context);
        if (night) {
            topIv.setImageResource(R.drawable.planner_sticker_top_night_selector);
            upIv.setImageResource(R.drawable.planner_sticker_up_night_selector);
            downIv.setImageResource(R.drawable.planner_sticker_down_night_selector);
            bottomIv.setImageResource(R.drawable.planner_sticker_bottom_night_selector);
        } else {
            topIv.setImageResource(R.drawable.planner_sticker_top_selector);
            upIv.setImageResource(R.drawable.planner_sticker_up_selector);
            downIv.setImageResource(R.drawable.planner_sticker_down_selector);
            bottomIv.setImageResource(R.drawable.planner_sticker_bottom_selector);
        }
    }

    /**
     * set listener
     *
     * @param listener listener
     */
    public void setListener(StickerLayerListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化views
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout's children to this view.
        inflater.inflate(R.layout.custom_sticker_layer_view, this);

        topLl = (LinearLayout) findViewById(R.id.llStickerTop);
        bottomLl = (LinearLayout) findViewById(R.id.llStickerBottom);
        upLl = (LinearLayout) findViewById(R.id.llStickerUp);
        downLl = (LinearLayout) findViewById(R.id.llStickerDown);
        topLl.setOnClickListener(this);
        bottomLl.setOnClickListener(this);
        upLl.setOnClickListener(this);
        downLl.setOnClickListener(this);

        topIv = (ImageView) findViewById(R.id.ivStickerTop);
        upIv = (ImageView) findViewById(R.id.ivStickerUp);
        downIv = (ImageView) findViewById(R.id.ivStickerDown);
        bottomIv = (ImageView) findViewById(R.id.ivStickerBottom);

        findViewById(R.id.rlDone).setOnClickListener(this);

        layerRl = (RelativeLayout) findViewById(R.id.rlStickerLayerView);

        // The panel stays hidden until show is called.
        setVisibility(View.GONE);

        // The screen width is read only once, here, so the off-screen end point is fixed at
        // construction.
        dismissAnimator = ObjectAnimator.ofFloat(layerRl, "translationX", 0, ScreenUtils.getScreenWidth(context)).setDuration(animationDuration);
    }

    /**
     * show view
     */
    public void show() {
        // Runs only when the panel is hidden or still sliding out; if it is already shown, nothing
        // happens. For example, if show is called partway through a dismiss, the flag is cleared,
        // the dismiss is cancelled, and a new slide starts from a full screen width back to 0.
        if (getVisibility() != View.VISIBLE || dismissing) {
            if (dismissing) {
                dismissing = false;
                // Cancelling an Animator also delivers onAnimationEnd to its listeners, which sets
                // the view to GONE, so the setVisibility(VISIBLE) call below must come after this.
                dismissAnimator.cancel();
            }
            setVisibility(View.VISIBLE);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(layerRl, "translationX", ScreenUtils.getScreenWidth(context), 0);
            objectAnimator.setDuration(animationDuration).start();
        }
    }

    /**
     * dismiss view
     */
    public void dismiss() {
        // Any view that is not GONE starts the outward slide, which begins at translationX 0
        // whatever the current offset is.
        if (getVisibility() != View.GONE) {
            dismissing = true;
            dismissAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clears the flag and hides the whole view once layerRl has slid off screen.
                    dismissing = false;
                    setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            dismissAnimator.start();
        }
    }

    @Override
    public void onClick(View v) {
        // Each tap logs an event and calls the matching listener method; done only notifies the
        // listener and does not dismiss the panel itself.
        switch (v.getId()) {
            case R.id.rlDone:
                PinkClickEvent.onEvent(context, "sticker_layer_switch");
                listener.closeStickerLayer();
                break;
            case R.id.llStickerTop:
                PinkClickEvent.onEvent(context, "sticker_layer_top");
                listener.stickerTop();
                break;
            case R.id.llStickerUp:
                PinkClickEvent.onEvent(context, "sticker_layer_up");
                listener.stickerUp();
                break;
            case R.id.llStickerDown:
                PinkClickEvent.onEvent(context, "sticker_layer_down");
                listener.stickerDown();
                break;
            case R.id.llStickerBottom:
                PinkClickEvent.onEvent(context, "sticker_layer_bottom");
                listener.stickerBottom();
                break;
            default:
                break;
        }

    }

}
