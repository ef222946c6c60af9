/*
 * A bottom tool bar for editing a text sticker. The font, color and compose tabs each open one
 * panel, the keyboard tab opens a dialog for re-entering the text, and the complete tab asks the
 * host to hide. widgetViews maps each tab icon id to its panel. setWidgetStatus shows the chosen
 * panel, marks its tab as selected, and hides and unselects the other two. Events from the three
 * child panels are passed unchanged to a single PlannerTextToolsCallback. refreshTools loads a
 * StickerNode into every panel and stores its text for the dialog.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.EditTextStickerCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerTextColorCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerTextComposeCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerTextFontCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerTextToolsCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.dialog.CustomTextStickerDialog;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.ui.planner.view.PlannerTextFontKeyBoard;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;

/**
 * 文本工具集合view
 */
public class PlannerTextToolsView extends LinearLayout implements View.OnClickListener {

    private Context context;

    //views
    private PlannerTextColorView colorView;
    /**
     * Child panel for choosing a font; it is keyed under font_iv in widgetViews.
     */
    private PlannerTextFontKeyBoard fontKeyBoard;
    /**
     * Child panel for alignment and spacing; it is keyed under compose_iv in widgetViews.
     */
    private PlannerTextStylesView stylesView;

    //text contents
    private TextView keyboardTv;
    /**
     * Tab labels; applyTheme, setSelectedStyle and setUnselectedStyle set their text colors.
     */
    private TextView fontTv;
    private TextView colorTv;
    private TextView composeTv;
    private TextView completeTv;

    //images
    private ImageView keyboardIv;
    /**
     * Tab icons; the font, color and compose icons switch between selected and theme drawables
     * when the tabs change.
     */
    private ImageView completeIv;
    private ImageView fontIv;
    private ImageView colorIv;
    private ImageView composeIv;

    /**
     * The child panel callbacks call this without a null check, so setCallBack must be called
     * before any panel can report a change.
     */
    private PlannerTextToolsCallback toolsCallback;

    /**
     * Holds exactly three entries after initChildViews: font_iv, color_iv and compose_iv, each
     * mapped to its panel.
     */
    private HashMap<Integer, View> widgetViews = new HashMap<>();

    /**
     * The last known sticker text. refreshTools sets it, accepted dialog edits update it, and each
     * new keyboard dialog starts from it.
     */
    private String text;

    public PlannerTextToolsView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PlannerTextToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public PlannerTextToolsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * initChildViews must come first, because applyTheme and selectFontTab use its views and map.
     * selectFontTab runs after applyTheme so that the font tab's selected drawable replaces the
     * theme drawable.
     */
    private void init() {
        initPlaceholder();
        initChildViews();
        applyTheme();

        //default select font
        selectFontTab();
    }


    private void initPlaceholder() {

    }

    /**
     * set tool listener
     *
     * @param toolsCallback callback
     */
    public void setCallBack(PlannerTextToolsCallback toolsCallback) {
        this.toolsCallback = toolsCallback;
    }

    /**
     * 初始化views
     */
    private void initChildViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout's children here and returns this
        // view.
        View rootView = inflater.inflate(R.layout.planner_text_tools_view, this);

        rootView.findViewById(R.id.keyboard_ll).setOnClickListener(this);
        rootView.findViewById(R.id.font_ll).setOnClickListener(this);
        rootView.findViewById(R.id.color_ll).setOnClickListener(this);
        rootView.findViewById(R.id.compose_ll).setOnClickListener(this);
        rootView.findViewById(R.id.complete_ll).setOnClickListener(this);

        // Registering a listener makes this area take clicks, but onClick has no case for its id,
        // so a tap on it does nothing here.
        rootView.findViewById(R.id.add_paint_tool_rl).setOnClickListener(this);

        keyboardTv = (TextView) rootView.findViewById(R.id.keyboard_tv);
        fontTv = (TextView) rootView.findViewById(R.id.font_tv);
        colorTv = (TextView) rootView.findViewById(R.id.color_tv);
        composeTv = (TextView) rootView.findViewById(R.id.compose_tv);
        completeTv = (TextView) rootView.findViewById(R.id.complete_tv);

        keyboardIv = (ImageView) rootView.findViewById(R.id.keyboard_iv);
        completeIv = (ImageView) rootView.findViewById(R.id.complete_iv);

        fontIv = (ImageView) rootView.findViewById(R.id.font_iv);
        fontKeyBoard = (PlannerTextFontKeyBoard) rootView.findViewById(R.id.planner_text_font_view);
        // Keying each panel by its tab icon id lets setSelectedStyle and setUnselectedStyle use
        // the same id as the map lookup.
        widgetViews.put(R.id.font_iv, fontKeyBoard);

