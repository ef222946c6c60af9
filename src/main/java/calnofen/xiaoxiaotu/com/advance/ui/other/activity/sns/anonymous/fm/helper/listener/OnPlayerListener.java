/*
 * Events FmAudioPlayer forwards: MediaPlayer completion, preparation, errors and buffering
 * percent, plus its own start, pause, stop and clean-up notices.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.listener;

import android.media.MediaPlayer;

public interface OnPlayerListener {
	void onCompletion(MediaPlayer mediaPlayer);
	void onPrepared(MediaPlayer mediaPlayer);
	void onErrorListener(MediaPlayer mp, int what, int extra);
	void onPlayerClean();
	void onPlayerPause();
	void onPlayerStart();
	void onPlayerStop();
	void onBufferingUpdateListener(MediaPlayer mediaPlayer, int per);
}
