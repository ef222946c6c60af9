/*
 * Shows a static friend ability page with the same structure as the diary page: a back button that
 * finishes the activity, and a skin map applied once during onCreate. It looks up its back button
 * and header under the ids ability_diary_back and ability_diary_top_lay, the same ids the diary
 * page uses.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.os.Bundle;
import android.view.View;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;

public class SnsAbilityFriendActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sns_ability_friend);

        // Skinning runs after setContentView because every entry is keyed by a View from this
        // layout.
        initSkin();

        // Looked up under the same id as the diary page's back button.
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
        // super.initSkin runs before the entries are added.
        super.initSkin();

        mapSkin.put(findViewById(R.id.ability_friend_bg), "s2_tile_big_bg_efc");
        mapSkin.put(findViewById(R.id.ability_diary_top_lay), "s3_top_banner3");
        mapSkin.put(findViewById(R.id.ability_friend_detail), "new_color1");
        mapSkin.put(findViewById(R.id.star_reg_img_friend), "new_color6C");

        // The count-limit label keeps "new_color1", while its six cells below use a separate key.
        mapSkin.put(findViewById(R.id.ability_friend_count_limit), "new_color1");

        // The level label and its five cells share one key.
        mapSkin.put(findViewById(R.id.ability_friend_level), "s2_tile_big_bg_efcAnew_color1");
        mapSkin.put(findViewById(R.id.ability_friend_level1), "s2_tile_big_bg_efcAnew_color1");
        mapSkin.put(findViewById(R.id.ability_friend_level2), "s2_tile_big_bg_efcAnew_color1");
        mapSkin.put(findViewById(R.id.ability_friend_level3), "s2_tile_big_bg_efcAnew_color1");
        mapSkin.put(findViewById(R.id.ability_friend_level4), "s2_tile_big_bg_efcAnew_color1");
        mapSkin.put(findViewById(R.id.ability_friend_level5), "s2_tile_big_bg_efcAnew_color1");

        // The count-limited label and its five cells use the key ending in color2, matching the
        // diary page's world-limited row.
        mapSkin.put(findViewById(R.id.ability_friend_count_limited), "s2_tile_big_bg_efcAnew_color2");
        mapSkin.put(findViewById(R.id.ability_friend_count_limited1), "s2_tile_big_bg_efcAnew_color2");
        mapSkin.put(findViewById(R.id.ability_friend_count_limited2), "s2_tile_big_bg_efcAnew_color2");
        mapSkin.put(findViewById(R.id.ability_friend_count_limited3), "s2_tile_big_bg_efcAnew_color2");
        mapSkin.put(findViewById(R.id.ability_friend_count_limited4), "s2_tile_big_bg_efcAnew_color2");
        mapSkin.put(findViewById(R.id.ability_friend_count_limited5), "s2_tile_big_bg_efcAnew_color2");

        // The table gets the same "new_color6_30C" key as the diary and detail tables.
        mapSkin.put(findViewById(R.id.sns_ability_friend_table), "new_color6_30C");

        // 更新皮肤
        skinResourceUtil.changeSkin(mapSkin);
    }

}
