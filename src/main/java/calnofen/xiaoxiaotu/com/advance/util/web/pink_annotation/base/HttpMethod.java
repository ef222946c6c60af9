package calnofen.xiaoxiaotu.com.advance.util.web.pink_annotation.base;

/**
 * Api 接口的请求类型
 */
public enum HttpMethod {
    /**
     * Any value other than GET is sent as a JSON POST.
     */
    GET, POST
}
