/*
 * Holds debug hooks that do nothing and two builders that format log lines and return them without
 * writing them anywhere.
 */
package calnofen.xiaoxiaotu.com.advance.util.other;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.util.common.AppUtils;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;

public class LogUtil {

    public static final boolean doLog = false;

    /**
     * The body is empty, so a call costs only the evaluation of its arguments and prints nothing.
     */
    public static void d(String msg) {
    }

    public static void d(String tag, String msg) {
    }

    public static void d(int logKey) {
    }

    /**
     * Produces "<versionName> <current date-time> [<Activity> <info>] <msg>", with single spaces
     * between the parts, and the caller decides where the result goes.
     */
    public static String log(Context mContext, String Activity, String info, String msg) {
        StringBuffer sb = new StringBuffer();
        String packageVersion = AppUtils.getVersionName(mContext);
        sb.append(packageVersion);
        sb.append(" ");
        sb.append(CalendarUtil.getNowDateTime());
        sb.append(" ");
        sb.append("[" + Activity + " " + info + "] ");
        sb.append(msg);
        String logStr = sb.toString();
        return logStr;
    }

    /**
     * Same layout as log, but the bracket also carries status after info, as "[<Activity> <info>
     * <status>]".
     */
    public static String payLog(Context mContext, String Activity, String info, String status, String msg) {
        StringBuffer sb = new StringBuffer();
        String packageVersion = AppUtils.getVersionName(mContext);
        sb.append(packageVersion);
        sb.append(" ");
        sb.append(CalendarUtil.getNowDateTime());
        sb.append(" ");
        sb.append("[" + Activity + " " + info + " " + status + "] ");
        sb.append(msg);
        String logStr = sb.toString();
        return logStr;
    }

}
