/*
 * Keeps one static stack of live Activity objects for the app: screens are pushed, and the pop
 * methods remove them either from the top, by instance, or up to a named or typed screen.
 * popUntillActivity and popActivity(int), along with fmPopActivity through it, also call finish();
 * every other removal only drops the entry. The stack is null until the first push, and
 * getLastActivity, both popActivity variants, popUntillActivity and fmPopActivity's helper read it
 * without a null check, so a push must come first.
 */
package calnofen.xiaoxiaotu.com.advance.util.other;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity 管理器
 */
public class ActivityManager {
    private ActivityManager() {
    }

    private static ActivityManager instance;
    /**
     * Static, so the stack is shared no matter which instance is used; index 0 is the bottom and
     * the last element is the top.
     */
    private static Stack<Activity> activityStack;

    /**
     * The instance is created on the first call, with no locking.
     */
    public static ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    /**
     * 添加一个界面到堆栈
     *
     * @param activity
     */
    public void pushOneActivity(Activity activity) {
        // Identical to pushActivity; pushing the same activity twice stores it twice, and null is
        // accepted.
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * 获取栈顶元素
     */
    public Activity getLastActivity() {
        // Throws if called before any push because the stack is still null.
        Activity activity = null;
        if (!activityStack.empty()) {
            activity = activityStack.lastElement();
        }
        return activity;
    }

    /**
     * 从堆栈移除一个界面
     *
     * @param activity
     */
    public void popOneActivity(Activity activity) {
        if (activityStack == null
                || activityStack.size() <= 0
                || activity == null) {
            return;
        }
        // Stack.remove(Object) drops the first equal entry counted from the bottom, so with
        // duplicates the lowest copy goes.
        activityStack.remove(activity);
    }

    /**
     * 从堆栈移除所有的Activity
     */
    public void finishAllActivity() {
        // Removes every entry without calling finish(). Each pass removes the first copy of the
        // top entry, so the size still drops by one and the loop ends.
        if (activityStack == null) return;
        while (activityStack.size() > 0) {
            Activity activity = getLastActivity();
            if (activity == null) {
                return;
            }
            popOneActivity(activity);
        }
    }

    /**
     * 是否含有main
     */
    public boolean isHasMain() {
        boolean isHas = false;
        if (activityStack == null) return isHas;
        if (activityStack.size() <= 0) {
            return isHas;
        }
        for (int i = 0; i < activityStack.size(); i++) {
            // Matches by simple class name, so any class called MainActivity in any package
            // counts.
            if ("MainActivity".equals(activityStack.get(i).getClass().getSimpleName())) {
                isHas = true;
                return isHas;
            }
        }
        return isHas;
    }

    public boolean contains(String activityName) {
        boolean isContain = false;
        if (activityStack == null) return isContain;
        if (activityStack.size() <= 0) {
            return isContain;
        }
        for (int i = 0; i < activityStack.size(); i++) {
            if (activityName.equals(activityStack.get(i).getClass().getSimpleName())) {
                isContain = true;
                return isContain;
            }
        }
        return isContain;
    }

    /**
     * 添加指定Activity到堆栈
     */
    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * 移除栈顶元素
     */
    public void popActivity() {
        // Throws on an empty stack; the top entry is removed without finish().
        Activity activity = activityStack.lastElement();
        popActivity(activity);
    }

    /**
     * 取得栈顶元素
     */
    public Activity topActivity() {
        if (activityStack == null || activityStack.size() == 0) {
            return null;
        }
        Activity activity = activityStack.lastElement();
        return activity;
    }

    /**
     * 从堆栈移除指定的Activity
     */
    public void popActivity(Activity activity) {
        if (activity != null) {
            // 在堆栈中移除Activity
            activityStack.remove(activity);
        }
    }

    /**
     * 移除并finish栈顶的Activity，直到栈顶为同类名的Activity
     */
    public void popUntillActivity(Activity activity) {
        if (contains(activity.getClass().getSimpleName())) {
            while (!getLastActivity().getClass().getSimpleName().equals(activity.getClass().getSimpleName())) {
                Activity lastActivity = getLastActivity();
                activityStack.remove(lastActivity);
                lastActivity.finish();
            }
        }
    }

    /**
     * 从堆栈移除所有Activity
     */
    public void popAllActivity() {
        // Ends when topActivity returns null, that is, when the stack is null or empty; nothing is
        // finished.
        while (true) {
            Activity activity = topActivity();
            if (activity == null) {
                break;
            }
            popActivity(activity);
        }
    }

    /**
     * 从栈顶移除Activity，直到遇到指定类型的Activity
     */
    public void popAllActivityExceptOne(Class<?> cls) {
        // Compares exact classes, so a subclass of cls does not stop the loop; if no entry has
        // class cls, the stack ends up empty.
        while (true) {
            Activity activity = topActivity();
            if (activity == null) {
                break;
            }
            if (activity.getClass().equals(cls)) {
                break;
            }
            popActivity(activity);
        }
    }

    /**
     * finish栈顶Activity，最多end次
     */
    public void popActivity(int end) {
        // end is capped at size - 1, so the bottom entry always survives: with size 3 and end 5,
        // two are finished. Zero or a negative end finishes nothing.
        if (end >= activityStack.size()) {
            end = activityStack.size() - 1;
        }
        for (int i = 0; i < end; i++) {
            Activity activity = topActivity();
            if (activity == null) {
                break;
            }
            // Removed before finish so the next pass reaches the entry below it.
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 获取activity 堆栈
     */
    public Stack<Activity> getActivityStack() {
        // Returns the live shared stack, not a copy; changes made by the caller affect the
        // manager, and it is null before the first push.
        return activityStack;
    }

    /**
     * 打印堆栈中所有Activity的名称
     */
    public void LogAllActivityNames() {
        if (activityStack == null) return;
        if (activityStack.size() <= 0) return;
        for (int i = 0; i < activityStack.size(); i++) {
            LogUtil.d("ActivityManager", i + "::" + activityStack.get(i).getClass().getSimpleName());
        }
    }

    /**
     * 寻找堆栈中第一个同名activity，按其距栈顶的位置finish栈顶activity
     *
     * @param activity
     */
    public void fmPopActivity(Activity activity) {
        // Pops from the top down to and including the lowest entry with the same simple name. With
        // [Main, A, B, C] and an A, index 1 gives popActivity(3), which finishes C, B and A. A
        // match at index 0 asks for all four, but popActivity(int) caps this at size - 1.
        if (activity == null) return;
        String className = activity.getClass().getSimpleName();
        if (activityStack == null || activityStack.size() == 0) {
            return;
        }
        int theIndex = -1;
        for (int i = 0; i < activityStack.size(); i++) {
            // Null entries can be pushed and are skipped so getClass is never called on them.
            if (activityStack.get(i) == null) continue;
            if (className.equals(activityStack.get(i).getClass().getSimpleName())) {
                theIndex = i;
                break;
            }
        }
        if (theIndex != -1) {
            popActivity(activityStack.size() - theIndex);
        }
    }

}
