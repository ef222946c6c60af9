/*
 * Displays one remotely loaded picture on a skinned screen whose back control finishes the
 * activity. It keeps the same order as its sibling screens: layout inflation, image load, skin
 * mapping, then the click listener.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.util.manager.ImageLoaderManager;

public class SnsAbilityHotAbility extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sns_ability_hot);
        renderImage();
        initSkin();
        findViewById(R.id.ability_hot_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void renderImage() {
        ImageLoaderManager.getInstance().displayImage(ApiUtil.ABILITY_APPLY_IMG + "ability_hot.jpg", (ImageView) findViewById(R.id.ability_hot));
    }

    @Override
    public void initSkin() {
        super.initSkin();
        // Only three views are skinned here, and each is looked up by id in
        // activity_sns_ability_hot, so those ids have to exist in that layout.
        mapSkin.put(findViewById(R.id.ability_hot_bg),"s2_tile_big_bg_efc");
        mapSkin.put(findViewById(R.id.ability_hot_top_lay),"s3_top_banner3");
        mapSkin.put(findViewById(R.id.ability_hot_detail),"new_color1");
        skinResourceUtil.changeSkin(mapSkin);
    }
}
