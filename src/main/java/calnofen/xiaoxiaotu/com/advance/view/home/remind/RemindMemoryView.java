/*
 * Home-screen card for one memorial day. initData stores the node and fills the time, content and
 * day-distance texts. A tap opens MemoryShowActivity with that node. A long press shows a menu
 * whose first item marks the node hidden, saves it through MemorialDayStorage and, if the save
 * succeeds, posts RxBusEvent 20044 on the shared RxBus. Both handlers read the memorialDayNode
 * field, so initData must be called with a non-null node before the user can touch the card.
 */
package calnofen.xiaoxiaotu.com.advance.view.home.remind;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.MemorialDayStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.memory.activity.MemoryShowActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MemorialDayNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog2;

public class RemindMemoryView extends RelativeLayout implements
		View.OnClickListener {

	/**
	 * Kept for inflation, resource lookups, the long-press dialog and starting activities.
	 */
	private Context context;
	private TextView timeView, contentView, distanceView, expireView;
	private MemorialDayNode memorialDayNode;
	private MemorialDayStorage storage;

	public RemindMemoryView(Context context) {
		this(context, null);
	}

	public RemindMemoryView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The other two constructors chain here, so inflation and listener setup run exactly once
	 * whichever constructor is used.
	 */
	public RemindMemoryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	private void initViews() {
		storage = new MemorialDayStorage(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root attaches the layout's children directly to the card,
		// which is why the findViewById calls below succeed.
		inflater.inflate(R.layout.remind_memory_view, this);
		timeView = (TextView) findViewById(R.id.tvTime);
		contentView = (TextView) findViewById(R.id.tvContent);
		distanceView = (TextView) findViewById(R.id.tvDistance);
		expireView = (TextView) findViewById(R.id.tvExpire);

		SkinResourceUtil util = new SkinResourceUtil(context);
		Map<View, String> bgMap = new HashMap<View, String>();
		// changeSkin receives a map from each view to a skin resource name; here only rlContent
		// gets home_shadow_bg_selector.
		bgMap.put(findViewById(R.id.rlContent),
				"home_shadow_bg_selector");
		util.changeSkin(bgMap);
		
		findViewById(R.id.rlContent).setOnClickListener(this);
		// Returns true, so the long press is consumed; the dialog opens and no click follows on
		// release.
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
										// Only index 0 of remind_long_click_item acts; every other
										// choice does nothing.
										case 0:
											memorialDayNode
													.setHide(MainNode.HIDE_STATUS_HIDED);

											// The hide flag is set on the in-memory node before
											// saving and is not reverted when synchronousUpdate
											// returns false; only a true result sends event 20044.
											if (storage
													.synchronousUpdate(memorialDayNode,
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

	public void initData(MemorialDayNode memorialDayNode) {

		// A null node is ignored, so the previously bound node and texts stay in place.
		if (null == memorialDayNode) {
			return;
		}

		this.memorialDayNode = memorialDayNode;

		bindData();
	}

	private void bindData() {
		// 时间
		String time = memorialDayNode.getRemind_time();
		// An empty remind time leaves the time view with whatever text it already had, from the
		// layout or from an earlier bind.
		if (!ActivityLib.isEmpty(time)) {
			timeView.setText(time);
		}
		// 事件内容
		contentView.setText(memorialDayNode.getContent());

		// 距离天数
		int distance = CalendarUtil.getDistanceDay(memorialDayNode, false);
		// The distance is signed. Zero shows the memory_today string and hides expireView.
		// Positive and negative values choose different prefix texts, and distanceView shows the
		// absolute value.
		if (distance == 0) {
			expireView.setVisibility(View.GONE);
			distanceView.setText(context.getResources().getText(R.string.memory_today));
		} else {
			// Needed because an earlier bind with distance 0 may have hidden expireView.
			expireView.setVisibility(View.VISIBLE);

			String daysText = "";
			if (distance > 0) {
				daysText = "还有";
			} else if (distance < 0) {
				daysText = "已经";
			}

			// For example, a distance of -12 gives "12天". The span shrinks only the last character
			// to 70%, and expireView gets the negative-branch prefix, also at 70%.
			SpannableString spannableString = new SpannableString(
					Math.abs(distance) + "天");
			spannableString.setSpan(new RelativeSizeSpan(0.7f),
					spannableString.length() - 1, spannableString.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			distanceView.setText(spannableString);
			
			SpannableString spannableString2 = new SpannableString(daysText);
			spannableString2.setSpan(new RelativeSizeSpan(0.7f), 0,
					spannableString2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			expireView.setText(spannableString2);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.rlContent:

			// The node is passed as the single element of an ArrayList under "object", with
			// start_type 1; the list goes through the Serializable putExtra overload.
			Intent intent = new Intent();
			intent.setClass(context, MemoryShowActivity.class);
			ArrayList<Object> list = new ArrayList<Object>();
			list.add(memorialDayNode);
			intent.putExtra("object", list);
			intent.putExtra("start_type", 1);
			context.startActivity(intent);

			break;

		default:
			break;
		}
	}

}
