/*
 * Builds HttpRequest objects for calls shared across the app: discover list, daily usage
 * reporting, sharing, tasks, reports, tags, message polling, timelines, feeds, announcements,
 * exchange rates, metro data and file downloads. Most methods append an action to
 * ApiUtil.SNS_API_URL, take the form body from ApiUtil and wrap it with HttpClient.getRequest.
 * Those without a body build the request from a full url alone. Where a key is set, it is the url
 * joined with the values that set one result apart, sometimes including the day value so the key
 * changes daily, and mode and cache are passed through from callers. getDau and getPollingMessage
 * can return null, so callers must check before sending.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.util.common.AppUtils;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.HardwareUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.OldSPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

public class CommonBuild {

    public static HttpRequest getDiscoverList() {

        // No body is built: the app info string is appended directly to the discover url.
        String url = ApiUtil.SNS_DISCOVER_URL + ApiUtil.getGetAppInfo();

        return new HttpRequest.Builder().request(HttpClient.getRequest(url)).build();

    }

    /**
     * Returns a request at most once per day value. The day stored under lastt_dau is compared
     * with CalendarUtil.getDay(); its default of -1 makes the first call always differ. With 14
     * stored and today 14 the result is null; if today is 15, then 15 is saved and the request is
     * built.
     */
    public static HttpRequest getDau(Context mContext) {

        HttpRequest request = null;

        SharedPreferences spService = OldSPUtil.getServceSp(mContext);

        int lastDay = OldSPUtil.getInt(spService, "lastt_dau", -1);

        if (CalendarUtil.getDay() != lastDay) {

            // The day is saved before the uuid check. When the uuid is empty no request is made,
            // and later calls on the same day also return null.
            OldSPUtil.saveInt(spService, "lastt_dau", CalendarUtil.getDay());

            // The empty default means a device that never stored this mark gets no request.
            String uuid = SPUtil.getString(mContext, "tempa", "device_mark511", "");

            String device = HardwareUtil.GetDeviceName() + " " + HardwareUtil.getClientOsVer() + " " + AppUtils.getVersionName(mContext);

            String url = ApiUtil.STATISTIC_DAU;

            if (!TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(device)) {
                RequestBody requestBody = new FormEncodingBuilder().add("uuid", uuid).add("device", device).build();

                // The key is just the url, so every daily report shares one key.
                request = new HttpRequest.Builder().request(HttpClient.getRequest(url, requestBody)).key(url).hint_error(false).build();
            }
        }

        return request;
    }

    public static HttpRequest diaryShare(int diaryId, String diaryUuid) {

        String url = ApiUtil.SNS_API_URL + "common";
        RequestBody requestBody = ApiUtil.diaryShare(diaryId, diaryUuid);
        return new HttpRequest.Builder().request(HttpClient.getRequest(url, requestBody)).build();

    }

    public static HttpRequest topicShare(int topicId, int hot, int creator_uid) {

        String url = ApiUtil.SNS_API_URL + "common";
        RequestBody requestBody = ApiUtil.topicShare(topicId, hot, creator_uid);
        return new HttpRequest.Builder().request(HttpClient.getRequest(url, requestBody)).build();

    }

    public static HttpRequest photoShare(String img_url, String stype, String from) {

        String url = ApiUtil.SNS_API_URL + "common";
        RequestBody requestBody = ApiUtil.photoShare(img_url, stype, from);
        return new HttpRequest.Builder().request(HttpClient.getRequest(url, requestBody)).build();

    }

    public static HttpRequest photoShareGuest(String pic_id, String stype, String from) {

        String url = ApiUtil.SNS_API_URL + "guest";
        RequestBody requestBody = ApiUtil.photoShareGuest(pic_id, stype, from);
        return new HttpRequest.Builder().request(HttpClient.getRequest(url, requestBody)).build();

    }

    public static HttpRequest doTask(int task_id, String lang, String from) {

        String url = ApiUtil.SNS_API_URL + "doTask";
        RequestBody requestBody = ApiUtil.doTask(task_id, lang, from);
        return new HttpRequest.Builder().request(HttpClient.getRequest(url, requestBody)).build();

    }

    /**
     * Goes to the guest path and uses the ApiUtil.doTask overload that takes from first, unlike
     * doTask above.
     */
    public static HttpRequest guestDoTask(int task_id, String lang, String from) {

        String url = ApiUtil.SNS_API_URL + "guest";
        RequestBody requestBody = ApiUtil.doTask(from, task_id, lang);
        return new HttpRequest.Builder().request(HttpClient.getRequest(url, requestBody)).build();

    }

    public static HttpRequest postNewInform(int uid, int diary_id, int upgrade_id, String diary_uuid, int cache_id, String type, JSONObject diaryObject) {

        String url = ApiUtil.SNS_API_URL + "postReport";
        RequestBody requestBody = ApiUtil.postInformParam(uid, diary_id, upgrade_id, diary_uuid, cache_id, type, diaryObject);
        return new HttpRequest.Builder().request(HttpClient.getRequest(url, requestBody)).build();

    }

    public static HttpRequest getFileSize() {

        String url = ApiUtil.FILE_SIZE_URL;
        return new HttpRequest.Builder().request(HttpClient.getRequest(url)).hint_error(false).build();

    }

    public static HttpRequest setMyTag(String tag_ids) {

        String url = ApiUtil.SNS_API_URL + "user&action=modifyUserTag";

        RequestBody requestBody = ApiUtil.setMyTags(tag_ids);
        return new HttpRequest.Builder().request(HttpClient.getRequest(url, requestBody)).build();

    }

    public static HttpRequest getAllTags() {

        String url = ApiUtil.SNS_API_URL + "user";

        RequestBody requestBody = ApiUtil.getTagList();
        // The current user's uid is part of the key, so tag lists for one account are kept apart
        // from another's.
        return new HttpRequest.Builder().request(HttpClient.getRequest(url, requestBody)).key(url + MyPeopleNode.getPeopleNode().getUid() + "getAllTags").build();

    }

    public static HttpRequest getPollingMessage() {

        HttpRequest request;
        int uid = MyPeopleNode.getPeopleNode().getUid();

        // A uid of 0 returns null instead of a request, so the caller has nothing to send.
        if (uid == 0) {
            request = null;
        } else {
            String url = ApiUtil.PUSH_URL;
            RequestBody requestBody = new FormEncodingBuilder().add("uid", "" + uid).build();
            request = new HttpRequest.Builder().request(HttpClient.getRequest(url, requestBody)).hint_error(false).build();
        }
        return request;
    }

    /**
     * ma goes into the body, ma2 sets mode and ma3 sets cache. uid is left out of the key, so
     * diaryId 5 and topicId 0 give url + "50" whatever the uid.
     */
    public static HttpRequest getTimeLine(int diaryId, int topicId, int uid, int ma, int ma2, int ma3) {

        String url = ApiUtil.SNS_API_URL + "getTimeline";

        RequestBody requestBody = ApiUtil.getTimeLine(diaryId, topicId, uid, ma);
        return new HttpRequest.Builder().request(HttpClient.getRequest(url, requestBody)).key(url + diaryId + topicId).mode(ma2).cache(ma3).build();

    }

    /**
     * Booleans join the key as text: userId 7, flag1 true, flag2 false and diaryId 0 give url +
     * "7truefalse0".
     */
    public static HttpRequest getUserFeedList(int diaryId, boolean flag1, boolean flag2, int userId, int mode) {

        String url = ApiUtil.SNS_API_URL + "getUserFeedList";

        RequestBody requestBody = ApiUtil.getUserFeedListParam(diaryId, flag1, flag2, userId);
        return new HttpRequest.Builder().request(HttpClient.getRequest(url, requestBody)).key(url + userId + flag1 + flag2 + diaryId).mode(mode).build();

    }

    /**
     * ma is used both for the body and for the key, while ma2 is used only as mode.
     */
    public static HttpRequest getAnnounceList(int ma, int ma2) {

        String url = ApiUtil.SNS_API_URL + "getAnnounceList";

        RequestBody requestBody = ApiUtil.getAnnounceList(ma);
        return new HttpRequest.Builder().request(HttpClient.getRequest(url, requestBody)).key(url + ma).mode(ma2).build();

    }

    public static HttpRequest getExchangeRate() {

        String url = ApiUtil.EXCHANGE_URL + ApiUtil.getAppInfo();

        // Appending the day value gives each day's rates their own key under cache setting 2.
        return new HttpRequest.Builder().request(HttpClient.getRequest(url)).key(url + CalendarUtil.getDay()).cache(2).build();

    }

	/**
	 * Both branches use cache 0 and differ only in the key suffix: the day value for the remote
	 * case, and CalendarUtil.getLongTime() when isLocal is true.
	 */
	public static HttpRequest getMetroList(boolean isLocal) {

        String url = ApiUtil.METRO_URL;

        LogUtil.d("commonBuild", "metro Url=" + url);

        HttpRequest httpRequest;

        if (isLocal) {
            httpRequest = new HttpRequest.Builder().request(HttpClient.getRequest(url)).key(url + CalendarUtil.getLongTime()).cache(0).build();
        } else {
            httpRequest = new HttpRequest.Builder().request(HttpClient.getRequest(url)).key(url + CalendarUtil.getDay()).cache(0).build();
        }

        return httpRequest;

	}

    /**
     * A plain request for any given url, with no key, mode or cache settings.
     */
    public static HttpRequest getHttpRequest(String url) {

        return new HttpRequest.Builder().request(HttpClient.getRequest(url)).build();
	}

    /**
     * This builder and the audio and image builders are identical; filename rides along as
     * ex_object for whoever handles the response.
     */
    public static HttpRequest getVideoRequest(String url, String filename) {

        return new HttpRequest.Builder().request(HttpClient.getRequest(url)).ex_object(filename).build();
    }

    public static HttpRequest getAudioRequest(String url, String filename) {

        return new HttpRequest.Builder().request(HttpClient.getRequest(url)).ex_object(filename).build();

    }

    public static HttpRequest getImageRequest(String url, String filename) {

        return new HttpRequest.Builder().request(HttpClient.getRequest(url)).ex_object(filename).build();

    }

    public static HttpRequest getRobotContent() {

        // Robot content is fetched through the guest path.
        String url = ApiUtil.SNS_API_URL + "guest";

        RequestBody requestBody = ApiUtil.getRobotContent();
        return new HttpRequest.Builder().request(HttpClient.getRequest(url, requestBody)).build();

    }

}
