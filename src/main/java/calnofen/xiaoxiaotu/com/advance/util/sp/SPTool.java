/*
 * Keeps selected values in two places: a SharedPreferences object supplied by the caller, and a
 * JSON backup file on external storage handled through JsonUtil and named by a store-file string.
 * Writers update the preference first and, when SystemUtil reports the sd card usable, also write
 * the JSON copy, returning true if either store reports success. Readers treat the preference as
 * primary. When it holds nothing useful they fall back to the JSON file and copy a found value
 * back into the preference; when it holds a value that differs from the JSON copy they overwrite
 * the JSON copy. getSaveTime and saveTime apply this machinery to a per-user counter kept in the
 * default OldSPUtil file.
 */
package calnofen.xiaoxiaotu.com.advance.util.sp;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.json.JsonUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

/**
 * User preference tool, backing values up to JSON files on the sd card
 */
@Deprecated
public class SPTool {
    /**
     * Log tag for the LogUtil debug output in saveInt.
     */
    public static String TAG = "SPTool";

    public final static String COMMON = "common";

    /**
     * Search history
     */
    public final static String HISTORYSEARCH = "historysearch";

    /**
     * Custom content
     */
    public final static String CUSTOM_CONTENT = "custom_content";

    /**
     * Version management
     */
    public final static String VERSION_MANAGEMENT = "versionManagement";

    public final static String SETTING = "setting";
    /**
     * Upgrade version guide
     */
    public final static String UPGRADE_VERSION_GUIDE = "upgradeVersionGuide";

    public final static String MY_PAPER = "mypaper";
    public final static String SNS_REFRESH_TIME = "refresh_time";

    /**
     * Sticker
     */
    public final static String STICKER = "sticker";
    /**
     * Sticker version management
     */
    public final static String TAG_STICKER = "tag_sticker";
    /**
     * Metro map
     */
    public final static String METRO_CACHE = "metro_cache";
    public final static String METRO_List_VERSION = "metro_list_version";
    public final static String GET_CITY_AUTO = "get_city_auto";
    /**
     * Metro map
     */
    public final static String METRO_MAP_CACHE = "metro_map_cache";
    /**
     * Specified file storage
     */
    public final static String SKIN = "skin";
    public final static String FONTS = "fonts";
    public final static String PLUGIN = "plugins";
    /**
     * Emotion picture
     */
    public final static String EMOTION = "emotion";
    public final static String TEMPA = "tempa";
    /**
     * Used by getSaveTime and saveTime as the JSON store-file name, with the user id as the key.
     */
    public final static String SAVE_TIME = "saveTime";
    /**
     * Passcode
     */
    public final static String PASSCODE = "passcode";
    /**
     * Font
     */
    public final static String FONT = "font";
    /**
     * My tags
     */
    public final static String MY_TAG = "mytag";

    public final static String BRUSH = "brush";

    /**
     * Planner
     */
    public final static String PLANNER_FRAME = "planner_frame";

    public final static String PLANNER_MODEL = "planner_model";

    public final static String PLANNER_PAPER = "planner_paper";
    /**
     * Store the file size of the file
     */
    public final static String FILE_SIZE = "file_size";
    public final static String EXCHANGE_DETAIL = "exchange_detail";
    public final static String EXCHANGE_UPDATE_TIME = "exchange_update_time";
    public final static String WEATHER_DETAIL = "weather_detail_510";


    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static boolean saveInt(SharedPreferences sp, String storeFile, String key,
                                  int value) {
        boolean result = false;
        // The debug logs below record the inputs and the branch taken; they do not affect the
        // result.
        LogUtil.d(TAG, "storeFile=" + storeFile + "&&key=" + key + "&&value=" + value);
        LogUtil.d(TAG, "Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT);
        LogUtil.d(TAG, "Build.VERSION_CODES.GINGERBREAD=" + Build.VERSION_CODES.GINGERBREAD);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(key, value);
            editor.apply();
            LogUtil.d(TAG, "SystemUtil.sdcardUsable()=" + SystemUtil.sdcardUsable());
            if (SystemUtil.sdcardUsable()) {
                LogUtil.d(TAG, "sp.contains(key)=" + sp.contains(key));
                // The non-short-circuit | makes the JSON backup run even when contains() is
                // already true, so both stores are written; the result is true if either succeeds.
                result = sp.contains(key) | JsonUtil.saveInt(key, value, storeFile);
            } else {
                result = sp.contains(key);
            }
        } else {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(key, value);
            if (SystemUtil.sdcardUsable()) {
                // On older platforms commit() blocks, and its result is OR-ed with the JSON write
                // in the same way.
                result = editor.commit() | JsonUtil.saveInt(key, value, storeFile);
            } else {
                result = editor.commit();
            }
        }
        return result;
    }

