/*
 * Maps a desktop item key to its screen. For almost every key it first logs a click event, using a
 * string resource as the event name, then opens that feature. Most keys start an Activity
 * directly. "subway" and "pinksport" open weex pages through ActionUtil, "bookshop" follows an
 * action stored in cached ad JSON, and "secret" chooses its screen from stored records. Keys the
 * switch does not list, such as "storagebox", "signin", "cat", "mydress" or "suit" from
 * TableShopData, do nothing.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.tool;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;

import net.calvovel.userbehaviorsdk.bean.AttributeKeyValue;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.MensesStorage;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.AdNode;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.BookStore;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.activity.ShowAlarmClockActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.barcode.activity.RichScanActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.bmi.model.ShowNewBMIActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.calendar.CalendarScreen;
import calnofen.xiaoxiaotu.com.advance.ui.basket.diary.ShowDiaryScreenActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.memory.activity.MemoryActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.MensesActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.MensesInitActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.ShowAccountScreen;
import calnofen.xiaoxiaotu.com.advance.ui.basket.note.ShowNoteScreen;
import calnofen.xiaoxiaotu.com.advance.ui.basket.paint.ShowPaintScreen;
import calnofen.xiaoxiaotu.com.advance.ui.basket.plan.ShowPlanScreen;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.ShowPlannerActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.ScheduleScreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesNode;
import calnofen.xiaoxiaotu.com.advance.ui.unit.activity.UnitConversionScreen;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

public class TableItemClickEvent {

    /**
     * Used both to start activities and to read resources for event names. The intents carry no
     * FLAG_ACTIVITY_NEW_TASK, so this is expected to be an Activity context.
     */
    private Context context;

    public TableItemClickEvent(Context context) {
        this.context = context;
    }

    /**
     * Switching on a String throws NullPointerException when tableItem is null, so callers must
     * pass a non-null key. Matching is exact and case-sensitive.
     */
    public void startAction(String tableItem) {
        switch (tableItem) {
            case "calendar":// 日历
                PinkClickEvent.onEvent(context, context.getResources().getString(R.string.home_desk_calendar_btn));
                context.startActivity(new Intent(context, CalendarScreen.class));
                break;
            case "unitconversion":// 单位换算
                PinkClickEvent.onEvent(context, context.getResources().getString(R.string.home_desk_unitConversionTest_btn));
                context.startActivity(new Intent(context, UnitConversionScreen.class));
                break;
            case "stickynote":// 便签
                PinkClickEvent.onEvent(context, context.getResources().getString(R.string.home_desk_quickNoteList_btn));
                context.startActivity(new Intent(context, ShowNoteScreen.class));
                break;
            case "classschedule":// 课程表
                PinkClickEvent.onEvent(context, context.getResources().getString(R.string.home_desk_curriculumList_btn));
                context.startActivity(new Intent(context, ScheduleScreen.class));
                break;
            case "subway":// 地铁
                PinkClickEvent.onEvent(context, context.getResources().getString(R.string.home_desk_subwayList_btn));
                // Opens a weex page by URI with an empty title rather than starting a local
                // Activity.
                ActionUtil.stepToWhere(context, "pinkwx://metro/app.weex.js", "");
                break;
            case "qrcode":// 二维码
                PinkClickEvent.onEvent(context, context.getResources().getString(R.string.home_desk_qrcode_btn));
                context.startActivity(new Intent(context, RichScanActivity.class));
                break;
            case "bookshop":// 书店
                // The bookshop target is read from the ad JSON cached under "ad_json". If that
                // entry is empty or cannot be parsed, node stays null and the tap does nothing.
                AdNode node = null;
                String jsonStr = SPUtil.getString(context, "ad_json");
                if (!ActivityLib.isEmpty(jsonStr)) {
                    try {
                        JSONObject obj = new JSONObject(jsonStr);
                        node = new AdNode(obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Every link in the chain is checked because any of them can be absent in the
                // cached JSON. Only the first bookstore entry is used.
                if (null != node && null != node.getOptions() && Util.listIsValid(node.getOptions().getBookstore())) {
                    BookStore bookStore = node.getOptions().getBookstore().get(0);

                    // Unlike the other cases, the click is logged only after navigation, and only
                    // when the bookstore has a non-empty action. A tap that leads nowhere is
                    // therefore not counted, and the logged attribute records which bookstore id
                    // was clicked.
                    if (null != bookStore && !TextUtils.isEmpty(bookStore.getAction())) {
                        ActionUtil.stepToWhere(context, bookStore.getAction(), bookStore.getTitle());

                        PinkClickEvent.onEvent(context, context.getResources().getString(R.string.home_desk_book_store_btn)
                                , new AttributeKeyValue("click", bookStore.getId()));
                    }
                }
                break;
            case "alarmclock":// 闹钟
                PinkClickEvent.onEvent(context, context.getResources().getString(R.string.home_desk_alarmClockList_btn));
                context.startActivity(new Intent(context, ShowAlarmClockActivity.class));
                break;
            case "account":// 记账本
                PinkClickEvent.onEvent(context, context.getResources().getString(R.string.home_desk_noteList_btn));
                context.startActivity(new Intent(context, ShowAccountScreen.class));
                break;
            case "planner":// 计划安排
                PinkClickEvent.onEvent(context, context.getResources().getString(R.string.home_desk_plannerList_btn));
                context.startActivity(new Intent(context, ShowPlannerActivity.class));
                break;
            case "planschedule":// 计划表
                PinkClickEvent.onEvent(context, context.getResources().getString(R.string.home_desk_scheduleList_btn));
                context.startActivity(new Intent(context, ShowPlanScreen.class));
                break;
            case "pinksport":// 运动
                PinkClickEvent.onEvent(context, context.getResources().getString(R.string.home_desk_sport_btn));
                // The click is logged even when the user is not logged in. Without a valid login
                // and token, the user is sent to login instead of the sport page.
                if (FApplication.checkLoginAndToken())
                    ActionUtil.stepToWhere(context, "pinkwx://sport/app.weex.js", "");
                else {
                    ActionUtil.goLogin("", context);
                }
                break;
            case "memorialday":// 纪念日
                PinkClickEvent.onEvent(context, context.getResources().getString(R.string.home_desk_memorialday_btn));
                context.startActivity(new Intent(context, MemoryActivity.class));
                break;
            case "diarybook":// 日记本
                PinkClickEvent.onEvent(context, context.getResources().getString(R.string.home_desk_myDiaryList_btn));
                context.startActivity(new Intent(context, ShowDiaryScreenActivity.class));
                break;
            case "scrawl":// 涂鸦板
                PinkClickEvent.onEvent(context, context.getResources().getString(R.string.home_desk_scrawl_btn));
                context.startActivity(new Intent(context, ShowPaintScreen.class));
                break;
            case "secret":// 生理期
                PinkClickEvent.onEvent(context, context.getResources().getString(R.string.home_desk_secrectList_btn));
                // The screen is chosen by whether any menses records are stored. One or more
                // records open MensesActivity; a null or empty result opens MensesInitActivity for
                // first-time setup.
                ArrayList<MensesNode> mensesNodes = new MensesStorage(context).selectAll();
                if (null != mensesNodes && mensesNodes.size() > 0) {
                    context.startActivity(new Intent(context, MensesActivity.class));
                } else {
                    context.startActivity(new Intent(context, MensesInitActivity.class));
                }
                break;
            case "bmi":// 测体重
                PinkClickEvent.onEvent(context, context.getResources().getString(R.string.home_desk_bmiTest_btn));
                context.startActivity(new Intent(context, ShowNewBMIActivity.class));
                break;
            // Unknown keys fall through silently, with no logging and no navigation.
            default:
                break;
        }
    }
}
