/*
 * Home-screen card for one plan. initData stores the PlanNode and shows its time without the last
 * colon-separated part, its completion icon and its content. Tapping the card opens AddPlanScreen
 * with start_type 2. Tapping the status icon flips complete_type between 0 and 1 and saves the
 * plan. The long-press menu's first item hides the plan. Both saves post RxBusEvent 20044 when
 * they succeed, and every handler reads the plan field set by initData.
 */
package calnofen.xiaoxiaotu.com.advance.view.home.remind;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.PlanStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.plan.AddPlanScreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.PlanNode;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog2;

public class RemindPlanView extends RelativeLayout implements
		View.OnClickListener {

	private Context context;
	private TextView timeView, contentView;
	private ImageView statusView;
	private PlanNode plan;
	private PlanStorage storage;

	public RemindPlanView(Context context) {
		this(context, null);
	}

	public RemindPlanView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RemindPlanView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	private void initViews() {
		storage = new PlanStorage(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.remind_plan_view, this);
		timeView = (TextView) findViewById(R.id.tvTime);
		contentView = (TextView) findViewById(R.id.tvContent);
		statusView = (ImageView) findViewById(R.id.ivPlanStatus);
		// The icon has its own listener, so a tap on it reaches onClick with the ivPlanStatus id
		// instead of rlContent.
		statusView.setOnClickListener(this);

		SkinResourceUtil util = new SkinResourceUtil(context);
		Map<View, String> bgMap = new HashMap<View, String>();
		bgMap.put(findViewById(R.id.rlContent),
				"home_shadow_bg_selector");
		util.changeSkin(bgMap);
		
		findViewById(R.id.rlContent).setOnClickListener(this);
		findViewById(R.id.rlContent).setOnLongClickListener(
				new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {

						final String[] arrays = context.getResources()
								.getStringArray(R.array.remind_long_click_item);

						FFAlertDialog2 centerListDialog = new FFAlertDialog2(
								context);

						centerListDialog.showAlert(arrays,
								new OnAlertSelectId() {

									@Override
									public void onClick(int whichButton) {

										switch (whichButton) {
										case 0:
											plan.setHide(MainNode.HIDE_STATUS_HIDED);

											// The hide flag stays set on the in-memory plan even
											// if the save fails; only a true result sends the
											// event.
											if (storage.synchronousUpdate(plan,
													true)) {
												RxBus.getDefault().send(
														new RxBusEvent(
																20044));
											}
											break;
										default:
											break;
										}
									}
								});
						return true;
					}
				});
	}

	public void initData(PlanNode planNode) {
		// A null plan is ignored and the previous binding is kept.
		if (null == planNode) {
			return;
		}
		this.plan = planNode;

		bindData();
	}

	private void bindData() {
		// 时间
		String time = plan.getTime_hms();
		try {
			
			if(!ActivityLib.isEmpty(time)){
				// Drops everything from the last colon onward, so "08:30:00" shows "08:30". A time
				// with no colon makes lastIndexOf return -1; subSequence then throws, the
				// exception is caught below, and the icon update is skipped as well.
				String subTime = time.subSequence(0, time.lastIndexOf(":")).toString();
				timeView.setText(subTime);
			}
			
			// Any complete_type other than 1 shows the not-done icon.
			if (plan.getComplete_type() == 1) {
				statusView.setImageResource(R.mipmap.home_plan_done);
			} else {
				statusView.setImageResource(R.mipmap.home_plan_status);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// 事件内容
		contentView.setText(plan.getContent());
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.rlContent:

			Intent intent = new Intent();
			intent.setClass(context, AddPlanScreen.class);
			intent.putExtra("object", plan);
			// start_type is 2 here, whereas the note and memorial cards pass 1.
			intent.putExtra("start_type", 2);
			context.startActivity(intent);

			break;

		case R.id.ivPlanStatus:

			// Only 0 becomes 1; every other value, including 1, becomes 0. The icon changes before
			// the save, and neither the icon nor the field is reverted if synchronousUpdate
			// returns false.
			if (plan.getComplete_type() == 0) {
				plan.setComplete_type(1);
				statusView.setImageResource(R.mipmap.home_plan_done);
			} else {
				plan.setComplete_type(0);
				statusView.setImageResource(R.mipmap.home_plan_status);
			}
			
			// Uses the one-argument synchronousUpdate, while the hide path passes true as a second
			// argument.
			if(storage.synchronousUpdate(plan)){
				RxBus.getDefault().send(new RxBusEvent(20044));
			}

			break;

		default:
			break;
		}
	}

}
