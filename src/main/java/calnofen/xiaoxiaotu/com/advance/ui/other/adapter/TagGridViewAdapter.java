/*
 * Shows tag icons in a grid, each cell a 32-unit square icon plus a frame image that marks
 * selection. The tag list is held by reference from the constructor, and row views are reused
 * through their tag holder. The mode set by setTag decides whether getView touches the frame at
 * all. Item ids come from each node's own index id rather than its position.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TagNode;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;

public class TagGridViewAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<TagNode> tags;
    /**
     * Defaults to 0, the only value for which getView shows or hides the selection frame.
     */
    private int mode;

    public TagGridViewAdapter(Context context, List<TagNode> tags) {
        this.context = context;
        this.tags = tags;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Sets the display mode, not a view tag, and does not refresh the grid.
     */
    public void setTag(int resType) {
        this.mode = resType;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        if (position < tags.size()) {
            return tags.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // A position past the end gives 0.
        return position < tags.size() ? (long) tags.get(position).getIndexId() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagViewHolder holder = null;
        if (convertView != null) {
            holder = (TagViewHolder) convertView.getTag();
        } else {
            holder = new TagViewHolder();
            convertView = inflater.inflate(R.layout.item_select_tag_icon_text, null);
            holder.imgIcon = (ImageView) convertView.findViewById(R.id.item_select_tag_icon);
            holder.imgFrame = (ImageView) convertView.findViewById(R.id.item_select_is_selected_frame);
            convertView.setTag(holder);
        }
        TagNode tagNode = tags.get(position);
        XxtBitmapUtil.setViewLay(holder.imgIcon, DensityUtils.dpRatio2px(context, 32), DensityUtils.dpRatio2px(context, 32));
        holder.imgIcon.setBackgroundResource(tagNode.getIconResId());

        // In any other mode the frame keeps whatever state the recycled view had, or the state the
        // layout inflates with.
        if (mode == 0) {
            if (tagNode.getSelected()) {
                holder.imgFrame.setVisibility(View.VISIBLE);
            } else {
                holder.imgFrame.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    public class TagViewHolder {
        public ImageView imgIcon;
        public ImageView imgFrame;
    }

}
