/*
 * Shows a share-confirmation dialog with the shared item's image, title and content, plus a text
 * field. On confirm, the share is routed by type: to the group chat screen, the private message
 * screen, a diary write request, or the static listener. The public overloads store activity,
 * context and topicId in instance fields, then all call the nine-argument showCustomSendToDialog,
 * whose handlers read those fields. context and topicId keep values set by an earlier call on the
 * same instance. After either button, the keyboard is closed, the dialog dismissed and activity
 * cleared; confirm may finish the activity first.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsMessageDetailActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ShareNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.DiaryBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.WriteDiaryResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.sns.SnsGroupChatDetailActivity;

public class CustomJSLeftIconDialog
{

    public String TAG = "CustomTopicShareDialog";

    private String imageUrl;

    /**
     * Static, so one listener serves every instance. It must be set before confirming with a type
     * other than 1, 2 or 3, because the confirm handler calls it without a null check.
     */
    public static OnShareToMytopicListener onSetsharetopicListener;

    /**
     * Cleared to null by both buttons, so an instance must go through a show method again before
     * its next confirm.
     */
    public Activity activity;
    /**
     * Set only by the first overload. When non-null, it is preferred over activity both for
     * building the dialog and for closing the keyboard.
     */
    public Context context;
    public int topicId;

    public static void setSharetopicListener(OnShareToMytopicListener onSetsharetopicListener)
    {
        CustomJSLeftIconDialog.onSetsharetopicListener = onSetsharetopicListener;
    }

    /**
     * The only overload that sets context. position is passed on as gid and type keeps its
     * meaning, despite the different parameter order of the target method.
     */
    public void showCustomSendToDialog(Context context, Activity activity, ShareNode node,
                                       int position, int type, GroupChatNode groupNode, SnsUserNode userNode, DiaryNode diaryNode, boolean finishActivity, int topicId, int shareToFlag)
    {
        this.activity = activity;
        this.context = context;
        this.topicId = topicId;
        showCustomSendToDialog(activity, node, type, position, groupNode, userNode, diaryNode,
                finishActivity, shareToFlag);
    }

    /**
     * Sets topicId, which the type 3 diary write reads, and always asks the confirm handler to
     * finish the activity.
     */
    public void showCustomSendToDialog(Activity activity, ShareNode node, int position,
                                       int type, GroupChatNode groupNode, SnsUserNode userNode, DiaryNode diaryNode,
                                       int topicId, int shareToFlag)
    {
        this.activity = activity;
        this.topicId = topicId;
        showCustomSendToDialog(activity, node, type, position, groupNode, userNode, diaryNode, true, shareToFlag);
    }

    /**
     * Leaves topicId and context as earlier calls set them and always finishes the activity on
     * confirm.
     */
    public void showCustomSendToDialog(Activity activity, ShareNode node, int position,
                                       int type, GroupChatNode groupNode, SnsUserNode userNode, DiaryNode diaryNode,
                                       int shareToFlag)
    {
        this.activity = activity;
        showCustomSendToDialog(activity, node, type, position, groupNode, userNode, diaryNode, true, shareToFlag);
    }

    public void showJsDialog(Activity activity, ShareNode node, int position,
                             int type, GroupChatNode groupNode, SnsUserNode userNode, DiaryNode diaryNode,
                             int shareToFlag)
    {
        this.activity = activity;
        showCustomSendToDialog(activity, node, type, position, groupNode, userNode, diaryNode, true, shareToFlag);
    }

    /**
     * type 1: 群聊, 2: 私信, 3: 写日记, 其他: 交给 onSetsharetopicListener
     */
    public void showCustomSendToDialog(final Activity activity, final ShareNode node,
                                       final int type, final int gid, final GroupChatNode groupNode,
                                       final SnsUserNode userNode, final DiaryNode diaryNode,
                                       final boolean finishActivity, final int shareToFlag)
    {
        // node must be non-null; its image URL, title and extra content are read without checks.
        this.activity = activity;
        final Dialog dialog;
        if (context != null)
        {
            dialog = new Dialog(context, R.style.sns_custom_dialog);
        }
        else
        {
            dialog = new Dialog(activity, R.style.sns_custom_dialog);
        }

        // It must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sns_topic_share_dialog);

        // A null image URL becomes an empty string before it is handed to the image loader.
        if (node.getImageUrl() != null)
        {
            imageUrl = node.getImageUrl();
        }
        else
            imageUrl = "";

        ImageView imageView = (ImageView) dialog.findViewById(R.id.share_topic_icon);
        GlideImageLoader.create(imageView).loadRoundImageColorPlaceholder(imageUrl);

        TextView sns_dialog_tv_title = (TextView) dialog.findViewById(R.id.sns_dialog_tv_topic_title);

        String t = node.getTitle();
        sns_dialog_tv_title.setText(t);
        String topicContent = node.getExContent();
        TextView sns_dialog_tv_topic_contennt = (TextView) dialog.findViewById(R.id.sns_dialog_tv_topic_content);
        sns_dialog_tv_topic_contennt.setText(topicContent);

        final EditText editText = (EditText) dialog.findViewById(R.id.id_share_topic_edittext);
        Button cancelButton = ((Button) dialog.findViewById(R.id.sns_dialog_bt_negativeButton));
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // activity is cleared before closeDialog runs. If context was never set,
                // closeDialog then skips closing the keyboard and only dismisses.
                CustomJSLeftIconDialog.this.activity = null;
                closeDialog(dialog, editText);
            }
        });

        Button okButton = ((Button) dialog.findViewById(R.id.sns_dialog_bt_positiveButton));
        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                LogUtil.d(TAG, "shareToFlag==" + shareToFlag);
                // gid comes from the position argument of the shorter overloads. The typed text
                // travels as the editText extra for types 1 and 2.
                if (type == 1)
                {
                    Intent intent = new Intent(CustomJSLeftIconDialog.this.activity, SnsGroupChatDetailActivity.class);
                    intent.putExtra("shareNode", node);
                    intent.putExtra("editText", editText.getText().toString());
                    intent.putExtra("gid", gid);
                    intent.putExtra("object", groupNode);
                    intent.putExtra("object2", 0);
                    intent.putExtra("shareToFlag", shareToFlag);
                    CustomJSLeftIconDialog.this.activity.startActivity(intent);
                }
                else if (type == 2)
                {
                    Intent intent = new Intent();
                    intent.setClass(CustomJSLeftIconDialog.this.activity, SnsMessageDetailActivity.class);
                    intent.putExtra("action_parm", userNode);
                    intent.putExtra("shareToFlag", shareToFlag);
                    intent.putExtra("shareNode", node);
                    intent.putExtra("editText", editText.getText().toString());
                    CustomJSLeftIconDialog.this.activity.startActivity(intent);
                }
                else if (type == 3)
                {
                    // The typed text replaces the diary content only when it is not empty;
                    // otherwise diaryNode keeps its own content.
                    String text = editText.getText().toString();
                    if (!ActivityLib.isEmpty(text))
                    {
                        diaryNode.setContent(text);
                    }
                    // Uses the activity parameter captured by the handler, which stays set even
                    // after the field is cleared.
                    new DiaryBuild().writeDairy(diaryNode, node, topicId, new WriteDiaryResponseHandler(activity));
                }
                else
                {
                    onSetsharetopicListener.setOnShareToMytopicListener(node, editText.getText().toString());
                }
                // Closes the keyboard and dismisses before finishing, while the activity field is
                // still set for the keyboard fallback.
                closeDialog(dialog, editText);
                if (finishActivity)
                {
                    if (CustomJSLeftIconDialog.this.activity != null)
                    {
                        CustomJSLeftIconDialog.this.activity.finish();
                    }
                }
                CustomJSLeftIconDialog.this.activity = null;
            }
        });

        dialog.show();
    }

    /**
     * Prefers context for hiding the keyboard, then activity. When both are null, it only
     * dismisses.
     */
    private void closeDialog(Dialog dialog, View view)
    {
        if (context != null)
        {
            KeyBoardUtils.closeKeyboard(context, view);
        }
        else
        {
            if (activity != null)
            {
                KeyBoardUtils.closeKeyboard(activity, view);
            }
        }
        dialog.dismiss();
    }

    public void setTopicId(int topicId)
    {
        this.topicId = topicId;
    }

    /**
     * Receives the share node and the typed text when confirm is pressed with a type other than 1,
     * 2 or 3.
     */
    public interface OnShareToMytopicListener
    {
        void setOnShareToMytopicListener(ShareNode node, String editText);
    }
}
