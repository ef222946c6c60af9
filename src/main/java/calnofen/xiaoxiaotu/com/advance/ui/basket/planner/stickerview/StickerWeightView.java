/*
 * Shows a planner weight sticker as a single flat image. A layout holding a background picture and
 * a weight label in kilograms is inflated, filled, laid out off screen and captured through its
 * drawing cache. setupView does all of this and stores the captured bitmap; getBitmap returns it,
 * and getMainView and getNewMainView show it in an ImageView stretched to fit. Padding and label
 * color come from the node's extend node, or from a plugin node looked up by id when the node has
 * none.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PluginUtil;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.ColorUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.manager.ImageLoaderManager;

public class StickerWeightView extends StickerView {
    private static final int LAYOUT_WIDTH = 180;
    private static final int LAYOUT_HEIGHT = 54;
    private ImageView mainImageView;
    /**
     * The captured drawing cache of the inflated layout; it is null until setupView completes and
     * again after recycleBitmap.
     */
    private Bitmap bitmap;
    private StickerNode node;
    private Context context;
    private RelativeLayout textLayout;
    private RelativeLayout weightLayout;
    private ImageView weightBackground;
    private TextView weightText;
    private View view;

    /**
     * Only this constructor builds the sticker; the attribute-set constructors leave context, node
     * and bitmap null.
     */
    public StickerWeightView(Context context, StickerNode node, int defStyle) {
        super(context, node, defStyle);
        this.context = context;
        setupView(node);
    }

    public StickerWeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerWeightView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * If neither the node nor a plugin node found by its id supplies styling, setup stops right
     * after inflating and leaves the bitmap field as it was, which is null on the first build.
     */
    private void setupView(StickerNode node) {
        this.node = node;

        view = LayoutInflater.from(context).inflate(R.layout.sticker_weight_layout, null);
        weightLayout = (RelativeLayout) view.findViewById(R.id.weight_lay);
        textLayout = (RelativeLayout) view.findViewById(R.id.text_lay);

        int[] padding;
        String font_color;
        if (this.node.getPlannerExtendNode() != null) {
            padding = PlannerUtil.getEdgeInset(this.node.getPlannerExtendNode());
            font_color = this.node.getPlannerExtendNode().getFont_color();
        } else {
            StickerNode pluginNode = PluginUtil.getNewPluginNode(this.node.getId(), context);
            if (pluginNode == null) return;
            padding = PlannerUtil.getEdgeInset(pluginNode.getPlannerExtendNode());
            font_color = pluginNode.getPlannerExtendNode().getFont_color();
        }

        // 底
        weightBackground = (ImageView) view.findViewById(R.id.weight_bg);
        // The background path joins the plugin folder, the resource id and the sticker name; for
        // id 12 and name w1 it is the folder followed by 12/m/w1.png, read through loadImageSync.
        int plainnerId = this.node.getPlannerResourceNode().getId();
        String rootfolder = SystemUtil.getPlannerPluginFolder();
        String name = this.node.getName();
        String path = "file://" + rootfolder + plainnerId + "/m/" + name + ".png";
        Bitmap bitmap = ImageLoaderManager.getInstance().loadImageSync(path);
        weightBackground.setImageBitmap(bitmap);

        // 文字
        float weight;
        // A node without weight data shows 0 in the kg_unit string.
        if (this.node.getPluginWeightNode() != null) {
            weight = this.node.getPluginWeightNode().getWeight();
        } else {
            weight = 0f;
        }

        // setTextSize(float) reads its value in sp, so the 36 px figure is converted to sp first.
        float scaledDensity = DensityUtils.px2sp(context, 36.0f);

        weightText = (TextView) view.findViewById(R.id.weight_text);
        XxtBitmapUtil.setViewLay(weightText, LAYOUT_HEIGHT, LAYOUT_WIDTH);

        // Left padding comes from padding[1] and top padding from padding[0], each scaled by 3/2
        // in integer math, so an inset of 5 gives 7; right and bottom are 0.
        textLayout.setPadding(padding[1] * 3 / 2, padding[0] * 3 / 2, 0, 0);
        weightText.setTextSize(scaledDensity);
        weightText.setText(context.getString(R.string.kg_unit, weight));
        weightText.setTextColor(ColorUtil.parseColor(font_color));


        // 转化成bitmap
        view.setDrawingCacheEnabled(true);
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED);
        // The inner layout is first measured without limits to find its natural size. The root is
        // then measured at exactly that size and laid out at the origin, which gives the drawing
        // cache a real size to capture.
        weightLayout.measure(widthMeasureSpec, heightMeasureSpec);

        int height = weightLayout.getMeasuredHeight();
        int width = weightLayout.getMeasuredWidth();

        view.measure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        this.bitmap = view.getDrawingCache();
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * The ImageView is created once, with the bitmap present at that time; later calls return the
     * same view even after setupView has produced a new bitmap.
     */
    @Override
    public View getMainView() {
        if (mainImageView == null) {
            mainImageView = new ImageView(context);
            mainImageView.setImageBitmap(bitmap);
            mainImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        return mainImageView;
    }

    @Override
    protected View getNewMainView(StickerNode node) {
        this.node = node;
        ImageView imageview = new ImageView(context);
        setupView(this.node);
        this.node.setWidth(view.getWidth());
        this.node.setHeight(view.getHeight());
        imageview.setImageBitmap(bitmap);
        imageview.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageview;
    }

    @Override
    protected void recycleBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap = null;
            System.gc();
        }
    }

    @Override
    public StickerNode getNewNode() {
        return node;
    }
}
