/*
 * Builds the HttpRequest objects for the group and topic social API and, for posting a topic or
 * comment, uploads attachments before sending. Each static method picks an endpoint under
 * ApiUtil.SNS_API_URL, gets the form body from ApiUtil, wraps both with HttpClient.getRequest, and
 * sets optional builder fields: a cache key, a mode, a cache value or an extra object. The two
 * instance methods, addTopic(TopicNode, handler) and postTopicComment(...), run an upload task on
 * DefaultThreadPool. In its success callback they build the matching static request and enqueue it
 * on the HttpClient singleton with the caller's handler. Several read methods check
 * FApplication.checkLoginAndToken when the request is built to choose the "group" or "guest"
 * endpoint.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import android.content.Context;

import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.AddTopicResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.TopicCommentNodeResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.sync.snscontrol.AsyncUpLoadAttachmentRunnable;
import calnofen.xiaoxiaotu.com.advance.util.sync.snscontrol.AsyncUpLoadMedia;
import calnofen.xiaoxiaotu.com.advance.util.sync.snscontrol.SnsControlCallBack;
import calnofen.xiaoxiaotu.com.advance.util.thread.DefaultThreadPool;

/**
 * 群组相关接口
 */

public class GroupBuild {

    //获取群组分类
    public static HttpRequest getGroupCategories(int mode) {
        // Builds the same request as the two-argument overload, with the cache value set to 0.
        return getGroupCategories(mode, 0);
    }

