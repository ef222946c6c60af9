/*
 * Bottom drawing toolbar that slides its tool panel in and out and passes button taps and
 * brush-size choices to a BrushToolListener. Construction inflates the layout and picks day or
 * night icons. It then selects the largest of four brush sizes on a discrete slider and measures
 * the panel's height, which becomes the slide distance; the view starts GONE. show() animates the
 * panel up from that offset, and dismiss() runs the shared slideAnimator down and hides the view
 * when the slide ends. The isDismissing flag links the two, so show() can interrupt a running
 * dismiss. onClick calls the listener directly, so setListener must come before user taps.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.BrushToolListener;
import calnofen.xiaoxiaotu.com.advance.ui.keyborad.helper.KeyBoardViewTool;
import calnofen.xiaoxiaotu.com.advance.ui.keyborad.view.seekbar.DiscreteSlider;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;

public class BrushToolView extends LinearLayout implements View.OnClickListener{

    /**
     * Length in milliseconds of both the show slide and the dismiss slide.
     */
    private static final int ANIMATION_DURATION = 300;

    /**
     * True while dismiss()'s slide is running; show() checks it to cancel that slide, and the end
     * callback clears it.
     */
    private boolean isDismissing;
    /**
     * Toggled by the rlOpenLine button; it picks the selected or plain line icon and is passed to
     * openDrawLine.
     */
    private boolean isOpenLine;

    private Context context;
    private BrushToolListener listener;
    private RelativeLayout brushSizeLayout;
    private RelativeLayout toolLayout;
    private ObjectAnimator slideAnimator;
    /**
     * Natural height of the tool panel, measured once at construction; when hidden, the panel is
     * shifted down by this many pixels.
     */
    private int toolHeight;
    private ImageView openLineImage;
    private ImageView undoImage;
    private ImageView redoImage;
    private ImageView changeBrushImage;

    /**
     * Brush sizes indexed by slider position, so positions 0 to 3 map to 12, 20, 28 and 40.
     */
    private float[] brushSizes = new float[]{12f,20f,28f,40f};
    private DiscreteSlider brushSizeSlider;

    public BrushToolView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public BrushToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public BrushToolView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // The image views must exist before updateThemeImages sets their resources, hence this
        // order.
        inflateViews();
        updateThemeImages();
    }

    /**
     * Picks night or day selectors from the theme at the moment of the call; it runs only once,
     * from initView.
     */
    private void updateThemeImages() {
        if (PinkNightThemeTool.isNight(context)) {
            undoImage.setImageResource(R.drawable.planner_brush_undo_night_selector);
            redoImage.setImageResource(R.drawable.planner_brush_redo_night_selector);
            changeBrushImage.setImageResource(R.drawable.planner_change_brush_night_selector);
            openLineImage.setImageResource(R.drawable.home_plan_status_night);
        } else {
            undoImage.setImageResource(R.drawable.planner_brush_undo_selector);
            redoImage.setImageResource(R.drawable.planner_brush_redo_selector);
            changeBrushImage.setImageResource(R.drawable.planner_change_brush_selector);
            openLineImage.setImageResource(R.drawable.home_plan_status);
        }
    }

    /**
     * 设置回调
     */
    public void setListener(BrushToolListener listener) {
        this.listener = listener;
    }

    private void inflateViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates into this view itself, so the layout's children become children of this
        // LinearLayout.
        View view = inflater.inflate(R.layout.scrap_brush_tool_view, this);
        brushSizeLayout = (RelativeLayout) view.findViewById(R.id.rlBrushSize);
        view.findViewById(R.id.llBrushUndo).setOnClickListener(this);
        view.findViewById(R.id.llBrushRedo).setOnClickListener(this);
        view.findViewById(R.id.llChangeBrush).setOnClickListener(this);
        view.findViewById(R.id.confirm_ok).setOnClickListener(this);
        undoImage = (ImageView) view.findViewById(R.id.ivBrushUndo);
        redoImage = (ImageView) view.findViewById(R.id.ivBrushRedo);
        changeBrushImage = (ImageView) view.findViewById(R.id.ivChangeBrush);
        openLineImage = (ImageView) view
                .findViewById(R.id.ivCheckOpenLine);

        brushSizeSlider = (DiscreteSlider) view.findViewById(R.id.discrete_slider);
        // Each slider move swaps the slider's drawable for the new position and forwards the
        // matching brush size.
        brushSizeSlider.setOnDiscreteSliderChangeListener(new DiscreteSlider.OnDiscreteSliderChangeListener() {
            @Override
            public void onPositionChanged(int position) {
                KeyBoardViewTool.switchSpaceDrawable(brushSizeSlider, position);
                updateBrushSize(position);
            }
        });
        // Starts at position 3, the largest size (40). The listener is still null during
        // construction, so updateBrushSize reports nothing here.
        KeyBoardViewTool.switchSpaceDrawable(brushSizeSlider, 3);
        brushSizeSlider.setPosition(3);
        updateBrushSize(3);

        toolLayout = (RelativeLayout) view.findViewById(R.id.rlBrushToolView);
        toolLayout.setOnClickListener(this);
        // UNSPECIFIED specs give the panel's natural height before any layout pass, and that
        // height is needed now to build the slide animator.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        toolLayout.measure(heightSpec, widthSpec);
        toolHeight = toolLayout.getMeasuredHeight();
        view.findViewById(R.id.rlOpenLine).setOnClickListener(this);
        setVisibility(GONE);
        // Reused hide animation: it moves the panel from its resting place down by its own height,
        // out of sight.
        slideAnimator = ObjectAnimator.ofFloat(toolLayout, "translationY", 0, toolHeight).
                setDuration(ANIMATION_DURATION);
    }

    /**
     * Shows only the brush-size row; the toolbar's own visibility is unchanged.
     */
    public void openBrushSizeTool() {
        brushSizeLayout.setVisibility(VISIBLE);
    }

    public void closeBrushSizeTool() {
        brushSizeLayout.setVisibility(GONE);
    }

    public void show() {
        // Acts when the toolbar is hidden or while a dismiss slide is still running, so a show
        // during a dismiss reverses it; an already visible, settled toolbar is left alone.
        if (getVisibility() != VISIBLE || isDismissing) {
            if (isDismissing) {
                isDismissing = false;
                // Cancelling happens before setVisibility(VISIBLE), so any hiding done by the
                // cancelled slide's end callback happens first and is then overridden.
                slideAnimator.cancel();
            }
            setVisibility(VISIBLE);
            // Slides the panel from toolHeight back to 0, using a new animator on each call.
            ObjectAnimator.ofFloat(toolLayout, "translationY", toolHeight, 0).
                    setDuration(ANIMATION_DURATION).start();
        }
    }

    public void dismiss() {
        // Skipped when already GONE. isDismissing is set first so that a show() during the slide
        // knows to cancel it.
        if (getVisibility() != GONE) {
            isDismissing = true;
            // When the slide ends, this listener clears isDismissing and hides the whole view, not
            // just the panel.
            slideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    //empty, nothing to do here
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isDismissing = false;
                    setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    //empty, nothing to do here
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    //empty, nothing to do here
                }
            });
            slideAnimator.start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llBrushUndo:
                listener.brushUndo();
                break;
            case R.id.llBrushRedo:
                listener.brushRedo();
                break;
            case R.id.llChangeBrush:
                listener.changeBrush();
                break;
            case R.id.confirm_ok:
                // Records a "close_brush" click event, then hides the toolbar and tells the
                // listener the brush view is closed.
                PinkClickEvent.onEvent(context, "close_brush");
                dismiss();
                listener.closeBrushView();
                break;
            case R.id.rlOpenLine:
                // Flips the line state, then shows the icon that matches both the state and the
                // theme: selected or plain, night or day.
                isOpenLine = !isOpenLine;
                boolean isNight = PinkNightThemeTool.isNight(context);
                if (isOpenLine) {
                    if (isNight) {
                        openLineImage.setImageResource(R.drawable.home_plan_status_night_select);
                    } else {
                        openLineImage.setImageResource(R.drawable.home_plan_status_select);
                    }
                } else {
                    if (isNight) {
                        openLineImage.setImageResource(R.drawable.home_plan_status_night);
                    } else {
                        openLineImage.setImageResource(R.drawable.home_plan_status);
                    }
                }
                listener.openDrawLine(isOpenLine);
                break;
        }
    }

    /**
     * Maps a slider position to a size through brushSizes, e.g. position 1 sends 20f; nothing is
     * sent until a listener is set.
     */
    private void updateBrushSize(int pos) {
        if(null != listener){
            listener.setHighLighterBrushSize(brushSizes[pos]);
        }
    }
}
