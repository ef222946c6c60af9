/*
 * Previews a single scrap image from the "path" extra, sized from the image's stored dimensions,
 * with back, delete and edit buttons. Delete sends bus event 32087 and closes the screen. Edit
 * builds a new PlannerNode from the local file of the node passed in, opens AddPlannerActivity
 * with it and closes this screen.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.PlannerStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.planner.activity.AddPlannerActivity;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;

/**
 * 碎片预览
 */
public class PreviewScrapActivity extends BaseActivity implements View.OnClickListener {
    private String scrapPath; // 碎片path
    private PlannerStorage plannerStorage;
    private PlannerNode plannerNode;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_scrap_layout);
        initIntent();
        initRMethod();
        initView();
        initData();
        updateSkin();
    }

    @Override public void initIntent() {
        plannerStorage = new PlannerStorage(this);
        scrapPath = this.getIntent().getStringExtra("path");
        plannerNode = (PlannerNode) (this.getIntent().getSerializableExtra("plannerNode"));
    }

    @Override public void initView() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        ImageView imageView = (ImageView) findViewById(R.id.ivScrap);
        GlideImageLoader.create(imageView).loadImageNoPlaceholder(scrapPath);
        // The dimension string is split on a comma, and its two parts are parsed and passed to
        // setViewLay in reverse order. A string without a comma, or with parts that are not
        // numbers, makes this throw.
        String wh = XxtBitmapUtil.getWH(scrapPath);
        String[] split = wh.split(",");
        XxtBitmapUtil.setViewLay(imageView, Integer.parseInt(split[1]), Integer.parseInt(split[0]));
        findViewById(R.id.btnDelete).setOnClickListener(this);
        findViewById(R.id.btnEdit).setOnClickListener(this);
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.btnDelete:
                RxBus.getDefault().send(new RxBusEvent(32087));
                finish();
                break;
            case R.id.btnEdit: {
                // Sets a static flag that is shared between screens and stays set after this
                // activity finishes.
                PlannerUtil.isFromKeepScrap = true;
                // Needs the "plannerNode" extra to be present, because its local path is read
                // here.
                plannerNode = new PlannerNode(new File(plannerNode.getLoaclPath()));
                Intent intent = new Intent();
                intent.setClass(this, AddPlannerActivity.class);
                intent.putExtra("object", plannerNode);
                intent.putExtra("start_type", 0);
                startActivity(intent);
                // Finishing means Back from the editor does not return to this preview.
                finish();
                break;
            }
        }
    }

    /**
     * Maps each view id to a skin key, then applies them all at once.
     */
    @Override public void updateSkin() {
        mapSkin.put(R.id.top_rl, "s3_top_banner3");
        mapSkin.put(R.id.parent_rl, "s2_tile_big_bg_efc");
        skinResourceUtil.changeSkin(mapSkin);
    }
}
