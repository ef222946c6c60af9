/*
 * Builds, but does not send, HttpRequest objects for the alarm ringtone endpoints. Each list, info
 * and purchase builder puts an action, a uid and optional parameters into a JSONObject, wraps it
 * with ApiUtil.requestParam1 under a module name, and appends that module to ApiUtil.SNS_API_URL;
 * the module is "shop" for the logged-in variants and "guest" for the guest ones. The two download
 * builders instead request a plain URL and carry the local target file path as the request's extra
 * object.
 */
package calnofen.xiaoxiaotu.com.advance.ui.alarm.net;

import android.text.TextUtils;

import com.squareup.okhttp.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.help.AlarmClockTool;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.model.bean.AlarmResourceBean;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;

public class AlarmClockBuild {

    /**
     * Asks for the recommended list (type "rec") for uid under the shop module, with cache(0).
     */
    public static HttpRequest getRecommendClockList(int uid) {
        String url = ApiUtil.SNS_API_URL + "shop";
        JSONObject jsonArray = new JSONObject();
        try {
            jsonArray.put("action", "getRecommendClockList");
            jsonArray.put("uid", uid);
            jsonArray.put("type", "rec");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody formEncodingBuilder = ApiUtil.requestParam1("shop", uid, jsonArray);
        HttpRequest request = new HttpRequest.Builder()
                .request(HttpClient.getRequest(url, formEncodingBuilder))
                .cache(0)
                .build();
        return request;
    }


    /**
     * Same body as getRecommendClockList, sent to the guest module with "guest" passed to
     * requestParam1.
     */
    public static HttpRequest getGuestRecommendClockList(int uid) {
        String url = ApiUtil.SNS_API_URL + "guest";
        JSONObject jsonArray = new JSONObject();
        try {
            jsonArray.put("action", "getRecommendClockList");
            jsonArray.put("uid", uid);
            jsonArray.put("type", "rec");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody formEncodingBuilder = ApiUtil.requestParam1("guest", uid, jsonArray);
        HttpRequest request = new HttpRequest.Builder()
                .request(HttpClient.getRequest(url, formEncodingBuilder))
                .cache(0)
                .build();
        return request;
    }

    /**
     * A value of -1 for id, start or length leaves that key out of the body, e.g. getClockList(5,
     * -1, 0, 20) sends action, uid 5, start 0 and length 20 with no id.
     */
    public static HttpRequest getClockList(int uid, int id, int start, int length) {
        String url = ApiUtil.SNS_API_URL + "shop";
        JSONObject jsonArray = new JSONObject();
        try {
            jsonArray.put("action", "getClockList");
            jsonArray.put("uid", uid);
            if (id != -1) {
                jsonArray.put("id", id);
            }
            if (start != -1) {
                jsonArray.put("start", start);
            }
            if (length != -1) {
                jsonArray.put("length", length);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody formEncodingBuilder = ApiUtil.requestParam1("shop", uid, jsonArray);
        HttpRequest request = new HttpRequest.Builder()
                .request(HttpClient.getRequest(url, formEncodingBuilder))
                .cache(0)
                .build();
        return request;
    }

    /**
     * Guest counterpart of getClockList with the same -1 omission rule.
     */
    public static HttpRequest getGuestClockList(int uid, int id, int start, int length) {
        String url = ApiUtil.SNS_API_URL + "guest";
        JSONObject jsonArray = new JSONObject();
        try {
            jsonArray.put("action", "getClockList");
            jsonArray.put("uid", uid);
            if (id != -1) {
                jsonArray.put("id", id);
            }
            if (start != -1) {
                jsonArray.put("start", start);
            }
            if (length != -1) {
                jsonArray.put("length", length);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody formEncodingBuilder = ApiUtil.requestParam1("guest", uid, jsonArray);
        HttpRequest request = new HttpRequest.Builder()
                .request(HttpClient.getRequest(url, formEncodingBuilder))
                .cache(0)
                .build();
        return request;
    }


    /**
     * Asks for getUserClockList with the same -1 omission rule; it is the only builder here that
     * passes cache(2) instead of 0.
     */
    public static HttpRequest getUserClockList(int uid, int id, int start, int length) {
        String url = ApiUtil.SNS_API_URL + "shop";
        JSONObject jsonArray = new JSONObject();
        try {
            jsonArray.put("action", "getUserClockList");
            jsonArray.put("uid", uid);
            if (id != -1) {
                jsonArray.put("id", id);
            }
            if (start != -1) {
                jsonArray.put("start", start);
            }
            if (length != -1) {
                jsonArray.put("length", length);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody formEncodingBuilder = ApiUtil.requestParam1("shop", uid, jsonArray);
        HttpRequest request = new HttpRequest.Builder()
                .request(HttpClient.getRequest(url, formEncodingBuilder))
                .cache(2)
                .build();
        return request;
    }

    public static HttpRequest getClockInfo(int id) {
        // Uid stays 0 unless FApplication.checkLoginAndToken reports a login, in which case it
        // comes from MyPeopleNode; the same check picks the module below.
        boolean isLogin = FApplication.checkLoginAndToken();
        int uid = 0;
        if (isLogin) {
            uid = MyPeopleNode.getPeopleNode().getUid();
        }

        // logged-in users query the shop module, guests the guest module
        String moudle = isLogin ? "shop" : "guest";
        String url = ApiUtil.SNS_API_URL + moudle;
        JSONObject jsonArray = new JSONObject();
        try {
            jsonArray.put("action", "getClockInfo");
            jsonArray.put("uid", uid);
            jsonArray.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody formEncodingBuilder = ApiUtil.requestParam1(moudle, uid, jsonArray);
        HttpRequest request = new HttpRequest.Builder()
                .request(HttpClient.getRequest(url, formEncodingBuilder))
                .cache(0)
                .build();
        return request;
    }


    /**
     * Uid is 0 when not logged in; use_time is sent only when non-empty, pay_mode "jewel" only
     * when isBuyByJewel is true, and user_coupon_id only when buyAward is non-null.
     */
    public static HttpRequest buyClock(int id, String use_time, boolean isBuyByJewel, CardAward buyAward) {
        String url = ApiUtil.SNS_API_URL + "shop";
        JSONObject jsonArray = new JSONObject();
        int uid = 0;
        if (FApplication.checkLoginAndToken()) {
            uid = MyPeopleNode.getPeopleNode().getUid();
        }
        try {
            jsonArray.put("action", "buyClock");
            jsonArray.put("uid", uid);
            jsonArray.put("id", id);
            if (!TextUtils.isEmpty(use_time)) {
                jsonArray.put("use_time", use_time);
            }
            if (isBuyByJewel) {
                jsonArray.put("pay_mode", "jewel");
            }

            if (buyAward != null) {
                jsonArray.put("user_coupon_id", buyAward.getId());//用户优惠卡券ID
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody formEncodingBuilder = ApiUtil.requestParam1("shop", uid, jsonArray);
        // No cache value is set here, unlike the list and info builders.
        HttpRequest request = new HttpRequest.Builder()
                .request(HttpClient.getRequest(url, formEncodingBuilder))
                .build();
        return request;
    }


    /**
     * Target file is audio.mp3 inside the folder AlarmClockTool.getAlarmFolder returns for the
     * uid, as a string, and the ringtone's data bean; getData never returns null, so a bean
     * without data still yields a path.
     */
    public static HttpRequest downloadFile(String url, int uid, AlarmResourceBean object) {
        String audio_path = AlarmClockTool.getAlarmFolder(uid + "", object.getData()) + "audio.mp3";
        HttpRequest httpRequest = new HttpRequest.Builder()
                .request(HttpClient.getRequest(url))
                .ex_object(audio_path)
                .build();
        return httpRequest;
    }

    public static HttpRequest downloadCovers(String url, int uid, AlarmResourceBean object) {
        // Same folder as downloadFile, but the target file is cover.png.
        String audio_path = AlarmClockTool.getAlarmFolder(uid + "", object.getData()) + "cover.png";
        HttpRequest httpRequest = new HttpRequest.Builder()
                .request(HttpClient.getRequest(url))
                .ex_object(audio_path)
                .build();
        return httpRequest;
    }
}
