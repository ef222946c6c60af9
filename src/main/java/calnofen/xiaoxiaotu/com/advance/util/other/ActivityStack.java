/*
 * Keeps one process-wide static stack of activities so a group of screens can be finished
 * together. Screens push themselves on entry and remove themselves when they close on their own.
 * popAllActivity empties the stack and finishes whatever is still open, then the caller.
 */
package calnofen.xiaoxiaotu.com.advance.util.other;

import android.app.Activity;

import java.util.Stack;

/**
 * 一组相关界面（课程表）的栈，便于一起关闭
 */
public class ActivityStack {

    private static final Stack<Activity> activities = new Stack<>();
    /**
     * Created on the first call to getScreenManager; all state lives in the static stack, so the
     * instance itself carries none.
     */
    private static ActivityStack instance;

    private ActivityStack() {
    }

    public static ActivityStack getScreenManager() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public static void pushActivity(Activity activity) {
        activities.push(activity);
    }

    /** 从栈里移除（界面自己关闭时调用） */
    public static void popActivity(Activity activity) {
        // Removes by equality instead of popping, so a screen in the middle of the stack can leave
        // without disturbing the others; an activity not in the stack is simply not found.
        activities.remove(activity);
    }

    /** 关闭栈里所有界面和 activity 本身 */
    public static void popAllActivity(Activity activity) {
        while (!activities.isEmpty()) {
            Activity top = activities.pop();
            // Activities already finishing are skipped so finish is not called twice on them; the
            // passed-in activity is finished afterwards even if it was never pushed.
            if (top != null && !top.isFinishing()) {
                top.finish();
            }
        }
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
