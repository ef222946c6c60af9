/*
 * Edits a selected image through two crop views kept in step: cropView loads the filtered file and
 * originalCropView the unfiltered source. Every mode change, rotation and mirror flip is applied
 * to both views. On confirm, the original is cropped with the rectangle read from the filtered
 * view, so both outputs cover the same region. The updated SelectedImage goes back to the caller
 * as the activity result. onCreate runs initIntent to resolve the paths and then initView to load
 * both views and wire the listeners.
 */
package calnofen.xiaoxiaotu.com.advance.ui.imagesdk.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;

import java.io.File;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.imagesdk.filter.ImageSdkFilterCropActivity;
import calnofen.xiaoxiaotu.com.advance.ui.imagesdk.utils.ImageSdkFilterUtils;
import calnofen.xiaoxiaotu.com.advance.ui.imagesdk.view.cropper.CropImageView;
import calnofen.xiaoxiaotu.com.advance.ui.imagesdk.view.cropper.ImageSdkLoadCallback;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImage;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.common.OldPinkProgressDialog;

public class ImageSDKEditActivity extends Activity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    /**
     * Current mode, starting as FIT_IMAGE. A radio id the switch does not list leaves it
     * unchanged.
     */
    private CropImageView.CropMode cropMode = CropImageView.CropMode.FIT_IMAGE;
    private CropImageView cropView;
    private RadioGroup cropTypeGroup;
    private CropImageView originalCropView;

    private ImageView cancelButton;
    private ImageView rotateButton;
    private CheckBox mirrorCheckBox;
    private ImageView confirmButton;

    private SelectedImage selectedImage;

    private OldPinkProgressDialog progressDialog;
    /**
     * Unfiltered file to edit: the replaced path if that file exists, otherwise the original path.
     */
    private String sourcePath;
    /**
     * File shown in cropView. It falls back to sourcePath when no filter output exists, and then
     * both views load the same file.
     */
    private String filterPath;
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_sdk_edit);
        context = this;
        // Created once here and shown around the synchronous crops in onClick.
        progressDialog = OldPinkProgressDialog.createProgressDialog(this, "裁剪中...");
        initIntent();
        initView();
    }

    public void initIntent() {
        Intent intent = getIntent();
        // Without a selectedImage extra there is nothing to edit, so the activity finishes.
        if(intent != null && intent.hasExtra("selectedImage")){
            selectedImage = (SelectedImage) intent.getSerializableExtra("selectedImage");
            sourcePath = FileUtil.doesExisted(selectedImage.getReplacedPath()) ? selectedImage.getReplacedPath() : selectedImage.getPath();
            filterPath = FileUtil.doesExisted(selectedImage.getFilter_path()) ? selectedImage.getFilter_path() : sourcePath;
            // Only the original path is required to exist; the replaced and filter paths fall back
            // above when missing.
            if (!FileUtil.doesExisted(selectedImage.getPath())){
                ToastUtil.makeToast(this, "图片不存在哦~");
                finish();
            }
        }else{
            finish();
        }
    }

    public void initView() {
        cropView = (CropImageView) findViewById(R.id.cropImageView);
        originalCropView = (CropImageView) findViewById(R.id.cropImageViewOrginal);
        // filterPath falls back to sourcePath, so this check passes whenever either the filtered
        // file or the source file exists.
        if(FileUtil.doesExisted(filterPath)){
            cropView.startLoad(FileUtil.getUriForFile(context, new File(filterPath)), new ImageSdkLoadCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {

                }
            });
            originalCropView.startLoad(FileUtil.getUriForFile(context, new File(sourcePath)), new ImageSdkLoadCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {

                }
            });
        }
        cropTypeGroup = (RadioGroup) findViewById(R.id.radioGroupCropTypes);
        cropTypeGroup.setOnCheckedChangeListener(this);

        cancelButton = (ImageView) findViewById(R.id.ivCancel);
        cancelButton.setOnClickListener(this);

        mirrorCheckBox = (CheckBox) findViewById(R.id.checkboxMirror);
        // Each toggle flips both views, so their mirror states stay equal as long as both start
        // unmirrored.
        mirrorCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 镜像
                cropView.flipMirror();
                originalCropView.flipMirror();
            }
        });
        rotateButton = (ImageView) findViewById(R.id.ivRotate);
        rotateButton.setOnClickListener(this);

        confirmButton = (ImageView) findViewById(R.id.ivConfirm);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivCancel:
                finish();
                break;
            case R.id.ivConfirm:
                if (!SystemUtil.isActivityDestroyed(this)) {
                    try{
                        progressDialog.show();
                        // The filtered output path below is derived from this new original path,
                        // not from filterPath.
                        String originalNewPath = ImageSdkFilterUtils.createFilterImagePath(this, selectedImage.getPath(), true);
                        // The rectangle is taken from the filtered view and applied to the
                        // original view, so the two saved images share one crop region.
                        RectF cropRect = cropView.getCropRect();
                        boolean originalSaved = originalCropView.startCrop(new File(originalNewPath), cropRect);

                        String newPath = ImageSdkFilterUtils.createFilterImagePath(this, originalNewPath, true);
                        // A null rect lets the filtered view crop with its own frame. Its return
                        // value is not kept; whether newPath exists decides the outcome below.
                        cropView.startCrop(new File(newPath), null);
                        progressDialog.dismiss();

                        // Success depends only on the original crop. A missing filtered output
                        // just sets filter_path to an empty string rather than failing.
                        if (originalSaved
                                && FileUtil.doesExisted(originalNewPath) ) {
                            if(FileUtil.doesExisted(newPath)){
                                selectedImage.setFilter_path(newPath);
                            }else{
                                selectedImage.setFilter_path("");
                            }
                            selectedImage.setReplacedPath(originalNewPath);
                            // The intent names ImageSdkFilterCropActivity as its component, but
                            // setResult hands it to whichever activity started this one.
                            Intent intent = new Intent(this, ImageSdkFilterCropActivity.class);
                            intent.putExtra("selectedImage", selectedImage);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            ToastUtil.makeToast(this, "失败");
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                        ToastUtil.makeToast(this, "失败");
                    }
                }
                break;
            case R.id.ivRotate:
                // Each view is checked on its own: it rotates by ROTATE_M90D when mirrored and by
                // ROTATE_90D otherwise.
                if (cropView.isMirror()) {
                    cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                } else {
                    cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                }
                if (originalCropView.isMirror()) {
                    originalCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                } else {
                    originalCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.btnOriginnal:
                cropMode = CropImageView.CropMode.FIT_IMAGE;
                break;
            case R.id.btnFree:
                cropMode = CropImageView.CropMode.FREE;
                break;
            case R.id.btnSquare:
                cropMode = CropImageView.CropMode.SQUARE;
                break;
            case R.id.btnTwoToThree:
                cropMode = CropImageView.CropMode.RATIO_2_3;
                break;
            case R.id.btnThreeToTwo:
                cropMode = CropImageView.CropMode.RATIO_3_2;
                break;
            case R.id.btnThreeToFour:
                cropMode = CropImageView.CropMode.RATIO_3_4;
                break;
            case R.id.btnFourToThree:
                cropMode = CropImageView.CropMode.RATIO_4_3;
                break;
            case R.id.btnNineToSixteen:
                cropMode = CropImageView.CropMode.RATIO_9_16;
                break;
            case R.id.btnSixteenToNine:
                cropMode = CropImageView.CropMode.RATIO_16_9;
                break;
            default:
                break;
        }
        cropView.setCropMode(cropMode);
        originalCropView.setCropMode(cropMode);
    }
}
