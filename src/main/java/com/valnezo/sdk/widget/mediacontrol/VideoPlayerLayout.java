/*
 * Lays out a video player by hand: a video view scaled to the source aspect ratio and centered,
 * with a controller container, a close button, centered play and replay overlays, a title and a
 * details button on top. onMeasure picks the display size and measures each child exactly, and
 * onLayout reuses that size to place them, so layout depends on measure having run. Small
 * package-private listener classes read this layout's fields to switch overlays, forward taps to a
 * PlayerEventListener and write stats into the JSON given to setVideo. A fullscreen flag, a
 * main-thread handler and a system-UI listener work together to hide the system bars again after
 * they reappear.
 */
package com.valnezo.sdk.widget.mediacontrol;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

import com.valnezo.sdk.DensityUtil;
import com.ixdetec.bqmmsdk.ui.TitleBarViews;

public final class VideoPlayerLayout extends ViewGroup {

    /**
     * These three are package-visible because the listener classes in this package start the video
     * and switch the play button and replay panel directly.
     */
    final TouchableVideoView videoView;
    final ImageView playButton;
    final LinearLayout replayPanel;

    private final TextView titleView;
    private final RoundedRelativeLayout detailBar;
    private final TextView detailText;
    /**
     * Source video size, with negative input replaced by 1280 by 720. These values are used only
     * in onMeasure to choose the display size.
     */
    private final int videoWidth;
    private final int videoHeight;
    private final ImageView closeButton;
    /**
     * The size the video is drawn at. onMeasure computes it and onLayout reads it.
     */
    private int displayWidth;
    private int displayHeight;
    private final FrameLayout container;

    /**
     * Set through setListener and may stay null. The close and detail handlers check for null,
     * while the controller callback calls it directly.
     */
    PlayerEventListener listener;
    /**
     * True between enterFullscreen and exitFullscreen; the hide handler and the controller
     * callback read it.
     */
    boolean fullscreen = false;
    HideControlsHandler hideHandler = new HideControlsHandler(this);
    /**
     * Replaced on each setVideo call and null until the first one; the close handler writes
     * duration and play_time into it.
     */
    JSONObject statsJson;

    /**
     * Runs on the main looper and holds the layout only weakly, so a queued message does not keep
     * a discarded layout alive. The message is dropped when the layout is gone, when what is not
     * 0, or when the layout is no longer fullscreen.
     */
    static final class HideControlsHandler extends Handler {
        private WeakReference<VideoPlayerLayout> playerRef;

        HideControlsHandler(VideoPlayerLayout layout) {
            super(Looper.getMainLooper());
            playerRef = new WeakReference<>(layout);
        }

        @Override
        public final void handleMessage(Message msg) {
            VideoPlayerLayout videoPlayerLayout = playerRef.get();
            if (videoPlayerLayout != null) {
                if (msg.what == 0 && videoPlayerLayout.fullscreen) {
                    videoPlayerLayout.enterFullscreen();
                }
            }
        }

    }

    /**
     * No code in this class makes the details bar visible again after this call.
     */
    public final void hideDetailBar() {
        detailBar.setVisibility(View.GONE);
    }

    /**
     * onComplete comes from the completion listener, and onResume comes from a tap that restarts
     * playback while the replay panel is showing. The same object is also handed to
     * MediaControllerView.
     */
    public interface ControlsListener {
        void onShow();
        void onHide();
        void onResume();
        void onComplete();
    }

