/*
 * Builds ffmpeg argument arrays for cutting, frame extraction, cropping, watermarking and
 * compressing video, and runs them through the FFmpeg wrapper held in the ffmpeg field. The
 * constructor gets that wrapper from the activity and starts loading its binary. Most public
 * editing methods first check that the source file exists, append arguments in order to a list,
 * copy the list into a String array and pass it to execCommand. execCommand returns 1 once the
 * wrapper accepts a command and 0 otherwise, while progress, success and failure arrive later
 * through CompressListener callbacks. Every bitrate passes through clampBitrate before it reaches
 * a command, and media info comes from parsing the text ffmpeg prints for an input-only run.
 */
package calnofen.xiaoxiaotu.com.advance.util.media.video.video_editor;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.videoListener.CompressListener;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.videoListener.InitListener;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;

public class VideoExecutor
{
    /**
     * Returned by the execute methods when the source file is missing or the command could not be
     * handed to ffmpeg. execCommand returns 1 for a started command, so callers compare against
     * this value.
     */
    public static final  int                 VIDEO_EDITOR_EXECUTE_FAILED = 0;

    /**
     * Stays null when the constructor gets a null activity, and execCommand then returns the
     * failed value instead of running anything.
     */
    private              FFmpeg              ffmpeg;

    private static final String              logTag                      = "VideoExecutor";

    private Activity activity;

    /**
     * Cached pool shared by all instances: it creates threads on demand and reuses idle ones.
     */
    public static final  ExecutorService     videoExecutorPool           = Executors.newCachedThreadPool();

    /**
     * Joined with the height as "200x200" for the -s size of the thumbnails from
     * executeGetSomeFrames and from the first executeGetOneFrame overload.
     */
    public static final  int                 CROP_FRAME_WIDTH            = 200;

    public static final  int                 CROP_FRAME_HEIGHT           = 200;

    /**
     * Gets the wrapper bound to the activity and starts loading the ffmpeg binary at once with no
     * listener, so the load outcome reaches no caller.
     */
    public VideoExecutor(Activity activity)
    {
        this.activity = activity;

        if (activity != null)
        {
            ffmpeg = FFmpeg.getInstance(activity);
        }
        initFFmpeg(null);
    }

    public Activity getActivity()
    {
        return activity;
    }

    public void setActivity(Activity activity)
    {
        this.activity = activity;
    }

    public FFmpeg getFfmpeg()
    {
        return ffmpeg;
    }

    /**
     * Replacing the wrapper changes which instance execCommand and execCommandForMediaInfo run on.
     * This class does not load the binary for a wrapper set here.
     */
    public void setFfmpeg(FFmpeg ffmpeg)
    {
        this.ffmpeg = ffmpeg;
    }

