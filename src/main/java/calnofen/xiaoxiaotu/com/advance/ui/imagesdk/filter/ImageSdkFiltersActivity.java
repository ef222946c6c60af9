/*
 * Shows up to nine selected images as square thumbnails in a horizontal row, applies one chosen
 * filter mode to all of them with GPUImage, and writes the results to files when the user
 * confirms. onCreate sets up two bitmap caches, reads the incoming image list, binds the filter
 * buttons, and waits for the first layout before creating the thumbnail slots and running the
 * filter chain. A filter tap sets selectedFilter and reruns the chain over every slot. A thumbnail
 * tap opens the crop screen, and its result replaces one entry. selectedImages, both caches and
 * the gpuImages map are keyed by each image's original path and shared by these paths, and the
 * first entry of filterModes is treated as the unfiltered mode throughout.
 */
package calnofen.xiaoxiaotu.com.advance.ui.imagesdk.filter;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import org.wysaid.myUtils.ImageUtil;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.imagesdk.utils.ImageSdkFilterUtils;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.MultiImageSelectorActivity;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImage;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImages;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.PeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.bean.FilterMode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.util.CgeFilterUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.DisplayUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.common.OldPinkProgressDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;
import calnofen.xiaoxiaotu.com.databinding.ActivityImageSdkFiltersBinding;

/**
 * Its onClick handles the back, confirm and add-image ids; filter buttons and thumbnails get their
 * own listeners.
 */
public class ImageSdkFiltersActivity extends BaseActivity implements View.OnClickListener {

