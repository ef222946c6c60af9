/*
 * Supplies a fixed list of payment options, the checked or unchecked icon for each row, and
 * logging for payment results that did not succeed. getAllPayWays builds its list once and gives
 * every caller that same instance.
 */
package calnofen.xiaoxiaotu.com.advance.util.pay;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.calvovel.logsdk.LogClient;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.ui.common.model.PayWay;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class PayUtils {
    /**
     * Index order matches the channel order in getAllPayWays: entry 0 goes with ALIPAY, 1 with
     * WEIXIN_PAY and 2 with QQ_PAY.
     */
    public final static String[] payWayNames = {"支付宝", "微信", "QQ"};
    private static List<PayWay> payWays = null;

    public static List<PayWay> getAllPayWays() {
        // The list is built on the first call only, so a change made by one caller is seen by
        // every later caller.
        if (payWays == null) {
            payWays = new ArrayList<>();
            payWays.add(new PayWay(R.mipmap.share_wechat, payWayNames[0], EnumConst.PayChannel.ALIPAY));
            payWays.add(new PayWay(R.mipmap.share_wechat, payWayNames[1], EnumConst.PayChannel.WEIXIN_PAY));
            payWays.add(new PayWay(R.mipmap.share_wechat, payWayNames[2], EnumConst.PayChannel.QQ_PAY));
        }
        return payWays;
    }

    public static int getCheckDrawableID(boolean isCheck) {
        return isCheck ? R.mipmap.icon_checked : R.mipmap.icon_uncheck;
    }

    public static void payResultMsg(Context context, String payType, String result, String textid, String fee) {
        // If any argument is null, nothing is logged and nothing is reported.
        if (context == null || payType == null || result == null || textid == null || fee == null) {
            return;
        }
        // Only a result other than exactly "success" is written to the log.
        if (!"success".equals(result)) {
            LogClient.getInstance().writeLog(LogUtil.payLog(context, payType, result, textid, fee));
        }
    }
}
