/*
 * Lists cities from MetroNode entries, each with a name and an icon loaded by URL through
 * GlideImageLoader, and reuses row views through a holder kept in the view tag. Skin keys are set
 * on every getView call, not only when a row is inflated. setMetroData must be called before the
 * list queries the adapter, because getCount reads the list directly. It also does not notify, so
 * callers must refresh the list themselves.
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
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.domain.MetroNode;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;

public class ShowMapAdapter extends BaseAdapter {
    /**
     * Holder field shared across all getView calls and overwritten on each one, so it holds only
     * the views of the most recent row.
     */
    ShowMapViewHolder holder = null;
    private ArrayList<MetroNode> metroNodes;
    private String downloadPath = SystemUtil.getDownloadPath();
    private Context context;
    private SkinResourceUtil skinUtil;
    private Map<Object, String> skinMap = new HashMap<Object, String>();

    public ShowMapAdapter(Context context) {
        this.context = context;
        skinUtil = new SkinResourceUtil(context);
    }

    public void setMetroData(ArrayList<MetroNode> metroNodes) {
        this.metroNodes = metroNodes;
    }

    @Override
    public int getCount() {
        return metroNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return metroNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MetroNode city = metroNodes.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_map_item, null);
            holder = new ShowMapViewHolder();
            holder.cityNameText = (TextView) convertView.findViewById(R.id.cityName);
            holder.icon = (ImageView) convertView.findViewById(R.id.cityIcon);
            holder.doTypeText = (TextView) convertView.findViewById(R.id.do_type);
            convertView.setTag(holder);
        } else {
            holder = (ShowMapViewHolder) convertView.getTag();
        }

        holder.cityNameText.setText(city.getCityName());
        String imgUrl = metroNodes.get(position).getIconUrl();
        // The icon is reloaded on every bind so that a recycled row shows the current city's
        // image.
        GlideImageLoader.create(holder.icon).loadImage(imgUrl);
        //加皮肤
        skinMap.put(convertView.findViewById(R.id.map_item_lay), "home_bg_selector");
        skinMap.put(convertView.findViewById(R.id.cityName), "new_color2");

        skinUtil.changeSkin(skinMap);
        return convertView;
    }

    class ShowMapViewHolder {
        TextView cityNameText;
        ImageView icon;
        TextView doTypeText;
    }
}
