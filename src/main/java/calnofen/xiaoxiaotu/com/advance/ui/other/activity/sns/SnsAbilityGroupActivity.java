/*
 * Shows a static info screen whose pictures are fetched from a remote image location and whose
 * colors and backgrounds come from the skin system. onCreate inflates the layout, loads the four
 * images, registers views with skin keys through initSkin, and then wires the back control to
 * close the screen. Both image loading and skin mapping look views up by id in the inflated
 * layout, so they have to run after setContentView.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.util.manager.ImageLoaderManager;

/**
 * 能力小组
 */
public class SnsAbilityGroupActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sns_ability_group);
        rendImage();
        initSkin();
        findViewById(R.id.gc_identify_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Each URL is built by appending a fixed file name to ApiUtil.ABILITY_APPLY_IMG, so all four
     * pictures share one base location and changing that prefix moves them all.
     */
    public void rendImage() {
        ImageLoaderManager.getInstance().displayImage(ApiUtil.ABILITY_APPLY_IMG + "ability_group_family.png", (ImageView) findViewById(R.id.ability_group_family));
        ImageLoaderManager.getInstance().displayImage(ApiUtil.ABILITY_APPLY_IMG + "ability_group_school.png", (ImageView) findViewById(R.id.ability_group_school));
        ImageLoaderManager.getInstance().displayImage(ApiUtil.ABILITY_APPLY_IMG + "ability_fans.png", (ImageView) findViewById(R.id.ability_fans));
        ImageLoaderManager.getInstance().displayImage(ApiUtil.ABILITY_APPLY_IMG + "ability_group_update_name.png", (ImageView) findViewById(R.id.ability_group_update_name));
    }

    @Override
    public void initSkin() {
        // The base initSkin runs first, then each view is mapped to a skin resource name;
        // changeSkin is called once at the end with the whole map, so any entry added after that
        // call would not be applied.
        super.initSkin();
        mapSkin.put(findViewById(R.id.ability_group_lay),"s2_tile_big_bg_efc");
        mapSkin.put(findViewById(R.id.ability_group_top_lay),"s3_top_banner3");
        mapSkin.put(findViewById(R.id.star_reg_img1),"new_color6C");
        mapSkin.put(findViewById(R.id.ability_group_create),"new_color1");
        mapSkin.put(findViewById(R.id.star_reg_img2),"new_color6C");
        mapSkin.put(findViewById(R.id.ability_group_create2),"new_color1");
        mapSkin.put(findViewById(R.id.star_reg_img3),"new_color6C");
        mapSkin.put(findViewById(R.id.ability_group_create3),"new_color1");
        mapSkin.put(findViewById(R.id.ability_group_nicheng),"s2_tile_big_bg_efc");
        mapSkin.put(findViewById(R.id.ability_group_update_tv_1),"new_color1");
        mapSkin.put(findViewById(R.id.ability_group_hot),"s2_tile_big_bg_efc");
        mapSkin.put(findViewById(R.id.ability_group_update_tv),"new_color1");
        mapSkin.put(findViewById(R.id.sns_ability_group_table),"new_color6_30C");
        mapSkin.put(findViewById(R.id.sns_ability_group_line),"new_color6C");
        skinResourceUtil.changeSkin(mapSkin);
    }
}
