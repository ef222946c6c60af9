/*
 * Turns recorded menstrual periods and cycle settings into per-day calendar types, forecast dates
 * and reminder times. Dates are int day numbers from CalendarUtil.getDate. The constructor builds
 * a map of nodes keyed by day with getMap. It then finds the latest recorded start and its end in
 * computeLastPeriods and derives the current period length. Every later forecast measures day
 * offsets from lastPeriodStart. getForecastMenseType classifies a date in one of two ways: inside
 * that recorded period, or, after possibly relearning cycle and period averages from the settings'
 * history, by its position within a repeating cycle in getMensesType.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.menses.calendar;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.calendar.CalendarPicker.MENSES_TYPE;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesSettingNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.MensesCalendarUtils;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

/**
 * One instance holds one snapshot of recorded periods. cycle and avgPeriod start from the
 * settings, but learning can replace them, and the replaced values shape every later forecast and
 * range check.
 */
public class CalendarMensesController
{

	/**
	 * Day number within the current phase. getForecastMenseType and getMensesType write it as a
	 * side effect, so getMensesDays is only meaningful after one of those calls.
	 */
	private int mensesDays;
	private List<MensesNode> mensesNodes;
	private MensesSettingNode mensesSetting;
	/**
	 * Today's day number, captured once at construction. The instance form of isForecast compares
	 * against it, so a long-lived instance keeps its creation day.
	 */
	private int nowDate;
	/**
	 * Filled by computeLastPeriods with the latest recorded start and the earliest end on or after
	 * it. Each stays 0 when no such flagged day exists.
	 */
	private int lastPeriodStart;
	private int lastPeriodEnd;
	/**
	 * Days per cycle. The constructor turns a 0 from settings into 28, and learnCycleAndPeriod may
	 * overwrite it with a learned average.
	 */
	private int cycle = 28;
	/**
	 * Expected period length, taken directly from settings with no fallback, and possibly replaced
	 * by learning.
	 */
	private int avgPeriod = 6;
	/**
	 * Inclusive length of the latest recorded period. getMensesType uses it for offsets within the
	 * first cycle.
	 */
	private int currentPeriodLength;
	/**
	 * Number of history records seen by the last learning pass. If the current count is equal,
	 * learnCycleAndPeriod returns early.
	 */
	private int learnedMensesCount = 0;
	private String tag = "CalendarMensesController";
	/**
	 * Day number of the settings' last update. getForecastMenseType sets it just before learning,
	 * and learnCycleAndPeriod uses it as the cutoff for older records.
	 */
	private int settingUpdateDate = 0;
	/**
	 * Copy of cycle after the latest learning pass. It stays 0 until learning completes or a
	 * caller sets it.
	 */
	private int learningAvgCycle = 0;

	/**
	 * 黄体期的长度，即最后一个低可受孕期的长度
	 */
	private int lutealDays = 9;

	/** 排卵期高可受孕期结束日 */
	private int fertileEnd = 0;

	/** 排卵期高可受孕期 */
	private int highFertileStart = 0;

	/** 排卵日 */
	private int ovulationDay = 0;

	/**
	 * @param mensesNodes
	 *            日历显示
	 * @param mensesSetting
	 *            预测显示和提醒
	 */
	public CalendarMensesController(List<MensesNode> mensesNodes, MensesSettingNode mensesSetting)
	{
		// The list is kept by reference, and getMap later clears and retags these same node
		// objects.
		this.mensesNodes = mensesNodes;

		// A missing settings object is replaced by a default one, so later code can use
		// mensesSetting directly.
		if (mensesSetting == null)
		{
			mensesSetting = new MensesSettingNode();
		}

		this.mensesSetting = mensesSetting;
		// A cycle of 0 would make the int divisions and modulo below throw ArithmeticException, so
		// 0 falls back to 28.
		this.cycle = this.mensesSetting.getCycle() == 0 ? 28 : this.mensesSetting.getCycle();
		this.avgPeriod = this.mensesSetting.getPeriod();
		this.nowDate = CalendarUtil.getNowDate();
		// This must run after mensesSetting is assigned, because getMap reads the settings' start
		// and end maps.
		computeLastPeriods();
		LogUtil.d("73===", lastPeriodEnd + "");
		// Inclusive length: a start and an end four days apart give 5.
		this.currentPeriodLength = MensesCalendarUtils.getBetweenDays(CalendarUtil.getDate(lastPeriodStart),
				CalendarUtil.getDate(lastPeriodEnd)) + 1;
	}

	public int getMensesDays()
	{
		return mensesDays;
	}

	public void setMensesDays(int mensesDays)
	{
		this.mensesDays = mensesDays;
	}

	public int getAvgPeriod()
	{
		return avgPeriod;
	}

