/*
 * Pairs an int nickname and an int avatar with string forms, nicknameStr and avatarStr. Each value
 * is set on its own, so nothing keeps a number and its string in step.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

/**
 * 随机的匿名昵称和头像: 编号和显示用的内容. Bound by field name through PinkJSON.
 */
public class AnonymousNameNode implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * getNickname returns this int, not display text; use getNicknameStr for the string.
     */
    private int nickname;
    private int avatar;
    private String nicknameStr;
    private String avatarStr;

    public int getNickname() {
        return nickname;
    }

    public void setNickname(int nickname) {
        this.nickname = nickname;
    }

    public int getAvatar() {
        return avatar;
    }

    public void setAvatar(int avatar) {
        this.avatar = avatar;
    }

    public String getNicknameStr() {
        return nicknameStr;
    }

    public void setNicknameStr(String nicknameStr) {
        this.nicknameStr = nicknameStr;
    }

    public String getAvatarStr() {
        return avatarStr;
    }

    public void setAvatarStr(String avatarStr) {
        this.avatarStr = avatarStr;
    }
}
