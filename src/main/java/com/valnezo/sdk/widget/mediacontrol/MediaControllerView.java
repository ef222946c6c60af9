/*
 * Builds a bottom-aligned control bar for a MediaPlayerControl. setAnchorView creates a row of
 * play/pause button, current time, seek bar, total time and full-screen button, and showFor
 * attaches the bar to the anchor. While it is shown, a Handler refreshes progress on each second
 * boundary and a delayed message hides it again; touches, keys and button clicks push that hide
 * back. The click and seek listeners in this package use the package-private fields player,
 * handler, isDragging and currentTimeView. setMediaPlayer and setAnchorView can come in either
 * order, since the button updates return early until both the player and the panel exist.
 */
package com.valnezo.sdk.widget.mediacontrol;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valnezo.sdk.DensityUtil;
import com.valnezo.sdk.cache.ViewUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

public final class MediaControllerView extends FrameLayout {
    ///////////////////////////////////////////////////////////////////////////
    // 必要类型
    ///////////////////////////////////////////////////////////////////////////

    public interface FullScreenListener {
        /**
         * The full-screen button reads this to pick its icon, and its click calls
         * toggleFullScreen.
         */
        public boolean isFullScreen();

        public void toggleFullScreen();
    }

    static final class UpdateHandler extends Handler {
        /**
         * A weak reference keeps queued update or hide messages from holding a detached
         * controller; handleMessage drops a message once the view is gone or has no player.
         */
        private final WeakReference<MediaControllerView> ownerRef;

        UpdateHandler(final MediaControllerView owner) {
            this.ownerRef = new WeakReference<MediaControllerView>(owner);
        }


