/*
 * Callback contract for an audio player: implementers receive periodic position reports, buffering
 * percentages, the start, pause, stop and clean transitions, playback errors, and the outcome of
 * downloading an audio file.
 */
package calnofen.xiaoxiaotu.com.advance.util.media.audio;

/**
 * AudioPlayer 的播放事件
 */
public interface OnPlayerEventListener {

    /**
     * 播放中定时回报，单位毫秒
     */
    void onPublish(int duration, int progress);

    void onBufferingUpdateListener(int percent);

    void onPlayerStart();

    void onPlayerPause();

    /**
     * 停止或播放完毕
     */
    void onPlayerStop();

    void onPlayerClean();

    void onErrorListener(int what, int extra);

    /**
     * 音频下载完成，play 为下载时要求的是否随后播放
     */
    void onDownloadAudioSuccess(boolean play);

    void onDownloadAudioFail();
}
