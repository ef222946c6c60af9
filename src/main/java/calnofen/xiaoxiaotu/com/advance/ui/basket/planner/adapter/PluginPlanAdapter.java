/*
 * Lists PluginPlanNode entries in an AdapterView with a title, a finish toggle icon and a remove
 * button per row. Both buttons report the row position through PluginDataCallback: reviseCallback
 * for the toggle and removeCallback for removal. The adapter itself never changes the list or a
 * node's finished state.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PluginDataCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PluginPlanNode;

public class PluginPlanAdapter extends BaseAdapter {
    private List<PluginPlanNode> nodes;
    private Context context;
    /**
     * Reassigned on every getView call, so it is meaningful only inside that call.
     */
    private SnsViewHolder holder;
    private PluginDataCallback callback;

    public PluginPlanAdapter(Context context, PluginDataCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setItems(List<PluginPlanNode> nodes) {
        this.nodes = nodes;
    }

    @Override
    public int getCount() {
        return nodes == null ? 0 : nodes.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end give null instead of an exception, and a null list always gives
        // null.
        return (nodes != null && position < nodes.size()) ? nodes.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new SnsViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.plugin_plan_item, null);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.finish_btn = (ImageView) convertView.findViewById(R.id.finish_btn);
            holder.remove_btn = (ImageView) convertView.findViewById(R.id.remove_btn);
            convertView.setTag(holder);
        } else {
            holder = (SnsViewHolder) convertView.getTag();
        }
        PluginPlanNode node = nodes.get(position);
        holder.content.setText(node.getTitle());
        // Only 0 means unfinished; any other value, such as 1, shows the finished icon.
        if (node.getFinished() == 0) {
            holder.finish_btn.setBackgroundResource(R.drawable.plugin_unfinished_icon);
        } else {
            holder.finish_btn.setBackgroundResource(R.drawable.plugin_finished_icon);
        }
        // Position tags are refreshed on every bind so that recycled buttons report the row now
        // displayed.
        holder.finish_btn.setTag(position);
        holder.finish_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the position is passed on. The icon does not change until the owner updates
                // the node and refreshes the adapter.
                callback.reviseCallback((Integer) view.getTag());
            }
        });
        holder.remove_btn.setTag(position);
        holder.remove_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removal works the same way: the owner drops the item at this index and must
                // refresh, or later positions stay tagged with stale indexes.
                callback.removeCallback((Integer) view.getTag());
            }
        });
        return convertView;
    }

    public class SnsViewHolder {
        public TextView content;
        public ImageView finish_btn;
        public ImageView remove_btn;
    }
}
