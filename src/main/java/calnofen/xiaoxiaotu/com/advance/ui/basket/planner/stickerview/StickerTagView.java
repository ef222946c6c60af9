/*
 * Builds a planner tag sticker: a single-line centred TextView whose background is the tag image
 * at tmpath. When the extension node gives edge insets, only the area between them stretches, and
 * the text is padded inside that area. The text colour comes from the extension node, and the
 * typeface is applied from a font that has been downloaded, falling back to the default. When the
 * view is rebuilt or a new node is requested, the view is measured at its natural size and that
 * size is written back to the node. Snapshots are drawn from the laid-out view, so no bitmap is
 * kept.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerExtendNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.NinePatchBitmapFactory;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.FontNode;
import calnofen.xiaoxiaotu.com.advance.util.device.ColorUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.manager.FontManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.FontUtil;

/**
 * 标签：标签图片（tmpath）按边距拉伸作背景，上面写标签文字
 */
public class StickerTagView extends StickerView {
    private static final float TEXT_SIZE_SP = 16;
    private Context context;
    private StickerNode node;
    /**
     * Built in the node constructor; the AttributeSet constructors leave it null, so the methods
     * that use tagView need the node constructor.
     */
    private TextView tagView;

    public StickerTagView(Context context, StickerNode node, int defStyle) {
        super(context, node, defStyle);
        this.context = context;
        this.node = node;
        tagView = createTagView();
    }

    public StickerTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private TextView createTagView() {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        view.setText(node.getText());
        PlannerExtendNode ext = node.getPlannerExtendNode();
        // The colour is applied only when an extension node exists and its colour string is
        // non-empty; otherwise the TextView's default colour stays.
        if (ext != null && !ActivityLib.isEmpty(ext.getFont_color())) {
            view.setTextColor(ColorUtil.parseColor(ext.getFont_color()));
        }
        // With no tag image on disk the view has no background, and only the text is shown.
        if (FileUtil.doesExisted(node.getTmpath())) {
            Bitmap background = XxtBitmapUtil.getBitmapFromSD(node.getTmpath());
            Drawable drawable;
            if (ext != null && !ActivityLib.isEmpty(ext.getEdge_insets())) {
                // 边距以内的部分拉伸，文字写在边距以内
                int[] insets = PlannerUtil.getEdgeInset(ext);
                // The stretchable area runs from each inset to the far edge minus the opposite
                // inset. For example, a 100x40 image with insets {10, 20, 10, 20} stretches x
                // 20..80 and y 10..30.
                drawable = NinePatchBitmapFactory.createNinePathWithCapInsets(context.getResources(), background,
                        insets[0], insets[1], background.getHeight() - insets[2], background.getWidth() - insets[3], "");
                // The padding uses the same insets, so the text stays inside the stretchable
                // middle. In the example above it is left 20, top 10, right 20, bottom 10.
                view.setPadding(insets[1], insets[0], insets[3], insets[2]);
            } else {
                drawable = new BitmapDrawable(context.getResources(), background);
            }
            view.setBackground(drawable);
        }
        applyFont(node.getFont_type(), view);
        return view;
    }

    /**
     * 字体下载好后换上；同步数据时只处理本标签用的字体
     */
    public void checkFont(int font, boolean isSyncData) {
        // While syncing data, a font that this tag does not use is ignored. Outside sync, the
        // given font is applied even if it differs from the node's font.
        if (isSyncData && font != node.getFont_type()) {
            return;
        }
        applyFont(font, tagView);
        // A new typeface can change the text width, so the layout pass is requested again.
        tagView.requestLayout();
    }

    private void applyFont(int font, TextView view) {
        Typeface typeface = Typeface.DEFAULT;
        FontNode fontNode = FontUtil.getFontNode(context, font);
        // The default typeface is kept unless the font entry is known and its file is present on
        // disk.
        if (fontNode != null && FontUtil.doesFontExisted(fontNode.getId())) {
            typeface = FontManager.getFontManager(context).getTypeface(fontNode.getId());
        }
        view.setTypeface(typeface);
    }

    @Override
    protected View getMainView() {
        return tagView;
    }

    @Override
    protected View getNewMainView(StickerNode data) {
        node = data;
        tagView = createTagView();
        // The rebuilt view is measured at once, so the node gets the new size before anything lays
        // it out.
        measureTag();
        return tagView;
    }

    private void measureTag() {
        // UNSPECIFIED lets the single-line text take its full natural width and height, including
        // the background's padding.
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        tagView.measure(spec, spec);
        node.setWidth(tagView.getMeasuredWidth());
        node.setHeight(tagView.getMeasuredHeight());
    }

    @Override
    public Bitmap getBitmap() {
        // Returns null until the view has been laid out; otherwise a new ARGB bitmap is rendered
        // on every call.
        if (tagView.getWidth() <= 0 || tagView.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(tagView.getWidth(), tagView.getHeight(), Bitmap.Config.ARGB_8888);
        tagView.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void recycleBitmap() {
    }

    @Override
    protected StickerNode getNewNode() {
        // Measures again each time, so the node's size always follows the current text, font and
        // background.
        measureTag();
        return node;
    }
}
