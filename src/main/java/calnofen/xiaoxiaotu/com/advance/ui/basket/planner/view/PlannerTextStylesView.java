/*
 * A styling panel for a text sticker, with three alignment buttons and two discrete sliders, one
 * for word space and one for line space. Construction inflates the layout into this view, wires
 * the click and slider listeners, then picks day or night backgrounds for the three section icons.
 * User input goes out through the PlannerTextComposeCallback passed to setCallBack. refresh pushes
 * a StickerNode's alignment and spacing back into the controls. Alignment codes are 0 for left, 1
 * for center and 2 for right, and onClick, updateAlign and the callback all use these codes.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerTextComposeCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.ui.keyborad.helper.KeyBoardViewTool;
import calnofen.xiaoxiaotu.com.advance.ui.keyborad.view.seekbar.DiscreteSlider;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;

/**
 * 文本样式view
 */
public class PlannerTextStylesView extends LinearLayout implements View.OnClickListener {

    /**
     * Section icons for alignment, word space and line space; only applyTheme changes them, by
     * setting their backgrounds.
     */
    private ImageView alignIv;
    private ImageView wordSpaceIv;
    private ImageView lineSpaceIv;
    /**
     * The three alignment buttons; updateAlign shows one of them with its pressed drawable and the
     * other two with their selector drawables.
     */
    private ImageView centerAlignIv;
    private ImageView leftAlignIv;
    private ImageView rightAlignIv;
    /**
     * Slider positions go to the callback unchanged, and refresh sets them straight from the
     * node's stored values.
     */
    private DiscreteSlider wordSpaceSlider;
    private DiscreteSlider lineSpaceSlider;
    /**
     * Kept for the inflater, the night-theme check and click event logging.
     */
    private Context context;
    /**
     * Stays null until setCallBack is called; the slider listeners check for null before using it.
     */
    private PlannerTextComposeCallback composeCallback;

    public PlannerTextStylesView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PlannerTextStylesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public PlannerTextStylesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * inflateViews must run before applyTheme, because applyTheme uses the icon fields that
     * inflateViews assigns.
     */
    private void init() {
        initPlaceholder();
        inflateViews();
        applyTheme();
    }

    /**
     * 主题
     */
    private void applyTheme() {
        // The theme is read only here, during construction, so the backgrounds do not follow a
        // later day/night switch unless the view is rebuilt.
        boolean night = PinkNightThemeTool
                .isNight(context);
        if (night) {
            alignIv.setBackgroundResource(R.drawable.planner_align_iv_night);
            wordSpaceIv.setBackgroundResource(R.drawable.planner_word_space_night);
            lineSpaceIv.setBackgroundResource(R.drawable.planner_line_space_night);
        }else{
            alignIv.setBackgroundResource(R.drawable.planner_align_iv);
            wordSpaceIv.setBackgroundResource(R.drawable.planner_word_space);
            lineSpaceIv.setBackgroundResource(R.drawable.planner_line_space);
        }
    }

    private void initPlaceholder() {

    }

    private void inflateViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout's children to this view and returns
        // this view, so view.findViewById and findViewById search the same tree.
        View view = inflater.inflate(R.layout.planner_text_styles_view, this);

        alignIv = (ImageView) findViewById(R.id.align_iv);
        wordSpaceIv = (ImageView) findViewById(R.id.word_space_iv);
        lineSpaceIv = (ImageView) findViewById(R.id.line_space_iv);

        leftAlignIv = (ImageView) view.findViewById(R.id.left_align_iv);
        centerAlignIv = (ImageView) view.findViewById(R.id.center_align_iv);
        rightAlignIv = (ImageView) view.findViewById(R.id.right_align_iv);
        leftAlignIv.setOnClickListener(this);
        centerAlignIv.setOnClickListener(this);
        rightAlignIv.setOnClickListener(this);

        // Clicks on this element reach onClick, but no case there matches its id, so this class
        // takes no action for it.
        findViewById(R.id.planner_font_style).setOnClickListener(this);

