/*
 * Abstract video control that plays one address with MediaPlayer on a TextureView it creates for
 * each start, and that calls onStateChanged after every change of state or screen so subclasses
 * can update their views. setUp stores the address. startVideo stops any other current control and
 * adds the TextureView. onSurfaceTextureAvailable builds the player and prepares it
 * asynchronously, and onPrepared seeks to the stored position and starts. The static CURRENT_JZVD
 * is shared by all instances, so only one plays at a time. Positions are kept per address in
 * SharedPreferences: written on pause and reset, read on prepare, removed on completion.
 */
package calnofen.xiaoxiaotu.com.advance.ui.jzplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 视频播放控件，用 Android 的 MediaPlayer 播放。
 * 同一时间只有一个控件在播放(CURRENT_JZVD)；暂停或停止时按地址记下播放进度，下次从该处继续。
 */
public abstract class Jzvd extends FrameLayout implements View.OnClickListener, TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public static final int SCREEN_NORMAL = 0;
    public static final int SCREEN_FULLSCREEN = 1;

    /**
     * The STATE_* values go into the state field, which subclasses read in onStateChanged;
     * togglePlay restarts playback from any state other than playing, paused or preparing.
     */
    public static final int STATE_IDLE = -1;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 4;
    public static final int STATE_PAUSE = 5;
    public static final int STATE_AUTO_COMPLETE = 6;
    public static final int STATE_ERROR = 7;

    /**
     * Preferences file for saved positions; each key is a fixed prefix plus the address string,
     * and the value is in milliseconds as returned by MediaPlayer.getCurrentPosition.
     */
    private static final String PROGRESS_PREFS = "JZVD_PROGRESS";

    /** 正在播放(或暂停中)的控件 */
    public static Jzvd CURRENT_JZVD;

    public JZDataSource jzDataSource;
    public int screen = SCREEN_NORMAL;
    public int state = STATE_IDLE;

    protected ViewGroup textureViewContainer;
    protected MediaPlayer mediaPlayer;
    protected TextureView textureView;
    protected Surface surface;
    /**
     * Texture kept while the TextureView is detached and re-attached, as when the control moves in
     * or out of fullscreen; while it is held, onSurfaceTextureDestroyed returns false, so the
     * texture is not released and the player keeps drawing into it.
     */
    private SurfaceTexture savedSurfaceTexture;
    private PlayerStartStateListener startListener;

    // 全屏前的位置，退出全屏时放回
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;

    public Jzvd(Context context) {
        this(context, null);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated before init so the subclass can look up its views there,
        // including textureViewContainer.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        init(context);
    }

    public abstract int getLayoutId();

    /**
     * 找到布局中的控件
     */
    protected abstract void init(Context context);

    /**
     * 状态改变后刷新界面
     */
    protected abstract void onStateChanged();

    public void setUp(String url, String title, int screen) {
        // Calling setUp again on the current control first stops it, which saves its position and
        // clears CURRENT_JZVD.
        if (this == CURRENT_JZVD) {
            resetAllVideos();
        }
        jzDataSource = new JZDataSource(url, title);
        this.screen = screen;
        state = STATE_NORMAL;
        onStateChanged();
    }

    public void setStartListener(PlayerStartStateListener startListener) {
        this.startListener = startListener;
    }

    /**
     * 开始播放，其他正在播放的控件先停止
     */
    public void startVideo() {
        if (jzDataSource == null || jzDataSource.getCurrentUrl() == null) {
            return;
        }
        // The listener receives the state from before this start changes it, e.g. STATE_NORMAL on
        // a first start or STATE_AUTO_COMPLETE on a replay.
        if (startListener != null) {
            startListener.listener(state);
        }
        if (CURRENT_JZVD != null && CURRENT_JZVD != this) {
            resetAllVideos();
        }
        CURRENT_JZVD = this;
        state = STATE_PREPARING;
        onStateChanged();
        // The player is not created here: a fresh TextureView is added, and the player is built
        // once that view's surface becomes available.
        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(this);
        textureViewContainer.removeAllViews();
        textureViewContainer.addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // A saved texture means the TextureView was re-attached during playback; handing the
        // texture back keeps the existing player instead of preparing the address again.
        if (savedSurfaceTexture != null) {
            textureView.setSurfaceTexture(savedSurfaceTexture);
            return;
        }
        savedSurfaceTexture = surfaceTexture;
        surface = new Surface(surfaceTexture);
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setSurface(surface);
            mediaPlayer.setDataSource(jzDataSource.getCurrentUrl().toString());
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // Setup failures take the same path as player errors: the state becomes STATE_ERROR
            // and everything is released.
            onError(mediaPlayer, 0, 0);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        long progress = getSavedProgress(getContext(), jzDataSource.getCurrentUrl().toString());
        // Seeks only when a position is stored and lies inside the media, e.g. 30000 with a 60000
        // ms duration; 0 (nothing stored) or a value at or past the end starts from the beginning.
        if (progress > 0 && progress < mp.getDuration()) {
            mp.seekTo((int) progress);
        }
        mp.start();
        state = STATE_PLAYING;
        onStateChanged();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Finishing playback removes the stored position, so the next start begins at zero.
        clearSavedProgress(getContext(), jzDataSource.getCurrentUrl().toString());
        state = STATE_AUTO_COMPLETE;
        releasePlayer();
        onStateChanged();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        state = STATE_ERROR;
        releasePlayer();
        onStateChanged();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    /**
     * 播放中暂停，暂停中继续
     */
    protected void togglePlay() {
        if (state == STATE_PLAYING && mediaPlayer != null) {
            mediaPlayer.pause();
            saveProgress(getContext(), jzDataSource.getCurrentUrl().toString(), mediaPlayer.getCurrentPosition());
            state = STATE_PAUSE;
            onStateChanged();
        } else if (state == STATE_PAUSE && mediaPlayer != null) {
            mediaPlayer.start();
            state = STATE_PLAYING;
            onStateChanged();
        } else if (state != STATE_PREPARING) {
            startVideo();
        }
    }

    /**
     * 停止播放，记下进度，回到未播放状态
     */
    public void reset() {
        // The position is read only while the player is prepared, that is, playing or paused.
        if (mediaPlayer != null && (state == STATE_PLAYING || state == STATE_PAUSE)) {
            saveProgress(getContext(), jzDataSource.getCurrentUrl().toString(), mediaPlayer.getCurrentPosition());
        }
        // Fullscreen is left before release so the control returns to its original parent.
        if (screen == SCREEN_FULLSCREEN) {
            gotoNormalScreen();
        }
        releasePlayer();
        state = STATE_NORMAL;
        onStateChanged();
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // The TextureView is removed while savedSurfaceTexture is still set, so
        // onSurfaceTextureDestroyed returns false and the texture is released explicitly just
        // below.
        if (textureViewContainer != null) {
            textureViewContainer.removeAllViews();
        }
        if (savedSurfaceTexture != null) {
            savedSurfaceTexture.release();
            savedSurfaceTexture = null;
        }
        textureView = null;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        return savedSurfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    /**
     * 全屏：把控件移到 Activity 内容区的最上层
     */
    public void gotoFullscreen() {
        Activity activity = getActivity(getContext());
        if (activity == null || screen == SCREEN_FULLSCREEN || !(getParent() instanceof ViewGroup)) {
            return;
        }
        // Parent, index and layout params are recorded so gotoNormalScreen can put the control
        // back exactly where it was.
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalParams = getLayoutParams();
        normalParent.removeView(this);
        // android.R.id.content is the Activity's content frame; the control is added last, so it
        // draws above the other content.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        screen = SCREEN_FULLSCREEN;
        onStateChanged();
    }

    /**
     * 退出全屏，放回原来的位置
     */
    public void gotoNormalScreen() {
        if (screen != SCREEN_FULLSCREEN || normalParent == null) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        normalParent.addView(this, normalIndex, normalParams);
        // Clearing normalParent makes a second call return early.
        normalParent = null;
        screen = SCREEN_NORMAL;
        onStateChanged();
    }

    private static Activity getActivity(Context context) {
        // Walks the base-context chain, since a view's context may wrap the Activity; returns null
        // if no Activity is found.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 返回键：全屏播放时退出全屏并返回 true
     */
    public static boolean backPress() {
        if (CURRENT_JZVD != null && CURRENT_JZVD.screen == SCREEN_FULLSCREEN) {
            CURRENT_JZVD.gotoNormalScreen();
            return true;
        }
        return false;
    }

    /**
     * 停止正在播放的视频
     */
    public static void resetAllVideos() {
        if (CURRENT_JZVD != null) {
            // CURRENT_JZVD is cleared before reset, so no control is current afterwards.
            Jzvd current = CURRENT_JZVD;
            CURRENT_JZVD = null;
            current.reset();
        }
    }

    private static void saveProgress(Context context, String url, long progress) {
        context.getSharedPreferences(PROGRESS_PREFS, Context.MODE_PRIVATE).edit()
                .putLong("newVersion:" + url, progress).apply();
    }

    private static long getSavedProgress(Context context, String url) {
        return context.getSharedPreferences(PROGRESS_PREFS, Context.MODE_PRIVATE)
                .getLong("newVersion:" + url, 0);
    }

    /**
     * 清除某个地址的播放进度，url 为 null 时清除全部
     */
    public static void clearSavedProgress(Context context, String url) {
        SharedPreferences sp = context.getSharedPreferences(PROGRESS_PREFS, Context.MODE_PRIVATE);
        if (url == null) {
            sp.edit().clear().apply();
        } else {
            sp.edit().remove("newVersion:" + url).apply();
        }
    }

    /**
     * 播放的地址和标题
     */
    public static class JZDataSource {
        /**
         * The address is kept as an Object; callers use toString() both to pass it to MediaPlayer
         * and to build the preference key.
         */
        private final Object url;
        public final String title;

        public JZDataSource(Object url, String title) {
            this.url = url;
            this.title = title;
        }

        public Object getCurrentUrl() {
            return url;
        }

        /**
         * Returns false whenever the stored address is null, whatever other is.
         */
        public boolean containsTheUrl(Object other) {
            return url != null && url.equals(other);
        }
    }

    /**
     * 点击开始播放时回调，currentState 为点击时的状态
     */
    public interface PlayerStartStateListener {
        void listener(int currentState);
    }
}
