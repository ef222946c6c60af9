/*
 * Holds the VIP rules that decide whether cloud backup is allowed and whether to prompt, plus
 * toasts and navigation built on them. Most checks combine isRegularlySyncTime, a fixed cutoff
 * tested against the device clock, with the UserUtil VIP and sync-VIP flags. Before the cutoff
 * sync is open to everyone; after it, only to either kind of VIP. Separate helpers compute a
 * 90-day window from the server time and test whether a diary date is older than 90 days.
 */
package calnofen.xiaoxiaotu.com.advance.util.sync

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import java.util.Date

import calnofen.xiaoxiaotu.com.R
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent
import calnofen.xiaoxiaotu.com.advance.util.sp.SpUtils
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil

object CloudSyncUIUtil {


    val isNotVip: Boolean
        get() = !UserUtil.isVip() && !UserUtil.isSyncVip()


    val isShowDialog: Boolean
        get() {
            // All four must hold: the cutoff has passed, more than 60 days have gone by since the
            // stored reminder time, and neither VIP flag is set.
            return isRegularlySyncTime() && isTwoMonthRemindDue() && !UserUtil.isVip() && !UserUtil.isSyncVip()
        }

    /**
     * 是否允许云备份
     */
    val isCloudSync: Boolean
        get() {
            // Example: before the cutoff a non-VIP gets true. After it, the same user gets false
            // until either VIP flag is set.
            return if (isRegularlySyncTime()) {
                UserUtil.isVip() || UserUtil.isSyncVip()
            } else {
                true
            }
        }

    fun jumpToVip(context: Context?) {
        // The action string is fetched first, and an empty one ends the call just like a null
        // context.
        val vipActionStr = UserUtil.getVipActionStr(context)
        if (context == null || TextUtils.isEmpty(vipActionStr)) {
            return
        }

        // Signed-out users are sent to LoginSreen instead of the VIP page.
        if (!FApplication.checkLoginAndToken()) {
            context.startActivity(Intent(context, LoginSreen::class.java))
            return
        }

        val resources = context.resources
        PinkClickEvent.onEvent(context, resources?.getString(R.string.mine_avatar_vip_btn))
        ActionUtil.stepToWhere(context, vipActionStr, "")
    }

    fun showSyncMessage(context: Context?) {
        showSyncMessage(context, null)
    }

    /**
     * Shown only when the network is connected and the user is logged in. A null or empty
     * toastContent falls back to the sync_user_vip resource, and an empty result shows nothing.
     */
    fun showSyncMessage(context: Context?, toastContent: String?) {
        if (NetUtils.isConnected(context)) {
            if (FApplication.checkLoginAndToken()) {
                val string: String?
                if (TextUtils.isEmpty(toastContent)) {
                    string = context?.resources?.getString(R.string.sync_user_vip)

                } else {
                    string = toastContent
                }
                if (!TextUtils.isEmpty(string)) {
                    ToastUtil.makeTimeToast(string, 1600)
                }
            }
        }
    }

    fun showNotSyncMessage(context: Context?) {
        showNotSyncMessage(context, null)
    }

    fun showNotSyncMessage(context: Context?, toastContent: String?) {
        // Shown only after the cutoff to users without either VIP flag, with the same fallback to
        // a default resource string.
        if (CloudSyncUIUtil.isRegularlySyncTime() && CloudSyncUIUtil.isNotVip) {
            val string: String?
            if (TextUtils.isEmpty(toastContent)) {
                string = context?.resources?.getString(R.string.sync_user_not_vip)
            } else {
                string = toastContent
            }


            if (!TextUtils.isEmpty(string)) {
                ToastUtil.makeTimeToast(string, 1600)

            }
        }
    }


    private fun isTwoMonthRemindDue(): Boolean {
        val currentTime = System.currentTimeMillis()
        MyPeopleNode.getPeopleNode().uid
        // The stored reminder time defaults to 0 when never saved. A stored time equal to or after
        // now returns false.
        val lastAlertMillis = SpUtils.getFromSP("content_form", "cloud_sync_twomonth_remind", 0L)
        if (currentTime - lastAlertMillis > 0) {
            // Integer division turns milliseconds into whole days: 61 days ago gives 61 and
            // returns true, while exactly 60 returns false.
            val intervalDay = (currentTime - lastAlertMillis) / 3600 / 24 / 1000
            return intervalDay > 60
        } else {
            return false
        }
    }

    /**
     * 获取三个月前的毫秒数
     */
    val syncBeforeTime: Long
        get() {
            // 90 days is 7,776,000,000 ms. A server time smaller than that, such as 0, clamps to 0
            // instead of going negative.
            val sub = FApplication.mServerTime - 90 * 24 * 60 * 60 * 1000L
            return if (sub > 0) {
                sub
            } else {
                0L
            }
        }

    val serverTime: Long
        get() = FApplication.mServerTime

    fun isRegularlySyncTime(): Boolean {
        // Reads the device clock, not FApplication.mServerTime, so the device's own time setting
        // decides the result.
        val serverTime = System.currentTimeMillis()
        return if (serverTime != 0L) {
            serverTime >= 1546272000000L//2018-12-31 24:00
        } else {
            false
        }

    }

    /**
     * 日记是否是90天之前的
     */
    fun isNintyAgo(date: Int): Boolean {
        val blogDate = CalendarUtil.getBlogDate(date)
        // Values of 100000 or less count as not old. Larger ones go through getBlogDate and
        // getRemind with the yyyy-MM-dd pattern, and more than 90 days between that date and now
        // counts as old.
        if (date > 100000) {
            val betweenDays = CalendarUtil.getBetweenDays(Date(CalendarUtil.getRemind(blogDate, "yyyy-MM-dd")), Date(System.currentTimeMillis()))
            return betweenDays > 90
        }
        return false
    }
}
