/*
 * Generic typed access to SharedPreferences files opened per call through the Context, with
 * overloads that use the share_data file when no file name is given. put dispatches on the runtime
 * type of the value to the matching Editor method. put, remove and clear all hand their Editor to
 * EditorApplier, which calls apply() through a cached reflective Method and falls back to the
 * synchronous commit() when apply() is unavailable or the call throws. Getters read directly and
 * return fixed defaults when the key is absent.
 */
package calnofen.xiaoxiaotu.com.advance.util.sp;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class SPUtil {

    public final static String ARTICLE_DRAFT = "article_draft";
    public final static String PINK_DIARY = "PINK_DIARY";
    public final static String SETTING = "setting";
    public final static String QUICK_DIARY = "quick_diary";

    /**
     * Default file for every overload that takes no fileName; package-private.
     */
    static final String SHARE_DATA = "share_data";

    public static void put(Context context, String key, Object object) {
        put(context, SHARE_DATA, key, object);
    }

    public static void put(Context context, String fileName, String key, Object object) {
        put(context, fileName, key, object, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String fileName, String key, Object object, int mode) {
        // A null value or context is silently ignored, so put cannot be used to delete a key;
        // remove does that.
        if (object == null || context == null) return;

        SharedPreferences sp = context.getSharedPreferences(fileName, mode);

        SharedPreferences.Editor editor = sp.edit();

        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, ((Integer) object).intValue());
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, ((Boolean) object).booleanValue());
        } else if (object instanceof Float) {
            editor.putFloat(key, ((Float) object).floatValue());
        } else if (object instanceof Long) {
            editor.putLong(key, ((Long) object).longValue());
        } else {
            // Any other type is stored as its toString(), so for example a Double 1.5 is saved as
            // the string "1.5" and must be read back with getString.
            editor.putString(key, object.toString());
        }

        EditorApplier.applyEditor(editor);
    }


    public static int getInt(Context context, String key) {
        return getInt(context, SHARE_DATA, key);
    }


    public static int getInt(Context context, String fileName, String key) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // An absent key yields 0.
        return sp.getInt(key, 0);
    }


    public static String getString(Context context, String key) {
        // An absent key yields an empty string rather than null.
        return getString(context, SHARE_DATA, key, "");
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getString(context, SHARE_DATA, key, defaultValue);
    }

    public static String getString(String fileName, String key, Context context) {
        return getString(context, fileName, key, "");
    }

    public static String getString(Context context, String fileName, String key, String defaultValue) {
        return getString(context, fileName, key, defaultValue, Context.MODE_PRIVATE);
    }


    public static String getString(Context context, String fileName, String key, String defaultValue, int mode) {
       // A null context returns "" even when the caller passed another default; the other getters
       // here have no such guard.
       if(context==null){
           return "";
       }
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        return sp.getString(key, defaultValue);
    }


    public static Boolean getBoolean(Context context, String key) {
        return getBoolean(context, SHARE_DATA, key);
    }

    public static Boolean getBoolean(Context context, String key, boolean def) {
        return getBoolean(context, SHARE_DATA, key, def);
    }

    public static Boolean getBoolean(Context context, String fileName, String key) {
        return getBoolean(context, fileName, key, false);
    }

    public static Boolean getBoolean(Context context, String fileName, String key, boolean def) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // The primitive result is boxed, so this Boolean is never null.
        return sp.getBoolean(key, def);
    }


    public static Float getFloat(Context context, String key) {
        return getFloat(context, SHARE_DATA, key);
    }


    public static Float getFloat(Context context, String fileName, String key) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getFloat(key, 0.0f);
    }


    public static Long getLong(Context context, String key) {
        return getLong(context, SHARE_DATA, key);
    }


    public static Long getLong(Context context, String fileName, String key) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getLong(key, 0);
    }


    public static void remove(Context context, String key) {
        remove(context, SHARE_DATA, key);
    }


    public static void remove(Context context, String fileName, String key) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        EditorApplier.applyEditor(editor);
    }


    public static void clear(Context context) {
        clear(context, SHARE_DATA);
    }


    public static void clear(Context context, String fileName) {

        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();
        // Removes every key in the named file, not only those written through this class.
        editor.clear();

        EditorApplier.applyEditor(editor);
    }


    public static boolean contains(Context context, String key) {
        return contains(context, SHARE_DATA, key);
    }


    public static boolean contains(Context context, String fileName, String key) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.contains(key);
    }


    public static Map<String, ?> getAll(Context context) {
        return getAll(context, SHARE_DATA);
    }


    public static Map<String, ?> getAll(Context context, String fileName) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getAll();
    }


    /**
     * Uses Editor.apply() via reflection when available, otherwise falls back to commit().
     */
    static class EditorApplier {

        private EditorApplier() {
        }


        /**
         * Looked up once when the class initialises; null means the platform Editor has no
         * apply().
         */
        private static final Method applyMethod = findApplyMethod();


        private static Method findApplyMethod() {
            try {
                Class cls = SharedPreferences.Editor.class;
                // getMethod finds only public methods, and apply() is public on platforms that
                // have it.
                return cls.getMethod("apply");
            } catch (NoSuchMethodException unused) {

            }
            return null;
        }

        public static void applyEditor(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    // apply() returns at once and writes to disk in the background, so the write
                    // is not confirmed here.
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {

            } catch (IllegalAccessException e) {

            } catch (InvocationTargetException e) {

            }

            // Reached when apply() is missing or its invocation threw; commit() writes
            // synchronously, and its result is discarded.
            editor.commit();
        }
    }
}
