/*
 * Keeps one session id in its own preferences file, opening a new helper on each call.
 */
package net.calvovel.userbehaviorsdk.util;

import android.content.Context;

import java.util.UUID;

import net.calvovel.userbehaviorsdk.tool.SharePreferencesHelper;

/**
 * 会话 id: 上传器启动时生成, 停止时删除, 其间每条记录都带上它
 */
public class UserBehaviorIdsUtils {
    private static final String SP_NAME = "user_behavior_sp";
    private static final String SESSION_ID_KEY = "user_behavior_session_id";

    public static void createSessionId(Context context) {
        // Each call replaces any earlier id with a fresh random UUID.
        new SharePreferencesHelper(context, SP_NAME).setPrefString(SESSION_ID_KEY, UUID.randomUUID().toString());
    }

    public static void removeSessionId(Context context) {
        // Removal writes "" instead of deleting the key, so getSessionId returns "" both after
        // removal and before any id was ever created.
        new SharePreferencesHelper(context, SP_NAME).setPrefString(SESSION_ID_KEY, "");
    }

    public static String getSessionId(Context context) {
        return new SharePreferencesHelper(context, SP_NAME).getPrefString(SESSION_ID_KEY, "");
    }
}
