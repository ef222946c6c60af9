/*
 * Video thumbnail card that loads a cover image once and opens the full-screen player when tapped.
 * The click pauses shared audio, then hands the source, state callback and control flags to
 * PinkWXVideoView.startFullscreen. The setters only store values, so they must be called before
 * the tap to take effect.
 */
package calnofen.xiaoxiaotu.com.advance.view.weex;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.weex.manager.VAudioManager;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;

public class VVideoView extends RelativeLayout implements View.OnClickListener {

    private RoundCornerImageView coverView;
    private String coverUrl;
    private String src;
    private String TAG = "VVideoView";
    private Context context;
    private NetCallbacks.ResultCallback<Integer> playerCallback;
    /**
     * Defaults to false, so unless set the full-screen player hides its bottom bar and start
     * button.
     */
    private boolean controls;
    private boolean autoClose = true;

    public VVideoView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public VVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public VVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init(){
        initViews();
    }

    private void initViews(){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.v_video_view, this);

        findViewById(R.id.rlVVideoView).setOnClickListener(this);
        coverView = findViewById(R.id.ivPreview);
    }

    /**
     * Only the first non-empty cover URL is loaded; later calls are ignored even with a different
     * URL.
     */
    public void setVideoCover(String coverUrl){
        if(TextUtils.isEmpty(this.coverUrl)) {
            this.coverUrl = coverUrl;
            GlideImageLoader.create(this.coverView).loadImageNoPlaceholder(this.coverUrl);
        }
    }

    public void setSrc(String src){
        this.src = src;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlVVideoView:
                // Taps are ignored until a non-empty source is set; shared audio is paused first
                // so it does not play over the video, and an empty string is passed as the extra
                // player argument.
                if(!TextUtils.isEmpty(src)) {
                    VAudioManager.getVAudioManager(context).pause();
                    PinkWXVideoView.startFullscreen(context, src, playerCallback,controls ,autoClose, "");
                }
                break;
            default:
                break;
        }

    }

    public void setPlayerCallback(NetCallbacks.ResultCallback<Integer> playerCallback) {
        this.playerCallback = playerCallback;
    }

    public boolean isControls() {
        return controls;
    }

    public void setControls(boolean controls) {
        this.controls = controls;
    }

    public boolean isAutoclose() {
        return autoClose;
    }

    public void setAutoclose(boolean autoClose) {
        this.autoClose = autoClose;
    }
}
