/*
 * Shows tag nodes in a grid, each cell giving the tag name over a background drawable stored on
 * the node itself. The list passed to the constructor is held by reference. getView writes
 * background choices into the first five nodes before it reads the current node's background, so
 * binding one cell changes the data of other cells. The delete image is found and kept in the
 * holder but is not set here.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsTagNode;

public class SnsUserTagGridViewAdapter extends BaseAdapter {
    private String logTag = "SnsUserTagGridViewAdapter";
    private Context context;
    private LayoutInflater inflater;
    private List<SnsTagNode> tags;

    public SnsUserTagGridViewAdapter(Context context, List<SnsTagNode> tags) {
        this.context = context;
        this.tags = tags;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return tags == null ? 0 : tags.size();
    }

    @Override
    public Object getItem(int position) {
        if (tags != null && tags.size() > position) {
            return tags.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.sns_item_user_tags_gridview, null);
            holder.allTagsLay = (RelativeLayout) convertView.findViewById(R.id.all_tags_lay);
            holder.tagNameTextView = (TextView) convertView.findViewById(R.id.sns_tag_tv);
            holder.delTagImg = (ImageView) convertView.findViewById(R.id.sns_del_tag);
            convertView.setTag(holder);
        }

        SnsTagNode tagNode = tags.get(position);
        // Each check gives one of the first five nodes a fixed drawable once the position reaches
        // that index. For example, binding position 2 sets nodes 0, 1 and 2 to drawables 1, 2 and
        // 3, and binding position 4 or higher sets all five. Position is never negative, so node 0
        // is set on every call. The tags.get(position) above already proved the list is long
        // enough for each index used. Nodes past index 4 keep whatever background they already
        // had.
        if (position >= 0) {
            tags.get(0).setBgColor(R.drawable.sns_my_edit_tag_bg1);
        }
        if (position >= 1) {
            tags.get(1).setBgColor(R.drawable.sns_my_edit_tag_bg2);
        }
        if (position >= 2) {
            tags.get(2).setBgColor(R.drawable.sns_my_edit_tag_bg3);
        }
        if (position >= 3) {
            tags.get(3).setBgColor(R.drawable.sns_my_edit_tag_bg4);
        }
        if (position >= 4) {
            tags.get(4).setBgColor(R.drawable.sns_my_edit_tag_bg5);
        }
        holder.tagNameTextView.setText(tagNode.getTagName());
        // This is read after the checks above, so a cell in the first five shows the drawable just
        // assigned to its node.
        holder.allTagsLay.setBackgroundResource(tagNode.getBgColor());

        return convertView;
    }

    public class ViewHolder {
        public TextView tagNameTextView;
        public RelativeLayout allTagsLay;
        public ImageView delTagImg;
    }

}
