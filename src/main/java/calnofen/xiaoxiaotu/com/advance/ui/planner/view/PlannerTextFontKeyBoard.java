/*
 * Font picker panel for planner text, listing a built-in default font first, followed by the fonts
 * returned by FontUtil.getFontsDown. The view starts hidden and subscribes to RxBus in its
 * constructor, then removes that subscription when detached. The first time it is made visible, it
 * loads the font list, inflates its layout, builds the adapter and sets the themed icon. Tapping a
 * font reports its id through the callback and moves the selection flag, while refresh syncs the
 * selection from a StickerNode. Bus events either reload the list or re-theme the icon, and the
 * header area opens the font list screen, or a login route when checkLoginAndToken fails.
 */
package calnofen.xiaoxiaotu.com.advance.ui.planner.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxSubscriptions;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerTextFontCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.adapter.SpaceItemDecoration;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.CommonAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsFontListActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.FontNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TagNode;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.FontUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 文字字体选择键盘
 */

public class PlannerTextFontKeyBoard extends RelativeLayout implements View.OnClickListener, Action1<RxBusEvent> {

    private Context context;
    private PlannerTextFontCallback callback;
    private LinearLayout fontTypeLayout;
    private ImageView parentImage;
    /**
     * Guards the one-time setup in setVisibility. The views and the adapter stay null until setup
     * runs, which is why the code that reads them checks for null.
     */
    private boolean initialized = false;
    private RecyclerView fontTypeRecyclerView;
    private CommonAdapter fontTypeAdapter;
    private List<TagNode> fontTypeTags;
    /**
     * Index id of the chosen font, where 1 means the built-in default. refresh maps a node value
     * of 0 to 1.
     */
    private int selectedFontType = 1;
    private LinearLayout fontTypeClickLayout;

