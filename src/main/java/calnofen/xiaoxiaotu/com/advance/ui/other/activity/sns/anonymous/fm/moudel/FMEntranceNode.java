/*
 * Describes one radio episode, used both for list entries and for converted banners. It adds two
 * derived values: the listener count as text, and the server clock in seconds for comparing with
 * the start and end times.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import java.io.Serializable;

/**
 * 电台入口：一期电台的简要信息。历史列表里的横幅也转成这个类型（fm_type 为 1）。
 * 字段名与服务器返回的键一致；时间为秒。
 */
public class FMEntranceNode implements Serializable {

    private String id;
    private String body_id;
    private String title;
    private String desc;
    private String cover;
    private String cover_s;
    private String action;
    /**
     * fm_type defaults to 0 when never set, which keeps an ordinary episode apart from a converted
     * banner, marked 1.
     */
    private int fm_type;
    private UserInfo anchor_info;
    /**
     * start_time and end_time are strings of seconds, so they have to be parsed to a number before
     * comparing them with getServerTime.
     */
    private String start_time;
    private String end_time;
    private int listen_count;
    private int comment_count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBody_id() {
        return body_id;
    }

    public void setBody_id(String body_id) {
        this.body_id = body_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover_s() {
        return cover_s;
    }

    public void setCover_s(String cover_s) {
        this.cover_s = cover_s;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getFm_type() {
        return fm_type;
    }

    public void setFm_type(int fm_type) {
        this.fm_type = fm_type;
    }

    public UserInfo getAnchor_info() {
        return anchor_info;
    }

    public void setAnchor_info(UserInfo anchor_info) {
        this.anchor_info = anchor_info;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getListen_count() {
        return listen_count;
    }

    public void setListen_count(int listen_count) {
        this.listen_count = listen_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    /**
     * 收听人数的文字（列表直接显示）
     */
    public String getLinstenCounts() {
        // No formatting is applied: a listen_count of 1520 comes out as "1520", and the default 0
        // as "0".
        return String.valueOf(listen_count);
    }

    /**
     * 服务器当前时间（秒），与 start_time、end_time 比较判断是否正在直播
     */
    public long getServerTime() {
        // Reads the shared FApplication.mServerTime, treated here as milliseconds, and truncates
        // it to whole seconds, so 12345678 becomes 12345. The field is read on every call, so the
        // result follows later updates.
        return FApplication.mServerTime / 1000L;
    }
}
