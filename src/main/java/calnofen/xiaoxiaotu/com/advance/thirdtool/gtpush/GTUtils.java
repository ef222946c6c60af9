/*
 * Static helpers for the push integration. Three methods map a command result code from the SDK
 * (set tag, bind alias, unbind alias) to a string resource and only log it together with the
 * serial number and the code. The remaining methods build the same PreNotificationActivity Intents
 * that GTPushIntentService posts, or a LogoScreen launch Intent, and return them serialized with
 * toUri(URI_INTENT_SCHEME). That string can later be turned back into an Intent with
 * Intent.parseUri. No state is shared apart from the log tag.
 */
package calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;

import calnofen.xiaoxiaotu.com.LogoScreen;
import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.common.AppUtils;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.web.HttpUtils;
import calnofen.xiaoxiaotu.com.notification.PreNotificationActivity;

public class GTUtils {
    /**
     * This tag is used by all three result loggers.
     */
    private static String TAG = "GTIntentService";

    /**
     * getCode() must be a decimal integer string, because Integer.valueOf throws
     * NumberFormatException on null or on text such as "ok". Any number not listed keeps the
     * unknown-exception text; for example "20005" logs add_tag_unknown_exception, while "20003"
     * logs add_tag_error_repeat.
     */
    public static void setTagResult(Context context, SetTagCmdMessage setTagCmdMsg) {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();

        int text = R.string.add_tag_unknown_exception;
        switch (Integer.valueOf(code)) {
            case 0:
                text = R.string.add_tag_success;
                break;

            case 20001:
                text = R.string.add_tag_error_count;
                break;

            case 20002:
                text = R.string.add_tag_error_frequency;
                break;

            case 20003:
                text = R.string.add_tag_error_repeat;
                break;

            case 20004:
                text = R.string.add_tag_error_unbind;
                break;

            case 20006:
                text = R.string.add_tag_error_null;
                break;

            case 20008:
                text = R.string.add_tag_error_not_online;
                break;

            case 20009:
                text = R.string.add_tag_error_black_list;
                break;

            case 20010:
                text = R.string.add_tag_error_exceed;
                break;

            default:
                break;
        }

        // The resource is resolved only so it can be written to the debug log; the method returns
        // nothing and changes no state.
        Log.d(TAG, "settag result sn = " + sn + ", code = " + code + ", text = " + context.getResources().getString(text));
    }

    /**
     * Same parsing rule as setTagResult, over the 0 and 300xx codes. Unlisted values such as 30004
     * fall through to bind_alias_unknown_exception.
     */
    public static void bindAliasResult(Context context, BindAliasCmdMessage bindAliasCmdMessage) {
        String sn = bindAliasCmdMessage.getSn();
        String code = bindAliasCmdMessage.getCode();

        int text = R.string.bind_alias_unknown_exception;
        switch (Integer.valueOf(code)) {
            case 0:
                text = R.string.bind_alias_success;
                break;

            case 30001:
                text = R.string.bind_alias_error_frequency;
                break;

            case 30002:
                text = R.string.bind_alias_error_param_error;
                break;

            case 30003:
                text = R.string.bind_alias_error_request_filter;
                break;

            case 30005:
                text = R.string.bind_alias_error_cid_lost;
                break;

            case 30006:
                text = R.string.bind_alias_error_connect_lost;
                break;

            case 30007:
                text = R.string.bind_alias_error_alias_invalid;
                break;

            case 30008:
                text = R.string.bind_alias_error_sn_invalid;
                break;

            default:
                break;
        }

        Log.d(TAG, "bindAlias result sn = " + sn + ", code = " + code + ", text = " + context.getResources().getString(text));
    }

