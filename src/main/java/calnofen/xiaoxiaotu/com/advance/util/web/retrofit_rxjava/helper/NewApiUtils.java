/*
 * Builds OkHttp requests for the server API. createPostRequest signs the JSON parameter string and
 * posts it as a form with time, user id, signature and app info. creatGetRequest only sets the
 * Host and User-Agent headers. The signature scheme depends on whether the api is a key in
 * ApiUtil.NEW_API_LIST: listed apis go through getSignature, which hashes a sorted key=value
 * string, and the others hash a plain concatenation.
 */
package calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.helper;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.security.SecurityLib;
import calnofen.xiaoxiaotu.com.advance.util.web.UrlUtil;

public class NewApiUtils {
    private static final String TAG = "NewApiUtils";

    public final static MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    public static String NEW_SNS_API_URL = "http://www.diary.example/";

    /**
     * @param uri      具体接口
     * @param hostUid  用户ID
     * @param strParam 参数Model
     */
    public static String getSignature(String uri, int hostUid, String strParam) {
        StringBuilder stringBuilder = new StringBuilder();

        // Unix time in whole seconds as a decimal string. For example, 1700000000123 ms becomes
        // "1700000000".
        String time = Calendar.getInstance().getTimeInMillis() / 1000 + "";

        // The map ends with six keys, because the second "uri" put replaces the first with the
        // same value.
        Map<String, Object> paramers = new HashMap<>();
        paramers.put("hostUid", hostUid);
        paramers.put("uri", uri);
        paramers.put("token", ApiUtil.getSelfToken());
        paramers.put("time", time);
        paramers.put("uri", uri);
        paramers.put("appInfo", ApiUtil.getAppInfo());
        paramers.put("param", strParam);

        Object[] keyset = paramers.keySet().toArray();
        Arrays.sort(keyset);

        // keys are joined in descending sort order
        for (int i = keyset.length - 1; i > -1; i--) {
            Object key = keyset[i];
            Object val = paramers.get(key);
            // Sorted ascending, the keys are appInfo, hostUid, param, time, token, uri. The loop
            // therefore builds uri=...&token=...&time=...&param=...&hostUid=...&appInfo=..., and
            // no '&' follows the last pair because i is 0 there.
            stringBuilder.append(key).append('=').append(val).append(i == 0 ? "" : '&');
        }
        return SecurityLib.EncryptToMD5(stringBuilder.toString());
    }

    /**
     * 创建新版本Post请求
     *
     * @param url         url
     * @param host        域名
     * @param api         具体接口
     * @param strJsonParam model参数的Json字符串形式
     */
    public static Request createPostRequest(String url, String host, String api, String strJsonParam) {
        LogUtil.d(TAG, "strJsonParam==" + strJsonParam);
        // Stays 0 unless a user is logged in with a token. In that case 0 is used in the signature
        // and also sent as hostUid.
        int uid = 0;
        if (FApplication.checkLoginAndToken()) {
            uid = MyPeopleNode.getPeopleNode().getUid();
        }
        String time = Calendar.getInstance().getTimeInMillis() / 1000 + "";

        String signature = "";
        if (ApiUtil.NEW_API_LIST.containsKey(api)) {
            signature = getSignature(api, uid, strJsonParam);
        } else {
            // Apis that are not listed hash the api, uid, JSON, time and the api's token joined
            // with no separators. For example, api "a", uid 0 and param "{}" give "a0{}" followed
            // by the time and the token.
            signature = SecurityLib.EncryptToMD5(api + uid + strJsonParam + time + ApiUtil.getSelfToken(api));
        }

        // addEncoded treats names and values as already percent-encoded, so OkHttp does not escape
        // the JSON or the app info again.
        FormBody.Builder builder = new FormBody.Builder()
                .addEncoded("time", time)
                .addEncoded("hostUid", String.valueOf(uid))
                .addEncoded("signature", signature)
                .addEncoded("param", strJsonParam)
                .addEncoded("appInfo", ApiUtil.getAppInfo());
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Host", host)
                .addHeader("User-Agent", ApiUtil.getUA(FApplication.appContext))
                .post(builder.build())
                .build();
        return request;
    }

    public static Request creatGetRequest(String url) {
        // The Host header comes from the URL itself, through UrlUtil.
        String host = UrlUtil.getUrlHost(url);

        Request request = new Request.Builder().url(url)
                .get()
                .addHeader("Host", host)
                .addHeader("User-Agent", ApiUtil.getUA(FApplication.appContext))
                .build();

        return request;
    }
}