    /**
     * Save information
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static boolean saveString(SharedPreferences sp, String storeFile, String key,
                                     String value) {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, value);
            editor.apply();
            if (SystemUtil.sdcardUsable()) {
                // The JSON copy is written with isEncode false; the five-argument overload lets
                // the caller choose.
                result = sp.contains(key) | JsonUtil.saveString(key, value, storeFile, false);
            } else {
                result = sp.contains(key);
            }
        } else {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, value);
            if (SystemUtil.sdcardUsable()) {
                result = editor.commit() | JsonUtil.saveString(key, value, storeFile, false);
            } else {
                result = editor.commit();
            }
        }
        return result;
    }

    /**
     * Save information
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static boolean saveString(SharedPreferences sp, String storeFile, String key,
                                     String value, boolean isEncode) {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, value);
            editor.apply();
            if (SystemUtil.sdcardUsable()) {
                // isEncode is passed only to JsonUtil; the preference always receives the plain
                // value.
                result = sp.contains(key)
                        | JsonUtil.saveString(key, value, storeFile, isEncode);
            } else {
                result = sp.contains(key);
            }
        } else {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, value);
            if (SystemUtil.sdcardUsable()) {
                result = editor.commit()
                        | JsonUtil.saveString(key, value, storeFile, isEncode);
            } else {
                result = editor.commit();
            }
        }
        return result;
    }

    /**
     * Save information
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static boolean saveBoolean(SharedPreferences sp, String storeFile, String key,
                                      boolean value) {
        boolean result = false;

        // One editor serves both branches; the JSON write follows the same sd-card rule as
        // saveInt.
        SharedPreferences.Editor editor = sp.edit();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.putBoolean(key, value);
            editor.apply();
            if (SystemUtil.sdcardUsable()) {
                result = sp.contains(key) | JsonUtil.saveBoolean(key, value, storeFile);
            } else {
                result = sp.contains(key);
            }
        } else {
            editor.putBoolean(key, value);
            if (SystemUtil.sdcardUsable()) {
                result = editor.commit() | JsonUtil.saveBoolean(key, value, storeFile);
            } else {
                result = editor.commit();
            }
        }

        return result;
    }

    /**
     * Save information
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static boolean saveLong(SharedPreferences sp, String storeFile, String key, long value) {
        // Unlike the other writers, this one writes only the preference and never touches
        // storeFile; the getLong readers update the JSON copy themselves through
        // JsonUtil.saveLong.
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
     * Get cache data
     */
    public static long getLong(SharedPreferences sp, String key, long defaultValue) {
        // Reads only the preference, with no JSON fallback.
        long result = 0;
        result = sp.getLong(key, defaultValue);
        return result;
    }

    /**
     * Get cache data
     */
    public static long getLong(SharedPreferences sp, String storeFile, String key) {
        long result = 0;
        // A stored value of 0 or below counts as missing and triggers the JSON fallback.
        result = sp.getLong(key, 0);
        if (result <= 0) {
            result = JsonUtil.getLong(key, 0, storeFile);
            if (result > 0) {
                // Restores the preference from the backup; saveLong writes only the preference, so
                // the JSON file is left as is. Example: preference empty, JSON holds 7, so the
                // preference is set to 7 and 7 is returned.
                saveLong(sp, storeFile, key, result);
            }
        } else {
            long tempKey = JsonUtil.getLong(key, 0, storeFile);
            // A JSON value of 0 means there is no backup, so it is left alone; otherwise the
            // preference wins. Example: preference 5, JSON 3, so JSON is rewritten to 5.
            if (tempKey != 0 && tempKey != result) {
                JsonUtil.saveLong(key, result, storeFile);
            }
        }
        return result;
    }

    public static long getLong1(SharedPreferences sp, String storeFile, String key) {
        long result = 0;
        // Both lookups default to 1, so with nothing stored anywhere the positive branch runs, the
        // two 1s match, and 1 is returned without any write.
        result = sp.getLong(key, 1);
        if (result <= 0) {
            result = JsonUtil.getLong(key, 1, storeFile);
            if (result > 0) {
                saveLong(sp, storeFile, key, result);
            }
        } else {
            long tempKey = JsonUtil.getLong(key, 1, storeFile);
            if (tempKey != 0 && tempKey != result) {
                JsonUtil.saveLong(key, result, storeFile);
            }
        }
        return result;
    }

    /**
     * Get cache data
     */
    public static int getInt(SharedPreferences sp, String storeFile, String key, int defaultValue) {
        int result = 0;
        // defaultValue only applies to the preference lookup; the JSON lookup uses 0. A positive
        // default returned for a missing key takes the positive branch, while a non-positive one
        // falls through to JSON, so with default -1 and nothing stored the result is 0.
        result = sp.getInt(key, defaultValue);
        if (result <= 0) {
            result = JsonUtil.getInt(key, 0, storeFile);
            if (result > 0) {
                // Calls the four-argument saveInt, which also rewrites the JSON file when the sd
                // card is usable.
                saveInt(sp, storeFile, key, result);
            }
        } else {
            int tempKey = JsonUtil.getInt(key, 0, storeFile);
            if (tempKey != 0 && tempKey != result) {
                JsonUtil.saveInt(key, result, storeFile);
            }
        }
        return result;
    }

