/*
 * Shows a static glossary page whose only action is a back button that finishes the activity. The
 * rest maps the background, header, headings and body texts to skin resources and applies them
 * through updateSkin.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.menses;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;

public class MensesGlossaryActivity  extends BaseActivity implements SkinManager.ISkinUpdate{

	private ImageView backButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menses_glossy);
				
		initView();
		// initSkin runs here and again inside updateSkin, so the map is filled twice with the same
		// entries before changeSkin applies it.
		initSkin();
		updateSkin();
	}
	@Override
	public void initView() {
		super.initView();
		
		backButton = (ImageView) findViewById(R.id.menses_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	public void initSkin() {
		super.initSkin();
		mapSkin.put(findViewById(R.id.menses_glossary), "s2_tile_big_bg_efc");
		 mapSkin.put(findViewById(R.id.header_container), "s3_top_banner3");
		 
		 // Each heading gets new_color6 and the text under it gets new_color2; the same pairing
		 // repeats for the next three groups.
		 mapSkin.put(findViewById(R.id.menses_world_forecast_txt), "new_color6");
		 mapSkin.put(findViewById(R.id.menses_world_forecast),"new_color2");
		 
		 mapSkin.put(findViewById(R.id.plugins_menses_tv_record_ico_day_menses), "new_color6");
		 mapSkin.put(findViewById(R.id.use_help_content2),"new_color2");
		 
		 mapSkin.put(findViewById(R.id.plugins_menses_tv_record_ico_day_menses2), "new_color6");
		 mapSkin.put(findViewById(R.id.use_help_content4),"new_color2");
		 
		 mapSkin.put(findViewById(R.id.plugins_menses_tv_record_ico_day_menses3), "new_color6");
		 mapSkin.put(findViewById(R.id.use_help_content5),"new_color2");
	}
	@Override
	public void updateSkin() {
		initSkin();
		skinResourceUtil.changeSkin(mapSkin);
		
	}
}
