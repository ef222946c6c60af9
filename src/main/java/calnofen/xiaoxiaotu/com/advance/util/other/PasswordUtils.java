/*
 * Handles the app lock using the "passcode" preferences: start_lock marks that lock mode is on,
 * auto_lock_time holds minutes, and auto_lock_app_to_back holds a moment in milliseconds.
 * updateLockTime records that moment once, and baseNeedShowInputPassword compares against it.
 */
package calnofen.xiaoxiaotu.com.advance.util.other;

import android.content.Context;
import android.text.TextUtils;

import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

public class PasswordUtils {

    /**
     * 如果要自动锁定，更新时间
     */
    public static void updateLockTime(Context context) {
        if (!TextUtils.isEmpty(SPUtil.getString("passcode", "start_lock", context))) {// 如果是锁住模式
            if (0 == SPUtil.getLong(context, "passcode", "auto_lock_app_to_back")) {// 如果时间没记录
                SPUtil.put(context, "passcode", "auto_lock_app_to_back", System.currentTimeMillis());// 记录时间
            }
        }
    }

    /**
     * 是否已设置密码
     */
    public static boolean getPassword(Context context) {
        String startlock = SPUtil.getString("passcode", "start_lock", context);
        // Falls back to the start_lock value in the PINK_DIARY preferences when the passcode one
        // is empty.
        return !TextUtils.isEmpty(TextUtils.isEmpty(startlock) ? SPUtil.getString("PINK_DIARY", "start_lock", context) : startlock);
    }
    public static boolean baseNeedShowInputPassword(Context context, boolean isToclear) {
        if (!"".equals(SPUtil.getString("passcode", "start_lock", context))) {// 如果是锁住模式
            LogUtil.d("2222222222222222222222");
            String autoLockMins = SPUtil.getString(context, "passcode", "auto_lock_time", "");
            if (!TextUtils.isEmpty(autoLockMins)) {// 如果该值不为空
                LogUtil.d("3333333333333333333333");
                long lockAppToBack = SPUtil.getLong(context, "passcode", "auto_lock_app_to_back");
                if (0 != lockAppToBack) {// 如果时间记录不为空
                    LogUtil.d("444444444444444444444444");
                    // For example, "5" minutes becomes 300000 ms, so with a recorded moment T a
                    // password is needed from T + 300000 on. A value that is not a number throws
                    // here.
                    long lockTime = Long.valueOf(autoLockMins) * 60 * 1000;
                    if (System.currentTimeMillis() >= (lockAppToBack + lockTime)) {// 如果当前时间已经超过或者等于记录的时刻，需要密码
                        return true;
                    } else if (isToclear){// 不需要密码时候清除数据
                        SPUtil.remove(context, "passcode", "auto_lock_app_to_back");
                    }
                }
            }
        }
        return false;
    }
}
