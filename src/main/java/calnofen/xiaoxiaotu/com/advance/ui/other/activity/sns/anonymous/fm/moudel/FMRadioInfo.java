/*
 * Gathers what the detail screen needs for one radio episode: playback link and length, caption
 * text, timing, column branding, guests, answers and a promotion slot. It is reached through
 * FMAudioInfo and only stores values.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一期电台的详情：音频、字幕、嘉宾、问答和推广位。时间与时长为秒。
 */
public class FMRadioInfo implements Serializable {

    private String body_id;
    private String title;
    private String desc;
    private String cover;
    /**
     * audio_duration is a string of seconds, so it must be parsed and multiplied by 1000 before
     * use with millisecond APIs such as LrcDataBuilder.seekLrcToTime.
     */
    private String audio_link;
    private String audio_duration;
    /**
     * caption is kept as one raw text block and is not split or parsed here.
     */
    private String caption;
    /**
     * start_time and end_time are second-based strings, like those on FMEntranceNode, and can be
     * compared with its getServerTime after parsing.
     */
    private String start_time;
    private String end_time;
    private String columnAvatar;
    private String columnTitle;
    private List<UserInfo> guest;
    /**
     * guest is declared as a List while answer needs an ArrayList, so setAnswer accepts no other
     * List type; guest, answer and spreadInfo stay null until set.
     */
    private ArrayList<FMAnswerNode> answer;
    private FMSpreadInfo spreadInfo;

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

    public String getAudio_link() {
        return audio_link;
    }

    public void setAudio_link(String audio_link) {
        this.audio_link = audio_link;
    }

    public String getAudio_duration() {
        return audio_duration;
    }

    public void setAudio_duration(String audio_duration) {
        this.audio_duration = audio_duration;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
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

    public String getColumnAvatar() {
        return columnAvatar;
    }

    public void setColumnAvatar(String columnAvatar) {
        this.columnAvatar = columnAvatar;
    }

    public String getColumnTitle() {
        return columnTitle;
    }

    public void setColumnTitle(String columnTitle) {
        this.columnTitle = columnTitle;
    }

    public List<UserInfo> getGuest() {
        return guest;
    }

    public void setGuest(List<UserInfo> guest) {
        this.guest = guest;
    }

    public ArrayList<FMAnswerNode> getAnswer() {
        return answer;
    }

    public void setAnswer(ArrayList<FMAnswerNode> answer) {
        this.answer = answer;
    }

    public FMSpreadInfo getSpreadInfo() {
        return spreadInfo;
    }

    public void setSpreadInfo(FMSpreadInfo spreadInfo) {
        this.spreadInfo = spreadInfo;
    }
}
