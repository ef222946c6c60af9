/*
 * Edits two menses settings, period length and cycle length, held in a MensesSettingNode loaded
 * from MensesSettingStorage. On creation the stored setting is read, a copy is kept in
 * originalSetting, and both values are shown as day counts. Tapping either row opens a
 * CustomNumberDialog whose listener updates setting and its label. Saving stamps the setting,
 * compares it with the copy, and either just finishes or writes it through settingStorage.update,
 * whose success callback notifies other screens and closes the activity. The back button and back
 * key leave without saving.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.menses;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.MensesSettingStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesSettingNode;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomNumberDialog;

public class MensesCycleActivity extends BaseActivity implements View.OnClickListener,SkinManager.ISkinUpdate {

	private String logTag = "MensesCycleActivity";
	
	private MensesSettingStorage settingStorage;
	private MensesSettingNode setting;
	/**
	 * saveSetting compares against this snapshot to decide whether a write is needed.
	 */
	private MensesSettingNode originalSetting;//用于记录初始值做比较
	
	private boolean hasChanged = false;
	
	private TextView periodText,cycleText;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.plugins_menses_cycle);
		super.onCreate(savedInstanceState);
		
		// initData creates settingStorage, which initRMethod needs to load setting, and initView
		// must run before initViewData writes to periodText and cycleText. initViewData runs
		// twice, once from initRMethod and once here; each run copies the same loaded setting, so
		// the snapshot still matches before any edit.
		initData();
		initView();
		initRMethod();
		initViewData();
		updateSkin();
	}

	@Override
	public void initData()
	{
		settingStorage = new MensesSettingStorage(this);
		// This empty node is used until initRMethod replaces it with the stored setting.
		setting = new MensesSettingNode();
	}

	@Override
	public void initView()
	{
		super.initView();
		
		periodText = (TextView) findViewById(R.id.plugins_menses_btn_period_text);
		cycleText = (TextView) findViewById(R.id.plugins_menses_btn_cycle_text);
		
		findViewById(R.id.plugins_menses_btn_period_sp).setOnClickListener(this);
		findViewById(R.id.plugins_menses_btn_cycle_sp).setOnClickListener(this);
		findViewById(R.id.ivSave).setOnClickListener(this);
		findViewById(R.id.plugins_menses_btn_back).setOnClickListener(this);
	}
	@Override
	public void initRMethod() {
		super.initRMethod();
		
		// If this yields null, initViewData falls back to a new node.
		setting = settingStorage.selectMensesSetting();
		
		initViewData();
	}
	
	@Override
	public void initViewData() {
		super.initViewData();
		
		if (setting == null) setting = new MensesSettingNode();
		// The copy is taken before any dialog edits setting, so saveSetting compares the edits
		// against the loaded values.
		originalSetting = (MensesSettingNode) setting.copy(setting);
		
		periodText.setText(getString(R.string.plugins_menses_base_day, setting.getPeriod()));
		cycleText.setText(getString(R.string.plugins_menses_base_day, setting.getCycle()));
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		
		case R.id.ivSave:
			saveSetting();
			break;
		case R.id.plugins_menses_btn_back:
			finish();
			break;
			
		case R.id.plugins_menses_btn_period_sp:
			new CustomNumberDialog(this)
			.setTitles(R.string.menses_base_days)
			.setDialogInterfaceDateListener(periodDialogListener)
			.setDefaultDate(setting.getPeriod())
			.show();
			break;
			
		case R.id.plugins_menses_btn_cycle_sp:
			// Cycle choices are limited to 15 to 60 days through setNumber; the period dialog gets
			// no range here.
			new CustomNumberDialog(this)
			.setTitles(R.string.menses_base_cycle)
			.setDialogInterfaceDateListener(cycleDialogListener)
			.setDefaultDate(setting.getCycle())
			.setNumber(15,60)
			.show();
			break;
		}
	}
	
	/**
	 * 保存设置
	 */
	private void saveSetting() {
		// settingAt is stored in seconds, e.g. 12345678 ms becomes 12345.
		setting.setSettingAt(System.currentTimeMillis()/1000);
		// When beCompare reports a match, the screen closes without touching storage.
		if (originalSetting.beCompare(setting)) { // 当前不需要保存
			finish();
		}else {
			settingStorage.update(setting, saveCallback);
			// The static MensesActivity.mensesSettingNode points at this node right away, before
			// the storage callback reports success or failure.
			MensesActivity.mensesSettingNode = setting;
		}
	}
	
	/**
	 * On success it refreshes listeners 20042 and 20043, posts RxBus event 20044 and then closes.
	 * onFail does nothing, so the activity stays open with the edits still held in setting.
	 */
	private DaoRequestResultCallback saveCallback = new DaoRequestResultCallback() {
		@Override
		public void onSuccess(Object values) {
			ListenerNode.getListenerNode().refreshListener(20042,20043);
			RxBus.getDefault().send(new RxBusEvent(20044));
			finish();
		}
		@Override
		public void onFail() {}
	};
	
	private DialogListener.DialogNumberListener periodDialogListener = new DialogListener.DialogNumberListener() {
		
		@Override
		public void onPositiveListener(int number) {
			// A 0 from the dialog is ignored, which leaves the previous period and its label
			// unchanged.
			if (number != 0) {
				setting.setPeriod(number);
				periodText.setText(getString(R.string.plugins_menses_base_day, setting.getPeriod()));
			}
		}
		
		@Override
		public void onNegativeListener() {}
	};
	
	private DialogListener.DialogNumberListener cycleDialogListener = new DialogListener.DialogNumberListener() {
		
		@Override
		public void onPositiveListener(int number) {
			// Same zero rule as the period listener.
			if (number != 0) {
				setting.setCycle(number);
				cycleText.setText(getString(R.string.plugins_menses_base_day, setting.getCycle()));
			}
		}
		
		@Override
		public void onNegativeListener() {}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The activity finishes, and the key is still passed to super.onKeyDown. Nothing on this
		// path writes setting to storage.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void initSkin() {
		super.initSkin();
		
		mapSkin.put(R.id.header_container, "s3_top_banner3");
		mapSkin.put(R.id.plugins_menses_main, "s2_tile_big_bg_efc");
		
		mapSkin.put(R.id.plugins_menses_btn_period_sp, "rectangle_bottom_selector");
		mapSkin.put(R.id.plugins_menses_btn_cycle_sp, "rectangle_top_selector");
	}
	
	@Override
	public void updateSkin() {
		initSkin();
		skinResourceUtil.changeSkin(mapSkin);
		
		// Night colours are set directly on the labels and the divider line. In day mode nothing
		// here changes them, so the layout's own colours stay.
		if (skinResourceUtil.isNight()) {
			
			((TextView)findViewById(R.id.plugins_menses_period_left)).setTextColor(ContextCompat.getColor(this, R.color.new_color1_night));
			((TextView)findViewById(R.id.plugins_menses_btn_period_text)).setTextColor(ContextCompat.getColor(this, R.color.new_color3_night));
			
			((TextView)findViewById(R.id.plugins_menses_cycle_left)).setTextColor(ContextCompat.getColor(this, R.color.new_color1_night));
			((TextView)findViewById(R.id.plugins_menses_btn_cycle_text)).setTextColor(ContextCompat.getColor(this, R.color.new_color3_night));
			
			findViewById(R.id.line).setBackgroundColor(ContextCompat.getColor(this, R.color.line_color_night));
		}
	}
}
