/*
 * Carries one page of the radio history reply: past episodes, the episode now on air and the
 * banner list, each null until set.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.BannerBean;
import java.io.Serializable;
import java.util.List;

/**
 * 电台历史列表：往期电台、正在直播的一期和顶部横幅。
 */
public class FMHistoryList implements Serializable {

    private List<FMEntranceNode> FMS;
    /**
     * audioOnLine is a single FMEntranceNode, not a list, so a page carries at most one live
     * episode.
     */
    private FMEntranceNode audioOnLine;
    private List<BannerBean> bannerList;

    public List<FMEntranceNode> getFMS() {
        return FMS;
    }

    public void setFMS(List<FMEntranceNode> FMS) {
        this.FMS = FMS;
    }

    public FMEntranceNode getAudioOnLine() {
        return audioOnLine;
    }

    public void setAudioOnLine(FMEntranceNode audioOnLine) {
        this.audioOnLine = audioOnLine;
    }

    public List<BannerBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerBean> bannerList) {
        this.bannerList = bannerList;
    }
}
