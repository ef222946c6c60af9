/*
 * Maps one chat user to a row of im_user, keyed by uid, with nickname and avatar as plain text
 * columns.
 */
package calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 聊天用户：用户的uid就是表的主键 id，消息的 im_userid 指向它
 */
@DatabaseTable(tableName = "im_user")
public class ImUser implements Serializable {

    /**
     * The Java field is uid but the column is id. It is the primary key and is not generated, so
     * uid must be set before create, and ImMessage's im_userid column holds this value.
     */
    @DatabaseField(columnName = "id", id = true, generatedId = false)
    private long uid;

    @DatabaseField(columnName = "nickname")
    private String nickname;

    @DatabaseField(columnName = "avatar")
    private String avatar;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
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

    @Override
    public String toString() {
        return "ImUser{" +
                "uid=" + uid +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                '}';
    }
}
