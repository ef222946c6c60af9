package calnofen.xiaoxiaotu.com.advance.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.RequestBody;
import com.tencent.smtt.sdk.WebView;
import java.util.ArrayList;

import net.calvovel.userbehaviorsdk.util.DeviceUuidFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.article.model.ArticleCreateRequest;
import calnofen.xiaoxiaotu.com.advance.ui.common.model.StickersEmotionsRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.pinkjsbridge.VerifyJsCommonRequest;

@SuppressLint("DefaultLocale")
public class ApiUtil {
    /**
     * Preference key under which the user's own token is stored; nothing in this file reads it.
     */
    private static final String selfFfTokenKey = "self_ff_token";


    public static RequestBody setServerRole(int uid, String uuid, String gender, String role,
                                            String schedules, String settings) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "setUserRole");
            // An empty or null uuid falls back to the device UUID, so the server always receives
            // some device identifier.
            if (TextUtils.isEmpty(uuid)) {
                uuid = DeviceUuidFactory.getUUID(FApplication.appContext);
            }
            jsonObject.put("uid", uid);
            jsonObject.put("uuid", uuid);
            jsonObject.put("gender", gender);
            jsonObject.put("role", role);
            jsonObject.put("schedules", schedules);
            jsonObject.put("settings", settings);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent on the "guest" channel through the two-argument requestParam1, so no uid is given
        // at envelope level; the uid travels only inside the body.
        return requestParam1("guest", jsonObject);
    }
    public static RequestBody getSubscriptionList(int id) {
        JSONObject jsonObject = new JSONObject();
        int uid = MyPeopleNode.getPeopleNode().getUid();
        try {
            jsonObject.put("action", "getSubscriptionList");
            jsonObject.put("uid", uid);
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("user", uid, jsonObject);
    }

    public static RequestBody getHotSubscriptionList(int id) {
        JSONObject jsonObject = new JSONObject();
        int uid = MyPeopleNode.getPeopleNode().getUid();
        try {
            jsonObject.put("action", "getHighQualitySubscription");
            jsonObject.put("uid", uid);
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("user", uid, jsonObject);
    }

    public static RequestBody subscriptionReward(int bodyId, int uid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "subscriptionReward");
            jsonObject.put("uid", uid);
            jsonObject.put("bodyId", bodyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is built before the login check, so its "uid" keeps the caller's value even
        // when the envelope uid below is replaced by the logged-in user's uid or by 0.
        if (FApplication.checkLoginAndToken()) {
            uid = MyPeopleNode.getPeopleNode().getUid();
            return requestParam1("diary", uid, jsonObject);
        } else {
            // A guest request always carries uid 0 in the envelope, whatever was passed in.
            uid = 0;
            return requestParam1("guest", uid, jsonObject);
        }

    }

    //贴纸
    public static RequestBody getStickerEmotions(StickersEmotionsRequest request) {
        // If the serialized request fails to parse, the empty object made here is sent instead,
        // with no "action" field.
        JSONObject jsonObject = new JSONObject();
        // The whole request object is serialized by fastjson and then reparsed into an org.json
        // object, so every bean property becomes a top-level field of the body.
        String json = JSON.toJSONString(request);
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("guest", jsonObject);
    }

    public static RequestBody createVerifyJsRequest(VerifyJsCommonRequest request) {
        JSONObject jsonObject = new JSONObject();
        // Same round trip as getStickerEmotions: bean properties become body fields; a parse
        // failure sends an empty body on the "verifyJSAPI" channel.
        String json = JSON.toJSONString(request);
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("verifyJSAPI", jsonObject);
    }

    public static RequestBody createArticle(ArticleCreateRequest request) {
        JSONObject jsonObject = new JSONObject();
        int uid;
        // The catch below is empty, so a failing getter or put leaves a partly filled body that is
        // still sent with no trace in the log.
        try {
            jsonObject.put("action", request.getAction());
            uid = MyPeopleNode.getPeopleNode().getUid();
            jsonObject.put("uid", uid);
            jsonObject.put("title", request.getTitle());
            jsonObject.put("cover", request.getCover());
            jsonObject.put("summary", request.getSummary());
            jsonObject.put("content", request.getContent());
            jsonObject.put("source", request.getSource());
            jsonObject.put("topic_id", request.getTopic_id());
        } catch (Exception e) {
        }
        // Both branches send the logged-in user's uid; only the channel name differs, "article"
        // when the login and token check passes and "guest" otherwise.
        if (FApplication.checkLoginAndToken()) {
            uid = MyPeopleNode.getPeopleNode().getUid();
            return requestParam1("article", uid, jsonObject);
        } else {
            uid = MyPeopleNode.getPeopleNode().getUid();
            return requestParam1("guest", uid, jsonObject);
        }
    }

    public static RequestBody getArticleInfo(int author_uid, int aid) {
        JSONObject jsonObject = new JSONObject();
        int uid;
        try {
            jsonObject.put("action", "getArticleInfo");
            uid = MyPeopleNode.getPeopleNode().getUid();
            jsonObject.put("uid", uid);
            jsonObject.put("author_uid", author_uid);
            jsonObject.put("aid", aid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // As in createArticle, the envelope uid is the same in both branches; only the channel
        // changes with the login state.
        if (FApplication.checkLoginAndToken()) {
            uid = MyPeopleNode.getPeopleNode().getUid();
            return requestParam1("article", uid, jsonObject);
        } else {
            uid = MyPeopleNode.getPeopleNode().getUid();
            return requestParam1("guest", uid, jsonObject);
        }
    }

    public static RequestBody getArticleComments(int author_uid, int aid, int id, String sort) {
        JSONObject jsonObject = new JSONObject();
        int uid;
        try {
            jsonObject.put("action", "getArticleComments");
            uid = MyPeopleNode.getPeopleNode().getUid();
            jsonObject.put("uid", uid);
            jsonObject.put("author_uid", author_uid);
            jsonObject.put("aid", aid);
            jsonObject.put("id", id);
            jsonObject.put("sort", sort);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Always sent on the "article" channel, whatever the login state.
        return requestParam1("article", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
    }

    public static RequestBody commentArticle(int uid, int author_uid, int aid, String content, int parentId, int rUID, int repost, ArrayList<SnsAttachment> attachments) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "commentArticle");
            jsonObject.put("uid", uid);
            jsonObject.put("author_uid", author_uid);
            jsonObject.put("aid", aid);
            jsonObject.put("content", content);
            jsonObject.put("parentId", parentId);
            // "rUid" is left out entirely unless rUID is positive, so 0 or a negative value means
            // no reply target.
            if (rUID > 0) {
                jsonObject.put("rUid", rUID);
            }
            jsonObject.put("repost", repost);
            // "attachment" is always present; a null or empty list yields an empty array.
            JSONArray jsonArray = new JSONArray();
            if (attachments != null) {
                // An exception while converting one attachment stops the loop, so the array keeps
                // only the attachments converted before it and the request still goes out.
                try {
                    if (attachments.size() > 0) {
                        for (int i = 0; i < attachments.size(); i++) {
                            jsonArray.put(attachments.get(i).toNewServerJSONObject());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            jsonObject.put("attachment", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The envelope uid is 0 here; the commenting user is identified only by the "uid" field in
        // the body.
        return requestParam1("article", 0, jsonObject);
    }

    public static RequestBody articleShare(int author_uid, int aid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "articleShare");
            jsonObject.put("author_uid", author_uid);
            jsonObject.put("aid", aid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent on the "common" channel with envelope uid 0; the body carries no uid.
        return requestParam1("common", 0, jsonObject);
    }

    public static RequestBody choiceGroup() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("action", "choiceGroup");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("group", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
    }

    public static RequestBody getGroupMeList(int gid) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("action", "getGroupMeList");
            jsonObject.put("uid", MyPeopleNode.getPeopleNode().getUid());
            jsonObject.put("gid", gid);
            // Page size is fixed at 20 entries.
            jsonObject.put("length", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("group", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
    }

    public static RequestBody getAllGroupCategory() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("action", "getAllGroupCategory");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("group", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
    }

    public static RequestBody createGroup(String name, String introduction, int gid, String cover, String avatar) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("action", "createGroup");
            jsonObject.put("uid", MyPeopleNode.getPeopleNode().getUid());
            jsonObject.put("name", name);
            jsonObject.put("introduction", introduction);
            // The gid parameter is sent as "category"; the group id itself is not part of a create
            // request.
            jsonObject.put("category", gid);
            jsonObject.put("cover", cover);
            jsonObject.put("avatar", avatar);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("group", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
    }

    public static RequestBody editGroup(String name, String introduction, int gid, String cover, String avatar, int id) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("action", "editGroup");
            jsonObject.put("uid", MyPeopleNode.getPeopleNode().getUid());
            jsonObject.put("name", name);
            // In editGroup the last parameter, id, is the group id ("gid"), while gid is the
            // category, as in createGroup.
            jsonObject.put("gid", id);
            jsonObject.put("introduction", introduction);
            jsonObject.put("category", gid);
            jsonObject.put("cover", cover);
            jsonObject.put("avatar", avatar);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("group", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
    }

    /**
     * Body keys do not follow the parameter names: gid goes to "id", position_id to "start",
     * position to "author", author to "new_comment" and position1 to "position". Callers must pass
     * the arguments in this order.
     */
    public static RequestBody getTopicCommentListByGuest(int topicId, int authorUid, int gid, int position_id, int position, int author, int position1) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getTopicCommentList");
            jsonObject.put("tid", topicId);
            jsonObject.put("author_uid", authorUid);
            jsonObject.put("id", gid);
            jsonObject.put("start", position_id);
            jsonObject.put("author", position);
            jsonObject.put("new_comment", author);
            jsonObject.put("position", position1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The guest variant always uses the "guest" channel with uid 0; getTopicCommentList below
        // picks the channel from the login state.
        return requestParam1("guest", 0, jsonObject);
    }

    /**
     * Same body and argument mapping as getTopicCommentListByGuest.
     */
    public static RequestBody getTopicCommentList(int topicId, int authorUid, int gid, int position_id, int position, int author, int position1) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getTopicCommentList");
            jsonObject.put("tid", topicId);
            jsonObject.put("author_uid", authorUid);
            jsonObject.put("id", gid);
            jsonObject.put("start", position_id);
            jsonObject.put("author", position);
            jsonObject.put("new_comment", author);
            jsonObject.put("position", position1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The envelope uid is 0 on both branches, even for a logged-in user on the "group"
        // channel.
        if (FApplication.checkLoginAndToken()) {
            return requestParam1("group", 0, jsonObject);
        } else {
            return requestParam1("guest", 0, jsonObject);
        }
    }

    public static RequestBody getGroupByCategory(int id, int start) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getGroupByCategory");
            jsonObject.put("category", id);
            jsonObject.put("start", start);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("group", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
    }

    public static RequestBody stickGroup(int subscribers) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "stickGroup");
            jsonObject.put("uid", MyPeopleNode.getPeopleNode().getUid());
            // The subscribers parameter is sent as the group id "gid".
            jsonObject.put("gid", subscribers);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("group", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
    }

    public static RequestBody unStickGroup(int subscribers) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "unStickGroup");
            jsonObject.put("uid", MyPeopleNode.getPeopleNode().getUid());
            // As in stickGroup, the subscribers parameter is the group id.
            jsonObject.put("gid", subscribers);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("group", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
    }

    public static RequestBody getGroupTopicList(int id, int attention, int start) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The action sent is "getTopicList", not a name with "Group" in it, as the method name
            // might suggest.
            jsonObject.put("action", "getTopicList");
            jsonObject.put("gid", id);
            jsonObject.put("id", attention);
            jsonObject.put("start", start);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("group", 0, jsonObject);
    }

    public static RequestBody getDiaryListByGroup(int id, int attention, int type, String sort, int start) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getDiaryListByGroup");
            jsonObject.put("gid", id);
            jsonObject.put("id", attention);
            jsonObject.put("type", type);
            jsonObject.put("sort", sort);
            jsonObject.put("start", start);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("group", 0, jsonObject);
    }

    public static RequestBody getMyTopics(int id, int start) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getMyTopics");
            jsonObject.put("uid", MyPeopleNode.getPeopleNode().getUid());
            jsonObject.put("id", id);
            jsonObject.put("start", start);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("group", 0, jsonObject);
    }

    public static RequestBody getFavoriteTopicList(int start) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getFavoriteTopicList");
            jsonObject.put("uid", MyPeopleNode.getPeopleNode().getUid());
            jsonObject.put("start", start);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("group", 0, jsonObject);
    }

    public static RequestBody getRecentTopicList(int start) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getRecentTopicList");
            jsonObject.put("uid", MyPeopleNode.getPeopleNode().getUid());
            jsonObject.put("start", start);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("group", 0, jsonObject);
    }

    /**
     * The arguments map to "gid", topic id "tid" and option "opt", in that order.
     */
    public static RequestBody stickTopic(int gid, int attention, int subscribers) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "stickTopic");
            jsonObject.put("uid", MyPeopleNode.getPeopleNode().getUid());
            jsonObject.put("gid", gid);
            jsonObject.put("tid", attention);
            jsonObject.put("opt", subscribers);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("group", 0, jsonObject);
    }

    /**
     * Same field layout as stickTopic, with id as "gid", attention as "tid" and subscribers as
     * "opt".
     */
    public static RequestBody stickDiary(int id, int attention, int subscribers) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "stickDiary");
            jsonObject.put("uid", MyPeopleNode.getPeopleNode().getUid());
            jsonObject.put("gid", id);
            jsonObject.put("tid", attention);
            jsonObject.put("opt", subscribers);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("group", 0, jsonObject);
    }

    /**
     * The last argument i is sent as "type".
     */
    public static RequestBody removeDiaryFromGroup(int id, int attention, int i) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "removeDiaryFromGroup");
            jsonObject.put("uid", MyPeopleNode.getPeopleNode().getUid());
            jsonObject.put("gid", id);
            jsonObject.put("tid", attention);
            jsonObject.put("type", i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("group", 0, jsonObject);
    }

    public static RequestBody getGroupUser(int gid, int start) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getGroupUser");
            jsonObject.put("gid", gid);
            jsonObject.put("start", start);
            // Page size is fixed at 20 entries.
            jsonObject.put("length", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("group", 0, jsonObject);
    }

    /**
     * Positional mapping: attention is "uid", start is "gid", position is "mUid" and subscribers
     * is "status".
     */
    public static RequestBody quitGroupUser(int attention, int start, int position, int subscribers) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "quitGroupUser");
            jsonObject.put("uid", attention);
            jsonObject.put("gid", start);
            jsonObject.put("mUid", position);
            jsonObject.put("status", subscribers);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("group", 0, jsonObject);
    }

    /**
     * Positional mapping: attention is "uid", start is "gid" and position is "mUid".
     */
    public static RequestBody giveUserManage(int attention, int start, int position) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "giveUserManage");
            jsonObject.put("uid", attention);
            jsonObject.put("gid", start);
            jsonObject.put("mUid", position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("group", 0, jsonObject);
    }

    /**
     * Search by name; start is the paging cursor "id" and the page size is fixed at 20.
     */
    public static RequestBody findGroup(String attention, int start) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "findGroup");
            jsonObject.put("name", attention);
            jsonObject.put("id", start);
            jsonObject.put("length", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("group", 0, jsonObject);
    }

    /**
     * The action sent is "removeManage"; fields map the same way as giveUserManage.
     */
    public static RequestBody cancelAdmin(int attention, int start, int position) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "removeManage");
            jsonObject.put("uid", attention);
            jsonObject.put("gid", start);
            jsonObject.put("mUid", position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("group", 0, jsonObject);
    }

    /**
     * Positional mapping: start is "author_uid", topicId is "tid", position_id is "position" and
     * id is "positionId". Sent on the "group" channel with uid 0.
     */
    public static RequestBody getTopicChildComments(int start, int topicId, int position_id, int id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getChildComments");
            jsonObject.put("author_uid", start);
            jsonObject.put("tid", topicId);
            jsonObject.put("position", position_id);
            jsonObject.put("positionId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("group", 0, jsonObject);
    }

    public static RequestBody getCategoryList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getCategoryList");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logged-in users go to "group" with their own uid; everyone else goes to "guest" with uid
        // 0.
        if (FApplication.checkLoginAndToken()) {
            return requestParam1("group", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
        } else {
            return requestParam1("guest", 0, jsonObject);
        }
    }

    public static RequestBody getGroupsByCategory(int attention, int start) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getGroupsByCategory");
            jsonObject.put("category", attention);
            jsonObject.put("id", start);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (FApplication.checkLoginAndToken()) {
            return requestParam1("group", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
        } else {
            return requestParam1("guest", 0, jsonObject);
        }
    }

    public static RequestBody getMyFollowGroups() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getMyFollowGroups");
            jsonObject.put("uid", MyPeopleNode.getPeopleNode().getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("group", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
    }

    /**
     * Positional mapping: type_id is "tid", position_id is "position", id is "positionId" and
     * position is "author_uid".
     */
    public static RequestBody removeMyComment(int type_id, int position_id, int id, int position) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "removeMyComment");
            jsonObject.put("uid", MyPeopleNode.getPeopleNode().getUid());
            jsonObject.put("tid", type_id);
            jsonObject.put("position", position_id);
            jsonObject.put("positionId", id);
            jsonObject.put("author_uid", position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("comment", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
    }

    /**
     * 获取所有的子评论
     */
    public static RequestBody getChildComments(int type_id, int position_id, int id, int position) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getChildComments");
            jsonObject.put("tid", type_id);
            jsonObject.put("position", position_id);
            jsonObject.put("positionId", id);
            jsonObject.put("author_uid", position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("comment", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
    }

    //获取小程序列表
    public static RequestBody getApplets() {
        // The body has no "action" field; the channel name "getApplets" passed to requestParam1
        // stands in for it. The list is fixed to the first 100 entries.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("start", 0);
            jsonObject.put("length", 100);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("getApplets", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
    }

    //获取商城装扮列表
    public static RequestBody getDressList(int id, int catId, int jump) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getDressList");
            // The body uid is read from the current user even when the guest branch below sends
            // envelope uid 0.
            jsonObject.put("uid", MyPeopleNode.getPeopleNode().getUid());
            jsonObject.put("cat_id", catId);
            jsonObject.put("id", id);
            jsonObject.put("jump", jump);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (FApplication.checkLoginAndToken()) {
            return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
        } else {
            return requestParam1("guest", 0, jsonObject);
        }
    }

    //获取我的装扮列表
    public static RequestBody getMyDressList(int id, int catId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getMyDressList");
            jsonObject.put("uid", MyPeopleNode.getPeopleNode().getUid());
            jsonObject.put("cat_id", catId);
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (FApplication.checkLoginAndToken()) {
            return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
        } else {
            return requestParam1("guest", 0, jsonObject);
        }
    }

    //购买装扮
    public static RequestBody buyDress(int id, int catId, int user_coupon_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "buyDress");
            jsonObject.put("uid", MyPeopleNode.getPeopleNode().getUid());
            jsonObject.put("cat_id", catId);
            jsonObject.put("id", id);
            // -1 means no coupon, and "user_coupon_id" is then left out of the body.
            if (user_coupon_id != -1) {
                jsonObject.put("user_coupon_id", user_coupon_id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Always sent on the "shop" channel, with no guest fallback, unlike the list methods
        // above.
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
    }

    /**
     * 保存ua
     */
    public static void setUA(Context context) {
        // A WebView is created only to read its default user agent string, so this must run on the
        // UI thread with a Context that can host a WebView.
        try {
            WebView webView = new WebView(context);
            String ua = webView.getSettings().getUserAgentString();
            ua = StringUtil.getValidUA(ua);
            // A null result is stored as "", so the key always exists after this call.
            SPUtil.put(context, "user_agent", ua == null ? "" : ua);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a WebView that cannot be created, still stores an empty UA
            // rather than leaving a stale value behind.
            SPUtil.put(context, "user_agent", "");
        }
    }

    /**
     * 获取ua
     */
    public static String getUA(Context context) {
        // Returns the value saved by setUA, which may be empty if setUA failed or the UA was not
        // valid.
        return SPUtil.getString(context, "user_agent");
    }

}
