/*
 * A ProgressDialog that ignores outside taps and can switch a fixed loading message on or off;
 * setShowAnimationViewMessageTip only forwards to setShowTextTip.
 */
package calnofen.xiaoxiaotu.com.advance.view.common;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中的转圈对话框，下面可以带一行提示文字
 */
public class PinkProgressDialog extends ProgressDialog {

    public PinkProgressDialog(Context context) {
        super(context);
        // Outside taps do not close it; the back key still can, since cancelable is left at the
        // ProgressDialog default.
        setCanceledOnTouchOutside(false);
    }

    /**
     * 是否显示默认的提示文字“加载中...”
     */
    public void setShowTextTip(boolean showTextTip) {
        setMessage(showTextTip ? "加载中..." : null);
    }

    /**
     * 转圈动画下面的提示文字是否显示
     */
    public void setShowAnimationViewMessageTip(boolean show) {
        setShowTextTip(show);
    }
}
