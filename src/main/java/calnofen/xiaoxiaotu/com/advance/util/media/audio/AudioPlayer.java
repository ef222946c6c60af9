/*
 * Drives one MediaPlayer at a time through a small state machine: idle, preparing, playing and
 * paused. Each initSrc call releases the old player, builds a new one and prepares it
 * asynchronously. onPrepared then starts playback, and pause, stop, completion and errors move the
 * state back. While playing, a main-thread runnable reschedules itself to report duration and
 * position, and each state change is broadcast to the registered listeners. Audio can also be
 * downloaded on a thread pool to a temp file, with the result posted back to the main thread.
 */
package calnofen.xiaoxiaotu.com.advance.util.media.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import calnofen.xiaoxiaotu.com.advance.util.thread.DefaultThreadPool;

/**
 * 播放音频：本地文件、raw 资源或网络地址。initSrc 之后准备好就开始播放；
 * 播放中每 200 毫秒向监听者回报一次时长和进度（毫秒）。
 */
public class AudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {

    /**
     * Status moves from IDLE to PREPARING in prepare, to PLAYING in play, from PLAYING to PAUSED
     * in pause, and back to IDLE in release.
     */
    private static final int STATUS_IDLE = 0;
    private static final int STATUS_PREPARING = 1;
    private static final int STATUS_PLAYING = 2;
    private static final int STATUS_PAUSED = 3;
    private static final int PUBLISH_INTERVAL = 200;

    private static AudioPlayer instance;

    private Context context;
    private MediaPlayer mediaPlayer;
    /**
     * Only one source is active: a non-zero rawRes wins in prepare, and otherwise src is used.
     */
    private String src;
    private int rawRes;
    /**
     * Stored so that each new MediaPlayer created in prepare inherits the looping setting.
     */
    private boolean looping;
    private int status = STATUS_IDLE;
    // 监听者会在回调里把自己移除
    private List<OnPlayerEventListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Bound to the main looper, so progress ticks and download results reach listeners on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable publishRunnable = new Runnable() {
        @Override
        public void run() {
            // The chain stops by itself once status leaves PLAYING, and the removeCallbacks calls
            // cancel any pending tick.
            if (status == STATUS_PLAYING && mediaPlayer != null) {
                int duration = mediaPlayer.getDuration();
                int progress = mediaPlayer.getCurrentPosition();
                for (OnPlayerEventListener listener : listeners) {
                    listener.onPublish(duration, progress);
                }
                handler.postDelayed(this, PUBLISH_INTERVAL);
            }
        }
    };

    public AudioPlayer(Context context) {
        this.context = context;
    }

    /**
     * 共用的播放器
     */
    public static AudioPlayer getAudioPlayer(Context context) {
        // The first caller's application context is kept; later context arguments are ignored.
        if (instance == null) {
            instance = new AudioPlayer(context.getApplicationContext());
        }
        return instance;
    }

    public void addOnPlayEventListener(OnPlayerEventListener listener) {
        // Guards against duplicates, so each listener gets each event only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnPlayEventListener(OnPlayerEventListener listener) {
        listeners.remove(listener);
    }

    public String getSrc() {
        return src;
    }

    /**
     * 播放本地文件
     */
    public void initSrc(String path) {
        src = path;
        rawRes = 0;
        prepare();
    }

    /**
     * 播放 raw 资源
     */
    public void initSrc(int rawRes) {
        src = null;
        this.rawRes = rawRes;
        prepare();
    }

