/*
 * Serializable author of a recommended item: uid, nickname, and is_verified stored as an int flag.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.model;

import java.io.Serializable;

/**
 * 推荐内容的作者
 */
public class RecommendUserNode implements Serializable {
    private int uid;
    private String nickname;
    /**
     * An int rather than a boolean, so test it against a number; this class does not limit its
     * values.
     */
    private int is_verified;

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

    public int getIs_verified() {
        return is_verified;
    }

    public void setIs_verified(int is_verified) {
        this.is_verified = is_verified;
    }
}