    public static String KEY_IMAGE_FILTER = "imagePaths";
    /**
     * These extras travel to ImageSdkFilterCropActivity; the image and position keys are also read
     * back from its result in onActivityResult.
     */
    public static final String KEY_CLICK_FILTER_VIEW_IMAGE = "selectedImage";
    public static final String KEY_CLICK_FILTER_VIEW_POSITION = "position";
    public static final String KEY_CLICK_FILTER_VIEW_ENTITY = "filterMode";
    public static final String KEY_CLICK_FILTER_VIEW_HAS_SAVED = "filterSaved";
    public static final String LOG_TAG = "wysaid";
    private ActivityImageSdkFiltersBinding binding;
    /**
     * One view per slot, created once in the global layout callback; slot i shows selectedImages
     * entry i.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    /**
     * One GPUImage per original path, reused across filter changes and released on a worker thread
     * in onDestroy.
     */
    private Map<String, GPUImage> gpuImages = new HashMap<>();
    /**
     * Keyed by filter mode name and replaced in onCreate by preset instances; names missing here
     * are created per call in loadAndFilterImage.
     */
    private Map<String, GPUImageFilter> gpuFilters = new HashMap<>();
    private SelectedImages selectedImages = new SelectedImages();
    /**
     * Null until a filter button is accepted; loadAndFilterImage treats null as the first mode.
     */
    private FilterMode selectedFilter;
    private List<FilterMode> filterModes;
    /**
     * The source bitmap of each image, keyed by original path even when it was decoded from the
     * replaced path.
     */
    private LruCache<String, Bitmap> originalBitmapCache;
    /**
     * The last displayed result per original path, read when thumbnails are tapped or a non-first
     * filter is saved.
     */
    private LruCache<String, Bitmap> filteredBitmapCache;
    private OldPinkProgressDialog progressDialog;
    private final int maxImageCount = 9;
    private int maxSelectCount;
    private final int thumbnailMargin = 20;
    private int[] screenSize = null;
    /**
     * Created on the main thread with the activity, so posted runnables run on the UI thread.
     */
    private Handler mainHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_image_sdk_filters);
        gpuFilters = ImageSdkFilterUtils.getGPUImageFilterInstances(ImageSdkFiltersActivity.this.getApplicationContext());
        screenSize = ScreenUtils.getScreenWidthHeight(this);
        // The cast applies to maxMemory, then the division: a 256 MB heap gives 268,435,456 / 8 =
        // 33,554,432 bytes per cache, and the two caches share that budget separately.
        final int memClass = (int) Runtime.getRuntime().maxMemory() / 8;
        originalBitmapCache = new LruCache<String, Bitmap>(memClass) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Entries are weighed in bytes to match the byte capacity; a 1080x1920 ARGB_8888
                // bitmap is 4320 * 1920 = 8,294,400 bytes, so four fit in a 32 MB cache.
                return bitmapSize(key, value);
            }

            protected int bitmapSize(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };

        filteredBitmapCache = new LruCache<String, Bitmap>(memClass) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return bitmapSize(key, value);
            }

            protected int bitmapSize(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
        // Buttons are set up before the slots so filterModes exists when the layout callback runs
        // loadAndFilterImage, which reads filterModes.get(0).
        this.initIntent();
        this.setupFilterButtons();
        this.createImageViews();
    }

    @Override
    public void initIntent() {
        super.initIntent();
        Intent intent = getIntent();
        // Without the extra, up to nine images are allowed.
        maxSelectCount = intent.getIntExtra("max_select_count", maxImageCount);
        // Without a default_list extra, selectedImages stays the empty instance created with the
        // field.
        if (intent.hasExtra("default_list")) {
            selectedImages = (SelectedImages) intent.getSerializableExtra("default_list");
            // A null extra leaves selectedImages null here; refreshImageViews handles null as an
            // empty list.
            if (selectedImages == null || selectedImages.getCount() <= 0) {
                return;
            }
            ArrayList<SelectedImage> listImages = selectedImages.getListSelectedImage();
            for (SelectedImage selectedImage : listImages) {
                ImageSdkFilterUtils.checkReplacePathExisted(this, selectedImage);
                // A single gif path ends the whole screen with a toast.
                if (selectedImage != null && selectedImage.getPath().toLowerCase().endsWith("gif")) {
                    ToastUtil.makeToast(this, "gif图片编辑功能目前还不支持哦");
                    this.finish();
                    return;
                }
                // A saved filter output from an earlier session becomes the new replaced source,
                // and filter_path is cleared so this session filters from that output.
                if (FileUtil.doesExisted(selectedImage.getFilter_path())) {
                    selectedImage.setReplacedPath(selectedImage.getFilter_path());
                    selectedImage.setFilter_path(null);
                }
                // The filter mode is reset so each image starts this session unfiltered.
                selectedImage.setFilterMode(null);
            }
            selectedImages.setListSelectedImage(listImages);
        }
    }

    private void createImageViews() {
        // This one LayoutParams object is shared by every thumbnail, so the size set in the
        // callback applies to all slots.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.weight = 1;
        param.setMarginEnd(DisplayUtils.dip2px(this, thumbnailMargin) / 2);
        // The scroll view width is not known before layout, so slot sizing waits for the first
        // global layout pass.
        binding.hScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Slots are square: a 1080 px wide row at density 3 turns 20 dp into 60 px, giving
                // a side of 1080 - 120 = 960 px, with a 30 px end margin.
                param.width = binding.hScrollView.getWidth() - DisplayUtils.dip2px(ImageSdkFiltersActivity.this, thumbnailMargin) * 2;
                param.height = param.width;
                {
                    // Clears the container before adding views and shows the add button until
                    // refreshImageViews decides otherwise.
                    binding.layoutImages.removeAllViews();
                    binding.ivAddImage.setVisibility(View.VISIBLE);
                }
                int samplePath = 0;
                // The number of slots is the smaller of maxSelectCount and 9. Without a
                // "max_select_count" extra, maxSelectCount defaults to 9.
                if (maxImageCount > maxSelectCount) {
                    samplePath = maxSelectCount;
                } else {
                    samplePath = maxImageCount;
                }
                for (int i = 0; i < samplePath; i++) {
                    ImageView imageView = new ImageView(ImageSdkFiltersActivity.this);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageView.setLayoutParams(param);
                    binding.layoutImages.addView(imageView);
                    imageViews.add(imageView);
                    setImageClickListener(imageView, i);
                }
                // The listener is removed after its first run so later layouts do not add slots
                // again; older platforms use the deprecated method name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    binding.hScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    binding.hScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // Runs after the slots exist because loading indexes into imageViews.
                refreshImageViews();
            }
        });
    }

    private void setImageClickListener(ImageView imageView, final int i) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on empty slots are ignored.
                if (i >= selectedImages.getCount()) {
                    return;
                }
                SelectedImage image = selectedImages.getListSelectedImage().get(i);
                // With a real filter chosen, the current result is written to a file first so the
                // crop screen receives a filter_path: the cached result is preferred, then a fresh
                // GPUImage render, otherwise filter_path is cleared.
                if (selectedFilter != null && !selectedFilter.getName().equals(filterModes.get(0).getName())) {
                    Bitmap crop = filteredBitmapCache.get(image.getPath());
                    if (crop != null) {
                        saveFilteredBitmap(image, crop);
                    } else {
                        GPUImage gpuImage = gpuImages.get(image.getPath());
                        if (gpuImage != null) {
                            Bitmap bitmapWithFilterApplied = gpuImage.getBitmapWithFilterApplied();
                            if (bitmapWithFilterApplied != null) {
                                saveFilteredBitmap(image, bitmapWithFilterApplied);
                            } else {
                                image.setFilter_path(null);
                            }
                        } else {
                            image.setFilter_path(null);
                        }
                    }
                }
                // This is the mode loadAndFilterImage last recorded on the image, or null if it
                // was never loaded.
                FilterMode filterMode = image.getFilterMode();
                    if (image != null) {
                        Intent intent = new Intent(ImageSdkFiltersActivity.this, ImageSdkFilterCropActivity.class);
                        intent.putExtra(KEY_CLICK_FILTER_VIEW_IMAGE, image);
                        intent.putExtra(KEY_CLICK_FILTER_VIEW_POSITION, i);
                        intent.putExtra(KEY_CLICK_FILTER_VIEW_ENTITY, filterMode);
                        intent.putExtra("edit_mode", 2);
                        intent.putExtra(KEY_CLICK_FILTER_VIEW_HAS_SAVED, false);
                        // The result returns to onActivityResult under request code 1037 and
                        // replaces this slot.
                        startActivityForResult(intent, 1037);
                    }
            }
        });
    }

    private void refreshImageViews() {
        // An empty or null list blanks and hides the slots; the add button keeps its current
        // visibility.
        if (selectedImages == null || selectedImages.getCount() == 0) {
            if (imageViews.size() > 0) {
                for (View imageView : imageViews) {
                    ImageView imgItem = (ImageView) imageView;
                    imgItem.setImageBitmap(null);
                    imgItem.setVisibility(View.GONE);
                }
            }
            return;
        }
        // More images than slots ends the screen; the slot count is the smaller of maxSelectCount
        // and nine.
        if (selectedImages == null || selectedImages.getCount() > imageViews.size()) {
            ToastUtil.makeToast(this, "不能超过9张图");
            this.finish();
            return;
        }
        // The add button is hidden only when the images fill every slot.
        if (selectedImages.getCount() == imageViews.size()) {
            binding.ivAddImage.setVisibility(View.GONE);
        } else {
            binding.ivAddImage.setVisibility(View.VISIBLE);
        }
        // Reruns the filter over every slot, so slots with no image are hidden by
        // loadAndFilterImage.
        applyFiltersWithProgress();
    }

    private void applyFiltersWithProgress() {
        // Created lazily and reused by both the apply and the save paths.
        if (progressDialog == null) {
            progressDialog = OldPinkProgressDialog.createProgressDialog(ImageSdkFiltersActivity.this);
        }
        progressDialog.setMessage("应用滤镜中...");
        progressDialog.show();
        // complete runs once after the last slot, with index equal to imageViews.size().
        applyFiltersFrom(0, new FilterApplyCallback() {
            @Override
            public void complete(int index) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    // Applies the filter to one image after another, posting each next step to the main thread
    private void applyFiltersFrom(final int index, final FilterApplyCallback callback) {
        // Walks slots, not images: slots beyond the image count finish at once after being hidden.
        if (index < imageViews.size()) {
            loadAndFilterImage(false, selectedFilter, index, new FilterApplyCallback() {
                @Override
                public void complete(int position) {
                    // Queuing the next step instead of calling it directly keeps the stack flat
                    // when a step completes synchronously.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            applyFiltersFrom(index + 1, callback);
                        }
                    });
                }
            });
        } else {
            callback.complete(index);
        }
    }

    private void replaceSelectedImage(SelectedImage selectedImage, int position) {
        // A position outside the list is ignored.
        if (selectedImages == null || position >= selectedImages.getCount()) {
            return;
        }
        // Only this slot is reloaded, with no progress dialog and an empty callback.
        selectedImages.getListSelectedImage().set(position, selectedImage);
        loadAndFilterImage(true, selectedFilter, position, new FilterApplyCallback() {
            @Override
            public void complete(int position) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleanup runs on the shared filter pool after super.onDestroy; caches are evicted first,
        // then each GPUImage is deleted, and an exception ends the loop without a report.
        ImageSdkFilterUtils.filterPool.execute(new Runnable() {
            @Override
            public void run() {
                if (filteredBitmapCache != null) {
                    filteredBitmapCache.evictAll();
                }
                if (originalBitmapCache != null) {
                    originalBitmapCache.evictAll();
                }
                try {
                    if (gpuImages != null) {
                        for (String key : gpuImages.keySet()) {
                            GPUImage gpuImage = gpuImages.get(key);
                            if (gpuImage != null) {
                                gpuImage.deleteImage();
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    private void setupFilterButtons() {
        // The first mode starts checked; elsewhere it is compared by name, or by cover on back, to
        // mean unfiltered.
        filterModes = CgeFilterUtils.createAllFilterModes(false);
        filterModes.get(0).setChecked(true);
        binding.setFilterModes(filterModes);
        // Child view i of the container is mapped to filterModes entry i.
        int count = binding.layoutFilterContainer.getChildCount();
        for (int index = 0; index < count; ++index) {
            final int position = index;
            View childView = binding.layoutFilterContainer.getChildAt(index);
            childView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlocking every image makes the next pass render from the source instead of
                    // showing locked files.
                    ArrayList<SelectedImage> arrayList = selectedImages.getListSelectedImage();
                    if (arrayList != null) {
                        for (SelectedImage selectedImage : arrayList) {
                            selectedImage.setLock(false);
                        }
                    }
                    selectedImages.setListSelectedImage(arrayList);
                    FilterMode filterMode = filterModes.get(position);
                    PeopleNode myPeopleNode = MyPeopleNode.getPeopleNode();
                    // A mode with vip value 0 is open to all users; other modes need is_vip equal
                    // to 1, or the VIP dialog opens and the selection stays as it was.
                    if (filterMode.getVip() == 0) {
                        for (FilterMode mode : filterModes) {
                            // Checked state is matched by name, so modes sharing a name would all
                            // be checked.
                            if (mode.getName().equals(filterMode.getName())) {
                                mode.setChecked(true);
                            } else {
                                mode.setChecked(false);
                            }
                        }
                        // Rebinding pushes the new checked flags to the data-bound filter views.
                        binding.setFilterModes(filterModes);
                        selectedFilter = filterMode;
                        applyFiltersWithProgress();
                    } else if (myPeopleNode.is_vip == 1) {
                        for (FilterMode mode : filterModes) {
                            if (mode.getName().equals(filterMode.getName())) {
                                mode.setChecked(true);
                            } else {
                                mode.setChecked(false);
                            }
                        }
                        binding.setFilterModes(filterModes);
                        selectedFilter = filterMode;
                        applyFiltersWithProgress();
                    } else {
                        CgeFilterUtils.showOpenVipDialog(ImageSdkFiltersActivity.this, "filter", "filter");
                    }
                }
            });
        }
    }

    /**
     * Requires index < imageViews.size(). In the shown code each branch calls callback once; the
     * filtering branch does so from FilterBitmapCallback.get.
     */
    private void loadAndFilterImage(boolean replaceMode, FilterMode filterMode, final int index, final FilterApplyCallback callback) {
        SelectedImage selectedImage = null;
        if (selectedImages == null || selectedImages.getCount() <= index) {
            selectedImage = null;
        } else {
            selectedImage = selectedImages.getSelectedImage(index);
        }
        // A slot with no image, or whose file is gone, is blanked and hidden.
        if (selectedImage == null || !FileUtil.doesExisted(selectedImage.getPath())) {
            imageViews.get(index).setImageBitmap(null);
            imageViews.get(index).setVisibility(View.GONE);
            if (callback != null) {
                callback.complete(index);
            }
            return;
        }
        final String path = selectedImage.getPath();
        if (!FileUtil.doesExisted(path)) {
            ToastUtil.makeToast(this, "图片地址不存在");
            if (callback != null) {
                callback.complete(index);
            }
            return;
        }
        imageViews.get(index).setVisibility(View.VISIBLE);
        // A null mode falls back to the first, unfiltered mode.
        if (filterMode == null) {
            filterMode = filterModes.get(0);
        }
        // For a locked image, the replaced file overwrites the cached original so later unlocked
        // passes filter the replaced content.
        if (selectedImage.isLock() && FileUtil.doesExisted(selectedImage.getReplacedPath())) {
            Bitmap bitmapFromSD = XxtBitmapUtil.getBitmapFromSD(selectedImage.getReplacedPath(), screenSize[0], screenSize[1]);
            if (bitmapFromSD != null) {
                originalBitmapCache.put(path, bitmapFromSD);
            }
        }
        // Locked images skip GPUImage: the filter_path file is shown if present, otherwise the
        // replaced or original file, and the shown bitmap is cached as the result.
        if (selectedImage.isLock()) {
            if (FileUtil.doesExisted(selectedImage.getFilter_path())) {
                Bitmap bitmapFromSD = XxtBitmapUtil.getBitmapFromSD(selectedImage.getFilter_path(), screenSize[0], screenSize[1]);
                imageViews.get(index).setImageBitmap(bitmapFromSD);
                if (callback != null) {
                    callback.complete(index);
                }
                if (bitmapFromSD != null) {
                    filteredBitmapCache.put(selectedImage.getPath(), bitmapFromSD);
                }
            } else {
                Bitmap bitmapFromSD;
                if (FileUtil.doesExisted(selectedImage.getReplacedPath())) {
                    bitmapFromSD = XxtBitmapUtil.getBitmapFromSD(selectedImage.getReplacedPath(), screenSize[0], screenSize[1]);
                } else {
                    bitmapFromSD = XxtBitmapUtil.getBitmapFromSD(path, screenSize[0], screenSize[1]);
                }
                imageViews.get(index).setImageBitmap(bitmapFromSD);
                if (callback != null) {
                    callback.complete(index);
                }
                if (bitmapFromSD != null) {
                    filteredBitmapCache.put(selectedImage.getPath(), bitmapFromSD);
                }
            }
        } else {
            Bitmap src;
            // On a cache miss the replaced file is preferred over the original path, and decoding
            // is bounded by the screen size.
            src = originalBitmapCache.get(path);
            if (src == null) {
                if (FileUtil.doesExisted(selectedImage.getReplacedPath())) {
                    src = XxtBitmapUtil.getBitmapFromSD(selectedImage.getReplacedPath(), screenSize[0], screenSize[1]);
                } else {
                    src = XxtBitmapUtil.getBitmapFromSD(path, screenSize[0], screenSize[1]);
                }
                if (!TextUtils.isEmpty(path) && src != null) {
                    originalBitmapCache.put(path, src);
                }
            }
            GPUImage gpuImage;
            // The GPUImage for this path gets the current source each time, so a replaced image is
            // picked up.
            if (gpuImages.containsKey(path)) {
                gpuImage = gpuImages.get(path);
                gpuImage.setImage(src);
            } else {
                gpuImage = new GPUImage(this);
                gpuImage.setImage(src);
                gpuImages.put(path, gpuImage);
            }
            final GPUImageFilter gpuFilter;
            // If the filter cannot be created, the slot keeps its previous bitmap and the step
            // still completes.
            if (gpuFilters.containsKey(filterMode.getName())) {
                gpuFilter = gpuFilters.get(filterMode.getName());
            } else {
                try {
                    gpuFilter = ImageSdkFilterUtils.getGPUImageFilter(ImageSdkFiltersActivity.this, filterMode.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.complete(index);
                    }
                    return;
                }
            }
            // The first mode shows the source without rendering and leaves filteredBitmapCache
            // untouched; save and click paths read that cache only when a non-first mode is
            // selected.
            if (filterMode.getName().equals(filterModes.get(0).getName())) {
                imageViews.get(index).setImageBitmap(src);
                if (callback != null) {
                    callback.complete(index);
                }
                selectedImage.setFilterMode(filterMode);
            } else {
                final String imagePath = selectedImage.getPath();
                selectedImage.setFilterMode(filterMode);
                ImageSdkFilterUtils.createBitmapWithFilterApplied(gpuImage, gpuFilter, new ImageSdkFilterUtils.FilterBitmapCallback() {
                    @Override
                    public void get(final Bitmap fileteredBitmap) {
                        // The bitmap update and cache put are posted before complete triggers the
                        // next step, and both run on the same handler, so this slot is shown
                        // before the next step starts.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                imageViews.get(index).setImageBitmap(fileteredBitmap);
                                filteredBitmapCache.put(imagePath, fileteredBitmap);//将创建结果进行缓存。
                            }
                        });
                        if (callback != null) {
                            callback.complete(index);
                        }
                    }
                });
            }
        }
    }

    /**
     * Reports that the slot at index has finished loading.
     */
    public interface FilterApplyCallback {
        void complete(int index);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1036 is the picker opened by the add button; its result replaces the whole list and
        // refreshes the existing slots without rebuilding them.
        if (requestCode == 1036 && resultCode == RESULT_OK) {
            if (data.hasExtra("select_result")) {
                selectedImages = (SelectedImages) data.getSerializableExtra("select_result");
                refreshImageViews();
            }
        } else if (requestCode == 1037 && resultCode == RESULT_OK) {
            // 1037 is the crop screen opened from a thumbnail; a missing position falls back to 0.
            if (data.hasExtra(KEY_CLICK_FILTER_VIEW_IMAGE) && data.hasExtra(KEY_CLICK_FILTER_VIEW_POSITION)) {
                int position = data.getIntExtra(KEY_CLICK_FILTER_VIEW_POSITION, 0);
                SelectedImage selectedImage = (SelectedImage) data.getSerializableExtra(KEY_CLICK_FILTER_VIEW_IMAGE);
                replaceSelectedImage(selectedImage, position);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                // The confirmation dialog appears only when the chosen filter's cover differs from
                // the first mode's; choosing negative keeps the screen open.
                if (selectedFilter != null && filterModes != null && filterModes.size() > 0 && !filterModes.get(0).getCover().equals(selectedFilter.getCover())) {
                    NewCustomDialog.showDeleteDialog(this, R.string.image_sdk_filters_cancel, NewCustomDialog.DIALOG_TYPE.CANCEL, new DialogListener.DialogInterfaceListener() {
                        @Override
                        public void onPositiveListener() {
                            ImageSdkFiltersActivity.this.finish();
                        }

                        @Override
                        public void onNegativeListener() {
                        }
                    });
                } else {
                    finish();
                }
                break;
            case R.id.ivConfirm:
                saveFilters();
                break;
            case R.id.ivAddImage:
                Intent intent = new Intent(this, MultiImageSelectorActivity.class);
                // The current list is passed in as the picker's preselection.
                intent.putExtra("default_list", selectedImages);
                intent.putExtra("select_count_mode", 1);
                intent.putExtra("edit_mode", 7);
                startActivityForResult(intent, 1036);
                break;
        }
    }

    private void saveFilters() {
        // With a real filter, results are written to files by commitCachedBitmaps behind the
        // dialog; otherwise only replaced images are copied to a filter path.
        if (selectedFilter != null && !selectedFilter.getName().equals(filterModes.get(0).getName())) {
            if (progressDialog == null) {
                progressDialog = OldPinkProgressDialog.createProgressDialog(ImageSdkFiltersActivity.this);
            }
            progressDialog.setMessage("保存滤镜中...");
            progressDialog.show();
            commitCachedBitmaps(selectedImages.getListSelectedImage(), 0);
        } else {
            for (SelectedImage selectedImage : selectedImages.getListSelectedImage()) {
                // Locked images keep the filter_path they already have.
                if (!selectedImage.isLock()) {
                    if (FileUtil.doesExisted(selectedImage.getReplacedPath())) {
                        // The cached source is preferred; on a miss the replaced file is decoded
                        // at full size, not at screen size.
                        String finalFilterImagePath = ImageSdkFilterUtils.createFilterImagePath(this, selectedImage.getReplacedPath(), true);
                        Bitmap srcBitmap = originalBitmapCache.get(selectedImage.getPath());
                        if (srcBitmap == null) {
                            srcBitmap = XxtBitmapUtil.getBitmapFromSD(selectedImage.getReplacedPath());
                        }
                        XxtBitmapUtil.saveBitmapToSD(srcBitmap, finalFilterImagePath);
                        selectedImage.setFilter_path(finalFilterImagePath);
                    } else {
                        // An unlocked image with no replaced file ends with an empty filter_path
                        // rather than null.
                        selectedImage.setFilter_path("");
                    }
                }
            }
            // Both events carry the same selectedImages object, then the screen closes.
            RxBus.getDefault().send(new RxBusEvent(20133, selectedImages));
            RxBus.getDefault().send(new RxBusEvent(20149, selectedImages));
            finish();
        }
    }

    /**
     * Runs synchronously on the calling thread, one nested call per image, so at most nine deep;
     * the parameter shadows the field, and the final events send the field.
     */
    private void commitCachedBitmaps(final ArrayList<SelectedImage> selectedImages, final int index) {
        if (index < selectedImages.size()) {
            SelectedImage selectedImage = selectedImages.get(index);
            // Locked images keep their existing filter_path.
            if (!selectedImage.isLock()) {
                Bitmap croppedBitmap = filteredBitmapCache.get(selectedImage.getPath());
                if (croppedBitmap != null) {
                    saveFilteredBitmap(selectedImage, croppedBitmap);
                } else {
                    GPUImage gpuImage = gpuImages.get(selectedImage.getPath());
                    if (gpuImage != null) {
                        Bitmap bitmapWithFilterApplied = gpuImage.getBitmapWithFilterApplied();
                        if (bitmapWithFilterApplied != null) {
                            saveFilteredBitmap(selectedImage, bitmapWithFilterApplied);
                        } else {
                            selectedImage.setFilter_path(null);
                        }
                    } else {
                        selectedImage.setFilter_path(null);
                    }
                }
            }
            commitCachedBitmaps(selectedImages, index + 1);
        } else {
            RxBus.getDefault().send(new RxBusEvent(20133, this.selectedImages));
            RxBus.getDefault().send(new RxBusEvent(20149, this.selectedImages));
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            this.finish();
        }
    }

    /**
     * The output path comes from the replaced file when it exists, otherwise from the original
     * path; an old file at that path is deleted first, and filter_path is set only if the file
     * exists after saving, so a failed write keeps the previous value.
     */
    private void saveFilteredBitmap(SelectedImage selectedImage, Bitmap croppedBitmap) {
        if (croppedBitmap != null && selectedImage != null) {
            String finalFilterImagePath;
            if (FileUtil.doesExisted(selectedImage.getReplacedPath())) {
                finalFilterImagePath = ImageSdkFilterUtils.createFilterImagePath(this, selectedImage.getReplacedPath(), true);
            } else {
                finalFilterImagePath = ImageSdkFilterUtils.createFilterImagePath(this, selectedImage.getPath());
            }
            if (FileUtil.doesExisted(finalFilterImagePath)) {
                FileUtil.deleteFile(finalFilterImagePath);
            }
            ImageUtil.saveBitmap(croppedBitmap, finalFilterImagePath);
            if (FileUtil.doesExisted(finalFilterImagePath)) {
                selectedImage.setFilter_path(finalFilterImagePath);
            }
        }
    }
}
