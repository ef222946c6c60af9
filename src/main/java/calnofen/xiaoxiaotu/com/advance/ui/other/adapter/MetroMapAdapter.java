/*
 * Lists metro map cities for a list view. Each row shows a city icon loaded through Glide, the
 * city name, and an action label that either offers a download or says the map is already added.
 * The hosting context is also the click listener: tapping the label sends it the tapped view and
 * the row position. Every bind puts the row's views into a shared skin map and reapplies the skin
 * colours to all views in that map.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.domain.MetroNode;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;

/**
 * Description : 展现地铁站
 */
public class MetroMapAdapter extends BaseAdapter {

    private HashMap<Object, String> skinColors = new HashMap<Object, String>();
    private Context context;
    private ArrayList<MetroNode> nodes = null;
    private SkinResourceUtil skinUtil;
    /**
     * Receives taps on the action label; set from the context in the constructor.
     */
    private onClickListItemChildListener listener = null;

    public MetroMapAdapter(Context context, ArrayList<MetroNode> node) {
        this.context = context;
        this.nodes = node;
        skinUtil = new SkinResourceUtil(context);
        // The context must implement onClickListItemChildListener, or this cast throws
        // ClassCastException.
        listener = (onClickListItemChildListener) context;
    }

    @Override
    public int getCount() {
        // Expects the non-null list passed to the constructor.
        return nodes.size();
    }

    @Override
    public Object getItem(int position) {
        return position < nodes.size() ? nodes.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Uses the node's map ID as the row id, or 0 past the end of the list.
        return position < nodes.size() ? nodes.get(position).getMapID() : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        final MetroMapViewHolder holder;
        if (convertView == null) {
            holder = new MetroMapViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.my_map_manager_item, null);
            holder.imgIcon = (ImageView) view.findViewById(R.id.cityIcon);
            holder.txtCityName = (TextView) view.findViewById(R.id.cityName);
            holder.imgActions = (TextView) view.findViewById(R.id.do_type);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MetroMapViewHolder) view.getTag();
        }
        GlideImageLoader.create(holder.imgIcon).loadImage(nodes.get(position).getIconUrl());
        holder.txtCityName.setText(nodes.get(position).getCityName());
        // 按下载状态显示文字
        if (nodes.get(position).getNeedDownload() && nodes.get(position).getMapUrl() != null) {
            // The download label appears only when the node needs a download and has a map URL;
            // otherwise the row reads as already added.
            holder.imgActions.setText(context.getString(R.string.subway_map_download));
        } else {
            holder.imgActions.setText(context.getString(R.string.map_has_added));
        }

        // A new listener is set on every bind, so a recycled label reports its current position,
        // not the one it was created for.
        holder.imgActions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.setOnClickListItemChildListener(v, position);
            }
        });

        // Keys are views, so a recycled row overwrites its own three entries while each new row
        // adds three. changeSkin then goes through the whole map on every bind.
        skinColors.put(holder.imgActions, "group_name_bgA");
        skinColors.put(holder.txtCityName, "new_color2");
        skinColors.put(view.findViewById(R.id.map_item_lay), "home_bg_selector");
        skinUtil.changeSkin(skinColors);
        return view;
    }

    /**
     * Implemented by the hosting context, which the constructor casts to this type.
     */
    public interface onClickListItemChildListener {
        /**
         * listView子控件点击事件
         *
         * @param v 控件View
         * @param position 第几项的position
         */
        public void setOnClickListItemChildListener(View v, int position);
    }

    public class MetroMapViewHolder {
        public ImageView imgIcon;
        public TextView txtCityName;
        public TextView imgActions;
    }
}
