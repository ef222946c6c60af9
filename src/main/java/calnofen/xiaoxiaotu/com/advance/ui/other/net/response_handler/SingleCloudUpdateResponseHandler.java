/*
 * Handles a single-item cloud update reply synchronously. It returns 1 for success, 0 for failure,
 * or null when handleData rejects the reply. Before that it stores the server time and, for two
 * coin-shortage codes, sends an RxBus event and logs a click. Success comes from a plain "true"
 * result or, failing that, from the "result" flag of a JSON result object, whose "extra" message
 * is shown as a toast. handlerSpecialErrorMsg opens a dialog that leads to the coin task page for
 * the same two codes.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.FAction;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityManager;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPTool;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class SingleCloudUpdateResponseHandler extends BaseResponseHandler {
    /**
     * Captured when the handler is built and used for the toast; makePowderCurrencyTip instead
     * looks up the top activity again.
     */
    Activity activity = ActivityManager.getInstance().getLastActivity();

    public SingleCloudUpdateResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse response) throws Exception {
    }

    @Override
    public Object syncHandleData(HttpResponse response) throws Exception {
        JSONObject resultJSON = new JSONObject(response.getResult());
        // Stored first, so the server time is kept even if the reply is rejected or the error-code
        // check below throws.
        SPTool.saveTime(context, resultJSON.optInt("serverTime"));

        // Needs "errorNo" in the raw reply, because getString throws without it; "errorMsg" is
        // needed as well when a code matches.
        if (resultJSON.getString("errorNo") != null
                && resultJSON.getString("errorNo").equals("CSCM011")
                || resultJSON.getString("errorNo").equals("CSCM012")) {
            RxBus.getDefault().send(new RxBusEvent(20171, resultJSON.getString("errorMsg")));
            PinkClickEvent.onEvent(context,
                    context.getResources().getString(R.string.diarySync_showUnCoin));
        }

        HttpResponse httpResponse = handleData(response);
        if (httpResponse == null) {
            return null;
        } else {
            // A result of exactly "true", in any letter case, settles success at once and skips
            // the JSON parse below.
            boolean isSuccess = Boolean.parseBoolean(httpResponse.getResult());
            if (!isSuccess) {
                try {
                    // A result that is neither "true" nor a JSON object makes this throw. The
                    // catch prints the error and leaves isSuccess false, so the method returns 0
                    // instead of failing.
                    JSONObject result = new JSONObject(httpResponse.getResult());
                    if (result.has("result")) {
                        // Example: {"result":true} turns the failed plain-text check into success;
                        // a value that is neither a boolean nor a "true"/"false" string counts as
                        // false.
                        isSuccess = result.optBoolean("result", false);
                    }

                    if (result.has("extra")) {
                        // The extra message is shown as a toast whether or not the result flag was
                        // true.
                        final JSONObject extra = result.getJSONObject("extra");
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (!TextUtils.isEmpty(extra.getString("msg"))) {

                                        ToastUtil.makeTipToast(activity,
                                                extra.getString("msg"));
                                    }
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            Integer callback;
            if (isSuccess) {
                SPTool.saveTime(context, resultJSON.optInt("serverTime"));
                callback = 1;
            } else {
                callback = 0;
            }
            // 1 and 0 are boxed as Integer to fit the Object return type; null is kept for a
            // rejected reply.
            return callback;
        }
    }

    @Override
    public void handlerSpecialErrorMsg(ResponseNode node) {
        super.handlerSpecialErrorMsg(node);
        String errorNo = node.getErrorNo();
        if (errorNo.equals("CSCM011")
                || errorNo.equals("CSCM012")) {
            makePowderCurrencyTip(node.getErrorMsg());
        }
    }


    public void makePowderCurrencyTip(String errorMsg) {

        final Activity activity = ActivityManager.getInstance().getLastActivity();
        NewCustomDialog.showDialog(activity, "提示"
                , errorMsg, "去赚粉币", "取消", true,
                NewCustomDialog.DIALOG_TYPE.FAILIURE, NewCustomDialog.DIALOG_TYPE.FAILIURE, false, new DialogListener.DialogInterfaceListener() {
                    @Override
                    public void onPositiveListener() {
                        // The click is logged and the coin task opened only when needLogin returns
                        // false.
                        if (!ActionUtil.needLogin(activity)) {
                            PinkClickEvent.onEvent(activity,
                                    FApplication.appContext.getResources().getString(R.string.diarySync_UnCoin_action));
                            ActionUtil.stepToWhere(activity, FAction.GETCOINTASK, "");
                        }
                    }

                    @Override
                    public void onNegativeListener() {
                        PinkClickEvent.onEvent(activity,
                                FApplication.appContext.getResources().getString(R.string.diarySync_UnCoin_cancel));
                    }
                });
    }
}