	/**
	 * 根据日期计算类型
	 * 
	 * @param date
	 * @return 类型（预测月经期，预测高可受孕期）
	 */
	public MENSES_TYPE getForecastMenseType(Date date)
	{
		MENSES_TYPE type;
		int dateNumber = CalendarUtil.getDate(date);
		/**
		 * 第一步：计算录入的月经期，或者最近一个月经期
		 */
		if (dateNumber >= lastPeriodStart && dateNumber <= lastPeriodEnd)
		{
			// 1-based day within the recorded period, so the start day itself gives 1.
			mensesDays = MensesCalendarUtils.getBetweenDays(CalendarUtil.getDate(lastPeriodStart), date) + 1;
			// End is tested before start, so a one-day period where both match reports PERIOD_END.
			if (dateNumber == lastPeriodEnd)
			{
				type = MENSES_TYPE.PERIOD_END;
			} else if (dateNumber == lastPeriodStart)
			{
				type = MENSES_TYPE.PERIOD_START;
			} else
			{
				type = MENSES_TYPE.PERIOD;
			}
		} else
		{
			LogUtil.d("lastPeriodStart=" + lastPeriodStart);
			LogUtil.d("date=" + date);
			// Offset from the latest recorded start. getMensesType folds it into a single cycle,
			// so both its sign and its size decide the phase.
			int num = MensesCalendarUtils.getBetweenDays(CalendarUtil.getDate(lastPeriodStart), date);
			LogUtil.d("71num=" + num);
			/**
			 * 第二步：学习方式的更新学习
			 */
			long mensesSettingUpdate = mensesSetting.getSettingAt();
			LogUtil.d(tag, "getForecastMenseType->mensesSettingUpdate=" + mensesSettingUpdate);
			settingUpdateDate = CalendarUtil.getUnixDate(mensesSettingUpdate);
			LogUtil.d(tag, "getForecastMenseType->mensesSettingUpdateDate=" + settingUpdateDate);
			LogUtil.d(tag, "getForecastMenseType->currentDate=" + dateNumber);
			
			// Learning runs when the settings carry no timestamp or were updated before the
			// requested day. The settingUpdateDate stored just above is also the cutoff learning
			// uses to skip records.
			if (mensesSettingUpdate == 0 || settingUpdateDate < dateNumber)
			{
				learnCycleAndPeriod();
			}

			/**
			 * 第三步：计算类型
			 */
			type = getMensesType(num);
		}
		return type;
	}

	/**
	 * Days until the next predicted start, computed as cycle minus the distance folded into one
	 * cycle. With cycle 28 and a 30-day distance, n is 1 and the result is 28 - 2 = 26. An exact
	 * multiple such as 28 yields 28, not 0.
	 */
	public int getNextMense(Date date)
	{
		// Math.abs drops the direction, so dates before and after the start are handled alike.
		int num = Math.abs(MensesCalendarUtils.getBetweenDays(date, CalendarUtil.getDate(lastPeriodStart)));
		int n = (cycle != 0 ? num / cycle : num / 6);
		return cycle - (num - n * cycle);
	}

