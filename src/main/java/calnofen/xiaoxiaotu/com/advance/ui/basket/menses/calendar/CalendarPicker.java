/*
 * Builds a vertical calendar widget: a fixed row of seven weekday labels starting on Sunday, above
 * a CalendarMonthView. Every date, menses-data, listener and dragging call is forwarded to that
 * month view. Callers pick the month through setDate or setToday and feed data through
 * initMensesData; picked days and page changes come back out through the two listener interfaces.
 * The static helpers turn the detailed MENSES_TYPE phase of a day into a display label, a drawable
 * id, or the coarser SimpleMensesType, which has its own matching icon lookup.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.menses.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesSettingNode;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;

public class CalendarPicker extends LinearLayout {
	/**
	 * Index 0 is Sunday, so the header columns run Sunday to Saturday; the loop below reads
	 * exactly these seven entries.
	 */
	String[] weekDayNames = new String[] { "日", "一", "二", "三", "四", "五", "六" };
	private LinearLayout weekRow;//星期显示
	private CalendarMonthView monthView;
	private SkinResourceUtil skinUtil;

	public CalendarPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		
		weekRow = new LinearLayout(context);
		weekRow.setOrientation(LinearLayout.HORIZONTAL);
		// With a weight sum of 7 and weight 1 on each label, each weekday column gets one seventh
		// of the row width whatever its text length.
		weekRow.setWeightSum(7);
		skinUtil = new SkinResourceUtil(context);

		// One params object is shared by all seven labels, so changing it later would affect every
		// column at once.
		LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textLayoutParams.weight = 1;

		for (int i = 0; i < 7; i++) {
			TextView dateTextView = new TextView(context);
			dateTextView.setText(weekDayNames[i]);
			dateTextView.setGravity(Gravity.CENTER);
			dateTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			dateTextView.setTextColor(context.getResources().getColor(R.color.new_color5));
			weekRow.addView(dateTextView, textLayoutParams);
		}
		// The header row is fixed at 20dp, converted to pixels for the screen density; the month
		// grid below wraps its own content height.
		addView(weekRow, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 20)));
		monthView = new CalendarMonthView(context);
		addView(monthView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public CalendarPicker(Context context) {
		this(context, null);
	}

	/**
	 * The month is passed through unchanged; setToday supplies a 1-based month, so callers should
	 * use the same convention, e.g. 3 for March.
	 */
	public void setDate(int year, int month) {
		monthView.setYearMonth(year, month);
	}

	/**
	 * 处理所有经期数据
	 */
	public void initMensesData(List<MensesNode> mensese_all, MensesSettingNode setting) {
		monthView.setMensesData(mensese_all, setting);
	}

	public void setToday() {
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so January (0) is passed as 1; the month is set before
		// moveToToday is called.
		monthView.setYearMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
		monthView.moveToToday();
	}

	public void setOnDatePickedListener(OnDatePickedListener listener) {
		monthView.setOnDatePickedListener(listener);
	}

	public void setPageChangeListener(PageChangeListener pageChangeListener) {
		monthView.setPageChangeListener(pageChangeListener);

	}

	/**
	 * Builds a fresh lookup on every call; both low-fertility phases share one label and both
	 * high-fertility phases another. A null or unmapped type yields the empty string.
	 */
	public static String getMensesType(MENSES_TYPE type) {
		String menses_type_title_str = "";
		HashMap<MENSES_TYPE, String> map = new HashMap<MENSES_TYPE, String>();
		map.put(CalendarPicker.MENSES_TYPE.PERIOD_START, "月经开始");// 月经开始
		map.put(CalendarPicker.MENSES_TYPE.PERIOD, "月经期");// 月经期
		map.put(CalendarPicker.MENSES_TYPE.PERIOD_END, "月经最后一天");// 月经期最后一天
		map.put(CalendarPicker.MENSES_TYPE.LOW_FERTILITY_BEFORE, "安全期");// 安全期
		map.put(CalendarPicker.MENSES_TYPE.LOW_FERTILITY_AFTER, "安全期");// 安全期
		map.put(CalendarPicker.MENSES_TYPE.HIGH_FERTILITY_BEFORE, "排卵期");// 排卵期
		map.put(CalendarPicker.MENSES_TYPE.HIGH_FERTILITY_AFTER, "排卵期");// 排卵期
		map.put(CalendarPicker.MENSES_TYPE.OVIPOSIT, "排卵日");// 排卵日
		map.put(CalendarPicker.MENSES_TYPE.NONE, "不确定");// 未知
		if (map.containsKey(type)) {
			menses_type_title_str = map.get(type);
		}
		return menses_type_title_str;
	}

	/**
	 * Same lookup shape as getMensesType but for drawable ids: the three period phases share one
	 * icon, and the two high-fertility phases and OVIPOSIT share another. Null returns -1, which
	 * callers must check before using it as a resource.
	 */
	public static int getMensesTypeIcon(CalendarPicker.MENSES_TYPE type) {
		int res_id = -1;
		HashMap<MENSES_TYPE, Integer> map = new HashMap<MENSES_TYPE, Integer>();
		map.put(CalendarPicker.MENSES_TYPE.PERIOD_START, R.drawable.home_menses_period_days);// 月经开始
		map.put(CalendarPicker.MENSES_TYPE.PERIOD, R.drawable.home_menses_period_days);// 月经期
		map.put(CalendarPicker.MENSES_TYPE.PERIOD_END, R.drawable.home_menses_period_days);// 月经期最后一天
		map.put(CalendarPicker.MENSES_TYPE.LOW_FERTILITY_BEFORE, R.drawable.home_menses_save_days);// 安全期
		map.put(CalendarPicker.MENSES_TYPE.LOW_FERTILITY_AFTER, R.drawable.home_menses_save_days);// 安全期
		map.put(CalendarPicker.MENSES_TYPE.HIGH_FERTILITY_BEFORE, R.drawable.home_menses_danger_days);// 排卵期
		map.put(CalendarPicker.MENSES_TYPE.HIGH_FERTILITY_AFTER, R.drawable.home_menses_danger_days);// 排卵期
		map.put(CalendarPicker.MENSES_TYPE.OVIPOSIT, R.drawable.home_menses_danger_days);// 排卵日
		map.put(CalendarPicker.MENSES_TYPE.NONE, R.drawable.home_menses_forcast_days);// 未知
		if (map.containsKey(type)) {
			res_id = map.get(type);
		}
		return res_id;
	}

	/**
	 * Starts from the period icon, so MENSES_PERIOD and FORCAST_MENSES_PERIOD keep it unchanged;
	 * null returns -1.
	 */
	public static int getSimpleMensesTypeIcon(SimpleMensesType type) {
		int res = R.drawable.home_menses_period_days;
		if (type == null)
			return -1;
		switch (type) {
			case MENSES_PERIOD:
				break;
			case FORCAST_MENSES_PERIOD:
				break;
			case SAFETY_PERIOD:
				res = R.drawable.home_menses_save_days;
				break;
			case OVULATORY_PERIOD:
				res = R.drawable.home_menses_danger_days;
				break;
			case OVULATORY_DAY:
				res = R.drawable.home_menses_danger_days;
				break;
			default:
				return -1;
		}
		return res;
	}

	/**
	 * Collapses the nine detailed phases into five display types; only the period phases consult
	 * isForeCast, choosing FORCAST_MENSES_PERIOD when it is true. NONE is shown as SAFETY_PERIOD,
	 * and null yields null.
	 */
	public static SimpleMensesType convertMensesType(CalendarPicker.MENSES_TYPE type, boolean isForeCast) {
		SimpleMensesType mensesType = null;
		if (type == null)
			return mensesType;
		switch (type) {
			case PERIOD_START:
			case PERIOD:
			case PERIOD_END:
				mensesType = isForeCast ? SimpleMensesType.FORCAST_MENSES_PERIOD : SimpleMensesType.MENSES_PERIOD;
				break;
			case LOW_FERTILITY_BEFORE:
			case LOW_FERTILITY_AFTER:
				mensesType = SimpleMensesType.SAFETY_PERIOD;
				break;
			case HIGH_FERTILITY_BEFORE:
			case HIGH_FERTILITY_AFTER:
				mensesType = SimpleMensesType.OVULATORY_PERIOD;
				break;
			case OVIPOSIT:
				mensesType = SimpleMensesType.OVULATORY_DAY;
				break;
			case NONE:
				mensesType = SimpleMensesType.SAFETY_PERIOD;
				break;
			default:

				break;
		}
		return mensesType;
	}

	/**
	 * Each constant carries a display label that getName returns.
	 */
	public enum SimpleMensesType {
		MENSES_PERIOD("经期"), FORCAST_MENSES_PERIOD("预测经期"), SAFETY_PERIOD("周期"), OVULATORY_PERIOD("排卵期"), OVULATORY_DAY("排卵日");

		private String label;

		SimpleMensesType(String label) {
			this.label = label;
		}

		public String getName() {
			return label;
		}
	}

	public enum MENSES_TYPE {
		PERIOD_START, PERIOD, PERIOD_END, LOW_FERTILITY_BEFORE, LOW_FERTILITY_AFTER, HIGH_FERTILITY_BEFORE, HIGH_FERTILITY_AFTER, OVIPOSIT, NONE;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Receives the picked day as a Calendar; it is registered on the month view through
	 * setOnDatePickedListener.
	 */
	public interface OnDatePickedListener {
		void onDatePicked(Calendar date);
	}

	public interface PageChangeListener {
		void onPageChangeListener(Calendar c);
	}

	public void setDragging(boolean value) {
		monthView.setDragging(value);

	}

	public CalendarMonthView getMonthView() {
		return monthView;
	}

}
