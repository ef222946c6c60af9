/*
 * Builds the network calls for articles. Each static method joins the SNS API base URL with an
 * endpoint name, gets a request body from ApiUtil and wraps it in an HttpRequest for the caller to
 * enqueue. The instance commentArticle runs a two-stage flow: it packs image and audio paths into
 * attachments and uploads them on the shared thread pool. Only when the upload succeeds does it
 * build and enqueue the comment request; an upload failure is reported to the given handler.
 */
package calnofen.xiaoxiaotu.com.advance.ui.article.net;

import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.article.model.ArticleCreateRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.NewCommentResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.sync.snscontrol.AsyncUpLoadMedia;
import calnofen.xiaoxiaotu.com.advance.util.sync.snscontrol.SnsControlCallBack;
import calnofen.xiaoxiaotu.com.advance.util.thread.DefaultThreadPool;

public class ArticleBuild {
    /**
     * 发表文章接口
     *
     * @param articleCreate
     * @return
     */
    public static HttpRequest createArticle(ArticleCreateRequest articleCreate) {
        // Creation posts to the "article" endpoint; the body carries whatever fields
        // ApiUtil.createArticle reads from the request object.
        String url = ApiUtil.SNS_API_URL + "article";
        RequestBody requestBody = ApiUtil.createArticle(articleCreate);
        HttpRequest imageRequest = new HttpRequest.Builder()
                .request(HttpClient.getRequest(url, requestBody))
                .build();
        return imageRequest;
    }

    /**
     * 获取文章详情接口
     *
     * @param aid
     * @param authoruid
     * @return
     */
    public static HttpRequest getArticleInfo(int aid, int authoruid) {
        // Logged-in users with a token read from the "article" endpoint and everyone else from
        // "guest", with the same body either way.
        String url = "";
        if (FApplication.checkLoginAndToken()) {
            url = ApiUtil.SNS_API_URL + "article";
        } else {
            url = ApiUtil.SNS_API_URL + "guest";
        }
        RequestBody requestBody = ApiUtil.getArticleInfo(aid, authoruid);
        HttpRequest imageRequest = new HttpRequest.Builder()
                .request(HttpClient.getRequest(url, requestBody))
                .build();
        return imageRequest;
    }

    /**
     * 获取评论列表接口
     *
     * @param authoruid
     * @param starIndex
     * @param bodyId
     * @param orderType
     * @return
     */
    public static HttpRequest getArticleComments(int authoruid, int starIndex, int bodyId, String orderType) {
        // Listing comments uses the same "article" endpoint as creation; ApiUtil builds the body
        // from authoruid, starIndex, bodyId and orderType.
        String url = ApiUtil.SNS_API_URL + "article";
        RequestBody requestBody = ApiUtil.getArticleComments(authoruid, starIndex, bodyId, orderType);
        HttpRequest imageRequest = new HttpRequest.Builder()
                .request(HttpClient.getRequest(url, requestBody))
                .build();
        return imageRequest;
    }

    /**
     * Returns at once, because the upload and the request run later on DefaultThreadPool. Any
     * result reaches the caller only through newCommentResponseHandler.
     */
    public  void commentArticle(final int uid, final int authoruid, final int commentid, final String content, final int replyUid, final int replyId, final int longtime, final ArrayList<String> contentPath, final String audioPath, final int audioTime, final NewCommentResponseHandler newCommentResponseHandler) {
        ArrayList<SnsAttachment> snsAttachmentArrayList = new ArrayList<SnsAttachment>();
        // Images go first, in their input order, with type 1 and the same path as both source and
        // attachment. A null or empty list adds none.
        if (contentPath != null && contentPath.size() > 0) {
            for (int i = 0; i < contentPath.size(); i++) {
                SnsAttachment snsAttachment = new SnsAttachment();
                snsAttachment.setSourcePath(contentPath.get(i));
                snsAttachment.setAttachmentPath(contentPath.get(i));
                snsAttachment.setAttachmentType(1);//图片
                snsAttachmentArrayList.add(snsAttachment);
            }
        }
        //添加音频
        if (!ActivityLib.isEmpty(audioPath)) {
            SnsAttachment snsAttachment = new SnsAttachment();
            snsAttachment.setSourcePath(audioPath);
            snsAttachment.setAttachmentPath(audioPath);
            snsAttachment.setAttachmentType(2);//音频
            snsAttachment.setDuration(audioTime);
            snsAttachmentArrayList.add(snsAttachment);
        }
        // 异步处理回贴上传
        AsyncUpLoadMedia aymcUpLoadMedia = new AsyncUpLoadMedia(new SnsControlCallBack() {
            @Override
            public void onSuccess(Object o) {
                // The uploaded list replaces the local one. When the upload reports a null result,
                // no comment request is sent and the handler gets no callback.
                if (o != null) {
                    ArrayList<SnsAttachment> snsAttachmentArrayList = (ArrayList<SnsAttachment>) o;
                    HttpClient.getInstance().enqueue(ArticleBuild.commentArticle(uid, authoruid, commentid, content, replyUid, replyId, longtime, snsAttachmentArrayList), newCommentResponseHandler);
                }
            }

            @Override
            public void onFail(int stateCode) {
                // An upload failure ends the flow here: the state code is dropped and only the
                // handler's onFaile is called.
                newCommentResponseHandler.onFaile();
            }
        }, snsAttachmentArrayList);
        DefaultThreadPool.getInstance().execute(aymcUpLoadMedia);
    }
    /**
     * 发表评论接口
     *
     * @param authoruid
     * @param starIndex
     * @param bodyId
     * @return
     */
    public static HttpRequest commentArticle(int authoruid, int starIndex, int bodyId, String orderType, int longtime, int replyId, int pnum, ArrayList<SnsAttachment> snsAttachmentArrayList) {
        // Posting a comment also goes to the "article" endpoint; its arguments are passed
        // positionally to ApiUtil.commentArticle along with the uploaded attachments.
        String url = ApiUtil.SNS_API_URL + "article";
        RequestBody requestBody = ApiUtil.commentArticle(authoruid, starIndex, bodyId, orderType, longtime, replyId, pnum, snsAttachmentArrayList);
        HttpRequest imageRequest = new HttpRequest.Builder()
                .request(HttpClient.getRequest(url, requestBody))
                .build();
        return imageRequest;
    }

    /**
     * 分享文章接口
     *
     * @param aid
     * @param author_uid
     * @return
     */
    public static HttpRequest articleShare(int aid, int author_uid) {
        // Sharing is recorded through the "common" endpoint rather than "article".
        String url = ApiUtil.SNS_API_URL + "common";
        RequestBody requestBody = ApiUtil.articleShare(aid, author_uid);
        HttpRequest imageRequest = new HttpRequest.Builder()
                .request(HttpClient.getRequest(url, requestBody))
                .build();
        return imageRequest;
    }
}
