/*
 * Shows recent search keywords, one row per TagNode name, in a RecyclerView. Each row stores its
 * keyword as the view tag on both the remove icon and the row layout. A tap on the row sends that
 * keyword to onClickItem, and a tap on the icon sends it to onClickRemove. Rows are skinned when
 * they are created. setNodes swaps the list without refreshing the view, so callers must notify
 * the adapter themselves.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TagNode;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;

public class RecentSearchAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<TagNode> nodes;
    private RecentSearchListener listener;
    private SkinResourceUtil skinUtil;
    /**
     * Maps each created row layout to the skin key "rectangle_bottom". Entries build up across
     * holders, and the whole map goes to changeSkin each time.
     */
    public Map<Object,String>mapSkin = new HashMap<>();

    public RecentSearchAdapter(Context context) {
        this.context = context;
        skinUtil = new SkinResourceUtil(this.context);
    }

    public void setNodes(List<TagNode> nodes) {
        this.nodes = nodes;
    }

    public void setOnRecyclerViewItemClickListener(RecentSearchListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.recent_search_item, null);
        RecentSearchViewHolder holder = new RecentSearchViewHolder(v);
        // Skin is applied once per holder here, not on each bind, because the layout view stays
        // with the holder when it is recycled.
        mapSkin.put(holder.itemLayout,"rectangle_bottom");
        skinUtil.changeSkin(mapSkin);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecentSearchViewHolder viewHolder = (RecentSearchViewHolder) holder;
        TagNode tagNode = nodes.get(position);
        if (tagNode != null) {
            // Both click handlers read the keyword back from the tag, so a recycled holder reports
            // the name from its latest bind. listener must be set before the first click.
            viewHolder.removeIcon.setTag(tagNode.getName());
            viewHolder.removeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClickRemove((String) view.getTag());
                }
            });
            viewHolder.titleText.setText(tagNode.getName());
            viewHolder.itemLayout.setTag(tagNode.getName());
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClickItem((String)view.getTag());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Before setNodes is called, the list is null and the adapter reports zero rows.
        return nodes != null ? nodes.size() : 0;
    }

    public interface RecentSearchListener {
        void onClickItem(String keyword);

       void  onClickRemove(String keyword);
    }

    public class RecentSearchViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private ImageView removeIcon;
        private RelativeLayout itemLayout;

        public RecentSearchViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.recent_search_tv);
            removeIcon = (ImageView) itemView.findViewById(R.id.recent_search_remove_iv);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_lay);
        }
    }
}
