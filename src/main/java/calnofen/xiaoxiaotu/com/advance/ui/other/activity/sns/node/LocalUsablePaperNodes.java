/*
 * Describes one local paper group by reusing the emotion group class. It adds an id, name, image
 * URL, time value and paper list, and redeclares selected, visible, isRecommend, isVip, dateline
 * and freeType with overriding accessors. Those accessors read and write only this class's copies.
 * Inherited members such as eid, ename, cover, emotions, isSameName and geteResourceId still act
 * on the parent's fields.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.util.ArrayList;

public class LocalUsablePaperNodes extends LocalUsableEmotionNodes {

    private int pid;
    private String pname;
    private int paperTime;
    private int dateline;
    private int isVip;
    private String imgUrl;
    /**
     * Null until setPapers runs; the inherited name lookups search emotions, not this list.
     */
    private ArrayList<LocalUsablePaperNode> papers;
    private boolean selected;
    private boolean visible;
    private int isRecommend;

    private String freeType;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Because these accessors override, code holding the object as LocalUsableEmotionNodes still
     * reaches this class's copies.
     */
    @Override
    public int getIsRecommend() {
        return isRecommend;
    }

    @Override
    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public ArrayList<LocalUsablePaperNode> getPapers() {
        return papers;
    }

    public void setPapers(ArrayList<LocalUsablePaperNode> papers) {
        this.papers = papers;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Kept apart from the inherited emotionTime; setting one leaves the other unchanged.
     */
    public int getPaperTime() {
        return paperTime;
    }

    public void setPaperTime(int paperTime) {
        this.paperTime = paperTime;
    }

    @Override
    public int getIsVip() {
        return isVip;
    }

    @Override
    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    @Override
    public int getDateline() {
        return dateline;
    }

    @Override
    public void setDateline(int dateline) {
        this.dateline = dateline;
    }

    @Override
    public String getFreeType() {
        return freeType;
    }

    @Override
    public void setFreeType(String freeType) {
        this.freeType = freeType;
    }
}
