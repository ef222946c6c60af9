/*
 * Static helpers for Android text handling, holding no state and requiring no call order. Most
 * methods truncate or length-check text, counting a character whose default-charset encoding is
 * one byte as one unit and any longer one as two. Truncators share that count, and the range
 * checks getLimitChar and getLimitString combine their min and max helpers. Other helpers format
 * numbers, times, share text and HTML spans from string and drawable resources, and parse or clean
 * strings from URLs, JSON and user agents.
 */
package calnofen.xiaoxiaotu.com.advance.util.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.constant.Constant;
import calnofen.xiaoxiaotu.com.advance.ui.weather.model.ForecastNode;
import calnofen.xiaoxiaotu.com.advance.ui.weather.model.WeatherNode;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog2;

public class StringUtil
{
	public final static String OL_MARK = "· ";

	/**
	 * 获取中英文混合长度
	 * 
	 * @param src
	 * @return
	 */
	public static String getCString(String src, int len)
	{
		if (ActivityLib.isEmpty(src))
		{
			return "";
		}

		// 替换字串中的空格，制表符，回车，换行
		src = replaceBlank(src);
		int cnt = 0;
		int sumlen = src.length();
		StringBuffer sb = new StringBuffer();
		// The loop stops once cnt reaches len * 2, so len is measured in two-unit characters; for
		// len 2 and "ab中文" it takes a (1), b (2) and 中 (4), returning "ab中".
		for (int i = 0; i < sumlen && cnt < len * 2; i++)
		{
			String str = src.substring(i, i + 1);
			byte[] bb = str.getBytes();
			if (bb.length == 1)
			{
				cnt = cnt + 1;
			}
			else
			{
				cnt = cnt + 2;
			}
			sb.append(str);
		}

		return sb.toString();
	}

	/**
	 * 替换字符短中的空格，回车，换行，制表符
	 * 
	 * @param src
	 * @return
	 */
	public static String replaceBlank(String src)
	{
		if (ActivityLib.isEmpty(src))
		{
			return "";
		}

		// Whitespace matched by \s is removed wherever it occurs, including between words: "a
		// b\tc" becomes "abc".
		Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
		Matcher matcher = pattern.matcher(src);
		String strNoBlank = matcher.replaceAll("");
		return strNoBlank;
	}

	/**
	 * 替换字符串中的回车，换行，用空格代替
	 * 
	 * @param src
	 * @return
	 */
	public static String replaceEnterBlank(String src)
	{
		if (ActivityLib.isEmpty(src))
		{
			return "";
		}

		// Each \r and each \n is replaced on its own, so "\r\n" becomes two spaces.
		Pattern pattern = Pattern.compile("\r|\n");
		Matcher matcher = pattern.matcher(src);
		String strNoBlank = matcher.replaceAll(" ");
		return strNoBlank;
	}

