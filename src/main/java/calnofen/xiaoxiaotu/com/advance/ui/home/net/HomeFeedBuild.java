/*
 * Builds ready-to-send HttpRequest objects for the home-feed endpoint. Both methods put an action
 * name and the current user's uid into a JSON object, wrap it with ApiUtil.requestParam1 under the
 * HOMEFEED key, and build the request with error hints turned off, which leaves errors to the
 * caller.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.net;

import com.squareup.okhttp.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;

/**
 * 首页 feed 流请求
 */
public class HomeFeedBuild {

    /**
     * feed 流列表
     *
     * @param page      页码
     * @param pageIndex 本页起始位置
     * @param type      栏目类型
     * @param cityCode  同城栏目的城市编码
     */
    public static HttpRequest getHomeFeedList(int page, int pageIndex, String type, String cityCode) {
        String url = ApiUtil.SNS_API_URL + ApiUtil.HOMEFEED;
        JSONObject jo = new JSONObject();
        try {
            jo.put("action", "getFeedList");
            // The uid is read from the current MyPeopleNode when the request is built, so a
            // request built before the user changes still carries the old uid.
            jo.put("uid", MyPeopleNode.getPeopleNode().getUid());
            jo.put("page", page);
            jo.put("pageIndex", pageIndex);
            jo.put("type", type);
            // cityCode may be null; JSONObject.put with a null value removes the key rather than
            // storing null.
            jo.put("city_code", cityCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiUtil.requestParam1(ApiUtil.HOMEFEED, 0, jo);
        return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).hint_error(false).build();
    }

    /**
     * 视频播放量加一
     *
     * @param id feed id
     */
    public static HttpRequest addVideoPlayCount(int id) {
        String url = ApiUtil.SNS_API_URL + ApiUtil.HOMEFEED;
        JSONObject jo = new JSONObject();
        try {
            jo.put("action", "addVideoPlayCount");
            jo.put("uid", MyPeopleNode.getPeopleNode().getUid());
            jo.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiUtil.requestParam1(ApiUtil.HOMEFEED, 0, jo);
        return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).hint_error(false).build();
    }
}
