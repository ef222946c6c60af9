/*
 * Bundles one response: a list of AnonymousNode cards, one extra AnonymousNode card, an
 * OfficialAnonymousNode, guide info and a list of FMEntranceNode entries. Each part is independent
 * and null until set.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMEntranceNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.AnonymousGuideInfoBean;

/**
 * 匿名卡片列表. Bound by field name through PinkJSON.
 */
public class AnonymousNodes implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<AnonymousNode> list;
    /**
     * A single card kept apart from list; nothing here inserts it into the list.
     */
    private AnonymousNode card;
    private OfficialAnonymousNode official;
    private AnonymousGuideInfoBean guideInfo;
    /**
     * Upper-case name with matching getFMS and setFMS; renaming the field would change the field
     * name the binding uses.
     */
    private List<FMEntranceNode> FMS;

    public List<AnonymousNode> getList() {
        return list;
    }

    public void setList(List<AnonymousNode> list) {
        this.list = list;
    }

    public AnonymousNode getCard() {
        return card;
    }

    public void setCard(AnonymousNode card) {
        this.card = card;
    }

    public OfficialAnonymousNode getOfficial() {
        return official;
    }

    public void setOfficial(OfficialAnonymousNode official) {
        this.official = official;
    }

    public AnonymousGuideInfoBean getGuideInfo() {
        return guideInfo;
    }

    public void setGuideInfo(AnonymousGuideInfoBean guideInfo) {
        this.guideInfo = guideInfo;
    }

    public List<FMEntranceNode> getFMS() {
        return FMS;
    }

    public void setFMS(List<FMEntranceNode> FMS) {
        this.FMS = FMS;
    }
}
