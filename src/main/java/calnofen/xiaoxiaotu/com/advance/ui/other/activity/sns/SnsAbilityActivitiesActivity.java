/*
 * Shows a static page about the activities ability: three images loaded from the ABILITY_APPLY_IMG
 * base, a skinned layout, a back button, and two rows that each open a user profile screen.
 * onCreate starts the image loads and applies the skin before it attaches the click listeners.
 * Those listeners either finish the activity or start SnsUserInfoActivity with a fixed uid.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.util.manager.ImageLoaderManager;

public class SnsAbilityActivitiesActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sns_ability_activities);

        
        // Each image is requested by appending a fixed file name to ApiUtil.ABILITY_APPLY_IMG, for
        // example the base followed by "ability_activity.png".
        renderImage();

        // Applies the skin once during creation; nothing else in this class calls it again.
        initSkin();
        
        findViewById(R.id.gc_activity_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        findViewById(R.id.ability_activity_admin_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent();
                in.setClass(SnsAbilityActivitiesActivity.this, SnsUserInfoActivity.class);
                // The uid goes in as an int extra with the fixed value 2. The admin row and the
                // activity row differ only in this value, 2 versus 4.
                in.putExtra("uid", 2);
                startActivity(in);
            }
        });

        findViewById(R.id.ability_activity_activity_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent();
                in.setClass(SnsAbilityActivitiesActivity.this, SnsUserInfoActivity.class);
                // Same Intent as the admin row except for uid 4.
                in.putExtra("uid", 4);
                startActivity(in);
            }
        });
    }
    
    public void renderImage(){
        ImageLoaderManager.getInstance().displayImage(ApiUtil.ABILITY_APPLY_IMG + "ability_activities_detail.png", (ImageView)findViewById(R.id.ability_activities_detail));
        ImageLoaderManager.getInstance().displayImage(ApiUtil.ABILITY_APPLY_IMG + "ability_activity_pink.png", (ImageView)findViewById(R.id.ability_activity_pink));
        ImageLoaderManager.getInstance().displayImage(ApiUtil.ABILITY_APPLY_IMG + "ability_activity.png", (ImageView)findViewById(R.id.ability_activity));
    }

    /**
     * 初始化皮肤
     */
    @Override
    public void initSkin() {
        // The super call runs before the puts. Entries are keyed by View objects, so
        // setContentView has to run first, which onCreate ensures.
        super.initSkin();

        mapSkin.put(findViewById(R.id.ability_activity_lay), "s2_tile_big_bg_efc");
        mapSkin.put(findViewById(R.id.ability_activity_top_lay), "s3_top_banner3");
        mapSkin.put(findViewById(R.id.ability_activity_detail), "new_color1");
        mapSkin.put(findViewById(R.id.star_reg_img1), "new_color6C");
        mapSkin.put(findViewById(R.id.ability_activity_create), "new_color1");
        mapSkin.put(findViewById(R.id.star_reg_img3), "new_color6C");
        mapSkin.put(findViewById(R.id.ability_activity_create3), "new_color1");
        mapSkin.put(findViewById(R.id.ability_activity_admin), "new_color3");
        mapSkin.put(findViewById(R.id.ability_activity_activity), "new_color3");

        // The divider line gets the same "new_color6C" key as the two star images.
        mapSkin.put(findViewById(R.id.sns_ability_activity_line), "new_color6C");

        // 更新皮肤
        skinResourceUtil.changeSkin(mapSkin);
    }
}
