/*
 * Builds the request that fetches the discover card groups, but does not send it. The list address
 * gets eight device-describing query parameters, each filled by
 * ActionUtil.createDeviceInfoByTypeName. The result is wrapped in an HttpRequest for the caller to
 * enqueue on HttpClient.
 */
package calnofen.xiaoxiaotu.com.advance.ui.sns.discover.net;

import android.content.Context;

import com.squareup.okhttp.Request;

import org.jetbrains.annotations.NotNull;

import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

public class DiscoverBuild {
    /**
     * Base address that loadDiscoverCardGroups always uses; the query string is appended to it
     * directly.
     */
    private static final String apiListsUrl = "http://api.diary-app.example/v2/discover/lists";
    private static final String testListsUrl = "http://testnode.diary-test.example/v2/discover/lists";

    /**
     * Each parameter value is concatenated exactly as ActionUtil returns it, with "" passed as the
     * third argument for every key, and in a fixed order: platform, product, product_version, os,
     * os_version, screen, device, channel.
     */
    public static HttpRequest loadDiscoverCardGroups(@NotNull Context context) {
        Request request = HttpClient.getRequestByGETMethod(apiListsUrl +
                "?platform=" + ActionUtil.createDeviceInfoByTypeName(context, "platform", "") +
                "&product=" + ActionUtil.createDeviceInfoByTypeName(context, "product", "") +
                "&product_version=" + ActionUtil.createDeviceInfoByTypeName(context, "product_version", "") +
                "&os=" + ActionUtil.createDeviceInfoByTypeName(context, "os", "") +
                "&os_version=" + ActionUtil.createDeviceInfoByTypeName(context, "os_version", "") +
                "&screen=" + ActionUtil.createDeviceInfoByTypeName(context, "screen", "") +
                "&device=" + ActionUtil.createDeviceInfoByTypeName(context, "device", "") +
                "&channel=" + ActionUtil.createDeviceInfoByTypeName(context, "channel", ""));
        // Only wraps the GET request; no network work happens until the returned HttpRequest is
        // enqueued.
        HttpRequest httpRequest = new HttpRequest.Builder().request(request).build();
        return httpRequest;
    }
}
