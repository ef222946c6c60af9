/*
 * Records application, page, click and custom-event behavior as beans and passes each one to
 * UserBehaviorFileUtils.writeToSDCard. register sets up the shared uploader and the activity
 * lifecycle callbacks, then logs an application-create event; unregister stops and unhooks them,
 * then logs termination. Lifecycle and event records are built as tasks on userBehaviorPool, while
 * click records are built on the caller's thread, which walks the view tree. Every record gets a
 * class-hierarchy string filtered by the classes given to register, a seconds timestamp with three
 * decimals, a device UUID, a session id, and, when an uploader API exists, the uid and vip it
 * reports.
 */
package net.calvovel.userbehaviorsdk.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.RequiresPermission;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.calvovel.userbehaviorsdk.bean.AttributeKeyValue;
import net.calvovel.userbehaviorsdk.bean.InitiativeUserBehaviorBean;
import net.calvovel.userbehaviorsdk.bean.UserBehaviorBean;
import net.calvovel.userbehaviorsdk.bean.WeexUserBehaviorBean;
import net.calvovel.userbehaviorsdk.tool.FFActivityLifecycleCallBacks;

public class UserBehaviorUtils {

    private final static String TAG = "UserBehaviorUtils";

    /**
     * Created once by the first register call and kept for the life of the process; every record
     * reads uid and vip through its API, so records made before register carry none.
     */
    private static UserBehaviorUploader uploader = null;

    /**
     * Replaced on every register call; null or empty means collectSuperclasses keeps every class,
     * while isAssignableFromBaseClasses then answers false.
     */
    private static Class[] filterClasses = null;

    /**
     * Cached pool, so lifecycle and event tasks may run in parallel and their write order is not
     * tied to call order.
     */
    public static final ExecutorService userBehaviorPool = Executors.newCachedThreadPool();

    /**
     * Static buffer reused by buildViewPath; it is cleared at the start of each path build rather
     * than allocated per click.
     */
    private static StringBuffer pathBuffer = new StringBuffer();
    private static ViewParent parentView = null;
    private static ViewGroup parentGroup = null;
    private static String resourceName;

    private static FFActivityLifecycleCallBacks lifecycleCallbacks;

    /**
     * 注册方法
     *
     * @param application 进程入口
     * @param _filterClasses ppt 中只保留这些类的子类或其自身
     *                       空值或null不过滤
     */
    public static void register(Application application,FFActivityLifecycleCallBacks.ActivityLifeCycleInterface listerner,UserBehaviorUploader.UserBehaviorApiInterface uploaderApi,
                                Class... _filterClasses) {
        // The listener is attached only on the first register call; later calls keep the first
        // listener even if a different one is passed.
        if(lifecycleCallbacks == null){
            lifecycleCallbacks = FFActivityLifecycleCallBacks.getInstance();
            lifecycleCallbacks.setActivityLifeCycleInterface(listerner);
        }
        filterClasses = _filterClasses;
        // The uploader keeps the uploaderApi of the first call, but start is invoked again on
        // every register call.
        if (uploader == null) {
            uploader = new UserBehaviorUploader(application,uploaderApi);
        }
        uploader.start();
        application.registerActivityLifecycleCallbacks(FFActivityLifecycleCallBacks.getInstance());
        // Logged after the callbacks are registered, so the application-create record goes through
        // the same recordContextBehavior path as activity events.
        onCreateApplication(application);
    }

