/*
 * Overrides nothing; every step is inherited from CommonResponseHandler.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

/**
 * 用户信息的设置(如备注名): 结果为 true/false, false 时提示失败
 */
public class UserResponseHandler extends CommonResponseHandler {
    public UserResponseHandler(Context context) {
        super(context);
    }
}
