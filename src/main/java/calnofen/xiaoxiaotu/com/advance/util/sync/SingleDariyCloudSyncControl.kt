/*
 * Starts a cloud upload of a list of diary id tags, but only when the device is online, the
 * account is logged in and no other sync is running. On Wi-Fi the upload runs at once. On mobile
 * data, stored switches decide whether it runs directly or after a one-time dialog per user, or
 * whether the user is only pointed to the sync manager screen. The upload is an AsyncTask whose
 * callback clears the stored diary key and sends a success or failure RxBus event.
 * Constant.SYNCING and Constant.SYNC_STATE are global state shared with the other sync paths.
 */
package calnofen.xiaoxiaotu.com.advance.util.sync

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import java.util.ArrayList
import calnofen.xiaoxiaotu.com.R
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication
import calnofen.xiaoxiaotu.com.advance.constant.Constant
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent
import calnofen.xiaoxiaotu.com.advance.ui.basket.diary.DariySPUitl
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.SyncManagerActivity
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil
import calnofen.xiaoxiaotu.com.advance.util.task.SingleDariyCloudSyncTask
import calnofen.xiaoxiaotu.com.advance.util.view.ProgressTipShowUtils
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog

class SingleDariyCloudSyncControl {
    private val tag = "SingleDariyCloudSyncControl"
    /**
     * Nullable context used for network checks, preferences and dialogs; when it is an Activity,
     * dialogs are posted to that activity's UI thread.
     */
    private var context: Context? = null
    private var firstSync = true

    constructor(context: Context?) {
        this.context = context
    }

    /**
     * 开始同步
     */
    fun startSyncSingleDariy(id_tags: ArrayList<String>){
        firstSync = false
        // 如果网络未连接或者没有登录则不执行同步
        if (!NetUtils.isConnected(context)) {
            LogUtil.d(tag, "网络未连接")
            return
        }
        if (!FApplication.checkLoginAndToken()) {
            LogUtil.d(tag, "帐号未登录")
            return
        }
        // 正在手动同步时,或者正在自动同步中则不执行同步
        if (Constant.SYNCING) {
            LogUtil.d(tag, "正在云备份或者自动云备份中")
            return
        }
        val isWifiConnected = NetUtils.isWifi(context)
        if (isWifiConnected) {//wifi及时同步
            runSyncTask(id_tags)
        } else {
            checkMobileNetAndSync(id_tags)
        }
        // Set after dispatching, even when the mobile path only shows a dialog and waits for the
        // user; the early returns above leave the state unchanged.
        Constant.SYNC_STATE = Constant.SYNC_STATUS.START_SYNC
    }


