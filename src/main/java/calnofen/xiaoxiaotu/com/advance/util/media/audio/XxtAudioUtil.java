/*
 * Static helpers that read an audio file's length through MediaMetadataRetriever, join it with the
 * file size from FileUtil into one comma-separated string, and query the music stream's current
 * and maximum volume from AudioManager. getDurationAndLength builds on getDuration, so a file
 * whose duration cannot be read still yields a string, starting with 0.
 */
package calnofen.xiaoxiaotu.com.advance.util.media.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;

import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;

/**
 * 音频文件的时长、大小和系统音量
 */
public class XxtAudioUtil {

    /**
     * 音频时长，单位秒；读不出为 0
     */
    public static int getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The metadata value is in milliseconds and integer division truncates, so 12999 ms
            // gives 12 seconds and anything under 1000 ms gives 0.
            return duration == null ? 0 : (int) (Long.parseLong(duration) / 1000);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            try {
                // Release runs on every path, including after a failed setDataSource, so the
                // retriever is freed even when 0 is returned.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * "时长(秒),文件大小"，例如 "12,34567"
     */
    public static String getDurationAndLength(String path) {
        return getDuration(path) + "," + FileUtil.getFileLength(path);
    }

    /**
     * 媒体音量 {当前音量, 最大音量}
     */
    public static int[] getMediaVolumes(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return new int[]{audioManager.getStreamVolume(AudioManager.STREAM_MUSIC),
                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)};
    }
}
