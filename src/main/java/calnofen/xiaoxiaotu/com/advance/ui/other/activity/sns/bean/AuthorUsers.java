/*
 * Serializable user entry carrying both flat profile fields (uid, nickname, avatar, signature and
 * the follow flags) and a nested AuthorBean, plus its own int id. Nothing here keeps the flat
 * fields in step with the nested user, so each is set and read on its own.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean;

import java.io.Serializable;

public class AuthorUsers  implements Serializable {
    private int uid;
    private AuthorBean user;
    private String nickname;
    private String avatar;
    private String signature;
    private int isFollowme;
    private int isMefollow;
    private int id;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public AuthorBean getUser() {
        return user;
    }

    public void setUser(AuthorBean user) {
        this.user = user;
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

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * The follow flags are ints with underscore-named accessors, matching the naming used in
     * AuthorBean.
     */
    public int getIs_followme() {
        return isFollowme;
    }

    public void setIs_followme(int isFollowme) {
        this.isFollowme = isFollowme;
    }

    public int getIs_mefollow() {
        return isMefollow;
    }

    public void setIs_mefollow(int isMefollow) {
        this.isMefollow = isMefollow;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
