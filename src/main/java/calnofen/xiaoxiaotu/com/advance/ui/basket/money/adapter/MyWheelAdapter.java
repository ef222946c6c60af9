/*
 * A wheel-picker adapter that shows each String of the inherited mList in one TextView inflated
 * from type_selector_item. When the wheel hands back a convertView, the adapter reuses that row
 * and the ViewHolder stored in its tag instead of inflating and searching the layout again.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.money.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.view.wheelview.adapter.BaseWheelAdapter;

public class MyWheelAdapter extends BaseWheelAdapter<String>{

	private Context context;
	
	public MyWheelAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected View bindView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.type_selector_item, null);
			holder.textView = (TextView) convertView.findViewById(R.id.type_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText(mList.get(position));
		return convertView;
	}
	
	static class ViewHolder{
		TextView textView;
	}

}
