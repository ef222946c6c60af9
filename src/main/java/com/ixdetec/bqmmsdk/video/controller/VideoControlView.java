/*
 * Builds and drives a bottom playback bar over a player: play/pause button, elapsed time, a 0–1000
 * seek bar, total time and a fullscreen button. setMediaPlayer supplies the player and fullscreen
 * callback, and buildLayout must run before show can attach the bar to the given parent. show adds
 * the bar once, queues message 1 to hide it after the timeout and message 2 to refresh progress.
 * The handler repeats message 2 each second while the bar is attached, the video is playing and
 * nothing is being dragged. The package-private fields are shared with the click and seek
 * listeners, which call back into togglePlayback, updateProgress and show.
 */
package com.ixdetec.bqmmsdk.video.controller;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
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
import com.valnezo.sdk.widget.mediacontrol.VideoPlayerLayout;
import com.ixdetec.bqmmsdk.ui.DrawableUtil;
import com.ixdetec.bqmmsdk.ui2.ResourceHelper;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

public final class VideoControlView extends FrameLayout {

  private Context context;

  /**
   * Container the bar is added to by show and removed from by hide; while it is null, before
   * buildLayout, show never attaches and hide does nothing.
   */
  private ViewGroup parent;

  /**
   * True from the moment show adds the bar to parent until hide removes it; keeps show from adding
   * it twice, and a false value stops the progress loop from rescheduling.
   */
  private boolean attached;

  /**
   * Row holding all controls; set only by buildLayout, and both icon updaters return early while
   * it is null.
   */
  private View root;

  /**
   * Optional; receives onShow when togglePlayback starts playback and onHide when it pauses.
   */
  private VideoPlayerLayout.ControlsListener listener;

  private ImageButton playButton;

  private ImageButton fullscreenButton;

  /**
   * Player being controlled; while null, every key event is swallowed, handler messages are
   * ignored and progress and icon updates are skipped.
   */
  MediaController.MediaPlayerControl player;

  /**
   * Supplies the fullscreen state for the icon and the toggle run by the fullscreen button.
   */
  ControlCallback callback;

  /**
   * Reused buffer behind timeFormatter; formatTime empties it before each call so results do not
   * pile up.
   */
  private StringBuilder timeBuilder;

  private Formatter timeFormatter;

  private SeekBar seekBar;

  TextView currentTime;

  private TextView totalTime;

  /**
   * Set by the seek listener while the user drags the thumb, so updateProgress does not move the
   * thumb under the finger.
   */
  boolean dragging;

  /**
   * Handles message 1 (hide) and message 2 (progress refresh) for this view.
   */
  Handler handler = new PlaybackHandler(this);

  private View.OnClickListener playClickListener = new PlayPauseClickListener(this);

  private View.OnClickListener fullscreenClickListener = new CallbackClickListener(this);

  private SeekBar.OnSeekBarChangeListener seekListener = new SeekBarListener(this);

  /**
   * Only stores the context and listener; no child views exist until buildLayout is called.
   */
  public VideoControlView(Context fakeContext, VideoPlayerLayout.ControlsListener listener) {
    super(fakeContext);
    this.context = fakeContext;
    this.listener = listener;
  }

  /**
   * May be called before or after buildLayout; the icon updates here do nothing until both the
   * layout and the player exist.
   */
  public final void setMediaPlayer(MediaController.MediaPlayerControl player,
                                   ControlCallback callback) {
    this.player = player;
    this.callback = callback;
    updatePlayButton();
    updateFullscreenButton();
  }

