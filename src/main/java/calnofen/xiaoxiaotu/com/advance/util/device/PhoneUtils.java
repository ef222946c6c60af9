/*
 * Throttles clicks through one shared static timestamp and reads the device model and brand from
 * Build.
 */
package calnofen.xiaoxiaotu.com.advance.util.device;

import android.os.Build;

public class PhoneUtils {
	private static long lastClickTime;
	public static boolean isFastClick() {
		return isFastClick(800);
	}
	public static boolean isFastClick(int time) {
		long time2 = System.currentTimeMillis();
		long timeD=time2-lastClickTime;
	    if ( 0 < timeD && timeD < time) {   
	    	return true;   
	    }   
	    // Only accepted clicks move the timestamp, so with 800 ms a click 500 ms later is rejected
	    // and one 900 ms later passes.
	    lastClickTime = time2;   
	    return false;   
	}
	public static String getMobileModel() {
		String mobileModel = "未知";
		try {
			mobileModel = Build.MODEL;
		} catch (Exception e) {
		}
		return mobileModel;
	}
	public static String getMobileBrand() {
		String mobileBrand = "未知";
		try {
			mobileBrand = Build.BRAND;
		} catch (Exception e) {
			
		}
		return mobileBrand;
	}
}
