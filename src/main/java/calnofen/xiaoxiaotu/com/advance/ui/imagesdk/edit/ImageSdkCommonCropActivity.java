/*
 * Crops one image in a single CropImageView, optionally driven by a CropImageParameter in the
 * intent. The parameter supplies the image, the starting crop mode, a custom ratio and whether the
 * user may change the mode. initIntent resolves paths and parameters, then initView loads the
 * filtered file. Once the file has loaded, the matching radio button is clicked, so the requested
 * mode is applied through onCheckedChanged. Confirm writes the crop to a new path derived from
 * filterPath and returns the SelectedImage as the activity result.
 */
package calnofen.xiaoxiaotu.com.advance.ui.imagesdk.edit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.io.File;
import java.util.Arrays;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.imagesdk.filter.ImageSdkFilterCropActivity;
import calnofen.xiaoxiaotu.com.advance.ui.imagesdk.utils.ImageSdkFilterUtils;
import calnofen.xiaoxiaotu.com.advance.ui.imagesdk.view.cropper.CropImageParameter;
import calnofen.xiaoxiaotu.com.advance.ui.imagesdk.view.cropper.CropImageView;
import calnofen.xiaoxiaotu.com.advance.ui.imagesdk.view.cropper.ImageSdkLoadCallback;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImage;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.common.OldPinkProgressDialog;

