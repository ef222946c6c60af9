/*
 * Builds and at once shows a title-and-message dialog with one or two buttons. Every public static
 * method leads, directly or through another overload, into create, which fills the views, wires
 * the buttons and calls show. The overloads differ only in which arguments get defaults, and int
 * arguments are resolved as string resources through text. A null negative hides the second
 * button, while an empty string keeps it with the default cancel label. showDialog variants take a
 * two-callback listener and showSingleDialog variants a single-callback one, never both.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;

/**
 * 通用提示框：标题、内容，一个或两个按钮。
 * DIALOG_TYPE 决定确定按钮（和标题）的颜色：删除、失败、取消类用红色，NONE 用灰色，其余用主题粉色。
 */
public class NewCustomDialog extends Dialog {

    /**
     * Only typeColor reads these values, and it sorts them into three colours; NORMAL, SUCCESS,
     * TIP and TABLE all share the default.
     */
    public enum DIALOG_TYPE {
        NONE, NORMAL, SUCCESS, FAILIURE, TIP, DELETE, CANCEL, TABLE
    }

    private TextView titleView;
    private TextView messageView;
    private Button positiveButton;
    private Button negativeButton;

    /**
     * Inflates the layout and finds the four views that create writes to; the dialog is not shown
     * here.
     */
    public NewCustomDialog(Context context) {
        super(context, R.style.sns_custom_dialog);
        View layout = LayoutInflater.from(context).inflate(R.layout.new_custom_dialog, null);
        setContentView(layout);
        titleView = (TextView) layout.findViewById(R.id.new_dialog_title);
        messageView = (TextView) layout.findViewById(R.id.new_dialog_message);
        positiveButton = (Button) layout.findViewById(R.id.new_dialog_positive);
        negativeButton = (Button) layout.findViewById(R.id.new_dialog_negative);
    }

    /**
     * 按类型取颜色：删除、失败、取消用红色，NONE 用灰色，其余用主题色
     */
    private static int typeColor(Context context, DIALOG_TYPE type) {
        // A null type is treated as NONE, so it gets the new_color3 colour rather than a
        // NullPointerException from switching on null.
        if (type == null) {
            type = DIALOG_TYPE.NONE;
        }
        switch (type) {
            case DELETE:
            case FAILIURE:
            case CANCEL:
                return ContextCompat.getColor(context, R.color.red);
            case NONE:
                return ContextCompat.getColor(context, R.color.new_color3);
            default:
                return ContextCompat.getColor(context, R.color.new_color6);
        }
    }

