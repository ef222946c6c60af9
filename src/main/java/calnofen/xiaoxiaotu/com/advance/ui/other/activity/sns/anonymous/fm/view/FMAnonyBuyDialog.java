/*
 * Shows a pink-styled popup for a paid radio item in one of two forms: a buy confirmation with the
 * price, or a notice that the balance is too low with a recharge button. Callers first pass the
 * amount, form and callback through setNetData, then show the dialog. onCreate builds the views
 * from that state and applies the day or night background. Tapping the buy or recharge row reports
 * true to the callback and closes the dialog, while the close icon only closes it.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

public class FMAnonyBuyDialog extends ProgressDialog implements View.OnClickListener {
    private ImageView closeButton;
    private ImageView iconView;
    private TextView signInStatusView;
    private TextView signInMorningTimeView;
    private TextView buyMoneyView;
    private Context context;
    private String moneyValue;
    private RelativeLayout backgroundLayout;
    /**
     * Defaults to the low-balance form, so a dialog shown without setNetData displays the recharge
     * layout.
     */
    private FMDialogType dialogType = FMDialogType.FM_TYPE_NO_BUY;
    private LinearLayout buyLayout;
    private LinearLayout rechargeLayout;
    private NetCallbacks.ResultCallback<Boolean> resultCallback;

    public FMAnonyBuyDialog(Context context) {
        super(context, R.style.progress_dialog_pink);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anony_fm_buy_dialog);
        setCancelable(true);
        initViews();
        updateTheme();
    }

    private void updateTheme() {
        if (PinkNightThemeTool.isNight(context)) {
            backgroundLayout.setBackgroundResource(R.drawable.fm_radio_dialog_cicle_night_bg);
        } else {
            backgroundLayout.setBackgroundResource(R.drawable.fm_radio_dialog_cicle_bg);
        }
    }

    public enum FMDialogType {
        FM_TYPE_GO_BUY, FM_TYPE_NO_BUY
    }

    /**
     * @param moneyValue    分钻数量
     * @param dialogType    弹出来的弹窗是购买成功的还是分钻不足的
     * @param resultCallback 点击购买或充值时回调
     */
    public void setNetData(String moneyValue, FMDialogType dialogType, NetCallbacks.ResultCallback<Boolean> resultCallback) {
        // Only stores values. The views read them in initViews during onCreate, which runs on
        // first show, so calling this after the dialog has been shown leaves the displayed text
        // and layout unchanged.
        this.moneyValue = moneyValue;
        this.resultCallback = resultCallback;
        this.dialogType = dialogType;
    }

    private void initViews() {
        backgroundLayout = findViewById(R.id.rlFmBuyBg);
        closeButton = findViewById(R.id.ivCloseDialog);
        iconView = findViewById(R.id.ivIcon);
        signInStatusView = findViewById(R.id.tvSignInStatus);
        signInMorningTimeView = findViewById(R.id.tvSignInMorningTime);
        buyMoneyView = findViewById(R.id.fmBuyMouey);
        closeButton.setOnClickListener(this);
        buyLayout = findViewById(R.id.llBuyRadio);
        buyLayout.setOnClickListener(this);
        // Both rows start hidden, and at most one is made visible below, picked by dialogType.
        buyLayout.setVisibility(View.GONE);
        rechargeLayout = findViewById(R.id.llRechargeRadio);
        rechargeLayout.setOnClickListener(this);
        rechargeLayout.setVisibility(View.GONE);
        // moneyValue is written to its view only in the buy form.
        if (dialogType == FMDialogType.FM_TYPE_GO_BUY) {
            buyMoneyView.setText(moneyValue);
            iconView.setBackgroundResource(R.drawable.anony_fm_buy_icon);
            buyLayout.setVisibility(View.VISIBLE);
            signInStatusView.setText(context.getResources().getString(R.string.anony_fm_listener_success));
            signInMorningTimeView.setText(context.getResources().getString(R.string.anony_fm_buy_success));
        } else if (dialogType == FMDialogType.FM_TYPE_NO_BUY) {
            rechargeLayout.setVisibility(View.VISIBLE);
            iconView.setBackgroundResource(R.drawable.fm_fenzuan_nobuy);
            signInStatusView.setText(context.getResources().getString(R.string.anony_fm_fenzuan_deficiency));
            signInMorningTimeView.setText(context.getResources().getString(R.string.anony_fm_no_buy_deficiency));
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
    }

    @Override
    public void setMessage(CharSequence message) {
        // A null message is ignored rather than passed to ProgressDialog.
        if (null != message) {
            super.setMessage(message);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closing by the icon never calls the callback.
            case R.id.ivCloseDialog:
                dismiss();
                break;
            case R.id.llBuyRadio:
            // Buy and recharge share one path: each reports true, so the callback cannot tell
            // which row was tapped and has to rely on the dialogType it passed in. A null callback
            // just closes the dialog.
            case R.id.llRechargeRadio:
                if (resultCallback != null) {
                    resultCallback.report(true);
                }
                dismiss();
                break;
        }
    }
}
