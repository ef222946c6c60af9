/*
 * An image block of the article editor. It inflates a rounded image with a delete button and keeps
 * an ArticleItemImage model holding the local path, uploaded URL and sizes. loadImage shows a
 * local file and sizes the view from the file's own dimensions. The delete button asks for
 * confirmation before close removes the view. createHtml emits an img tag only once an uploaded
 * URL is set, so an image not yet uploaded adds nothing to the HTML.
 */
package calnofen.xiaoxiaotu.com.advance.view.article.element;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.view.article.helper.inter.ArticleViewInterface;
import calnofen.xiaoxiaotu.com.advance.view.article.helper.model.ArticleItemImage;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class ArticleItemImageView extends RelativeLayout implements ArticleViewInterface {

    private RoundCornerImageView imageView;
    private ImageView deleteButton;
    private ArticleItemImage imageModel;
    private View contentView;

    public ArticleItemImageView(Context context) {
        super(context);
        initView();
    }

    public ArticleItemImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        imageModel = new ArticleItemImage();
        // Passing this as the root attaches the inflated layout to this view, so contentView is
        // this view itself.
        contentView = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_article_edit_imageview, this);
        imageView = (RoundCornerImageView) contentView.findViewById(R.id.imageView);
        // The image fills the width and wraps its height until loadImage gives it an exact size.
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        deleteButton = (ImageView)contentView.findViewById(R.id.imageViewDelete);
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NewCustomDialog.showDialog(getContext(), R.string.articles_image_delete_message, R.string.dialog_ok,
                        R.string.dialog_cancel, NewCustomDialog.DIALOG_TYPE.TIP, new DialogListener.DialogInterfaceListener() {
                            @Override
                            public void onPositiveListener() {
                                // Only the positive button removes the block; cancel leaves it in
                                // place.
                                ArticleItemImageView.this.close();
                            }

                            @Override
                            public void onNegativeListener() {
                            }
                        });
            }
        });
    }

    public String getUploadedUrl() {
        return imageModel.getUploadedUrl();
    }

    public void setUploadedUrl(String uploadedUrl) {
        imageModel.setUploadedUrl(uploadedUrl);
    }

    public String getImagePath() {
        return imageModel.getImagePath();
    }

    public void setImagePath(String imagePath) {
        imageModel.setImagePath(imagePath);
    }

    public int getImgWidth() {
        return imageModel.getImgWidth();
    }

    public void setImgWidth(int imgWidth) {
        imageModel.setImgWidth(imgWidth);
    }

    public int getImgHeight() {
        return imageModel.getImgHeight();
    }

    public void setImgHeight(int imgHeight) {
        imageModel.setImgHeight(imgHeight);
    }

    public void loadImage(String imagePath, int width) {
        imageModel.setImagePath(imagePath);
        imageView.setAbsolutePath(imagePath);
        GlideImageLoader.create(imageView).loadImage(imagePath);
        // wh[0] is the file's width and wh[1] its height, in pixels.
        int[] wh = XxtBitmapUtil.getImageWH(imagePath);
        // The stored view width is the requested width, set before the clamp below.
        imageModel.setViewWidth(width);
        // The width used for the height is capped at the image's own width. Example: a 300px-wide
        // image with a requested width of 600 uses 300.
        width = wh[0] < width ? wh[0] : width;
        // The multiplication comes before the integer division to keep precision. Example: a
        // 1200x800 image at width 600 gives 800*600/1200 = 400.
        int height = wh[1] * width / wh[0];
        imageModel.setViewHeight(height);
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(imageModel.getViewWidth(), imageModel.getViewHeight()));
    }

    @Override
    public String createHtml() {
        if (TextUtils.isEmpty(imageModel.getUploadedUrl())) {
            return "";
        }
        else {
            // The uploaded URL is added right after the fixed host prefix, so it serves as a path.
            // data-width and data-height come from the setters, not from loadImage.
            return "<img src=\"" + "http://images.example" + imageModel.getUploadedUrl() + "\" data-width=\"" + imageModel.getImgWidth() +
                    "\" data-height=\"" + imageModel.getImgHeight() + "\"/>";
        }
    }

    @Override
    public int count() {
        // Images add nothing to the article's character count.
        return 0;
    }

    @Override
    public void close() {
        ViewGroup parent = (ViewGroup)getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    @Override
    public ArticleItemImage createModel() {
        return imageModel;
    }
}
