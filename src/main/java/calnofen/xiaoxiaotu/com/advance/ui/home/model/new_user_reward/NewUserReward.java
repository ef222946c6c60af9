/*
 * One day's reward in the seven-day new-member offer, as a Serializable record plus two helpers
 * that turn its status into button text and text colour. The STATUS constants name the four
 * documented values. getStatusString maps each one to a label and any other value to the
 * not-yet-reached label, while getStatusColor singles out only the used state.
 * NewUserRewards.isValid reads the same status to decide whether any reward remains.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.model.new_user_reward;

import java.io.Serializable;

/**
 * 新会员某一天的奖励。
 * status：0 可领取，1 已领取未使用，2 已使用，3 未到日期；
 * type：3 信纸，4 贴纸，5 桌面，extras 为对应素材
 */
public class NewUserReward implements Serializable {

    public static final int STATUS_NOT_GET = 0;
    public static final int STATUS_GOT = 1;
    public static final int STATUS_USED = 2;
    public static final int STATUS_NOT_REACHED = 3;

    private int day;
    /**
     * Compare against the STATUS constants rather than bare numbers; values outside 0 to 3 are not
     * rejected.
     */
    private int status;
    private int type;
    private String title;
    private String desc;
    private String content;
    private String image;
    private String action;
    private ExtrasBean extras;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public ExtrasBean getExtras() {
        return extras;
    }

    public void setExtras(ExtrasBean extras) {
        this.extras = extras;
    }

    /**
     * 状态按钮上的文字
     */
    public String getStatusString() {
        switch (status) {
            case STATUS_NOT_GET:
                return "领取";
            case STATUS_GOT:
                return "使用";
            case STATUS_USED:
                return "已使用";
            // Covers STATUS_NOT_REACHED and any unknown value; for example, status 7 shows the
            // same label as status 3.
            default:
                return "未到时间";
        }
    }

    /**
     * 状态按钮上的文字颜色：已使用为灰色，其余为白色
     */
    public int getStatusColor() {
        // The colours are ARGB ints with full alpha, so they can be passed straight to
        // TextView.setTextColor.
        return status == STATUS_USED ? 0xFF999999 : 0xFFFFFFFF;
    }

    /**
     * 奖励的素材：id、名称和下载地址
     */
    public static class ExtrasBean implements Serializable {
        private String id;
        private String title;
        private String url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
