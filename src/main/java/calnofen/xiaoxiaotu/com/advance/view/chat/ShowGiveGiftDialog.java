/*
 * Confirmation dialog for one gift, showing its description, preview image and jewel cost, with
 * the outcome reported through GiveGiftCallBack. The content plays an entry animation from
 * AnimationLoader each time the dialog starts. Choosing the gift calls chooseGift with the same
 * node, while tapping the backdrop or pressing back calls cancel; each path then dismisses. The
 * callback is used without a null check, so one must be supplied.
 */
package calnofen.xiaoxiaotu.com.advance.view.chat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.manager.AnimationLoader;
import calnofen.xiaoxiaotu.com.advance.ui.gift.bean.GiftNode;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;

public class ShowGiveGiftDialog extends Dialog implements View.OnClickListener {
    private Context context;

    private GiftNode gift;
    private GiveGiftCallBack callBack;

    private View rootView;

    public ShowGiveGiftDialog(Context mContext, GiftNode gift, GiveGiftCallBack callBack) {
        // 调用父类构造,并定义默认主题
        super(mContext, R.style.custom_edit_tag_dialog);
        this.context = mContext;
        this.gift = gift;
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.show_give_gift_dialog);
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every show after onCreate, so rootView is already set when the animation
        // starts.
        AnimationLoader.startWithAnimation(rootView, context);
    }

    private void initViews() {
        rootView = this.getWindow().getDecorView().findViewById(R.id.rlDialog);
        rootView.setOnClickListener(this);

        ((TextView) findViewById(R.id.tvDesc)).setText(gift.getGift_desc());
        GlideImageLoader.create((ImageView) findViewById(R.id.ivCover)).loadImage(gift.getPreview());
        ((TextView) findViewById(R.id.tvJewel)).setText(gift.getJewel());

        findViewById(R.id.tvChoose).setOnClickListener(this);
        // Registering a listener makes llDialog clickable, so taps on it are consumed there
        // instead of reaching the rlDialog cancel branch; onClick has no case for it.
        findViewById(R.id.llDialog).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlDialog:
                // cancel is reported before dismissing, here for backdrop taps and below for the
                // back key.
                callBack.cancel();
                this.dismiss();
                break;
            case R.id.tvChoose:
                callBack.chooseGift(gift);
                this.dismiss();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            callBack.cancel();
            this.dismiss();
            return true;
        }
        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    public interface GiveGiftCallBack {
        /**
         * Receives the same GiftNode the dialog was built with.
         */
        void chooseGift(GiftNode gift);

        void cancel();
    }
}
