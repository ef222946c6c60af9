/*
 * Supplies danmu style rows to a list widget, reusing recycled rows through a ViewHolder stored in
 * each row's tag. Each row shows the style's cover and name, plus a count for one style.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.DanMuUIType;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;

/**
 * 弹幕样式选择列表：样式图标、名称，大字体弹幕(bid 3)显示剩余次数
 */
public class DanmuTypeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<DanMuUIType.ListBean> dataList;

    public DanmuTypeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only replaces the list; the caller must call notifyDataSetChanged before the widget shows
     * the new data.
     */
    public void setDataList(List<DanMuUIType.ListBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem is not reached before data is set.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public DanMuUIType.ListBean getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not follow items when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated, and its views cached in the tag, only when no recycled row is
        // offered; otherwise the cached holder is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_danmu_type, parent, false);
            holder = new ViewHolder();
            holder.ivCover = (ImageView) convertView.findViewById(R.id.ivDanmuCover);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvDanmuName);
            holder.tvNum = (TextView) convertView.findViewById(R.id.tvDanmuNum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DanMuUIType.ListBean bean = getItem(position);
        GlideImageLoader.create(holder.ivCover).loadImage(bean.getCover());
        holder.tvName.setText(bean.getName());
        // The count shows only when it is positive: 5 displays "x5", and 0 hides the label.
        // Visibility is set in both branches so that recycled rows are reset.
        if (bean.getBid() == 3 && bean.getBarrage_number() > 0) {
            holder.tvNum.setVisibility(View.VISIBLE);
            holder.tvNum.setText("x" + bean.getBarrage_number());
        } else {
            holder.tvNum.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView ivCover;
        TextView tvName;
        TextView tvNum;
    }
}
