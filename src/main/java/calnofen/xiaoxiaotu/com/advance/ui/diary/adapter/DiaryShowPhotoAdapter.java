/*
 * Shows the diary's chosen photos as a draggable grid, plus an "add" tile that is marked by a path
 * of "add". setData hands the list to the base adapter and keeps the same reference, so a drag
 * reorder in onItemDragMoving changes the very list that convert reads and getParams returns.
 * After each move the list is wrapped in SelectedImages and passed to the CallBack, so setCallBack
 * must be called before any drag. convert shows either the add tile or a photo, and it resolves
 * the photo's address through checkPath.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diary.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collections;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImage;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImages;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;

public class DiaryShowPhotoAdapter extends BaseItemDraggableAdapter<SelectedImage> {

    private Context context;

    private CallBack callBack;

    private int itemSize;
    private ArrayList<SelectedImage> selectedImages;

    /**
     * itemSize divides the screen width, less 60dp, by five; e.g. a 1080px screen at density 3
     * gives (1080 − 180) / 5 = 180px.
     */
    public DiaryShowPhotoAdapter(Context context) {
        super(R.layout.diary_show_photo_item, null);
        this.context = context;
        this.itemSize = (int) ((ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 60)) / 5F);
    }

    /**
     * A null list is ignored, and the previous data stays in place.
     */
    public void setData(ArrayList<SelectedImage> selectedImages) {
        if (selectedImages != null) {
            this.selectedImages = selectedImages;
            setNewData(this.selectedImages);
        }
    }

    public ArrayList<SelectedImage> getParams() {
        return selectedImages;
    }

    /**
     * Moves the item with adjacent swaps so the items between shift by one; e.g. source 1, to 3
     * swaps (1,2) then (2,3), which puts the item at index 3.
     */
    public void onItemDragMoving(int source, int to) {
        if (source < to) {
            for (int i = source; i < to; i++) {
                Collections.swap(selectedImages, i, i + 1);
            }
        } else {
            for (int i = source; i > to; i--) {
                Collections.swap(selectedImages, i, i - 1);
            }
        }
        SelectedImages params = new SelectedImages();
        params.setListSelectedImage(selectedImages);
        callBack.dragMovingSuccess(params);
        notifyItemMoved(source, to);
    }


    @Override
    protected void convert(BaseViewHolder holder, SelectedImage item) {
        RoundCornerImageView ivPhoto = (RoundCornerImageView) holder.getView(R.id.ivPhoto);
        RelativeLayout rlAddPhoto = (RelativeLayout) holder.getView(R.id.rlAddPhoto);

        // The count beside the add tile is the list size minus one, which assumes the list holds
        // one "add" entry; e.g. four entries show 3.
        if ("add".equals(item.path)) {
            rlAddPhoto.setVisibility(View.VISIBLE);
            ivPhoto.setVisibility(View.GONE);
            RoundCornerImageView ivAddPhoto = (RoundCornerImageView) holder.getView(R.id.ivAddPhoto);
            TextView tvPhotoNum = (TextView) holder.getView(R.id.tvPhotoNum);
            XxtBitmapUtil.setViewLay(ivAddPhoto, itemSize);
            XxtBitmapUtil.setViewLay(rlAddPhoto, itemSize);
            tvPhotoNum.setText((selectedImages.size() - 1) + "");
        } else {
            rlAddPhoto.setVisibility(View.GONE);
            ivPhoto.setVisibility(View.VISIBLE);
            // A filtered path is used in place of the raw path when one is present.
            String path = ActivityLib.isEmpty(item.filter_path)?item.path:item.filter_path;
            path = checkPath(path);
            LogUtil.d("mPath="+path);
            XxtBitmapUtil.setViewLay(ivPhoto, itemSize);
            GlideImageLoader.create(ivPhoto).loadImage(path);
        }

    }

    public String checkPath(String path) {
        String mPath = null;
        if (!TextUtils.isEmpty(path)) {
            String[] pathArr = path.split("#");
            if (pathArr.length > 1) {
                if (FileUtil.doesExisted(pathArr[0])) {
                    mPath = "file://" + pathArr[0];
                } else if (!TextUtils.isEmpty(pathArr[1])) {
                    mPath = "http://img.photohost.example/" + pathArr[1];
                }
            } else {
                mPath = "file://" + pathArr[0];
            }
        }
        return mPath;
    }

    public interface CallBack {
        public void dragMovingSuccess(SelectedImages params);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

}
