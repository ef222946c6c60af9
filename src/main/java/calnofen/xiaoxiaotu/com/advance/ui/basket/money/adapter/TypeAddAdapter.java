/*
 * Shows a category icon for each TypeNode in a list adapter. setTypeNodes stores the nodes and
 * loads the cost (0) or income (1) icon set through TypeUtil, then notifies. Because icons stays
 * null until then, setTypeNodes must run before any row is drawn.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.money.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.node.TypeNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.util.TypeUtil;

public class TypeAddAdapter extends BaseAdapter {

	private List<TypeNode> typeNodes;
	/**
	 * The icon set for the flag last passed to setTypeNodes; each node's icon id indexes into it.
	 */
	private int[] icons;
	
	private Context context;
	
	public TypeAddAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 设置数据源
	 * @param typeNodes 分类的图标id
	 * @param type 0,支出图标, 1,收入图标
	 */
	public void setTypeNodes(List<TypeNode> typeNodes, int type) {
		this.typeNodes = typeNodes;
		icons = TypeUtil.getTypeIcon(type);
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return typeNodes != null ? typeNodes.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return typeNodes != null ? typeNodes.get(position) : null;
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
			convertView = View.inflate(context, R.layout.account_type_add_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.type_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The icon id is used directly as an index, so it must lie within the loaded icon set.
		holder.icon.setImageResource(icons[typeNodes.get(position).getIconId()]);
		
		return convertView;
	}
	
	static class ViewHolder{
		ImageView icon;
	}

}
