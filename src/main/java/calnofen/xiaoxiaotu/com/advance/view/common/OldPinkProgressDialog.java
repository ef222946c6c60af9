/*
 * A subclass of PinkProgressDialog with static factories that build a dialog, one of them also
 * setting a message first; neither factory shows the dialog, so callers still call show().
 */
package calnofen.xiaoxiaotu.com.advance.view.common;

import android.content.Context;

/**
 * 旧的加载框，用工厂方法创建
 */
public class OldPinkProgressDialog extends PinkProgressDialog {

    public OldPinkProgressDialog(Context context) {
        super(context);
    }

    public static OldPinkProgressDialog createProgressDialog(Context context) {
        return new OldPinkProgressDialog(context);
    }

    /**
     * 带提示文字的加载框
     */
    public static OldPinkProgressDialog createProgressDialog(Context context, String message) {
        OldPinkProgressDialog dialog = new OldPinkProgressDialog(context);
        dialog.setMessage(message);
        return dialog;
    }
}
