/*
 * Overrides nothing; the password change reply takes UniversalResponseHandler's Boolean path
 * unchanged.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

/**
 * 修改登录密码: 服务器只返回 true/false, 对象为 Boolean
 */
public class UpdateLoginPasswdResponseHandler extends UniversalResponseHandler {
    public UpdateLoginPasswdResponseHandler(Context context) {
        super(context);
    }
}
