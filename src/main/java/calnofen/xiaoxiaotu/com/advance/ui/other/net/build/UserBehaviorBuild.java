/*
 * Wraps a DeviceInfoModel's JSON in a request body typed with ApiUtil.JSON_2 and targets a URL
 * given by the caller, since no endpoint is fixed here.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import com.squareup.okhttp.RequestBody;

import net.calvovel.userbehaviorsdk.bean.DeviceInfoModel;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;

public class UserBehaviorBuild {




    public static HttpRequest getDeviceInfoRequest(String url,DeviceInfoModel model){


        RequestBody body = RequestBody.create(ApiUtil.JSON_2,model.getDeviceInfoJson());


        return new HttpRequest.Builder()
                .request(HttpClient.getRequest(url, body))
                .build();
    }
}
