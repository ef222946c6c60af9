/*
 * Runs the automatic daily check-in request at most once per user per day and reports the outcome
 * through a load callback. A small record of user id and date is stored as JSON in shared
 * preferences after a positive check-in, and a later call finds that record and skips the request.
 * The request itself goes through the shared HTTP client, and its response handler hands a parsed
 * AutoCheckinResponse, or a failure, back to the caller, which then shows a toast.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.helper.auto_checkin;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.AutoCheckinRecord;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.AutoCheckinResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.UserBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.sp.SpUtils;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

public class AutoCheckinHelper {
    private static final String RECORD_KEY = "auto_checkin_record";

    private static AutoCheckinDialog currentDialog;

    /**
     * A null record is ignored, so an earlier stored record is never overwritten with nothing.
     */
    public static void saveAutoCheckinRecordToSp(AutoCheckinRecord record) {
        if (record != null) {
            SpUtils.saveToSP("auto_checkin_form", RECORD_KEY, JSON.toJSONString(record));
        }
    }

    public static AutoCheckinRecord getAdBoardShowFromSp() {
        String val = SpUtils.getFromSP("auto_checkin_form", RECORD_KEY, "");
        // Returns null when nothing has been stored yet.
        return TextUtils.isEmpty(val) ? null : JSON.parseObject(val, AutoCheckinRecord.class);
    }

    public static void checkToShowAutoCheckinDialog(@NotNull final Fragment fragment, @NotNull final NetCallbacks.LoadCallback callback) {
        try {
            if (!FApplication.checkLoginAndToken()) {
                callback.report(false);
                return;
            }
            final int uid = MyPeopleNode.getPeopleNode().uid;
            final int ymd = CalendarUtil.getDate(new Date());
            AutoCheckinRecord record = getAdBoardShowFromSp();
            boolean isSameUser = record != null && record.getUid() == uid;
            // Dates are compared as plain integers, so a stored date equal to or later than today
            // counts as already checked in.
            boolean isCurrentDay = record != null && record.getYmd() >= ymd;
            if (isCurrentDay && isSameUser) {
                // This early return, unlike the other exits, ends the call without invoking the
                // callback.
                return;
            }
            if (fragment == null || fragment.getActivity() == null) {
                callback.report(false);
                return;
            }
            final Activity activity = fragment.getActivity();
            requestAutoCheckin(activity, new NetCallbacks.LoadResultCallback<AutoCheckinResponse>() {
                @Override
                public void report(boolean result, AutoCheckinResponse response) {
                    if (result && activity != null) {
                        // A missing response is treated like a value of 0, meaning no check-in
                        // happened.
                        final int isCheckIn = response != null ? response.getIsCheckIn() : 0;
                        if (isCheckIn <= 0) {
                            callback.report(false);
                            return;
                        }
                        // Saving here, only after a positive result, is what makes the next call
                        // the same day for the same user return early.
                        AutoCheckinHelper.saveAutoCheckinRecordToSp(new AutoCheckinRecord(uid, ymd));
                        // A value of 2 selects the success-with-award message, and any other
                        // positive value selects the plain success message.
                        if (isCheckIn == 2) {
                            ToastUtil.makeToast(activity, activity.getResources().getString(R.string.auto_checkin_success_and_award));
                        } else {
                            ToastUtil.makeToast(activity, activity.getResources().getString(R.string.auto_checkin_success));
                        }

                        callback.report(true);
                        PinkClickEvent.onEvent(fragment, activity.getString(R.string.home_checkin_show));
                    } else {
                        callback.report(false);
                    }
                }
            });
        } catch (Exception e) {
            // Any exception, for example from reading user data or the stored record, ends up
            // reported as a failed load.
            e.printStackTrace();
            callback.report(false);
        }
    }

    private static void requestAutoCheckin(final Context context, final NetCallbacks.LoadResultCallback<AutoCheckinResponse> callback) {
        HttpRequest request = UserBuild.autoCheckin();
        HttpClient.getInstance().enqueue(request, new BaseResponseHandler<AutoCheckinResponse>(context, AutoCheckinResponse.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                // The superclass handler runs first, and the parsed object is then cast to
                // AutoCheckinResponse, which this handler was created to parse.
                super.onSuccess(response);
                if (response != null && response.getObject() != null) {
                    callback.report(true, (AutoCheckinResponse) response.getObject());
                } else {
                    callback.report(false, null);
                }
            }

            @Override
            public void onFailure(int statusCode, ResponseNode node) {
                super.onFailure(statusCode, node);
                // Every HTTP failure reaches the caller as a false result with no response.
                callback.report(false, null);
            }
        });
    }
}
