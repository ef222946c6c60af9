/*
 * Plays one short raw sound resource on the music stream for an activity, at low volume, and only
 * while the ringer mode is normal. The constructor builds the player through updatePlayer and
 * createPlayer. playSound starts it, the completion callback rewinds it, and the error callback
 * either finishes the activity or rebuilds the player. The player and soundEnabled fields are
 * changed under the instance lock, and close releases the player.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

/**
 * 播放 音乐
 */
public class MagicManager implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        Closeable {
    private final Activity activity;
    private MediaPlayer player;
    private boolean soundEnabled;
    private int soundResId;

    private static final String logTag = MagicManager.class.getSimpleName();

    /**
     * Scale applied to both the left and right channels, in the range 0 to 1.
     */
    private static final float volume = 0.10f;

    public MagicManager(Activity activity, int soundResId) {// soundResId为音效资源
        this.activity = activity;
        this.player = null;
        this.soundResId = soundResId;
        updatePlayer();// 更新之前，需要先将soundResId = soundResId传进来
    }

    private synchronized void updatePlayer() {
        // 打开设置preferences
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(activity);

        // The ringer check is redone on every call, so a rebuild after an error sees the current
        // mode; a player is built only when none exists.
        soundEnabled = isRingerNormal(prefs, activity);
        if (soundEnabled && player == null) {
            // 音量键控制音乐流
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            player = createPlayer(activity, soundResId);
        }
    }

    public synchronized void playSound() {
        // Does nothing when the ringer was not normal at the last update, or when preparing failed
        // and left the player null.
        if (soundEnabled && player != null) {
            player.start();
        }
    }

    /**
     * @return true if the phone is not vibrate or in mute.
     */
    private static boolean isRingerNormal(SharedPreferences prefs,
                                          Context context) {
        AudioManager audioService = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        return audioService.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    /**
     * @return a player for the given raw sound resource, or null if it cannot be prepared.
     */
    private MediaPlayer createPlayer(Context context, int soundResId) {
        MediaPlayer player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        try {
            // Resources.openRawResourceFd 方法从资源目录的R.raw文件夹中打开文件
            AssetFileDescriptor file = context.getResources()
                    .openRawResourceFd(soundResId);
            try {
                player.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
            } finally {
                // Closed whether or not setDataSource succeeds; an IOException from either call
                // falls through to the catch below.
                file.close();
            }
            // 设置音量
            player.setVolume(volume, volume);
            // 准备播放
            player.prepare();
        } catch (IOException ioe) {
            // On failure the partly set-up player is released and null is returned, which keeps
            // playSound silent.
            Log.w(logTag, ioe);
            player.release();
            player = null;
        }
        return player;
    }

    /**
     * Rewinding to the start lets the next playSound call replay the clip from its beginning.
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        // 返回到开始
        player.seekTo(0);
    }

    @Override
    public synchronized boolean onError(MediaPlayer player, int what, int extra) {
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            // media server died, so finish the activity
            activity.finish();
        } else {
            // possibly media player error, so release and recreate
            player.release();
            this.player = null;
            updatePlayer();
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public synchronized void close() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
