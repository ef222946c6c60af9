/*
 * Builds the request for the recommended-users list on the getRecommentUsers action, passing the
 * caller's paging values and mode.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import com.squareup.okhttp.RequestBody;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;

/**
 * 推荐用户
 *
 */
public class RecommendUserBuild {

    /**
     * 获取推荐用户列表
     *
     * @param mode 请求模式
     */
    public static HttpRequest getRecommentUsers(int uid, int curp, int head, int mode) {

        // _uid is the current user from MyPeopleNode and is kept apart from the uid parameter.
        // Both go to ApiUtil.getRecommentUsers, _uid first, followed by uid, curp and head.
        int _uid = MyPeopleNode.getPeopleNode().getUid();

        String api = ApiUtil.SNS_API_URL + "getRecommentUsers";

        RequestBody body = ApiUtil.getRecommentUsers(_uid, uid, curp, head);

        // Only the mode is set; there is no key or cache level.
        return new HttpRequest.Builder().request(HttpClient.getRequest(api, body)).mode(mode).build();
    }
}
