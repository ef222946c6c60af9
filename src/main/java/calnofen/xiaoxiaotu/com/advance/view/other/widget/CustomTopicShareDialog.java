/*
 * Builds and shows a share confirmation dialog with the shared item's picture, title and
 * description plus a message box, then sends the item onward when OK is pressed. The overloaded
 * show methods store the activity, context and topic id in fields and all end in the nine-argument
 * showCustomSendToDialog, whose click handlers read those fields back. On OK the type picks the
 * route: 1 opens the group chat screen, 2 opens the message detail screen, 3 posts a diary entry,
 * and any other value goes to the JS input listener or, without one, to the static share listener.
 * Afterwards the activity may be finished and the stored reference is dropped.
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
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.JSDialogNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ShareNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.DiaryBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.WriteDiaryResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.sns.SnsGroupChatDetailActivity;

public class CustomTopicShareDialog {
    public Context context;
    /**
     * Set only by showJsDialog and never cleared, so once set it also changes the OK and cancel
     * behaviour of later dialogs from this instance.
     */
    public DialogListener.DialogJSInputInterfaceListener mDialogJSInterfaceListener;
    public Activity activity;
    public String TAG = "CustomTopicShareDialog";
    public int topicId;
    private String img;

    //分享接口回调
    public static OnShareToMytopicListener onSetsharetopicListener;

    public interface OnShareToMytopicListener {
        void setOnShareToMyTopicListener(ShareNode shareNode, String text);
    }

    //设置分享接口回调
    public static void setSharetopicListener(OnShareToMytopicListener monSetsharetopicListener) {
        onSetsharetopicListener = monSetsharetopicListener;
    }


    /**
     * The only entry point that stores a context; later dialogs on this instance are then built
     * with it, and it is used to close the keyboard.
     */
    public void showCustomSendToDialog(Context context, Activity activity, final ShareNode node, final int type, final int gid,
                                       final GroupChatNode groupNode, final SnsUserNode userNode, final DiaryNode diaryNode, boolean isFinish, int topicId, int shareToFlag) {
        this.activity = activity;
        this.context = context;
        this.topicId = topicId;
        showCustomSendToDialog(this.activity, node, type, gid, groupNode, userNode, diaryNode, isFinish, shareToFlag);
    }


    /**
     * Stores the topic id used by the diary route and passes isFinish as true.
     */
    public void showCustomSendToDialog(Activity activity, final ShareNode node, final int type, final int gid,
                                       final GroupChatNode groupNode, final SnsUserNode userNode, final DiaryNode diaryNode, int topicId, int shareToFlag) {
        this.activity = activity;
        this.topicId = topicId;
        showCustomSendToDialog(this.activity, node, type, gid, groupNode, userNode, diaryNode, true, shareToFlag);
    }

    /**
     * Leaves topicId as previously set and passes isFinish as true.
     */
    public void showCustomSendToDialog(Activity activity, final ShareNode node, final int type, final int gid,
                                       final GroupChatNode groupNode, final SnsUserNode userNode, final DiaryNode diaryNode, int shareToFlag) {
        this.activity = activity;
        showCustomSendToDialog(this.activity, node, type, gid, groupNode, userNode, diaryNode, true, shareToFlag);
    }


    /**
     * Wraps the JS node's icon, title and description into a ShareNode and uses type 0, so OK
     * falls through to the branch that gives the typed text to the JS listener.
     */
    public void showJsDialog(Activity activity, JSDialogNode node, DialogListener.DialogJSInputInterfaceListener mDialogJSInterfaceListener) {
        this.activity = activity;
        this.mDialogJSInterfaceListener = mDialogJSInterfaceListener;

        ShareNode mNode = new ShareNode();
        mNode.setImageUrl(node.getIcon());
        mNode.setTitle(node.getTitle());
        mNode.setExContent(node.getDesc());

        showCustomSendToDialog(this.activity, mNode, 0, 0, null, null, null, true, 0);
    }

    public void showCustomSendToDialog(final Activity activity, final ShareNode node, final int type, final int gid,
                                       final GroupChatNode groupNode, final SnsUserNode userNode, final DiaryNode diaryNode, final boolean isFinish, final int shareToFlag) {
        this.activity = activity;

        Dialog dialog;
        // A stored context takes precedence over the activity when the dialog is built.
        if (context != null) {
            dialog = new Dialog(context, R.style.sns_custom_dialog);
        } else {
            dialog = new Dialog(activity, R.style.sns_custom_dialog);
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sns_topic_share_dialog);

        // A null image URL is replaced by an empty string before loading.
        if (node.getImageUrl() != null) {
            img = node.getImageUrl();
        } else {
            img = "";
        }

        GlideImageLoader.create((ImageView) dialog.findViewById(R.id.share_topic_icon))
                .loadRoundImageColorPlaceholder(img);
        ((TextView) dialog.findViewById(R.id.sns_dialog_tv_topic_title)).setText(node.getTitle());
        ((TextView) dialog.findViewById(R.id.sns_dialog_tv_topic_content)).setText(node.getExContent());

        final EditText editText = (EditText) dialog.findViewById(R.id.id_share_topic_edittext);

        final Dialog shareDialog = dialog;
        Button cancelButton = (Button) dialog.findViewById(R.id.sns_dialog_bt_negativeButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored activity is cleared before dismissDialog runs, so when no context was
                // stored the keyboard step finds neither and is skipped.
                CustomTopicShareDialog.this.activity = null;

                dismissDialog(shareDialog, editText);

                if (mDialogJSInterfaceListener != null) {
                    mDialogJSInterfaceListener.onNegativeListener();
                }
            }
        });

        Button okButton = (Button) dialog.findViewById(R.id.sns_dialog_bt_positiveButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d(TAG, "shareToFlag==" + shareToFlag);
                // Types 1 and 2 pass the node, the typed text and shareToFlag as extras to the
                // target screen; type 1 also passes gid and the group node, and type 2 passes the
                // user node.
                if (type == 1) {
                    Intent intent = new Intent(CustomTopicShareDialog.this.activity, SnsGroupChatDetailActivity.class);
                    intent.putExtra("shareNode", node);
                    intent.putExtra("editText", editText.getText().toString());
                    intent.putExtra("gid", gid);
                    intent.putExtra("object", groupNode);
                    intent.putExtra("object2", 0);
                    intent.putExtra("shareToFlag", shareToFlag);
                    CustomTopicShareDialog.this.activity.startActivity(intent);
                } else if (type == 2) {
                    Intent intent = new Intent();
                    intent.setClass(CustomTopicShareDialog.this.activity, SnsMessageDetailActivity.class);
                    intent.putExtra("action_parm", userNode);
                    intent.putExtra("shareToFlag", shareToFlag);
                    intent.putExtra("shareNode", node);
                    intent.putExtra("editText", editText.getText().toString());
                    CustomTopicShareDialog.this.activity.startActivity(intent);
                } else if (type == 3) {

                    String content = editText.getText().toString();
                    // The typed text replaces the diary content only when it is non-empty;
                    // otherwise the diaryNode's existing content is posted.
                    if (!ActivityLib.isEmpty(content)) {
                        diaryNode.setContent(content);
                    }

                    DiaryBuild diaryBuild = new DiaryBuild();
                    // The response handler gets the activity parameter captured by this call, not
                    // the field.
                    diaryBuild.writeDairy(diaryNode, node, topicId, new WriteDiaryResponseHandler(activity));
                } else {
                    // The default branch needs either a JS listener or the static listener to be
                    // set.
                    if (mDialogJSInterfaceListener != null) {
                        mDialogJSInterfaceListener.onPositiveListener(editText.getText().toString());
                    } else {
                        //调用的地方要在接口中写入分享操作
                        onSetsharetopicListener.setOnShareToMyTopicListener(node, editText.getText().toString());
                    }
                }

                dismissDialog(shareDialog, editText);

                // With a JS listener the activity is neither finished nor released; otherwise it
                // is finished when isFinish is true and the reference is dropped.
                if (mDialogJSInterfaceListener == null) {
                    if (isFinish && CustomTopicShareDialog.this.activity != null) {
                        CustomTopicShareDialog.this.activity.finish();
                    }

                    CustomTopicShareDialog.this.activity = null;
                }
            }
        });

        dialog.show();
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    /**
     * Closes the soft keyboard for the view, preferring the stored context over the activity, then
     * dismisses the dialog.
     */
    private void dismissDialog(Dialog dialog, View view) {
        if (context != null) {
            KeyBoardUtils.closeKeyboard(context, view);
        } else if (activity != null) {
            KeyBoardUtils.closeKeyboard(activity, view);
        }

        dialog.dismiss();
    }

}