	/**
	 * 获取一个通用唯一标识
	 * 
	 * @return
	 */
	public static String getUUIDString()
	{
		// Strips the hyphens from the random UUID text, leaving 32 hex characters.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * 筛掉标点和特殊字符，只允许汉字、字母、数字和空白
	 */
	public static boolean stringFilter(String str)
	{
		// The + needs at least one character, so an empty string returns false; any punctuation,
		// including full-width marks, also fails the match.
		Pattern p = Pattern.compile("^[\\sa-zA-Z0-9\u4E00-\u9FA5]+$");
		Matcher m = p.matcher(str);
		return m.matches();
	}

	/**
	 * 获取用户昵称
	 * 
	 * @param nickname
	 * @return
	 */
	public static String getNickName(String nickname)
	{
		// Nicknames are capped at 12 two-unit characters after blanks are removed, with "..."
		// appended when text was cut.
		return getCStringDots(nickname, 12);
	}

	/**
	 * 获取限制字符
	 * 
	 * @param src
	 * @return
	 */
	public static String getLimitString(String src, int len)
	{
		return getCStringDots(src, len);
	}

	/**
	 * 获取需要显示的内容
	 * 
	 * @param src
	 * @return
	 */
	public static String getCutString(String src, int len)
	{
		if (ActivityLib.isEmpty(src))
		{
			return "";
		}

		if (src.length() > len)
		{
			// Length here is in chars, not the two-unit count: "abcdef" with len 4 becomes
			// "abcd...".
			src = src.substring(0, len) + "...";
		}
		return src;
	}

	/**
	 * 获取中英文混合长度
	 * 
	 * @param src
	 * @return
	 */
	public static String getCStringDots(String src, int len)
	{
		if (ActivityLib.isEmpty(src))
		{
			return "";
		}

		// 替换字串中的空格，制表符，回车，换行
		src = replaceBlank(src);
		int cnt = 0;
		int sumlen = src.length();
		StringBuffer sb = new StringBuffer();
		// Same counting as getCString; the GBK check below decides whether "..." is needed.
		for (int i = 0; i < sumlen && cnt < len * 2; i++)
		{
			String str = src.substring(i, i + 1);
			byte[] bb = str.getBytes();
			if (bb.length == 1)
			{
				cnt = cnt + 1;
			}
			else
			{
				cnt = cnt + 2;
			}
			sb.append(str);
		}
		try
		{
			// GBK stores ASCII in one byte and Chinese characters in two, so for such text its
			// byte length equals the loop's full count; a smaller cnt means characters were left
			// out. For len 2 and "ab中文", cnt is 4 against 6 bytes, giving "ab中...".
			if (cnt < src.getBytes("GBK").length)
			{
				sb.append("...");
			}
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * 切分成表情符
	 * 
	 * @param expressions
	 * @return
	 */
	public static int[] getIntArrFormString(String expressions)
	{
		int[] expr = null;
		String[] arr;
		// Returns null, not an empty array, for null or "" input.
		if (expressions != null && !"".equals(expressions))
		{
			arr = expressions.split(",");
			expr = new int[arr.length];
			for (int i = 0; i < expr.length; i++)
			{
				// Parts must be plain integers: "1,2,3" gives {1,2,3}, while " 2" or "x" makes
				// parseInt throw NumberFormatException.
				expr[i] = Integer.parseInt(arr[i]);
			}
		}
		return expr;
	}

	/**
	 * 获取限制字符
	 * 
	 * @param src
	 * @return
	 */
	public static String getCutString(String src, int start, int len)
	{
		if (ActivityLib.isEmpty(src))
		{
			return "";
		}

		String body = src.trim().replace("\n", " ");
		// If start is beyond the trimmed text, the whole trimmed body is returned unchanged.
		if (start <= body.length())
		{
			if (body.length() - start > len)
			{
				// The second argument of substring is an end index, not a length, so this keeps
				// chars start..start+len-1.
				body = body.substring(start, start + len);
			}
			else
			{
				body = body.substring(start);
			}

		}
		return body;
	}

	/**
	 * 获取最少限制字符
	 * 
	 * @param src
	 * @param len
	 * @return
	 */
	public static boolean getMinLimitChar(String src, int len)
	{
		// The two helpers below count chars of the trimmed text and return false for empty input;
		// getMinLimitChar answers "too short", getMaxLimitChar answers "too long".
		boolean flag = false;
		if (ActivityLib.isEmpty(src))
		{
			return false;
		}
		else
		{
			String body = src.trim().replace("\n", " ");
			body = body.trim();

			if (body.length() < len)
			{
				flag = true;
			}
			else
			{
				flag = false;
			}

		}
		return flag;
	}

	/**
	 * 获取最多限制字符
	 * 
	 * @param src
	 * @param len
	 * @return
	 */
	public static boolean getMaxLimitChar(String src, int len)
	{
		boolean flag = false;
		if (ActivityLib.isEmpty(src))
		{
			return false;
		}
		else
		{
			String body = src.trim().replace("\n", " ");
			body = body.trim();

			if (body.length() > len)
			{
				flag = true;
			}
			else
			{
				flag = false;
			}

		}
		return flag;
	}

	/**
	 * 判断文字是否不在最少和最多限制之间
	 * 
	 * @param src
	 * @param minLen
	 * @param maxLen
	 * @return
	 */
	public static boolean getLimitChar(String src, int minLen, int maxLen)
	{
		// Returns true when the text is out of range, so empty input and an inverted range both
		// count as invalid.
		if (ActivityLib.isEmpty(src))
		{
			return true;
		}

		if (minLen > maxLen)
		{
			return true;
		}

		if (getMinLimitChar(src, minLen))
		{
			return true;
		}

		return getMaxLimitChar(src, maxLen);
	}

	/**
	 * 数字转换为以万为单位的文字
	 * 
	 * @param context
	 * @param num
	 * @return
	 */
	public static String getSwitchedNumString(Context context, int num)
	{
		// Integer division means 10000 to 19999 give 1 and stay as raw digits; 25000 becomes "2"
		// plus the ten-thousand string.
		if ((num / 10000) > 1)
		{
			return num / 10000 + context.getString(R.string.ten_thousand);
		}
		return num + "";
	}

	/**
	 * 数字转换为以万为单位的文字
	 * 
	 * @param context
	 * @param num
	 * @return
	 */
	public static String getSwitchedNumString2(Context context, int num)
	{
		// Values under 100000 are shown in full; 123456 becomes "12" plus the unit, truncated
		// rather than rounded.
		if (num < 100000)
		{
			return num + "";
		}
		else
		{

			if ((num / 10000) > 1)
			{
				return num / 10000 + context.getString(R.string.ten_thousand);
			}
			return num + "";
		}
	}

	/**
	 * 获取匹配好的样式信息，让文字居左图片居右
	 * 
	 * @param context
	 * @param id
	 * @param name
	 * @return
	 */
	public static Spanned getSpan(final Context context, int id, String name)
	{
		// The name is limited to 8 two-unit characters before it is wrapped in red font markup.
		String buf = StringUtil.getCStringDots(name, 8);

		Html.ImageGetter imgGetter = new Html.ImageGetter()
		{
			@Override
			public Drawable getDrawable(String source)
			{
				Drawable drawable = null;
				drawable = context.getResources().getDrawable(
						Integer.parseInt(source));
				// Html needs bounds set, otherwise the image has no size to draw at.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				return drawable;
			}
		};

		StringBuffer sb = new StringBuffer();

		sb.append("<font color=\"#dc0100\">").append(buf).append("</font>")
				.append(" ").append("<img  src=\"").append(id).append("\"/>");

		Spanned rs = Html.fromHtml(sb.toString(), imgGetter, null);
		return rs;
	}

	/**
	 * 获取帖子 楼层的显示文字
	 * 
	 * @param context
	 * @param floor
	 * @return
	 */
	public static String getPosition(Context context, int floor)
	{
		// Floor 0 gets its own label; other floors are formatted into the sns_floor string.
		if (floor == 0)
		{
			return context.getString(R.string.sns_floor_master);
		}
		return context.getString(R.string.sns_floor, floor);
	}

	/**
	 * 判断文本框的文字是否小于最少限制
	 * 
	 * @param src
	 * @param len
	 * @return
	 */
	public static boolean getMinLimitString(String src, int len)
	{
		if (ActivityLib.isEmpty(src))
		{
			return false;
		}

		String body = src.trim().replace("\n", " ");
		int cnt = 0;
		int sumlen = body.length();
		for (int i = 0; i < sumlen; i++)
		{
			byte[] bb = body.substring(i, i + 1).getBytes();
			if (bb.length == 1)
			{
				cnt = cnt + 1;
			}
			else
			{
				cnt = cnt + 2;
			}
		}
		// Halving the count measures len in full-width characters: "ab中" counts 4, so 4 / 2 = 2 is
		// compared with len.
		if (cnt / 2 < len)
		{
			return true;
		}
		return false;
	}

	/**
	 * 文本框多文字的验证
	 * 
	 * @param src
	 * @param len
	 * @return
	 */
	public static boolean getMaxLimitString(String src, int len)
	{
		if (ActivityLib.isEmpty(src))
		{
			return false;
		}
		String body = src.trim().replace("\n", " ");
		int cnt = 0;
		int sumlen = body.length();
		for (int i = 0; i < sumlen; i++)
		{
			byte[] bb = body.substring(i, i + 1).getBytes();
			if (bb.length == 1)
			{
				cnt = cnt + 1;
			}
			else
			{
				cnt = cnt + 2;
			}
		}
		// Unlike the minimum check, this compares the raw count, so len is in one-unit characters:
		// "ab中" (4) exceeds len 3.
		if (cnt > len)
		{
			return true;
		}
		return false;
	}

	/**
	 * 判断文本框的文字是否在最少和最多之间
	 * 
	 * @param src
	 * @param minLen
	 * @param maxLen
	 * @return
	 */
	public static boolean getLimitString(String src, int minLen, int maxLen)
	{
		// Opposite sense to getLimitChar: true only when text is present and within both bounds.
		if (ActivityLib.isEmpty(src))
		{
			return false;
		}

		if (minLen > maxLen)
		{
			return false;
		}

		if (getMinLimitString(src, minLen))
		{
			return false;
		}

		if (getMaxLimitString(src, maxLen))
		{
			return false;
		}

		return true;
	}

	/**
	 * 将JSONObject转换为Map
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static Map<String, Object> parseJSON2Map(JSONObject jsonObject)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		// Values are copied as returned by opt, so nested JSONObject or JSONArray values stay as
		// JSON objects.
		for (Iterator<?> iterator = jsonObject.keys(); iterator.hasNext();)
		{
			String key = (String) iterator.next();
			map.put(key, jsonObject.opt(key));
		}
		return map;
	}

	/**
	 * 获取字符串中截取指定符号前面的字符串
	 * 
	 * @return
	 */
	public static String getPreSubString(String str, String sub)
	{
		// Cuts at the last occurrence: ("a/b/c", "/") gives "a/b"; no match gives "".
		int index = str.lastIndexOf(sub);
		if (index != -1)
		{
			return str.substring(0, index);
		}
		return "";
	}

	/**
	 * 时间转换成分秒(90：00)
	 * 
	 * @param time
	 * @return
	 */
	public static String getFormatTime(int time)
	{
		String timeStr = "";

		// Up to 60 seconds only the seconds field is filled; 75 takes the next branch and gives
		// "01:15''", while 3600 or more returns "".
		if (time <= 60)
		{
			timeStr = "00:" + (time < 10 ? "0" + time : time) + "''";
		}
		else if (time < 3600)
		{
			// 分钟数
			int minute = time / 60;
			// 剩余的秒数
			int other = time % 60;
			timeStr = (minute < 10 ? "0" + minute : minute)
					+ ":"
					+ (other < 10 ? "0" + other : other) + "''";
		}
		return timeStr;
	}

	/**
	 * 时间转换成 已用秒数/最大秒数
	 * 
	 * @param time
	 * @return
	 */
	public static String getFormatTimeNet(int time)
	{
		String timeStr = "";

		// Values above Constant.NET_AUDIO_TIME are clamped, so the shown elapsed time never
		// exceeds the maximum.
		if (time <= Constant.NET_AUDIO_TIME)
		{
			timeStr = (time < 10 ? "0" + time : time) + "/"
					+ Constant.NET_AUDIO_TIME + "''";
		}
		else
		{
			timeStr = Constant.NET_AUDIO_TIME + "/" + Constant.NET_AUDIO_TIME
					+ "''";
		}
		return timeStr;
	}

	/**
	 * 解析中文字符为UTF-8
	 * 
	 * @param url
	 * @return
	 */
	public static String decode(String url)
	{
		try
		{
			// URLDecoder also turns '+' into a space; null input gives "".
			return url == null ? "" : URLDecoder.decode(url, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * 获取当前天气，和温度
	 * 
	 * @param weatherNode
	 * @return
	 */
	public static String[] getTempToday(Context context, WeatherNode weatherNode)
	{
		String[] temps = new String[3];
		// Reads only the first forecast entry, whose temperature array must hold at least two
		// values.
		ForecastNode forecastNode = weatherNode.getForcast().get(0);
		// "晴", "14℃~20℃"
		String tempWeather = forecastNode.getWeather();
		String[] weathers = forecastNode.getTempArray();
		temps[0] = tempWeather;
		temps[1] = weathers[0];
		temps[2] = weathers[1];

		return temps;
	}

	/**
	 * 重写字符串
	 * 
	 * @param context
	 * @param src
	 * @param args
	 * @return
	 */
	public static String respace(Context context, String src, String[] args)
	{
		String rainFilter = context.getResources().getString(R.string.robot_rain);
		// 是否为雨
		boolean robotRain = false;
		// Placeholders are 1-based positional markers, so "%1$s" receives args[0]; every element
		// of args must be non-null for contains to run.
		for (int i = 1; i <= args.length; i++)
		{
			String tempStr = "%" + i + "$s";
			if (src.contains(tempStr))
			{
				src = src.replace(tempStr, args[i - 1]);
			}
			if (args[i - 1].contains(rainFilter))
			{
				robotRain = true;
			}
		}
		// The rain hint is appended once if any argument contains the robot_rain text.
		if(robotRain)
		{
			src = src + context.getResources().getString(R.string.robot_rain_hint);
		}
		return src;
	}

	/**
	 * 将 "时:分" 转换为分钟数
	 * @param src
	 * @return
	 */
	public static int getTimeMinute(String src)
	{
		if(ActivityLib.isEmpty(src))
		{
			return 0;
		}
		
		// "08:30" gives 510 minutes; any other number of parts returns 0, and non-numeric parts
		// throw NumberFormatException.
		String[] item = src.split(":");
		if(item.length==2)
		{
			return  Integer.parseInt(item[0])*60 + Integer.parseInt(item[1]);
		}
		
		return 0;
	}
	
	/**
	 * 获取微博分享时的内容
	 * @param context
	 * @param topic
	 * @param title
	 * @return
	 */
	public static String getShareSinaContent(Context context, String topic,String title)
	{
		StringBuffer sb = new StringBuffer();
		
		if(!ActivityLib.isEmpty(topic))
		{
			sb.append("#").append(topic).append("#");
		}
		
		if(!ActivityLib.isEmpty(title))
		{
			// Titles longer than 100 chars are cut to their first 100 before the fixed suffix is
			// added.
			if(title.length()<=100)
			{
				sb.append(title);
			}
			else
			{
				sb.append(title.substring(0, 100));
			}
		}
		
		sb.append("。").append(context.getString(R.string.sns_umeng_send_share_sina));
		
		return sb.toString(); 
	}

	/**
	 * 获取URL简码
	 * @param url
	 * @return
	 */
	public static String getShorCode(String url) 
	{
		// Takes the text after the last '/'; with no slash, lastIndexOf gives -1 and the whole
		// string is returned.
		return url.substring(url.lastIndexOf("/")+1);
	}
	
	/**
	 * 将tags转换为逗号分隔的字符串
	 * @param tags
	 * @return
	 */
	public static String arrayToString(String[] tags)
	{
		if (tags == null || tags.length == 0)
		{
			return "";
		}
		
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < tags.length; i++)
		{
			sb.append(tags[i]);
			// Commas only go between elements, so {"a","b"} gives "a,b" with no trailing comma.
			if ((i+1) < tags.length)
			{
				sb.append(",");
			}
		}
		return sb.toString();
	}
	
	/**
	 * 获取包名
	 * @param pakageUrl
	 * @return
	 */
	public static String getUpPackageName(String pakageUrl) 
	{
		// For ".../app-1.2.apk" the file name is "app-1.2.apk" and the part before its last dot,
		// "app-1.2", is returned; a name with no dot returns "".
		String pakageName = pakageUrl.substring(pakageUrl.lastIndexOf("/")+1,pakageUrl.length());
		int index = pakageName.lastIndexOf(".");
		if (index != -1)
		{
			return pakageName.substring(0, index);
		}
		
		return "";
	}
	
	/**
	 * 获取网页格式的文字
	 * 
	 * @param <code>sourceString,searchString</code>
	 * @return <code>targetString</code>
	 */
	public static Spanned getHTMLFormatText(String src,String search)
	{
		if (TextUtils.isEmpty(src)|| TextUtils.isEmpty(search))
		{
			return Html.fromHtml(src);
		}
		String newStr = "<font color=" + "'#ff9ABE'>" + search + "</font>";
		try
		{
			// search is treated as a regular expression; if it fails to compile, the exception is
			// caught and src is rendered without highlighting.
			src = src.replaceAll(search, newStr);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return Html.fromHtml(src);
	}

	/** 
	 * 获取一个有效
	 * 的UA，过滤其中的控制符 
	 *
	 * @param rawUserAgent 
	 * @return validUserAgent
	 */
	public static String getValidUA(String rawUserAgent) 
	{ 
		StringBuffer buffer = new StringBuffer();
		int length = rawUserAgent.length();
		char character;

		for (int i = 0; i < length; i++) 
		{ 
			//取其中的一个字符 
			character = rawUserAgent.charAt(i); 

			//判断该字符是否为控制字符 

			if ((character > '\u001f') && (character < '\u007f')) 
			{ 
				buffer.append(character); 
			} 

			else 
			{
				buffer.append(String.format("\\u%04x", (int) character));
			} 
		} 

		return buffer.toString(); 
	} 
	
	/**
	 * 长按事件。
	 * 
	 * @param context
	 * @param text
	 */
	public static void copyText(final Context context,final String text)
	{
		 
		new FFAlertDialog2(context).showAlert(R.string.ui_more_actions, context.getResources().getStringArray(R.array.remove_comment_item), new OnAlertSelectId()
		{
			@Override
			public void onClick(int which)
			{
				// Only the first menu entry acts, copying the text; other choices just close the
				// dialog.
				switch (which)
				{
					case 0:
						AppUtils.copyMessage(text, context);
						break;

					default:
						break;
			}
		}});
	}
	
	/**
	 * 过滤非法字符。 emoji等
	 * @param value
	 * @return
	 */
	public static String getUnLawful(String value) 
	{
		String newString;
		StringBuilder sb = new StringBuilder();
		if (value != null && value.length() > 0) 
		{

			for (int i = 0; i < value.length(); i++) 
			{
				// Both branches take exactly one UTF-16 char, since substring(i) at the last index
				// is also one char long.
				if ((i + 1) == value.length()) 
				{
					newString = value.substring(i);
				} 
				else
				{
					newString = value.substring(i, i + 1);
				}

				if (TextUtils.isEmpty(newString)) 
				{
					continue;
				}

				for (int k = 0; k < newString.length(); k += Character.charCount(newString.codePointAt(k))) 
				{
					int codePoint = newString.codePointAt(k);
					// Because each piece is a single char, both halves of a surrogate pair fail
					// this test and are dropped: "a😀b" becomes "ab".
					if ((codePoint >= 0xD800 && codePoint <= 0xDFFF) || codePoint > 0x10FFFF) 
					{
						sb.append("");
					} 
					else
					{
						sb.append(newString);
					}
				}
			}
		}

		return sb.toString();
	}
	
	/**
	 * 转float类型
	 * @param lati
	 * @return
	 */
	public static Float parseFloat(String lati) 
	{
		Float lat = null;
		// Empty or unparseable input yields null, so callers must check before unboxing.
		if(!TextUtils.isEmpty(lati))
		{
			try
			{
				lat = Float.valueOf(lati);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				lat = null;
			}
		}
		return lat;
	}
	
	
	
	
}
