/*
 * Plays one audio source at a time through a MediaPlayer held in a static field. Every instance
 * therefore drives the same player and shares its prepared flag and the path last started.
 * initDataSource stops any sound that is playing and prepares the new source synchronously. start
 * then toggles: it either begins playback with audio focus and phone-state and
 * close-system-dialogs receivers, or stops if already playing. stopPlay releases focus and
 * receivers, prepares the same source again so start can replay it, and sends message 16005 to the
 * handler passed in. The context must be an Activity, because start and stop cast it to set the
 * volume stream.
 */
package calnofen.xiaoxiaotu.com.advance.util.media.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileInputStream;

import calnofen.xiaoxiaotu.com.advance.backstage.receiver.HomeKeyReceiver;
import calnofen.xiaoxiaotu.com.advance.backstage.receiver.PhoneStatusReceiver;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class MediaPlayerUtil implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener {
    /**
     * The plain context is cast to Activity for the volume stream. The application context is used
     * for receiver registration, so registration does not depend on the activity instance.
     */
    private Context context, appContext;
    private AudioManager audioManager;
    private Handler handler;

    private String dataSource;

    private String TAG = "MediaPlayerManager";
    private static MediaPlayer player;
    // Whether the shared player holds a prepared source; static like the player it describes.
    private static boolean prepared;
    private boolean repeatMode = false;
    private boolean hasAudioFocus = false;

    /**
     * Set when start begins playback and read by getMediaPlayerDataSource; stop leaves it as it
     * was.
     */
    private static String playingDataSource;// 播放中的音频dataSource

    // 注册广播接收器
    private PhoneStatusReceiver phoneStatusReceiver;
    private HomeKeyReceiver homeKeyReceiver;

    public MediaPlayerUtil(Context context, Handler handler) {
        this.context = context;
        this.appContext = context.getApplicationContext();
        this.handler = handler;
        audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 初始化播放信息
     */
    public void initDataSource(String dataSource) {
        this.dataSource = dataSource;
        // A sound still playing, possibly started by another instance through the shared player,
        // is stopped before the reset.
        player = obtainPlayer();
        prepare();
    }

    private void prepare() {
        LogUtil.d(TAG, "initData dataSource=" + dataSource);
        try {
            // Cleared first, so an exception anywhere below leaves it false.
            prepared = false;
            // reset returns the player to the idle state, which setDataSource needs after an
            // earlier source or an error.
            player.reset();
            File file = new File(dataSource);
            // An existing local file is handed over as a file descriptor, and the stream is closed
            // once the source is set; any other string is passed as a path or URI.
            if (file.exists()) {
                FileInputStream fs = new FileInputStream(file);
                player.setDataSource(fs.getFD());
                fs.close();
                // prepare is synchronous and blocks the caller until the source is ready; failures
                // are only logged and leave prepared false, so start and getDuration leave the
                // player alone.
                player.prepare();// prepare
                player.setOnPreparedListener(this);
                player.setOnCompletionListener(this);
            } else {
                player.setDataSource(dataSource);
                player.prepare();// prepare
                player.setOnPreparedListener(this);
                player.setOnCompletionListener(this);
            }
            prepared = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取player
     */
    private MediaPlayer obtainPlayer() {
        if (player == null)
            player = new MediaPlayer();
        // Only playback is stopped here; a player released by releaseAudioPlayer has already been
        // nulled, so a new one is created above.
        if (player.isPlaying())
            player.stop();
        return player;
    }

    public void start() {
        if (!prepared) {
            // Nothing can play; the end message puts the caller's view back.
            handler.sendEmptyMessage(16005);
        } else if (!player.isPlaying()) {
            // Each start registers new receivers; stop unregisters them, so start and stop are
            // expected to alternate.
            playingDataSource = dataSource;
            // 为activity窗口设置媒体调节子系统的首选音量流
            ((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
            requestAudioFocus();
            // start
            player.start();
            registerReceivers();
        } else {
            stopPlay(player);
        }
    }

    /**
     * Also runs when nothing was started; unRegisterReceiver tolerates receivers that were never
     * registered. The closing prepare puts the same source back into the prepared state for the
     * next start.
     */
    public void stop() {
        if (player != null) {
            // 为activity窗口设置媒体调节子系统的首选音量流
            ((Activity) context).setVolumeControlStream(AudioManager.STREAM_RING);
            player.stop();
            abandonAudioFocus();
            unRegisterReceiver();
        }
        prepare();
    }

    public int getDuration() {
        // Returns the length in milliseconds, or -1 when there is no player or the last
        // preparation failed.
        return player == null || !prepared ? -1 : player.getDuration();
    }

    /**
     * Left empty because prepare is synchronous and prepared is set by prepare itself.
     */
    @Override
    public void onPrepared(MediaPlayer player) {
    }

    public void setRepeateMode(boolean isRepeate) {
        this.repeatMode = isRepeate;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        if (repeatMode) {
            // In repeat mode playback restarts from the prepared state after completion, without
            // stopping or sending the end message; focus and receivers are still held from start.
            player.start();
        } else {
            stopPlay(player);
        }
    }

    /**
     * Reached on completion outside repeat mode, from start when already playing, and from
     * stopPlay(); the player argument is ignored because stop works on the shared field.
     */
    public void stopPlay(MediaPlayer player) {
        LogUtil.d(TAG, "stopPlay");
        stop();
        // 通知播放结束
        handler.sendEmptyMessage(16005);
    }

    /**
     * 是否正在播放
     */
    public static boolean isPlaying() {
        boolean isPlaying = false;
        // Exceptions from calling isPlaying on a player in an invalid state are caught and
        // reported as not playing.
        try {
            if (player != null && player.isPlaying()) {
                isPlaying = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isPlaying;
    }

    /**
     * 注册监听器
     */
    private void registerReceivers() {
        phoneStatusReceiver = new PhoneStatusReceiver(this);
        appContext.registerReceiver(phoneStatusReceiver, new IntentFilter(
                TelephonyManager.ACTION_PHONE_STATE_CHANGED));

        homeKeyReceiver = new HomeKeyReceiver(this);
        appContext.registerReceiver(homeKeyReceiver, new IntentFilter(
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    /**
     * 取消 注册监听器
     */
    public void unRegisterReceiver() {
        if (appContext != null) {
            // 在适当的时候注销它
            try {
                // The home-key receiver goes first. An IllegalArgumentException saying the
                // receiver is not registered is swallowed, e.g. when stop runs before any start;
                // any other is rethrown.
                appContext.unregisterReceiver(homeKeyReceiver);
                appContext.unregisterReceiver(phoneStatusReceiver);
            } catch (IllegalArgumentException e) {
                if (e.getMessage().contains("Receiver not registered")) {

                } else {
                    // 其他异常则不处理
                    throw e;
                }
            }
        }
    }

    public void stopPlay() {
        if (player != null) {
            stopPlay(player);
        }
    }

    /**
     * 请求短暂的音频焦点
     */
    private void requestAudioFocus() {
        // Transient focus is asked for on the music stream with no listener; any result other than
        // granted is only logged, and playback starts anyway.
        int result = audioManager.requestAudioFocus(null,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            hasAudioFocus = true;
        } else {
            LogUtil.d(TAG,
                    "AudioManager request Audio Focus result = " + result);
        }
    }

    private void abandonAudioFocus() {
        // Abandoning with a null listener matches the null listener used in the request.
        audioManager.abandonAudioFocus(null);
    }

    public static String getMediaPlayerDataSource() {
        return playingDataSource;
    }

    /**
     * Releases only while playing; afterwards the static field is cleared so a new player is
     * created.
     */
    public static void releaseAudioPlayer() {
        if (MediaPlayerUtil.isPlaying()) {
            player.stop();
            player.release();
            player = null;
        }
    }


}
