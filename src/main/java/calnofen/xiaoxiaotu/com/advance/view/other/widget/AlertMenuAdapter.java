/*
 * Builds a fixed list of menu rows in the constructor, each row text paired with a type code, and
 * renders every row with the layout that belongs to its type. getView reuses a recycled row only
 * when its holder records the same type. A title row, when present, sits at position 0 and is the
 * only row isEnabled reports as disabled.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;

/**
 * 底部菜单的列表：可选的标题行（不可点），取消行，各选项（空的选项不显示），最后是醒目的 bold 选项。
 * 取消行排在选项前面，所以 FFAlertDialog 回调时取消是 0，第一个选项是 1，标题有无都一样。
 * 每一行的类型决定用哪个布局。
 */
public class AlertMenuAdapter extends BaseAdapter {

	/**
	 * Row type codes stored in types; TYPE_EXIT marks the bold row and selects the special layout.
	 */
	public static final int TYPE_BUTTON = 0;
	public static final int TYPE_TITLE = 1;
	public static final int TYPE_EXIT = 2;
	public static final int TYPE_CANCEL = 3;

	private Context context;
	/**
	 * items and types are parallel lists, and addRow keeps them the same length, so one position
	 * indexes both.
	 */
	private List<String> items = new ArrayList<String>();
	private List<Integer> types = new ArrayList<Integer>();
	/**
	 * True only when a title row was added, which then occupies position 0.
	 */
	private boolean hasTitle;

	public AlertMenuAdapter(Context context, String title, String[] items, String bold, String cancel) {
		this.context = context;
		if (!TextUtils.isEmpty(title)) {
			addRow(title, TYPE_TITLE);
			hasTitle = true;
		}
		if (!TextUtils.isEmpty(cancel)) {
			addRow(cancel, TYPE_CANCEL);
		}
		// Empty or null entries are dropped, so positions close up. Example: title "A", cancel
		// "C", items {"x", "", "y"} give 0 A, 1 C, 2 x, 3 y.
		if (items != null) {
			for (String item : items) {
				if (!TextUtils.isEmpty(item)) {
					addRow(item, TYPE_BUTTON);
				}
			}
		}
		if (!TextUtils.isEmpty(bold)) {
			addRow(bold, TYPE_EXIT);
		}
	}

	private void addRow(String text, int type) {
		items.add(text);
		types.add(type);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 标题行不可点
	 */
	@Override
	public boolean isEnabled(int position) {
		// BaseAdapter's isEnabled returns true, so every row except the title is clickable.
		return !(hasTitle && position == 0) && super.isEnabled(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = types.get(position);
		ViewHolder holder;
		// The list may hand back a row built for another type; its layout differs, so a new one is
		// inflated instead of reusing it.
		if (convertView == null || ((ViewHolder) convertView.getTag()).type != type) {
			int layout;
			switch (type) {
				case TYPE_TITLE:
					layout = R.layout.alert_dialog_menu_list_layout_title;
					break;
				case TYPE_EXIT:
					layout = R.layout.alert_dialog_menu_list_layout_special;
					break;
				case TYPE_CANCEL:
					layout = R.layout.alert_dialog_menu_list_layout_cancel;
					break;
				default:
					layout = R.layout.alert_dialog_menu_list_layout;
					break;
			}
			convertView = View.inflate(context, layout, null);
			holder = new ViewHolder();
			// Each of the four layouts must contain a TextView with id popup_text for setText
			// below to work.
			holder.textView = (TextView) convertView.findViewById(R.id.popup_text);
			holder.type = type;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText((String) getItem(position));
		return convertView;
	}

	static class ViewHolder {
		TextView textView;
		int type;
	}
}
