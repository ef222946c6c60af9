package calnofen.xiaoxiaotu.com.advance.util.web;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务器错误号到界面消息码的对照。没有登记的错误号按 5096（数据错误）处理。
 */
public class ErrorCode {

    public static Map<String, Integer> errorMap = new HashMap<>();
}
