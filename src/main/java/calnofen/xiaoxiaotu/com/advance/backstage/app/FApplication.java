/*
 * Runs once at process start to publish the application and its Context through static fields, set
 * up the ValnezoStore configuration and register user-behaviour tracking. checkLoginAndToken then
 * reads the login state from shared preferences through that Context.
 */
package calnofen.xiaoxiaotu.com.advance.backstage.app;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import calnofen.xiaoxiaotu.com.advance.ui.userbehavior.UserBehaviorApi;
import calnofen.xiaoxiaotu.com.advance.util.sp.OldSPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import com.valnezo.store.ValnezoStore;

import net.calvovel.userbehaviorsdk.util.UserBehaviorUtils;

/**
 * 应用入口：保存全局 Context 与服务器时间，判断登录状态
 */
public class FApplication extends Application {

    /** 全局 Context（Application 的 Context） */
    public static Context appContext;
    public static FApplication mApplication;
    /** 服务器当前时间（毫秒），未取得前为 0 */
    public static long mServerTime;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        appContext = getApplicationContext();
        ValnezoStore.initConfig(this, "YOUR_VALNEZO_APP_ID", "YOUR_VALNEZO_APP_SECRET");
        // 用户行为：记下页面和事件，按时上传
        UserBehaviorApi userBehaviorApi = new UserBehaviorApi(this);
        // The single UserBehaviorApi instance is passed in both parameter positions of register.
        UserBehaviorUtils.register(this, userBehaviorApi, userBehaviorApi);
    }

    /**
     * 已登录且本地存有 token。登录标记由 MyPeopleNode 写入 "PINK_DIARY"，
     * token 由 ApiUtil 存于同一文件的 "self_ff_token"。
     */
    public static boolean checkLoginAndToken() {
        // Until onCreate has set appContext, no preferences can be read, so the answer is false.
        if (appContext == null) {
            return false;
        }
        return SPUtil.getBoolean(appContext, OldSPUtil.spName, "is_login", false)
                && !TextUtils.isEmpty(OldSPUtil.getSp(appContext).getString("self_ff_token", null));
    }
}
