/*
 * Builds the planner sticker and tag requests in pairs: one for a logged-in user on the "shop"
 * endpoint and one for a guest on the "guest" endpoint. Both members of a pair use the same body
 * shape and the same key pattern. The list requests take their body from ApiUtil and set a key,
 * mode and cache millis. The key mixes the uid passed in with the current MyPeopleNode uid. The
 * purchase requests build a JSONObject holding the action, the current uid, the item id and an
 * optional pay_mode, and pack it with ApiUtil.requestParam1. downloadTagStickerFile names a zip
 * target file by tag id.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import android.text.TextUtils;

import com.squareup.okhttp.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;

public class StickerBuild {

    //获取游客贴纸的接口
    public static HttpRequest getGuestPlannerStickerList(int uid, int mode, int stickerType, int cache_millis) {
        final String url = ApiUtil.SNS_API_URL + "guest";
        final RequestBody requestBody = ApiUtil.getGuestPlannerStickerList(uid, stickerType);
        // Key example: stickerType 3, uid 7 and a current node uid of 9 give "sticker3", then the
        // url, then "7_9". Because the url sits inside the key, a guest list and a shop list of
        // the same type get different keys.
        HttpRequest request = new HttpRequest.Builder().
                request(HttpClient.getRequest(url, requestBody)).
                key("sticker" + stickerType + url + uid + "_" + MyPeopleNode.getPeopleNode().getUid()).mode(mode).cache(cache_millis).
                build();
        return request;
    }

    //获取商店贴纸的接口
    public static HttpRequest getPlannerStickerList(int uid, int mode, int stickerType, int cache_millis) {
        final String url = ApiUtil.SNS_API_URL + "shop";
        final RequestBody requestBody = ApiUtil.getPlannerStickerList(uid, stickerType);
        // The key follows the guest version's pattern, and the "shop" url keeps it apart from the
        // guest key.
        HttpRequest request = new HttpRequest.Builder().
                request(HttpClient.getRequest(url, requestBody)).
                key("sticker" + stickerType + url + uid + "_" + MyPeopleNode.getPeopleNode().getUid()).mode(mode).cache(cache_millis).
                build();
        return request;
    }

    //获取已购买的贴纸的接口
    public static HttpRequest getMyPlannerStickerList(int uid, int mode) {
        final String url = ApiUtil.SNS_API_URL + "shop";
        final RequestBody requestBody = ApiUtil.getMyPlannerStickerList(uid);
        // Unlike the two store lists, this request sets no key, mode or cache, so the mode
        // argument does not reach the builder.
        HttpRequest request = new HttpRequest.Builder().
                request(HttpClient.getRequest(url, requestBody)).
                build();
        return request;
    }

    //购买贴纸
    public static HttpRequest buySticker(int id, String payMode) {
        final String url = ApiUtil.SNS_API_URL + "shop";
        final JSONObject params = new JSONObject();
        try {
            // The uid in the params is MyPeopleNode's current uid, read at call time. No id
            // argument is taken for it.
            params.put("action", "buyPlannerStickers");//通用参数
            params.put("uid", MyPeopleNode.getPeopleNode().getUid());
            params.put("id", id);
            // pay_mode is sent only when payMode is neither null nor "". Otherwise the field is
            // left out of the params.
            if (!TextUtils.isEmpty(payMode)) {
                params.put("pay_mode", payMode);
            }
        } catch (JSONException e) {
            // A JSONException is printed and swallowed, and the request is built from the params
            // filled so far.
            e.printStackTrace();
        }
        // The current uid is also passed as requestParam1's second argument, next to the "shop"
        // section name that matches the URL suffix.
        final RequestBody requestBody = ApiUtil.requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), params);
        HttpRequest request = new HttpRequest.Builder().
                request(HttpClient.getRequest(url, requestBody)).
                build();
        return request;
    }

    //未登录状态下购买贴纸
    public static HttpRequest buyGuestSticker(int id, String payMode) {
        // Mirrors buySticker field for field, but both the URL suffix and the requestParam1
        // section name are "guest".
        final String url = ApiUtil.SNS_API_URL + "guest";
        final JSONObject params = new JSONObject();
        try {
            params.put("action", "buyPlannerStickers");//通用参数
            params.put("uid", MyPeopleNode.getPeopleNode().getUid());
            params.put("id", id);
            if (!TextUtils.isEmpty(payMode)) {
                params.put("pay_mode", payMode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final RequestBody requestBody = ApiUtil.requestParam1("guest", MyPeopleNode.getPeopleNode().getUid(), params);
        HttpRequest request = new HttpRequest.Builder().
                request(HttpClient.getRequest(url, requestBody)).
                build();
        return request;
    }

    //获取游客贴纸标签的接口
    public static HttpRequest getGuestPlannerTagList(int uid, int mode, int pageIndex, int cache_millis) {
        final String url = ApiUtil.SNS_API_URL + "guest";
        final RequestBody requestBody = ApiUtil.getGuestPlannerTagList(uid, pageIndex);
        // Key example: pageIndex 2, uid 7 and a current node uid of 9 give "tag2", then the url,
        // then "7_9". The "tag" prefix keeps these keys apart from the sticker list keys built on
        // the same url.
        final HttpRequest request = new HttpRequest.Builder().
                request(HttpClient.getRequest(url, requestBody)).
                key("tag" + pageIndex + url + uid + "_" + MyPeopleNode.getPeopleNode().getUid()).mode(mode).cache(cache_millis).
                build();
        return request;
    }

    //获取标签列表的接口
    public static HttpRequest getPlannerTagList(int uid, int mode, int pageIndex, int cache_millis) {
        final String url = ApiUtil.SNS_API_URL + "shop";
        final RequestBody requestBody = ApiUtil.getPlannerTagList(uid, pageIndex);
        // Same key pattern as the guest tag list. Only the "shop" url inside it separates the two.
        final HttpRequest request = new HttpRequest.Builder().
                request(HttpClient.getRequest(url, requestBody)).
                key("tag" + pageIndex + url + uid + "_" + MyPeopleNode.getPeopleNode().getUid()).mode(mode).cache(cache_millis).
                build();
        return request;
    }

    //购买日记标签
    public static HttpRequest buyTag(int id, String payMode) {
        final String url = ApiUtil.SNS_API_URL + "shop";
        final JSONObject params = new JSONObject();
        try {
            // Tag purchases use the action "buyPlannerTags" with the same uid, id and optional
            // pay_mode as sticker purchases.
            params.put("action", "buyPlannerTags");//通用参数
            params.put("uid", MyPeopleNode.getPeopleNode().getUid());
            params.put("id", id);
            if (!TextUtils.isEmpty(payMode)) {
                params.put("pay_mode", payMode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final RequestBody requestBody = ApiUtil.requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), params);
        HttpRequest request = new HttpRequest.Builder().
                request(HttpClient.getRequest(url, requestBody)).
                build();
        return request;
    }

    //游客购买日记标签
    public static HttpRequest buyGuestTag(int id, String payMode) {
        // Guest version of buyTag. Both the URL suffix and the requestParam1 section name are
        // "guest".
        final String url = ApiUtil.SNS_API_URL + "guest";
        final JSONObject params = new JSONObject();
        try {
            params.put("action", "buyPlannerTags");//通用参数
            params.put("uid", MyPeopleNode.getPeopleNode().getUid());
            params.put("id", id);
            if (!TextUtils.isEmpty(payMode)) {
                params.put("pay_mode", payMode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final RequestBody requestBody = ApiUtil.requestParam1("guest", MyPeopleNode.getPeopleNode().getUid(), params);
        HttpRequest request = new HttpRequest.Builder().
                request(HttpClient.getRequest(url, requestBody)).
                build();
        return request;
    }

    //下载动态贴纸zip文件
    public static HttpRequest downloadTagStickerFile(final String url, int tagId) {
        // The target path is the tag sticker folder, then the tag id, then ".zip". Tag 42 gives
        // the folder followed by "42.zip". The path is handed to the builder through ex_object.
        String file = SystemUtil.getNewTagStickerFolder() + tagId + ".zip";
        HttpRequest httpRequest = new HttpRequest.Builder().
                request(HttpClient.getRequest(url)).ex_object(file).build();
        return httpRequest;
    }

    //获取已购买的标签
    public static HttpRequest getMyPlannerTagList(int uid, int mode) {
        final String url = ApiUtil.SNS_API_URL + "shop";
        final RequestBody requestBody = ApiUtil.getMyPlannerTagList(uid);
        // No key, mode or cache is set here, so the mode argument is not used.
        HttpRequest request = new HttpRequest.Builder().
                request(HttpClient.getRequest(url, requestBody)).
                build();
        return request;
    }
}
