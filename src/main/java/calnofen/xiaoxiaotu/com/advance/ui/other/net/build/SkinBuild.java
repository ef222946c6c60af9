/*
 * Builds the skin shop requests: store lists, owned skins, skin detail, purchase, and downloading
 * a skin file to local storage. The list requests set a key made from their URL and arguments, and
 * pass the caller's mode through to the builder. Detail and purchase check
 * FApplication.checkLoginAndToken() and MyPeopleNode's current uid, build a JSONObject of
 * parameters and pack it with ApiUtil.requestParam1. downloadFile hands the builder a target file
 * path through ex_object.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import android.text.TextUtils;

import com.squareup.okhttp.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;

public class SkinBuild {
    //获取皮肤列表
    public static HttpRequest getSkinList(int user_id, String user_token, int mode) {
        final String url = ApiUtil.SNS_API_URL + "shop";
        final RequestBody requestBody = ApiUtil.getSkinList(user_id, user_token);
        // The key joins url, user_id and user_token as one string, so it changes when the user or
        // the token changes.
        HttpRequest request = new HttpRequest.Builder().
                request(HttpClient.getRequest(url, requestBody)).key(url + user_id + user_token).mode(mode).
                build();
        return request;
    }

    //非登陆状态获取皮肤商店接口
    public static HttpRequest getGuestSkinList(int uid, String uuid, int mode) {
        final String url = ApiUtil.SNS_API_URL + "guest";
        final RequestBody requestBody = ApiUtil.getGuestSkinList(uid, uuid);
        // This key uses the "guest" url and the uuid, so it stays apart from getSkinList's keys,
        // which start with the "shop" url.
        HttpRequest request = new HttpRequest.Builder().
                request(HttpClient.getRequest(url, requestBody)).key(url + uid + uuid).mode(mode).
                build();
        return request;
    }

    //获取我的皮肤列表
    public static HttpRequest getMySkinList(int uid, int mode) {
        final String url = ApiUtil.SNS_API_URL + "shop";
        final RequestBody requestBody = ApiUtil.getMySkinList(uid);
        // The "getMySkinList" prefix keeps this key apart from getSkinList's key, which starts
        // with the same shop url.
        HttpRequest request = new HttpRequest.Builder().
                request(HttpClient.getRequest(url, requestBody)).key("getMySkinList" + url + uid).mode(mode).
                build();
        return request;
    }

    //获取皮肤详情，根据登陆状态不同，调的不同接口。登陆走商店，非登陆走游客皮肤
    public static HttpRequest getSkinDetail(int skinId) {
        // Login is read once and the result is reused for both the URL suffix and the
        // requestParam1 section, so the two always name the same endpoint.
        final boolean isLogin = FApplication.checkLoginAndToken();
        final String url = ApiUtil.SNS_API_URL + (isLogin ? "shop" : "guest");
        final JSONObject params = new JSONObject();
        try {
            params.put("action", "getSkinDetail");//通用参数
            params.put("uid", MyPeopleNode.getPeopleNode().getUid());
            params.put("id", skinId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The second argument here is 0, whereas buySkin passes the uid it computed.
        final RequestBody requestBody = ApiUtil.requestParam1(isLogin ? "shop" : "guest", 0, params);
        HttpRequest request = new HttpRequest.Builder().
                request(HttpClient.getRequest(url, requestBody)).
                build();
        return request;
    }

    //购买皮肤
    public static HttpRequest buySkin(int skinId, String useTime, boolean isBuyByJewel, Integer selectCouponId) {
        final String url = ApiUtil.SNS_API_URL + "shop";
        final JSONObject params = new JSONObject();
        // The uid is 0 when checkLoginAndToken is false. It is used both in the params and as
        // requestParam1's second argument.
        final int uid = FApplication.checkLoginAndToken() ? MyPeopleNode.getPeopleNode().getUid() : 0;//未登录用0
        try {
            params.put("action", "buySkin");//通用参数
            params.put("uid", uid);
            params.put("id", skinId);
            // use_time is sent only when it is neither null nor "". pay_mode is added only for
            // jewel purchases, and user_coupon_id only when a non-null Integer is given.
            if (!TextUtils.isEmpty(useTime)) {
                params.put("use_time", useTime);
            }
            if (isBuyByJewel) {
                params.put("pay_mode", "jewel");
            }
            if (selectCouponId != null) {
                params.put("user_coupon_id", selectCouponId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final RequestBody requestBody = ApiUtil.requestParam1("shop", uid, params);
        HttpRequest request = new HttpRequest.Builder().
                request(HttpClient.getRequest(url, requestBody)).
                build();
        return request;
    }

    public static HttpRequest downloadFile(String url) {
        // The file name is everything after the last "/". For "a/b/skin.zip" that is "skin.zip",
        // and a URL with no slash gives index 0 and is used whole. A null url throws
        // NullPointerException.
        String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        String folder = SystemUtil.getSkinFolder() + fileName;
        HttpRequest httpRequest = new HttpRequest.Builder().
                request(HttpClient.getRequest(url)).ex_object(folder).build();
        return httpRequest;
    }

}
