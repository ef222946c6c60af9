/*
 * Serializable card record whose fields are all strings taken as given, with logic only around the
 * update value and the card id. isNew compares update with an int that SPUtil stores per card id,
 * and getUpdateTime reads the same field as a long. The card whose id equals
 * MineManager.MESSAGE_CARD_ID is handled apart from the rest. Its newness depends on update alone,
 * and its image is a local mipmap resource instead of the image string.
 */
package calnofen.xiaoxiaotu.com.advance.ui.userinfo.model;

import android.text.TextUtils;

import java.io.Serializable;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.userinfo.presenter.MineManager;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

public class MineCard implements Serializable {
    private String id;
    private String title;
    private String content;
    private String image;
    private String action;
    private String update;
    private String need_login;
    private String event;
    private String extra;

    @Override
    public String toString() {
        return "MineCard{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", image='" + image + '\'' +
                ", action='" + action + '\'' +
                ", update='" + update + '\'' +
                ", need_login='" + need_login + '\'' +
                ", event='" + event + '\'' +
                ", extra='" + extra + '\'' +
                '}';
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

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public String getNeed_login() {
        return need_login;
    }

    public void setNeed_login(String need_login) {
        this.need_login = need_login;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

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

    public boolean isNew() {
        // An empty update or a missing application context gives false before any parsing or
        // preference read.
        if (TextUtils.isEmpty(this.getUpdate()) || null == FApplication.appContext) {
            return false;
        }
        try {
            // The message card skips the stored comparison. For example, update "3" gives true and
            // "0" gives false.
            if (MineManager.MESSAGE_CARD_ID.equals(id)) {
                return Integer.parseInt(this.getUpdate()) > 0;
            }
            // Other cards are new only when update is above the int stored for this id. For
            // example, update "120" against a stored 100 gives true, and against 120 gives false.
            return Integer.parseInt(getUpdate())
                    > SPUtil.getInt(FApplication.appContext, "mine_card_group_updatetime_form", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The return type is either an Integer resource id or the image string (possibly null), so
     * callers must check which one they get.
     */
    public Object getImageObject() {
        if (MineManager.MESSAGE_CARD_ID.equals(id)) {
            return R.mipmap.icon_my_message;
        }
        return image;
    }

    public boolean isMyMessage() {
        return MineManager.MESSAGE_CARD_ID.equals(id);
    }

    /**
     * A null, empty or unparsable update yields 0L.
     */
    public long getUpdateTime() {
        long updateTime = 0L;
        if (!TextUtils.isEmpty(update)) {
            try {
                updateTime = Long.parseLong(update);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return updateTime;
    }
}
