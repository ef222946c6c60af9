/*
 * Shows two color lists, one for text fill and one for text stroke, both built from the same
 * string-array resource with an extra transparent entry at the front. Tapping an item first
 * reports the color through PlannerTextColorCallback as a hex string, then moves the single
 * selection mark in that list. refresh and the update methods go the other way: they take a
 * sticker's stored colors and mark the matching entries. Because both lists share colorValues,
 * list position p maps to colorValues[p - 1], and position 0 stands for the transparent color.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerTextColorCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.adapter.SpaceItemDecoration;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.CommonAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TagNode;
import calnofen.xiaoxiaotu.com.advance.util.common.TypeCastUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.ColorUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;

/**
 * 字体颜色和描边颜色选择的View
 */
public class PlannerTextColorView extends LinearLayout implements View.OnClickListener {
    /**
     * Sent to the callback for position 0 and compared against incoming colors. The updates test
     * it with equals, so only this exact string selects the transparent entry.
     */
    private static final String TRANSPARENT_COLOR = "#00000000";//透明色
    /**
     * Kept so the init steps and the click handlers can reach resources, the inflater and the
     * theme check after construction.
     */
    private Context context;
    private ImageView strokeImageView;
    private ImageView fillImageView;
    private RecyclerView colorRecyclerView;//字体颜色选择列表
    private RecyclerView strokeRecyclerView;//字体描边颜色选择列表
    private CommonAdapter colorAdapter;
    private CommonAdapter strokeAdapter;
    /**
     * Index 0 is the transparent node and index i + 1 holds colorValues[i]. The list has
     * colorValues.length + 1 entries, and colorAdapter renders this same list object.
     */
    private List<TagNode> textColorNodes;
    /**
     * Built in the same shape as textColorNodes but from separate node objects, so selecting a
     * stroke color never changes the fill list.
     */
    private List<TagNode> strokeColorNodes;
    /**
     * Raw resource strings used for both lists. They are converted with ColorUtil in both
     * directions when reporting and matching colors.
     */
    private String[] colorValues; //字体颜色对应的颜色值的数组
    private PlannerTextColorCallback callback;

    public PlannerTextColorView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PlannerTextColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public PlannerTextColorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public void setCallBack(PlannerTextColorCallback callback) {
        this.callback = callback;
    }

    /**
     * Order matters. The node lists must exist before the adapters wrap them, the layout must be
     * inflated before the RecyclerViews and image views are looked up, and applyTheme needs those
     * image views.
     */
    private void init() {
        initColorData();
        initViews();
        initColorAdapter();
        initStrokeAdapter();
        applyTheme();
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout's children directly to this
        // LinearLayout, so findViewById on this view finds them.
        LayoutInflater inflate = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflate.inflate(R.layout.planner_text_color_view, this);

        fillImageView = findViewById(R.id.fill_iv);
        strokeImageView = findViewById(R.id.stroke_iv);
        findViewById(R.id.planner_font_color).setOnClickListener(this);

        strokeRecyclerView = findViewById(R.id.recycleViewStroke);
        colorRecyclerView = findViewById(R.id.recycleViewColor);
    }

    private void initColorData() {
        colorValues = context.getResources().getStringArray(R.array.text_color_array);

        // 初始化文本颜色节点
        textColorNodes = new ArrayList<>();
        // 透明色
        TagNode transparentNode = new TagNode();
        transparentNode.setSelected(false);
        // An icon value of 0 is never drawn as a color. bindColorItem and bindStrokeItem show a
        // drawable for position 0 instead.
        transparentNode.setIconResId(0);
        textColorNodes.add(transparentNode);

        // 颜色节点位于 1 到 colorValues.length 的位置上
        for (int i = 0; i < colorValues.length; i++) {
            TagNode node = new TagNode();
            // The OR forces the alpha byte to 0xff whatever rgb2Hex returns. For example,
            // 0x00FF8800 becomes 0xFFFF8800, so the swatch is opaque rather than invisible.
            int color = TypeCastUtil.rgb2Hex(colorValues[i]) | 0xff000000;
            node.setSelected(false);
            node.setIconResId(color);

            textColorNodes.add(node);
        }

        // 初始化文本描边节点
        strokeColorNodes = new ArrayList<>();
        // 透明色
        TagNode strokeTransparentNode = new TagNode();
        strokeTransparentNode.setSelected(false);
        strokeTransparentNode.setIconResId(0);
        strokeColorNodes.add(strokeTransparentNode);

        // 颜色节点位于 1 到 colorValues.length 的位置上
        for (int i = 0; i < colorValues.length; i++) {
            TagNode strokeNode = new TagNode();
            int color = TypeCastUtil.rgb2Hex(colorValues[i]) | 0xff000000;
            strokeNode.setSelected(false);
            strokeNode.setIconResId(color);
            strokeColorNodes.add(strokeNode);
        }
    }

