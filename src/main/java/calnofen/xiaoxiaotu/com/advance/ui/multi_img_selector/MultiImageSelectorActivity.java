/*
 * Hosts the image grid fragment and turns its callbacks into a result for the caller. onCreate
 * reads the count limit, select mode, edit mode, crop values and an optional sticker from the
 * Intent, passes part of them to MultiImageSelectorFragment in a Bundle, and wires the back and
 * submit buttons. Multi-select callbacks keep selectedImages and the submit button's count text in
 * step. A single pick or a camera shot is sent by editMode either straight back to the caller or
 * into an editor or cropper from MultiSelectorUtils. Results arrive through onComponentFinished or
 * onActivityResult, and finishWithImage or finishWithCrop add currentImage to selectedImages,
 * return it as EXTRA_RESULT and close the activity.
 */
package calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import java.io.File;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.PlannerSelectorActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImage;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImages;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.MultiSelectorUtils;

/**
 * 多图选择
 */
public class MultiImageSelectorActivity extends BaseActivity implements
        MultiImageSelectorFragment.Callback, MultiSelectorUtils.TuSdkComponentDelegate {

    /**
     * Every result this activity sets stores a SelectedImages under this key.
     */
    public static final String EXTRA_RESULT = "select_result";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";// 单选多选模式
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    /**
     * The same key is read by GestureImageActivity, which expects a SelectedImages under it.
     */
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_STICKER = "extra_sticker";// 贴纸
    public static final String EXTRA_CROP_RATIO = "extra_crop_ratio";//编辑图片区域的比例

    public static final String CUT_WIDTH = "cut_width";// 裁剪宽
    public static final String CUT_HEIGHT = "cut_height";// 裁剪高
    public static final String EDIT_MODE = "edit_mode";// 编辑模式

    public Button mSubmitButton;
    // 默认最大可以选择9张图片
    private int maxSelectCount = 9;
    // 默认为多选
    private int selectCountMode = 1;
    /**
     * Replaced by the caller's list only in multi mode (1) when the extra is present; in single
     * mode it starts with no images from the caller.
     */
    private SelectedImages selectedImages = new SelectedImages();// 已选图片结果
    private SelectedImage currentImage;// 当前图片
    // 裁剪尺寸与编辑模式
    private int cutWidth, cutHeight, editMode;
    private StickerNode sticker;// 贴纸选择
    /**
     * Used only when editMode is 6; it is 0 when the extra is missing.
     */
    private float cropRatio;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default);

        Intent intent = getIntent();
        maxSelectCount = intent.getIntExtra(EXTRA_SELECT_COUNT, maxSelectCount);// 最大可选数量
        selectCountMode = intent.getIntExtra(EXTRA_SELECT_MODE, selectCountMode);// 单选多选模式
        boolean showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);// 是否显示相机快门
        if (selectCountMode == 1 && intent.hasExtra(EXTRA_DEFAULT_SELECTED_LIST)) {
            selectedImages = (SelectedImages) intent.getExtras().get(EXTRA_DEFAULT_SELECTED_LIST);// 已选图片
        }

        cutWidth = intent.getIntExtra(CUT_WIDTH, 0);
        cutHeight = intent.getIntExtra(CUT_HEIGHT, 0);
        editMode = intent.getIntExtra(EDIT_MODE, 0);
        cropRatio = intent.getFloatExtra(EXTRA_CROP_RATIO, 0);

        // 贴纸参数
        if (editMode == 3 || editMode == 4) {
            // sticker stays null in every other mode and is passed on to the editors only in modes
            // 3 and 4.
            sticker = (StickerNode) intent.getExtras().get(EXTRA_STICKER);
        }

        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_SELECT_COUNT, maxSelectCount);
        bundle.putInt(EXTRA_SELECT_MODE, selectCountMode);
        bundle.putInt(EDIT_MODE, editMode);
        bundle.putBoolean(EXTRA_SHOW_CAMERA, showCamera);
        // The fragment receives the preselected images under "default_result", a key that is not
        // among the constants above.
        bundle.putSerializable("default_result", selectedImages);

        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would put a second grid on screen.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.image_grid, Fragment.instantiate(this,
                            MultiImageSelectorFragment.class.getName(), bundle))
                    .commit();
        }

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        // 完成按钮
        mSubmitButton = (Button) findViewById(R.id.commit);
        // The block below sets visibility again from the preselected count, so this hide only
        // lasts when there are no preselected images.
        if (selectCountMode == 0) {
            mSubmitButton.setVisibility(View.GONE);
        }
        if (selectedImages != null && selectedImages.getCount() > 0) {
            // 有已选择的图片，则直接显示
            mSubmitButton.setText(getString(R.string.ui_done_percent, selectedImages.getCount()));
            mSubmitButton.setVisibility(View.VISIBLE);
        } else {
            mSubmitButton.setText(R.string.ui_done);
            mSubmitButton.setVisibility(View.GONE);
        }
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedImages == null || selectedImages.getCount() == 0) {
                    return;
                }
                // Any mode other than 0, 7 and 5 just closes without setting a result here, which
                // leaves RESULT_CANCELED unless a result was set earlier.
                if (editMode == 0 || editMode == 7) {// 直接返回已选图片
                    Intent data = new Intent();
                    data.putExtra(EXTRA_RESULT, selectedImages);
                    setResult(RESULT_OK, data);
                } else if (editMode == 5) {// 进入手帐选择
                    Intent intent = new Intent(MultiImageSelectorActivity.this, PlannerSelectorActivity.class);
                    intent.putExtra(EXTRA_RESULT, selectedImages);
                    startActivity(intent);
                }
                finish();
            }
        });
        updateSkin();
    }

    /**
     * 图片点击操作
     *
     * @param image
     */
    @Override
    public void onSingleImageSelected(SelectedImage image) {
        if (image == null) {
            return;
        }
        currentImage = image;
        // For example, editMode 2, or any value not listed such as 5 or 7, returns the tapped
        // image at once, with its original path stored as filter_path.
        if (editMode == 2) {// 直接返回
            finishWithImage(currentImage.path);
        } else if (editMode == 0 || editMode == 1) {// 对图片进行编辑
            // The editor's output comes back through onActivityResult and MultiSelectorUtils into
            // onComponentFinished.
            MultiSelectorUtils.openEditAdvanced(currentImage, this);
        } else if (editMode == 3) {
            MultiSelectorUtils.openEditFrameAdvanced(this, currentImage, sticker);
        } else if (editMode == 4) {// 剪切
            MultiSelectorUtils.openCropPhotoAdvanced(currentImage.path, this, sticker);
        } else if (editMode == 6) {// 按比例剪切
            MultiSelectorUtils.openCropPhotoAdvanced(currentImage.path, this, cropRatio);
        } else {// 默认直接返回结果
            finishWithImage(currentImage.path);
        }
    }

    /**
     * 添加选定的图片
     *
     * @param image
     */
    @Override
    public void onImageSelected(SelectedImage image) {
        // Duplicates are found by path, so selecting the same file twice keeps a single entry.
        if (!selectedImages.contains(image.path)) {// 未选则加入已选列表
            selectedImages.add(image);
        }
        if (selectedImages.getCount() > 0) {
            mSubmitButton.setText(getString(R.string.ui_done_percent, selectedImages.getCount()));
            mSubmitButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 重选器
     *
     * @param image
     */
    @Override
    public void onImageReSelected(SelectedImage image) {
        // An already selected path is removed and then added again, so the new SelectedImage
        // replaces the old entry for that path.
        if (!selectedImages.contains(image.path)) {// 未选则加入已选列表
            selectedImages.add(image);
        } else {
            selectedImages.remove(image.path);
            selectedImages.add(image);
        }
        if (selectedImages.getCount() > 0) {
            mSubmitButton.setText(getString(R.string.ui_done_percent, selectedImages.getCount()));
            mSubmitButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 取消选定的图片
     *
     * @param image
     */
    @Override
    public void onImageUnselected(SelectedImage image) {
        if (selectedImages.contains(image.path)) {
            selectedImages.remove(image.path);
        }

        // The label gets the new count first and falls back to the plain label when none are left;
        // removing the only selected image hides the button.
        mSubmitButton.setText(getString(R.string.ui_done_percent, selectedImages.getCount()));
        if (selectedImages.getCount() == 0) {
            mSubmitButton.setText(R.string.ui_done);
            mSubmitButton.setVisibility(View.GONE);
        }
    }

    /**
     * 图片更新
     *
     * @param listSeleteImg
     */
    @Override
    public void onImageUpDate(SelectedImages listSeleteImg) {
        // Takes over the fragment's list object, so later adds and removes act on that object.
        selectedImages = listSeleteImg;
        mSubmitButton.setText(getString(R.string.ui_done_percent, listSeleteImg.getCount()));
        if (listSeleteImg.getCount() == 0) {
            mSubmitButton.setText(R.string.ui_done);
            mSubmitButton.setVisibility(View.GONE);
        } else {
            mSubmitButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCameraShot(File imageFile) {
        // A null file is ignored. There is no mode 2 branch here, but mode 2 reaches the default
        // branch and gets the same direct return.
        if (imageFile != null) {
            // The new image has no filter path yet; finishWithImage fills it in.
            currentImage = new SelectedImage(imageFile.getAbsolutePath(), null);
            if (editMode == 0 || editMode == 1) {// 对图片进行编辑
                MultiSelectorUtils.openEditAdvanced(currentImage, this);
            } else if (editMode == 3) {// 贴纸
                MultiSelectorUtils.openEditFrameAdvanced(this, currentImage, sticker);
            } else if (editMode == 4) {// 剪切
                MultiSelectorUtils.openCropPhotoAdvanced(currentImage.path, this, sticker);
            } else if (editMode == 6) {// 按比例剪切
                MultiSelectorUtils.openCropPhotoAdvanced(currentImage.path, this, cropRatio);
            } else {// 默认直接返回结果
                finishWithImage(currentImage.path);
            }
        }
    }

    /**
     * 编辑结束
     *
     * @param selectedImage
     */
    @Override
    public void onComponentFinished(SelectedImage selectedImage) {
        handleFilteredImage(selectedImage);
    }

    /**
     * 处理滤镜图片
     *
     * @param image
     */
    private void handleFilteredImage(final SelectedImage image) {
        // Posts to the main looper so that finishWithImage and finish run on the UI thread,
        // whatever thread the delegate was called on.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (image != null) {
                    // A null image leaves the activity open.
                    finishWithImage(image.getFilter_path());
                }
            }
        });
    }

    /**
     * 保存结果
     *
     * @param imageFilePath
     */
    private void finishWithImage(String imageFilePath) {
        // Needs currentImage to be set by an earlier pick or camera shot; in direct-return modes
        // the path passed here is simply the original path.
        currentImage.filter_path = imageFilePath;// 改为滤镜路径
        // Appended after any images already selected, so in multi mode the result carries the
        // earlier list plus this image.
        selectedImages.add(currentImage);
        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT, selectedImages);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void call(RxBusEvent event) {
        switch (event.getWhat()) {
            case 20133:// 多选图片更新
                SelectedImages listSeleteImg = (SelectedImages) event.getObject();
                // In multi mode this event is ignored here.
                if (selectCountMode == 0) {// 单选直接发结果
                    Intent data = new Intent();
                    data.putExtra(EXTRA_RESULT, listSeleteImg);
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
        }

    }

    @Override
    public void updateSkin() {
        mapSkin.put(R.id.activity_default_rl, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.top_lay, "s3_top_banner3");
        // Maps view ids to skin resource names and applies them through the base class's skin
        // helper.
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is first offered to MultiSelectorUtils, which may call onComponentFinished;
        // the switch then handles only request codes 5136 and 32081.
        MultiSelectorUtils.onActivityResult(requestCode, resultCode, data, this);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 5136:
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_RESULT, selectedImages);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case 32081:
                    break;
                default:
                    // Any other request code stops here, after MultiSelectorUtils has seen it.
                    return;
            }
            // 两种请求都会继续处理裁剪结果
            if (data == null) {
                finish();
            } else {
                // Reads the crop output path, crop mode and master path from the returned extras
                // and passes them on.
                Bundle extras = data.getExtras();
                finishWithCrop(extras.getString("extra_crop_path"),
                        extras.getInt("extra_crop_mode"), extras.getString("extra_master_path"));
            }
        }
    }

    // 保存操作后的裁剪结果
    private void finishWithCrop(String skuPath, int extra_crop_mode, String master_path) {
        // Works like finishWithImage and also passes the crop mode and master path through to the
        // caller.
        currentImage.filter_path = skuPath;// 改为滤镜路径
        selectedImages.add(currentImage);
        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT, selectedImages);
        data.putExtra("extra_crop_mode", extra_crop_mode);
        data.putExtra("extra_master_path", master_path);
        setResult(RESULT_OK, data);
        finish();
    }

    // 返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key-down cancels and closes. Every other key returns false without calling
        // super, so Activity's default key handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return false;
    }
}
