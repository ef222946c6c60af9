/*
 * Provides the list footer that shows a 40dp loading image while more items load. initView builds
 * it hidden, and setState switches it visible or gone as loading starts and ends. hide instead
 * collapses it to zero height through its layout params.
 */
package calnofen.xiaoxiaotu.com.advance.view.xrecycler_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;

/**
 * 滚动到底加载
 */
public class LoadingMoreFooter extends LinearLayout {
    private SimpleViewSwithcer simpleSwithcer;

    /**
     * Values accepted by setState; any other value matches no case and leaves the footer as it
     * was.
     */
    public static final int STATE_LOADING = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_NOMORE = 2;

    public LoadingMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadingMoreFooter(Context context) {
        super(context);
        initView(context);

    }

    /**
     * Replaces the layout params with zero height, so the footer takes no space whatever its
     * visibility.
     */
    public void hide() {
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    public void initView(Context context) {

        this.setGravity(Gravity.CENTER);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        simpleSwithcer = new SimpleViewSwithcer(context);
        simpleSwithcer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(layoutParams);
        // The margins go on the same params object already set on the image, so it gets 5dp above
        // and below.
        layoutParams.setMargins(0, DensityUtils.dp2px(context, 5), 0, DensityUtils.dp2px(context, 5));

        XxtBitmapUtil.setViewHeight(imageView, DensityUtils.dp2px(context, 40));
        GlideImageLoader.create(imageView).loadLocalImageNoPlaceholder(R.mipmap.refresh_loading);

        this.addView(imageView);
        // Stays hidden until setState(STATE_LOADING) is called.
        setVisibility(GONE);
    }

    public void setState(int state) {
        switch (state) {
            case STATE_LOADING:
                setVisibility(View.VISIBLE);
                break;
            case STATE_COMPLETE:
                setVisibility(View.GONE);
                break;
            case STATE_NOMORE:
                // Both the complete and no-more states hide the footer; no-more also hides the
                // switcher.
                simpleSwithcer.setVisibility(View.GONE);
                setVisibility(View.GONE);
                break;
        }
    }
}
