/*
 * Lists account categories by name and icon. The icon set is fixed at construction by the cost (0)
 * or income (1) flag passed to TypeUtil. setAccountTypeNodes swaps in a new node list, kept by
 * reference, and notifies so the rows redraw.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.money.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.util.TypeUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountTypeNode;

public class TypeListAdapter extends BaseAdapter {

	private List<AccountTypeNode> accountTypeNodes;
	
	private int[] icons;
	
	private Context context;

	public TypeListAdapter(Context context, int type) {
		this.context = context;
		// Chosen once here, so a single instance always shows icons from the same set.
		this.icons = TypeUtil.getTypeIcon(type);
	}
	
	public void setAccountTypeNodes(List<AccountTypeNode> accountTypeNodes) {
		this.accountTypeNodes = accountTypeNodes;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return accountTypeNodes != null ? accountTypeNodes.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return accountTypeNodes != null ? accountTypeNodes.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.account_type_list_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.type_content);
			holder.icon = (ImageView) convertView.findViewById(R.id.type_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AccountTypeNode node = accountTypeNodes.get(position);
		holder.name.setText(node.getTypeName());
		// An icon index past the end of the set is skipped, leaving a reused row's previous image
		// in place.
		if (node.getTypeIcon() < icons.length)
			holder.icon.setImageResource(icons[node.getTypeIcon()]);
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		ImageView icon;
	}
}
