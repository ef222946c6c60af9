/*
 * Builds HttpRequest objects for the comment calls of the SNS API. Each static method appends an
 * action name to ApiUtil.SNS_API_URL, takes its form body from the matching ApiUtil method and
 * wraps HttpClient.getRequest in HttpRequest.Builder, leaving the sending to the caller. The
 * instance commentDiary is the one that sends. It turns local photo and audio paths into
 * SnsAttachment items and uploads them with AsyncUpLoadAttachment on DefaultThreadPool. Only from
 * the success callback does it build the static commentDiary request with the uploaded list and
 * enqueue it on HttpClient.getInstance().
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import android.content.Context;

import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.NewCommentResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.sync.snscontrol.AsyncUpLoadAttachment;
import calnofen.xiaoxiaotu.com.advance.util.sync.snscontrol.SnsControlCallBack;
import calnofen.xiaoxiaotu.com.advance.util.thread.DefaultThreadPool;

public class CommentBuild {

    /**
     * This is the only builder in this class that sets a key. The key appends page and topic_id
     * straight after the url with no separator, so page 2 and topic_id 15 give url + "215". The
     * other parameters only reach the body.
     */
    public static HttpRequest getMeCommentList(int page, int topic_id, String net_people_id, int uid, int source, int ma) {

        String url = ApiUtil.SNS_API_URL + "getMeCommentList";
        RequestBody requestBody = ApiUtil.getMeCommentList(page, topic_id, net_people_id, uid, source, ma);
        return new HttpRequest.Builder().request(HttpClient.getRequest(url, requestBody)).key(url + page + topic_id).build();

    }

    /**
     * Returns at once. The comment is posted later, after the attachment upload finishes, and its
     * outcome reaches handler either through the enqueued request or through onFaile.
     */
    public void commentDiary(Context mContext, final int user_uid, final int author_uid, final int diary_id, final String text, final int reply_cid,
            final int reply_uid, final String diary_uuid, final int array, final ArrayList<String> photoPaths, String audioPath,
            final int audioTime, final NewCommentResponseHandler handler) {

        // Stays empty when there are no photos and no audio path, and is still handed to the
        // uploader.
        ArrayList<SnsAttachment> attachmentItems = new ArrayList<SnsAttachment>();

        // 添加图片
        if (photoPaths != null && photoPaths.size() > 0) {
            // Each photo becomes a type 1 attachment whose source and attachment paths both start
            // as the same local path. Audio, if any, is appended afterwards, so photos always come
            // first in the list.
            for (int i = 0; i < photoPaths.size(); i++) {
                SnsAttachment attachmentItem = new SnsAttachment();
                attachmentItem.setSourcePath(photoPaths.get(i));
                attachmentItem.setAttachmentPath(photoPaths.get(i));
                attachmentItem.setAttachmentType(1);
                attachmentItems.add(attachmentItem);
            }
        }

        // 添加语音
        if (!ActivityLib.isEmpty(audioPath)) {
            SnsAttachment attachmentItem = new SnsAttachment();
            attachmentItem.setSourcePath(audioPath);
            attachmentItem.setAttachmentPath(audioPath);
            attachmentItem.setAttachmentType(2);
            // Audio is type 2 and is the only kind that carries a duration.
            attachmentItem.setDuration(audioTime);
            attachmentItems.add(attachmentItem);
        }

        SnsControlCallBack controlCallBack = new SnsControlCallBack() {

            @Override
            public void onSuccess(Object obj) {
                // A null result ends the flow silently: no request is sent and handler is not
                // called.
                if (obj != null) {
                    ArrayList<SnsAttachment> listAttachment = (ArrayList<SnsAttachment>) obj;
                    HttpRequest request = commentDiary(user_uid, author_uid, diary_id, text, reply_cid, reply_uid, array, listAttachment);
                    HttpClient.getInstance().enqueue(request, handler);
                }
            }

            @Override
            public void onFail(int reason) {
                // The failure reason is dropped; handler only learns that the comment failed.
                handler.onFaile();
            }
        };

        AsyncUpLoadAttachment upLoadAttachment = new AsyncUpLoadAttachment(mContext, controlCallBack, attachmentItems);

        DefaultThreadPool.getInstance().execute(upLoadAttachment);

    }

    /**
     * Builds the request from attachments that have already been uploaded; calling it directly
     * skips the upload step.
     */
    public static HttpRequest commentDiary(int user_uid, int author_uid, int diary_id, String text, int reply_cid, int reply_uid, int array,
            ArrayList<SnsAttachment> listAttachment) {

        String url = ApiUtil.SNS_API_URL + "comment&action=commentDiary";
        RequestBody requestBody = ApiUtil.commentDiary(user_uid, author_uid, diary_id, text, reply_cid, reply_uid, array, listAttachment);
        return new HttpRequest.Builder().request(HttpClient.getRequest(url, requestBody)).build();
    }

    /**
     * Uses its own removeComment action path, whereas the builders below all post to the same
     * comment url and differ only in the body that ApiUtil builds.
     */
    public static HttpRequest removeComment(int diary_id, int comment_id) {

        String url = ApiUtil.SNS_API_URL + "removeComment";
        RequestBody requestBody = ApiUtil.removeComment(diary_id, comment_id);
        return new HttpRequest.Builder().request(HttpClient.getRequest(url, requestBody)).build();
    }

    public static HttpRequest getDiaryComments(int user_uid, int author_uid, int diary_id, int page_size, int page, String diary_uuid, int array,
            int ma) {
        String url = ApiUtil.SNS_API_URL + "comment";
        RequestBody requestBody = ApiUtil.getDiaryComments(user_uid, author_uid, diary_id, page_size, page, diary_uuid, array, ma);
        return new HttpRequest.Builder().request(HttpClient.getRequest(url, requestBody)).build();
    }

    public static HttpRequest addFavorOfDiaryComment(int user_uid, int author_uid, int diary_id, int comment_id) {

        String url = ApiUtil.SNS_API_URL + "comment";
        RequestBody requestBody = ApiUtil.addFavorOfDiaryComment(user_uid, author_uid, diary_id, comment_id);
        return new HttpRequest.Builder().request(HttpClient.getRequest(url, requestBody)).build();
    }

    public static HttpRequest removeFavorOfDiaryComment(int user_uid, int author_uid, int diary_id, int comment_id) {

        String url = ApiUtil.SNS_API_URL + "comment";
        RequestBody requestBody = ApiUtil.removeFavorOfDiaryComment(user_uid, author_uid, diary_id, comment_id);
        return new HttpRequest.Builder().request(HttpClient.getRequest(url, requestBody)).build();
    }

    public static HttpRequest removeMyComment(int user_uid, int author_uid, int diary_id, int comment_id) {

        String url = ApiUtil.SNS_API_URL + "comment";
        RequestBody requestBody = ApiUtil.removeMyComment(user_uid, author_uid, diary_id, comment_id);
        return new HttpRequest.Builder().request(HttpClient.getRequest(url, requestBody)).build();
    }

    public static HttpRequest getChildComments(int user_uid, int author_uid, int diary_id, int comment_id) {

        String url = ApiUtil.SNS_API_URL + "comment";
        RequestBody requestBody = ApiUtil.getChildComments(user_uid, author_uid, diary_id, comment_id);
        return new HttpRequest.Builder().request(HttpClient.getRequest(url, requestBody)).build();
    }

}