        @Override
        public final void handleMessage(Message message) {
            MediaControllerView owner = this.ownerRef.get();
            if (owner == null || owner.player == null) {
                return;
            }
            int position;
            switch (message.what) {
                case 2: // 刷新进度
                    position = owner.updateProgress();
                    if (!owner.isDragging && owner.isShowing && owner.player.isPlaying())
                        sendMessageDelayed(obtainMessage(2), 1000 - position % 1000);
                    break;
                case 1: // disappear
                    // This is the delayed hide that showFor posts.
                    owner.hide();
                    break;
                default:
                    break;
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 私有字段
    ///////////////////////////////////////////////////////////////////////////
    // 参数
    private final int progressStyle;

    // 回调
    Handler handler = new UpdateHandler(this);
    /**
     * Package-private so the listener classes can read it; updateProgress, both button updates and
     * doPauseResume return early while it is null, and dispatchKeyEvent swallows every key.
     */
    MediaController.MediaPlayerControl player;
    FullScreenListener fullScreenListener;
    private VideoPlayerLayout.ControlsListener playbackListener;
    // 视图
    private ViewGroup anchor;
    private View controls;
    private ImageButton playPauseButton;
    private ImageButton fullScreenButton;
    private SeekBar seekBar;
    private TextView totalTimeView;
    TextView currentTimeView;
    // 时间格式化
    private StringBuilder formatBuilder;
    private Formatter formatter;
    // 显示状态
    private boolean isShowing;
    /**
     * Set by ProgressSeekListener during a drag. While true, updateProgress leaves the views alone
     * and returns 0, so the thumb stays where the finger puts it.
     */
    boolean isDragging;
    // 监听器
    private View.OnClickListener playPauseClickListener = new PlayPauseClickListener(this);
    private View.OnClickListener fullScreenClickListener = new FullScreenClickListener(this);
    private SeekBar.OnSeekBarChangeListener seekListener = new ProgressSeekListener(this);

    ///////////////////////////////////////////////////////////////////////////
    // 构造函数
    ///////////////////////////////////////////////////////////////////////////

    public MediaControllerView(Context context, final int progressStyle,
                               VideoPlayerLayout.ControlsListener playbackListener) {
        super(context);
        // setAnchorView later passes progressStyle to ViewUtils.createProgressDrawable for the
        // seek bar; playbackListener may be null.
        this.progressStyle = progressStyle;
        this.playbackListener = playbackListener;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 公共接口
    ///////////////////////////////////////////////////////////////////////////

    public final void setMediaPlayer(MediaController.MediaPlayerControl player, FullScreenListener fullScreenLinstener) {
        this.player = player;
        this.fullScreenListener = fullScreenLinstener;
        // Both calls return early until setAnchorView has built the buttons; showFor refreshes
        // them again each time.
        updatePlayPauseButton();
        updateFullScreenButton();
    }

    public final void setAnchorView(ViewGroup anchor) {
        // The anchor is only stored here; showFor adds this view to it.
        this.anchor = anchor;
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Clears any earlier panel, so calling setAnchorView again rebuilds the controls instead
        // of stacking a second row.
        removeAllViews();
        // 控制面板（使用线性水平布局）
        Context context = getContext();
        LinearLayout controller = new LinearLayout(context);
        int textSize = DensityUtil.dpToPx(getContext(), 12); // 控制面板中的文字大小
        int seekPadding = DensityUtil.dpToPx(getContext(), 10); // 进度条左右内边距
        // Transparent at the top fading to black at the bottom, behind the whole row.
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.TRANSPARENT, Color.BLACK});
        gradient.setShape(GradientDrawable.RECTANGLE);
        ViewUtils.setBackground(controller, gradient); // 渐变背景色
        controller.setPadding(0, 0, 0, DensityUtil.dpToPx(getContext(), 5));
        // 播放或暂停按钮
        playPauseButton = new ImageButton(context);
        ViewUtils.setBackground(playPauseButton, null);
        playPauseButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        playPauseButton.setPadding(0, 0, 0, 0);
        int width = DensityUtil.dpToPx(getContext(), 20); // 按钮宽度
        int height = width; // 按钮高度：与宽度相同
        int margin = textSize; // 按钮外边距：与字体大小相同
        LinearLayout.LayoutParams playParams = new LinearLayout.LayoutParams(width, height);
        // The play button gets textSize on its outer left and a gap one button wide toward the
        // time text; the full-screen button mirrors this on the right.
        playParams.leftMargin = margin;
        playParams.rightMargin = width;
        playParams.gravity = Gravity.CENTER_VERTICAL;
        playPauseButton.setLayoutParams(playParams);
        controller.addView(playPauseButton);
        // 当前时间
        currentTimeView = new TextView(context);
        currentTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        currentTimeView.setTextColor(0xFFCBCBCB);
        LinearLayout.LayoutParams currentParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        currentParams.gravity = Gravity.CENTER_VERTICAL;
        currentTimeView.setLayoutParams(currentParams);
        controller.addView(currentTimeView);
        // 进度条
        seekBar = new SeekBar(context);
        seekBar.setProgressDrawable(ViewUtils.createProgressDrawable(getContext(), progressStyle));
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.WHITE);
        circle.setSize(textSize, textSize);
        seekBar.setThumb(circle);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the seek bar take all the width left after the fixed-size buttons and the
        // two wrap-content time labels.
        progressParams.weight = 1.0f;
        progressParams.gravity = Gravity.CENTER_VERTICAL;
        seekBar.setLayoutParams(progressParams);
        seekBar.setPadding(seekPadding, 0, seekPadding, 0);
        controller.addView(seekBar);
        // 总时间
        totalTimeView = new TextView(context);
        totalTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        totalTimeView.setTextColor(0xFFCBCBCB);
        LinearLayout.LayoutParams totalParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        totalParams.gravity = Gravity.CENTER_VERTICAL;
        totalTimeView.setLayoutParams(totalParams);
        controller.addView(totalTimeView);
        // 全屏模式按钮（同播放按钮尺寸）
        fullScreenButton = new ImageButton(context);
        ViewUtils.setBackground(fullScreenButton, null);
        fullScreenButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        fullScreenButton.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams fullParams = new LinearLayout.LayoutParams(width, height);
        fullParams.leftMargin = width;
        fullParams.rightMargin = margin;
        fullParams.gravity = Gravity.CENTER_VERTICAL;
        fullScreenButton.setLayoutParams(fullParams);
        controller.addView(fullScreenButton);
        // 添加控制面板
        controls = controller;
        // 播放或暂停按钮监听
        if (playPauseButton != null) {
            playPauseButton.requestFocus();
            playPauseButton.setOnClickListener(playPauseClickListener);
        }
        // 全屏模式按钮监听
        if (fullScreenButton != null) {
            fullScreenButton.requestFocus();
            fullScreenButton.setOnClickListener(fullScreenClickListener);
        }
        // 进度条
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(seekListener);
            // Progress is per-mille, 0 to 1000, so updateProgress and ProgressSeekListener can map
            // it onto any duration.
            seekBar.setMax(1000);
        }
        // 时间格式化
        formatBuilder = new StringBuilder();
        // formatTime writes through this Formatter into formatBuilder and clears the builder first
        // on each call.
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        addView(controls, frameParams);
    }