        colorIv = (ImageView) rootView.findViewById(R.id.color_iv);
        colorView = (PlannerTextColorView) rootView.findViewById(R.id.planner_text_color_view);
        widgetViews.put(R.id.color_iv, colorView);

        composeIv = (ImageView) rootView.findViewById(R.id.compose_iv);
        stylesView = (PlannerTextStylesView) rootView.findViewById(R.id.planner_text_styles_view);
        widgetViews.put(R.id.compose_iv, stylesView);

        // The color, compose and font callbacks below forward each value unchanged to the matching
        // method of toolsCallback.
        colorView.setCallBack(new PlannerTextColorCallback() {
            @Override
            public void textColorCallback(String color) {
                toolsCallback.textColorCallback(color);
            }

            @Override
            public void textStrokeCallback(String color) {
                toolsCallback.textStrokeCallback(color);
            }
        });

        stylesView.setCallBack(new PlannerTextComposeCallback() {
            @Override
            public void lineWordSpaceCallback(int lineSpace) {
                toolsCallback.textLineSpaceCallback(lineSpace);
            }

            @Override
            public void textWordSpaceCallback(int wordSpace) {
                toolsCallback.textWordSpaceCallback(wordSpace);
            }

            @Override
            public void textAlignCallback(int alignType) {
                toolsCallback.textAlignCallback(alignType);
            }
        });

