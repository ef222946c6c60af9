/*
 * Groups two callbacks: one receives progress from a VideoExecutor, and the other receives a
 * filled MediaInfo.
 */
package calnofen.xiaoxiaotu.com.advance.util.media.video.video_editor;

public class VideoEditorInterface {

    public interface OnVideoEditorProgressListener {
        void onProgress(VideoExecutor videoExecutor, int progress);
    }

    public interface MediaInfoCallback {
        void report(MediaInfo mediaInfo);
    }

}