    /**
     * Get cache data
     */
    public static int getInt(SharedPreferences sp, String storeFile, String key) {
        int result = 0;
        // Same preference-first sync as the long reader, with 0 as the missing marker in both
        // stores.
        result = sp.getInt(key, 0);
        if (result <= 0) {
            result = JsonUtil.getInt(key, 0, storeFile);
            if (result > 0) {
                saveInt(sp, storeFile, key, result);
            }
        } else {
            int tempKey = JsonUtil.getInt(key, 0, storeFile);
            if (tempKey != 0 && tempKey != result) {
                JsonUtil.saveInt(key, result, storeFile);
            }
        }
        return result;
    }

    public static int getSpInt(SharedPreferences sp, String storeFile, String key) {
        int result = 0;
        // A missing preference yields 2, which is positive, so the JSON file is only read for
        // comparison, using 0 as its own default.
        result = sp.getInt(key, 2);
        if (result <= 0) {
            result = JsonUtil.getInt(key, 0, storeFile);
            if (result > 0) {
                saveInt(sp, storeFile, key, result);
            }
        } else {
            int tempKey = JsonUtil.getInt(key, 0, storeFile);
            if (tempKey != 0 && tempKey != result) {
                JsonUtil.saveInt(key, result, storeFile);
            }
        }
        return result;
    }

    /**
     * Get cache data
     */
    public static boolean getBoolean(SharedPreferences sp, String storeFile, String key,
                                     boolean defaultValue) {
        boolean result = false;
        result = sp.getBoolean(key, defaultValue);
        // A true preference wins: the JSON copy is set to true if it reads false or is absent.
        if (result == true) {
            boolean tempKey = JsonUtil.getBoolean(key, false, storeFile);
            if (!tempKey) {
                JsonUtil.saveBoolean(key, result, storeFile);
            }
        } else {
            // A false or absent preference defers to the JSON copy, read with the caller's
            // default; a true result is copied back to both stores by saveBoolean.
            result = JsonUtil.getBoolean(key, defaultValue, storeFile);
            if (result) {
                saveBoolean(sp, storeFile, key, result);
            }
        }
        return result;
    }

    /**
     * Get cache data
     */
    public static String getString(SharedPreferences sp, String storeFile, String key) {
        String result = null;
        // Without a usable sd card the JSON file is neither read nor written, and only the
        // preference is returned.
        if (SystemUtil.sdcardUsable()) {
            result = sp.getString(key, null);
            if (result == null) {
                result = JsonUtil.getString(key, null, storeFile, false);
                if (result != null) {
                    // Writes the recovered value back into the preference, and into JSON again.
                    saveString(sp, storeFile, key, result);
                }
            } else {
                String tempKey = JsonUtil.getString(key, null, storeFile, false);
                // tempKey may be null, in which case equals returns false and the JSON copy is
                // created from the preference.
                if (!result.equals(tempKey)) {
                    JsonUtil.saveString(key, result, storeFile, false);
                }
            }
        } else {
            result = sp.getString(key, null);
        }
        return result;
    }

    /**
     * Get cache data
     */
    public static String getString(SharedPreferences sp, String storeFile, String key,
                                   boolean isEncode) {
        String result = null;
        if (SystemUtil.sdcardUsable()) {
            result = sp.getString(key, null);
            if (result == null) {
                result = JsonUtil.getString(key, null, storeFile, isEncode);
                if (result != null) {
                    // Same as the three-argument form, but the JSON read and both writes use the
                    // caller's isEncode.
                    saveString(sp, storeFile, key, result, isEncode);
                }
            } else {
                String tempKey = JsonUtil.getString(key, null, storeFile, isEncode);
                if (!result.equals(tempKey)) {
                    JsonUtil.saveString(key, result, storeFile, isEncode);
                }
            }
        } else {
            result = sp.getString(key, null);
        }
        return result;
    }

    public static int getSaveTime(Context context) {
        int saveTime = 0;
        int userId = MyPeopleNode.getPeopleNode().getUid();
        // Per-user value: the preference file is OldSPUtil's default, the JSON store is SAVE_TIME,
        // and the key is the uid as a string. A missing or non-positive value yields 0 unless the
        // JSON file has a positive one.
        saveTime = getInt(OldSPUtil.getSp(context), SPTool.SAVE_TIME, String.valueOf(userId));
        return saveTime;
    }

    public static void saveTime(Context context, int saveTime) {
        // The error_note_clean flag from SPUtil's share_data file lifts both guards below,
        // allowing 0 or a smaller value to be stored.
        boolean clean = SPUtil.getBoolean(context, "error_note_clean", false);
        if (saveTime == 0 && !clean) {
            return;
        }
        int userId = MyPeopleNode.getPeopleNode().getUid();
        SharedPreferences sp = OldSPUtil.getSp(context);
        int temp = getSaveTime(context);
        // Without the clean flag the stored value can only stay the same or grow. Example: stored
        // 50, new 40 is skipped and new 60 is written; with the flag set, 40 would be written.
        if (temp > saveTime && !clean) {
            return;
        }
        // Uses the int saver, so the JSON copy is also updated when the sd card is usable.
        saveInt(sp, SPTool.SAVE_TIME, userId + "", saveTime);

    }
}
