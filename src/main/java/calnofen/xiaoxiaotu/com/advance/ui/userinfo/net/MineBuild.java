/*
 * Builds a GET request for the user mine endpoint on API_URL. Seven device fields from
 * ActionUtil.createDeviceInfoByTypeName are attached as query parameters. The result is wrapped in
 * an HttpRequest for the caller to run.
 */
package calnofen.xiaoxiaotu.com.advance.ui.userinfo.net;

import android.content.Context;

import com.squareup.okhttp.Request;

import org.jetbrains.annotations.NotNull;

import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

public class MineBuild {
    private static final String TEST_URL = "http://testnode.diary.example/v1/user/mine";
    private static final String API_URL = "http://api.diary.example/v1/user/mine";

    public static HttpRequest loadMineCardGroups(@NotNull Context context){
        // Parameters go in the order platform, product, product_version, os, os_version, screen,
        // device. Each value is appended exactly as returned, with "" passed as the third argument
        // of every lookup.
        String url = API_URL+"?platform=" + ActionUtil.createDeviceInfoByTypeName(context,"platform","") + "&product=" + ActionUtil.createDeviceInfoByTypeName(context,"product","")
                + "&product_version=" + ActionUtil.createDeviceInfoByTypeName(context,"product_version","") + "&os=" + ActionUtil.createDeviceInfoByTypeName(context,"os","")
                + "&os_version=" + ActionUtil.createDeviceInfoByTypeName(context,"os_version","") + "&screen=" + ActionUtil.createDeviceInfoByTypeName(context,"screen","")
                + "&device=" + ActionUtil.createDeviceInfoByTypeName(context,"device","");
        // HttpClient turns the assembled URL into an OkHttp GET Request, which the builder then
        // wraps.
        Request request = HttpClient.getRequestByGETMethod(url);
        return new HttpRequest.Builder().request(request).build();
    }
}
