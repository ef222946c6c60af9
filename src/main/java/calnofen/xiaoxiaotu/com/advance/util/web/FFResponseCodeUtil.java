/*
 * Decides from a fixed set of server error numbers whether the user must log in again.
 */
package calnofen.xiaoxiaotu.com.advance.util.web;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 服务器错误号的分类
 */
public class FFResponseCodeUtil {

    /** 登录信息过期、Token 不存在或错误、在别处登录等，要重新登录的错误号 */
    private static final Set<String> RESTART_LOGIN_CODES = new HashSet<>(Arrays.asList(
            "SA003", "SA008", "SA009", "SA010", "SA011",
            "002", "003", "004", "008", "009", "010", "011"));

    /**
     * Null returns false. Matching is exact, so " SA003" or "sa003" does not count.
     */
    public static boolean haveRestartLogin(String code) {
        return code != null && RESTART_LOGIN_CODES.contains(code);
    }
}
