/*
 * Full-screen video player built on JCVideoPlayerStandard that reports each UI state change to an
 * optional callback. startFullscreen is the entry point: it replaces any player it added earlier
 * to the activity's content view, configures a new one, starts playback by clicking its start
 * button, and then shows or hides the bottom bar and start button according to the controls flag.
 */
package calnofen.xiaoxiaotu.com.advance.view.weex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.lang.reflect.Constructor;

import fm.jiecao.jcvideoplayer_lib.JCUtils;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerSimple;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

public class PinkWXVideoView extends JCVideoPlayerStandard {

    private boolean autoClose = false;
    private boolean controls = false;
    private NetCallbacks.ResultCallback<Integer> playerStateCallback;

    /**
     * The superclass updates the UI first, then the same state value is reported, so the callback
     * sees states in the order the player enters them.
     */
    @Override
    public void setUiWitStateAndScreen(int state) {
        super.setUiWitStateAndScreen(state);
        if (playerStateCallback != null) {
            playerStateCallback.report(state);
        }
    }

    public PinkWXVideoView(Context context) {
        super(context);
    }

    public PinkWXVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs in this order: close the keyboard, hide the action bar, set orientation, then add the
     * player over the activity's content. The player is attached and given its callback before
     * setUp and the start click, so the states those calls trigger are reported. Any exception is
     * only printed, which can leave a player added but not started.
     */
    public static void startFullscreen(Context context, String url, NetCallbacks.ResultCallback<Integer> playerStateCallback, boolean controls, boolean autoClose, Object... objects) {
        JCVideoPlayerSimple.closeKeyboard(context);
        hideSupportActionBar(context);
        JCUtils.getAppCompActivity(context).setRequestedOrientation(NORMAL_ORIENTATION);
        ViewGroup vp = (JCUtils.scanForActivity(context)).findViewById(android.R.id.content);
        // Looks for a player added by an earlier call under the same id and removes it, so
        // repeated calls keep a single full-screen player.
        final View old = vp.findViewById(33797);
        if (old != null) {
            vp.removeView(old);
        }

        try {
            Constructor<PinkWXVideoView> ctor = PinkWXVideoView.class.getConstructor(Context.class);
            PinkWXVideoView jcVideoPlayer = ctor.newInstance(context);
            jcVideoPlayer.setId(33797);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            vp.addView(jcVideoPlayer, lp);
            jcVideoPlayer.setPlayerStateCallback(playerStateCallback);
            jcVideoPlayer.setAutoClose(autoClose);
            jcVideoPlayer.setControls(controls);
            jcVideoPlayer.setUp(url, 2, objects);
            // Stores the start time in the superclass's static field just before playback is
            // triggered.
            CLICK_QUIT_FULLSCREEN_TIME = System.currentTimeMillis();
            jcVideoPlayer.startButton.performClick();

            updateControlsVisibility(jcVideoPlayer, jcVideoPlayer.isControls(), jcVideoPlayer.isAutoClose());

        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the controls flag is used: false hides and disables the bottom bar and start button and
     * disables taps on the video surface; true shows and enables them.
     */
    private static void updateControlsVisibility(PinkWXVideoView jcVideoPlayer, boolean controls, boolean autoClose) {
        LinearLayout bottomLayout = jcVideoPlayer.findViewById(R.id.layout_bottom);
        bottomLayout.setVisibility(controls ? View.VISIBLE : View.GONE);
        bottomLayout.setEnabled(controls);

        FrameLayout containerLayout = jcVideoPlayer.findViewById(R.id.surface_container);
        containerLayout.setEnabled(controls);

        ImageView startButton = jcVideoPlayer.findViewById(R.id.start);
        startButton.setVisibility(controls ? View.VISIBLE : View.GONE);
        startButton.setEnabled(controls);
    }

    public void setPlayerStateCallback(NetCallbacks.ResultCallback<Integer> playerStateCallback) {
        this.playerStateCallback = playerStateCallback;
    }

    public boolean isAutoClose() {
        return autoClose;
    }

    public void setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
    }

    public boolean isControls() {
        return controls;
    }

    public void setControls(boolean controls) {
        this.controls = controls;
    }
}
