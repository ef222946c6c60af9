/*
 * Lets the user toggle three stored preferences, picture mode, watermark and pager random, and
 * clear the cache. initView reads each boolean with a default of true and sets its switch to
 * match. onClick writes the new value back through SPUtil whenever a row or its switch is tapped.
 * Picture mode and pager random are stored inverted against their switches, so a checked switch
 * means false, while the watermark switch matches its value. updateSkin must run after initView
 * because it skins layouts that initView looks up.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.util.manager.CacheManager;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.SwitchButton;

/**
 * 
 * @ClassName: SnsGeneralSetting
 * @Description: 通用设置
 */
public class SnsGeneralSetting extends BaseActivity implements View.OnClickListener,
		SkinManager.ISkinUpdate
{
	/**
	 * Checked means is_pic_mode is false; unchecked means picture mode stays on.
	 */
	private SwitchButton picModeSwitch;
	private SwitchButton waterMarkSwitch;
	/**
	 * Inverted like picModeSwitch: checked stores pager_random as false.
	 */
	private SwitchButton pagerRandomSwitch;

	private RelativeLayout noPicLayout;
	private RelativeLayout waterMarkLayout;
	private RelativeLayout cacheCleanLayout;
	private RelativeLayout pagerRandomLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.general_setting);
		initView();
		updateSkin();
	}

	@Override
	public void initView()
	{
		View actionbtn = findViewById(R.id.general_setting_back);
		actionbtn.setOnClickListener(this);

		cacheCleanLayout = (RelativeLayout) findViewById(R.id.parm_cache_clean);
		cacheCleanLayout.setOnClickListener(this);

		picModeSwitch = (SwitchButton) findViewById(R.id.btn_no_pic);
		// Off image first, then on image, the same for all three switches.
		picModeSwitch.setImg(R.drawable.v1_switch_off, R.drawable.v1_switch_on);
		picModeSwitch.setOnClickListener(this);
		noPicLayout = (RelativeLayout) findViewById(R.id.no_pic_lay);
		noPicLayout.setOnClickListener(this);

		waterMarkSwitch = (SwitchButton) findViewById(R.id.btn_water_mark);
		waterMarkSwitch.setImg(R.drawable.v1_switch_off, R.drawable.v1_switch_on);
		waterMarkSwitch.setOnClickListener(this);
		waterMarkLayout = (RelativeLayout) findViewById(R.id.water_mark_lay);
		waterMarkLayout.setOnClickListener(this);

		pagerRandomSwitch = (SwitchButton) findViewById(R.id.btn_pager_random);
		pagerRandomSwitch.setImg(R.drawable.v1_switch_off, R.drawable.v1_switch_on);
		pagerRandomSwitch.setOnClickListener(this);
		pagerRandomLayout = (RelativeLayout) findViewById(R.id.pager_random_lay);
		pagerRandomLayout.setOnClickListener(this);

		// An unset key reads as true, so a fresh install shows this switch unchecked.
		boolean isPicMode = SPUtil.getBoolean(this, "is_pic_mode", true);
		if (isPicMode)
		{
			picModeSwitch.setChecked(false);
		}
		else
		{
			picModeSwitch.setChecked(true);
		}
		// Defaults to true, so the watermark switch starts checked.
		boolean useWaterMark = SPUtil.getBoolean(this, "use_water_mark", true);
		if (useWaterMark)
		{
			waterMarkSwitch.setChecked(true);
		}
		else
		{
			waterMarkSwitch.setChecked(false);
		}

		// Defaults to true, so this inverted switch starts unchecked.
		boolean isPagerRandom = SPUtil.getBoolean(this, "pager_random", true);
		if (isPagerRandom)
		{
			pagerRandomSwitch.setChecked(false);
		}
		else
		{
			pagerRandomSwitch.setChecked(true);
		}

	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.general_setting_back:
				finish();
				break;
			// Row taps flip the switch by hand and store the inverse of its new state; for
			// example, unchecked to checked writes is_pic_mode false.
			case R.id.no_pic_lay:
				if (picModeSwitch.isChecked())
				{
					picModeSwitch.setChecked(false);
					SPUtil.put(this, "is_pic_mode", true);
				}
				else
				{
					picModeSwitch.setChecked(true);
					SPUtil.put(this, "is_pic_mode", false);
				}
				break;
			// A tap on the switch itself is read as already toggled, so its current state is
			// stored with the same inverted mapping the row uses.
			case R.id.btn_no_pic:
				if (picModeSwitch.isChecked())
					SPUtil.put(this, "is_pic_mode", false);
				else
					SPUtil.put(this, "is_pic_mode", true);
				break;
			case R.id.water_mark_lay:
				if (waterMarkSwitch.isChecked())
				{
					waterMarkSwitch.setChecked(false);
					SPUtil.put(this, "use_water_mark", false);
				}
				else
				{
					waterMarkSwitch.setChecked(true);
					SPUtil.put(this, "use_water_mark", true);
				}
				break;
			// Like the row branch, but it reads the state after the switch's own toggle and stores
			// it directly, with no inversion.
			case R.id.btn_water_mark:
				if (waterMarkSwitch.isChecked())
				{
					SPUtil.put(this, "use_water_mark", true);
				}

				else
				{
					SPUtil.put(this, "use_water_mark", false);
				}
				break;

			// Same inverted handling as the picture-mode row, applied to pager_random.
			case R.id.pager_random_lay:
				if (pagerRandomSwitch.isChecked())
				{
					pagerRandomSwitch.setChecked(false);
					SPUtil.put(this, "pager_random", true);
				}
				else
				{
					pagerRandomSwitch.setChecked(true);
					SPUtil.put(this, "pager_random", false);
				}
				break;
			case R.id.btn_pager_random:
				if (pagerRandomSwitch.isChecked())
				{
					SPUtil.put(this, "pager_random", false);
				}

				else
				{
					SPUtil.put(this, "pager_random", true);
				}
				break;
			// Clears the cache manager first, then the stored preferences through SPUtil.clear,
			// then shows the success toast.
			case R.id.parm_cache_clean:
				CacheManager.getCacheManager().clearCache();
				SPUtil.clear(this);
				ToastUtil.makeToast(this, R.string.ui_parm_cache_clean_success);
				break;
		}
	}

	@Override
	public void updateSkin()
	{
		mapSkin.put(R.id.general_setting_lay, "s2_tile_big_bg_efc");
		mapSkin.put(R.id.general_settingtop_lay, "s3_top_banner3");
		// These four entries are keyed by view objects, so initView must have assigned them before
		// this runs.
		mapSkin.put(noPicLayout, "rectangle_singel_selector");
		mapSkin.put(waterMarkLayout, "rectangle_singel_selector");
		mapSkin.put(pagerRandomLayout, "rectangle_singel_selector");
		mapSkin.put(cacheCleanLayout, "rectangle_singel_selector");
		mapSkin.put(R.id.no_pic_tv, "new_color1");
		mapSkin.put(R.id.water_mark_tv, "new_color1");
		mapSkin.put(R.id.pager_random_tv, "new_color1");
		mapSkin.put(R.id.parm_cache_clean_tv, "new_color1");
		mapSkin.put(R.id.general_setting_notice1_tv, "new_color3");
		mapSkin.put(R.id.general_setting_notice2_tv, "new_color3");
		skinResourceUtil.changeSkin(mapSkin);

	}
}
