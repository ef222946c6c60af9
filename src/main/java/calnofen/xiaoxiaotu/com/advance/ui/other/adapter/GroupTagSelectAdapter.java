/*
 * Shows a list of tags, each row a name with an on/off switch image that follows the node's
 * selected flag. setList swaps in the list without notifying. Rows read the flag each time they
 * bind, so after flags change a refresh redraws the switches.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TagNode;

public class GroupTagSelectAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<TagNode> tags;

    public GroupTagSelectAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public void setList(List<TagNode> tags) {
        this.tags = tags;
    }

    @Override
    public int getCount() {
        // A null list, as before setList is called, gives an empty list.
        return tags != null ? tags.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (position < tags.size()) ? tags.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the tag's index id rather than its position, so item click callbacks receive
        // that id.
        return (position < tags.size()) ? tags.get(position).getIndexId() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        TagItemHolder holder = null;
        if (convertView != null) {
            holder = (TagItemHolder) convertView.getTag();
        } else {
            holder = new TagItemHolder();
            convertView = inflater.inflate(R.layout.sns_selectgroup_tag_item, null);
            holder.tagButton = (ImageView) convertView.findViewById(R.id.group_tag_btn);
            holder.tagText = (TextView) convertView.findViewById(R.id.group_tag_tv);
            convertView.setTag(holder);
        }
        TagNode node = tags.get(position);
        holder.tagText.setText(node.getName());
        // Both states set the image explicitly, so a recycled row never keeps the previous tag's
        // switch.
        if (node.getSelected())
            holder.tagButton.setImageResource(R.drawable.v1_switch_on);
        else
            holder.tagButton.setImageResource(R.drawable.v1_switch_off);

        return convertView;
    }

    class TagItemHolder {
        public ImageView tagButton;
        public TextView tagText;
    }

}
