/*
 * Describes one local emotion group: its id, name, cover, display flags, VIP and timing values,
 * and the list of LocalUsableEmotionNode members. Name lookups scan that list and defer to each
 * member's isSameName. geteResourceId picks a drawable from the group id or the type.
 * LocalUsablePaperNodes extends this class and overrides several accessors with fields of its own.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;
import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.other.ImgResArray;

public class LocalUsableEmotionNodes implements Serializable {

    private int eid;
    private int eResourceId;
    private int type;
    private String ename;
    private String cover;
    private boolean selected;
    private boolean visible;
    /**
     * Null until setEmotions runs; both name lookups treat null and empty the same and find
     * nothing.
     */
    private ArrayList<LocalUsableEmotionNode> emotions;
    private int emotionTime;
    private int isVip;
    private int dateline;
    private int isRecommend;

    private String freeType;

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public int getEid() {
        return eid;
    }

    public void setEid(int eid) {
        this.eid = eid;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Type 0 indexes ImgResArray.getEmotionCover() by eid, type 2 always gives smiley_ywz, and
     * other types return the stored value. Unlike the member class, type -1 has no special case
     * here. The result is written back into the field.
     */
    public int geteResourceId() {
        if (type == 0) {
            eResourceId = ImgResArray.getEmotionCover()[eid];
        }
        if (type == 2) {
            eResourceId = R.drawable.smiley_ywz;
        }
        return eResourceId;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getEmotionTime() {
        return emotionTime;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void seteResourceId(int eResourceId) {
        this.eResourceId = eResourceId;
    }

    public ArrayList<LocalUsableEmotionNode> getEmotions() {
        return emotions;
    }

    public void setEmotions(ArrayList<LocalUsableEmotionNode> emotions) {
        this.emotions = emotions;
    }

    public int getDateline() {
        return dateline;
    }

    public void setDateline(int dateline) {
        this.dateline = dateline;
    }

    public void setEmotionTime(int emotionTime) {
        this.emotionTime = emotionTime;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    /**
     * Returns true at the first member whose ename equals otherName. Once the list has a member, a
     * null otherName throws, because the member calls equals on it.
     */
    public boolean isSameName(String otherName) {
        if (emotions != null) {
            int size = emotions.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    if (emotions.get(i).isSameName(otherName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Scans in list order and returns the first match, so with duplicate names the earlier member
     * wins; null means no member matched.
     */
    public LocalUsableEmotionNode getSameNode(String otherName) {
        if (emotions != null) {
            int size = emotions.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    LocalUsableEmotionNode node = emotions.get(i);
                    if (node.isSameName(otherName)) {
                        return node;
                    }
                }
            }
        }
        return null;
    }

    public String getFreeType() {
        return freeType;
    }

    public void setFreeType(String freeType) {
        this.freeType = freeType;
    }
}
