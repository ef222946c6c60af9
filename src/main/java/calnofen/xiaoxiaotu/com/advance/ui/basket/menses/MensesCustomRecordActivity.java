/*
 * Lets the user choose which record categories (love, body, mood, weight, temperature, habit, log)
 * are switched on. Each category has one SwitchButton, and its state is stored as a boolean in
 * SPUtil under the keys "menses_love" through "menses_log". initView loads each stored value into
 * its switch, and onClick writes every change straight back, so there is no separate save step.
 * Any tap sets needRefresh, and leaving by the header back button or the hardware back key goes
 * through finishWithRefresh, which posts RxBus event 20062 only when something was tapped. Skin
 * resources are applied at creation through initSkin and updateSkin.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.menses;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.SwitchButton;

public class MensesCustomRecordActivity  extends BaseActivity implements View.OnClickListener,SkinManager.ISkinUpdate{

	private String logTag = "MensesCustomRecordActivity";
	private SwitchButton loveSwitch;
	private SwitchButton bodySwitch;
	private SwitchButton moodSwitch;
	private SwitchButton weightSwitch;
	private SwitchButton tempSwitch;
	private SwitchButton habitSwitch;
	private SwitchButton logSwitch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menses_custom_record);
		
		initView();
		updateSkin();
	}
	
	@Override
	public void initView() {
		// Each whole row is clickable, not just its switch, and onClick handles row ids and switch
		// ids in separate branches.
		findViewById(R.id.menses_custom_record_love).setOnClickListener(this);
		findViewById(R.id.menses_custom_record_body).setOnClickListener(this);
		findViewById(R.id.menses_custom_record_mood).setOnClickListener(this);
		findViewById(R.id.menses_custom_record_weight).setOnClickListener(this);
		findViewById(R.id.menses_custom_record_temp).setOnClickListener(this);
		findViewById(R.id.menses_custom_record_habit).setOnClickListener(this);
		findViewById(R.id.menses_custom_record_log).setOnClickListener(this);
	
		findViewById(R.id.plugins_menses_btn_back).setOnClickListener(this);
		
		// The seven switches are kept as fields because onClick reads and toggles them long after
		// creation.
		loveSwitch = (SwitchButton)findViewById(R.id.menses_custom_switch_love);
		bodySwitch = (SwitchButton)findViewById(R.id.menses_custom_switch_body);
		moodSwitch = (SwitchButton)findViewById(R.id.menses_custom_switch_mood);
		weightSwitch = (SwitchButton)findViewById(R.id.menses_custom_switch_weight);
		tempSwitch = (SwitchButton)findViewById(R.id.menses_custom_switch_temp);
		habitSwitch = (SwitchButton)findViewById(R.id.menses_custom_switch_habit);
		logSwitch = (SwitchButton)findViewById(R.id.menses_custom_switch_log);
		//设置背景
		loveSwitch.setImg(R.drawable.v1_switch_off,R.drawable.v1_switch_on);
		// The switch shares this activity as its listener with its row, so a tap on the switch
		// itself reaches onClick with the switch id rather than the row id.
		loveSwitch.setOnClickListener(this);
		
		moodSwitch.setImg(R.drawable.v1_switch_off,R.drawable.v1_switch_on);
		moodSwitch.setOnClickListener(this);
		bodySwitch.setImg(R.drawable.v1_switch_off,R.drawable.v1_switch_on);
		bodySwitch.setOnClickListener(this);
		weightSwitch.setImg(R.drawable.v1_switch_off,R.drawable.v1_switch_on);
		weightSwitch.setOnClickListener(this);
		tempSwitch.setImg(R.drawable.v1_switch_off,R.drawable.v1_switch_on);
		tempSwitch.setOnClickListener(this);
		habitSwitch.setImg(R.drawable.v1_switch_off,R.drawable.v1_switch_on);
		habitSwitch.setOnClickListener(this);
		logSwitch.setImg(R.drawable.v1_switch_off,R.drawable.v1_switch_on);
		logSwitch.setOnClickListener(this);
		
		// A missing key reads as true, so on first open every category shows as switched on; only
		// an explicit false written by onClick turns one off.
		if (SPUtil.getBoolean(getApplicationContext(),"menses_love",true)) {
			loveSwitch.setChecked(true);
		}else
			loveSwitch.setChecked(false);
		if (SPUtil.getBoolean(getApplicationContext(),"menses_body",true)) {
			bodySwitch.setChecked(true);
		}else
			bodySwitch.setChecked(false);
		if (SPUtil.getBoolean(getApplicationContext(),"menses_mood",true)) {
			moodSwitch.setChecked(true);
		}else
			moodSwitch.setChecked(false);
		if (SPUtil.getBoolean(getApplicationContext(),"menses_weight",true)) {
			weightSwitch.setChecked(true);
		}else
			weightSwitch.setChecked(false);
		if (SPUtil.getBoolean(getApplicationContext(),"menses_temp",true)) {
			tempSwitch.setChecked(true);
		}else
			tempSwitch.setChecked(false);
		if (SPUtil.getBoolean(getApplicationContext(),"menses_habit",true)) {
			habitSwitch.setChecked(true);
		}else
			habitSwitch.setChecked(false);
		if (SPUtil.getBoolean(getApplicationContext(),"menses_log",true)) {
			logSwitch.setChecked(true);
		}else
			logSwitch.setChecked(false);
		
	}

	@Override
	public void onClick(View v) {
		// A row tap first flips the switch with changeChecked and then reads isChecked, while a
		// switch tap reads isChecked without calling changeChecked. In both branches the stored
		// value equals what isChecked returns at that moment. Example: "menses_love" is stored
		// true and the user taps the love row; changeChecked makes the switch unchecked, isChecked
		// returns false, and "menses_love" is written as false.
		switch (v.getId())
		{
		case R.id.plugins_menses_btn_back:
			finishWithRefresh();
			break;
		case R.id.menses_custom_record_love:
			// The flag is never reset, so the refresh event still fires on exit even if the user
			// toggles a category back to its first value.
			needRefresh = true;
			loveSwitch.changeChecked();
			if (!loveSwitch.isChecked()) {
				SPUtil.put(getApplicationContext(),"menses_love",false);
			}else 
				SPUtil.put(getApplicationContext(),"menses_love",true);
			break;
		// The switch's current isChecked value is stored as is, with no changeChecked call in this
		// branch.
		case R.id.menses_custom_switch_love:
			needRefresh = true;
			if (!loveSwitch.isChecked()) {
				SPUtil.put(getApplicationContext(),"menses_love",false);
			}else 
				SPUtil.put(getApplicationContext(),"menses_love",true);
			break;
		case R.id.menses_custom_record_body:
			// Same pattern as the love row. Here needRefresh is set after the toggle, but the
			// order does not matter because nothing reads the flag until exit.
			bodySwitch.changeChecked();
			needRefresh = true;
			if (!bodySwitch.isChecked()) {
				SPUtil.put(getApplicationContext(),"menses_body",false);
			}else 
				SPUtil.put(getApplicationContext(),"menses_body",true);
			break;
		case R.id.menses_custom_switch_body:
			needRefresh = true;
			if (!bodySwitch.isChecked()) {
				SPUtil.put(getApplicationContext(),"menses_body",false);
			}else 
				SPUtil.put(getApplicationContext(),"menses_body",true);
			break;
		case R.id.menses_custom_record_mood:
			moodSwitch.changeChecked();
			needRefresh = true;
			if (!moodSwitch.isChecked()) {
				SPUtil.put(getApplicationContext(),"menses_mood",false);
			}else 
				SPUtil.put(getApplicationContext(),"menses_mood",true);
			break;
		case R.id.menses_custom_switch_mood:
			needRefresh = true;
			if (!moodSwitch.isChecked()) {
				SPUtil.put(getApplicationContext(),"menses_mood",false);
			}else 
				SPUtil.put(getApplicationContext(),"menses_mood",true);
			break;
		case R.id.menses_custom_record_weight:
			weightSwitch.changeChecked();
			needRefresh = true;
			if (!weightSwitch.isChecked()) {
				SPUtil.put(getApplicationContext(),"menses_weight",false);
			}else 
				SPUtil.put(getApplicationContext(),"menses_weight",true);
			break;
		case R.id.menses_custom_switch_weight:
			needRefresh = true;
			if (!weightSwitch.isChecked()) {
				SPUtil.put(getApplicationContext(),"menses_weight",false);
			}else 
				SPUtil.put(getApplicationContext(),"menses_weight",true);
			break;
		case R.id.menses_custom_record_temp:
			tempSwitch.changeChecked();
			needRefresh = true;
			if (!tempSwitch.isChecked()) {
				SPUtil.put(getApplicationContext(),"menses_temp",false);
			}else 
				SPUtil.put(getApplicationContext(),"menses_temp",true);
			break;
		case R.id.menses_custom_switch_temp:
			needRefresh = true;
			if (!tempSwitch.isChecked()) {
				SPUtil.put(getApplicationContext(),"menses_temp",false);
			}else 
				SPUtil.put(getApplicationContext(),"menses_temp",true);
			break;
		case R.id.menses_custom_record_habit:
			habitSwitch.changeChecked();
			needRefresh = true;
			if (!habitSwitch.isChecked()) {
				SPUtil.put(getApplicationContext(),"menses_habit",false);
			}else 
				SPUtil.put(getApplicationContext(),"menses_habit",true);
			break;
		case R.id.menses_custom_switch_habit:
			needRefresh = true;
			if (!habitSwitch.isChecked()) {
				SPUtil.put(getApplicationContext(),"menses_habit",false);
			}else 
				SPUtil.put(getApplicationContext(),"menses_habit",true);
			break;
		case R.id.menses_custom_record_log:
			logSwitch.changeChecked();
			needRefresh = true;
			if (!logSwitch.isChecked()) {
				SPUtil.put(getApplicationContext(),"menses_log",false);
			}else 
				SPUtil.put(getApplicationContext(), "menses_log", true);
			break;
		case R.id.menses_custom_switch_log:
			needRefresh = true;
			if (!logSwitch.isChecked()) {
				SPUtil.put(getApplicationContext(),"menses_log",false);
			}else 
				SPUtil.put(getApplicationContext(), "menses_log", true);
			break;
		}
	}
	
	/**
	 * needRefresh stays false when no row or switch was tapped, so opening and closing without
	 * changes sends nothing. Otherwise event 20062 is posted before finish so listeners can act on
	 * the new settings.
	 */
	private void finishWithRefresh() {
		if (needRefresh) 
			 RxBus.getDefault().send(new RxBusEvent(20062));
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key also goes through finishWithRefresh so the event is not skipped. This
		// method returns false for every key, back included.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithRefresh();
		}
		return false;
	}
	
	/**
	 * Maps view ids to skin resource names. The body row takes the top selector, the love through
	 * habit rows take the centre one, and the log row takes the bottom one.
	 */
	@Override
	public void initSkin() {
		super.initSkin();
		
		mapSkin.put(R.id.header_container, "s3_top_banner3");
		mapSkin.put(R.id.plugins_menses_main, "s2_tile_big_bg_efc");
		
		mapSkin.put(R.id.menses_custom_record_body, "rectangle_top_selector");
		mapSkin.put(R.id.menses_custom_record_love, "rectangle_center_selector");
		mapSkin.put(R.id.menses_custom_record_mood, "rectangle_center_selector");
		mapSkin.put(R.id.menses_custom_record_weight, "rectangle_center_selector");
		mapSkin.put(R.id.menses_custom_record_temp, "rectangle_center_selector");
		mapSkin.put(R.id.menses_custom_record_habit, "rectangle_center_selector");
		mapSkin.put(R.id.menses_custom_record_log, "rectangle_bottom_selector");
	}
	
	@Override
	public void updateSkin() {
		// initSkin fills the map again before changeSkin applies it, so each call uses the current
		// entries.
		initSkin();
		skinResourceUtil.changeSkin(mapSkin);
	}
}