    /**
     * Four cases, keyed on move_sync_switch (default true) and a per-uid "tip shown" flag. Switch
     * off with tip unseen shows a prompt to open the sync settings, and switch off with tip seen
     * does nothing; neither uploads. Switch on with tip unseen asks before uploading, and switch
     * on with tip seen uploads immediately.
     */
    private fun checkMobileNetAndSync(idTags: ArrayList<String>) {
        if (!SPUtil.getBoolean(context, "move_sync_switch", true)) {
            if (!SPUtil.getBoolean(context, "show_mobile_net_work_tip" + MyPeopleNode.getPeopleNode().uid, false)) {
                // The flag is written before the dialog appears, so the prompt is not repeated for
                // this uid even if it is dismissed.
                SPUtil.put(context, "show_mobile_net_work_tip" + MyPeopleNode.getPeopleNode().uid, true)
                if (context is Activity) {
                    var activity = context as Activity
                    // Positive opens the sync manager screen so the user can turn the mobile-data
                    // switch on; nothing is uploaded from this branch.
                    activity.runOnUiThread(Runnable { NewCustomDialog.showDialog(context, activity.resources.getString(R.string.sync_no_wifi), activity.resources.getString(R.string.sync_mobile_net_tip), activity.resources.getString(R.string.open_sync_switch), activity.resources.getString(R.string.dialog_cancel), false, NewCustomDialog.DIALOG_TYPE.NONE, object : DialogListener.DialogInterfaceListener {
                        override fun onPositiveListener() {
                            activity.startActivity(Intent(context, SyncManagerActivity::class.java))
                        }

                        override fun onNegativeListener() {
                        }
                    }) })
                } else {
                    NewCustomDialog.showDialog(context, context?.resources?.getString(R.string.sync_no_wifi), context?.resources?.getString(R.string.sync_mobile_net_tip), context?.resources?.getString(R.string.open_sync_switch), context?.resources?.getString(R.string.dialog_cancel), false, NewCustomDialog.DIALOG_TYPE.NONE, object : DialogListener.DialogInterfaceListener {
                        override fun onPositiveListener() {
                            context?.startActivity(Intent(context, SyncManagerActivity::class.java))
                        }

                        override fun onNegativeListener() {
                        }
                    })
                }
            }
        } else {
            if (!SPUtil.getBoolean(context, "show_mobile_net_work_tip" + MyPeopleNode.getPeopleNode().uid, false)) {//弹窗提示
                // Marks the tip as shown first, so after this prompt later calls on mobile data
                // for the same uid take the direct-upload branch at the end.
                SPUtil.put(context, "show_mobile_net_work_tip" + MyPeopleNode.getPeopleNode().uid, true)
                if (context is Activity) {
                    var activity = context as Activity
                    activity.runOnUiThread(Runnable {
                        NewCustomDialog.showDialog(context, activity.resources?.getString(R.string.sync_no_wifi), activity.resources?.getString(R.string.sync_no_wifi_tip), activity.resources?.getString(R.string.sync_no_wifi_ok), activity.resources?.getString(R.string.sync_no_wifi_cancle), false, NewCustomDialog.DIALOG_TYPE.NONE,
                                object : DialogListener.DialogInterfaceListener {
                                    override fun onPositiveListener() {
                                        try {
                                            // A LoginSreen context is excluded because that case
                                            // already starts the upload right after the dialog is
                                            // shown, below; running it here too would upload
                                            // twice.
                                            if (context != null && context !is LoginSreen) {
                                                runSyncTask(idTags)
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }

                                    override fun onNegativeListener() {
                                        // Declining the mobile upload sends the user to the sync
                                        // manager screen rather than just closing the dialog.
                                        activity.startActivity(Intent(context, SyncManagerActivity::class.java))
                                    }
                                })
                    })
                } else {
                    NewCustomDialog.showDialog(context, context?.resources?.getString(R.string.sync_no_wifi), context?.resources?.getString(R.string.sync_no_wifi_tip), context?.resources?.getString(R.string.sync_no_wifi_ok), context?.resources?.getString(R.string.sync_no_wifi_cancle), false, NewCustomDialog.DIALOG_TYPE.NONE,
                            object : DialogListener.DialogInterfaceListener {
                                override fun onPositiveListener() {
                                    try {
                                        if (context != null && context !is LoginSreen) {
                                            runSyncTask(idTags)
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }

                                override fun onNegativeListener() {
                                    context?.startActivity(Intent(context, SyncManagerActivity::class.java))
                                }
                            })
                }
                try {
                    // On the login screen the upload starts without waiting for the user's answer;
                    // the dialog then only informs.
                    if (context is LoginSreen) {
                        runSyncTask(idTags)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // The tip was already shown for this uid and the switch is on, so uploading over
                // mobile data needs no further confirmation.
                runSyncTask(idTags)
            }
        }
    }


    private fun runSyncTask(list: ArrayList<String>) {
       // Set before the task is built so that any start call arriving meanwhile is rejected by the
       // SYNCING check.
       Constant.SYNCING = true
        val task = SingleDariyCloudSyncTask(context, list, NetCallbacks.ResultCallback<Boolean> {
            // The stored diary key is reset to an empty string on both success and failure.
            SPUtil.put(context, DariySPUitl.getInstance().spKey, "")
            // The success path also sends the alarm broadcast; success and failure each send their
            // own RxBus event code.
            if (it) {
                onSyncSuccess()
                context?.sendBroadcast(Intent("calnofen.xiaoxiaotu.com.alarm_all_action"))
                RxBus.getDefault().send(RxBusEvent(20115))
            }
            else{
                RxBus.getDefault().send(RxBusEvent(20116))
            }
            // One-shot flag: the first completed sync after it is set sends the upload event, then
            // clears it so later syncs do not send it again.
            if (ProgressTipShowUtils.firstOpenVipForSync) {
                ProgressTipShowUtils.sendSyncUploadSuccessRxbus()
                ProgressTipShowUtils.firstOpenVipForSync = false
            }
        })
        // An AsyncTask can be executed only once, and a newly built task is always PENDING, so
        // this check passes for every task created here.
        if(task.status == AsyncTask.Status.PENDING){
            task.execute()
        }
    }

    private fun onSyncSuccess() {
    }
}
