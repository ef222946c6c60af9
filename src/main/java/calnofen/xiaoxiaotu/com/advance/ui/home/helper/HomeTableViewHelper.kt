/*
 * Builds the home screen's row of local tool cells and the row of recommended cells from the
 * server, and routes each tap to an activity or an action string. For a local cell, its
 * BasketItemNode.iconResourceId is used as an index into both the icon table and activityClasses,
 * so those two sequences line up by position. For recommended cells, each NoticeNodes group shows
 * one NoticeNode, chosen by comparing the node's click limit with a per-user click count kept in
 * preferences. Each recommended tap increments that count and rebuilds the row, so a group can
 * move on to its next node.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import net.calvovel.userbehaviorsdk.bean.AttributeKeyValue
import net.calvovel.userbehaviorsdk.tool.SharePreferencesHelper

import calnofen.xiaoxiaotu.com.R
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.MensesStorage
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.NoticeNode
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.NoticeNodes
import calnofen.xiaoxiaotu.com.advance.ui.alarm.activity.ShowAlarmClockActivity
import calnofen.xiaoxiaotu.com.advance.ui.basket.BasketSelectScreen
import calnofen.xiaoxiaotu.com.advance.ui.basket.barcode.activity.RichScanActivity
import calnofen.xiaoxiaotu.com.advance.ui.basket.bmi.model.ShowNewBMIActivity
import calnofen.xiaoxiaotu.com.advance.ui.basket.calendar.CalendarScreen
import calnofen.xiaoxiaotu.com.advance.ui.basket.diary.ShowDiaryScreenActivity
import calnofen.xiaoxiaotu.com.advance.ui.basket.memory.activity.MemoryActivity
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.MensesActivity
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.MensesInitActivity
import calnofen.xiaoxiaotu.com.advance.ui.basket.metro.ShowMetroActivity
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.ShowAccountScreen
import calnofen.xiaoxiaotu.com.advance.ui.basket.note.ShowNoteScreen
import calnofen.xiaoxiaotu.com.advance.ui.basket.paint.ShowPaintScreen
import calnofen.xiaoxiaotu.com.advance.ui.basket.plan.ShowPlanScreen
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.ShowPlannerActivity
import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.ScheduleScreen
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsWebBrowserActivity
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.BasketItemNode
import calnofen.xiaoxiaotu.com.advance.ui.unit.activity.UnitConversionScreen
import calnofen.xiaoxiaotu.com.advance.ui.weex.activity.PinkWXActivity
import calnofen.xiaoxiaotu.com.advance.util.common.Util
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil
import calnofen.xiaoxiaotu.com.advance.util.device.DisplayUtils
import calnofen.xiaoxiaotu.com.advance.util.event.HomeMobClickAgent
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader
import calnofen.xiaoxiaotu.com.advance.util.other.ImgResArray
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil

/**
 * TableView的辅助类
 * 主要处理表格的事件
 */
class HomeTableViewHelper(private val context: Context, private val screenWidth: Int) {

    /**
     * Set at construction and refreshed on each recommended tap; getCurrBasketItemByLimit reads
     * it, so counts are looked up for the user seen at the last refresh.
     */
    private var uid: Int = 0
    /**
     * Position equals BasketItemNode.iconResourceId, e.g. id 0 opens CalendarScreen and id 1 opens
     * ShowAccountScreen.
     */
    private var activityClasses: ArrayList<Class<out Activity>>? = null
    private val mensesStorage: MensesStorage = MensesStorage(context)
    /**
     * Indexed by iconResourceId for every local cell except the entry named ui_money_type_all.
     */
    private val basketToolIcons: IntArray = ImgResArray.getBasketToolIcon()
    
    /**
     * Holds the click counts written by saveHomeBasketRecordToSp, keyed per user and node.
     */
    private val sharePrefHelper: SharePreferencesHelper = SharePreferencesHelper(context, "home_basket_record")

    init {
        // 初始化activityClasses数组
        initActivityClasses()
    }
    
    /**
     * The order of the adds defines the id-to-screen mapping, so inserting an entry shifts every
     * later id.
     */
    private fun initActivityClasses() {
        uid = MyPeopleNode.getPeopleNode().uid
        activityClasses = ArrayList()
        activityClasses?.run {
            add(CalendarScreen::class.java)
            add(ShowAccountScreen::class.java)
            // Index 2 is never launched through this list, because handleBasketItemClick tests id
            // 2 first and chooses the menses screen from stored data.
            add(MensesInitActivity::class.java)
            add(ShowPlanScreen::class.java)
            add(MemoryActivity::class.java)
            add(ShowNoteScreen::class.java)
            add(ShowPaintScreen::class.java)
            add(ShowNewBMIActivity::class.java)
            add(ShowMetroActivity::class.java)
            add(UnitConversionScreen::class.java)
            add(RichScanActivity::class.java)
            add(ShowPlannerActivity::class.java)
            add(ScheduleScreen::class.java)
            add(ShowDiaryScreenActivity::class.java)
            add(ShowAlarmClockActivity::class.java)
            add(PinkWXActivity::class.java)
            add(SnsWebBrowserActivity::class.java)
        }
    }

