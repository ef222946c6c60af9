/*
 * A wheel-picker adapter for account categories. Each row shows a node's name and the icon at its
 * index in the cost (0) or income (1) set chosen at construction. Rows and their ViewHolder are
 * reused whenever the wheel hands back a convertView.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.money.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.util.TypeUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.view.wheelview.adapter.BaseWheelAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountTypeNode;

public class TypeSelectorAdapter extends BaseWheelAdapter<AccountTypeNode>{

	private int[] icons;
	
	private Context context;
	
	public TypeSelectorAdapter(Context context, int type) {
		super();
		this.context = context;
		// The icon set is fixed per instance, so it must match the kind of nodes placed in mList.
		this.icons = TypeUtil.getTypeIcon(type);
	}

	@Override
	protected View bindView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.type_selector_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.type_content);
			holder.icon = (ImageView) convertView.findViewById(R.id.type_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		AccountTypeNode node = mList.get(position);
		
		holder.name.setText(node.getTypeName());
		// An out-of-range icon index leaves the reused row's previous image unchanged.
		if (node.getTypeIcon() < icons.length)
			holder.icon.setImageResource(icons[node.getTypeIcon()]);
		
		return convertView;
	}

	static class ViewHolder{
		TextView name;
		ImageView icon;
	}
}
