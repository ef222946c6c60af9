/*
 * Callbacks for one video-processing run: start, progress messages, failure or success, an
 * exception, and finish.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.videoListener;

/**
 * 视频处理（压缩、裁剪、加水印等 ffmpeg 命令）过程的回调
 */
public interface CompressListener {
    void onStart();

    void onExecProgress(String message);

    void onExecFail(String reason);

    void onExecSuccess(String message);

    void onException(Exception e);

    void onFinish();
}
