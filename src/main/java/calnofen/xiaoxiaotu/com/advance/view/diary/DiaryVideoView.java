/*
 * Previews one diary video attachment in a looping GL surface player and shows its length once the
 * player is prepared. It forwards taps on the delete icon and the reload text to a
 * DiaryVideoViewCallback. updateDiaryVideo is the entry point: a null attachment or a missing file
 * only stops any existing player. Otherwise it stops current playback, sets up the surface and
 * loads the file's URI. getVideoPlayerChooser hands the player view to the host.
 */
package calnofen.xiaoxiaotu.com.advance.view.diary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;

import org.wysaid.view.VideoPlayerGLSurfaceView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.TimeUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;

public class DiaryVideoView extends LinearLayout implements View.OnClickListener {

	public interface DiaryVideoViewCallback {
		void deleteVideo();
		void addVideo();
	}

	private View rootView;
	private RelativeLayout videoLayout;
	private VideoPlayerGLSurfaceView videoPlayer;
	private ImageView deleteButton;
	private TextView reloadText;
	private TextView durationText;
	private int thumbnailSize;
	private int margin;
	private DiaryVideoViewCallback callback;
	private String tag = "DiaryVideoView";

	private Context context = null;

	public DiaryVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public DiaryVideoView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	@SuppressLint("NewApi")
	public DiaryVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	/**
	 * Inflating with this as root attaches the layout directly to this view. The delete and reload
	 * views both use this class as their click listener.
	 */
	private void initView() {
		thumbnailSize = DensityUtils.dp2px(context, 100);
		margin = DensityUtils.dp2px(context, 15);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.layout_diary_video_view, this);
		videoLayout = (RelativeLayout) rootView.findViewById(R.id.layoutDiaryVideo);
		videoPlayer = (VideoPlayerGLSurfaceView) rootView.findViewById(R.id.videoPlayerChooser);
		deleteButton = (ImageView) rootView.findViewById(R.id.ivDiaryVideoDelete);
		reloadText = (TextView) rootView.findViewById(R.id.tvDiaryVideoReload);
		durationText = (TextView) rootView.findViewById(R.id.tvDiaryVideoDuation);
		deleteButton.setOnClickListener(this);
		reloadText.setOnClickListener(this);
	}

	public void updateDiaryVideo(Attachment attachment) {
		// With nothing playable, any existing player is stopped and the previous preview is not
		// replaced.
		if (attachment == null || !FileUtil.doesExisted(attachment.getPath())) {
			if (videoPlayer.getPlayer() != null) {
				videoPlayer.getPlayer().stop();
				return;
			} else {
				return;
			}
		}

		// Playback is stopped before a new URI is loaded, so a playing video is halted first.
		if (videoPlayer.getPlayer() != null && videoPlayer.getPlayer().isPlaying()) {
			videoPlayer.getPlayer().stop();
		}
		videoPlayer.setFitFullView(true);
		videoPlayer.setZOrderMediaOverlay(true);
		// Each new player is set to loop, so the preview repeats until it is stopped.
		videoPlayer.setPlayerInitializeCallback(new VideoPlayerGLSurfaceView.PlayerInitializeCallback() {

			@Override
			public void initPlayer(MediaPlayer player) {
				player.setLooping(true);
			}
		});
		videoPlayer.setVideoUri(FileUtil.getUriForFile(context, new File(attachment.getPath())), new VideoPlayerGLSurfaceView.PlayPreparedCallback() {
			@Override
			public void playPrepared(MediaPlayer mp) {
				// Playback starts only once the player reports it is prepared. The duration text
				// is filled at that point, because the length is read from the prepared player.
				mp.start();
				durationText.setText(TimeUtils.getTimeDescByMillisecond(mp.getDuration()));
			}

		}, new VideoPlayerGLSurfaceView.PlayCompletionCallback() {
			@Override
			public void playComplete(MediaPlayer mp) {
			}

			@Override
			public boolean playFailed(MediaPlayer mp, int what, int extra) {
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Without a callback set, taps on either control do nothing.
		switch (v.getId()) {
		case R.id.ivDiaryVideoDelete:
			if (callback != null) {
				callback.deleteVideo();
			}
			break;
		case R.id.tvDiaryVideoReload:
			if (callback != null) {
				callback.addVideo();
			}
			break;
		}
	}

	public void setDiaryVideoViewCallback(DiaryVideoViewCallback callback) {
		this.callback = callback;
	}
	public VideoPlayerGLSurfaceView getVideoPlayerChooser(){
		return videoPlayer;
	}
}
