/*
 * Feeds an ExpandableListView whose groups are lists of AddContentNode and whose children show
 * each node's content name. A group header's label depends on how many groups exist: one group
 * gets the all-content label, and two groups put the custom label first and the all-content label
 * second. When the type set through setType equals AddContentActivity.MEMORY_CONTENT, each child
 * also shows an on or off switch image taken from the node's selection flag. Group and child views
 * store their group index under the all_content_txt tag key and their child index under
 * content_txt, with -1 for a header, so a click handler can read the positions back from the view.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.AddContentActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AddContentNode;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;

/**
 * 内容 ExpandableListView 适配器
 */
public class AddContentAdapter extends BaseExpandableListAdapter {
    public static String TAG = "AddMoneyContentAdapter";

    /**
     * Shared by every inflated child row and never cleared. Each new row's background view is
     * added, and the whole map is handed to changeSkin again, so earlier rows are re-skinned as
     * well.
     */
    private Map<Object, String> skinMap = new HashMap<Object, String>();
    private SkinResourceUtil skinUtil;
    private Context context;
    /**
     * Starts empty, so the counts are 0 before setList. After setList(null), getGroupCount returns
     * 0, but the other lookups index the list directly.
     */
    private List<ArrayList<AddContentNode>> groups = new ArrayList<ArrayList<AddContentNode>>();
    private LayoutInflater inflater;
    private String type;

    private static class AddContentViewHolder {
        public TextView groupNameView;
        public TextView contentNameView;
        public ImageView selectIconView;
    }

    public interface OnGroupStateListener {
        void setGroupExpanded(boolean expand);
    }

    public AddContentAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.skinUtil = new SkinResourceUtil(context);
    }

    public void setList(List<ArrayList<AddContentNode>> groups) {
        this.groups = groups;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int getGroupCount() {
        if (groups != null)
            return groups.size();
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null child list at a group index counts as zero children, but the groups list itself
        // must be non-null here.
        ArrayList<AddContentNode> children = groups.get(groupPosition);
        if (children != null)
            return children.size();
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        ArrayList<AddContentNode> child = groups.get(groupPosition);
        if (child != null)
            return child.get(childPosition);
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        AddContentViewHolder holder;
        // On reuse the holder comes from the plain setTag slot, which is separate from the keyed
        // position tags written below.
        if (convertView == null) {
            holder = new AddContentViewHolder();
            convertView = inflater.inflate(R.layout.cnt_content_group, null);
            holder.groupNameView = (TextView) convertView
                    .findViewById(R.id.all_content_txt);
            convertView.setTag(holder);
        } else {
            holder = (AddContentViewHolder) convertView.getTag();
        }
        // These tags are written on every call, reuse included, so they always match the position
        // the view now shows. The -1 under content_txt marks a header rather than a child.
        convertView.setTag(R.id.all_content_txt, groupPosition);
        convertView.setTag(R.id.content_txt, -1);
        // Any other group count leaves the label untouched, so a recycled header keeps its
        // previous text. For example, with two groups, position 0 reads ui_custom and position 1
        // reads ui_all_content.
        if (groups.size() == 1) {
            holder.groupNameView.setText(context
                    .getString(R.string.ui_all_content));
        }
        if (groups.size() == 2) {
            if (groupPosition == 0) {
                holder.groupNameView.setText(context
                        .getString(R.string.ui_custom));
            } else if (groupPosition == 1) {
                holder.groupNameView.setText(context
                        .getString(R.string.ui_all_content));
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        AddContentViewHolder holder;
        if (convertView == null) {
            // 子item点击时 高亮颜色
            holder = new AddContentViewHolder();
            convertView = inflater.inflate(R.layout.cnt_content_item, null);
            holder.contentNameView = (TextView) convertView
                    .findViewById(R.id.content_txt);

            holder.selectIconView = (ImageView) convertView.findViewById(R.id.ivSelect);
            skinMap.put(convertView.findViewById(R.id.cnt_money_content_lay), "rectangle_center_selector");
            skinUtil.changeSkin(skinMap);
            convertView.setTag(holder);
        } else {
            holder = (AddContentViewHolder) convertView.getTag();
        }

        AddContentNode node = groups.get(groupPosition).get(childPosition);
        // type is null until setType is called. Because equals is called on the constant, a null
        // type just falls through to hiding the switch.
        if (AddContentActivity.MEMORY_CONTENT.equals(type)) {
            holder.selectIconView.setVisibility(View.VISIBLE);
            if (node.isSeletct()) {
                holder.selectIconView.setImageResource(R.drawable.v1_switch_on);
            } else {
                holder.selectIconView.setImageResource(R.drawable.v1_switch_off);
            }
        } else {
            holder.selectIconView.setVisibility(View.GONE);
        }

        // For example, the third child of group 1 carries 1 under all_content_txt and 2 under
        // content_txt.
        convertView.setTag(R.id.all_content_txt, groupPosition);
        convertView.setTag(R.id.content_txt, childPosition);
        holder.contentNameView.setText(node.getContentName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }
}
