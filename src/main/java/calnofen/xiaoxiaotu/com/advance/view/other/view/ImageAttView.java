package calnofen.xiaoxiaotu.com.advance.view.other.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush.push.BdPushUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.ViewAttachmentsActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.UrlUtil;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;

/**
 * 朋友圈和云日记中附件的显示类
 *
 */
public class ImageAttView extends LinearLayout {
    /**
     * Source kinds stored in sourceType; buildImageUrls uses them to choose between remote paths
     * and local files.
     */
    private static final int SNS_SOURCE = 0;
    private static final int LOCAL_SOURCE = 1;
    /** 附件父view 左边距 */
    private int leftMargin;
    /** 附件父view 右边距 */
    private int rightMargin;
    /** 附件间间隔 */
    private int spacing = 4;
    /** 内容区域view 宽度 与屏幕宽度有关 */
    private int contentWidth;
    /** view 离左右边界距离 dp */
    private int marginDp = 0;
    private boolean hasTopPadding = false;
    /**
     * When true, setSnsAtt builds and loads the images even with picture mode off, so the
     * placeholder is never shown.
     */
    private boolean noPadding;
    /**
     * URLs in attachment order; entry i is loaded into imageViews entry i and sent with it to the
     * viewer, so both lists must stay aligned.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Views of the current grid in row order; each add* method clears and refills it before
     * loadImages reads it.
     */
    private ArrayList<RoundCornerImageView> imageViews = new ArrayList<>();
    private List<SnsAttachment> attachments;
    /**
     * Set by addSingleImage when the attachment carries no usable size, telling the single-image
     * load listener to size the view from the decoded bitmap.
     */
    private boolean needResize = false;
    /**
     * Set by calcImageSize for tall images so addSingleImage adds the corner tag; setParams resets
     * it for each new list.
     */
    private boolean isLongImage = false;
    private BdPushUtil pushUtil;
    private String LOG = "ImageAttView";
    /**
     * 16 dp, converted to px in init; it is the left inset of single images, and twice its value
     * is subtracted from contentWidth for their size limits.
     */
    private int horizontalPadding = 16;
    /**
     * When true, single images and the no-picture layout get no left inset.
     */
    private boolean useCenterLayout = false;
    private Context context;
    private RelativeLayout noPicLayout;
    private TextView countText;
    private ImageView noPicImage;
    /**
     * Set in setParams before setSnsAtt runs, because buildImageUrls branches on it.
     */
    private int sourceType = SNS_SOURCE;

    public ImageAttView(Context context) {
        super(context);
        this.context = context;
        init(null);
    }

