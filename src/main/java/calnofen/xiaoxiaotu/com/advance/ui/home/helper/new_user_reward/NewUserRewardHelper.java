/*
 * Loads the new-user reward data for the logged-in uid and decides whether to show
 * NewUserRewardDialog, keeping at most one dialog in a static field. checkToLoadNewUserReward
 * chains loadNewUserReward into checkToShowNewUserRewardDialog. That method applies the forced and
 * first-charge rules and the daily limit from NewUserRewardShowLimitUtils. Callers learn the
 * outcome through LoadCallback: false when no usable data was loaded, true otherwise, and when a
 * dialog is shown, only after it is dismissed. An RxBus event with the rewards is sent after each
 * load and again on each dismissal.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.helper.new_user_reward;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.new_user_reward.NewUserReward;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.new_user_reward.NewUserRewards;
import calnofen.xiaoxiaotu.com.advance.ui.home.net.HomeServiceMethods;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.subscribers.PinkSubscriber;

/**
 * 新会员奖励弹窗工具
 */

public class NewUserRewardHelper {

    /**
     * Holds the last dialog created, so a non-forced call can skip while one is showing and a
     * forced call can replace it.
     */
    private static NewUserRewardDialog dialog;
    public static final String INTENT_KEY_FROM_NEWUSER_PUSH = "fromNewUserPush";
    private static final String TAG = NewUserRewardHelper.class.getSimpleName();

    //每个用户每天显示的次数上限
    private static final int SHOW_LIMIT = 2;

    /**
     * 先查询新会员领奖数据，如果有，自动展示奖励弹窗
     *
     * @param context     context
     * @param forceShow   是否强制展示
     * @param loadCallback 回调
     */
    public static void checkToLoadNewUserReward(final Context context, final boolean forceShow, final NetCallbacks.LoadCallback loadCallback) {
        loadNewUserReward(context, new NetCallbacks.LoadResultCallback() {
            @Override
            public void report(boolean isSuccess, Object msg) {
                handleLoadResult(isSuccess, (NewUserRewards) msg);
            }

            public void handleLoadResult(boolean isSuccess, NewUserRewards rewards) {
                if (isSuccess) {
                    checkToShowNewUserRewardDialog(context, rewards, forceShow, loadCallback);
                } else {
                    if (loadCallback != null) {
                        loadCallback.report(false);
                    }
                }
                // Runs on both outcomes, so subscribers receive null rewards after a failed load.
                sendRewardEvent(context, rewards);
            }
        });
    }

    /**
     * 查询新会员领奖数据
     */
    public static void loadNewUserReward(final Context context, final NetCallbacks.LoadResultCallback<NewUserRewards> loadResultCallback) {
        // Without a context, a network connection or a valid login, failure is reported at once
        // and no request is sent.
        if (context != null && NetUtils.isConnected(FApplication.appContext) && FApplication.checkLoginAndToken()) {
            HomeServiceMethods.getInstance().getNewUserRewards(MyPeopleNode.getPeopleNode().uid, new PinkSubscriber(context) {
                @Override
                public void onSuccess(Object o) {
                    handleRewards((NewUserRewards) o);
                }

                @Override
                public void onFail(boolean isNetError, String errorCode, String errorMsg) {
                    Log.d(TAG, "errorCode:" + errorCode + "\nerrorMsg" + errorMsg);
                    if (loadResultCallback != null) {
                        loadResultCallback.report(false, null);
                    }
                }

                public void handleRewards(NewUserRewards rewards) {
                    if (loadResultCallback != null) {
                        // A response with a null or empty list is reported as a failure, so a
                        // success always carries a non-empty list.
                        if (rewards != null && rewards.getList() != null && rewards.getList().size() != 0) {
                            loadResultCallback.report(true, rewards);
                        } else {
                            loadResultCallback.report(false, null);
                        }
                    }
                }
            });
        } else {
            if (loadResultCallback != null) {
                loadResultCallback.report(false, null);
            }
        }
    }

    /**
     * 展示新会员领奖弹窗
     *
     * @param context   context
     * @param rewards   新会员领奖数据
     * @param forceShow 是否强制展示
     *                  1.如果没有拿到领奖数据，强制展示时，弹轻提示
     *                  2.如果之前没有已显示成功的实例，新建并显示
     *                  3.如果显示成功，标记显示
     */
    public static void checkToShowNewUserRewardDialog(Context context, NewUserRewards rewards, boolean forceShow, final NetCallbacks.LoadCallback loadCallback) {
        if (rewards == null || rewards.getList() == null || rewards.getList().size() == 0) {
            if (loadCallback != null) {
                loadCallback.report(false);
            }
            if (forceShow) {
                ToastUtil.makeToast(context, "没有查询到新会员奖励哦~");
            }
            return;
        }
        int uid = MyPeopleNode.getPeopleNode().getUid();
        int today = rewards.getCurrent();
        if (today == 0) {
            //第一次充值的模式，不需要限制展示的天数
            forceShow = true;
        }
        // From here on, forceShow true means either the caller forced the show or the data is in
        // first-charge mode. Both cases skip the claimed check and do not count toward the limit.
        boolean actuallyShow = forceShow;
        if (!actuallyShow) {
            //非强制展示
            //1.是否领取过奖励
            boolean claimed = false;
            //有空的日期数据时不展示
            boolean hasEmptyDay = false;
            // A null entry stops the scan and keeps the dialog hidden. A claimed entry for today
            // also keeps it hidden, because only the unclaimed case below can set actuallyShow.
            for (NewUserReward newUserReward : rewards.getList()) {
                if (newUserReward != null) {
                    if (newUserReward.getDay() == today && newUserReward.getStatus() == 1) {
                        claimed = true;
                    }
                } else {
                    hasEmptyDay = true;
                    break;
                }
            }
            if (!hasEmptyDay && !claimed) {//还没领取的情况下，需要限制展示次数
                //2.是否显示过达到显示次数上限
                if (NewUserRewardShowLimitUtils.canShowNewUserReward(context, uid, SHOW_LIMIT)) {
                    actuallyShow = true;
                } else {
                    actuallyShow = false;
                }
            }
        }
        if (actuallyShow) {
            // A forced show dismisses and replaces any existing dialog; a non-forced one opens
            // only when no dialog is showing.
            if (forceShow || (dialog == null || !dialog.isShowing())) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog = null;
                dialog = new NewUserRewardDialog(context, rewards);
                // Success is reported only on dismissal. The event sends the dialog's own rewards,
                // the same object passed in, including any statuses changed by claims made inside
                // it.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (loadCallback != null) {
                            loadCallback.report(true);
                        }
                        if (dialog != null && dialog instanceof NewUserRewardDialog) {
                            sendRewardEvent(((NewUserRewardDialog) dialog).getContext(), ((NewUserRewardDialog) dialog).getRewards());
                        }
                    }
                });
                dialog.show();
                // Only non-forced shows count toward today's limit.
                if (!forceShow) {
                    NewUserRewardShowLimitUtils.showNewUserRewardOnce(context, uid);
                }
            } else if (loadCallback != null) {
                // Skipped because another dialog is showing, which still counts as a successful load.
                loadCallback.report(true);
            }
        } else {
            if (loadCallback != null) {
                loadCallback.report(true);
            }
        }
    }

    private static void sendRewardEvent(Context context, NewUserRewards rewards) {
        // Posts the rewards, possibly null, under event code 20100.
        RxBus.getDefault().send(new RxBusEvent(20100, rewards));
    }

}