	/**
	 * Builds a reminder from warn1, read as at least three colon-separated integers: lead days,
	 * hour and minute. The day shift is added to the current clock time, while date only sets the
	 * distance. Example: 26 days to the next start with warn1 "2:9:30" gives now plus 24 days at
	 * 09:30:00. An empty warn1 returns null, and a short or non-numeric value throws from the
	 * array index or parseInt.
	 */
	public Calendar getNextRemindMense(Date date)
	{
		Calendar calendar = null;
		int num = Math.abs(MensesCalendarUtils.getBetweenDays(date, CalendarUtil.getDate(lastPeriodStart)));
		int n = num / cycle;
		String warn1 = mensesSetting.getWarn1();
		if (!ActivityLib.isEmpty(warn1))
		{
			String[] timeArr = warn1.split(":");
			int day;
			day = Integer.parseInt(timeArr[0]);

			calendar = Calendar.getInstance();
			calendar.add(Calendar.DATE, cycle - (num - n * cycle) - day);
			calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeArr[1]));
			calendar.set(Calendar.MINUTE, Integer.parseInt(timeArr[2]));
			calendar.set(Calendar.SECOND, 0);
		}
		return calendar;
	}

	/**
	 * 
	 * 提供有效的最近一次上次月经的开始日期
	 * 
	 * @param date
	 * @return Calendar
	 */
	public Calendar getLastPeriodStartDate(Date date)
	{
		// Shifts the latest recorded start by whole cycles relative to date, with cycle 28. Days
		// 30 gives n 1 and moves the start back 28 days. Days -30 gives n -1 and moves it forward
		// 2 * 28 = 56 days. Days 0 moves it forward one cycle. Returns null when date or the
		// converted start is null.
		Calendar lastMenseForecastDate = null;
		// 最近一次月经开始时间
		Date senttingMensesDate = CalendarUtil.getDate(lastPeriodStart);
		if (date != null && senttingMensesDate != null)
		{
			// 计算传入的日期和月经开始日期之间的天数
			int days = MensesCalendarUtils.getBetweenDays(date, senttingMensesDate);
			// cycle is a field, so this fallback also holds for every later call.
			if (cycle <= 0)
			{
				cycle = 28;
			}
			int n = days / cycle;
			if (days > 0)
			{
				// 减去整数个周期,取出之前有效的月经开始时间
				long forcastTime = senttingMensesDate.getTime() - (long) n * cycle * 24 * 3600 * 1000L;
				lastMenseForecastDate = Calendar.getInstance();
				lastMenseForecastDate.setTimeInMillis(forcastTime);
			} else
			{
				// 如果传入的月经周期为小于0的话，赋默认值
				if (cycle <= 0)
				{
					cycle = 28;
				}
				// Java integer division truncates toward zero, so for negative days n is minus the
				// count of whole cycles, and -n + 1 adds one more cycle forward.
				long sentMenseTime = senttingMensesDate.getTime() + (long) (-n + 1) * cycle * 24 * 3600 * 1000L;
				lastMenseForecastDate = Calendar.getInstance();
				lastMenseForecastDate.setTimeInMillis(sentMenseTime);
			}
		}
		return lastMenseForecastDate;
	}
	/**
	 * 
	 * 提供有效的最近一次上次月经的开始日期
	 * 
	 * @param date
	 * @return Calendar
	 */
	public Calendar getLastFrontPeriodStartDate(Date date)
	{
		// Works like getLastPeriodStartDate, except the non-positive branch shifts forward by -n
		// cycles instead of -n + 1, which lands one cycle earlier. Days -30 with cycle 28 gives
		// +28 days, and days 0 returns the start unchanged.
		Calendar lastMenseForecastDate = null;
		// 最近一次月经开始时间
		Date senttingMensesDate = CalendarUtil.getDate(lastPeriodStart);
		if (date != null && senttingMensesDate != null)
		{
			// 计算传入的日期和月经开始日期之间的天数
			int days = MensesCalendarUtils.getBetweenDays(date, senttingMensesDate);
			if (cycle <= 0)
			{
				cycle = 28;
			}
			int n = days / cycle;
			if (days > 0)
			{
				// 减去整数个周期,取出之前有效的月经开始时间
				long forcastTime = senttingMensesDate.getTime() - (long) n * cycle * 24 * 3600 * 1000L;
				lastMenseForecastDate = Calendar.getInstance();
				lastMenseForecastDate.setTimeInMillis(forcastTime);
			} else
			{
				// 如果传入的月经周期为小于0的话，赋默认值
				if (cycle <= 0)
				{
					cycle = 28;
				}
				long sentMenseTime = senttingMensesDate.getTime() + (long) (-n) * cycle * 24 * 3600 * 1000L;
				lastMenseForecastDate = Calendar.getInstance();
				lastMenseForecastDate.setTimeInMillis(sentMenseTime);
			}
		}
		return lastMenseForecastDate;
	}

	/**
	 * 
	 * 提供有效的最近一次上次月经的结束日期
	 * 
	 * @param date
	 * @return Calendar
	 */
	public Calendar getCurrMenseEndCalendar(Date date)
	{
		// Uses the same whole-cycle shifting as getLastPeriodStartDate but anchored on
		// lastPeriodEnd. Days equal to 0 takes the first branch, where n is 0, so the end itself
		// is returned.
		Calendar lastMenseForecastDate = null;
		// 最近一次月经结束时间
		Date senttingMensesDate = CalendarUtil.getDate(lastPeriodEnd);
		if (date != null && senttingMensesDate != null)
		{
			if (cycle <= 0)
			{
				cycle = 28;
			}
			// 计算传入的日期和月经结束日期之间的天数
			int days = MensesCalendarUtils.getBetweenDays(date, senttingMensesDate);
			int n = days / cycle;
			if (days >= 0)
			{
				// 减去整数个周期,取出之前有效的月经结束时间
				long forcastTime = senttingMensesDate.getTime() - (long) n * cycle * 24 * 3600 * 1000L;
				lastMenseForecastDate = Calendar.getInstance();
				lastMenseForecastDate.setTimeInMillis(forcastTime);
			} else
			{
				// Days -10 with cycle 28 gives n 0, so the end moves one full cycle forward.
				long sentMenseTime = senttingMensesDate.getTime() + (long) (-n + 1) * cycle * 24 * 3600 * 1000L;
				lastMenseForecastDate = Calendar.getInstance();
				lastMenseForecastDate.setTimeInMillis(sentMenseTime);

			}
		}
		return lastMenseForecastDate;
	}

	/**
	 * 排卵提醒
	 * @param date 当前日期
	 */
	public Calendar getNextRemindOvulation(Date date)
	{
		// The ovulation reminder sits 14 days before the next predicted start, minus the lead days
		// from getOvulationRecord in the same day:hour:minute form as warn1. It is built only when
		// cycle minus avgPeriod is at least 14; otherwise null is returned.
		Calendar calendar = null;
		int num = Math.abs(MensesCalendarUtils.getBetweenDays(date, CalendarUtil.getDate(lastPeriodStart)));
		int n = num / cycle;
		String warn2 = mensesSetting.getOvulationRecord();
		if (!TextUtils.isEmpty(warn2) && (cycle - this.avgPeriod >= 14))
		{
			String[] timeArr = warn2.split(":");
			int day;
			day = Integer.parseInt(timeArr[0]);

			calendar = Calendar.getInstance();
			// With cycle 28 and lead 1, a distance of 5 gives 23 - 1 - 14 = 8. A distance of 20
			// gives -7, which the wrap below turns into 21, a cycle later.
			int date2 = cycle - (num - n * cycle) - day - 14;
			if (date2 < 0)
			{
				date2 = date2 + cycle;
			}
			calendar.add(Calendar.DATE, date2);
			calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeArr[1]));
			calendar.set(Calendar.MINUTE, Integer.parseInt(timeArr[2]));
			calendar.set(Calendar.SECOND, 0);
		}
		return calendar;
	}

	/**
	 * 学习周期
	 */
	private void learnCycleAndPeriod()
	{
		// Recomputes cycle and avgPeriod from the settings' history, where each entry holds start
		// and end day numbers at indexes 0 and 1. Only records on or after settingUpdateDate
		// count. Period lengths within half to double avgPeriod are kept, and so are
		// start-to-next-start gaps within 0.7 to 1.3 times cycle. The last three kept values of
		// each, in list order, are averaged.
		ArrayList<ArrayList<Integer>> MensesPeroidArr = new ArrayList<ArrayList<Integer>>();
		MensesPeroidArr = mensesSetting.getMenses();
		int currentMensesCount = 0;
		if (MensesPeroidArr == null || MensesPeroidArr.size() == 0)
		{
			return;
		} else
		{
			currentMensesCount = MensesPeroidArr.size();
		}

		// An unchanged record count means nothing new to learn, so repeated forecast calls skip
		// recomputation.
		if (learnedMensesCount == currentMensesCount)
		{
			return;
		} else
		{
			learnedMensesCount = currentMensesCount;
		}

		// 最终判断月经期是否正常的数组
		ArrayList<Integer> mensesPeriodLearningList = new ArrayList<Integer>();
		// 最终判断月经的周期是否正常的数值
		ArrayList<Integer> mensesCircleLearningList = new ArrayList<Integer>();

		for (int i = 0; i < currentMensesCount; i++)
		{
			//去除设置更新日期之前的月经记录
			if(MensesPeroidArr.get(i).get(0)<settingUpdateDate || MensesPeroidArr.get(i).get(1)<settingUpdateDate)
			{
				// A record is dropped if either its start or its end precedes the settings update
				// day.
				continue;
			}
			
			// Inclusive length, so a start and an end four days apart give 5.
			int currentPeriod = CalendarUtil.getBetweenDays(CalendarUtil.getDate(MensesPeroidArr.get(i).get(0)),
					CalendarUtil.getDate(MensesPeroidArr.get(i).get(1))) + 1;


			// 如果月经天数大于 0.5个 实际月经期 并且小于2倍，则认为是正常月经期，加入周期list
			if ((avgPeriod * 0.5 <= currentPeriod) && (currentPeriod <= avgPeriod * 2))
			{
				// With avgPeriod 6, lengths 3 through 12 are kept.
				mensesPeriodLearningList.add(currentPeriod);
			}

			// 当前月经不是最后一个时
			if (i + 1 < currentMensesCount)
			{
				// 计算月经周期：
				int period = CalendarUtil.getBetweenDays(CalendarUtil.getDate(MensesPeroidArr.get(i).get(0)),
						CalendarUtil.getDate(MensesPeroidArr.get(i + 1).get(0)));
				// 如果月经周期大于 0.7倍 目前均衡周期 且小于1.3倍周期则认为是正常的
				if ((cycle * 0.7 <= period) && (period <= cycle * 1.3))
				{
					// With cycle 28, gaps from 19.6 to 36.4 pass, so 20 through 36 days are kept.
					// The gap is measured to the next record whether or not that record passed the
					// date filter.
					mensesCircleLearningList.add(period);
				}
			}
		}

		ArrayList<Integer> mensesPeriodRealLearningList = new ArrayList<Integer>();
		ArrayList<Integer> mensesCircleRealLearningList = new ArrayList<Integer>();
		int mensesPeriodRealLearningListLength = mensesPeriodLearningList.size();
		int mensesCircleRealLearningListLength = mensesCircleLearningList.size();

		// 提取最后三个月经期
		if (mensesPeriodRealLearningListLength > 0)
		{
			// Reads backward from the end, so it takes up to three of the last kept values in
			// reverse order. Order does not matter to the sums below.
			for (int i = 0; i < 3; i++)
			{
				if (i < mensesPeriodRealLearningListLength)
				{
					mensesPeriodRealLearningList.add(mensesPeriodLearningList
							.get(mensesPeriodRealLearningListLength - (i + 1)));
				} else
				{
					break;
				}
			}
		} else
		{
			mensesPeriodRealLearningList = mensesPeriodLearningList;
		}

		// 提取最后三个月经周期
		if (mensesCircleRealLearningListLength > 0)
		{
			for (int i = 0; i < 3; i++)
			{
				if (i < mensesCircleRealLearningListLength)
				{
					mensesCircleRealLearningList.add(mensesCircleLearningList.get(mensesCircleRealLearningListLength
							- (i + 1)));
				} else
				{
					break;
				}
			}
		} else
		{
			mensesCircleRealLearningList = mensesCircleLearningList;
		}

		// 计算最终学习结果 周期和周期 平均值：
		int realPeriodSum = 0;
		int realCircleSum = 0;

		int periodCount = mensesPeriodRealLearningList.size();
		int circleCount = mensesCircleRealLearningList.size();

		for (int i = 0; i < periodCount; i++)
		{
			realPeriodSum = realPeriodSum + mensesPeriodRealLearningList.get(i);
		}
		for (int i = 0; i < circleCount; i++)
		{
			realCircleSum = realCircleSum + mensesCircleRealLearningList.get(i);
		}


		// 计算 均衡周期
		if (circleCount != 0)
		{
			// Integer division floors, so gaps 27, 29 and 30 sum to 86 and give 28, and periods 5
			// and 6 give 5. A zero count leaves the previous value unchanged.
			cycle = realCircleSum / circleCount;
		}
		if (periodCount != 0)
		{
			avgPeriod = realPeriodSum / periodCount;
		}
		
		LogUtil.d(tag, "getLeanringCyleAndPeriod -> avgCycle="+ cycle);
		LogUtil.d(tag, "getLeanringCyleAndPeriod -> avgPeriod="+ avgPeriod);
	
		// Later range checks and classification use these updated values as the new baseline.
		setLearningAvgCycle(cycle);
		return;
	}
	
	public int getLearningAvgCycle() {
		return learningAvgCycle;
	}

	public void setLearningAvgCycle(int learningAvgCycle) {
		this.learningAvgCycle = learningAvgCycle;
	}

	/**
	 * Classifies a day offset from the latest recorded start by its position inside one cycle, and
	 * sets mensesDays to the day number within the chosen phase. Take a later cycle with cycle 28,
	 * avgPeriod 6 and lutealDays 9: fertileEnd is 19, ovulationDay 14 and highFertileStart 9.
	 * Folded offsets 0 to 5 are period, 6 to 8 low before, 9 to 13 high before, 14 ovulation, 15
	 * to 18 high after, and 19 to 27 low after.
	 */
	public MENSES_TYPE getMensesType(int num)
	{
		MENSES_TYPE type;
		int num3, custom_mensesEnd;

		custom_mensesEnd = currentPeriodLength;
		// Only offsets of at least one full cycle use avgPeriod. Smaller or negative offsets use
		// the recorded currentPeriodLength.
		if (num / cycle >= 1)
		{
			custom_mensesEnd = avgPeriod;
		}

		// 排卵期高可受孕期结束日
		fertileEnd = cycle - lutealDays;
		// 排卵日
		ovulationDay = fertileEnd - 5;

		// For a cycle of 19 days or fewer, highFertileStart is not recomputed and keeps its
		// previous value, initially 0.
		if (fertileEnd > 10)
		{
			// 排卵期高可受孕期
			highFertileStart = cycle - 19;
		}
		// Java % keeps the sign of num, so -3 % 28 is -3, and the next step shifts it to 25.
		num3 = num % cycle;

		if (num3 < 0)
		{
			num3 = num3 + cycle;
		}

		/**
		 * 所属高可受孕期代表：排卵日前五日 start---end---乳白色黄体期---黄体期 ---红色高可受孕期（ovulationDay）---
		 * 黄体期---乳白色黄体期---
		 * start
		 */

		/**
		 * 第一步：检查姨妈期、高可受孕期（包含排卵期） 1、根据月经期判断是高可受孕期还是低可受孕期 2、根据排卵期判断是高可受孕期还是低可受孕期
		 * 3、根据每个月最后黄体期的时间判断是否是低可受孕期
		 */
		// 1、如果预测时间在本月姨妈期内
		if (num3 >= 0 && num3 < custom_mensesEnd)
		{
			// The period test runs first, so if the period reaches past highFertileStart, those
			// days still count as period.
			LogUtil.d("162num=" + num3);
			setMensesDays(num3 + 1);
			if (num3 == 0)
			{
				type = MENSES_TYPE.PERIOD_START;
			} else if (num3 == custom_mensesEnd - 1)
			{
				type = MENSES_TYPE.PERIOD_END;
			} else
			{
				type = MENSES_TYPE.PERIOD;
			}
		} 
		// 2、如果预测时间在本月高可受孕期之前,都是低可受孕期
		else if (num3 < highFertileStart)
		{
			LogUtil.d("175num=" + (num3 - custom_mensesEnd + 1));
			// Counting restarts at 1 the day after the period: with period length 6, folded offset
			// 6 gives 1.
			setMensesDays(num3 - custom_mensesEnd + 1);
			type = MENSES_TYPE.LOW_FERTILITY_BEFORE;
		} 
		// 3、如果预测时间在本月高可受孕期之中包含排卵期本身
		else if (num3 >= highFertileStart && num3 < ovulationDay)
		{
			LogUtil.d("182num=" + (num3 - highFertileStart + 1));
			setMensesDays(num3 - highFertileStart + 1);
			type = MENSES_TYPE.HIGH_FERTILITY_BEFORE;
		} else if (num3 == ovulationDay)
		{
			// The ovulation day continues the high-fertility count: offset 14 with
			// highFertileStart 9 gives 6.
			setMensesDays(num3 - highFertileStart + 1);
			type = MENSES_TYPE.OVIPOSIT;
		} else if (num3 > ovulationDay && num3 < fertileEnd)
		{
			LogUtil.d("192num=" + (num3 - highFertileStart + 1));
			setMensesDays(num3 - highFertileStart + 1);
			type = MENSES_TYPE.HIGH_FERTILITY_AFTER;
		} else if (num3 >= cycle - 9 && num3 < cycle)
		{
			// This range starts at cycle - 9, which is the same day as fertileEnd while lutealDays
			// is 9, so luteal days 1 to 9 follow the high-fertility phase directly.
			LogUtil.d("199num=" + (num3 - cycle + 9));
			setMensesDays(num3 - cycle + 9 + 1);
			type = MENSES_TYPE.LOW_FERTILITY_AFTER;
		} else
		{
			type = MENSES_TYPE.NONE;
		}

		return type;
	}

	/**
	 * Clears the start and end flags on every held node and keys the nodes by day. It then marks
	 * each start and end day from the settings' maps, creating a node where a day has none. These
	 * are the caller's node objects, so the changes show through the list. Returns null when there
	 * are no nodes, even if the settings hold periods.
	 */
	public Map<Integer, MensesNode> getMap()
	{
		Map<Integer, MensesNode> map = null;
		if (mensesNodes == null || mensesNodes.size() == 0)
		{
			return null;
		}
		map = new HashMap<Integer, MensesNode>();
		for (int i = 0; i < mensesNodes.size(); i++)
		{
			MensesNode mensesNode = mensesNodes.get(i);
			mensesNode.setPeriod_end(0);
			mensesNode.setPeriod_start(0);
			LogUtil.d("222", mensesNode.getYmd() + "");
			mensesNode.setPeriod_start(0);
			mensesNode.setPeriod_end(0);
			map.put(mensesNode.getYmd(), mensesNode);
		}

		Arrays.sort(map.keySet().toArray());
		/**
		 * 根据返回的信息来生成最新的日历月经和月经期
		 */
		mensesSetting.getMensesPeroidMap();
		// The start and end keys are sorted. When their counts match they are walked together by
		// index; otherwise each list is walked on its own. Either way, every listed day gets its
		// flag.
		Object[] mensesStart_arr = mensesSetting.mensesStartMap.keySet().toArray();
		Arrays.sort(mensesStart_arr);
		Object[] mensesEnd_arr = mensesSetting.mensesEndMap.keySet().toArray();
		Arrays.sort(mensesEnd_arr);

		int mensesStart_arr_length = mensesStart_arr.length;
		int mensesEnd_arr_length = mensesEnd_arr.length;

		LogUtil.d("getMap", "-----------------------------------");

		if (mensesEnd_arr_length == mensesStart_arr_length)
		{
			for (int j = 0; j < mensesStart_arr_length; j++)
			{
				// Keys come back as Object, so they are converted to int through their string
				// form.
				int mensesStart = Integer.valueOf("" + mensesStart_arr[j]);
				int mensesEnd = Integer.valueOf("" + mensesEnd_arr[j]);
				LogUtil.d("getMap", "mensesStart_arr[" + j + "]=" + mensesStart);
				LogUtil.d("getMap", "mensesEnd_arr[" + j + "]=" + mensesEnd);

				if (map.containsKey(mensesStart))
				{
					map.get(mensesStart).setType(MENSES_TYPE.PERIOD_START);
					map.get(mensesStart).setPeriod_start(1);
				} else
				{
					MensesNode mn = new MensesNode();
					mn.setType(MENSES_TYPE.PERIOD_START);
					mn.setPeriod_start(1);
					mn.setYmd(mensesStart);
					LogUtil.d("getMap", "2 Integer.valueOf(mensesStart_arr[" + j + "]=" + mn.toString());
					map.put(mensesStart, mn);
				}

				// End is applied after start, so a day that is both gets type PERIOD_END with both
				// flags set.
				if (map.containsKey(mensesEnd))
				{
					map.get(mensesEnd).setType(MENSES_TYPE.PERIOD_END);
					map.get(mensesEnd).setPeriod_end(1);
					LogUtil.d("getMap", "3 map.get(mensesEnd_arr[" + j + "]=" + map.get(Integer.valueOf(mensesEnd)).toString());
				} else
				{
					MensesNode nn = new MensesNode();
					nn.setType(MENSES_TYPE.PERIOD_END);
					nn.setYmd(mensesEnd);
					nn.setPeriod_end(1);
					map.put(mensesEnd, nn);
					LogUtil.d("getMap", "4 Integer.valueOf(mensesEnd_arr[" + j + "]=" + nn.toString());

				}
			}
		} else
		{
			for (int j = 0; j < mensesStart_arr_length; j++)
			{
				int mensesStart = Integer.valueOf("" + mensesStart_arr[j]);
				if (map.containsKey(mensesStart))
				{
					map.get(mensesStart).setType(MENSES_TYPE.PERIOD_START);
					map.get(mensesStart).setPeriod_start(1);
					LogUtil.d(
							"getMap",
							"5 map.get(mensesStart_arr[" + j + "]="
									+ map.get(Integer.valueOf(mensesStart)).toString());

				} else
				{
					MensesNode mn = new MensesNode();
					mn.setType(MENSES_TYPE.PERIOD_START);
					mn.setYmd(mensesStart);
					mn.setPeriod_start(1);
					map.put(mensesStart, mn);
					LogUtil.d("getMap", "6 Integer.valueOf(mensesStart_arr[" + j + "]=" + mn.toString());
				}
			}

			for (int i = 0; i < mensesEnd_arr_length; i++)
			{
				int mensesEnd = Integer.valueOf("" + mensesEnd_arr[i]);
				if (map.containsKey(mensesEnd))
				{
					map.get(mensesEnd).setType(MENSES_TYPE.PERIOD_END);
					map.get(mensesEnd).setPeriod_end(1);
					LogUtil.d(
							"getMap",
							"7 map.get(mensesEnd_arr[" + i + "]="
									+ map.get(Integer.valueOf(mensesEnd)).toString());
				} else
				{
					MensesNode nn = new MensesNode();
					nn.setType(MENSES_TYPE.PERIOD_END);
					nn.setYmd(mensesEnd);
					nn.setPeriod_end(1);
					map.put(mensesEnd, nn);
					LogUtil.d("getMap", "8 Integer.valueOf(mensesEnd_arr[" + i + "]=" + nn.toString());
				}
			}

		}
		LogUtil.d("getMap", "map->=" + map.toString());
		return map;
	}

	/**
	 * 为日历每一天的信息
	 * 
	 * @return Map<Integer,Object>
	 */
	public Map<Integer, Object> getMenseMap()
	{
		// Walks every day from the earliest key to the latest, tracking whether the walk is
		// before, inside or after a period. Days with a node map to that node, and node-less days
		// inside a period map to the bare MENSES_TYPE.PERIOD, which is why the value type is
		// Object. Returns null when getMap does.
		Map<Integer, MensesNode> map = getMap();
		Map<Integer, Object> returnMap = null;
		if (map == null)
		{
			return null;
		}

		int mensesStartInt = -1;
		int mensesEndInt = -1;
		Object[] mapKeys = map.keySet().toArray();
		Arrays.sort(mapKeys);
		// getMap returns null instead of an empty map, so at least one key exists here.
		int mapstart = map.get(mapKeys[0]).getYmd();
		int mapend = map.get(mapKeys[mapKeys.length - 1]).getYmd();
		int days = MensesCalendarUtils.getBetweenDays(CalendarUtil.getDate(mapstart), CalendarUtil.getDate(mapend));
		Calendar ca = CalendarUtil.getCalendar(mapstart);
		returnMap = new HashMap<Integer, Object>();
		// 0：尚未遇到开始/结束，1：姨妈期中，2：姨妈期已结束
		int mensesState = 0;

		// days counts the gaps between the first and last day, so the inclusive bound visits both
		// ends.
		for (int i = 0; i <= days; i++)
		{
			MensesNode n = map.get(CalendarUtil.getDate(ca));
			if (n != null)
			{
				// A node flagged as both start and end is treated only as a start, because this
				// test comes first.
				if (n.getPeriod_start() == 1)
				{
					// 找到姨妈开始时间
					mensesStartInt = CalendarUtil.getDate(ca);
					// A second start inside a running period is left out of the result map, but
					// the day still advances before continue.
					if (mensesState == 1)
					{
						// 持续姨妈
						ca.add(Calendar.DATE, 1);
						continue;
					} else
					{
						n.setType(MENSES_TYPE.PERIOD_START);
						n.setMensesDays(1);
						mensesState = 1;
					}
				} else if (n.getPeriod_end() == 1)
				{
					// 找到姨妈结束时间
					mensesEndInt = CalendarUtil.getDate(ca);
					LogUtil.d("mensesEnd->menses=" + mensesEndInt);

					if (mensesState == 2)
					{
						ca.add(Calendar.DATE, 1);
						continue;
					} else
					{
						n.setType(MENSES_TYPE.PERIOD_END);
						// Inclusive count from the recorded start, so a start and an end four days
						// apart give 5.
						n.setMensesDays(CalendarUtil.getBetweenDays(CalendarUtil.getDate(mensesStartInt),
								CalendarUtil.getDate(n.getYmd())) + 1);
						mensesState = 2;
					}
				} else if (mensesState == 1)
				{
					// 姨妈中间
					n.setType(MENSES_TYPE.PERIOD);
					n.setMensesDays(CalendarUtil.getBetweenDays(CalendarUtil.getDate(mensesStartInt),
							CalendarUtil.getDate(n.getYmd())) + 1);
				} else if (mensesState == 2)
				{
					// After a period, mensesDays counts days since its end, so the day after the
					// end gives 1.
					n.setType(MENSES_TYPE.LOW_FERTILITY_AFTER);
					n.setMensesDays(CalendarUtil.getBetweenDays(CalendarUtil.getDate(mensesEndInt),
							CalendarUtil.getDate(n.getYmd())));
				} else if (mensesState == 0)
				{
					n.setType(MENSES_TYPE.LOW_FERTILITY_AFTER);
					n.setMensesDays(CalendarUtil.getBetweenDays(CalendarUtil.getDate(mensesEndInt),
							CalendarUtil.getDate(n.getYmd())));
				}
				returnMap.put(CalendarUtil.getDate(ca), n);
			} else
			{
				// Node-less days are added only while inside a period; other gap days are absent
				// from the result.
				if (mensesState == 1)
				{
					// 姨妈中间
					returnMap.put(CalendarUtil.getDate(ca), MENSES_TYPE.PERIOD);
				}
			}
			ca.add(Calendar.DATE, 1);// 如果中间有间隔，也继续打码
		}
		return returnMap;
	}

	/**
	 * 
	 * 判断日期是否为预测日期
	 * 
	 * @param date
	 * @return boolean
	 */
	public boolean isForecast(int date)
	{
		// True for days after the latest recorded end, or after the day captured at construction.
		LogUtil.d("lastPeriodEnd=" + lastPeriodEnd + "nowDate=" + nowDate);
		return date > lastPeriodEnd || nowDate < date;
	}

	// 外部需要根据自己生成的数据来判断是否为预测值
	public static boolean isForecast(int lastpriod, int date)
	{
		// Same test, using the caller's last period day and the current day read at call time.
		int nowDate = CalendarUtil.getNowDate();
		return date > lastpriod || nowDate < date;
	}

	/**
	 * 
	 * 迭代获得最终的大姨妈开始和结束日期
	 * 
	 * @return void
	 */
	private void computeLastPeriods()
	{
		// Scans days from latest to earliest and stops at the first start flag met, which is the
		// latest start. Each end flag passed on the way overwrites lastPeriodEnd, so it ends as
		// the earliest end on or after that start. A day flagged as both sets start equal to end.
		Map<Integer, MensesNode> map = getMap();
		if (map == null)
		{
			// With no nodes, both lastPeriodStart and lastPeriodEnd stay 0.
			return;
		}

		Object[] mapKeys = map.keySet().toArray();
		Arrays.sort(mapKeys);

		for (int i = mapKeys.length - 1; i >= 0; i--)
		{
			MensesNode mn = map.get(mapKeys[i]);
			if (mn.getPeriod_end() == 1)
			{
				lastPeriodEnd = mn.getYmd();
			}

			if (mn.getPeriod_start() == 1)
			{
				lastPeriodStart = mn.getYmd();
				break;
			}
		}
	}
}
