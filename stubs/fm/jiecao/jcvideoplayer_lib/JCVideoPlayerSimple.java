// Stand-in for JCVideoPlayerSimple of the jiecao video player (fm.jiecao.jcvideoplayer_lib), in the
// form this app calls: with setAutoCloseOnFullScreen, which no version served by Maven Central has.
// Everything else of the player is the real jiecaovideoplayer 5.5.4 (pom.xml leaves that AAR's own
// JCVideoPlayerSimple out). A plain player on the library's base layout; when the video ends in full
// screen it leaves full screen if auto close is on (the library's way), else it stays there showing
// the finished state.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;

public class JCVideoPlayerSimple extends JCVideoPlayer {

    private boolean autoCloseOnFullScreen = true;

    public JCVideoPlayerSimple(Context context) {
        super(context);
    }

    public JCVideoPlayerSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jc_layout_base;
    }

    public void setAutoCloseOnFullScreen(boolean autoClose) {
        autoCloseOnFullScreen = autoClose;
    }

    @Override
    public void onAutoCompletion() {
        if (autoCloseOnFullScreen || currentScreen != SCREEN_WINDOW_FULLSCREEN) {
            super.onAutoCompletion();
            return;
        }
        cancelProgressTimer();
        setUiWitStateAndScreen(CURRENT_STATE_AUTO_COMPLETE);
    }
}
