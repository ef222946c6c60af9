/*
 * Serializable record of which SDK events fired for one loaded video ad. The listeners in
 * JrttAdUtils set each flag to true when its event arrives, except onRewardVerify, which copies
 * the SDK value. Callers read the flags through the getters or toString. Every flag starts false,
 * and the shown code never resets one.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad.jrtt;

import java.io.Serializable;

public class TTAdCallbackInfo implements Serializable {
    private boolean onAdShow;
    private boolean onAdVideoBarClick;
    /**
     * Set only by the full-screen listener.
     */
    private boolean onSkippedVideo;//全屏回调
    private boolean onAdClose;
    private boolean onVideoComplete;
    /**
     * Set only by the rewarded listener, which sets the node state to 0 at the same time.
     */
    private boolean onVideoError;//激励回调
    /**
     * Rewarded only, and the one flag that takes the SDK value rather than always true.
     */
    private boolean onRewardVerify;

    /**
     * The download flags are set by the TTAppDownloadListener of either video type; onIdle has no
     * flag.
     */
    private boolean onDownloadActive;
    private boolean onDownloadPaused;
    private boolean onDownloadFailed;
    private boolean onDownloadFinished;
    private boolean onInstalled;

    public TTAdCallbackInfo() {

    }

    public boolean isOnAdShow() {
        return onAdShow;
    }

    public void setOnAdShow(boolean onAdShow) {
        this.onAdShow = onAdShow;
    }

    public boolean isOnAdVideoBarClick() {
        return onAdVideoBarClick;
    }

    public void setOnAdVideoBarClick(boolean onAdVideoBarClick) {
        this.onAdVideoBarClick = onAdVideoBarClick;
    }

    public boolean isOnSkippedVideo() {
        return onSkippedVideo;
    }

    public void setOnSkippedVideo(boolean onSkippedVideo) {
        this.onSkippedVideo = onSkippedVideo;
    }

    public boolean isOnAdClose() {
        return onAdClose;
    }

    public void setOnAdClose(boolean onAdClose) {
        this.onAdClose = onAdClose;
    }

    public boolean isOnVideoComplete() {
        return onVideoComplete;
    }

    public void setOnVideoComplete(boolean onVideoComplete) {
        this.onVideoComplete = onVideoComplete;
    }

    public boolean isOnVideoError() {
        return onVideoError;
    }

    public void setOnVideoError(boolean onVideoError) {
        this.onVideoError = onVideoError;
    }

    public boolean isOnRewardVerify() {
        return onRewardVerify;
    }

    public void setOnRewardVerify(boolean onRewardVerify) {
        this.onRewardVerify = onRewardVerify;
    }

    public boolean isOnDownloadActive() {
        return onDownloadActive;
    }

    public void setOnDownloadActive(boolean onDownloadActive) {
        this.onDownloadActive = onDownloadActive;
    }

    public boolean isOnDownloadPaused() {
        return onDownloadPaused;
    }

    public void setOnDownloadPaused(boolean onDownloadPaused) {
        this.onDownloadPaused = onDownloadPaused;
    }

    public boolean isOnDownloadFailed() {
        return onDownloadFailed;
    }

    public void setOnDownloadFailed(boolean onDownloadFailed) {
        this.onDownloadFailed = onDownloadFailed;
    }

    public boolean isOnDownloadFinished() {
        return onDownloadFinished;
    }

    public void setOnDownloadFinished(boolean onDownloadFinished) {
        this.onDownloadFinished = onDownloadFinished;
    }

    public boolean isOnInstalled() {
        return onInstalled;
    }

    public void setOnInstalled(boolean onInstalled) {
        this.onInstalled = onInstalled;
    }

    @Override
    public String toString() {
        // Lists all twelve flags in declaration order for logging.
        return "TTAdCallbackInfo{" +
                "onAdShow=" + onAdShow +
                ", onAdVideoBarClick=" + onAdVideoBarClick +
                ", onSkippedVideo=" + onSkippedVideo +
                ", onAdClose=" + onAdClose +
                ", onVideoComplete=" + onVideoComplete +
                ", onVideoError=" + onVideoError +
                ", onRewardVerify=" + onRewardVerify +
                ", onDownloadActive=" + onDownloadActive +
                ", onDownloadPaused=" + onDownloadPaused +
                ", onDownloadFailed=" + onDownloadFailed +
                ", onDownloadFinished=" + onDownloadFinished +
                ", onInstalled=" + onInstalled +
                '}';
    }
}
