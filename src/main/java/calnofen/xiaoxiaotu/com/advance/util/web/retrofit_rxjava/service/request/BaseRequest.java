/*
 * Base for request bodies whose toString turns the whole object, subclass fields included, into a
 * JSON string with fastjson.
 */
package calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.service.request;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * RequestBase
 */
public class BaseRequest implements Serializable {

    /**
     * 序列化为 JSON 字符串
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
