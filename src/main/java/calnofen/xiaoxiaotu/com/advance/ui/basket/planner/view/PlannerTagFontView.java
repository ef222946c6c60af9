/*
 * Horizontal strip of font choices for a text editor: one default entry, then one entry per
 * downloaded font, shown in a single-row GridView whose width is the entry count times a fixed
 * per-entry width. Picking an entry applies its Typeface to the EditText given by setTagView and
 * reports the FontNode, or null for the default, to the TextStyleCallback. refreshFont rebuilds
 * the list from the downloaded fonts when setFont or certain RxBus events trigger it; if the
 * remembered font is gone, a Handler message resets the editor to the default. A shop tile opens
 * the font list or the login screen, and the RxBus subscription is dropped on detach and renewed
 * on attach. setTagView must be called before any selection or reset.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxSubscriptions;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsFontListActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.FontNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TagNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.TextFontAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.TextStyleCallback;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.manager.FontManager;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.FontUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;

import rx.Subscription;
import rx.functions.Action1;

public class PlannerTagFontView extends LinearLayout implements Handler.Callback, Action1<RxBusEvent> {

    /**
     * Per-entry width, given in dp here and replaced by its pixel value in setupData; all later
     * code uses the pixel value.
     */
    private int tagWidth = 56;

    private GridView fontGrid;
    private RelativeLayout shopLayout;
    private TextFontAdapter fontAdapter;
    private ArrayList<TagNode> tagNodes;
    private Context context;
    private TextStyleCallback styleCallback;

    private EditText editText;
    private SkinResourceUtil skinUtil;
    private Map<Object, String> skinAttrs = new HashMap<Object, String>();
    /**
     * Message code that handleMessage treats as "the selected font no longer exists".
     */
    private static final int RESET_FONT_MSG = 22;
    private Handler handler;
    public Subscription rxSubscription;
    private String logTag = "PlannerTextStickerView";
    /**
     * Id of the font to mark as selected; 0 means the default entry.
     */
    private int selectedFontId = 1;
    /**
     * Downloaded fonts in list order; entry i of this list sits at grid position i + 1.
     */
    private ArrayList<FontNode> fontNodes = new ArrayList<FontNode>();
    /**
     * Set by getFonts when some entry matched selectedFontId.
     */
    private boolean hasSelectedFont = false;

    public PlannerTagFontView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public PlannerTagFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TextStyleView);
        a.recycle();
        initView();
    }

    @SuppressLint("NewApi")
    public PlannerTagFontView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * Stores the id and rebuilds the list at once so the matching entry is marked; an id with no
     * match makes refreshFont reset to the default.
     */
    public void setFont(int fontId){
        this.selectedFontId = fontId;
        refreshFont();
    }

    /**
     * 进行相关的初始化操作
     */
    private void initView() {
        // Order matters: the data must exist before the grid is built, and the grid needs both
        // tagNodes and the text_font_lay container that setupShop inflates.
        handler = new Handler(this);
        setupData();
        setupShop();
        setupGrid();
    }

    /**
     * 加载数据
     */
    private void setupData() {
        // Converts the dp value to pixels once, before any width is computed from it.
        tagWidth = DensityUtils.dp2px(context, tagWidth);
        getFonts();
        fontAdapter = new TextFontAdapter(context, tagNodes);
    }

    /**
     * 设置商店
     */
    private void setupShop() {
        skinUtil = new SkinResourceUtil(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.planner_text_sticker_view, this);
        shopLayout = (RelativeLayout) view.findViewById(R.id.rlShop);
        // Logged-in users go to the font list; others go to the login screen with "from" set to 2.
        shopLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (FApplication.checkLoginAndToken()) {
                    PinkClickEvent.onEvent(context, "sticker_add_font");
                    Intent intent = new Intent(context, SnsFontListActivity.class);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginSreen.class);
                    intent.putExtra("from", 2);
                    context.startActivity(intent);
                }

            }
        });
        // Subscribes to RxBus here so call() receives events; onAttachedToWindow renews the
        // subscription only after a detach has cleared it.
        rxSubscription = RxBus.initRxBus(rxSubscription, this);
        skinUtil.changeSkin(skinAttrs);
    }

    /**
     * 获取字体节点
     */
    private void getFonts() {
        // Rebuilds tagNodes from scratch: position 0 is the default entry, followed by one entry
        // per downloaded font.
        hasSelectedFont = false;
        tagNodes = new ArrayList<TagNode>();
        TagNode node = new TagNode();
        if (selectedFontId == 0) {
            node.setSelected(true);
            hasSelectedFont = true;
        }
        tagNodes.add(node);
        fontNodes = FontUtil.getFontsDown(context);
        if (fontNodes != null && fontNodes.size() > 0) {
            for (int i = 0; i < fontNodes.size(); i++) {
                FontNode fontNode = fontNodes.get(i);
                TagNode tagNode = new TagNode();
                tagNode.setName(fontNode.getImg_s());
                tagNode.setIndexId(fontNode.getId());
                // Stores the index into fontNodes, which selectFont later uses to find the font
                // file.
                tagNode.setIconResId(i);
                if (selectedFontId == fontNode.getId()) {
                    tagNode.setSelected(true);
                    hasSelectedFont = true;
                }
                tagNodes.add(tagNode);
            }
        }

        // With no match, the default entry is marked. Example: selectedFontId 1 with fonts whose
        // ids are 3 and 7 leaves hasSelectedFont false, so entry 0 is selected.
        if (!hasSelectedFont) {
            node.setSelected(true);
        }
    }

    /**
     * 更新字体列表
     */
    public void refreshFont() {
        LogUtil.d(logTag, "refreshFont");
        getFonts();
        // Grid width and column count are updated before the adapter gets the new list, so the row
        // fits the new entry count.
        updateGridLayout();
        fontAdapter.setTagNodes(tagNodes);
        if (!hasSelectedFont) {
            // The reset goes through the Handler, so the editor change runs on a later loop pass
            // rather than inside this call. Only refreshFont sends it; the first getFonts during
            // construction does not.
            handler.sendEmptyMessage(RESET_FONT_MSG);
        }
    }

    /**
     * 更新GridView布局的宽度
     */
    private void updateGridLayout() {
        // One column per entry keeps all entries on one row; e.g. three entries with a 112 px
        // entry width give a 336 px wide grid plus a 16 dp right margin.
        fontGrid.setNumColumns(tagNodes.size());
        int width = tagWidth * tagNodes.size();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, DensityUtils.dp2px(context, 16f), 0);
        fontGrid.setLayoutParams(params);
    }

    /**
     * 设置View的基本属性
     */
    @SuppressWarnings("deprecation")
    private void setupGrid() {
        fontGrid = new GridView(context);
        fontGrid.setColumnWidth(tagWidth);
        fontGrid.setNumColumns(tagNodes.size());
        // A transparent selector hides the grid's default press highlight.
        fontGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        fontGrid.setGravity(Gravity.CENTER);

        int width = tagWidth * tagNodes.size();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, DensityUtils.dp2px(context, 16f), 0);
        fontGrid.setLayoutParams(params);
        fontGrid.setAdapter(fontAdapter);

        // Found after setupShop has inflated the layout; adding the grid here places it inside
        // that container.
        LinearLayout fontLayout = (LinearLayout) findViewById(R.id.text_font_lay);
        fontLayout.addView(fontGrid);

        fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Applies the font first, then marks only the tapped entry as selected.
                selectFont(position);
                updateSelection(position);
            }
        });
    }

    public void setTagView(EditText editText, TextStyleCallback styleCallback) {
        this.editText = editText;
        this.styleCallback = styleCallback;
    }

    /**
     * Last typeface applied to the editor; after selectFont it is never null.
     */
    Typeface currentTypeface = null;

    /**
     * 选择字体
     * 
     * @param position
     */
    private void selectFont(int position) {
        // 对于默认字体使用DEFAULT类型的Typeface实例
        if (position == 0) {
            // Default entry: id 0, the system typeface, and a null font passed to the callback.
            selectedFontId = 0;
            currentTypeface = Typeface.DEFAULT;
            styleCallback.textFontCallback(null);
        } else {
            TagNode node = tagNodes.get(position);
            // iconResId holds position - 1, so this call and the fontNodes.get(position - 1) calls
            // below refer to the same font.
            currentTypeface = FontManager.getFontManager(context).getTypeface(node.getIndexId(),
                    fontNodes.get(node.getIconResId()).getFile_name());
            styleCallback.textFontCallback(fontNodes.get(position - 1));
            selectedFontId = fontNodes.get(position - 1).getId();
        }

        // A null result from FontManager falls back to the system typeface.
        if (currentTypeface == null) {
            // 当字体文件被删除时，用系统字体代替
            currentTypeface = Typeface.DEFAULT;
        }
        editText.setTypeface(currentTypeface);
    }

    /**
     * 更新列表的选中状态
     * 
     * @param position
     */
    private void updateSelection(int position) {
        // Exactly one entry ends up selected; the adapter is then told to redraw.
        for (int i = 0; i < tagNodes.size(); i++) {
            TagNode node = tagNodes.get(i);
            if (i == position) {
                node.setSelected(true);
            } else {
                node.setSelected(false);
            }
            tagNodes.set(i, node);
        }
        fontAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Puts the editor back on the system typeface and tells the callback that no font is
        // chosen; selectedFontId becomes 1.
        if (msg.what == RESET_FONT_MSG) {
            // 如果原来的字体被删除，需要重置状态
            selectedFontId = 1;
            editText.setTypeface(Typeface.DEFAULT);
            styleCallback.textFontCallback(null);
        }
        // Returning false lets the Handler also run its own handleMessage.
        return false;
    }

    @Override
    public void call(RxBusEvent rxBusEvent) {
        // These three event codes rebuild the list; all others are ignored.
        switch (rxBusEvent.getWhat()) {
            case 20049:
            case 20117:
            case 20118:
                refreshFont();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribes only if a detach cleared the subscription, so the one made in setupShop is
        // not duplicated.
        if (rxSubscription == null) {
            rxSubscription = RxBus.initRxBus(rxSubscription, this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unsubscribes and clears the field so that a later attach subscribes again.
        if (rxSubscription != null) {
            RxSubscriptions.remove(rxSubscription);
            rxSubscription = null;
        }
    }

}
