/*
 * Bundles one page of radio comments with the pinned notice and the listener count that come with
 * it.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel;

import java.io.Serializable;
import java.util.List;

/**
 * 一页电台评论，带置顶公告和收听人数。
 */
public class FMCommentNodes implements Serializable {

    /**
     * comment and informInfo stay null if never set, so callers check them before iterating or
     * reading the notice; listenCount falls back to 0.
     */
    private List<FMCommentNode> comment;
    private FMInformNode informInfo;
    private int listenCount;

    public List<FMCommentNode> getComment() {
        return comment;
    }

    public void setComment(List<FMCommentNode> comment) {
        this.comment = comment;
    }

    public FMInformNode getInformInfo() {
        return informInfo;
    }

    public void setInformInfo(FMInformNode informInfo) {
        this.informInfo = informInfo;
    }

    public int getListenCount() {
        return listenCount;
    }

    public void setListenCount(int listenCount) {
        this.listenCount = listenCount;
    }
}
