/*
 * Formats millisecond timestamps and durations as text, or a date as a yyyyMMdd integer, for media
 * lists. Each date call builds its own SimpleDateFormat in the default time zone and locale.
 */
package calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 媒体文件的时间格式化
 */
public class TimeUtils {

    /**
     * 音频文件的添加时间，如 2018-05-20
     *
     * @param timeMillis 毫秒
     */
    public static String getAudioTime(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(timeMillis));
    }

    /**
     * 照片日期，如 20180520
     *
     * @param timeMillis 毫秒
     */
    public static int getPhotoDate(long timeMillis) {
        // The eight-digit yyyyMMdd text fits in an int, and such dates compare in calendar order,
        // for example 20180520 < 20180601.
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(timeMillis)));
    }

    /**
     * 播放时长，如 65000 毫秒为 01:05，一小时以上为 1:01:05
     */
    public static String getTimeDescByMillisecond(int millisecond) {
        // 65000 ms gives 65 s, so 0 h, 1 min, 5 s; 3725000 ms gives 1 h, 2 min, 5 s, shown as
        // 1:02:05. Leftover milliseconds are dropped.
        int totalSeconds = millisecond / 1000;
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds % 3600 / 60;
        int seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    /**
     * 音频进度，如 65000 毫秒为 01:05
     */
    public static String formatAudioTime(long millisecond) {
        // Minutes are not wrapped at an hour, so 3725000 ms shows as 62:05.
        long totalSeconds = millisecond / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }
}
