/*
 * Supplies an AdapterView with group chat upgrade conditions. setData only swaps the list
 * reference and getCount reads it. getView reuses row views through a ViewHolder stored in each
 * row's tag.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatConditionNode;

/**
 * 群聊升级条件列表：每项是条件名称、说明和是否已达成
 */
public class SnsGroupChatConditionAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<GroupChatConditionNode.GroupChatCondition> conditions;

    public SnsGroupChatConditionAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list by reference and does not refresh anything. A list already on screen
     * updates only after notifyDataSetChanged.
     */
    public void setData(ArrayList<GroupChatConditionNode.GroupChatCondition> conditions) {
        this.conditions = conditions;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before setData is called.
        return conditions == null ? 0 : conditions.size();
    }

    @Override
    public Object getItem(int position) {
        return conditions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when there is none to recycle. A recycled row already carries its
        // holder, so the findViewById lookups run once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sns_gc_condition_item, parent, false);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tvConditionName);
            holder.infoText = (TextView) convertView.findViewById(R.id.tvConditionInfo);
            holder.resultImage = (ImageView) convertView.findViewById(R.id.ivConditionResult);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All three views are rebound on every call because a recycled row still shows its
        // previous item.
        GroupChatConditionNode.GroupChatCondition condition = conditions.get(position);
        holder.nameText.setText(condition.getName());
        holder.infoText.setText(condition.getInfo());
        // result 为 1 表示已达成
        holder.resultImage.setImageResource(condition.getResult() == 1
                ? R.drawable.plugin_finished_icon : R.drawable.plugin_unfinished_icon);
        return convertView;
    }

    /**
     * Static, so it keeps no reference to the adapter; it caches one row's three child views.
     */
    private static class ViewHolder {
        TextView nameText;
        TextView infoText;
        ImageView resultImage;
    }
}
