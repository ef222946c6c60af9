/*
 * Builds a keyboard panel that lets the user pick a font, a text colour and a text size for a
 * bound EditText. Nothing is inflated until the view is first made VISIBLE. Then the handler,
 * views, font list, size slider, colour list and both adapters are set up once, in a fixed order.
 * Each pick is applied straight to the EditText and reported through TextStyleCallback.
 * selectedFontId, fontColor and textSize carry the current choice between the public setters and
 * the list builders. An RxBus subscription reloads the font list or repaints theme icons on
 * events, and it is removed when the view leaves the window.
 */
package calnofen.xiaoxiaotu.com.advance.ui.keyborad.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxSubscriptions;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.activity.KeyboardJumpMaterialActivity;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.adapter.SpaceItemDecoration;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.CommonAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.keyborad.helper.KeyBoardDataTool;
import calnofen.xiaoxiaotu.com.advance.ui.keyborad.helper.KeyBoardViewTool;
import calnofen.xiaoxiaotu.com.advance.ui.keyborad.view.seekbar.DiscreteSlider;
import calnofen.xiaoxiaotu.com.advance.ui.material.common.model.MaterialAvailabelModel;
import calnofen.xiaoxiaotu.com.advance.ui.material.common.tool.MaterialAvailabelTool;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.FontNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TagNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.TextStyleCallback;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.common.TypeCastUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.manager.FontManager;
import calnofen.xiaoxiaotu.com.advance.util.resource.FontUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

import rx.Subscription;
import rx.functions.Action1;

/**
 * @Description 字体 字号 颜色
 */

public class FontKeyBoard extends RelativeLayout implements Handler.Callback, Action1<RxBusEvent> {

    private ImageView fontTypeIcon, fontColorIcon, fontSizeIcon;
    private DiscreteSlider slider;
    private CommonAdapter colorAdapter, fontTypeAdapter;
    private RecyclerView fontTypeRecycler, colorRecycler;
    private EditText editText;
    private TextStyleCallback styleCallback;
    private Handler handler;
    /**
     * Downloaded fonts, in the same order as the entries from position 2 of fontTypeList. Font
     * items look fonts up here by position - 2 or by their stored iconResId, so both lists must
     * come from the same FontUtil.getFontsDown order.
     */
    private List<FontNode> fontNodes;
    /**
     * One node per entry of text_color_array; iconResId holds the opaque ARGB colour rather than a
     * resource id.
     */
    private List<TagNode> colorList;
    /**
     * Position 0 is the shop entry (indexId 0), position 1 the built-in default (indexId 1), then
     * one node per downloaded font.
     */
    private List<TagNode> fontTypeList;
    /**
     * Guards the one-time setup in setVisibility, and makes RxBus font reloads do nothing before
     * that setup has run.
     */
    private boolean initialized = false;
    private Context context;
    private List<Integer> fontSizeList;
    public Subscription rxSubscription;

    /**
     * 1 means the built-in default; any other value is a downloaded font id matched against
     * TagNode indexId.
     */
    private int selectedFontId = 1; //默认选中字体id
    /**
     * -1 is 0xFFFFFFFF, i.e. opaque white, so without a setFontColor call an opaque white palette
     * entry would start selected.
     */
    private int fontColor = -1;
    private final int defaultTextSize = 22;
    /**
     * Read only once, when the slider is first positioned, so setTextSize must come before the
     * panel is first shown for the slider to reflect it.
     */
    private int textSize = 18;
    public FontKeyBoard(Context context) {
        this(context, null);
    }

