/*
 * A player skin on top of Jzvd. init binds the views of jz_layout_std. Clicks on the start button,
 * cover and video area toggle playback, and the fullscreen button switches screen mode.
 * onStateChanged shows the cover until playback starts, a spinner while preparing, and the title
 * only in fullscreen.
 */
package calnofen.xiaoxiaotu.com.advance.ui.jzplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;

/**
 * 带封面、标题、播放次数、播放和全屏按钮的视频播放控件
 */
public class JzvdStd extends Jzvd {

    public ImageView thumbImageView;
    public TextView titleTextView;
    public TextView player_count;
    public ImageView startButton;
    public ImageView fullscreenButton;
    public ProgressBar loadingProgressBar;

    public JzvdStd(Context context) {
        super(context);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_std;
    }

    @Override
    protected void init(Context context) {
        // textureViewContainer is a Jzvd field, and it is assigned here together with this class's
        // own views.
        textureViewContainer = (ViewGroup) findViewById(R.id.surface_container);
        thumbImageView = (ImageView) findViewById(R.id.thumb);
        titleTextView = (TextView) findViewById(R.id.title);
        player_count = (TextView) findViewById(R.id.player_count);
        startButton = (ImageView) findViewById(R.id.start);
        fullscreenButton = (ImageView) findViewById(R.id.fullscreen);
        loadingProgressBar = (ProgressBar) findViewById(R.id.loading);
        // All four views share onClick, which picks out the fullscreen button by id and treats
        // every other click as play or pause.
        startButton.setOnClickListener(this);
        thumbImageView.setOnClickListener(this);
        textureViewContainer.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
    }

    @Override
    public void setUp(String url, String title, int screen) {
        super.setUp(url, title, screen);
        // The title is set in every screen mode, but onStateChanged hides it outside fullscreen.
        titleTextView.setText(title);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fullscreen) {
            // In fullscreen this returns to normal screen, and in any other mode it goes
            // fullscreen.
            if (screen == SCREEN_FULLSCREEN) {
                gotoNormalScreen();
            } else {
                gotoFullscreen();
            }
        } else {
            togglePlay();
        }
    }

    @Override
    protected void onStateChanged() {
        // Preparing counts as started, so the cover disappears as soon as loading begins. The play
        // button gives way to the spinner while preparing.
        boolean started = state == STATE_PLAYING || state == STATE_PAUSE || state == STATE_PREPARING;
        thumbImageView.setVisibility(started ? View.GONE : View.VISIBLE);
        loadingProgressBar.setVisibility(state == STATE_PREPARING ? View.VISIBLE : View.GONE);
        startButton.setVisibility(state == STATE_PREPARING ? View.GONE : View.VISIBLE);
        // The button shows pause only while playing, and play in every other state, including
        // paused.
        startButton.setImageResource(state == STATE_PLAYING ? android.R.drawable.ic_media_pause
                : android.R.drawable.ic_media_play);
        fullscreenButton.setVisibility(started ? View.VISIBLE : View.GONE);
        titleTextView.setVisibility(screen == SCREEN_FULLSCREEN ? View.VISIBLE : View.GONE);
    }
}
