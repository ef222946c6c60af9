/*
 * Uploads a recorded video diary in the background in three chained steps: the thumbnail image,
 * then the video file, then the diary record itself. startVideoService packs the diary, thumbnail
 * path and topic id into an intent. onHandleIntent copies these into fields and starts the
 * thumbnail upload on DefaultThreadPool. Each upload callback starts the next step, so
 * onHandleIntent returns before any upload finishes. The fields diaryNode, topicId and
 * videoThumbPath are shared with the two broadcast methods, which report the outcome through
 * LocalBroadcastManager as "video_upyun_success_broadcast" or "video_upyun_fail_broadcast".
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.constant.Constant;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.util.StringUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.DiaryBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.WriteDiaryResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.sync.snscontrol.AsyncUpLoadAttachment;
import calnofen.xiaoxiaotu.com.advance.util.sync.snscontrol.SnsControlCallBack;
import calnofen.xiaoxiaotu.com.advance.util.thread.DefaultThreadPool;
import calnofen.xiaoxiaotu.com.advance.util.view.ProgressTipShowUtils;

/**
 * 后台服务处理 分享视频首页界面
 */
public class VideoService extends IntentService {
    private static final String TAG = "VideoService";
    private DiaryNode diaryNode;
    private LocalBroadcastManager broadcastManager;
    private int topicId;
    private String videoThumbPath;

    public VideoService() {
        super("VideoService");
    }

    /**
     * Starts the service, then on the caller's thread posts the uploading tip and an RxBus event
     * with code 5257, before any upload has run.
     */
    public static void startVideoService(Context context, DiaryNode diaryNode,
                                         String videoThumbPath, int topicId) {
        Intent it = new Intent(context, VideoService.class);
        it.putExtra("DiaryNode", diaryNode);
        it.putExtra("topic_id", topicId);
        it.putExtra("videoThumbPath", videoThumbPath);
        context.startService(it);
        ProgressTipShowUtils.sendVideoUploadingRxbus();
        RxBus.getDefault().send(new RxBusEvent(5257));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Each handled intent overwrites these fields, and the broadcasts read whichever values
        // were stored last.
        broadcastManager = LocalBroadcastManager.getInstance(this);
        diaryNode = (DiaryNode) intent.getSerializableExtra("DiaryNode");
        // Falls back to Constant.SAMLL_VIDEO_ID when the intent carries no topic id.
        topicId = intent.getIntExtra("topic_id", Constant.SAMLL_VIDEO_ID);
        videoThumbPath = intent.getStringExtra("videoThumbPath");
        // Passes the raw extra. A thumbnail path derived inside uploadVideoThumb is never written
        // back to the videoThumbPath field, so broadcasts carry the value the caller gave, even
        // when it was empty.
        uploadVideoThumb(diaryNode, videoThumbPath, topicId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Builds a one-entry list of type 1 for the thumbnail and uploads it asynchronously; on
     * success the server path of the first returned attachment is handed to uploadVideo. An empty
     * returned list, a null first entry, or onFail each broadcast failure.
     */
    private void uploadVideoThumb(final DiaryNode diaryNode, String videoThumbPath, final int topicId) {
        final ArrayList<SnsAttachment> sal1 = new ArrayList<>();
        //没有缩略图时按视频路径推出缩略图路径
        if (TextUtils.isEmpty(videoThumbPath)) {
            videoThumbPath = getThumbPath(diaryNode.getVideoPath());
        }

        // When both the given path and the derived path are empty, sal1 stays empty and the
        // uploader is still started with no attachments.
        if (!ActivityLib.isEmpty(videoThumbPath)) {
            SnsAttachment s = new SnsAttachment();
            s.setAttachmentPath(videoThumbPath);
            s.setSourcePath(videoThumbPath);
            s.setAttachmentType(1);
            sal1.add(s);
        }

        AsyncUpLoadAttachment upYunVideoThumb = new AsyncUpLoadAttachment(this, new SnsControlCallBack() {
            @Override
            public void onSuccess(Object obj) {
                if (obj == null) {
                    return;
                }
                @SuppressWarnings("unchecked")
                ArrayList<SnsAttachment> sal = (ArrayList<SnsAttachment>) obj;
                if (sal.size() == 0) {
                    broadcastUploadFailure();
                } else {
                    SnsAttachment s = sal.get(0);
                    if (s == null) {
                        //上传又拍云错误
                        broadcastUploadFailure();
                        Log.d(TAG, "onSuccess: upYunVideoThumb2");
                        return;
                    }
                    // This server path, not the local file path, is what later goes into the
                    // diary's info string.
                    String serviceVideoThumbPath = s.getServerPath();
                    //上传视频文件
                    uploadVideo(diaryNode, serviceVideoThumbPath, topicId);
                }
            }

            @Override
            public void onFail(int errorno) {
                broadcastUploadFailure();
                Log.d(TAG, "onFail: upYunVideoThumb2");
            }
        }, sal1);
        DefaultThreadPool.getInstance().execute(upYunVideoThumb);
    }

    /**
     * Uploads the video file as a type 2 attachment, but only when the thumbnail step produced a
     * non-empty server path; otherwise it calls the handler's onFaile and uploads nothing.
     */
    private void uploadVideo(final DiaryNode diaryNode, final String thumbPath, final int topicId) {
        final ArrayList<SnsAttachment> sal2 = new ArrayList<SnsAttachment>();

        if (!ActivityLib.isEmpty(thumbPath)) {
            SnsAttachment s = new SnsAttachment();
            s.setAttachmentPath(diaryNode.getVideoPath());
            s.setSourcePath(diaryNode.getVideoPath());
            s.setAttachmentType(2);
            sal2.add(s);
            AsyncUpLoadAttachment upLoadMeidia = new AsyncUpLoadAttachment(this
                    , new SnsControlCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    if (obj == null) {
                        return;
                    }
                    @SuppressWarnings("unchecked")
                    ArrayList<SnsAttachment> sal = (ArrayList<SnsAttachment>) obj;
                    if (sal.size() == 0) {
                        broadcastUploadFailure();
                    } else {
                        // The returned list, whose first entry carries the video's server path,
                        // becomes the diary's attachment list.
                        writeVideoDiary(sal, diaryNode, thumbPath, topicId);
                    }
                }

                @Override
                public void onFail(int errorno) {
                    broadcastUploadFailure();
                    Log.d(TAG, "onFail: upLoadMedia");
                }
            }, sal2);
            DefaultThreadPool.getInstance().execute(upLoadMeidia);
        } else {
            responseHandler.onFaile();
        }
    }

