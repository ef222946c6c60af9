/*
 * Builds the requests that read and write a user's role record, both posted to the "guest"
 * endpoint of ApiUtil.SNS_API_URL. Each method gets its body from ApiUtil, wraps it with
 * HttpClient.getRequest and passes 2 to cache on the builder. Only the write also sets
 * hint_error(true).
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import com.squareup.okhttp.RequestBody;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.RoleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;

public class RoleBuild {

    public static HttpRequest getServerRole(int uid) {
        String url = ApiUtil.SNS_API_URL + "guest";
        RequestBody requestBody = ApiUtil.getServerRole(uid);
        HttpRequest request = new HttpRequest.Builder().
                request(HttpClient.getRequest(url, requestBody)).cache(2).
                build();
        return request;
    }

    public static HttpRequest setServerRole(int uid, RoleNode roleNode) {
        String url = ApiUtil.SNS_API_URL + "guest";
        uid = uid == roleNode.getUid() ? roleNode.getUid() : uid;
        // Gender and role are turned into strings by appending "". The schedules and settings are
        // serialised to JSON text by PinkJSON, and ApiUtil packs them with the node's uuid.
        RequestBody requestBody = ApiUtil.setServerRole(uid, roleNode.getUuid(), roleNode.getGender() + "", roleNode.getRole() + "", PinkJSON.toJSONString(roleNode.getSchedules()), PinkJSON.toJSONString(roleNode.getSettings()));
        HttpRequest request = new HttpRequest.Builder().
                request(HttpClient.getRequest(url, requestBody)).cache(2).hint_error(true).
                build();
        return request;
    }
}
