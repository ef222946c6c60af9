/*
 * Builds HttpRequest objects for moderation actions. All five target the same postManage action
 * under ApiUtil.SNS_API_URL and differ only in the body ApiUtil builds and in the options.
 * getAdminList alone sets a key and ONLY_CACHE, and adminDeleteDiary alone sets ONLY_NET; the rest
 * keep NORMAL and the empty key.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.util.Date;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;

public class AdminBuild {

    // 获得管理员列表
    public static HttpRequest getAdminList() {
        String url = ApiUtil.SNS_API_URL + "postManage";
        RequestBody body = ApiUtil.getAdminList();
        Request request = HttpClient.getRequest(url, body);
        // The year-month number becomes part of the key below, so the key changes from one month
        // to the next.
        int yearMonth = CalendarUtil.getYearMonth(new Date());
        // Joins the URL, the year-month number and the uid as text with no separator; with
        // year-month y and uid u the key is url followed by y and then u, so it also differs per
        // user.
        String httpKey = url + yearMonth + MyPeopleNode.getPeopleNode().getUid();
        return new HttpRequest.Builder()
                .request(request)
                .key(httpKey)
                .cache(HttpRequest.ONLY_CACHE)
                .build();
    }

    // 推荐帖子
    public static HttpRequest promoteTopic(int topicid, int promoteid, int promote) {
        String url = ApiUtil.SNS_API_URL + "postManage";
        RequestBody body = ApiUtil.promoteTopic(topicid, promoteid, promote);
        Request request = HttpClient.getRequest(url, body);
        return new HttpRequest.Builder()
                .request(request)
                .build();
    }

    // 删除帖子,不通过,评论
    public static HttpRequest adminDeleteDiary(int actionType, int id) {
        String url = ApiUtil.SNS_API_URL + "postManage";
        RequestBody body = ApiUtil.getAdminRemoveDiary(actionType, id);
        Request request = HttpClient.getRequest(url, body);
        // ONLY_NET sets this action apart from the other moderation requests, which share the
        // NORMAL default.
        return new HttpRequest.Builder()
                .request(request)
                .cache(HttpRequest.ONLY_NET)
                .build();
    }

    /**
     * 管理员处理举报等不良信息
     */
    public static HttpRequest admindHandle(int actionType, int infoId, int info_status) {
        String url = ApiUtil.SNS_API_URL + "postManage";
        // actionType, infoId and info_status go only into the body; the URL is the shared
        // postManage address.
        RequestBody body = ApiUtil.getAdmindHandle(actionType, infoId, info_status);
        Request request = HttpClient.getRequest(url, body);
        return new HttpRequest.Builder()
                .request(request)
                .build();
    }

    // 解禁设备
    public static HttpRequest unForbidDevice(int messageType) {
        String url = ApiUtil.SNS_API_URL + "postManage";
        RequestBody body = ApiUtil.getUnForbidDevice(messageType);
        // Like promoteTopic and admindHandle, this keeps every builder default and sets only the
        // request.
        Request request = HttpClient.getRequest(url, body);
        return new HttpRequest.Builder()
                .request(request)
                .build();
    }
}
