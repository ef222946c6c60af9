/*
 * Holds one diary topic: its id, texts, small image, hot value and whether the current user
 * follows it, each through a plain accessor pair.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean;

import java.io.Serializable;

/**
 * 日记话题. Bound by field name through PinkJSON.
 */
public class DiaryTopicBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String name;
    private String desc;
    private String img_small;
    /**
     * hot is an int and defaults to 0 when never set.
     */
    private int hot;
    /**
     * Because it is a boolean, the getter takes the is prefix, isMe_follow instead of
     * getMe_follow; the value defaults to false.
     */
    private boolean me_follow;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImg_small() {
        return img_small;
    }

    public void setImg_small(String img_small) {
        this.img_small = img_small;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public boolean isMe_follow() {
        return me_follow;
    }

    public void setMe_follow(boolean me_follow) {
        this.me_follow = me_follow;
    }
}
