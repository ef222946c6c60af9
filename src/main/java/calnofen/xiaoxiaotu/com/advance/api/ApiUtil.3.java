package calnofen.xiaoxiaotu.com.advance.api;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import com.squareup.okhttp.RequestBody;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.tool.RegexUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.VoteNodess;
import calnofen.xiaoxiaotu.com.advance.util.common.TypeCastUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

/**
 * 获取服务器请求参数的接口
 */
@SuppressLint("DefaultLocale")
public class ApiUtil {
	
    private static final String selfFfTokenKey = "self_ff_token";

    /**
     * This is the module name used by getDiarysByCity. Because the field is public and not final,
     * changing it changes where that request goes.
     */
    public static   String AMAP_LBS  = "lbs" ;

    /**
     * 点赞接口
     *
     * @param id
     * @param uid
     * @param author_uid
     * @param bodyId
     * @param action
     * @return
     */
	public static RequestBody getLikePostParam(int id, int uid, int author_uid, String bodyId, String action, int type, String source) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", id);
            jsonObject.put("lUid", uid);
            jsonObject.put("type", author_uid);
            jsonObject.put("bodyId", bodyId);
            jsonObject.put("content", action);
            jsonObject.put("id", type);

            // source is sent only when it is neither null nor empty.
            if (!TextUtils.isEmpty(source))
                jsonObject.put("source", source); // 可选字段

		} catch (Exception e) {
		}

        return requestParam1("postLike", id, jsonObject);
	}

    public static RequestBody postComment(int id, int author_uid, int type, String bodyId, String content, int rUid, int parentId, int repost) {

        JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("uid", id);
            jsonObject.put("cUid", author_uid);
            jsonObject.put("type", type);
            jsonObject.put("bodyId", bodyId);
            jsonObject.put("content", content);

            // rUid and parentId are sent only when they are positive, so a value of 0 means the
            // field is absent.
            if (rUid > 0) {
                jsonObject.put("rUid", rUid); // 这个字段不是必选的
            }
            if (parentId > 0) {
                jsonObject.put("parentId", parentId); // 这个字段不是必选的
            }

            jsonObject.put("repost", repost);

		} catch (JSONException e) {
		}

        return requestParam1("postComment", id, jsonObject);
	}

	public static RequestBody getMeCommentList(int uid, int id, String listMode, int start, int length, int requestUid) {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("uid", uid);
            // An id of 0 or below is left out.
            if (id > 0) {
                jsonObject.put("id", id);
            }

            // listMode is sent only when it is not null. An empty string is still sent.
            if (listMode != null) {
                jsonObject.put("listMode", listMode);
            }

            // start and length are sent only as a pair. If start is negative or length is 0 or
            // less, neither is sent.
            if (start >= 0 && length > 0) {
                jsonObject.put("start", start);
                jsonObject.put("length", length);
            }
        } catch (JSONException e) {
        }

        return requestParam1("getMeCommentList", requestUid, jsonObject);
	}

    /**
     * 获取日记评论列表
     *
     * @param tid
     * @param author_uid
     * @param parentId
     * @param id
     * @param length
     * @param sort
     * @param start
     * @param position
     * @return
     */
    public static RequestBody getDiaryComments(int tid, int author_uid, int parentId, int id, int length, String sort, int start, int position) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getDiaryComments");
            jsonObject.put("tid", tid);
            jsonObject.put("id", id);
            if (!ActivityLib.isEmpty(sort))
                jsonObject.put("sort", sort);
            jsonObject.put("start", start);
            jsonObject.put("author_uid", author_uid);
            // parentId is added only when it is positive, and then the list holds the replies to
            // that comment.
            if (parentId > 0) {
                jsonObject.put("parentId", parentId); // 获取指定评论的回复(可选)
            }
            // length is sent only when it is positive. sort is sent only when it is not empty.
            if (length > 0) jsonObject.put("length", length);
            jsonObject.put("position", position);
        } catch (JSONException e) {
        }
        // Diary comment actions all go through the "comment" module with requesting uid 0. The
        // action field selects the operation.
        return requestParam1("comment", 0, jsonObject);
    }

    /**
     * 评论日记
     *
     * @param uid
     * @param author_uid
     * @param tid
     * @param content
     * @return
     */
    public static RequestBody commentDiary(int uid, int author_uid, int tid, String content, int parent_id, int ruid, int repost, ArrayList<SnsAttachment> attachments) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "commentDiary");
            jsonObject.put("uid", uid);
            jsonObject.put("author_uid", author_uid);
            jsonObject.put("tid", tid);
            jsonObject.put("content", content);
            // parentId is always sent. A value of 0 means a direct comment on the diary, and a
            // value above 0 means a reply to that comment.
            jsonObject.put("parentId", parent_id); // 0未直接评论,>0回复评论
            // rUid is sent only when it is positive.
            if (ruid > 0)
                jsonObject.put("rUid", ruid); // 回复人
            // The type is fixed at 1 because this method only comments on diaries.
            jsonObject.put("type", 1); // 日记评论
            jsonObject.put("repost", repost);

            JSONArray jsonArray = new JSONArray();
            JSONArray jsonVoiceArray = new JSONArray();
            // In a comment, only type 1 counts as an image. Every other type, including video,
            // goes into the voice array.
            if (attachments != null && attachments.size() > 0) {
                // An exception from one attachment stops the loop, but the arrays built so far are
                // still sent.
                try {
                    for (int i = 0; i < attachments.size(); i++) {
                        SnsAttachment snsAttachment = attachments.get(i);
                        // 类型1为图片，其余按语音处理
                        if (snsAttachment.getAttachmentType() == 1) {
                            jsonArray.put(snsAttachment.toServerJSONObject());
                        } else {
                            jsonVoiceArray.put(snsAttachment.toServerJSONObject());
                        }
                    }
                } catch (Exception e) {
                }
            }
            // "attachment" and "voice" are always present, and they are empty arrays when there
            // are no attachments.
            jsonObject.put("attachment", jsonArray);
            jsonObject.put("voice", jsonVoiceArray);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return requestParam1("comment", 0, jsonObject);
    }

    /**
     * 日记评论点赞
     *
     * @param uid
     * @param tid
     * @param author_uid
     * @return
     */
    public static RequestBody addFavorOfDiaryComment(int uid, int tid, int author_uid, int position) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "addFavorOfDiaryComment");
            jsonObject.put("uid", uid);
            jsonObject.put("tid", tid);
            jsonObject.put("author_uid", author_uid);
            jsonObject.put("position", position);

        } catch (JSONException e1) {
        }
        return requestParam1("comment", 0, jsonObject);
    }

    /**
     * 日记评论取消点赞
     *
     * @param uid
     * @param tid
     * @param author_uid
     * @return
     */
    public static RequestBody removeFavorOfDiaryComment(int uid, int tid, int author_uid, int position) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "removeFavorOfDiaryComment");
            jsonObject.put("uid", uid);
            jsonObject.put("tid", tid);
            jsonObject.put("author_uid", author_uid);
            jsonObject.put("position", position);

        } catch (JSONException e1) {
        }
        return requestParam1("comment", 0, jsonObject);
    }


    public static RequestBody removeComment(int uid, int id) {

        JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uid", uid);
			jsonObject.put("id", id);

		} catch (JSONException e) {
		}

        return requestParam1("removeComment", uid, jsonObject);
	}

    /**
     * 创建话题
     *
     * @param uid
     * @param content
     * @return
     */
    public static RequestBody createDiaryTopic(int uid, String content) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "createDiaryTopic");
            jsonObject.put("uid", uid);
            jsonObject.put("content", content);

        } catch (JSONException e1) {
        }
        // The topic actions go through the "diary" module, and the action field selects the
        // operation.
        return requestParam1("diary", 0, jsonObject);
    }

    /**
     * 搜索话题
     *
     * @param uid
     * @param keyword
     * @return
     */
    public static RequestBody searchDiaryTopics(int uid, String keyword) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "searchDiaryTopics");
            jsonObject.put("uid", uid);
            jsonObject.put("keyword", keyword);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return requestParam1("diary", 0, jsonObject);
    }

    /**
     * 获取话题列表
     *
     * @param uid
     * @param type
     * @param rule
     * @return
     */
    public static RequestBody getDiaryTopicList(int uid, String type, String rule) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getDiaryTopicList");
            jsonObject.put("uid", uid);
            jsonObject.put("type", type);
            jsonObject.put("rule", rule);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return requestParam1("diary", 0, jsonObject);
    }

    /**
     * 获取热门话题列表
     *
     * @param uid
     * @param id
     * @return
     */
    public static RequestBody getHotDiaryTopicList(int uid, int id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getHotDiaryTopicList");
            jsonObject.put("uid", uid);
            jsonObject.put("type", "official");
            jsonObject.put("id", id);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Unlike the other topic calls, this one passes the caller's uid as the requesting uid.
        return requestParam1("diary", uid, jsonObject);
    }

    /**
     * 获取当前用户关注的话题
     *
     * @return
     */
    public static RequestBody getFollowTopics() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getFollowTopics");
            // The uid comes from the current user node rather than from a parameter.
            jsonObject.put("uid", MyPeopleNode.getPeopleNode().getUid());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return requestParam1("diary", 0, jsonObject);
    }

    /**
     * 关注话题
     *
     * @param t_id
     * @return
     */
    public static RequestBody addFollowTopic(int t_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "addFollowTopic");
            jsonObject.put("uid", MyPeopleNode.getPeopleNode().getUid());
            jsonObject.put("topic_id", t_id);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return requestParam1("diary", 0, jsonObject);
    }

    /**
     * 取消关注话题
     *
     * @param t_id
     * @return
     */
    public static RequestBody removeFollowTopic(int t_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "removeFollowTopic");
            jsonObject.put("uid", MyPeopleNode.getPeopleNode().getUid());
            jsonObject.put("topic_id", t_id);
        } catch (JSONException e1) {
        }
        return requestParam1("diary", 0, jsonObject);
    }

    /**
     * 获取话题信息
     *
     * @param uid
     * @param t_id
     * @return
     */
    public static RequestBody getDiaryTopicInfo(int uid, int t_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getDiaryTopicInfo");
            jsonObject.put("uid", uid);
            jsonObject.put("topic_id", t_id);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Without a valid login and token, the same body is sent through the "guest" module
        // instead of "diary".
        if (FApplication.checkLoginAndToken()) {
            return requestParam1("diary", 0, jsonObject);
        } else {
            return requestParam1("guest", 0, jsonObject);
        }
    }


    /**
     * 获取话题下的日记列表
     *
     * @param uid
     * @param t_id
     * @param id
     * @param sort
     * @return
     */
    public static RequestBody getDiarysByTopic(int uid, int t_id, int id, String sort) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getDiarysByTopic");
            jsonObject.put("uid", uid);
            jsonObject.put("topic_id", t_id);
            jsonObject.put("id", id);
            jsonObject.put("sort", sort);

            // The page size is fixed at 20 and cannot be set by the caller.
            int defaultValue = 20;
            jsonObject.put("length", defaultValue);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // The module is chosen the same way as in getDiaryTopicInfo: "diary" when logged in,
        // "guest" otherwise.
        return FApplication.checkLoginAndToken() ? requestParam1("diary", 0, jsonObject) : requestParam1("guest", 0, jsonObject);
    }


	/**
	 * The methods returning a list let JSONException propagate to the caller. They pass the JSON
	 * as a string to requestParam.
	 */
	public static ArrayList<RequestParameter> getRemoveFeedParam(int uid, int id) throws JSONException {
        JSONObject jsonObject = new JSONObject();

		jsonObject.put("uid", uid);
		jsonObject.put("id",  id);

		return requestParam("removeFeed", uid, jsonObject.toString());
	}

    public static ArrayList<RequestParameter> getFeedListParam(int id, String listMode, int start, int length, int uid) throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("uid", uid);
        jsonObject.put("id", id);

        if (listMode != null) {
            jsonObject.put("listMode", listMode);
        }
        jsonObject.put("start", start);
        jsonObject.put("length", length);

        String string = jsonObject.toString();
        // The whole parameter JSON is written to the debug log.
        LogUtil.d("ApiUtil", "getFeedListParam&&strJsonParam==" + string);
        return requestParam("getUserFeedList", uid, string);
    }

	/**
	 * Each flag is sent only when it is true, so a false flag is absent rather than false.
	 */
	public static RequestBody getUserFeedListParam(int uid, boolean isFollow , boolean isMe, int id) {
        JSONObject jsonObject = new JSONObject();

		try {
            jsonObject.put("uid", uid);
            // When set, followfeed is written as a JSON boolean.
            if (isFollow) jsonObject.put("followfeed",  isFollow);
            if (isMe)
                jsonObject.put("mefeed", isMe);
			jsonObject.put("id", id);
		} catch (Exception e) {
		}

		return requestParam1("getUserFeedList", uid, jsonObject);
	}

	public static ArrayList<RequestParameter> getSquareLatestUserList(int uid ,int id, int length) throws JSONException {
		JSONObject jsonObject = new JSONObject();

		jsonObject.put("uid",  uid);
        jsonObject.put("start", id);
		jsonObject.put("length", length);

		return requestParam("getSquareLatestUserList", uid, jsonObject.toString());
	}

	public static RequestBody getRecommentUsers(int uid, int length, int start, int rtype) {
        JSONObject jsonObject = new JSONObject();

		try {
            jsonObject.put("uid", uid);
            jsonObject.put("rtype", rtype);
            jsonObject.put("start", start);
			jsonObject.put("length", length);
		} catch (JSONException e) {
		}

		return requestParam1("getRecommentUsers", uid, jsonObject);
	}

	public static ArrayList<RequestParameter> getDiaryInfoParam(int requestUid, int uid, int bodyId) throws JSONException {
        JSONObject jsonParams = new JSONObject();

		jsonParams.put("uid", uid);
		jsonParams.put("bodyId",  bodyId);

		return requestParam("getDiaryInfo", requestUid, jsonParams.toString());
	}

    public static RequestBody getWriteDiaryDiary(DiaryNode up, String dataImage, String dataAction, String dataTitle, String dataContent, int comment, String commentContent, int topicId) {

        JSONObject jsonObject = new JSONObject();

        // The uid is taken from the logged-in user, not from the DiaryNode. That uid goes both
        // into the body and into the request.
        int uid = MyPeopleNode.getPeopleNode().getUid();

        // Null or empty content becomes "" before filtering, so getFilterString never receives
        // null. The filtered text, not up.getContent(), is what gets uploaded.
        String content = RegexUtils.getFilterString(ActivityLib.isEmpty(up.getContent()) ? "" : up.getContent(), "");
        try {

            jsonObject.put("uid", uid);
            jsonObject.put("type", 1);
            jsonObject.put("title", up.getTitle());
            jsonObject.put("content", content);
            jsonObject.put("markDate", up.markDate);
            jsonObject.put("secret", up.getSecret());
            jsonObject.put("weather", up.getWeather());
            jsonObject.put("emotion", up.getEmotion());
            jsonObject.put("textSize", up.getTextSize());
            jsonObject.put("font", up.getFont());
            // The text color is converted by hex2RGB before upload, so the server receives the
            // converted form, not the hex string.
            jsonObject.put("textColor", TypeCastUtil.hex2RGB(up.getTextColor()));
            jsonObject.put("theme", up.getTheme());
            jsonObject.put("label", up.getLabel());
            jsonObject.put("paper",up.getPaper_url());
            // A value of 0 means the diary is not a repost, and then neither zfUid nor zfBodyId is
            // sent.
            if (up.getrUid()!=0){
                jsonObject.put("zfUid",up.getrUid()); //转发用户
            }
            if (up.getrBodyId()!=0){
                jsonObject.put("zfBodyId",up.getrBodyId()); //转发日记
            }

            JSONArray jsonArray = new JSONArray();
            JSONArray jsonVoiceArray = new JSONArray();
            JSONArray jsonVideoArray = new JSONArray();


            SnsAttachments snsAttachments = up.getSnsAttachments();
            if (snsAttachments != null) {
                ArrayList<SnsAttachment> snsAttachmentList = snsAttachments.getSnsAttachments();
                if (snsAttachmentList != null && snsAttachmentList.size() > 0) {
                    // If one attachment throws while being serialised, the loop stops there. The
                    // attachments collected before it are still sent.
                    try {
                        // 附件类型：1图片，2语音，3视频
                        for (int i = 0; i < snsAttachmentList.size(); i++) {
                            SnsAttachment snsAttachment = snsAttachmentList.get(i);
                            if (snsAttachment.getAttachmentType() == 1) {
                                jsonArray.put(snsAttachment.toServerJSONObject());
                            } else if (snsAttachment.getAttachmentType() == 2) {
                                jsonVoiceArray.put(snsAttachment.toServerJSONObject());
                            } else if (snsAttachment.getAttachmentType() == 3) {
                                jsonVideoArray.put(snsAttachment.toServerJSONObject());
                            }
                        }
                    } catch (Exception e1) {
                    }

                }
            }


            // The three attachment arrays are always sent, even when empty. Attachment types other
            // than 1, 2 or 3 are dropped silently.
            jsonObject.put("attachment", jsonArray);
            jsonObject.put("voice", jsonVoiceArray);
            jsonObject.put("video", jsonVideoArray);

            jsonObject.put("data_image", dataImage);
            jsonObject.put("data_action", dataAction);
            jsonObject.put("data_title", dataTitle);
            jsonObject.put("data_content", dataContent);
            jsonObject.put("comment", comment);
            jsonObject.put("commentContent", commentContent);

            if (up.getGeo() != null)
                jsonObject.put("geo", up.getGeo().toJsonObject());

            // A topicId of 0 means no topic, and then topic_id is omitted.
            if (topicId != 0)
                jsonObject.put("topic_id", topicId);

            // The source ID and the card background are stored per user, so both keys end with the
            // current uid. For uid 123 the keys are "vip_source_id_123" and "vip_card_url_123".
            String deviceIDKey = "vip_source_id_" + MyPeopleNode.getPeopleNode().getUid();
            String device_id = SPUtil.getString(FApplication.appContext, deviceIDKey , "-2");
            // 来源ID为-1或-2时不上传
            if (Integer.parseInt(device_id) != -1 && Integer.parseInt(device_id) != -2) {
                jsonObject.put("device_id", device_id);
            }
            // VIP用户设置过名片背景时一并上传
            String cardKey = "vip_card_url_" + MyPeopleNode.getPeopleNode().getUid();
            String cardUrl = SPUtil.getString(FApplication.appContext, cardKey);
            // The card background is sent only when is_vip is exactly 1 and a URL was stored. If
            // either condition fails, the field is left out entirely rather than sent empty.
            if(MyPeopleNode.getPeopleNode().is_vip == 1 && !ActivityLib.isEmpty(cardUrl)){
                jsonObject.put("cardbg",cardUrl);
            }

            //==============投票=============
            JSONObject jsonObject_vote = new JSONObject();
            VoteNodess voteNodess = up.getVoteNodess();
            if(voteNodess != null){
                try {
                    jsonObject_vote = voteNodess.toServerJSONObject();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            jsonObject.put("vote",jsonObject_vote);
            //===============================

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return requestParam1("writeDiary", uid, jsonObject);
    }

    /**
     * The uid in the body can differ from the requesting uid, which is always the logged-in user.
     */
    public static RequestBody getDiaryList(int uid, int id, int length, int secret) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("uid", uid);
            if (id > 0)
                jsonObject.put("id", id);
            jsonObject.put("secret", secret);
            jsonObject.put("length", length);
        } catch (Exception e) {
        }

        // The request is made as the logged-in user.
        return requestParam1("getUserDiaryList", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
    }

    public static RequestBody getRemoveDiary(int uid, int bodyId, int secret) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
            jsonObject.put("bodyId", bodyId);
            jsonObject.put("secret", secret);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("removeDiary", uid, jsonObject);
    }

    // 日记置顶接口
    public static RequestBody diaryTop(int bodyId) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "diaryAddTop");
            jsonObject.put("bodyId", bodyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Pinning and unpinning both go through "diary" as the logged-in user, with only the
        // action differing.
        return requestParam1("diary", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
    }

    // 取消日记置顶接口
    public static RequestBody cancelDiaryTop(int bodyId) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "diaryRemoveTop");
            jsonObject.put("bodyId", bodyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("diary", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
    }

    public static RequestBody getDiarysByCity(String act, int uid, int id,int length,String cityCode){
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("uid",uid);
            jsonObject.put("action",act);
            jsonObject.put("id",id);
            jsonObject.put("length",length);
            jsonObject.put("citycode",cityCode);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The action is passed in by the caller, and the request goes to the module in AMAP_LBS.
        return requestParam1(AMAP_LBS, uid, jsonObject);
    }
    
    public static RequestBody getAdminRemoveDiary(int postManageUid, int bodyIdToHandle) {
		RequestBody param;
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("action", "removeDiary");
			// This is the uid of the user whose diary is removed. The request itself is made as
			// the logged-in user.
			jsonObject.put("uid", postManageUid); // 需要处理的对象
			jsonObject.put("bodyId", bodyIdToHandle);
			// An admin removal always sends secret 0.
			jsonObject.put("secret", 0);
			// The catch branch makes the same call, so a body is always returned even if a put
			// fails, possibly without some fields.
			param = requestParam1("postManage", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
		} catch (Exception e) {
			// This is the same request as in the try branch, built from whatever fields were added
			// before the failure.
			param = requestParam1("postManage", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
		}
		return param;
	}

	public static ArrayList<RequestParameter> getSquareCategory() {
		// This sends an empty string as the parameter JSON.
		return requestParam("getSquareCategory", MyPeopleNode.getPeopleNode().getUid(), "");
	}
	
	public static RequestBody getAdmindHandle(int uid, int handleType, int forBidTime) {
		RequestBody param;
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("action", "chainUser");
			// This is the uid of the user being handled. The caller's own uid is passed separately
			// to requestParam1.
			jsonObject.put("uid", uid); // 需要处理的对象
			jsonObject.put("status", handleType);
			jsonObject.put("forbidDevice", forBidTime);
			// If a put fails, the request still goes to "postManage" with the fields added up to
			// that point.
			param = requestParam1("postManage", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
		} catch (Exception e) {
			param = requestParam1("postManage", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
		}
		return param;
	}
	
	public static RequestBody getAdminList() {
		RequestBody param;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("action", "getAdminList");
			param = requestParam1("postManage", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
		} catch (Exception e) {
			param = requestParam1("postManage", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
		}
		return param;
	}
	
	public static RequestBody getUnForbidDevice(int uid) {
		RequestBody param;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("action", "unForbidDevice");
			jsonObject.put("uid", uid); // 需要处理的对象
			param = requestParam1("postManage", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
		} catch (Exception e) {
			param = requestParam1("postManage", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
		}
		return param;
	}
	
	public static RequestBody getDiaryWithComments(int myUid, int diaryAuthorUid, int bodyId) {
		JSONObject json = new JSONObject();
		try {
			json.put("action","getDiaryWithComments");
			json.put("uid", diaryAuthorUid);
			json.put("bodyId", bodyId);

		} catch (Exception e) {
		}
		return requestParam1("diary", myUid, json);
	}
	
	/**
	 * This is the same body as getDiaryWithComments, sent through the "guest" module.
	 */
	public static RequestBody getDiaryWithCommentsByGuest(int myUid, int diaryAuthorUid, int bodyId) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "getDiaryWithComments");
			json.put("uid", diaryAuthorUid);
			json.put("bodyId", bodyId);
		} catch (Exception e) {
		}
		return requestParam1("guest", myUid, json);
	}

	/**
	 * 编辑日记
	 * 
	 * @param loginuid
	 * @param diaryUid
	 * @param bodyId
	 * @param up
	 * @return
	 */

	public static RequestBody editDiary(int loginuid, int diaryUid, int bodyId, DiaryNode up) {
		JSONObject jsonObject = new JSONObject();
		try {

			// The body carries the diary author's uid, while the request is made as loginuid.
			jsonObject.put("uid", diaryUid);
			jsonObject.put("bodyId", bodyId);
			jsonObject.put("title", up.getTitle());
			jsonObject.put("content", up.getContent());
			jsonObject.put("secret", up.getSecret());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestParam1("editDiary", loginuid, jsonObject);
	}

	/**
	 * 获取私聊列表
	 * @param id 大于0时才上传
	 * @param listMode 列表模式
	 * @param start 起始位置
	 * @param length 长度
	 * @param uid
	 */
	public static RequestBody getChatListParam(int id, String listMode, int start, int length, int uid) {
		JSONObject jsonObject = new JSONObject();
		try {
			// id is sent only when it is positive, as the doc comment states.
			if (id > 0) {
				jsonObject.put("id", id);
			}
			if (listMode != null) {
				jsonObject.put("listMode", listMode);
			}
			jsonObject.put("start", start);
			// length is sent only when it is positive. start is always sent, including 0.
			if (length > 0) {
				jsonObject.put("length", length);
			}
		} catch (JSONException e) {
		}
		return requestParam1("getChatList", uid, jsonObject);
	}

	/**
	 * 私聊发聊天消息
	 * @param uid
	 * @param id chatId
	 * @param content
	 * @param device
	 * @return
	 */
	public static RequestBody getPostChatParam(int uid, int id, String content, String device) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uid", uid);
			jsonObject.put("id", id);
			jsonObject.put("content", content);
			jsonObject.put("device", device);
		} catch (JSONException e) {
		}
		return requestParam1("postChat", uid, jsonObject);
	}

	/**
	 * 聊天实时榜
	 * @param uid
	 * @param module
	 * @param type
	 */
	public static ArrayList<RequestParameter> getChatBoardParam(int uid, String module, String type) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("uid", uid);
		jsonObject.put("module", module);
		jsonObject.put("type", type);
		return requestParam("getRealtimeBoard", uid, jsonObject.toString());
	}
	public static RequestBody getMeLikesParam(int uid, int id, int length) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uid", uid);
			// id and length are each sent only when they are positive.
			if (id > 0) {
				jsonObject.put("id", id);
			}
			if (length > 0) {
				jsonObject.put("length", length);
			}
		} catch (Exception e) {
		}
		return requestParam1("getMeLikeDiaryList", 0, jsonObject);
	}
	public static RequestBody getRemoveLikeParam(int myId, int likeId,int bodyId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uid", likeId);
			jsonObject.put("id", myId);
			jsonObject.put("bodyId", bodyId);
		} catch (Exception e) {
		}
		return requestParam1("removeLike", likeId, jsonObject);
	}
	public static RequestBody getMeFollowParam(int myId, int followId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uid", myId);//用户id
			jsonObject.put("fUid", followId);//被关注的人id
		} catch (Exception e) {
		}
		return requestParam1("meFollow", myId, jsonObject);
	}
	/**
	 * Here fUid is taken as a string, so several users can be followed in one call.
	 */
	public static ArrayList<RequestParameter> getMeFollowAllParam(int myId, String followId) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("uid", myId);
		json.put("fUid", followId);//被关注的人id
		return requestParam("meFollowmany", myId, json.toString());
	}

	public static RequestBody getRemoveMeFollowParam(int myid, int followId, int type) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uid", myid);
			// type is sent only when it is positive.
			if (type > 0) {
				jsonObject.put("type", type);
			}
			jsonObject.put("fUid", followId);//被关注的人id
		} catch (Exception e) {
		}
		return requestParam1("removeFollow", myid, jsonObject);
	}
}
