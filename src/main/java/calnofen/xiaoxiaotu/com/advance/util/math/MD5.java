/*
 * Delegates MD5 hashing of a string to SecurityLib.EncryptToMD5 and returns its result unchanged.
 */
package calnofen.xiaoxiaotu.com.advance.util.math;

import calnofen.xiaoxiaotu.com.advance.util.security.SecurityLib;

/**
 * MD5 摘要
 */
public class MD5 {

    /** 32 位小写十六进制 */
    public static String getMD5Str(String str) {
        return SecurityLib.EncryptToMD5(str);
    }
}
