/*
 * Backs a grid page of BasketItemNode entries, each tile showing an icon and a name. A node's icon
 * id is an index into the array from ImgResArray.getTimeLineIcon, not a drawable resource id. Each
 * newly inflated tile gets the tag_item_bg skin on its item layout.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.BasketItemNode;
import calnofen.xiaoxiaotu.com.advance.util.other.ImgResArray;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;

public class BasketPagerGridAdapter extends BaseAdapter {
    private Context context;

    /**
     * Stored by reference and never replaced, so later changes to the caller's list appear once
     * the adapter is told its data changed.
     */
    private List<BasketItemNode> items;

    private int[] icons;

    private Map<Object, String> skinMap = new HashMap<Object, String>();
    private SkinResourceUtil skinUtil;

    public BasketPagerGridAdapter(Context context, List<BasketItemNode> items) {
        this.context = context;
        this.items = items;
        initResources();
    }

    /**
     * Called from the constructor, so icons and skinUtil exist before the first getView.
     */
    private void initResources() {
        icons = ImgResArray.getTimeLineIcon();
        this.skinUtil = new SkinResourceUtil(this.context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list, or a position at or past the end, gives null instead of an exception.
        return items == null || items.size() <= position ? null : items
                .get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {

        public ImageView basketIcon;
        public TextView basketName;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(this.context,
                    R.layout.basket_viewpager_gridview_item, null);
            holder.basketIcon = (ImageView) convertView
                    .findViewById(R.id.basket_viewpager_icon);
            holder.basketName = (TextView) convertView
                    .findViewById(R.id.basket_viewpager_name);
            // The map is shared and never cleared, so each changeSkin call re-applies to every
            // tile inflated so far.
            skinMap.put(
                    convertView.findViewById(R.id.tag_item_layout),
                    "tag_item_bg");
            skinUtil.changeSkin(skinMap);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BasketItemNode node = items.get(position);
        int iconResourceId = node.getIconResourceId();
        // An index outside icons throws ArrayIndexOutOfBoundsException.
        holder.basketIcon.setBackgroundResource(icons[iconResourceId]);
        holder.basketName.setText(node.getName());

        return convertView;
    }

}
