/*
 * Reads a video attachment's comma-separated info into a cover path or a time label. It also wraps
 * the local-file helpers in StringUtils and checks whether a diary video is still under review.
 * splitInfo is the shared parser; a null attachment or empty info gives an empty array, so callers
 * fall back to "" or 0 seconds.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.util;

import android.content.Context;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

/**
 * 日记视频的工具：视频附件的 info 为 "时长(秒),文件大小,封面服务器路径"（见 VideoService.getInfo）
 */
public class VideoUtils {

    /**
     * 视频附件的封面服务器路径，没有时为 ""
     */
    public static String getInfoThumbPath(SnsAttachment attachment) {
        String[] info = splitInfo(attachment);
        // Info "65,1024,/c/a.jpg" gives "/c/a.jpg"; with fewer than three fields the result is "".
        return info.length > 2 ? info[2] : "";
    }

    /**
     * 视频附件的时长，如 "01:05"
     */
    public static String getVideoTime(SnsAttachment attachment) {
        String[] info = splitInfo(attachment);
        long seconds = 0;
        if (info.length > 0) {
            try {
                seconds = Long.parseLong(info[0].trim());
            } catch (NumberFormatException e) {
                seconds = 0;
            }
        }
        // Seconds go back to milliseconds for CalendarUtil. A first field such as "abc" gives 0
        // seconds.
        return CalendarUtil.getMinAndSec(seconds * 1000);
    }

    /**
     * 本地视频的时长，如 "01:05"
     */
    public static String getVideoTime(String videoPath) {
        // 1000L keeps the product in long arithmetic; an unreadable file gives 0.
        return CalendarUtil.getMinAndSec(StringUtils.getVideoDuration(videoPath) * 1000L);
    }

    /**
     * 本地视频第一帧的图片路径
     */
    public static String getVideoThumbPath(String videoPath) {
        return StringUtils.getPicture(videoPath);
    }

    /**
     * 视频日记是否还在审核中；审核中时提示并返回 true
     */
    public static boolean videoIsCheck(Context context, DiaryNode diaryNode, SnsNode snsNode) {
        String inReview = null;
        // The SnsNode is checked first when both nodes are given. With neither node, inReview
        // stays null and the method returns false without a toast.
        if (snsNode != null) {
            inReview = snsNode.getIn_review();
        } else if (diaryNode != null) {
            inReview = diaryNode.getIn_review();
        }
        if ("1".equals(inReview)) {
            ToastUtil.makeToast(context, context.getString(R.string.video_check_ing));
            return true;
        }
        return false;
    }

    private static String[] splitInfo(SnsAttachment attachment) {
        if (attachment == null || attachment.getInfo() == null || attachment.getInfo().length() == 0) {
            return new String[0];
        }
        // split drops trailing empty fields, so "65,1024," yields two elements and therefore no
        // cover path.
        return attachment.getInfo().split(",");
    }
}
