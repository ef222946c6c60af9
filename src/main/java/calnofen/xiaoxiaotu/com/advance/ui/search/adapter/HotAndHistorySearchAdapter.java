/*
 * Feeds a list of strings to an AdapterView, one text row per item. Rows are reused: a new row is
 * inflated only when none is recycled, and its TextView is kept in a ViewHolder stored in the
 * row's tag. setData replaces the list, while clear and add change the stored list and then
 * refresh the view.
 */
package calnofen.xiaoxiaotu.com.advance.ui.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;

public class HotAndHistorySearchAdapter extends BaseAdapter {

    private List<String> data;
    private Context context;

    public HotAndHistorySearchAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null argument becomes an empty list. Any other list is kept by reference, so later changes
     * the caller makes to it show up here. Unlike clear and add, this method does not call
     * notifyDataSetChanged, so the caller must do it.
     */
    public void setData(List<String> data) {
        if (null == data) {
            this.data = new ArrayList<>();
        } else {
            this.data = data;
        }
    }

    @Override
    public int getCount() {
        // Returns 0 before setData has been called, so the view asks for no rows.
        if (data != null && data.size() != 0) {
            return data.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, so ids are not stable when items are added or
        // cleared.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (data == null && data.size() == 0) {
            return null;
        }
        final String item = data.get(position);
        final ViewHolder holder;

        // Only a new row pays for inflation and the findViewById lookup. A recycled row gets its
        // TextView back from the tag set on its first use.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.textview, null);
            holder.textView = (TextView) convertView.findViewById(R.id.tvContent);
            convertView.setTag(holder);
        } else {
            //取出holder
            holder = (ViewHolder) convertView.getTag();
        }
        // Text, color and background are set only for non-empty items.
        if (!TextUtils.isEmpty(item)) {
            holder.textView.setText(item);
            holder.textView.setTextColor(context.getResources().getColor(R.color.new_color6));
            holder.textView.setBackgroundResource(R.mipmap.seiyu_store_procrastination);
        }

        return convertView;
    }


    /**
     * Empties the stored list itself, so a list passed to setData is emptied for its owner too.
     */
    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void add(String item) {
        data.add(item);
        notifyDataSetChanged();
    }

    /**
     * Caches the row's TextView so a recycled row does not have to search the view tree again.
     */
    class ViewHolder {
        public TextView textView;
    }

}
