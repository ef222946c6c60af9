package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.model;

/**
 * 一次录制的视频，由若干段录制片段组成
 */
public class MediaObject {

    /**
     * 一段录制片段
     */
    public static class MediaPart {
    }
}
