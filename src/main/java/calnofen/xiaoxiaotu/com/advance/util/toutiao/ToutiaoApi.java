/*
 * Holds endpoint strings for the news service and the ad network, and builds OkHttp request
 * bodies: form-encoded for news, JSON for the ad network. The news paths are relative and carry no
 * host. TOUTIAO_HOST is a mutable static.
 */
package calnofen.xiaoxiaotu.com.advance.util.toutiao;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.util.Map;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.toutiao.zm.ZMengAPI;

/**
 * 头条新闻和广告联盟的接口地址与请求体
 */
public class ToutiaoApi {

    /** 新闻接口的域名，由服务端配置（Options 里的 toutiao_url）覆盖 */
    public static String TOUTIAO_HOST = "http://toutiao.diary-app.example/";

    /** 新闻列表 */
    public static final String TOUTIAO_LIST = "news/list";
    /** 新闻详情 */
    public static final String TOUTIAO_DETIAL = "news/detail";
    /** 新闻详情页的相关新闻列表 */
    public static final String TOUTIAO_DETIAL_LIST = "news/detail_list";

    /** 广告联盟取广告，后面接一次取的广告条数 */
    public static final String ZM_AD_DETIAL = ZMengAPI.ZMeng_URL + "?multiDownload=";

    /** 新闻列表每天一次的 UV 统计 */
    public static final String UV_LIST_UID = "http://toutiao.diary-app.example/report/uv";

    /**
     * Parsed once and shared; it declares UTF-8 JSON.
     */
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    /** 新闻接口：参数以表单提交 */
    public static RequestBody toutiaoRequestParam(Map<String, String> params) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are sent as empty strings instead of being dropped, so every key of the
            // map appears in the form.
            builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return builder.build();
    }

    /** 广告联盟：参数以 JSON 提交 */
    public static RequestBody zmRequestParam(JSONObject params) {
        // A null object is sent as the empty JSON object "{}".
        return RequestBody.create(JSON_TYPE, params == null ? "{}" : params.toString());
    }
}
