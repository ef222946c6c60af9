/*
 * Decides whether and how to start a cloud sync, then runs it through CloudSyncTask and reports
 * the outcome. Each public entry point checks network, login and the process-wide Constant.SYNCING
 * flag in that order, and returns quietly on the first failure. On Wi-Fi, or from refreshSync on
 * any network, startCloudSync runs at once. On mobile data, showMobileNetTip may first show a
 * dialog once per uid. startCloudSync sets Constant.SYNCING before the task runs, and the task's
 * callback sends success or failure over RxBus.
 */
package calnofen.xiaoxiaotu.com.advance.util.sync

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.AsyncTask

import calnofen.xiaoxiaotu.com.R
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication
import calnofen.xiaoxiaotu.com.advance.constant.Constant
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.SyncManagerActivity
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil
import calnofen.xiaoxiaotu.com.advance.util.task.CloudSyncTask
import calnofen.xiaoxiaotu.com.advance.util.view.ProgressTipShowUtils
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog

/**
 * 云同步帮助类
 */
class CloudSyncControl(private var context: Context?) {

    companion object {
        /**
         * Tag passed to LogUtil for every message from this class.
         */
        private val logTag = "CloudSyncControl"
    }

    private var pendingSync = true

    /**
     * 开始同步
     */
    fun startSync() {
        pendingSync = false
        // A disconnected network ends the call before any state is touched, so SYNC_STATE keeps
        // its previous value.
        if (!NetUtils.isConnected(context)) {
            LogUtil.d(logTag, "网络未连接")
            return
        }
        if (!FApplication.checkLoginAndToken()) {
            LogUtil.d(logTag, "帐号未登录")
            return
        }

        // Constant.SYNCING is shared with every entry point, so a sync already marked as running
        // turns this call into a no-op.
        if (Constant.SYNCING) {
            LogUtil.d(logTag, "正在云备份或者自动云备份中")
            return
        }
        // Mobile data hands the decision to showMobileNetTip, which may open a dialog, sync at
        // once, or start nothing.
        if (!NetUtils.isWifi(context)) {
            showMobileNetTip()
        } else {
            startCloudSync()
        }
        // Recorded as START_SYNC even when the mobile path only showed a dialog and no task has
        // started.
        Constant.SYNC_STATE = Constant.SYNC_STATUS.START_SYNC
    }

    /**
     * 日志云备份
     */
    fun refreshSync() {
        // Only refreshSync returns early on a null context. It also skips the Wi-Fi check, so it
        // syncs on mobile data without any prompt.
        if (context == null) {
            return
        }
        if (!NetUtils.isConnected(context)) {
            LogUtil.d(logTag, "网络未连接")
            return
        }
        if (!FApplication.checkLoginAndToken()) {
            LogUtil.d(logTag, "帐号未登录")
            return
        }

        if (Constant.SYNCING) {
            LogUtil.d(logTag, "正在云备份或者自动云备份中")
            return
        }
        startCloudSync()
        // Marked AUTO_SYNC, the same state autoSync uses.
        Constant.SYNC_STATE = Constant.SYNC_STATUS.AUTO_SYNC
    }

    /**
     * 自动同步
     */
    fun autoSync() {

        // Same gate sequence as startSync, except that pendingSync is left alone and the state is
        // marked AUTO_SYNC.
        if (!NetUtils.isConnected(context)) {
            LogUtil.d(logTag, "网络未连接")
            return
        }
        if (!FApplication.checkLoginAndToken()) {
            LogUtil.d(logTag, "帐号未登录")
            return
        }

        if (Constant.SYNCING) {
            LogUtil.d(logTag, "正在云备份或者自动云备份中")
            return
        }
        if (!NetUtils.isWifi(context)) {
            showMobileNetTip()
        } else {
            startCloudSync()
        }
        Constant.SYNC_STATE = Constant.SYNC_STATUS.AUTO_SYNC
    }

