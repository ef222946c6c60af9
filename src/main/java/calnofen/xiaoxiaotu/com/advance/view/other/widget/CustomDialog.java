/*
 * Static shortcuts that forward to NewCustomDialog with the NORMAL type and return the dialog
 * already shown.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.widget;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;

/**
 * 不分类型的提示框，按普通类型交给 NewCustomDialog 显示
 */
public class CustomDialog {

    public static NewCustomDialog showDialog(Context context, String title, String message,
                                             String positive,
                                             DialogListener.DialogInterfaceListener listener) {
        // No negative argument is passed, so the NewCustomDialog overload adds an empty negative
        // string. That gives a second button with the default cancel label.
        return NewCustomDialog.showDialog(context, title, message, positive,
                NewCustomDialog.DIALOG_TYPE.NORMAL, listener);
    }

    public static NewCustomDialog showDialog(Context context, int title, int message,
                                             DialogListener.DialogInterfaceListener listener) {
        // NewCustomDialog resolves both resource ids and gives both buttons their default labels.
        return NewCustomDialog.showDialog(context, title, message,
                NewCustomDialog.DIALOG_TYPE.NORMAL, listener);
    }

    public static NewCustomDialog showSingleDialog(Context context, String message,
                                                   DialogListener.DialogSingleListener listener) {
        // With a null title the title view is hidden, and a single button shows the default OK
        // label.
        return NewCustomDialog.showSingleDialog(context, null, message,
                NewCustomDialog.DIALOG_TYPE.NORMAL, listener);
    }
}