    /**
     * Accepts the same code set as bindAliasResult but maps each code to the matching unbind_*
     * resource.
     */
    public static void unbindAliasResult(Context context, UnBindAliasCmdMessage unBindAliasCmdMessage) {
        String sn = unBindAliasCmdMessage.getSn();
        String code = unBindAliasCmdMessage.getCode();

        int text = R.string.unbind_alias_unknown_exception;
        switch (Integer.valueOf(code)) {
            case 0:
                text = R.string.unbind_alias_success;
                break;

            case 30001:
                text = R.string.unbind_alias_error_frequency;
                break;

            case 30002:
                text = R.string.unbind_alias_error_param_error;
                break;

            case 30003:
                text = R.string.unbind_alias_error_request_filter;
                break;

            case 30005:
                text = R.string.unbind_alias_error_cid_lost;
                break;

            case 30006:
                text = R.string.unbind_alias_error_connect_lost;
                break;

            case 30007:
                text = R.string.unbind_alias_error_alias_invalid;
                break;

            case 30008:
                text = R.string.unbind_alias_error_sn_invalid;
                break;

            default:
                break;
        }

        Log.d(TAG, "unbindAlias result sn = " + sn + ", code = " + code + ", text = " + context.getResources().getString(text));
    }

    /**
     * Uses the same url, then action, then default-data priority as showActivityNotification. Both
     * url and action are checked with ActivityLib.isEmpty, and the url must also pass
     * HttpUtils.isUrl.
     */
    public static String pushActivity(Context context, String url, String action) {
        Intent intent1 = new Intent(context, PreNotificationActivity.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent1.putExtra("push_type", 20);
        if (!ActivityLib.isEmpty(url) && HttpUtils.isUrl(url)) {
            intent1.putExtra("url", url);
        }else if (!ActivityLib.isEmpty(action)) {
            intent1.putExtra("action", action);
        }else {
            intent1.putExtra("data", "pinksns://user/main");
        }
        // toUri with URI_INTENT_SCHEME encodes the component, flags, category and extras into a
        // single intent: string.
        return intent1.toUri(Intent.URI_INTENT_SCHEME);
    }

    /**
     * Carries the launcher category and launch_pre_activity as showGroupChatNotification does, but
     * passes the group as a "gid" extra and sets no action_type.
     */
    public static String pushGroup(Context context, int gid) {
        Intent intent1 = new Intent(context, PreNotificationActivity.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent1.addCategory(Intent.CATEGORY_LAUNCHER);
        intent1.putExtra("push_type", 6);
        intent1.putExtra("data", "pinksns://my/headline");
        intent1.putExtra("gid", gid);
        intent1.putExtra("launch_pre_activity", true);
        return intent1.toUri(Intent.URI_INTENT_SCHEME);
    }

    /**
     * The uid comes from the caller, whereas showFollowNotification always uses the logged-in
     * user's uid.
     */
    public static String pushFollow(Context context, int uid) {
        Intent intent = new Intent(context, PreNotificationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("push_type", 2);
        intent.putExtra("data", "pinksns://user/followers");
        intent.putExtra("action_parm", uid);
        return intent.toUri(Intent.URI_INTENT_SCHEME);
    }

    /**
     * Its extras match those of showMessageNotification: push_type 1, the headline link and
     * action_type 2.
     */
    public static String pushMessage(Context context) {
        Intent intent = new Intent(context, PreNotificationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("push_type", 1);
        intent.putExtra("data", "pinksns://my/headline");
        intent.putExtra("action_type", 2);
        return intent.toUri(Intent.URI_INTENT_SCHEME);
    }

    /**
     * Its extras match those of showCommentNotification: push_type 4 with action_type 1.
     */
    public static String pushCommentOrRecomment(Context context) {
        Intent intent = new Intent(context, PreNotificationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("push_type", 4);
        intent.putExtra("data", "pinksns://my/headline");
        intent.putExtra("action_type", 1);
        return intent.toUri(Intent.URI_INTENT_SCHEME);
    }

    /**
     * Its extras match those of showTopicCommentNotification: push_type 5 with action_type 1.
     */
    public static String pushPinkCircle(Context context) {
        Intent intent = new Intent(context, PreNotificationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("push_type", 5);
        intent.putExtra("data", "pinksns://my/headline");
        intent.putExtra("action_type", 1);
        return intent.toUri(Intent.URI_INTENT_SCHEME);
    }

    /**
     * Targets LogoScreen instead of PreNotificationActivity, carries no extras, and restricts the
     * Intent to this app's own package name as read from AppUtils.getPackageInfo.
     */
    public static String pushOpenApp(Context context) {
        Intent intent = new Intent(context, LogoScreen.class);
        String packageName = AppUtils.getPackageInfo(context).packageName;
        intent.setPackage(packageName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent.toUri(Intent.URI_INTENT_SCHEME);
    }
}
