/*
 * Menu of conversion categories, where each category has a text label and a button, and tapping
 * either one opens ShowUnitScreen for that category. onCreate records an analytics event, inflates
 * the layout, wires every label and button to onClick, then applies the current skin. onClick maps
 * the view id to a numeric category code and passes it, with the label text, to openConverter.
 * initSkin registers skinnable views with their skin keys in mapSkin, and updateSkin hands that
 * map to skinResourceUtil; updateSkin is also the entry point for skin changes through
 * SkinManager.ISkinUpdate.
 */
package calnofen.xiaoxiaotu.com.advance.ui.unit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;

public class UnitConversionScreen extends BaseActivity implements android.view.View.OnClickListener,SkinManager.ISkinUpdate{
	/**
	 * Labels are kept as fields because onClick reads their current text to pass on with the
	 * category code.
	 */
	private TextView weight_txt, length_txt, temp_txt, square_txt, vol_txt,energy_txt,shoe_txt,custom_txt,underwear_txt,exchangerate_txt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PinkClickEvent.onEvent(this, "cnt_show_unit");//原生事件统计汇总
		setContentView(R.layout.unit_conversion);
		// bindViews must run after setContentView and before any click, since onClick dereferences
		// the label fields.
		bindViews();
		// initSkin looks views up by id, so the skin can only be applied once the layout is
		// inflated.
		updateSkin();
	}
	
	private void bindViews(){
		findViewById(R.id.show_unit_back).setOnClickListener(this);
		// 重量
		weight_txt = (TextView) findViewById(R.id.unit_weight_txt);
		weight_txt.setOnClickListener(this);
		// 长度
		length_txt = (TextView) findViewById(R.id.unit_length_txt);
		length_txt.setOnClickListener(this);
		// 温度
		temp_txt = (TextView) findViewById(R.id.unit_temp_txt);
		temp_txt.setOnClickListener(this);
		// 面积
		square_txt = (TextView) findViewById(R.id.unit_square_txt);
		square_txt.setOnClickListener(this);
		// 容量
		vol_txt = (TextView) findViewById(R.id.unit_vol_txt);
		vol_txt.setOnClickListener(this);
		// 能量
		energy_txt = (TextView) findViewById(R.id.unit_energy_txt);
		energy_txt.setOnClickListener(this);
		// 鞋码
		shoe_txt = (TextView) findViewById(R.id.unit_shoe_txt);
		shoe_txt.setOnClickListener(this);
		// 手寸
		custom_txt = (TextView) findViewById(R.id.unit_custom_txt);
		custom_txt.setOnClickListener(this);
		// 内衣
		underwear_txt = (TextView) findViewById(R.id.unit_underwear_txt);
		underwear_txt.setOnClickListener(this);
		// 汇率
		exchangerate_txt = (TextView) findViewById(R.id.unit_exchange_rate_txt);
		exchangerate_txt.setOnClickListener(this);

		// 重量
		findViewById(R.id.unit_weight_btn).setOnClickListener(this);
		// 长度
		findViewById(R.id.unit_length_btn).setOnClickListener(this);
		// 温度
		findViewById(R.id.unit_temp_btn).setOnClickListener(this);
		// 面积
		findViewById(R.id.unit_square_btn).setOnClickListener(this);
		// 容量
		findViewById(R.id.unit_vol_btn).setOnClickListener(this);
		// 能量
		findViewById(R.id.unit_energy_btn).setOnClickListener(this);
		// 鞋码
		findViewById(R.id.unit_shoe_btn).setOnClickListener(this);
		// 手寸
		findViewById(R.id.unit_custom_btn).setOnClickListener(this);
		// 内衣
		findViewById(R.id.unit_underwear_btn).setOnClickListener(this);
		// 汇率
		findViewById(R.id.unit_exchange_rate_iv).setOnClickListener(this);
		((TextView)findViewById(R.id.show_unit_tv)).setText(getString(R.string.ui_title_unit, ""));
	}

	@Override
	public void onClick(View view) {
		// A category's label and button share one case, so both open the same converter; ids not
		// listed fall to default and do nothing.
		switch (view.getId()) {
		case R.id.show_unit_back://返回
			finish();
			break;
		// Category codes do not follow the case order: weight 1, length 2, square 3, vol 4, temp
		// 5, energy 6, shoe 7, custom 8, underwear 9, exchange rate 10. For example, tapping
		// unit_temp_btn calls openConverter(5, temp label text).
		case R.id.unit_weight_btn:
		case R.id.unit_weight_txt:
			// 重量
			openConverter(1,weight_txt.getText().toString());
			break;
		case R.id.unit_length_btn:
		case R.id.unit_length_txt:
			// 长度
			openConverter(2,length_txt.getText().toString());
			break;
		case R.id.unit_temp_btn:
		case R.id.unit_temp_txt:
			// 温度
			openConverter(5,temp_txt.getText().toString());
			break;
		case R.id.unit_square_btn:
		case R.id.unit_square_txt:
			// 面积
			openConverter(3,square_txt.getText().toString());
			break;
		case R.id.unit_vol_btn:
		case R.id.unit_vol_txt:
			// 容量
			openConverter(4,vol_txt.getText().toString());
			break;
		case R.id.unit_energy_btn:
		case R.id.unit_energy_txt:
			// 能量
			openConverter(6, energy_txt.getText().toString());
			break;
		case R.id.unit_shoe_btn:
		case R.id.unit_shoe_txt:
			openConverter(7,shoe_txt.getText().toString());
			break;
		case R.id.unit_custom_btn:
		case R.id.unit_custom_txt:
			openConverter(8,custom_txt.getText().toString());
			break;
		case R.id.unit_underwear_btn:
		case R.id.unit_underwear_txt:
			openConverter(9,underwear_txt.getText().toString());
			break;
		case R.id.unit_exchange_rate_iv:
		case R.id.unit_exchange_rate_txt:
			// 汇率
			openConverter(10, exchangerate_txt.getText().toString());
			break;
		default:
			break;
		}
	}
	
	/**
	 * Starts ShowUnitScreen with the category code under action_parm and the label text under
	 * action_parm1, so the receiving screen must read those same keys.
	 */
	private void openConverter(int parm,String parm1){
		Intent intent = new Intent();
		intent.setClass(this, ShowUnitScreen.class);
		intent.putExtra("action_parm", parm);
		intent.putExtra("action_parm1",parm1);
		startActivity(intent);
	}
	@Override
	public void initSkin() {
		super.initSkin();
		mapSkin.put(R.id.show_unit_toplay, "s3_top_banner3");
		mapSkin.put(findViewById(R.id.show_unit_sec_lay), "s2_tile_big_bg_efc");
		
		mapSkin.put(findViewById(R.id.unit_weight_txt), "new_color1");
		mapSkin.put(findViewById(R.id.unit_length_txt), "new_color1");
		mapSkin.put(findViewById(R.id.unit_temp_txt), "new_color1");
		mapSkin.put(findViewById(R.id.unit_square_txt), "new_color1");
		mapSkin.put(findViewById(R.id.unit_vol_txt), "new_color1");
		mapSkin.put(findViewById(R.id.unit_energy_txt), "new_color1");
		mapSkin.put(findViewById(R.id.unit_shoe_txt), "new_color1");
		mapSkin.put(findViewById(R.id.unit_custom_txt), "new_color1");
		mapSkin.put(findViewById(R.id.unit_underwear_txt), "new_color1");
		mapSkin.put(findViewById(R.id.unit_exchange_rate_txt), "new_color1");
		mapSkin.put(findViewById(R.id.unit_weight_txt), "new_color1");
	}

	@Override
	public void updateSkin() {
		// Rebuilds mapSkin and then applies it, so each call, including skin changes through
		// ISkinUpdate, recolours the same set of views.
		initSkin();
		skinResourceUtil.changeSkin(mapSkin);
	}
	
}
