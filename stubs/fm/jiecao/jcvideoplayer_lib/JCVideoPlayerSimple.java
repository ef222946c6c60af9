// Stand-in for JCVideoPlayerSimple of the jiecao video player (fm.jiecao.jcvideoplayer_lib), in the
// form this app's player calls: a modified jiecao whose simple player also keeps its context, a
// thumbnail view (id "thumb" in the player's layout, if the layout has one), a static closeKeyboard
// and setAutoCloseOnFullScreen. No version served by Maven Central has these; everything else of
// the player is the real jiecaovideoplayer 5.5.4 (pom.xml leaves that AAR's own JCVideoPlayerSimple
// out). When the video ends in full screen it leaves full screen if auto close is on (the library's
// way), else it stays there showing the finished state.
package fm.jiecao.jcvideoplayer_lib;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

public class JCVideoPlayerSimple extends JCVideoPlayer {

    // Set from init(), which the base constructor calls: no initializers here, or they would
    // overwrite what init() set.
    protected Context context;
    public ImageView thumbImageView;
    private boolean keepFullScreen;

    public JCVideoPlayerSimple(Context context) {
        super(context);
    }

    public JCVideoPlayerSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        this.context = context;
        thumbImageView = (ImageView) findViewById(R.id.thumb);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jc_layout_base;
    }

    /** Hides the soft keyboard of the activity the context belongs to. */
    public static void closeKeyboard(Context context) {
        Activity activity = JCUtils.scanForActivity(context);
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        View view = focus != null ? focus : activity.getWindow().getDecorView();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void setAutoCloseOnFullScreen(boolean autoClose) {
        keepFullScreen = !autoClose;
    }

    @Override
    public void onAutoCompletion() {
        if (!keepFullScreen || currentScreen != SCREEN_WINDOW_FULLSCREEN) {
            super.onAutoCompletion();
            return;
        }
        cancelProgressTimer();
        setUiWitStateAndScreen(CURRENT_STATE_AUTO_COMPLETE);
    }
}
