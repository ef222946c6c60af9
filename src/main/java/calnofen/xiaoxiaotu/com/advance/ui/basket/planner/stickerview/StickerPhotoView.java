/*
 * Shows a planner photo sticker: the image at the node's photo_path is loaded at most screen-width
 * on each side and shown stretched in an ImageView. The bitmap is loaded when the view is built
 * from a node, and again when getNewMainView receives new data. The node, bitmap and ImageView are
 * shared by all of the hooks. A node whose width or height is still zero takes the bitmap's pixel
 * size, so a new photo sets the sticker's proportions.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;

/**
 * 照片：显示 photo_path 的图片（裁剪后的），换图后按新图的比例调整
 */
public class StickerPhotoView extends StickerView {
    /**
     * Set only by the node constructor; the two AttributeSet constructors leave this, node and
     * bitmap null.
     */
    private Context context;
    private StickerNode node;
    private Bitmap bitmap;
    private ImageView imageView;

    public StickerPhotoView(Context context, StickerNode node, int defStyle) {
        super(context, node, defStyle);
        this.context = context;
        this.node = node;
        loadBitmap();
    }

    public StickerPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerPhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Leaves bitmap null when the file is missing, so the ImageView is then built with no image
     * and the size hooks leave the node unchanged.
     */
    private void loadBitmap() {
        if (FileUtil.doesExisted(node.getPhoto_path())) {
            // 照片最长边不超过屏幕宽度
            int maxSize = SystemUtil.getScreenSize(context)[0];
            // Passing the screen width for both limits bounds the longest side, whatever the
            // orientation. For example, on a 1080-pixel-wide screen a tall photo is capped at 1080
            // pixels high.
            bitmap = XxtBitmapUtil.getBitmapFromSD(node.getPhoto_path(), maxSize, maxSize);
        } else {
            bitmap = null;
        }
    }

    private ImageView createImageView() {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageBitmap(bitmap);
        return view;
    }

    @Override
    protected View getMainView() {
        // The view is built once and reused, so repeated calls return the same ImageView until
        // getNewMainView replaces it.
        if (imageView == null) {
            imageView = createImageView();
        }
        return imageView;
    }

    /**
     * 换了照片：大小按新照片重新取
     */
    @Override
    protected View getNewMainView(StickerNode data) {
        // The new node replaces the old one before loading, because loadBitmap reads photo_path
        // from the node field.
        node = data;
        recycleBitmap();
        loadBitmap();
        if (bitmap != null) {
            // The width and height are overwritten even if the node already had a size, so the
            // sticker takes the new photo's proportions. They stay as they were when the new file
            // is missing.
            node.setWidth(bitmap.getWidth());
            node.setHeight(bitmap.getHeight());
        }
        // A new ImageView is built instead of reusing the cached one, because createImageView sets
        // the freshly loaded bitmap.
        imageView = createImageView();
        return imageView;
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    protected void recycleBitmap() {
        // This only drops the reference, and only when the bitmap is present and not already
        // recycled.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap = null;
        }
    }

    @Override
    protected StickerNode getNewNode() {
        // The size is filled only when a dimension is missing, so a size already on the node (for
        // example after a resize) is kept.
        if (bitmap != null && (node.getWidth() == 0 || node.getHeight() == 0)) {
            node.setWidth(bitmap.getWidth());
            node.setHeight(bitmap.getHeight());
        }
        return node;
    }
}
