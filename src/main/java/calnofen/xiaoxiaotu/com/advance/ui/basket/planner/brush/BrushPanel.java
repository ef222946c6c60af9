/*
 * Inflates a frame layout and fills it with the view of a BrushActivity started through a
 * LocalActivityManager. A static brushCallback carries the panel's callback over to that activity,
 * which reads it while building its views. When the panel is detached it clears that field, unless
 * a center mall shop was set or another panel has since replaced the callback.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.brush;

import android.annotation.SuppressLint;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.BrushCallback;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.tool.CenterShopTool;

public class BrushPanel extends FrameLayout {
    private String tag = BrushPanel.class.getSimpleName();
    /**
     * Shared by all panels; the last constructor that takes a callback decides its value.
     */
    public static BrushCallback brushCallback;
    private Context context;
    private String centerMallShop;
    private LocalActivityManager activityManager;
    /**
     * Kept so that detaching clears the static field only while it still holds this panel's
     * callback.
     */
    private BrushCallback ownCallback;

    /**
     * The layout constructors leave the static callback untouched, so the activity gets whatever
     * was stored last, possibly null.
     */
    public BrushPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    @SuppressLint("NewApi")
    public BrushPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public BrushPanel(Context context, BrushCallback callback, LocalActivityManager activityManager) {
        super(context);
        this.context = context;
        // Set before init, so the BrushActivity created there already finds the callback in its
        // initView.
        brushCallback = callback;
        this.ownCallback = callback;
        this.activityManager = activityManager;
        init();
    }

    public void setCenterMallShop(String str) {
        this.centerMallShop = str;
    }

    private void init() {
        addActivityView();
    }

    private void addActivityView() {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.planner_panel_view, this);
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.planner_panel_fl);
        frameLayout.addView(CenterShopTool.activityToView(new Intent(context, BrushActivity.class), activityManager, BrushActivity.class));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (TextUtils.isEmpty(centerMallShop) && brushCallback == ownCallback) {// 不是展示中心店铺的，将brushCallback置为空
            brushCallback = null;
        }
    }
}
