/*
 * Shows a list of places in a RecyclerView with the located place kept at the top. setInitGeo
 * resets the list to the single located node; addParams appends query results, may add a
 * city-level row and drops duplicates of the located node; setQueryParams swaps in a whole new
 * list. onBindViewHolder reads initGeo, lbsClosed and the search keyword to decide the selection
 * mark, highlighting and whether the address line shows. setInitGeo should run before addParams,
 * which reads element 0 and removes nodes by initGeo's name.
 */
package calnofen.xiaoxiaotu.com.advance.ui.lbs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GeoNode;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

public class LbsListAdapter extends RecyclerView.Adapter<LbsListAdapter.LbsItemViewHolder> {

    private Context context;
    private List<GeoNode> nodes;
    /**
     * The located node; rows that compare() matches get the selection mark, and other rows sharing
     * its name are removed in addParams.
     */
    private GeoNode initGeo;
    private boolean searchMode = false;
    private String searchKeyword = "";
    private boolean queryEmpty = false;

    /**
     * Read from the preference key lbs_close on each addParams call; false until then.
     */
    private boolean lbsClosed;//是否关闭定位

    public LbsListAdapter(Context context){
        this.context = context;
        nodes = new ArrayList<>();
    }

    /**
     * Clears every earlier row, so afterwards the located node is the first and only entry; an
     * empty name is replaced by the city so the row still has a title.
     */
    public void setInitGeo(GeoNode initGeo){
        nodes.clear();
        if ("".equals(initGeo.getName())){
            initGeo.setName(initGeo.getCity());
        }
        this.initGeo = initGeo;
        nodes.add(0,initGeo);
    }

    public void setSearchMode(boolean searchMode,String keyword){
        this.searchMode = searchMode;
        this.searchKeyword = keyword;
    }

    /**
     * The incoming list must be non-empty, because its first element's city is read. Example: top
     * row named "Station" in city "C", and results whose first city is "C": "Station" differs from
     * "C", so a copy of the top row renamed "C" goes to index 0, giving a city row above the
     * located place.
     */
    public void addParams(@NotNull List<GeoNode> nodes){
        this.nodes.addAll(nodes);
        if (!this.nodes.get(0).getName().equals(nodes.get(0).getCity())){
            GeoNode copy = this.nodes.get(0).copy();
            copy.setName(this.nodes.get(0).getCity());
            this.nodes.add(0,copy);
        }
        // Removes entries whose name equals initGeo's but whose hashCode differs, so the located
        // node itself stays while same-named nodes from the query are dropped.
        List<GeoNode> data = this.nodes;
        if (initGeo != null){
            for (int i = 0; i < data.size(); i++){
                if (initGeo.getName().equals(data.get(i).getName()) && initGeo.hashCode() !=  data.get(i).hashCode()){
                    this.nodes.remove(i);
                }
            }
        }
        lbsClosed = SPUtil.getBoolean(context, "lbs_close");
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list as the backing list instead of copying its contents.
     */
    public void setQueryParams(@NotNull List<GeoNode> nodes){
        if (this.nodes != null){
            this.nodes.clear();
        }
        this.nodes = nodes;
        notifyDataSetChanged();
    }

    /**
     * Returns null instead of throwing for a negative or too-large position or a null list.
     */
    public GeoNode getGeoNode(int postion){
        GeoNode node;
        if (nodes == null || postion < 0 || postion >= nodes.size()){
            node = null;
        }else {
            node =  nodes.get(postion);
        }

        return node;
    }

    @Override
    public int getItemCount() {
        int size;
        if (nodes != null){
            size  = nodes.size();
        }else {
            size = 0;
        }
        return size;
    }

    @Override
    public LbsItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = View.inflate(context, R.layout.item_lbs,null);
        return new LbsItemViewHolder(context,itemView);
    }

    @Override
    public void onBindViewHolder(LbsItemViewHolder lbsItemViewHolder, int i) {
        GeoNode geoNode = nodes.get(i);

        // The mark shows only when initGeo exists, compare() matches this row and location is not
        // switched off; every other case hides it explicitly, since recycled holders keep their
        // old visibility.
        boolean isSelected = false;
        if (initGeo == null){
            lbsItemViewHolder.selectView.setVisibility(View.GONE);
        }else {
            isSelected = initGeo.compare(geoNode);
            boolean showLbs = true;
            if (isSelected && !lbsClosed){
                lbsItemViewHolder.selectView.setVisibility(View.VISIBLE);
                showLbs = false;
            }

            if (showLbs){
                lbsItemViewHolder.selectView.setVisibility(View.GONE);
            }
        }

        if (!queryEmpty){
            lbsItemViewHolder.titleView.setVisibility(View.VISIBLE);
            lbsItemViewHolder.addressView.setSingleLine(true);
            String title = geoNode.getName();
            if (searchMode){
                lbsItemViewHolder.titleView.setText(StringUtil.getHTMLFormatText(title, searchKeyword));
            }else {
                // Outside search mode an empty name falls back to the city.
                lbsItemViewHolder.titleView.setText(TextUtils.isEmpty(title) ? geoNode.getCity() : geoNode.getName());
            }

            String content = geoNode.getAddress();
            // Row 0 never shows an address, nor does any row with an empty address.
            if (TextUtils.isEmpty(content) || i == 0){
                lbsItemViewHolder.addressView.setVisibility(View.GONE);
            }else {
                lbsItemViewHolder.addressView.setVisibility(View.VISIBLE);
                if (searchMode){
                    lbsItemViewHolder.addressView.setText(StringUtil.getHTMLFormatText(content, searchKeyword));
                }else {
                    lbsItemViewHolder.addressView.setText(content);
                }
            }
        }else {
            lbsItemViewHolder.addressView.setText(context.getResources().getString(R.string.lbs_query_null) + geoNode.getName());
            lbsItemViewHolder.addressView.setSingleLine(false);
            lbsItemViewHolder.titleView.setVisibility(View.GONE);
        }
    }

    static class LbsItemViewHolder extends RecyclerView.ViewHolder{
        private TextView titleView;
        private TextView addressView;
        private ImageView selectView;

        public LbsItemViewHolder(final Context context,View itemView){
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.lbs_title);
            addressView = (TextView) itemView.findViewById(R.id.lbs_address);
            selectView = (ImageView) itemView.findViewById(R.id.lbs_select);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }
}
