/*
 * Receives WeChat SDK callbacks and turns share results into a local broadcast. onCreate builds
 * the API handle and passes it the launch intent, closing at once if the SDK does not handle it;
 * otherwise the SDK calls onResp. Mini-program launch responses with code 0 or -3 just close the
 * page. Every other non-null response is mapped to an action string. Send-message responses also
 * get the openid and transaction added and are broadcast under ACTION_SEND_WX_SHARE_RESULT. The
 * page finishes after handling each non-null response.
 */
package calnofen.xiaoxiaotu.com.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import java.util.HashMap;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler
{
    private IWXAPI wxApi;
    /**
     * 储存需要广播出去的回调结果
     */
    private HashMap<String, String> resultMap;
    /**
     * Receivers must register for this action with LocalBroadcastManager to get the result map
     * from the "resp" extra.
     */
    public static final String ACTION_SEND_WX_SHARE_RESULT = "wxsmallroutine";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        resultMap = new HashMap<>();
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // handleIntent dispatches to onReq or onResp on this handler; false means the intent was
        // not an SDK callback.
        boolean isHandle = wxApi.handleIntent(getIntent(), this);
        if (!isHandle)
        {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq)
    {

    }

    @Override
    public void onResp(BaseResp baseResp)
    {
        if (baseResp != null)
        {
            // 跳入小程序操作
            if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM && baseResp instanceof WXLaunchMiniProgram.Resp)
            {
                Log.d("跳入小程序", "" + ((WXLaunchMiniProgram.Resp) baseResp).extMsg);
                // Other codes from a mini-program launch fall through to the mapping and finish
                // below, with no broadcast because the response is not a SendMessageToWX.Resp.
                if (baseResp.errCode == 0 || baseResp.errCode == -3)
                {
                    // 成功和失败均关闭此页面
                    finish();
                    return;
                }
            }

            // Guards against onResp running before onCreate made the map; the map is reused, so
            // keys from an earlier response stay unless they are overwritten.
            if (resultMap == null)
            {
                resultMap = new HashMap<>();
            }
            switch (baseResp.errCode)
            {
                case BaseResp.ErrCode.ERR_OK:
                    resultMap.put("action", "confirm");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    resultMap.put("action", "cancel");
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    resultMap.put("action", "auth_denied");
                    break;
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                    resultMap.put("action", "sent_failed");
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    resultMap.put("action", "unsupport");
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    resultMap.put("action", "comm");
                    break;
                case BaseResp.ErrCode.ERR_BAN:
                    resultMap.put("action", "ban");
                    break;
                // Any code not listed is reported as "sent_failed".
                default:
                    resultMap.put("action", "sent_failed");
                    break;
            }
            if (baseResp instanceof SendMessageToWX.Resp)
            {
                SendMessageToWX.Resp resp = (SendMessageToWX.Resp) baseResp;
                Bundle bundle = new Bundle();
                resp.toBundle(bundle);
                resultMap.put("openid", resp.openId);
                // The transaction is reported under template_id, and scene and reserved are always
                // sent as empty strings.
                resultMap.put("template_id", resp.transaction);
                resultMap.put("scene", "");
                resultMap.put("reserved", "");
                Intent intent = new Intent();
                intent.setAction(ACTION_SEND_WX_SHARE_RESULT);
                // HashMap is Serializable, so the map travels as a serializable extra.
                intent.putExtra("resp", resultMap);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
            // Success, cancel, denial and other failures all close this page once reported.
            finish();
        }
    }
}
