package calnofen.xiaoxiaotu.com.advance.backstage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseProfitInfoNode;
import calnofen.xiaoxiaotu.com.advance.util.other.GradeExUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

/**
 * 等级经验及粉币到账广播
 */

public class GradeExpReceiver extends BroadcastReceiver {
    /**
     * Handles grade, experience and pink coin arrival broadcasts. Only one notice is shown per
     * broadcast.
     */
    private String logTag = "GradeExpReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d(logTag, "onReceive");
        String action = intent.getAction();
        // A null action would throw here, because equals is called on the action itself.
        if (action.equals("calnofen.xiaoxiaotu.com.advance.backstage.receiver.GRADE_EXP_RECEIVER")) {
            try {
                ResponseProfitInfoNode node = (ResponseProfitInfoNode) intent.getExtras().get("profit");
                if (node != null) {
                    // The checks run in priority order: coins first, then a level up, then
                    // experience. Only the first positive value gets a notice, and then the method
                    // returns with the receiver still registered.
                    if (node.getGainCoin() > 0) {
                        ToastUtil.NoticeArrivalOfPinkCoin(node.getGainCoin() + "粉币已到账，点击使用！");
                        return;
                    } else if (node.getNewLevel() > 0) {
                        GradeExUtil.showUpGrade(node, context);
                        return;
                    } else if (node.getGainExp() > 0) {
                        GradeExUtil.toastEx(context, node);
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached only when no notice was shown: a different action, a null node, all values at
        // zero or less, or an exception. Only then does the receiver unregister itself from the
        // local broadcast manager.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }

}
