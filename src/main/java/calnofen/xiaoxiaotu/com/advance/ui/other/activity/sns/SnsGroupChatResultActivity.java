/*
 * Shows a result screen whose back button finishes it. Its image's height is scaled to the screen
 * width by the drawable's size ratio, and skin resources are applied to its layout.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;

public class SnsGroupChatResultActivity extends BaseActivity implements View.OnClickListener, SkinManager.ISkinUpdate {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_group_result);
        initView();
        updateSkin();
    }

    @Override
    public void initView() {
        findViewById(R.id.sns_gc_result_back).setOnClickListener(this);

        ImageView rights = (ImageView) findViewById(R.id.gc_up_more_rights);
        int[] size = XxtBitmapUtil.getWH(this, R.drawable.gc_more_rights);
        // Multiplying before dividing keeps integer precision: a 1080-pixel-wide screen and size
        // {720, 360} give 1080 * 360 / 720 = 540, whereas dividing first would give 0.
        int height = ScreenUtils.getScreenWidth(this) * size[1] / size[0];
        setImageHeight(rights, height);
    }


    /**
     * Edits the existing layout params and reassigns them so the new height is laid out.
     */
    private void setImageHeight(ImageView imageView, int height) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();

        params.height = height;
        imageView.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sns_gc_result_back:
                finish();
                break;
        }
    }

    @Override
    public void updateSkin() {
        // Builds the id-to-skin-name map directly here rather than through initSkin, then applies
        // it.
        mapSkin.put(R.id.sns_group_lay, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.sns_group_result_lay, "sns_home_bg");
        mapSkin.put(R.id.gc_more_rights_lay, "rotate_sns_choozen_bg");
        mapSkin.put(R.id.sns_gc_result_top_lay, "s3_top_banner3");
        mapSkin.put(R.id.has_registed_success, "new_color6");
        mapSkin.put(R.id.success_content, "new_color6");
        skinResourceUtil.changeSkin(mapSkin);
    }
}