    /**
     * Children are added in this order: video, controller container, close button, play button,
     * replay panel, title, details bar. By default a ViewGroup draws later children over earlier
     * ones.
     */
    public VideoPlayerLayout(Context context, int videoWidth, int videoHeight, String title, final ControlsListener callback) {
        super(context);

        setBackgroundColor(Color.BLACK);

        container = new FrameLayout(context);
        ViewGroup.LayoutParams containerParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(containerParams);

        // Only negative sizes fall back to 1280 by 720; zero is kept as given.
        this.videoWidth = videoWidth < 0 ? 1280 : videoWidth;
        this.videoHeight = videoHeight < 0 ? 720 : videoHeight;

        videoView = new TouchableVideoView(context);
        FrameLayout.LayoutParams videoViewParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoView.setLayoutParams(videoViewParams);
        addView(videoView);

        // 视频播放过程中的控制部件
        MediaControllerView controllerView = new MediaControllerView(
                context, TitleBarViews.getInstance().videoProgressRes, callback);
        controllerView.setAnchorView(container);
        controllerView.setMediaPlayer(videoView, new PlayerControllerCallback(this));
        ViewGroup.LayoutParams controllerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        controllerView.setLayoutParams(controllerParams);
        controllerView.showFor(500);
        // Gives TouchableVideoView the controller to show or hide on touch.
        videoView.controller = controllerView;

        // 视频播放过程中，点击播放和暂停
        videoView.setOnTouchListener(new VideoTouchListener(this, controllerView, callback));
        // 播放结束时显示重新播放
        videoView.setOnCompletionListener(new VideoCompletionListener(this, callback));

        addView(container);

        // 关闭按钮
        closeButton = new ImageView(context);
        try {
            closeButton.setImageDrawable(new AssetBitmapDrawable(getContext().getResources(), "dt_video_close.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        closeButton.setOnClickListener(new CloseClickListener2(this));
        addView(closeButton);

        // 播放按钮
        playButton = new ImageView(context);
        try {
            playButton.setImageDrawable(new AssetBitmapDrawable(getContext().getResources(), "dt_video_play2.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        playButton.setOnClickListener(new PlayClickListener(this));
        addView(playButton);
        // Starts hidden; the video touch listener shows it when it pauses playback.
        playButton.setVisibility(View.GONE);

        // 重新播放
        replayPanel = new LinearLayout(context);
        replayPanel.setOrientation(LinearLayout.VERTICAL);
        ImageView replayIcon = new ImageView(context);
        try {
            replayIcon.setImageDrawable(new AssetBitmapDrawable(getContext().getResources(), "dt_video_replay.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        replayPanel.addView(replayIcon, new LinearLayout.LayoutParams(
                DensityUtil.dpToPx(context, 64f),
                DensityUtil.dpToPx(context, 64f)));
        TextView replayText = new TextView(context);
        replayText.setTextSize(14.f);
        replayText.setText("重新播放");
        replayText.setGravity(Gravity.CENTER);
        replayText.setTextColor(Color.WHITE);

        LinearLayout.LayoutParams replayTextParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        replayTextParams.gravity = Gravity.CENTER_HORIZONTAL;
        replayTextParams.topMargin = DensityUtil.dpToPx(context, 4f);
        replayPanel.addView(replayText, replayTextParams);

        addView(replayPanel);
        // Starts hidden; only the completion listener makes it visible.
        replayPanel.setVisibility(View.GONE);

        // 视频标题
        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.spToPx(getContext(), 16));
        addView(titleView);

        // 查看详情
        detailBar = new RoundedRelativeLayout(context);
        detailBar.setFillColor(0xfffd9e00, true);
        detailBar.setCornerRadius(DensityUtil.dpToPx(context, 4f));
        detailBar.setHighlight(0xfffd9e00, true);
        detailText = new TextView(context);
        detailText.setText("查看详情 ›");
        detailText.setTextColor(Color.WHITE);
        detailText.setGravity(Gravity.CENTER);
        detailText.setTextSize(14.f);
        detailText.setSingleLine();

        RelativeLayout.LayoutParams detailTextParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        detailTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        detailBar.addView(detailText, detailTextParams);
        addView(detailBar);
        detailBar.setOnClickListener(new DetailClickListener(this));

    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets only this view's own size from the specs, and every child is then
        // measured here with exact sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int closeWidth = DensityUtil.dpToPx(getContext(), 24f);
        int titleMarginLeft = DensityUtil.dpToPx(getContext(), 8f);
        int titleMarginTop = DensityUtil.dpToPx(getContext(), 15f);
        int playButtonSize = DensityUtil.dpToPx(getContext(), 90f);
        int detailWidth = DensityUtil.dpToPx(getContext(), 130f);
        int detailHeight = DensityUtil.dpToPx(getContext(), 26f);
        int replayWidth = DensityUtil.dpToPx(getContext(), 64f);
        int replayHeight = DensityUtil.dpToPx(getContext(), 88f);

        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        // The ratio is height over width. A 1280 by 720 video gives 0.5625, so in a view 1080
        // pixels wide the else branch yields a 1080 by 608 display (607.5 rounded up).
        float ratio = (float) videoHeight / (float) videoWidth;
        // Height-fitting applies only to portrait videos taller than 1.5 to 1 whose ratio is still
        // below the view's own ratio. For example, a 720 by 1280 video (about 1.78) in a 1080 by
        // 2400 view (about 2.22) gets a height of 2400 and a width of round(2400 / 1.78) = 1350.
        if (this.videoHeight > this.videoWidth && ratio > 1.5 && ratio < (float) height / (float) width) {
            this.displayHeight = height;
            this.displayWidth = Math.round(height / ratio);
        } else {
            this.displayWidth = width;
            this.displayHeight = Math.round(width * ratio);
        }

        measureChild(videoView,
                MeasureSpec.makeMeasureSpec(displayWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(this.displayHeight, MeasureSpec.EXACTLY)
        );

        // When the fitted video is taller than the view, the container is held to the view's own
        // size instead of the video's size.
        if (this.displayHeight > height) {
            measureChild(container,
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            );
        } else {
            measureChild(container,
                    MeasureSpec.makeMeasureSpec(displayWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(displayHeight, MeasureSpec.EXACTLY)
            );
        }

        // The title's width is the view width minus 15dp, the 24dp close size and two 8dp margins.
        // Its measured height is one close-button height, although onLayout gives it twice that.
        measureChild(titleView,
                MeasureSpec.makeMeasureSpec(width - titleMarginTop - closeWidth - titleMarginLeft - titleMarginLeft, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(closeWidth, MeasureSpec.EXACTLY)
        );

        measureChild(playButton,
                MeasureSpec.makeMeasureSpec(playButtonSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(playButtonSize, MeasureSpec.EXACTLY)
        );

        measureChild(detailBar,
                MeasureSpec.makeMeasureSpec(detailWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(detailHeight, MeasureSpec.EXACTLY)
        );

        measureChild(replayPanel,
                MeasureSpec.makeMeasureSpec(replayWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(replayHeight, MeasureSpec.EXACTLY)
        );
    }

    /**
     * Positions are recomputed on every layout pass, so children are placed again even when the
     * bounds stay the same.
     */
    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        {
            int closeWidth = DensityUtil.dpToPx(getContext(), 24f);
            int titleMarginLeft = DensityUtil.dpToPx(getContext(), 8f);
            int titleMarginTop = DensityUtil.dpToPx(getContext(), 15f);
            int playButtonSize = DensityUtil.dpToPx(getContext(), 90f);
            int detailWidth = DensityUtil.dpToPx(getContext(), 130f);
            int detailHeight = DensityUtil.dpToPx(getContext(), 26f);
            int replayWidth = DensityUtil.dpToPx(getContext(), 64f);
            int replayHeight = DensityUtil.dpToPx(getContext(), 88f);

            int width = r - l;
            int height = b - t;
            // Centers the video. If the display size exceeds the view, these offsets become
            // negative and the video spills equally over both edges; for example, a height of 1920
            // with a display height of 608 gives a top of 656.
            int videoTop = Math.round((height - displayHeight) / 2f);
            int videoLeft = Math.round((width - displayWidth) / 2f);
            int videoBottom = videoTop + displayHeight;
            int videoRight = videoLeft + displayWidth;
            videoView.layout(videoLeft, videoTop, videoRight, videoBottom);

            // The container always spans the full view width. When the video fits, it covers only
            // the video's vertical band, even though onMeasure measured it at the display width.
            if (this.displayHeight > height) {
                container.layout(0, 0, width, height);
            } else {
                container.layout(0, videoTop, width, videoBottom);
            }

            // This uses the local width, so the button stays at the right edge wherever the view
            // sits in its parent.
            int buttonLeft = width - closeWidth - titleMarginLeft;
            // The close button sits 8dp below the top of the video, but it is clamped to 8dp from
            // the view's top when the video overflows upward. With a video top of 656, its top is
            // 656 plus 8dp.
            int buttonTop = videoTop + titleMarginLeft;
            if (buttonTop < titleMarginLeft) {
                buttonTop = titleMarginLeft;
            }
            int buttonRight = buttonLeft + closeWidth;
            int buttonBottom = buttonTop + closeWidth;
            closeButton.layout(buttonLeft, buttonTop, buttonRight, buttonBottom);

            // The title uses the same top rule as the close button and is given a height of two
            // close-button heights, 48dp.
            int titleTop = videoTop + titleMarginLeft;
            if (titleTop < titleMarginLeft) {
                titleTop = titleMarginLeft;
            }
            int titleBottom = titleTop + (closeWidth << 1);
            // The right edge is 15dp plus the measured width, while the left edge is 8dp, so the
            // drawn width is the measured width plus 7dp.
            int titleRight = titleMarginTop + titleView.getMeasuredWidth();
            titleView.layout(titleMarginLeft, titleTop, titleRight, titleBottom);

            // The play button and the replay panel are centered in the whole view, not in the
            // video area.
            int playButtonLeft = (width - playButtonSize) / 2;
            int playButtonTop = (height - playButtonSize) / 2;
            int playButtonRight = playButtonLeft + playButtonSize;
            int playButtonBottom = playButtonTop + playButtonSize;
            playButton.layout(playButtonLeft, playButtonTop, playButtonRight, playButtonBottom);

            // The details bar starts three quarters of the way down the view, using integer
            // division (1920 gives 1440), and sits 15dp from the left edge.
            int detailTop = height * 3 / 4;
            int detailBottom = detailTop + detailHeight;
            int detailRight = titleMarginTop + detailWidth;
            detailBar.layout(titleMarginTop, detailTop, detailRight, detailBottom);

            int replayLeft = (width - replayWidth) / 2;
            int replayTop = (height - replayHeight) / 2;
            int replayRight = replayLeft + replayWidth;
            int replayBottom = replayTop + replayHeight;
            replayPanel.layout(replayLeft, replayTop, replayRight, replayBottom);
        }
    }

    /**
     * Sets the URI first and then the prepared listener, which seeks to pos in milliseconds and
     * starts playback. It also replaces the stats object that the close handler fills.
     */
    public final void setVideo(String uri, int pos, JSONObject statsJson) {
        videoView.setVideoURI(Uri.parse(uri));
        videoView.setOnPreparedListener(new SeekOnPreparedListener(this, pos));

        this.statsJson = statsJson;
    }


    /**
     * Pauses only the video; the play button and the controller are left as they are.
     */
    public final void pause() {
        videoView.pause();
    }

    /**
     * Hides the title and close button and asks the system to hide its bars. Flags are added by
     * API level: navigation from 14, status bar from 16, immersive from 19. The hide handler calls
     * this method again to hide the bars after they reappear.
     */
    public final void enterFullscreen() {
        fullscreen = true;
        titleView.setVisibility(GONE);
        closeButton.setVisibility(GONE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE;
                }
            }
            this.setSystemUiVisibility(uiOptions);
            // While this listener is set, a status bar that reappears is hidden again 1.5 seconds
            // later through the hide handler.
            this.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this));
        }
    }

    /**
     * Removing the visibility listener stops further delayed re-hides, and a message that is
     * already queued is ignored because fullscreen is now false.
     */
    public final void exitFullscreen() {
        fullscreen = false;
        titleView.setVisibility(VISIBLE);
        closeButton.setVisibility(VISIBLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.setSystemUiVisibility(SYSTEM_UI_FLAG_VISIBLE);
            this.setOnSystemUiVisibilityChangeListener(null);
        }
    }

    /**
     * onPlay and onPause, with the position in milliseconds, come from the controller's fullscreen
     * toggle; onClose and onDetail come from button taps.
     */
    public interface PlayerEventListener {
        void onPlay(int position);
        void onPause(int position);
        void onClose();
        void onDetail();
    }

    public final void setListener(PlayerEventListener listener) {
        this.listener = listener;
    }
}
