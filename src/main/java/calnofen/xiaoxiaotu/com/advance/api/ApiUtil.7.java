package calnofen.xiaoxiaotu.com.advance.api;

import android.annotation.SuppressLint;
import android.os.Build;
import com.squareup.okhttp.RequestBody;
import org.json.JSONException;
import org.json.JSONObject;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AnonymousNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;

/**
 * 接口
 */
@SuppressLint("DefaultLocale")
public class ApiUtil {
    /**
     * ffToken的key值
     */
    private static final String selfFfTokenKey = "self_ff_token";
    /**
     * 购买预备期表本参数
     * @param id
     * @return
     */
    public static RequestBody getBuyGuestPaper(int id) {
        // Purchases made before login go to the "guest" module; getBuyModel sends the same action
        // to "shop". The body is the same, and the module alone separates the two.
        JSONObject object = new JSONObject();
        try {
            object.put("action", "buyPlannerPapers");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("guest", MyPeopleNode.getPeopleNode().getUid(), object);
    }

    /**
     * 购买系统模板接口
     * @param id
     * @return
     */
    public static RequestBody getBuyModel(int id) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "buyPlannerTemplets");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), object);
    }

    /**
     * 预备期购买模板接口
     * @param id
     * @return
     */
    public static RequestBody getBuyGuestModel(int id) {
        // Same action and body as getBuyModel, but routed to "guest" instead of "shop".
        JSONObject object = new JSONObject();
        try {
            object.put("action", "buyPlannerTemplets");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("guest", MyPeopleNode.getPeopleNode().getUid(), object);
    }

    /**
     * 编辑单个手账
     *
     * @param id
     * @param data
     * @param coverS
     * @param cover
     * @return
     */
    public static RequestBody promoteBuildModel(int id, String data, String coverS, String cover, int category, int autoSave) {
        // If a put fails, the exception is swallowed with no log and the request still goes out
        // with whatever keys were already set. Keys are written in order, so an early failure
        // leaves later fields out.
        JSONObject object = new JSONObject();
        try {
            object.put("action", "editPlannerTemplets");
            object.put("id", id);
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("data", data);
            object.put("cover_s", coverS);
            object.put("cover", cover);
            object.put("category", category);
            // The autoSave argument is sent under the key "kind".
            object.put("kind", autoSave);
        } catch (Exception e) {
        }
        return requestParam1("postManage", MyPeopleNode.getPeopleNode().getUid(), object);
    }

    /**
     * 编辑单个封面
     *
     * @param id
     * @param data
     * @return
     */
    public static RequestBody promoteBuildBootmgr(int id, String data, String coverS, int autoSave, int category) {
        // Argument order here is (autoSave, category), the reverse of promoteBuildModel's
        // (category, autoSave). Callers can swap the two ints without any compile error.
        JSONObject object = new JSONObject();
        try {
            object.put("action", "editPlannerBootmgrs");
            object.put("id", id);
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("data", data);
            object.put("cover_s", coverS);
            object.put("category", category);
            // As in promoteBuildModel, autoSave goes out as "kind".
            object.put("kind", autoSave);
        } catch (Exception e) {
        }
        return requestParam1("postManage", MyPeopleNode.getPeopleNode().getUid(), object);
    }

    /**
     * 获取轮播图
     * @return
     */
    public static RequestBody getScrapBanner(){
        // Same body as getGuestScrapBanner. The module "shop" here versus "guest" there is the
        // only difference.
        JSONObject object = new JSONObject();
        try {
            object.put("action","getNewPlannerBanner");
            object.put("type","planner");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
        } catch (Exception e) {
        }
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), object);
    }

    /**
     * 获取预备期轮播图
     * @return
     */
    public static RequestBody getGuestScrapBanner(){
        JSONObject object = new JSONObject();
        try {
            object.put("action","getNewPlannerBanner");
            object.put("type","planner");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
        } catch (Exception e) {
        }
        return requestParam1("guest", MyPeopleNode.getPeopleNode().getUid(), object);
    }

    /**
     * 预备期获取系统边框列表
     * @param id
     * @param category
     * @return
     */
    public static RequestBody getGuestPlannerFrameList(int id, int category){
        // The guest and shop frame lists build the same body, with type fixed at "all". Only the
        // module differs.
        JSONObject object = new JSONObject();
        try {
            object.put("action","getPlannerNewFramesList");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("category",category);
            object.put("id",id);
            object.put("type","all");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("guest", MyPeopleNode.getPeopleNode().getUid(), object);
    }

    /**
     * 获取系统边框列表
     * @param id
     * @return
     */
    public static RequestBody getPlannerFrameList(int id, int category){
        JSONObject object = new JSONObject();
        try {
            object.put("action","getPlannerNewFramesList");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("category",category);
            object.put("id",id);
            object.put("type","all");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), object);
    }

    /**
     * 获取我的边框列表
     * @param id
     * @return
     */
    public static RequestBody getMyPlannerFrameList(int id){
        // There is no guest version of "my frames"; this always goes to "shop".
        JSONObject object = new JSONObject();
        try {
            object.put("action","getMyPlannerFramesList");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), object);
    }

    /**
     * 购买边框
     * @param id
     * @return
     */
    public static RequestBody getBuyFrame(int id){
        // getBuyGuestFrame is the same request sent to "guest".
        JSONObject object = new JSONObject();
        try {
            object.put("action","buyPlannerFrames");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), object);
    }

    /**
     * 预备期购买边框
     * @param id
     * @return
     */
    public static RequestBody getBuyGuestFrame(int id){
        JSONObject object = new JSONObject();
        try {
            object.put("action","buyPlannerFrames");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("guest", MyPeopleNode.getPeopleNode().getUid(), object);
    }

    /**
     * 预备期获取系统貼件列表
     * @param id
     * @param category
     * @return
     */
    public static RequestBody getGuestPlannerPluginList(int id, int category){
        // The plugin lists mirror the frame lists: same fields and "all" type, split by module
        // only.
        JSONObject object = new JSONObject();
        try {
            object.put("action","getPlannerNewPluginsList");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("category",category);
            object.put("id",id);
            object.put("type","all");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("guest", MyPeopleNode.getPeopleNode().getUid(), object);
    }

    /**
     * 获取系统貼件列表
     * @param id
     * @return
     */
    public static RequestBody getPlannerPluginList(int id, int category){
        JSONObject object = new JSONObject();
        try {
            object.put("action","getPlannerNewPluginsList");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("category",category);
            object.put("id",id);
            object.put("type","all");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), object);
    }

    /**
     * 获取我的貼件列表
     * @param id
     * @return
     */
    public static RequestBody getMyPlannerPluginList(int id){
        JSONObject object = new JSONObject();
        try {
            object.put("action","getMyPlannerPluginsList");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), object);
    }

    /**
     * 购买貼件
     * @param id
     * @return
     */
    public static RequestBody getBuyPlugin(int id){
        // getBuyGuestPlugin sends this same body to "guest".
        JSONObject object = new JSONObject();
        try {
            object.put("action","buyPlannerPlugins");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), object);
    }

    /**
     * 预备期购买貼件
     * @param id
     * @return
     */
    public static RequestBody getBuyGuestPlugin(int id){
        JSONObject object = new JSONObject();
        try {
            object.put("action","buyPlannerPlugins");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("guest", MyPeopleNode.getPeopleNode().getUid(), object);
    }

    // 获取匿名列表，未登录时走预备期接口
    public static RequestBody getAnonymousList(int id, String type) {
        JSONObject object = new JSONObject();
        try {
            // Login state picks both the action name here and the module further down. The two
            // checks must stay in step, since "anonymousList" belongs to "anonymous" and
            // "getAnonymousList" belongs to "guest".
            if (FApplication.checkLoginAndToken()) {
                object.put("action", "anonymousList");
            } else {
                object.put("action", "getAnonymousList");
            }

            object.put("type", type);
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This is the second call to checkLoginAndToken, separate from the one above. If login
        // state changed between the two calls, the action and the module could disagree.
        if (!FApplication.checkLoginAndToken()) {
            return requestParam1("guest", MyPeopleNode.getPeopleNode().getUid(), object);
        } else {
            return requestParam1("anonymous", MyPeopleNode.getPeopleNode().getUid(), object);
        }
    }

    public static RequestBody getLikeAnonymous(AnonymousNode anonymous) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "like");
            object.put("bodyId", anonymous.getBodyId());
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            // This sends the opposite of the current state: a card already liked sends "dislike",
            // otherwise "like". The caller should update isMelike only after the server replies,
            // or the next tap will send the same value again.
            object.put("type", anonymous.isMelike() ? "dislike" : "like");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("anonymous", MyPeopleNode.getPeopleNode().getUid(), object);
    }

    // 匿名评论列表获取
    public static RequestBody getAnonymousCommentList(int id, int bodyId, String type, String sort, int length) {
        // The id is the paging marker and length is the page size. Both are passed through
        // unchecked, so a zero or negative length goes to the server as given.
        JSONObject object = new JSONObject();
        try {
            object.put("action", "commentNew");
            object.put("bodyId", bodyId);
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("sort", sort);
            object.put("id", id);
            object.put("type", type);
            // 每次显示个数
            object.put("length", length);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("anonymous", MyPeopleNode.getPeopleNode().getUid(), object);
    }

    /**
     * The parameter is spelled postionId, but the key sent is "positionId", the same key
     * deleteComment and getAnonymousChildCommentList use.
     */
    public static RequestBody getPostComment(String content, int bodyId, int pos, int postionId) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "postComment");
            object.put("content", content);
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("bodyId", bodyId);
            // 位置
            object.put("pos", pos);
            // 底层回复的ID
            object.put("positionId", postionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("anonymous", MyPeopleNode.getPeopleNode().getUid(), object);
    }


    public static RequestBody getPostCard(String content, String bgType,
                                          String bgValue, int avatar, int nickname, int category) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "postCard");
            object.put("content", content);
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("bg_type", bgType);
            object.put("bg_value", bgValue);
            // Avatar and nickname are sent only when avatar is non-zero, so a zero avatar drops
            // both keys even if nickname is set.
            if (avatar != 0) {
                object.put("avatar", avatar);
                object.put("nickname", nickname);
            }
            object.put("category", category);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("anonymous", MyPeopleNode.getPeopleNode().getUid(), object);
    }

    /**
     * 获取消息列表
     *
     * @param id
     * @return
     */
    public static RequestBody getAnonymousMessageList(int id) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "message");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("anonymous", MyPeopleNode.getPeopleNode().getUid(), object);
    }

    /**
     * 删除消息列表
     *
     * @param id
     * @return
     */
    public static RequestBody removeMessageList(String id, String type) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "removeMessage");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("type", type);
            // The one id string goes under the key that type names. Any type other than "id" or
            // "ids" sends no id at all, and only the uid and type are posted.
            if ("id".equals(type)) {
                object.put("id", id);
            } else if ("ids".equals(type)) {
                object.put("ids", id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("anonymous", MyPeopleNode.getPeopleNode().getUid(), object);
    }

    /**
     * 删除自己的卡片
     *
     * @param bodyId
     * @return
     */
    public static RequestBody deleteCard(int bodyId) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "deleteCard");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("bodyId", bodyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("anonymous", MyPeopleNode.getPeopleNode().getUid(), object);
    }

    /**
     * 获取单个卡片详情
     *
     * @param bodyId
     * @return
     */
    public static RequestBody getCardDetail(int bodyId) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "card");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("bodyId", bodyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("anonymous", MyPeopleNode.getPeopleNode().getUid(), object);
    }

    /**
     *
     * 删除匿名评论
     * @param bodyid
     * @param pos
     * @param positionId
     * @return
     */
    public static RequestBody deleteComment(int bodyid, int pos, int positionId) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "deleteComment");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("bodyId", bodyid);
            object.put("pos", pos);
            object.put("positionId", positionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("anonymous", MyPeopleNode.getPeopleNode().getUid(), object);
    }

    /**
     * 获取用户昵称和头像
     *
     * @return
     */
    public static RequestBody getNameAndAvatar() {
        // Only the action is sent. The user is identified by the uid passed to requestParam1, not
        // by a body field.
        JSONObject object = new JSONObject();
        try {
            object.put("action", "getNameAndAvatar");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("anonymous", MyPeopleNode.getPeopleNode().getUid(), object);
    }

    // 获取匿名最新卡片
    public static RequestBody getNewCard() {
        JSONObject object = new JSONObject();
        try {
            // Like the anonymous list, a logged-out user gets a different action name and the
            // "guest" module. The check is repeated below and both branches must match.
            if (!FApplication.checkLoginAndToken()) {
                // 没登录用getAnonymousRecentCard
                object.put("action", "getAnonymousRecentCard");
            } else {
                object.put("action", "recentCard");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (!FApplication.checkLoginAndToken()) {
            return requestParam1("guest", MyPeopleNode.getPeopleNode().getUid(), object);
        } else {
            return requestParam1("anonymous", MyPeopleNode.getPeopleNode().getUid(), object);
        }
    }

    /**
     * This uses the same "like" action as getLikeAnonymous, but carries a position and a
     * caller-chosen type. Here the caller decides between like and dislike.
     */
    public static RequestBody favorComment(int bodyId, int position, String type) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "like");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("bodyId", bodyId);
            object.put("position", position);
            object.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("anonymous", MyPeopleNode.getPeopleNode().getUid(), object);
    }

    /**
     * 底层评论交互
     *
     * @param bodyId
     * @param position
     * @param positionId
     * @return
     */
    public static RequestBody getAnonymousChildCommentList(int bodyId, int position, int positionId) {
        // Unlike the other anonymous calls, this body has no "uid". The only uid is the one in the
        // envelope.
        JSONObject object = new JSONObject();
        try {
            object.put("action", "getChildComments");
            object.put("bodyId", bodyId);
            object.put("position", position);
            object.put("positionId", positionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("anonymous", MyPeopleNode.getPeopleNode().getUid(), object);
    }

    //获取分类列表
    public static RequestBody getAnonymousCategoryList() {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "getAnonymousCategoryList");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (FApplication.checkLoginAndToken()) {
            return requestParam1("anonymous", MyPeopleNode.getPeopleNode().getUid(), object);
        } else {
            // Logged-out category requests go to the "guest" module with uid 0 rather than the
            // stored uid. The listing by category below does the same, so a guest request never
            // carries a user id in its envelope.
            return requestParam1("guest", 0, object);
        }
    }

    //根据分类获取分类列表
    public static RequestBody getAnonymousListByCategory(int cid, int id) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "getAnonymousListByCategory");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("category", cid);
            object.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (FApplication.checkLoginAndToken()) {
            return requestParam1("anonymous", MyPeopleNode.getPeopleNode().getUid(), object);
        } else {
            // Same split as the category list: only a logged-in user with a token reaches
            // "anonymous"; otherwise "guest" gets uid 0, though the body still holds the stored
            // uid.
            return requestParam1("guest", 0, object);
        }
    }


    /**
     * The FM detail call sends the card id as "body_id" with an underscore. The other FM calls use
     * "bodyId".
     */
    public static RequestBody getAudioDetail(int bodyId) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "audioDetail");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("body_id", bodyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("FM", MyPeopleNode.getPeopleNode().getUid(), object);
    }

    /**
     * 获取FM的用户列表
     * @param type 类型
     * @param start 分页标识
     * @return
     */
    public static RequestBody getFMList(int type, int start) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "FMList");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("type", type);
            object.put("start", start);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("FM", MyPeopleNode.getPeopleNode().getUid(), object);
    }

    /**
     * 购买FM
     */
    public static RequestBody buyFM(int bodyId, int userCouponId) {
        // user_coupon_id is always sent, so a caller with no coupon must pass whatever value the
        // server takes as "none".
        JSONObject object = new JSONObject();
        try {
            object.put("action", "buyFM");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("bodyId", bodyId);
            object.put("user_coupon_id", userCouponId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("FM", MyPeopleNode.getPeopleNode().getUid(), object);
    }

    public static RequestBody FMSendComment(int bodyId, int pos, int userCouponId, String content) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "FMSendComment");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("bodyId", bodyId);
            // The pos argument goes out under the key "type", not "pos".
            object.put("type", pos);
            object.put("content", content);
            object.put("user_coupon_id", userCouponId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("FM", MyPeopleNode.getPeopleNode().getUid(), object);
    }

    /**
     * @param bodyId
     * @param sort
     * @return
     */
    public static RequestBody listenFM(int bodyId, int sort) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "listenFM");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("bodyId", bodyId);
            object.put("sort", sort);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("FM", MyPeopleNode.getPeopleNode().getUid(), object);
    }

    /**
     * 获取FM评论
     * @return
     */
    public static RequestBody getFMCommentList(int id, int bodyId, String type, String sort, int length, int lastUidTime) {
        // lastUidTime is an int, so it goes out as a 32-bit number.
        JSONObject object = new JSONObject();
        try {
            object.put("action", "FMCommentList");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("bodyId", bodyId);
            object.put("sort", sort);
            object.put("id", id);
            object.put("length", length);
            object.put("type", type);
            object.put("lastUidTime", lastUidTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("FM", MyPeopleNode.getPeopleNode().getUid(), object);
    }

    /**
     * 设置粉签是否可以被别人关注
     *
     * @return
     */
    public static RequestBody setFollowRule(int rule) {
        // The rule value is passed straight to the "vip" module, and no range is checked here.
        JSONObject object = new JSONObject();
        try {
            object.put("action", "followRule");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("rule", rule);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("vip", MyPeopleNode.getPeopleNode().getUid(), object);
    }

    /**
     * 获取输入码的设备
     *
     * @return
     */
    public static RequestBody getDeviceInfo() {
        // This body has no "action" or "uid" key. The module name "deviceInfo" alone tells the
        // request apart, and the uid travels only in the envelope.
        JSONObject object = new JSONObject();
        try {
            object.put("manufacturer", Build.MANUFACTURER);
            object.put("model", Build.MODEL);
            object.put("device", Build.DEVICE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("deviceInfo", MyPeopleNode.getPeopleNode().getUid(), object);
    }

    /**
     * 提交输入码
     *
     * @return
     */
    public static RequestBody submitDevice(String code){
        // Same device fields as getDeviceInfo plus the entered code under "diy", and again no
        // "action" key. The module "submitDevice" tells it apart.
        JSONObject object = new JSONObject();
        try {
            object.put("manufacturer", Build.MANUFACTURER);
            object.put("model", Build.MODEL);
            object.put("device", Build.DEVICE);
            object.put("diy", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("submitDevice", MyPeopleNode.getPeopleNode().getUid(), object);
    }

    /**
     * 设置用户动态类型
     *
     * @param source
     * @return
     */
    public static RequestBody setSource(String source) {
        // The source string is sent as given, and null is not turned into an empty value here.
        JSONObject object = new JSONObject();
        try {
            object.put("action", "source");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("source", source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("vip", MyPeopleNode.getPeopleNode().getUid(), object);
    }

    /**
     * 获取粉签日记
     * @param maxId
     * @param type
     * @return
     */
    public static RequestBody getCardList(int maxId, String type) {
        // maxId is sent as "id" and works as the paging marker for the card list.
        JSONObject object = new JSONObject();
        try {
            object.put("action", "getCardList");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("id", maxId);
            object.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), object);
    }

    /**
     * 获取粉签日记详情
     *
     * @param formyid
     * @return
     */
    public static RequestBody getVipCardDetail(int formyid) {
        // The formyid argument goes out as "id" under the action getCardDetail, not as bodyId.
        JSONObject object = new JSONObject();
        try {
            object.put("action", "getCardDetail");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("id", formyid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), object);
    }

    /**
     * 获取用户粉签设置页面的信息
     *
     * @return
     */
    public static RequestBody getUserSettingInfo() {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "getUserSettingInfo");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("vip", MyPeopleNode.getPeopleNode().getUid(), object);
    }

    public static RequestBody setUserUnFollowMessage(boolean b) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "setUserUnFollowMessage");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            // The boolean goes to the server as 1 or 0, not as a JSON boolean.
            if (b) {
                object.put("unFollowPush", 1);
            } else {
                object.put("unFollowPush", 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("vip", MyPeopleNode.getPeopleNode().getUid(), object);
    }

}
