/*
 * Lays out a material market as a vertical list of six fixed sections: templates, plugins, papers,
 * stickers, brushes and tags. Each section row has a title, a horizontal list of shop items and a
 * "more" link that opens MarketMoreActivity. A tap on an item comes back through onItemClick,
 * which either opens a detail dialog or loads the item's local JSON and passes the node to one of
 * the set*Callback methods. Those callbacks start AddPlannerActivity with the node and a type
 * extra, finish the host activity when centerMallShop is empty, and call setCanDown on the current
 * item adapter. Binding and tapping both overwrite the shared fields itemType and itemAdapter, and
 * the callbacks act on whichever adapter was stored last.
 */
package calnofen.xiaoxiaotu.com.advance.ui.materialmarket.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.BrushCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerModelCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerPaperCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PluginCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.StickerCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.dialog.PlannerModelDetailDialog;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.BrushNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.BrushNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerPaperNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerPaperNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.BrushUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerPaperUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PluginUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.StickerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.TagStickerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.common.adapter.BaseAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.materialmarket.activity.MarketMoreActivity;
import calnofen.xiaoxiaotu.com.advance.ui.materialmarket.model.MaterialMarketBean;
import calnofen.xiaoxiaotu.com.advance.ui.materialmarket.utils.PlannerOrdinaryFun;
import calnofen.xiaoxiaotu.com.advance.ui.materialmarket.view.OrdinaryDetailDialog;
import calnofen.xiaoxiaotu.com.advance.ui.planner.activity.AddPlannerActivity;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkCenterMallEvent;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;

/**
 * Serves as the click listener for every section's item adapter and as the callback target for
 * brush, template, paper, plugin and sticker results, so each dialog it opens routes back into
 * these same methods.
 */
