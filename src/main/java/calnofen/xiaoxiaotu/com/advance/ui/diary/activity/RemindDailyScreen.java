/*
 * Lets the user turn a daily reminder on or off and choose its time, then saves both and registers
 * or cancels the matching alarm on leaving. loadSettings fills remindEnabled and timeNode before
 * bindViews, because bindViews sets the switch from remindEnabled and updateTimeText reads
 * timeNode. Clicks and the time dialog change only these in-memory fields. Nothing is stored until
 * saveAndExit, which runs from the back button and from the system Back key. The skin mapping keys
 * two entries on views found in bindViews, so updateSkin has to run after it.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diary.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.receiver.RegistAlarm;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.domain.TimeNode;
import calnofen.xiaoxiaotu.com.advance.util.common.TypeCastUtil;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.OldSPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.SwitchButton;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomTimeDialog;

/**
 * 设置 - 本日提醒
 */
public class RemindDailyScreen extends BaseActivity implements
		View.OnClickListener, SkinManager.ISkinUpdate
{

	private String logTag = "RemindDailyScreen";

	// 提醒开关
	private boolean remindEnabled;

	private RelativeLayout remindIfLayout, remindTimeLayout;
	/**
	 * Holds the hour and minute shown and edited here; the dialog callback changes it, and
	 * saveAndExit writes it back.
	 */
	private TimeNode timeNode;
	private TextView timeText;
	private SwitchButton remindSwitch;

	private ImageView backButton;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cnt_remind_daily);

		loadSettings();

		bindViews();

		updateTimeText();

		updateSkin();
	}

	private void loadSettings()
	{
		timeNode = new TimeNode();

		// 默认提醒时间为20点
		remindEnabled = SPUtil.getBoolean(this, "daily_remind_bool", true);
		// The minute has no default of its own, so before the first save it is whatever getInt
		// returns for the missing key.
		int hour = SPUtil.getInt(this, "daily_remind_hour");
		int minute = SPUtil.getInt(this, "daily_remind_minute");

		// 时间设置默认值
		if (!SPUtil.contains(this, "daily_remind_hour"))
		{
			hour = 20;
		}
		timeNode.setHour(hour);
		timeNode.setMinute(minute);

		LogUtil.d(logTag, "init" + ", bRemind=" + remindEnabled + ", hour=" + hour + ", minute=" + minute);
	}

	private void bindViews()
	{
		// 本日提示的开关布局
		remindIfLayout = (RelativeLayout) findViewById(R.id.setup_daily_remind_if_lay);
		remindIfLayout.setOnClickListener(this);
		// 时间设置布局
		remindTimeLayout = (RelativeLayout) findViewById(R.id.setup_daily_remind_time_lay);
		remindTimeLayout.setOnClickListener(this);

		// 返回按钮
		backButton = (ImageView) findViewById(R.id.remind_daily_btn_back);
		backButton.setOnClickListener(this);

		// 时间设置文本
		timeText = (TextView) findViewById(R.id.setup_daily_remind_time_txt);

		// 开关
		remindSwitch = (SwitchButton) findViewById(R.id.setup_daily_remind_switch_img);
		remindSwitch.setImg(R.drawable.v1_switch_off, R.drawable.v1_switch_on);
		remindSwitch.setOnClickListener(this);
		// The switch is only turned on here; a disabled setting leaves it as the layout and setImg
		// set it up.
		if (remindEnabled)
		{
			remindSwitch.setChecked(true);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.remind_daily_btn_back:
			saveAndExit();
			break;
		case R.id.setup_daily_remind_switch_img:
			// 记录开关状态
			remindEnabled = remindSwitch.isChecked();
			break;
		// A tap on the row flips the switch from code and then reads it back, so remindEnabled and
		// the switch agree whichever of the two was tapped.
		case R.id.setup_daily_remind_if_lay:
			remindSwitch.setChecked(!remindSwitch.isChecked());
			// 记录开关状态
			remindEnabled = remindSwitch.isChecked();
			break;
		case R.id.setup_daily_remind_time_lay:
			showTimePicker();
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			saveAndExit();
			return true;
		}
		// Back saves and finishes instead of the default finish, so leaving by the system Back key
		// still persists the settings and registers or closes the alarm. Other keys get the
		// default handling.
		return super.onKeyDown(keyCode, event);
	}

	// 更新时间文本
	private void updateTimeText()
	{
		timeText.setText(TypeCastUtil.getComineTime(timeNode.getHour(), timeNode.getMinute()));
	}

	/**
	 * 显示时间选择器。
	 */
	private void showTimePicker()
	{

		// 时间设置，只有当开关打开时才能设置。
		if (!remindEnabled)
		{
			// With the reminder off, only a toast appears and no dialog opens, so the time can
			// change only while the switch is on.
			ToastUtil.makeToast(this, getString(R.string.ui_plan_remind_open));
		}
		else
		{
			CustomTimeDialog customTimeDialog = new CustomTimeDialog(this);
			// The default time is joined without zero padding, so hour 20 and minute 5 give
			// "20:5".
			customTimeDialog
					.setTitles(R.string.ui_plan_remind_time)
					.setDefaultTime(timeNode.getHour() + ":" + timeNode.getMinute())
					.setDialogInterfaceTimeListener(timeListener).show();
		}
	}

	/**
	 * 时间选择器回调
	 */
	private DialogListener.DialogTimeListener timeListener = new DialogListener.DialogTimeListener()
	{

		@Override
		public void onPositiveListener(TimePicker timePicker)
		{
			// A null picker leaves timeNode and the shown text as they were.
			if (timePicker != null)
			{
				timeNode.setHour(timePicker.getCurrentHour());
				timeNode.setMinute(timePicker.getCurrentMinute());

				// The text updates at once, but the new time is stored only when the screen is
				// left through saveAndExit.
				updateTimeText();
			}
		}

		@Override
		public void onNegativeListener()
		{
		}
	};

	/**
	 * 保存设置并退出本activity。
	 */
	private void saveAndExit()
	{
		// The alarm id used for cancelling comes from the OldSPUtil preferences, not from the
		// SPUtil keys written just below.
		SharedPreferences sp = OldSPUtil.getSp(this);
		SPUtil.put(this, "daily_remind_bool", remindEnabled);
		SPUtil.put(this, "daily_remind_hour", timeNode.getHour());
		SPUtil.put(this, "daily_remind_minute", timeNode.getMinute());

		LogUtil.d(logTag, "saveAndExit" + ", bRemind=" + remindEnabled + ", hour="
				+ timeNode.getHour() + ", minute=" + timeNode.getMinute());
		// Enabling registers the daily alarm again on every exit, and disabling closes it by the
		// stored id.
		RegistAlarm alarm = new RegistAlarm();
		// 打开
		if (remindEnabled)
		{
			// 注册每日提醒
			alarm.registDailyRemind(this, "com.xiaoxiaotu.dailyremind", alarm.getCalendar(this, 0));
		}
		else
		{
			// When no id was saved, getInt yields 0, and closeAlarm receives that 0.
			int remindId = sp.getInt("diary_remind_id", 0);
			
			LogUtil.d(logTag, "remindId==" + remindId);
			
			alarm.closeAlarm(this, "com.xiaoxiaotu.dailyremind", remindId);
		}

		// Finishing comes last, so the settings and the alarm are handled before the screen
		// closes.
		this.finish();
	}


	@Override
	public void initSkin() 
	{
		super.initSkin();
		
		mapSkin.put(R.id.cnt_remind_daily_lay, "s2_tile_big_bg_efc");
		mapSkin.put(R.id.cnt_remind_daily_top_lay, "s3_top_banner3");
		// These two entries are keyed on view objects, so initSkin has to run after bindViews, as
		// onCreate orders it.
		mapSkin.put(remindIfLayout, "rectangle_top_selector");
		mapSkin.put(remindTimeLayout, "rectangle_bottom_selector");
		mapSkin.put(R.id.line, "new_color6_30C");
		mapSkin.put(R.id.setup_daily_remind_if_tv, "new_color2");
		mapSkin.put(R.id.setup_daily_remind_time_tv, "new_color2");
		mapSkin.put(timeText, "new_color2");
	}

	@Override
	public void updateSkin() {
		// initSkin refills mapSkin on each call, so changeSkin gets the full set of mappings.
		initSkin();
		
		skinResourceUtil.changeSkin(mapSkin);
	}
}
