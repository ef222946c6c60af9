/*
 * Static helpers that start the filter editor, crop screen, frame editor and multi-image picker by
 * packing Intent extras and request codes. The filter editor uses 1037, the crop screens 32081,
 * the frame editor 1040, and the picker 5148 unless a code is given. The host must forward its
 * onActivityResult to onActivityResult here so the edited SelectedImage returned by the filter
 * editor reaches a delegate. Results for the other codes are not read here.
 */
package calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.CropPhotoActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.frame.CustomizedEditFrameActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.imagesdk.filter.ImageSdkFilterCropActivity;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.MultiImageSelectorActivity;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImage;

/**
 * 图片选择工具
 */
public class MultiSelectorUtils {

    /**
     * The image handed to the delegate is read from the result Intent, not taken from the object
     * passed to openEditAdvanced, so the caller must use the delegate's argument to see the edits.
     */
    public interface TuSdkComponentDelegate {
        /**
         * 组件处理完成
         *
         * @param selectedImage 组件处理结果
         */
        void onComponentFinished(SelectedImage selectedImage);
    }

    /**
     * Does nothing if either argument is null. The editor always opens at position 0 with edit
     * mode 2, and its result returns to this activity under request code 1037.
     */
    public static void openEditAdvanced(SelectedImage selectedImage, Activity context) {
        if (selectedImage == null || context == null) return;

        Intent intent = new Intent(context, ImageSdkFilterCropActivity.class);
        intent.putExtra("selectedImage", selectedImage);
        intent.putExtra("position", 0);
        intent.putExtra("edit_mode", 2);
        context.startActivityForResult(intent, 1037);
    }

    /**
     * Same launch as the Activity version, but the result is delivered to the fragment's own
     * onActivityResult.
     */
    public static void openEditAdvanced(SelectedImage selectedImage, Fragment context) {
        if (selectedImage == null || context == null) return;

        Intent intent = new Intent(context.getContext(), ImageSdkFilterCropActivity.class);
        intent.putExtra("selectedImage", selectedImage);
        intent.putExtra("position", 0);
        intent.putExtra("edit_mode", 2);
        context.startActivityForResult(intent, 1037);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data, TuSdkComponentDelegate componentDelegate) {
        // Only handles request 1037 with Activity.RESULT_OK. Other results are
        // ignored. data must be non-null once these match.
        if (requestCode == 1037 && resultCode == Activity.RESULT_OK) {
            // A null delegate returns before data is touched.
            if (componentDelegate == null) return;
            // Both extras must be present; otherwise the delegate is not called at all.
            if (data.hasExtra("selectedImage") && data.hasExtra("position")) {
                data.getIntExtra("position", 0);
                componentDelegate.onComponentFinished((SelectedImage) data.getSerializableExtra("selectedImage"));
            }
        }
    }

    /**
     * With a sticker node, the original path (not an edited one) goes to the crop screen with
     * is_extra_edit set and code 32081, and only this branch dereferences selectedImage. Without a
     * sticker node, the frame editor opens with code 1040.
     */
    public static void openEditFrameAdvanced(Activity activity, SelectedImage selectedImage, StickerNode stickerNode) {
        if (stickerNode != null) {
            openCropPhotoAdvanced(selectedImage.getPath(), activity, stickerNode, true, 32081);
        } else {
            Intent intent = new Intent(activity, CustomizedEditFrameActivity.class);
            intent.putExtra("selectedImage", selectedImage);
            activity.startActivityForResult(intent, 1040);
        }
    }

    public static void openCropPhotoAdvanced(String object, Activity activity, StickerNode data2) {
        // Shorthand for the general form with is_extra_edit false and code 32081.
        openCropPhotoAdvanced(object, activity, data2, false, 32081);
    }

    public static void openCropPhotoAdvanced(String object, Activity activity, float crop_ratio) {
        // Sends a crop ratio instead of a sticker node and no is_extra_edit flag, but uses the
        // same code 32081, so results from the crop screens cannot be told apart by request code.
        Intent intent = new Intent(activity, CropPhotoActivity.class);
        intent.putExtra("object", object);
        intent.putExtra("crop_ratio", crop_ratio);
        activity.startActivityForResult(intent, 32081);
    }

    public static void openCropPhotoAdvanced(String object, Activity activity, StickerNode data2,
                                             boolean is_extra_edit, int requestCode) {
        Intent intent = new Intent(activity, CropPhotoActivity.class);
        intent.putExtra("object", object);
        intent.putExtra("object2", data2);
        intent.putExtra("is_extra_edit", is_extra_edit);
        activity.startActivityForResult(intent, requestCode);
    }

    // 属性：图片单选， 图片多选
    public static void selectImage(Context context, ImageSelector imageSelector) {
        // Uses the default picker request code 5148.
        selectImage(context, imageSelector, 5148);
    }

    /**
     * 跳转多图选择
     */
    public static void selectImage(Context context, ImageSelector imageSelector, int requestCode) {

        // The context must be a BaseActivity, because the launch at the end casts it. Any other
        // Context fails with a ClassCastException after the Intent is built.
        Intent intent = new Intent(context,
                MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", imageSelector.isShowCamera());
        // 选择模式
        intent.putExtra("select_count_mode", imageSelector
                .getSelectedMode());
        intent.putExtra("edit_mode", imageSelector.getEditMode());
        intent.putExtra("cut_width", imageSelector.getWidth());
        intent.putExtra("cut_height", imageSelector.getHeight());
        intent.putExtra("max_select_count", imageSelector.getMaxNum());
        intent.putExtra("extra_sticker", imageSelector.getStickerNode());
        intent.putExtra("extra_crop_ratio", imageSelector.getCropRatio());
        // The default_list extra is added only when a non-null selection with a count above zero
        // exists, so an empty selection reaches the picker as no extra at all.
        if (imageSelector.getSelectedImages() != null
                && imageSelector.getSelectedImages().getCount() > 0) {
            // 默认选择
            intent.putExtra(
                    "default_list",
                    imageSelector.getSelectedImages());
        }
        ((BaseActivity) context).startActivityForResult(
                intent, requestCode);
    }
}
