/*
 * Shows one voice clip in the diary editor, with a play button, elapsed and total time text and a
 * playing animation. setDataSource looks at the attachment and decides whether the clip is already
 * on disk or must first be downloaded. onPlayClick either downloads the clip, showing a loading
 * animation and re-entering itself when the download succeeds, or hands off to togglePlayback.
 * togglePlayback creates, pauses or resumes an AudioPlayer, and the player's callbacks update the
 * time text and icons. The flags audioReady and downloadable, together with audioPath and
 * serverPath, carry state between these steps. initView must run first, because the other methods
 * use the views it finds.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diarynote.editor;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryDataModel;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.CommonBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.weex.manager.VAudioManager;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.media.audio.AudioPlayer;
import calnofen.xiaoxiaotu.com.advance.util.media.audio.OnPlayerEventListener;
import calnofen.xiaoxiaotu.com.advance.util.media.video.MediaPlayerUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

public class RichAudioRelativeLayout extends RelativeLayout implements View.OnClickListener, OnPlayerEventListener {

    private final String TAG = "RichAudioRelativeLayout";
    private Context context;

    private SnsAttachment snsAttachment;

    private String serverPath;

    private ImageView playButton;

    private TextView overallTimeText;

    private TextView timeText;

    private ImageView playAnimalView;

    private String audioPath;

    private AudioPlayer audioPlayer;

    private AnimationDrawable playAnimation;

    /**
     * Starts true and is set false only when the clip must be fetched; while it is false, a tap
     * goes down the download path.
     */
    private boolean audioReady = true;
    /**
     * Becomes false only when there is no local file and no server path; a tap then shows a
     * failure toast instead of downloading.
     */
    private boolean downloadable = true;

    private String firstInfo;

    private DiaryDataModel audioData;

    public RichAudioRelativeLayout(Context context) {
        this(context, null);
    }

    public RichAudioRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichAudioRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }


    /**
     * Finds the child views and makes this object the play button's click listener; setDataSource
     * and the player callbacks call methods on these views without null checks.
     */
    public void initView(View rootView) {
        playButton = (ImageView) rootView.findViewById(R.id.ivAudioPlay);
        timeText = (TextView) rootView.findViewById(R.id.tvAudioTime);
        overallTimeText = (TextView) rootView.findViewById(R.id.tvAudioOverallTime);
        playAnimalView = (ImageView) rootView.findViewById(R.id.ivAudioPlayAnimal);
        playButton.setOnClickListener(this);
    }

    public DiaryDataModel getAudioData() {
        return audioData;
    }

    public void setAudioData(DiaryDataModel audioData) {
        this.audioData = audioData;
    }

    /**
     * Uses only the first audio attachment, and only when the list exists, is non-empty and its
     * first entry is non-null; otherwise the current state is left as it is.
     */
    public void setAudioAttachment(DiaryDataModel data) {

        if (data == null) {
            return;
        }

        if (data.getAudioAttachments() != null && data.getAudioAttachments().getAttachments() != null
                && data.getAudioAttachments().getAttachments().size() > 0 && data.getAudioAttachments().getAttachments().get(0) != null) {

            Attachment attachment = data.getAudioAttachments().getAttachments().get(0);
            setDataSource(attachment.toSnsAttachment());
        }

    }

    /**
     * A null attachment is stored and nothing else changes. A non-empty first info is read as a
     * remote clip whose length is already known. Otherwise a missing file means a download from
     * the server path, and an existing file is played in place.
     */
    public void setDataSource(SnsAttachment snsAttachment) {
        this.snsAttachment = snsAttachment;
        if (this.snsAttachment != null) {

            LogUtil.d(TAG, "snsAttachment.getSourcePath(=" + this.snsAttachment.getSourcePath());
            // Resets both times to zero first, so values from a previously shown clip do not
            // remain.
            timeText.setText(StringUtil.getFormatTime(0));
            overallTimeText.setText(StringUtil.getFormatTime(0));
            if (!ActivityLib.isEmpty(this.snsAttachment.getInfoFirst())) {

                LogUtil.d(TAG, "snsAttachment.getInfoFirst()=" + this.snsAttachment.getInfoFirst());

                overallTimeText.setText(context.getString(R.string.second, this.snsAttachment.getInfoFirst()));

                firstInfo = this.snsAttachment.getInfoFirst();

                String attachPath = this.snsAttachment.getAttachmentPath();
                audioReady = false;

                // The local copy keeps only the file name after the last '/', so "/x/y/c.amr"
                // becomes the audio folder plus "c.amr". With no '/', lastIndexOf returns -1 and
                // the whole path is used.
                this.audioPath = SystemUtil.getAudioFolder() + attachPath.substring(attachPath.lastIndexOf('/') + 1);

                // 网络服务器的url
                this.serverPath = "http://media.diary-host.example" + attachPath;

            } else {

                // The source path must be non-null, because the File constructor throws on null.
                final File file = new File(this.snsAttachment.getSourcePath());

                if (!file.exists()) {

                    this.audioPath = this.snsAttachment.getSourcePath();
                    audioReady = false;

                    this.serverPath = this.snsAttachment.getServerPath();

                    if (!TextUtils.isEmpty(this.serverPath)) {
                        // 网络服务器的url
                        this.serverPath = "http://media.diary-host.example" + this.serverPath;
                    } else {
                        downloadable = false;
                    }

                } else {

                    this.audioPath = this.snsAttachment.getSourcePath();
                    // The file is already on disk, so its length is measured from the file itself.
                    setAudioDuration(audioPath);

                }

            }

        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivAudioPlay:
                onPlayClick();
                break;
            default:
                break;
        }

    }

    /**
     * Opens the file with MediaPlayerUtil and divides the millisecond duration with integer
     * division; for example, 65432 ms becomes 65 s before formatting.
     */
    private void setAudioDuration(String path) {
        MediaPlayerUtil mediaPlayerUtil = new MediaPlayerUtil(context, new Handler());
        mediaPlayerUtil.initDataSource(path);
        int duration = mediaPlayerUtil.getDuration() / 1000;
        if (overallTimeText != null) {
            overallTimeText.setText(StringUtil.getFormatTime(duration));
        }
    }

    /**
     * When the clip is not ready but can be downloaded, this shows the loading animation and
     * starts the download. The download's success handler calls this method again with audioReady
     * true, so playback starts without a second tap.
     */
    private void onPlayClick() {

        if (!audioReady) {

            if (downloadable) {

                playButton.setBackgroundResource(R.drawable.audio_loading_progress);
                // The cast relies on the loading resource being an animation drawable.
                playAnimation = (AnimationDrawable) playButton.getBackground();
                playAnimation.start();

                LogUtil.d(TAG, "serverPath=" + serverPath + " / audioPath=" + audioPath);

                // 下载语音,下载完成后,语音控件播放状态设置为可以播放的状态
                downloadAudio(serverPath, audioPath);
            } else {
                ToastUtil.makeToast(context, "语音下载失败");
            }
        } else {
            audioReady = true;
            if (playAnimation != null) {
                playAnimation.stop();
            }

            togglePlayback();
        }

    }


    /**
     * An existing player is paused or resumed, and the icon and the button's selected state are
     * swapped to match. With no player, one is obtained, this view is registered for its events,
     * it is added to VAudioManager, and it is given audioPath and started.
     */
    private void togglePlayback() {
        if (audioPlayer != null) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
                playAnimalView.setImageResource(R.drawable.diary_audio_freq_pause);
                playButton.setSelected(false);
            } else {
                audioPlayer.resume();
                GlideImageLoader.create(playAnimalView).loadLocalImageNoPlaceholder(R.drawable.diary_audio_freq_status);
                playButton.setSelected(true);
            }
        } else {
            // This branch runs on the first tap and after onPlayerStop has cleared the player.
            audioPlayer = AudioPlayer.getAudioPlayer(context);
            audioPlayer.addOnPlayEventListener(this);

            VAudioManager.getVAudioManager(context).addPlayer(audioPlayer);

            GlideImageLoader.create(playAnimalView).loadLocalImageNoPlaceholder(R.drawable.diary_audio_freq_status);
            playButton.setSelected(true);
            audioPlayer.initSrc(audioPath);
            audioPlayer.start();
        }
    }

    @Override
    public void onPublish(int total, int progress) {
        String time = StringUtil.getFormatTime(progress / 1000);
        timeText.setText(time);
        LogUtil.d(TAG, "onPublish---duration: " + total + ", progress: " + progress);
    }

    @Override
    public void onBufferingUpdateListener(int percent) {

    }

    @Override
    public void onPlayerStart() {
        LogUtil.d(TAG, "onPlayerStart");
    }

    @Override
    public void onPlayerPause() {
        LogUtil.d(TAG, "onPlayerPause");
    }

    @Override
    public void onPlayerClean() {

    }

    /**
     * Unregisters this view and drops the player, so the next tap builds a new one. The time and
     * icons are then reset to their idle state.
     */
    @Override
    public void onPlayerStop() {
        LogUtil.d(TAG, "onPlayerStop");
        if (audioPlayer != null) {
            audioPlayer.removeOnPlayEventListener(this);
            audioPlayer = null;
        }
        String resetTime = StringUtil.getFormatTime(0);
        timeText.setText(resetTime);
        playAnimalView.setImageResource(R.drawable.diary_audio_freq_pause);
        playButton.setSelected(false);
    }

    @Override
    public void onErrorListener(int what, int extra) {
        LogUtil.d(TAG, "onErrorListener");
        playAnimalView.setImageResource(R.drawable.diary_audio_freq_pause);
        playButton.setSelected(false);
    }

    @Override
    public void onDownloadAudioSuccess(boolean recorded) {

    }

    @Override
    public void onDownloadAudioFail() {

    }


    /**
     * Downloads asynchronously. On success, this marks the clip ready, reads its length from the
     * downloaded file, puts back the play selector in place of the loading animation and re-enters
     * onPlayClick to start playback. On failure, it restores the background and shows a toast;
     * audioReady stays false, so a later tap tries the download again.
     */
    public void downloadAudio(String serverPath, final String localPath) {
        HttpClient.getInstance().download(CommonBuild.getAudioRequest(serverPath, localPath), new DownResponseHandler(context) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                audioReady = true;

                setAudioDuration(localPath);

                playButton.setBackgroundResource(R.drawable.diary_audio_play_selector);
                onPlayClick();
            }

            @Override
            public void onFailure(int statusCode, ResponseNode responseNode) {
                super.onFailure(statusCode, responseNode);
                playButton.setBackgroundResource(R.drawable.diary_audio_play_selector);
                ToastUtil.makeToast(context, "语音下载失败");
            }
        });
    }

}