    /**
     * 播放网络音频，MediaPlayer 边下边播
     */
    public void initSrcURL(String url) {
        // Goes through the same path as a file, because setDataSource accepts a URL string.
        initSrc(url);
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    private void prepare() {
        // Releasing first keeps only one MediaPlayer alive and resets the status before the new
        // source is set.
        release();
        mediaPlayer = new MediaPlayer();
        try {
            if (rawRes != 0) {
                AssetFileDescriptor afd = context.getResources().openRawResourceFd(rawRes);
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // MediaPlayer does not need the descriptor after setDataSource returns, so it is
                // closed here.
                afd.close();
            } else {
                mediaPlayer.setDataSource(src);
            }
            mediaPlayer.setLooping(looping);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            // Set before prepareAsync so that start() does nothing while preparation is pending.
            status = STATUS_PREPARING;
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // Setup failures leave the player idle and are reported with both codes set to 1,
            // unlike onError, which passes MediaPlayer's own codes.
            release();
            for (OnPlayerEventListener listener : listeners) {
                listener.onErrorListener(1, 1);
            }
        }
    }

    /**
     * 暂停中就继续；没有在准备或播放就重新载入当前音源
     */
    public void start() {
        // PREPARING and PLAYING are left alone. From IDLE, the last source is prepared again, for
        // example after stop or completion.
        if (status == STATUS_PAUSED) {
            resume();
        } else if (status == STATUS_IDLE && (!TextUtils.isEmpty(src) || rawRes != 0)) {
            prepare();
        }
    }

    public void pause() {
        if (status != STATUS_PLAYING) {
            return;
        }
        mediaPlayer.pause();
        status = STATUS_PAUSED;
        // Ticks are removed here so no further progress is reported until play runs again.
        handler.removeCallbacks(publishRunnable);
        for (OnPlayerEventListener listener : listeners) {
            listener.onPlayerPause();
        }
    }

    public void resume() {
        if (status != STATUS_PAUSED) {
            return;
        }
        play();
    }

    public void stop() {
        // Does nothing when there is no player, so listeners hear onPlayerStop only once per
        // session.
        if (mediaPlayer == null) {
            return;
        }
        release();
        for (OnPlayerEventListener listener : listeners) {
            listener.onPlayerStop();
        }
    }

    public boolean isPlaying() {
        return status == STATUS_PLAYING;
    }

    public boolean isPausing() {
        return status == STATUS_PAUSED;
    }

    public boolean isIdle() {
        return status == STATUS_IDLE;
    }

    private void play() {
        mediaPlayer.start();
        status = STATUS_PLAYING;
        for (OnPlayerEventListener listener : listeners) {
            listener.onPlayerStart();
        }
        // Removing before posting keeps a single tick chain when play runs again after resume.
        handler.removeCallbacks(publishRunnable);
        handler.post(publishRunnable);
    }

    private void release() {
        // Does not notify listeners; callers that need an event send it themselves.
        handler.removeCallbacks(publishRunnable);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        status = STATUS_IDLE;
    }

    /**
     * 读出本地音频的时长，以进度 0 回报给监听者
     */
    public void getLocalAudioDuration(String path) {
        // Runs synchronously on the calling thread. A non-integer duration is caught, and nothing
        // is reported.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration != null) {
                for (OnPlayerEventListener listener : listeners) {
                    listener.onPublish(Integer.parseInt(duration), 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 把网络音频下载到 localPath，结果在主线程回报；play 原样交给监听者
     */
    public void downloadAudio(final String url, final String localPath, final boolean play) {
        // Networking runs on the pool, and each listener gets success or failure through the
        // main-thread handler.
        DefaultThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final boolean success = download(url, localPath);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (OnPlayerEventListener listener : listeners) {
                            if (success) {
                                listener.onDownloadAudioSuccess(play);
                            } else {
                                listener.onDownloadAudioFail();
                            }
                        }
                    }
                });
            }
        });
    }

    private static boolean download(String url, String localPath) {
        // Data is written to a .tmp file and renamed at the end, so localPath appears only once
        // the download is complete.
        File tempFile = new File(localPath + ".tmp");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read timeouts are 15 seconds each, and any status other than 200 counts
            // as failure.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tempFile);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
                in.close();
            }
            // The rename result is the return value, so a failed rename reports failure.
            return tempFile.renameTo(new File(localPath));
        } catch (Exception e) {
            e.printStackTrace();
            // Removes any partial temp file after an exception.
            tempFile.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        play();
    }

    /**
     * 播放完毕当作停止
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // With looping on, MediaPlayer does not call this, so the player keeps running.
        stop();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        release();
        for (OnPlayerEventListener listener : listeners) {
            listener.onErrorListener(what, extra);
        }
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        for (OnPlayerEventListener listener : listeners) {
            listener.onBufferingUpdateListener(percent);
        }
    }
}