    private void initColorAdapter() {
        // The anonymous adapter sends convert to bindColorItem, so all row drawing and click
        // wiring for the fill list lives in this class.
        colorAdapter = new CommonAdapter<TagNode>(context, R.layout.keyboard_font_color_item, textColorNodes) {
            @Override
            protected void convert(BaseViewHolder holder, TagNode node, int position) {
                bindItem(holder, node, position);
            }

            protected void bindItem(final BaseViewHolder holder, final TagNode node, final int position) {
                bindColorItem(holder, node, position);
            }
        };

        // The null check skips list setup if the inflated layout lacks the view. The adapter is
        // still created, so the update methods keep working on the data.
        if (colorRecyclerView != null) {
            BaseViewHolder.setRecycleManager(context, colorRecyclerView, 2);
            // Both lists use the same spacing decoration and layout-manager setting, so they line
            // up with each other.
            colorRecyclerView.addItemDecoration(new SpaceItemDecoration(context, false, 1, 0, 12, 0, 0));
            colorRecyclerView.setAdapter(colorAdapter);
        }
    }

    private void initStrokeAdapter() {
        strokeAdapter = new CommonAdapter<TagNode>(context, R.layout.keyboard_font_color_item, strokeColorNodes) {
            @Override
            protected void convert(BaseViewHolder holder, TagNode node, int position) {
                bindItem(holder, node, position);
            }

            protected void bindItem(final BaseViewHolder holder, final TagNode node, final int position) {
                bindStrokeItem(holder, node, position);
            }
        };

        if (strokeRecyclerView != null) {
            BaseViewHolder.setRecycleManager(context, strokeRecyclerView, 2);
            strokeRecyclerView.addItemDecoration(new SpaceItemDecoration(context, false, 1, 0, 12, 0, 0));
            strokeRecyclerView.setAdapter(strokeAdapter);
        }
    }