public class ImageSdkCommonCropActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    /**
     * Starting mode. initIntent replaces it with the parameter's mode, and each radio change
     * replaces it after that.
     */
    private CropImageView.CropMode cropMode = CropImageView.CropMode.FIT_IMAGE;

    /**
     * Intent extra key for a serialized CropImageParameter. When present, its image replaces the
     * plain selectedImage extra.
     */
    public static final String KEY_CROP_IMAGE_PARAMETER = "crop_image_parameter";
    // Same order as the radio buttons in radioGroupCropTypes
    public final CropImageView.CropMode[] ALL_CROP_MODES = {CropImageView.CropMode.FIT_IMAGE,
            CropImageView.CropMode.FREE, CropImageView.CropMode.SQUARE, CropImageView.CropMode.RATIO_2_3,
            CropImageView.CropMode.RATIO_3_2, CropImageView.CropMode.RATIO_3_4, CropImageView.CropMode.RATIO_4_3,
            CropImageView.CropMode.RATIO_9_16, CropImageView.CropMode.RATIO_16_9, CropImageView.CropMode.CUSTOM};
    private CropImageView cropView;
    private RadioGroup cropTypeGroup;

    private ImageView cancelButton;
    private ImageView rotateButton;
    private CheckBox mirrorCheckBox;
    private ImageView confirmButton;

    private SelectedImage selectedImage;
    /**
     * Default instance used when no parameter extra is given; its isEditable and
     * isBasedToCustomerRadio values then decide the UI and the crop call.
     */
    private CropImageParameter cropParameter = new CropImageParameter();

    private String sourcePath;
    private String filterPath;

    private OldPinkProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_sdk_common_crop);
        progressDialog = OldPinkProgressDialog.createProgressDialog(this, "裁剪中...");
        initIntent();
        // initIntent may already have called finish, possibly with selectedImage still null, so
        // initView is skipped to avoid loading and binding views for a closing activity.
        if (isFinishing()) {
            return;
        }
        initView();
    }

    @Override
    public void initIntent(){
        Intent intent = getIntent();
        if(intent != null && intent.hasExtra("selectedImage")){
            selectedImage = (SelectedImage) intent.getSerializableExtra("selectedImage");
            if (intent.hasExtra(KEY_CROP_IMAGE_PARAMETER)){
                cropParameter = (CropImageParameter) intent.getSerializableExtra(KEY_CROP_IMAGE_PARAMETER);
                // A parameter extra that is present but null ends the activity before any path is
                // read.
                if (cropParameter == null){
                    finish();
                    return;
                }
                cropMode = cropParameter.getCropMode();
                // The parameter's image takes precedence over the plain selectedImage extra read
                // above.
                selectedImage = cropParameter.getImage();
                // Equal X and Y, for example 4 and 4, hide the custom ratio button, while 5 and 4
                // show it. findViewById works here before initView because setContentView already
                // ran in onCreate.
                if (cropParameter.getCustomRatioX() == cropParameter.getCustomRatioY()){
                   findViewById(R.id.btnCustomRadio).setVisibility(View.GONE);
                }else{
                    findViewById(R.id.btnCustomRadio).setVisibility(View.VISIBLE);
                }
            }
            // The replaced file is used over the original when it exists, and the filtered file is
            // used over that source when it exists.
            sourcePath = FileUtil.doesExisted(selectedImage.getReplacedPath()) ? selectedImage.getReplacedPath() : selectedImage.getPath();
            filterPath = FileUtil.doesExisted(selectedImage.getFilter_path()) ? selectedImage.getFilter_path() : sourcePath;
            if (!FileUtil.doesExisted(selectedImage.getPath())){
                ToastUtil.makeToast(this, "图片不存在哦~");
                finish();
            }
        }else{
            finish();
        }
    }

    @Override
    public void initView() {
        HorizontalScrollView layoutCropTypes = (HorizontalScrollView)findViewById(R.id.layoutCropTypes);
        LinearLayout layoutBottomButtons = (LinearLayout)findViewById(R.id.layoutBottomButtons);

        // Without the KEY_CROP_IMAGE_PARAMETER extra, cropParameter keeps its defaults.
        layoutCropTypes.setVisibility(cropParameter.isEditable() ? View.VISIBLE : View.GONE);
        layoutBottomButtons.setVisibility(cropParameter.isEditable() ? View.VISIBLE : View.GONE);
        cropView = (CropImageView) findViewById(R.id.cropImageView);
        if(FileUtil.doesExisted(filterPath)){
            cropView.startLoad(FileUtil.getUriForFile(context, new File(filterPath)), new ImageSdkLoadCallback() {
                @Override
                public void onSuccess() {
                    // Looks up the requested mode in ALL_CROP_MODES and clicks its radio button,
                    // which routes through onCheckedChanged. Index 0 (FIT_IMAGE, the initial mode)
                    // is skipped. An index at or past the group's child count is not clicked, for
                    // example CUSTOM at 9 in a group of fewer than ten buttons. RATIO_3_4 has
                    // index 5, so the sixth button is clicked.
                    int index = Arrays.asList(ALL_CROP_MODES).indexOf(cropMode);
                    if(index != -1 && index > 0 && index < cropTypeGroup.getChildCount()){
                        ((RadioButton)cropTypeGroup.getChildAt(index)).performClick();
                    }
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
        // This screen has a single view, so its mirror state alone decides the rotation direction
        // below.
        mirrorCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //镜像
                cropView.flipMirror();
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
                ImageSdkCommonCropActivity.this.finish();
                break;
            case R.id.ivConfirm:
                progressDialog.show();
                // The output path is derived from filterPath, which is the source file when no
                // filtered file exists.
                String newPath = ImageSdkFilterUtils.createFilterImagePath(this, filterPath, true);
                boolean saved = cropView.startCrop(new File(newPath), null, cropParameter.isBasedToCustomerRadio());
                progressDialog.dismiss();
                // Success needs the crop to report saved and filterPath to still exist. A missing
                // output file only sets filter_path to an empty string.
                if (saved
                        && FileUtil.doesExisted(filterPath) ) {

                    if(FileUtil.doesExisted(newPath)){
                        selectedImage.setFilter_path(newPath);
                    }else{
                        selectedImage.setFilter_path("");
                    }
                    // The component named here does not matter; setResult returns the intent to
                    // whichever activity started this one.
                    Intent intent = new Intent(this, ImageSdkFilterCropActivity.class);
                    intent.putExtra("selectedImage", selectedImage);
                    setResult(RESULT_OK, intent);
                    finish();

                } else {
                    ToastUtil.makeToast(this, "失败");
                }
                break;
            case R.id.ivRotate:
                if (cropView.isMirror()) {
                    cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                } else {
                    cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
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
            case R.id.btnCustomRadio:
                cropMode = CropImageView.CropMode.CUSTOM;
                break;
            default:
                break;
        }
        // CUSTOM is applied through setCustomRatio with the parameter's X and Y. Every other mode
        // goes through setCropMode.
        if (cropMode == CropImageView.CropMode.CUSTOM){
            cropView.setCustomRatio(cropParameter.getCustomRatioX(), cropParameter.getCustomRatioY());
        }else{
            cropView.setCropMode(cropMode);
        }
    }
}
