package calnofen.xiaoxiaotu.com.advance.api;

import android.annotation.SuppressLint;
import com.squareup.okhttp.RequestBody;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

/**
 * 数据访问的方式
 * 
 */
@SuppressLint("DefaultLocale")
public class ApiUtil {
    /**
     * Key name kept as a constant here; it is not read by any method in this file.
     */
    private static final String selfFfTokenKey = "self_ff_token";
    private static final int[] codeTable;

    /**
     * 发表聊天
     * 
     * @param uid
     * @param gid
     * @param device
     * @param content
     * @param id
     * @param attachmentList
     * @param type
     * @param dataImage （图片）
     * @param dataAction （操作）
     * @param dataTitle （标题）
     * @param dataContent （内容）
     */
    public static RequestBody postGroupChat(int uid, int gid, String device,
            String content, int id,
            ArrayList<SnsAttachment> attachmentList,
            String type, String dataImage, String dataAction,
            String dataTitle, String dataContent) {
        // Whatever fields were set before a JSONException are still sent, because the request is
        // built after the catch.
        JSONObject object = new JSONObject();
        try {
            object.put("action", "postGroupChat");
            object.put("uid", uid);
            object.put("gid", gid);
            object.put("device", device);
            object.put("content", content);
            object.put("id", id);

            JSONArray attArray = new JSONArray();
            JSONArray voiceArray = new JSONArray();
            // Any failure while reading attachments is swallowed, so the message still goes out
            // with whatever attachments were collected before the failure.
            try {
                if (attachmentList != null && attachmentList.size() > 0) {
                    for (int index = 0; index < attachmentList.size(); index++) {
                        SnsAttachment att = attachmentList.get(index);
                        // Type 1 goes to "attachment"; every other type, voice or not, ends up in
                        // "voice".
                        if (att.getAttachmentType() == 1) {
                            attArray.put(att.toServerJSONObject());
                        } else {
                            voiceArray.put(att.toServerJSONObject());
                        }
                    }
                }
            } catch (Exception e) {
            }
            // Both arrays are always sent, even when empty, so the server always receives the
            // "attachment" and "voice" keys.
            object.put("attachment", attArray);
            object.put("voice", voiceArray);


            object.put("type", type);
            object.put("data_image", dataImage);
            object.put("data_action", dataAction);
            object.put("data_title", dataTitle);
            object.put("data_content", dataContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike most group calls below, this one passes the real uid to requestParam1 rather than
        // 0.
        return requestParam1("groupChat", uid, object);
    }

    /**
     * 搜索群组
     */
    public static RequestBody searchChatGroups(String key_word, int id) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "searchChatGroups");
            object.put("key_word", key_word);
            object.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // No uid is sent for a search, so 0 is passed.
        return requestParam1("groupChat", 0, object);
    }