    public ImageAttView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    /**
     * Must run once: spacing and horizontalPadding are converted from dp in place, so a second
     * call would scale them again. Attributes are read after the conversions, so XML dimensions,
     * already in px, override them unchanged.
     */
    private void init(AttributeSet attrs) {
        // Starts from an empty layout; children are added only through setParams.
        removeAllViews();
        setOrientation(LinearLayout.VERTICAL);
        pushUtil = new BdPushUtil(context);
        spacing = DensityUtils.dp2px(context, spacing);
        leftMargin = DensityUtils.dp2px(context, marginDp);
        rightMargin = DensityUtils.dp2px(context, marginDp);
        horizontalPadding = DensityUtils.dp2px(context, horizontalPadding);
        readAttributes(context, attrs);
        // Example: a 1080 px screen at density 3 with no margins gives 1080 - 0 - 0 - 90 = 990 px,
        // the width used in the examples below.
        contentWidth = ScreenUtils.getScreenWidth(context) - leftMargin
                - rightMargin - DensityUtils.dp2px(context, 30f);
        if (hasTopPadding) {
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
    }

    private void setSnsAtt(List<SnsAttachment> attachments) {
        // Stored first because addImagesByCount, initNoPicLayout and the click handlers read the
        // field, not the argument.
        this.attachments = attachments;
        removeAllViews();
        buildImageUrls(attachments);
        // The placeholder is used only when the is_pic_mode preference is false (it defaults to
        // true) and noPadding is off.
        if (!SPUtil.getBoolean(context, "is_pic_mode", true) && !noPadding) {
            final int padding = DensityUtils.dp2px(context, 16f);
            if (useCenterLayout) {
                setPadding(0, 0, 0, 0);
            } else {
                setPadding(padding, 0, 0, 0);
            }
            initNoPicLayout();

        } else {
            setPadding(0, 0, 0, 0);
            // The views must exist before loadImages, which walks imageViews.
            addImagesByCount(attachments.size());
            loadImages();
        }

    }

    /**
     * 设置云日记中的附件
     */
    private void setLocalAtt(List<Attachment> list) {
        // Each Attachment is converted with toSnsImageAttachment so the rest of the class handles
        // one type; sourceType is already LOCAL_SOURCE here, so buildImageUrls checks for local
        // files.
        ArrayList<SnsAttachment> attachments = new ArrayList<SnsAttachment>();
        for (Attachment attachment2 : list) {
            attachments.add(attachment2.toSnsImageAttachment());
        }
        setSnsAtt(attachments);
    }

    /**
     * 设置SnsAttachments或Attachments数据
     */
    public void setParams(List list) {
        // Only the first element decides the type, and the whole list is treated as that type. A
        // null or empty list clears the view and hides it.
        if (list != null && list.size() != 0) {
            isLongImage = false;
            setVisibility(VISIBLE);
            if (list.get(0) instanceof SnsAttachment) {
                sourceType = SNS_SOURCE;
                setSnsAtt(list);
            } else if (list.get(0) instanceof Attachment) {
                sourceType = LOCAL_SOURCE;
                setLocalAtt(list);
            } else {
                // Any other element type is only logged; views from the previous list stay in
                // place.
                LogUtil.d(LOG, "class error");
            }
        } else {
            removeAllViews();
            setVisibility(GONE);
        }
    }

    public void setParams(List list, Context context) {
        // The new context is used for every view, inflater and Glide request created afterwards,
        // and for starting the viewer.
        this.context = context;
        setParams(list);
    }


    /**
     * 初始化没图层
     */
    private void initNoPicLayout() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;
        // Inflating with this view as root attaches the layout and returns this view, so the
        // lookups below search the whole view.
        view = inflater.inflate(R.layout.sns_nopic, this);


        noPicLayout = (RelativeLayout) view.findViewById(R.id.is_no_pic_lay);
        noPicLayout.setVisibility(View.VISIBLE);
        countText = (TextView) view.findViewById(R.id.image_count);
        noPicImage = (ImageView) view.findViewById(R.id.image_img);
        // The number of attachments is shown as text in place of the images.
        countText.setText(attachments.size() + "");
        final List<SnsAttachment> snsList = attachments;
        // Tapping opens the viewer at the first image. This branch creates no image views, so
        // any left from an earlier list are dropped and the viewer gets the bare URLs.
        imageViews.clear();
        noPicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PhoneUtils.isFastClick()) {
                    openAttachmentViewer((ArrayList<SnsAttachment>) snsList, 0);
                }
            }
        });


    }

    /**
     * 生成图片地址
     */
    private void buildImageUrls(List<SnsAttachment> attachments) {
        // One URL per attachment, in order; remote paths are joined to the fixed host prefix and
        // passed through UrlUtil.getWebpUrl.
        imageUrls.clear();
        if (sourceType == SNS_SOURCE) {
            if (attachments.size() == 1) {
                imageUrls.add(UrlUtil.getWebpUrl("http://img.imagehost.example"
                        + attachments.get(0).getAttachmentPath()));
            } else {
                for (SnsAttachment snsAttachment : attachments) {
                    imageUrls.add(UrlUtil.getWebpUrl("http://img.imagehost.example"
                            + snsAttachment.getAttachmentPath()));
                }
            }
        } else if (sourceType == LOCAL_SOURCE) {
            for (SnsAttachment snsAttachment : attachments) {
                if (!FileUtil.doesExisted(snsAttachment.getAttachmentPath())) {
                    imageUrls.add(UrlUtil.getWebpUrl("http://img.imagehost.example"
                            + snsAttachment.getServerPath()));
                } else {
                    imageUrls.add("file://" + snsAttachment.getAttachmentPath());
                }
            }
        }
    }


    /**
     * 计算图片展示的形式
     */
    private void addImagesByCount(int size) {
        // needResize is reset for every list; only addSingleImage may set it again. Counts map to
        // layouts: 1 single, 2 one row of two, 3 one row of three, 4 two rows of two, 5 and up
        // rows of three.
        if (size != 0) {
            needResize = false;
            if (size == 1) {
                // Reads the attachments field, so setSnsAtt must have stored it first.
                addSingleImage(attachments.get(0));
            } else if (size == 2) {
                addTwoImages();
            } else if (size == 3) {
                addThreeImages();
            } else if (size == 4) {
                addFourImages();
            } else {
                addMoreImages(size);
            }
        }
    }

    /**
     * 加载图片
     */
    private void loadImages() {
        String path;
        if (imageViews.size() == 1) {
            // Glide refuses to start a load for a destroyed Activity, so the load and click
            // listener are skipped in that case; isDestroyed exists only from API 17, hence the
            // version checks.
            if (context != null && !(context instanceof FragmentActivity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((FragmentActivity) context).isDestroyed()) &&
                    !(context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) context).isDestroyed())) {
                Glide.with(context)
                        .load(imageUrls.get(0))
                        .apply(new RequestOptions()
                                .placeholder(R.color.placeholder_color))
                        .listener(new RequestListener() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                // The result is cast to Drawable, the type a default Glide load
                                // into an ImageView produces.
                                return applyBitmap((Drawable) resource, model, target, dataSource, isFirstResource);
                            }


                            public boolean applyBitmap(Drawable resource, Object model,
                                                       Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Converts to a bitmap, resizes the view if needed and sets the
                                // bitmap itself; returning false still lets Glide deliver the
                                // resource to the target.
                                Bitmap bitmap = XxtBitmapUtil.drawableToBitmap(resource);
                                if (bitmap != null) {
                                    // 没有宽高信息时按图片实际比例调整大小
                                    if (needResize) {
                                        // 根据目前规则 布局总宽度 减去 左右两侧间距
                                        int width = contentWidth - horizontalPadding * 2;
                                        // 求宽高比 根据原则 保底为容器 1/2 大小
                                        int imgWidth = width / 2;
                                        // Example with contentWidth 990 and padding 48: width is
                                        // 894 and the floor box 447x447. An 800x400 bitmap (ratio
                                        // 2) gives showWidth 894, not over 894, so 894x447; a
                                        // 1000x200 bitmap (ratio 5) gives 2235, so 894x178; a
                                        // 200x400 bitmap gives 223x447.
                                        int imgHeight = width / 2;
                                        /// 计算 图片对应比例；
                                        float bitmapWidth = bitmap.getWidth();
                                        float bitmapHeight = bitmap.getHeight();
                                        float ratio = bitmapWidth / bitmapHeight;
                                        // 计算展示实际宽度
                                        int showWidth = (int) (ratio * imgWidth);
                                        // 超出容器宽度时按容器宽度缩放
                                        if (showWidth > width) {
                                            imgWidth = width;
                                            imgHeight = (int) (width / ratio);
                                        } else {
                                            imgWidth = (int) (ratio * imgWidth);
                                        }
                                        // Same inset rule as when createSingleRow or the
                                        // long-image wrapper first set the size.
                                        if (useCenterLayout) {
                                            imageViews.get(0).setLayoutParams(createParams(imgWidth, imgHeight));
                                        } else {
                                            imageViews
                                                    .get(0)
                                                    .setLayoutParams(
                                                            createPaddedParams(imgWidth, imgHeight));
                                        }
                                    }
                                }
                                imageViews.get(0).setImageBitmap(bitmap);
                                return false;
                            }
                        }).into(imageViews.get(0));

                // Only one view exists here, so the viewer starts at position 0.
                imageViews.get(0).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!PhoneUtils.isFastClick()) {
                            openAttachmentViewer(
                                    (ArrayList<SnsAttachment>) attachments, 0);
                        }
                    }
                });
            }


        } else {
            // View i loads URL i; at most nine views exist, so URLs past the ninth are not shown
            // in the grid.
            for (int i = 0; i < imageViews.size(); i++) {
                path = imageUrls.get(i);
                LogUtil.d(LOG, "path==" + path);
                GlideImageLoader.create(imageViews.get(i)).loadImageForColorPlaceholder(path);
                // The index is copied to a final local so each listener opens the viewer at its
                // own image.
                final int temp = i;
                imageViews.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!PhoneUtils.isFastClick()) {
                            openAttachmentViewer(
                                    (ArrayList<SnsAttachment>) attachments, temp);
                        }
                    }
                });
            }
        }

    }

    /**
     * 1张图片处理
     */
    private void addSingleImage(SnsAttachment attachment) {
        // 1.先判断是否 图片类型
        if (attachment.getAttachmentType() == 1) {
            // 2. 获取长宽比赋值
            int width, height;
            // Only attachment type 1 gets a view. Info is expected as two comma-separated numbers;
            // a missing, malformed or non-positive value falls back to a half-width square (495 px
            // at contentWidth 990) and sets needResize.
            String attachmentInfo = attachment.getInfo();
            if (!TextUtils.isEmpty(attachmentInfo)) {
                String[] split = attachmentInfo.split(",");
                if (split.length == 2) {
                    // 获取宽高
                    float h = MathUtil.thousandsTwoPoint(split[0]);
                    float w = MathUtil.thousandsTwoPoint(split[1]);
                    if (h <= 0 || w <= 0) {
                        width = contentWidth / 2;
                        height = contentWidth / 2;
                        needResize = true;

                    } else {
                        // The first number goes in as calcImageSize's width, the second as its
                        // height; the returned pair is used in the same order.
                        float[] floats = calcImageSize(h, w);
                        width = (int) floats[0];
                        height = (int) floats[1];
                    }

                } else {
                    width = contentWidth / 2;
                    height = contentWidth / 2;
                    needResize = true;
                }

            } else {
                width = contentWidth / 2;
                height = contentWidth / 2;
                needResize = true;
            }
            // 3 . 获取图片容器
            if (isLongImage) {
                // Long images sit in a RelativeLayout so a tag icon can overlay the bottom-right
                // corner; the wrapper takes the size and inset, and imageViews holds only the
                // inner image.
                RelativeLayout relativeLayout = new RelativeLayout(context);
                RoundCornerImageView roundCornerImageView = getImageView();
                roundCornerImageView.setLayoutParams(createParams(width, height));
                relativeLayout.addView(roundCornerImageView);
                if (useCenterLayout) {
                    relativeLayout.setLayoutParams(createParams(width, height));
                } else {
                    relativeLayout.setLayoutParams(createPaddedParams(width, height));
                }
                ImageView longTag = new ImageView(context);
                longTag.setImageResource(R.drawable.imageatt_long_tag);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                relativeLayout.addView(longTag, layoutParams);
                imageViews.clear();
                imageViews.add(roundCornerImageView);
                addView(relativeLayout);
            } else {
                // Cleared before createSingleRow, which appends its view to imageViews.
                imageViews.clear();
                addView(createSingleRow(width, height, useCenterLayout));
            }
        }
    }

    /**
     * 2张图片处理
     */
    private void addTwoImages() {
        imageViews.clear();
        addView(createTwoRow(false));
    }

    /**
     * 3张图片处理
     */
    private void addThreeImages() {
        imageViews.clear();
        addView(createRow(false, 3));
    }

    /**
     * 4张图片处理
     */
    private void addFourImages() {
        imageViews.clear();
        // The second row gets getLayTopParams, which puts the spacing gap above it.
        addView(createTwoRow(false));
        addView(createTwoRow(true));
    }

    /**
     * 5张及以上图片处理
     */
    private void addMoreImages(int size) {
        // Rows fill three at a time up to nine views: 5 gives 3+2, 8 gives 3+3+2, 12 gives 3+3+3.
        if (size >= 5) {
            imageViews.clear();
            addView(createRow(false, 3));
            if (size > 3) {
                if (size <= 6) {
                    addView(createRow(true, size - 3));
                } else {
                    addView(createRow(true, 3));
                }
            }
            if (size > 6) {
                if (size <= 9) {
                    addView(createRow(true, size - 6));
                } else {
                    addView(createRow(true, 3));
                }
            }
        }
    }


    /**
     * 创建一行多图
     */
    private LinearLayout createRow(boolean hasTopMargin, int count) {
        // 第一步创建内容view
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        if (hasTopMargin) {
            linearLayout.setLayoutParams(getLayTopParams());
        } else {
            // The first row gets explicit 15 dp side margins only when leftMargin is 0; otherwise
            // addView gives it this layout's default params.
            if (leftMargin == 0) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = DensityUtils.dp2px(context, 15f);
                layoutParams.rightMargin = DensityUtils.dp2px(context, 15f);
                linearLayout.setLayoutParams(layoutParams);
            }
        }
        // Three equal squares with two gaps: (990 - 2 * 12) / 3 = 322 px at contentWidth 990 and
        // spacing 12.
        int w = (contentWidth - spacing * 2) / 3;
        for (int i = 0; i < count; i++) {
            RoundCornerImageView roundCornerImageView = getImageView();
            if (i == 0) {
                roundCornerImageView.setLayoutParams(createParams(w, w));
            } else {
                // Only views after the first get a left margin, so the gaps fall between images.
                roundCornerImageView.setLayoutParams(createSpacedParams(w, w));
            }
            linearLayout.addView(roundCornerImageView);
            imageViews.add(roundCornerImageView);
        }
        return linearLayout;
    }


    /**
     * 创建一行两张图
     */
    private LinearLayout createTwoRow(boolean hasTopMargin) {
        // 第一步创建内容view
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        if (hasTopMargin) {
            linearLayout.setLayoutParams(getLayTopParams());
        } else {
            if (leftMargin == 0) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = DensityUtils.dp2px(context, 15f);
                layoutParams.rightMargin = DensityUtils.dp2px(context, 15f);
                linearLayout.setLayoutParams(layoutParams);
            }
        }
        // Two squares with one gap: (990 - 12) / 2 = 489 px.
        int w = (contentWidth - spacing) / 2;
        for (int i = 0; i < 2; i++) {
            RoundCornerImageView imageView = getImageView();
            if (i == 0) {
                imageView.setLayoutParams(createParams(w, w));
            } else {
                imageView.setLayoutParams(createSpacedParams(w, w));
            }
            linearLayout.addView(imageView);
            imageViews.add(imageView);
        }
        return linearLayout;
    }

    /**
     * 创建一行一图
     */
    private LinearLayout createSingleRow(int w, int h, boolean isNoneOriginal) {
        // 创建一个内容view
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        RoundCornerImageView corner = getImageView();
        // Without the center layout the image is inset by horizontalPadding.
        if (isNoneOriginal) {
            corner.setLayoutParams(createParams(w, h));
        } else {
            corner.setLayoutParams(createPaddedParams(w, h));
        }

        linearLayout.addView(corner);
        imageViews.add(corner);
        return linearLayout;

    }

    /**
     * Fits an image into realWidth: the longer side is raised to at least a third of realWidth or
     * capped at realWidth, keeping the ratio. Images at least three times taller than wide instead
     * keep their width with height realWidth, or become a realWidth square, and set isLongImage.
     */
    private float[] calcImageSize(float width, float height) {
        float[] floats = new float[2];
        // 获取容器安全区宽度
        int realWidth = contentWidth - horizontalPadding * 2;
        // 根据图片真实宽高来精确展示
        if (width <= height) {
            if (height < realWidth) {
                // Example with realWidth 894: 100x200 is under 894 / 3 = 298 (integer division),
                // so it becomes 149x298.
                if (height < realWidth / 3) {
                    float minSize = realWidth / 3;
                    width = minSize / (height / width);
                    height = minSize;
                }
            } else {
                float maxSize = realWidth;
                float scaledWidth = width / (height / maxSize);
                // 长图：高宽比不小于3
                if (((height / width) >= 3f)) {
                    if (width < realWidth) {
                        height = realWidth;
                    } else {
                        height = realWidth;
                        width = realWidth;
                    }
                    isLongImage = true;
                } else {
                    width = scaledWidth;
                    height = maxSize;
                }
            }
        } else {
            // Wider than tall: 2000x1000 is capped to 894x447; 150x100 is raised to 298 wide and
            // about 198.7 high.
            if (width < realWidth) {
                if (width < realWidth / 3) {
                    float minSize = realWidth / 3;
                    height = minSize / (width / height);
                    width = minSize;
                }
            } else {
                float maxSize = realWidth;
                height = height / (width / maxSize);
                width = maxSize;
            }
        }
        floats[0] = width;
        floats[1] = height;
        return floats;


    }

    /**
     * All grid images get radius 6 and center-crop scaling, so each view is filled and cropped
     * rather than letterboxed.
     */
    private RoundCornerImageView getImageView() {
        RoundCornerImageView roundCornerImageView = new RoundCornerImageView(context);
        roundCornerImageView.setRadius(6f);
        roundCornerImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return roundCornerImageView;
    }

    /**
     * 多行图片之间的距离设置
     */
    private LinearLayout.LayoutParams getLayTopParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Gap above every row after the first; 15 dp side margins are added only when no left
        // margin was configured.
        layoutParams.topMargin = spacing;
        if (leftMargin <= 0) {
            layoutParams.leftMargin = DensityUtils.dp2px(context, 15f);
            layoutParams.rightMargin = DensityUtils.dp2px(context, 15f);
        }
        return layoutParams;
    }

    /**
     * 设置图片距离父Layout的距离，决定图片的起始位置
     */
    private LinearLayout.LayoutParams createSpacedParams(int w, int h) {
        LinearLayout.LayoutParams layoutParams = new LayoutParams(w, h);
        layoutParams.leftMargin = spacing;
        return layoutParams;
    }

    private LinearLayout.LayoutParams createPaddedParams(int w, int h) {
        LinearLayout.LayoutParams layoutParams = new LayoutParams(w, h);
        // Uses horizontalPadding (16 dp by default) as the left inset, unlike createSpacedParams,
        // which uses spacing.
        layoutParams.leftMargin = horizontalPadding;
        return layoutParams;
    }

    private LinearLayout.LayoutParams createParams(int w, int h) {
        return new LayoutParams(w, h);

    }


    /**
     * 设置自定属性控件
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Values are read by position 0 to 5 in the styleable array, so that order must match
            // the attributes declared for ImageAttView. getDimension returns px, and absent
            // attributes keep the defaults.
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.ImageAttView);
            spacing = (int) typedArray.getDimension(0, spacing);

            leftMargin = (int) typedArray.getDimension(1, leftMargin);

            rightMargin = (int) typedArray.getDimension(2, rightMargin);

            hasTopPadding = typedArray.getBoolean(3, false);

            noPadding = typedArray.getBoolean(4, false);
            useCenterLayout = typedArray.getBoolean(5, false);
            typedArray.recycle();
        }
    }

    private void openAttachmentViewer(ArrayList<SnsAttachment> attachments,
                                      int position) {
        // Only opens when the URLs and attachments counts match, and the views match them too or
        // there are none (no-picture mode), in which case the URLs go without thumbnail positions.
        if (attachments != null && (attachments.size() == imageViews.size() || imageViews.isEmpty())
                && imageUrls.size() == attachments.size()) {
            ArrayList<SnsAttachment> parm = imageViews.isEmpty()
                    ? new SnsAttachments(imageUrls).getSnsAttachments() : new ArrayList<SnsAttachment>();
            int loc[];
            int i = 0;
            // Read at click time, so each entry carries the thumbnail's current on-screen left,
            // top, width and height along with its URL.
            for (RoundCornerImageView view : imageViews) {
                loc = new int[2];
                view.getLocationOnScreen(loc);
                SnsAttachment attachment2 = new SnsAttachment();
                attachment2.setLeft(loc[0]);
                attachment2.setTop(loc[1]);
                attachment2.setWidth(view.getWidth());
                attachment2.setHeight(view.getHeight());
                attachment2.setAttachmentPath(imageUrls.get(i));
                attachment2.setAttachmentType(1);
                parm.add(attachment2);
                i++;
            }

            // The viewer receives the list, the start index and type 1. The context is cast to
            // Activity to turn off the transition animation, so it must be an Activity.
            Intent intent = new Intent();
            intent.setClass(context, ViewAttachmentsActivity.class);
            intent.putExtra("action_parm", parm);
            intent.putExtra("start_img", position);
            intent.putExtra("type", 1);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    private ArrayList<SnsAttachment> getHDpath() {
        ArrayList<String> tempPaths = new ArrayList<String>();
        for (String str : imageUrls) {
            if (str.endsWith("!/format/webp")) {
                String temp = str.substring(0,
                        str.length() - "!/format/webp".length());
                if (!temp.endsWith(".gif")) {
                    temp += "!/format/webp";
                }
                tempPaths.add(temp);

            } else {
                if (!str.endsWith(".gif")) {
                    str += "!/format/webp";
                }
                tempPaths.add(str);
            }
        }
        SnsAttachments snsAttachments = new SnsAttachments(tempPaths);
        return snsAttachments.getSnsAttachments();
    }
}
