/*
 * Holds validation regex constants and purpose keys, checks strings against patterns, and formats
 * dates, money amounts and view counts for display. It also toggles an EditText between visible
 * and masked password input. Date strings are built from the app's year, month and day string
 * resources, and formatLookCountNumber hands large counts to MathUtil.mathOnePoint.
 */
package calnofen.xiaoxiaotu.com.advance.util.math;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

/**
 * 正则表达式相关的通用类
 */
public class RegularUtil {
	public static final String REGIST_EMAIL = "^([a-zA-Z0-9_\\.-])+@(([a-zA-Z0-9-])+\\.)+"
			+ "([a-zA-Z0-9]{2,4})+$";
	/**
	 * Eleven digits that start with 1 and have a second digit from 3 to 9. checkPhoneNumber
	 * repeats this pattern inline.
	 */
	public static final String REGIST_MOBILE = "^1[3456789]\\d{9}$";
	/**
	 * A letter or underscore, then 5 to 19 letters, digits or . _ @ -, so 6 to 20 characters in
	 * total.
	 */
	public static final String REGIST_ACCOUNT = "^[a-zA-Z_]{1}([a-zA-Z0-9]|[._@-]){5,19}$";
	public static final String FF_ID = "^[0-9]{7,10}$";

	public static final String DATE_REGULAR_FIRST = "yyyy-MM-dd HH:mm:ss";// 日期格式

	public static final String MOBILE_REGISTER = "mobile_register";// 注册
	public static final String MOBILE_UPDATE = "mobile_update";// 修改
	public static final String MOBILE_RESETPASSWD = "mobile_resetpasswd";// 重置密码
	public static final String MOBILE_AUTH = "mobile_auth";// 认证
	public static final String MOBILE_BIND = "mobile_bind";// 绑定

	public static String getFormatDate() {
		// A new SimpleDateFormat is made on each call and formats the current time in the default
		// time zone.
		SimpleDateFormat format = new SimpleDateFormat(DATE_REGULAR_FIRST);
		return format.format(new Date());
	}

	/**
	 * 日期格式化，当年的日期省略年份
	 */
	public static String getDate(int year, int month, int day, Context context) {
		StringBuffer date = new StringBuffer();
		if (CalendarUtil.getYear() == year) {
			date.append(month).append(context.getString(R.string.ui_date_month));
			date.append(day).append(context.getString(R.string.ui_date_day));
		} else {
			date.append(year).append(context.getString(R.string.ui_date_year));
			date.append(month).append(context.getString(R.string.ui_date_month));
			date.append(day).append(context.getString(R.string.ui_date_day));
		}
		return date.toString();
	}

	/**
	 * 日期格式化
	 */
	public static String getLongDate(int year, int month, int day,
			Context context) {
		StringBuffer date = new StringBuffer();
		date.append(year).append(context.getString(R.string.ui_date_year));
		date.append(month).append(context.getString(R.string.ui_date_month));
		date.append(day).append(context.getString(R.string.ui_date_day));
		return date.toString();
	}

	/**
	 * 返回金额
	 */
	public static String getTotalMoney(float money, int type, Context context) {
		// Zero yields an empty string. Type 1 takes the in-column prefix and every other type
		// takes the out-column one, so 3.5 becomes the prefix plus "3.50".
		if (money == 0)
			return "";
		if (type == 1) {
			return context.getString(R.string.ui_money_type_in_col)
					+ String.format("%.2f", money);
		} else {
			return context.getString(R.string.ui_money_type_out_col)
					+ String.format("%.2f", money);
		}
	}

	/**
	 * 验证正则表达式是否匹配
	 */
	public static boolean getIsMatched(String regular, String str) {
		if (str == null)
			return false;
		// matches() requires the whole string to fit the pattern, and the pattern is compiled
		// again on every call.
		return Pattern.compile(regular).matcher(str).matches();
	}

	/**
	 * 文本内容可见
	 */
	public static void showPassword(EditText halfVisibileEditText) {
		halfVisibileEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		// Puts the cursor after the last character once the input type has changed.
		halfVisibileEditText.setSelection(halfVisibileEditText.length());
	}

	/**
	 * 文本内容不可见
	 */
	public static void hidePassword(EditText halfVisibileEditText) {
		halfVisibileEditText.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		halfVisibileEditText.setSelection(halfVisibileEditText.length());
	}

	/**
	 * 校验手机号码是否正确
	 */
	public static boolean checkPhoneNumber(Context context, String phoneNumber) {
		boolean isCheck = true;
		if (!getIsMatched("^1[3456789]\\d{9}$", phoneNumber)) {
			isCheck = false;
			// Shows the error toast itself, so callers only need the returned flag.
			ToastUtil.makeToast(context, R.string.phone_number_error);
		}
		return isCheck;
	}
	public static String formatLookCountNumber(int lookCount) {
		String producerList ;
		// Counts from 1 to 9999 print as they are, and 10000 and up print as one-decimal
		// ten-thousands (12550 becomes "1.3万"). Zero and negative counts print as "0".
		if (lookCount > 0 && lookCount < 10000) {
			producerList = String.valueOf(lookCount);
		} else if (lookCount >= 10000) {
			producerList = MathUtil.mathOnePoint(lookCount) + "万";
		} else {
			producerList = "0";
		}
		return producerList;
	}
}
