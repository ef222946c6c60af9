/*
 * Shows a static diary ability page whose only behaviour is a back button and skin setup. onCreate
 * applies the skin once through initSkin, then attaches the back listener, which finishes the
 * activity.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.os.Bundle;
import android.view.View;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;

public class SnsAbilityDiaryActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sns_ability_diary);

        // Runs after setContentView because each mapSkin entry is keyed by a View looked up in
        // this layout.
        initSkin();

        findViewById(R.id.ability_diary_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化皮肤
     */
    @Override
    public void initSkin() {
        // super.initSkin is called before the entries are added.
        super.initSkin();

        mapSkin.put(findViewById(R.id.ability_diary_bg), "s2_tile_big_bg_efc");
        mapSkin.put(findViewById(R.id.ability_diary_top_lay), "s3_top_banner3");
        mapSkin.put(findViewById(R.id.ability_diary_detail), "new_color1");
        mapSkin.put(findViewById(R.id.star_reg_img), "new_color6C");

        // The world-limit label keeps the plain "new_color1" key, like the detail text, while its
        // six cells below use a separate key.
        mapSkin.put(findViewById(R.id.ability_diary_world_limit), "new_color1");

        // The level label and its five cells share one key.
        mapSkin.put(findViewById(R.id.ability_diary_level), "s2_tile_big_bg_efcAnew_color1");
        mapSkin.put(findViewById(R.id.ability_diary_level1), "s2_tile_big_bg_efcAnew_color1");
        mapSkin.put(findViewById(R.id.ability_diary_level2), "s2_tile_big_bg_efcAnew_color1");
        mapSkin.put(findViewById(R.id.ability_diary_level3), "s2_tile_big_bg_efcAnew_color1");
        mapSkin.put(findViewById(R.id.ability_diary_level4), "s2_tile_big_bg_efcAnew_color1");
        mapSkin.put(findViewById(R.id.ability_diary_level5), "s2_tile_big_bg_efcAnew_color1");

        // The world-limited label and its five cells share a key that ends in color2 instead of
        // the level row's color1.
        mapSkin.put(findViewById(R.id.ability_diary_world_limited), "s2_tile_big_bg_efcAnew_color2");
        mapSkin.put(findViewById(R.id.ability_diary_world_limited1), "s2_tile_big_bg_efcAnew_color2");
        mapSkin.put(findViewById(R.id.ability_diary_world_limited2), "s2_tile_big_bg_efcAnew_color2");
        mapSkin.put(findViewById(R.id.ability_diary_world_limited3), "s2_tile_big_bg_efcAnew_color2");
        mapSkin.put(findViewById(R.id.ability_diary_world_limited4), "s2_tile_big_bg_efcAnew_color2");
        mapSkin.put(findViewById(R.id.ability_diary_world_limited5), "s2_tile_big_bg_efcAnew_color2");

        // The table gets the same "new_color6_30C" key that the detail and friend ability tables
        // use.
        mapSkin.put(findViewById(R.id.sns_ability_diary_table), "new_color6_30C");

        mapSkin.put(findViewById(R.id.ability_diary_detail23), "new_color1");

        // 更新皮肤
        skinResourceUtil.changeSkin(mapSkin);
    }

}
