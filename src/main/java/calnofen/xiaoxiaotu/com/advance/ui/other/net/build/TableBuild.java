/*
 * Builds HttpRequest objects for the dress shop and for two file downloads. The shop methods pick
 * an ApiUtil.SNS_API_URL endpoint and take a body from ApiUtil or a JSONObject. The download
 * methods request a given path with no body and attach a local destination file path as ex_object
 * on the request.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import com.squareup.okhttp.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.IOLib;

public class TableBuild {

    public static HttpRequest getDressList(int m_uid,int m_type,int m_sum){
        // When FApplication.checkLoginAndToken() is false the list is fetched from the guest
        // endpoint instead of shop; getMyDressList applies the same choice.
        String url = FApplication.checkLoginAndToken()?ApiUtil.SNS_API_URL+"shop":ApiUtil.SNS_API_URL+"guest";
        RequestBody body = ApiUtil.getDressList(m_uid,m_type,m_sum);
        return new HttpRequest.Builder().
                request(HttpClient.getRequest(url, body))
                .build();
    }

    public static HttpRequest getMyDressList(int m_uid,int m_sum){
        String url = FApplication.checkLoginAndToken()?ApiUtil.SNS_API_URL+"shop":ApiUtil.SNS_API_URL+"guest";
        RequestBody body = ApiUtil.getMyDressList(m_uid,m_sum);
        return new HttpRequest.Builder().
                request(HttpClient.getRequest(url, body))
                .build();
    }

    /**
     * Always targets shop, with no guest fallback. The m_uid argument is sent as id, while the uid
     * field is taken from MyPeopleNode.
     */
    public static HttpRequest buyDress(int m_uid, int m_cid, boolean pay,int selectId){
        String url = ApiUtil.SNS_API_URL+"shop";
        JSONObject ob = new JSONObject();
        try {
            ob.put("action","buyDress");
            ob.put("uid", MyPeopleNode.getPeopleNode().getUid());
            ob.put("cat_id", m_cid);
            ob.put("id", m_uid);
            // pay_mode is set only when pay is true, and a selectId of -1 leaves out
            // user_coupon_id. If a put throws, the exception is printed and the body is built from
            // the fields already added.
            if (pay){ob.put("pay_mode", "jewel");}
            if (selectId!=-1){ob.put("user_coupon_id",selectId);}
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiUtil.requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), ob);
        return new HttpRequest.Builder().
                request(HttpClient.getRequest(url, body))
                .build();
    }

    public static HttpRequest downloadDesktopFile(String path,int m_uid){
        // The zip is named after m_uid inside the desktop zip folder, so downloading the same
        // m_uid again targets the same path.
        String file = SystemUtil.getDesktopZipFolder() + m_uid + ".zip";
        return new HttpRequest.Builder().
                request(HttpClient.getRequest(path))
                .ex_object(file)
                .build();
    }

    public static HttpRequest downloadImageViewFile(String path){
        String file = SystemUtil.getSnsPhotoFolder() + IOLib.UUID() + ".png";
        return new HttpRequest.Builder().
                request(HttpClient.getRequest(path))
                .ex_object(file)
                .build();
    }

}
