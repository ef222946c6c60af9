/*
 * Fills in an empty error message on an HttpResult from a table of error codes, as an RxJava map
 * step. The table is fixed when the object is built, either from a map or from PinkErrorModel
 * entries. call changes the result object it receives and returns that same object.
 */
package calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.func;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.model.HttpResult;
import calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.model.PinkErrorModel;

import rx.functions.Func1;

/**
 * Fills in a missing error message from a map of known error codes.
 */
public class PinkErrorFunc<T> implements Func1<HttpResult<T>, HttpResult<T>> {
    /**
     * Null when built with no arguments or with a null array. call then returns its input
     * unchanged.
     */
    private Map<String, String> errorMessages;

    public PinkErrorFunc() {

    }

    /**
     * Keeps the given map itself rather than a copy, so later changes to that map are seen by
     * call.
     */
    public PinkErrorFunc(Map<String, String> errorMessages) {
        this.errorMessages = errorMessages;
    }

    public PinkErrorFunc(PinkErrorModel... errorModels) {
        if (errorModels != null) {
            errorMessages = new HashMap<>();
            for (PinkErrorModel errorModel : errorModels) {
                // Null models and entries with an empty code or message are skipped. If a code
                // repeats, the later message replaces the earlier one.
                if (errorModel != null && !TextUtils.isEmpty(errorModel.getErrorMsg()) && !TextUtils.isEmpty(errorModel.getErrorNo())) {
                    errorMessages.put(errorModel.getErrorNo(), errorModel.getErrorMsg());
                }
            }
        }
    }

    @Override
    public HttpResult<T> call(HttpResult<T> httpResult) {
        if (httpResult != null && errorMessages != null) {
            String errorNo = httpResult.getErrorNo();
            // A message sent by the server is kept. For example, errorNo "ULM004" with errorMsg ""
            // gets the table text, but a non-empty errorMsg is left as it is.
            if (!TextUtils.isEmpty(errorNo) && TextUtils.isEmpty(httpResult.getErrorMsg())) {
                if (errorMessages.containsKey(errorNo)) {
                    httpResult.setErrorMsg(errorMessages.get(errorNo));
                }
            }
        }
        return httpResult;
    }
}
