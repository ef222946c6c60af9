/*
 * Lists PluginBillNode entries in an AdapterView, showing each title with its amount, signed and
 * coloured by direction, plus a remove button per row. Removal does not happen here: the button
 * reports the row position to PluginDataCallback.removeCallback, and the list only changes if the
 * caller updates it and refreshes the adapter.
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
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PluginBillNode;

public class PluginBillAdapter extends BaseAdapter {
    private Context context;
    /**
     * Reassigned on every getView call, so it refers only to the row being bound during that call.
     */
    private SnsViewHolder holder;
    private PluginDataCallback callback;
    private List<PluginBillNode> nodes;

    public PluginBillAdapter(Context context, PluginDataCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Keeps the caller's list reference. Nothing is redrawn until notifyDataSetChanged is called.
     */
    public void setItems(List<PluginBillNode> nodes) {
        this.nodes = nodes;
    }

    @Override
    public int getCount() {
        return nodes == null ? 0 : nodes.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end return null rather than throwing, but negative positions still
        // reach List.get.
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
            convertView = inflater.inflate(R.layout.plugin_bill_item, null);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.money = (TextView) convertView.findViewById(R.id.money);
            holder.remove_btn = (ImageView) convertView.findViewById(R.id.remove_btn);
            convertView.setTag(holder);
        } else {
            holder = (SnsViewHolder) convertView.getTag();
        }
        PluginBillNode node = nodes.get(position);
        holder.content.setText(node.getTitle());
        // Two decimals: -12.5 becomes "-12.50" in the outcome colour, while 8 becomes "+8.00" in
        // the income colour. Zero counts as income and shows "+0.00".
        String amount = String.format("%.2f", node.getAmount());
        if (node.getAmount() < 0D) {
            holder.money.setText(amount);
            holder.money.setTextColor(context.getResources().getColor(R.color.plugin_outcome_money));
        } else {
            holder.money.setText("+" + amount);
            holder.money.setTextColor(context.getResources().getColor(R.color.plugin_income_money));
        }

        // The position is re-tagged on each bind so that a recycled button reports the row it now
        // shows. The callback receives the index, not the node.
        holder.remove_btn.setTag(position);
        holder.remove_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.removeCallback((Integer) view.getTag());
            }
        });
        return convertView;
    }

    public class SnsViewHolder {
        public TextView content;
        public TextView money;
        public ImageView remove_btn;
    }
}
