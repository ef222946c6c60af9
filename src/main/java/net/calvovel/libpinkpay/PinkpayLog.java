/*
 * Static logging helpers gated by two separate flags: DEBUG enables d() under the PINKPAY tag, and
 * debugEnabled enables debug() under pinkpay_debug.
 */
package net.calvovel.libpinkpay;

import android.util.Log;

/**
 * 打log的类
 */

public class PinkpayLog {
    public static boolean DEBUG = false;
    private static String tag = "PINKPAY";
    private static boolean debugEnabled = false;

    /**
     * 详细的调试信息
     */
    public static void d(String msg) {
        if (DEBUG) {
            // A null message is written as the text null.
            Log.d(tag, msg == null ? "null" : msg);
        }
    }

    /**
     * 调试信息
     */
    public static void debug(String msg) {
        if (debugEnabled) {
            Log.d("pinkpay_debug", msg == null ? "null" : msg);
        }
    }

    /**
     * 错误
     */
    public static void debug(Exception exception) {
        // debugEnabled takes precedence and prints the stack trace; otherwise DEBUG logs only the
        // message, skipping a null exception or a null message.
        if (debugEnabled) {
            if (exception != null) {
                exception.printStackTrace();
            }
        } else if (DEBUG) {
            if (exception != null && exception.getMessage() != null) {
                Log.d(tag, exception.getMessage());
            }
        }
    }
}
