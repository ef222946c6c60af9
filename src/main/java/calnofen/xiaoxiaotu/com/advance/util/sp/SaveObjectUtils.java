/*
 * Stores objects as JSON strings under keys in one named SharedPreferences file, opened once in
 * the constructor; reading parses the string back into the given class.
 */
package calnofen.xiaoxiaotu.com.advance.util.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;

/**
 * 把对象以 JSON 存进指定的 SharedPreferences 文件
 */
public class SaveObjectUtils {

    private SharedPreferences sp;

    public SaveObjectUtils(Context context, String spName) {
        sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public void setObject(String key, Object object) {
        // Saved through SPUtil's editor helper rather than by calling apply or commit here.
        SPUtil.EditorApplier.applyEditor(sp.edit().putString(key, PinkJSON.toJSONString(object)));
    }

    /** 没有保存过或无法解析时为 null */
    public <T> T getObject(String key, Class<T> clazz) {
        String json = sp.getString(key, null);
        // A missing or empty value gives null, and so does any parse exception, which is only
        // printed.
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
