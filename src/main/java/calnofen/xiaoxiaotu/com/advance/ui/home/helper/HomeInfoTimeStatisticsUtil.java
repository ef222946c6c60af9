/*
 * Counts, once a second, the time the user spends on a home feed tab and logs a tap event every
 * five counted seconds. init must run first to create the Timer; startStatistics then schedules
 * the per-second task. The task reads the shared static flags and current tab that other code sets
 * through the setters. Each counted second is read and written back through SpUtils under a key
 * built from uid, tab and date, so counters survive restarts.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.helper;

import android.content.Context;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import net.calvovel.userbehaviorsdk.bean.AttributeKeyValue;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SpUtils;

public class HomeInfoTimeStatisticsUtil
{
	/**
	 * Lazily created shared instance; every caller of getInstence gets the same object and
	 * therefore the same timer.
	 */
	private static HomeInfoTimeStatisticsUtil instance;
	/**
	 * Ticks since the task began, counted even when no time is recorded; used only in log lines.
	 */
	private int tickCount = 0;
	private Timer timer ;
	private Context context;

	/**
	 * Static, so it is shared by all callers; it also forms part of the storage key, so switching
	 * tabs switches which counter grows.
	 */
	private static String currentTab = "recommend";

	// 是否暂停计时
	private static boolean stopStatistics;
	// 当前Tab是否为计时Tab
	private static boolean onTimeTab;

	private HomeInfoTimeStatisticsUtil()
	{
		
	}

	public static HomeInfoTimeStatisticsUtil getInstence()
    {
        if(instance == null)
        {
            instance = new HomeInfoTimeStatisticsUtil();
        }
        return instance;
    }
	
	/**
	 * Without this call timer stays null and startStatistics schedules nothing; a repeated call
	 * keeps the existing timer but replaces the context.
	 */
	public void init(Context context)
	{
		this.context = context;

		if (timer == null)
		{
			timer = new Timer();
		}
	}

	public void startStatistics()
	{
		if (timer != null) {
			// Runs now and then every 1000 ms; each call to startStatistics adds another task to
			// the same timer.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					tickCount ++;
					// 哪个Tab开始计时
					if (!"follow".equals(currentTab) && isOnTimeTab())
					{
						if (!isStopStatistics()) {
							int secondTime = getUserTime();
							// With 10 stored, an event is sent and 11 is saved; with 0 or 7
							// nothing is sent.
							if (secondTime != 0 && secondTime % 5 == 0) {
									PinkClickEvent.onEvent(context,
											context.getResources().getString(R.string.time_on_tab),
											new AttributeKeyValue("tab_type", currentTab),
											new AttributeKeyValue("uid", String.valueOf(MyPeopleNode.getPeopleNode().getUid())));
									AttributeKeyValue second = new AttributeKeyValue("second", String.valueOf(secondTime));
								LogUtil.d("HomeInfoTimeStatisticsUtil", "当前时间：" + tickCount + ",当前状态：计时,当前Tab为:" + currentTab + ",当前统计的时长为" + secondTime + ",当前是否上传：是");
							} else {
								LogUtil.d("HomeInfoTimeStatisticsUtil", "当前时间：" + tickCount + ",当前状态：计时,当前Tab为:" + currentTab + ",当前统计的时长为" + secondTime + ",当前是否上传：否");
							}
							// Saved after the check, so the event for a multiple of five fires on
							// the tick that reaches it.
							setUserTime(secondTime + 1);
						} else {
							LogUtil.d("HomeInfoTimeStatisticsUtil", "当前时间：" + tickCount + ",当前状态：不计时");
						}
					} else {
						LogUtil.d("HomeInfoTimeStatisticsUtil", "当前时间：" + tickCount + ",当前状态：不计时");
					}

				}
			}, 0, 1000);
		}
	}

	public String getCurrentTab() {
		return currentTab;
	}

	public void setCurrentTab(String currentTab) {
		this.currentTab = currentTab;
	}

	public boolean isStopStatistics()
	{
		return stopStatistics;
	}

	public void setStopStatistics(boolean stop)
	{
		stopStatistics = stop;
	}

	public boolean isOnTimeTab() {
		return onTimeTab;
	}

	public void setOnTimeTab(boolean onTimeTab) {
		this.onTimeTab = onTimeTab;
	}

	public int getUserTime() {
		// The key is uid, current tab and this date string joined together, so each combination
		// keeps its own count starting from 0.
		String date = CalendarUtil.getAccountTime(new Date(System.currentTimeMillis()));
		String uid = MyPeopleNode.getPeopleNode().getUid() + "";
		return SpUtils.getFromSP("home_feed_time", uid + currentTab + date, 0);
	}

	public void setUserTime(int seconds) {
		String date = CalendarUtil.getAccountTime(new Date(System.currentTimeMillis()));
		String uid = MyPeopleNode.getPeopleNode().getUid() + "";
		SpUtils.saveToSP("home_feed_time", uid + currentTab + date, seconds);
	}
}
