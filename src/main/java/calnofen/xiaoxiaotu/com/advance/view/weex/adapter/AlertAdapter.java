/*
 * Feeds rows to a bottom option list, where each string becomes one row and the row's type picks
 * its layout. Only the constructor fills the type table, so every row gets the plain button layout
 * except the last one. The last row gets the cancel layout when there are two or more items and
 * the last array string is not empty. getView reuses a recycled row only if the type in its holder
 * matches; otherwise it inflates a new one. A row whose text is empty is hidden.
 */
package calnofen.xiaoxiaotu.com.advance.view.weex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;

public class AlertAdapter extends BaseAdapter {

	private boolean firstItemDisabled = false;
	private Context context;
	private List<String> items;
	/**
	 * One type per row, indexed by position; sized one past the item count, and entries never set
	 * stay 0, which is TYPE_BUTTON.
	 */
	private int[] itemTypes;
	public static final int TYPE_BUTTON = 0;
	public static final int TYPE_TITLE = 1;
	public static final int TYPE_EXIT = 2;
	public static final int TYPE_CANCEL = 3;

	public AlertAdapter(Context context, String[] array) {
		String cancel = "";
		if (array != null && array.length != 0)
			items = Util.stringsToList(array);
		else
			items = new ArrayList<String>();
		// With a single string there is no cancel row; for example {"Save", "Cancel"} marks index
		// 1 as TYPE_CANCEL.
		if (items.size() >= 2) {
			cancel = array[(items.size() - 1)];
		}
		itemTypes = new int[items.size() + 1];
		this.context = context;
		if ((cancel != null) && (!cancel.equals(""))) {
			itemTypes[(items.size() - 1)] = TYPE_CANCEL;
		}
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return 0L;
	}

	public boolean isEnabled(int position) {
		// Position 0 is refused only when firstItemDisabled is set; every other row follows the
		// base adapter's answer.
		return ((position != 0) || (!this.firstItemDisabled))
				&& (super.isEnabled(position));
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		String text = (String) getItem(position);
		int type = itemTypes[position];
		ViewHolder holder = null;
		if ((convertView == null)
				|| (((ViewHolder) convertView.getTag()).type != type)) {
			holder = new ViewHolder();
			if (type == TYPE_CANCEL) {
				convertView = View.inflate(context,
						R.layout.alert_dialog_menu_list_layout_cancel, null);
			} else if (type == TYPE_BUTTON) {
				convertView = View.inflate(context,
						R.layout.alert_dialog_menu_list_layout, null);
			} else if (type == TYPE_TITLE) {
				convertView = View.inflate(context,
						R.layout.alert_dialog_menu_list_layout_title, null);
			} else if (type == TYPE_EXIT) {
				convertView = View.inflate(context,
						R.layout.alert_dialog_menu_list_layout_special, null);
			}
			holder.textView = ((TextView) convertView
					.findViewById(R.id.popup_text));

			holder.type = type;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (TextUtils.isEmpty(text)) {
			holder.textView.setVisibility(View.GONE);
		} else {
			holder.textView.setVisibility(View.VISIBLE);
			holder.textView.setText(text);
		}
		if (TextUtils.isEmpty(text)) {
			convertView.setVisibility(View.GONE);
		} else {
			convertView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView textView;
		int type;

		ViewHolder() {
		}
	}
}
