/*
 * Static helpers that read and write SharedPreferences through the application context, so callers
 * need no Context. Writes go through SPUtil.put. Reads pick the typed getter from the class of the
 * default value, and objects are stored as JSON strings.
 */
package calnofen.xiaoxiaotu.com.advance.util.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;

/**
 * 不需要传 Context 的 SharedPreferences 读写：form 为文件名，值的类型由默认值决定
 */
public class SpUtils {

    private static SharedPreferences getSp(String form) {
        // Requires FApplication.appContext to be set before any call.
        return FApplication.appContext.getSharedPreferences(form, Context.MODE_PRIVATE);
    }

    public static void saveToSP(String form, String key, Object value) {
        SPUtil.put(FApplication.appContext, form, key, value);
    }

    /**
     * 按默认值的类型读取（String、Integer、Boolean、Float、Long）
     */
    @SuppressWarnings("unchecked")
    public static <T> T getFromSP(String form, String key, T defValue) {
        SharedPreferences sp = getSp(form);
        Object value;
        // A null default falls to the String branch and reads with a null default. Any other
        // default type must be a String, since it is cast there.
        if (defValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            value = sp.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            value = sp.getLong(key, (Long) defValue);
        } else {
            value = sp.getString(key, (String) defValue);
        }
        return (T) value;
    }

    /** 以 JSON 保存对象 */
    public static void setObjectSP(String form, String key, Object object) {
        // null is stored as an empty string, which getObjectSP reads back as null.
        saveToSP(form, key, object == null ? "" : PinkJSON.toJSONString(object));
    }

    /** 读取以 JSON 保存的对象，没有时为 null */
    public static <T> T getObjectSP(String form, String key, Class<T> clazz) {
        // An empty or missing value and a parse failure all give null.
        String json = getSp(form).getString(key, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return PinkJSON.parseObject(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
