/*
 * Plugs fastjson into Retrofit in both directions: request bodies are serialized to JSON bytes,
 * and responses are handed to ResponseConverter for the declared type.
 */
package calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.base;

import com.alibaba.fastjson.JSON;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit 的 fastjson 转换：请求体写成 JSON，响应由 ResponseConverter 解析
 */
public class FastJsonConvertFactory extends Converter.Factory {

    private static final MediaType JSON_TYPE = MediaType.parse("application/json;charset=utf-8");

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Never returns null, so Retrofit claims this factory for every response type and never
        // falls through to a factory added after it.
        return new ResponseConverter<>(type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) {
                // Each request body value is serialized by fastjson and sent with the utf-8 JSON
                // content type.
                return RequestBody.create(JSON_TYPE, JSON.toJSONBytes(value));
            }
        };
    }
}
