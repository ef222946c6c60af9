/*
 * Sets up period tracking for the first time: it shows a start date, a period length and a cycle
 * length, and sends every pick and the final save to an `MensesInitPresenter`. The presenter is
 * built with this activity as both its context and its `MensesInitIView`. Picked values come back
 * through the three `...Sucess` methods, which update the fields and labels. `onCreate` must run
 * its init steps in order, because each later step uses what an earlier one set up.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.menses;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.MensesContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl.MensesInitPresenter;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;

public class MensesInitActivity extends BaseActivity implements View.OnClickListener,MensesContract.MensesInitIView {

	/**
	 * Defaults of 6 and 28 days show until `selectPeroidDaysSucess` or `selectPeroidCycleSucess`
	 * replace them.
	 */
	private int  periodDays = 6, cycleDays = 28;
	
	private TextView periodStartText,periodText,cycleText;
	
	private MensesContract.MensesInitIPrenster mensesInitIPrenster;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		PinkClickEvent.onEvent(this, "cnt_show_menses");
		// The layout is set before `super.onCreate`, so the views already exist when the base
		// class and the init steps below look them up.
		setContentView(R.layout.menses_init_layout);
		super.onCreate(savedInstanceState);
		
		// `initPresenter` has to come first, because `initRMethod` calls straight into
		// `mensesInitIPrenster` and would fail while it is still null.
		initPresenter();
		initRMethod();
		initView();
		// This needs the text views that `initView` assigned.
		initViewData();
		updateSkin();
	}


	@Override
	public void initPresenter() {
		super.initPresenter();
		mensesInitIPrenster = new MensesInitPresenter(this, this);
	}

	@Override
	public void initRMethod() {
		mensesInitIPrenster.selectAllRecord();
	}

	@Override
	public void initView() {
		findViewById(R.id.back_iv).setOnClickListener(this);
		
		periodStartText = (TextView) findViewById(R.id.plugins_menses_btn_period_start_text);
		periodStartText.setOnClickListener(this);
		findViewById(R.id.plugins_menses_btn_startdate).setOnClickListener(this);
		findViewById(R.id.plugins_menses_btn_period_sp).setOnClickListener(this);
		findViewById(R.id.plugins_menses_btn_cycle_sp).setOnClickListener(this);
		findViewById(R.id.plugins_menses_finish_bth).setOnClickListener(this);
		periodText = (TextView) findViewById(R.id.plugins_menses_btn_period_text);
		cycleText = (TextView) findViewById(R.id.plugins_menses_btn_cycle_text);
		findViewById(R.id.plugins_menses_btn_cycle_sp).setOnClickListener(this);
	}

	@Override
	public void initViewData() {
		// The day count fills a format resource, so the default 6 is shown through
		// `plugins_menses_base_day`, and 28 below the same way.
		periodText.setText(getResources().getString(R.string.plugins_menses_base_day,periodDays));
		cycleText.setText(getResources().getString(R.string.plugins_menses_base_day,cycleDays));
	}

	@Override
	public void onClick(View v) {
		// The start-date row and its text share one action, so tapping either opens the same
		// start-date selection.
		switch (v.getId()) {
		case R.id.back_iv:
			finish();
			break;
		case R.id.plugins_menses_btn_startdate:
		case R.id.plugins_menses_btn_period_start_text:
			mensesInitIPrenster.onSelectMensesStart();
			break;
		case R.id.plugins_menses_btn_period_sp:
		case R.id.plugins_menses_btn_cycle_title:
			mensesInitIPrenster.onSelectPeroidDays();
			break;
		case R.id.plugins_menses_btn_cycle_sp:
			mensesInitIPrenster.onSelectPeroidCycle();
			break;
		case R.id.plugins_menses_finish_bth:
			mensesInitIPrenster.onClickSaveSetting();
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back closes the screen and returns true, so the base class never sees this key.
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public void updateSkin() {
		// `mapSkin` maps view ids to skin resource names, and `changeSkin` applies them at the
		// end; night mode also recolours the texts directly.
		mapSkin.put(R.id.header_container, "s3_top_banner3");
		mapSkin.put(R.id.plugins_menses_main, "s2_tile_big_bg_efc");
		mapSkin.put(R.id.plugins_menses_btn_startdate, "rectangle_top_selector");
		mapSkin.put(R.id.plugins_menses_btn_period_sp, "rectangle_singel_selector");
		mapSkin.put(R.id.plugins_menses_btn_cycle_sp, "rectangle_bottom_selector");
		
		if (skinResourceUtil.isNight()) {
			((TextView) findViewById(R.id.title)).setTextColor(ContextCompat.getColor(MensesInitActivity.this, R.color.new_color4_night));
			((TextView) findViewById(R.id.plugins_menses_period_start_text)).setTextColor(ContextCompat.getColor(MensesInitActivity.this, R.color.new_color1_night));
			((TextView) findViewById(R.id.plugins_menses_btn_period_start_text)).setTextColor(ContextCompat.getColor(MensesInitActivity.this, R.color.new_color4_night));
			((TextView) findViewById(R.id.plugins_menses_btn_cycle_title)).setTextColor(ContextCompat.getColor(MensesInitActivity.this, R.color.new_color1_night));
			((TextView) findViewById(R.id.plugins_menses_btn_period_text)).setTextColor(ContextCompat.getColor(MensesInitActivity.this, R.color.new_color4_night));
			((TextView) findViewById(R.id.plugins_menses_cycle_text)).setTextColor(ContextCompat.getColor(MensesInitActivity.this, R.color.new_color1_night));
			((TextView) findViewById(R.id.plugins_menses_btn_cycle_text)).setTextColor(ContextCompat.getColor(MensesInitActivity.this, R.color.new_color4_night));
		}
		
		skinResourceUtil.changeSkin(mapSkin);
	}

	@Override
	public void selectMensesStartSucess(DatePicker datePicker) {
		// The picked date is only formatted through `CalendarUtil` and shown; no field here keeps
		// it.
		periodStartText.setText(CalendarUtil.getBlogDate(datePicker));
	}


	@Override
	public void selectPeroidDaysSucess(int number) {
		// The field is stored too, so later label updates and this activity's state use the picked
		// number.
		periodDays = number;
		periodText.setText(getResources().getString(R.string.plugins_menses_base_day,periodDays));
	}


	@Override
	public void selectPeroidCycleSucess(int number) {
		cycleDays = number;
		cycleText.setText(getResources().getString(R.string.plugins_menses_base_day,cycleDays));
	}


}
