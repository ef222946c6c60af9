/*
 * Shows an image dialog with two buttons that share one click handler. The handler dismisses the
 * dialog, then reports download as positive and the other button as negative to the optional
 * listener. showDialog builds and shows the dialog in one step.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;

/**
 * 推荐下载钱包的弹窗：一张图，下载按钮走 onPositiveListener，关闭按钮走 onNegativeListener
 */
public class PinkWalletDialog extends Dialog implements View.OnClickListener {

    private DialogListener.DialogInterfaceListener listener;

    public PinkWalletDialog(Context context, int imageRes, DialogListener.DialogInterfaceListener listener) {
        super(context, R.style.sns_custom_dialog);
        this.listener = listener;
        setContentView(R.layout.pink_wallet_dialog);
        ((ImageView) findViewById(R.id.pink_wallet_dialog_image)).setImageResource(imageRes);
        findViewById(R.id.pink_wallet_dialog_download).setOnClickListener(this);
        findViewById(R.id.pink_wallet_dialog_close).setOnClickListener(this);
    }

    public static PinkWalletDialog showDialog(Context context, int imageRes,
                                              DialogListener.DialogInterfaceListener listener) {
        PinkWalletDialog dialog = new PinkWalletDialog(context, imageRes, listener);
        dialog.show();
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first closes the dialog even when no listener was given.
        dismiss();
        if (listener == null) {
            return;
        }
        // Only download and close are registered, so the else branch is the close button.
        if (v.getId() == R.id.pink_wallet_dialog_download) {
            listener.onPositiveListener();
        } else {
            listener.onNegativeListener();
        }
    }
}
