/*
 * Fills one grid page of the tag panel with sticker images, reusing cells through a view holder
 * and sizing both image views to fixed dp dimensions.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.tagsticker;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;

public class TagPanelPagerGridviewAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<StickerNode> stickerNodes;
    private Activity activity;

    public TagPanelPagerGridviewAdapter(Activity activity, List<StickerNode> stickerNodes) {
        this.activity = activity;
        this.stickerNodes = stickerNodes;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so `getView` is never asked for a position.
        return stickerNodes == null ? 0 : stickerNodes.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end give null instead of throwing.
        return stickerNodes != null && stickerNodes.size() > position ? stickerNodes.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled cell already carries its holder in its tag, so inflating and sizing only
        // happen for new cells.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.gridview_sticker_item, null);
            viewHolder.stickerImg = (ImageView) convertView.findViewById(R.id.sticker_item_img);
            viewHolder.sticker_item_bg = (ImageView) convertView.findViewById(R.id.sticker_item_bg);

            // Both image views get the same fixed dimensions, 50 and 140 dp, converted to pixels
            // for this device's density.
            XxtBitmapUtil.setViewLay(viewHolder.stickerImg, DensityUtils.dp2px(activity, 50.0f), DensityUtils.dp2px(activity, 140.0f));
            XxtBitmapUtil.setViewLay(viewHolder.sticker_item_bg, DensityUtils.dp2px(activity, 50.0f), DensityUtils.dp2px(activity, 140.0f));
            convertView.setTag(viewHolder);
        }
        StickerNode node = stickerNodes.get(position);
        // A sticker type of 0 loads from `getTspath()`; any other type loads from `getSpath()`.
        if (node.getsType() == 0) {
            GlideImageLoader.create(viewHolder.stickerImg).loadImageForColorPlaceholder(node.getTspath());
        } else {
            GlideImageLoader.create(viewHolder.stickerImg).loadImageForColorPlaceholder(node.getSpath());
        }
        return convertView;
    }

    public class ViewHolder {
        public ImageView stickerImg;
        public ImageView sticker_item_bg;
    }
}
