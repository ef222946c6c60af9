package calnofen.xiaoxiaotu.com.advance.util.common;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class TypeCastUtil
{

	/**
	 * string to integer
	 *
	 * @param s
	 *            string input
	 * @param default_value
	 *            validated default value
	 * @return
	 */
	public static Integer string2Integer(String s, int default_value)
	{
		try
		{
			// Returns default_value for null or non-numeric input; both cause
			// NumberFormatException.
			Integer v = Integer.parseInt(s);
			return v;
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		return default_value;
	}

	/**
	 * string to long
	 *
	 * @param s
	 *            string input
	 * @param default_value
	 *            validated default value
	 * @return
	 */
	public static long string2Long(String s, long default_value)
	{
		try
		{
			long v = Long.parseLong(s);
			return v;
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		return default_value;
	}

	/**
	 * string to float
	 *
	 * @param s
	 *            string input
	 * @return
	 */
	public static Float string2Float(String s)
	{
		// Falls back to 1, not 0, when parsing fails.
		Float v = 1F;
		try
		{
			v = Float.parseFloat(s);
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		return v;
	}
	
	/**
	 * seperated string
	 *
	 * @param s
	 * @param split
	 * @return
	 */
	public static String[] GetSplitList(String s, String split)
	{
		if ((s != null) && (split != null))
		{
			// split treats the separator as a regex, so "." or "|" must be escaped by the caller.
			String[] splits = s.split(split);
			return splits;
		}
		else
		{
			return new String[] {};
		}
	}

	public static String PadZero(int val)
	{
		if (val < 10)
		{
			return "0" + String.valueOf(val);
		}
		else
		{
			return String.valueOf(val);
		}
	}
	/**
	 * 格式化浮点数，小数点后两位
	 * 
	 * @param f
	 * @return
	 */
	public static String parseFloatP2(float f)
	{
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(f);
	}

	/**
	 * 十六进制颜色值转换成rgb字符串
	 * @param hex
	 * @return
	 */
	public static String hex2RGB(int hex)
	{
		// Alpha bits are ignored; 0xFF336699 gives "51,102,153".
		int r = (0xff0000 & hex) >> 16;
		int g = (0xff00 & hex) >> 8;
		int b = (0xff & hex);
		return r + "," + g + "," + b;
	}

	/**
	 * 将rgb值,转换其为十六进制的值
	 * @param rgb
	 * @return
	 */
	public static int rgb2Hex(String rgb)
	{
		String[] colors = rgb.split(",");

		// RGB
		if (colors.length == 3)
		{
			int r = string2Integer(colors[0], 0);
			int g = string2Integer(colors[1], 0);
			int b = string2Integer(colors[2], 0);
			// Channels are not masked, so values over 255 spill into the next channel.
			return (r << 16) + (g << 8) + b;
		}

		return 0;
	}

	/**
	 * 得到组合时间
	 * @param hour
	 * @param minute
	 * @return
	 */
	public static String getComineTime(int hour, int minute)
	{
		return PadZero(hour) + ":" + PadZero(minute);
	}

	/**
	 * 最多保留两位小数
	 * @param number
	 * @return
	 */
	public static float getFloatMax2(float number)
	{
		// Formatted in Locale.US without grouping, so parseFloat reads the text back in any locale.
		NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
		nf.setGroupingUsed(false);
		nf.setMaximumFractionDigits(2);
		return Float.parseFloat(nf.format(number));
	}
}
