package calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush.push;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class PushNode {
    private static PushNode instance;
    private String tag = "PushNode";
    public static final List<PushListener> listeners = new ArrayList<PushListener>();
    // 新的点赞数
    private int newLikeMeTimes;
    // 新的评论数
    private int newCommentTimes;
    // 新的私信数
    private int newMessageTimes;
    // 最新一条公告
    private String announcement;
    // 服务器时间
    private long serverTime;
    // 心跳包返回的下次请求时间
    private int stepTime;
    //请求错误的错误码
    private String errorNo;

    private String fileSize;

    // 新的公告数
    private int newAnnounceTimes;
    // 新的话题评论数
    private int newTopicComment;
    // 新的话题留言数
    private int newTopicMessage;
    //新的动态评论通知数字
    private int newAysCommentTimes;
    public static String TEXT_ANNOUNCEMENT = "text";
    public static String WEB_ANNOUNCEMENT = "web";
    private Context context;

    public PushNode() {
    }

    public PushNode(int likeMeTimes, int commentTimes, int topicMessageTimes, int messageTimes, int topicCommentTimes) {
        PushNode.getPushNode();
        PushNode.getPushNode().setNewCommentTimes(commentTimes);
        PushNode.getPushNode().setNewLikeMeTimes(likeMeTimes);
        PushNode.getPushNode().setNewMessageTimes(messageTimes);
        PushNode.getPushNode().setNewTopicComment(topicCommentTimes);
        PushNode.getPushNode().setNewTopicMessage(topicMessageTimes);
    }

    public PushNode(JSONObject jsonObject, Context context) {
        this.context = context;
        LogUtil.d(tag, "PushNode&&jsonObject=" + jsonObject);
        setAnnouncement(jsonObject.optString("announcement"));
        setServerTime(jsonObject.optLong("serverTime"));
        setStepTime(jsonObject.optInt("stepTime"));
        setFile_size(jsonObject.optString("filesize"));
        JSONObject rd = jsonObject.optJSONObject("resultData");
        if (null != rd) {
            JSONObject us = rd.optJSONObject("userStatistics");
            if (null != us) {
                setNewLikeMeTimes(us.optInt("newLikeMeTimes"));
                setNewMessageTimes(us.optInt("newMessageTimes"));
                setNewTopicComment(us.optInt("newTopicComment"));
                setNewTopicMessage(us.optInt("newTopicMessage"));
                setNewAnnounceTimes(us.optInt("newAnnounceTimes"));
                setNewAysCommentTimes(us.optInt("newAysCommentTimes"));///空间动态消息
            }
        }
        push(this);
    }

    public static PushNode getPushNode() {
        if (instance == null) {
            instance = new PushNode();
        }
        return instance;
    }

    public int getNewLikeMeTimes() {
        return newLikeMeTimes;
    }

    public void setNewLikeMeTimes(int newLikeMeTimes) {
        this.newLikeMeTimes = newLikeMeTimes;
    }

    public int getNewCommentTimes() {
        return newCommentTimes;
    }

    public void setNewCommentTimes(int newCommentTimes) {
        this.newCommentTimes = newCommentTimes;
    }

    public int getNewAnnounceTimes() {
        return newAnnounceTimes;
    }

    public void setNewAnnounceTimes(int newAnnounceTimes) {
        this.newAnnounceTimes = newAnnounceTimes;
    }

    public int getNewMessageTimes() {
        return newMessageTimes;
    }

    public void setNewMessageTimes(int newMessageTimes) {
        this.newMessageTimes = newMessageTimes;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public int getStepTime() {
        return stepTime;
    }

    public void setStepTime(int stepTime) {
        this.stepTime = stepTime;
    }

    public String getErrorNo() {
        return errorNo;
    }

    public void setErrorNo(String errorNo) {
        this.errorNo = errorNo;
    }

    public String getFile_size() {
        return fileSize;
    }

    public void setFile_size(String file_size) {
        this.fileSize = file_size;
    }

    public int getNewTopicComment() {
        return newTopicComment;
    }

    public void setNewTopicComment(int newTopicComment) {
        this.newTopicComment = newTopicComment;
    }

    public int getNewTopicMessage() {
        return newTopicMessage;
    }

    public void setNewTopicMessage(int newTopicMessage) {
        this.newTopicMessage = newTopicMessage;
    }

    public int getNewAysCommentTimes() {
        return newAysCommentTimes;
    }

    public void setNewAysCommentTimes(int newAysCommentTimes) {
        this.newAysCommentTimes = newAysCommentTimes;
    }

    /**
     * 添加推送监听器
     */
    public void registerListener(PushListener lis) {
        LogUtil.d(tag, "addPushListener&&lis=" + lis.getClass());
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                if (listeners.get(i).getClass().equals(lis.getClass())) {
                    listeners.remove(i);
                } else {
                    continue;
                }
            }
            listeners.add(lis);
        }
        LogUtil.d(tag, "addPushListener&&lis=" + listeners.size());
    }

    /**
     * 移除推送监听器
     */
    public void unRegisterListener(PushListener lis) {
        if (listeners != null && listeners.size() > 0) {
            for (int i = 0; i < listeners.size(); i++) {
                if (listeners.get(i).getClass().equals(lis.getClass())) {
                    listeners.remove(i);
                    return;
                }
            }
        }
    }

    public void removePushListener() {
        LogUtil.d(tag, "removePushListener");
        if (listeners != null && listeners.size() > 0) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.remove(i);
            }
        }
    }

    public void push(PushNode m) {
        PushNode.instance = m;
        RxBus.getDefault().send(new RxBusEvent(11001, instance));
        for (PushListener listener : listeners) {
            listener.changed(11004, m.getNewCommentTimes() + m.getNewTopicComment());
        }
        for (PushListener listener : listeners) {
            listener.changed(11006, m.getNewLikeMeTimes());
        }
        for (PushListener listener : listeners) {
            listener.changed(11002, m.getNewMessageTimes());
        }
        for (PushListener listener : listeners) {
            listener.changed(11016, m.getNewAnnounceTimes());
        }

        if (m.getNewMessageTimes() > 0) {
            for (PushListener listener : listeners) {
                listener.changed(11003, m.getNewMessageTimes());
            }
        }
        for (PushListener listener : listeners) {
            listener.changed(11007, m.getNewCommentTimes()
                    + m.getNewLikeMeTimes()
                    + m.getNewAnnounceTimes()
                    + m.getNewTopicComment());
        }
        for (PushListener listener : listeners) {
            listener.changed(11008, m.getNewTopicComment());
        }
        for (PushListener listener : listeners) {
            listener.changed(11010, m.getNewTopicMessage());
        }
        for (PushListener listener : listeners) {
            // 话题评论数 + 话题留言数
            listener.changed(11011, m.getNewTopicComment() + m.getNewTopicMessage());
        }
        for (PushListener listener : listeners) {
            listener.changed(11012, m.getNewTopicComment() + m.getNewTopicMessage());
        }
        for (PushListener listener : listeners) {
            listener.changed(11001, m.getNewCommentTimes() + m.getNewMessageTimes() + m.getNewLikeMeTimes() + m.getNewTopicComment());
        }
        for (PushListener listener : listeners) {
            listener.changed(11017, m.getNewAysCommentTimes());
        }
    }

    /**
     * 返回 Json String
     */
    public String toJson() {
        String jsonStr = "{}";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("newLikeMeTimes", getNewLikeMeTimes());
            jsonObject.put("newCommentTimes", getNewCommentTimes());
            jsonObject.put("newMessageTimes", getNewMessageTimes());
            jsonObject.put("announcement", getAnnouncement());
            jsonStr = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    /**
     * 释放推送资源
     */
    public void onDestroy() {
        if (instance != null) {
            instance.removePushListener();
            instance = null;
        }
        if (listeners != null) {
            listeners.clear();
        }
    }
}
