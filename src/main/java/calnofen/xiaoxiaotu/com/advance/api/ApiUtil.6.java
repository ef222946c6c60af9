package calnofen.xiaoxiaotu.com.advance.api;

import android.annotation.SuppressLint;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;

/**
 * Every builder here assembles a JSON object of "action" and arguments and hands it to
 * requestParam or requestParam1 together with a group name ("push", "user", "shop", "guest") and a
 * uid; the JSON key spellings are the wire contract, so renaming a Java parameter is harmless but
 * changing a key string changes what the server receives.
 */
@SuppressLint("DefaultLocale")
public class ApiUtil {
    private static final String selfFfTokenKey = "self_ff_token";
    /**
     * Unlike the other builders, this one lets JSONException escape to the caller and returns a
     * RequestParameter list instead of a RequestBody, so callers must handle the checked
     * exception.
     */
    public static ArrayList<RequestParameter> getChoosenLikeList(int lastId, String listMode, int next_create_time, int loadMount, int uid) throws JSONException {
        JSONObject param = new JSONObject();
        // Optional fields are omitted rather than sent as zero or null: a lastId of 0 or less, a
        // null listMode, or a next_create_time of 0 or less leaves that key out entirely, so the
        // server sees a first-page request.
        if (lastId > 0)
            param.put("id", lastId);
        if (listMode != null)
            param.put("listMode", listMode);
        if (next_create_time > 0)
            param.put("start", next_create_time);
        // length is always sent, even when loadMount is zero or negative; no range check is
        // applied here.
        param.put("length", loadMount);
        return requestParam("getChosenLikeDiary", uid, param.toString());

    }
    /**
     * The push builders pass uid 0 to requestParam1 and carry the user id inside the JSON as "uid"
     * instead.
     */
    public static RequestBody getPushInfo(int uid){
        JSONObject param = new JSONObject();
        // JSONException from put is only printed, so on failure the request is still built and
        // sent with whatever keys were added before the exception.
        try {
            param.put("uid",uid);
            param.put("action","getPushInfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("push", 0, param);

    }
    /**
     * Same "push" group as the other push calls, but returned as a RequestParameter list through
     * requestParam with the JSON serialised to a string first.
     */
    public static ArrayList<RequestParameter> setStop(int uid, int master_control){
        JSONObject param = new JSONObject();
        try {
            param.put("uid", uid);
            param.put("action", "setStop");
            param.put("master_control", master_control);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return requestParam("push", 0, param.toString());
    }
    public static RequestBody setPushTag(int uid, int messagePush, int followPush, int commentPush){
        JSONObject param = new JSONObject();
        try {
            param.put("uid", uid);
            param.put("action", "setPushTag");
            param.put("messagePush", messagePush);
            param.put("followPush", followPush);
            param.put("commentPush", commentPush);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return requestParam1("push", 0, param);
    }
    /**
     * This overload and the two-argument one below share the action "setPush"; what distinguishes
     * them on the server is which keys are present, here deviceSN, the display flags and the
     * quiet-hours range, there "extra".
     */
    public static RequestBody setPush(int uid, String deviceToken, int dndPush, int contentPush, int soundPush, int startHour, int endHour, String pushChannel){
        JSONObject param = new JSONObject();
        try {
            param.put("uid", uid);
            param.put("action", "setPush");
            param.put("deviceSN", deviceToken);
            param.put("dnd_set", dndPush);
            param.put("content_show", contentPush);
            param.put("sound_show", soundPush);
            // startHour and endHour are passed through unchecked; no ordering between them or hour
            // range is enforced here.
            param.put("startHour", startHour);
            param.put("endHour", endHour);
            param.put("push_channel_type", pushChannel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("push", 0, param);
    }
    /**
     * Sends the client id under "extra" with the push channel fixed to "getui", regardless of any
     * channel chosen elsewhere.
     */
    public static RequestBody setPush(int uid,String cid){
        JSONObject param = new JSONObject();
        try {
            param.put("uid", uid);
            param.put("action", "setPush");
            param.put("extra", cid);
            param.put("push_channel_type", "getui");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("push", 0, param);

    }
    /**
     * Also uses action "setPush"; the tag list travels as the "getui_list" array.
     */
    public static RequestBody setGCTags(int uid, ArrayList<String> tags){
        JSONObject param = new JSONObject();
        try {
            param.put("uid", uid);
            param.put("action", "setPush");
            JSONArray array = new JSONArray();
            // A null or empty tag list still sends "getui_list" as an empty array, never omits the
            // key, so the server always receives the field.
            if(tags!=null&&tags.size()>0) {
                for (int i = 0; i < tags.size();i++) {
                    array.put(tags.get(i));
                }


            }
            param.put("getui_list", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("push", 0, param);
    }

    /**
     * The uid is given to requestParam1 rather than placed in the JSON, unlike the push calls.
     */
    public static RequestBody signout(int uid) {

        JSONObject param = new JSONObject();
        try {
            param.put("action", "signout");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("user", uid, param);
    }
    public static RequestBody getConnent() {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getConnent");
            param.put("condit", "all");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("user", 0, param);
    }

    /**
     * The account credentials and the one-time code go into a single JSON object; "extra" carries
     * openID here, the same key that setPush uses for a different value.
     */
    public static RequestBody accountBind(String key, String password, String type, String openID, String code) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "accountBind");
            param.put("account", key);
            param.put("passwd", password);
            param.put("type", type);
            param.put("extra", openID);
            param.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("user", 0, param);
    }

    /**
     * mKey is sent as "phone"; the uid is read from the current MyPeopleNode, not passed in by the
     * caller.
     */
    public static RequestBody reBindPhone(String mKey, String password, String type, String code) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "rebindPhone");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("passwd", password);
            param.put("phone", mKey);
            param.put("code", code);
            param.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("user", 0, param);
    }
    /**
     * The argument named key is sent as "type", so callers pass the binding type here, not an
     * account value.
     */
    public static RequestBody accountUnbind(String key) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "accountUnbind");
            param.put("type", key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("user", 0, param);
    }

    /**
     * Routes to "shop" when FApplication.checkLoginAndToken() reports a logged-in user with a
     * token, otherwise to "guest"; in both branches the current node's uid is passed along.
     */
    public static RequestBody getEmotionList(int id, String type) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getEmotionList");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
            param.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The login check is evaluated at build time, so a body built before login keeps the
        // "guest" route even if sent afterwards.
        return FApplication.checkLoginAndToken()
            ? requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), param)
                : requestParam1("guest", MyPeopleNode.getPeopleNode().getUid(), param);

    }

    public static RequestBody getEmotionDetail(int id) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getEmotionDetail");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), param);
    }

    public static RequestBody getBuyEmotion(int id) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "buyEmotion");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), param);
    }
    public static RequestBody getMyEmotionList(int id) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getMyEmotionList");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), param);
    }
    /**
     * Here the guest branch passes uid 0 to requestParam1 while the shop branch passes the real
     * uid, unlike getEmotionList which passes the uid in both.
     */
    public static RequestBody getRecommendGoodsList(int id) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getRecommendGoodsList");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return FApplication.checkLoginAndToken() ?
                requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), param) :
                requestParam1("guest", 0, param);

    }

    /**
     * Both branches pass uid 0 to requestParam1; the user id travels only inside the JSON.
     */
    public static RequestBody getFontList(String type, int id) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getFontList");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("type", type);
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return FApplication.checkLoginAndToken() ?
                requestParam1("shop", 0, param) :
                requestParam1("guest", 0, param);
    }

    public static RequestBody getFontDetail(int id) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getFontDetail");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("shop", 0, param);
    }

    /**
     * exchangeCode is accepted but not put into the JSON, so only the id and uid are sent.
     */
    public static RequestBody buyFont(int id,String exchangeCode) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "buyFont");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("shop", 0, param);
    }
    public static RequestBody getMyFontList(int id) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getMyFontList");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("shop", 0, param);
    }
    public static RequestBody getSkinList(int id, String type) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getSkinList");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("type", type);
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("shop", 0, param);
    }
     /**
      * Same action and keys as getSkinList; only the "guest" group differs.
      */
     public static RequestBody getGuestSkinList(int id, String type) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getSkinList");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("type", type);
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("guest", 0, param);
    }
    public static RequestBody getBuySkin(int id) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "buySkin");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), param);
    }
    public static RequestBody getMySkinList(int id) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getMySkinList");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("shop", 0, param);
    }
    /**
     * Does not go through requestParam1: the JSON is form-encoded directly as a single "param"
     * field with no action, group or uid added.
     */
    public static RequestBody getSmallRoutineAuthorize(String touser, String formid, String appid,String model, String page, String content){
        JSONObject param = new JSONObject();
        try {
            param.put("touser", touser);
            // The JSON keys differ from the argument names: formid goes out as template_id, appid
            // as scene, model as title and page as data.
            param.put("template_id", formid);
            param.put("scene", appid);
            param.put("title", model);
            param.put("data", page);
            param.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole object is serialised into one form value, so nested quoting is left to the
        // form encoder.
        FormEncodingBuilder builder = new FormEncodingBuilder().add("param", param.toString());
        RequestBody body = builder.build();
        return body;
    }
    /**
     * pageNumber is sent as "category", not as a page index; the shop and guest pairs below differ
     * only in the group passed to requestParam1.
     */
    public static RequestBody getGuestPlannerModelList(int id,int pageNumber) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getPlannerTempletsList");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("category", pageNumber);
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("guest", MyPeopleNode.getPeopleNode().getUid(), param);
    }
    public static RequestBody getPlannerModelList(int id,int pageNumber) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getPlannerTempletsList");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("category", pageNumber);
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), param);
    }
    /**
     * The arguments are remapped: pageNumber becomes "kind" and id becomes "numberOfPhoto", and no
     * "id" key is sent at all.
     */
    public static RequestBody getPlannerSelectorList(int pageNumber,int id) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getPlannerTempletsList");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("kind", pageNumber);
            param.put("numberOfPhoto", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), param);
    }
    public static RequestBody getGuestPlannerSelectorList(int pageNumber,int id) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getPlannerTempletsList");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("kind", pageNumber);
            param.put("numberOfPhoto", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("guest", MyPeopleNode.getPeopleNode().getUid(), param);
    }

    /**
     * Sent as guest with uid 0 and no "uid" key in the JSON, so the request carries no user
     * identity.
     */
    public static RequestBody getPlannerResList(int id, String type) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getResourcesById");
            param.put("type", type);
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("guest", 0, param);
    }
    /**
     * The list type is always "all"; callers cannot narrow it through this method.
     */
    public static RequestBody getGuestPlannerPaperList(int id) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getPlannerPapersList");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
            param.put("type", "all");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("guest", MyPeopleNode.getPeopleNode().getUid(), param);
    }
    public static RequestBody getPlannerPaperList(int id) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getPlannerPapersList");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
            param.put("type", "all");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), param);
    }

    /**
     * The int named type is sent as "category", while the string key "type" is fixed to "all"; the
     * same pattern holds for the sticker and tag lists.
     */
    public static RequestBody getGuestPlannerBrushList(int id,int type) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getPlannerNewBrushsList");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
            param.put("category", type);
            param.put("type", "all");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("guest", MyPeopleNode.getPeopleNode().getUid(), param);
    }
    public static RequestBody getPlannerBrushList(int id, int type) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getPlannerNewBrushsList");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
            param.put("category", type);
            param.put("type", "all");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), param);
    }


    /**
     * Carries only the action; the uid reaches the server solely through requestParam1. The action
     * string is spelled "getHighligherList" and must stay matching the server.
     */
    public static RequestBody getHighLighterList() {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getHighligherList");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), param);
    }
    public static RequestBody getGuestHighLighterList() {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getHighligherList");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("guest", MyPeopleNode.getPeopleNode().getUid(), param);
    }

    public static RequestBody getGuestPlannerStickerList(int id,int type) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getPlannerNewStickersList");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("category", type);
            param.put("id", id);
            param.put("type", "all");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("guest", MyPeopleNode.getPeopleNode().getUid(), param);
    }
    public static RequestBody getPlannerStickerList(int id,int type) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getPlannerNewStickersList");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("category", type);
            param.put("id", id);
            param.put("type", "all");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), param);
    }

    public static RequestBody getMyPlannerStickerList(int id) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getMyPlannerStickersList");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), param);
    }

    public static RequestBody getMyBrushList(int id) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getMyPlannerBrushsList");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), param);
    }
    public static RequestBody getMyModelList(int id) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getMyPlannerTempletsList");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), param);
    }
    public static RequestBody getGuestPlannerTagList(int id,int type) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getPlannerNewTagsList");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("category", type);
            param.put("id", id);
            param.put("type", "all");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("guest", MyPeopleNode.getPeopleNode().getUid(), param);
    }
    public static RequestBody getPlannerTagList(int id,int type) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getPlannerNewTagsList");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("category", type);
            param.put("id", id);
            param.put("type", "all");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), param);
    }
    public static RequestBody getMyPlannerTagList(int id) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getMyPlannerTagsList");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), param);
    }
    public static RequestBody getMyPlannerPaperList(int id) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getMyPlannerPapersList");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), param);
    }

    /**
     * The buy calls come in shop/guest pairs with identical JSON; the group passed to
     * requestParam1 is the only difference, so the caller picks the pair member by login state.
     */
    public static RequestBody getBuySticker(int id) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "buyPlannerStickers");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), param);
    }
    public static RequestBody getBuyGuestSticker(int id) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "buyPlannerStickers");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("guest", MyPeopleNode.getPeopleNode().getUid(), param);
    }
    public static RequestBody getBuyTag(int id) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "buyPlannerTags");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), param);
    }
    public static RequestBody getBuyGuestTag(int id) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "buyPlannerTags");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("guest", MyPeopleNode.getPeopleNode().getUid(), param);
    }
    public static RequestBody getBuyBrush(int id) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "buyPlannerBrushs");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), param);
    }
    public static RequestBody getGuestBuyBrush(int id) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "buyPlannerBrushs");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("guest", MyPeopleNode.getPeopleNode().getUid(), param);
    }
    /**
     * Only the shop variant exists for papers; there is no guest counterpart in this class.
     */
    public static RequestBody getBuyPaper(int id) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "buyPlannerPapers");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), param);
    }

}
