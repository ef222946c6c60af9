/*
 * Builds and shows a modal dialog from a JSDialogNode. showDialog copies the node's title,
 * description, emotion, head image URL, scene, cancel label and extra button labels into a
 * Builder, and installs positive and negative OnClickListeners. create then inflates the layout
 * and shows one of two button rows: three buttons when there are two or more extra labels,
 * otherwise two. Every button handler sets the Builder's clicked flag before calling its listener,
 * and the cancel listener checks that flag so a cancel caused by a button press does not fire the
 * negative listener twice.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.JSDialogNode;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;

/**
 * 描述：JS dialog
 */
public class CustomJSDialog extends Dialog
{

    /**
     * Uses the context's default dialog theme; create uses the theme constructor below instead.
     */
    public CustomJSDialog(Context context)
    {
        super(context);
    }

    /**
     * Called by Builder.create with R.style.sns_custom_dialog.
     */
    public CustomJSDialog(Context context, int theme)
    {
        super(context, theme);
    }

    /**
     * Passes no listener, so the buttons only dismiss or cancel the dialog and no callback reaches
     * the caller.
     */
    public static CustomJSDialog showTipDialog(Context context, JSDialogNode jsDialogNode)
    {
        return showDialog(context, jsDialogNode, null);
    }

    /**
     * jsDialogNode must be non-null because its getters are called directly. Returns the dialog
     * already shown, with its key listener installed.
     */
    public static CustomJSDialog showDialog(Context context, JSDialogNode jsDialogNode,
                                            final DialogListener.DialogJSInterfaceListener listener)
    {
        String desc = jsDialogNode.getDesc();
        String scene = jsDialogNode.getScene();
        String title = jsDialogNode.getTitle();
        String head = jsDialogNode.getHead();
        String emotion = jsDialogNode.getEmotion();
        String cancelBtn = jsDialogNode.getCancelBtn();
        ArrayList<String> otherBtns = jsDialogNode.getOtherBtns();

        Builder builder = new Builder(context);
        // One listener serves two buttons. It gets BUTTON_POSITIVE from the first extra button and
        // BUTTON_NEUTRAL from the second, which appears only in the three-button row. It dismisses
        // first, so the dialog closes even when listener is null.
        builder.setPositiveButton(new OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                if (null != listener)
                {
                    switch (which)
                    {
                        case DialogInterface.BUTTON_POSITIVE:
                            listener.onPositiveListener();
                            break;
                        case DialogInterface.BUTTON_NEUTRAL:
                            listener.onNeutralListener();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        // cancel rather than dismiss runs the OnCancelListener set in create. By then a button
        // handler has set clicked, so that listener skips, and onNegativeListener runs once.
        builder.setNegativeButton(new OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
                if (null != listener)
                {
                    listener.onNegativeListener();
                }
            }
        });
        builder.setTitle(title);
        builder.setCancleBtn(cancelBtn);
        builder.setDesc(desc);
        builder.setEmotion(emotion);
        builder.setHead(head);
        builder.setOtherBtn(otherBtns);
        builder.setScene(scene);
        CustomJSDialog dialog = builder.create();
        dialog.show();
        // Returns true for every key, the back key included. So although create calls
        // setCancelable(true), back never cancels the dialog once it is shown.
        dialog.setOnKeyListener(new OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                // 不是默认返回按钮了
                return true;
            }
        });
        return dialog;
    }

    /**
     * Collects the display values through chained setters; create reads them all at once. The
     * button handlers and the cancel listener that create installs share the clicked field.
     */
    public static class Builder
    {
        /**
         * 0 means no emotion icon, and create then hides the image view unless a head image URL is
         * set.
         */
        private int iconRes = 0;
        private Context context;
        private String desc;
        private String scene;
        private String title;
        private String cancelBtn;
        private ArrayList<String> otherBtns;
        private String subtitle;
        /**
         * Set to true by any button handler and read by the cancel listener; nothing resets it, so
         * it stays true for the Builder's lifetime.
         */
        private boolean clicked;
        private String head;
        private boolean requireInput;
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;

        public Builder(Context context)
        {
            this.context = context;
        }

        public Builder setDesc(String desc)
        {
            this.desc = desc;
            return this;
        }

        public Builder setScene(String scene)
        {
            this.scene = scene;
            return this;
        }

        /**
         * Only recognised emotion names change iconRes. An empty, null or unknown name leaves the
         * current value, which is 0 on a fresh Builder, so no icon is shown.
         */
        public Builder setEmotion(String emotion)
        {
            if (!TextUtils.isEmpty(emotion))
            {
                switch (emotion)
                {
                    case "happy":
                        iconRes = R.drawable.dialog_happy;
                        break;
                    case "proud":
                        iconRes = R.drawable.dialog_proud;
                        break;
                    case "cry":
                        iconRes = R.drawable.dialog_happy;
                        break;
                    default:
                        break;
                }
            }
            return this;
        }

        /**
         * The two layouts treat an empty label differently. The three-button row shows it as is,
         * the two-button row with extras hides nothing but leaves the button untouched, and the
         * no-extras row substitutes the default cancel text.
         */
        public Builder setCancleBtn(String cancelBtn)
        {
            this.cancelBtn = cancelBtn;
            return this;
        }

        /**
         * Stores the list reference; create reads at most the first two entries.
         */
        public Builder setOtherBtn(ArrayList<String> otherBtns)
        {
            this.otherBtns = otherBtns;
            return this;
        }

        public Builder setHead(String head)
        {
            this.head = head;
            return this;
        }

        public Builder setRequireInput(boolean input)
        {
            this.requireInput = input;
            return this;
        }

        public Builder setTitle(String title)
        {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(OnClickListener listener)
        {
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(OnClickListener listener)
        {
            this.negativeListener = listener;
            return this;
        }

        /**
         * Builds the dialog without showing it. The dialog is bound to this Builder's listeners
         * and its clicked flag.
         */
        public CustomJSDialog create()
        {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // instantiate the dialog with the custom Theme
            final CustomJSDialog dialog = new CustomJSDialog(context, R.style.sns_custom_dialog);
            // Inflated with no parent; addContentView below supplies the layout params (full
            // width, wrapped height).
            View layout = inflater.inflate(R.layout.js_dialog_no_icon, null);
            final LinearLayout contentLayout = (LinearLayout) layout
                    .findViewById(R.id.sns_public_dialog_lay);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            final ImageView iv = (ImageView) layout.findViewById(R.id.sns_dialog_iv);
            // The same ImageView later holds the head image, so a non-empty head makes it visible
            // again even when iconRes is 0.
            if (iconRes == 0)
            {
                iv.setVisibility(View.GONE);
            }
            else
            {
                iv.setVisibility(View.VISIBLE);
                Drawable empotionDrawable = iv.getContext().getResources().getDrawable(iconRes);
                iv.setImageDrawable(empotionDrawable);
            }
            TextView tv = (TextView) layout.findViewById(R.id.new_sns_dialog_tv_title);
            // An empty or null title falls back to the app name, so the title row is always
            // visible.
            if (TextUtils.isEmpty(title))
            {
                tv.setText(context.getResources().getString(R.string.app_name));
                tv.setVisibility(View.VISIBLE);
            }
            else
            {
                tv.setText(title);
                // The "local" scene recolours the title only when a title was given; the app-name
                // fallback keeps the layout's colour.
                if ("local".equals(scene))
                {
                    tv.setTextColor(ContextCompat.getColor(context, R.color.new_color6));
                }
                tv.setVisibility(View.VISIBLE);
            }
            TextView desTv = (TextView) layout.findViewById(R.id.new_sns_dialog_tv_message);
            if (TextUtils.isEmpty(desc))
            {
                desTv.setVisibility(View.GONE);
            }
            else
            {
                desTv.setVisibility(View.VISIBLE);
                desTv.setText(desc);
                // With more than one line, the description is re-laid out at wrapped width with
                // left gravity; a single line keeps the layout's params.
                int count = desTv.getLineCount();
                if (count > 1)
                {
                    LinearLayout.LayoutParams paramsTv = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    paramsTv.gravity = Gravity.LEFT;
                    desTv.setLayoutParams(paramsTv);
                }
            }

            LinearLayout sns_dialog_ll_but = (LinearLayout) layout
                    .findViewById(R.id.sns_dialog_ll_but);
            Button negativeButton = (Button) layout.findViewById(R.id.sns_dialog_bt_negativeButton);
            Button positiveButton = (Button) layout.findViewById(R.id.sns_dialog_bt_positiveButton);

            LinearLayout sns_dialog_ll_five_star = (LinearLayout) layout
                    .findViewById(R.id.sns_dialog_ll_five_star);
            Button positiveButtonFive = (Button) layout
                    .findViewById(R.id.sns_dialog_bt_positiveButton_five);
            Button negativeButtonFive = (Button) layout
                    .findViewById(R.id.sns_dialog_bt_negativeButton_five);
            Button negativeButtonFive1 = (Button) layout
                    .findViewById(R.id.sns_dialog_bt_negativeButton_five1);

            // Example: otherBtns ["OK","More"] with cancel "No" shows the three-button row, where
            // OK reports POSITIVE, More reports NEUTRAL and No reports NEGATIVE. ["OK"] shows the
            // two-button row. A null or empty list shows only the cancel button.
            if (null != otherBtns && !otherBtns.isEmpty())
            {
                // 两个以上的按钮时使用三按钮布局
                if (otherBtns.size() > 1)
                {
                    sns_dialog_ll_five_star.setVisibility(View.VISIBLE);
                    sns_dialog_ll_but.setVisibility(View.GONE);
                    positiveButtonFive.setText(otherBtns.get(0));
                    negativeButtonFive.setText(otherBtns.get(1));
                    // cancelBtn is used as is here, so an empty label gives an empty third button
                    // instead of the default text.
                    negativeButtonFive1.setText(cancelBtn);

                    if (negativeListener != null)
                    {
                        negativeButtonFive1.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                clicked = true;
                                negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                            }
                        });
                    }

                    if (positiveListener != null)
                    {
                        positiveButtonFive.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                clicked = true;
                                positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            }
                        });
                    }

                    // The second extra button reuses the positive listener but reports
                    // BUTTON_NEUTRAL, which showDialog routes to onNeutralListener.
                    if (positiveListener != null)
                    {
                        negativeButtonFive.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                clicked = true;
                                positiveListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                            }
                        });
                    }
                }
                else
                {
                    sns_dialog_ll_five_star.setVisibility(View.GONE);
                    sns_dialog_ll_but.setVisibility(View.VISIBLE);

                    // With an empty cancel label, the negative button's visibility and text stay
                    // as the layout defines them.
                    if (!TextUtils.isEmpty(cancelBtn))
                    {
                        negativeButton.setVisibility(View.VISIBLE);
                        negativeButton.setText(cancelBtn);
                        if (negativeListener != null)
                        {
                            negativeButton.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    clicked = true;
                                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                        }
                    }

                    // The list holds at least one entry here, since an empty list takes the
                    // no-other-buttons branch.
                    if (!TextUtils.isEmpty(otherBtns.get(0)))
                    {
                        positiveButton.setVisibility(View.VISIBLE);
                        positiveButton.setText(otherBtns.get(0));
                        if (positiveListener != null)
                        {
                            positiveButton.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    clicked = true;
                                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                        }
                    }
                    else
                    {
                        // An empty first label hides the positive button, leaving at most the
                        // cancel button in the row.
                        positiveButton.setVisibility(View.GONE);
                    }
                }
            }
            else
            {
                sns_dialog_ll_five_star.setVisibility(View.GONE);
                sns_dialog_ll_but.setVisibility(View.VISIBLE);

                // Only this branch substitutes the resource cancel text for an empty label.
                cancelBtn = TextUtils.isEmpty(cancelBtn) ? context.getResources().getString(R.string.dialog_cancel) : cancelBtn;
                negativeButton.setVisibility(View.VISIBLE);
                negativeButton.setText(cancelBtn);
                if (negativeListener != null)
                {
                    negativeButton.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            clicked = true;
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            }

            // Measures the content at an exact width of 270 dp to learn its pixel width before
            // layout. It then sizes the image at a 540:400 ratio. Example: a measured width of 810
            // px gives a height of 810*400/540 = 600 px. Integer division truncates any fraction.
            if (!TextUtils.isEmpty(head))
            {
                contentLayout.measure(
                        View.MeasureSpec.makeMeasureSpec(DensityUtils.dp2px(context, 270), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int width = contentLayout.getMeasuredWidth();
                ImageSize imageSize = new ImageSize(width, width * 400 / 540);
                LinearLayout.LayoutParams ivParams = (LinearLayout.LayoutParams) iv.getLayoutParams();
                ivParams.height = imageSize.getHeight();
                ivParams.width = imageSize.getWidth();
                ivParams.topMargin = -1;
                iv.setLayoutParams(ivParams);
                iv.setVisibility(View.VISIBLE);
                // Loads the head URL as a rounded image into the emotion ImageView, so a head
                // image takes the icon's place.
                GlideImageLoader.create(iv).loadRoundImage(head);
            }

            // Fires the negative listener only for cancels that no button caused, such as touching
            // outside. A button-triggered cancel has already set clicked and is skipped.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface dialog)
                {
                    if (!clicked && negativeListener != null)
                    {
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });

            // Cancelable here, but showDialog's key listener still consumes the back key.
            dialog.setCancelable(true);
            dialog.setContentView(layout);
            return dialog;
        }
    }

}