    public final void show() {
        showFor(3000);
    }

    public final void showFor(int timeout) {
        // Attaches only on the first call after a hide, at the bottom of the anchor with
        // wrap-content height; later calls just refresh the buttons and reset the timer.
        if (!isShowing && anchor != null) {
            updateProgress();
            if (playPauseButton != null) {
                playPauseButton.requestFocus();
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            anchor.addView(this, params);
            isShowing = true;
        }
        updatePlayPauseButton();
        updateFullScreenButton();
        // Starts an immediate progress tick, which reschedules itself while playing.
        handler.sendEmptyMessage(2);
        Message control = handler.obtainMessage(1);
        // A timeout of 0 schedules no hide and leaves any pending one in place; otherwise the
        // pending hide is replaced, so each call pushes the hide back.
        if (timeout != 0) {
            handler.removeMessages(1);
            handler.sendMessageDelayed(control, timeout);
        }
    }

    public final boolean isShowing() {
        return isShowing;
    }

    public final void hide() {
        if (anchor == null) {
            return;
        }
        // Progress ticks stop together with removal. If removal throws IllegalArgumentException it
        // is only logged, and isShowing is still cleared so the next showFor attaches again.
        try {
            anchor.removeView(this);
            handler.removeMessages(2);
        } catch (IllegalArgumentException ex) {
            Log.w("MediaController", "already removed");
        }
        isShowing = false;
    }

    final String formatTime(int timeMs) {
        // Milliseconds are truncated: 3,725,000 ms is 3725 s and gives 1:02:05, while 65,000 ms
        // gives 01:05 because hours appear only when nonzero.
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        formatBuilder.setLength(0);
        return hours > 0 ? this.formatter.format("%d:%02d:%02d", Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)).toString() : this.formatter.format("%02d:%02d", Integer.valueOf(minutes), Integer.valueOf(seconds)).toString();
    }

    final int updateProgress() {
        // Leaves the views untouched while dragging so the user's thumb position isn't
        // overwritten.
        if (this.player == null || this.isDragging)
            return 0;
        int position = this.player.getCurrentPosition(); // 当前播放位置
        int duration = this.player.getDuration(); // 总长时间
        if (this.seekBar != null) {
            if (duration > 0) {
                // Long math avoids int overflow, since 3,000,000 ms times 1000 exceeds int range.
                // Example: 45,000 of 180,000 ms gives 250. With a duration of 0 or less the bar is
                // left as is, but both times are still written.
                long pos = 1000L * position / duration;
                this.seekBar.setProgress((int) pos);
            }
            int percent = this.player.getBufferPercentage(); // 缓冲百分比
            // Multiplying by 10 matches the 0 to 1000 scale, so 40 percent buffered becomes 400.
            this.seekBar.setSecondaryProgress(percent * 10);
        }
        if (this.totalTimeView != null)
            this.totalTimeView.setText(formatTime(duration));
        if (this.currentTimeView != null)
            this.currentTimeView.setText(formatTime(position));
        // UpdateHandler uses the returned position to time the next tick.
        return position;
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        // Any touch on the panel restarts the three-second timer and is consumed.
        showFor(3000);
        return true;
    }

