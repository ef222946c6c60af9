/*
 * Sends a phone bind or rebind request and reports the server's answer to the view. The token
 * string chooses which request is built, and MobileBindResponseHandler parses the reply before the
 * overrides run. The view is called without a null check.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.ChangeBindPhone;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.UserBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.MobileBindResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class ChangePhonePresenter implements ChangeBindPhone.IPresenter {
    private Context context;
    private ChangeBindPhone.IView view;

    public ChangePhonePresenter(Context context, ChangeBindPhone.IView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void changeBindPhone(String pwd, String phone, String smsCode, String count, String type, String token) {
        HttpRequest request = null;

        // Only the mobile_bind path sends smsCode and count. The mobile_update path passes its own
        // fixed tag instead and ignores those two arguments.
        if ("mobile_bind".equals(token)) {
            request = UserBuild.accountBind(pwd, phone, smsCode, count, type);
        } else if ("mobile_update".equals(token)) {
            request = UserBuild.rebindPhone(pwd, phone, "mobile_update", type);
        }

        HttpClient.getInstance().enqueue(request, new MobileBindResponseHandler(context) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                LogUtil.d("changeBindPhone===========");
                // The parsed response object is cast to Boolean, and the view receives the
                // server's yes/no result rather than just being told the call finished.
                view.changePhoneSuccess((Boolean) response.getObject());
            }

            @Override
            public void onFailure(int code, ResponseNode errorNode) {
                super.onFailure(code, errorNode);
                // The raw code and error node go to the view unchanged, so it decides how to
                // present the failure.
                view.changePhoneFail(code, errorNode);
            }
        });
    }
}
