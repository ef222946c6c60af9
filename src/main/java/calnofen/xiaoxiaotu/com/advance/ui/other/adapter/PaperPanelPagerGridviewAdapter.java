/*
 * Supplies a grid of diary paper thumbnails, each cell a fixed 55 dp square with a marker for the
 * selected paper. A paper of type 0 is decoded from a bundled resource. Any other type is loaded
 * through Glide from a file in the app's paper folder. The list passed to the constructor is the
 * one the grid reads from, so changes to it show up once the grid is refreshed.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LocalUsablePaperNode;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;

/**
 * 日记本纸张适配器
 */
public class PaperPanelPagerGridviewAdapter extends BaseAdapter {
    private String TAG = "PaperPanelPagerGridviewAdapter";
    private List<LocalUsablePaperNode> paperNodes;
    private Context context;
    private LayoutInflater inflater;

    public PaperPanelPagerGridviewAdapter(Context context, List<LocalUsablePaperNode> paperNodes) {
        this.context = context;
        this.paperNodes = paperNodes;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return paperNodes == null ? 0 : paperNodes.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when there is no list or the position is at or past its end.
        return paperNodes != null && paperNodes.size() > position ? paperNodes.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled cell reuses its holder from the tag, so views are looked up and sized only
        // once per cell.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_gridview_paper_pager, null);
            holder.paperPagerItemLay = (RelativeLayout) convertView.findViewById(R.id.paper_pager_item_lay);
            holder.paperPager = (ImageView) convertView.findViewById(R.id.paper_pager_item);
            holder.tagSelected = (ImageView) convertView.findViewById(R.id.selected_tag);

            // Both the container and the image are pinned to 55 dp, converted to pixels for the
            // device density.
            XxtBitmapUtil.setViewLay(holder.paperPagerItemLay, DensityUtils.dp2px(context, 55.0f));
            XxtBitmapUtil.setViewLay(holder.paperPager, DensityUtils.dp2px(context, 55.0f));
            convertView.setTag(holder);
        }
        LocalUsablePaperNode node = paperNodes.get(position);
        // Type 0 means a built-in paper read from a resource id; any other type means a downloaded
        // paper read from disk.
        if (node.getType() == 0) {
            holder.paperPager.setImageBitmap(XxtBitmapUtil.readBitMap(context, node.getpResourceId()));
        } else {
            // The file path is the paper folder followed directly by the node's stored path, so
            // that path must fit that join.
            GlideImageLoader.create(holder.paperPager).loadRoundImageColorPlaceholder(SystemUtil.getPaperFolder() + node.getSpath());
        }
        // Set both ways on every bind so a recycled cell never keeps another paper's marker.
        if (node.isSelected()) {
            holder.tagSelected.setVisibility(View.VISIBLE);
        } else {
            holder.tagSelected.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class ViewHolder {
        public RelativeLayout paperPagerItemLay;
        public ImageView paperPager;
        public ImageView tagSelected;
    }
}