  /**
   * Clears and rebuilds the bar as a horizontal row on a transparent-to-black gradient holding, in
   * order, play button, current time, seek bar, total time and fullscreen button. Listeners and
   * the 0–1000 seek range are set here.
   */
  public final void buildLayout(ViewGroup parent) {
    this.parent = parent;
    final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    removeAllViews();
    final LinearLayout container = new LinearLayout(context);
    LinearLayout.LayoutParams wrapParams;
    LinearLayout.LayoutParams verticalParams;
    // Sizes come from DensityUtil.dpToPxCompact with 20, 12 and 10; textSize is also reused as a
    // margin and as the thumb size.
    final int buttonSize = DensityUtil.dpToPxCompact(20.0F);
    final int textSize = DensityUtil.dpToPxCompact(12.0F);
    final int seekbarPadding = DensityUtil.dpToPxCompact(10.0F);
    GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.TRANSPARENT, Color.BLACK});
    drawable.setShape(GradientDrawable.RECTANGLE);
    ViewCompat.setBackground(container, drawable);
    container.setPadding(0, 0, 0, DensityUtil.dpToPxCompact(5.0F));

    playButton = new ImageButton(context);
    ViewCompat.setBackground(playButton, null);
    playButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
    playButton.setPadding(0, 0, 0, 0);
    // The play button's left margin is textSize and its gap before the time text is buttonSize.
    verticalParams = new LinearLayout.LayoutParams(buttonSize, buttonSize);
    verticalParams.leftMargin = textSize;
    verticalParams.rightMargin = buttonSize;
    verticalParams.gravity = Gravity.CENTER_VERTICAL;
    playButton.setLayoutParams(verticalParams);
    container.addView(playButton);

    currentTime = new TextView(context);
    currentTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    currentTime.setTextColor(0xFFCBCBCB);
    wrapParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    wrapParams.gravity = Gravity.CENTER_VERTICAL;
    currentTime.setLayoutParams(wrapParams);
    container.addView(currentTime);

    seekBar = new SeekBar(context);
    seekBar.setProgressDrawable(ResourceHelper.getDrawable2("dt_video_progress", null));
    final GradientDrawable seekThumb = new GradientDrawable();
    seekThumb.setShape(GradientDrawable.OVAL);
    seekThumb.setColor(Color.WHITE);
    seekThumb.setSize(textSize, textSize);
    seekBar.setThumb(seekThumb);
    verticalParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    // Weight 1 lets the seek bar take all width left over after the fixed buttons and the time
    // texts.
    verticalParams.weight = 1;
    verticalParams.gravity = Gravity.CENTER_VERTICAL;
    seekBar.setLayoutParams(verticalParams);
    seekBar.setPadding(seekbarPadding, 0, seekbarPadding, 0);
    container.addView(seekBar);

    totalTime = new TextView(context);
    totalTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    totalTime.setTextColor(0xFFCBCBCB);
    wrapParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    wrapParams.gravity = Gravity.CENTER_VERTICAL;
    totalTime.setLayoutParams(wrapParams);
    container.addView(totalTime);

    fullscreenButton = new ImageButton(context);
    ViewCompat.setBackground(fullscreenButton, null);
    fullscreenButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
    fullscreenButton.setPadding(0, 0, 0, 0);
    verticalParams = new LinearLayout.LayoutParams(buttonSize, buttonSize);
    // Mirrors the play button: a buttonSize gap after the total time and a textSize margin on the
    // right edge.
    verticalParams.leftMargin = buttonSize;
    verticalParams.rightMargin = textSize;
    verticalParams.gravity = Gravity.CENTER_VERTICAL;
    fullscreenButton.setLayoutParams(verticalParams);
    container.addView(fullscreenButton);

    root = container;

    if (playButton != null) {
      playButton.requestFocus();
      playButton.setOnClickListener(playClickListener);
    }

    if (fullscreenButton != null) {
      fullscreenButton.requestFocus();
      fullscreenButton.setOnClickListener(fullscreenClickListener);
    }

    if (seekBar != null) {
      seekBar.setOnSeekBarChangeListener(seekListener);
      // Progress is kept in thousandths of the duration; updateProgress and the seek listener both
      // depend on this 1000 scale.
      seekBar.setMax(1000);
    }

    timeBuilder = new StringBuilder();
    timeFormatter = new Formatter(timeBuilder, Locale.getDefault());

    addView(root, params);
  }

  /**
   * On the first call after buildLayout, adds the bar at the bottom of parent, refreshing progress
   * before it appears; later calls only refresh icons and timers. A timeout of 0 leaves any
   * pending hide in place and queues none. Any other value cancels the earlier hide and queues a
   * new one, so each call restarts the countdown.
   */
  public final void show(int timeout) {
    if (!attached && parent != null) {
      updateProgress();
      if (playButton != null) {
        playButton.requestFocus();
      }
      final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
      parent.addView(this, params);
      attached = true;
    }

    updatePlayButton();
    updateFullscreenButton();

    // Starts the progress loop at once; the handler reschedules it for as long as the video keeps
    // playing.
    handler.sendEmptyMessage(2);
    final Message msg = handler.obtainMessage(1);
    if (timeout != 0) {
      handler.removeMessages(1);
      handler.sendMessageDelayed(msg, timeout);
    }
  }

  /**
   * Removes the bar from parent and stops the progress loop; attached is reset even when removal
   * throws, so the next show adds the bar again.
   */
  public final void hide() {
    if (parent != null) {
      try {
        parent.removeView(this);
        handler.removeMessages(2);
      } catch (IllegalArgumentException ex) {
        Log.w("MediaController", "already removed");
      }
      attached = false;
    }
  }

  /**
   * Turns milliseconds into clock text, dropping any leftover milliseconds: 75000 gives 01:15, and
   * 3725000 gives 1:02:05, since the hours field appears only from one hour up. The builder must
   * be emptied first because the Formatter appends to it.
   */
  final String formatTime(int timeMs) {
    int totalSeconds = timeMs / 1000;
    int seconds = totalSeconds % 60;
    int minutes = (totalSeconds / 60) % 60;
    int hours = totalSeconds / 3600;
    timeBuilder.setLength(0);
    if (hours > 0) {
      return timeFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
    }
    return timeFormatter.format("%02d:%02d", minutes, seconds).toString();
  }

  /**
   * Copies the player position into the seek bar and both time texts and returns that position in
   * ms; returns 0 without touching the views when there is no player or the user is dragging.
   */
  final int updateProgress() {
    if (player == null || dragging) {
      return 0;
    }
    int position = player.getCurrentPosition();
    int duration = player.getDuration();
    if (seekBar != null) {
      if (duration > 0) {
        // Scaled to the 0–1000 bar: position 30000 of 120000 ms gives 250. With a duration of zero
        // or less, the thumb is left where it is.
        long pos = 1000L * position / duration;
        seekBar.setProgress((int) pos);
      }
      int percent = player.getBufferPercentage();
      // The buffer percentage is scaled by 10 into the same 0–1000 range, so 45% becomes 450.
      seekBar.setSecondaryProgress(percent * 10);
    }

    if (totalTime != null) {
      totalTime.setText(formatTime(duration));
    }
    if (currentTime != null) {
      currentTime.setText(formatTime(position));
    }

    return position;
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event) {
    // Any touch on the bar keeps it visible for another 3000 ms and is consumed.
    show(3000);
    return true;
  }

  @Override
  public final boolean onTrackballEvent(MotionEvent event) {
    // Trackball motion also restarts the timer but returns false, so the event is not consumed.
    show(3000);
    return false;
  }

  /**
   * Applies media keys to the player; with no player every key is consumed. uniqueDown limits each
   * action to the first down event, so repeats and key-ups are consumed without acting again.
   */
  @Override
  public final boolean dispatchKeyEvent(KeyEvent event) {
    if (player == null) {
      return true;
    }

    int keyCode = event.getKeyCode();
    final boolean uniqueDown = event.getRepeatCount() == 0
        && event.getAction() == KeyEvent.ACTION_DOWN;
    if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
        || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
        || keyCode == KeyEvent.KEYCODE_SPACE) {
      if (uniqueDown) {
        togglePlayback();
        show(3000);
        if (playButton != null) {
          playButton.requestFocus();
        }
      }
      return true;
    } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
      if (uniqueDown && !player.isPlaying()) {
        player.start();
        updatePlayButton();
        show(3000);
      }
      return true;
    } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
        || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
      if (uniqueDown && player.isPlaying()) {
        player.pause();
        updatePlayButton();
        show(3000);
      }
      return true;
    } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
        || keyCode == KeyEvent.KEYCODE_VOLUME_UP
        || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
      // Volume keys go to normal dispatch without restarting the hide timer.
      return super.dispatchKeyEvent(event);
    } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
      if (uniqueDown) {
        hide();
      }
      return true;
    }

    // Any other key keeps the bar visible for 3000 ms and then takes normal dispatch.
    show(3000);
    return super.dispatchKeyEvent(event);
  }

  /**
   * Shows the pause image while playing and the play image otherwise, loading a drawable through
   * DrawableUtil.loadAsset on each call; does nothing before buildLayout and setMediaPlayer.
   */
  public final void updatePlayButton() {
    if (root == null || playButton == null || player == null) {
      return;
    }

    if (player.isPlaying()) {
      playButton.setImageDrawable(DrawableUtil.loadAsset("dt_video_pause.png", context));
    } else {
      playButton.setImageDrawable(DrawableUtil.loadAsset("dt_video_play.png", context));
    }
  }

  /**
   * Chooses the leave or enter fullscreen image from callback.isFullscreen; skipped before
   * buildLayout and setMediaPlayer.
   */
  private void updateFullscreenButton() {
    if (root == null || fullscreenButton == null || player == null) {
      return;
    }

    if (callback.isFullscreen()) {
      fullscreenButton.setImageDrawable(DrawableUtil.loadAsset("dt_video_full_screen_leave.png", context));
    } else {
      fullscreenButton.setImageDrawable(DrawableUtil.loadAsset("dt_video_full_screen_enter.png", context));
    }
  }

  /**
   * Pauses a playing player or starts a stopped one, reporting onHide or onShow to the listener to
   * match, then refreshes the play icon; without a player it does nothing.
   */
  final void togglePlayback() {
    if (player != null) {
      if (player.isPlaying()) {
        player.pause();
        if (listener != null) {
          listener.onHide();
        }
      } else {
        player.start();
        if (listener != null) {
          listener.onShow();
        }
      }

      updatePlayButton();
    }
  }

  /**
   * Also enables or disables the play button and seek bar; the fullscreen button keeps its state.
   */
  @Override
  public final void setEnabled(boolean enabled) {
    if (playButton != null) {
      playButton.setEnabled(enabled);
    }
    if (seekBar != null) {
      seekBar.setEnabled(enabled);
    }

    super.setEnabled(enabled);
  }

  /**
   * 控制栏回调接口
   */
  public interface ControlCallback {
    /**
     * Queried by updateFullscreenButton to choose the icon.
     */
    boolean isFullscreen();

    /**
     * Called by the fullscreen button's click handler when a player is set.
     */
    void onFullscreenToggle();
  }


  /**
   * 定时隐藏控制栏并刷新播放进度
   */
  final static class PlaybackHandler extends Handler {

    /**
     * A weak reference lets the controller be collected while messages are still queued; after
     * that, they are dropped.
     */
    private final WeakReference<VideoControlView> controllerRef;

    PlaybackHandler(VideoControlView controller) {
      controllerRef = new WeakReference<>(controller);
    }

    /**
     * Message 1 hides the bar. Message 2 refreshes progress and, while the bar is attached,
     * playing and not being dragged, reschedules itself.
     */
    @Override
    public final void handleMessage(Message msg) {
      VideoControlView controller = controllerRef.get();
      if (controller == null || controller.player == null) {
        return;
      }

      switch (msg.what) {
        case 1:
          controller.hide();
          break;
        case 2:
          int pos = controller.updateProgress();
          if (!controller.dragging && controller.attached && controller.player.isPlaying()) {
            msg = obtainMessage(2);
            // Lines refreshes up with whole seconds of playback: at position 12345 ms the next one
            // comes in 1000 - 345 = 655 ms.
            sendMessageDelayed(msg, 1000 - (pos % 1000));
          }
          break;
      }
    }
  }

}
