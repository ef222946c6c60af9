/*
 * Full-screen dialog that plays a gift animation. It shows falling flakes from a GiftFlakeView and
 * a pulse on the gift image; when showReceived is set, it also sends ten received-gift icons
 * flying up along random curves. onCreate builds the views and a Handler bound to this dialog.
 * show schedules every step as delayed handler messages, whose what value selects the step in
 * handleMessage. Tapping the backdrop or pressing back dismisses the dialog, which also pauses the
 * flake view.
 */
package calnofen.xiaoxiaotu.com.advance.view.chat;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.TypeEvaluator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.gift.bean.GiftNode;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.view.flake.GiftFlakeView;

public class ShowGiftAnimationDialog extends Dialog implements Handler.Callback, View.OnClickListener {
    private Context context;

    private RelativeLayout dialogLayout;
    private ImageView giftView;
    private Handler handler;
    private GiftNode gift;
    private GiftFlakeView flakeView;

    private int screenWidth;
    private int screenHeight;
    /**
     * Natural width of one received-gift icon, also used as its height when centring the start
     * point and placing the end point above the top edge.
     */
    private int giftWidth;

    /**
     * Set only through the three-argument constructor; selects the flying received icons instead
     * of loading the single gift image.
     */
    private boolean showReceived = false;
    private RelativeLayout receivedLayout;
    private List<ImageView> receiveViews = new ArrayList<>();
    /**
     * Advanced by each message 2, so the n-th such message animates the n-th icon in receiveViews.
     */
    private int receiveIndex;
    private View rootView;

    public ShowGiftAnimationDialog(Context mContext, GiftNode gift) {
        // 调用父类构造,并定义默认主题
        super(mContext, R.style.custom_edit_tag_dialog);
        this.context = mContext;
        this.gift = gift;
    }

