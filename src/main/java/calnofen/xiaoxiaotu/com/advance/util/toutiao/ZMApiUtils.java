/*
 * Static getters that gather screen, build, network, operator, device identifier and location
 * details for ad network requests. Each one reads from the application context or the Build fields
 * at the moment it is called. Nothing is cached, so repeated calls query the system again.
 */
package calnofen.xiaoxiaotu.com.advance.util.toutiao;

import android.content.Context;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.util.common.AppUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.HardwareUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;

/**
 * 广告联盟请求里的设备信息
 */
public class ZMApiUtils {

    /**
     * Depends on FApplication.appContext being set before any getter runs.
     */
    private static Context context() {
        return FApplication.appContext;
    }

    public static int getScreenWidth() {
        DisplayMetrics metrics = context().getResources().getDisplayMetrics();
        // Pixel values from the resources' current display metrics.
        return metrics.widthPixels;
    }

    public static int getScreenHeight() {
        DisplayMetrics metrics = context().getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static String getDeviceOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getVersionName() {
        return AppUtils.getVersionName(context());
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /** 0 未知，1 以太网，2 wifi，3 移动网络 */
    public static int getNetworkType() {
        return NetUtils.getNetType(context());
    }

    /** 1 移动，2 联通，3 电信，4 其他 */
    public static int getOperatorType() {
        return HardwareUtil.getSimOperatorInfo(context());
    }

    public static String getIMEI() {
        return HardwareUtil.getIMEI(context());
    }

    public static String getIMSI() {
        return HardwareUtil.getPhoneIMSI(context());
    }

    public static String getAndroidID() {
        return HardwareUtil.getAndroidId(context());
    }

    public static String getMacAddress() {
        return HardwareUtil.getMACAddress(context());
    }

    /** 1 手机，2 平板 */
    public static int getDeviceType() {
        int size = context().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Masks out the screen size class. Large and xlarge layouts count as tablet (2); small,
        // normal and undefined sizes count as phone (1).
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 2 : 1;
    }

    /** 移动国家码，取不到时为 "" */
    public static String getMCC() {
        String operator = getSimOperator();
        // The SIM operator string is MCC followed by MNC, so "12345" gives "123" here and "45"
        // from getMNC; shorter strings give "".
        return operator.length() >= 3 ? operator.substring(0, 3) : "";
    }

    /** 移动网络码，取不到时为 "" */
    public static String getMNC() {
        String operator = getSimOperator();
        // Exactly three characters means there is no MNC part, so "" is returned.
        return operator.length() > 3 ? operator.substring(3) : "";
    }

    private static String getSimOperator() {
        TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        // A missing service or a null operator becomes "", so the two parsers never see null.
        String operator = tm == null ? null : tm.getSimOperator();
        return operator == null ? "" : operator;
    }

    /** 最近一次的位置，没有定位权限或没有位置时为 null */
    public static Location getLocation() {
        LocationManager lm = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        try {
            // Tries the network provider first and GPS as a fallback; either may give null.
            Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null) {
                location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            return location;
        } catch (SecurityException | IllegalArgumentException e) {
            // A SecurityException, such as one for a missing location permission, or an
            // IllegalArgumentException for an absent provider, both give null.
            return null;
        }
    }
}
