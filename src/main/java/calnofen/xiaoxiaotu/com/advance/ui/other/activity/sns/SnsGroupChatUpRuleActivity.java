/*
 * Shows a fixed rules page whose only action is the back button. The layout ids listed in initSkin
 * are mapped to skin resource names and applied when the screen is created.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.os.Bundle;
import android.view.View;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;

/**
 * 上传规则
 */
public class SnsGroupChatUpRuleActivity extends BaseActivity implements View.OnClickListener,SkinManager.ISkinUpdate {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_gc_up_rule);
        initView();
        updateSkin();
    }

    @Override
    public void initView() {

        findViewById(R.id.sq_gc_up_rule_back).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sq_gc_up_rule_back:
                finish();
                break;

            default:
                break;
        }
    }
    
    @Override
    public void initSkin() {
        // The inherited entries are added first, and the entries below are then put into the same
        // mapSkin.
        super.initSkin();

        mapSkin.put(R.id.sns_gc_up_rule_lay, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.sns_gc_up_rule_toplay, "s3_top_banner3");
        mapSkin.put(R.id.tv1, "new_color1");
        mapSkin.put(R.id.tv2, "new_color1");
        mapSkin.put(R.id.tv3, "new_color6");
        mapSkin.put(R.id.line, "sns_diary_list_repeat");
        mapSkin.put(R.id.line1, "sns_diary_list_repeat");
    }
    
    @Override
    public void updateSkin() {
        // The map is filled before changeSkin, so changeSkin applies the entries from initSkin.
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }

}
