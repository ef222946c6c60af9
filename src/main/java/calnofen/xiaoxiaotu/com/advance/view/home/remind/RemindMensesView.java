/*
 * Home-screen card for the menses reminder. initData stores the settings node. bindData then loads
 * alarm records from MainStorage, asks CalendarMensesController for the next reminder date from
 * today, and fills the content and time texts from the warn1 and warn2 settings. The card hides
 * itself when there are no alarm records. Tapping opens MensesActivity. Toggling the switch passes
 * the stored next reminder date and the settings to the MensesUtils supplied through
 * setMensesUtils.
 */
package calnofen.xiaoxiaotu.com.advance.view.home.remind;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.main.MainStorage;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.MensesActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.MensesUtils;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.calendar.CalendarMensesController;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesSettingNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.MensesCalendarUtils;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.view.PinkSwitchButton;

public class RemindMensesView extends RelativeLayout implements
		View.OnClickListener, PinkSwitchButton.OnCheckedChangeListener {

	private Context context;
	private TextView timeView, contentView;
	private MensesSettingNode setting;
	private MainStorage storage;
	private PinkSwitchButton switchButton;
	private RelativeLayout statusLayout;
	private View divider;
	private MensesUtils mensesUtils;
	/**
	 * Default slots, used when the setting is empty. Slot 0 is the day count; slots 1 and 2 are
	 * shown as a zero-padded time, so {2, 8, 0} displays 08:00. Both arrays are fields, so values
	 * parsed in one bind remain for the next.
	 */
	private int warnTime1[] = { 2, 8, 0 };// 预警1，提醒
	private int warnTime2[] = { 2, 8, 0 };// 预警2，排卵

	// 提醒时间
	private Calendar nextRemindDate;

	/**
	 * The other two constructors chain here.
	 */
	public RemindMensesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	public RemindMensesView(Context context) {
		this(context, null);
	}

	public RemindMensesView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initViews() {
		storage = new MainStorage(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.remind_menses_view, this);

		statusLayout = (RelativeLayout) findViewById(R.id.rlStatus);

		contentView = (TextView) findViewById(R.id.tvContent);
		switchButton = (PinkSwitchButton) findViewById(R.id.sButton);
		timeView = (TextView) findViewById(R.id.tvTime);
		divider = findViewById(R.id.line);
		switchButton.setOnCheckedChangeListener(this);

		SkinResourceUtil util = new SkinResourceUtil(context);
		Map<View, String> bgMap = new HashMap<View, String>();
		bgMap.put(findViewById(R.id.rlContent),
				"home_shadow_bg_selector");
		util.changeSkin(bgMap);
		findViewById(R.id.rlContent).setOnClickListener(this);
	}

	public void initData(MensesSettingNode setting) {
		if (null == setting) {
			return;
		}

		this.setting = setting;
		bindData();
	}

	/**
	 * Optional; while it is null, toggling the switch does nothing.
	 */
	public void setMensesUtils(MensesUtils mensesUtils) {
		this.mensesUtils = mensesUtils;
	}

	private void bindData() {
		// 组装数据
		List dateQueryList = storage.selectAlarmSync(new int[] { 21 });
		// With no alarm records the card is hidden and nothing further is bound.
		if (dateQueryList == null || dateQueryList.size() == 0) {
			// Nothing in this class makes the card visible again after this.
			setVisibility(View.GONE);
			return;
		}
		// Every record must be a MensesNode, or the cast throws ClassCastException.
		ArrayList<MensesNode> nodeList = new ArrayList<MensesNode>();
		for (int i = 0; i < dateQueryList.size(); i++) {
			MensesNode mensesNode = (MensesNode) dateQueryList.get(i);
			nodeList.add(mensesNode);
		}

		CalendarMensesController controller = new CalendarMensesController(
				nodeList, setting);
		// 获得下一次提醒
		Calendar calendar = controller.getNextRemindMense(new Date());
		// Kept for onCheckedChanged, which converts it with CalendarUtil.getDate.
		nextRemindDate = calendar;

		String warn1 = setting.getWarn1();
		// An empty warn1 falls back to the default day count in warnTime1[0]; otherwise it must
		// hold a numeric day count before the first colon.
		String warn1_day = ActivityLib.isEmpty(warn1) ? String.valueOf(warnTime1[0]) : warn1.split(":")[0];// 提前X天
		int days = Integer.parseInt(warn1_day);
		// showToast is the absolute day gap between the next reminder and now. When it is zero,
		// the day-count text is shown whatever days is; otherwise days 0 switches to the arrival
		// text. For example, warn1 "0:9:30" with a reminder three days away shows the arrival
		// text.
		int showToast = Math.abs(MensesCalendarUtils.getBetweenDays(calendar,
				Calendar.getInstance()));
		if (showToast == 0) {
			contentView.setText("小秘密还有" + days + "天到访哦");
		} else {
			if (days == 0) {
				contentView.setText("小秘密来了");
			} else {
				contentView.setText("小秘密还有" + days + "天到访哦");
			}
		}
		// Parsing into warnTime1 happens after the content text is set, so only the time text uses
		// the parsed slots. Each part overwrites the slot at its index, so "1:20" sets slots 0 and
		// 1 and leaves slot 2 from the default or an earlier bind.
		if (!ActivityLib.isEmpty(warn1)) {
			String[] split = warn1.split(":");
			for (int j = 0; j < split.length; j++) {
				warnTime1[j] = Integer.parseInt(split[j]);
			}
		}

		String warn2 = setting.getWarn2();
		if (!ActivityLib.isEmpty(warn2)) {
			String[] split2 = warn2.split(":");
			for (int k = 0; k < split2.length; k++) {
				warnTime2[k] = Integer.parseInt(split2[k]);
			}
		}

		// The time text comes from warnTime1 slots 1 and 2, with values under 10 padded with a
		// leading zero: {1, 20, 5} gives 20:05.
		String warnTime1Text = warnTime1[1] > 9 ? String.valueOf(warnTime1[1]) : "0"
				+ warnTime1[1];
		String warnTime2Text = warnTime1[2] > 9 ? String.valueOf(warnTime1[2]) : "0"
				+ warnTime1[2];
		timeView.setText(warnTime1Text + ":" + warnTime2Text);

		// For m_type 1010, the divider and the status row are hidden and both texts are replaced.
		// The content uses the part of getOvulationRecord before the first colon, and the time
		// uses warnTime2 slots 1 and 2 with the same padding.
		if (setting.getM_type() == 1010) {
			divider.setVisibility(View.GONE);
			statusLayout.setVisibility(View.GONE);

			String ovulationDay = setting.getOvulationRecord().split(":")[0];// 排卵日
			contentView.setText("还有" + ovulationDay + "天进入排卵日哦～");

			String warnTime2Text2 = warnTime2[1] > 9 ? String.valueOf(warnTime2[1]) : "0"
					+ warnTime2[1];
			String warnTime2Text3 = warnTime2[2] > 9 ? String.valueOf(warnTime2[2]) : "0"
					+ warnTime2[2];
			timeView.setText(warnTime2Text2 + ":" + warnTime2Text3);
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.rlContent:

			Intent intent = new Intent();
			intent.setClass(context, MensesActivity.class);
			context.startActivity(intent);

			break;

		default:
			break;
		}
	}

	/**
	 * Runs on every toggle in either direction; isChecked is not read, and the date used comes
	 * from the latest bindData.
	 */
	@Override
	public void onCheckedChanged(PinkSwitchButton buttonView, boolean isChecked) {

		if (mensesUtils != null) {
			int remindDate = CalendarUtil.getDate(nextRemindDate);
			mensesUtils.homeMensesDetailData(remindDate, setting);
		}
	}
}
