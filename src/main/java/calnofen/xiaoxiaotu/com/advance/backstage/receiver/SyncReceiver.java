/*
 * Reacts to a broadcast by reporting network state on RxBus and starting an automatic cloud sync
 * only on Wi-Fi.
 */
package calnofen.xiaoxiaotu.com.advance.backstage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncControl;

/**
 * 监听到云服务正在启动，wifi则开始自动同步
 */
public class SyncReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d("start auto sync");
        // The two checks are independent: on Wi-Fi event 20124 is sent and autoSync runs, on
        // mobile data both events go out, and offline only 20135 is sent.
        if (NetUtils.isConnected(context)) {//发送消息
            RxBus.getDefault().send(new RxBusEvent(20124));
        }
        if (!NetUtils.isWifi(context)) {//判断是否wifi
            RxBus.getDefault().send(new RxBusEvent(20135));
        } else {
            CloudSyncControl cloudSyncControl = new CloudSyncControl(context);
            cloudSyncControl.autoSync();

        }
    }

}
