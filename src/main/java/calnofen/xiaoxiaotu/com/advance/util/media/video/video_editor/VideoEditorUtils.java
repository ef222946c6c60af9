/*
 * Helpers around a VideoExecutor for editing a local video: an existence check on the source file,
 * conversion of a time stamp in progress text into a percentage, and a cut of one time range that
 * shows a toast when it fails.
 */
package calnofen.xiaoxiaotu.com.advance.util.media.video.video_editor;

import android.util.Log;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.videoListener.CompressListener;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

public class VideoEditorUtils {


    public static boolean videoEditorIsNeccessary(File videoFile) {
        return (videoFile != null && videoFile.exists());
    }

    /**
     * 获取视频压缩进度
     */
    public static String getVideoCompressProgress(String videoProcessString, double totalTime) {
        String progressStr = "";
        // Only the first stamp whose hour field is literally 00 is read, so hours count as zero
        // and fractions of a second are not matched. For example, time=00:01:30 with totalTime 180
        // gives 60 + 30 = 90 seconds and progress 90 / 180 * 100 = 50, returned as "50". No match
        // returns an empty string, and totalTime 0 returns "0".
        Pattern p = Pattern.compile("=00:\\d{2}:\\d{2}");
        Matcher matcher = p.matcher(videoProcessString);
        if (matcher.find()) {
            String timeGroup = matcher.group(0);
            String timeStr = timeGroup.split("=")[1];
            String[] times = timeStr.split(":");
            double hours = 0;
            double mins = Double.parseDouble(times[1]) * 60;
            double secs = Double.parseDouble(times[2]);
            Double alltimes = hours * 3600 + mins + secs;
            int progress = 0;
            if (0 != totalTime) {
                progress = (int) ((alltimes / totalTime) * 100);
                progressStr = progress + "";
            } else {
                progress = 0;
                progressStr = progress + "";
            }
        }
        return progressStr;
    }

    /////// 视频截断
    public static int executeVideoCut(VideoExecutor videoExecutor,
                                      final String localPath, final String desPath, float beginTime, float endTime,
                                      CompressListener listener) {
        int flag = 0;
        File fileTemp = new File(localPath);
        boolean fileTempExist = videoEditorIsNeccessary(fileTemp);
        if (fileTempExist) {
            MediaInfo mediaInfo = new MediaInfo();
            Log.d("videoCrop", "src:" + localPath + "\t" + "dst:" + desPath);
            // Only a return value of 1 counts as success and is passed back; any other value shows
            // a failure toast, and the method returns 0.
            flag = videoExecutor.executeVideoCutOut(localPath, desPath, beginTime, endTime,listener);
            if (flag == 1)
                return flag;
            ToastUtil.makeToast(videoExecutor.getActivity(), "视频截取失败");
        } else {
            if (videoExecutor.getActivity() != null) {
                ToastUtil.makeToast(videoExecutor.getActivity(), "视频文件不存在");
            }
        }
        return 0;
    }


}
