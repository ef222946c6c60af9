/*
 * Follows the app's activities through Android lifecycle callbacks. It forwards create and destroy
 * to UserBehaviorUtils, and reports foreground and background switches, plus the first qualifying
 * resume, to an optional listener. A started-activity counter detects the switches: a start while
 * it is at zero means foreground, and a stop that brings it back to zero means background. A
 * resume counter, reset on each switch, lets the listener hear only the first resume of a
 * non-ignored activity in each foreground period. All state lives in one lazily created instance,
 * which must be registered with the Application to receive callbacks.
 */
package net.calvovel.userbehaviorsdk.tool;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import net.calvovel.userbehaviorsdk.util.UserBehaviorUtils;
import net.calvovel.userbehaviorsdk.view.FFCoverFrameLayout;

public class FFActivityLifecycleCallBacks implements Application.ActivityLifecycleCallbacks {
    private static FFActivityLifecycleCallBacks instance;
    private ActivityLifeCycleInterface lifeCycleInterface;
    /**
     * Number of activities between onStart and onStop; zero means no activity is started.
     */
    private int activityCount = 0;
    private final String tag = getClass().getSimpleName();
    private boolean inBackground = false;
    /**
     * Counts resumes of non-ignored activities since the last foreground or background switch.
     * Only a resume seen while it is at zero reaches onActivityFirstResumed.
     */
    private int resumedCount = 0;
    private WeakReference currentActivity = null;
    /**
     * Compared with getClass().getSimpleName(), so the package is ignored. These activities
     * neither trigger nor use up the first-resume callback.
     */
    private final List<String> ignoredActivities = Arrays.asList(new String[]{
            "LogoScreen",
            "UpdateGuideActivity",
            "LogoScreenResumeActivity",
            "PasswordLockerScreen"});

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the singleton, so the
     * first getInstance call must run on a thread with a Looper, such as the main thread, or
     * construction throws.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only ViewGroup payloads are acted on. If no live current activity is held,
            // createCoverFrameLayout returns null and nothing is built.
            if (msg.obj != null) {
                if (msg.obj instanceof ViewGroup) {
                    createCoverFrameLayout((ViewGroup) msg.obj);
                }
            }
        }
    };

    private FFActivityLifecycleCallBacks() {
        activityCount = 0;
    }

    public static FFActivityLifecycleCallBacks getInstance() {
        if (instance == null) {
            instance = new FFActivityLifecycleCallBacks();
        }
        return instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity == null) {
            return;
        }
        Log.e(this.tag, "onActivityCreated ->" + activity.getClass().getSimpleName());
        UserBehaviorUtils.onCreate(activity);
        if (lifeCycleInterface != null) {
            lifeCycleInterface.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.e(tag, "onActivityStarted ->" + activity.getClass().getSimpleName());
        // A start while the counter is at zero marks a return to the foreground, both at launch
        // and after every activity has stopped. The flag and the resume counter are reset only
        // when a listener is set.
        if(activityCount == 0){
            Log.v("devuser", ">>>>>>>>>>>>>>>>>>>切到前台  lifecycle");
            if(lifeCycleInterface != null){
                inBackground = false;
                resumedCount = 0;
                lifeCycleInterface.isAppOnBackground(activity,false);
            }

        }
        // Incremented after the check, so the zero test sees the count as it was before this
        // activity started.
        activityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.e(this.tag, "onActivityResumed ->" + activity.getClass().getSimpleName());
        // Clamps any negative value back to zero so the first-resume test below can still fire.
        if (resumedCount < 0) {
            resumedCount = 0;
        }
        // Ignored activities return before the counter changes, so the next non-ignored activity
        // still gets the first-resume callback.
        if (activity == null || ignoredActivities.contains(activity.getClass().getSimpleName()) == true) {
            return;
        }
        // Example: after returning to the foreground the counter is 0, so resuming activity A
        // fires the callback and raises the counter to 1; a later resume of activity B does not.
        if (this.lifeCycleInterface != null && resumedCount <= 0) {
            lifeCycleInterface.onActivityFirstResumed(activity);
        }
        resumedCount += 1;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.e(tag, "onActivityPaused ->" + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.e(tag, "onActivityStopped ->" + activity.getClass().getSimpleName());
        // When A opens B, Android starts B before it stops A, so the count goes 1→2→1 and never
        // hits zero during navigation inside the app.
        activityCount--;
        // Reaching zero means no activity is started. The app is flagged as backgrounded and the
        // resume counter is reset, so the next foreground period reports its first resume again.
        if (activityCount == 0) {
            if (this.lifeCycleInterface != null) {
                inBackground = true;
                resumedCount = 0;
                lifeCycleInterface.isAppOnBackground(activity, true);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Log.e(tag, "onActivitySaveInstanceState ->" + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.e(tag, "onActivityDestroyed ->" + activity.getClass().getSimpleName());
        if (activity != null) {
            // Pairs with the UserBehaviorUtils.onCreate call made in onActivityCreated.
            UserBehaviorUtils.onDestroy(activity);
        }
    }

    /**
     * Needs a live activity in currentActivity; returns null when the weak reference or its target
     * is gone.
     */
    private FFCoverFrameLayout createCoverFrameLayout(ViewGroup parentView) {
        if (this.currentActivity == null || this.currentActivity.get() == null) {
            return null;
        }
        return new FFCoverFrameLayout((Activity) this.currentActivity.get(), parentView);
    }

    public ActivityLifeCycleInterface getActivityLifeCycleInterface() {
        return lifeCycleInterface;
    }

    public void setActivityLifeCycleInterface(ActivityLifeCycleInterface lifeCycleInterface) {
        this.lifeCycleInterface = lifeCycleInterface;
    }

    /**
     * Starts false and reflects only switches seen while a listener was set.
     */
    public boolean isAppOnBackground() {
        return this.inBackground;
    }

    /**
     * isAppOnBackground receives the activity that caused the switch: true on the last stop, false
     * on the first start. onActivityFirstResumed receives the first non-ignored activity resumed
     * in each foreground period.
     */
    public interface ActivityLifeCycleInterface {
        void onActivityCreated(Activity activity, Bundle savedInstanceState);
        void isAppOnBackground(Activity activity, boolean isOnBackground);
        void onActivityFirstResumed(Activity activity);
    }
}