    /**
     * The visibility of the check mark follows node.getSelected(). After any selection change,
     * notifyDataSetChanged is what redraws it.
     */
    private void bindColorItem(final BaseViewHolder holder, final TagNode node, final int position) {
        if (node.getSelected()) {
            holder.setVisible(R.id.ivFontColorSelect, true);
        } else {
            holder.setVisible(R.id.ivFontColorSelect, false);
        }
        // 选用背景色
        if (position == 0) {
            holder.setBackgroundRes(R.id.ivFontColorIcon, R.drawable.planner_stroke_color);
        } else {
            holder.setBackgroundColor(R.id.ivFontColorIcon, node.getIconResId());
        }
        // The position is captured at bind time. This works because the list is only ever rebuilt
        // with notifyDataSetChanged, which rebinds every row.
        holder.setOnClickListener(R.id.rlFontColor, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The color is reported before the selection moves, so the callback runs even when
                // the same item is tapped again.
                onTextColorSelected(position);
                selectTextColor(position);
            }
        });
    }

    private void bindStrokeItem(final BaseViewHolder holder, final TagNode node, final int position) {
        if (node.getSelected()) {
            holder.setVisible(R.id.ivFontColorSelect, true);
        } else {
            holder.setVisible(R.id.ivFontColorSelect, false);
        }
        // 选用背景色
        if (position == 0) {
            holder.setBackgroundRes(R.id.ivFontColorIcon, R.drawable.planner_stroke_color);
        } else {
            holder.setBackgroundColor(R.id.ivFontColorIcon, node.getIconResId());
        }
        holder.setOnClickListener(R.id.rlFontColor, new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTextStrokeSelected(position);
                selectTextStroke(position);
            }
        });
    }

    /**
     * The listener is attached to the planner_font_color view, but a tap there does nothing.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Turns a list position into a color string. Position 0 gives TRANSPARENT_COLOR. Any other
     * position p takes colorValues[p - 1] through ColorUtil.rgbToHex, so position 1 reports the
     * first array entry.
     */
    private void onTextColorSelected(int position) {
        String textRgbColor;
        if (position == 0) {
            textRgbColor = TRANSPARENT_COLOR;
        } else {
            textRgbColor = ColorUtil.rgbToHex(colorValues[position - 1]);
        }

        callback.textColorCallback(textRgbColor);
    }

    /**
     * Marks exactly one node, the one at selectedPosition, and clears every other node. It then
     * redraws the whole list.
     */
    private void selectTextColor(int selectedPosition) {
        for (int i = 0; i < textColorNodes.size(); i++) {
            TagNode node = textColorNodes.get(i);
            if (i == selectedPosition) {
                node.setSelected(true);
            } else {
                node.setSelected(false);
            }
            textColorNodes.set(i, node);
        }

        colorAdapter.notifyDataSetChanged();
    }

    private void onTextStrokeSelected(int position) {
        String strokeRgbColor;
        if (position == 0) {
            strokeRgbColor = TRANSPARENT_COLOR;
        } else {
            strokeRgbColor = ColorUtil.rgbToHex(colorValues[position - 1]);
        }

        callback.textStrokeCallback(strokeRgbColor);
    }

    private void selectTextStroke(int selectedPosition) {
        for (int i = 0; i < strokeColorNodes.size(); i++) {
            TagNode node = strokeColorNodes.get(i);
            if (i == selectedPosition) {
                node.setSelected(true);
            } else {
                node.setSelected(false);
            }

            strokeColorNodes.set(i, node);
        }

        strokeAdapter.notifyDataSetChanged();
    }

    /**
     * The fill and stroke lists are updated on their own, each from its own field on the sticker.
     */
    public void refresh(StickerNode selectedNode) {
        updateTextColor(selectedNode.getText_color());
        updateTextStrokeColor(selectedNode.getStroke_color());
    }

    /**
     * Runs in three cases. An empty color marks position 1, the first real color, as the default.
     * The transparent string marks position 0. Any other value is converted with
     * ColorUtil.hexToRgb and compared with each colorValues entry, and if nothing matches, no node
     * stays selected.
     */
    public void updateTextColor(String rgbColor) {
        if (colorAdapter == null || textColorNodes == null) {
            return;
        }

        if (ActivityLib.isEmpty(rgbColor)) {
            for (int i = 0; i < textColorNodes.size(); i++) {
                textColorNodes.get(i).setSelected(false);
            }
            // Assumes the color array has at least one entry; otherwise index 1 does not exist.
            textColorNodes.get(1).setSelected(true);
            colorAdapter.notifyDataSetChanged();
        } else if (TRANSPARENT_COLOR.equals(rgbColor)) {
            TagNode node = textColorNodes.get(0);
            node.setSelected(true);

            for (int j = 1; j < textColorNodes.size(); j++) {
                TagNode n = textColorNodes.get(j);
                n.setSelected(false);
            }

            colorAdapter.notifyDataSetChanged();
        } else {
            TagNode node0 = textColorNodes.get(0);
            node0.setSelected(false);

            // colorValues holds raw resource strings while callers pass hex strings, so the
            // incoming value is converted to the array's form before the equals check.
            String rgbColor1 = ColorUtil.hexToRgb(rgbColor);
            for (int i = 0; i < colorValues.length; i++) {
                TagNode node = textColorNodes.get(i + 1);
                if (colorValues[i].equals(rgbColor1)) {
                    node.setSelected(true);
                } else {
                    node.setSelected(false);
                }
                textColorNodes.set(i + 1, node);
            }
            colorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Unlike updateTextColor, an empty stroke color selects the transparent entry at position 0. A
     * sticker with no stroke therefore shows "none" rather than the first color.
     */
    public void updateTextStrokeColor(String rgbColor) {
        if (strokeAdapter == null || strokeColorNodes == null) {
            return;
        }

        if (TRANSPARENT_COLOR.equals(rgbColor) || ActivityLib.isEmpty(rgbColor)) {
            TagNode node = strokeColorNodes.get(0);
            node.setSelected(true);

            for (int j = 1; j < strokeColorNodes.size(); j++) {
                TagNode n = strokeColorNodes.get(j);
                n.setSelected(false);
            }

            strokeAdapter.notifyDataSetChanged();
        } else {
            TagNode node0 = strokeColorNodes.get(0);
            node0.setSelected(false);

            String rgbColor1 = ColorUtil.hexToRgb(rgbColor);
            for (int i = 0; i < colorValues.length; i++) {
                TagNode node = strokeColorNodes.get(i + 1);
                if (colorValues[i].equals(rgbColor1)) {
                    node.setSelected(true);
                } else {
                    node.setSelected(false);
                }
                strokeColorNodes.set(i + 1, node);
            }
            strokeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets only the background of the two header icons from the night-mode flag. The color lists
     * are not restyled here.
     */
    private void applyTheme() {
        if (PinkNightThemeTool.isNight(context)) {
            fillImageView.setBackgroundResource(R.drawable.key_font_color_night_noselect);
            strokeImageView.setBackgroundResource(R.drawable.key_font_stroke_night);
        } else {
            fillImageView.setBackgroundResource(R.drawable.key_font_color_noselect);
            strokeImageView.setBackgroundResource(R.drawable.key_font_stroke_noselect);
        }
    }
    
}
