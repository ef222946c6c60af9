/*
 * Carries one last-update time for each planner resource kind (templates, plugins, papers,
 * stickers, tags, brushes and frames) as seven independent Long fields with getters and setters.
 * The boxed Long type lets a field stay null, which differs from a real value of 0, so a reader
 * can tell "never set" apart from zero.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

public class PlannerUpdateNode {

    /**
     * Each field starts as null. Unboxing a null one into a long throws NullPointerException, so
     * compare against null before doing arithmetic.
     */
    private Long templets_updatetime;
    private Long plugins_updatetime;
    private Long papers_updatetime;
    private Long stickers_updatetime;
    private Long tags_updatetime;
    private Long brushs_updatetime;
    private Long frames_updatetime;

    public Long getTemplets_updatetime() {
        return templets_updatetime;
    }

    public void setTemplets_updatetime(Long templets_updatetime) {
        this.templets_updatetime = templets_updatetime;
    }

    public Long getPlugins_updatetime() {
        return plugins_updatetime;
    }

    public void setPlugins_updatetime(Long plugins_updatetime) {
        this.plugins_updatetime = plugins_updatetime;
    }

    public Long getPapers_updatetime() {
        return papers_updatetime;
    }

    public void setPapers_updatetime(Long papers_updatetime) {
        this.papers_updatetime = papers_updatetime;
    }

    public Long getStickers_updatetime() {
        return stickers_updatetime;
    }

    public void setStickers_updatetime(Long stickers_updatetime) {
        this.stickers_updatetime = stickers_updatetime;
    }

    public Long getTags_updatetime() {
        return tags_updatetime;
    }

    public void setTags_updatetime(Long tags_updatetime) {
        this.tags_updatetime = tags_updatetime;
    }

    public Long getBrushs_updatetime() {
        return brushs_updatetime;
    }

    public void setBrushs_updatetime(Long brushs_updatetime) {
        this.brushs_updatetime = brushs_updatetime;
    }

    public Long getFrames_updatetime() {
        return frames_updatetime;
    }

    public void setFrames_updatetime(Long frames_updatetime) {
        this.frames_updatetime = frames_updatetime;
    }
}
