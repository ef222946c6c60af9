/*
 * Holds one moment as calendar fields plus a Unix time in seconds. setNow fills every field from
 * the clock shifted by a number of minutes. The setters change single fields and keep nothing in
 * step with the others.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.model.domain;

import java.util.Calendar;

public class TimeNode {
	private int year;
	private int month;
	private int day;
	private long timestamp;
	private int hour;
	private int minute;
	private int second;
	
	/**设置当前时间,输入值:目标时间与当前时间的时差,单位:"分钟"
	 * @param offset 目标时间与当前时间的时差,单位:"分钟" */
	public void setNow(int offset){
		// The offset is multiplied in int arithmetic before being added to the long, so it must
		// stay within about 35791 minutes either way; an offset of -30 gives half an hour ago.
		long targetTime = System.currentTimeMillis()+offset*60*1000;
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(targetTime);
		year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so adding 1 gives 1 to 12.
		month = calendar.get(Calendar.MONTH)+1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		second = calendar.get(Calendar.SECOND);
		
		// This is in seconds, with the milliseconds dropped.
		timestamp = targetTime/1000;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public int getSecond() {
		return second;
	}

	public void setSecond(int second) {
		this.second = second;
	}
	
}
