/*
 * Embeds PlannerModelActivity as a view inside a frame layout, using CenterShopTool with the given
 * LocalActivityManager to turn the activity into a child view. The three-argument constructor
 * stores the callback in a static field before the activity starts, so the activity can read it in
 * initView. The field is cleared when the panel detaches from its window, unless a center-mall
 * shop string has been set.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.model;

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
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerModelCallback;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.tool.CenterShopTool;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class PlannerModelPanel  extends FrameLayout {
	
	private String TAG = "PlannerModelPanel";
	private Context context;
	/**
	 * Shared with PlannerModelActivity and holds a single callback: the one from the most recent
	 * three-argument constructor.
	 */
	public static PlannerModelCallback plannerModelCallback;
	private LocalActivityManager activityManager;
	
	private String centerMallShop;

	public PlannerModelPanel(Context context, PlannerModelCallback callback,LocalActivityManager activityManager) {
		super(context);
		this.context = context;
		plannerModelCallback = callback;
		this.activityManager = activityManager;
		init();
	}
	
	public void setCenterMallShop(String whatShop){
		centerMallShop = whatShop;
	}

	/**
	 * This constructor and the next leave activityManager null and don't set the static callback.
	 */
	public PlannerModelPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	@SuppressLint("NewApi")
	public PlannerModelPanel(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init();
	}

	private void init() {
		addActivityView();
	}

	private void addActivityView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		FrameLayout panelLayout = (FrameLayout) inflater.inflate(
				R.layout.planner_panel_view, this);
		FrameLayout mapFl = (FrameLayout)panelLayout.findViewById(R.id.planner_panel_fl);
		Intent notesIntent = new Intent(context, PlannerModelActivity.class);
		// The activity starts while the panel is being built, so the static callback must already
		// be set, which the three-argument constructor does before init.
		View view = CenterShopTool.activityToView(notesIntent,activityManager,PlannerModelActivity.class);
		mapFl.addView(view);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		LogUtil.d(TAG,"onDetachedFromWindow");
		super.onDetachedFromWindow();
		// A null or empty shop string clears the callback, so an activity opened later without a
		// panel finishes itself instead of calling the callback.
		if(TextUtils.isEmpty(centerMallShop))
		plannerModelCallback = null;
	}
	
}