        fontKeyBoard.setCallBack(new PlannerTextFontCallback() {
            @Override
            public void textTypefaceCallback(int type) {
                toolsCallback.textTypefaceCallback(type);
            }
        });
    }

    /**
     * setWidgetStatus restyles only when the font panel is hidden. The explicit setSelectedStyle
     * call makes the font tab look selected even when the layout already shows the font panel.
     */
    private void selectFontTab() {
        setWidgetStatus(R.id.font_iv);
        setSelectedStyle(R.id.font_iv);
    }

    @Override
    public void onClick(View v) {
        // Tab taps log an event and switch panels. Complete only notifies the host and leaves the
        // panels as they are.
        switch (v.getId()) {
            case R.id.keyboard_ll:
                PinkClickEvent.onEvent(context, "planner_text_keyboard_btn");
                // A new dialog is built on every tap; it is shown first and then given the current
                // text as its starting value.
                final CustomTextStickerDialog textStickerDialog = new CustomTextStickerDialog(context);
                textStickerDialog.show();
                textStickerDialog.setDefeatText(text);
                textStickerDialog.setEditTextStickerCallback(new EditTextStickerCallback() {
                    @Override
                    public void editTextStickerCallback(StickerNode textStickerNode) {
                        // A change is accepted only when it differs from the stored text and is
                        // not empty. For example, with a stored "hi", a returned "hi" or "" is
                        // ignored, while "hey" is stored and sent to the host. The stored text
                        // must already be set, normally by refreshTools.
                        if (!text.equals(textStickerNode.getText()) &&
                                !textStickerNode.getText().equals("")) {
                            text = textStickerNode.getText();
                            toolsCallback.textCallback(textStickerNode.getText());
                        }
                    }
                });
                break;
            case R.id.font_ll:
                PinkClickEvent.onEvent(context, "planner_text_font_btn");
                setWidgetStatus(R.id.font_iv);
                break;
            case R.id.color_ll:
                PinkClickEvent.onEvent(context, "planner_text_color_btn");
                setWidgetStatus(R.id.color_iv);
                break;
            case R.id.compose_ll:
                PinkClickEvent.onEvent(context, "planner_text_space_btn");
                setWidgetStatus(R.id.compose_iv);
                break;
            case R.id.complete_ll:
                toolsCallback.hideCallback();
                break;
            default:
                break;
        }

    }

    /**
     * update text tool status
     *
     * @param id item id
     */
    private void setWidgetStatus(int id) {

        // The id is expected to be one of the three map keys, so that get returns a panel.
        if (widgetViews != null && widgetViews.size() != 0) {
            View view = widgetViews.get(id);

            // Tapping the tab whose panel is already visible does nothing, so a tab cannot be
            // toggled off this way.
            if (view.getVisibility() != View.VISIBLE) {

                // The order is: mark the tab as selected, show its panel, then hide and unselect
                // every other entry.
                setSelectedStyle(id);

                view.setVisibility(View.VISIBLE);
                hideOtherWidgets(id);
            }
        }
    }

    /**
     * hide other
     * @param id item id
     */
    private void hideOtherWidgets(int id) {
        Iterator<Map.Entry<Integer, View>> iterator = widgetViews.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<Integer, View> entry = iterator.next();

            // Parsing the key's string form gives back the same int value as the Integer key.
            int key = Integer.parseInt(entry.getKey().toString());

            // Every entry except the chosen one is set to GONE and gets its theme look back.
            if (key != id) {
                View view = entry.getValue();
                view.setVisibility(GONE);
                setUnselectedStyle(key);
            }
        }
    }

    /**
     * set un selected style
     *
     * @param id item id
     */
    private void setUnselectedStyle(int id) {
        // Restores the same selector drawable and label color that applyTheme gives this tab under
        // the current theme.
        boolean night = PinkNightThemeTool
                .isNight(context);
        switch (id) {
            case R.id.font_iv:
                if (night) {
                    fontIv.setImageResource(R.drawable.planner_keyboard_font_night_selector);
                    fontTv.setTextColor(context.getResources().getColor(R.color.new_color1_night));
                } else {
                    fontIv.setImageResource(R.drawable.planner_keyboard_font_selector);
                    fontTv.setTextColor(context.getResources().getColor(R.color.keyboard_paper_text));
                }
                break;
            case R.id.color_iv:
                if (night) {
                    colorIv.setImageResource(R.drawable.planner_font_color_night_selector);
                    colorTv.setTextColor(context.getResources().getColor(R.color.new_color1_night));
                } else {
                    colorIv.setImageResource(R.drawable.planner_font_color_selector);
                    colorTv.setTextColor(context.getResources().getColor(R.color.keyboard_paper_text));
                }
                break;
            case R.id.compose_iv:
                if (night) {
                    composeIv.setImageResource(R.drawable.planner_text_compose_night_selector);
                    composeTv.setTextColor(context.getResources().getColor(R.color.new_color1_night));
                } else {
                    composeIv.setImageResource(R.drawable.planner_text_compose_selector);
                    composeTv.setTextColor(context.getResources().getColor(R.color.keyboard_paper_text));
                }
                break;
            default:
                break;
        }
    }

    /**
     * set selected style
     *
     * @param id item id
     */
    private void setSelectedStyle(int id) {
        // The selected look is the same under both themes; ids other than the three tab icons are
        // ignored.
        switch (id) {
            case R.id.font_iv:
                fontIv.setImageResource(R.drawable.planner_font_select);
                fontTv.setTextColor(context.getResources().getColor(R.color.new_color6));
                break;
            case R.id.color_iv:
                colorIv.setImageResource(R.drawable.planner_font_color_select);
                colorTv.setTextColor(context.getResources().getColor(R.color.new_color6));
                break;
            case R.id.compose_iv:
                composeIv.setImageResource(R.drawable.planner_text_compose_pressed);
                composeTv.setTextColor(context.getResources().getColor(R.color.new_color6));
                break;
            default:
                break;
        }
    }

    /**
     * night mode or day mode
     */
    private void applyTheme() {
        // Runs only during construction. It sets the day or night drawables and label colors for
        // all five tabs, and the font tab's look is then replaced by selectFontTab.
        boolean night = PinkNightThemeTool
                .isNight(context);
        if (night) {
            keyboardIv.setImageResource(R.drawable.keyboard_night_selector);
            completeIv.setImageResource(R.drawable.planner_text_ok_night_selector);

            fontIv.setImageResource(R.drawable.planner_keyboard_font_night_selector);
            colorIv.setImageResource(R.drawable.planner_font_color_night_selector);
            composeIv.setImageResource(R.drawable.planner_text_compose_night_selector);

            keyboardTv.setTextColor(context.getResources().getColor(R.color.new_color1_night));
            fontTv.setTextColor(context.getResources().getColor(R.color.new_color1_night));
            colorTv.setTextColor(context.getResources().getColor(R.color.new_color1_night));
            composeTv.setTextColor(context.getResources().getColor(R.color.new_color1_night));
            completeTv.setTextColor(context.getResources().getColor(R.color.new_color1_night));
        } else {
            keyboardIv.setImageResource(R.drawable.keyboard_selector);
            completeIv.setImageResource(R.drawable.planner_text_ok_selector);

            fontIv.setImageResource(R.drawable.planner_keyboard_font_selector);
            colorIv.setImageResource(R.drawable.planner_font_color_selector);
            composeIv.setImageResource(R.drawable.planner_text_compose_selector);

            keyboardTv.setTextColor(context.getResources().getColor(R.color.keyboard_paper_text));
            fontTv.setTextColor(context.getResources().getColor(R.color.keyboard_paper_text));
            colorTv.setTextColor(context.getResources().getColor(R.color.keyboard_paper_text));
            composeTv.setTextColor(context.getResources().getColor(R.color.keyboard_paper_text));
            completeTv.setTextColor(context.getResources().getColor(R.color.keyboard_paper_text));
        }
    }

    /**
     * 加载数据
     *
     * @param node 节点
     */
    public void refreshTools(StickerNode node) {
        // The text is stored first so that the next keyboard dialog starts from it, then each of
        // the three panels loads its own fields from the same node.
        text = node.getText();
        colorView.refresh(node);
        fontKeyBoard.refresh(node);
        stylesView.refresh(node);
    }

}
