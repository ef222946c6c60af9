/*
 * Builds the requests for the letter-paper shop: paper lists, buying, details, the user's own
 * papers, and downloading a paper package. The list builders pick the endpoint by sign-in state or
 * use "shop", give each request a cache key made from its arguments, and pass expireTime to
 * mode(). buyPaper builds its JSON body here, while the other builders let ApiUtil encode the
 * body. downloadFile returns a plain GET-style request that carries the local zip path as its
 * extra object, for whoever handles the response.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import android.text.TextUtils;

import com.squareup.okhttp.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;

public class PaperBuild {
    /**
     * 获取信纸列表
     *
     * @param cateType 信纸分类type
     * @param page     当前页面数
     * @param sort     排序规则
     */
    public static HttpRequest getLetterPaperList(int cateType, int page, String sort, int expireTime) {
        String url;
        // A signed-in user with a token uses "shop", otherwise "guest". The key joins url,
        // cateType, page and sort; for example, cateType 3, page 1 and sort "hot" give url +
        // "31hot".
        if (FApplication.checkLoginAndToken()) {
            url = ApiUtil.SNS_API_URL + "shop";
        } else {
            url = ApiUtil.SNS_API_URL + "guest";
        }
        RequestBody requestBody = ApiUtil.getLetterPaperList(cateType, page, sort);
        HttpRequest httpRequest = new HttpRequest.Builder()
                .request(HttpClient.getRequest(url, requestBody))
                .key(url + cateType + page + sort)
                .mode(expireTime)
                .build();

        return httpRequest;
    }

    /**
     * 购买信纸
     *
     * @param paperId      信纸id
     * @param useTime      信纸使用时间
     * @param isVirtual    使用虚拟币
     * @param useAwardCash 使用抵用券
     */
    public static HttpRequest buyPaper(int paperId, String useTime, boolean isVirtual, CardAward useAwardCash) {
        String url = ApiUtil.SNS_API_URL + "shop";
        JSONObject jsonObject = new JSONObject();
        int uid = 0;
        // uid stays 0 when the user is not signed in, and the purchase is still posted to the
        // "shop" endpoint.
        if (FApplication.checkLoginAndToken()) {
            MyPeopleNode myPeopleNode = MyPeopleNode.getPeopleNode();
            uid = myPeopleNode.getUid();
        }
        try {
            jsonObject.put("action", "buyLetterPaper");
            jsonObject.put("uid", uid);
            jsonObject.put("id", paperId);
            // Optional fields are added only when present: use_time when it is not empty, pay_mode
            // "jewel" when isVirtual is true, and user_coupon_id when a coupon is given. If a put
            // throws, the remaining fields are skipped and the request is still built.
            if (!TextUtils.isEmpty(useTime)) jsonObject.put("use_time", useTime);
            if (isVirtual) jsonObject.put("pay_mode", "jewel");
            if (useAwardCash != null) {
                jsonObject.put("user_coupon_id", useAwardCash.getId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = ApiUtil.requestParam1("shop", uid, jsonObject);
        HttpRequest httpRequest = new HttpRequest.Builder()
                .request(HttpClient.getRequest(url, requestBody))
                .build();

        return httpRequest;
    }


    /**
     * 获取信纸详情
     *
     * @param paperId 信纸id
     */
    public static HttpRequest getPaperDetail(int paperId, int mode) {
        String url = ApiUtil.SNS_API_URL + "shop";
        // Detail requests get no cache key or mode. paperId and mode are passed only to
        // ApiUtil.getPaperDetail.
        RequestBody requestBody = ApiUtil.getPaperDetail(paperId, mode);
        HttpRequest httpRequest = new HttpRequest.Builder()
                .request(HttpClient.getRequest(url, requestBody))
                .build();
        return httpRequest;
    }

    /**
     * 获取我的信纸列表
     *
     * @param page 页码数
     */
    public static HttpRequest getMyPaperList(int page, int ifOnly_bought, int expireTime) {
        String url = ApiUtil.SNS_API_URL + "shop";
        RequestBody requestBody = ApiUtil.getMyPaperList(page, ifOnly_bought);
        // The key joins url, page and ifOnly_bought, so the owned-only list and the full list are
        // cached apart.
        HttpRequest httpRequest = new HttpRequest.Builder()
                .request(HttpClient.getRequest(url, requestBody))
                .key(url + page + ifOnly_bought)
                .mode(expireTime)
                .build();
        return httpRequest;
    }

    public static HttpRequest downloadFile(String downloadUrl, int paperId){
        // The target file is the paper folder plus "<paperId>.zip"; for example, paperId 12 gives
        // the folder path followed by "12.zip". The request uses the one-argument getRequest, with
        // no body.
        String destinationFilePath = SystemUtil.getPaperFolder() + paperId + ".zip";
        HttpRequest httpRequest = new HttpRequest.Builder()
                .request(HttpClient.getRequest(downloadUrl))
                .ex_object(destinationFilePath)
                .build();
        return httpRequest;
    }
}
