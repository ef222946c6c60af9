/*
 * Builds a FrameLayout from planner_panel_view and puts into it the view of a StickersActivity
 * started through CenterShopTool.activityToView with the given LocalActivityManager. The sticker
 * callback sits in a static field that the panel sets when built and clears on detach, unless a
 * center-mall shop string was set.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.sticker;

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
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.StickerCallback;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.tool.CenterShopTool;

/**
 * Panel that hosts StickersActivity's view inside a LocalActivityManager and keeps the sticker
 * callback where that activity can reach it.
 */
public class StickerPanel extends FrameLayout {
    private Context context;
    private LocalActivityManager activityManager;
    /**
     * Static, so one callback is shared by every panel; building a new panel with the
     * three-argument constructor replaces the one any earlier panel set.
     */
    public static StickerCallback stickerCallback;
    /**
     * When non-empty, detaching keeps the static callback in place.
     */
    private String centerMallShop;
    private String logTag = StickerPanel.class.getSimpleName();
    /**
     * The XML constructors leave activityManager null and leave the static callback as it was, so
     * init hands a null manager to activityToView.
     */
    public StickerPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    @SuppressLint("NewApi")
    public StickerPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public StickerPanel(Context context, StickerCallback stickerCallback, LocalActivityManager activityManager) {
        super(context);
        this.context = context;
        // Must be set before init, because init starts the activity that reads it.
        StickerPanel.stickerCallback = stickerCallback;
        // Also assigned before init, because inflateActivityView uses the manager to host
        // StickersActivity.
        this.activityManager = activityManager;
        init();
    }

    public void setCenterMallShop(String shop) {
        this.centerMallShop = shop;
    }

    private void init() {
        inflateActivityView();
    }

    private void inflateActivityView() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout straight into the panel, so v is the
        // panel itself.
        View v = layoutInflater.inflate(R.layout.planner_panel_view, this);
        FrameLayout flContainer = (FrameLayout) v.findViewById(R.id.planner_panel_fl);

        View stickerView = CenterShopTool.activityToView(new Intent(context, StickersActivity.class), activityManager, StickersActivity.class);
        flContainer.addView(stickerView);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the shared callback only when no shop was set, so the activity cannot call a
        // listener whose panel is gone; set the shop first when the callback must outlive this
        // panel.
        if (TextUtils.isEmpty(centerMallShop)) {
            stickerCallback = null;
        }
    }
}
