/*
 * Decodes Base64 text into a UTF-8 string and falls back to the input unchanged.
 */
package calnofen.xiaoxiaotu.com.advance.util.security;

import android.text.TextUtils;
import android.util.Base64;

/**
 * base64解码
 *
 */
public class Base64Utils {
    public static final String CHAR_SET = "UTF-8";

    /**
     * 解密Base64
     */
    public static String decodeBase64(String base64Str) {
        // Null or empty input is returned as is. Malformed Base64 also returns the original
        // string, so callers can't tell decoded text from undecoded text.
        if (!TextUtils.isEmpty(base64Str)) {
            try {
                byte[] midChar = Base64.decode(base64Str, Base64.DEFAULT);
                String midStr = new String(midChar, 0, midChar.length, CHAR_SET);
                return midStr;
            } catch (Exception e) {
                e.printStackTrace();
                return base64Str;
            }
        }
        return base64Str;
    }
}
