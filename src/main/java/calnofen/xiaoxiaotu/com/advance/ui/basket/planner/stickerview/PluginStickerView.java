/*
 * Renders plugin stickers into one bitmap: the plugin's image as background, then text from the
 * subclass's getPluginText, drawn inside padding and in a colour taken from extension data. The
 * bitmap grows to fit the text and is shown in a FIT_XY ImageView. getNewMainView swaps in a new
 * node and renders again. getNewNode writes the rendered size back into the node. Only the
 * constructor that takes a node renders anything.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerExtendNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.NinePatchBitmapFactory;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PluginUtil;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.ColorUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.manager.ImageLoaderManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

/**
 * 插件图纸（日期、地点、纪念日、账单/计划）：插件图片作底，按插件的边距和字色写上内容，
 * 合成一张图显示。子类只给出要写的文字。
 */
public abstract class PluginStickerView extends StickerView {
    /**
     * Fixed text size; longer text makes the bitmap bigger instead of making the text smaller.
     */
    private static final int TEXT_SIZE_DP = 14;
    protected Context context;
    protected StickerNode node;
    private Bitmap bitmap;
    private ImageView imageView;

    public PluginStickerView(Context context, StickerNode node, int defStyle) {
        super(context, node, defStyle);
        this.context = context;
        this.node = node;
        // render runs inside the superclass-chain constructor, before any subclass constructor
        // body, so getPluginText may use only the node passed in, never subclass fields.
        bitmap = render();
    }

    /**
     * The XML constructors leave context, node and bitmap null, so render never runs for a view
     * inflated from XML.
     */
    public PluginStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PluginStickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 写在插件上的文字，可以有多行
     */
    protected abstract String getPluginText(StickerNode node);

    private Bitmap render() {
        // 边距和字色先看图纸自带的扩展数据，没有再看插件本身的
        PlannerExtendNode ext = node.getPlannerExtendNode();
        if (ext == null) {
            StickerNode pluginNode = PluginUtil.getNewPluginNode(node.getId(), context);
            // If the plugin lookup finds nothing, ext stays null and the defaults below apply.
            ext = pluginNode != null ? pluginNode.getPlannerExtendNode() : null;
        }
        // Padding is indexed top, left, bottom, right, as the translate and nine-patch calls below
        // use it; with no insets it is all zeros.
        int[] padding = ext != null && !ActivityLib.isEmpty(ext.getEdge_insets()) ? PlannerUtil.getEdgeInset(ext) : new int[4];
        // A missing extension or an empty colour string gives black text.
        int textColor = ext != null && !ActivityLib.isEmpty(ext.getFont_color()) ? ColorUtil.parseColor(ext.getFont_color()) : Color.BLACK;

        Bitmap background = null;
        if (node.getPlannerResourceNode() != null) {
            String path = SystemUtil.getPlannerPluginFolder() + node.getPlannerResourceNode().getId() + "/m/" + node.getName() + ".png";
            // A missing file leaves background null, so only text is drawn, on a transparent
            // bitmap.
            if (FileUtil.doesExisted(path)) {
                background = ImageLoaderManager.getInstance().loadImageSync("file://" + path);
            }
        }

        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setTextSize(DensityUtils.dp2px(context, TEXT_SIZE_DP));
        String text = getPluginText(node);
        float widest = 0;
        // The -1 limit keeps trailing empty strings, so a text ending in a newline still measures
        // its last, empty line.
        for (String line : text.split("\n", -1)) {
            widest = Math.max(widest, Layout.getDesiredWidth(line, paint));
        }
        int width = Math.max(background != null ? background.getWidth() : 0, (int) Math.ceil(widest) + padding[1] + padding[3]);
        // Math.max keeps the wrap width at least 1 even when the padding is larger than the whole
        // width.
        StaticLayout layout = new StaticLayout(text, paint, Math.max(1, width - padding[1] - padding[3]),
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        // Height follows the same rule: a two-line layout of 40 plus padding 10 + 10 is 60, so an
        // 80-high background keeps height at 80.
        int height = Math.max(background != null ? background.getHeight() : 0, layout.getHeight() + padding[0] + padding[2]);

        // Both sides are at least 1, because createBitmap fails on a zero size, as with empty
        // text, no background and no padding.
        Bitmap result = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        if (background != null) {
            // 底图在边距以内拉伸，文字多时跟着变大
            Drawable drawable = NinePatchBitmapFactory.createNinePathWithCapInsets(context.getResources(), background,
                    padding[0], padding[1], background.getHeight() - padding[2], background.getWidth() - padding[3], "");
            drawable.setBounds(new Rect(0, 0, width, height));
            drawable.draw(canvas);
        }
        // Moves the origin to the top-left of the padded area so the layout draws inside the
        // insets.
        canvas.translate(padding[1], padding[0]);
        layout.draw(canvas);
        return result;
    }

    private ImageView createImageView() {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageBitmap(bitmap);
        return view;
    }

    @Override
    protected View getMainView() {
        // Created lazily and then reused, so repeated getMainView calls return the same view until
        // getNewMainView replaces it.
        if (imageView == null) {
            imageView = createImageView();
        }
        return imageView;
    }

    @Override
    protected View getNewMainView(StickerNode data) {
        // Order matters: node is replaced before render reads it, and setNaturalSize needs the new
        // bitmap.
        node = data;
        recycleBitmap();
        bitmap = render();
        setNaturalSize();
        // A new ImageView is built rather than the old one updated, so the caller must put the
        // returned view in place of the old one.
        imageView = createImageView();
        return imageView;
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    protected void recycleBitmap() {
        // Only clears the field; render then puts the new bitmap in it.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap = null;
        }
    }

    /**
     * 合成图的大小就是内容的原始大小
     */
    private void setNaturalSize() {
        // Needs bitmap to be set, so it only works after render has run through the node-taking
        // constructor or getNewMainView.
        node.setWidth(bitmap.getWidth());
        node.setHeight(bitmap.getHeight());
    }

    @Override
    protected StickerNode getNewNode() {
        // The node's stored size is always replaced by the rendered bitmap's size, whatever was
        // there before.
        setNaturalSize();
        return node;
    }
}
