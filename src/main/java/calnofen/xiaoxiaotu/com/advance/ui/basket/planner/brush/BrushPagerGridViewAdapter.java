/*
 * Binds a list of BrushNode items to grid cells that each show one image loaded through
 * GlideImageLoader. Cells are inflated once and reused through a ViewHolder kept in the view's
 * tag, and the image source is chosen per node on every bind.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.brush;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.BrushNode;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;

/**
 * 描述: 笔刷的item。
 */
public class BrushPagerGridViewAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private List<BrushNode> nodes;
    private Activity activity;

    public BrushPagerGridViewAdapter(Activity activity, List<BrushNode> nodes) {
        this.activity = activity;
        this.nodes = nodes;
        inflater = LayoutInflater.from(activity);
    }

    public int getCount() {
        // A null list counts as empty, so the grid shows no cells.
        return nodes == null ? 0 : nodes.size();
    }

    public Object getItem(int position) {
        // Returns null for a null list or for a position at or past the end, instead of throwing.
        return nodes != null && nodes.size() > position ? nodes.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view already carries its holder in the tag; only a new view is inflated and
        // sized, so the sizing below runs once per cell view.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.gridview_sticker_item, null);
            viewHolder.stickerImg = (ImageView) convertView.findViewById(R.id.sticker_item_img);
            viewHolder.sticker_item_bg = (ImageView) convertView.findViewById(R.id.sticker_item_bg);
            // Both images get the same two sizes, 50dp and 140dp converted to pixels for the
            // screen density, which are passed as they stand to XxtBitmapUtil.setViewLay.
            int marginPadding = DensityUtils.dp2px(activity, 50);
            int Height = DensityUtils.dp2px(activity, 140);
            XxtBitmapUtil.setViewLay(viewHolder.stickerImg, marginPadding, Height);
            XxtBitmapUtil.setViewLay(viewHolder.sticker_item_bg, marginPadding, Height);
            convertView.setTag(viewHolder);
        }
        BrushNode node = nodes.get(position);
        // The thumbnail's s value wins when a thumbnail is present. Without one, a type 0 node
        // loads its tspath and any other type loads its spath, so a type 1 node with no thumbnail
        // shows its spath.
        if (node.getThumbnailBean() != null) {
            GlideImageLoader.create(viewHolder.stickerImg).loadImageForColorPlaceholder(node.getThumbnailBean().getS());
        } else {
            if (node.getType() == 0) {
                GlideImageLoader.create(viewHolder.stickerImg).loadImageForColorPlaceholder(node.getTspath());
            } else {
                GlideImageLoader.create(viewHolder.stickerImg).loadImageForColorPlaceholder(node.getSpath());
            }
        }
        return convertView;
    }

    public class ViewHolder {
        public ImageView stickerImg;
        public ImageView sticker_item_bg;
    }
}
