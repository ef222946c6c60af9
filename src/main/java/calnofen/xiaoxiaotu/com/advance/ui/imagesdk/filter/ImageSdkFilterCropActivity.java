/*
 * Lets the user preview and apply a colour filter to one selected image, then returns the edited
 * image to the caller. The image and options come from the launching intent and are read first in
 * onCreate, because setupFilterList and initEditor depend on the fields that reading sets. Bitmaps
 * are decoded at screen size, and a GPUImage holds the unfiltered bitmap as the source for
 * filtering. Tapping a filter renders it asynchronously into filterBitmap, and crop or sticker
 * screens can be opened, which causes the bitmaps to reload when they return OK. Confirming writes
 * the chosen output to a file, stores its path on selectedImage and sends the image back with its
 * position.
 */
package calnofen.xiaoxiaotu.com.advance.ui.imagesdk.filter;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import java.util.List;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import org.wysaid.myUtils.ImageUtil;
import org.wysaid.view.ImageGLSurfaceView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.CameraPhotoEditActivity;
import calnofen.xiaoxiaotu.com.advance.ui.imagesdk.edit.ImageSDKEditActivity;
import calnofen.xiaoxiaotu.com.advance.ui.imagesdk.utils.ImageSdkFilterUtils;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImage;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.PeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.bean.FilterMode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.util.CgeFilterUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.common.OldPinkProgressDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;
import calnofen.xiaoxiaotu.com.databinding.ActivityImageSdkFilterCropBinding;

public class ImageSdkFilterCropActivity extends Activity implements View.OnClickListener {

    public static final String LOG_TAG = "wysaid";

    /**
     * Boolean intent extra; when true the crop and sticker action bar is hidden in
     * setupFilterList.
     */
    public static final String KEY_ONLY_FILTER = "key_only_filter";

    private int defaultCount = 9;

    private final ImageGLSurfaceView.DisplayMode displayMode = ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT;

    private final int defaultSize = 20;

    private ActivityImageSdkFilterCropBinding binding;

    private boolean onlyFilter = false;
    /**
     * Three states: null before any filter tap, false after the first tap, true after a second tap
     * or after a crop or sticker screen returns OK. Only true makes the back button ask for
     * confirmation, so one tap alone never prompts (null becomes false) and two taps do (false
     * becomes true).
     */
    private Boolean hasChanged = null;

    private int[] screenSize = null;
    /**
     * Holds originalBitmap as its source image; every filter is rendered from it, not from a
     * previous filter result.
     */
    private GPUImage gpuImage;

    private GPUImageFilter gpuImageFilter;

    /**
     * Filter instances keyed by FilterMode name; applyFilter looks here first and tolerates the
     * map being null.
     */
    private Map<String, GPUImageFilter> gpuImageFilters;

    /**
     * Unfiltered base image, decoded from the replaced path if that file exists, otherwise from
     * the original path, scaled to the screen.
     */
    private Bitmap originalBitmap;

    /**
     * Last filter render or the decoded filter_path file; null while the first (unfiltered) mode
     * is selected, and saving is skipped while it is null.
     */
    private Bitmap filterBitmap;
    private OldPinkProgressDialog progressDialog;

