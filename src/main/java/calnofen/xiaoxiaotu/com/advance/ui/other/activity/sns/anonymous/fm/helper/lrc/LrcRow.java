/*
 * Holds one parsed lyric line; ordering looks only at time, so two rows compare equal whenever
 * their times match.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.lrc;

/**
 * 一行歌词（字幕）：文字、时间标签原文和对应的毫秒时间。按时间排序。
 */
public class LrcRow implements Comparable<LrcRow> {

	/** 这一行的文字 */
	private String rowData;
	/** 时间标签原文，如 "01:02.50" */
	private String timeStr;
	/** 开始时间（毫秒） */
	private long time;

	public LrcRow(String rowData, String timeStr, long time) {
		this.rowData = rowData;
		this.timeStr = timeStr;
		this.time = time;
	}

	public String getRowData() {
		return rowData;
	}

	public String getTimeStr() {
		return timeStr;
	}

	public long getTime() {
		return time;
	}

	@Override
	public int compareTo(LrcRow another) {
		// Long.compare avoids the overflow a subtraction cast to int could cause; Collections.sort
		// is stable, so rows with equal times keep their parse order.
		return Long.compare(time, another.time);
	}
}
