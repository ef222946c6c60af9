/*
 * Builds the ad request parameter string: toQueryString joins the map into a query string sorted
 * by name, and encode turns that text into URL-safe Base64.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad.zcjh;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 广告请求参数的编码：参数按名字排序拼成查询串，再整体编成可以放进 URL 的 Base64
 */
public class ParamCodec {

    /**
     * "a=1&b=2" 形式，按参数名排序；值原样放入（需要转义的值由调用方先转义）
     */
    public static String toQueryString(Map<String, String> params) {
        // TreeMap sorts keys in natural String order, so uppercase names come before lowercase
        // ones; a null key throws.
        SortedMap<String, String> sorted = new TreeMap<>(params);
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            // Null values become empty; for example, {b=2, a=1, c=null} gives a=1&b=2&c=.
            builder.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return builder.toString();
    }

    /**
     * UTF-8 字节的 URL 安全 Base64（不换行、不补 =）
     */
    public static String encode(String text) {
        try {
            // URL_SAFE uses - and _ in place of + and /, and NO_PADDING drops the trailing =; for
            // example, "ab" gives YWI instead of YWI=. UTF-8 support is required on every Java
            // platform.
            return Base64.encodeToString(text.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
