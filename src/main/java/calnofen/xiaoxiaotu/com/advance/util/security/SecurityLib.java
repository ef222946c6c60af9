/*
 * Hashes strings with MD5 into lowercase hex, and builds a three-level folder path from the last
 * six hex digits.
 */
package calnofen.xiaoxiaotu.com.advance.util.security;

import java.io.File;
import java.security.MessageDigest;

public class SecurityLib {
    /**
     * 返回32位小写md5串
     */
    public static String EncryptToMD5(String srcString) {
        String finalString;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset. A null srcString throws here, is caught,
            // and gives "".
            md5.update(srcString.getBytes());
            finalString = byte2hex(md5.digest()).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
            finalString = "";
        }
        return finalString;
    }

    public static String byte2hex(byte[] b) {
        String hs = "";

        for (int i = 0; i < b.length; i++) {
            // & 0XFF turns the signed byte into 0–255, and a one-digit result gets a leading zero
            // (10 gives "0a"). That keeps two characters per byte, 32 for MD5.
            String stmp = (java.lang.Integer.toHexString(b[i] & 0XFF));
            if (stmp.length() == 1) hs = hs + "0" + stmp;
            else
                hs = hs + stmp;
        }
        return hs.toUpperCase();
    }

    /**
     * 由md5末六位组成三级目录路径(大写)
     */
    public static String getUpyunNode(String path2) {
        // If hashing failed, md5 is "" and the substring calls below throw. A hash ending "a1b2c3"
        // gives "/A1/B2/C3/" where the separator is '/'.
        String md5 = EncryptToMD5(path2);
        int len = md5.length();
        StringBuilder builder = new StringBuilder();
        builder.append(File.separator)
                .append(md5.substring(len - 6, len - 4))
                .append(File.separator)
                .append(md5.substring(len - 4, len - 2))
                .append(File.separator)
                .append(md5.substring(len - 2, len))
                .append(File.separator);
        return builder.toString().toUpperCase();
    }
}