    /**
     * 上传日记
     */
    private void writeVideoDiary(ArrayList<SnsAttachment> sal2,
                                 DiaryNode diaryNode,
                                 final String thumbPath, final int topicId) {
        // Retypes the uploaded video entry to 3, attaches the info string and sends the diary
        // through DiaryBuild with responseHandler. When getInfo returns "", nothing is sent,
        // because getInfo has already broadcast failure.
        SnsAttachment snsa = sal2.get(0);
        snsa.setAttachmentType(3);
        String info = getInfo(diaryNode.getVideoPath(), thumbPath);
        if (!ActivityLib.isEmpty(info)) {
            snsa.setInfo(info);
            diaryNode.setAttachmentPath(snsa.getServerPath());
            SnsAttachments sa = new SnsAttachments();
            sa.setSnsAttachments(sal2);
            diaryNode.setSnsAttachments(sa);
            new DiaryBuild().writeDairy(diaryNode, topicId,
                    responseHandler);
        }
    }

    /**
     * Created with the service as context when the instance is constructed, and shared by
     * writeVideoDiary and uploadVideo. Each override runs the base handling before it broadcasts.
     */
    private WriteDiaryResponseHandler responseHandler = new WriteDiaryResponseHandler(this) {
        @Override
        public void onSuccess(HttpResponse response) {
            super.onSuccess(response);
            broadcastUploadSuccess(response);
        }

        @Override
        public void onFailure(int errorNo, ResponseNode node) {
            super.onFailure(errorNo, node);
            Log.d(TAG, "onFailure: ");
            broadcastUploadFailure();
        }

    };

    //上传的信息
    public String getInfo(String videoPath, String thumbPath) {
        // Builds "duration,size,thumbPath". For example, a duration of 15, a file of 2048000 bytes
        // and thumbnail path "t/a.jpg" give "15,2048000,t/a.jpg". A non-positive duration, a
        // missing video file or an empty thumbnail path each broadcast failure and return "".
        int duration = StringUtils.getVideoDuration(videoPath);
        if (duration <= 0) {
            broadcastUploadFailure();
            return "";
        }

        File f = new File(videoPath);
        if (f.exists()) {
            long size = f.length();
            if (ActivityLib.isEmpty(thumbPath)) {
                broadcastUploadFailure();
                return "";
            }
            Log.d(TAG, "getInfo: " + duration + "," + String.valueOf(size) + "," + thumbPath);
            return duration + "," + size + "," + thumbPath;
        } else {
            broadcastUploadFailure();
            return "";
        }

    }

    /**
     * Swaps the file name's extension for ".jpg". For example, "clip.mp4" becomes "clip.jpg" and
     * "/a.b/c.mp4" becomes "/a.b/c.jpg". A file name with no dot gets ".jpg" appended. A path that
     * starts with "." gives "".
     */
    private String getThumbPath(String videoPath) {
        String videoThumbPath;
        if (ActivityLib.isEmpty(videoPath)) {
            videoThumbPath = "";
        } else {
            // lastIndexOf gives -1 when the character is absent, so a path with neither a
            // separator nor a dot takes the append branch, since -1 <= -1. A dot at or before the
            // last separator belongs to a directory name, e.g. "/a.b/c" gives "/a.b/c.jpg".
            int sep = videoPath.lastIndexOf(File.separatorChar);
            int i = videoPath.lastIndexOf(".");
            if (i == 0) {
                videoThumbPath = "";
            } else if (i <= sep) {
                videoThumbPath = videoPath + ".jpg";
            } else {
                videoThumbPath = videoPath.substring(0, i) + ".jpg";
            }
        }
        return videoThumbPath;
    }

    private void broadcastUploadSuccess(HttpResponse response) {
        // Sets the body id that the server response carries as an Integer, so receivers get the
        // node with that id filled in.
        diaryNode.setBodyId((Integer) response.getObject());

        Intent intent = new Intent("video_upyun_success_broadcast");
        intent.putExtra("VIDEO_INTENT", diaryNode);
        intent.putExtra("topic_id", topicId);
        intent.putExtra("videoThumbPath", videoThumbPath);

        broadcastManager.sendBroadcast(intent);
    }

    private void broadcastUploadFailure() {
        Intent intent = new Intent("video_upyun_fail_broadcast");
        intent.putExtra("VIDEO_INTENT", diaryNode);
        intent.putExtra("topic_id", topicId);
        intent.putExtra("videoThumbPath", videoThumbPath);
        broadcastManager.sendBroadcast(intent);
    }
}
