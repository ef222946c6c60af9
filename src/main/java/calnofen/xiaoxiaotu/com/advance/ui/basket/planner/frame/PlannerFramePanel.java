/*
 * Frame panel that embeds PlannerFrameActivity as a view, using CenterShopTool with the given
 * LocalActivityManager. The three-argument constructor stores the callback in the static
 * plannerFrameCallback before init starts the activity, because the activity's initView reads that
 * static field. The two XML constructors set no callback and no activity manager. On detach the
 * panel clears the static callback and finishes the activity through RxBus, but only if the static
 * field still holds this panel's own callback.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.frame;

import android.annotation.SuppressLint;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerFrameCallback;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.tool.CenterShopTool;

public class PlannerFramePanel extends FrameLayout {
    /**
     * Shared with PlannerFrameActivity, which cannot receive the callback through its Intent; it
     * holds the callback of the most recently built panel.
     */
    public static PlannerFrameCallback plannerFrameCallback;
    private Context mContext;
    private LocalActivityManager mActivityManager;
    private PlannerFrameCallback mCallback;

    public PlannerFramePanel(Context context, PlannerFrameCallback callback,
                             LocalActivityManager activityManager) {
        super(context);
        mContext = context;
        // Must be set before init, because init starts PlannerFrameActivity, and its initView
        // reads this field.
        plannerFrameCallback = callback;
        mCallback = callback;
        mActivityManager = activityManager;
        init();
    }

    public PlannerFramePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    @SuppressLint("NewApi")
    public PlannerFramePanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        addActivityView();
    }

    private void addActivityView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.planner_panel_view, this);
        FrameLayout content = (FrameLayout) view.findViewById(R.id.planner_panel_fl);
        Intent stickerIntent = new Intent(mContext, PlannerFrameActivity.class);
        content.addView(CenterShopTool.activityToView(stickerIntent, mActivityManager, PlannerFrameActivity.class));
    }

    @Override
    protected void onDetachedFromWindow() {
        // If the shared callback is still this panel's, clears it and sends 32068, which makes
        // PlannerFrameActivity finish.
        super.onDetachedFromWindow();
        // The identity check keeps an older panel that detaches late from clearing the callback of
        // a newer panel, or from finishing that panel's activity.
        if (plannerFrameCallback == mCallback) {
            plannerFrameCallback = null;
            RxBus.getDefault().send(new RxBusEvent(32068));
        }
    }
}
