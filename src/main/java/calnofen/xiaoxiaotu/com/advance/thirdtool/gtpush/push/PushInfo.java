/*
 * Parses a user's push preferences from server JSON and can copy them into local settings. The
 * constructor reads switch flags, quiet-hour bounds, a device serial and an optional extra object
 * wrapped as PushExtraNode. savePushInfo then maps each flag to a boolean preference. It must run
 * after parsing, since it reads the parsed fields.
 */
package calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush.push;

import android.content.Context;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

public class PushInfo {
    private int uid;
    private int control;
    private int disturb;
    private int soundShow;
    private int contentShow;
    private int commentPush;
    private int messagePush;
    private int followPush;
    private int startHour;
    private int endHour;
    private String deviceSN;
    private PushExtraNode extraNode;

    /**
     * A null json leaves every int at 0 and both deviceSN and extraNode null. With a non-null
     * json, missing keys give 0 or an empty string. Keys mix snake case (sound_show, content_show)
     * and camel case, and must match the server exactly.
     */
    public PushInfo(JSONObject json) {
        if (json != null) {
            uid = json.optInt("uid");
            control = json.optInt("control");
            disturb = json.optInt("disturb");
            soundShow = json.optInt("sound_show");
            contentShow = json.optInt("content_show");
            commentPush = json.optInt("commentPush");
            messagePush = json.optInt("messagePush");
            followPush = json.optInt("followPush");
            startHour = json.optInt("startHour");
            endHour = json.optInt("endHour");
            deviceSN = json.optString("deviceSN");

            // extraNode stays null when extra is absent or not an object, so check getExtraNode
            // before reading tags.
            JSONObject extraJson = json.optJSONObject("extra");
            if (extraJson != null) {
                extraNode = new PushExtraNode(extraJson);
            }
        }
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getControl() {
        return control;
    }

    public void setControl(int control) {
        this.control = control;
    }

    public int getDisturb() {
        return disturb;
    }

    public void setDisturb(int disturb) {
        this.disturb = disturb;
    }

    /**
     * These getter and setter names keep the JSON key spelling, while the field uses camel case.
     */
    public int getSound_show() {
        return soundShow;
    }

    public void setSound_show(int sound_show) {
        this.soundShow = sound_show;
    }

    public int getContent_show() {
        return contentShow;
    }

    public void setContent_show(int content_show) {
        this.contentShow = content_show;
    }

    public int getCommentPush() {
        return commentPush;
    }

    public void setCommentPush(int commentPush) {
        this.commentPush = commentPush;
    }

    public int getMessagePush() {
        return messagePush;
    }

    public void setMessagePush(int messagePush) {
        this.messagePush = messagePush;
    }

    public int getFollowPush() {
        return followPush;
    }

    public void setFollowPush(int followPush) {
        this.followPush = followPush;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public PushExtraNode getExtraNode() {
        return extraNode;
    }

    public void setExtraNode(PushExtraNode extraNode) {
        this.extraNode = extraNode;
    }

    /**
     * Each flag is inverted into a boolean: a server value of 0 stores true and any other value
     * stores false. For example, control 0 stores push_control_setting as true, and disturb 1
     * stores push_night_prevent_disturb_setting as false.
     */
    public void savePushInfo(Context context) {
        if (getControl() == 0) {
            SPUtil.put(context, "push_control_setting", true);
        } else {
            SPUtil.put(context, "push_control_setting", false);
        }

        if (getDisturb() == 0) {
            SPUtil.put(context, "push_night_prevent_disturb_setting", true);
        } else {
            SPUtil.put(context, "push_night_prevent_disturb_setting", false);
        }

        if (getContent_show() == 0) {
            SPUtil.put(context, "push_display_push_content_setting", true);
        } else {
            SPUtil.put(context, "push_display_push_content_setting", false);
        }

        if (getCommentPush() == 0) {
            SPUtil.put(context, "push_comment_setting", true);
        } else {
            SPUtil.put(context, "push_comment_setting", false);
        }

        if (getMessagePush() == 0) {
            SPUtil.put(context, "push_message_setting", true);
        } else {
            SPUtil.put(context, "push_message_setting", false);
        }

        if (getFollowPush() == 0) {
            SPUtil.put(context, "push_new_fans_setting", true);
        } else {
            SPUtil.put(context, "push_new_fans_setting", false);
        }
        // The hour bounds are stored unchanged as ints, unlike the flags above.
        SPUtil.put(context, "push_start_hour", getStartHour());
        SPUtil.put(context, "push_end_hour", getEndHour());

    }

}
