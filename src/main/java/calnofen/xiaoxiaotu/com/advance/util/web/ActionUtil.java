/*
 * Turns link strings and screen-specific arguments into Intents and launches them. Link entry
 * points trim the string and pass it to createIntent, which picks a builder by prefix: web page,
 * mini-program, in-app sns link, manifest action, or else a generic VIEW intent. Sns and action
 * links copy their query into typed extras through putQueryExtras. Every launch goes through start
 * or startForResult, which swallow a missing target. The only shared state is lastStartTime, the
 * click-throttle timestamp read and written by checkStartActivity.
 */
package calnofen.xiaoxiaotu.com.advance.util.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.FAction;
import calnofen.xiaoxiaotu.com.advance.ui.diary.activity.SnsDiaryDetailActivity;
import calnofen.xiaoxiaotu.com.advance.ui.group.activity.GroupTopicInfoActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsRecommendFriendsActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsRecommendUsersActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsWebBrowserActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicNode;
import calnofen.xiaoxiaotu.com.advance.ui.weex.activity.PinkWXActivity;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdTouch;
import calnofen.xiaoxiaotu.com.advance.util.common.AppUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.HardwareUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;

/**
 * 页面跳转：
 * <ul>
 * <li>http/https 链接用内置浏览器打开；</li>
 * <li>pinkwx:// 打开小程序页面；</li>
 * <li>pinksns:// 由清单里声明的 scheme/host/path 找到界面，查询参数放进 extras；</li>
 * <li>android.intent.action.XXX 由清单里声明的 action 找到界面。</li>
 * </ul>
 */
public class ActionUtil {

    private static final String SCHEME_HTTP = "http";
    private static final String SCHEME_WEEX = "pinkwx://";
    private static final String SCHEME_SNS = "pinksns://";
    private static final String INTENT_ACTION_PREFIX = "android.intent.action.";

    /** goActivityForResult 的请求码 */
    public static final int REQUEST_CODE = 1;

    /** checkStartActivity：两次打开之间至少间隔的毫秒数 */
    private static final long START_INTERVAL = 1000;
    /**
     * Static and shared by every caller of checkStartActivity; 0 means nothing has been allowed
     * yet.
     */
    private static long lastStartTime;

    //================================== 按链接跳转 ==================================================

    public static void goActivity(String action, Context context) {
        // An empty title means the browser gets no "title" extra.
        stepToWhere(context, action, "");
    }

    /**
     * 按链接跳转，title 用作网页的标题
     */
    public static void stepToWhere(Context context, String action, String title) {
        if (context == null || TextUtils.isEmpty(action)) {
            return;
        }
        // Trimmed first so leading spaces cannot defeat the prefix checks in createIntent.
        action = action.trim();
        Intent intent = createIntent(context, action, title);
        if (intent != null) {
            start(context, intent);
        }
    }

    /** 小程序、活动等页面的跳转，与 stepToWhere 相同 */
    public static void stepToWeather(Context context, String action) {
        // Routes the link the same way as any other link, with no title.
        stepToWhere(context, action, "");
    }

    public static void goActivityForResult(String action, Activity activity) {
        if (activity == null || TextUtils.isEmpty(action)) {
            return;
        }
        // Uses the fixed REQUEST_CODE, so onActivityResult cannot tell these launches apart by
        // code.
        Intent intent = createIntent(activity, action.trim(), "");
        if (intent != null) {
            startForResult(activity, intent, REQUEST_CODE);
        }
    }

    /** 清单里声明的 action，可带 ?key=value 参数 */
    public static void goActivityAction(String action, Context context) {
        if (context == null || TextUtils.isEmpty(action)) {
            return;
        }
        // Skips createIntent, so the string is always treated as a manifest action whatever its
        // prefix.
        start(context, createActionIntent(context, action.trim()));
    }

    public static void goActivityActionForResult(String action, int requestCode, Activity activity) {
        if (activity == null || TextUtils.isEmpty(action)) {
            return;
        }
        startForResult(activity, createActionIntent(activity, action.trim()), requestCode);
    }

