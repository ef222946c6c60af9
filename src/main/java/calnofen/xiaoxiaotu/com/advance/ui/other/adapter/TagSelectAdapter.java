/*
 * Lists tag names on skinned buttons and, in mode 1, marks each tag as selected or not. A new row
 * gets the skin's tag button drawable and colour-6 text once, when it is inflated. In mode 1,
 * every bind then replaces both the background and the text colour based on the node's selected
 * flag. In other modes the look from inflation stays as it is.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TagNode;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;

public class TagSelectAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<TagNode> tags;
    /**
     * textColor and backDrawable are rewritten during each mode-1 bind and used at once, so each
     * holds only the value from the most recent bind.
     */
    private int mode, textColor;
    private Drawable backDrawable;
    private SkinResourceUtil skinUtil;

    public TagSelectAdapter(Context context, List<TagNode> tags, int mode) {
        this.context = context;
        this.tags = tags;
        this.mode = mode;
        inflater = LayoutInflater.from(context);
        skinUtil = new SkinResourceUtil(context);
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
        // Ids come from the node's index id; a position past the end gives 0.
        return position < tags.size() ? (long) tags.get(position).getIndexId() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagViewHolder holder = null;
        if (convertView != null) {
            holder = (TagViewHolder) convertView.getTag();
        } else {
            holder = new TagViewHolder();
            convertView = inflater.inflate(R.layout.sns_settag_item, null);
            holder.backGround = (RelativeLayout) convertView.findViewById(R.id.settag_lay);
            holder.txtName = (TextView) convertView.findViewById(R.id.tag_tv);
            // This runs only at inflate time, so in modes other than 1 a recycled row keeps the
            // look its first bind set.
            holder.backGround.setBackgroundDrawable(skinUtil.getTagBtnDrawable());
            holder.txtName.setTextColor(skinUtil.getNewColor6());
            convertView.setTag(holder);
        }
        TagNode tagNode = tags.get(position);
        holder.txtName.setText(tagNode.getName());
        // Both branches set the background and the text colour, so in mode 1 a recycled row never
        // shows the previous tag's selection state.
        if (mode == 1) {
            if (tagNode.getSelected()) {
                // A selected tag shows white text on the selected background. An unselected tag
                // falls back to the skin's colour 6 on the plain background.
                backDrawable = skinUtil.getResApkDrawable("tag_back_select", R.drawable.tag_back_select);
                holder.backGround.setBackgroundDrawable(backDrawable);
                holder.txtName.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                backDrawable = skinUtil.getResApkDrawable("tag_back", R.drawable.tag_back);
                holder.backGround.setBackgroundDrawable(backDrawable);
                textColor = skinUtil.getNewColor6();
                holder.txtName.setTextColor(textColor);
            }
        }
        return convertView;
    }

    public class TagViewHolder {
        public RelativeLayout backGround;
        public TextView txtName;
    }

}
