/*
 * Adapts a string array to one-text rows for a list dialog. setItems replaces the array and
 * refreshes the list, and getView reuses any recycled row because all rows share one layout.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;

/**
 * 列表对话框的选项，一行一段文字
 */
public class ListDialogAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts empty, so getCount is 0 until setItems is called.
	 */
	private String[] items = new String[0];

	public ListDialogAdapter(Context context) {
		this.context = context;
	}

	/**
	 * null 当作没有选项
	 */
	public void setItems(String[] items) {
		// The caller's array is kept by reference; only a null array is replaced by an empty one.
		this.items = items == null ? new String[0] : items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only one row layout exists, so any recycled view can be reused as it is.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_dialog_item, null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.list_dialog_item_tv);
		textView.setText(items[position]);
		return convertView;
	}
}
