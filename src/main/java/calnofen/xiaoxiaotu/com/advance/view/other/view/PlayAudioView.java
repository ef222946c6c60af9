/*
 * Shows a voice clip as a tappable bar with its length in seconds, and plays it, downloading the
 * file first when needed. A setDataSource call fills audioPath, audioUrl, duration and the
 * readiness flags. A click then runs downloadAndPlay, which either starts a download through
 * HttpClient or posts message 16004 straight to the view's own Handler. The download handler posts
 * 16004 on success and 16009 on failure, and handleMessage turns 16004 into updated length text
 * plus playAudio. The static currentPlayer, currentPlayImage and playAnimation are shared by all
 * instances, so starting one clip stops the clip playing in another view.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.CommonBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.media.video.MediaPlayerUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

public class PlayAudioView extends LinearLayout implements Handler.Callback, View.OnClickListener {
	private static final String TAG = "PlayAudioView";
	private Context appContext;
	private ImageView playButton;
	private RelativeLayout playLayout;
	private TextView timeLengthView;

	/**
	 * Static, so it holds the animation of whichever view last started loading or playing;
	 * resetPlayState stops it no matter which view set it.
	 */
	private static AnimationDrawable playAnimation;
	private Handler handler;
	private DownResponseHandler downloadHandler;

	private String duration;
	private String audioPath;
	
	/**
	 * 音频网络获取地址
	 */
	private String audioUrl;
	
	/**
	 * Read from the first styleable attribute, default false. It selects the local-file branch in
	 * setDataSource and lets handleMessage measure the length when none was given.
	 */
	private boolean autoDownload;

	/**
	 * True from the start of a download until a handler callback; while it is set, clicks that are
	 * not stopping playback do nothing.
	 */
	private boolean downloading;
	/**
	 * Button of the last clicked instance across all views; onClick compares it with its own
	 * button to decide whether to stop currentPlayer.
	 */
	private static ImageView currentPlayImage;
	
	private MediaPlayerUtil mediaPlayer;
	private static MediaPlayerUtil currentPlayer;
	/**
	 * When true, downloadAndPlay skips the network and plays audioPath directly; playAudio sets it
	 * after each start.
	 */
	private boolean audioReady = false;
	/**
	 * Set only by the URL-and-duration setDataSource; it makes handleMessage keep the text set
	 * there instead of rewriting it.
	 */
	private boolean fromLocalSource = false;
	private LocalAudioLostListener lostListener;
	private int position;
	/**
	 * Cleared when a missing local file has no server path; a click then reports position to
	 * lostListener instead of downloading.
	 */
	private boolean hasServerPath = true;
	private SnsAttachment attachment;
	
	public interface LocalAudioLostListener {
		public void audioLost(int pos);
	}

	public PlayAudioView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.appContext = context;
		initView(appContext, attrs);
		initDownloadHandler();
	}

	public PlayAudioView(Context context) {
		super(context, null);
		this.appContext = context;
		initView(appContext, null);
		initDownloadHandler();
	}

	public void setLocalAudioLostListener(LocalAudioLostListener listener) {
		this.lostListener = listener;
	}

	private void initDownloadHandler() {
		downloadHandler = new DownResponseHandler(appContext) {

			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);
				downloading = false;
				// The message carries the target path so handleMessage plays the file just
				// written; the flag is cleared first so a later click can proceed.
				Message msg = new Message();
				msg.obj = audioPath;
				msg.what = 16004;
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(int error, ResponseNode responseNode) {
				super.onFailure(error, responseNode);
				downloading = false;
				handler.sendEmptyMessage(16009);
			}
		};
	}

	/**
	 * autoDownload用于标识是否主动下载
	 * 
	 * @param context
	 * @param attrs
	 */
	private void initView(Context context, AttributeSet attrs) {

		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PlayAudioView);
			autoDownload = typedArray.getBoolean(0, false);
			typedArray.recycle();
		}

		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		handler = new Handler(this);

		View view = layoutInflater.inflate(R.layout.sns_show_audio_view, this);
		playButton = (ImageView) view.findViewById(R.id.play_audio);
		playLayout = (RelativeLayout) view.findViewById(R.id.play_audio_lay);
		playLayout.setOnClickListener(this);
		timeLengthView = (TextView) view.findViewById(R.id.audio_time_length);

	}

	public void setDataSource(SnsAttachment snsAttachment) {
		// Passing -1 keeps the previously stored position.
		setDataSource(snsAttachment, -1);
	}
	
	/**
	 * 用于显示社区附件中的音频
	 * 
	 * @param snsAttachment
	 * @param position
	 */
	public void setDataSource(SnsAttachment snsAttachment, int position) {
		if( position !=-1 ) {
			this.position = position;
		}
		
		// Reset on every call so a reused view does not keep the previous clip's state; a null
		// attachment stops after this reset and leaves visibility unchanged.
		audioPath = null;
		audioReady = false;
		fromLocalSource = false;
		hasServerPath = true;
		attachment = snsAttachment;

		if (attachment != null) {
			LogUtil.d(TAG, "snsAttachment.getSourcePath(=" + attachment.getSourcePath());
			if (!ActivityLib.isEmpty(attachment.getInfoFirst())) {
				LogUtil.d(TAG, "snsAttachment.getInfoFirst()=" + attachment.getInfoFirst());
				
				timeLengthView.setText(appContext.getString(R.string.second, attachment.getInfoFirst()));
				
				duration = attachment.getInfoFirst();

				String audioServerPath = attachment.getAttachmentPath();
				audioReady = false;
				// The local file is the server file name inside the audio folder: server path
				// "/v/a/123.amr" gives audio folder + "123.amr". The URL is the media host plus
				// the full server path.
				audioPath = SystemUtil.getAudioFolder() + audioServerPath.substring(audioServerPath.lastIndexOf('/') + 1);
				audioUrl = "http://media.example" + audioServerPath;
				playLayout.setVisibility(VISIBLE);
			}else if( autoDownload ){
				String path = attachment.getSourcePath();
				File audioFile = new File(path);
				// A missing source file is downloaded from the server path into that same source
				// path; an existing file is marked ready and its length is measured with a media
				// player.
				if (!audioFile.exists()) {
					audioPath = attachment.getSourcePath();
					audioReady = false;
					audioUrl = attachment.getServerPath();
					if(!TextUtils.isEmpty(audioUrl)) {
						audioUrl = "http://media.example" + audioUrl;	
					}else {
						LogUtil.d("severPath为空");
						hasServerPath = false;
					}
				} else {
					audioReady = true;
					long start = System.currentTimeMillis();
					audioPath = attachment.getSourcePath();
					setAudioDuration(attachment.getSourcePath());
					playLayout.setVisibility(VISIBLE);
					LogUtil.d(TAG, "System.currentTimeMillis()2="+(System.currentTimeMillis()-start));
				}
			}else {
				// With neither info nor autoDownload, the bar is hidden; the exception is only
				// printed and never reaches the caller.
				audioPath = null;
				audioReady = false;
				playLayout.setVisibility(GONE);
				try {
					throw new IllegalArgumentException("社区语音attachment中info字段为空");
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 用于显示服务器上的音频
	 */
	public void setDataSource(String videoUrl, String duration) {
		this.duration = duration;
		audioUrl = videoUrl;
		// The cache name is the URL's last segment, so ".../voice/9.mp3" is stored as audio folder
		// + "9.mp3"; an empty duration hides the bar.
		audioPath = SystemUtil.getAudioFolder() + audioUrl.substring(audioUrl.lastIndexOf('/') + 1);
		fromLocalSource = true;
		audioReady = false;
		if (!ActivityLib.isEmpty(this.duration)) {
			timeLengthView.setText(appContext.getString(R.string.second, this.duration));
			playLayout.setVisibility(VISIBLE);
		} else {
			playLayout.setVisibility(GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play_audio_lay:
		case R.id.play_audio:
		case R.id.audio_time_length:
			if (currentPlayImage != null) {
				LogUtil.d(TAG, "playAudio.equals(clickedPlayAudio)" + playButton.equals(currentPlayImage));
				// Stops only another view's player; clicking the same view falls through to
				// downloadAndPlay, which stops its own playback as a toggle.
				if (!playButton.equals(currentPlayImage) && currentPlayer != null) {
					LogUtil.d(TAG, "playAudio.equals(clickedPlayAudio)" + playButton.equals(currentPlayImage));
					currentPlayer.stop();
				}
			}
			downloadAndPlay();
			// Recorded after downloadAndPlay so the next click on any view compares against this
			// button.
			currentPlayImage = playButton;
			break;
		default:
			break;
		}
	}

	private void downloadAndPlay() {
		LogUtil.d(TAG, "downMedia");

		// A click during playback stops it and restores the idle icon instead of restarting.
		if ((mediaPlayer != null) && mediaPlayer.isPlaying()) {// 如果媒体正在播放
			mediaPlayer.stop();
			resetPlayState();
		} else {
			if (!downloading) {// 没有正在下载音频，可以进行下载
				resetPlayState();
				downloading = true;
				// The loading animation stays until playAudio replaces it or a reset clears it.
				playButton.setBackgroundResource(R.drawable.audio_loading_progress);
				playAnimation = (AnimationDrawable) playButton.getBackground();
				playAnimation.start();
				if (!audioReady) {
					if (hasServerPath) {
						LogUtil.d(TAG, "serverPath=" + audioUrl + " / audioPath="+audioPath);
						HttpClient.getInstance().download(CommonBuild.getAudioRequest(audioUrl, audioPath), downloadHandler);
					}else {
						//当语音文件丢失并且没有网络路径的时候，进行回调
						downloading = false;
						resetPlayState();
						// This callback is the only signal that the clip cannot be played.
						if( lostListener != null ) {
							lostListener.audioLost(position);
						}
					}
				} else {
					// The file is already on disk; posting the same 16004 message as a finished
					// download keeps a single playback path.
					downloading = false;
					Message msg = handler.obtainMessage();
					LogUtil.d(TAG, "audioPath=" + audioPath);
					msg.obj = audioPath;
					msg.what = 16004;
					handler.sendMessage(msg);
				}
			}
		}
	}

	private void playAudio(String dataSource) {
		// Marks the file as present so later clicks skip the download. A new MediaPlayerUtil is
		// made for each play and published as currentPlayer so other views can stop it.
		audioReady = true;
		playAnimation.stop();
		playButton.setBackgroundResource(R.drawable.audio_play_progress);
		playAnimation = (AnimationDrawable) playButton.getBackground();
		playAnimation.start();
		LogUtil.d(TAG, "dataSource=" + dataSource);
		mediaPlayer = new MediaPlayerUtil(appContext, handler);
		mediaPlayer.initDataSource(dataSource);
		currentPlayer = mediaPlayer;
		mediaPlayer.start();
	}

	private void resetPlayState() {
		if (playAnimation != null && playAnimation.isRunning()) {
			playAnimation.stop();
		}
		// Restores the idle icon on the previously clicked button, which may belong to another
		// instance, as well as on this one.
		if (currentPlayImage != null) {
			currentPlayImage.setBackgroundResource(R.drawable.audio_44);
		}
		playButton.setBackgroundResource(R.drawable.audio_44);
	}

	public void stopPlay() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		resetPlayState();
		stopPlay();
		// Clears the shared button reference so other views no longer reset this detached one.
		currentPlayImage = null;
	}

	private void setAudioDuration(String path) {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayerUtil(appContext, handler);
		}
		mediaPlayer.initDataSource(path);
		// Milliseconds are truncated to whole seconds, so 5800 ms gives "5".
		duration = String.valueOf(mediaPlayer.getDuration() / 1000);
		timeLengthView.setText(appContext.getString(R.string.second, duration));
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 16004:

			// Auto-download clips without a duration are measured from the downloaded file; all
			// others show the stored duration.
			if (!fromLocalSource) {
				if (autoDownload && TextUtils.isEmpty(duration)) {
					setAudioDuration(msg.obj.toString());
					playLayout.setVisibility(VISIBLE);
				} else {
					timeLengthView.setText(appContext.getString(R.string.second, duration));
					playLayout.setVisibility(VISIBLE);
				}
			}
			playAudio("" + msg.obj);
			break;
		case 16009:
			ToastUtil.makeToast(appContext, "语音下载失败");
			break;
		// 16005 resets the icons and falls through to default; every case returns false.
		case 16005:
			resetPlayState();
		default:
			break;
		}

		return false;
	}

}
