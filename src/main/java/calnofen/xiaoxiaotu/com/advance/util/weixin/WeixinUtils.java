/*
 * Opens a WeChat mini program by its username and optional page path through the WeChat open SDK.
 * It returns false without a context or username, and otherwise returns whatever sendReq reports.
 */
package calnofen.xiaoxiaotu.com.advance.util.weixin;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeixinUtils {
    public static boolean launchMiniProgram(Context context, String username, String path) {
        if (context == null || TextUtils.isEmpty(username))
            return false;
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = username; // 填小程序原始id
        req.path = path;                 ////拉起小程序页面的可带参路径，不填默认拉起小程序首页
        // Always asks for the release build of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        return api.sendReq(req);
    }
}
