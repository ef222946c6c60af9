/*
 * Holds a shared prompt that asks the user to open VIP. The dialog's confirm button records a
 * click event tagged with the caller's source and opens the VIP page through ActionUtil.
 */
package calnofen.xiaoxiaotu.com.advance.util.resource;

import android.content.Context;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class ResourceUtil {

    /**
     * 显示开通 vip 的弹窗
     */
    public static void showOpenVipDialog(
            final Context context,
            final String source, int tipId) {
        // The message comes from tipId and the buttons from fixed string resources. The dialog
        // uses the failure style and passes true for its extra flag.
        NewCustomDialog
                .showEmotionVipDialog(
                        context,
                        tipId, R.string.open_vip,
                        R.string.dialog_cancel,
                        NewCustomDialog.DIALOG_TYPE.FAILIURE,
                        true,
                        new DialogListener
                                .DialogInterfaceListener() {
                            @Override
                            public void onPositiveListener() {
                                // The event name includes the source. For example, ShopSourceTool
                                // passes "planner", which gives "vip_planner_dialog_open_vip".
                                PinkClickEvent
                                        .onEvent(
                                                context,
                                                "vip_"
                                                        + source
                                                        + "_dialog_open_vip");
                                // Opens ApiUtil.OPEN_VIP_URL with an empty second argument. Cancel
                                // has no handler body, so dismissing does nothing more.
                                ActionUtil
                                        .stepToWhere(
                                                context,
                                                ApiUtil.OPEN_VIP_URL,
                                                "");
                            }

                            @Override
                            public void onNegativeListener() {
                            }
                        });
    }
}
