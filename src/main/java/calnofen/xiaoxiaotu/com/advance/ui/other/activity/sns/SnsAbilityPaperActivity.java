/*
 * Presents two remotely loaded pictures on a skinned screen that closes on its back control.
 * onCreate must set the layout before renderImage and initSkin, since both resolve views by id
 * from it.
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
 * 达人文章
 */
public class SnsAbilityPaperActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sns_ability_paper);
        renderImage();
        initSkin();
        findViewById(R.id.ability_paper_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void renderImage() {
        // Both URLs join the shared ApiUtil.ABILITY_APPLY_IMG prefix with a fixed .jpg file name.
        ImageLoaderManager.getInstance().displayImage(ApiUtil.ABILITY_APPLY_IMG + "ability_daren_emotion.jpg", (ImageView) findViewById(R.id.ability_daren_emotion));
        ImageLoaderManager.getInstance().displayImage(ApiUtil.ABILITY_APPLY_IMG + "ability_daren_paper.jpg", (ImageView) findViewById(R.id.ability_daren_paper));
    }

    @Override
    public void initSkin() {
        super.initSkin();
        // Several ids further down, such as star_reg_img3, ability_group_create3 and
        // ability_group_nicheng, share names with the group screen's views, but here they are
        // looked up in this activity's own layout, activity_sns_ability_paper.
        mapSkin.put(findViewById(R.id.ability_paper_bg),"s2_tile_big_bg_efc");
        mapSkin.put(findViewById(R.id.ability_paper_top_lay),"s3_top_banner3");
        mapSkin.put(findViewById(R.id.ability_paper_detail),"new_color1");
        mapSkin.put(findViewById(R.id.star_reg_img_paper),"new_color6C");
        mapSkin.put(findViewById(R.id.ability_paper_count_limit),"new_color1");
        mapSkin.put(findViewById(R.id.star_reg_img_paper1),"new_color6C");
        mapSkin.put(findViewById(R.id.ability_paper),"new_color1");
        mapSkin.put(findViewById(R.id.star_reg_img3),"new_color6C");
        mapSkin.put(findViewById(R.id.ability_group_create3),"new_color1");
        mapSkin.put(findViewById(R.id.ability_group_nicheng),"s2_tile_big_bg_efc");
        mapSkin.put(findViewById(R.id.ability_group_update_tv_1),"new_color1");
        mapSkin.put(findViewById(R.id.ability_group_hot),"s2_tile_big_bg_efc");
        mapSkin.put(findViewById(R.id.ability_group_update_tv),"new_color1");
        // The map is applied in one changeSkin call only after every entry has been put.
        skinResourceUtil.changeSkin(mapSkin);
    }
}