    /**
     * 添加本地工具项
     */
    fun addLocalBaskets(basketItemNodes: List<BasketItemNode>, layoutLocalBasket: LinearLayout) {
        val size = basketItemNodes.size
        // Sizes cells five to a row: the screen width minus 5dp on each side, divided by 5. If 5dp
        // converts to 15px, a 1080px screen gives (1080 - 30) / 5 = 210px.
        val dipPer = (screenWidth - DisplayUtils.dip2px(context, 5f) * 2) / 5
        var view: View
        var node: BasketItemNode
        var tagIcon: ImageView
        var date: TextView
        var tagName: TextView

        for (i in 0 until size) {
            view = LayoutInflater.from(context).inflate(R.layout.basket_gridview_item, null)
            node = basketItemNodes[i]

            tagIcon = view.findViewById(R.id.tag_icon_img)
            date = view.findViewById(R.id.calendar_tv)
            tagName = view.findViewById(R.id.tag_name)
            // Only the calendar cell shows today's day number over its icon.
            if (node.name == context.getString(R.string.ui_calendar)) {
                date.visibility = View.VISIBLE
                date.text = "" + CalendarUtil.getDay()
            } else {
                date.visibility = View.GONE
            }
            // For this entry, iconResourceId is already a drawable id, not an index into
            // basketToolIcons.
            if (node.name == context.resources.getString(R.string.ui_money_type_all)) {
                tagIcon.setBackgroundResource(node.iconResourceId)
                tagName.text = node.name
            } else {
                tagIcon.setBackgroundResource(basketToolIcons[node.iconResourceId])
                tagName.text = node.name
            }

            // The node rides on the view's tag so the shared listener can recover it from the
            // clicked view.
            view.tag = node

            view.setOnClickListener {
                val basketItemNode = it.tag as BasketItemNode
                handleBasketItemClick(basketItemNode)
            }

            layoutLocalBasket.addView(view)
            (view.layoutParams as LinearLayout.LayoutParams).width = dipPer
        }
    }
    
    /**
     * 处理本地工具项点击事件
     */
    private fun handleBasketItemClick(node: BasketItemNode) {
        val iconResourceId = node.iconResourceId
        val name = node.name
        
        // Id 2 opens MensesActivity when any menses record exists, otherwise MensesInitActivity,
        // and records the click against whichever one opened.
        if (iconResourceId == 2) {
            val list = mensesStorage.selectAll()
            if (list != null && list.size > 0) {
                context.startActivity(Intent(context, MensesActivity::class.java))
                HomeMobClickAgent.clickRecord(context, MensesActivity::class.java, name)
            } else {
                context.startActivity(Intent(context, MensesInitActivity::class.java))
                HomeMobClickAgent.clickRecord(context, MensesInitActivity::class.java, name)
            }
        } else if (name == context.resources.getString(R.string.ui_money_type_all)) {
            // The "all" entry carries a real drawable id, so it opens the selection screen directly.
            context.startActivity(Intent(context, BasketSelectScreen::class.java))
        } else {
            // The class is looked up even for names handled by actions below, so the click record
            // always names the class at that index.
            val mActivityClazz = activityClasses!![iconResourceId]
            HomeMobClickAgent.clickRecord(context, mActivityClazz, name)
            // Three names are sent to ActionUtil.stepToWhere instead of launching the class, and
            // one of them first requires a valid login, falling back to goLogin.
            when (name) {
                "地铁" -> ActionUtil.stepToWhere(context, "pinkwx://metro/app.weex.js", "")
                "搜劵" -> ActionUtil.stepToWhere(context, "http://app.activity.example/kemeng-search/dist/index.html#/", "")
                "粉粉运动" ->
                    if (FApplication.checkLoginAndToken()) {
                        ActionUtil.stepToWhere(context, "pinkwx://sport/app.weex.js", "")
                    } else {
                        ActionUtil.goLogin("", context)
                    }
                else -> context.startActivity(Intent(context, mActivityClazz))
            }
        }
    }

