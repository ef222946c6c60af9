/*
 * Holds a private message sent from a mini program: its type, the peer's ids, the text content and
 * a MessageDataNode with shared data.
 */
package calnofen.xiaoxiaotu.com.advance.ui.weex.bean;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MessageDataNode;

/**
 * 小程序发来的私信：类型(share/text/notice)、对方uid、内容、分享数据
 */
public class WeekMessageBean {
    private String msgType;
    /**
     * mUid (a String) and uid (an int) are separate fields with their own accessors. Setting one
     * never changes the other, so a reader has to choose which one to use.
     */
    private String mUid;
    private int uid;
    private String content;
    private MessageDataNode data;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMUid() {
        return mUid;
    }

    public void setMUid(String mUid) {
        this.mUid = mUid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public MessageDataNode getData() {
        return data;
    }

    public void setData(MessageDataNode data) {
        this.data = data;
    }
}
