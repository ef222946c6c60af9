/*
 * Binds PluginLocationNode entries into RecyclerView rows showing an address, an optional detail
 * line and a check mark for the selected entry. The adapter has no click handling. Selection comes
 * only from each node's isSelect flag, so the owner changes nodes and refreshes to move the mark.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PluginLocationNode;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

public class PluginLocationAdapter extends RecyclerView.Adapter<PluginLocationAdapter.LocationViewHolder> {
    private Context context;
    private List<PluginLocationNode> nodes;

    public PluginLocationAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list as is; a null list yields zero rows. The owner must notify the
     * adapter after calling this.
     */
    public void setPoiItems(List<PluginLocationNode> nodes) {
        this.nodes = nodes;
    }

    @Override
    public int getItemCount() {
        return nodes == null ? 0 : nodes.size();
    }

    @Override
    public LocationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.plugin_location_item, viewGroup, false);
        return new LocationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LocationViewHolder locationViewHolder, int i) {
        PluginLocationNode node = nodes.get(i);
        String address = node.getAddress();
        String detail = node.getDetailAddress();
        // An empty detail hides the second line instead of leaving a blank gap. Visibility is set
        // both ways because holders are recycled.
        if (ActivityLib.isEmpty(detail)) {
            locationViewHolder.detailText.setVisibility(View.GONE);
        } else {
            locationViewHolder.detailText.setVisibility(View.VISIBLE);
        }
        // The check mark follows the node's flag on every bind, so a recycled holder never keeps a
        // stale mark.
        if (node.isSelect()) {
            locationViewHolder.selectImage.setVisibility(View.VISIBLE);
        } else {
            locationViewHolder.selectImage.setVisibility(View.GONE);
        }
        locationViewHolder.locationText.setText(address);
        // Text is set even when the view is hidden, so a recycled holder never keeps an older
        // detail string.
        locationViewHolder.detailText.setText(detail);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class LocationViewHolder extends RecyclerView.ViewHolder {
        TextView locationText;
        ImageView selectImage;
        TextView detailText;

        public LocationViewHolder(View itemView) {
            super(itemView);

            locationText = (TextView) itemView.findViewById(R.id.location_tv);
            detailText = (TextView) itemView.findViewById(R.id.location_detail_tv);
            selectImage = (ImageView) itemView.findViewById(R.id.select_img);
        }
    }
}
