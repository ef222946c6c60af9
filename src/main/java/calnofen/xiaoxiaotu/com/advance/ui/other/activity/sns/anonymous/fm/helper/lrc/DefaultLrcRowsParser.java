/*
 * Turns one LRC lyric line into timed rows. Each leading [mm:ss] or [mm:ss.xx] tag yields an
 * LrcRow that shares the text after the last tag, with the tag converted to milliseconds by
 * parseLrcTime.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.lrc;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DefaultLrcRowsParser implements IRowsParser {

	private String logTag = DefaultLrcRowsParser.class.getSimpleName();
	
	@Override
	public List<LrcRow> parse(String data) {
		List<LrcRow> lrcRowList = null;
		try {
			Boolean tag = false;
			// Only lines starting with '[' whose first ']' sits at index 9, as in "[01:02.50]", or
			// index 6, as in "[01:02]", are parsed; any other line gives null.
			if ((data.indexOf("[") == 0 && data.indexOf("]") == 9)) {
				tag = true;
			} else {
				if ((data.indexOf("[") == 0 && data.indexOf("]") == 6)) {
					tag = true;
				} else {
					tag = false;
				}
			}

			if (tag) {
				int lastIndexOf = data.lastIndexOf("]");
				String content = data.substring(lastIndexOf + 1, data.length());
				// For "[00:10.00][00:20.00]Hi" the text is "Hi" and the tags become
				// "-00:10.00--00:20.00-"; splitting on '-' leaves blanks, which are skipped,
				// giving rows at 10000 and 20000 ms.
				String str = data.substring(0, lastIndexOf + 1).replace("[",	"-").replace("]", "-");
				String[] arr = str.split("-");
				List<LrcRow> lyricList = new ArrayList<LrcRow>();
				for (String s : arr) {
					if(s.trim().length() == 0) 
						continue;
					LrcRow lrcRow = new LrcRow(content, s, parseLrcTime(s));
					lyricList.add(lrcRow);
				}
				lrcRowList = lyricList;
			}
		} catch (Exception e) {
			// A null line or a non-numeric tag throws here, and the result stays null rather than
			// a partial list, since the list is only assigned after every tag has been parsed.
			Log.e(logTag, "createRows exception:" + e.getMessage());
		}

		return lrcRowList;
	}

	/**
	 * 解析歌词时间
	 * 
	 * @param timeString
	 */
	private long parseLrcTime(String timeString) { 
		// "01:02.50" splits to 1, 2 and 50 and gives 60000 + 2000 + 500 = 62500; the fraction is
		// scaled by its digits, so ".5", ".50" and ".500" all give 500.
		String[] times = timeString.replace('.', ':').split(":"); 
		int timeLength = times.length;
		long currentTime;
		if (timeLength == 3) {
			currentTime = Integer.valueOf(times[0]) * 60 * 1000
					+ Integer.valueOf(times[1]) * 1000
					+ Integer.valueOf(times[2]) * 1000L / (long) Math.pow(10, times[2].length());
		} else {
			currentTime = Integer.valueOf(times[0]) * 60 * 1000
					+ Integer.valueOf(times[1]) * 1000;
		}
		return currentTime;
	}
}
