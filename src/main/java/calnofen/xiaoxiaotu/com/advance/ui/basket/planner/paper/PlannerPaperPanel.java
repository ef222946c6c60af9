/*
 * FrameLayout that inflates planner_panel_view and places the live content view of
 * PlannerPaperActivity inside it through the given LocalActivityManager. Only the three-argument
 * constructor stores the callback, and it does so in a static field that the activity reads during
 * its initView. For that reason the field is assigned before init() builds the activity. When the
 * panel leaves the window, the static callback is cleared unless centerMallShop has been set.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.paper;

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
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerPaperCallback;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.tool.CenterShopTool;

public class PlannerPaperPanel extends FrameLayout {

	private Context context;
	/**
	 * Static and shared by all panels: a newer panel replaces the callback of an older one.
	 */
	public static PlannerPaperCallback plannerPaperCallback;
	private LocalActivityManager activityManager;
	/**
	 * A non-empty value keeps the static callback alive after detach; null or empty clears it.
	 */
	private String centerMallShop;

	public void setCenterMallShop(String centerMallShop) {
		this.centerMallShop = centerMallShop;
	}

	public PlannerPaperPanel(Context context,
			PlannerPaperCallback plannerPaperCallback,
			LocalActivityManager activityManager) {
		super(context);
		this.context = context;
		// Must come before init(), because init starts PlannerPaperActivity, which copies this
		// field in initView.
		PlannerPaperPanel.plannerPaperCallback = plannerPaperCallback;
		this.activityManager = activityManager;
		init();
	}

	/**
	 * The XML constructors leave activityManager null and do not touch the static callback, so the
	 * embedded activity keeps whatever callback was stored before.
	 */
	public PlannerPaperPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	@SuppressLint("NewApi")
	public PlannerPaperPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		this.addPaperActivityView();
	}

	private void addPaperActivityView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View panelView = inflater.inflate(
				R.layout.planner_panel_view, this);

		// 显示出 PlannerPaperActivity 页面
		FrameLayout fl = (FrameLayout) panelView
				.findViewById(R.id.planner_panel_fl);
		// The same activity class is given both inside the intent and as a separate argument to
		// CenterShopTool.activityToView.
		Intent intent = new Intent(context, PlannerPaperActivity.class);
		Class<?> activity = PlannerPaperActivity.class;
		View view = CenterShopTool.activityToView(intent, activityManager,
				activity);
		fl.addView(view);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// TextUtils.isEmpty treats null and "" alike, so a panel with no shop value set always
		// clears the callback here.
		if (TextUtils.isEmpty(centerMallShop)) {
			plannerPaperCallback = null;
		}
	}

}
