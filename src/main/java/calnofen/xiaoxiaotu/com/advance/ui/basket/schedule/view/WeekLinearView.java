/*
 * Builds the header strip above the timetable: a month cell followed by seven day cells, separated
 * by thin vertical lines, with a full-width rule beneath. Construction creates the views and sizes
 * once; setParams later fills each day cell with its date and the weekday name, walking forward
 * one day per cell from the given start date. Today's cell is coloured differently, and the first
 * cell that falls into a different month than the start date shows that month instead of a day
 * number.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;

public class WeekLinearView extends LinearLayout {
	/**
	 * Start date of the displayed week in the integer form used by CalendarUtil; cell i shows this
	 * date plus i days.
	 */
	private int currentDate;
	
	private Context context;
	private ForegroundColorSpan dayTextSpan;
	private ForegroundColorSpan weekTextSpan;
	private ForegroundColorSpan todaySpan;
	private SkinResourceUtil skinUtil;
	//size
	private int monthWidth = 29;
	private int lineWidth = 1;
	private int cellWidth;
	private int cellHeight;
	
	private TextView monthView;
	/**
	 * Seven day cells, indexed in the same order as the weeks name array.
	 */
	private ArrayList<TextView> weekViews = new ArrayList<TextView>(7);
	
	private String []weeks = new String[7];
	
	public WeekLinearView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public WeekLinearView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	public void setParams(int currentDate) {
		// Non-positive dates are ignored, leaving the previous labels in place.
		if (currentDate > 0) {
			this.currentDate = currentDate;
			
			updateDates();
		}
	}

	private void init() {
		skinUtil = new SkinResourceUtil(context);
		
		initSizes();
		
		setOrientation(LinearLayout.VERTICAL);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER);
		
		weeks = getResources().getStringArray(R.array.schedule_week);
		
		// Index 0 is the month cell and 1 to 7 are day cells; a separator follows every cell but
		// the last, giving seven separators.
		for(int i = 0; i <= 7; i++) {
			if (i == 0){
				monthView = getMonthView();
				layout.addView(monthView);
			} else {
				TextView week = getWeekView();
				weekViews.add(week);
				layout.addView(week);
			}
			
			if (i != 7) {
				layout.addView(getLine());				
			}
		}
		
		addView(layout);
		addView(getWidthLine());
	}

	private void updateDates() {
		int today = CalendarUtil.getNowDate();
		
		int day = this.currentDate;
		int dayMonth = 0;
		
		// Only the first month change in the week is labelled; later cells show plain day numbers.
		boolean flag = true;
		int month = CalendarUtil.getMonth(this.currentDate);
		int textSize24 = DensityUtils.sp2px(context, (float) 12);
		
		monthView.setText(month + "月");
		for (int i = 0; i < weekViews.size();i++) {
			int tmpDay = CalendarUtil.getDay(day);
			dayMonth = CalendarUtil.getMonth(day);
			TextView weekNumber = weekViews.get(i);
			
			String beginMonth = "";
			if (flag && month != dayMonth) {
				flag = false;
				beginMonth = (dayMonth + "月");
			} else 
				beginMonth = ("" + tmpDay);
			
			String weekName = "" + weeks[i];
			SpannableStringBuilder spanB = new SpannableStringBuilder(beginMonth + "\n" + weekName);
			// Today's whole cell uses todaySpan; other cells colour the date line and the weekday
			// line separately, both at 12sp.
			if (today == day) {
				spanB.setSpan(new AbsoluteSizeSpan(textSize24), 0, (beginMonth + "\n" + weekName).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spanB.setSpan(todaySpan, 0, (beginMonth + "\n" + weekName).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				spanB.setSpan(new AbsoluteSizeSpan(textSize24), 0, beginMonth.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spanB.setSpan(dayTextSpan, 0, beginMonth.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spanB.setSpan(new AbsoluteSizeSpan(textSize24), beginMonth.length(), (beginMonth + "\n" + weekName).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spanB.setSpan(weekTextSpan, beginMonth.length(), (beginMonth + "\n" + weekName).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			weekNumber.setText(spanB);
			// Advances one calendar day, so month boundaries are handled by CalendarUtil rather
			// than by adding 1.
			day = CalendarUtil.getNextDay(day, 1);
		}
	}
	
	private TextView getWeekView() {
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setTextColor(skinUtil.getNewColor1());
		LayoutParams params = createLayoutParams(cellWidth, LayoutParams.MATCH_PARENT);
		text.setLayoutParams(params);
		return text;
	}
	private TextView getMonthView() {
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setTextColor(skinUtil.getNewColor1());
		LayoutParams params = createLayoutParams(monthWidth, LayoutParams.MATCH_PARENT);
		text.setLayoutParams(params);
		return text;
	}
	private View getLine() {
		View line = new View(context);
		LayoutParams params = createLayoutParams(lineWidth, cellHeight);
		line.setLayoutParams(params);
		line.setBackgroundColor(skinUtil.getNewColor6());
		return line;
	}
	
	private View getWidthLine() {
		View line = new View(context);
		LayoutParams params = createLayoutParams(ScreenUtils.getScreenWidth(context), lineWidth);
		line.setLayoutParams(params);
		line.setBackgroundColor(skinUtil.getNewColor6());
		return line;
	}
	private void initSizes() {
		monthWidth = DensityUtils.dp2px(context, monthWidth);
		lineWidth = DensityUtils.dp2px(context, lineWidth);
		// Seven cells share the width left after six separators and the month column; e.g. 1080 px
		// with a 3 px line and 87 px month column gives (1080 - 18 - 87) / 7 = 139 px.
		cellWidth = (ScreenUtils.getScreenWidth(context) - lineWidth * 6 - monthWidth) / 7;
		// The month cell is narrowed by one line width so the month cell plus its separator take
		// exactly the converted monthWidth.
		monthWidth = monthWidth - lineWidth;
		cellHeight = cellWidth;
		
		// The strip is one cell high, and cells are square like the timetable's.
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, cellHeight));
		
		dayTextSpan = new ForegroundColorSpan(skinUtil.getNewColor1());
		weekTextSpan = new ForegroundColorSpan(skinUtil.getNewColor3());
		int currentDayColor = getResources().getColor(R.color.schedule_current_day);
		todaySpan = new ForegroundColorSpan(currentDayColor);
	}
	private LayoutParams createLayoutParams(int width, int height) {
		LayoutParams params = new LayoutParams(width, height);
		return params;
	}
}