    public ShowGiftAnimationDialog(Context mContext, GiftNode gift, boolean showReceived) {
        super(mContext, R.style.custom_edit_tag_dialog);
        this.context = mContext;
        this.gift = gift;
        this.showReceived = showReceived;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.show_gift_animation_dialog);
        handler = new Handler(this);
        initViews();
    }

    private void initViews() {
        screenWidth = ScreenUtils.getScreenWidth(context);
        screenHeight = ScreenUtils.getScreenHeight(context);

        // The root is found through the window's decor view so a tap on it dismisses the dialog.
        rootView = this.getWindow().getDecorView().findViewById(R.id.rlDialog);
        rootView.setOnClickListener(this);
        dialogLayout = (RelativeLayout) findViewById(R.id.rlDialog);
        giftView = (ImageView) findViewById(R.id.ivGift);
        LinearLayout layout = (LinearLayout) findViewById(R.id.container);
        // The flake view is created in code and appended to the container layout.
        flakeView = new GiftFlakeView(context);
        layout.addView(flakeView);

        receivedLayout = (RelativeLayout) findViewById(R.id.rlReceived);
        receiveViews.add((ImageView) findViewById(R.id.ivReceiveGift1));
        receiveViews.add((ImageView) findViewById(R.id.ivReceiveGift2));
        receiveViews.add((ImageView) findViewById(R.id.ivReceiveGift3));
        receiveViews.add((ImageView) findViewById(R.id.ivReceiveGift4));
        receiveViews.add((ImageView) findViewById(R.id.ivReceiveGift5));
        receiveViews.add((ImageView) findViewById(R.id.ivReceiveGift6));
        receiveViews.add((ImageView) findViewById(R.id.ivReceiveGift7));
        receiveViews.add((ImageView) findViewById(R.id.ivReceiveGift8));
        receiveViews.add((ImageView) findViewById(R.id.ivReceiveGift9));
        receiveViews.add((ImageView) findViewById(R.id.ivReceiveGift10));

        // Measuring with unspecified specs yields the icon's natural size before any layout pass,
        // since measured sizes are still zero during onCreate.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        ImageView heightView = receiveViews.get(0);
        heightView.measure(h, w);
        giftWidth = heightView.getMeasuredWidth();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlDialog:
                this.dismiss();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        flakeView.pause();
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first call, so handler and views exist before the
        // messages below are posted.
        super.show();
        if (showReceived) {
            receivedLayout.setVisibility(View.VISIBLE);
            // One message 2 per icon at 400 ms steps: with ten icons they fire at 400, 800 and so
            // on up to 4000 ms.
            for (int i = 0; i < receiveViews.size(); i++) {
                handler.sendEmptyMessageDelayed(2, (i+1) * 400);
            }
        } else {
            GlideImageLoader.create(giftView).loadImageNoPlaceholder(gift.getPreview());
        }
        // Timeline: 20 flakes at 10 ms, the pulse at 200 ms, then message 3 at 100, 200 and so on
        // up to 2900 ms, which gives 29 batches of 12 delayed flakes.
        handler.sendEmptyMessageDelayed(0, 10);
        handler.sendEmptyMessageDelayed(1, 200);
        for (int i = 1; i < 30; i++) {
            handler.sendEmptyMessageDelayed(3, i * 100);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                flakeView.addFlakes(20);
                break;
            case 1:
                ViewHelper.setPivotX(giftView, DensityUtils.dp2px(context, 60));
                ViewHelper.setPivotY(giftView, DensityUtils.dp2px(context, 60));
                // Both axes grow to 1.4 times and back over 500 ms about the pivot set above, so
                // the image pulses once.
                ObjectAnimator.ofFloat(giftView, "scaleX", 1.0f, 1.4f, 1.0f).setDuration(500).start();
                ObjectAnimator.ofFloat(giftView, "scaleY", 1.0f, 1.4f, 1.0f).setDuration(500).start();
                break;
            case 2:
                createReceiveGiftBezierAnimation(receiveViews.get(receiveIndex));
                receiveIndex++;
                break;
            case 3:
                flakeView.addFlakesDelayed(12);
                break;
        }
        // Returning false lets the Handler's own handleMessage run too, which does nothing for a
        // plain Handler.
        return false;
    }


    public void createReceiveGiftBezierAnimation(final ImageView view) {

        // The start centres the icon on the screen: for a 1080 by 1920 screen and a 100-pixel icon
        // it is (490, 910).
        final PointF startPointF = new PointF(screenWidth / 2 - giftWidth / 2, screenHeight / 2 - giftWidth / 2);
        // A random sideways offset below a fifth of the screen width, flipped to the left half the
        // time. With px at -150, the controls become (190, 430) and (340, 190), and the end is
        // (490, -50), just above the top edge.
        int px = new Random().nextInt(screenWidth / 5);
        final boolean isLeft = new Random().nextInt(2) == 0;
        if (isLeft) {
            px = -1 * px;
        }
        final PointF controlPointF1 = new PointF(startPointF.x + px * 2, startPointF.y - screenHeight / 4);
        final PointF controlPointF2 = new PointF(startPointF.x + px, startPointF.y - screenHeight / 4 - screenHeight / 8);
        final PointF endPointF = new PointF(startPointF.x, -giftWidth / 2);
        final ValueAnimator animator = ValueAnimator.ofObject(new TypeEvaluator() {
            @Override
            public Object evaluate(float t, Object startValue, Object endValue) {
                PointF point = bezierPoint(t, (PointF) startValue, (PointF) endValue);
                return point;
            }

            // Cubic Bezier with weights (1-t)^3, 3t(1-t)^2, 3t^2(1-t) and t^3; the two control
            // points come from the enclosing method, and only start and end are passed in. At t =
            // 0.5 the example path above gives (321.25, 340).
            public PointF bezierPoint(float t, PointF p0, PointF p3) {
                PointF p = new PointF();
                p.x = p0.x * (1.0f - t) * (1.0f - t) * (1.0f - t) + controlPointF1.x * 3.0f * t * (1.0f - t) * (1.0f - t) + controlPointF2.x * 3.0f * t * t * (1.0f - t) + p3.x * t * t * t;
                p.y = p0.y * (1.0f - t) * (1.0f - t) * (1.0f - t) + controlPointF1.y * 3.0f * t * (1.0f - t) * (1.0f - t) + controlPointF2.y * 3.0f * t * t * (1.0f - t) + p3.y * t * t * t;
                return p;
            }
        }, startPointF, endPointF);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @TargetApi(12)
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF p = (PointF) animation.getAnimatedValue();
                view.setX(p.x);
                view.setY(p.y);
            }
        });
        animator.setTarget(view);
        animator.setDuration(2000);
        animator.start();
        // The fade outlasts the 2000 ms flight by 500 ms; when it ends, the listener below sets
        // the icon to GONE.
        final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f).setDuration(2500);
        alphaAnimator.start();
        alphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }
}
