/*
 * Holds one comment on an anonymous card: ids that locate it, author fields, text, like state and
 * creation time. Besides accessors, toChildComment copies a subset of these fields into a new
 * ChildCommentBean.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.ChildCommentBean;

/**
 * 匿名卡片的评论. Bound by field name through PinkJSON.
 */
public class AnonymousCommentNode implements Serializable {
    private static final long serialVersionUID = 1L;
    private int bodyId;
    private int position;
    /**
     * position and positionId are separate ints, and toChildComment carries both over.
     */
    private int positionId;
    private int uid;
    private String nickname;
    private String avatar;
    private String content;
    /**
     * The favorites count and the melike flag are set separately; nothing here keeps them
     * consistent when one changes.
     */
    private int favorites;
    private boolean melike;
    private long created_at;
    private boolean is_me;

    public int getBodyId() {
        return bodyId;
    }

    public void setBodyId(int bodyId) {
        this.bodyId = bodyId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPositionId() {
        return positionId;
    }

    public void setPositionId(int positionId) {
        this.positionId = positionId;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getFavorites() {
        return favorites;
    }

    public void setFavorites(int favorites) {
        this.favorites = favorites;
    }

    public boolean isMelike() {
        return melike;
    }

    public void setMelike(boolean melike) {
        this.melike = melike;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public boolean is_me() {
        return is_me;
    }

    public void setIs_me(boolean is_me) {
        this.is_me = is_me;
    }

    /**
     * 作为楼中楼回复显示时用的结构
     */
    public ChildCommentBean toChildComment() {
        ChildCommentBean bean = new ChildCommentBean();
        bean.setUid(uid);
        bean.setNickname(nickname);
        bean.setAvatar(avatar);
        bean.setPosition(position);
        bean.setPositionId(positionId);
        bean.setContent(content);
        bean.setCreated_at(created_at);
        bean.setIs_me(is_me);
        return bean;
    }
}
