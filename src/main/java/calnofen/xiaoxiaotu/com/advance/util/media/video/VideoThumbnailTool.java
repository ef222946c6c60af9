/*
 * Produces thumbnails for one video file from a MediaMetadataRetriever opened in the constructor,
 * which also reads the duration in milliseconds. createVideoThumbnails returns a cached directory
 * when it already holds enough files. Otherwise it extracts VIDEO_THUMBNAIL_NUM evenly spaced
 * frames as numbered JPEG files on the shared video executor, then posts the list through the
 * handler to the stored callback. getSingleVideoThumnail returns one frame at a percentage of the
 * duration, and createSingleVideoThumnail runs it on the executor and reports from that worker
 * thread. Build the tool on a thread with a Looper, since the handler binds to it.
 */
package calnofen.xiaoxiaotu.com.advance.util.media.video;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.wysaid.myUtils.ImageUtil;

import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.VCamera;
import calnofen.xiaoxiaotu.com.advance.util.media.video.video_editor.VideoExecutor;

/**
 * 视频缩略图
 * example：
 * VideoThumbnailTool videoThumbnailTool = new VideoThumbnailTool(videoPath, thumbnailStyle);
 * videoThumbnailTool.createVideoThumbnails(callback);
 */
public class VideoThumbnailTool {
    /**
     * Used both as the number of frames extracted and as the file count that marks a directory as
     * a finished cache.
     */
    public final static int VIDEO_THUMBNAIL_NUM = 8;
    public final static int MSG_CODE_VIDEO_THUMBNAIL_SUCCESS = 1;
    public final static int MSG_CODE_SINGLE_VIDEO_THUMBNAIL_SUCCESS = 2;
    /**
     * Kept away from both ends of the video, so the first and last thumbnails are taken 10 ms
     * inside it.
     */
    private final int startOffset = 10;//开始间歇时间,毫秒

    private MediaMetadataRetriever retriever;
    /**
     * Stays 0 when the file is missing or the duration cannot be parsed; extractFrames then
     * returns null.
     */
    private long duration;//毫秒
    private EnumConst.VideoThumbnailStyle thumbnailStyle;
    private List<Integer> frameIndexes = new ArrayList<>();

    /**
     * Runs callbacks on the thread that built the tool. A null obj means extraction returned null
     * and is reported to the callback as a null list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_CODE_VIDEO_THUMBNAIL_SUCCESS) {
                if (msg.obj != null) {
                    List<File> thumbnail = (List) msg.obj;
                    thumbnailsCallback.report(videoPath, thumbnail);
                } else
                    thumbnailsCallback.report(videoPath, null);
            } else if (msg.what == MSG_CODE_SINGLE_VIDEO_THUMBNAIL_SUCCESS) {
            }
        }
    };

    private String videoPath;//视频路,不能空
    private VideoThumbnailsCallback thumbnailsCallback;

    /**
     * Builds the retriever and reads the duration at construction, so the video file must already
     * exist.
     */
    public VideoThumbnailTool(String path, EnumConst.VideoThumbnailStyle thumbnailStyle) {
        this.videoPath = path;
        this.thumbnailStyle = thumbnailStyle;
        loadMetadata();
    }