    public static HttpRequest getGroupCategories(int mode, int cache) {
        // Most methods here post to this same URL, so the action is told apart by the body ApiUtil
        // builds and not by the URL.
        String key = ApiUtil.SNS_API_URL + "group";
        RequestBody body = ApiUtil.getGroupCategories(mode);
        // The cache key is the URL with the mode appended, so each mode gets its own key; for
        // example mode 2 gives a key ending in "group2".
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).key(key + mode).cache(cache).build();
    }

    /**
     * 获取推荐话题
     */
    public static HttpRequest getRecommendTopics(int start, int num, int mode) {
        String key = ApiUtil.SNS_API_URL + "group";
        RequestBody body = ApiUtil.getRecommendTopics(start, num);
        // Start and num are appended to the URL as digits with no separator, so start 0 and num 20
        // give a key ending in "group020". Mode goes to the builder, not into the body.
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).key(key + start + num).mode(mode).build();
    }

    /**
     * 获取加入的小组
     */
    public static HttpRequest getGroupMeList(int limit, int offset, int mode) {
        // Delegates with a cache value of 0.
        return getGroupMeList(limit, offset, mode, 0);
    }

    public static HttpRequest getGroupMeList(int limit, int offset, int mode, int cache) {
        String key = ApiUtil.SNS_API_URL + "group";
        RequestBody body = ApiUtil.getGroupMeList(limit, offset);
        // The key holds limit and offset but not mode, so requests that differ only in mode share
        // one key.
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).key(key + limit + offset).mode(mode).cache(cache).build();
    }

    /**
     * 推荐小组
     */
    public static HttpRequest getRecommentGroups() {
        String key = ApiUtil.SNS_API_URL + "group";
        RequestBody body = ApiUtil.getRecommentGroups();
        // The body takes no parameters, so the plain URL is enough as the key.
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).key(key).build();
    }

    /**
     * 获取小组信息
     */
    public static HttpRequest getGroupInfo(int gid) {
        String key = ApiUtil.SNS_API_URL + "group";
        RequestBody body = ApiUtil.getGroupInfo(gid);
        // No key is set, unlike the category and list requests above, so this request uses
        // whatever key the builder defaults to.
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).build();
    }

    /**
     * 获取用户发布的话题
     */
    public static HttpRequest getMyTopics(int userId, int page, int size, int mode) {
        String key = ApiUtil.SNS_API_URL + "group";
        RequestBody body = ApiUtil.getMyTopics(userId, page, size);
        // Page and size go only into the body; mode is forwarded to the builder.
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).mode(mode).build();
    }

    /**
     * 添加点赞的话题
     */
    public static HttpRequest addFavoriteTopic(int userId, int gid, int topicId, int mode) {
        String key = ApiUtil.SNS_API_URL + "group";
        // Here mode is passed into the body through getTopicLikePostParam rather than set on the
        // builder as the list requests do.
        RequestBody body = ApiUtil.getTopicLikePostParam(userId, gid, topicId, mode);
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).build();
    }

    /**
     * 取消点赞的话题
     */
    public static HttpRequest removeFavoriteTopic(int userId, int gid, int topicId) {
        String key = ApiUtil.SNS_API_URL + "group";
        // Takes no mode, unlike addFavoriteTopic, and has its own ApiUtil body method.
        RequestBody body = ApiUtil.removeFavoriteTopicParam(userId, gid, topicId);
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).build();
    }

    /**
     * 赞/踩
     */
    public static HttpRequest voteTopic(int gid,int tid,int vote){
        String key = ApiUtil.SNS_API_URL + "group";
        RequestBody body = ApiUtil.voteTopic(gid,tid,vote);
        // The vote value is forwarded to ApiUtil unchanged; this method gives no meaning to
        // particular values.
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).build();
    }

    /**
     * 文章投票
     */
    public static HttpRequest voteSns(int did, int mode, int vote,Integer[]ids) {
        // Uses the "voteDiary" endpoint instead of "group".
        String key = ApiUtil.SNS_API_URL + "voteDiary";
        RequestBody body = ApiUtil.voteSns(did, mode, vote);
        // The ids array is not in the body, which is built only from did, mode and vote; it rides
        // along as ex_object for whoever handles the response.
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).ex_object(ids).build();
    }

    /**
     * 删除话题
     */
    public static HttpRequest removeTopic(int userId, int topicId, int groupId, int op) {
        String key = ApiUtil.SNS_API_URL + "group";
        RequestBody body = ApiUtil.removeTopic(userId, topicId, groupId, op);
        // The op value is forwarded to ApiUtil with the ids.
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).build();
    }


    //提交话题
    public void addTopic(final TopicNode node, final AddTopicResponseHandler handler) {
        // Gathers image and voice attachments into one list so that one upload pass can handle
        // both before the topic is posted.
        SnsAttachments attachments = node.getSnsAttachments();
        ArrayList<SnsAttachment> list = new ArrayList<SnsAttachment>();

        if (attachments != null && attachments.getSnsAttachments() != null) {
            // The list becomes the one returned by the node's attachment container, so the voice
            // items added next are appended to that list.
            list = attachments.getSnsAttachments();
        }

        SnsAttachments voiceList = node.getSnsVoiceList();
        if (voiceList != null && voiceList.getSnsAttachments() != null) {
            // Voice items follow image items in the combined list.
            list.addAll(voiceList.getSnsAttachments());
        }

        // The list is never null at this point; the branch turns on whether there is anything to
        // upload.
        if (list != null && list.size() != 0) {
            // The upload runs on the thread pool (started below). On success, the uploaded list
            // replaces the node's attachments before the topic request is built, so
            // ApiUtil.addTopic sees the upload results.
            AsyncUpLoadMedia thread = new AsyncUpLoadMedia(new SnsControlCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    // If the upload reports success with a null result, nothing is enqueued and
                    // the handler is never called.
                    if (obj != null) {
                        ArrayList<SnsAttachment> attachments = (ArrayList<SnsAttachment>) obj;
                        SnsAttachments snsTmp = new SnsAttachments();
                        snsTmp.add(attachments);
                        // Only the main attachment container is replaced; the node's voice list is
                        // left as it was.
                        node.setSnsAttachments(snsTmp);
                        HttpClient.getInstance().enqueue(GroupBuild.addTopic(node), handler);
                    }
                }

                @Override
                public void onFail(int reasonId) {
                    // The reasonId is dropped; the handler gets only a failure call with no
                    // details.
                    handler.onFaile();
                }
            }, list);
            DefaultThreadPool.getInstance().execute(thread);
        } else {
            // With no attachments, the topic request is enqueued at once on the calling thread.
            HttpClient.getInstance().enqueue(GroupBuild.addTopic(node), handler);
        }
    }

    /**
     * 发布话题
     */
    public static HttpRequest addTopic(TopicNode topicInfo) {
        // This is the only request that carries its action in the URL query itself, in addition to
        // the body.
        String key = ApiUtil.SNS_API_URL + "group&action=addTopic";
        RequestBody body = ApiUtil.addTopic(topicInfo);
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).build();
    }

    /**
     * 获取话题列表
     */
    public static HttpRequest getTopicList(int gid, int page, int size, int sort, int sortDirection, int mode) {
        String key = ApiUtil.SNS_API_URL + "group";
        RequestBody body = ApiUtil.getTopicList(gid, page, size, sort, sortDirection);
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).mode(mode).build();
    }

    /**
     * 搜索
     */
    public static HttpRequest searchTopic(int gid, String keywords) {
        String key = ApiUtil.SNS_API_URL + "group";
        RequestBody body = ApiUtil.getFetchTopicInfo(gid, keywords);
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).build();
    }

    /**
     * 话题详细信息
     */
    public static HttpRequest getTopicInfo(int tid) {
        // The endpoint is chosen when the request is built, so a login that happens later does not
        // change a request already built.
        String key = "";
        if (FApplication.checkLoginAndToken()) {
            key = ApiUtil.SNS_API_URL + "group";
        } else {
            key = ApiUtil.SNS_API_URL + "guest";
        }
        RequestBody body = ApiUtil.getTopicInfo(tid);
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).build();
    }

    /**
     * 话题详细信息 游客的。
     */
    public static HttpRequest getTopicInfoByGuest(int tid){
        // Always uses the guest endpoint whatever the login state, and has its own ApiUtil body
        // method.
        String key = ApiUtil.SNS_API_URL + "guest";
        RequestBody body = ApiUtil.getTopicInfoByGuest(tid);
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).build();
    }

    /**
     * 话题评论列表
     */
    public static HttpRequest getTopicCommentListByGuest(int tid, int page, int size, int by, int orderby, int floor, int index) {
        String key = ApiUtil.SNS_API_URL + "guest";
        // All seven paging and ordering values are forwarded to ApiUtil; this method does not
        // check them.
        RequestBody body = ApiUtil.getTopicCommentListByGuest(tid, page, size, by, orderby, floor, index);
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).build();
    }
    
    /**
     * 我的评论列表，别人回复我的，@我的评论等~~
     */
    public static HttpRequest getCommentMeList(int userId, int type, int day) {
        String key = ApiUtil.SNS_API_URL + "group";
        // The type and day filters are forwarded as given.
        RequestBody body = ApiUtil.getCommentMeList(userId, type, day);
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).build();
    }

    /**
     * 我的评论列表
     */
    public static HttpRequest getMyCommentsList(int page, int size, int userId) {
        String key = ApiUtil.SNS_API_URL + "group";
        // Note the order page, size, userId, which differs from getMyTopics.
        RequestBody body = ApiUtil.getMyCommentsList(page, size, userId);
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).build();
    }


    /**
     * 发布话题评论，先上传图片和语音附件
     *
     * @param groupId    所在群组id
     * @param topicId    话题id
     * @param userId     发表者id
     * @param comment    评论内容
     * @param by         楼id
     * @param replyTo    回复给某人
     */

    public void postTopicComment(Context context, int groupId, int topicId, int userId, String comment, int by, int replyTo
            , String discussId, ArrayList<String> imagePaths, String audioPath, int audioLength, final TopicCommentNodeResponseHandler handler, int mode) {
        // Builds one attachment list from the local files. Images get type 1, and the audio file
        // gets type 2 with its duration. Source and attachment paths both start as the local path.
        ArrayList<SnsAttachment> attachments = new ArrayList<SnsAttachment>();
        // A null or empty image list adds nothing.
        if (imagePaths != null && imagePaths.size() > 0) {
            for (int i = 0; i < imagePaths.size(); i++) {
                SnsAttachment image = new SnsAttachment();
                image.setSourcePath(imagePaths.get(i));
                image.setAttachmentPath(imagePaths.get(i));
                image.setAttachmentType(1);
                attachments.add(image);
            }
        }
        // An empty audio path adds no audio entry.
        if (!ActivityLib.isEmpty(audioPath)) {
            SnsAttachment audio = new SnsAttachment();
            audio.setSourcePath(audioPath);
            audio.setAttachmentPath(audioPath);
            audio.setAttachmentType(2);
            audio.setDuration(audioLength);
            attachments.add(audio);
        }
        // The upload task is started even when the list is empty, so the comment is posted only
        // after its callback reports success.
        AsyncUpLoadAttachmentRunnable thread = new AsyncUpLoadAttachmentRunnable(context, new SnsControlCallBack() {
            @Override
            public void onSuccess(Object obj) {
                if (obj != null) {
                    // The uploaded list from the callback replaces the local one, and the mode
                    // argument fills the quoteType parameter of the static builder. A null result
                    // posts nothing and calls no handler.
                    HttpClient.getInstance().enqueue(GroupBuild.postTopicComment(groupId, topicId, userId, comment, by, replyTo, (ArrayList<SnsAttachment>) obj, mode), handler);
                }
            }

            @Override
            public void onFail(int result) {
                // Every upload failure is reported as the fixed code 5019 with a null second
                // argument; the result value is not passed on.
                handler.onFailure(5019, null);
            }
        }, attachments);
        DefaultThreadPool.getInstance().execute(thread);
    }


    public static HttpRequest postTopicComment(int groupId, int topicId, int userId, String comment, int by, int replyTo
            , ArrayList<SnsAttachment> attachments, int quoteType) {
        String key = ApiUtil.SNS_API_URL + "group";
        // The attachments passed here are expected to be the uploaded ones, since the instance
        // method calls this only from the upload callback.
        RequestBody body = ApiUtil.postTopicComment(groupId, topicId, userId, comment, by, replyTo, attachments, quoteType);
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).build();
    }

    /**
     * 添加小组
     */
    public static HttpRequest addGroup(GroupNode groupNode) {
        String key = ApiUtil.SNS_API_URL + "group";
        // Only the group id goes into the body. The whole GroupNode travels as ex_object so the
        // response side can get it back.
        RequestBody body = ApiUtil.addGroup(groupNode.getGid());
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).ex_object(groupNode).build();
    }

    /**
     * 退出小组
     */
    public static HttpRequest quitGroup(GroupNode groupNode) {
        String key = ApiUtil.SNS_API_URL + "group";
        // Sends 1 as the second quitGroup argument, the same value the int overload below uses.
        RequestBody body = ApiUtil.quitGroup(groupNode.getGid(), 1);
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).ex_object(groupNode).build();
    }

    /**
     * 精选小组
     */
    public static HttpRequest choiceGroup() {
        String key = ApiUtil.SNS_API_URL + "group";
        RequestBody body = ApiUtil.choiceGroup();
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).build();
    }

    /**
     * 加入的小组列表
     */
    public static HttpRequest getGroupMeList(int offset) {
        String key = ApiUtil.SNS_API_URL + "group";
        RequestBody body = ApiUtil.getGroupMeList(offset);
        // The single-argument overload has no mode, key or cache, unlike the paged overloads
        // above.
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).build();
    }

    /**
     * 获取所有小组分类
     */
    public static HttpRequest getAllGroupCategory() {
        String key = ApiUtil.SNS_API_URL + "group";
        RequestBody body = ApiUtil.getAllGroupCategory();
        // A fixed key, since the body takes no parameters.
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).key(key + "getAllGroupCategory").build();
    }

    public static HttpRequest createGroup(String createGroup, String name, int category, String placard, String intro) {
        String key = ApiUtil.SNS_API_URL + "group";
        // All values are forwarded to ApiUtil as given; this method does not check them.
        RequestBody body = ApiUtil.createGroup(createGroup, name, category, placard, intro);
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).build();
    }

    /**
     * 话题评论列表
     */
    public static HttpRequest getTopicCommentList(int tid, int page, int size, int by, int orderby, int floor, int index) {
        // Chooses the group or guest endpoint by login state, as getTopicInfo does; the guest-only
        // variant is getTopicCommentListByGuest.
        String key = "";
        if (FApplication.checkLoginAndToken()) {
            key = ApiUtil.SNS_API_URL + "group";
        } else {
            key = ApiUtil.SNS_API_URL + "guest";
        }
        RequestBody body = ApiUtil.getTopicCommentList(tid, page, size, by, orderby, floor, index);
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).build();
    }

    public static HttpRequest getGroupByCategory(int page, int size) {
        String key = ApiUtil.SNS_API_URL + "group";
        // Page and size are forwarded with no key or mode.
        RequestBody body = ApiUtil.getGroupByCategory(page, size);
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).build();
    }

    public static HttpRequest stickGroup(int groupId) {
        String key = ApiUtil.SNS_API_URL + "group";
        // Pairs with unStickGroup below; both take only the group id.
        RequestBody body = ApiUtil.stickGroup(groupId);
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).build();
    }


    public static HttpRequest unStickGroup(int groupId) {
        String key = ApiUtil.SNS_API_URL + "group";
        RequestBody body = ApiUtil.unStickGroup(groupId);
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).build();
    }

    public static HttpRequest editGroup(String userId, String json, int groupId, String intro, String related, int op) {
        String key = ApiUtil.SNS_API_URL + "group";
        // The json string and other fields are forwarded as given; this method does not parse
        // them.
        RequestBody body = ApiUtil.editGroup(userId, json, groupId, intro, related, op);
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).build();
    }

    public static HttpRequest quitGroup(int groupId) {
        String key = ApiUtil.SNS_API_URL + "group";
        // The same body as quitGroup(GroupNode), but no ex_object is attached, so the response
        // side gets no group object.
        RequestBody body = ApiUtil.quitGroup(groupId, 1);
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).build();
    }

    public static HttpRequest addGroup(int groupNode) {
        String key = ApiUtil.SNS_API_URL + "group";
        // Despite its name, the parameter is the group id itself.
        RequestBody body = ApiUtil.addGroup(groupNode);
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).build();
    }

    public static HttpRequest getGroupTopicList(int groupId, int page, int mode, int size) {
        String key = ApiUtil.SNS_API_URL + "group";
        // The signature orders mode before size, but ApiUtil takes (groupId, page, size), and mode
        // goes only to the builder.
        RequestBody body = ApiUtil.getGroupTopicList(groupId, page, size);
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).mode(mode).build();
    }

    public static HttpRequest getDiaryListByGroup(int groupId, int sortBy, int mode, int page, String userId, int groupType) {
        String key = ApiUtil.SNS_API_URL + "group";
        // Mode goes to the builder; sortBy, page, userId and groupType go into the body.
        RequestBody body = ApiUtil.getDiaryListByGroup(groupId, sortBy, page, userId, groupType);
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).mode(mode).build();
    }

    public static HttpRequest getMyTopics(int userId, int mode, int page) {
        String key = ApiUtil.SNS_API_URL + "group";
        RequestBody body = ApiUtil.getMyTopics(userId, page);
        // A three-argument overload with no size, and mode comes before page, unlike the
        // four-argument getMyTopics.
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).mode(mode).build();
    }

    public static HttpRequest getFavoriteTopicList(int mode, int page) {
        String key = ApiUtil.SNS_API_URL + "group";
        RequestBody body = ApiUtil.getFavoriteTopicList(page);
        // Only page goes into the body; mode sets the builder mode.
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).mode(mode).build();
    }

    public static HttpRequest getRecentTopicList(int mode, int page) {
        String key = ApiUtil.SNS_API_URL + "group";
        RequestBody body = ApiUtil.getRecentTopicList(page);
        // The same shape as getFavoriteTopicList, with a different ApiUtil body.
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).mode(mode).build();
    }

    public static HttpRequest stickTopic(int groupId, int topicId, int op) {
        String key = ApiUtil.SNS_API_URL + "group";
        // The op value is forwarded to ApiUtil.
        RequestBody body = ApiUtil.stickTopic(groupId, topicId, op);
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).build();
    }

    public static HttpRequest stickDiary(int groupId, int diaryId, int op) {
        String key = ApiUtil.SNS_API_URL + "group";
        // The same shape as stickTopic, but for a diary id.
        RequestBody body = ApiUtil.stickDiary(groupId, diaryId, op);
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).build();
    }

    public static HttpRequest removeDiaryFromGroup(int groupId, int diaryId, int op) {
        String key = ApiUtil.SNS_API_URL + "group";
        // The op value is forwarded to ApiUtil as given.
        RequestBody body = ApiUtil.removeDiaryFromGroup(groupId, diaryId, op);
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).build();
    }

    public static HttpRequest getGroupUser(int groupId, int mode) {
        String key = ApiUtil.SNS_API_URL + "group";
        RequestBody body = ApiUtil.getGroupUser(groupId, mode);
        // The mode argument goes only into the body, and the builder mode is fixed at 1. The key
        // is the URL plus CalendarUtil.getHour(), so it changes when that value does and does not
        // include groupId.
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).mode(1).key(key + CalendarUtil.getHour()).build();
    }

    public static HttpRequest quitGroupUser(int groupId, int mode, int op, int type) {
        String key = ApiUtil.SNS_API_URL + "group";
        RequestBody body = ApiUtil.quitGroupUser(groupId, mode, op, type);
        // All four values go into the body; no builder mode is set.
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).build();
    }

    public static HttpRequest giveUserManage(int groupId, int mode, int op) {
        String key = ApiUtil.SNS_API_URL + "group";
        RequestBody body = ApiUtil.giveUserManage(groupId, mode, op);
        // The mode and op values go into the body and are not set on the builder.
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).build();
    }

    public static HttpRequest findGroup(String s, int page) {
        String key = ApiUtil.SNS_API_URL + "group";
        RequestBody body = ApiUtil.findGroup(s, page);
        // The builder mode is fixed at 2 whatever the search.
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).mode(2).build();
    }

    public static HttpRequest cancelAdmin(int groupId, int mode, int op) {
        String key = ApiUtil.SNS_API_URL + "group";
        RequestBody body = ApiUtil.cancelAdmin(groupId, mode, op);
        // As in findGroup, the builder mode is fixed at 2, while the mode argument goes into the
        // body.
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).mode(2).build();
    }

    /**
     * 根据话题TID获取子评论
     */
    public static HttpRequest getTopicChildComments(int topicId, int floor, int offset, int limit) {
        String key = ApiUtil.SNS_API_URL + "group";
        // Floor, offset and limit are forwarded to pick the child comments.
        RequestBody body = ApiUtil.getTopicChildComments(topicId, floor, offset, limit);
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).build();
    }

    /**
     * 获取群组分类列表
     */
    public static HttpRequest getCategoryList() {
        // The key includes the endpoint, so logged-in and guest lists are stored under different
        // keys.
        String key;
        if (FApplication.checkLoginAndToken()) {
            key = ApiUtil.SNS_API_URL + "group";
        } else {
            key = ApiUtil.SNS_API_URL + "guest";
        }
        RequestBody body = ApiUtil.getCategoryList();
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).key(key + "getCategoryList").build();
    }

    /**
     * 根据分类获取群组列表
     */
    public static HttpRequest getGroupsByCategory(int categoryId, int offset) {
        // The same login-based endpoint choice, but no key is set.
        String key;
        if (FApplication.checkLoginAndToken()) {
            key = ApiUtil.SNS_API_URL + "group";
        } else {
            key = ApiUtil.SNS_API_URL + "guest";
        }
        RequestBody body = ApiUtil.getGroupsByCategory(categoryId, offset);
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).build();
    }

    public static HttpRequest getMyFollowGroups() {
        // No parameters and no key; it always uses the group endpoint.
        String key = ApiUtil.SNS_API_URL + "group";
        RequestBody body = ApiUtil.getMyFollowGroups();
        return new HttpRequest.Builder().request(HttpClient.getRequest(key, body)).build();
    }
}
