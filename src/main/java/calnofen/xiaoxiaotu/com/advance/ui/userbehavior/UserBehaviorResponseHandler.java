/*
 * Handles responses to user-behavior requests by passing the context and class to
 * BaseResponseHandler; both the success and the failure callback have empty bodies, so results and
 * errors are ignored here.
 */
package calnofen.xiaoxiaotu.com.advance.ui.userbehavior;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;

/**
 * 类描述：用户行为请求的返回处理器
 */
public class UserBehaviorResponseHandler extends BaseResponseHandler {
    public UserBehaviorResponseHandler(Context context, Class clazz) {
        super(context, clazz);
    }

    @Override
    public void onSuccessMessage(int requestCode, ResponseNode responseNode) {

    }

    @Override
    public void onFailure(int statusCode, ResponseNode responseNode) {

    }
}
