/*
 * Adapts a list of StickerNode items to a grid, one sticker image of fixed size per cell. Stickers
 * of type 0 load a local png from the plugin folder, every other type loads from the node's own
 * small-image path, both through Glide with a colour placeholder.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.plugin;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;

/**
 * pager类型的贴纸适配器
 */
public class PluginPanelPagerGridviewAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * May be null, in which case getCount reports 0.
     */
    private List<StickerNode> stickerNodes;
    private LayoutInflater inflater;

    public PluginPanelPagerGridviewAdapter(Activity activity, List<StickerNode> stickerNodes) {
        this.activity = activity;
        this.stickerNodes = stickerNodes;
        this.inflater = LayoutInflater.from(activity);
    }

    public int getCount() {
        return stickerNodes == null ? 0 : stickerNodes.size();
    }

    public Object getItem(int position) {
        // A position past the end of the list, or a null list, gives null.
        return (stickerNodes != null && stickerNodes.size() > position) ? stickerNodes.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled cells reuse the ViewHolder stored as the tag; new cells are inflated without a
        // parent and sized once: the image at 118 by 132 dp, the background at 125 by 150 dp,
        // converted to pixels.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.gridview_sticker_item, null);
            holder.stickerImg = (ImageView) convertView.findViewById(R.id.sticker_item_img);
            holder.sticker_item_bg = (ImageView) convertView.findViewById(R.id.sticker_item_bg);
            holder.stickerImg.setScaleType(ImageView.ScaleType.FIT_XY);
            XxtBitmapUtil.setViewLay(holder.stickerImg, DensityUtils.dp2px(activity, 118), DensityUtils.dp2px(activity, 132));
            XxtBitmapUtil.setViewLay(holder.sticker_item_bg, DensityUtils.dp2px(activity, 125), DensityUtils.dp2px(activity, 150));
            convertView.setTag(holder);
        }
        // Reads the list directly, so position has to be inside it.
        StickerNode stickerNode = stickerNodes.get(position);
        if (stickerNode.getsType() == 0) {
            int id = stickerNode.getPlannerResourceNode().getId();
            // The path is plugin folder + resource id + "/s/" + name + ".png", e.g. id 7 and name
            // "cat" give the folder path followed by "7/s/cat.png".
            String smallPath = SystemUtil.getPlannerPluginFolder() + id + "/s/" + stickerNode.getName() + ".png";
            GlideImageLoader.create(holder.stickerImg).loadImageForColorPlaceholder(smallPath);
        } else {
            GlideImageLoader.create(holder.stickerImg).loadImageForColorPlaceholder(stickerNode.getSpath());
        }
        return convertView;
    }

    /**
     * Holds the two image views so that recycled cells skip the findViewById lookups.
     */
    public class ViewHolder {
        public ImageView stickerImg,sticker_item_bg;
    }

}
