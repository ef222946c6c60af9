/*
 * Feeds a list of colour swatches to an AdapterView: each TagNode becomes one row whose background
 * drawable comes from the node's index id, with a check mark that shows only when the node is
 * selected. Rows are recycled through a ViewHolder kept in the view tag, so the sizing work runs
 * only when a row is first inflated.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TagNode;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;

public class PlannerTextColorAdapter extends BaseAdapter {

    private Context context;
    private List<TagNode> tagNodes;
    private LayoutInflater inflater;
    /**
     * Swatch edge in pixels, converted once from 30dp at construction. The container is given this
     * plus 9dp, i.e. 39dp, so it is always 9dp larger than the swatch.
     */
    private int iconSize;

    public PlannerTextColorAdapter(Context context, List<TagNode> tagNodes) {
        this.context = context;
        this.tagNodes = tagNodes;
        this.inflater = LayoutInflater.from(this.context);
        iconSize = DensityUtils.dp2px(context, 30);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return tagNodes != null ? tagNodes.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return tagNodes != null ? tagNodes.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView != null) {
            // Recycled row: the holder was stored in the tag when the row was inflated, so its
            // size settings are already applied.
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.text_color_item, null);
            viewHolder.textColorItemLay = (RelativeLayout) convertView.findViewById(R.id.text_color_item_lay);
            viewHolder.textColor = (ImageView) convertView.findViewById(R.id.text_color);
            viewHolder.tagSelected = (ImageView) convertView.findViewById(R.id.selected_tag);
            XxtBitmapUtil.setViewLay(viewHolder.textColorItemLay, iconSize + DensityUtils.dp2px(context, 9));
            viewHolder.textColor.setLayoutParams(new RelativeLayout.LayoutParams(iconSize, iconSize));
            convertView.setTag(viewHolder);
        }

        // Unlike getItem, this reads the list without a null check. getView is only asked for
        // positions below getCount, which is zero when the list is null.
        TagNode tagNode = tagNodes.get(position);
        viewHolder.textColor.setBackgroundResource(tagNode.getIndexId());
        // Visibility is set in both branches because a recycled row may still show the previous
        // row's check mark.
        if (tagNode.getSelected()) {
            viewHolder.tagSelected.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tagSelected.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class ViewHolder {
        public RelativeLayout textColorItemLay;
        public ImageView textColor;
        public ImageView tagSelected;
    }
}
