/*
 * Builds HttpRequest objects for desk skins: the shop list, a user's bought skins, the guest list,
 * buying a skin, and downloading a skin file into the local desk skin folder. The list builders
 * take mode from the caller and set keys; the purchase and download builders set none.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import com.squareup.okhttp.RequestBody;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;

/**
 * 往桌面请求的参数封装在这边
 */
public class DeskBuild {


    /**
     * 获取多肉桌面列表
     */
    public static HttpRequest getDeskList(int uid, int mode) {

        String url = ApiUtil.SNS_API_URL + "shop";

        RequestBody requestBody = ApiUtil.getDeskShopList(uid);

        // The key holds both the listed uid and the current user's uid, so the same list seen from
        // two accounts is kept under different keys.
        return new HttpRequest.Builder().request(HttpClient.getRequest(url, requestBody)).key(url + uid + "desk" + MyPeopleNode.getPeopleNode().getUid()).mode(mode).build();

    }

    /**
     * 获取多肉桌面列表--自己购买的
     */
    public static HttpRequest getMyDeskList(int uid, int mode) {

        String url = ApiUtil.SNS_API_URL + "shop";

        RequestBody requestBody = ApiUtil.getMyDeskShopList(uid);

        // The "my_desk" marker keeps this key apart from the shop list's "desk" key for the same
        // uids.
        return new HttpRequest.Builder().request(HttpClient.getRequest(url, requestBody)).key(url + uid + "my_desk" + MyPeopleNode.getPeopleNode().getUid()).mode(mode).build();
    }


    /**
     * 获取多肉桌面列表
     */
    public static HttpRequest getGuestDeskList(int uid, int mode) {

        String url = ApiUtil.SNS_API_URL + "guest";

        RequestBody requestBody = ApiUtil.getDeskShopGuestList(uid);

        // The guest key has no current-user uid, only the listed uid.
        return new HttpRequest.Builder().request(HttpClient.getRequest(url, requestBody)).key(url + uid + "desk").mode(mode).build();

    }

    /**
     * 购买桌面
     */
    public static HttpRequest buyDeskSkin(int pid) {

        String url = ApiUtil.SNS_API_URL + "shop";

        RequestBody requestBody = ApiUtil.getBuyDeskSkin(pid);

        return new HttpRequest.Builder().request(HttpClient.getRequest(url, requestBody)).build();

    }

    /**
     * 多肉桌面文件下载
     */
    public static HttpRequest downloadFile(String url) {


        // 获取文件名称
        String pic_name = url.substring(url.lastIndexOf("/") + 1, url.length());

        // 拼接文件所在路径
        String path = SystemUtil.getDeskSkinFolder() + pic_name;

        // The file name is the text after the last "/", so a/b/skin.png gives skin.png; if there
        // is no "/", lastIndexOf returns -1 and the whole url is used. The folder path joined with
        // that name goes in ex_object as the target file.
        return new HttpRequest.Builder().request(HttpClient.getRequest(url)).ex_object(path).build();

    }

}
