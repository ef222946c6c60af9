/*
 * Wraps a single MediaPlayer for streaming FM audio and tracks its state in a small status field.
 * initSrc stops any playback, resets the player and starts asynchronous preparation; MediaPlayer
 * then calls back into this class, which records PREPARED and forwards every event to the
 * OnPlayerListener. start, pause and stop update the status, switch the hosting Activity's volume
 * stream between music and ring, and take or release audio focus. getAudioPlayer shares one lazily
 * created instance among callers.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.media;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;

import java.lang.ref.WeakReference;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.listener.OnPlayerListener;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

/**
 * 播放音频
 */
public class FmAudioPlayer implements OnBufferingUpdateListener, 
OnCompletionListener,OnErrorListener, OnPreparedListener {
	private String logTag = FmAudioPlayer.class.getSimpleName();
	private String src;
	private MediaPlayer mediaPlayer = new MediaPlayer();
	private OnPlayerListener playerListener;
	private Context context;
	private WeakReference<Activity> activityRef;
	private AudioManager audioManager;
	/**
	 * Holds one of the STATUS_* values, starting at STATUS_STOPPED (0); it is set only by this
	 * class and is never read back from MediaPlayer.
	 */
	private int status;
	private static final int STATUS_STOPPED = 0;
	private static final int STATUS_PREPARING = 1;
	private static final int STATUS_PREPARED = 2;
	private static final int STATUS_PLAYING = 3;
	private static final int STATUS_PAUSED = 4;

	public FmAudioPlayer(Context context) {
		// The application context is held strongly and the Activity only weakly, so an Activity
		// can be collected while the player lives on.
		this.context = context.getApplicationContext();
		if (context instanceof Activity) {
			activityRef = new WeakReference<Activity>((Activity) context);
		}
		audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
	}

	public void setOnPlayEventListener(OnPlayerListener playerListener) {
		this.playerListener = playerListener;
	}
	
	public String getSrc() {
		return src;
	}

	/**
	 * 初始化方法
	 * @param src
	 */
	public void initSrc(String src) {
		this.src = src;
		// stopCurrentPlayer returns the same instance, so the field keeps its player; prepare then
		// resets it for the new source.
		mediaPlayer = stopCurrentPlayer();
		prepare();
	}
	
	/**
	 * 获取实例
	 */
	private static FmAudioPlayer instance;
	
	/**
	 * Lazily created singleton; the application context is kept, and the latest calling Activity
	 * is weakly referenced for setting the volume stream when playing, pausing or stopping.
	 */
	public static FmAudioPlayer getAudioPlayer(Context context) {
		if (instance == null) {
			instance = new FmAudioPlayer(context);
		} else if (context instanceof Activity) {
			instance.activityRef = new WeakReference<Activity>((Activity) context);
		}
		return instance;
	}

	/**
	 * 准备播放
	 */
	private void prepare(){
		try {
			// Resetting returns the player to idle from any state, which setDataSource requires.
			mediaPlayer.reset();
			status = STATUS_PREPARING;
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnErrorListener(this);

			mediaPlayer.setDataSource(src);
			// prepareAsync returns at once; onPrepared later moves the status to STATUS_PREPARED.
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			if (playerListener != null) {
				// Failures before preparation are reported with what and extra both set to 1, not
				// real MediaPlayer codes.
				playerListener.onErrorListener(mediaPlayer,1,1);
			}
		}
	}

	/**
	 * 停止当前播放
	 */
	private MediaPlayer stopCurrentPlayer() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		return mediaPlayer;
	}

	public void start() {
		// A start requested while preparation is pending is dropped, so the caller must call start
		// again after onPrepared.
		if (status == STATUS_PREPARING) {
			return;
		}
		
		mediaPlayer.start();
		// The status, volume stream and audio focus change only if playback actually began, but
		// the listener hears onPlayerStart either way.
		if (mediaPlayer.isPlaying()) {
			status = STATUS_PLAYING;
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			requestAudioFocus();
		} 

		if (playerListener != null) {
			playerListener.onPlayerStart();
		}

	}
	
	public void resume() {
		// Only playback paused through pause() is restarted; in any other status this does
		// nothing.
		if (isPausing()) {
			start();
		}
	}

	public void seekTo(int progress) {
		if (mediaPlayer != null ) { 
			mediaPlayer.seekTo(progress); 
		}
	}

	public int getCurrentPosition() {
		return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
	}
	
	public int getDuration() {
		return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
	}

	public void reset() {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
		}
	}

	public void stop() {
		if (mediaPlayer == null)
			return;

		mediaPlayer.stop();
		status = STATUS_STOPPED;
		setVolumeControlStream(AudioManager.STREAM_RING);
		abandonAudioFocus();
		
		if (playerListener != null) {
			playerListener.onPlayerStop();
		}

	}

	/**
	 * With isStop false the player is left untouched and only onPlayerClean fires; with true it
	 * also stops as stop() does, but reports onPlayerClean instead of onPlayerStop.
	 */
	public void finishStop(boolean isStop) {
		if (isStop) {

			if (mediaPlayer  == null) return ;

			mediaPlayer.stop();
			status = STATUS_STOPPED;
			setVolumeControlStream(AudioManager.STREAM_RING);
			abandonAudioFocus();
		}
		
		if (playerListener != null) {
			playerListener.onPlayerClean();
		}

	}

	public void pause() {
		if (mediaPlayer == null)
			return;

		// Unlike stop, pausing keeps audio focus and only returns the volume keys to the ring
		// stream.
		status = STATUS_PAUSED;
		setVolumeControlStream(AudioManager.STREAM_RING);
		mediaPlayer.pause();

		if (playerListener != null) {
			playerListener.onPlayerPause();
		}
	}

	public boolean isPausing() {
		return status == STATUS_PAUSED;
	}
	
	public boolean isPreparing() {
		return status == STATUS_PREPARING;
	}

	public boolean isPlaying() {
		return status == STATUS_PLAYING;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (playerListener != null) {
			playerListener.onCompletion(mp);
		}
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		status = STATUS_PREPARED;
		if (playerListener != null) {
			playerListener.onPrepared(mp);
		}
		
	}
	
	/**
	 * 申请audio focus，暂停外部音乐应用
	 */
	private void requestAudioFocus() {
		// Transient focus is requested with no change listener, so later focus losses are not
		// reported here; a refused request is only logged.
		int result = audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			// could not get audio focus.
			LogUtil.d(logTag, "AudioManager request Audio Focus result = " + result);
		}
	}
	
	/**
	 * 放弃audio focus
	 */
	private void abandonAudioFocus() {
		audioManager.abandonAudioFocus(null);
	}

	private void setVolumeControlStream(int streamType) {
		// If no Activity was given or it has been collected, the volume stream is left as it was.
		Activity activity = activityRef != null ? activityRef.get() : null;
		if (activity != null) {
			activity.setVolumeControlStream(streamType);
		}
	}


	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (playerListener != null) {
			playerListener.onBufferingUpdateListener(mp,percent);;
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (playerListener != null) {
			playerListener.onErrorListener(mp, what, extra);
		}
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion; after the reset the player is idle and needs a new source before it can
		// play again.
		mp.reset();
		return true;
	}
	

}
