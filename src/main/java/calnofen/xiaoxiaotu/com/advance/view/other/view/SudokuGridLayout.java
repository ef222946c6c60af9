/*
 * Shows up to three thumbnails from a list of image urls, placing child views directly with
 * layout() instead of measuring them. One image is sized to its aspect ratio once it loads, and
 * two sit side by side. Three or more use a large 2x2 cell on the left and two small cells on the
 * right, the last with a "+N" overlay when more remain. Data comes through setUrlList or
 * setParams, but the grid is only built after the first onLayout records the width; later changes
 * rebuild it through a posted relayoutImages. Images load through Glide, and a tap opens
 * ViewAttachmentsActivity with each image's on-screen bounds.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.ViewAttachmentsActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.web.UrlUtil;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;

public class SudokuGridLayout extends ViewGroup {

    /**
     * Grid shape chosen by setGridDimensions from the url count; computeCellSize and updateHeight
     * read it.
     */
    private int rows;
    private int columns;
    private static final int SINGLE_COUNT = 1;
    private static final int DOUBLE_COUNT = 2;
    private static final int TRIPLE_COUNT = 3;
    private static final float DEFAULT_RATIO = 3f;
    private static final int MAX_COLUMNS = 3;
    private int width;// 整个图片宽度
    private int cellSize; // 每个格子的大小；
    /**
     * Gap between cells in pixels. When inflated from XML it comes from the first SudokuGridLayout
     * styleable attribute, otherwise it is DEFAULT_RATIO.
     */
    private float spacing = DEFAULT_RATIO; // 格子之间的间距
    private Context context;
    /**
     * True until the first onLayout. While it is set, the setters only store data, because width
     * is not known yet.
     */
    private boolean needsLayout = true;
    private OnSudokuClickListener clickListener;
    /**
     * Copy of the urls shown: setUrlList copies into it and buildUrls refills it.
     */
    private List<String> urls = new ArrayList<>();
    /**
     * Views created by the last rebuild, in index order. openViewer reads their screen bounds, so
     * entry 2 is the third cell.
     */
    private ArrayList<RoundCornerImageView> imageViews = new ArrayList<RoundCornerImageView>();
    /**
     * Kept as given by setParams; openViewer needs it non-null and the same size as urls.
     */
    private List<SnsAttachment> attachments;

    /**
     * Listener for click events.
     */
    public interface OnSudokuClickListener {
        public void onSudokuClick(int index, String url, List<String> urls);
    }

    public SudokuGridLayout(Context context) {
        super(context);
        init(context);
    }

    public SudokuGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SudokuGridLayout);
        spacing = attributes.getDimension(0, DEFAULT_RATIO);
        attributes.recycle();

        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // urls is still empty at construction, so the view always starts GONE until data is set.
        int size = countItems(urls);
        if (size == 0) {
            this.setVisibility(GONE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        width = r - l;  // 这个r和l应该不会变。
        if (needsLayout) {  // 初次进入页面布局
            // Children are not positioned here: relayoutImages places each one with layout()
            // itself, and needsLayout keeps this from rebuilding on every layout pass.
            notifyDataSetChanged();
            needsLayout = false;
        }
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    public void setOnSudokuClickListener(OnSudokuClickListener onSudokuClickListener) {
        this.clickListener = onSudokuClickListener;
    }

    public void setUrlList(List<String> urls) {
        // A null or empty list only hides the view and leaves the previous urls in place.
        // Otherwise the copy is replaced and rebuilt now, or at the first layout if that has not
        // happened yet.
        int size = countItems(urls);
        if (size == 0) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
            this.urls.clear();
            this.urls.addAll(urls);
            if (!needsLayout) {
                notifyDataSetChanged();
            }
        }

    }

    public void setParams(List<SnsAttachment> attachments) {
        this.attachments = attachments;
        // buildUrls clears urls first, so null attachments end with an empty list and a hidden
        // view.
        buildUrls(attachments);

        int count = countItems(urls);
        if (count == 0) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
            if (!needsLayout) {
                notifyDataSetChanged();
            }
        }
    }

    private void buildUrls(List<SnsAttachment> attachments) {
        // Each attachment path is appended to a fixed base address and passed through
        // UrlUtil.getWebpUrl, keeping attachment order.
        urls.clear();
        if (attachments != null) {
            if (attachments.size() == 1) {
                SnsAttachment snsAttachment = attachments.get(0);
                String url = UrlUtil.getWebpUrl("http://img.photos.example" + snsAttachment.getAttachmentPath());
                urls.add(url);
            } else {
                for (SnsAttachment attachment : attachments) {
                    String url = UrlUtil.getWebpUrl("http://img.photos.example" + attachment.getAttachmentPath());
                    urls.add(url);
                }
            }
        }
    }


    /**
     * Notify that the image links have changed and relayout.
     */
    public void notifyDataSetChanged() {
        // Posting defers the rebuild to the view's message queue, so a call from onLayout runs
        // after that pass instead of removing and adding children inside it. TimerTask serves only
        // as the Runnable.
        post(new TimerTask() {
            @Override
            public void run() {
                relayoutImages();
            }
        });
    }

    private void relayoutImages() {
        // Each rebuild discards all children and recorded views, then recomputes cell size and
        // container height before placing new ones.
        removeAllViews();
        int size = countItems(urls);
        if (size > 0) {
            this.setVisibility(VISIBLE);
        } else {
            this.setVisibility(GONE);
        }

        imageViews.clear();
        computeCellSize();
        updateHeight();
        RoundCornerImageView imageView;

        if (size == SINGLE_COUNT) { // 1张的情况
            String url = urls.get(0);
            imageView = createImageView(0, url);

            // With one url there is one column, so cellSize equals the width. For example, width
            // 900 gives a 600 by 600 placeholder and container height 600, which loadSizedImage
            // later replaces.
            ViewGroup.LayoutParams linearParams = getLayoutParams();
            linearParams.height = 2 * (cellSize / 3);

            setLayoutParams(linearParams);


            imageView.layout(0, 0, 2 * (cellSize / 3), 2 * (cellSize / 3));
            // 按整个控件宽度加载，加载完成后根据图片宽高比调整尺寸
            loadSizedImage(imageView, url, width);

            imageViews.add(imageView);
            addView(imageView);

        } else if (size == DOUBLE_COUNT) {
            for (int i = 0; i < size; ++i) {
                String url = urls.get(i);
                imageView = createImageView(i, url);
                placeImage(imageView, i, url);
            }

        } else {
            // For three or more urls, index 0 fills the big cell and index 1 the top small cell.
            // Index 2 takes the bottom small cell; with more than three it also gets the overlay,
            // and the method returns, so later urls get no view.
            for (int i = 0; i < size; ++i) {
                String url = urls.get(i);
                imageView = createImageView(i, url);
                if (i < 2) {
                    placeImageGrid(imageView, i, url, false);
                } else {
                    if (size > 3) {
                        placeImageGrid(imageView, i, url, true);
                        return;
                    }
                    placeImageGrid(imageView, i, url, false);
                }

            }
        }
    }

    private void updateHeight() {
        int newHeight = 0;

        newHeight = cellSize;


        ViewGroup.LayoutParams linearParams = getLayoutParams();
        // For example, rows 2, cellSize 298 and spacing 3 give 2*298 + 3 = 599.
        linearParams.height = (int) (newHeight * rows + spacing * (rows - 1));

        setLayoutParams(linearParams);


    }

    private RoundCornerImageView createImageView(final int i, final String url) {
        RoundCornerImageView imageView = new RoundCornerImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Each listener captures its own index and url; the urls list is read at click time.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onImageClick(i, url, urls);
            }
        });

        return imageView;
    }


    private RoundCornerImageView getImageView() {
        RoundCornerImageView gl = new RoundCornerImageView(context);
        gl.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return gl;
    }


    private void placeImage(final RoundCornerImageView imageView, final int i, final String url) {
        if (i == 0) {
            // With width 900 and spacing 3, cellSize is 448, so the first image spans 0..448 and
            // the second 451..899, both 448 tall.
            imageView.layout(0, 0, 0 + cellSize, 0 + cellSize);
            addView(imageView);
        } else if (i == 1) {
            int left = (int) (cellSize + spacing);
            int top = 0;
            int right = left + cellSize;
            int bottom = 0 + cellSize;

            imageView.layout(left, top, right, bottom);
            addView(imageView);
        }

        imageViews.add(imageView);
        loadImage(imageView, url);
    }


    private void placeImageGrid(final RoundCornerImageView imageView, final int i, final String url, final boolean showMore) {
        // With width 900 and spacing 3, cellSize is (900 - 6) / 3 = 298. Index 0 spans 0..599 both
        // ways, covering two cells and a gap. Index 1 sits at 602..900 across rows 0..298 and
        // index 2 across rows 301..599, so the right column ends level with the big image.
        if (i == 0) {
            int left = 0;
            int top = 0;
            int right = (int) (left + cellSize * 2 + spacing);
            int bottom = (int) (top + cellSize * 2 + spacing);
            imageView.layout(left, top, right, bottom);
            addView(imageView);
        } else if (i == 1) {
            int left = (int) ((cellSize + spacing) * 2);
            int top = 0;
            int right = left + cellSize;
            int bottom = top + cellSize;
            imageView.layout(left, top, right, bottom);
            addView(imageView);
        } else if (i == 2) {
            int left = (int) ((cellSize + spacing) * 2);
            int top = (int) (cellSize + spacing);
            int right = left + cellSize;
            int bottom = top + cellSize;
            imageView.layout(left, top, right, bottom);
            addView(imageView);

            if (showMore) {
                // The count is the urls beyond the three shown, so 7 urls show "+4". A translucent
                // black view and a label take the third image's bounds and are added after it, so
                // they draw on top.
                int moreNum = (countItems(urls) - 3);
                if (moreNum > 0) {
                    RoundCornerImageView view = new RoundCornerImageView(context);
                    view.setBackgroundColor(Color.BLACK);
                    view.getBackground().setAlpha(120);
                    view.layout(left, top, right, bottom);
                    addView(view);

                    TextView textView = new TextView(context);
                    textView.setText("+" + String.valueOf(moreNum));
                    textView.setTextColor(Color.WHITE);
                    // The top padding is half a cell minus twice the text height measured at size
                    // 30.
                    textView.setPadding(0, cellSize / 2 - measureTextHeight(30) * 2, 0, 0);
                    textView.setTextSize(30);
                    textView.setGravity(Gravity.CENTER);
                    textView.layout(left, top, right, bottom);
                    addView(textView);
                }
            }
        }

        imageViews.add(imageView);
        loadImage(imageView, url);
    }


    /**
     * Compute the cell size based on the total layout width given the number of
     * columns and spacing in between.
     */
    private void computeCellSize() {
        int size = countItems(urls);
        // cellSize is the width less columns-1 gaps, divided by the column count and truncated.
        // For example, width 900, spacing 3 and 2 columns give 448.
        setGridDimensions(size);
        if (size > 2) {
            cellSize = (int) ((width - (spacing * (columns - 1))) / (float) columns);
        } else {
            cellSize = (int) ((width - (spacing * (columns - 1))) / (float) columns);
        }
    }

    /**
     * Set the number of rows and columns based on the total number of items.
     */
    private void setGridDimensions(int size) {
        if (size == SINGLE_COUNT) {
            rows = SINGLE_COUNT;
            columns = SINGLE_COUNT;

        } else if (size == DOUBLE_COUNT) {
            rows = SINGLE_COUNT;
            columns = DOUBLE_COUNT;

        } else {
            // Zero items also fall here and get a 2 by 3 shape, though relayoutImages then adds no
            // views.
            rows = DOUBLE_COUNT;
            columns = MAX_COLUMNS;
        }

    }


    private void applyImageSize(RoundCornerImageView imageView, int width, int height) {
        // Resizes the single image and makes the container exactly as tall as it, replacing the
        // placeholder height from relayoutImages.
        imageView.setLayoutParams(new LayoutParams(width, height));
        imageView.layout(0, 0, width, height);

        ViewGroup.LayoutParams linearParams = getLayoutParams();
        linearParams.height = height;

        setLayoutParams(linearParams);
    }


    /**
     * Count how many items there are total.
     */
    private int countItems(List<String> list) {
        return list == null || list.size() == 0 ? 0 : list.size();
    }

    /**
     * Measure the height of text drawn at the given size.
     *
     * @param textSize the text size of the supplied text.
     * @return the height of the text.
     */
    private int measureTextHeight(float textSize) {
        Paint textPaint = new Paint();
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // ascent is negative, so descent minus ascent is the full line height, rounded up.
        return (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
    }


    /**
     * This method loads the image then resizes the ImageView accordingly
     * to the bitmap drawable's aspect ratio.
     *
     * @param url            The string url
     * @param containerWidth The target image container's width
     */
    private void loadSizedImage(final RoundCornerImageView imageView, final String url, final int containerWidth) {
        if (context != null) {
            // Returns early when the hosting Activity is already destroyed; isDestroyed exists
            // only from API 17, so older versions skip the check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (context instanceof FragmentActivity && ((FragmentActivity) context).isDestroyed()) {
                    return;
                }
                if (context instanceof Activity && ((Activity) context).isDestroyed()) {
                    return;
                }
            }

            Glide.with(context).load(url).apply(new RequestOptions().centerCrop()).into(new SimpleTarget() {
                @Override
                public void onResourceReady(Object resource, Transition transition) {
                    sizeDrawable((Drawable) resource, (Transition<? super Drawable>) transition);
                }

                void sizeDrawable(final Drawable drawable, Transition<? super Drawable> transition) {
                    // The list may have changed while loading, so the result is dropped unless
                    // urls still holds exactly this one url.
                    if (countItems(urls) != SINGLE_COUNT || !url.equals(urls.get(0))) {
                        return;
                    }
                    int w = drawable.getIntrinsicWidth();
                    int h = drawable.getIntrinsicHeight();
                    int size = containerWidth;
                    int height = 0;
                    int width = 0;
                    // Landscape images get the full container width and two thirds of it as
                    // height; all others get a square two thirds wide. Width 900 gives 900 by 600
                    // or 600 by 600, and equal sides count as not landscape.
                    if (h < w) {
                        height = size * 2 / 3;
                        width = size;
                    } else { // 图片高大于宽的情况
                        height = size / 3 * 2;
                        width = height;
                    }

                    applyImageSize(imageView, width, height);

                    imageView.setImageDrawable(drawable);
                }
            });

        }
    }

    private void loadImage(final RoundCornerImageView imageView, String url) {
        if (context != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (context instanceof FragmentActivity && ((FragmentActivity) context).isDestroyed()) {
                    return;
                }
                if (context instanceof Activity && ((Activity) context).isDestroyed()) {
                    return;
                }
            }

            // The drawable is set without resizing the view, so the CENTER_CROP scale type from
            // createImageView fits it into the cell.
            Glide.with(context).load(url).into(new SimpleTarget() {
                @Override
                public void onResourceReady(Object resource, Transition transition) {
                    setDrawable((Drawable) resource, (Transition<? super Drawable>) transition);
                }

                void setDrawable(final Drawable drawable, Transition<? super Drawable> transition) {
                    imageView.setImageDrawable(drawable);
                }
            });

        }
    }

    private void onImageClick(int index, String url, List<String> urls) {
        // Clicks for which PhoneUtils.isFastClick returns true are ignored. attachments must be an
        // ArrayList because of the cast.
        if (!PhoneUtils.isFastClick()) {
            openViewer((ArrayList<SnsAttachment>) attachments, index);
        }
    }


    private void openViewer(ArrayList<SnsAttachment> attachments, int index) {
        // Nothing opens unless attachments exist and match urls one to one.
        if (attachments == null || urls.size() != attachments.size()) {
            return;
        }

        List<SnsAttachment> data = new ArrayList<>();
        int j = 0;
        for (int i = 0; i < urls.size(); i++) {
            RoundCornerImageView imageView = null;
            // Urls past index 2 have no view of their own, so they borrow the third cell's screen
            // position and size.
            if (i >= 2) {
                imageView = imageViews.get(2);
            } else {
                imageView = imageViews.get(i);
            }
            int[] location = new int[2];
            imageView.getLocationOnScreen(location);
            SnsAttachment attachment = new SnsAttachment();

            attachment.setLeft(location[0]);
            attachment.setTop(location[1]);

            if (i >= 2) {
                attachment.setWidth(imageView.getWidth());
                attachment.setHeight(imageView.getHeight());
            } else {
                attachment.setWidth(imageView.getWidth());
                attachment.setHeight(imageView.getHeight());
            }

            // Each entry carries the built url from urls, not the attachment's own path, and
            // attachment type 1.
            attachment.setAttachmentPath(urls.get(j));
            attachment.setAttachmentType(1);
            j++;
            data.add(attachment);
        }

        Intent intent = new Intent();
        intent.setClass(context, ViewAttachmentsActivity.class);
        intent.putExtra("action_parm", (ArrayList<SnsAttachment>) data);
        intent.putExtra("start_img", index);
        intent.putExtra("type", 1);
        // context must be an Activity: it starts the viewer and then has its transition set to no
        // animation.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

}
