/*
 * Shows a pink-styled, cancelable dialog reporting the result of a sign-in. The constructor stores
 * the success flag and the context. onCreate then inflates the layout, binds the views, and
 * chooses the text, the icon and which time label is visible, all once, from that flag and from
 * the mode EarlySignInTool currently reports. The close icon is the only view wired to this
 * listener, and clicking it dismisses the dialog.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.home.helper.EarlySignInTool;

/**
 * 签到成功、签到失败
 *
 */
public class PinkSignInDialog extends ProgressDialog implements View.OnClickListener{

    /**
     * Like the other view fields, this is assigned only in bindViews during onCreate, so it is
     * null until the dialog is first created.
     */
    private TextView statusText;
    /**
     * Fixed at construction; the dialog content is derived from it once in onCreate and is not
     * refreshed afterwards.
     */
    private boolean signedInSuccess;
    private ImageView closeButton;
    private ImageView iconView;
    private Context context;
    private TextView morningTimeText;
    private TextView nightTimeText;

    public PinkSignInDialog(Context context, boolean signedInSuccess) {
        super(context, R.style.progress_dialog_pink);
        this.signedInSuccess=signedInSuccess;
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_dialog_pink);
        setCancelable(true);
        // The views must be bound before updateSignInStatus, which dereferences every one of them.
        bindViews();
        updateSignInStatus();
        placeholder();
    }

    private void placeholder() {
    }

    private void bindViews() {
        closeButton=(ImageView)findViewById(R.id.ivCloseDialog);
        iconView=(ImageView)findViewById(R.id.ivIcon);
        statusText=(TextView)findViewById(R.id.tvSignInStatus);
        morningTimeText=(TextView)findViewById(R.id.tvSignInMorningTime);
        nightTimeText=(TextView)findViewById(R.id.tvSignInNightTime);
        closeButton.setOnClickListener(this);
    }

    private void updateSignInStatus() {
        // Any non-zero mode takes the night branch. Each success branch shows the other session's
        // time label and hides its own.
        if(signedInSuccess){
            // mode 0: morning sign-in
            if(EarlySignInTool.getNowMode()== 0){
                statusText.setText(context.getResources().getString(R.string.success_morning_signin));
                morningTimeText.setVisibility(View.GONE);
                nightTimeText.setVisibility(View.VISIBLE);
                iconView.setBackgroundResource(R.drawable.early_signin_success);
            } else {
                statusText.setText(context.getResources().getString(R.string.success_night_signin));
                morningTimeText.setVisibility(View.VISIBLE);
                nightTimeText.setVisibility(View.GONE);
                iconView.setBackgroundResource(R.drawable.early_signin_night_success);
            }
        } else {
            // On failure the time labels keep the visibility the layout gives them, and the same
            // failure text is used whatever the mode is.
            iconView.setBackgroundResource(R.drawable.early_signin_error);
            statusText.setText(context.getResources().getString(R.string.error_morning_signin));
        }
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    @Override
    public void setMessage(CharSequence message) {
        // A null message is ignored, which leaves any previously set message in place.
        if (message != null) {
            super.setMessage(message);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only the close icon registers this listener, so clicks with any other id do nothing.
            case R.id.ivCloseDialog:
                dismiss();
                break;
        }
    }
}
