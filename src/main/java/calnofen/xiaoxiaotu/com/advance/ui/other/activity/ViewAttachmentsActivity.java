/*
 * Shows a full-screen, swipeable viewer for a list of attachments passed in the launching intent,
 * with an option to save the current image to the camera folder. onCreate reads the extras, and
 * initPages then builds one page per attachment and starts every download at once. Each finished
 * download records its file in fileInfoMap under its page index, and updateSaveButton reads that
 * map together with savedPositions and imageLoaded to enable or disable saving. A save click runs
 * saveRunnable on a new thread, which reports back through handler messages that handleMessage
 * turns into toasts. Enter and exit animations scale each photo from or back to the attachment's
 * own left/top/width/height bounds.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.wc.dragphoto.widget.DragPhotoView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.GlideDownloadImageTask;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.FileListener;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.UrlUtil;
import calnofen.xiaoxiaotu.com.advance.view.ViewPagerFixed;

/**
 * 浏览附件的Activity
 */
public class ViewAttachmentsActivity extends BaseActivity implements Handler.Callback, ViewPager.OnPageChangeListener,
        View.OnClickListener {

    /**
     * Log tag passed to LogUtil in initPages and clearCaches.
     */
    private String tag = "SnsViewAttachmentsActivity";

    /**
     * 附件列表
     */
    private ArrayList<SnsAttachment> attachments;

    /**
     * 当前位置
     */
    private int currentIndex;

    /**
     * 类型（为1时直接使用附件路径，否则拼接图片服务器地址）
     */
    private int attachmentType;

    /**
     * 照片列表
     */
    private List<DragPhotoView> photoViews;

    /**
     * 位置的pageview
     */
    private List<View> pageViews;


    /**
     * 照片浏览器
     */
    private ViewPagerFixed viewPager;

    /**
     * Shows "current/total" and is only visible when there is more than one attachment.
     */
    private TextView indexText;

    /**
     * Enabled and unselected only while the current page can still be saved; the two states are
     * always set as opposites.
     */
    private ImageButton saveButton;

    /**
     * 保存过的位置
     */
    private HashMap<Integer, Integer> savedPositions = new HashMap<>();

    /**
     * Set by the first successful download on any page and never reset.
     */
    private boolean imageLoaded = false;

    /**
     * Read from the "fromWeex" extra; it picks how onSuccess hands the downloaded file to
     * GlideImageLoader.
     */
    private boolean fromWeex;

    /**
     * Scratch value rebuilt for each attachment in initPages; after the loop it holds the last
     * attachment's path.
     */
    private String currentPath = "";

    /**
     * Equals attachments.size() once initPages has set the adapter, and is the denominator of the
     * index text.
     */
    private int pageCount = 0;

    /**
     * Extras read: "action_parm" (the attachment list), "start_img" (first page, default 0),
     * "type" and "fromWeex". An empty or missing list closes the activity before any page is
     * built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_attachment_slide);

        saveButton = (ImageButton) findViewById(R.id.save_btn);
        saveButton.setOnClickListener(this);
        saveButton.setSelected(true);

        Intent it = getIntent();
        if (it != null) {
            try {
                attachments = (ArrayList<SnsAttachment>) it.getSerializableExtra("action_parm");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // finish() does not end this method, so the null check below also returns when there
            // is no intent.
            finish();
        }
        if (attachments == null || attachments.size() == 0) {/* 未传附件时直接关闭 */
            finish();
            return;
        }
        currentIndex = getIntent().getIntExtra("start_img", 0);
        attachmentType = getIntent().getIntExtra("type", 0);
        fromWeex = getIntent().getBooleanExtra("fromWeex", false);
        viewPager = (ViewPagerFixed) findViewById(R.id.viewpagerLayout);

        initPages();

        // The enter animation needs the photo view's real size and screen position, which exist
        // only after the first layout pass.
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // The listener removes itself first so the animation runs once and not on
                    // every later layout.
                    viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                try {
                    int x = attachments.get(currentIndex).getLeft(), y = attachments.get(currentIndex).getTop();
                    int h = attachments.get(currentIndex).getHeight(), w = attachments.get(currentIndex).getWidth();
                    // A thumbnail with no known size gives no start rectangle, so the photo just
                    // appears unscaled.
                    if (w <= 0 || h <= 0) {
                        return;
                    }
                    DragPhotoView photoView = photoViews.get(currentIndex);
                    final int[] position = new int[2];
                    photoView.getLocationOnScreen(position);

                    float height = photoView.getHeight();
                    float width = photoView.getWidth();
                    // Example: thumbnail x=100, y=400, w=200, h=150 and a 1080x1920 view at (0,0)
                    // give scale 0.185 by 0.078, centre (540,960), translation -340 on x and -485
                    // on y; w/2 and h/2 use integer division.
                    float mScaleX = w * 1.0f / width;
                    float mScaleY = h * 1.0f / height;
                    float mCenterX = width / 2 + position[0];
                    float mCenterY = height / 2 + position[1];
                    float mTranX = x + w / 2 - mCenterX;
                    float mTranY = y + h / 2 - mCenterY;

                    photoView.setTranslationX(mTranX);
                    photoView.setTranslationY(mTranY);
                    photoView.setScaleX(mScaleX);
                    photoView.setScaleY(mScaleY);
                    photoView.performEnterAnimation(mScaleX, mScaleY);
                    // Every page gets the horizontal start scale as its minimum scale, not only
                    // the page that animated.
                    for (DragPhotoView photoView1 : photoViews) {
                        photoView1.setMinScale(mScaleX);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Click and the view's exit callback both lead to the exit animation; the drag and tap
     * callbacks do nothing.
     */
    private void bindPhotoListeners(DragPhotoView view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitWithAnimation();
            }
        });
        view.setOnDragListener(new DragPhotoView.OnDragListener() {
            @Override
            public void onDrag(DragPhotoView view, float x, float y) {

            }
        });
        view.setOnTapListener(new DragPhotoView.OnTapListener() {
            @Override
            public void onTap(DragPhotoView view) {

            }
        });
        view.setOnExitListener(new DragPhotoView.OnExitListener() {
            @Override
            public void onExit(DragPhotoView view, final float x, float y, float w, float h, int mode) {
                performPhotoExit(view, x, y, w, h);
            }
        });
    }

    /**
     * Falls back to a plain finish with a fade when the list is missing, the index is out of range
     * or the current attachment has no positive size, since there is then no rectangle to shrink
     * into.
     */
    private void exitWithAnimation() {
        if (attachments == null || attachments.size() <= currentIndex || attachments.get(currentIndex) == null || attachments.get(currentIndex).getWidth() <= 0 || attachments.get(currentIndex).getHeight() <= 0) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return;
        }
        DragPhotoView photoView = photoViews.get(currentIndex);
        photoView.finishWithAnimation(ViewAttachmentsActivity.this,
                attachments.get(currentIndex).getLeft(),
                attachments.get(currentIndex).getTop(),
                attachments.get(currentIndex).getWidth(),
                attachments.get(currentIndex).getHeight());
    }

    /**
     * The x, y, w and h from the drag are not used; the target rectangle is again the current
     * attachment's bounds, with the same fade fallback.
     */
    private void performPhotoExit(DragPhotoView view, float x, float y, float w, float h) {
        if (attachments == null || attachments.size() <= currentIndex || attachments.get(currentIndex) == null || attachments.get(currentIndex).getWidth() <= 0 || attachments.get(currentIndex).getHeight() <= 0) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return;
        }
        DragPhotoView photoView = photoViews.get(currentIndex);
        photoView.performExitAnimation(ViewAttachmentsActivity.this,
                attachments.get(currentIndex).getLeft(),
                attachments.get(currentIndex).getTop(),
                attachments.get(currentIndex).getWidth(),
                attachments.get(currentIndex).getHeight());
    }

    /**
     * Receives the codes that saveRunnable posts: 5179 after a successful copy and 5180 after a
     * failed one.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 5179: {
                ToastUtil.makeToast(ViewAttachmentsActivity.this, getString(R.string.sns_save_pic));
                break;
            }
            case 5180: {
                // On failure, a usable SD card is taken to mean the card lacks space; otherwise
                // the toast says no card is present.
                if (SystemUtil.sdcardUsable()) {
                    ToastUtil.makeToast(ViewAttachmentsActivity.this, getString(R.string.sns_save_no_space));
                } else {
                    ToastUtil.makeToast(ViewAttachmentsActivity.this, getString(R.string.sns_save_no_sdcard));
                }
                break;
            }
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Builds every page up front and starts each download right away; the adapter only adds and
     * removes these prebuilt views, so no page is created lazily.
     */
    private void initPages() {
        LayoutInflater inflater = LayoutInflater.from(ViewAttachmentsActivity.this);
        final int count = attachments.size();
        pageViews = new ArrayList<>();
        photoViews = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            LogUtil.d(tag, "instantiateItem position=" + i);
            // position and imagePath are copied into finals so each download callback writes to
            // its own page index.
            final int position = i;
            final SnsAttachment attachment = attachments.get(position);
            currentPath = "http://img.photos.example" + attachment.getAttachmentPath();
            if (attachmentType == 1) {
                currentPath = attachment.getAttachmentPath();
            }
            if (currentPath.startsWith("file://")) {
                currentPath = currentPath.replace("file://", "");
            }
            final String imagePath = currentPath;
            final View pagerView = inflater.inflate(R.layout.item_pager_image, null);
            final DragPhotoView photoView = (DragPhotoView) pagerView.findViewById(R.id.sns_viewatt_image);
            bindPhotoListeners(photoView);
            final ProgressBar progressBar = (ProgressBar) pagerView.findViewById(R.id.sns_viewatt_loading);
            progressBar.setVisibility(View.VISIBLE);
            LogUtil.d(tag, "path==" + currentPath);
            GlideDownloadImageTask task = new GlideDownloadImageTask(this, new FileListener() {
                @Override
                public void onSuccess(File file) {
                    // imageLoaded is shared by all pages; the save button also requires the
                    // current page's file to be in fileInfoMap.
                    imageLoaded = true;
                    progressBar.setVisibility(View.GONE);
                    if (file != null && fileInfoMap != null) {
                        HashMap<String, Object> info = new HashMap<>();
                        info.put("obj", file);
                        // Type 1 marks a GIF by the ".gif" suffix, and saveRunnable uses it to
                        // pick the saved file's extension.
                        if (imagePath.endsWith(".gif")) {
                            info.put("type", 1);
                        } else {
                            info.put("type", 0);
                        }
                        fileInfoMap.put(position, info);
                    }
                    updateSaveButton();
                    if (fromWeex) {
                        if (UrlUtil.isGif(imagePath)) {
                            GlideImageLoader.create(photoView).loadImageNoPlaceholder(file.getAbsolutePath());
                        } else {
                            // Only non-GIF images opened from Weex get these options, with
                            // Integer.MIN_VALUE for both override sides; GIFs and all other paths
                            // load without them.
                            RequestOptions options = new RequestOptions().override(Integer.MIN_VALUE, Integer.MIN_VALUE);
                            GlideImageLoader.create(photoView).load(file.getAbsolutePath(), options);
                        }
                    } else {
                        GlideImageLoader.create(photoView).loadImageNoPlaceholder(file.getAbsolutePath());
                    }
                }

                @Override
                public void onFailure() {
                    ToastUtil.makeToast(ViewAttachmentsActivity.this, R.string.pink_download_failed);
                    progressBar.setVisibility(View.GONE);
                    // A failed download disables saving whichever page is currently shown.
                    saveButton.setEnabled(false);
                    saveButton.setSelected(true);
                }
            });
            task.execute(currentPath);
            pageViews.add(pagerView);
            photoViews.add(photoView);
        }

        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return attachments.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pageViews.get(position));
                return pageViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(pageViews.get(position));
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });

        // The current item is set before the listener is attached, so onPageSelected does not fire
        // for the first page and the index text is filled in here instead.
        viewPager.setCurrentItem(currentIndex);
        viewPager.setOnPageChangeListener(this);
        pageCount = viewPager.getAdapter().getCount();
        indexText = (TextView) findViewById(R.id.change);
        if (attachments != null) {
            if (attachments.size() > 1) {
                indexText.setVisibility(View.VISIBLE);
                indexText.setText((currentIndex + 1) + "/" + pageCount);
            } else {
                indexText.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    /**
     * Keeps currentIndex in step with the visible page, which the exit animations, save click and
     * save button all read.
     */
    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        indexText.setText((currentIndex + 1) + "/" + pageCount);
        updateSaveButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_btn:
                Thread saveThread = new Thread(saveRunnable);
                saveThread.start();
                // The page is marked saved as soon as the thread starts, so the button stays
                // disabled for it even if the copy later fails.
                savedPositions.put(currentIndex, 1);
                updateSaveButton();
                break;

            default:
                break;
        }
    }

    /**
     * Example: on page 2 with a file for page 2 stored and no save yet, the button is enabled;
     * after a save, or when page 2's download has not finished, it is disabled.
     */
    private void updateSaveButton() {
        if (savedPositions.get(currentIndex) == null && imageLoaded && fileInfoMap.get(currentIndex) != null) {
            saveButton.setEnabled(true);
            saveButton.setSelected(false);
        } else {
            saveButton.setEnabled(false);
            saveButton.setSelected(true);
        }
    }

    /**
     * Runs off the main thread and reads currentIndex when it runs; it returns without a message
     * if there is no entry for that index.
     */
    private Runnable saveRunnable = new Runnable() {
        @Override
        public void run() {
            File currentFile;
            // fileInfoMap is also cleared in onDestroy, so a save may find no entry and exit
            // without any message.
            if (fileInfoMap == null) {
                return;
            }
            if (fileInfoMap.size() > 0) {
                HashMap<String, Object> info = fileInfoMap.get(currentIndex);
                if (info != null) {
                    currentFile = (File) info.get("obj");
                    String savePathName;
                    // The "type" value is read back through toString so the stored boxed Integer
                    // parses as 0 or 1.
                    if (Integer.parseInt(info.get("type").toString()) == 0) {
                        // Names the copy after the current time in milliseconds inside
                        // SystemUtil.getCamera(), with .jpg for type 0 and .gif otherwise.
                        savePathName = SystemUtil.getCamera() + System
                                .currentTimeMillis() + ".jpg";
                    } else {
                        savePathName = SystemUtil.getCamera() + System
                                .currentTimeMillis() + ".gif";
                    }
                    boolean success = FileUtil.saveFile(currentFile, savePathName);
                    // The album refresh is requested whether or not the copy succeeded.
                    FileUtil.remindAlbumRefresh(ViewAttachmentsActivity.this, savePathName);

                    Message msg = handler.obtainMessage();
                    if (success) {
                        msg.what = 5179;
                    } else {
                        msg.what = 5180;
                    }
                    handler.sendMessage(msg);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearCaches();
    }

    /**
     * Clears the saved-page marks and download records so nothing from this activity remains in
     * its maps after destroy.
     */
    private void clearCaches() {
        LogUtil.d(tag, "destroy");
        if (fileInfoMap != null) {
            fileInfoMap.clear();
        }
        if (bitmapCache != null) {
            if (bitmapCache.size() > 0) {
                for (int i = 0; i < bitmapCache.size(); i++) {
                    Bitmap bitmap = bitmapCache.get(i);
                    if (bitmap != null && !bitmap.isRecycled()) {
                    }
                }
            }
            bitmapCache.clear();
        }

        savedPositions.clear();
        fileInfoMap.clear();
    }

    /**
     * fileInfoMap belongs to this instance. bitmapCache is static and outlives the activity, so a
     * second instance that is open at the same time shares and clears the same entries.
     */
    private HashMap<Integer, HashMap<String, Object>> fileInfoMap = new HashMap<Integer, HashMap<String, Object>>();

    /**
     * Keyed by Integer; clearCaches empties it.
     */
    private static HashMap<Integer, Bitmap> bitmapCache = new HashMap<Integer, Bitmap>();

    /**
     * Looks up the status bar height by reflection on the platform's internal dimen class; any
     * failure in the lookup leaves the result at 0.
     */
    public int getStatusHeight() {
        int statusHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int statusBarHeight = Integer.parseInt(field.get(obj).toString());
            statusHeight = getResources().getDimensionPixelSize(statusBarHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    /**
     * Time of the last back key press that was let through; 0 before the first press.
     */
    private long lastBackPressTime;

    /**
     * A back press within three seconds of the last one that passed is consumed. Example: presses
     * at 0 s, 2 s and 4 s pass, are consumed, and pass respectively, because 4 − 0 exceeds 3 s.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackPressTime > 3 * 1000) {
                lastBackPressTime = System.currentTimeMillis();
            } else {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back always goes through the exit animation instead of the default finish.
     */
    @Override
    public void onBackPressed() {
        exitWithAnimation();
    }
}