    /**
     * 空标题不显示；negative 为 null 时只有一个按钮。
     * 点按钮先关闭对话框再回调；返回键或点外部取消不回调。
     */
    private static NewCustomDialog create(Context context, String title, String message,
                                          String positive, String negative, boolean cancelable,
                                          DIALOG_TYPE type, DIALOG_TYPE positiveType,
                                          boolean cancelOnTouchOutside,
                                          final DialogListener.DialogInterfaceListener listener,
                                          final DialogListener.DialogSingleListener singleListener) {
        final NewCustomDialog dialog = new NewCustomDialog(context);
        // The title colour comes from type and the positive button colour from positiveType. Every
        // overload except the fully explicit showDialog passes the same value for both.
        if (TextUtils.isEmpty(title)) {
            dialog.titleView.setVisibility(View.GONE);
        } else {
            dialog.titleView.setText(title);
            dialog.titleView.setTextColor(typeColor(context, type));
        }
        dialog.messageView.setText(message);
        // Null or empty positive text falls back to the dialog_ok string.
        dialog.positiveButton.setText(TextUtils.isEmpty(positive)
                ? context.getString(R.string.dialog_ok) : positive);
        dialog.positiveButton.setTextColor(typeColor(context, positiveType));
        dialog.positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both listeners are checked for null separately. Every public method passes one
                // of them as null, so at most one callback fires.
                dialog.dismiss();
                if (listener != null) {
                    listener.onPositiveListener();
                }
                if (singleListener != null) {
                    singleListener.onPositiveListener();
                }
            }
        });
        // null hides the button, while an empty string shows it labelled dialog_cancel. Example:
        // showDialog(context, message, type, listener) passes "" and shows two buttons, while
        // showSingleDialog passes null and shows one.
        if (negative == null) {
            dialog.negativeButton.setVisibility(View.GONE);
        } else {
            dialog.negativeButton.setText(TextUtils.isEmpty(negative)
                    ? context.getString(R.string.dialog_cancel) : negative);
            dialog.negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The negative button calls only the two-callback listener, never
                    // singleListener.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onNegativeListener();
                    }
                }
            });
        }
        // cancelable governs the back key and cancelOnTouchOutside governs outside touches.
        // Overloads that lack a separate value pass cancelable for both.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        // Because create shows the dialog, every returned dialog is already visible, and the
        // caller can keep it to dismiss later.
        dialog.show();
        return dialog;
    }

    /**
     * getString throws Resources.NotFoundException for an unknown id.
     */
    private static String text(Context context, int resId) {
        return context.getString(resId);
    }

    /**
     * The only overload that sets positiveType and cancelOnTouchOutside independently of type and
     * cancelable.
     */
    public static NewCustomDialog showDialog(Context context, String title, String message,
                                             String positive, String negative, boolean cancelable,
                                             DIALOG_TYPE type, DIALOG_TYPE positiveType,
                                             boolean cancelOnTouchOutside,
                                             DialogListener.DialogInterfaceListener listener) {
        return create(context, title, message, positive, negative, cancelable, type, positiveType,
                cancelOnTouchOutside, listener, null);
    }

    /**
     * Uses type for both title and button colour, and cancelable for both the back key and outside
     * touches.
     */
    public static NewCustomDialog showDialog(Context context, String title, String message,
                                             String positive, String negative, boolean cancelable,
                                             DIALOG_TYPE type,
                                             DialogListener.DialogInterfaceListener listener) {
        return create(context, title, message, positive, negative, cancelable, type, type,
                cancelable, listener, null);
    }

    /**
     * The empty negative string always yields a second, default cancel button; cancelable is true.
     */
    public static NewCustomDialog showDialog(Context context, String title, String message,
                                             String positive, DIALOG_TYPE type,
                                             DialogListener.DialogInterfaceListener listener) {
        return showDialog(context, title, message, positive, "", true, type, listener);
    }

    /**
     * No title; message and both button labels are string resource ids.
     */
    public static NewCustomDialog showDialog(Context context, int message, int positive,
                                             int negative, DIALOG_TYPE type,
                                             DialogListener.DialogInterfaceListener listener) {
        return showDialog(context, null, text(context, message), text(context, positive),
                text(context, negative), true, type, listener);
    }

    /**
     * No title, so the title view is hidden; two buttons, the second with the default cancel
     * label.
     */
    public static NewCustomDialog showDialog(Context context, String message, String positive,
                                             DIALOG_TYPE type,
                                             DialogListener.DialogInterfaceListener listener) {
        return showDialog(context, null, message, positive, "", true, type, listener);
    }

    /**
     * Empty positive and negative strings give both buttons their default labels.
     */
    public static NewCustomDialog showDialog(Context context, int title, String message,
                                             DIALOG_TYPE type,
                                             DialogListener.DialogInterfaceListener listener) {
        return showDialog(context, text(context, title), message, "", "", true, type, listener);
    }

    /**
     * Resolves the message, then defers to the int-title overload, which resolves the title.
     */
    public static NewCustomDialog showDialog(Context context, int title, int message,
                                             DIALOG_TYPE type,
                                             DialogListener.DialogInterfaceListener listener) {
        return showDialog(context, title, text(context, message), type, listener);
    }

    /**
     * Message only: hidden title, two default-labelled buttons, cancelable.
     */
    public static NewCustomDialog showDialog(Context context, String message, DIALOG_TYPE type,
                                             DialogListener.DialogInterfaceListener listener) {
        return showDialog(context, null, message, "", "", true, type, listener);
    }

    /**
     * Resolves the message id, then defers to the String-message overload.
     */
    public static NewCustomDialog showDialog(Context context, int message, DIALOG_TYPE type,
                                             DialogListener.DialogInterfaceListener listener) {
        return showDialog(context, text(context, message), type, listener);
    }

    /**
     * 删除确认框：确定按钮用删除类型的颜色
     */
    public static NewCustomDialog showDeleteDialog(Context context, int message, DIALOG_TYPE type,
                                                   DialogListener.DialogInterfaceListener listener) {
        // The labels are set to dialog_ok and dialog_cancel, the same strings create uses for
        // empty text. The button colour comes from the type the caller passes.
        return showDialog(context, null, text(context, message), text(context, R.string.dialog_ok),
                text(context, R.string.dialog_cancel), true, type, listener);
    }

    /**
     * 开通会员的提示框
     */
    public static NewCustomDialog showEmotionVipDialog(Context context, int message, int positive,
                                                       int negative, DIALOG_TYPE type,
                                                       boolean cancelable,
                                                       DialogListener.DialogInterfaceListener listener) {
        // Like the resource-id showDialog, but the caller chooses cancelable, which also governs
        // outside touches.
        return showDialog(context, null, text(context, message), text(context, positive),
                text(context, negative), cancelable, type, listener);
    }

    public static NewCustomDialog showSingleDialog(Context context, String title, String message,
                                                   String positive, boolean cancelable,
                                                   DIALOG_TYPE type,
                                                   DialogListener.DialogSingleListener listener) {
        // negative is null, so only the positive button appears, and its click calls the single
        // listener.
        return create(context, title, message, positive, null, cancelable, type, type, cancelable,
                null, listener);
    }

    public static NewCustomDialog showSingleDialog(Context context, String title, String message,
                                                   boolean cancelable, DIALOG_TYPE type,
                                                   DialogListener.DialogSingleListener listener) {
        // An empty positive string gives the default OK label.
        return showSingleDialog(context, title, message, "", cancelable, type, listener);
    }

    public static NewCustomDialog showSingleDialog(Context context, String title, String message,
                                                   DIALOG_TYPE type,
                                                   DialogListener.DialogSingleListener listener) {
        // Same as above with cancelable fixed to true.
        return showSingleDialog(context, title, message, "", true, type, listener);
    }

    public static NewCustomDialog showSingleDialog(Context context, String message,
                                                   DIALOG_TYPE type,
                                                   DialogListener.DialogSingleListener listener,
                                                   String positive) {
        // No title, and the button label comes as the last parameter here.
        return showSingleDialog(context, null, message, positive, true, type, listener);
    }

    public static NewCustomDialog showSingleDialog(Context context, int message, DIALOG_TYPE type,
                                                   DialogListener.DialogSingleListener listener) {
        // Message from a resource id, no title, default OK label.
        return showSingleDialog(context, null, text(context, message), "", true, type, listener);
    }

    public static NewCustomDialog showSingleDialog(Context context, String title, String message,
                                                   String positive) {
        // NORMAL type and no listener, so the button only dismisses the dialog.
        return showSingleDialog(context, title, message, positive, true, DIALOG_TYPE.NORMAL, null);
    }

    public static NewCustomDialog showSingleDialog(Context context, String title, String message) {
        // Default OK label and no listener.
        return showSingleDialog(context, title, message, "");
    }

    public static NewCustomDialog showSingleDialog(Context context, String message,
                                                   DIALOG_TYPE type) {
        // No title, default label and no listener; the button colour follows type.
        return showSingleDialog(context, null, message, "", true, type, null);
    }

    public static NewCustomDialog showSingleDialog(Context context, int message) {
        // Resolves the message id, then shows an untitled NORMAL dialog with no listener.
        return showSingleDialog(context, null, text(context, message), "");
    }
}