    @Override
    public final boolean onTrackballEvent(final MotionEvent event) {
        showFor(3000);
        // Returns false, so the trackball event is not consumed after the timer is reset.
        return false;
    }

    @Override
    public final boolean dispatchKeyEvent(final KeyEvent event) {
        if (player == null)
            return true;
        int code = event.getKeyCode();
        // Actions fire only on the first down event; for the keys handled below, repeats and
        // key-ups are still consumed without acting.
        boolean actionDown = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;
        if (code == KeyEvent.KEYCODE_HEADSETHOOK || code == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || code == KeyEvent.KEYCODE_SPACE) {
            if (actionDown) {
                doPauseResume();
                showFor(3000);
                if (playPauseButton != null)
                    playPauseButton.requestFocus();
            }
            return true;
        }
        // Play only starts a paused player and stop or pause only pauses a playing one, so
        // pressing these again changes nothing.
        if (code == KeyEvent.KEYCODE_MEDIA_PLAY) {
            if (actionDown && !player.isPlaying()) {
                player.start();
                updatePlayPauseButton();
                showFor(3000);
            }
            return true;
        }
        if (code == KeyEvent.KEYCODE_MEDIA_STOP || code == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            if (actionDown && player.isPlaying()) {
                player.pause();
                updatePlayPauseButton();
                showFor(3000);
            }
            return true;
        }
        // Volume keys go straight to normal dispatch without re-showing the panel; Back and Menu
        // hide it on press and are consumed; any other key re-shows it and then goes to normal
        // dispatch.
        if (code != KeyEvent.KEYCODE_VOLUME_DOWN && code != KeyEvent.KEYCODE_VOLUME_UP && code != KeyEvent.KEYCODE_VOLUME_MUTE) {
            if (code == KeyEvent.KEYCODE_BACK || code == KeyEvent.KEYCODE_MENU) {
                if (actionDown)
                    hide();
                return true;
            }
            showFor(3000);
            return super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    public final void updatePlayPauseButton() {
        if (this.controls == null || this.playPauseButton == null || this.player == null) {
            return;
        }
        try {
            // Shows the pause icon while playing and the play icon otherwise, decoding the asset
            // again on each call; if loading fails the old image stays.
            if (this.player.isPlaying()) {
                this.playPauseButton.setImageDrawable(new AssetBitmapDrawable(getContext().getResources(), "dt_video_pause.png"));
            } else {
                this.playPauseButton.setImageDrawable(new AssetBitmapDrawable(getContext().getResources(), "dt_video_play.png"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void updateFullScreenButton() {
        if (this.controls == null || this.fullScreenButton == null || this.player == null) {
            return;
        }
        try {
            // Shows the leave icon in full screen and the enter icon otherwise, with the same
            // asset loading as the play button.
            if (fullScreenListener.isFullScreen()) {
                this.fullScreenButton.setImageDrawable(new AssetBitmapDrawable(getContext().getResources(), "dt_video_full_screen_leave.png"));
            } else {
                this.fullScreenButton.setImageDrawable(new AssetBitmapDrawable(getContext().getResources(), "dt_video_full_screen_enter.png"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    final void doPauseResume() {
        if (this.player == null)
            return;
        // Pausing is followed by playbackListener.onHide and starting by onShow, then the icon is
        // synced with the new state.
        if (this.player.isPlaying()) {
            this.player.pause();
            if (playbackListener != null) {
                playbackListener.onHide();
            }
        } else {
            this.player.start();
            if (playbackListener != null) {
                playbackListener.onShow();
            }
        }
        updatePlayPauseButton();
    }


    @Override
    public final void setEnabled(final boolean enabled) {
        // Passes the state to the play/pause button and seek bar before the view itself.
        if (this.playPauseButton != null)
            this.playPauseButton.setEnabled(enabled);
        if (this.seekBar != null)
            this.seekBar.setEnabled(enabled);
        super.setEnabled(enabled);
    }

}
