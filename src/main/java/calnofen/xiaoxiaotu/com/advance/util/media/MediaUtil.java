/*
 * Wraps a Context for media tasks: reads a video's first frame and duration with
 * MediaMetadataRetriever, inserts bitmaps into the album, and maps media Uris to file paths.
 * getMediaUtil keeps one shared instance bound to the application context.
 */
package calnofen.xiaoxiaotu.com.advance.util.media;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.Locale;

/**
 * 视频首帧、视频时长，以及图片和媒体库之间的转换
 */
public class MediaUtil {

    private static MediaUtil mediaUtil;

    private Context context;

    public MediaUtil(Context context) {
        this.context = context;
    }

    /**
     * The shared instance keeps the first caller's application context; later context arguments
     * are ignored.
     */
    public static MediaUtil getMediaUtil(Context context) {
        if (mediaUtil == null) {
            mediaUtil = new MediaUtil(context.getApplicationContext());
        }
        return mediaUtil;
    }

    /**
     * 视频的第一帧；读不出为 null
     */
    public Bitmap getVideoFirstFrame(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // The time is in microseconds, and the single-argument call returns a sync frame near
            // the start.
            return retriever.getFrameAtTime(0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The retriever is released whether or not reading succeeded; a failure to release is
            // only logged.
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 视频时长，格式 "分:秒"，例如 "01:05"
     */
    public String getVideoDuration(String path) {
        long duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (durationStr != null) {
                duration = Long.parseLong(durationStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Duration metadata is in milliseconds, and minutes do not wrap at an hour: 3725000 ms
        // gives "62:05". Any failure gives "00:00".
        long seconds = duration / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 把图片存进系统相册，返回它在媒体库中的 Uri；存不进去为 null
     */
    public Uri getUri(Bitmap bitmap) {
        try {
            // insertImage writes the bitmap into the media store and returns its content Uri
            // string, or null when the insert fails.
            String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "", "");
            return uri == null ? null : Uri.parse(uri);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 媒体库 Uri 对应的文件路径；查不到为 null
     */
    public String getMediaPath(Uri uri) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws if DATA is absent. That case and any query error
                // are caught and give null.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