    /** 扫码得到的小程序地址 */
    public static void goToPinkWXForUrl(String url, Activity activity) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith(SCHEME_WEEX)) {
            start(activity, createWeexIntent(activity, url));
        } else {
            Intent intent = new Intent(activity, PinkWXActivity.class);
            intent.putExtra("url", url);
            start(activity, intent);
        }
    }

    /**
     * 网页、小程序传来的链接：去掉首尾空白，被编码过的 scheme（如 pinksns%3A%2F%2F）先解码
     */
    public static String resetAction(String action) {
        if (action == null) {
            return null;
        }
        action = action.trim();
        if (!action.contains("://") && action.contains("%3A%2F%2F")) {
            action = Uri.decode(action);
        }
        return action;
    }

    //================================== 指定界面 ====================================================

    public static void goActivity(Context context, Intent intent) {
        start(context, intent);
    }

    /** 日记详情 */
    public static void goActivity(Activity activity, SnsNode node) {
        goActivity(activity, node, null, SnsDiaryDetailActivity.class);
    }

    /** node 放在 "object"，jumpType 放在 "jump_type" */
    public static void goActivity(Activity activity, SnsNode node, String jumpType, Class<?> cls) {
        if (activity == null || node == null) {
            return;
        }
        Intent intent = new Intent(activity, cls);
        intent.putExtra("object", node);
        if (jumpType != null) {
            intent.putExtra("jump_type", jumpType);
        }
        start(activity, intent);
    }

    /** 群聊界面：node 放在 "object" */
    public static void goActivity(GroupChatNode node, Class<?> cls, Context context) {
        // Nothing is opened when the node is missing, because the gid extra is read from it.
        if (context == null || node == null) {
            return;
        }
        Intent intent = new Intent(context, cls);
        intent.putExtra("object", node);
        // Stored as a long extra, so the receiver must read it with getLongExtra; getIntExtra
        // would return its default.
        intent.putExtra("gid", (long) node.getGid());
        start(context, intent);
    }

    /** 群资料界面，等待返回结果 */
    public static void goActivity(GroupChatNode node, int gid, int type, Class<?> cls, Activity activity,
                                  int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, cls);
        // The node is optional here, but gid and type are always sent.
        if (node != null) {
            intent.putExtra("object", node);
        }
        intent.putExtra("gid", (long) gid);
        intent.putExtra("type", type);
        startForResult(activity, intent, requestCode);
    }

    /** 帖子详情 */
    public static void goGroupActivity(Activity activity, TopicNode topic, int position, String jumpType) {
        if (activity == null || topic == null) {
            return;
        }
        Intent intent = new Intent(activity, GroupTopicInfoActivity.class);
        intent.putExtra("tid", topic.getTid());
        intent.putExtra("position", position);
        // Put even when jumpType is null, unlike the SnsNode overload, which leaves the key out.
        intent.putExtra("jump_type", jumpType);
        start(activity, intent);
    }

    /** 广告落地页 */
    public static void stepToAdWebActivityForAd(Activity activity, String url, AdStdNode node, AdStdTouch touch) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(activity, SnsWebBrowserActivity.class);
        intent.putExtra("url", url);
        // The ad node and touch data are added only when present, so the browser must accept
        // either key being absent.
        if (node != null) {
            intent.putExtra("adStdNode", node);
        }
        if (touch != null) {
            intent.putExtra("adStdTouch", touch);
        }
        start(activity, intent);
    }

    /** 推荐关注 */
    public static void goRecommendFriends(Context context) {
        if (context != null) {
            start(context, new Intent(context, SnsRecommendUsersActivity.class));
        }
    }

    /** 为您推荐 */
    public static void goRecommendActivity(Context context) {
        if (context != null) {
            start(context, new Intent(context, SnsRecommendFriendsActivity.class));
        }
    }

    //================================== 登录 ======================================================

    /**
     * 打开登录页，登录后跳到 action（为空时不跳）
     */
    public static void goLogin(String action, Context context) {
        if (context == null) {
            return;
        }
        // The login link is built like any pinksns link: a VIEW intent limited to this package,
        // with its query copied into extras.
        Intent intent = createSnsIntent(context, FAction.LOGIN_SREEN);
        // The post-login target travels as the "action" extra; with an empty action the extra is
        // left out and nothing follows login.
        if (!TextUtils.isEmpty(action)) {
            intent.putExtra("action", action);
        }
        start(context, intent);
    }

    /**
     * 未登录时打开登录页并返回 true
     */
    public static boolean needLogin(Context context) {
        if (FApplication.checkLoginAndToken()) {
            return false;
        }
        // Passes an empty action, so the login page opens with no follow-up link.
        goLogin("", context);
        return true;
    }

    /** 开通会员的链接 */
    public static String getVipAction(Context context) {
        return UserUtil.getVipActionStr(context);
    }

    /**
     * 防止连点：距上一次允许打开不足 1 秒时返回 false
     */
    public static boolean checkStartActivity(Context context) {
        // elapsedRealtime is monotonic, so changes to the wall clock cannot open or close the
        // window.
        long now = SystemClock.elapsedRealtime();
        // Rejected calls leave lastStartTime as it is, so the window counts from the last allowed
        // call. Example: allowed at 5000 ms, rejected at 5400 ms, allowed again at 6000 ms.
        if (lastStartTime != 0 && now - lastStartTime < START_INTERVAL) {
            return false;
        }
        lastStartTime = now;
        return true;
    }

    //================================== 设备信息 ====================================================

    /**
     * 请求里常用的设备信息：platform、product、product_version、os、os_version、screen、device、
     * channel、network；其他名字返回 defValue
     */
    public static String createDeviceInfoByTypeName(Context context, String typeName, String defValue) {
        // Needed because switching on a null String throws NullPointerException.
        if (typeName == null) {
            return defValue;
        }
        switch (typeName) {
            case "platform":
                return "CalnoFen";
            case "product":
                return "calnofen";
            case "product_version":
                return AppUtils.getVersionName(context);
            case "os":
                return "android";
            case "os_version":
                return Build.VERSION.RELEASE;
            case "screen":
                return ScreenUtils.getScreenWidthAndHeight(context);
            case "device":
                return HardwareUtil.getSoleClientUUID(context);
            case "channel":
                return HardwareUtil.getUmengChannel(context);
            case "network":
                return NetUtils.getNetworkType(context);
            default:
                return defValue;
        }
    }

    //================================== Intent ====================================================

    private static Intent createIntent(Context context, String action, String title) {
        // The order of the checks matters: the first matching prefix wins.
        if (action.startsWith(SCHEME_HTTP)) {
            Intent intent = new Intent(context, SnsWebBrowserActivity.class);
            intent.putExtra("url", action);
            if (!TextUtils.isEmpty(title)) {
                intent.putExtra("title", title);
            }
            return intent;
        }
        if (action.startsWith(SCHEME_WEEX)) {
            return createWeexIntent(context, action);
        }
        if (action.startsWith(SCHEME_SNS)) {
            return createSnsIntent(context, action);
        }
        if (action.startsWith(INTENT_ACTION_PREFIX)) {
            return createActionIntent(context, action);
        }
        // Any other scheme goes to whichever app on the device handles it, with no package
        // restriction; if none does, start only logs the error.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(action));
    }

    /** pinkwx://xxx/app.weex.js?... -> 小程序地址（带签名） */
    private static Intent createWeexIntent(Context context, String action) {
        // replace removes every occurrence of the prefix, not only the leading one. The remainder
        // is signed, then appended to WXAPP_FFRJ_URL.
        String weexUrl = ApiUtil.getSignParam(action.replace(SCHEME_WEEX, ""));
        Intent intent = new Intent(context, PinkWXActivity.class);
        intent.putExtra("url", ApiUtil.WXAPP_FFRJ_URL + weexUrl);
        return intent;
    }

    private static Intent createSnsIntent(Context context, String action) {
        Uri uri = Uri.parse(action);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Limits resolution to this app's own intent filters, so a pinksns link never opens
        // another app.
        intent.setPackage(context.getPackageName());
        putQueryExtras(intent, uri);
        return intent;
    }

    private static Intent createActionIntent(Context context, String action) {
        int index = action.indexOf('?');
        // Everything before '?' becomes the intent action. Example:
        // "android.intent.action.FOO?id=5&vip=true" gives action "android.intent.action.FOO" with
        // extras id=5 (int) and vip=true (boolean).
        Intent intent = new Intent(index < 0 ? action : action.substring(0, index));
        intent.setPackage(context.getPackageName());
        if (index >= 0) {
            putQueryExtras(intent, Uri.parse("action://intent" + action.substring(index)));
        }
        return intent;
    }

    /**
     * 查询参数放进 extras：整数存 int（超出 int 存 long），true/false 存 boolean，其余存字符串
     */
    private static void putQueryExtras(Intent intent, Uri uri) {
        if (uri.getQuery() == null) {
            return;
        }
        // If a name repeats, getQueryParameter returns only its first value.
        for (String name : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(name);
            if (value == null) {
                continue;
            }
            // The limit of 1 to 18 digits keeps Long.parseLong from overflowing, because
            // Long.MAX_VALUE has 19 digits. A 19-digit value, or an empty value, falls through and
            // is stored as a string.
            if (value.matches("-?\\d{1,18}")) {
                long number = Long.parseLong(value);
                // Example: "42" and "-7" become int extras, while "3000000000" exceeds
                // Integer.MAX_VALUE and is stored as a long.
                if (number >= Integer.MIN_VALUE && number <= Integer.MAX_VALUE) {
                    intent.putExtra(name, (int) number);
                } else {
                    intent.putExtra(name, number);
                }
            } else if ("true".equals(value) || "false".equals(value)) {
                intent.putExtra(name, Boolean.parseBoolean(value));
            } else {
                intent.putExtra(name, value);
            }
        }
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-Activity context such as the application context needs
        // FLAG_ACTIVITY_NEW_TASK; without it the platform throws instead of launching.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * No NEW_TASK flag is added here, because a result can only be delivered to an activity within
     * the caller's task.
     */
    private static void startForResult(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