    /**
     * 移动网络下首次弹出提示，否则直接同步
     */
    private fun showMobileNetTip() {

        // The move_sync_switch preference, default true, picks the branch. When it is off, the
        // dialog only offers to open SyncManagerActivity, and no sync is started from this branch.
        if (!SPUtil.getBoolean(context, "move_sync_switch", true)) {
            // The flag key ends with the current uid, so each account sees the tip once. It is
            // written before the dialog appears, so cancelling still counts as seen, and later
            // mobile-data calls in this branch do nothing.
            if (!SPUtil.getBoolean(context, "show_mobile_net_work_tip" + MyPeopleNode.getPeopleNode().uid, false)) {
                SPUtil.put(context, "show_mobile_net_work_tip" + MyPeopleNode.getPeopleNode().uid, true)
                // An Activity context posts the dialog through runOnUiThread; any other context
                // calls showDialog on the current thread.
                if (context is Activity) {
                    val activityContext = context as Activity?
                    activityContext?.runOnUiThread {
                        NewCustomDialog.showDialog(context,
                                activityContext?.resources?.getString(R.string.sync_no_wifi),
                                activityContext?.resources?.getString(R.string.sync_mobile_net_tip),
                                activityContext?.resources?.getString(R.string.open_sync_switch),
                                activityContext?.resources?.getString(R.string.dialog_cancel),
                                false, NewCustomDialog.DIALOG_TYPE.NONE,
                                object : DialogListener.DialogInterfaceListener {
                                    override fun onPositiveListener() {
                                        activityContext?.startActivity(Intent(context, SyncManagerActivity::class.java))
                                    }

                                    override fun onNegativeListener() {

                                    }
                                })
                    }
                } else {
                    NewCustomDialog.showDialog(context,
                            context?.resources?.getString(R.string.sync_no_wifi),
                            context?.resources?.getString(R.string.sync_mobile_net_tip),
                            context?.resources?.getString(R.string.open_sync_switch),
                            context?.resources?.getString(R.string.dialog_cancel),
                            false, NewCustomDialog.DIALOG_TYPE.NONE,
                            object : DialogListener.DialogInterfaceListener {
                                override fun onPositiveListener() {
                                    context?.startActivity(Intent(context, SyncManagerActivity::class.java))
                                }

                                override fun onNegativeListener() {

                                }
                            })
                }
            }
        } else {
            // With the switch on, the first prompt per uid asks about syncing over mobile data:
            // positive starts the sync and negative opens SyncManagerActivity.
            if (!SPUtil.getBoolean(context, "show_mobile_net_work_tip" + MyPeopleNode.getPeopleNode().uid, false)) {
                SPUtil.put(context, "show_mobile_net_work_tip" + MyPeopleNode.getPeopleNode().uid, true)
                if (context is Activity) {
                    val activityContext = context as Activity?
                    activityContext?.runOnUiThread {
                        NewCustomDialog.showDialog(context,
                                activityContext?.resources?.getString(R.string.sync_no_wifi),
                                activityContext?.resources?.getString(R.string.sync_no_wifi_tip),
                                activityContext?.resources?.getString(R.string.sync_no_wifi_ok),
                                activityContext?.resources?.getString(R.string.sync_no_wifi_cancle),
                                false, NewCustomDialog.DIALOG_TYPE.NONE,
                                object : DialogListener.DialogInterfaceListener {
                                    override fun onPositiveListener() {
                                        try {
                                            // LoginSreen is excluded because the check after the
                                            // dialog already starts the sync for that screen, so a
                                            // second task is not launched from the button.
                                            if (context != null && context !is LoginSreen) {
                                                startCloudSync()
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }

                                    override fun onNegativeListener() {
                                        activityContext?.startActivity(Intent(context, SyncManagerActivity::class.java))
                                    }
                                })
                    }
                } else {
                    NewCustomDialog.showDialog(context,
                            context?.resources?.getString(R.string.sync_no_wifi),
                            context?.resources?.getString(R.string.sync_no_wifi_tip),
                            context?.resources?.getString(R.string.sync_no_wifi_ok),
                            context?.resources?.getString(R.string.sync_no_wifi_cancle),
                            false, NewCustomDialog.DIALOG_TYPE.NONE,
                            object : DialogListener.DialogInterfaceListener {
                                override fun onPositiveListener() {
                                    try {
                                        if (context != null && context !is LoginSreen) {
                                            startCloudSync()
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
                // Runs after either dialog variant, so on LoginSreen the sync starts immediately
                // without waiting for the user's answer.
                try {
                    if (context != null && context is LoginSreen) {
                        startCloudSync()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // Once the tip has been shown for this uid, mobile data no longer holds the sync
                // back.
                startCloudSync()
            }
        }
    }

    private fun startCloudSync() {
        // Set before the task is built, so any entry point called in the meantime fails its
        // SYNCING check.
        Constant.SYNCING = true
        val task = CloudSyncTask(context, object : NetCallbacks.ResultCallback<Boolean> {
            // True sends the alarm broadcast and event 20115, false sends event 20116. In both
            // cases the first-sync notice below is handled afterwards.
            override fun report(o: Boolean) {
                if (o as Boolean) {
                    onSyncSucceeded()
                    context?.sendBroadcast(Intent("calnofen.xiaoxiaotu.com.alarm_all_action"))
                    RxBus.getDefault().send(RxBusEvent(20115))
                } else {
                    RxBus.getDefault().send(RxBusEvent(20116))
                }
                // One-shot flag: the upload-success notice goes out once and the flag is cleared,
                // whatever the result was.
                if (ProgressTipShowUtils.firstOpenVipForSync) {
                    ProgressTipShowUtils.sendSyncUploadSuccessRxbus()
                    ProgressTipShowUtils.firstOpenVipForSync = false
                }
            }
        })
        // A newly built AsyncTask is PENDING. The check keeps execute from being called on a task
        // that has already run, which AsyncTask rejects.
        if (task.status == AsyncTask.Status.PENDING) {
            task.execute()
        }
    }

    private fun onSyncSucceeded() {

    }
}
