package calnofen.xiaoxiaotu.com.advance.view.common;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;

/**
 * 加载中的转圈对话框，下面可以带一行提示文字
 */
public class PinkProgressDialog extends Dialog {

    private TextView messageView;

    public PinkProgressDialog(Context context) {
        super(context, R.style.sns_custom_dialog);
        setContentView(R.layout.pink_progress_dialog);
        messageView = (TextView) findViewById(R.id.pink_progress_message);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 显示提示文字；true 时没有设置过文字就用默认的“加载中...”
     */
    public void setShowTextTip(boolean showTextTip) {
        if (showTextTip) {
            if (TextUtils.isEmpty(messageView.getText())) {
                messageView.setText("加载中...");
            }
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
        }
    }

    /**
     * 转圈动画下面的提示文字是否显示
     */
    public void setShowAnimationViewMessageTip(boolean show) {
        setShowTextTip(show);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
