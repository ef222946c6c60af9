/*
 * Computes the id lazily with double-checked locking on the class. The volatile field lets later
 * callers skip the lock, so only the first caller in a process reads or writes the preferences
 * file.
 */
package net.calvovel.userbehaviorsdk.util;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.util.UUID;

import net.calvovel.userbehaviorsdk.tool.SharePreferencesHelper;

/**
 * 设备唯一标识: 第一次由 ANDROID_ID 生成(取不到或为已知的重复值时用随机 UUID), 之后从 sharedpreferences 读出,
 * 同一台设备上保持不变
 */
public class DeviceUuidFactory {
    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";
    /**
     * 部分设备的 ANDROID_ID 都是这个值, 不能当作唯一标识
     */
    private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";

    private static volatile String uuid;

    public static String getUUID(Context context) {
        if (uuid == null) {
            synchronized (DeviceUuidFactory.class) {
                if (uuid == null) {
                    SharePreferencesHelper helper = new SharePreferencesHelper(context, PREFS_FILE);
                    // A stored id always wins, so the id does not change even if ANDROID_ID later
                    // does.
                    String id = helper.getPrefString(PREFS_DEVICE_ID, null);
                    if (id == null) {
                        String androidId = Settings.Secure.getString(context.getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                        // An empty ANDROID_ID also takes the random branch.
                        if (androidId != null && androidId.length() > 0 && !BROKEN_ANDROID_ID.equals(androidId)) {
                            // nameUUIDFromBytes makes a name-based (MD5) UUID, so the same
                            // ANDROID_ID always maps to the same id.
                            id = UUID.nameUUIDFromBytes(androidId.getBytes(Charset.forName("UTF-8"))).toString();
                        } else {
                            id = UUID.randomUUID().toString();
                        }
                        // The id is saved before it is cached, so a later process reads it back
                        // instead of drawing a new random one.
                        helper.setPrefString(PREFS_DEVICE_ID, id);
                    }
                    uuid = id;
                }
            }
        }
        return uuid;
    }
}
