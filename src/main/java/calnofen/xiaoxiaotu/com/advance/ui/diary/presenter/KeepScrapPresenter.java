/*
 * Publishes an edited diary entry to a group, or sends the user to pick a group first.
 * publishScrap stores the entry and topic id, then rejects the entry if there is no network or no
 * content, and can warn when the entry is not secret but looks private. startPublish then
 * branches. With a positive topic id, an AttachmentAsyncTask prepares the attachments and calls
 * back into handleAttachment. That method writes the diary on the main thread and, on success,
 * opens the publish screen. Otherwise the entry is handed to the group selection screen. The
 * stored entry and topic id are shared state, so publishScrap must run before any later step.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diary.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diary.presenter.contract.KeepScrapContract;
import calnofen.xiaoxiaotu.com.advance.ui.group.activity.SelectGroupActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsPublishDiaryAcitivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ShareNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.DiaryBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.WriteDiaryResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.task.AttachmentAsyncTask;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomProgressDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class KeepScrapPresenter implements KeepScrapContract.IPresenter, AttachmentAsyncTask.HandleAttachmentCallback {

    private Context context;
    private KeepScrapContract.IView view;
    /**
     * Shown only on the group path in startPublish, and dismissed only by the write handlers in
     * handleAttachment.
     */
    private CustomProgressDialog progressDialog;
    /**
     * A value above zero means a group is already chosen; zero or less routes the entry to group
     * selection.
     */
    private int topicId;
    /**
     * Set by publishScrap, filled in later with processed attachments and the server body id, then
     * passed on to the publish screen.
     */
    private DiaryNode diaryNode;
    private String TAG = "KeepScrapPresenter";

    public KeepScrapPresenter(Context context, KeepScrapContract.IView view) {
        this.context = context;
        this.view = view;
        progressDialog = new CustomProgressDialog(context);
    }

    @Override
    public void publishScrap(DiaryNode diaryNode, int topicId) {
        // Both fields are stored before the checks, so a call that is rejected still replaces the
        // previously stored entry and topic.
        this.topicId = topicId;
        this.diaryNode = diaryNode;
        if (!NetUtils.isConnected(context)) {
            ToastUtil.makeToast(context, context.getResources().getString(R.string.sns_offline));
            return;
        }
        if (TextUtils.isEmpty(diaryNode.getContent())) {
            ToastUtil.makeToast(context, context.getString(R.string.sq_keep_diary_notice));
            return;
        }
        final String content = diaryNode.getContent();
        // Only entries not marked secret (secret == 0) go through the private-content check; a
        // secret entry goes straight to startPublish.
        if (diaryNode.getSecret() == 0 && ActivityLib.isPrivateContent(content, context)) {
            // This returns without publishing. Publishing resumes only if the user presses the
            // button wired to onNegativeListener.
            NewCustomDialog.showDialog(context, context.getResources().getString(R.string.ff_qq_weibo_name),
                    context.getResources().getString(R.string.diary_private_notice),
                    context.getResources().getString(R.string.diary_private_notice_right), context.getResources().getString(R.string.diary_private_notice_left), true,
                    NewCustomDialog.DIALOG_TYPE.NORMAL, dialogListener);
            return;
        }
        startPublish();
    }

    /**
     * The positive button does nothing, which leaves the entry unpublished; only the negative
     * button continues into startPublish.
     */
    private DialogListener.DialogInterfaceListener dialogListener = new DialogListener.DialogInterfaceListener() {

        @Override
        public void onPositiveListener() {
        }

        @Override
        public void onNegativeListener() { // 继续发表
            startPublish();
        }
    };

    private void startPublish() {
        if (topicId > 0) { // 从圈子进入的
            // The watermark setting defaults to true when it was never saved. true selects task
            // mode 0 and false selects mode 1.
            boolean isWaterMark = SPUtil.getBoolean(context, "use_water_mark", true);
            AttachmentAsyncTask attachmentAsyncTask = new AttachmentAsyncTask(context, isWaterMark ? 0 : 1);
            Attachments attachments = null;
            if (diaryNode.getSnsAttachments() != null) {
                attachments = diaryNode.getSnsAttachments().toAttachments();
            }
            // The dialog is raised before the task starts and stays up until the write succeeds or
            // fails in handleAttachment.
            progressDialog.show();
            progressDialog.setVisible();
            attachmentAsyncTask.setData(attachments, diaryNode.getListImages());
            attachmentAsyncTask.setHandleAttachmentCallback(this);
            attachmentAsyncTask.execute();
        } else {
            // No upload happens on this path; the whole entry travels to the group selection
            // screen as the "from" extra.
            Intent intent = new Intent(context, SelectGroupActivity.class);
            intent.putExtra("from", diaryNode);
            context.startActivity(intent);

            // The flag is cleared on both paths, here and again in openSnsPublish.
            PlannerUtil.isFromKeepScrap = false;
        }
    }

    @Override
    public void handleAttachment(Attachments attachments) {
        if (attachments != null) {
            diaryNode.setSnsAttachments(attachments.toSnsAttachments());
        } else {
            diaryNode.setSnsAttachments(null);
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                new DiaryBuild().writeDairy(diaryNode, topicId, new WriteDiaryResponseHandler(context) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);
                        // The response object is cast to Integer and stored as the body id before
                        // openSnsPublish runs, so the publish screen receives it.
                        diaryNode.setBodyId((Integer) response.getObject());
                        openSnsPublish();
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(int statusCode, ResponseNode error) {
                        super.onFailure(statusCode, error);
                        // On failure only the dialog is closed; the editing screen stays open so
                        // the user can try again.
                        progressDialog.dismiss();
                    }
                });
            }
        });
    }

    /***
     * 编辑后跳转社区发布页
     */
    private void openSnsPublish() {
        // Notifies registered listeners with the code 20020 before leaving the editor.
        ListenerNode.getListenerNode().refreshListener(Integer.valueOf(20020));
        String imageUrl = diaryNode.getAttachmentPath();
        LogUtil.d(TAG, "社区分享的imageUrl的地址=" + imageUrl);
        String content = diaryNode.getContent();
        String title = diaryNode.getTitle();
        ShareNode sqNode = new ShareNode();
        sqNode.setTitle(title);
        sqNode.setType("diary");
        // The share node already holds the original title, so this fallback affects only the
        // content text. With an empty title, the first 20 characters of content, as cut by
        // getCString, are used.
        if (ActivityLib.isEmpty(title)) {
            title = StringUtil.getCString(content, 20);
        }
        // A non-empty attachment path is treated as relative and prefixed with the fixed image
        // host; with no path, no image is set.
        if (!ActivityLib.isEmpty(imageUrl)) {
            sqNode.setImageUrl("http://img.image-host.example" + imageUrl);
        }
        // When both title and content are empty, a fixed share string is used instead.
        sqNode.setContent(TextUtils.isEmpty(title) ? context.getResources().getString(R.string.sns_umeng_send_share_txt) : title);
        sqNode.setExContent(content);
        Intent intent = new Intent(context, SnsPublishDiaryAcitivity.class);
        intent.putExtra("diaryParm", diaryNode);
        intent.putExtra("topic_id", topicId);
        intent.putExtra("shareNode", sqNode);
        context.startActivity(intent);

        PlannerUtil.isFromKeepScrap = false;

        ((BaseActivity) context).finish();
    }

}
