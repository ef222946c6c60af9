/*
 * Wraps the push SDK's PushManager and the app's preferences for push registration and settings.
 * startWork initializes the SDK with GTService and registers GTPushIntentService, and setTags
 * assigns three tags on the same singleton. Boolean settings are read and written under the
 * "setting" group of the old preferences, while the bind flag lives in the default shared
 * preferences. The static bind and unbind methods report the device's client id to the server
 * through a request built by PushBuild.setPush and queued on HttpClient. showPushImg renders a
 * badge count.
 */
package calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush.GTPushIntentService;
import calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush.GTService;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.PushBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.HardwareUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.OldSPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPTool;

public class BdPushUtil {

    private static final String TAG = "BdPushUtil";

    private Context mContext;

    /**
     * The context is held for the lifetime of this object and used for preferences, the version
     * lookup and SDK calls. startWork switches to the application context before passing it to the
     * SDK.
     */
    public BdPushUtil(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * Sends the tags unlogin, ffrj and the app version with dots replaced by underscores; for
     * example, version 3.1.2 becomes tag 3_1_2. The tag set built is the same whether or not a
     * user is logged in.
     */
    public void setTags() {
        if (FApplication.checkLoginAndToken() && MyPeopleNode.getPeopleNode().getUid() != 0) {
            String version = SystemUtil.getVersionName(mContext).replace(".", "_");
            Tag tag1 = new Tag();
            Tag tag2 = new Tag();
            Tag tag3 = new Tag();
            tag1.setName("unlogin");
            tag2.setName("ffrj");
            tag3.setName(version);
            Tag[] tags = new Tag[]{tag1, tag2, tag3};
            PushManager.getInstance().setTag(mContext, tags, "setTag");
        } else {
            String version = SystemUtil.getVersionName(mContext).replace(".", "_");
            Tag tag1 = new Tag();
            Tag tag2 = new Tag();
            Tag tag3 = new Tag();
            tag1.setName("unlogin");
            tag2.setName("ffrj");
            tag3.setName(version);
            Tag[] tags = new Tag[]{tag1, tag2, tag3};
            PushManager.getInstance().setTag(mContext, tags, "setTag");
        }
    }


    /**
     * Both calls use the application context, and the SDK is initialized before the intent service
     * is registered.
     */
    public void startWork() {
        PushManager.getInstance().initialize(mContext.getApplicationContext(), GTService.class);
        PushManager.getInstance().registerPushIntentService(mContext.getApplicationContext(), GTPushIntentService.class);
    }


    public void stopPush() {
    }

    public void setSettingParam(String key, boolean value) {
        SPTool.saveBoolean(OldSPUtil.getSp(mContext), "setting", key, value);
    }

    /**
     * A missing key reads as true, so an unset switch counts as enabled.
     */
    @Deprecated
    public boolean getSettingParam(String key) {
        boolean param = SPTool.getBoolean(OldSPUtil.getSp(mContext),
                "setting", key, true);
        return param;
    }

    @Deprecated
    public boolean getSettingParam(String key, boolean defaultValue) {
        boolean param = SPTool.getBoolean(OldSPUtil.getSp(mContext),
                "setting", key, defaultValue);
        return param;
    }
    /**
     * The hour only matters when the night setting is on, or unset because of the true default
     * above. Hours 23 and 0 through 7 return true, while 22 and 8 return false because both bounds
     * are exclusive. The key matches the one PushInfo.savePushInfo writes, though that method
     * stores it through SPUtil.put.
     */
    public boolean isPreventDisturb() {
        boolean prevent_noDisturb_flag = getSettingParam("push_night_prevent_disturb_setting");
        if (Boolean.valueOf(prevent_noDisturb_flag)) {

            int hour = CalendarUtil.getHour();

            if (hour > 22 || hour < 8) {
                return true;
            }
        }
        return false;
    }

    /**
     * Numbers above 99 show as 99+, so 150 shows 99+ and 42 shows 42. Zero or a negative number
     * hides the view, and a null view is ignored.
     */
    public static void showPushImg(int number, TextView textview) {
        String count = number + "";

        if (number > 99) {
            count = "99+";
        }

        if (textview == null)
            return;

        if (number > 0) {
            textview.setVisibility(View.VISIBLE);
            textview.setText(count);
        } else {
            textview.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only if the stored flag equals ok, ignoring case. A flag that was never written
     * reads as empty and gives false.
     */
    public boolean hasBind(Context context) {
        return "ok".equalsIgnoreCase(PreferenceManager
                .getDefaultSharedPreferences(context).getString("bd_bind_flag", ""));
    }

    /**
     * Stores ok or not. apply writes to disk asynchronously but updates the in-memory preferences
     * at once, so an immediate hasBind sees the new value.
     */
    public void setBind(Context context, boolean flag) {
        String flagStr = "not";
        if (flag) {
            flagStr = "ok";
        }
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("bd_bind_flag", flagStr);
        editor.apply();
    }

    // extra: getui_appid=xxxxxx&getui_clientid=xxxxxx&getui_alias=xxxxxx
    public static void bindPushClientId(Context context, String clientId) {
        // Does nothing unless a user is logged in, the client id is non-empty and the context is
        // non-null. The request is queued with the current user's uid and an extra string in the
        // key=value form shown above, built from the app's meta-data and the client id.
        if (FApplication.checkLoginAndToken()) {
            if (!TextUtils.isEmpty(clientId) && context != null) {
                String extra = "getui_appid=" + HardwareUtil.getMetaDataValue(context, "GETUI_APP_ID") + "&getui_clientid=" + clientId + "&getui_alias=" + HardwareUtil.getMetaDataValue(context, "GETUI_APP_SECRET");
                HttpClient.getInstance().enqueue(PushBuild.setPush(MyPeopleNode.getPeopleNode().getUid(), extra));
            }
        }
    }

    /**
     * A uid of zero or less falls back to the logged-in user's uid, and if that is still not
     * positive, no request is sent. The extra carries an empty client id, which is what sets it
     * apart from the bind request.
     */
    public static void unbindPushClientId(Context context, int uid) {
        if (context != null) {
            if (uid <= 0 && FApplication.checkLoginAndToken()) {
                uid = MyPeopleNode.getPeopleNode().getUid();
            }
            if (uid > 0) {
                //@extra: getui_appid=xxxxxx&getui_clientid=&getui_alias=xxxxxx
                String extra = "getui_appid=" + HardwareUtil.getMetaDataValue(context, "GETUI_APP_ID") + "&getui_clientid=&getui_alias=" + HardwareUtil.getMetaDataValue(context, "GETUI_APP_SECRET");
                HttpClient.getInstance().enqueue(PushBuild.setPush(uid, extra));
            }
        }
    }
}