    // 滤镜列表
    private List<FilterMode> filterModes;
    private FilterMode filterMode;
    // 选中的某个图片的顺序
    private int position;
    // 编辑的图片信息
    private SelectedImage selectedImage;
    /**
     * Defaults to true; when true and a filter file already exists, initIntent makes that file the
     * new base image.
     */
    private boolean filterSaved = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_image_sdk_filter_crop);

        // Width at index 0 and height at index 1; used as the decode bounds in loadBitmaps.
        screenSize = ScreenUtils.getScreenWidthHeight(this);

        initIntent();

        setupFilterList();
        initEditor();
    }

    /**
     * 获取intent参数
     */
    public void initIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("selectedImage")) {
            selectedImage = (SelectedImage) intent.getSerializableExtra("selectedImage");

            // Paths ending in "gif" in any letter case are rejected with a toast and the screen
            // closes.
            if (selectedImage != null && selectedImage.getPath().toLowerCase().endsWith("gif")) {
                ToastUtil.makeToast(this, "gif图片编辑功能目前还不支持哦");
                finish();
                return;
            }

            ImageSdkFilterUtils.checkReplacePathExisted(this, selectedImage);
        }

        if (intent.hasExtra("position")) {
            position = intent.getIntExtra("position", 0);
        }
        if (intent.hasExtra("filterMode")) {
            filterMode = (FilterMode) intent.getSerializableExtra("filterMode");
        }
        if (intent.hasExtra(KEY_ONLY_FILTER)) {
            onlyFilter = intent.getBooleanExtra(KEY_ONLY_FILTER, false);
        }

        if (intent.hasExtra("filterSaved")) {
            filterSaved = intent.getBooleanExtra("filterSaved", true);
        }
        // An earlier saved filter result becomes the base: for example, with filter_path pointing
        // to an existing file, replacedPath takes that path, filter_path is cleared and filterMode
        // is reset so the first mode is selected.
        if (filterSaved && FileUtil.doesExisted(selectedImage.getFilter_path())) {
            selectedImage.setReplacedPath(selectedImage.getFilter_path());
            selectedImage.setFilter_path(null);
            filterMode = null;
        }
    }

    private void initEditor() {
        gpuImage = new GPUImage(this);

        // loadBitmaps calls gpuImage.setImage, so the GPUImage must exist before it runs.
        loadBitmaps();

        gpuImageFilters = ImageSdkFilterUtils.getGPUImageFilterInstances(getApplicationContext());
    }

    private void loadBitmaps() {
        // Decode order is the replaced path first, then the original path; if neither file exists,
        // originalBitmap stays null.
        if (FileUtil.doesExisted(selectedImage.getReplacedPath())) {
            originalBitmap = XxtBitmapUtil.getBitmapFromSD(selectedImage.getReplacedPath(), screenSize[0], screenSize[1]);
        } else if (FileUtil.doesExisted(selectedImage.getPath())) {
            originalBitmap = XxtBitmapUtil.getBitmapFromSD(selectedImage.getPath(), screenSize[0], screenSize[1]);
        } else {
            originalBitmap = null;
        }
        if (FileUtil.doesExisted(selectedImage.getFilter_path())) {
            filterBitmap = XxtBitmapUtil.getBitmapFromSD(selectedImage.getFilter_path(), screenSize[0], screenSize[1]);
        } else {
            filterBitmap = null;
        }

        // The preview prefers the filtered bitmap so a reopened image shows its previous filter
        // result.
        if (filterBitmap != null) {
            binding.filterImageView.setImageBitmap(filterBitmap);
        } else if (originalBitmap != null) {
            binding.filterImageView.setImageBitmap(originalBitmap);
        }

        // GPUImage only gets a source when decoding succeeded; otherwise it keeps whatever it held
        // before, which matters when this is called again after returning from crop or sticker.
        if (originalBitmap != null) {
            gpuImage.setImage(originalBitmap);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        handleLifecycle(EnumConst.ActivityLifecycleType.ON_PAUSE);
    }

    @Override
    public void onResume() {
        super.onResume();
        handleLifecycle(EnumConst.ActivityLifecycleType.ON_RESUME);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing the GPUImage is queued on the filter pool instead of running inline in
        // onDestroy.
        ImageSdkFilterUtils.filterPool.execute(new Runnable() {
            @Override
            public void run() {
                originalBitmap = null;
                filterBitmap = null;
                if (gpuImage != null) {
                    gpuImage.deleteImage();
                    gpuImage = null;
                }
            }
        });
    }

    private void setupFilterList() {
        // INVISIBLE rather than GONE, so the bar keeps its layout space when hidden.
        binding.layoutEditActions.setVisibility(onlyFilter ? View.INVISIBLE : View.VISIBLE);
        binding.tvCropSection.setOnClickListener(this);
        binding.tvStickerSection.setOnClickListener(this);

        // Index 0 is treated throughout as the unfiltered mode: selecting it or confirming with it
        // shows or saves the original bitmap.
        filterModes = CgeFilterUtils.createAllFilterModes(false);
        if (filterMode == null) {
            filterMode = filterModes.get(0);
            filterMode.setChecked(true);
        } else {
            // An incoming mode is matched by name rather than by object identity, so exactly the
            // mode with that name is checked.
            for (FilterMode mode : filterModes) {
                if (mode.getName().equals(filterMode.getName())) {
                    mode.setChecked(true);
                } else {
                    mode.setChecked(false);
                }
            }
        }

        binding.setFilterModes(filterModes);

        // Assumes child i of the container shows filterModes.get(i); index is captured per child
        // so each listener maps to its own mode.
        for (int i = 0, count = binding.layoutFilterContainer.getChildCount(); i < count; i++) {
            final int index = i;
            binding.layoutFilterContainer.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs before the VIP check, so even a blocked tap counts toward hasChanged.
                    if (hasChanged == null) {
                        hasChanged = false;
                    } else if (!hasChanged) {
                        hasChanged = true;
                    }

                    FilterMode mode = filterModes.get(index);
                    PeopleNode myPeopleNode = MyPeopleNode.getPeopleNode();

                    // Free modes (vip 0) always apply; paid modes apply only when the current
                    // user's is_vip is 1, otherwise the open-VIP dialog appears and the checked
                    // marks and filterMode stay unchanged.
                    if (mode.getVip() == 0) {
                        for (FilterMode filterMode : filterModes) {
                            if (filterMode.getName().equals(mode.getName())) {
                                filterMode.setChecked(true);
                            } else {
                                filterMode.setChecked(false);
                            }
                        }
                        binding.setFilterModes(filterModes);

                        filterMode = mode;
                        applyFilter(filterMode);
                    } else if (myPeopleNode.is_vip == 1) {
                        for (FilterMode filterMode : filterModes) {
                            if (filterMode.getName().equals(mode.getName())) {
                                filterMode.setChecked(true);
                            } else {
                                filterMode.setChecked(false);
                            }
                        }
                        binding.setFilterModes(filterModes);

                        filterMode = mode;
                        applyFilter(filterMode);
                    } else {
                        CgeFilterUtils.showOpenVipDialog(ImageSdkFilterCropActivity.this, "filter", "filter");
                    }
                }
            });
        }
    }

    private void applyFilter(FilterMode mode) {
        // The field is only replaced when the map has this name; otherwise it keeps its last value
        // and the fallback below runs only while it is still null.
        if (gpuImageFilters != null && gpuImageFilters.containsKey(mode.getName())) {
            gpuImageFilter = gpuImageFilters.get(mode.getName());
        }

        // The mode is recorded on the image before rendering, so it is set even if rendering later
        // fails.
        selectedImage.setFilterMode(mode);

        if (gpuImageFilter == null) {
            // A filter that cannot be created closes the whole screen after a toast.
            try {
                gpuImageFilter = ImageSdkFilterUtils.getGPUImageFilter(this, mode.getName());
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.makeToast(this, "获取滤镜失败哦~");
                finish();
                return;
            }
        }

        // The unfiltered mode needs no GPU work: it clears filterBitmap and shows the original
        // directly.
        if (mode.getName().equals(filterModes.get(0).getName())) {
            filterBitmap = null;
            binding.filterImageView.setImageBitmap(originalBitmap);
        } else {
            // The dialog is created once and shared with saveFilteredBitmap, so its message is
            // reset before each show.
            if (progressDialog == null) {
                progressDialog = OldPinkProgressDialog.createProgressDialog(this, "应用滤镜中...");
            }
            progressDialog.setMessage("应用滤镜中...");
            progressDialog.show();

            ImageSdkFilterUtils.createBitmapWithFilterApplied(gpuImage, gpuImageFilter,
                    new ImageSdkFilterUtils.FilterBitmapCallback() {
                        @Override
                        public void get(Bitmap bitmap) {
                            // The bitmap is stored as soon as the callback gets it, but the dialog
                            // and view are only touched inside handler.post, which runs on the
                            // thread that created the handler.
                            filterBitmap = bitmap;

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    if (filterBitmap != null) {
                                        binding.filterImageView.setImageBitmap(filterBitmap);
                                    }
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Both lifecycle cases are currently no-ops; the only effect is the early return when the view
     * is missing.
     */
    private void handleLifecycle(EnumConst.ActivityLifecycleType type) {
        if (binding.filterImageView == null)
            return;

        switch (type) {
            case ON_PAUSE:
                break;
            case ON_RESUME:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                if (hasChanged != null && hasChanged) {
                    NewCustomDialog.showDeleteDialog(this, R.string.image_sdk_filter_crop_cancel, NewCustomDialog.DIALOG_TYPE.CANCEL,
                            new DialogListener.DialogInterfaceListener() {
                                @Override
                                public void onPositiveListener() {
                                    finish();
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
                confirmEdit();
                break;
            case R.id.tvStickerSection:
                // The current filter result is saved first so the sticker screen receives an
                // up-to-date filter_path; request code 1039 is matched in onActivityResult.
                saveFilteredBitmap(filterBitmap);
                if (selectedImage != null) {
                    Intent intent = new Intent(this, CameraPhotoEditActivity.class);
                    intent.putExtra("selectedImage", selectedImage);
                    startActivityForResult(intent, 1039);
                }
                PinkClickEvent.onEvent(this, getResources().getString(R.string.picedit_sticker_btn_click));
                break;
            case R.id.tvCropSection:
                // Same save step before cropping; request code 1038 is matched in
                // onActivityResult.
                saveFilteredBitmap(filterBitmap);
                if (selectedImage != null) {
                    Intent intent = new Intent(this, ImageSDKEditActivity.class);
                    intent.putExtra("selectedImage", selectedImage);
                    startActivityForResult(intent, 1038);
                }
                break;
        }
    }

    private void confirmEdit() {
        // Three outcomes. A non-default filter saves filterBitmap, and nothing is written if the
        // render has not arrived yet. The default filter with an existing replaced path writes
        // originalBitmap to a new filter path so the result still carries a file. Otherwise
        // filter_path is set to an empty string.
        if (filterMode != null && !filterMode.getName().equals(filterModes.get(0).getName())) {
            saveFilteredBitmap(filterBitmap);
            finishWithResult();
        } else if (FileUtil.doesExisted(selectedImage.getReplacedPath())) {
            String filterPath = ImageSdkFilterUtils.createFilterImagePath(this, selectedImage.getReplacedPath(), true);
            XxtBitmapUtil.saveBitmapToSD(originalBitmap, filterPath);
            selectedImage.setFilter_path(filterPath);
            finishWithResult();
        } else {
            selectedImage.setFilter_path("");
            finishWithResult();
        }
    }

    /**
     * Runs on the caller's thread; the dialog is created even when the bitmap is null, but it is
     * only shown while a save is in progress.
     */
    private void saveFilteredBitmap(Bitmap bitmap) {
        if (progressDialog == null) {
            progressDialog = OldPinkProgressDialog.createProgressDialog(this, "保存图片中...");
        }

        if (bitmap != null) {
            progressDialog.setMessage("保存图片中...");
            progressDialog.show();

            String filterPath;

            // A replaced image gets its filter path from the replaced path with the extra true
            // flag; otherwise the path is derived from the original path.
            if (FileUtil.doesExisted(selectedImage.getReplacedPath())) {
                filterPath = ImageSdkFilterUtils.createFilterImagePath(this, selectedImage.getReplacedPath(), true);
            } else {
                filterPath = ImageSdkFilterUtils.createFilterImagePath(this, selectedImage.getPath());
            }

            // A stale file is deleted first, so the existence check after saving reflects only
            // this write, and filter_path is set only when the file was actually created.
            if (FileUtil.doesExisted(filterPath)) {
                FileUtil.deleteFile(filterPath);
            }

            ImageUtil.saveBitmap(bitmap, filterPath);
            if (FileUtil.doesExisted(filterPath)) {
                selectedImage.setFilter_path(filterPath);
            }
            progressDialog.dismiss();
        }
    }

    private void finishWithResult() {
        // The image is locked before it is sent back, together with the position it was opened
        // with.
        selectedImage.setLock(true);
        Intent intent = new Intent();
        intent.putExtra("position", position);
        intent.putExtra("selectedImage", selectedImage);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Crop (1038) and sticker (1039) results are handled the same way. Both mark the image as
        // changed, and the returned image replaces the current one only when the current original
        // path still exists, then both bitmaps and the GPUImage source are reloaded.
        if (requestCode == 1038 && resultCode == Activity.RESULT_OK) {
            hasChanged = true;
            SelectedImage image = (SelectedImage) data.getSerializableExtra("selectedImage");
            if (image != null && FileUtil.doesExisted(selectedImage.getPath())) {
                selectedImage = image;
                loadBitmaps();
            }
        } else if (requestCode == 1039 && resultCode == Activity.RESULT_OK) {
            hasChanged = true;
            SelectedImage image = (SelectedImage) data.getSerializableExtra("selectedImage");
            if (image != null && FileUtil.doesExisted(selectedImage.getPath())) {
                selectedImage = image;
                loadBitmaps();
            }
        }
    }

    /**
     * Created during construction, so it is bound to that thread's looper and is used to bring
     * filter callbacks back to it.
     */
    private Handler handler = new Handler();
}
