/*
 * Shows a planner text sticker as an auto-resizing TextView whose font, alignment, colors, text,
 * line gap and letter spacing come from a StickerNode. Each setter writes the new value into both
 * the node and the shown view. The setters for kerning, text, line gap and font then call
 * getNewSize, which rebuilds a separate measuring view from the node and returns its natural size
 * to updateSticker, updateStickerWidth or updateStickerHeight. Because the node is both the saved
 * state and the source for measurement, it must be updated before getNewSize runs.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerResourceNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.FontNode;
import calnofen.xiaoxiaotu.com.advance.util.device.ColorUtil;
import calnofen.xiaoxiaotu.com.advance.util.manager.FontManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.FontUtil;

public class StickerTextView extends StickerView {
    /**
     * Multiplier from the node's line_space step to the pixel gap passed as the additive term of
     * setLineSpacing, with a multiplier of 1.0; the shown and measuring views both use it.
     */
    public static final int LINE_SPACE = 16;
    /**
     * Shared result array for getNewSize: each call overwrites it and returns the same instance,
     * so a caller that keeps the array sees later measurements.
     */
    private final int[] newSize;
    private Context context;
    private AutoResizeTextView textView;
    /**
     * Rebuilt on every getNewSize call and used only for measuring, so measuring never disturbs
     * the shown textView.
     */
    private AutoResizeTextView measureTextView;
    /**
     * Holds the last typeface that checkFont loaded; falling back to the default font does not
     * change it.
     */
    private Typeface typeface;
    private StickerNode node;

    /**
     * The inflation constructors set only the typeface and the size array; context, node and
     * textView stay null, so the setters work only after the StickerNode constructor.
     */
    public StickerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        typeface = Typeface.DEFAULT;
        newSize = new int[2];
    }

    public StickerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        typeface = Typeface.DEFAULT;
        newSize = new int[2];
    }

    public StickerTextView(Context context, StickerNode node, int defStyle) {
        super(context, node, defStyle);
        typeface = Typeface.DEFAULT;
        newSize = new int[2];
        // The context is stored before bindNode because checkFont needs it to look up the font.
        this.context = context;
        bindNode(node);
    }

    /**
     * Creates a new textView on every call and copies each styling field from the node into it, so
     * any earlier textView is dropped and must be replaced in the layout, as getNewMainView does
     * by returning the new one.
     */
    private void bindNode(StickerNode node) {
        this.node = node;
        textView = new AutoResizeTextView(getContext());
        checkFont(context, this.node.getFont_type(), textView);
        applyAlignment(this.node.getAlignment(), textView);
        textView.setTextColor(ColorUtil.parseColor(this.node.getText_color()));
        // The stroke goes through setTextStrokeColor, which leaves the stroke untouched when the
        // node's stroke color is empty.
        setTextStrokeColor(this.node.getStroke_color());
        textView.setText(this.node.getText(), TextView.BufferType.SPANNABLE);
        textView.setLineSpacing(this.node.getLine_space() * LINE_SPACE, 1.0f);
        textView.setKerningFactor(this.node.getWord_space());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        textView.setLayoutParams(params);
    }

    /**
     * Compares the raw strings, so the same color written two ways, such as upper and lower case
     * hex, still counts as a change; the size is not remeasured because color does not affect it.
     */
    public void setTextColor(String colorHexString) {
        if (!colorHexString.equals(node.getText_color())) {
            node.setText_color(colorHexString);
            textView.setTextColor(ColorUtil.parseColor(colorHexString));
        }
    }

    /**
     * The node keeps the string before it is parsed. If Color.parseColor throws, for example on
     * "#12", both node and view fall back to fully transparent. An empty string leaves everything
     * unchanged.
     */
    public void setTextStrokeColor(String colorHexString) {
        if (!ActivityLib.isEmpty(colorHexString)) {
            try {
                node.setStroke_color(colorHexString);
                int strokeColor = Color.parseColor(colorHexString);
                textView.setStrokeColor(strokeColor);
            } catch (Exception e) {
                node.setStroke_color("#00000000");
                textView.setStrokeColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Only the width is updated, from a fresh measurement taken after the new word_space is stored
     * in the node; the height is kept.
     */
    public void setKerningFactor(int kerningFactor) {
        if (kerningFactor != node.getWord_space()) {
            textView.setKerningFactor(kerningFactor);
            node.setWord_space(kerningFactor);
            updateStickerWidth(getNewSize()[0]);
        }
    }

    /**
     * Measures the node's current text at its natural size. The pixel text size is copied from the
     * shown view, so any size that view has settled on is kept. All other styling is read from the
     * node, which is why callers update the node first.
     */
    public int[] getNewSize() {
        measureTextView = new AutoResizeTextView(getContext());
        checkFont(context, node.getFont_type(), measureTextView);
        applyAlignment(node.getAlignment(), measureTextView);
        measureTextView.setTextColor(ColorUtil.parseColor(node.getText_color()));
        measureTextView.setText(node.getText(), TextView.BufferType.SPANNABLE);
        measureTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize());
        measureTextView.setKerningFactor(node.getWord_space());
        // Line spacing uses the same unscaled gap as the shown view, so the measured gap matches
        // the text as it is drawn; line_space 1 gives 16 px.
        measureTextView.setLineSpacing(node.getLine_space() * LINE_SPACE, 1.0f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        measureTextView.setLayoutParams(params);
        // UNSPECIFIED with size 0 lets the view report its full width and height without being
        // fitted to a parent.
        int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measureTextView.measure(w, h);
        newSize[0] = measureTextView.getMeasuredWidth();
        newSize[1] = measureTextView.getMeasuredHeight();
        return newSize;
    }

    /**
     * Both width and height are remeasured, because new text can change the line count and the
     * longest line.
     */
    public void setText(String text) {
        if (!node.getText().equals(text)) {
            node.setText(text);
            textView.setText(text);
            textView.setKerningFactor(node.getWord_space());
            int[] size = getNewSize();
            updateSticker(size[0], size[1]);
        }
    }

    /**
     * A line gap changes only the height, so only updateStickerHeight is called and the earlier
     * width is kept.
     */
    public void setLineSpace(int lineSpace) {
        if (lineSpace != node.getLine_space()) {
            node.setLine_space(lineSpace);
            textView.setLineSpacing(node.getLine_space() * LINE_SPACE, 1.0f);
            int[] size = getNewSize();
            updateStickerHeight(size[1]);
        }
    }

    /**
     * Spaces lines with extra newline characters instead of a pixel gap: after each newline it
     * appends line_space more newlines, for values 1 to 5. A value of 0 sets the text as is, and
     * other values add nothing. With line_space 2, "a\nb" becomes "a\n\n\nb".
     */
    private void setLineSpaceString(AutoResizeTextView textView) {
        int line = node.getLine_space();

        String str = node.getText();

        if (line == 0)
        {
            textView.setText(str, TextView.BufferType.SPANNABLE);
            textView.setKerningFactor(node.getWord_space());
        }
        else {
            StringBuilder co = new StringBuilder();
            for (int i = 0; i < str.length(); i++) {
                co.append(str.charAt(i));
                if (String.valueOf(str.charAt(i)).equals("\n")) {

                    if (line == 1) {
                        co.append("\n");
                    }
                    else if (line == 2) {
                        co.append("\n\n");
                    }
                    else if (line == 3) {
                        co.append("\n\n\n");
                    }
                    else if (line == 4) {
                        co.append("\n\n\n\n");
                    }
                    else if (line == 5) {
                        co.append("\n\n\n\n\n");
                    }

                }
            }

            textView.setText(co, TextView.BufferType.SPANNABLE);
            textView.setKerningFactor(node.getWord_space());
        }
    }

    /**
     * With isSyncData set, a positive font id that differs from the node's font is ignored. A sync
     * can therefore only reapply the current font or set an id of 0 or less. With node font 3, a
     * sync with 5 returns early, while a sync with 3 reapplies it and remeasures. Without sync the
     * font is always applied.
     */
    public void setTextFont(int font, boolean isSyncData) {
        if (isSyncData && font > 0 && font != node.getFont_type()) {
            return;
        }
        node.setFont_type(font);
        checkFont(context, font, textView);
        int[] size = getNewSize();
        updateSticker(size[0], size[1]);
    }

    public void setTextFont(int font) {
        setTextFont(font, false);
    }

    /**
     * Also writes the alignment into the node, even when called for the measuring view. 0 is
     * start, 1 is centre and 2 is end, each vertically centred; any other value leaves the gravity
     * as it was.
     */
    private void applyAlignment(int alignment, AutoResizeTextView textView) {
        node.setAlignment(alignment);
        if (node.getAlignment() == 0) {
            textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        } else if (node.getAlignment() == 1) {
            textView.setGravity(Gravity.CENTER);
        } else if (node.getAlignment() == 2) {
            textView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * Uses the same mapping as applyAlignment but on the shown view; the sticker is not resized.
     */
    public void setTextAlign(int alignment) {
        node.setAlignment(alignment);
        if (node.getAlignment() == 0) {
            textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        } else if (node.getAlignment() == 1) {
            textView.setGravity(Gravity.CENTER);
        } else if (node.getAlignment() == 2) {
            textView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * Loads the font file only when a font node exists for the id and its file is present.
     * Otherwise the view gets the default typeface, so a font that has not been downloaded shows
     * as default text.
     */
    public void checkFont(Context context, int font, AutoResizeTextView textView) {
        FontNode fontNode = FontUtil.getFontNode(context, font);
        if (fontNode != null) {
            if (FontUtil.doesFontExisted(fontNode.getId())) {
                typeface = FontManager.getFontManager(context)
                        .getTypeface(fontNode.getFile_name());
                textView.setFont(typeface);
            } else {
                textView.setFont(Typeface.DEFAULT);
            }
        } else {
            textView.setFont(Typeface.DEFAULT);
        }

    }

    @Override
    public View getMainView() {
        return (textView != null) ? textView : textView;
    }

    @Override
    protected View getNewMainView(StickerNode node) {
        this.node = node;
        bindNode(this.node);
        // Measuring first fills the node with the natural size; the lines after it store the same
        // measured width and height.
        measureView();
        this.node.setWidth(textView.getMeasuredWidth());
        this.node.setHeight(textView.getMeasuredHeight());
        return textView;
    }

    @Override
    protected void recycleBitmap() {

    }

    @Override
    public Bitmap getBitmap() {
        return null;
    }

    /**
     * Stores the shown view's natural, unconstrained size in the node.
     */
    private void measureView() {
        int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        textView.measure(w, h);
        int height = textView.getMeasuredHeight();
        int width = textView.getMeasuredWidth();
        node.setWidth(width);
        node.setHeight(height);
    }

    @Override
    protected StickerNode getNewNode() {
        PlannerResourceNode plannerResourceNode = new PlannerResourceNode(
                node.getFont_type(), "fonts");
        node.setPlannerResourceNode(plannerResourceNode);

        int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        textView.measure(w, h);
        int height = textView.getMeasuredHeight();
        int width = textView.getMeasuredWidth();
        node.setWidth(width);
        node.setHeight(height);
        return node;
    }
}