    /**
     * 编辑群资料
     */
    public static RequestBody editChatGroupInfo(int uid, int gid, String name, int category,
            String introduction, ArrayList<SnsAttachment> cover) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "editChatGroupInfo");
            object.put("uid", uid);
            object.put("gid", gid);
            // Only non-empty fields are sent, so a field left blank keeps its server value instead
            // of being cleared.
            if (!ActivityLib.isEmpty(name)) {
                object.put("name", name);
            }

            // -1 (or any negative value) means "leave the category unchanged"; 0 is still a valid
            // category and is sent.
            if (category > -1) {
                object.put("category", category);
            }

            if (!ActivityLib.isEmpty(introduction)) {
                object.put("introduction", introduction);
            }


            JSONArray array = new JSONArray();

            // The "cover" key is added only when the list is non-empty. If every entry lacks a
            // server path, an empty array is still sent.
            if (cover != null && cover.size() > 0) {
                for (int i = 0; i < cover.size(); ++i) {
                    SnsAttachment sa = cover.get(i);
                    // Only attachments that already have a server path are sent; local-only
                    // entries are skipped without notice.
                    if (!ActivityLib.isEmpty(sa.getServerPath())) {
                        array.put(sa.getServerPath());
                    }
                }
                object.put("cover", array);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("groupChat", 0, object);
    }

    /**
     * 获取群资料
     * 
     * @param uid
     * @param gid
     */
    public static RequestBody getChatGroupInfo(int uid, String gid) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "getChatGroupInfo");
            object.put("uid", uid);
            // The gid is a String here, unlike the int gid in the other group calls, so it is sent
            // as a JSON string.
            object.put("gid", gid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("groupChat", 0, object);
    }

    /**
     * 设置群管理员
     * 
     * @param uid
     * @param gid
     * @param tuid
     * @param role
     */
    public static RequestBody setChatGroupAdmins(int uid, int gid, int tuid, int role) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "setChatGroupAdmins");
            object.put("uid", uid);
            object.put("gid", gid);
            object.put("tuid", tuid);
            object.put("role", role);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("groupChat", 0, object);
    }

    /**
     * 邀请好友到群
     */
    public static RequestBody inviteFansToChatGroup(int uid, int gid, int tuid) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "inviteFansToChatGroup");
            object.put("uid", uid);
            object.put("gid", gid);
            object.put("tuid", tuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("groupChat", 0, object);
    }

    /**
     * 获取信纸列表
     * 
     * @param uid
     * @param id
     * @return
     */
    public static RequestBody getLetterPaperList(int uid, int id, String brandid) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("action", "getLetterPaperList");
            mJsonObject.put("uid", uid);
            // The brand id goes under the key "type", not "brandid".
            mJsonObject.put("type", brandid);
            mJsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same action goes to the "shop" endpoint when logged in with a token, and otherwise
        // to the "guest" endpoint.
        if (FApplication.checkLoginAndToken()) {
            return requestParam1("shop", uid, mJsonObject);
        } else {
            return requestParam1("guest", uid, mJsonObject);
        }
    }

    /**
     * 获取推荐分类列表
     * 
     * @param uid
     * @return
     */
    public static RequestBody getCategoriesRecommandList(int uid) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("action", "getCategoriesRecommandList");
            mJsonObject.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Here a uid of 0 alone selects the guest endpoint; the login and token state is not
        // checked as it is in getLetterPaperList.
        if (uid == 0) {
            return requestParam1("guest", uid, mJsonObject);
        } else {
            return requestParam1("shop", uid, mJsonObject);
        }
    }

    /**
     * 
     * 自定义表情解析
     * 
     * @param uid
     * @param content
     * @param msgType
     * @return
     */
    public static RequestBody parseEmotion(int uid, String content, String msgType) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("action", "parseEmotion");
            mJsonObject.put("uid", uid);
            mJsonObject.put("content", content);
            mJsonObject.put("msgType", msgType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("shop", uid, mJsonObject);
    }

    /**
     * 
     * 购买信纸
     * 
     * @param uid
     * @param id
     * @return
     */
    public static RequestBody buyPaper(int uid, int id) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("action", "buyLetterPaper");
            mJsonObject.put("uid", uid);
            mJsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("shop", uid, mJsonObject);
    }

    /**
     * 
     * 获取用户已购买的信纸列表
     * 
     * @param uid
     * @param id
     * @return
     */
    public static RequestBody getMyPaperList(int uid, int id) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("action", "getMyLetterPaperList");
            mJsonObject.put("uid", uid);
            mJsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("shop", uid, mJsonObject);
    }

    /**
     * 
     * 信纸详情
     * 
     * @param uid
     * @param id
     * @return
     */
    public static RequestBody getPaperDetail(int uid, int id) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("action", "getLetterPaperDetail");
            mJsonObject.put("uid", uid);
            mJsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("shop", uid, mJsonObject);
    }

    /**
     * 
     * 生成附件数组,每张图片附带其宽高信息
     * 
     * @param mlist1
     * @param mlist3
     * @return
     */
    public static JSONArray getAttachmentArray(ArrayList<String> mlist1,
            ArrayList<String> mlist3) {
        JSONArray attachment = new JSONArray();
        try {
            // Both lists must be non-empty. Otherwise the result is an empty array, not null.
            if (mlist1 != null && mlist1.size() > 0 && mlist3 != null && mlist3.size() > 0) {
                // Entries are paired by index: the i-th path takes its width and height from the
                // i-th entry of mlist3. If mlist3 is shorter, the exception is swallowed and the
                // array holds only the pairs built before that index.
                for (int i = 0; i < mlist1.size(); i++) {
                    JSONObject mJsonObject = new JSONObject();
                    // Both strings are trimmed before use. A null element throws, and the loop
                    // stops at that element.
                    mJsonObject.put("path", mlist1.get(i).trim());
                    mJsonObject.put("info", XxtBitmapUtil.getWH(mlist3.get(i).trim()));
                    attachment.put(mJsonObject);
                }
            }
        } catch (Exception e) {
        }
        return attachment;
    }

    /**
     * 加入黑名单请求参数
     * 
     * @param uid
     * @param fUid
     */
    public static RequestBody getPutBlacklistParam(int uid, int fUid) {
        // There is no "action" key; the endpoint name "blacklistFollow" alone selects the
        // operation.
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("fUid", fUid);
        } catch (Exception e) {
        }
        return ApiUtil.requestParam1("blacklistFollow", uid, json);
    }

    /**
     * 移除黑名单请求参数
     * 
     * @param uid
     * @param fUid
     */
    public static RequestBody getRelieveBlacklistParam(int uid, int fUid) {
        // Same body as getPutBlacklistParam; only the endpoint name differs.
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("fUid", fUid);
        } catch (Exception e) {
        }
        return ApiUtil.requestParam1("relieveBlacklist", uid, json);
    }

    /**
     * 日记分享
     * 
     * @param uid
     * @param bodyId
     * @return
     */
    public static RequestBody diaryShare(int uid, String bodyId) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("action", "diaryShare");
            mJsonObject.put("uid", uid);
            mJsonObject.put("bodyId", bodyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Share calls always pass 0 to requestParam1; the uid travels only inside the JSON body.
        return requestParam1("common", 0, mJsonObject);
    }

    /**
     * 话题分享
     * 
     * @param uid
     * @param tid
     * @param gid
     */
    public static RequestBody topicShare(int uid, int tid, int gid) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "topicShare");
            object.put("uid", uid);
            object.put("tid", tid);
            object.put("gid", gid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("common", 0, object);
    }

    /**
     * 图片分享
     * 
     * @param res （图片地址）
     * @param size （大小）
     * @param source （原图地址）
     */
    public static RequestBody photoShare(String res, String size, String source) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "photoShare");
            object.put("res", res);
            object.put("size", size);
            object.put("source", source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("common", 0, object);
    }

    /**
     * 图片分享（未登录）
     * @param res
     * @param size
     * @param source
     * @return
     */
    public static RequestBody photoShareGuest(String res, String size, String source) {
        // Same body as photoShare; only the "guest" endpoint differs, for use when not logged in.
        JSONObject object = new JSONObject();
        try {
            object.put("action", "photoShare");
            object.put("res", res);
            object.put("size", size);
            object.put("source", source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("guest", 0, object);
    }

    /**
     * 获取个人看板列表请求参数
     * 
     * @param uid
     * @return
     * @throws JSONException
     */
    public static ArrayList<RequestParameter> getBoardlistParam(int uid) throws JSONException {
        // The body is an empty object. The uid reaches the request only through requestParam, and
        // the result is a parameter list rather than a RequestBody.
        JSONObject json = new JSONObject();
        return requestParam("getBoardList", uid, json.toString());
    }

    /**
     * 发送消息
     * 
     * @param go_type
     * @param uid
     * @param mUid
     * @param id
     * @param content
     * @param list
     * @param dataImage （图片）
     * @param dataAction （操作）
     * @param dataTitle （标题）
     * @param dataContent （内容）
     * @return
     */
    public static RequestBody sendMessage(int go_type, int uid, int mUid, int id, String content,
            ArrayList<SnsAttachment> list, String dataImage, String dataAction,
            String dataTitle, String dataContent) {
        JSONObject json = new JSONObject();
        try {
            json.put("go_type", go_type);
            json.put("uid", uid);
            json.put("mUid", mUid);
            // id is sent only when positive, so 0 or a negative value omits it entirely.
            if (id > 0) {
                json.put("id", id);
            }
            json.put("content", content);

            JSONArray attArray = new JSONArray();
            JSONArray voiceArray = new JSONArray();
            try {
                if (list != null && list.size() > 0) {
                    for (int index = 0; index < list.size(); index++) {
                        SnsAttachment att = list.get(index);
                        // Same split as postGroupChat: type 1 goes to "attachment" and all other
                        // types go to "voice". Failures are swallowed and whatever was built so
                        // far is sent.
                        if (att.getAttachmentType() == 1) {
                            attArray.put(att.toServerJSONObject());
                        } else {
                            voiceArray.put(att.toServerJSONObject());
                        }
                    }
                }
            } catch (Exception e) {
            }
            json.put("attachment", attArray);
            json.put("voice", voiceArray);

            json.put("data_image", dataImage);
            json.put("data_action", dataAction);
            json.put("data_title", dataTitle);
            json.put("data_content", dataContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("sendMessage", uid, json);
    }

    /**
     * 获取收件箱请求参数
     * 
     * @param uid
     * @param start
     * @param length
     * @return
     * @throws JSONException
     */
    public static ArrayList<RequestParameter> getInboxParam(int uid, int start, int length)
            throws JSONException {
        // JSONException propagates to the caller here, unlike the RequestBody builders, which
        // swallow it.
        JSONObject json = new JSONObject();
        json.put("uid", uid);
        json.put("start", start);
        json.put("length", length);
        return ApiUtil.requestParam("getMessageInbox", uid, json.toString());
    }

    /**
     * 获取发件箱请求参数
     * 
     * @param uid
     * @param start
     * @param length
     * @return
     * @throws JSONException
     */
    public static ArrayList<RequestParameter> getOutboxParam(int uid, int start, int length)
            throws JSONException {
        JSONObject json = new JSONObject();
        json.put("uid", uid);
        json.put("start", start);
        json.put("length", length);
        return ApiUtil.requestParam("getMessageOutboxList", uid, json.toString());
    }

    /**
     * 移除消息
     * 
     * @param uid
     * @param mUid
     * @param id（消息id）
     */
    public static RequestBody removeMessage(int uid, int mUid, int id) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            // mUid and id are each optional. Non-positive values are omitted, so the server
            // receives only the identifiers that were given.
            if (mUid > 0) {
                json.put("mUid", mUid);
            }
            if (id > 0) {
                json.put("id", id);
            }
        } catch (JSONException e) {

        }
        return requestParam1("removeMessage", uid, json);
    }

    /**
     * 获取消息列表请求参数
     * 
     * @param uid
     * @return
     */
    public static RequestBody getMessageList(int uid) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            // updateTime is always the constant 1; callers cannot change it.
            json.put("updateTime", 1);
        } catch (JSONException e) {
        }
        return ApiUtil.requestParam1("getMessageList", uid, json);
    }

    /**
     * 获取消息详情
     * 
     * @param mUid
     * @param id
     * @param listMode
     * @param start
     * @param length
     * @param uid
     * @return
     */
    public static RequestBody getMessageInfoList(int mUid, int id, String listMode, int start,
            int length, int uid) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("mUid", mUid);
            if (id > 0) {
                json.put("id", id);
            }
            // listMode is omitted when null, but an empty string is still sent.
            if (listMode != null) {
                json.put("listMode", listMode);
            }
            // start and length are sent together or not at all. For example, start=0 with
            // length=20 sends both, while length=0 sends neither.
            if (start >= 0 && length > 0) {
                json.put("start", start);
                json.put("length", length);
            }
        } catch (JSONException e) {

        }
        return ApiUtil.requestParam1("getMessageInfo", uid, json);
    }

    /**
     * 投诉请求参数
     * 
     * @param uid
     * @param rUid
     * @param reasonType
     * @param reasonRemark
     * @param type
     * @param action
     * @param content
     */
    public static RequestBody postInformParam(int uid, int rUid, int reasonType,
            String reasonRemark, int type, String action, JSONObject content) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("rUid", rUid);
            json.put("reasonType", reasonType);
            json.put("reasonRemark", reasonRemark);
            json.put("type", type);
            json.put("action", action);
            // content is put as a nested JSONObject, so it is serialized as an object, not as a
            // string. A null content removes the key.
            json.put("content", content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ApiUtil.requestParam1("postReport", uid, json);
    }

    /**
     * 获取信息卡片的信息
     * 
     * @param uid
     * @return
     */
    public static RequestBody fetchUserInfo(long uid) {
        // The uid is a long here; non-positive values omit it. requestParam1 always receives 0.
        JSONObject json = new JSONObject();
        try {
            if (uid > 0) {
                json.put("uid", uid);
            }
        } catch (JSONException e) {

        }
        return ApiUtil.requestParam1("fetchUserInfo", 0, json);
    }

    /**
     * 获取自定义标签请求参数
     * 
     * @param uid
     * @return
     */
    public static RequestBody getCheckAbilityCondition(int uid) {
        JSONObject json = new JSONObject();
        try {
            if (uid > 0) {
                json.put("uid", uid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApiUtil.requestParam1("checkAbilityCondition", 0, json);
    }

    /**
     * 增加个人标签请求参数
     * 
     * @param uid
     * @param str1
     * @param str2
     * @return
     */
    public static RequestBody getAbilityAddResult(int uid, String str1, String str2) {
        JSONObject json = new JSONObject();
        try {
            if (uid > 0) {
                json.put("uid", uid);
            }
            // label and content are sent only as a pair. If either one is null, neither is sent.
            if (str1 != null && str2 != null) {
                json.put("label", str1);
                json.put("content", str2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApiUtil.requestParam1("addAbility", 0, json);
    }

    /**
     * 获取聊天室分类
     */
    public static RequestBody getChatRoomCategories() {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "getChatRoomCategories");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("chatRoom", 0, object);
    }

    /**
     * 获取聊天室列表
     * 
     * @param uid
     * @param category
     * @param id
     * @param length
     */
    public static RequestBody getChatRooms(int uid, int category, int id, int length) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "getChatRooms");
            object.put("uid", uid);
            object.put("category", category);
            object.put("id", id);
            object.put("length", length);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("chatRoom", 0, object);
    }

    /**
     * 获取用户聊天室
     * 
     * @param uid
     */
    public static RequestBody getUserChatRooms(int uid) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "getUserChatRooms");
            object.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("chatRoom", 0, object);
    }

    /**
     * 创建聊天室
     * 
     * @param uid
     * @param name
     * @param category
     * @param content
     * @param question
     * @param answer
     * @return
     */
    public static RequestBody createChatRoom(int uid, String name, int category, String content,
            String question, String answer) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "createChatRoom");
            // In the chat-room calls, non-positive uid or rid values are left out of the body
            // rather than sent as 0.
            if (uid > 0) {
                object.put("uid", uid);
            }
            // All four strings must be non-null for any room field, including category, to be
            // sent. Otherwise only the action and the uid go out.
            if (name != null && content != null && question != null && answer != null) {
                object.put("name", name);
                object.put("category", category);
                object.put("content", content);
                object.put("question", question);
                object.put("answer", answer);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("chatRoom", 0, object);
    }

    /**
     * 获取聊天室详细信息
     * 
     * @param uid
     * @param rid
     * @return
     */
    public static RequestBody getChatRoomInfo(int uid, int rid) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "getChatRoomInfo");
            if (uid > 0) {
                object.put("uid", uid);
            }
            if (rid > 0) {
                object.put("rid", rid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("chatRoom", 0, object);
    }

    /**
     * 退出聊天室
     * 
     * @param uid
     * @param rid
     * @return
     */
    public static RequestBody quitChatRoom(int uid, int rid) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "quitChatRoom");
            if (uid > 0) {
                object.put("uid", uid);
            }
            if (rid > 0) {
                object.put("rid", rid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("chatRoom", 0, object);
    }

    /**
     * 加入聊天室
     * 
     * @param uid
     * @param rid
     * @return
     */
    public static RequestBody joinChatRoom(int uid, int rid) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "joinChatRoom");
            if (uid > 0) {
                object.put("uid", uid);
            }
            if (rid > 0) {
                object.put("rid", rid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("chatRoom", 0, object);
    }

    /**
     * 解散聊天室
     * 
     * @param uid
     * @param rid
     * @return
     */
    public static RequestBody disbandChatRoom(int uid, int rid) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "disbandChatRoom");
            if (uid > 0) {
                object.put("uid", uid);
            }
            if (rid > 0) {
                object.put("rid", rid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("chatRoom", 0, object);
    }

    /**
     * 设置聊天室用户为活跃
     * 
     * @param uid
     * @param rid
     * @return
     */
    public static RequestBody setUserActive(int uid, int rid) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "setUserActive");
            if (uid > 0) {
                object.put("uid", uid);
            }
            if (rid > 0) {
                object.put("rid", rid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("chatRoom", 0, object);
    }

    /**
     * 将用户移出聊天室
     * 
     * @param uid
     * @param rid
     * @param ruid
     * @return
     */
    public static RequestBody fireUserFromChatRoom(int uid, int rid, int ruid) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "fireUserFromChatRoom");
            if (uid > 0) {
                object.put("uid", uid);
            }
            if (rid > 0) {
                object.put("rid", rid);
            }
            // ruid is the user being removed, distinct from the acting uid. A non-positive value
            // omits it.
            if (ruid > 0) {
                object.put("ruid", ruid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("chatRoom", 0, object);
    }

    /**
     * 修改聊天室
     * 
     * @param uid
     * @param rid
     * @param name
     * @param content
     * @return
     */
    public static RequestBody modifyChatRoom(int uid, int rid, String name, String content) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "modifyChatRoom");
            if (uid > 0) {
                object.put("uid", uid);
            }
            if (rid > 0) {
                object.put("rid", rid);
            }
            // Empty name or content is left out, so only the fields that were filled in are
            // changed.
            if (!ActivityLib.isEmpty(name)) {
                object.put("name", name);
            }
            if (!ActivityLib.isEmpty(content)) {
                object.put("content", content);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("chatRoom", 0, object);
    }

    /**
     * 查询创建聊天室的条件
     * 
     * @param uid
     */
    public static RequestBody applyCRCreateCondition(int uid) {
        JSONObject object = new JSONObject();
        try {
            // The action string is "applyCreateCondition", while the method name says
            // applyCRCreateCondition.
            object.put("action", "applyCreateCondition");
            object.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("chatRoom", 0, object);
    }

    /*************************************
     * 常规访问
     *************************************/

    /**
     * 社团专家首页信息
     * 
     * @param start
     * @param length
     * @return
     * @throws JSONException
     */
    public static ArrayList<RequestParameter> getExpertListInfo(int start, int length)
            throws JSONException {
        JSONObject json = new JSONObject();
        json.put("start", start);
        json.put("length", length);
        return ApiUtil.requestParam("getExpertList", 0, json.toString());
    }

    /**
     * 搜索日记
     * 
     * @param start
     * @param title
     */
    public static RequestBody getSearchDiary(int start, String title) {
        JSONObject json = new JSONObject();
        try {
            json.put("start", start);
            // title is optional, and length is fixed at 20 per page.
            if (title != null) {
                json.put("title", title);
            }
            json.put("length", 20);
        } catch (JSONException e) {

        }
        return ApiUtil.requestParam1("getSearchDiary", 0, json);
    }

    /**
     * 搜索话题
     * 
     * @param start
     * @param keyword
     * @return
     */
    public static RequestBody getFetchTopicInfo(int start, String keyword) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("action", "searchTopic");
            mJsonObject.put("start", start);
            // The page length is fixed at 20, and the keyword is sent under "key_word".
            mJsonObject.put("length", 20);
            if (keyword != null) {
                mJsonObject.put("key_word", keyword);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("group", 0, mJsonObject);
    }

    /**
     * 获取精选日记列表
     * 
     * @param start
     * @param category
     * @return
     */
    public static RequestBody getChosenDiary(int start, int category) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("category", category);
            mJsonObject.put("start", start);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // There is no "action" key; the endpoint "getHotDiary" selects the operation.
        return requestParam1("getHotDiary", 0, mJsonObject);
    }

    /**
     * 未登录状态，获取热门日记列表
     * 
     * @param start
     * @param category
     * @return
     */
    public static RequestBody getHotDiaryDiary(int start, int category) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("action", "getHotDiaryByGuest");
            mJsonObject.put("start", start);
            mJsonObject.put("category", category);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("guest", 0, mJsonObject);
    }

    /**
     * 未登录状态，获取最新日记列表
     * 
     * @param id
     */
    public static RequestBody getLatestDiary(int id) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "getSquareListByGuest");
            json.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("guest", 0, json);
    }

    /**
     * 
     * 获取时间线请求参数
     * 
     * @param id
     * @param uid
     * @param bodyId
     * @param length
     * @return
     */
    public static RequestBody getTimeLine(int id, int uid, int bodyId, int length) {
        JSONObject json = new JSONObject();
        try {
            if (id > 0) {
                json.put("id", id);
            }
            // uid is checked with != 0, not > 0, so a negative uid is still sent. The same uid is
            // also passed to requestParam1.
            if (uid != 0) {
                json.put("uid", uid);
            }
            json.put("length", length);
            // bodyId and length are always sent, even when they are 0.
            json.put("bodyId", bodyId);
        } catch (Exception e) {
        }
        return ApiUtil.requestParam1("getTimeline", uid, json);
    }

    /**
     * 
     * 获取热门推荐日记请求参数
     * 
     * @param id
     * @param length
     * @param more
     * @return
     */
    public static RequestBody getHotRecommendDiary(int id, int length, int more) {
        JSONObject json = new JSONObject();
        try {
            // A non-positive id is omitted; length and more are always sent.
            if (id > 0) {
                json.put("id", id);
            }
            json.put("length", length);
            json.put("more", more);
        } catch (Exception e) {
        }
        return ApiUtil.requestParam1("getHotRecommendDiary", 0, json);
    }

    /**
     * 
     * 未登录状态，获取热门推荐日记请求参数
     * 
     * @param id
     * @param length
     * @param more
     * @return
     */
    public static RequestBody getHotRecommendDiaryByGuest(int id, int length, int more) {
        JSONObject json = new JSONObject();
        try {
            if (id > 0) {
                json.put("id", id);
            }
            // The guest endpoint needs an explicit action, while getHotRecommendDiary selects the
            // operation by endpoint name.
            json.put("action", "getHotRecommendDiary");
            json.put("length", length);
            json.put("more", more);
        } catch (JSONException e) {

        }
        return requestParam1("guest", 0, json);
    }

    /**
     * 兑吧兑换 链接获取
     * 
     * @param redirect
     * @return
     */
    public static RequestBody getDuiBaAutoLoginUrlByGuest(String redirect) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "getDuiBaAutoLoginUrl");
            // The guest variant sends no uid.
            json.put("redirect", redirect);
        } catch (JSONException e) {

        }
        return requestParam1("guest", 0, json);
    }

    /**
     * uid 兑吧兑换 链接获取
     * 
     * @param uid
     * @param redirect
     * @return
     */
    public static RequestBody getDuiBaAutoLoginUrl(int uid, String redirect) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "getDuiBaAutoLoginUrl");
            json.put("uid", uid);
            json.put("redirect", redirect);
        } catch (JSONException e) {

        }
        // The "user" endpoint is given 0 even though the uid is in the body.
        return requestParam1("user", 0, json);
    }
}