    public FontKeyBoard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontKeyBoard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readStyleAttrs(context, attrs, defStyle);
        this.context = context;
        // GONE skips the lazy setup; the RxBus subscription is made here once per instance, not on
        // attach.
        setVisibility(GONE);
        subscribeRxBus();
    }

    //订阅RxBus
    private void subscribeRxBus() {
        // Events arrive in call(RxBusEvent); the returned subscription is kept so
        // onDetachedFromWindow can remove it.
        rxSubscription = RxBus.initRxBus(rxSubscription, this);
    }

    //解析属性
    private void readStyleAttrs(Context context, AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.FontKeyBoard, defStyle, 0);
            if (types != null) {
                boolean has_Font_Type = types.getBoolean(1, false);
                boolean has_Font_Color = types.getBoolean(2, true);
                boolean has_Font_Size = types.getBoolean(3, true);
                types.recycle();
            }
        }
    }

    //初始化布局
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates keyboard_font_view into this layout; every later findViewById and the slider
        // setup in initFontSizeData depend on this running first.
        View view = inflater.inflate(R.layout.keyboard_font_view, this);
        slider = (DiscreteSlider) findViewById(R.id.discrete_slider);
        fontTypeRecycler = (RecyclerView) findViewById(R.id.recycleViewType);
        colorRecycler = (RecyclerView) findViewById(R.id.recycleViewColor);
        fontTypeIcon = (ImageView) findViewById(R.id.ivFontType);
        fontColorIcon = (ImageView) findViewById(R.id.ivFontColor);
        fontSizeIcon = (ImageView) findViewById(R.id.ivFontSize);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Runs once, on the first VISIBLE. initHandler must come before loadFontTypeData because
        // selectDefaultFont may post to the handler. initViews must come before initFontSizeData,
        // which binds the slider, and before the adapters are attached to the recyclers.
        if (visibility == View.VISIBLE && !initialized) {
            initHandler();
            initViews();
            loadFontTypeData();
            initFontSizeData();
            initColorData();
            initFontTypeAdapter();
            initColorAdapter();
            updateThemeIcons();
            initialized = true;
        }
    }

    //加载字体
    private void loadFontTypeData() {
        // Builds the tag list first, then fetches the downloaded fonts again into fontNodes; the
        // two lists stay aligned by sharing that order.
        fontTypeList = getFontTypeList();
        fontNodes = FontUtil.getFontsDown(context);

        List<Integer> integers = new ArrayList<>();
        if (fontNodes != null && fontNodes.size() != 0) {
            for (FontNode font : fontNodes) {
                integers.add(font.getId());
            }
        }

        //检测字体素材是否可用
        MaterialAvailabelTool.checkUnAvailableForAllMats(context, integers, new NetCallbacks.ResultCallback() {
            @Override
            public void report(Object o) {
                Map<Integer, MaterialAvailabelModel.ExtrasBean> extrasBeanMap = (Map<Integer, MaterialAvailabelModel.ExtrasBean>) o;
                onUnAvailableChecked(extrasBeanMap);
            }

            public void onUnAvailableChecked(Map<Integer, MaterialAvailabelModel.ExtrasBean> extrasBeanMap) {

            }
        });
    }

    //初始化逻辑
    private void initHandler() {
        handler = new Handler(this);
        // A selectedFontId of -1 falls back to the default font id 1.
        selectedFontId = (selectedFontId == -1 ? 1 : selectedFontId);
    }

    /**
     * With two downloaded fonts of ids 7 and 9, for example, the list is [more(0), default(1), 7
     * with iconResId 0, 9 with iconResId 1].
     */
    private List<TagNode> getFontTypeList() {
        List<TagNode> fontTypeList = new ArrayList<>();
        //更多 0
        TagNode tagNodeMore = new TagNode();
        tagNodeMore.setIndexId(0);
        fontTypeList.add(tagNodeMore);
        //默认 1
        TagNode tagNodeDefault = new TagNode();
        tagNodeDefault.setIndexId(1);
        tagNodeDefault.setName("粉粉");
        fontTypeList.add(tagNodeDefault);

        List<FontNode> fontsDown = FontUtil.getFontsDown(context);
        if (fontsDown != null && fontsDown.size() > 0) {
            //已下载字体从列表位置 2 开始
            for (int i = 0; i < fontsDown.size(); i++) {
                FontNode fonts = fontsDown.get(i);
                TagNode tagNode = new TagNode();
                // The name is the font's getImg_s value, which bindFontTypeItem looks up as a file
                // in the font folder.
                tagNode.setName(fonts.getImg_s());
                tagNode.setIndexId(fonts.getId());
                tagNode.setIconResId(i);//数组下标
                fontTypeList.add(tagNode);
            }
        }

        selectDefaultFont(fontTypeList);
        return fontTypeList;
    }

    /**
     * Marks the node for selectedFontId. Position 0 (shop) is never marked, position 1 is marked
     * when the id is 1, and otherwise any node whose indexId equals the id is marked. If nothing
     * matches, e.g. an id not among the downloaded fonts, message 22 is posted so that
     * handleMessage resets the EditText to the default typeface; the handler must already exist.
     */
    private void selectDefaultFont(List<TagNode> fontTypeList) {
        boolean defaultSelect = false;
        for (int i = 0; i < fontTypeList.size(); i++) {
            TagNode tagNode = fontTypeList.get(i);
            if (i == 0) {
                continue;
            } else if (i == 1 && selectedFontId == 1) {
                tagNode.setSelected(true);
                defaultSelect = true;
            } else if (tagNode.getIndexId() == selectedFontId) {
                tagNode.setSelected(true);
                defaultSelect = true;
            }
        }
        if (!defaultSelect) {
            handler.sendEmptyMessage(22);
        }
    }

    private void initColorData() {
        String[] array = context.getResources().getStringArray(R.array.text_color_array);
        colorList = new ArrayList<>();
        for (int i = 0; i < array.length; i++) {
            TagNode tagNode = new TagNode();
            //判断 color
            int colorint = TypeCastUtil.rgb2Hex(array[i]) | 0xff000000;
            if (colorint == fontColor) {
                tagNode.setSelected(true);
            } else {
                tagNode.setSelected(false);
            }
            tagNode.setIconResId(colorint);
            colorList.add(tagNode);
        }
    }

    private void initFontSizeData() {
        // Sizes come from text_size_array. The listener applies the size at the slider position
        // both to the EditText and through the callback.
        fontSizeList = KeyBoardDataTool.getFontSizeList(context.getResources().getStringArray(R.array.text_size_array));
        slider.setOnDiscreteSliderChangeListener(new DiscreteSlider.OnDiscreteSliderChangeListener() {
            @Override
            public void onPositionChanged(int position) {
                //滑块背景变化
                KeyBoardViewTool.switchSpaceDrawable(slider, position);
                applyFontSize(position);
            }
        });

        // Picks the last slider position whose size equals textSize, or 0 if none matches; e.g.
        // sizes [14, 18, 22] with textSize 18 give position 1.
        int position = 0;
        for (int i = 0; i < fontSizeList.size(); i++) {
            if (textSize == fontSizeList.get(i)) {
                position = i;
            }
        }
        slider.setPosition(position);
    }

    /**
     * Does nothing until setEditText has supplied both an EditText and a callback.
     */
    private void applyFontSize(int position){
        if (fontSizeList != null && fontSizeList.size() != 0) {
            if (fontSizeList.size() >= position) {
                if (editText != null && styleCallback != null) {
                    editText.setTextSize(fontSizeList.get(position));
                    styleCallback.textSizeCallback(fontSizeList.get(position));
                }
            }
        }
    }

    private void initFontTypeAdapter() {
        fontTypeAdapter = new CommonAdapter(context, R.layout.keyboard_font_type_item, fontTypeList) {
            @Override
            protected void convert(BaseViewHolder holder, Object item, int position) {
                bindFontTypeItem(holder, (TagNode) item, position);
            }

            protected void bindFontTypeItem(BaseViewHolder holder, final TagNode tag, final int position) {
                FontKeyBoard.this.bindFontTypeItem(holder, tag, position);
            }
        };

        if (fontTypeRecycler != null) {
            BaseViewHolder.setRecycleManager(context, fontTypeRecycler, 2);
            fontTypeRecycler.addItemDecoration(new SpaceItemDecoration(context, false, 1, 0, 12, 0, 0));
            fontTypeRecycler.setAdapter(fontTypeAdapter);
        }
    }

    /**
     * All four optional views are hidden first because holders are reused across items. The shop
     * entry (indexId 0) then shows a 35dp shop icon, and the default (indexId 1) shows its name as
     * text. A downloaded font shows its preview image at 47dp if that file exists in the font
     * folder, and otherwise shows its name as text.
     */
    private void bindFontTypeItem(BaseViewHolder holder, final TagNode node, final int position) {
        holder.setVisible(R.id.ivFontShopBg, false);
        holder.setVisible(R.id.ivFontType, false);
        holder.setVisible(R.id.ivFontTypeSelect, false);
        holder.setVisible(R.id.ivIcon, false);

        // The selection marker is shown only for non-shop items.
        if (node.getIndexId() != 0) {
            // 选中
            if (node.getSelected()) {
                holder.setVisible(R.id.ivFontTypeSelect, true);
            } else {
                holder.setVisible(R.id.ivFontTypeSelect, false);
            }
        }

        if (node.getIndexId() == 0) {
            holder.setText(R.id.text_font, "");
            holder.setVisible(R.id.ivIcon, true);
            holder.setViewLay(R.id.ivIcon, DensityUtils.dp2px(context, 35), DensityUtils.dp2px(context, 35));
            holder.setImageWithUrl(R.id.ivIcon, R.drawable.keyboard_paper_shop_noselect);
            holder.setVisible(R.id.ivFontShopBg, true);
        } else if (node.getIndexId() == 1) {
            holder.setText(R.id.text_font, node.getName());
            holder.setVisible(R.id.ivFontType, true);
        } else {
            holder.setVisible(R.id.ivIcon, true);
            String filePath = SystemUtil.getFontFolder() + node.getName();

            if (!FileUtil.doesExisted(filePath)) {
                holder.setText(R.id.text_font, node.getName());
                holder.setVisible(R.id.ivFontType, true);
            } else {
                holder.setText(R.id.text_font, "");
                holder.setImageWithUrl(R.id.ivIcon, filePath);
                holder.setViewLay(R.id.ivIcon, DensityUtils.dp2px(context, 47), DensityUtils.dp2px(context, 47));
            }
        }

        // The click applies the font first, then moves the selection marker; indexId 0 leaves the
        // marker where it was.
        holder.setOnClickListener(R.id.rlFont, new OnClickListener() {
            @Override
            public void onClick(View v) {
                onFontTypeClick(node, position);
                updateFontTypeSelection(node.getIndexId());
            }
        });
    }

    //用户选择字体回调
    private void onFontTypeClick(TagNode node, int position) {
        if (position == 0) {
            if (FApplication.checkLoginAndToken()) {
                Intent intent = new Intent(context,
                        KeyboardJumpMaterialActivity.class);
                intent.putExtra("center_mall_type", 7);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, LoginSreen.class);
                intent.putExtra("from", 2);
                context.startActivity(intent);
            }
        } else {
            Typeface typeFace = null;
            if (position == 1) {
                selectedFontId = 1;   //默认的编号为 1
                typeFace = Typeface.DEFAULT;
                if (styleCallback != null) {
                    styleCallback.textFontCallback(null);
                }
            } else {
                typeFace = FontManager.getFontManager(context)
                        .getTypeface(node.getIndexId(), fontNodes.get(node.getIconResId()).getFile_name());
                if (styleCallback != null) {
                    // A font listed as unavailable shows the goods dialog instead of being
                    // reported to the callback; the typeface and selectedFontId below are still
                    // updated.
                    if (MaterialAvailabelTool.unAvailableMaterils.containsKey(fontNodes.get(position - 2).getId())) {
                        MaterialAvailabelTool.showGoodsDialog(context,
                                MaterialAvailabelTool.unAvailableMaterils.get(fontNodes.get(position - 2).getId()));
                    } else {
                        styleCallback.textFontCallback(fontNodes.get(position - 2));
                    }
                }

                selectedFontId = fontNodes.get(position - 2).getId();//当前的编号
            }
            // Falls back to the default face when FontManager returned null.
            if (typeFace == null) {
                typeFace = Typeface.DEFAULT;
            }
            if (editText != null) {
                editText.setTypeface(typeFace);
            }
        }

    }

    /**
     * Selection is keyed by indexId, so every node with that id is marked and all others are
     * cleared.
     */
    private void updateFontTypeSelection(int indexId) {
        if (fontTypeAdapter == null || fontTypeList == null || fontTypeList.size() == 0) {
            return;
        }
        if(indexId == 0){
            //点击“更多”时不改变选中状态
            return;
        }
        for (int i = 0; i < fontTypeList.size(); i++) {
            TagNode tagNode = fontTypeList.get(i);
            if (tagNode.getIndexId() == indexId) {
                tagNode.setSelected(true);
            } else {
                tagNode.setSelected(false);
            }
        }
        fontTypeAdapter.notifyDataSetChanged();
    }

    //初始化颜色 adapter
    private void initColorAdapter() {
        colorAdapter = new CommonAdapter(context, R.layout.keyboard_font_color_item, colorList) {
            @Override
            protected void convert(BaseViewHolder holder, Object item, int position) {
                bindColorItem(holder, (TagNode) item, position);
            }

            protected void bindColorItem(BaseViewHolder holder, final TagNode node, final int position) {
                FontKeyBoard.this.bindColorItem(holder, node, position);
            }
        };

        if (colorRecycler != null) {
            BaseViewHolder.setRecycleManager(context, colorRecycler, 2);
            colorRecycler.addItemDecoration(new SpaceItemDecoration(context, false, 1, 0, 12, 0, 0));
            colorRecycler.setAdapter(colorAdapter);
        }
    }

    /**
     * Here iconResId is the ARGB colour, used both to paint the swatch and as the chosen text
     * colour.
     */
    private void bindColorItem(BaseViewHolder holder, final TagNode node, final int position) {
        if (node.getSelected()) {
            holder.setVisible(R.id.ivFontColorSelect, true);
        } else {
            holder.setVisible(R.id.ivFontColorSelect, false);
        }
        holder.setBackgroundColor(R.id.ivFontColorIcon, node.getIconResId());
        holder.setOnClickListener(R.id.rlFontColor, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the marker by list position before applying the colour.
                updateColorSelection(position);
                applyFontColor(node.getIconResId());
            }
        });
    }

    /**
     * The colour is reported to the callback only when an EditText is bound.
     */
    private void applyFontColor(int iconResId){
        if(editText != null){
            editText.setTextColor(iconResId);
            if (styleCallback != null) {
                styleCallback.textColorCallback(iconResId);
            }
        }
    }

    /**
     * Only the node at selectNum ends selected; an index outside the list clears them all.
     */
    private void updateColorSelection(int selectNum) {
        if (colorAdapter == null) {
            return;
        }
        for (int i = 0; i < colorList.size(); i++) {
            TagNode tagNode = colorList.get(i);
            if (i == selectNum) {
                tagNode.setSelected(true);
            } else {
                tagNode.setSelected(false);
            }
        }
        colorAdapter.notifyDataSetChanged();
    }

    @Override
    public void call(RxBusEvent t) {
        switch (t.getWhat()) {
            case 20049:
                if (!initialized) {
                    break;
                }
                //重新加载字体列表
                loadFontTypeData();
                //刷新
                if (fontTypeAdapter != null) {
                    fontTypeAdapter.setNewData(fontTypeList);
                    fontTypeAdapter.notifyDataSetChanged();
                }
                break;
            case 20122:
                //主题切换
                updateThemeIcons();
                break;

            default:
                break;
        }
    }

    /**
     * Returns early until initViews has found the three icons, which also covers theme events that
     * arrive before the first show.
     */
    private void updateThemeIcons(){
        if(fontTypeIcon == null || fontColorIcon == null || fontSizeIcon == null){
            return;
        }
        if (PinkNightThemeTool.isNight(context)) {
            fontTypeIcon.setBackgroundResource(R.drawable.key_font_type_night);
            fontColorIcon.setBackgroundResource(R.drawable.key_font_color_night_noselect);
            fontSizeIcon.setBackgroundResource(R.drawable.key_font_size_night);
        } else {
            fontTypeIcon.setBackgroundResource(R.drawable.key_font_type);
            fontColorIcon.setBackgroundResource(R.drawable.key_font_color_noselect);
            fontSizeIcon.setBackgroundResource(R.drawable.key_font_size);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only message 22 from selectDefaultFont is handled; returning false lets Handler also run
        // its own handleMessage.
        if (msg.what != 22) return false;
        // The reset happens only when an EditText is bound; otherwise selectedFontId keeps the
        // unmatched id.
        if (editText != null) {
            editText.setTypeface(Typeface.DEFAULT);
            selectedFontId = 1;   //默认的设为1
        }

        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears FontManager's typefaces and drops the RxBus subscription made in the constructor.
        FontManager.getFontManager(context).clearTypeface();
        if (rxSubscription != null) {
            RxSubscriptions.remove(rxSubscription);
        }
    }

    /**
     * Picks have no effect on text until this is called; applyFontSize needs both arguments, while
     * applyFontColor needs the EditText.
     */
    public void setEditText(EditText editText, TextStyleCallback styleCallback) {
        this.editText = editText;
        this.styleCallback = styleCallback;
    }

    /**
     * Only stores the id and redraws. The selected flags in fontTypeList are set by
     * selectDefaultFont when the list is built, so the new id is marked on the next build.
     */
    public void setFont(int fontId) {
        this.selectedFontId = fontId;
        if(fontTypeAdapter != null){
            fontTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Read only when colorList is built on the first show.
     */
    public void setFontColor(int fontColor){
        this.fontColor = fontColor;
    }

    public void setTextSize(int size){
        this.textSize = size;
    }
}
