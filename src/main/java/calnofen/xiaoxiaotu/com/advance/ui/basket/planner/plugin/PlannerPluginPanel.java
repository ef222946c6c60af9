/*
 * Embeds PlannerPluginActivity as a view inside a FrameLayout, turning the activity into a view
 * with CenterShopTool.activityToView and the LocalActivityManager and adding it under
 * planner_panel_fl. The callback given to the three-argument constructor is stored in a static
 * field that the activity reads in its initView, so the constructor assigns it before init creates
 * the activity view. When the panel leaves the window the static callback is cleared unless a
 * center mall shop string has been set.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.plugin;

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
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PluginCallback;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.tool.CenterShopTool;

public class PlannerPluginPanel extends FrameLayout {
    private Context context;
    public static PluginCallback pluginCallback;
    private LocalActivityManager activityManager;
    private String centerMallShop;

    public void setCenterMallShop(String centerMallShop) {
        this.centerMallShop = centerMallShop;
    }

    public PlannerPluginPanel(Context context, PluginCallback pluginCallback, LocalActivityManager activityManager) {
        super(context);
        this.context = context;
        PlannerPluginPanel.pluginCallback = pluginCallback;
        this.activityManager = activityManager;
        init();
    }

    /**
     * The XML constructors leave pluginCallback untouched and activityManager null, and still
     * create the activity view in init.
     */
    public PlannerPluginPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    @SuppressLint("NewApi")
    public PlannerPluginPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        addActivityView();
    }

    private void addActivityView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.planner_panel_view, this);
        FrameLayout frameLayout = (FrameLayout) layout.findViewById(R.id.planner_panel_fl);
        View view = CenterShopTool.activityToView(new Intent(context, PlannerPluginActivity.class), activityManager, PlannerPluginActivity.class);
        frameLayout.addView(view);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A null or empty centerMallShop clears the shared callback; setting one keeps the
        // callback after the panel is detached.
        if (TextUtils.isEmpty(centerMallShop))
            pluginCallback = null;
    }
}
