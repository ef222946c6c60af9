/*
 * Holds the display state of one day cell in the month grid: its date and day value, and whether
 * it falls in the shown month, is today, is selected or is marked. It also stores the cell's
 * MENSES_TYPE phase, a forecast flag and an optional bitmap. It has no logic beyond getters,
 * setters and a toString that lists every field.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.menses.calendar;

import android.graphics.Bitmap;

import java.util.Date;

public class MonthCellDescriptor {
	private Date date;
	private int value;
	private boolean isCurrentMonth;
	private boolean isCurrentDay = false;

	private boolean isSelected;

	/**
	 * Null until set; CalendarPicker's static helpers turn it into a label or icon, and
	 * convertMensesType pairs it with the forecast flag.
	 */
	private CalendarPicker.MENSES_TYPE menses_type;
	private boolean isForecast;
	private Bitmap middleResource; // 大姨妈图像资源
	private boolean mark;

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public boolean isCurrentMonth() {
		return isCurrentMonth;
	}

	public void setCurrentMonth(boolean currentMonth) {
		isCurrentMonth = currentMonth;
	}

	public boolean isCurrentDay() {
		return isCurrentDay;
	}

	public void setCurrentDay(boolean currentDay) {
		isCurrentDay = currentDay;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	public CalendarPicker.MENSES_TYPE getMenses_type() {
		return menses_type;
	}

	public void setMenses_type(CalendarPicker.MENSES_TYPE type) {
		this.menses_type = type;
	}

	public boolean isForecast() {
		return isForecast;
	}

	public void setForecast(boolean isForecast) {
		this.isForecast = isForecast;
	}

	public Bitmap getMiddleResource() {
		return middleResource;
	}

	public void setMiddleResource(Bitmap middleResource) {
		this.middleResource = middleResource;
	}

	public boolean isMark() {
		return mark;
	}

	public void setMark(boolean mark) {
		this.mark = mark;
	}

	@Override
	public String toString() {
		return "MonthCellDescriptor{" + "date=" + date + ", value=" + value + ", isCurrentMonth=" + isCurrentMonth + ", isCurrentDay=" + isCurrentDay + ", isSelected=" + isSelected + ", menses_type=" + menses_type + ", isForecast=" + isForecast + ", middleResource=" + middleResource + ", mark=" + mark + '}';
	}
}
