/*
 * Hosts one material-market panel, chosen by the "MaterialMarket" intent extra, and turns a picked
 * material into a launch of AddPlannerActivity. onCreate reads the optional points-mall parameter
 * and sets up a LocalActivityManager that every panel receives. It then opens the panel whose type
 * matches the extra; an unknown or missing type leaves the container empty. Panels answer through
 * the implemented callback interfaces, each of which packs the chosen node into an intent under a
 * type-specific key plus a "MaterialMarketActivityType" string and start_type 0. When the
 * points-mall parameter is set, each material callback also closes this screen after launching the
 * planner.
 */
package calnofen.xiaoxiaotu.com.advance.ui.materialmarket.activity;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.brush.BrushPanel;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.BrushCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerModelCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerPaperCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PluginCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.StickerCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.model.PlannerModelPanel;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.BrushNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerPaperNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.paper.PlannerPaperPanel;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.plugin.PlannerPluginPanel;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.sticker.StickerPanel;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.tagsticker.TagStickerPanel;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.planner.activity.AddPlannerActivity;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

public class MarketMoreActivity extends BaseActivity implements BrushCallback,
        PlannerModelCallback, PlannerPaperCallback, PluginCallback, StickerCallback {

    /**
     * Shared by all panels; its lifecycle follows dispatchCreate in onCreate and dispatchDestroy
     * in onDestroy.
     */
    private LocalActivityManager localActivityManager;
    /**
     * Parent for every panel. Each panel is added here once and afterwards only made visible
     * again.
     */
    private FrameLayout panelContainer;
    private TagStickerPanel tagStickerPanel;
    private PlannerModelPanel modelPanel;
    private PlannerPaperPanel paperPanel;
    private StickerPanel stickerPanel;
    private PlannerPluginPanel pluginPanel;
    private BrushPanel brushPanel;
    /**
     * Upper bound checked before opening the sticker or tag-sticker panel; at or above it a toast
     * is shown instead.
     */
    private static final int MAX_STICKER_STEP = 60;

    private int stickerStep;
    private boolean unusedFlag;
    private BrushNode brushNode;

    /**
     * Null unless the "object3" extra was passed. A non-empty value is forwarded to whichever
     * panel is opened and makes every material callback close this screen.
     */
    private String centerMallShop;//积分商城参数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_more);
        // Runs before any panel is built so the show methods can already forward centerMallShop.
        initIntent();
        localActivityManager = new LocalActivityManager(this, true);
        // The manager must be created and dispatched before a show method runs, since each one
        // hands it to the panel constructor.
        localActivityManager.dispatchCreate(savedInstanceState);
        panelContainer = (FrameLayout) findViewById(R.id.framelay);
        updateSkin();
        if (getIntent().hasExtra("MaterialMarket")) {
            String type = getIntent().getStringExtra("MaterialMarket");
            // Matches are exact and case-sensitive; for example "Papers" opens nothing.
            if (type != null && type.equals("template")) {
                showModelPanel();
            } else if (type != null && type.equals("plugins")) {
                showPluginPanel();
            } else if (type != null && type.equals("papers")) {
                showPaperPanel();
            } else if (type != null && type.equals("stickers")) {
                showStickerPanel();
            } else if (type != null && type.equals("tags")) {
                showTagStickerPanel();
            } else if (type != null && type.equals("brushs")) {
                showBrushPanel();
            }
        }
    }

    @Override
    public void initIntent() {
        if (getIntent().hasExtra("object3")) {
            centerMallShop = getIntent().getStringExtra("object3");
        }
    }

    @Override
    public void updateSkin() {
        // Maps view ids to skin resource names and applies them through the base class's skin
        // utility.
        mapSkin.put(R.id.planner_top_layout, "s3_top_banner3");
        mapSkin.put(R.id.cnt_show_planner_lay, "s2_tile_big_bg_efc");
        skinResourceUtil.changeSkin(mapSkin);
    }

    /**
     * Logs a click event, then builds the brush panel on the first call or just shows it again.
     * The mall parameter is set before the panel is attached.
     */
    private void showBrushPanel() {
        PinkClickEvent.onEvent(MarketMoreActivity.this, "planner_tools_brush");
        if (brushPanel == null) {
            brushPanel = new BrushPanel(MarketMoreActivity.this, this, localActivityManager);
            if (!TextUtils.isEmpty(centerMallShop)) {
                brushPanel.setCenterMallShop(centerMallShop);
            }
            panelContainer.addView(brushPanel);
        } else {
            brushPanel.setVisibility(View.VISIBLE);
        }
    }

    private void showPaperPanel() {
        if (paperPanel == null) {
            paperPanel = new PlannerPaperPanel(MarketMoreActivity.this, this, localActivityManager);
            if (!TextUtils.isEmpty(centerMallShop)) {
                paperPanel.setCenterMallShop(centerMallShop);
            }
            panelContainer.addView(paperPanel);
        } else {
            paperPanel.setVisibility(View.VISIBLE);
        }
    }

    private void showStickerPanel() {
        // The sticker and tag panels share the stickerStep limit, so once it reaches 60 neither
        // one opens.
        if (stickerStep >= MAX_STICKER_STEP) {
            ToastUtil.makeToast(MarketMoreActivity.this, getString(R.string.max_sticker_step));
            return;
        }
        if (stickerPanel == null) {
            stickerPanel = new StickerPanel(MarketMoreActivity.this, this, localActivityManager);
            if (!TextUtils.isEmpty(centerMallShop)) {
                stickerPanel.setCenterMallShop(centerMallShop);
            }
            panelContainer.addView(stickerPanel);
        } else {
            stickerPanel.setVisibility(View.VISIBLE);
        }
    }

    private void showModelPanel() {
        if (modelPanel == null) {
            modelPanel = new PlannerModelPanel(MarketMoreActivity.this, this, localActivityManager);
            if (!TextUtils.isEmpty(centerMallShop)) {
                modelPanel.setCenterMallShop(centerMallShop);
            }
            panelContainer.addView(modelPanel);
        } else {
            modelPanel.setVisibility(View.VISIBLE);
        }
    }

    private void showPluginPanel() {
        if (pluginPanel == null) {
            pluginPanel = new PlannerPluginPanel(
                    MarketMoreActivity.this, this, localActivityManager);
            if (!TextUtils.isEmpty(centerMallShop)) {
                pluginPanel.setCenterMallShop(centerMallShop);
            }
            panelContainer.addView(pluginPanel);
        } else {
            pluginPanel.setVisibility(View.VISIBLE);
        }
    }

    private void showTagStickerPanel() {
        // Same limit as the sticker panel, so both are blocked together.
        if (stickerStep >= MAX_STICKER_STEP) {
            ToastUtil.makeToast(MarketMoreActivity.this, getString(R.string.max_sticker_step));
            return;
        }
        if (tagStickerPanel == null) {
            tagStickerPanel = new TagStickerPanel(MarketMoreActivity.this,
                    this, localActivityManager);
            if (!TextUtils.isEmpty(centerMallShop)) {
                tagStickerPanel.setCenterMallShop(centerMallShop);
            }
            panelContainer.addView(tagStickerPanel);
        } else {
            tagStickerPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Back is always consumed, and closes the screen only when it was opened with a
     * "MaterialMarket" type. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getIntent().hasExtra("MaterialMarket")) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Routes a picked sticker or tag node by its own type string. Any other type launches nothing,
     * but the screen may still close when the mall parameter is set.
     */
    @Override
    public void setStickerCallback(Object object) {
        // 贴纸素材的回调 添加到日迹
        StickerNode node = (StickerNode) object;
        // The node's type must be non-null, since equals is called on it.
        if (node.getType().equals("tags")) {
            Intent intent = new Intent(MarketMoreActivity.this, AddPlannerActivity.class);
            intent.putExtra("MaterialMarketActivityTags", node);
            intent.putExtra("MaterialMarketActivityType", "tags");
            intent.putExtra("start_type", 0);
            startActivity(intent);
        } else if (node.getType().equals("stickers")) {
            Intent intent = new Intent(MarketMoreActivity.this, AddPlannerActivity.class);
            intent.putExtra("MaterialMarketActivityStickers", node);
            intent.putExtra("MaterialMarketActivityType", "stickers");
            intent.putExtra("start_type", 0);
            startActivity(intent);
        }
        // Closing comes after startActivity, so the planner is already launching when this screen
        // finishes.
        if (!TextUtils.isEmpty(centerMallShop)) {
            finish();
        }
    }

    @Override
    public void setPlannerPaperCallback(Object object) {
        // 纸张素材的回调
        PlannerPaperNode node = (PlannerPaperNode) object;
        Intent intent = new Intent(MarketMoreActivity.this, AddPlannerActivity.class);
        intent.putExtra("MaterialMarketActivityPapers", node);
        intent.putExtra("MaterialMarketActivityType", "papers");
        intent.putExtra("start_type", 0);
        startActivity(intent);
        if (!TextUtils.isEmpty(centerMallShop)) {
            finish();
        }
    }

    /**
     * Plugins arrive as StickerNode objects. The receiving screen must read this exact key,
     * "MaterialMarketActivityPLugins", capitals included.
     */
    @Override
    public void setPluginCallback(Object object) {
        // 插件素材的回调
        StickerNode node = (StickerNode) object;
        Intent intent = new Intent(MarketMoreActivity.this, AddPlannerActivity.class);
        intent.putExtra("start_type", 0);
        intent.putExtra("MaterialMarketActivityPLugins", node);
        intent.putExtra("MaterialMarketActivityType", "plugins");
        startActivity(intent);
        if (!TextUtils.isEmpty(centerMallShop)) {
            finish();
        }
    }

    @Override
    public void setBrushCallback(Object object) {
        // 笔刷
        BrushNode node = (BrushNode) object;
        Intent intent = new Intent(MarketMoreActivity.this, AddPlannerActivity.class);
        intent.putExtra("MaterialMarketActivityBrushs", node);
        intent.putExtra("MaterialMarketActivityType", "brushs");
        intent.putExtra("start_type", 0);
        startActivity(intent);
        if (!TextUtils.isEmpty(centerMallShop)) {
            finish();
        }
    }

    /**
     * Templates arrive as ScrapShopNode and use the "template" type string, the same value
     * onCreate accepts.
     */
    @Override
    public void setModelCallback(Object obj) {
        // 模板素材的回调
        ScrapShopNode node = (ScrapShopNode) obj;
        Intent intent = new Intent(MarketMoreActivity.this, AddPlannerActivity.class);
        intent.putExtra("MaterialMarketActivityTemplate", node);
        intent.putExtra("MaterialMarketActivityType", "template");
        intent.putExtra("start_type", 0);
        startActivity(intent);
        if (!TextUtils.isEmpty(centerMallShop)) {
            finish();
        }
    }

    /**
     * A panel asking to hide closes the whole screen, because onCreate opens at most one panel.
     */
    @Override
    public void hideViewCallback() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dispatchDestroy(true) tells the manager the host is finishing, so the activities it
        // manages are destroyed as well.
        if (localActivityManager != null) {
            localActivityManager.dispatchDestroy(true);
        }
    }

}
