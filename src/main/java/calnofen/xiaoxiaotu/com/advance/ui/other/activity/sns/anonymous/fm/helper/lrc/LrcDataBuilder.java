/*
 * Turns lyric text into time-sorted rows through DefaultLrcRowsParser, one trimmed line at a time,
 * then scans those rows to find the row playing at a given position.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.lrc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 把整段歌词（字幕）文本解析成按时间排序的歌词行，并按播放位置找到当前行。
 */
public class LrcDataBuilder {

	private IRowsParser rowsParser = new DefaultLrcRowsParser();

	/**
	 * 逐行解析，无法识别的行跳过
	 *
	 * @param data 整段歌词文本
	 * @return 按时间排序的歌词行，没有可用行时为空列表
	 */
	public List<LrcRow> Build(String data) {
		List<LrcRow> rows = new ArrayList<LrcRow>();
		if (data == null) {
			return rows;
		}
		String[] lines = data.split("\\r?\\n");
		for (String line : lines) {
			List<LrcRow> lineRows = rowsParser.parse(line.trim());
			if (lineRows != null) {
				rows.addAll(lineRows);
			}
		}
		Collections.sort(rows);
		return rows;
	}

	/**
	 * 找到播放位置所在的歌词行：开始时间不晚于该位置的最后一行
	 *
	 * @param rows 按时间排序的歌词行
	 * @param time 播放位置（毫秒）
	 * @return 行号，没有匹配的行时为 -1
	 */
	public int seekLrcToTime(List<LrcRow> rows, int time) {
		if (rows == null || rows.size() == 0) {
			return -1;
		}
		int index = -1;
		for (int i = 0; i < rows.size(); i++) {
			// The loop stops at the first row that starts after time, so it relies on the sorting
			// Build does; with rows at 0, 1000 and 2500 ms, a time of 1800 gives 1.
			if (rows.get(i).getTime() <= time) {
				index = i;
			} else {
				break;
			}
		}
		return index;
	}
}
