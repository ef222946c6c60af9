/*
 * Shows one emotion sticker carried by a message. The MessageDataNode passed as the "object" extra
 * supplies the title, icon and optional image, each loaded through GlideImageLoader. Tapping the
 * detail row opens SnsEmotionDetailScreen for that emotion's id.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.material.emotion.activity.SnsEmotionDetailScreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MessageDataNode;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;

/**
 * 查看表情
 */

public class SnsViewEmotionActivity extends BaseActivity implements View.OnClickListener, SkinManager.ISkinUpdate {

    private MessageDataNode messageNode;

    private ImageView       iconView, imageView;
    private TextView        titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_view_emotion_layout);
        // The intent is read before the views are bound, and both happen before updateViewData
        // uses them.
        initViewData();
        initView();
        initRMethod();
        updateViewData();
        updateSkin();
    }

    @Override
    public void initViewData() {
        super.initViewData();
        messageNode = (MessageDataNode) getIntent().getSerializableExtra("object");

    }

    @Override
    public void initView() {
        super.initView();

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.emotion_detail_lay).setOnClickListener(this);
        iconView = (ImageView) findViewById(R.id.emotion_icon);
        titleView = (TextView) findViewById(R.id.emotion_title);
        imageView = (ImageView) findViewById(R.id.emotion_img);
    }

    @Override
    public void initRMethod() {
        super.initRMethod();

    }

    @Override
    public void updateViewData() {
        super.updateViewData();
        // Without the "object" extra, the views keep their layout defaults.
        if (messageNode != null) {
            titleView.setText(messageNode.getEtitle());
            GlideImageLoader.create(iconView).loadImageNoPlaceholder(messageNode.getEicon());
            // The icon is always requested, but the large image is loaded only when the node has
            // one.
            if (messageNode.getImage()!=null){
                GlideImageLoader.create(imageView).loadImageNoPlaceholder(messageNode.getImage());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.emotion_detail_lay:
                // Opens the detail screen with the emotion id and false for the isVipActivity
                // extra.
                Intent intent = new Intent(this, SnsEmotionDetailScreen.class);
                intent.putExtra("eid", messageNode.getEid());
                intent.putExtra("isVipActivity", false);
                startActivity(intent);
                break;
        }
    }

    /**
     * The skin map is filled here and applied at once, so each call reapplies all four entries.
     */
    @Override
    public void updateSkin() {
        mapSkin.put(R.id.sns_view_emotion_lay, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.sns_view_emotion_top_lay, "s3_top_banner3");
        mapSkin.put(R.id.lay, "rectangle_press_bg");
        mapSkin.put(R.id.emotion_detail_lay, "selector_pull_window_btn_bg");

        skinResourceUtil.changeSkin(mapSkin);
    }

}