    private void loadMetadata() {
        // Without the file the retriever stays null, and both frame methods return null.
        if (!new File(videoPath).exists()) return;
        retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);
        String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        if (!TextUtils.isEmpty(durationStr)) {
            try {
                // A parse failure is swallowed and leaves the duration at 0.
                duration = Long.parseLong(durationStr);
            } catch (Exception e) {

            }
            Log.d("createVideoThumbnails", "duration:" + duration);
            Log.d("createVideoThumbnails", "videoPath:" + videoPath);
        }
    }

    /**
     * 获得视频缩略图列表
     *
     * @param thumbnailCount 缩略图数量,>0
     * @param outputDir      输出文件夹
     */
    private List<File> extractFrames(int thumbnailCount, File outputDir) {
        if (retriever == null)
            return null;

        long[] frameIndexes = new long[thumbnailCount];//帧位置
        // A video shorter in milliseconds than the thumbnail count gives null, e.g. a duration of
        // 0.
        if (duration < thumbnailCount) return null;
        for (int i = 0; i < thumbnailCount; i++) {
            if (i == 0) {
                frameIndexes[i] = startOffset;//需要偏移
            } else if (i == thumbnailCount - 1) {
                frameIndexes[i] = duration - startOffset;//需要偏移
            } else {
                // Spreads the inner frames evenly between the two offsets. For a duration of 1010
                // and a count of 8: i=0 gives 10, i=7 gives 1000, i=3 gives 990*3/7+10 = 434,
                // using integer division.
                frameIndexes[i] = (duration - startOffset * 2) * i / (thumbnailCount - 1) + startOffset;//需要偏移
            }
        }
        List<File> frames = new ArrayList<>();
        for (int j = 0; j < frameIndexes.length; j++) {
            // Milliseconds are scaled to the microseconds getFrameAtTime takes;
            // OPTION_CLOSEST_SYNC picks the nearest sync frame, which can lie away from the
            // requested time.
            Bitmap bitmap = retriever.getFrameAtTime(frameIndexes[j] * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (bitmap != null) {
                // Files are named 1.jpg, 2.jpg and so on in frame order; a frame is listed only if
                // its file exists after saving.
                File thumbnailPath = new File(outputDir, (j + 1) + ".jpg");
                ImageUtil.saveBitmap(bitmap, thumbnailPath.getAbsolutePath());
                if (thumbnailPath.exists())
                    frames.add(thumbnailPath);
            } else {
                // A missing frame repeats the previous file. If the first frames fail, nothing is
                // added, so the list can be shorter than the count.
                int count = frames.size();
                if (count > 0)
                    frames.add(frames.get(count - 1));//填充备用
            }
        }
        return frames;
    }

    /**
     * 获得视频缩略图
     *
     * @param percent 获得第几帧的位置,0-100
     */
    public Bitmap getSingleVideoThumnail(int percent) {
        if (retriever == null || percent < 0 || percent > 100)
            return null;
        Bitmap bitmap = null;
        if (percent == 0) {//需要偏移
            bitmap = retriever.getFrameAtTime(startOffset * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } else if (percent == 100) {
            bitmap = retriever.getFrameAtTime((duration - startOffset) * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } else {
            // percent/100 of the duration, converted to microseconds in one step: 50 percent of
            // 2000 ms gives 50*2000*10 = 1,000,000 µs.
            long index = percent * duration * 10L;
            bitmap = retriever.getFrameAtTime(index, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        }
        return bitmap;
    }

    /**
     * 异步获取单张视频缩略图
     *
     * @param position 获得第几帧的位置,0-100
     */
    public void createSingleVideoThumnail(int position, VideoSingleThumbnailCallback callback) {
        // The callback runs on the executor thread, and receives a null bitmap for an out-of-range
        // percent or a missing file.
        VideoExecutor.videoExecutorPool.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = getSingleVideoThumnail(position);
                callback.report(videoPath, position, bitmap);
            }
        });
    }

    /**
     * 获得视频缩略图列表
     */
    public void createVideoThumbnails(final VideoThumbnailsCallback callback) {
        // Stored before any return, because the handler reads this field when the worker's message
        // arrives.
        this.thumbnailsCallback = callback;
        // A missing file, like a cache hit, is reported synchronously on the caller's thread.
        if (!new File(videoPath).exists()) {
            callback.report(videoPath, null);
            return;
        }
        final File outputDir = VCamera.getVideoThumbnailDir(videoPath, thumbnailStyle);

        // A directory already holding at least VIDEO_THUMBNAIL_NUM files is taken as a finished
        // cache and returned sorted by file name.
        if (outputDir.exists() && outputDir.isDirectory()) {
            File[] files = outputDir.listFiles();
            if (files != null && files.length >= VIDEO_THUMBNAIL_NUM) {
                // File sorting compares path names, which for the single-digit names 1.jpg to
                // 8.jpg gives frame order.
                Arrays.sort(files);
                callback.report(videoPath, Arrays.asList(files));
                return;
            } else if (files != null && files.length > 0) {// 文件夹中有其它文件,删除剩余文件
                for (File file : files) {
                    if (file != null) {
                        // deleteOnExit only marks these files to be removed when the VM exits.
                        file.deleteOnExit();
                    }
                }
            }
        }
        outputDir.mkdirs();
        // mkdirs' result is not used; existence is checked here instead, and failure is reported
        // as a null list.
        if (!outputDir.exists() || !outputDir.isDirectory()) {
            callback.report(videoPath, null);
            return;
        }

        VideoExecutor.videoExecutorPool.execute(new Runnable() {
            @Override
            public void run() {
                List<File> frames = extractFrames(VIDEO_THUMBNAIL_NUM, outputDir);
                if (frames != null) {
                    handler.sendMessage(handler.obtainMessage(MSG_CODE_VIDEO_THUMBNAIL_SUCCESS, frames));
                } else {
                    handler.sendEmptyMessage(MSG_CODE_VIDEO_THUMBNAIL_SUCCESS);
                }
            }
        });
    }

    public interface VideoSingleThumbnailCallback {
        void report(String videoPath, int position, Bitmap bm);
    }

    /**
     * 获取视频缩略图结果
     */
    public interface VideoThumbnailsCallback {
        void report(String videoPath, List<File> paths);
    }

}
