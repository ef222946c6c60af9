/*
 * Audio card that resolves a remote source to a file in the app's audio folder and plays only from
 * that local copy. setSrc prepares the path and may download on Wi-Fi. playMedia toggles play and
 * pause, or downloads first and plays once the download succeeds. AudioPlayer events flow back
 * through the OnPlayerEventListener methods, which update the seek bar, time labels and play icon.
 * Playback pauses the shared VAudioManager first.
 */
package calnofen.xiaoxiaotu.com.advance.view.weex;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.TimeUtils;
import calnofen.xiaoxiaotu.com.advance.ui.weex.manager.VAudioManager;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.media.audio.AudioPlayer;
import calnofen.xiaoxiaotu.com.advance.util.media.audio.OnPlayerEventListener;

public class VAudioView extends RelativeLayout implements View.OnClickListener, OnPlayerEventListener {

    private TextView title;
    private TextView subTitle;
    private SeekBar seekBar;
    private TextView durationText;
    private TextView progressText;
    private ImageView playButton;
    private String src;
    private String localPath;
    private AudioPlayer audioPlayer;
    /**
     * Guards autoPlay so it starts playback at most once for each view instance.
     */
    private boolean autoPlayed;
    private String TAG = "VAudioView";
    private Context context;

    public VAudioView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public VAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public VAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        initViews();
    }

    private void initViews() {
        audioPlayer = new AudioPlayer(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.v_audio_view, this);

        title = findViewById(R.id.tvTitle);
        subTitle = findViewById(R.id.tvSubTitle);
        seekBar = findViewById(R.id.mSeekBar);
        playButton = findViewById(R.id.ivPlay);
        playButton.setOnClickListener(this);
        durationText = findViewById(R.id.tvDuration);
        progressText = findViewById(R.id.tvAudioProgress);

        title.setTextColor(ContextCompat.getColor(context, R.color.new_color1));
        subTitle.setTextColor(ContextCompat.getColor(context, R.color.new_color4));
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public void setSubTitle(String subTitle) {
        this.subTitle.setText(subTitle);
    }

    /**
     * Only the first non-empty source is accepted; later calls are ignored. The local file name is
     * the text after the last '/', e.g. "media/song.mp3" gives "song.mp3" in the audio folder. A
     * missing file is downloaded only on Wi-Fi and without playing; if the file exists after that
     * step, its duration is requested.
     */
    public void setSrc(String src) {
        if (TextUtils.isEmpty(this.src)) {
            this.src = src;
            String fileName = this.src.substring(this.src.lastIndexOf('/') + 1);
            //准备localPath
            localPath = SystemUtil.getAudioFolder() + fileName;
            if (!FileUtil.doesExisted(localPath)) {
                if(NetUtils.isWifi(context)) {
                    audioPlayer.downloadAudio(this.src, localPath, false);
                }
            }
            if (FileUtil.doesExisted(localPath)) {
                audioPlayer.getLocalAudioDuration(localPath);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivPlay:
                playMedia();
                break;
            default:
                break;
        }

    }

    public void autoPlay(){
        if(!autoPlayed) {
            autoPlayed = true;
            playMedia();
        }
    }

    /**
     * The listener is registered before playback so progress and stop events reach this view. With
     * no local file, the download is started with play=true, and onDownloadAudioSuccess calls back
     * here to play.
     */
    public void playMedia(){
        audioPlayer.addOnPlayEventListener(this);
        if (FileUtil.doesExisted(localPath)) {
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                playButton.setImageResource(R.mipmap.v_audio_play);
                audioPlayer.pause();
            } else {
                // Pausing the shared manager first keeps other managed audio from playing at the
                // same time as this one.
                VAudioManager.getVAudioManager(context).pause();
                playButton.setImageResource(R.mipmap.v_audio_pause);
                // A player with no source or in the idle state must load the file before starting.
                // A paused player resumes from its position, and any other state starts again.
                if (TextUtils.isEmpty(audioPlayer.getSrc()) || audioPlayer.isIdle()) {
                    audioPlayer.initSrc(localPath);
                    audioPlayer.start();
                } else {
                    if (audioPlayer.isPausing()) {
                        audioPlayer.resume();
                    } else {
                        audioPlayer.start();
                    }
                }
            }
        }else {
            audioPlayer.downloadAudio(src, localPath, true);
        }
    }

    /**
     * Only acts while playing, so calling it when paused or stopped changes neither the icon nor
     * the player.
     */
    public void pauseMedia(){
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            playButton.setImageResource(R.mipmap.v_audio_play);
            audioPlayer.pause();
        }
    }

    public void stopMedia(){
        playButton.setImageResource(R.mipmap.v_audio_play);
        audioPlayer.stop();
    }
    @Override
    public void onPublish(int duration, int progress) {
        seekBar.setMax(duration);
        seekBar.setProgress(progress);
        durationText.setText(TimeUtils.formatAudioTime(duration));
        durationText.setVisibility(VISIBLE);
        progressText.setText(TimeUtils.formatAudioTime(progress));
    }

    @Override
    public void onBufferingUpdateListener(int percent) {

    }

    @Override
    public void onPlayerStart() {

    }

    @Override
    public void onPlayerPause() {

    }

    @Override
    public void onPlayerStop() {
        if(audioPlayer != null) {
            audioPlayer.removeOnPlayEventListener(this);
        }
        playButton.setImageResource(R.mipmap.v_audio_play);
        seekBar.setProgress(0);
        progressText.setText(TimeUtils.formatAudioTime(0L));
    }

    @Override
    public void onPlayerClean() {

    }

    @Override
    public void onErrorListener(int what, int extra) {

    }

    @Override
    public void onDownloadAudioSuccess(boolean play) {
        audioPlayer.getLocalAudioDuration(localPath);

        if(play){
            playMedia();
        }
    }

    @Override
    public void onDownloadAudioFail() {

    }
}
