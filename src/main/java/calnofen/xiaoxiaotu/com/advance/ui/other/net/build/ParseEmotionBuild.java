package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import com.squareup.okhttp.RequestBody;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;

/**
 * Builds the emoticon lookup request.
 */
public class ParseEmotionBuild {
    /**
     * 获取表情包
     *
     * @param page 当前页码
     * @param name 查询条件(表情名称)
     */
    public static HttpRequest parseEmotion(int uid, String page, String name) {
        // The action is in the URL query, and page is passed as a string. page also rides along
        // as the extra object, so each reply carries the text its own request sent.
        String url = ApiUtil.SNS_API_URL + "shop&action=parseEmotion";
        RequestBody requestBody = ApiUtil.parseEmotion(uid, page, name);
        HttpRequest httpRequest = new HttpRequest.Builder()
                .request(HttpClient.getRequest(url, requestBody))
                .ex_object(page)
                .build();
        return httpRequest;
    }
}