    /**
     * 展示后台推荐的置顶工具项，超过5组时取前4组和最后一组。
     */
    fun updateTopRecommendBasketItem(nodeGroups: List<NoticeNodes>?, container: LinearLayout?) {
        // Any exception is printed and swallowed, which can leave the row partly updated.
        try {
            // A null container or an invalid group list hides the row instead of clearing it.
            if (context == null || container == null || !Util.listIsValid(nodeGroups)) {
                if (container != null) {
                    container.visibility = View.GONE
                }
                return
            }
            val more = context.resources.getString(R.string.home_day_night_more)
            container.visibility = View.VISIBLE
            var noticeNodes: List<NoticeNodes>? = nodeGroups
            // Caps the row at five cells, e.g. seven groups keep indices 0, 1, 2, 3 and 6.
            if (noticeNodes != null && noticeNodes.size > 5) {
                val freqNodes = noticeNodes.subList(0, 4) + noticeNodes[noticeNodes.size - 1]
                noticeNodes = freqNodes
            }

            val nodesSize = noticeNodes?.size ?: 0
            val countView: Int = container.childCount
            // Existing children are reused by position, and any surplus is removed from the end,
            // e.g. 5 children and 3 groups removes children 4 and then 3.
            if (nodesSize < countView) {
                var lastIndex = countView - 1
                while (lastIndex >= nodesSize) {
                    container.removeViewAt(lastIndex)
                    --lastIndex
                }
            }
            val dipPer = (screenWidth - DisplayUtils.dip2px(context, 5f) * 2) / 5


            // Null groups, groups with no valid nodes and groups with no selectable node are
            // skipped with continue.
            for (i in noticeNodes!!.indices) {
                val noticeNode = noticeNodes[i] ?: continue
                if (!Util.listIsValid(noticeNode.noticeNodes)) {
                    continue
                }
                val notices = noticeNode.noticeNodes
                val currentNode: NoticeNode = getCurrBasketItemByLimit(notices)?: continue
                var view : View
                val imgUrl = currentNode.image
                val action = currentNode.action
                val localImg: Int = R.mipmap.home_manage
                val title = currentNode.title
                // A child already at this position is rebound. Otherwise a new cell is inflated,
                // appended and given the row width after adding.
                if (i < countView) {
                    view = container.getChildAt(i)
                } else {
                    view = LayoutInflater.from(context).inflate(R.layout.basket_gridview_item, null)
                    container.addView(view)
                    (view.layoutParams as LinearLayout.LayoutParams).width = dipPer
                }

                val tagIcon: ImageView = view.findViewById(R.id.tag_icon_img)
                val date: TextView = view.findViewById(R.id.calendar_tv)
                val tagName: TextView = view.findViewById(R.id.tag_name)

                date.visibility = View.GONE
                tagName.text = title
                // The cell whose title equals the "more" string uses a local icon and opens
                // BasketSelectScreen instead of running an action.
                if (more == title) {
                    GlideImageLoader.create(tagIcon).loadLocalImage(localImg)
                } else {
                    GlideImageLoader.create(tagIcon).loadImage(imgUrl)
                }

               // The loop index is copied so each listener reports its own cell position in the
               // click event name.
               val position = i
                view.setOnClickListener {
                    if (more == title) {
                        val activity = context as Activity
                        activity.startActivity(Intent(activity, BasketSelectScreen::class.java))
                        PinkClickEvent.onEvent(context, context.resources.getString(R.string.home_basket_all_btn))
                    } else {
                        // Re-read so the count below is stored for the user logged in at tap time.
                        uid = MyPeopleNode.getPeopleNode().uid
                        if (!TextUtils.isEmpty(action)) {
                            // Actions that need a login send a logged-out user to login instead.
                            // An empty action runs nothing but is still counted.
                            if (!FApplication.checkLoginAndToken() && Util.cheekNeedLoginActivity(action)) {
                                ActionUtil.goLogin("", context)
                            } else {
                                ActionUtil.stepToWhere(context, action, title)
                            }
                        }
                        // The count is incremented and the whole row rebuilt from the same groups.
                        // Once the count reaches the node's num, getCurrBasketItemByLimit picks
                        // the next node in that group.
                        val homeBasketRecord = getHomeBasketRecordFromSp(uid, currentNode.id)
                        saveHomeBasketRecordToSp(uid, currentNode.id, homeBasketRecord + 1)
                        updateTopRecommendBasketItem(nodeGroups, container)
                        // 点击统计
                        PinkClickEvent.onEvent(context, context.getString(R.string.home_basket_activity_btn_index) + position.toString(), AttributeKeyValue("id", currentNode.id.toString()))
                    }


                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 取第一个未达到点击次数上限的项，都已达到时取第一项
     */
    fun getCurrBasketItemByLimit(noticeNodes: ArrayList<NoticeNode>): NoticeNode? {
        // Returns the first node still under its limit, where num 0 means unlimited. For example,
        // num 3 with a record of 3 is skipped, while num 3 with a record of 2 is chosen.
        var currentNode: NoticeNode? = null
        for (noticeNode in noticeNodes) {
            val record = getHomeBasketRecordFromSp(uid, noticeNode.id)
            if (noticeNode.num > record || noticeNode.num == 0) {
                currentNode = noticeNode
                break
            }
        }
        // When every node has hit its limit, the first node is shown again rather than leaving the
        // cell empty.
        return if (currentNode == null && Util.listIsValid(noticeNodes)) noticeNodes[0] else currentNode
    }


    /**
     * 保存用户对某项的点击次数
     */
    fun saveHomeBasketRecordToSp(uid: Int, id: Int, count: Int) {
        // Keys are "uid_id", e.g. uid 12 and node 5 give "12_5", so counts are kept separately per
        // user and node.
        val key = "" + uid + "_" + id
        sharePrefHelper.setPrefInt(key, count)
    }

    /**
     * 读取用户对某项的点击次数
     */
    fun getHomeBasketRecordFromSp(uid: Int, id: Int): Int {
        val key = "" + uid + "_" + id
        // A key never written reads as 0, so a new node starts under any positive limit.
        return sharePrefHelper.getPrefInt(key, 0)
    }
}