public class MaterialMarketAdapter extends BaseAdapter<MaterialMarketBean> implements BrushCallback, PlannerModelCallback,
        PlannerPaperCallback, PluginCallback, StickerCallback, MaterialMarketItemAdapter.OnItemClickListener {
    private Activity activity;
    /**
     * Type key of the section bound most recently; every bind overwrites it.
     */
    public String itemType;
    private MaterialMarketBean marketBean;
    /**
     * Last adapter created in onBindViewHolder or picked in onItemClick; every callback calls
     * setCanDown on it, and onItemClick refreshes it at the end.
     */
    private MaterialMarketItemAdapter itemAdapter;
    /**
     * Copied from the tapped section's adapter on each click; when false, an item that is not yet
     * local skips the detail dialog and goes straight to the load-and-use path.
     */
    private boolean canDown;
    /**
     * When non-empty, it is forwarded as the "object3" extra to the more screen and keeps the host
     * activity open after a callback.
     */
    private String centerMallShop;
    /**
     * Item adapters keyed by section type; each bind replaces the entry for its type, so the map
     * holds at most one adapter per section, six in all.
     */
    private Map<String, MaterialMarketItemAdapter> itemAdapters = new HashMap<>();

    /**
     * marketBean may be null; getItemCount then reports zero rows, so no binding ever reads it.
     */
    public MaterialMarketAdapter(Activity activity, MaterialMarketBean marketBean) {
        super(activity);
        this.activity = activity;
        this.marketBean = marketBean;
    }
    /**
     * Read when the more link is clicked or a callback runs, not at bind time, so it only needs to
     * be set before the user acts.
     */
    public void setCenterMallShop(String centerMallShop) {
        this.centerMallShop = centerMallShop;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.material_market_item, parent, false);
        RecyclerView.ViewHolder holder = new MarketItemHolder(view);
        return holder;
    }

    /**
     * The position selects the section by fixed index from 0 to 5. Each bind creates a new
     * horizontal LayoutManager and a new item adapter, so rebinding a row throws away whatever the
     * previous adapter for that section held.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        MarketItemHolder itemHolder = (MarketItemHolder) holder;
        final LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        itemHolder.recyclerView.setLayoutManager(manager);
        // If a section's data is null, the method returns before the title, adapter and listener
        // are set, so a recycled row keeps the views it showed before.
        if (position == 0) {
            if(marketBean.getTemplets() == null) {
                return;
            }
            List<ScrapShopNode> list = marketBean.getTemplets().getData();
            itemHolder.titleView.setText(activity.getResources().getString(R.string.model));
            // This string is used as the map key, passed to the item adapter and compared in
            // onItemClick, so all three must use the same spelling.
            itemType = "template";
            itemAdapter = new MaterialMarketItemAdapter(activity, list, itemType);
            itemHolder.recyclerView.setAdapter(itemAdapter);
            setMoreClickListener(itemHolder, "template");
        } else if (position == 1) {
            if(marketBean.getPlugins() == null) {
                return;
            }
            List<ScrapShopNode> list = marketBean.getPlugins().getData();
            itemHolder.titleView.setText(activity.getResources().getString(R.string.plugin));
            itemType = "plugins";
            itemAdapter = new MaterialMarketItemAdapter(activity, list, itemType);
            itemHolder.recyclerView.setAdapter(itemAdapter);
            setMoreClickListener(itemHolder, "plugins");
        } else if (position == 2) {
            if(marketBean.getPapers() == null) {
                return;
            }
            List<ScrapShopNode> list = marketBean.getPapers().getData();
            itemHolder.titleView.setText(activity.getResources().getString(R.string.planner_paper));
            itemType = "papers";
            itemAdapter = new MaterialMarketItemAdapter(activity, list, itemType);
            itemHolder.recyclerView.setAdapter(itemAdapter);
            setMoreClickListener(itemHolder, "papers");
        } else if (position == 3) {
            if (marketBean.getStickers() == null) {
                return;
            }
            List<ScrapShopNode> list = marketBean.getStickers().getData();
            itemHolder.titleView.setText(activity.getResources().getString(R.string.sticker));
            itemType = "stickers";
            itemAdapter = new MaterialMarketItemAdapter(activity, list, itemType);
            itemHolder.recyclerView.setAdapter(itemAdapter);
            setMoreClickListener(itemHolder, "stickers");
        } else if (position == 4) {
            if(marketBean.getBrushs() == null) {
                return;
            }
            List<ScrapShopNode> list = marketBean.getBrushs().getData();
            itemHolder.titleView.setText(activity.getResources().getString(R.string.brush));
            itemType = "brushs";
            itemAdapter = new MaterialMarketItemAdapter(activity, list, itemType);
            itemHolder.recyclerView.setAdapter(itemAdapter);
            setMoreClickListener(itemHolder, "brushs");
        } else if (position == 5) {
            if(marketBean.getTags() == null) {
                return;
            }
            List<ScrapShopNode> list = marketBean.getTags().getData();
            itemHolder.titleView.setText(activity.getResources().getString(R.string.note_tag));
            itemType = "tags";
            itemAdapter = new MaterialMarketItemAdapter(activity, list, itemType);
            itemHolder.recyclerView.setAdapter(itemAdapter);
            setMoreClickListener(itemHolder, "tags");
        }
        // Registers this adapter as listener on the adapter just built and stores it under its
        // type, replacing any older adapter for that section.
        itemAdapter.setOnItemClickListener(this);
        itemAdapters.put(itemType, itemAdapter);
    }

    /**
     * Positions never move between sections, so the position itself works as a stable id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reports six rows whenever a bean exists, even if some sections have null data; those rows
     * bind with no content.
     */
    @Override
    public int getItemCount() {
        return marketBean == null? 0 : 6;
    }

    /**
     * The position indexes into the list supplied by the tapped item adapter. Fast repeat taps and
     * a null list are ignored. For each type, an item that already exists locally, or any item
     * when canDown is false, takes the direct path. Otherwise a detail dialog opens. For papers,
     * stickers, brushes and tags, an item that is VIP-locked while the user is not VIP always gets
     * the dialog.
     */
    @Override
    public void onItemClick(View view, int position, String type, List<ScrapShopNode> list) {
        if (PhoneUtils.isFastClick()) {
            return;
        }
        if (list == null) {
            return;
        }
        // canDown is read from the adapter of the tapped section, looked up by its type.
        MaterialMarketItemAdapter tappedAdapter = itemAdapters.get(type);
        // If no adapter is stored for this type, itemAdapter keeps the last one stored and canDown
        // is read from it.
        if (tappedAdapter != null) {
            itemAdapter = tappedAdapter;
        }
        canDown = itemAdapter.isCanDown();
        // A template goes directly to setModelCallback when (exists and non-null) or canDown is
        // false. For example, exists false with canDown false still takes the callback, while
        // exists false with canDown true opens PlannerModelDetailDialog. The analytics event is
        // sent first with the category and the id as text, such as "template" and "42".
        if (type != null && type.equals("template")) {
            ScrapShopNode pModel = list.get(position);
            PinkCenterMallEvent.shopPlannerDetailEvent(activity, "template", "" + pModel.getId());
            if (pModel != null && pModel.isExist() || !canDown) {
                setModelCallback(pModel);
            } else {
                PlannerModelDetailDialog dialog = new PlannerModelDetailDialog(activity, pModel, position, true);
                dialog.setCallback(this);
                dialog.show();
            }
        } else if (type != null && "plugins".equals(type)) {
            ScrapShopNode pPlugins = list.get(position);
            PinkCenterMallEvent.shopPlannerDetailEvent(activity, "plug", "" + pPlugins.getId());
            // The first node read from the plugin's local JSON is copied and passed to
            // PluginUtil.addPlugin with this adapter as the callback target. If nothing is read,
            // the tap does nothing further.
            if (pPlugins.isExist() || !canDown) {
                StickerNode mStickerNode = null;
                StickerNodes stickerNodes = PluginUtil.readPluginJson(context, pPlugins.getId());
                if (stickerNodes != null) {
                    mStickerNode = stickerNodes.getFirst();
                }
                if (mStickerNode != null) {
                    StickerNode mNode = mStickerNode.copy();
                    PluginUtil.addPlugin(context, this, mNode);
                }
            } else {
                // A plugin that is not local is shown in OrdinaryDetailDialog, built from the
                // first node the shop item converts to. No dialog opens if that node is null.
                if (pPlugins != null) {
                    StickerNode mStickerNode = pPlugins.toStickerNodes("plugins").getFirst();
                    if (mStickerNode != null) {
                        OrdinaryDetailDialog dialog = new OrdinaryDetailDialog(activity, pPlugins, mStickerNode, this, position, "plugins");
                        dialog.show();
                    }
                }
            }
        } else if (type != null && "papers".equals(type)) {
            ScrapShopNode pPaper = list.get(position);
            PinkCenterMallEvent.shopPlannerDetailEvent(activity, "background", "" + pPaper.getId());
            // A local paper is loaded with its lock flag and marked VIP accordingly. If the JSON
            // cannot be read, setPlannerPaperCallback receives null and does nothing because of
            // its null check.
            if (pPaper != null && pPaper.isExist() || !canDown) {
                boolean isLock = PlannerOrdinaryFun.getVipInfo(pPaper);
                if (isLock && !UserUtil.isVip()){
                    showPaperDialog(pPaper, position);
                }else {
                    PlannerPaperNodes plannerPaperNodes = PlannerPaperUtil.readPlannerPaperJson(activity, pPaper.getId(), isLock);
                    if(plannerPaperNodes != null) {
                        plannerPaperNodes.setVip(isLock);
                        setPlannerPaperCallback(plannerPaperNodes.getFirst());
                    } else {
                        setPlannerPaperCallback(null);
                    }
                }
            } else {
                showPaperDialog(pPaper, position);
            }

        } else if (type != null && "stickers".equals(type)) {
            ScrapShopNode pStickers = list.get(position);
            PinkCenterMallEvent.shopPlannerDetailEvent(activity, "tags", "" + pStickers.getId());
            // The lock flag is computed before the existence check. A missing sticker JSON leads
            // to setStickerCallback(null), which does nothing.
            boolean isLock = PlannerOrdinaryFun.getVipInfo(pStickers);
            if (pStickers.isExist() || !canDown) {
                if (isLock && !UserUtil.isVip()) {
                    showStickerDialog(pStickers, position);
                } else {
                    StickerNodes stickerNodes = StickerUtil.readStickerJson(context, pStickers.getId(), isLock);
                    StickerNode mSticker = null;
                    if (stickerNodes != null) {
                        mSticker = stickerNodes.getFirst();
                    }
                    setStickerCallback(mSticker);
                }
            } else {
                showStickerDialog(pStickers, position);
            }
        } else if (type != null && "tags".equals(type)) {
            ScrapShopNode pTags = list.get(position);
            PinkCenterMallEvent.shopPlannerDetailEvent(activity, "label", "" + pTags.getId());
            boolean isLock = PlannerOrdinaryFun.getVipInfo(pTags);
            // The tag JSON is read before the lock check. For a locked tag and a non-VIP user the
            // result goes unused and the dialog opens instead.
            StickerNode mTag = null;
            if (pTags.isExist() || !canDown) {
                StickerNodes stickerNodes = TagStickerUtil.readTagStickerJson(context, pTags.getId(), isLock);
                if (stickerNodes != null) {
                    mTag = stickerNodes.getFirst();
                }
                if (isLock && !UserUtil.isVip()) {
                    showTagDialog(pTags, position);
                } else {
                    setStickerCallback(mTag);
                }
            } else {
                showTagDialog(pTags, position);
            }
        } else if (type != null && "brushs".equals(type)) {
            // Brushes follow the sticker pattern: a lock check, then the local JSON read with the
            // lock flag, then the first node passed to setBrushCallback. A null node does nothing.
            ScrapShopNode pBrushs = list.get(position);
            PinkCenterMallEvent.shopPlannerDetailEvent(activity, "brush", "" + pBrushs.getId());
            BrushNode mBrushNode = null;
            boolean isLock = PlannerOrdinaryFun.getVipInfo(pBrushs);
            if (pBrushs.isExist() || !canDown) {
                if (isLock && !UserUtil.isVip()) {
                    showBrushDialog(pBrushs, position);
                } else {
                    BrushNodes brushNodes = BrushUtil.readBrushJson(context, pBrushs.getId(), isLock);
                    if (brushNodes != null) {
                        mBrushNode = brushNodes.getFirst();
                    }
                    setBrushCallback(mBrushNode);
                }
            } else {
                showBrushDialog(pBrushs, position);
            }
        }
        // Redraws the tapped section's items after every click that reached this line, including
        // ones that only opened a dialog.
        itemAdapter.notifyDataSetChanged();
    }

    /**
     * Unlike the other dialogs, the brush dialog gets only the shop item and builds no node here.
     */
    private void showBrushDialog(ScrapShopNode pBrushs, int position) {
        OrdinaryDetailDialog brushDialog = new OrdinaryDetailDialog(activity, pBrushs, this, position, "brushs");
        brushDialog.show();
    }

    /**
     * The dialog is skipped when the tag converts to no first node.
     */
    private void showTagDialog(ScrapShopNode pTags, int position) {
        if (pTags != null) {
            StickerNode mTagStickerNode = pTags.toStickerNodes("tags").getFirst();
            if (mTagStickerNode != null) {
                OrdinaryDetailDialog tagDialog = new OrdinaryDetailDialog(activity, pTags, mTagStickerNode,
                        this, "tags", position);
                tagDialog.show();
            }
        }
    }

    /**
     * Same as the tag dialog but converts with the "stickers" type. Here pStickers is not checked
     * for null.
     */
    private void showStickerDialog(ScrapShopNode pStickers, int position) {
        StickerNode mStickerNode = pStickers.toStickerNodes("stickers").getFirst();
        if (mStickerNode != null) {
            OrdinaryDetailDialog stickerDialog = new OrdinaryDetailDialog(activity, pStickers, mStickerNode,
                    this, "stickers", position);
            stickerDialog.show();
        }
    }

    /**
     * The first paper node is passed to the dialog without a null check on it.
     */
    private void showPaperDialog(ScrapShopNode pPaper, int position) {
        if (pPaper != null) {
            PlannerPaperNode plannerPaperNode = pPaper.toPlannerPaperNodes().getFirst();
            OrdinaryDetailDialog dialog = new OrdinaryDetailDialog(activity, pPaper, plannerPaperNode,
                    this, "papers", position);
            dialog.show();
        }
    }

    // 显示点击更多
    private void setMoreClickListener(MarketItemHolder holder, final String type) {
        // Each bind replaces the listener, and the section type is captured for the intent.
        // notifyDataSetChanged rebinds all six rows, which rebuilds every section's item adapter.
        holder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MarketMoreActivity.class);
                intent.putExtra("MaterialMarket", type);
                if (!TextUtils.isEmpty(centerMallShop)) {
                    intent.putExtra("object3", centerMallShop);
                }
                activity.startActivity(intent);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void setStickerCallback(Object object) {
        if (object != null && object instanceof StickerNode) {
            StickerNode stickerNode = (StickerNode) object;
            if (stickerNode.getType().equals("tags")) {
                Intent intent = new Intent(activity, AddPlannerActivity.class);
                intent.putExtra("MaterialMarketActivityTags", stickerNode);
                intent.putExtra("MaterialMarketActivityType", "tags");
                intent.putExtra("start_type", 0);
                activity.startActivity(intent);
            } else if (stickerNode.getType().equals("stickers")) {
                Intent intent = new Intent(activity, AddPlannerActivity.class);
                intent.putExtra("MaterialMarketActivityStickers", stickerNode);
                intent.putExtra("MaterialMarketActivityType", "stickers");
                intent.putExtra("start_type", 0);
                activity.startActivity(intent);
            }
            // The host activity closes only when it was not opened from the center mall shop, that
            // is when centerMallShop is empty. Otherwise the user can return to it.
            if (TextUtils.isEmpty(centerMallShop)) {
                activity.finish();
            }
            // Acts on the last stored adapter, which after onItemClick is the tapped section's
            // adapter.
            itemAdapter.setCanDown();
        }
    }

    @Override
    public void setPlannerPaperCallback(Object object) {
        if (object != null && object instanceof PlannerPaperNode) {
            PlannerPaperNode plannerPaperNode = (PlannerPaperNode) object;
            Intent intent = new Intent(activity, AddPlannerActivity.class);
            intent.putExtra("MaterialMarketActivityPapers", plannerPaperNode);
            intent.putExtra("MaterialMarketActivityType", "papers");
            intent.putExtra("start_type", 0);
            activity.startActivity(intent);
            if (TextUtils.isEmpty(centerMallShop)) {
                activity.finish();
            }
            itemAdapter.setCanDown();
        }
    }

    @Override
    public void setPluginCallback(Object object) {
        if (object != null && object instanceof StickerNode) {
            StickerNode addPlugins = (StickerNode) object;
            Intent intent = new Intent(activity, AddPlannerActivity.class);
            intent.putExtra("start_type", 0);
            intent.putExtra("MaterialMarketActivityPLugins", addPlugins);
            intent.putExtra("MaterialMarketActivityType", "plugins");
            activity.startActivity(intent);
            if (TextUtils.isEmpty(centerMallShop)) {
                activity.finish();
            }
            itemAdapter.setCanDown();
        }
    }

    @Override
    public void setBrushCallback(Object object) {
        if (object != null && object instanceof BrushNode) {
            BrushNode brushNode = (BrushNode) object;
            Intent intent = new Intent(activity, AddPlannerActivity.class);
            intent.putExtra("MaterialMarketActivityBrushs", brushNode);
            intent.putExtra("MaterialMarketActivityType", "brushs");
            intent.putExtra("start_type", 0);
            activity.startActivity(intent);
            if (TextUtils.isEmpty(centerMallShop)) {
                activity.finish();
            }
            itemAdapter.setCanDown();
        }
    }

    @Override
    public void setModelCallback(Object object) {
        if (object != null && object instanceof ScrapShopNode) {
            ScrapShopNode mScrapShopNode = (ScrapShopNode) object;
            Intent intent = new Intent(activity, AddPlannerActivity.class);
            intent.putExtra("MaterialMarketActivityTemplate", mScrapShopNode);
            intent.putExtra("MaterialMarketActivityType", "template");
            intent.putExtra("start_type", 0);
            activity.startActivity(intent);
            if (TextUtils.isEmpty(centerMallShop)) {
                activity.finish();
            }
            itemAdapter.setCanDown();
        }
    }

    @Override
    public void hideViewCallback() {
        activity.finish();
    }


    /**
     * Caches the row's list, title and more link; moreLayout is looked up by the title row's id,
     * so the whole title row is the click target.
     */
    class MarketItemHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;
        public TextView titleView;
        public RelativeLayout moreLayout;

        public MarketItemHolder(View view) {
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.rvMaterialMarketItem);
            titleView = (TextView) view.findViewById(R.id.tvClassification);
            moreLayout = (RelativeLayout) view.findViewById(R.id.rvTitle);
        }
    }

}
