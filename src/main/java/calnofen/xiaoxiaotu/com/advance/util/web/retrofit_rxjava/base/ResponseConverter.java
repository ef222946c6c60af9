/*
 * Turns a response body into the target type with fastjson, first reading the whole body as UTF-8
 * text. When direct parsing throws, fallbackParse retries through an org.json copy. As a last
 * resort it parses a fixed error object whose errorNo is json_parse_error.
 */
package calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.base;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.constant.PinkErrorCode;

import retrofit2.Converter;

public class ResponseConverter<T> implements Converter<ResponseBody, T> {
    private Type type;

    public ResponseConverter(Type type) {
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        BufferedSource source = Okio.buffer(value.source());
        String content = source.readUtf8();
        // The text is fully read before parsing, so the source can be closed here and the same
        // string reused by the fallback.
        source.close();
        try {
            T t = JSON.parseObject(content, type);
            return t;
        } catch (Exception e) {
            e.printStackTrace();
            return fallbackParse(content);
        }
    }

    private T fallbackParse(String content) {
        T ret = null;
        try {
            JSONObject jsonObject = new JSONObject(content);
            String code = jsonObject.optString("errorNo");
            jsonObject.optString("errorMsg");
            // With an errorNo present, resultData is dropped and the rest of the object, errorNo
            // included, is parsed again.
            if (!TextUtils.isEmpty(code)) {
                jsonObject.remove("resultData");
                ret = JSON.parseObject(jsonObject.toString(), type);
            } else {
                jsonObject.remove("resultData");
                jsonObject.putOpt("errorNo", PinkErrorCode.pinkErrorMap.get(PinkErrorCode.JSON_PARSE_ERROR));
                ret = JSON.parseObject(content, type);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            ret = JSON.parseObject("{\"errorNo\":\"json_parse_error\",\"errorMsg\":\"\"}", type);
        }

        return ret;
    }
}
