/*
 * Plays one video in a black custom ViewGroup. The VideoView is sized to the source aspect ratio,
 * and overlays are laid over it: a control container, close and play buttons, a replay panel, a
 * title and a detail button. onMeasure stores the video size in videoWidth and videoHeight, and
 * onLayout centres the video from those values, so layout depends on a preceding measure. Touch,
 * completion, prepare and click events go to listener classes built with this view. Those classes,
 * like VideoControlBridge, use its package-visible fields. enterFullscreen and exitFullscreen
 * switch the fullscreen flag and the system UI flags together.
 */
package com.ixdetec.bqmmsdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.valnezo.sdk.DensityUtil;
import com.valnezo.sdk.widget.mediacontrol.RoundedRelativeLayout;
import com.valnezo.sdk.widget.mediacontrol.VideoPlayerLayout.ControlsListener;
import com.ixdetec.bqmmsdk.video.controller.VideoControlView;

import java.lang.ref.WeakReference;

public final class VideoPlayerView extends ViewGroup {
    private final FrameLayout container;
    /**
     * Used only to compute the aspect ratio. Negative constructor values fall back to 1280x720.
     */
    private final int sourceWidth;
    private final int sourceHeight;
    /**
     * Written by onMeasure and read by onLayout. These hold the last computed video size in
     * pixels.
     */
    private int videoWidth;
    private int videoHeight;
    final VideoView videoView;
    private final TextView titleText;
    private final RoundedRelativeLayout detailButton;
    private final TextView detailLabel;
    private final ImageView closeButton;
    final ImageView playButton;
    final LinearLayout replayPanel;
    /**
     * Null until setListener is called. VideoControlBridge calls it without a null check, so it
     * must be set before the controls toggle fullscreen.
     */
    PlaybackListener listener;
    /**
     * Set by enterFullscreen and exitFullscreen, and read by VideoControlBridge and
     * FullscreenHandler.
     */
    boolean fullscreen = false;
    FullscreenHandler uiHandler = new FullscreenHandler(this);

    /**
     * Positions here come from VideoView.getCurrentPosition, which reports milliseconds.
     */
    public interface PlaybackListener {
        void onTap();

        void onSeek(int position);

        void onPause(int position);

        void onProgress(int position);
    }

