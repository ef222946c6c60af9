/*
 * Static helpers used across the app. A group of checks treats null or empty strings, lists and
 * arrays as invalid. Several methods ask ActivityManager about running tasks and processes to tell
 * whether an activity is on top, whether the home screen is in front, or whether this app is in
 * the background; the home-screen check relies on getLauncherPackageName. clearTrack removes the
 * app's tasks and then kills its own process. cheekNeedLoginActivity decides whether a pinksns
 * link needs a logged-in user by looking up its part before any '?' in NOLOGIN_LIST.
 */
package calnofen.xiaoxiaotu.com.advance.util.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Util {

    /**
     * getLauncherPackageName returns this value directly whenever it is non-empty, skipping the
     * home-activity lookup.
     */
    private static String launcherPackageCache = "";

    /**
     * Links that may be opened without logging in; cheekNeedLoginActivity matches them by exact,
     * case-sensitive string equality, so a link differing only in letter case still needs login.
     */
    public static final String[] SCHEME_NOLOGIN = {
            "pinksns://user/login",
            "pinksns://user/signup",
            "pinksns://thirdparty/umeng/feedback",
            "pinksns://channel/biz/duiba/redirect",
            "pinksns://channel/biz/duiba/redirect?redirect=1&amp;url=https%3A%2F%2Fwww.duiba.com.cn%2Fchome%2Findex",
            "pinksns://diary/write",
            "pinksns://diary/self",
            "pinksns://weather/detail",
            "pinksns://community/follow/list",
            "pinksns://community/hot/list",
            "pinksns://community/recent/list",
            "pinksns://diary/sync",
            "pinksns://chatroom/chatroom",
            "pinksns://user/info",
            "pinksns://user/special",
            "pinksns://activity/timemachine",
            "pinksns://mall/index",
            "pinksns://activity/checkin",
            "pinksns://user/login?type=qq",
            "pinksns://user/signup?type=qq",
            "pinksns://user/account",
            "pinksns://user/my/tag",
            "pinksns://channel/myimchatrooms",
            "pinksns://group/list/recommend",
            "pinksns://groupchat/create",
            "pinksns://channel/myimchatrooms",
            "pinksns://channel/imchatroom/users",
            "pinksns://channel/top",
            "pinksns://mall/font/detail",
            "pinksns://diarytopic/list/all",
            "pinksns://diarytopic/list/hot",
            "pinksns://diarytopic/detail",
            "pinksns://channel/finduser",
            "pinksns://diary/myDiaryList",
            "pinksns://accountNote/noteList",
            "pinksns://secrect/secrectList",
            "pinksns://secrect/secretCalendar",
            "pinksns://schedule/scheduleList",
            "pinksns://quickNote/quickNoteList",
            "pinksns://anniversary/anniversaryList",
            "pinksns://bmi/bmiTest",
            "pinksns://calendarView/list",
            "pinksns://Subway/subwayList",
            "pinksns://unitConversion/unitConversionTest",
            "pinksns://planner/list/plannerList",
            "pinksns://basket/secret",
            "pinksns://basket/secretting",
            "pinksns://basket/anniversary",
            "pinksns://basket/anniversaryShare",
            "pinksns://basket/diary",
            "pinksns://home/accountNote",
            "pinksns://basket/schedule",
            "pinksns://basket/quickNote",
            "pinksns://basket/bmi",
            "pinksns://basket/all",
            "pinksns://basket/alarmClockList",
            "pinksns://homeTable/calendar",
            "pinksns://mall/skin",
            "pinksns://home/setting",
            "pinksns://homeTable/magnifier",
            "pinksns://curriculum/curriculumList",
            "pinksns://basket/planner",

            "pinksns://schedule/write",
            "pinksns://accountNote/write",
            "pinksns://accountNote/write/type",
            "pinksns://anniversary/write",
            "pinksns://quickNote/write",
            "pinksns://channel/recommend/diarys",
            "pinksns://planner/create",
            "pinksns://planner/recommend/template",
            "pinksns://diary/info",     // 日记页
            "pinksns://planner/list/my",
            "pinksns://mall/card",
            "pinksns://mall/card/detail",
            "pinksns://vip/follow",
            "pinksns://user/source",
            "pinksns://user/traffic",
            "pinksns://basket/diaryLocation",
            "pinksns://basket/diaryEdit",
            "pinksns://home/anonymous/all",
            "pinksns://accountNote/setupBudget",
            "pinksns://anonymous/list/hot",
            "pinksns://anonymous/list/new",
            "pinksns://anonymous/message",
            "pinksns://anonymous/card",
            "pinksns://anonymous/post",
            "pinksns://user/mygrade",
            "pinksns://channel/webview",
            "pinksns://subscription/list/new",
            "pinksns://article/info",
            "pinksns://user/chat",
            "pinksns://article/comment/list",
            "pinksns://basket/qrcode",
            "pinksns://article/create",
            "pinksns://mall/dress/list",
            "pinksns://mall/clock/list"
    };

    /**
     * A fixed-size list view over SCHEME_NOLOGIN from Arrays.asList: changes to array entries show
     * through, add or remove throws UnsupportedOperationException, and contains scans it linearly.
     */
    public static List<String> NOLOGIN_LIST = Arrays.asList(SCHEME_NOLOGIN);

    /**
     * Unlike Arrays.asList, this copies into a new growable ArrayList, so the result can be added
     * to freely; an empty array gives an empty list and a null array throws NullPointerException.
     */
    public static List<String> stringsToList(String[] strings) {
        List<String> stringList = new ArrayList<>();
        Collections.addAll(stringList, strings);
        return stringList;
    }

    public static boolean stringIsValid(String s) {
        // True when s holds text, like listIsValid and arrayIsValid for their contents.
        return !TextUtils.isEmpty(s);
    }

    public static boolean listIsValid(List<?> list) {
        // Both null and a zero-size list count as invalid.
        return list != null && list.size() > 0;
    }

    public static <T> boolean arrayIsValid(T... array) {
        // Called with no arguments, varargs passes a zero-length array, so the result is false.
        return array != null && array.length > 0;
    }

    /**
     * 判断该activity是否位于当前运行任务的顶部
     */
    public static boolean activityIsTopOfTrack(Activity activity) {
        // Asks only for the most recent task and compares its top activity's component with this
        // activity's; any exception, such as a missing service, falls through to false.
        try {
            ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            // With a limit of 1 the loop below runs at most once, so only the front task is ever
            // checked.
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
            if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
                for (ActivityManager.RunningTaskInfo taskInfo : runningTaskInfos) {
                    if (activity.getComponentName().equals(taskInfo.topActivity)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断当前运行任务顶部是否为桌面（launcher）
     */
    public static boolean appIsRunningInBackGroud(Activity activity) {
        // True when the front task's top activity belongs to the home launcher, meaning the user
        // is at the home screen rather than in this app.
        try {
            ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
            if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
                String launcherPackageName = getLauncherPackageName(activity);
                // An empty name, from no resolvable home or from the system chooser, makes the
                // method return false instead of comparing.
                if (!TextUtils.isEmpty(launcherPackageName)) {
                    for (ActivityManager.RunningTaskInfo taskInfo : runningTaskInfos) {
                        if (launcherPackageName.equals(taskInfo.topActivity.getPackageName())) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // 从 /proc/<pid>/cmdline 读取当前进程名，并查看该进程是否在前台
    public static boolean appIsRunningInBackGroudNew(Activity activity) {
        try {
            // cmdline holds the process name followed by a NUL; the running process of that name
            // is in the background when its importance is not foreground.
            File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
            BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));
            String mProcessName = mBufferedReader.readLine().trim();
            mBufferedReader.close();
            ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            // A null process list throws inside the loop and ends in the catch, and a name with no
            // matching process also returns false, so both read as foreground.
            for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
                if (processInfo.processName.equals(mProcessName)) {
                    // Any importance other than foreground counts as background, for example
                    // IMPORTANCE_VISIBLE.
                    return processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Resolves the activity that handles ACTION_MAIN with CATEGORY_HOME; while the cache is empty,
     * every call repeats this lookup because the result is returned without being stored.
     */
    public static String getLauncherPackageName(Context context) {
        if (TextUtils.isEmpty(launcherPackageCache)) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            ResolveInfo res = context.getPackageManager().resolveActivity(intent, 0);
            if (res.activityInfo == null) {
                return "";
            } else if (res.activityInfo.packageName.equals("android")) {
                return "";
            } else {
                return res.activityInfo.packageName;
            }
        } else {
            return launcherPackageCache;
        }
    }

    /**
     * Removes this app's tasks from the recents list first, then kills the process; below Lollipop
     * only the kill runs, and false comes back only when an exception is thrown before the kill.
     */
    public static boolean clearTrack(Activity activity) {
        boolean result = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.AppTask> tasks = am.getAppTasks();
                if (tasks != null) {
                    for (ActivityManager.AppTask task : tasks) {
                        if (task != null) {
                            task.finishAndRemoveTask();
                        }
                    }
                }
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Scans up to 100 tasks and reports true for the first one whose top and base activities both
     * come from this package and which has at least one running activity.
     */
    public static boolean appIsRunning(Context context) {
        boolean isAppRunning = false;
        String MY_PKG_NAME = context.getPackageName();
        ActivityManager am = (ActivityManager) (context.getSystemService(android.content.Context.ACTIVITY_SERVICE));
        // No try/catch here, unlike the other task checks, so a missing service or a null list
        // propagates to the caller.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.topActivity.getPackageName().equals(MY_PKG_NAME) && info.baseActivity.getPackageName().equals(MY_PKG_NAME) && info.numRunning > 0) {
                isAppRunning = true;
                break;
            }
        }
        return isAppRunning;
    }

    //数据检查是否需要登录
    public static boolean cheekNeedLoginActivity(String activityInfo) {
        // Defaults to needing login: null, empty or unknown links all return true, and only links
        // found in NOLOGIN_LIST return false.
        boolean needsLogin = true;
        if (!TextUtils.isEmpty(activityInfo)) {
            if (activityInfo.contains("?")) {
                String[] strResult = activityInfo.split("\\?");
                if (strResult == null || TextUtils.isEmpty(strResult[0]) || !NOLOGIN_LIST.contains(strResult[0])) {
                    needsLogin = true;
                } else {
                    needsLogin = false;
                }
            } else {
                if (!NOLOGIN_LIST.contains(activityInfo)) {
                    needsLogin = true;
                } else {
                    needsLogin = false;
                }
            }
        } else {
            needsLogin = true;
        }
        return needsLogin;
    }

    public static boolean activityIsActive(Activity activity) {
        // A null activity counts as inactive.
        if (activity == null) {
            return false;
        } else {
            // isDestroyed exists only from API 17, so older devices fall back to isFinishing,
            // which goes true earlier, as soon as finish is called.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return !activity.isDestroyed();
            } else {
                return !activity.isFinishing();
            }
        }
    }
}