    /**
     * Handed back into initRxBus when subscribing, and removed from RxSubscriptions in
     * onDetachedFromWindow.
     */
    public Subscription rxSubscription;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rxSubscription != null) {
            RxSubscriptions.remove(rxSubscription);
        }
    }


    private void subscribeRxBus() {
        rxSubscription = RxBus.initRxBus(rxSubscription, this);
    }

    public PlannerTextFontKeyBoard(Context context) {
        this(context, null);
    }

    public PlannerTextFontKeyBoard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlannerTextFontKeyBoard(Context context, AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // GONE does not trigger setup, so inflation and font loading wait until the view is first
        // made VISIBLE.
        setVisibility(View.GONE);
        subscribeRxBus();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Setup runs once, on the first VISIBLE. The order matters: initAdapter needs fontTypeTags
        // from loadFontTypes and the RecyclerView from initViews, and updateParentIcon needs the
        // parentImage found by initViews.
        if (visibility == View.VISIBLE && !initialized) {
            loadFontTypes();
            initViews();
            initAdapter();
            updateParentIcon();
            initialized = true;
        }
    }


    private void loadFontTypes() {
        fontTypeTags = getFontTypeList();
    }

    private List<TagNode> getFontTypeList() {
        List<TagNode> tagNodes = new ArrayList<>();
        TagNode tagNode = new TagNode();
        // The built-in default always comes first, with index id 1.
        tagNode.setIndexId(1);
        tagNode.setName("粉粉");
        tagNodes.add(tagNode);
        List<FontNode> fontNodeList = FontUtil.getFontsDown(context);
        if (fontNodeList != null && fontNodeList.size() > 0) {
            for (int i = 0; i < fontNodeList.size(); i++) {
                FontNode fontNode = fontNodeList.get(i);
                TagNode tn = new TagNode();
                // The name field holds the font's image file name, which bindTag joins to the font
                // folder to show a preview. The icon res id holds the font's position in the
                // downloaded list.
                tn.setName(fontNode.getImg_s());
                tn.setIndexId(fontNode.getId());
                tn.setIconResId(i);
                tagNodes.add(tn);
            }
        }

        // Selection is applied to the freshly built nodes, so a reload keeps the current choice
        // when that font is still present.
        selectTags(tagNodes);

        return tagNodes;
    }

    private void selectTags(List<TagNode> tagNodes) {
        boolean isSelect = false;
        for (int i = 0; i < tagNodes.size(); i++) {
            TagNode node = tagNodes.get(i);
            // Position 0 is flagged when the default (1) is chosen, and any other node is matched
            // by index id. If nothing matches, for example when the chosen font is no longer
            // returned by FontUtil, selectedFontType is reset to 1 and no node in this list is
            // flagged.
            if (i == 0 && selectedFontType == 1) {
                node.setSelected(true);
                isSelect = true;
            } else if (node.getIndexId() == selectedFontType) {
                node.setSelected(true);
                isSelect = true;
            }
        }

        if (!isSelect) {
            selectedFontType = 1;
        }
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates into this layout as parent, so the views found below are children of this
        // keyboard.
        View view = inflater.inflate(R.layout.keyboard_planner_textfont_view, this);
        fontTypeLayout = view.findViewById(R.id.ll_parent);
        parentImage = view.findViewById(R.id.ivParent);
        fontTypeClickLayout = view.findViewById(R.id.ll_parent_click);
        fontTypeRecyclerView = view.findViewById(R.id.recyclerView_parent);
        fontTypeClickLayout.setOnClickListener(this);

        view.findViewById(R.id.planner_font_type).setOnClickListener(this);
    }


    private void initAdapter() {
        fontTypeAdapter = new CommonAdapter(context, R.layout.keyboard_planner_font_type_item, fontTypeTags) {
            @Override
            protected void convert(BaseViewHolder holder, Object item, int position) {
                TagNode node = (TagNode) item;
                bindTag(holder, node, position);
            }

            protected void bindTag(BaseViewHolder holder, final TagNode node, int position) {
                // All three image views are hidden first, so a recycled holder never keeps
                // visibility left over from another font.
                holder.setVisible(R.id.ivFontType, false);
                holder.setVisible(R.id.ivFontTypeSelect, false);
                holder.setVisible(R.id.ivIcon, false);

                if (node.getSelected()) {
                    holder.setVisible(R.id.ivFontTypeSelect, true);
                } else {
                    holder.setVisible(R.id.ivFontTypeSelect, false);
                }

                // The default entry shows its name text. A downloaded font shows its preview image
                // at 102dp square when the file exists under the font folder; otherwise it falls
                // back to showing its name text.
                if (node.getIndexId() == 1) {
                    holder.setText(R.id.text_font, node.getName());
                    holder.setVisible(R.id.ivFontType, true);
                } else {
                    holder.setVisible(R.id.ivIcon, true);
                    String filePath = SystemUtil.getFontFolder() + node.getName();
                    if (FileUtil.doesExisted(filePath)) {
                        holder.setText(R.id.text_font, "");
                        holder.setImageWithUrl(R.id.ivIcon, filePath);
                        holder.setViewLay(R.id.ivIcon, DensityUtils.dp2px(context, 102), DensityUtils.dp2px(context, 102));
                    } else {
                        holder.setText(R.id.text_font, node.getName());
                        holder.setVisible(R.id.ivFontType, true);
                    }
                }

                holder.setOnClickListener(R.id.rlFont, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selection only changes when a callback is set, so taps before
                        // setCallBack have no effect.
                        if (callback != null) {
                            callback.textTypefaceCallback(node.getIndexId());
                            selectedFontType = node.getIndexId();
                            selectFontType(node.getIndexId());
                        }
                    }
                });
            }
        };
        if (fontTypeRecyclerView != null) {
            // Layout and spacing are applied only when the RecyclerView exists in the inflated
            // layout; otherwise the adapter is built but never attached.
            BaseViewHolder.setRecycleManager(context, fontTypeRecyclerView, 2);
            int space = 8;
            fontTypeRecyclerView.addItemDecoration(new SpaceItemDecoration(context, false, 1, space, space, 0, 0));
            fontTypeRecyclerView.setAdapter(fontTypeAdapter);
        }
    }

    public void setCallBack(PlannerTextFontCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_parent_click:
                if (FApplication.checkLoginAndToken()) {
                    context.startActivity(new Intent(context, SnsFontListActivity.class));
                } else {
                    ActionUtil.goActivity("pinksns://user/login", context);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 事件处理
     */
    @Override
    public void call(RxBusEvent event) {
        // Events can arrive before setup has run. Event 20122 only re-themes the icon. Event 20049
        // rebuilds the font list and pushes it into the adapter only if the adapter already
        // exists.
        switch (event.getWhat()) {
            case 20122:
                updateParentIcon();
                break;
            case 20049:
                loadFontTypes();
                if (fontTypeAdapter != null) {
                    fontTypeAdapter.setNewData(fontTypeTags);
                    fontTypeAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    private void updateParentIcon() {
        if (parentImage != null) {
            // A null parentImage, meaning setup has not run yet, leaves nothing to update.
            if (PinkNightThemeTool.isNight(context)) {
                parentImage.setBackgroundResource(R.drawable.keyboard_paper_shop_night_selector);
            } else {
                parentImage.setBackgroundResource(R.drawable.keyboard_paper_shop_selector);
            }
        }
    }

    private void selectFontType(int tagId) {
        // Id 0, a missing adapter or an empty list are ignored. Otherwise only the nodes with the
        // given index id are flagged and all others are cleared; for example, tagId 1 flags only
        // the default entry.
        if (fontTypeAdapter == null || fontTypeTags == null || fontTypeTags.size() == 0 || tagId == 0) {
            return;
        }
        for (int i = 0; i < fontTypeTags.size(); i++) {
            TagNode node = fontTypeTags.get(i);
            if (node.getIndexId() == tagId) {
                node.setSelected(true);
            } else {
                node.setSelected(false);
            }
        }
        fontTypeAdapter.notifyDataSetChanged();
    }

    public void refresh(StickerNode node) {
        if (node != null) {
            // selectedFontType is updated even before the adapter exists, so the first setup's
            // selectTags applies it then.
            selectedFontType = node.getFont_type();
            selectedFontType = selectedFontType == 0 ? 1 : selectedFontType;
            selectFontType(selectedFontType);
        }
    }

}