    /**
     * Stops the uploader before logging termination; the terminate record is still written to the
     * file because recordContextBehavior does not depend on the uploader to store it.
     */
    public static void unregister(Application application){
        if (uploader != null) {
            uploader.stop();
        }
        if(lifecycleCallbacks!=null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        onTerminateApplication(application);
    }

    public static void onCreate(Context context) {
        recordContextBehavior(context, EnumConst.UserBehaviorType.ACTIVITY_ON_CREATE);
    }

    public static void onPause(Context context) {
        recordContextBehavior(context, EnumConst.UserBehaviorType.ACTIVITY_ON_PAUSE);
    }


    public static void onResume(Context context) {
        recordContextBehavior(context, EnumConst.UserBehaviorType.ACTIVITY_ON_RESUME);
    }

    public static void onDestroy(Context context) {
        recordContextBehavior(context, EnumConst.UserBehaviorType.ACTIVITY_ON_DESTROY);
    }


    public static void onCreate(Fragment fragment) {
        recordFragmentBehavior(fragment,EnumConst.UserBehaviorType.FRAGMENT_ON_CREATE);
    }

    public static void onPause(Fragment fragment) {
        recordFragmentBehavior(fragment,EnumConst.UserBehaviorType.FRAGMENT_ON_PAUSE);
    }

    public static void onResume(Fragment fragment) {
        recordFragmentBehavior(fragment,EnumConst.UserBehaviorType.FRAGMENT_ON_RESUME);
    }

    public static void onDestroy(Fragment fragment) {
        recordFragmentBehavior(fragment,EnumConst.UserBehaviorType.FRAGMENT_ON_DESTROY);
    }


    public static void onCreateApplication(Application application) {
        recordContextBehavior(application, EnumConst.UserBehaviorType.APPLICATION_ON_CREATE);
    }

    public static void onTerminateApplication(Application application) {
        recordContextBehavior(application, EnumConst.UserBehaviorType.APPLICATION_ON_TERMINATE);
    }

    public static void enterFrontstageApplication(Application application) {
        recordContextBehavior(application, EnumConst.UserBehaviorType.APPLICATION_ON_FRONTSTAGE);
    }

    public static void enterBackstageApplication(Application application) {
        recordContextBehavior(application, EnumConst.UserBehaviorType.APPLICATION_ON_BACKSTAGE);
    }

    /**
     * Builds the bean inside a pool task, so the caller returns at once; the context reference is
     * held until the task runs.
     */
    private static void recordContextBehavior(final Context context,
                                              final EnumConst.UserBehaviorType type) {
        if (userBehaviorPool != null){
            userBehaviorPool.execute(new Runnable() {
                @Override
                public void run() {
                    if (context == null) {
                        return;
                    }
                    UserBehaviorBean behaviorBean = new UserBehaviorBean();
                    // Any Activity is tagged "page"; any other Context, such as the Application
                    // passed by the application methods, is tagged "app".
                    behaviorBean.setT((context instanceof Activity) ? "page" : "app");
                    behaviorBean.setP(context.getClass().getSimpleName());
                    behaviorBean.setPpt(getClassHierarchyName(context.getClass()));
                    // The enum name is lowercased, so ACTIVITY_ON_CREATE is stored as
                    // "activity_on_create".
                    behaviorBean.setE(type.name().toLowerCase());
                    // Milliseconds divided by 1000.0 give seconds with a fraction, for example
                    // 12345 ms becomes 12.345 and is formatted as "12.345".
                    behaviorBean.setTm(floatThreeDecimal(System.currentTimeMillis() / 1000.0));
                    behaviorBean.setUuid(DeviceUuidFactory.getUUID(context));
                    behaviorBean.setSid(UserBehaviorIdsUtils.getSessionId(context));
                    if (uploader != null && uploader.getUploaderApi() != null) {
                        // The API's array must hold at least two entries: index 0 goes to uid and
                        // index 1 to vip.
                        String[] uidAndVip = uploader.getUploaderApi().getUidAndVip();
                        behaviorBean.setUid(uidAndVip[0]);
                        behaviorBean.setVip(uidAndVip[1]);
                    }
                    UserBehaviorFileUtils.writeToSDCard(context, behaviorBean);
                }
            });
        }
    }

    /**
     * Fragment variant of recordContextBehavior that always records "page" and uses the fragment's
     * class for the names.
     */
    private static void recordFragmentBehavior(final Fragment fragment,
                                               final EnumConst.UserBehaviorType type) {
        if (userBehaviorPool != null && fragment.getContext() != null){
            // The application context is taken on the calling thread while the fragment still has
            // a context, since getContext can return null once the fragment detaches before the
            // task runs.
            final Context appContext = fragment.getContext().getApplicationContext();
            if(appContext == null) return;
            userBehaviorPool.execute(new Runnable() {
                @Override
                public void run() {
                    // Re-checked in the task: if the fragment was removed between the call and
                    // execution, the event is dropped.
                    if (fragment == null || !fragment.isAdded() || appContext == null) {
                        return;
                    }
                    UserBehaviorBean behaviorBean = new UserBehaviorBean();
                    behaviorBean.setT("page");
                    behaviorBean.setP(fragment.getClass().getSimpleName());
                    behaviorBean.setPpt(getClassHierarchyName(fragment.getClass()));
                    behaviorBean.setE(type.name().toLowerCase());
                    behaviorBean.setTm(floatThreeDecimal(System.currentTimeMillis() / 1000.0));
                    behaviorBean.setUuid(DeviceUuidFactory.getUUID(appContext));
                    behaviorBean.setSid(UserBehaviorIdsUtils.getSessionId(appContext));
                    if (uploader != null && uploader.getUploaderApi() != null){
                        String[] uidAndVip = uploader.getUploaderApi().getUidAndVip();
                        behaviorBean.setUid(uidAndVip[0]);
                        behaviorBean.setVip(uidAndVip[1]);
                    }
                    UserBehaviorFileUtils.writeToSDCard(appContext, behaviorBean);
                }
            });
        }
    }

    /**
     * Runs synchronously on the caller's thread because it reads the view's parents, visibility
     * and text directly.
     */
    public static void onClickFragment(Fragment fragment, View view) {
        if (fragment == null || !fragment.isAdded() || fragment.getContext() == null) {
            return;
        }
        // Clicks on invisible or gone views are ignored, so only visible views produce click
        // records.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        UserBehaviorBean userBehaviorBean = new UserBehaviorBean();
        userBehaviorBean.setT("click");
        userBehaviorBean.setP(fragment.getClass().getSimpleName());
        userBehaviorBean.setPpt(getClassHierarchyName(fragment.getClass()));
        userBehaviorBean.setTm(floatThreeDecimal(System.currentTimeMillis() / 1000.0));
        userBehaviorBean.setUuid(DeviceUuidFactory.getUUID(fragment.getContext()));
        userBehaviorBean.setX(buildViewPath(fragment.getContext(), view));
        // Button and other TextView subclasses also match, so their trimmed label is recorded;
        // other views leave bt unset.
        if (view instanceof TextView) {
            userBehaviorBean.setBt(((TextView) view).getText().toString().trim());
        }
        userBehaviorBean.setSid(UserBehaviorIdsUtils.getSessionId(fragment.getContext()));
        if (uploader != null && uploader.getUploaderApi() != null) {
            String[] uidAndVip = uploader.getUploaderApi().getUidAndVip();
            userBehaviorBean.setUid(uidAndVip[0]);
            userBehaviorBean.setVip(uidAndVip[1]);
        }
        UserBehaviorFileUtils.writeToSDCard(fragment.getContext(), userBehaviorBean);
    }

    /**
     * Only Activity contexts are accepted; an Application or service context produces no click
     * record.
     */
    public static void onClick(Context context, View view) {
        if (!(context instanceof Activity) || view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        UserBehaviorBean userBehaviorBean = new UserBehaviorBean();
        userBehaviorBean.setT("click");
        userBehaviorBean.setP(context.getClass().getSimpleName());
        userBehaviorBean.setPpt(getClassHierarchyName(context.getClass()));
        userBehaviorBean.setTm(floatThreeDecimal(System.currentTimeMillis() / 1000.0));
        userBehaviorBean.setUuid(DeviceUuidFactory.getUUID(context));
        userBehaviorBean.setX(buildViewPath(context, view));
        if (view instanceof TextView) {
            userBehaviorBean.setBt(((TextView) view).getText().toString().trim());
        }
        userBehaviorBean.setSid(UserBehaviorIdsUtils.getSessionId(context));

        if (uploader != null && uploader.getUploaderApi() != null) {
            String[] uidAndVip = uploader.getUploaderApi().getUidAndVip();
            userBehaviorBean.setUid(uidAndVip[0]);
            userBehaviorBean.setVip(uidAndVip[1]);
        }
        UserBehaviorFileUtils.writeToSDCard(context, userBehaviorBean);
    }

    /**
     * Both "bt" and "pid" must be present in the map or nothing is recorded; "bs" is optional.
     */
    public static void onClickWeexApp(Context context, Map<String, String> map) {
        if (!(context instanceof Activity) || map == null || !map.containsKey("bt") || !map.containsKey("pid")){
            return;
        }
        WeexUserBehaviorBean userBehaviorBean = new WeexUserBehaviorBean();
        userBehaviorBean.setT("click");
        // Page, hierarchy and view path are set to empty strings because the click carries no
        // native class or view.
        userBehaviorBean.setP("");
        userBehaviorBean.setPpt("");
        userBehaviorBean.setTm(floatThreeDecimal(System.currentTimeMillis() / 1000.0));
        userBehaviorBean.setUuid(DeviceUuidFactory.getUUID(context));
        userBehaviorBean.setX("");
        userBehaviorBean.setSid(UserBehaviorIdsUtils.getSessionId(context));
        if (uploader != null && uploader.getUploaderApi() != null) {
            String[] uidAndVip = uploader.getUploaderApi().getUidAndVip();
            userBehaviorBean.setUid(uidAndVip[0]);
            userBehaviorBean.setVip(uidAndVip[1]);
        }
        userBehaviorBean.setBt(map.get("bt"));
        userBehaviorBean.setPid(map.get("pid"));
        // bs is only set when the key exists, so an absent key leaves the bean's default rather
        // than a null value.
        if(map.containsKey("bs")) {
            userBehaviorBean.setBs(map.get("bs"));
        }
        UserBehaviorFileUtils.writeToSDCard(context, userBehaviorBean);
    }

    /**
     * The event name is stored as given, unlike lifecycle events whose enum names are lowercased.
     */
    public static void onEvent(final Context context, final String event, final AttributeKeyValue... attrs) {
        if (userBehaviorPool != null){
            userBehaviorPool.execute(new Runnable() {
                @Override
                public void run() {
                    if (context == null) {
                        return;
                    }
                    InitiativeUserBehaviorBean behaviorBean = new InitiativeUserBehaviorBean();
                    behaviorBean.setT("event");
                    behaviorBean.setP(context.getClass().getSimpleName());
                    behaviorBean.setPpt(getClassHierarchyName(context.getClass()));
                    behaviorBean.setE(event);
                    behaviorBean.setTm(floatThreeDecimal(System.currentTimeMillis() / 1000.0));
                    behaviorBean.setUuid(DeviceUuidFactory.getUUID(context));
                    behaviorBean.setSid(UserBehaviorIdsUtils.getSessionId(context));
                    if (uploader != null && uploader.getUploaderApi() != null) {
                        String[] uidAndVip = uploader.getUploaderApi().getUidAndVip();
                        behaviorBean.setUid(uidAndVip[0]);
                        behaviorBean.setVip(uidAndVip[1]);
                    }
                    // Attributes are attached only when at least one is passed; Arrays.asList
                    // wraps the caller's varargs array rather than copying it.
                    if(attrs!=null && attrs.length > 0){
                        behaviorBean.setAttrs(Arrays.asList(attrs));
                    }
                    UserBehaviorFileUtils.writeToSDCard(context, behaviorBean);
                }
            });
        }
    }

    /**
     * Same as the Context variant but captures the application context first and drops the event
     * if the fragment is no longer added when the task runs.
     */
    public static void onEvent(final Fragment fragment, final String event, final AttributeKeyValue... attrs) {
        if (userBehaviorPool != null && fragment.getContext() != null) {
            final Context appContext = fragment.getContext().getApplicationContext();
            if(appContext == null) return;
            userBehaviorPool.execute(new Runnable() {
                @Override
                public void run() {
                    if (fragment == null || !fragment.isAdded() || appContext == null) {
                        return;
                    }
                    InitiativeUserBehaviorBean behaviorBean = new InitiativeUserBehaviorBean();
                    behaviorBean.setT("event");
                    behaviorBean.setP(fragment.getClass().getSimpleName());
                    behaviorBean.setPpt(getClassHierarchyName(fragment.getClass()));
                    behaviorBean.setE(event);
                    behaviorBean.setTm(floatThreeDecimal(System.currentTimeMillis() / 1000.0));
                    behaviorBean.setUuid(DeviceUuidFactory.getUUID(appContext));
                    behaviorBean.setSid(UserBehaviorIdsUtils.getSessionId(appContext));
                    if (uploader != null && uploader.getUploaderApi() != null) {
                        String[] uidAndVip = uploader.getUploaderApi().getUidAndVip();
                        behaviorBean.setUid(uidAndVip[0]);
                        behaviorBean.setVip(uidAndVip[1]);
                    }
                    if(attrs!=null && attrs.length > 0){
                        behaviorBean.setAttrs(Arrays.asList(attrs));
                    }
                    UserBehaviorFileUtils.writeToSDCard(appContext, behaviorBean);
                }
            });
        }
    }




    /**
     * Joins the filtered superclass chain with "/", base class first; with no filter, MainActivity
     * extending BaseActivity extending Activity ends in ".../Activity/BaseActivity/MainActivity",
     * and with filter BaseActivity it yields "BaseActivity/MainActivity".
     */
    private static String getClassHierarchyName(Class cls) {
        List<Class> clses = new ArrayList<>();
        collectSuperclasses(clses, cls);
        StringBuffer sb = new StringBuffer();
        int i = 0;
        int size = clses.size();
        for (Class c : clses) {
            // Only the last element gets no trailing slash, so one class yields just its simple
            // name and an empty list yields "".
            if (i == size - 1) {
                sb.append(c.getSimpleName());
            } else {
                sb.append(c.getSimpleName() + "/");
            }
            i++;
        }
        String result = sb.toString();
        sb.setLength(0);
        return result;
    }


    /**
     * Walks from cls up through getSuperclass until null, inserting each kept class at index 0 so
     * the list ends up ordered from the top ancestor down to cls.
     */
    private static void collectSuperclasses(List<Class> cn, Class cls) {
        if (cls == null) {
            return;
        }
        boolean isAssignable = false;
        // Null entries in the filter are skipped; a class is kept when any filter class is itself
        // or one of its supertypes.
        if(filterClasses != null && filterClasses.length > 0) {
            for (Class clazz : filterClasses) {
                if (clazz != null && clazz.isAssignableFrom(cls)) {
                    isAssignable = true;
                    break;
                }
            }
        }
        // Keeps the class if it matched, or if no filter is set; a non-empty filter whose entries
        // are all null therefore keeps nothing.
        if(isAssignable || filterClasses == null || filterClasses.length <=0 ) {
            cn.add(0, cls);
        }
        // Recursion continues past dropped classes, since a superclass dropped here cannot match a
        // filter that its subclass failed to match only when the filter is above it.
        collectSuperclasses(cn, cls.getSuperclass());
    }

    /**
     * Returns true when cls equals or extends any non-null filter class; with no filter set it
     * returns false.
     */
    public static boolean isAssignableFromBaseClasses(Class cls) {
        if (cls != null && filterClasses != null && filterClasses.length > 0) {
            for (Class clazz : filterClasses) {
                if (clazz != null && clazz.isAssignableFrom(cls)) {
                    return true;
                }
            }
        }
        return false;

    }


    /**
     * 精确三位小数
     */
    public static String floatThreeDecimal(double value) {
        // Locale.US forces a period as the decimal mark; the pattern keeps at least one integer
        // digit and exactly three decimals, so 0.5 becomes "0.500".
        return new DecimalFormat("##0.000", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    /**
     * Divides value by divisor and keeps scale decimals, rounding half up. It uses the
     * double-value BigDecimal constructor.
     */
    public static float floatLimited(double value, int divisor, int scale) {
        // With value 10, divisor 3 and scale 2 the result is 3.33; with value 2.5, divisor 1 and
        // scale 0 it rounds up to 3; a divisor of 0 makes divide throw ArithmeticException.
        BigDecimal bigDecimal = new BigDecimal(value);
        BigDecimal bigDecimal1 = new BigDecimal(divisor);
        float result = bigDecimal.divide(bigDecimal1, scale, BigDecimal.ROUND_HALF_UP).floatValue();
        return result;
    }

    /**
     * Recurses upward while the parent is a ViewGroup, storing for each level the child's index
     * within its parent as key and the parent's simple class name as value.
     */
    private static void collectParentViews(View child,SparseArray sparseArray) {
        if (child == null) {
            return;
        }
        parentView = child.getParent();
        if (parentView != null && parentView instanceof ViewGroup) {
            parentGroup = (ViewGroup) parentView;
            int position = parentGroup.indexOfChild(child);

            // The key is the position of the current view inside parentGroup, not the depth, so
            // the array is sorted by these positions.
            sparseArray.append(position,parentGroup.getClass().getSimpleName());
            collectParentViews(parentGroup,sparseArray);
        }
    }


    /**
     * Produces a path of "ParentClass[index]/" segments followed by "ViewClass[R.id.name]" or
     * "ViewClass[0]"; any exception during the walk leaves the result as "".
     */
    private static String buildViewPath(Context context, View view) {
        String result = "";
        try {
            SparseArray<String> parentsAndPos = new SparseArray<String>();//左边为parentView在其parentviewgroup的位置
            collectParentViews(view, parentsAndPos);

            int size = parentsAndPos.size();
            // Clears leftover text from the previous click since pathBuffer is shared across
            // calls.
            pathBuffer.setLength(0);
            if (size > 0) {
                // Segments are appended from the array's last entry to its first, each as the
                // parent's simple class name with the child's index in brackets.
                for (int i = size - 1; i >= 0; i--) {
                    pathBuffer.append(parentsAndPos.valueAt(i) + "[" + parentsAndPos.keyAt(i) + "]/");
                }
            }
            resourceName = null;
            try {
                int id = view.getId();
                // Only ids whose top byte is 0x7F, the package id Android assigns to the app's own
                // resources, are resolved; framework or generated ids fall back to "[0]".
                if (view.getId() != View.NO_ID && (id & 0xFF000000) == 0x7F000000) {
                    resourceName = context.getResources().getResourceName(view.getId());
                }
                Log.d(TAG, resourceName + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(resourceName)) {
                // getResourceName returns "package:id/name", so "pkg:id/submit" becomes
                // "R.id.submit".
                resourceName = "R.id." + resourceName.substring(resourceName.lastIndexOf("/") + 1);
                pathBuffer.append(view.getClass().getSimpleName() + "[" + resourceName + "]");
            } else {
                // Views without an id, or whose name lookup failed, are marked with "[0]".
                pathBuffer.append(view.getClass().getSimpleName() + "[0]");
            }
            result = pathBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns false for a null context or when there is no active network, otherwise whatever
     * isAvailable reports for the active network.
     */
    public static boolean networkIsConnected(Context context) {
        boolean success = false;
        // 验证是否连接可用网

        if (context != null) {
            ConnectivityManager con;
            con = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = con.getActiveNetworkInfo();
            if (network != null) {
                success = network.isAvailable();
            }
        }
        return success;

    }


    /**
     * 获取手机唯一标识码
     */
    @SuppressLint("HardwareIds")
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    public static String getIMEI(Context context) {
        String deviceId = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // Reads the device id only when READ_PHONE_STATE is granted; otherwise, or without a
            // TelephonyManager, the empty string is returned.
            if((ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)){
                deviceId = telephonyManager.getDeviceId();
            }
        }
        return deviceId;
    }

    /**
     * Returns null until register has been called once.
     */
    public static UserBehaviorUploader getUploader(){
        return uploader;
    }

}
