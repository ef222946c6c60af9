/*
 * Builds a panel of three single-row grids (text sizes, colors and fonts) whose clicks restyle a
 * target EditText and report each choice to a TextStyleCallback. Construction loads the saved font
 * id and the option lists, inflates text_style_view and then adds the grids. setEditText must be
 * called before any cell is tapped, because the apply methods use the target directly. refreshFont
 * rebuilds the font row from the downloaded fonts, both after a recommendation request succeeds
 * and when RxBus event 20049 arrives; if the current font id matches no font, a handler message
 * resets the target to the default typeface. Only the two-argument constructor reads XML
 * attributes and subscribes to the bus.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view;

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
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxSubscriptions;
import calnofen.xiaoxiaotu.com.advance.ui.basket.ColorChooseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.paint.AddPaintTextScreen;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.activity.KeyboardJumpMaterialActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.FontNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ListEmotionRecomNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TagNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.TextColorAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.TextFontAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.TextSizeAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.TextStyleCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.EmotionBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.EmotionRecommendHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.TypeCastUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.manager.FontManager;
import calnofen.xiaoxiaotu.com.advance.util.resource.FontUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SpUtils;

import rx.Subscription;
import rx.functions.Action1;

public class TextStyleView extends LinearLayout implements Handler.Callback, Action1<RxBusEvent> {
    /**
     * Width of one grid cell. The 56 here is in dp, and loadOptions converts it to pixels once.
     * Every grid uses it as the column width and multiplies it by its item count to get its total
     * width.
     */
    private int fontItemWidth = 56;

    private TextSizeAdapter sizeAdapter;
    private TextColorAdapter colorAdapter;
    private TextFontAdapter fontAdapter;

    private GridView sizeGrid;
    private GridView colorGrid;
    private GridView fontGrid;

    private String[] textSizes;
    private List<TagNode> sizeNodes;

    private String[] colorNames;
    private List<TagNode> colorNodes;
    private int[] colorResIds;

    /**
     * When true, the color grid gets an extra first cell that opens a color chooser, which shifts
     * every preset color one position to the right.
     */
    private boolean customColorEnabled = false;
    private int customColor;

    private EditText target;
    private Handler handler;
    private TextStyleCallback callback;
    private Context context;

    private String tag = "TextStyleView";
    /**
     * The value 1 stands for the default typeface; other values are ids of downloaded fonts.
     */
    private int fontId = 1;
    private ArrayList<FontNode> fonts = new ArrayList<>();
    private ArrayList<TagNode> fontNodes = new ArrayList<>();
    /**
     * getFonts sets this when the current fontId matched a node; when it did not, refreshFont
     * resets the typeface.
     */
    private boolean fontSelected = false;
    private boolean showFonts = true;
    private EmotionRecommendHandler emotionHandler;

    public TextStyleView(Context context) {
        super(context);
        this.context = context;
        setupViews();
    }

    public TextStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray ta = getContext().obtainStyledAttributes(attrs,
                R.styleable.TextStyleView);
        // Attribute indices 0, 1 and 2 are read before setupViews, because loadOptions,
        // inflateLayout and setupViews branch on these flags. The other constructors keep the
        // field defaults, which leave showEmotion false.
        customColorEnabled = ta.getBoolean(0, false);
        showFonts = ta.getBoolean(1, true);
        showEmotion = ta.getBoolean(2, true);
        ta.recycle();
        setupViews();
        // Only this constructor subscribes, so a view built from code never receives the font
        // refresh event handled in call.
        subscribeRxBus();
    }

    @SuppressLint("NewApi")
    public TextStyleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setupViews();
    }

    public Subscription rxSubscription;

    private void subscribeRxBus() {
        // Hands RxBus the previous subscription (null on the first call) together with this view
        // as the Action1 that receives events.
        rxSubscription = RxBus.initRxBus(rxSubscription, this);
    }

    public void setFont(int fontId) {
        this.fontId = fontId;
        // refreshFont rebuilds the node list, so the node carrying this id becomes the selected
        // one.
        refreshFont();
    }

    private boolean emotionLoaded = false;

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // The recommendation request is sent at most once per view; setupViews also sets
            // emotionLoaded when it loads during construction.
            if (!emotionLoaded) {
                emotionLoaded = true;
                loadEmotionRecommend();
            }
        }
    }

    private void setupViews() {
        // The handler is bound to the constructing thread's looper. refreshFont posts the typeface
        // reset through it.
        handler = new Handler(this);
        // The order matters: the options and adapters must exist before the grids are created, and
        // the layout must be inflated before the grids look up their containers by id.
        loadOptions();
        inflateLayout();
        createSizeGrid();
        createColorGrid();
        if (showFonts) {
            createFontGrid();
            //加载表情索引数据;
            if (showEmotion) {
                emotionLoaded = true;
                loadEmotionRecommend();
            }
        }
    }

    private void loadOptions() {
        fontId = SPUtil.getInt(context, "diary_font");
        FontNode tempNode = FontUtil.getFontNode(context, fontId);
        // If FontUtil finds no FontNode for the saved id, fontId becomes 0, which matches no font
        // node.
        fontId = tempNode == null ? 0 : tempNode.getId();
        fontItemWidth = DensityUtils.dp2px(context, fontItemWidth);
        textSizes = context.getResources().getStringArray(
                R.array.text_size_array);
        sizeNodes = new ArrayList<>();

        for (int i = 0; i < textSizes.length; i++) {
            TagNode node = new TagNode();

            // Each entry of text_size_array must parse as an integer. That number is stored on the
            // node and is what applySize later reads back from textSizes.
            node.setIndexId(Integer.parseInt(textSizes[i]));
            sizeNodes.add(node);
        }
        sizeAdapter = new TextSizeAdapter(context, sizeNodes);

        if (customColorEnabled) {
            customColor = -16711936;
            // With the custom cell first there are 27 cells; otherwise there are 26 presets. Each
            // cell's drawable id is stored as its node's index id.
            colorResIds = new int[]{R.drawable.custom_color, R.drawable.color1,
                    R.drawable.color2, R.drawable.color3, R.drawable.color4,
                    R.drawable.color5, R.drawable.color6, R.drawable.color7,
                    R.drawable.color8, R.drawable.color9, R.drawable.color10,
                    R.drawable.color11, R.drawable.color12, R.drawable.color13,
                    R.drawable.color14, R.drawable.color15, R.drawable.color16,
                    R.drawable.color17, R.drawable.color18, R.drawable.color19,
                    R.drawable.color20, R.drawable.color21, R.drawable.color22,
                    R.drawable.color23, R.drawable.color24, R.drawable.color25,
                    R.drawable.color26,};
        } else {
            colorResIds = new int[]{R.drawable.color1, R.drawable.color2,
                    R.drawable.color3, R.drawable.color4, R.drawable.color5,
                    R.drawable.color6, R.drawable.color7, R.drawable.color8,
                    R.drawable.color9, R.drawable.color10, R.drawable.color11,
                    R.drawable.color12, R.drawable.color13, R.drawable.color14,
                    R.drawable.color15, R.drawable.color16, R.drawable.color17,
                    R.drawable.color18, R.drawable.color19, R.drawable.color20,
                    R.drawable.color21, R.drawable.color22, R.drawable.color23,
                    R.drawable.color24, R.drawable.color25, R.drawable.color26,};
        }

        // The names line up with the presets, which is why applyColor subtracts one in custom
        // mode: there, cell 5 reads colorNames[4].
        colorNames = context.getResources().getStringArray(
                R.array.text_color_array);
        colorNodes = new ArrayList<>();

        for (int i = 0; i < colorResIds.length; i++) {
            TagNode node = new TagNode();
            node.setIndexId(colorResIds[i]);
            colorNodes.add(node);
        }
        colorAdapter = new TextColorAdapter(context, colorNodes);

        if (showFonts) {
            // Builds fontNodes first, because the adapter is created with that list.
            getFonts();
            fontAdapter = new TextFontAdapter(context, fontNodes);
        }

    }

    /**
     * 加载数据
     */
    private void loadEmotionRecommend() {

        emotionHandler = new EmotionRecommendHandler(context) {

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                ListEmotionRecomNodes nodes = (ListEmotionRecomNodes) response.getObject();
                nodes.getListFontNodes();
                Long shop_update_time = SpUtils.getFromSP("content_form", "pink_emotion_shop", 0L);
                long newGoodsTime = nodes.getNewGoodsTime();
                // The shop-state flag is set true when the goods time is newer than the stored
                // shop visit time, and false otherwise. The visit time is saved in seconds when
                // the shop cell is tapped.
                if (newGoodsTime > shop_update_time) {
                    SpUtils.saveToSP("content_form", "pink_emotion_shop_state", true);
                } else {
                    SpUtils.saveToSP("content_form", "pink_emotion_shop_state", false);
                }
                // Rebuilds the font row once the response has been handled.
                TextStyleView.this.refreshFont();
            }

            @Override
            public void onFailure(int statusCode, ResponseNode responseNode) {
                super.onFailure(statusCode, responseNode);

            }
        };

        // Logged-in users get the request built with two zero arguments; everyone else gets the
        // no-argument form.
        if (FApplication.checkLoginAndToken()) {
            HttpClient.getInstance().enqueue(EmotionBuild.getRecommendGoodsList(0, 0), emotionHandler);
        } else {
            HttpClient.getInstance().enqueue(EmotionBuild.getRecommendGoodsList(), emotionHandler);
        }
    }


    /**
     * 导入界面
     */
    private void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.text_style_view, this);

        LinearLayout fontArea = (LinearLayout) layout
                .findViewById(R.id.text_font_lin);

        // Without fonts, the font row is hidden and the root gets a fixed height of 130 dp.
        if (!showFonts) {
            fontArea.setVisibility(View.GONE);

            LinearLayout root = (LinearLayout) layout
                    .findViewById(R.id.text_style_view_lay);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    DensityUtils.dp2px(context, 130));
            root.setLayoutParams(params);
        }
    }

    /**
     * 给字体集合赋值
     */
    private void getFonts() {
        // Rebuilds the list from scratch on every call. Position 0 is the shop cell, position 1 is
        // the default font, and downloaded fonts follow from position 2.
        fontSelected = false;
        fontNodes = new ArrayList<>();

        TagNode node0 = new TagNode();
        fontNodes.add(node0);

        TagNode node1 = new TagNode();
        if (fontId == 1) {
            node1.setSelected(true);
            fontSelected = true;
        }
        fontNodes.add(node1);

        fonts = FontUtil.getFontsDown(context);
        if (fonts != null && fonts.size() > 0) {
            for (int i = 0; i < fonts.size(); i++) {
                FontNode temp = fonts.get(i);

                // Each downloaded-font node stores three things. Its name is the font's small
                // image, its index id is the font id, and its icon res id is its index in fonts.
                // So the node at position p refers to fonts.get(p - 2).
                TagNode node = new TagNode();
                node.setName(temp.getImg_s());
                node.setIndexId(temp.getId());
                node.setIconResId(i);

                // Example: with fontId 7 and downloaded fonts with ids 3 and 7, the node at
                // position 3 is selected and fontSelected becomes true.
                if (fontId == temp.getId()) {
                    node.setSelected(true);
                    fontSelected = true;
                }
                fontNodes.add(node);
            }
        }
    }

    /**
     * 根据fontId写字体数据
     */
    public void refreshFont() {
        if (!showFonts) {
            return;
        }
        getFonts();
        updateFontGrid();
        // fontAdapter and fontGrid exist only when showFonts is true, which the check above
        // ensures.
        fontAdapter.setTagNodes(fontNodes);


        // The current font id matched no node, so a reset is posted through the handler rather
        // than applied here; handleMessage performs it.
        if (!fontSelected) {
            handler.sendEmptyMessage(MSG_RESET_TYPEFACE);
        }
    }

    private void updateFontGrid() {
        // Keeps the grid to one row: the column count equals the node count, and the width is the
        // cell width times that count. Five nodes, for example, give five cells across.
        int nodeSize = fontNodes == null ? 0 : fontNodes.size();
        fontGrid.setNumColumns(nodeSize);
        int w = fontItemWidth * fontNodes.size();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w,
                LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, DensityUtils.dp2px(context, 16), 0);

        fontGrid.setLayoutParams(params);
    }

    private void createFontGrid() {
        fontGrid = new GridView(context);
        fontGrid.setColumnWidth(fontItemWidth);
        fontGrid.setNumColumns(fontNodes.size());
        fontGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        fontGrid.setGravity(Gravity.CENTER);
        int w = fontItemWidth * fontNodes.size();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w,
                LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, DensityUtils.dp2px(context, 16), 0);

        fontGrid.setLayoutParams(params);
        fontGrid.setAdapter(fontAdapter);
        LinearLayout fontLay = (LinearLayout) findViewById(R.id.text_font_lay);
        fontLay.addView(fontGrid);

        fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                //0;[商店]
                if (position == 0) {
                    if (FApplication.checkLoginAndToken()) {
                        // This time, stored in seconds, is what loadEmotionRecommend compares the
                        // goods time against.
                        SpUtils.saveToSP("content_form", "pink_emotion_shop", System.currentTimeMillis() / 1000);
                        Intent intent = new Intent(context, KeyboardJumpMaterialActivity.class);
                        intent.putExtra("center_mall_type", 7);
                        context.startActivity(intent);
                    } else {
                        // Without a valid login, the shop cell opens the login screen instead,
                        // with from set to 2.
                        Intent intent = new Intent(context, LoginSreen.class);
                        intent.putExtra("from", 2);
                        context.startActivity(intent);
                    }

                }
                //1:[默认]
                else {
                    // Applies the font first, then highlights the cell. Position 1 is the default
                    // font, and positions from 2 onward are downloaded fonts.
                    applyFont(position);
                    selectFont(position);
                }
            }
        });
    }

    private void createSizeGrid() {
        sizeGrid = new GridView(context);
        sizeGrid.setColumnWidth(fontItemWidth);
        sizeGrid.setNumColumns(textSizes.length);
        sizeGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        sizeGrid.setGravity(Gravity.CENTER);
        int w = fontItemWidth * textSizes.length;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w,
                LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, DensityUtils.dp2px(context, 16), 0);

        sizeGrid.setLayoutParams(params);
        sizeGrid.setAdapter(sizeAdapter);
        LinearLayout sizeLay = (LinearLayout) findViewById(R.id.text_size_lay);
        sizeLay.addView(sizeGrid);

        sizeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Size grid positions map directly onto textSizes.
                applySize(position);
                selectSize(position);
            }
        });
    }

    private void createColorGrid() {
        colorGrid = new GridView(context);
        colorGrid.setColumnWidth(fontItemWidth);
        colorGrid.setNumColumns(colorResIds.length);
        colorGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        colorGrid.setGravity(Gravity.CENTER);
        int w = fontItemWidth * colorResIds.length;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w,
                LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, DensityUtils.dp2px(context, 16), 0);

        colorGrid.setLayoutParams(params);
        colorGrid.setAdapter(colorAdapter);
        LinearLayout colorLay = (LinearLayout) findViewById(R.id.text_color_lay);
        colorLay.addView(colorGrid);

        colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                applyColor(position);
                selectColor(position);
            }
        });
    }

    /**
     * Must be called before any grid cell is tapped. The callback may be null, in which case only
     * the target is restyled.
     */
    public void setEditText(EditText target, TextStyleCallback callBack) {
        this.target = target;
        this.callback = callBack;
    }

    /**
     * The last typeface applied by applyFont.
     */
    Typeface typeface = null;
    /**
     * The what code that refreshFont posts and handleMessage checks.
     */
    private static final int MSG_RESET_TYPEFACE = 22;

    private void applyFont(int position) {
        // Default cell: the callback receives null rather than a FontNode.
        if (position == 1) {
            fontId = 1;
            typeface = Typeface.DEFAULT;
            if (callback != null) {
                callback.textFontCallback(null);
            }
        } else {
            TagNode node = fontNodes.get(position);
            // Loads the typeface from the font id and the file name of the font the node points
            // to. For example, position 3 with iconResId 1 reads fonts.get(1).
            typeface = FontManager.getFontManager(context).getTypeface(
                    node.getIndexId(),
                    (fonts.get(node.getIconResId())).getFile_name());
            if (callback != null)
                callback.textFontCallback(fonts.get(position - 2));
            // Remembers the chosen id, so a later refreshFont keeps this font selected.
            fontId = fonts.get(position - 2).getId();
        }
        // If FontManager could not load the font, the default typeface is used instead.
        if (typeface == null) {
            typeface = Typeface.DEFAULT;
        }
        target.setTypeface(typeface);
    }

    private void selectFont(int position) {
        // Exactly one node ends up selected. The adapter redraws from the same node objects.
        for (int i = 0; i < fontNodes.size(); i++) {
            TagNode temp = fontNodes.get(i);
            if (i == position)
                temp.setSelected(true);
            else
                temp.setSelected(false);
            fontNodes.set(i, temp);
        }
        fontAdapter.notifyDataSetChanged();
    }

    private void applySize(int position) {
        int size = Integer.parseInt(textSizes[position]);
        // TextView.setTextSize with a single argument treats the value as scaled pixels (sp).
        target.setTextSize(size);
        if (callback != null)
            callback.textSizeCallback(size);
    }

    private void selectSize(int position) {
        for (int i = 0; i < sizeNodes.size(); i++) {
            TagNode temp = sizeNodes.get(i);
            if (i == position)
                temp.setSelected(true);
            else
                temp.setSelected(false);
            sizeNodes.set(i, temp);
        }
        sizeAdapter.notifyDataSetChanged();
    }

    private void applyColor(int position) {
        if (customColorEnabled) {
            // Cell 0 is the custom slot and only opens the chooser; nothing is applied to the
            // target from here.
            if (position == 0) {
                openColorChooser();
            } else {
                int color = TypeCastUtil.rgb2Hex(colorNames[position - 1]);
                // The alpha byte is forced to opaque for the view, while the callback receives the
                // color as converted.
                target.setTextColor(0xff000000 | color);
                if (callback != null) {
                    callback.textColorCallback(color);
                }
            }
        } else {
            int color = TypeCastUtil.rgb2Hex(colorNames[position]);
            target.setTextColor(0xff000000 | color);
            if (callback != null) {
                callback.textColorCallback(color);
            }
        }
    }

    /**
     * Stores the value that is handed to the chooser the next time it opens; it does not restyle
     * the target.
     */
    public void setCustomColor(int customColor) {
        this.customColor = customColor;
    }

    /**
     * The hosting context must be an AddPaintTextScreen, which receives the chooser's result under
     * request code 36001.
     */
    private void openColorChooser() {
        Intent intent = new Intent();
        intent.putExtra("color", customColor);
        intent.setClass(context, ColorChooseActivity.class);
        ((AddPaintTextScreen) context).startActivityForResult(intent,
                36001);
    }

    private void selectColor(int position) {
        for (int i = 0; i < colorNodes.size(); i++) {
            TagNode temp = colorNodes.get(i);
            if (i == position)
                temp.setSelected(true);
            else
                temp.setSelected(false);
            colorNodes.set(i, temp);
        }
        colorAdapter.notifyDataSetChanged();
    }

    @Override
    public void call(RxBusEvent rxBusEvent) {
        // Only event 20049 is handled, and it reloads the font row; every other event is ignored.
        switch (rxBusEvent.getWhat()) {
            case 20049:
                //刷新字体数据
                refreshFont();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the typefaces cached in FontManager and drops the bus subscription, so a
        // detached view stops receiving refresh events.
        FontManager.getFontManager(context).clearTypeface();
        if (rxSubscription != null) {
            RxSubscriptions.remove(rxSubscription);
        }
    }


    @Override
    public boolean handleMessage(Message msg) {

        // Does nothing before setEditText. Otherwise the target returns to the default typeface
        // and fontId to the default slot 1.
        if (msg.what == MSG_RESET_TYPEFACE && target != null) {
            target.setTypeface(Typeface.DEFAULT);
            fontId = 1;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    //**表情商店**//
    private boolean showEmotion;
}