    public VideoPlayerView(Context context, int width, int height, String title, ControlsListener ctrlListener) {
        super(context);

        setBackgroundColor(Color.BLACK);

        // Container
        container = new FrameLayout(context);
        container.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Video dimensions
        sourceWidth = width < 0 ? 1280 : width;
        sourceHeight = height < 0 ? 720 : height;

        // VideoView
        videoView = new VideoView(context);
        videoView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The VideoView is added before the container, so the container and every later child draw
        // over the video.
        addView(videoView);

        // Control view
        VideoControlView ctrlView = new VideoControlView(context, ctrlListener);
        ctrlView.buildLayout(container);
        // The control view receives the VideoView to drive and the bridge, which it calls to ask
        // about and toggle fullscreen.
        ctrlView.setMediaPlayer(videoView, new VideoControlBridge(this));
        ctrlView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        ctrlView.show(500);

        // Tap gesture handler
        videoView.setOnTouchListener(new VideoTouchListener(this, ctrlView, ctrlListener));

        // Video completion
        videoView.setOnCompletionListener(new VideoCompletionListener(this, ctrlListener));

        addView(container);

        // Close button
        closeButton = new ImageView(context);
        closeButton.setImageDrawable(DrawableUtil.loadAsset("dt_video_close.png", context));
        closeButton.setOnClickListener(new CloseClickListener(this));
        addView(closeButton);

        // Play button
        playButton = new ImageView(context);
        playButton.setImageDrawable(DrawableUtil.loadAsset("dt_video_play2.png", context));
        playButton.setOnClickListener(new PlayClickListener(this));
        addView(playButton);
        // Added and then hidden, like the replay panel below. Both are package-visible so that
        // code outside this class can show them.
        playButton.setVisibility(GONE);

        // Replay panel
        replayPanel = new LinearLayout(context);
        replayPanel.setOrientation(LinearLayout.VERTICAL);

        ImageView replayIcon = new ImageView(context);
        replayIcon.setImageDrawable(DrawableUtil.loadAsset("dt_video_replay.png", context));
        LinearLayout.LayoutParams riLp = new LinearLayout.LayoutParams(Math.round(DensityUtil.dp(64)), Math.round(DensityUtil.dp(64)));
        replayPanel.addView(replayIcon, riLp);

        TextView replayLabel = new TextView(context);
        // The single-argument setTextSize takes sp.
        replayLabel.setTextSize(14.0f);
        replayLabel.setText("重新播放");
        replayLabel.setGravity(Gravity.CENTER);
        replayLabel.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams rlLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rlLp.gravity = Gravity.CENTER_HORIZONTAL;
        rlLp.topMargin = Math.round(DensityUtil.dp(4));
        replayPanel.addView(replayLabel, rlLp);

        addView(replayPanel);
        replayPanel.setVisibility(GONE);

        // Title text
        titleText = new TextView(context);
        titleText.setText(title);
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(14.0f);
        addView(titleText);

        // Detail button
        detailButton = new RoundedRelativeLayout(context);
        detailButton.setFillColor(-156160, true);
        detailButton.setCornerRadius(Math.round(DensityUtil.dp(4)));
        detailButton.setHighlight(-156160, true);

        detailLabel = new TextView(context);
        detailLabel.setText("查看详情 \u203a");
        detailLabel.setTextColor(Color.WHITE);
        detailLabel.setGravity(Gravity.CENTER);
        detailLabel.setTextSize(14.0f);
        detailLabel.setSingleLine();
        RelativeLayout.LayoutParams dlLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dlLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        detailButton.addView(detailLabel, dlLp);

        addView(detailButton);

        // Detail click listener
        detailButton.setOnClickListener(new DetailClickListener(this));
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass call sets this view's measured size, which the code below reads before it
        // measures the children.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int iconSize = Math.round(DensityUtil.dp(24));
        int margin8 = Math.round(DensityUtil.dp(8));
        int margin15 = Math.round(DensityUtil.dp(15));
        int playSize = Math.round(DensityUtil.dp(90));
        int detailWidth = Math.round(DensityUtil.dp(130));
        int detailHeight = Math.round(DensityUtil.dp(26));
        int replayWidth = Math.round(DensityUtil.dp(64));
        int replayHeight = Math.round(DensityUtil.dp(88));

        // Get measured size and calculate video dimensions maintaining aspect ratio
        int measuredHeight = getMeasuredHeight();
        int measuredWidth = getMeasuredWidth();
        // Aspect ratio here means height over width. For example, 1280x720 gives 0.5625.
        float aspectRatio = (float) sourceHeight / (float) sourceWidth;

        // A portrait source more than 1.5 times taller than wide, and also taller than the view,
        // fills the view's height and is allowed to overflow its width. For example, a 720x1280
        // source (ratio 1.778) in a 1080x2340 view (ratio 2.167) gives 2340 px high and round(2340
        // / 1.778) = 1316 px wide.
        if (sourceHeight > sourceWidth && aspectRatio > 1.5f && aspectRatio < ((float) measuredHeight / (float) measuredWidth)) {
            videoHeight = measuredHeight;
            videoWidth = Math.round((float) measuredHeight / aspectRatio);
        } else {
            // All other cases fill the width. For example, a 1280x720 source in a 1080 px wide
            // view gives round(0.5625 * 1080) = 608 px high.
            videoWidth = measuredWidth;
            videoHeight = Math.round(aspectRatio * (float) measuredWidth);
        }

        // Measure VideoView
        measureChild(videoView, MeasureSpec.makeMeasureSpec(videoWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(videoHeight, MeasureSpec.EXACTLY));

        // Measure container
        if (videoHeight > measuredHeight) {
            // When the video is taller than the view, the overlay container is clamped to the
            // view. Otherwise it matches the video's size.
            measureChild(container, MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
        } else {
            measureChild(container, MeasureSpec.makeMeasureSpec(videoWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(videoHeight, MeasureSpec.EXACTLY));
        }

        // titleText
        measureChild(titleText, MeasureSpec.makeMeasureSpec(measuredWidth - margin15 - iconSize - margin8 - margin8, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(iconSize, MeasureSpec.EXACTLY));
        // playButton: width = height = 90dp
        measureChild(playButton, MeasureSpec.makeMeasureSpec(playSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(playSize, MeasureSpec.EXACTLY));
        // detailButton
        measureChild(detailButton, MeasureSpec.makeMeasureSpec(detailWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(detailHeight, MeasureSpec.EXACTLY));
        // replayPanel
        measureChild(replayPanel, MeasureSpec.makeMeasureSpec(replayWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(replayHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // When this view's bounds have not changed, no child is repositioned.
        if (!changed) return;

        int iconSize = Math.round(DensityUtil.dp(24));
        int margin8 = Math.round(DensityUtil.dp(8));
        int margin15 = Math.round(DensityUtil.dp(15));
        int playSize = Math.round(DensityUtil.dp(90));
        int detailWidth = Math.round(DensityUtil.dp(130));
        int detailHeight = Math.round(DensityUtil.dp(26));
        int replayWidth = Math.round(DensityUtil.dp(64));
        int replayHeight = Math.round(DensityUtil.dp(88));

        int parentWidth = right - left;
        int parentHeight = bottom - top;
        // videoTop and videoLeft are the vertical and horizontal centring offsets; both are
        // negative when the video overflows the view.
        int videoTop = Math.round((float) (parentHeight - videoHeight) / 2.0f);
        int videoLeft = Math.round((float) (parentWidth - videoWidth) / 2.0f);
        int videoBottom = videoTop + videoHeight;

        // VideoView
        videoView.layout(videoLeft, videoTop, videoLeft + videoWidth, videoBottom);

        // Container
        if (videoHeight > parentHeight) {
            // An overflowing video gets a container that matches the view. Otherwise the container
            // spans the full width across the video's vertical band.
            container.layout(0, 0, parentWidth, parentHeight);
        } else {
            container.layout(0, videoTop, parentWidth, videoBottom);
        }

        // closeButton
        int closeLeft = parentWidth - iconSize - margin8;
        // The close button sits 8 dp below the video's top edge and 8 dp in from the right. The
        // clamp below keeps it at least 8 dp from the view's top when videoTop is negative.
        int closeTop = videoTop + margin8;
        if (closeTop < margin8) closeTop = margin8;
        closeButton.layout(closeLeft, closeTop, closeLeft + iconSize, closeTop + iconSize);

        // titleText
        int titleLeft = videoTop + margin8;
        int titleTop = titleLeft;
        if (titleTop < margin8) titleTop = margin8;
        int titleTopFinal = titleTop;
        // The right edge is the measured width plus 15 dp. The height is laid out as twice the
        // icon size, although it was measured as one icon size.
        titleText.layout(margin8, titleTopFinal, titleText.getMeasuredWidth() + margin15, titleTopFinal + iconSize * 2);

        // playButton (centered)
        int playLeft = (parentWidth - playSize) / 2;
        int playTop = (parentHeight - playSize) / 2;
        playButton.layout(playLeft, playTop, playLeft + playSize, playTop + playSize);

        // detailButton (bottom-left area)
        int detailTop = 3 * parentHeight / 4;
        detailButton.layout(margin15, detailTop, margin15 + detailWidth, detailTop + detailHeight);

        // replayPanel (centered)
        int replayLeft = (parentWidth - replayWidth) / 2;
        int replayTop = (parentHeight - replayHeight) / 2;
        replayPanel.layout(replayLeft, replayTop, replayLeft + replayWidth, replayTop + replayHeight);
    }

    /**
     * Nothing in this class shows the detail button again.
     */
    public final void hideDetail() {
        detailButton.setVisibility(GONE);
    }

    public final void playVideo(String url, int seekTo) {
        videoView.setVideoURI(Uri.parse(url));
        // The listener is attached after the URI is set and receives seekTo. VideoView calls it
        // once the media is prepared.
        videoView.setOnPreparedListener(new PreparedListener(this, seekTo));
    }

    public final void pauseVideo() {
        videoView.pause();
    }

    /**
     * Hides the title and close button, then builds the system UI flags by API level.
     * ICE_CREAM_SANDWICH hides navigation, JELLY_BEAN adds fullscreen, and KITKAT adds immersive.
     * Below ICE_CREAM_SANDWICH only the flag and visibility change.
     */
    public final void enterFullscreen() {
        fullscreen = true;
        titleText.setVisibility(GONE);
        closeButton.setVisibility(GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            int flags = SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                flags = SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_FULLSCREEN;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    flags = SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_IMMERSIVE;
                }
            }
            setSystemUiVisibility(flags);
            setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this));
        }
    }

    /**
     * Clears the fullscreen flag, shows the title and close button again, resets the system UI
     * flags and removes the visibility listener that enterFullscreen installed.
     */
    public final void exitFullscreen() {
        fullscreen = false;
        titleText.setVisibility(VISIBLE);
        closeButton.setVisibility(VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setSystemUiVisibility(SYSTEM_UI_FLAG_VISIBLE);
            setOnSystemUiVisibilityChangeListener(null);
        }
    }

    public final void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    public final int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    /**
     * Runs on the main looper and holds the view only through a WeakReference. A queued message
     * therefore does not keep a detached view alive.
     */
    static final class FullscreenHandler extends Handler {
        private WeakReference<VideoPlayerView> ownerRef;

        FullscreenHandler(VideoPlayerView owner) {
            super(Looper.getMainLooper());
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public final void handleMessage(Message msg) {
            VideoPlayerView owner = ownerRef.get();
            // Only a message with what == 0 acts. Fullscreen is applied again only while the view
            // still exists and its fullscreen flag is still set.
            if (owner != null && msg.what == 0 && owner.fullscreen) {
                owner.enterFullscreen();
            }
        }
    }
}
