/*
 * Standard node for SSP ads, built on XunFeiAdStdNode, so it carries the download and install
 * report URLs, source mark and package name along with the AdStdNode fields. It adds a video
 * object, a video cover object and a separate click action type for reward video. The empty
 * constructor still runs the AdStdNode setup, and toString prints only the three fields added
 * here.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad.common;

import calnofen.xiaoxiaotu.com.advance.constant.enumconst.AdEnumConst;
import calnofen.xiaoxiaotu.com.advance.util.ad.ssp.PinkSSPAdNode;

/**
 * SSP 广告的标准广告节点
 */
public class PinkSSPAdStdNode extends XunFeiAdStdNode {
    private PinkSSPAdNode.VideoObject videoObject;
    private PinkSSPAdNode.VideoCoverObject videoCoverObject;
    /**
     * Separate from the inherited adClickActionType, which defaults to TEXT; this one stays null
     * until set.
     */
    private AdEnumConst.AdClickActionType awardVideoClickActionType; //激励视频点击类型


    public PinkSSPAdNode.VideoObject getVideoObject() {
        return videoObject;
    }

    public void setVideoObject(PinkSSPAdNode.VideoObject videoObject) {
        this.videoObject = videoObject;
    }

    public PinkSSPAdNode.VideoCoverObject getVideoCoverObject() {
        return videoCoverObject;
    }

    public void setVideoCoverObject(PinkSSPAdNode.VideoCoverObject videoCoverObject) {
        this.videoCoverObject = videoCoverObject;
    }

    public AdEnumConst.AdClickActionType getAwardVideoClickActionType() {
        return awardVideoClickActionType;
    }

    public void setAwardVideoClickActionType(AdEnumConst.AdClickActionType awardVideoClickActionType) {
        this.awardVideoClickActionType = awardVideoClickActionType;
    }

    public PinkSSPAdStdNode() {


    }


    @Override
    public String toString() {
        return "PinkSSPAdStdNode{" +
                "videoObject=" + videoObject +
                ", videoCoverObject=" + videoCoverObject +
                ", awardVideoClickActionType=" + awardVideoClickActionType +
                '}';
    }
}
