/*
 * Fills a MediaInfo from media probe text using regular expressions. matchMediaInfo runs three
 * parsers in turn, and each one compiles its own pattern and scans the whole string. They do not
 * depend on each other, each leaves its fields untouched when nothing matches, and their boolean
 * results are discarded.
 */
package calnofen.xiaoxiaotu.com.advance.util.media.video.video_editor;

import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaInfoUtils {

	public static void matchMediaInfo(String str, MediaInfo mediaInfo) {
		parseDurationAndBitRate(str, mediaInfo);
		parseVideoInfo(str, mediaInfo);
		parseAudioInfo(str, mediaInfo);
	}

	// 获取时长和码率
	private static boolean parseDurationAndBitRate(String str,
			MediaInfo mediaInfo) {
		if (TextUtils.isEmpty(str) || mediaInfo == null) {
			return false;
		}
		boolean result = true;
		// 获得Duration
		Pattern pattern = Pattern
				.compile("Duration: (.*?), start: (.*?), bitrate: (\\d*) kb/s");
		Matcher matcher = pattern.matcher(str);
		if (matcher != null) {
			// find(int) resets the matcher and searches from that character offset, not from a
			// group number, and group then reads from the match found; every find(n) below works
			// this way.
			if (matcher.find(1)) {
				String duration = matcher.group(1);
				if (!TextUtils.isEmpty(duration)) {
					try {
						// Expects hh:mm:ss with optional fractions, so 00:01:30.50 gives 0*3600 +
						// 1*60 + 30.5 = 90.5 seconds. Text without exactly two colons is skipped,
						// and NumberFormatException is caught as an IllegalArgumentException.
						String[] times = duration.split(":");
						if (times != null && times.length == 3) {
							int hours = Integer.parseInt(times[0]);
							int mins = Integer.parseInt(times[1]);
							float secs = Float.parseFloat(times[2]);
							float allTimes = hours * 3600 + mins * 60 + secs;
							mediaInfo.setvDuration(allTimes);
						}
					} catch (IllegalArgumentException e) {
						Log.e("视频：", "获取时长报错");
						result = false;
					}
				}
			}
			// 获得bitRate
			if (matcher.find(3)) {
				String strBitRate = matcher.group(3);
				if (!TextUtils.isEmpty(strBitRate)) {
					try {
						float bitRate = Float.parseFloat(strBitRate.trim());
						mediaInfo.setvBitRate(Math.round(bitRate * 1000));
					} catch (IllegalArgumentException e) {
						Log.e("视频：", "获取视频比特率报错");
						result = false;
					}
				}
			}
		} else {
			return false;
		}
		return result;
	}

	// 获取视频信息
	private static boolean parseVideoInfo(String str, MediaInfo mediaInfo) {
		if (TextUtils.isEmpty(str) || mediaInfo == null) {
			return false;
		}
		// Group 1 is the codec name up to the first space or comma, and group 3 is the next
		// comma-separated field.
		Pattern pattern = Pattern.compile("Video: ([^ ,]+)( .*?)?, (.*?), (.*?)[,s]");
		Matcher matcher = pattern.matcher(str);
		String tmp = null;
		if (matcher != null) {
			if (matcher.find(1)) {
				mediaInfo.setvCodecName(matcher.group(1));
			}
			if (matcher.find(3)) {
				tmp = matcher.group(3);
				// A comma inside a parenthesised pixel format splits it, so yuv420p(tv, bt709)
				// yields yuv420p(tv; cutting at ( leaves yuv420p.
				int end = tmp.indexOf("(");
				if (end > -1) {
					tmp = tmp.substring(0, end);
				}
				mediaInfo.setvPixelFmt(tmp);
			}
		} else {
			return false;
		}
		return true;
	}

	// 获取音频信息
	private static boolean parseAudioInfo(String str, MediaInfo mediaInfo) {
		if (TextUtils.isEmpty(str) || mediaInfo == null) {
			return false;
		}
		// From Audio: aac (LC), 44100 Hz, group 1 is aac and group 2 is 44100.
		Pattern pattern = Pattern.compile("Audio: (\\w*)(?: [^,]*)?, (\\d*) Hz");
		Matcher matcher = pattern.matcher(str);
		if (matcher != null) {
			if (matcher.find(1)) {
				mediaInfo.setaCodecName(matcher.group(1));
			}
			if (matcher.find(2)) {
				mediaInfo.setaSampleRate(Integer.valueOf(matcher.group(2)));
			}
		} else {
			return false;
		}
		return true;
	}
}
