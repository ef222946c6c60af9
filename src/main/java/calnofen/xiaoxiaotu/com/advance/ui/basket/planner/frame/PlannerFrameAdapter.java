/*
 * Grid adapter that shows one preview image per FrameNode from the given list. Rows reuse a
 * ViewHolder kept in the view's tag, and each row's size is fixed in dp when it is first inflated.
 * An sType of 0 loads the node's tspath image, and any other value loads spath, both through Glide
 * with a color placeholder.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.frame;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.FrameNode;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;

public class PlannerFrameAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List<FrameNode> nodes;

    public PlannerFrameAdapter(Activity context, List<FrameNode> nodes) {
        this.activity = context;
        this.nodes = nodes;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid never calls getView, which reads nodes without
        // a null check.
        return nodes != null ? nodes.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return nodes != null ? nodes.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            // Sizes are set only when the row is first inflated; recycled rows keep the same
            // 136x90 dp background and 120x80 dp image, converted to pixels for the current
            // density.
            convertView = inflater.inflate(R.layout.gridview_sticker_item, null);
            holder.stickerImg = (ImageView) convertView.findViewById(R.id.sticker_item_img);
            holder.sticker_item_bg = (ImageView) convertView.findViewById(R.id.sticker_item_bg);
            XxtBitmapUtil.setViewLay(holder.sticker_item_bg, DensityUtils.dp2px(activity, 136), DensityUtils.dp2px(activity, 90));
            XxtBitmapUtil.setViewLay(holder.stickerImg, DensityUtils.dp2px(activity, 120), DensityUtils.dp2px(activity, 80));
            convertView.setTag(holder);
        }
        FrameNode node = nodes.get(position);
        // A type of 0 shows the tspath image; every other type shows spath.
        if (node.getsType() == 0) {
            GlideImageLoader.create(holder.stickerImg).loadImageForColorPlaceholder(node.getTspath());
        } else {
            GlideImageLoader.create(holder.stickerImg).loadImageForColorPlaceholder(node.getSpath());

        }
        return convertView;
    }

    public class ViewHolder {
        public ImageView stickerImg, sticker_item_bg;
    }
}
