/*
 * Handles a single-item cloud sync reply synchronously. syncHandleData checks the raw JSON for two
 * coin-shortage error codes and stores the server time. It then returns the saved item's id, or 0
 * when handleData rejects the reply. A message in "extra" is shown as a toast, and when the base
 * error path reports either code, handlerSpecialErrorMsg opens a dialog leading to the coin task
 * page. sendSuccessMessage is empty, so this handler posts no message.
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

public class SingleCloudSyncResponseHandler extends BaseResponseHandler {
    /**
     * Captured once, when the handler is built; the toast later runs on this activity, whatever
     * activity is on top by then.
     */
    Activity activity = ActivityManager.getInstance().getLastActivity();

    public SingleCloudSyncResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse response) throws Exception {
    }

    @Override
    public Object syncHandleData(HttpResponse response) throws Exception {
        JSONObject resultJSON = new JSONObject(response.getResult());

        // For CSCM011 or CSCM012, an RxBus event 20171 carrying the error text is sent and a click
        // is logged. getString needs "errorNo" to be present, and in this branch "errorMsg" too.
        if (resultJSON.getString("errorNo") != null
                && resultJSON.getString("errorNo").equals("CSCM011")
                || resultJSON.getString("errorNo").equals("CSCM012")) {
            RxBus.getDefault().send(new RxBusEvent(20171, resultJSON.getString("errorMsg")));
            PinkClickEvent.onEvent(context,
                    context.getResources().getString(R.string.diarySync_showUnCoin));
        }

        // Stored before handleData, so the server time is kept even when the reply is then
        // rejected; optInt gives 0 when the key is absent.
        SPTool.saveTime(context, resultJSON.optInt("serverTime"));

        HttpResponse httpResponse = handleData(response);

        if (null == httpResponse) {
            // 0 tells the caller the reply was rejected, in place of an id.
            return 0;
        } else {

            JSONObject result = new JSONObject(httpResponse.getResult());

            // optJSONObject returns null if "extra" is missing; the id is still read in that case.
            final JSONObject extra = result.optJSONObject("extra");
            // runOnUiThread moves the toast to the main thread; the id below is read and returned
            // without waiting for it to run.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (extra != null && !TextUtils.isEmpty(extra.getString("msg"))) {
                            PinkClickEvent.onEvent(context, context.getResources().getString(
                                    R.string.diarySync_showOnceAlert));
                            ToastUtil.makeTipToast(activity,
                                    extra.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            // getInt throws JSONException when "id" is missing or not numeric, and that exception
            // reaches the caller instead of a 0.
            int id = result.getInt("id");
            return id;
        }
    }

    @Override
    public void handlerSpecialErrorMsg(ResponseNode node) {
        super.handlerSpecialErrorMsg(node);
        String errorNo = node.getErrorNo();
        // Needs a non-null errorNo; the same two codes checked in syncHandleData open the coin
        // dialog here.
        if (errorNo.equals("CSCM011")
                || errorNo.equals("CSCM012")) {
            makePowderCurrencyTip(node.getErrorMsg());
        }
    }


    public void makePowderCurrencyTip(String errorMsg) {

        // Looks up the activity again instead of using the field, so the dialog attaches to the
        // activity on top when the error arrives.
        final Activity activity = ActivityManager.getInstance().getLastActivity();
        NewCustomDialog.showDialog(activity, "提示"
                , errorMsg, "去赚粉币", "取消", true,
                NewCustomDialog.DIALOG_TYPE.FAILIURE, NewCustomDialog.DIALOG_TYPE.FAILIURE, false, new DialogListener.DialogInterfaceListener() {
                    @Override
                    public void onPositiveListener() {
                        // When needLogin returns true nothing more happens here; otherwise the
                        // click is logged and the coin task action opens with an empty argument.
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
