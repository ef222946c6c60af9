package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.lrc;

import java.util.List;

/**
 * 歌词解析
 *
 */
public interface IRowsParser {
	/**
	 * 解析歌词行
	 * @param data	数据
	 */
	List<LrcRow> parse(String data);
}
