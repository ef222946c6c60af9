/*
 * Stores a timestamp in preferences and opens LogoScreenResumeActivity once at least
 * LOGO_SCREEN_RESUME_INTERVAL has passed since it. setScreenResumeTime records the time, and
 * canShowScreenResumeActivity checks it and clears it. checkToShowScreenResumeActivity combines
 * that check with starting the activity from an Activity, Service or Application context. Because
 * a passing check resets the time to 0, each stored time allows at most one launch until it is set
 * again.
 */
package calnofen.xiaoxiaotu.com.advance.ui.ad.helper;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import org.jetbrains.annotations.NotNull;

import calnofen.xiaoxiaotu.com.advance.ui.home.activity.LogoScreenResumeActivity;
import calnofen.xiaoxiaotu.com.advance.util.other.PasswordUtils;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

public class LogoScreenResumeHelper {
    private static final String PINK_AD_WELCOME_RESUME_TIME = "pink_ad_welcome_resume_time";

    //重新启动启动页间隔1分钟
    public static final long LOGO_SCREEN_RESUME_INTERVAL = 60000l;

    /**
     * Writing 0 turns the check off, because canShowScreenResumeActivity requires a positive
     * stored time.
     */
    public static void clearScreenResumeTime(Context context) {
        if (context != null) {
            SPUtil.put(context, PINK_AD_WELCOME_RESUME_TIME, 0l);
        }
    }

    public static void setScreenResumeTime(Context context) {
        if (context != null) {
            SPUtil.put(context, PINK_AD_WELCOME_RESUME_TIME, System.currentTimeMillis());
        }
    }

    public static long getScreenResumeTime(Context context) {
        return context != null ? SPUtil.getLong(context, PINK_AD_WELCOME_RESUME_TIME) : 0l;
    }

    /**
     * For other Context types the check still passes and clears the stored time, but nothing is
     * started.
     */
    public static void checkToShowScreenResumeActivity(Context context, boolean pricise) {
        if (context != null) {
            if (canShowScreenResumeActivity(context, pricise)) {
                if (context instanceof Activity
                        || context instanceof Service
                        || context instanceof Application) {
                    startLogoScreenResumeActivity(context, null);
                }
            }
        }
    }

    /**
     * Example: a stored 1000 and a current 61000 give a gap of 60000, which meets the interval, so
     * it returns true. A clock earlier than the stored time returns false. With pricise set,
     * PasswordUtils.baseNeedShowInputPassword must also return false; if it does not, the time
     * stays stored so a later call can still succeed.
     */
    public static boolean canShowScreenResumeActivity(Context context, boolean pricise) {
        if (context != null) {
            long preTime = getScreenResumeTime(context);
            long nowTime = System.currentTimeMillis();
            if (preTime > 0 && nowTime > preTime && (nowTime - preTime >= LOGO_SCREEN_RESUME_INTERVAL)) {
                if (pricise) {
                    //启用精准实时条件校验
                    if (!PasswordUtils.baseNeedShowInputPassword(context, false)) {
                        clearScreenResumeTime(context);
                        return true;
                    }
                } else {
                    //启用非精准实时条件校验
                    clearScreenResumeTime(context);
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Called here only with a null class, so no "activity" extra is added. An Activity context
     * starts it with a fade transition, while the Service and Application contexts add
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private static void startLogoScreenResumeActivity(@NotNull Context context, Class clazz) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Intent intent = new Intent(activity, LogoScreenResumeActivity.class);
            if (clazz != null) {
                intent.putExtra("activity", clazz.getSimpleName());
            }
            activity.startActivity(intent);
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else if (context instanceof  Service) {
            Service activity = (Service) context;
            Intent intent = new Intent(activity, LogoScreenResumeActivity.class);
            if (clazz != null) {
                intent.putExtra("activity", clazz.getSimpleName());
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else if (context instanceof  Application) {
            try {
                Application application = (Application) context;
                Intent intent = new Intent(application, LogoScreenResumeActivity.class);
                if (clazz != null) {
                    intent.putExtra("activity", clazz.getSimpleName());
                }
                // Starting from an Application context requires a new task, as the Service
                // branch does too.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                application.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