        wordSpaceSlider = (DiscreteSlider) findViewById(R.id.word_space_discrete);
        lineSpaceSlider = (DiscreteSlider) findViewById(R.id.line_space_discrete);

        // On each change the slider's drawable is switched to match the position first, and then
        // the raw position is forwarded.
        wordSpaceSlider.setOnDiscreteSliderChangeListener(new DiscreteSlider.OnDiscreteSliderChangeListener() {
            @Override
            public void onPositionChanged(int position) {
                KeyBoardViewTool.switchSpaceDrawable(wordSpaceSlider, position);
                if (composeCallback != null) {
                    composeCallback.textWordSpaceCallback(position);
                }
            }
        });

        lineSpaceSlider.setOnDiscreteSliderChangeListener(new DiscreteSlider.OnDiscreteSliderChangeListener() {
            @Override
            public void onPositionChanged(int position) {
                KeyBoardViewTool.switchSpaceDrawable(lineSpaceSlider, position);
                if (composeCallback != null) {
                    composeCallback.lineWordSpaceCallback(position);
                }
            }
        });
    }

    /**
     * set tool listener
     *
     * @param composeCallback callback
     */
    public void setCallBack(PlannerTextComposeCallback composeCallback) {
        // Replaces any earlier callback; the slider listeners read this field when an event fires,
        // so the new callback takes effect at once.
        this.composeCallback = composeCallback;
    }

    @Override
    public void onClick(View v) {
        // Each alignment tap logs its event, marks its button as pressed and sends the same code
        // on; for example, tapping center calls updateAlign(1) and then textAlignCallback(1).
        switch (v.getId()) {
            case R.id.left_align_iv:
                PinkClickEvent.onEvent(context, "planner_text_left_align");
                updateAlign(0);
                composeCallback.textAlignCallback(0);
                break;
            case R.id.center_align_iv:
                PinkClickEvent.onEvent(context, "planner_text_center_align");
                updateAlign(1);
                composeCallback.textAlignCallback(1);
                break;
            case R.id.right_align_iv:
                PinkClickEvent.onEvent(context, "planner_text_right_align");
                updateAlign(2);
                composeCallback.textAlignCallback(2);
                break;
            default:
                break;
        }

    }

    /***
     * update align icons
     * @param position position
     */
    public void updateAlign(int position) {

        // Only 0, 1 and 2 change the icons; any other value leaves the icons as they were.
        switch (position) {
            case 0:
                leftAlignIv.setImageResource(R.drawable.icon_text_left_align_pressed);
                centerAlignIv.setImageResource(R.drawable.text_center_align_selector);
                rightAlignIv.setImageResource(R.drawable.text_right_align_selector);
                break;
            case 1:
                leftAlignIv.setImageResource(R.drawable.text_left_align_selector);
                centerAlignIv.setImageResource(R.drawable.icon_text_center_align_pressed);
                rightAlignIv.setImageResource(R.drawable.text_right_align_selector);
                break;
            case 2:
                leftAlignIv.setImageResource(R.drawable.text_left_align_selector);
                centerAlignIv.setImageResource(R.drawable.text_center_align_selector);
                rightAlignIv.setImageResource(R.drawable.icon_text_right_align_pressed);
                break;
            default:
                break;
        }
    }

    /**
     * 加载数据
     *
     * @param node 贴纸
     */
    public void refresh(StickerNode node) {
        // The node's stored alignment goes through the same 0/1/2 mapping that taps use.
        updateAlign(node.getAlignment());

        int word_space = node.getWord_space();
        if (wordSpaceSlider != null) {
            // Before the position is set, the slider drawable is switched to match the stored
            // value, the same step a user drag triggers.
            KeyBoardViewTool.switchSpaceDrawable(wordSpaceSlider, word_space);
            wordSpaceSlider.setPosition(word_space);
        }

        int line_space = node.getLine_space();
        if (lineSpaceSlider != null) {
            KeyBoardViewTool.switchSpaceDrawable(lineSpaceSlider, line_space);
            lineSpaceSlider.setPosition(line_space);
        }
    }
}
