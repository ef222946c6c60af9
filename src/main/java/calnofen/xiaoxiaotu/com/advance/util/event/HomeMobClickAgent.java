/*
 * Records a home-screen click as an analytics event. The event id is chosen from the simple class
 * name passed as fromAct, or from the module string for the web-container screens or when fromAct
 * is null. Most ids come from string resources and two are literal ids. The event goes out through
 * PinkClickEvent.onEvent with no attributes, and a combination that matches no branch records
 * nothing.
 */
package calnofen.xiaoxiaotu.com.advance.util.event;

import android.content.Context;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.activity.ShowAlarmClockActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.barcode.activity.RichScanActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.bmi.model.ShowNewBMIActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.calendar.CalendarScreen;
import calnofen.xiaoxiaotu.com.advance.ui.basket.diary.ShowDiaryScreenActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.memory.activity.MemoryActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.MensesActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.MensesInitActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.metro.ShowMetroActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.ShowAccountScreen;
import calnofen.xiaoxiaotu.com.advance.ui.basket.note.ShowNoteScreen;
import calnofen.xiaoxiaotu.com.advance.ui.basket.paint.AddPaintScreen;
import calnofen.xiaoxiaotu.com.advance.ui.basket.plan.ShowPlanScreen;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.ShowPlannerActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.ScheduleScreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsWebBrowserActivity;
import calnofen.xiaoxiaotu.com.advance.ui.unit.activity.UnitConversionScreen;
import calnofen.xiaoxiaotu.com.advance.ui.weex.activity.PinkWXActivity;

public class HomeMobClickAgent {

	/**
	 * context is used in most branches to read a string resource. module is compared as
	 * literal.equals(module), so a null module matches nothing.
	 */
	public static void clickRecord(Context context, Class<?> fromAct, String module)
	{
		if(fromAct != null){
			// Matching is by simple name, so two classes with the same simple name in different
			// packages map to the same event.
			String fromClsName = fromAct.getSimpleName();
			// Branches are tested in order and the first match wins. MemoryActivity and the 地铁
			// module share the subway-list id, and both menses screens share one id.
			if (fromClsName.equals(ShowAccountScreen.class.getSimpleName()))                   //收支
				PinkClickEvent.onEvent(context, context.getResources().getString(R.string.home_basket_noteList_btn));
			else if (fromClsName.equals(ShowNoteScreen.class.getSimpleName()))                 //便签
				PinkClickEvent.onEvent(context, context.getResources().getString(R.string.home_basket_quickNoteList_btn));
			else if (fromClsName.equals(ShowPlanScreen.class.getSimpleName()))                 //日程
				PinkClickEvent.onEvent(context, context.getResources().getString(R.string.home_basket_scheduleList_btn));
			else if (fromClsName.equals(MemoryActivity.class.getSimpleName()))
				PinkClickEvent.onEvent(context, context.getResources().getString(R.string.home_basket_subwayList_btn));
			else if (fromClsName.equals(AddPaintScreen.class.getSimpleName()))                 					  //画板
				PinkClickEvent.onEvent(context, "home_btn_paint");
			else if (fromClsName.equals(ShowNewBMIActivity.class.getSimpleName())) //BMI
				PinkClickEvent.onEvent(context, context.getResources().getString(R.string.home_basket_bmiTest_btn));
			else if (fromClsName.equals(ShowMetroActivity.class.getSimpleName()))              //地铁
				PinkClickEvent.onEvent(context, "home_btn_metro");
			else if (fromClsName.equals(UnitConversionScreen.class.getSimpleName()))           //单位换算
				PinkClickEvent.onEvent(context, context.getResources().getString(R.string.home_basket_unitConversionTest_btn));
			else if (fromClsName.equals(CalendarScreen.class.getSimpleName()))                  //日历
				PinkClickEvent.onEvent(context, context.getResources().getString(R.string.home_basket_calendar_btn));
			else if (fromClsName.equals(RichScanActivity.class.getSimpleName())) //二维码
				PinkClickEvent.onEvent(context, context.getResources().getString(R.string.home_basket_qrcode_btn));
			else if (fromClsName.equals(ShowPlannerActivity.class.getSimpleName()))
				PinkClickEvent.onEvent(context, context.getResources().getString(R.string.home_basket_plannerList_btn));
			else if (fromClsName.equals(ShowDiaryScreenActivity.class.getSimpleName()))       //日记书本
				PinkClickEvent.onEvent(context, context.getResources().getString(R.string.home_basket_myDiaryList_btn));
			else if (fromClsName.equals(ScheduleScreen.class.getSimpleName()))                 //课程
				PinkClickEvent.onEvent(context, context.getResources().getString(R.string.home_basket_curriculumList_btn));
			else if (fromClsName.equals(ShowAlarmClockActivity.class.getSimpleName()))        //闹钟
				PinkClickEvent.onEvent(context, context.getResources().getString(R.string.home_basket_alarmClockList_btn));
			else if (fromClsName.equals(MensesActivity.class.getSimpleName()) || fromClsName.equals(MensesInitActivity.class.getSimpleName()))   //大姨妈
				PinkClickEvent.onEvent(context, context.getResources().getString(R.string.home_basket_secrectList_btn));
			else if (fromClsName.equals(PinkWXActivity.class.getSimpleName())){
				// The web-container screen serves several modules, so here the module string
				// decides the id; any other module on this screen records nothing.
				if("粉粉运动".equals(module)){
					PinkClickEvent.onEvent(context,context.getResources().getString(R.string.home_basket_sport_btn));
				}else if("地铁".equals(module)){
					PinkClickEvent.onEvent(context, context.getResources().getString(R.string.home_basket_subwayList_btn));
				}
			}
			else if (fromClsName.equals(SnsWebBrowserActivity.class.getSimpleName()))
				if("搜券".equals(module)){
					// For the browser screen only the 搜券 module is recorded; any other module, or
					// a null one, sends nothing.
					PinkClickEvent.onEvent(context, context.getResources().getString(R.string.home_basket_souquan_btn));
				}
		}else{
			// Without a class, the three module strings alone decide the id, using the same
			// resources as the class-based branches above.
			if("粉粉运动".equals(module)){
				PinkClickEvent.onEvent(context, context.getResources().getString(R.string.home_basket_sport_btn));
			}else if("地铁".equals(module)){
				PinkClickEvent.onEvent(context, context.getResources().getString(R.string.home_basket_subwayList_btn));
			}else if("搜券".equals(module)){
				PinkClickEvent.onEvent(context, context.getResources().getString(R.string.home_basket_souquan_btn));
			}
		}
	}
}
