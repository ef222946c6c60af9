/*
 * Binds a MatStdModel into one cell of the item_mat layout. Each cell is sized so three fit across
 * the screen, and the model's small cover is loaded into it with Glide. The constructor fixes
 * itemWidth once. Each convert call goes through bindItem, which sets the badge margins, sizes the
 * cover, image and root views from itemWidth, lets CenterShopTool.setListItemViewUIData fill the
 * shared fields for viewType, then starts an asynchronous bitmap load guarded by a per-bind token.
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.MatStdModel;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.tool.CenterShopTool;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.ItemView;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;

/**
 * 竖屏图纸
 */
public class PaperHolder implements ItemView<MatStdModel> {
    private Context context;
    private int viewType;
    /**
     * Cell width in pixels: one third of the screen width less 16dp, truncated by integer
     * division. For example, if dp2px(16) returns 48 on a 1080-pixel screen, (1080 - 48) / 3 =
     * 344.
     */
    private int itemWidth;

    public PaperHolder(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
        itemWidth = (ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 16)) / 3;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_mat;
    }

    @Override
    public boolean isForViewType(MatStdModel item, int position) {
        // Accepts every item whatever its model or position.
        return true;
    }

    @Override
    public void convert(BaseViewHolder holder, MatStdModel model, int position) {
        bindItem(holder, model, position);
    }

    private void bindItem(BaseViewHolder holder, MatStdModel model, int position){
        final ImageView image;
        image = holder.getView(R.id.ivSvip);

        // The cast requires ivSvip's parent to be a RelativeLayout, and setLayoutParams afterwards
        // applies the 6dp margins.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
        params.leftMargin = DensityUtils.dp2px(context, 6);
        params.topMargin = DensityUtils.dp2px(context, 6);
        image.setLayoutParams(params);

        holder.setViewLay(calnofen.xiaoxiaotu.com.R.id.rlCover, itemWidth - DensityUtils.dp2px(context, 6), itemWidth - DensityUtils.dp2px(context, 6));
        holder.setViewLay(R.id.specific_dress_imgs, itemWidth - DensityUtils.dp2px(context, 20), itemWidth - DensityUtils.dp2px(context, 20));
        // This holder uses specific_dress_imgs and hides specific_dress_img, the image view that
        // SeiyuHolder sizes in the same layout.
        holder.setVisible(R.id.specific_dress_imgs, true);
        holder.setVisible(R.id.specific_dress_img, false);
        holder.setViewLay(R.id.specific_dress_rl, itemWidth,itemWidth+ DensityUtils.dp2px(context, 50));
        CenterShopTool.setListItemViewUIData(holder, model, context, viewType);

        final ImageView image2;
        image2 = holder.getView(R.id.specific_dress_imgs);
        // A fresh object per bind; the callback compares it by identity with the view's current
        // tag, so a bitmap arriving after the view was rebound to another item is dropped rather
        // than overwriting the newer image.
        final Object bindToken = new Object();
        image2.setTag(R.id.specific_dress_imgs, bindToken);

        Glide.with(context)
                .asBitmap()
                .load(model.getMatCoverS())
                .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (image2.getTag(R.id.specific_dress_imgs) != bindToken) {
                            return;
                        }
                        showBitmap(resource, transition);
                    }

                    public void showBitmap(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        ViewGroup.LayoutParams para = image2.getLayoutParams();
                        para.height = itemWidth - DensityUtils.dp2px(context, 20);
                        para.width = itemWidth - DensityUtils.dp2px(context, 20);
                        image2.setImageBitmap(bitmap);
                    }
                });

        holder.addOnClickListener(R.id.specific_dress_rl);
    }
}
