/*
 * Maps server error codes to user-facing messages and reports them on the last activity known to
 * ActivityManager. checkCommonError shows a toast for most codes. For codes that
 * FFResponseCodeUtil.haveRestartLogin accepts, it logs the user out and shows a one-button dialog
 * that leads to LoginSreen. The static dialog and its weakly held activity persist between calls,
 * so a second error does not open a dialog over one that is still visible. ResponseConverter looks
 * up JSON_PARSE_ERROR in the same map.
 */
package calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.constant;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.LoginRegistBuild;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityManager;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.FFResponseCodeUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class PinkErrorCode {
    private static NewCustomDialog dialog;
    /**
     * Owner of the current dialog, read in checkCommonError to decide whether that dialog still
     * blocks new errors.
     */
    private static WeakReference<Activity> dialogActivity;

    /**
     * Keys cover both the SA-prefixed codes and the bare three-digit codes, plus JSON_PARSE_ERROR.
     */
    public final static Map<String, String> pinkErrorMap = new HashMap<>();

    public final static String JSON_PARSE_ERROR = "json_parse_error";

    static {
        pinkErrorMap.clear();
        pinkErrorMap.put("SA001", "服务器出现故障，请稍后重试");
        pinkErrorMap.put("SA001", "服务器内部错误");
        pinkErrorMap.put("SA002", "hostUid不能为空");
        pinkErrorMap.put("SA003", "帐号登录信息过期，请重新登录");
        pinkErrorMap.put("SA004", "无权访问Do");
        pinkErrorMap.put("SA006", "服务器维护中，粉粉暂停服务，请稍后再来");
        pinkErrorMap.put("SA007", "您的帐号有违规操作已禁用，请联络粉粉管理员support@diary.example申诉");
        pinkErrorMap.put("SA008", "当前用户的Token不存在,请重新登陆");
        pinkErrorMap.put("SA009", "当前用户的Token错误,请重新登陆");
        pinkErrorMap.put("SA010", "此Token已经过期,请重新登录");
        pinkErrorMap.put("SA011", "此Token错误,请重新登陆");

        pinkErrorMap.put("001", "服务器出现故障，请稍后重试");
        pinkErrorMap.put("002", "登录异常，请重新登录");
        pinkErrorMap.put("003", "可能您的账号在另一地点登录，您已被迫下线，请重新登录");
        pinkErrorMap.put("004", "登录异常，请重新登录");
        pinkErrorMap.put("006", "服务器维护中，粉粉暂停服务，请稍后回来");
        pinkErrorMap.put("007", "您的账号有违规操作已禁用，请联络粉粉管理员admin@mail.example申诉");
        pinkErrorMap.put("008", "登录异常，请重新登录");
        pinkErrorMap.put("009", "登录异常，请重新登录");
        pinkErrorMap.put("010", "登录异常，请重新登录");
        pinkErrorMap.put("011", "登录异常，请重新登录");

        pinkErrorMap.put(JSON_PARSE_ERROR, "app内部json转换错误，请联系管理员admin@mail.example");
    }

    /**
     * 检查通用的错误码
     *
     * @param code 错误码
     * @param memo 服务端给出的提示，为空时使用默认提示
     */
    public static void checkCommonError(final String code, String memo) {
        // While the previous error dialog is still showing on an active activity, new errors are
        // ignored so that dialogs do not stack.
        if (dialog != null && dialog.isShowing()) {
            // A showing dialog whose owner is gone or no longer active does not block; its
            // references are cleared and this error is handled.
            Activity owner = dialogActivity == null ? null : dialogActivity.get();
            if (owner != null && Util.activityIsActive(owner)) {
                return;
            }
            dialog = null;
            dialogActivity = null;
        }

        // With no activity to show on, the error is dropped.
        Activity activity = ActivityManager.getInstance().getLastActivity();
        if (activity == null) {
            return;
        }

        try {
            // A null or empty code shows nothing.
            if (!TextUtils.isEmpty(code)) {
                final String errorMsg;

                // A server memo wins over the map. Example: code 003 with an empty memo uses the
                // map text; an unknown code with an empty memo gives null, which is shown as empty
                // text before the code suffix.
                if (TextUtils.isEmpty(memo)) {
                    errorMsg = pinkErrorMap.get(code);
                } else {
                    errorMsg = memo;
                }

                String msg = (errorMsg == null ? "" : errorMsg) + activity.getString(R.string.error_code_msg, code);

                if (FFResponseCodeUtil.haveRestartLogin(code)) {
                    // The logout runs before the dialog is shown, so it happens whether or not the
                    // button is tapped.
                    LoginRegistBuild.loginOff(activity, true, null);

                    Activity finalActivity = activity;
                    dialogActivity = new WeakReference<>(activity);
                    dialog = NewCustomDialog.showSingleDialog(activity, finalActivity.getString(R.string.ui_plan_remind_yes), msg, NewCustomDialog.DIALOG_TYPE.FAILIURE,
                            new DialogListener.DialogSingleListener() {
                                @Override
                                public void onPositiveListener() {
                                    // The activity may have finished while the dialog was up, so
                                    // the login screen opens only from an active one.
                                    if (Util.activityIsActive(finalActivity)) {
                                        Intent intent = new Intent(finalActivity, LoginSreen.class);
                                        finalActivity.startActivity(intent);
                                    }
                                }
                            });
                } else {
                    ToastUtil.makeToast(activity, msg);
                }
            }
        } catch (Exception e) {
            // Any failure, including one while showing the dialog, dismisses whatever dialog the
            // static field holds, which may be one left from an earlier call.
            if (dialog != null) {
                dialog.dismiss();
            }

            e.printStackTrace();
        }
    }
}
