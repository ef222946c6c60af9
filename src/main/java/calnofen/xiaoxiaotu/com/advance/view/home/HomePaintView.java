/*
 * Shows one drawing as a home-screen card with a square image. setPaintNode stores the node, and
 * updateView sizes the image and loads the first attachment. The image comes from the local file
 * when that path exists, and otherwise from a remote address built from the attachment's server
 * path. The stored node is read again by onClick, so a tap on the content area opens
 * PaintDetailScreen with the node last bound.
 */
package calnofen.xiaoxiaotu.com.advance.view.home;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.paint.PaintDetailScreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.JCropImageView;

public class HomePaintView extends RelativeLayout implements View.OnClickListener {
    public RelativeLayout homePaintContentLay;
    public View view;
    public TextView paintTitle;
    public JCropImageView homePaintImage;
    public ImageView arrow_down;
    public ImageView home_top_img;
    public int ignorePosition;
    private MainNode mainNode;
    private Context context;
    /**
     * Pixel height of the image, always set equal to imageWidth in updateView.
     */
    private int imageHeight;
    private int imageWidth;
    private int halfScreenHeight;
    private int viewType = 0;

    public HomePaintView(Context context) {
        this(context, null);
    }

    public HomePaintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePaintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout to the card, so view is the card
        // itself.
        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.home_paint_view, this);

        paintTitle = (TextView) view.findViewById(R.id.home_title);
        homePaintImage = (JCropImageView) view.findViewById(R.id.homePaintImage);
        arrow_down = (ImageView) view.findViewById(R.id.home_item_arrow_down);
        homePaintContentLay = (RelativeLayout) view.findViewById(R.id.homePaintContentLay);
        homePaintContentLay.setOnClickListener(this);
        arrow_down.setOnClickListener(this);
    }

    /**
     * A null node is ignored, and the previous node, image and arrow state stay as they were.
     */
    public void setPaintNode(MainNode mainNode, int viewType, int position) {
        if (mainNode != null) {
            this.viewType = viewType;
            this.mainNode = mainNode;
            this.ignorePosition = position;
            updateView();
        }
    }

    private void updateView() {
        if (mainNode != null) {
            // The first value from SystemUtil.getScreenSize, less 50dp in pixels; for example,
            // 1080 minus 150 px at a density of 3 gives 930.
            imageWidth = SystemUtil.getScreenSize(context)[0] - DensityUtils.dp2px(context, 50.0F);
            imageHeight = imageWidth;
            // XxtBitmapUtil.setViewLay is given the height before the width; the two are equal
            // here, so the box is square.
            XxtBitmapUtil.setViewLay(homePaintImage, imageHeight, imageWidth);
            halfScreenHeight = ScreenUtils.getScreenHeight(context) / 2;
            paintTitle.setText(context.getString(R.string.main_menu_paint_add));
            if (1 == viewType) {
                arrow_down.setVisibility(View.GONE);
            } else {
                arrow_down.setVisibility(View.VISIBLE);
            }
            // get(0) requires a non-empty attachment list, so an empty list is skipped before
            // the null check applies.
            if (mainNode.getAttachments() != null && mainNode.getAttachments().getAttachments() != null && !mainNode.getAttachments().getAttachments().isEmpty() && mainNode.getAttachments().getAttachments().get(0) != null) {
                Attachment attachment = mainNode.getAttachments().getAttachments().get(0);


                // The local file is preferred, and a remote load is used only when
                // FileUtil.doesExisted reports the path missing.
                if (FileUtil.doesExisted(attachment.getPath())) {
                    GlideImageLoader.create(homePaintImage).
                            loadImageForColorPlaceholder(attachment.getPath());


                } else {
                    // The remote URL is the fixed host prefix joined directly to the attachment's
                    // server path.
                    GlideImageLoader.create(homePaintImage).
                            loadImageForColorPlaceholder("http://img.diary-images.example" + attachment.getServerPath());
                }

            }

        }

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.homePaintContentLay:
                // Logs a click event under a literal key, before the detail screen opens.
                PinkClickEvent.onEvent(context, "home_item_paint");
                Intent intent = new Intent();
                intent.setClass(context, PaintDetailScreen.class);
                // The stored node goes to PaintDetailScreen under the key object.
                intent.putExtra("object", mainNode);
                context.startActivity(intent);
                break;
            case R.id.home_item_arrow_down:
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                if (location[1] > halfScreenHeight) {
                }
                break;
            default:
                break;
        }

    }
}
