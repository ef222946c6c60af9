/*
 * Shows a grid of body-information tags that can be selected. setData hands in the list. getView
 * inflates a row or reuses a recycled one, whose holder keeps the icon, name and background views,
 * and then binds a node's icon, name and selection state. Each newly inflated name view is added
 * to a shared skin map. updateSkin reapplies the current skin colours to every view added so far.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesBodyInfoNode;
import calnofen.xiaoxiaotu.com.advance.util.other.ImgResArray;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;

public class MensesBodyInfoAdapter extends BaseAdapter {

    private Context context;
    private List<MensesBodyInfoNode> nodes;
    /**
     * Icon resources looked up by node id, so each node's id must be a valid index into this
     * array.
     */
    private int[] iconIds;
    /**
     * Maps each view to recolour to its skin colour key. Entries are never removed, and each
     * inflated row adds one.
     */
    private Map<Object, String> skinColors;
    private SkinResourceUtil skinUtil;

    public MensesBodyInfoAdapter(Context Context) {
        this.skinColors = new HashMap<>();
        this.context = Context;
        iconIds = ImgResArray.getBodyInfoIcon();
        skinUtil = new SkinResourceUtil(context);
    }

    public void setData(List<MensesBodyInfoNode> nodes) {
        this.nodes = nodes;
    }

    @Override
    public int getCount() {
        return nodes == null ? 0 : nodes.size();
    }

    @Override
    public MensesBodyInfoNode getItem(int position) {
        // Returns null instead of throwing when there is no list or the position is past its end.
        return nodes == null || position >= nodes.size() ? null : nodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.body_info_gridview_item, null);
            holder.background = (RelativeLayout) convertView.findViewById(R.id.tag_item_bg);
            holder.icon = (ImageView) convertView.findViewById(R.id.tag_icon_img);
            holder.name = (TextView) convertView.findViewById(R.id.tag_name);
            // Only newly inflated rows are added and recoloured here; recycled rows are already in
            // the map.
            skinColors.put(holder.name, "new_color1");
            skinUtil.changeSkin(skinColors);

            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        MensesBodyInfoNode node = nodes.get(position);
        if (node != null) {
            // The node id picks the icon, e.g. id 2 uses the third entry of the icon array.
            int iconId = iconIds[node.getId()];
            holder.icon.setBackgroundResource(iconId);
            holder.name.setText(nodes.get(position).getName());
            // Selected nodes get the pressed tag drawable, others the normal one.
            holder.background.setBackgroundResource(node.isSelected() ? R.drawable.tag_menses_info_press : R.drawable.tag_menses_info);
        }
        return convertView;
    }

    /**
     * Call after a skin change so every registered name view takes the new colour without a
     * rebind.
     */
    public void updateSkin() {
        skinUtil.changeSkin(skinColors);
    }

    class ItemHolder {
        private ImageView icon;
        private TextView name;
        private RelativeLayout background;
    }

}
