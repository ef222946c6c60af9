/*
 * Read-only bundle of options for opening image selection, filled only through the nested Builder.
 * Each Builder setter stores one value and returns the same Builder so calls chain, and build
 * copies every Builder field into a new ImageSelector whose getters read them back. Options left
 * unset keep the Builder defaults.
 */
package calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils;

import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImages;

/**
 * 图片选择参数，由 Builder 生成，MultiSelectorUtils.selectImage 据此打开多图选择
 * 默认值与 MultiImageSelectorActivity 读取参数时的默认值一致
 */
public class ImageSelector {

    private boolean showCamera;// 是否显示相机
    private int selectedMode;// 0单选 1多选
    private int editMode;// 编辑模式
    private int width, height;// 裁剪宽高
    private int maxNum;// 最大可选数量
    private StickerNode stickerNode;// 贴纸
    private float cropRatio;// 裁剪比例
    private SelectedImages selectedImages;// 已选图片

    /**
     * Private, so Builder.build is the only way to get an instance; the SelectedImages and
     * StickerNode references are shared with the Builder, not copied.
     */
    private ImageSelector(Builder builder) {
        showCamera = builder.showCamera;
        selectedMode = builder.selectedMode;
        editMode = builder.editMode;
        width = builder.width;
        height = builder.height;
        maxNum = builder.maxNum;
        stickerNode = builder.stickerNode;
        cropRatio = builder.cropRatio;
        selectedImages = builder.selectedImages;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public int getSelectedMode() {
        return selectedMode;
    }

    public int getEditMode() {
        return editMode;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public StickerNode getStickerNode() {
        return stickerNode;
    }

    public float getCropRatio() {
        return cropRatio;
    }

    public SelectedImages getSelectedImages() {
        return selectedImages;
    }

    public static class Builder {
        /**
         * Defaults: camera shown, selectedMode 1, at most 9 images; editMode, the size fields and
         * cropRatio start at 0 and the object fields at null.
         */
        private boolean showCamera = true;
        private int selectedMode = 1;
        private int editMode;
        private int width, height;
        private int maxNum = 9;
        private StickerNode stickerNode;
        private float cropRatio;
        private SelectedImages selectedImages;

        public Builder showCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        public Builder selectedMode(int selectedMode) {
            this.selectedMode = selectedMode;
            return this;
        }

        public Builder editMode(int editMode) {
            this.editMode = editMode;
            return this;
        }

        public Builder maxNum(int maxNum) {
            this.maxNum = maxNum;
            return this;
        }

        public Builder stickerNode(StickerNode stickerNode) {
            this.stickerNode = stickerNode;
            return this;
        }

        public Builder selectedImages(SelectedImages selectedImages) {
            this.selectedImages = selectedImages;
            return this;
        }

        /**
         * Each call makes a new ImageSelector, so a Builder can be reused and later setter calls
         * do not change selectors already built.
         */
        public ImageSelector build() {
            return new ImageSelector(this);
        }
    }
}
