/*
 * Static numeric helpers: rounding a float to a fixed scale, parsing strings to numbers with 0 as
 * the fallback on any exception, and rendering an integer as a count of ten-thousands with one or
 * two decimal digits.
 */
package calnofen.xiaoxiaotu.com.advance.util.math;

import java.math.BigDecimal;

public class MathUtil {
	/**
	 * F类型取返回四舍五入后的结果
	 * 
	 * @param scale
	 *            ：保留几位小数
	 */

	public static float getFloat(float value, int scale) {
		// BigDecimal(float) takes the float's exact binary value. ROUND_HALF_UP then rounds it at
		// scale decimal places before it is converted back to float.
		BigDecimal b = new BigDecimal(value);
		return b.setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
	}

	// 将字符串解析为float，失败时返回0

	public static float thousandsTwoPoint(String thousands) {
		float result = 0f;
		try {
			result = Float.parseFloat(thousands);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static int parseInt(String str) {
		int result = 0;
		try {
			result = Integer.parseInt(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static Double parseDouble(String str) {
		Double result = 0.0;
		try {
			result = Double.parseDouble(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static long parseLong(String str) {
		long result = 0;
		try {
			result = Long.parseLong(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String thousandsTwoPoint(int thousands) {

		String thousandsStr;

		// The digits come from truncating division. 12345 gives pre 1, next 2, xiaoshu 3 and
		// "1.23"; 10000 gives "1"; 12000 keeps "1.20".
		int pre = thousands / 10000;

		int next = thousands % 10000 / 1000;

		int xiaoshu = thousands % 10000 % 1000 / 100;

		thousandsStr = pre + "." + next + xiaoshu;

		if (next == 0 && xiaoshu == 0) {
			thousandsStr = "" + pre;
		}

		return thousandsStr;
	}

	public static String thousandsOnePoint(int thousands) {
		String thousandsStr;
		int pre = thousands / 10000;
		int next = thousands % 10000 / 1000;

		int xiaoshu = thousands % 10000 % 1000 / 100;

		thousandsStr = pre + "." + next;

		if (next == 0) {
			thousandsStr = "" + pre;
		}

		return thousandsStr;
	}

	public static String mathOnePoint(int thousands) {
		String thousandsStr;
		int pre = thousands / 10000;
		int next = thousands % 10000 / 1000;

		int xiaoshu = thousands % 10000 % 1000 / 100;

		// Rounds on the hundreds digit. 12550 gives "1.3"; 19500 carries next to 10, so the next
		// branch returns "2.0".
		if (xiaoshu >= 5) next++;

		if (next > 9) {
			thousandsStr = (pre + 1) + ".0";
		} else {
			thousandsStr = pre + "." + next;

			if (next == 0) {
				thousandsStr = "" + pre;
			}
		}

		return thousandsStr;
	}
}
