/*
 * Fills a grid with BasketItemNode tools, drawing each icon from an index into the basket tool
 * icon array and adding a badge chosen by flag. In mode 0, setData appends an extra all-types
 * entry. Mode 1 shows the sub_basket badge and shakes the tile, mode 2 shows the add_basket badge,
 * and any other value hides the badge and drops the animation. setFlag must run before setData for
 * mode 0 to add its entry, and before display for mode 1 to have an animation loaded.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.BasketItemNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ImgResArray;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class BasketGridViewAdapter extends BaseAdapter {
    private Context context;

    private List<BasketItemNode> items;

    private int[] icons;

    /**
     * Stays -1 until setFlag is called; that value takes the plain branch in getView and adds no
     * extra entry in setData.
     */
    private int flag = -1;
    private Animation animation;

    public BasketGridViewAdapter(Context context) {
        this.context = context;
        icons = ImgResArray.getBasketToolIcon();
    }

    public void setFlag(int flag) {
        this.flag = flag;
        // Loaded only for mode 1, since only that branch of getView starts the animation.
        if (this.flag == 1) {
            this.animation = AnimationUtils.loadAnimation(context,
                    R.anim.icon_shake);
        }
    }

    /**
     * A null list is ignored and the previous data stays. The list is kept by reference, so in
     * mode 0 the extra node goes into the caller's own list, and calling setData twice with the
     * same list adds it twice.
     */
    public void setData(List<BasketItemNode> items) {
        if (items != null) {
            this.items = items;
            if (flag == 0) {
                BasketItemNode node = new BasketItemNode();
                // Its id and its insert index are both the size before adding, so with 5 tools it
                // gets id 5 and lands at position 5, the end.
                node.setId(items.size());
                node.setName(context.getResources().getString(R.string.ui_money_type_all));
                node.setIconResourceId(R.mipmap.home_manage);
                this.items.add(items.size(), node);
            }
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end returns null instead of throwing.
        return items == null || position >= items.size() ? null : items
                .get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class BasketGridViewHolder {
        private ImageView iconView;
        private TextView nameView;
        private ImageView selectedView;
        private TextView calendarView;
        private RelativeLayout itemLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BasketGridViewHolder holder;
        if (convertView == null) {
            holder = new BasketGridViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.basket_gridview_item, null);
            holder.iconView = (ImageView) convertView
                    .findViewById(R.id.tag_icon_img);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tag_name);
            holder.selectedView = (ImageView) convertView
                    .findViewById(R.id.tag_selected_item);
            holder.itemLayout = (RelativeLayout) convertView
                    .findViewById(R.id.tag_item_layout);
            holder.calendarView = (TextView) convertView.findViewById(R.id.calendar_tv);
            convertView.setTag(holder);
        } else {
            holder = (BasketGridViewHolder) convertView.getTag();
        }

        // For ordinary tools this value is an index into icons. Only the appended all-types node
        // holds a real drawable resource id, which is why the two branches below treat it
        // differently.
        int iconResourceId = items.get(position).getIconResourceId();
        // Only the item whose name equals this literal shows CalendarUtil.getDay() as text. Every
        // other tile hides that view, so a recycled tile does not keep it.
        if (items.get(position).getName().equals("日历")) {
            holder.calendarView.setVisibility(View.VISIBLE);
            holder.calendarView.setText(CalendarUtil.getDay() + "");
        } else {
            holder.calendarView.setVisibility(View.GONE);
        }

        // The appended node is recognized by its display string, so any tool whose name equals
        // ui_money_type_all is treated the same way.
        if (items.get(position).getName().equals(context.getResources().getString(R.string.ui_money_type_all))) {
            holder.iconView.setBackgroundResource(iconResourceId);
            holder.nameView.setText(items.get(position).getName());
        } else {
            // An index outside icons throws ArrayIndexOutOfBoundsException.
            int iconResource = icons[iconResourceId];
            holder.iconView.setBackgroundResource(iconResource);
            holder.nameView.setText(items.get(position).getName());

        }
        if (flag == 1) {
            holder.selectedView.setVisibility(View.VISIBLE);
            holder.selectedView.setBackgroundResource(R.mipmap.sub_basket);

            holder.itemLayout.startAnimation(this.animation);
            holder.selectedView.startAnimation(animation);
        } else if (flag == 2) {
            holder.selectedView.setVisibility(View.VISIBLE);
            holder.selectedView.setBackgroundResource(R.mipmap.add_basket);
        } else {
            // Nulling the field here means that switching back to mode 1 needs setFlag(1) again to
            // reload the animation.
            LogUtil.d("121");
            animation = null;
            holder.itemLayout.setAnimation(animation);
            holder.selectedView.setAnimation(animation);
            holder.selectedView.setVisibility(View.GONE);
        }

        return convertView;
    }
}
