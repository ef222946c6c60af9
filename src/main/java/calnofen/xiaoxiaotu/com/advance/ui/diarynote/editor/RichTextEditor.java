/*
 * Shows one diary entry as a read-only, scrollable column built from a LocalDiaryNode.
 * buildEditData adds a title and a divider, then gathers image paths and audio and video
 * attachments into fields. It splits the content at attachment tags and turns each piece into a
 * DiaryDataModel, which addDataModel renders as a text, image, audio or video child of
 * contentLayout. Font size and colour are applied last, because those setters only reach
 * SmileyTextView children that already exist. Local images are decoded once into an LruCache keyed
 * by path, remote ones load through Glide, and tapping an image opens a full-screen viewer.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diarynote.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryDataModel;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.tool.RegexUtils;
import calnofen.xiaoxiaotu.com.advance.ui.imagesdk.utils.ImageSdkFilterUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.ViewAttachmentsActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryEmotionNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.FontNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.LocalDiaryNode;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.manager.FontManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.FontUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.UrlUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyTextView;

public class RichTextEditor extends ScrollView {
    private final String logTag = "RichTextEditor";
    /**
     * 屏幕相关信息
     */
    private int[] screenSize = null;

    /**
     * 图片控件
     */
    private ArrayList<RichImageView> imageViews = new ArrayList<>();

    /**
     * 图片路径
     */
    private ArrayList<String> imagePaths = new ArrayList<>();

    /**
     * 图片附件信息
     */
    private ArrayList<SnsAttachment> snsAttachments = new ArrayList<>();

    /**
     * 上下文
     */
    private Context context;

    /**
     * 负责子view创建
     */
    private LayoutInflater inflater;
    /**
     * Taken from the constructor's context; it is told when a text block is long-pressed.
     */
    private OnRichTextEditorListener listener;

    /**
     * 主容器
     */
    private LinearLayout rootLayout;
    /**
     * Holds the title, the divider and every content block in reading order. The bulk setters
     * below walk only its direct children.
     */
    private LinearLayout contentLayout;
    /**
     * 文字长按事件
     */
    private OnLongClickListener longClickListener;

    /**
     * 标题View
     */
    private SmileyTextView titleView;

    /**
     * Goes up by one for each title, text, image, audio or video view created, so each gets its
     * own Integer tag within this editor. clearAllLayout never resets it.
     */
    private int tagCounter = 1;

    /**
     * 表情数据
     */
    private DiaryEmotionNode emotionNode;

    /**
     * Decoded local bitmaps keyed by file path. Entries are sized in bytes, so the budget set in
     * the constructor is a byte count.
     */
    private LruCache<String, Bitmap> bitmapCache;

    /**
     * Set to the node's attachment set only when its list has a non-null first entry, otherwise
     * null. A null value suppresses the matching audio or video block.
     */
    private Attachments audioAttachments;
    private Attachments videoAttachments;

    /**
     * The hosting context must implement this, because the constructor casts the context to it.
     */
    public interface OnRichTextEditorListener {
        /**
         * 文字长点击回调
         */
        void onLongClickText();
    }

    public RichTextEditor(Context context) {
        this(context, null);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichTextEditor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // If the context does not implement OnRichTextEditorListener, this cast throws
        // ClassCastException and the view cannot be built.
        this.listener = (OnRichTextEditorListener) context;

        screenSize = ScreenUtils.getScreenWidthHeight(context);

        // 最外层容器
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));

        LayoutParams rootParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // A ScrollView takes a single direct child, so all content is nested inside rootLayout.
        addView(rootLayout, rootParams);

        // 容纳内容的容器
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));

        LayoutParams contentLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rootLayout.addView(contentLayout, contentLayoutParams);

        //　占位View
        LinearLayout.LayoutParams editParm = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Added after contentLayout so the blank space always stays below the content, even as
        // blocks are appended later.
        rootLayout.addView(createBlankSpace(), editParm);
        longClickListener = new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onLongClickText();
                }
                // Returning false leaves the long press unconsumed, so the view's own long-press
                // handling still runs.
                return false;
            }
        };

        //图片缓存初始化
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // maxMemory is in bytes; for example, a 256 MB heap gives a cache of about 32 MB.
        int cacheSize = maxMemory / 8; // 缓存大小为最大内存的1/8
        bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return bitmapSize(key, value);
            }

            protected int bitmapSize(String key, Bitmap value) {
                // Bytes of pixel data, row stride times rows. For example, a 1080x1920 ARGB_8888
                // bitmap gives 4320 * 1920 = 8,294,400.
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    /**
     * 清理界面
     */
    public void clearAllLayout() {
        // Removes the title, divider and all blocks, but leaves the blank space in rootLayout. The
        // image lists and the bitmap cache are kept until loadAttachments resets the lists.
        contentLayout.removeAllViews();
    }

    public void onDiaryDestroy() {
        // Eviction runs on a pool thread, so the caller does not wait on it.
        ImageSdkFilterUtils.threadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (bitmapCache != null)
                    bitmapCache.evictAll();
            }
        });
    }

    /**
     * 生成分割线
     */
    private LinearLayout createLineView() {
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.edit_edittext_line, null);
        View view = layout.findViewById(R.id.viewLine);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        // The divider line is fixed at 2dp, whatever height the layout file gives it.
        params.height = DensityUtils.dp2px(context, 2);
        view.setLayoutParams(params);
        return layout;
    }

    /**
     * 生成空白占位view
     *
     */
    private LinearLayout createBlankSpace() {
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.editor_blank_space, null);
        ImageView blackSpace = (ImageView) layout.findViewById(R.id.ivBlackSpace);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) blackSpace.getLayoutParams();
        // The blank space below the content is fixed at 200dp.
        params.height = DensityUtils.dp2px(context, 200);
        blackSpace.setLayoutParams(params);
        return layout;
    }

    /**
     * 生成标题
     *
     */
    private RichTitleView createTitleView(String hintStr, int topPadding) {
        RichTitleView layout = (RichTitleView) inflater.inflate(R.layout.edit_textview_title, null);
        // Stores the inner text view in titleView, which setTitle later fills. Each call replaces
        // that reference.
        titleView = (SmileyTextView) layout.findViewById(R.id.titleEditText);
        layout.setTag(tagCounter++);
        layout.setPadding(0, topPadding, 0, topPadding);
        titleView.setHint(hintStr);
        // Title and text blocks are display-only, so they never take focus or open a keyboard.
        titleView.setFocusable(false);
        titleView.setFocusableInTouchMode(false);
        return layout;
    }

    /**
     * 生成文本输入框
     */
    public SmileyTextView createEditText(String hintStr, int topPadding) {
        SmileyTextView editText = (SmileyTextView) inflater.inflate(R.layout.edit_textview_item, null);
        editText.setTag(tagCounter++);
        editText.setPadding(0, topPadding, 0, topPadding);
        editText.setHint(hintStr);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        // Text blocks are the only views that forward long presses to the listener; images and
        // media do not.
        editText.setOnLongClickListener(longClickListener);
        return editText;
    }

    /**
     * 生成图片View
     *
     */
    private RichImageRelativeLayout createImageLayout() {
        RichImageRelativeLayout imgItem = (RichImageRelativeLayout) inflater.inflate(R.layout.edit_imageview, null);
        // The edit button inside the image layout is hidden in this read-only view.
        imgItem.findViewById(R.id.btnDiaryImgEdit).setVisibility(GONE);
        int padding = DensityUtils.dp2px(context, 15);
        imgItem.setPadding(padding, 0, padding, 0);
        imgItem.setTag(tagCounter++);
        return imgItem;
    }

    /**
     * 生成音频View
     */
    private RichAudioRelativeLayout createAudioLayout() {
        RichAudioRelativeLayout audioItem = (RichAudioRelativeLayout) inflater.inflate(R.layout.edit_audioview, null);
        int padding = DensityUtils.dp2px(context, 15);
        audioItem.setPadding(padding, 0, padding, 0);
        audioItem.setTag(tagCounter++);

        return audioItem;
    }

    /**
     * 生成视频View
     */
    private RichVideoRelativeLayout createVideoLayout() {
        RichVideoRelativeLayout videoItem = (RichVideoRelativeLayout) inflater.inflate(R.layout.diary_edit_video, null);
        int padding = DensityUtils.dp2px(context, 15);
        videoItem.setPadding(padding, 0, padding, 0);
        videoItem.setTag(tagCounter++);

        return videoItem;
    }


    /**
     * 根据绘图模块添加图文混排数据
     */
    private void addDataModel(DiaryDataModel diaryDataModel) {
        // If the last child is not a text view and the new model is not text, an empty text block
        // is inserted first. For example, models [image, image] after the header give: title,
        // divider, empty text, image, empty text, image. childCount > 1 means this only happens
        // once the header is present. A model with no type still triggers the empty block but adds
        // nothing itself.
        int childCount = contentLayout.getChildCount();
        // 如果最后一个view不是smileyTextView，且现在要添加的view不是文本框，则添加一个空的文本框
        if (childCount > 1 && !(contentLayout.getChildAt(childCount - 1) instanceof SmileyTextView)
                && !"text".equals(diaryDataModel.getType())) {
            DiaryDataModel emptyDataModel = new DiaryDataModel();
            emptyDataModel.setType("text");
            addTextModel(emptyDataModel);
        }
        if ("image".equals(diaryDataModel.getType())) {
            addImageModel(diaryDataModel);
        } else if ("audio".equals(diaryDataModel.getType())) {
            addAudioModel(diaryDataModel);
        } else if ("video".equals(diaryDataModel.getType())) {
            addVideoModel(diaryDataModel);
        } else if ("text".equals(diaryDataModel.getType())) {
            addTextModel(diaryDataModel);
        }
    }

    /**
     * 生成文本框
     */
    private void addTextModel(DiaryDataModel dataModel) {
        SmileyTextView et = createEditText("", 10);
        // The model is kept on the view so buildSmileyText can re-render the text later.
        et.setTextData(dataModel);
        String textStr = ActivityLib.isEmpty(dataModel.getText()) ? "" : dataModel.getText();
        // Text that ActivityLib.isEmpty reports as empty leaves the view blank.
        if (textStr != null && textStr.length() > 0) {
            et.setSmileyText(textStr, emotionNode);
        }
        et.setFocusable(false);
        et.setFocusableInTouchMode(false);
        contentLayout.addView(et);
    }

    /**
     * 生成图片view
     *
     */
    private void addImageModel(DiaryDataModel dataModel) {
        RichImageRelativeLayout imageLayout = createImageLayout();
        imageLayout.setImageData(dataModel);
        RichImageView imageView = (RichImageView) imageLayout.findViewById(R.id.edit_imageView);
        // A model without a URL (an image tag with no matching path) adds no view. That keeps
        // imageViews limited to images actually shown.
        if (dataModel.getUrl() != null) {
            imageViews.add(imageView);
            loadImage(imageView, dataModel.getUrl());

            imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!PhoneUtils.isFastClick()) {
                        // The tapped view's index in imageViews becomes the viewer's start
                        // position. Taps that PhoneUtils counts as too fast are ignored.
                        openAttachmentViewer(snsAttachments, imageViews.indexOf(v));
                    }
                }
            });
            contentLayout.addView(imageLayout);
        }
    }

    private void loadImage(final RichImageView imageView, String path) {
        // Paths starting with "http" load remotely. Other paths load only if the file exists;
        // otherwise the view stays empty.
        if (path.startsWith("http")) {
            Glide.with(context).load(path).apply(new RequestOptions().centerCrop())
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE).skipMemoryCache(true))
                    .into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource, Transition transition) {
                            showDrawable((Drawable) resource, transition);
                        }

                        public void showDrawable(Drawable drawable,
                                                 Transition<? super Drawable> transition) {
                            float width = drawable.getIntrinsicWidth();
                            float height = drawable.getIntrinsicHeight();
                            int parentWidth = screenSize[0] - DensityUtils.dp2px(context, 15) * 2;
                            // Scales the image to the screen width minus 15dp on each side while
                            // keeping its aspect ratio. For example, with a 1080px screen at
                            // density 3, parentWidth = 1080 - 90 = 990, and a 500x250 drawable
                            // gets height 0.5 * 990 = 495.
                            int parentHeight = (int) (height / width * parentWidth);
                            setImageSize(imageView, parentWidth, parentHeight);
                            imageView.setImageDrawable(drawable);
                        }

                    });
        } else if (FileUtil.doesExisted(path)) {
            // A cache hit skips decoding. The hit branch applies the same minimum-height rule as a
            // fresh decode.
            Bitmap bitmap = bitmapCache.get(path);
            if (bitmap == null) {
                // The screen width and height are passed as bounds for decoding. A null result
                // leaves the view empty and caches nothing.
                bitmap = XxtBitmapUtil.getBitmapFromSD(path, screenSize[0], screenSize[1]);

                if (null != bitmap) {
                    int minHeight = DensityUtils.dp2px(context, 56);
                    int bitmapHeight = bitmap.getHeight();
                    // Images shorter than 56dp get their view height raised to 56dp. The bitmap
                    // itself is not resized.
                    if (bitmapHeight < minHeight) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView
                                .getLayoutParams();
                        params.height = minHeight;
                        imageView.setLayoutParams(params);
                    }
                    imageView.setImageBitmap(bitmap);
                    bitmapCache.put(path, bitmap);
                }
            } else {
                int minHeight = DensityUtils.dp2px(context, 56);
                int bitmapHeight = bitmap.getHeight();
                if (bitmapHeight < minHeight) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                    params.height = minHeight;
                    imageView.setLayoutParams(params);
                }
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * 设置图片大小
     */
    private void setImageSize(RichImageView imageView, int width, int height) {
        // 调整imageView的高度
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // Overrides both dimensions from the layout, so the view matches the computed size
        // exactly.
        imageParams.width = width;
        imageParams.height = height;
        imageView.setLayoutParams(imageParams);
    }

    /**
     * 添加一个音频view
     */
    private void addAudioModel(DiaryDataModel dataModel) {
        RichAudioRelativeLayout audioLayout = createAudioLayout();
        audioLayout.initView(audioLayout);
        audioLayout.setAudioData(dataModel);
        audioLayout.setAudioAttachment(dataModel);
        contentLayout.addView(audioLayout);
    }

    /**
     * 添加一个视频view
     */
    private void addVideoModel(final DiaryDataModel dataModel) {
        RichVideoRelativeLayout videoLayout = createVideoLayout();
        videoLayout.initView(videoLayout);
        videoLayout.setVidoData(dataModel);
        videoLayout.setVideoAttachment(dataModel);

        final RichImageView coverImageView = (RichImageView) videoLayout.findViewById(R.id.edit_imageView);
        // The cover loads with Glide's default caching, unlike the remote images above, which
        // bypass the cache.
        Glide.with(context).load(dataModel.getCoverPath()).apply(new RequestOptions().centerCrop()).into(new SimpleTarget() {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                showDrawable((Drawable) resource, transition);
            }

            public void showDrawable(Drawable drawable, Transition<? super Drawable> transition) {
                coverImageView.setImageDrawable(drawable);
            }

        });
        contentLayout.addView(videoLayout);
    }

    /**
     * 对编辑页的数据源进行更新
     */
    public void buildEditData(LocalDiaryNode localDiaryNode) {
        // The order matters. The header must exist before setTitle, which needs titleView.
        // loadAttachments must run before parseContent, which reads imagePaths, audioAttachments
        // and videoAttachments. Font style comes last so it reaches every text block.
        // contentLayout is not cleared here, so a second call appends another header and copy of
        // the content. A null node adds nothing.
        if (localDiaryNode != null) {
            addHeaderViews();
            loadAttachments(localDiaryNode);
            setTitle(localDiaryNode);
            parseContent(localDiaryNode);
            applyFontStyle(localDiaryNode);
        }
    }

    private void applyFontStyle(LocalDiaryNode localDiaryNode) {
        int textSize = localDiaryNode.getFont_size();
        // Sizes below 12 fall back to 14; for example, 0 becomes 14 and 12 stays 12.
        if (textSize < 12)
            textSize = 14;
        setTextSize(textSize);

        // Forces the alpha byte to opaque; for example, 0x336699 becomes 0xFF336699.
        int textColor = localDiaryNode.getFont_color() | 0xff000000;
        setTextColor(textColor);
    }

    private void addHeaderViews() {
        // 实例化标题
        LinearLayout.LayoutParams paramHead = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        RichTitleView richTitleView = createTitleView(getResources().getString(R.string.pink_title),
                DensityUtils.dp2px(context, 10));
        contentLayout.addView(richTitleView, paramHead);

        // 实例化分割线
        LinearLayout.LayoutParams paramLine = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout lineView = createLineView();
        contentLayout.addView(lineView, paramLine);
    }

    private void loadAttachments(LocalDiaryNode localDiaryNode) {
        // Resets all three lists so a rebuild does not keep the previous entry's images.
        snsAttachments.clear();
        imageViews.clear();
        imagePaths.clear();
        if (localDiaryNode.getAttachments() != null && localDiaryNode.getAttachments().getAttachments() != null) {
            ArrayList<Attachment> attachmentList = localDiaryNode.getAttachments().getAttachments();
            // snsAttachments gets one entry per attachment. imagePaths can end up shorter, because
            // an attachment with no existing file and no server path adds nothing to it. The
            // viewer only opens when both lists have the same length.
            for (Attachment attachment : attachmentList) {
                snsAttachments.add(attachment.toSnsImageAttachment());
            }

            for (Attachment attachment : attachmentList) {
                String image = attachment.getPath();
                // A local file that exists is preferred; otherwise the server path becomes a
                // remote URL through UrlUtil.getWebpUrl.
                if (FileUtil.doesExisted(image)) {
                    imagePaths.add(image);
                } else {
                    String serverPath = attachment.getServerPath();
                    if (!TextUtils.isEmpty(serverPath))
                        imagePaths.add(UrlUtil.getWebpUrl("http://img.photos.example" + serverPath));
                }
            }
        }

        boolean isAudioExist = localDiaryNode.getAudioAttachments() != null
                && localDiaryNode.getAudioAttachments().getAttachments() != null
                && localDiaryNode.getAudioAttachments().getAttachments().size() > 0
                && localDiaryNode.getAudioAttachments().getAttachments().get(0) != null;
        if (isAudioExist) {
            audioAttachments = localDiaryNode.getAudioAttachments();
        } else {
            audioAttachments = null;
        }

        boolean isVideoExist = localDiaryNode.getVideoAttachments() != null
                && localDiaryNode.getVideoAttachments().getAttachments() != null
                && localDiaryNode.getVideoAttachments().getAttachments().size() > 0
                && localDiaryNode.getVideoAttachments().getAttachments().get(0) != null;
        if (isVideoExist) {
            videoAttachments = localDiaryNode.getVideoAttachments();
        } else {
            videoAttachments = null;
        }
    }

    private void parseContent(LocalDiaryNode localDiaryNode) {
        String content = "";
        // The emotion node's content is used when it is present and non-empty; otherwise the
        // diary's own content is used.
        emotionNode = localDiaryNode.getDiaryEmotionNode();
        if (emotionNode != null && ! ActivityLib.isEmpty(emotionNode.getContent())) {
            content = ActivityLib.isEmpty(emotionNode.getContent()) ? "" : emotionNode.getContent();
        } else {
            content = ActivityLib.isEmpty(localDiaryNode.getContent()) ? "" : localDiaryNode.getContent();
        }

        List<String> textList = RegexUtils.cutStringByImgTag(content);
        if (textList != null && textList.size() > 0) {
            // Content with attachment tags is laid out in tag order. Content without tags shows
            // its text first, then every image, then audio, then video.
            if (RegexUtils.containImgTag(content)) {
                addMixedContent(textList);
            } else {
                addPlainContent(textList);
            }
        }
    }

    /**
     * Only the first piece of text is shown. An empty first piece becomes "\n" so the text block
     * still takes up a line.
     */
    private void addPlainContent(List<String> textList) {
        List<DiaryDataModel> list = new ArrayList<>();
        DiaryDataModel diaryDataModel = new DiaryDataModel();
        if (TextUtils.isEmpty(textList.get(0))) {
            diaryDataModel.setText("\n");
        } else {
            diaryDataModel.setText(textList.get(0));
        }
        diaryDataModel.setType("text");
        list.add(diaryDataModel);

        if (imagePaths != null && imagePaths.size() > 0) {
            // Every collected image path gets its own image block, in attachment order.
            for (String imagePaths : this.imagePaths) {
                diaryDataModel = new DiaryDataModel();
                diaryDataModel.setType("image");
                diaryDataModel.setUrl(imagePaths);
                list.add(diaryDataModel);
            }
        }

        if (audioAttachments != null) {
            diaryDataModel = new DiaryDataModel();
            diaryDataModel.setAudioAttachments(audioAttachments);
            diaryDataModel.setType("audio");
            list.add(diaryDataModel);
        }
        if (videoAttachments != null) {
            diaryDataModel = new DiaryDataModel();
            diaryDataModel.setVideoAttachments(videoAttachments);
            diaryDataModel.setType("video");
            list.add(diaryDataModel);
        }

        for (final DiaryDataModel model : list) {
            addDataModel(model);
        }
    }

    /**
     * The n-th image tag takes the n-th path, whatever number the tag itself carries. For example,
     * pieces ["Hi", image tag, image tag] with one path give the second image model no URL, so
     * addImageModel skips it.
     */
    private void addMixedContent(List<String> textList) {
        List<DiaryDataModel> list = new ArrayList<>();
        int index = 0;
        for (String text : textList) {
            DiaryDataModel diaryDataModel = new DiaryDataModel();
            if (text.startsWith("[ATT_IMAGE_")) {
                if (imagePaths != null && imagePaths.size() > index) {
                    diaryDataModel.setUrl(imagePaths.get(index));
                }
                diaryDataModel.setType("image");
                index++;
            } else if (text.startsWith("[ATT_AUDIO_")) {
                // An audio or video tag whose attachments are null leaves the model with no type.
                // Only the empty text block from addDataModel appears for it.
                if (audioAttachments != null) {
                    diaryDataModel.setAudioAttachments(audioAttachments);
                    diaryDataModel.setType("audio");
                }
            } else if (text.startsWith("[ATT_VIDEO_")) {
                if (videoAttachments != null) {
                    diaryDataModel.setVideoAttachments(videoAttachments);
                    diaryDataModel.setType("video");
                }
            } else {
                if (TextUtils.isEmpty(text)) {
                    diaryDataModel.setText("\n");
                } else {
                    diaryDataModel.setText(text);
                }
                diaryDataModel.setType("text");
            }
            list.add(diaryDataModel);
        }

        for (final DiaryDataModel model : list) {
            addDataModel(model);
        }
    }

    private void setTitle(LocalDiaryNode localDiaryNode) {
        if (titleView != null) {
            // Falls back to "日记" when the title is empty. If no header was built, titleView is
            // null and nothing is set.
            String title = ActivityLib.isEmpty(localDiaryNode.getTitle()) ? "日记" : localDiaryNode.getTitle();
            titleView.setText(title);
        }
    }


    /**
     * 设置字体
     */
    public void setTypeface(FontNode fontNode) {
        // Only direct SmileyTextView children are changed. The title sits inside a RichTitleView,
        // so it keeps its font; the same holds for the colour, size and smiley methods below.
        int childCount = contentLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = contentLayout.getChildAt(i);
            if (childView instanceof SmileyTextView) {
                SmileyTextView smileyTextView = (SmileyTextView) childView;
                // A null node or id 0 means the default font. So does a font whose file FontUtil
                // does not find.
                if (fontNode == null || fontNode.getId() == 0) {
                    smileyTextView.setTypeface(Typeface.DEFAULT);
                } else {
                    String path = fontNode.getFile_name();
                    int id = fontNode.getId();
                    if (FontUtil.doesFontExisted(id)) {
                        Typeface tf = FontManager.getFontManager(context).getTypeface(id, path);
                        smileyTextView.setTypeface(tf);
                    } else {
                        smileyTextView.setTypeface(Typeface.DEFAULT);
                    }
                }
            }
        }
    }

    public void setTextColor(int textColor) {
        int childCount = contentLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = contentLayout.getChildAt(i);
            if (childView instanceof SmileyTextView) {
                SmileyTextView smileyTextView = (SmileyTextView) childView;
                smileyTextView.setTextColor(textColor);
            }
        }
    }

    public void setTextSize(int textSize) {
        int childCount = contentLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = contentLayout.getChildAt(i);
            if (childView instanceof SmileyTextView) {
                SmileyTextView smileyTextView = (SmileyTextView) childView;
                smileyTextView.setTextSize(textSize);
            }
        }
    }

    public void buildSmileyText() {
        int childCount = contentLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = contentLayout.getChildAt(i);
            if (childView instanceof SmileyTextView) {
                SmileyTextView smileyTextView = (SmileyTextView) childView;
                // Blocks without a stored model are left as they are. The rest are re-rendered
                // with the current emotionNode.
                DiaryDataModel diaryDataModel = smileyTextView.getTextData();
                if (diaryDataModel != null) {
                    String textStr = ActivityLib.isEmpty(diaryDataModel.getText()) ? "" : diaryDataModel.getText();
                    smileyTextView.setSmileyText(textStr, emotionNode);
                }
            }
        }
    }

    /**
     * Puts the same text into every text block.
     */
    public void setSmileyText(String text) {
        int childCount = contentLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = contentLayout.getChildAt(i);
            if (childView instanceof SmileyTextView) {
                SmileyTextView smileyTextView = (SmileyTextView) childView;
                smileyTextView.setSmileyText(text, emotionNode);
            }
        }
    }


    /**
     * Only image blocks are affected; video cover views keep their clickability.
     */
    public void setImageClickEnable(boolean isEnable) {
        int childCount = contentLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = contentLayout.getChildAt(i);
            if (childView instanceof RichImageRelativeLayout) {
                RichImageRelativeLayout layout = (RichImageRelativeLayout) childView;
                RichImageView imageView = (RichImageView) layout.findViewById(R.id.edit_imageView);
                imageView.setClickable(isEnable);
            }
        }
    }

    /**
     * 打开大图浏览界面
     */
    private void openAttachmentViewer(ArrayList<SnsAttachment> attachments, int i) {
        // Opens only when every attachment has a path, that is, when both lists are the same
        // length.
        if (attachments != null && imagePaths.size() == attachments.size()) {
            ArrayList<Object> list = new ArrayList<>();
            // j and position go up together, so position always equals j.
            for (int j = 0, position = 0; j < imagePaths.size(); j++) {
                RichImageView imageView = null;
                // Each path uses its own image view's screen position and size for the transition.
                // Paths beyond the shown image views reuse the last shown view.
                if (j >= imageViews.size()) {
                    imageView = imageViews.get(imageViews.size() - 1);
                } else {
                    imageView = imageViews.get(j);
                }
                int[] location = new int[2];
                // The screen bounds sent with each entry come from the view on screen at the
                // moment of the tap.
                imageView.getLocationOnScreen(location);
                SnsAttachment attachmment = new SnsAttachment();
                attachmment.setLeft(location[0]);
                attachmment.setTop(location[1]);
                if (j >= 2) {
                    attachmment.setWidth(imageView.getWidth());
                    attachmment.setHeight(imageView.getHeight());
                } else {
                    attachmment.setWidth(imageView.getWidth());
                    attachmment.setHeight(imageView.getHeight());
                }
                attachmment.setAttachmentPath(imagePaths.get(position));
                attachmment.setAttachmentType(1);
                position++;
                list.add(attachmment);
            }

            Intent intent = new Intent();
            intent.setClass(context, ViewAttachmentsActivity.class);
            // The viewer reads the entries, the start index and the mode from these extras; type 1
            // is the same value given to each entry's setAttachmentType.
            intent.putExtra("action_parm", list);
            intent.putExtra("start_img", i);
            intent.putExtra("type", 1);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }
}
