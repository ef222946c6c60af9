/*
 * Wraps one named SharedPreferences file with typed get and set calls for string, boolean, int,
 * float and long values, plus a key check and a clear. Every write goes through commit(), which
 * blocks the caller until the change is written and returns whether that succeeded. Reads come
 * from the in-memory copy that SharedPreferences keeps.
 */
package net.calvovel.userbehaviorsdk.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @describe 内部数据存储工具, 用sharedpreference做存储
 */

public class SharePreferencesHelper {

    private Context context;
    private int mode;
    private SharedPreferences preferences;
    private String name;
    /**
     * SharePreferences 工具类初始化
     *
     * @param context 上下文
     * @param name    sharedpreferences 的名字
     * @param mode    存储模式
     */
    public SharePreferencesHelper(Context context, String name, int mode) {
        this.context = context;
        this.name = name;
        // Within one process, getSharedPreferences returns the same instance for the same name, so
        // several helpers built with one name see and change the same data.
        preferences = context.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        this.mode = mode;
    }

    /**
     * SharePreferences 工具类初始化
     *
     * @param context 上下文
     * @param name    sharedpreferences 的名字
     */
    public SharePreferencesHelper(Context context, String name) {
        this(context, name, Context.MODE_PRIVATE);
    }

    // //////////// 获取sharedpreference内的数据 ////////////////
    public String getPrefString(String key, final String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * commit() returns false if writing to storage fails; the in-memory value is updated either
     * way.
     */
    public boolean setPrefString(String key, final String value) {
        return preferences.edit().putString(key, value).commit();
    }

    public boolean getPrefBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * True whatever type the stored value has, so it can tell a missing key from one that holds a
     * value equal to the default.
     */
    public boolean hasKey(String key) {
        return preferences.contains(key);
    }

    public boolean setPrefBoolean(String key, final boolean value) {
        return preferences.edit().putBoolean(key, value).commit();
    }

    public boolean setPrefInt(String key, final int value) {
        return preferences.edit().putInt(key, value).commit();
    }

    public int getPrefInt(String key, final int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public boolean setPrefFloat(String key, final float value) {
        return preferences.edit().putFloat(key, value).commit();
    }

    public float getPrefFloat(String key, final float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    public boolean setSettingLong(String key, final long value) {
        return preferences.edit().putLong(key, value).commit();
    }

    public long getPrefLong(String key, final long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    /**
     * Removes every key in this file in a single commit, including keys written by other helpers
     * that use the same name.
     */
    public boolean clearPreference() {
        final SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        return editor.commit();
    }

}
