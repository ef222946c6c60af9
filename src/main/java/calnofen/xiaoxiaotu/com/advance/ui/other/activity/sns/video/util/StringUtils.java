/*
 * Reads two facts about a local video through MediaMetadataRetriever: its length in whole seconds,
 * and its first frame saved as a JPEG. Neither public method throws for an empty path, a missing
 * file or a retriever failure; each returns 0 or "" instead, and each releases the retriever in a
 * finally block.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 字符串和本地视频的小工具
 */
public class StringUtils {

    /**
     * Only null and zero length count as empty, so a string of spaces is not empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 本地视频的时长（秒），读不到时为 0
     */
    public static int getVideoDuration(String videoPath) {
        if (isEmpty(videoPath) || !new File(videoPath).exists()) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Metadata duration is in milliseconds and integer division truncates, so "65900"
            // becomes 65. A non-numeric value throws NumberFormatException, which the
            // RuntimeException catch turns into 0.
            return isEmpty(duration) ? 0 : (int) (Long.parseLong(duration) / 1000);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            release(retriever);
        }
    }

    /**
     * 取视频第一帧，存为视频旁边同名的 jpg（如 a.mp4 -> a.jpg）
     *
     * @return 图片路径，取不到时为 ""
     */
    public static String getPicture(String videoPath) {
        if (isEmpty(videoPath) || !new File(videoPath).exists()) {
            return "";
        }
        int dot = videoPath.lastIndexOf('.');
        int slash = videoPath.lastIndexOf('/');
        // The extension is cut only when the last dot comes after the last slash. So "/x/a.mp4"
        // becomes "/x/a.jpg", and "/a.b/clip" becomes "/a.b/clip.jpg".
        String picturePath = (dot > slash ? videoPath.substring(0, dot) : videoPath) + ".jpg";

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap;
        try {
            retriever.setDataSource(videoPath);
            // Time 0 asks for a frame at the start of the video; a null frame is checked only
            // after the retriever has been released.
            bitmap = retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            return "";
        } finally {
            release(retriever);
        }
        if (bitmap == null) {
            return "";
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(picturePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return picturePath;
        } catch (IOException e) {
            return "";
        } finally {
            // The bitmap is recycled on both the success and the failure path. FileOutputStream
            // overwrites any jpg already at picturePath.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Swallows cleanup errors so that an exception in a finally block cannot replace the value the
     * caller returns.
     */
    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (IOException | RuntimeException ignored) {
        }
    }
}
