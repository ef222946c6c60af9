/*
 * Wraps the single FMRadioInfo that the detail reply carries; getAudioInfo returns null until
 * setAudioInfo has run.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel;

import java.io.Serializable;

/**
 * 电台详情接口返回的外层对象。
 */
public class FMAudioInfo implements Serializable {

    private FMRadioInfo audioInfo;

    public FMRadioInfo getAudioInfo() {
        return audioInfo;
    }

    public void setAudioInfo(FMRadioInfo audioInfo) {
        this.audioInfo = audioInfo;
    }
}
