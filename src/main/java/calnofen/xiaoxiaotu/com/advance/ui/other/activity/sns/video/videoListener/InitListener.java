/*
 * Reports whether loading succeeded, with a reason when it failed.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.videoListener;

/**
 * ffmpeg 加载结果的回调
 */
public interface InitListener {
    void onLoadSuccess();

    void onLoadFail(String reason);
}
