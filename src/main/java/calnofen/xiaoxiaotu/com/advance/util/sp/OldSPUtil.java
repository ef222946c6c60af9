/*
 * Static helpers that open the app's private SharedPreferences files and read or write single
 * typed values in them. Callers first get a SharedPreferences from one of the getSp-style
 * factories, then pass it with a key to a save or get method. On Gingerbread and later, the save
 * methods use the asynchronous apply() and report success by checking that the key is now in the
 * in-memory map. Older platforms use the blocking commit() and return its result. Readers just
 * delegate to the matching getter, with a fixed or caller-supplied default.
 */
package calnofen.xiaoxiaotu.com.advance.util.sp;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * SharedPreference
 */
@Deprecated
public class OldSPUtil {
    /**
     * Preference file name opened by getSp(Context); SPTool.getSaveTime also keeps its per-user
     * values in this file.
     */
    public final static String spName = "PINK_DIARY";
    public final static String LOGSP = "pink_config";
    public final static String upLog = "uplog";
    public final static String uperror = "uperror";
    public final static String guideFlag = "show_guide";

    /**
     * 保存信息
     */
    public static boolean saveInt(SharedPreferences sp, String key, int value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        // commit() writes synchronously and returns false when the disk write fails, so the caller
        // gets a real success flag here.
        return editor.commit();
    }

    /**
     * 保存信息
     */
    public static boolean saveFloat(SharedPreferences sp, String key, float value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    /**
     * 保存信息
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static boolean saveString2(SharedPreferences sp, String key, String value) {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, value);
            editor.apply();
            // apply() updates the in-memory map at once and writes to disk later, so this only
            // confirms the key is present in memory, not that it reached storage; a key that
            // already existed yields true either way.
            result = sp.contains(key);
        } else {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, value);
            result = editor.commit();
        }
        return result;
    }

    /**
     * 保存信息
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void saveStringInH(SharedPreferences sp, String key, String value) {
        // Only the Gingerbread-and-later path exists, so on older platforms the method returns
        // without writing anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    /**
     * 保存信息
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static boolean saveBoolean2(SharedPreferences sp, String key, boolean value) {
        boolean result;

        // The editor is created before the version check because both branches share it.
        SharedPreferences.Editor editor = sp.edit();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.putBoolean(key, value);
            editor.apply();
            result = sp.contains(key);
        } else {
            editor.putBoolean(key, value);
            result = editor.commit();
        }

        return result;
    }

    /**
     * 保存信息
     */
    @SuppressLint("NewApi")
    public static boolean saveLong(SharedPreferences sp, String key, long value) {
        // Same version split as saveString2: the in-memory contains() check on newer platforms,
        // the commit() result on older ones.
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(key, value);
            editor.apply();
            result = sp.contains(key);
        } else {
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(key, value);
            result = editor.commit();
        }
        return result;
    }

    /**
     * 获取缓存数据
     */
    public static long getLong(SharedPreferences sp, String key, long defaultValue) {
        long result = 0;
        result = sp.getLong(key, defaultValue);
        return result;
    }

    /**
     * 获取缓存数据
     */
    public static int getInt(SharedPreferences sp, String key) {
        int result = 0;
        // A missing key yields 0, so a stored 0 and an absent key cannot be told apart.
        result = sp.getInt(key, 0);
        return result;
    }

    /**
     * 获取缓存数据
     */
    public static int getInt(SharedPreferences sp, String key, int defaultValue) {
        int result = 0;
        result = sp.getInt(key, defaultValue);
        return result;
    }

    /**
     * 获取缓存数据
     */
    public static float getFloat(SharedPreferences sp, String key) {
        float result = 0;
        result = sp.getFloat(key, 0);
        return result;
    }

    /**
     * 获取缓存数据
     */
    public static boolean getBoolean(SharedPreferences sp, String key, boolean defaultValue) {
        boolean result = defaultValue;
        result = sp.getBoolean(key, defaultValue);
        return result;
    }

    /**
     * 获取缓存数据
     */
    public static String getString(SharedPreferences sp, String key) {
        String result = null;
        // Returns null when the key is absent.
        result = sp.getString(key, null);
        return result;
    }

    public static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    /**
     * The parameter shadows the spName field, so this opens whichever file the caller names rather
     * than PINK_DIARY.
     */
    public static SharedPreferences getSp(Context context, String spName) {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getServceSp(Context context) {
        return context.getSharedPreferences(LOGSP, Context.MODE_PRIVATE);
    }

    /**
     * Opens a separate file named by guideFlag, distinct from the default PINK_DIARY file.
     */
    public static SharedPreferences getGuideSp(Context context) {
        return context.getSharedPreferences(guideFlag, Context.MODE_PRIVATE);
    }

}