    /**
     * Asks the wrapper to load its binary. The outcome arrives through the handler, which forwards
     * success or an incompatibility message to the listener when one is given.
     * FFmpegNotSupportedException is only printed, so no callback fires in that case.
     */
    private void initFFmpeg(final InitListener listener)
    {
        try
        {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler()
            {
                @Override
                public void onStart()
                {

                }

                @Override
                public void onFailure()
                {
                    if (listener != null)
                    {
                        listener.onLoadFail("incompatible with this device");
                    }
                }

                @Override
                public void onSuccess()
                {
                    if (listener != null)
                    {
                        listener.onLoadSuccess();
                    }
                }

                @Override
                public void onFinish()
                {

                }
            });
        }
        catch (FFmpegNotSupportedException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Fast cut with stream copy. Because -ss comes before -i, ffmpeg seeks in the input, and with
     * copied streams the cut follows keyframes rather than the exact time. String.valueOf(float)
     * turns 2.5f into "2.5" and 3f into "3.0", and ffmpeg reads both as seconds.
     */
    public int executeVideoCutOut(String sourceVideoPath, String targetVideoPath, float startSecond, float duration, CompressListener callback)
    {
        int result = VIDEO_EDITOR_EXECUTE_FAILED;
        // A missing source skips the command and returns the failed value without calling the
        // listener.
        if (FileUtil.doesExisted(sourceVideoPath))
        {
            List<String> commandList = new ArrayList<>();

            commandList.add("-ss");
            commandList.add(String.valueOf(startSecond));

            commandList.add("-i");
            commandList.add(sourceVideoPath);

            commandList.add("-t");
            commandList.add(String.valueOf(duration));

            commandList.add("-vcodec");
            commandList.add("copy");

            commandList.add("-acodec");
            commandList.add("copy");

            // -y overwrites an existing target instead of stopping to prompt.
            commandList.add("-y");
            commandList.add(targetVideoPath);

            // Copies the list into the array form that the wrapper's execute takes. The same copy
            // step ends every builder here.
            String[] cmd = new String[commandList.size()];
            for (int i = 0; i < commandList.size(); i++)
            {
                cmd[i] = commandList.get(i);
            }

            result = execCommand(cmd, callback);

        }
        return result;
    }

    /**
     * Frame-accurate cut. The -vcodec before -i picks the decoder for the input. Because -ss and
     * -t come after -i, ffmpeg decodes from the start and discards frames until startSecond. Video
     * is re-encoded with lansoh264_enc at the clamped bitrate, and audio is copied.
     */
    public int executeVideoCutExact(String sourceVideoPath, String videoCodec, String targetVideoPath, float startSecond, float duration, int bitrate, CompressListener listener)
    {
        int result = VIDEO_EDITOR_EXECUTE_FAILED;
        if (FileUtil.doesExisted(sourceVideoPath))
        {
            List<String> commandList = new ArrayList<>();


            commandList.add("-vcodec");
            commandList.add(videoCodec);


            commandList.add("-i");
            commandList.add(sourceVideoPath);

            commandList.add("-ss");
            commandList.add(String.valueOf(startSecond));

            commandList.add("-t");
            commandList.add(String.valueOf(duration));

            // This second -vcodec comes after -i, so it sets the output encoder, not the decoder.
            commandList.add("-vcodec");
            commandList.add("lansoh264_enc");

            commandList.add("-b:v");
            commandList.add(clampBitrate(bitrate));

            commandList.add("-pix_fmt");
            commandList.add("yuv420p");

            commandList.add("-acodec");
            commandList.add("copy");

            commandList.add("-y");
            commandList.add(targetVideoPath);

            String[] cmd = new String[commandList.size()];
            for (int i = 0; i < commandList.size(); i++)
            {
                cmd[i] = commandList.get(i);
            }

            result = execCommand(cmd, listener);

        }
        return result;
    }

    /**
     * Same output-seeking, re-encoded cut as executeVideoCutExact, but ffmpeg chooses the input
     * decoder itself. needRequalityAudio switches audio from stream copy to re-encoding with
     * libfaac.
     */
    public int executeVideoExactCut(String sourceVideoPath, String targetVideoPath, float startSecond, float duration, int bitrate, boolean needRequalityAudio, CompressListener listener)
    {
        int result = VIDEO_EDITOR_EXECUTE_FAILED;
        if (FileUtil.doesExisted(sourceVideoPath))
        {
            List<String> commandList = new ArrayList<>();


            commandList.add("-i");
            commandList.add(sourceVideoPath);

            commandList.add("-ss");
            commandList.add(String.valueOf(startSecond));

            commandList.add("-t");
            commandList.add(String.valueOf(duration));

            commandList.add("-vcodec");
            commandList.add("lansoh264_enc");

            commandList.add("-b:v");
            commandList.add(clampBitrate(bitrate));

            commandList.add("-pix_fmt");
            commandList.add("yuv420p");

            // -acodec is added first and its value is chosen below, so exactly one value always
            // follows it.
            commandList.add("-acodec");
            if (needRequalityAudio)
            {
                commandList.add("libfaac");
            }
            else
            {
                commandList.add("copy");

            }

            commandList.add("-y");

            commandList.add(targetVideoPath);

            String[] cmd = new String[commandList.size()];
            for (int i = 0; i < commandList.size(); i++)
            {
                cmd[i] = commandList.get(i);
            }

            result = execCommand(cmd, listener);

        }
        return result;
    }

    /**
     * Samples frames at frameRate per second, scales each one to CROP_FRAME_WIDTH by
     * CROP_FRAME_HEIGHT and writes numbered JPEGs through the image2 muxer.
     */
    public int executeGetSomeFrames(String sourceVideoPath, String targetFrameFilePathPrefix, String videoCodec, String targetFileNamePattern, float frameRate, CompressListener listener)
    {
        int result = VIDEO_EDITOR_EXECUTE_FAILED;
        // The prefix is joined with no separator, so it must end with one: "/sdcard/f/" and "clip"
        // give "/sdcard/f/clip_%3d.jpeg". ffmpeg replaces %3d with the running frame number.
        String targetFileNameFormat = targetFrameFilePathPrefix + targetFileNamePattern + "_%3d.jpeg";
        if (FileUtil.doesExisted(sourceVideoPath))
        {
            List<String> commandList = new ArrayList<>();

            commandList.add("-vcodec");
            commandList.add(videoCodec);

            commandList.add("-i");
            commandList.add(sourceVideoPath);

            // -qscale:v 10 sets a fixed JPEG quality level. Lower numbers give higher quality and
            // larger files.
            commandList.add("-qscale:v");
            commandList.add("10");


            // -vsync 1 duplicates or drops frames so the output matches the -r rate exactly.
            commandList.add("-vsync");
            commandList.add("1");

            commandList.add("-r");
            commandList.add(String.valueOf(frameRate));

            String frameSizeStr = String.valueOf(CROP_FRAME_WIDTH) + "x";
            frameSizeStr += String.valueOf(CROP_FRAME_HEIGHT);

            commandList.add("-s");
            commandList.add(frameSizeStr);

            commandList.add("-f");
            commandList.add("image2");

            // -y lets ffmpeg overwrite frames left by an earlier run with the same names.
            commandList.add("-y");
            commandList.add(targetFileNameFormat);

            String[] cmd = new String[commandList.size()];
            for (int i = 0; i < commandList.size(); i++)
            {
                cmd[i] = commandList.get(i);
            }

            result = execCommand(cmd, listener);

        }
        return result;
    }

    /**
     * Writes each intra-coded frame as a numbered PNG at the source size. Unlike
     * executeGetSomeFrames, this method inserts a "/" between the directory and the name prefix.
     */
    public int executeGetKeyFrames(String sourceVideoPath, String targetFrameFilePathPrefix, String targetFramePrefixName, CompressListener listener)
    {
        int result = VIDEO_EDITOR_EXECUTE_FAILED;
        String targetFileNameFormat = targetFrameFilePathPrefix + "/" + targetFramePrefixName + "_%3d.png";
        if (FileUtil.doesExisted(sourceVideoPath))
        {
            List<String> commandList = new ArrayList<>();

            commandList.add("-i");
            commandList.add(sourceVideoPath);

            commandList.add("-vf");
            // The Java literal yields select=eq(pict_type\,I). The backslash stops the filter
            // parser from treating the comma as an argument separator. No shell is involved, so no
            // further quoting is needed.
            commandList.add("select=eq(pict_type\\,I)");//选择关键帧

            commandList.add("-vsync");
            commandList.add("vfr");//赋时间戳/duration的vfr模式
            Log.i(logTag, " vsync is vfr");


            commandList.add("-y");
            commandList.add(targetFileNameFormat);

            String[] cmd = new String[commandList.size()];
            for (int i = 0; i < commandList.size(); i++)
            {
                cmd[i] = commandList.get(i);
            }

            result = execCommand(cmd, listener);

        }
        return result;
    }

    /**
     * Grabs a single 200x200 frame at the time in frameIndex, which goes to -ss. Because -ss comes
     * after -i, ffmpeg decodes from the start up to that point, so later times take longer.
     * targetFilePathPrefix is used as the whole output path, and its extension decides the image
     * format.
     */
    public int executeGetOneFrame(String sourceVideoPath, String videoCodec, float frameIndex, String targetFilePathPrefix, CompressListener listener)
    {
        int result = VIDEO_EDITOR_EXECUTE_FAILED;
        if (FileUtil.doesExisted(sourceVideoPath))
        {
            List<String> commandList = new ArrayList<>();

            commandList.add("-vcodec");
            commandList.add(videoCodec);

            commandList.add("-i");
            commandList.add(sourceVideoPath);

            commandList.add("-qscale:v");
            commandList.add("10");


            commandList.add("-vsync");
            commandList.add("1");

            commandList.add("-ss");
            commandList.add(String.valueOf(frameIndex));

            String frameSizeStr = String.valueOf(CROP_FRAME_WIDTH) + "x";
            frameSizeStr += String.valueOf(CROP_FRAME_HEIGHT);

            commandList.add("-s");
            commandList.add(frameSizeStr);


            // -vframes 1 stops after the first frame is written.
            commandList.add("-vframes");
            commandList.add("1");

            commandList.add("-preset");
            commandList.add("ultrafast");

            commandList.add("-y");

            commandList.add(targetFilePathPrefix);

            String[] cmd = new String[commandList.size()];
            for (int i = 0; i < commandList.size(); i++)
            {
                cmd[i] = commandList.get(i);
            }

            result = execCommand(cmd, listener);

        }
        return result;
    }

    /**
     * Same single-frame grab, but with a caller-chosen size: 320 and 180 give -s 320x180. It
     * leaves out the quality, vsync and preset options of the other overload.
     */
    public int executeGetOneFrame(String sourceVideoPath, String videoCodec, float frameIndex, final int targetWidth, final int targetHeight, String targetFilePathPrefix, CompressListener listener)
    {
        int result = VIDEO_EDITOR_EXECUTE_FAILED;
        if (FileUtil.doesExisted(sourceVideoPath))
        {
            List<String> commandList = new ArrayList<>();

            String frameSizeStr = String.valueOf(targetWidth) + "x";
            frameSizeStr += String.valueOf(targetHeight);

            commandList.add("-vcodec");
            commandList.add(videoCodec);

            commandList.add("-i");
            commandList.add(sourceVideoPath);

            commandList.add("-ss");
            commandList.add(String.valueOf(frameIndex));

            commandList.add("-s");
            commandList.add(frameSizeStr);

            commandList.add("-vframes");
            commandList.add("1");

            commandList.add("-y");

            commandList.add(targetFilePathPrefix);

            String[] cmd = new String[commandList.size()];
            for (int i = 0; i < commandList.size(); i++)
            {
                cmd[i] = commandList.get(i);
            }

            result = execCommand(cmd, listener);

        }
        return result;
    }

    /**
     * Crops a region of the video and re-encodes it. The first attempt uses the caller's decoder.
     * If execCommand returns the failed value, which happens only when the wrapper is null or
     * another command is running, the method logs and tries once more with the h264 decoder. A
     * failure reported later through onExecFail does not trigger this retry.
     */
    public int executeVideoFrameCrop(String sourceVideoPath, int cropWidth, int cropHeight, int offsetX, int offsetY, String targetVideoPath, String videoCodec, int bitrate, CompressListener listener)
    {
        int result;

        if (FileUtil.doesExisted(sourceVideoPath))
        {
            // Gives "crop=w:h:x:y", e.g. 480:480:0:80. Locale.ROOT keeps the digits ASCII in
            // every locale.
            String cropString = "crop=" + String.format(Locale.ROOT, "%d:%d:%d:%d", cropWidth, cropHeight, offsetX, offsetY);

            result = execCropCommand(sourceVideoPath, videoCodec, cropString, targetVideoPath, bitrate, listener);

            if (result == VIDEO_EDITOR_EXECUTE_FAILED)
            {
                Log.w(logTag, "video editor execute video frmae crop  error,switch to software decoder...");
                videoCodec = "h264";
                result = execCropCommand(sourceVideoPath, videoCodec, cropString, targetVideoPath, bitrate, listener);
            }
        }
        else
        {
            result = VIDEO_EDITOR_EXECUTE_FAILED;
        }

        return result;
    }

    /**
     * Builds and starts the crop command. Both attempts in executeVideoFrameCrop share it, so only
     * the decoder differs between them. The options before -i set the decoder, -vf applies the
     * crop string, and the output is re-encoded with lansoh264_enc at the clamped bitrate while
     * audio is copied.
     */
    private int execCropCommand(String sourceVideoPath, String videoDecoder, String cropString, String targetVideoPath, int bitrate, CompressListener listener)
    {
        List<String> commandList = new ArrayList<>();

        commandList.add("-vcodec");
        commandList.add(videoDecoder);

        commandList.add("-i");
        commandList.add(sourceVideoPath);

        commandList.add("-vf");
        commandList.add(cropString);

        commandList.add("-acodec");
        commandList.add("copy");

        commandList.add("-vcodec");
        commandList.add("lansoh264_enc");

        commandList.add("-b:v");
        commandList.add(clampBitrate(bitrate));

        commandList.add("-pix_fmt");
        commandList.add("yuv420p");


        commandList.add("-y");
        commandList.add(targetVideoPath);

        String[] cmd = new String[commandList.size()];
        for (int i = 0; i < commandList.size(); i++)
        {
            cmd[i] = commandList.get(i);
        }


        return execCommand(cmd, listener);
    }

    /**
     * Overlays the image at watermarkPath on the video with its top-left corner at (x, y), so x 10
     * and y 20 give overlay=10:20. The result is re-encoded with libx264 ultrafast, with both -crf
     * 30 and the clamped -b:v passed.
     */
    public int executeAddWaterMark(String videoPath, String targetPath, String watermarkPath, String videoCodec, int x, int y, int bitrate, String pixelFormat, CompressListener listener)
    {
        int result = VIDEO_EDITOR_EXECUTE_FAILED;
        if (FileUtil.doesExisted(videoPath))
        {
            String rotateString = "overlay=" + String.format(Locale.ROOT, "%d:%d", x, y);
            List<String> commandList = new ArrayList<>();

            commandList.add("-vcodec");
            commandList.add(videoCodec);

            commandList.add("-i");
            commandList.add(videoPath);

            // Input order matters: overlay draws the second input, the watermark, over the first,
            // the video.
            commandList.add("-i");
            commandList.add(watermarkPath);

            commandList.add("-filter_complex");
            commandList.add(rotateString);

            commandList.add("-acodec");
            commandList.add("copy");

            commandList.add("-vcodec");
            commandList.add("libx264");

            commandList.add("-preset");
            commandList.add("ultrafast");

            commandList.add("-crf");
            commandList.add("30");

            commandList.add("-b:v");
            commandList.add(clampBitrate(bitrate));

            commandList.add("-pix_fmt");
            commandList.add(pixelFormat);

            commandList.add("-y");
            commandList.add(targetPath);

            String[] cmd = new String[commandList.size()];
            for (int i = 0; i < commandList.size(); i++)
            {
                cmd[i] = commandList.get(i);
            }

            result = execCommand(cmd, listener);

        }
        return result;
    }

    /**
     * Same overlay command as the other overload, plus -force_key_frames. The expression
     * gte(t,n_forced*0.2) forces a keyframe each time the output time reaches the next multiple of
     * 0.2 s, so keyframes fall at 0, 0.2, 0.4 s and so on.
     */
    public int executeAddWaterMark(String videoPath, String targetPath, String watermarkPath, String videoCodec, int watermarkWidth, int watermakeHeight, int x, int y, int bitrate, String pixelFormat, CompressListener listener)
    {
        int result;
        if (FileUtil.doesExisted(videoPath))
        {
            String rotateString = "overlay=" + String.format(Locale.ROOT, "%d:%d", x, y);
            List<String> commandList = new ArrayList<>();

            commandList.add("-vcodec");
            commandList.add(videoCodec);

            commandList.add("-i");
            commandList.add(videoPath);

            commandList.add("-i");
            commandList.add(watermarkPath);

            commandList.add("-filter_complex");
            commandList.add(rotateString);

            commandList.add("-acodec");
            commandList.add("copy");

            commandList.add("-vcodec");
            commandList.add("libx264");

            commandList.add("-preset");
            commandList.add("ultrafast");

            commandList.add("-crf");
            commandList.add("30");

            commandList.add("-b:v");
            commandList.add(clampBitrate(bitrate));

            commandList.add("-pix_fmt");
            commandList.add(pixelFormat);

            commandList.add("-force_key_frames");
            commandList.add("expr:gte(t,n_forced*0.2)");

            commandList.add("-y");
            commandList.add(targetPath);

            String[] cmd = new String[commandList.size()];
            for (int k = 0; k < commandList.size(); k++)
            {
                cmd[k] = commandList.get(k);
            }

            result = execCommand(cmd, listener);

        }
        else
        {
            result = VIDEO_EDITOR_EXECUTE_FAILED;
        }

        return result;
    }

    /**
     * Builds the compress command and starts it. When duration is not positive, building first
     * prepares a MediaPlayer on the calling thread. The start result is not returned, so the
     * caller learns the outcome only through the listener.
     */
    public void executeCommandToCompress(String sourceVideoPath, String targetVideoPath, String videoDecoder, float duration, int originBitrate, String pixelFormat, CompressListener listener)
    {
        String[] cmd = buildCompressCommand(activity, sourceVideoPath, targetVideoPath, videoDecoder, duration, originBitrate, pixelFormat);

        execCommand(cmd, listener);
    }

    /**
     * Starts a command on the wrapper and passes each handler callback to the listener when the
     * listener is non-null. Returns 1 once execute accepts the command. Returns 0 when the wrapper
     * is missing, the command is null or empty, or another command is still running; in that last
     * case onException gets the exception. The return value says nothing about whether ffmpeg
     * later succeeds.
     */
    public int execCommand(String[] command, final CompressListener listener)
    {
        int execResult = 0;
        if (ffmpeg != null && command != null && command.length != 0)
        {
            try
            {
                ffmpeg.execute(command, new ExecuteBinaryResponseHandler()
                {
                    @Override
                    public void onStart()
                    {
                        if (listener != null)
                        {
                            listener.onStart();
                        }
                    }

                    @Override
                    public void onProgress(String message)
                    {
                        if (listener != null)
                        {
                            listener.onExecProgress(message);
                        }
                    }

                    @Override
                    public void onFailure(String message)
                    {
                        if (listener != null)
                        {
                            listener.onExecFail(message);
                        }
                    }

                    @Override
                    public void onSuccess(String message)
                    {
                        if (listener != null)
                        {
                            listener.onExecSuccess(message);
                        }
                    }

                    @Override
                    public void onFinish()
                    {
                        if (listener != null)
                        {
                            listener.onFinish();
                        }
                    }
                });
                // Reached only if execute did not throw. The run continues in the background and
                // reports through the handler above.
                execResult = 1;

            }
            catch (FFmpegCommandAlreadyRunningException e)
            {
                e.printStackTrace();
                if (listener != null)
                {
                    listener.onException(e);
                }
            }
        }
        return execResult;
    }

    /**
     * Runs ffmpeg with an input and no output. ffmpeg then prints the input's stream details and
     * exits with an error, which is why onFailure parses the message the same way onSuccess does.
     * An empty message, or a command already running, reports null to the callback.
     */
    public void execCommandForMediaInfo(String sourceVideoPath, final VideoEditorInterface.MediaInfoCallback callback)
    {
        String[] cmd = new String[]{"-y", "-i", sourceVideoPath};
        try
        {
            ffmpeg.execute(cmd, new ExecuteBinaryResponseHandler()
            {
                @Override
                public void onStart()
                {

                }

                @Override
                public void onProgress(String message)
                {

                }

                @Override
                public void onFailure(String message)
                {
                    if (callback != null)
                    {
                        if (TextUtils.isEmpty(message))
                        {
                            callback.report(null);
                        }
                        else
                        {
                            MediaInfo mediaInfo = new MediaInfo();
                            MediaInfoUtils.matchMediaInfo(message, mediaInfo);
                            callback.report(mediaInfo);
                        }
                    }
                }

                @Override
                public void onSuccess(String message)
                {
                    if (callback != null)
                    {
                        if (TextUtils.isEmpty(message))
                        {
                            callback.report(null);
                        }
                        else
                        {
                            MediaInfo mediaInfo = new MediaInfo();
                            MediaInfoUtils.matchMediaInfo(message, mediaInfo);
                            callback.report(mediaInfo);
                        }
                    }
                }

                @Override
                public void onFinish()
                {

                }
            });
        }
        catch (FFmpegCommandAlreadyRunningException e)
        {
            e.printStackTrace();
            if (callback != null)
            {
                callback.report(null);
            }

        }
    }

    /**
     * Keeps bitrates between 500 and 1500000 and returns them as text for -b:v. 2000000 gives
     * "1500000", 300 gives "500" and 800000 stays "800000". Zero and negative values become "500".
     */
    private static String clampBitrate(int originBitrate)
    {
        int ret = originBitrate;

        if (originBitrate > 1500000)
        {
            ret = 1500000;
        }
        else if (originBitrate < 500)
        {
            ret = 500;
        }

        return String.valueOf(ret);
    }

    /**
     * Produces the compress arguments. It fills in defaults for missing inputs and always
     * transcodes with libx264.
     */
    private static String[] buildCompressCommand(Context context, String sourceVideoPath, String targetVideoPath, String videoDecoder, float duration, int originBitrate, String pixelFormat)
    {
        // A non-positive duration is looked up by preparing a MediaPlayer synchronously on the
        // source. Integer division turns 12345 ms into 12 s.
        if (duration <= 0)
        {
            MediaPlayer mediaPlayer = new MediaPlayer();
            Uri uri = Uri.parse(sourceVideoPath);
            try
            {
                mediaPlayer.setDataSource(context, uri);
                mediaPlayer.prepare();

                //ms->s
                duration = mediaPlayer.getDuration() / 1000;
            }
            catch (IOException e1)
            {
                e1.printStackTrace();
            }
            finally
            {
                // reset and release run in finally, so the player is freed whether or not prepare
                // succeeded.
                mediaPlayer.reset();
                mediaPlayer.release();
            }
        }

        // A non-positive bitrate falls back to 14006405. After the 0.7 factor below, that is about
        // 9.8 million, which clampBitrate cuts to 1500000.
        if (originBitrate <= 0)
        {
            originBitrate = 14006405;
        }

        //allways transcode

        //use the origin codec and pixel format as the default settings
        String decoder = videoDecoder;
        // A null or empty decoder falls back to h264, and a null or empty pixel format to yuv420p.
        if (TextUtils.isEmpty(decoder))
        {
            decoder = "h264";
        }

        String pixelFormatStr = pixelFormat;
        if (TextUtils.isEmpty(pixelFormatStr))
        {
            pixelFormatStr = "yuv420p";
        }

        List<String> commandList = new ArrayList<>();

        commandList.add("-vcodec");
        commandList.add(decoder);

        commandList.add("-i");
        commandList.add(sourceVideoPath);

        commandList.add("-acodec");
        commandList.add("copy");

        commandList.add("-vcodec");
        commandList.add("libx264");

        commandList.add("-preset");
        commandList.add("ultrafast");

        commandList.add("-crf");
        commandList.add("30");

        commandList.add("-b:v");
        // Targets 70% of the source bitrate before clamping. 1000000 gives 700000, and anything
        // above about 2142857 ends at 1500000.
        commandList.add(clampBitrate((int) (originBitrate * 0.7f)));

        commandList.add("-pix_fmt");
        commandList.add(pixelFormatStr);


        // Forces a keyframe every 0.1 s of output time, twice as often as the watermark overload.
        commandList.add("-force_key_frames");
        commandList.add("expr:gte(t,n_forced*0.1)");

        commandList.add("-y");
        commandList.add(targetVideoPath);

        int cmdSize = commandList.size();
        String[] cmd = new String[cmdSize];
        for (int i = 0; i < cmdSize; i++)
        {
            cmd[i] = commandList.get(i);
        }

        return cmd;
    }


}
