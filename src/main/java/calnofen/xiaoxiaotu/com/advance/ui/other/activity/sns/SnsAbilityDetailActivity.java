/*
 * Shows the ability detail page: a back button, five images loaded from the ABILITY_APPLY_IMG
 * base, and a table whose many cells are registered for skinning. onCreate runs initView,
 * renderImage and updateSkin in that order, so the back listener and image loads are set up before
 * the skin map is built and applied. Unlike the other ability screens here, updateSkin fills
 * mapSkin without calling initSkin or its super method, then applies it through
 * skinResourceUtil.changeSkin.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.util.manager.ImageLoaderManager;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;

public class SnsAbilityDetailActivity extends BaseActivity implements View.OnClickListener, SkinManager.ISkinUpdate {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_ability_detail);
        
        // Follows setContentView because initView looks up the back button in this layout.
        initView();
        renderImage();
        updateSkin();
    }

    
    @Override
    public void initView(){
        // The base initView runs before the back listener is attached.
        super.initView();
        
        findViewById(R.id.ability_detail_back).setOnClickListener(this);
    }
    
    
    @Override
    public void onClick(View v) {
        // Only the back button is routed here; any other view id falls to default and is ignored.
        switch (v.getId()) {
            case R.id.ability_detail_back:
                finish();
                break;

            default:
                break;
        }
    }
    
    public void renderImage(){
        // Each image URL is ApiUtil.ABILITY_APPLY_IMG plus "ability_detail_N.png", and file N goes
        // into the view with id ability_detail_N, for N from 1 to 5.
        ImageLoaderManager.getInstance().displayImage(ApiUtil.ABILITY_APPLY_IMG + "ability_detail_1.png", (ImageView)findViewById(R.id.ability_detail_1));
        ImageLoaderManager.getInstance().displayImage(ApiUtil.ABILITY_APPLY_IMG + "ability_detail_2.png", (ImageView)findViewById(R.id.ability_detail_2));
        ImageLoaderManager.getInstance().displayImage(ApiUtil.ABILITY_APPLY_IMG + "ability_detail_3.png", (ImageView)findViewById(R.id.ability_detail_3));
        ImageLoaderManager.getInstance().displayImage(ApiUtil.ABILITY_APPLY_IMG + "ability_detail_4.png", (ImageView)findViewById(R.id.ability_detail_4));
        ImageLoaderManager.getInstance().displayImage(ApiUtil.ABILITY_APPLY_IMG + "ability_detail_5.png", (ImageView)findViewById(R.id.ability_detail_5));
    }
    

    @Override
    public void updateSkin() {
        // Entries are keyed by View objects looked up in the current layout, so this needs
        // setContentView to have run. The header, title, text and table entries come first.
        mapSkin.put(findViewById(R.id.ability_detail_lay), "s2_tile_big_bg_efc");
        mapSkin.put(findViewById(R.id.ability_detail_title_lay), "s3_top_banner3");
        mapSkin.put(findViewById(R.id.ability_detail_tv), "new_color3");
        mapSkin.put(findViewById(R.id.ability_detail_tv1), "new_color3");
        mapSkin.put(findViewById(R.id.sns_ability_detail_table), "new_color6_30C");

        // The diary level label, its five cells and the ability_ view all share one skin key.
        mapSkin.put(findViewById(R.id.ability_diary_level), "s2_tile_big_bg_efcAnew_color1");
        mapSkin.put(findViewById(R.id.ability_diary_level1), "s2_tile_big_bg_efcAnew_color1");
        mapSkin.put(findViewById(R.id.ability_diary_level2), "s2_tile_big_bg_efcAnew_color1");
        mapSkin.put(findViewById(R.id.ability_diary_level3), "s2_tile_big_bg_efcAnew_color1");
        mapSkin.put(findViewById(R.id.ability_diary_level4), "s2_tile_big_bg_efcAnew_color1");
        mapSkin.put(findViewById(R.id.ability_diary_level5), "s2_tile_big_bg_efcAnew_color1");
        mapSkin.put(findViewById(R.id.ability_), "s2_tile_big_bg_efcAnew_color1");

        // The five images loaded in renderImage get a key of their own, separate from the table
        // cells.
        mapSkin.put(findViewById(R.id.ability_detail_1), "s2_tile_big_bg_efcB");
        mapSkin.put(findViewById(R.id.ability_detail_2), "s2_tile_big_bg_efcB");
        mapSkin.put(findViewById(R.id.ability_detail_3), "s2_tile_big_bg_efcB");
        mapSkin.put(findViewById(R.id.ability_detail_4), "s2_tile_big_bg_efcB");
        mapSkin.put(findViewById(R.id.ability_detail_5), "s2_tile_big_bg_efcB");

        // The level, fans, liked and topic rows each register a label view and five cells, all
        // with the same key as the diary level cells above.
        mapSkin.put(findViewById(R.id.ability_level), "s2_tile_big_bg_efcAnew_color1");
        mapSkin.put(findViewById(R.id.ability_level1), "s2_tile_big_bg_efcAnew_color1");
        mapSkin.put(findViewById(R.id.ability_level2), "s2_tile_big_bg_efcAnew_color1");
        mapSkin.put(findViewById(R.id.ability_level3), "s2_tile_big_bg_efcAnew_color1");
        mapSkin.put(findViewById(R.id.ability_level4), "s2_tile_big_bg_efcAnew_color1");
        mapSkin.put(findViewById(R.id.ability_level5), "s2_tile_big_bg_efcAnew_color1");
        mapSkin.put(findViewById(R.id.ability_fans), "s2_tile_big_bg_efcAnew_color1");
        mapSkin.put(findViewById(R.id.ability_fans1), "s2_tile_big_bg_efcAnew_color1");
        mapSkin.put(findViewById(R.id.ability_fans2), "s2_tile_big_bg_efcAnew_color1");
        mapSkin.put(findViewById(R.id.ability_fans3), "s2_tile_big_bg_efcAnew_color1");
        mapSkin.put(findViewById(R.id.ability_fans4), "s2_tile_big_bg_efcAnew_color1");
        mapSkin.put(findViewById(R.id.ability_fans5), "s2_tile_big_bg_efcAnew_color1");
        mapSkin.put(findViewById(R.id.ability_liked), "s2_tile_big_bg_efcAnew_color1");
        mapSkin.put(findViewById(R.id.ability_liked1), "s2_tile_big_bg_efcAnew_color1");
        mapSkin.put(findViewById(R.id.ability_liked2), "s2_tile_big_bg_efcAnew_color1");
        mapSkin.put(findViewById(R.id.ability_liked3), "s2_tile_big_bg_efcAnew_color1");
        mapSkin.put(findViewById(R.id.ability_liked4), "s2_tile_big_bg_efcAnew_color1");
        mapSkin.put(findViewById(R.id.ability_liked5), "s2_tile_big_bg_efcAnew_color1");
        mapSkin.put(findViewById(R.id.ability_topic), "s2_tile_big_bg_efcAnew_color1");
        mapSkin.put(findViewById(R.id.ability_topic1), "s2_tile_big_bg_efcAnew_color1");
        mapSkin.put(findViewById(R.id.ability_topic2), "s2_tile_big_bg_efcAnew_color1");
        mapSkin.put(findViewById(R.id.ability_topic3), "s2_tile_big_bg_efcAnew_color1");
        mapSkin.put(findViewById(R.id.ability_topic4), "s2_tile_big_bg_efcAnew_color1");
        mapSkin.put(findViewById(R.id.ability_topic5), "s2_tile_big_bg_efcAnew_color1");
        
        // The world-limited row also uses that shared key here, whereas SnsAbilityDiaryActivity
        // gives these ids a key ending in color2.
        mapSkin.put(findViewById(R.id.ability_diary_world_limited), "s2_tile_big_bg_efcAnew_color1");
        mapSkin.put(findViewById(R.id.ability_diary_world_limited1), "s2_tile_big_bg_efcAnew_color1");
        mapSkin.put(findViewById(R.id.ability_diary_world_limited2), "s2_tile_big_bg_efcAnew_color1");
        mapSkin.put(findViewById(R.id.ability_diary_world_limited3), "s2_tile_big_bg_efcAnew_color1");
        mapSkin.put(findViewById(R.id.ability_diary_world_limited4), "s2_tile_big_bg_efcAnew_color1");
        mapSkin.put(findViewById(R.id.ability_diary_world_limited5), "s2_tile_big_bg_efcAnew_color1");

        // 更新皮肤
        skinResourceUtil.changeSkin(mapSkin);
    }

}
