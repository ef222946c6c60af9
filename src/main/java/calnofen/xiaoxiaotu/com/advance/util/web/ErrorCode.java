/*
 * Maps server error strings to numeric message codes in a static table that is filled once, when
 * the class loads.
 */
package calnofen.xiaoxiaotu.com.advance.util.web;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务器错误号到界面消息码的对照。没有登记的错误号按 5096（数据错误）处理。
 */
public class ErrorCode {

    /**
     * Public and mutable, so any code can read it or add entries. Keys are compared exactly,
     * including case.
     */
    public static Map<String, Integer> errorMap = new HashMap<>();

    static {
        // 发布需要先绑定手机
        errorMap.put("UBM001", 5267);

        // 日记本
        errorMap.put("DNT001", 7019);
        errorMap.put("DNT002", 7020);
        errorMap.put("DNT003", 7021);
        errorMap.put("DNT004", 7022);
        errorMap.put("DNT005", 7023);
        errorMap.put("DNT006", 7024);
        errorMap.put("DNT007", 7025);
        errorMap.put("DNT008", 7026);
        errorMap.put("DNT009", 7027);
        errorMap.put("DNT010", 7028);

        // 手机号注册、验证码
        errorMap.put("URP001", 500000);
        errorMap.put("URP002", 500001);
        errorMap.put("URP003", 500002);
        errorMap.put("URP004", 500003);
        errorMap.put("URP005", 500004);
        errorMap.put("URP006", 500005);
        errorMap.put("URP007", 500006);
        errorMap.put("URP008", 500007);
        errorMap.put("URP009", 500008);
        errorMap.put("URP010", 500009);
        errorMap.put("URP011", 500010);
        errorMap.put("URP012", 500011);
        errorMap.put("UC052", 500012);
        errorMap.put("UC055", 500013);
        errorMap.put("UC054", 500014);
    }
}
