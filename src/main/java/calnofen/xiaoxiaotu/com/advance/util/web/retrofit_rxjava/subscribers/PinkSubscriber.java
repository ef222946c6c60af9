/*
 * Subscriber for responses wrapped in HttpResult that sends each result to onSuccess or onFail
 * based on its error number, and turns stream errors into toasts. In onNext, an empty errorNo
 * means success and the payload goes to onSuccess. A code found in PinkErrorCode.pinkErrorMap is a
 * common error: it goes to checkCommonError and is reported with commonError true. Any other code
 * is reported with commonError false. Subclasses implement only onSuccess and onFail, and the
 * context is kept for them and for PinkProgressSubscriber.
 */
package calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.subscribers;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.constant.PinkErrorCode;
import calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.model.HttpResult;

import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

import rx.Producer;
import rx.Subscriber;

public abstract class PinkSubscriber<T> extends Subscriber<HttpResult<T>> {

    private Context context;

    /**
     * @param context Activity or Fragment
     */
    public PinkSubscriber(Context context) {
        super();
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onCompleted() {

    }

    @Deprecated
    @Override
    public void onError(Throwable e) {
        // HTTP status errors try to show the server's own message. Anything else, such as a
        // network failure, shows the generic response_error string.
        if (e instanceof HttpException) {
            try {
                HttpException httpException = ((HttpException) e);
                Response response = httpException.response();
                int code = response.code();
                // Only 3xx and 4xx responses are read for a JSON body with a msg field. Other
                // status codes, or a missing or empty msg, show no toast.
                if (code >= 300 && code < 500) {
                    // Any failure while reading the error body or parsing it is caught and
                    // printed, so onError itself does not throw.
                    String str = response.errorBody().string();
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        String message = jsonObject.optString("msg");
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtil.makeToast(FApplication.appContext, message);
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }


                }

            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else {

            // Skips the toast when the application context has not been set.
            if (null != FApplication.appContext) {
                ToastUtil.makeToast(FApplication.appContext, FApplication.appContext.getString(R.string.response_error));
            }
        }
    }

    @Deprecated
    @Override
    public void onNext(HttpResult<T> result) {

        if (result != null) {

            if (!TextUtils.isEmpty(result.getErrorNo())) {


                if (PinkErrorCode.pinkErrorMap.containsKey(result.getErrorNo())) {

                    // Lets the shared common-error handler react to the code before the
                    // subscriber's own onFail runs.
                    PinkErrorCode.checkCommonError(result.getErrorNo(), result.getErrorMsg());

                    if (!TextUtils.isEmpty(result.getErrorMsg())) {
                        onFail(true, result.getErrorNo(), result.getErrorMsg());
                    } else {
                        // Example: for an errorNo present in the map with an empty errorMsg, the
                        // map's text for that code becomes the message passed to onFail.
                        String errorMsg = PinkErrorCode.pinkErrorMap.get(result.getErrorNo());
                        onFail(true, result.getErrorNo(), errorMsg);
                    }
                } else {
                    onFail(false, result.getErrorNo(), result.getErrorMsg());
                }
            } else {

                onSuccess(result.getResultData());
            }
        } else {

            // A null result is treated as completion, so neither onSuccess nor onFail is called.
            // In PinkProgressSubscriber this also dismisses the dialog.
            onCompleted();
        }
    }

    @Deprecated
    @Override
    public void onStart() {
        super.onStart();
    }

    @Deprecated
    @Override
    public void setProducer(Producer p) {
        super.setProducer(p);
    }

    public abstract void onSuccess(T t);

    public abstract void onFail(boolean commonError, String errorNo, String errorMsg);

}
