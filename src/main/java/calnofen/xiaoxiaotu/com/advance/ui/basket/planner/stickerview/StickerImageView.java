/*
 * Shows a sticker image decoded from the file at the node's tmpath. If the file is missing, the
 * image view loads the preview URL instead and getBitmap stays null. getNewMainView swaps in a new
 * node, decodes again and builds a new view. getNewNode fills in a missing size from the decoded
 * bitmap.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.manager.ImageLoaderManager;

/**
 * 贴纸：显示本地的贴纸图片（tmpath），本地没有时按预览地址加载
 */
public class StickerImageView extends StickerView {
    private Context context;
    private StickerNode node;
    /**
     * Null when the image came from the preview URL, since that path sets the image view directly.
     */
    private Bitmap bitmap;
    private ImageView imageView;

    public StickerImageView(Context context, StickerNode node, int defStyle) {
        super(context, node, defStyle);
        this.context = context;
        this.node = node;
        loadBitmap();
    }

    public StickerImageView(Context context, AttributeSet attrs) {
        // The XML constructors set no node and load no bitmap.
        super(context, attrs);
    }

    public StickerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void loadBitmap() {
        // The file-existence check decides between the decoded bitmap and the preview path in
        // createImageView.
        bitmap = FileUtil.doesExisted(node.getTmpath()) ? XxtBitmapUtil.getBitmapFromSD(node.getTmpath()) : null;
    }

    private ImageView createImageView() {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else if (node.getPreviewUrl() != null && node.getPreviewUrl().length() > 0) {
            ImageLoaderManager.getInstance().displayImage(node.getPreviewUrl(), view);
        }
        return view;
    }

    @Override
    protected View getMainView() {
        if (imageView == null) {
            imageView = createImageView();
        }
        return imageView;
    }

    @Override
    protected View getNewMainView(StickerNode data) {
        node = data;
        // The old reference is dropped before loadBitmap reads the new node's tmpath; a new view
        // is then built, which the caller must put in place of the old one.
        recycleBitmap();
        loadBitmap();
        imageView = createImageView();
        return imageView;
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    protected void recycleBitmap() {
        // Only clears the field; loadBitmap then sets it again from the new node.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap = null;
        }
    }

    /**
     * 没有保存过大小时用图片本身的大小
     */
    @Override
    protected StickerNode getNewNode() {
        // Only a width or height of 0 is replaced, and both sides are then taken from the bitmap;
        // example: a stored 0x120 with a 300x200 bitmap becomes 300x200. If there is no bitmap,
        // the node is returned unchanged.
        if (bitmap != null && (node.getWidth() == 0 || node.getHeight() == 0)) {
            node.setWidth(bitmap.getWidth());
            node.setHeight(bitmap.getHeight());
        }
        return node;
    }
}
