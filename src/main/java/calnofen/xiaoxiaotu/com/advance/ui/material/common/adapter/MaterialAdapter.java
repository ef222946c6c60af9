/*
 * Backs a list view of material items, showing each item's name and cover image in a row that is
 * in either sort mode or delete mode. setMaterialBeans keeps the caller's list by reference, so
 * remove and insert change that same list. Each setter and each edit calls notifyDataSetChanged,
 * so the list view rebuilds its rows through getView. getView reuses recycled rows through a
 * ViewHolder stored as the row's tag. The sortEnable flag decides which of the two row controls is
 * shown.
 */
package calnofen.xiaoxiaotu.com.advance.ui.material.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.material.common.model.MaterialBean;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;

public class MaterialAdapter extends BaseAdapter {

	private Context context;
	private List<MaterialBean> beans;
	/**
	 * When true, rows show the sort handle instead of the delete button. It starts false, so a new
	 * adapter shows delete buttons.
	 */
	private boolean sortEnable = false;

	public MaterialAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// Reports zero rows until setMaterialBeans supplies a list, so the adapter can be attached
		// before the data arrives.
		return beans != null ? beans.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return beans != null ? beans.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an item's id shifts when items before it are removed or
		// inserted.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// child views are cached in a holder kept as the tag. Otherwise the recycled row's holder
		// is reused, which avoids repeating the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.material_list_drag_item, null);
			holder.iconView = (ImageView) convertView.findViewById(R.id.ivIcon);
			holder.deleteView = (TextView) convertView.findViewById(R.id.type_delete);
			holder.nameView = (TextView) convertView.findViewById(R.id.tvMaterialName);
			holder.sortView = (ImageView) convertView.findViewById(R.id.type_sort);
			holder.coverView = (ImageView) convertView.findViewById(R.id.ivMaterialIcon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Sets the icon height to 56 dp converted to pixels on every bind, recycled rows included.
		XxtBitmapUtil.setViewHeight(holder.iconView, DensityUtils.dp2px(context, 56.0F));

		MaterialBean materialBean = beans.get(position);
		holder.nameView.setText(materialBean.getName());

		Glide.with(context).load(materialBean.getCoverIcon()).into(holder.coverView);

		// Both branches set both views because a recycled row may still carry the other mode's
		// visibility. Exactly one control ends up visible.
		if (sortEnable) {
			holder.deleteView.setVisibility(View.GONE);
			holder.sortView.setVisibility(View.VISIBLE);
		} else {
			holder.sortView.setVisibility(View.GONE);
			holder.deleteView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	public void setIsSortEnable(boolean enable) {
		sortEnable = enable;
		this.notifyDataSetChanged();
	}

	public void setMaterialBeans(List<MaterialBean> beans) {
		this.beans = beans;
		notifyDataSetChanged();
	}

	public List<MaterialBean> getMaterialBeans() {
		return beans;
	}

	/**
	 * The position must lie inside the list, and a list must already have been set with
	 * setMaterialBeans.
	 */
	public void remove(int position) {
		beans.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * Later items shift down by one. A position equal to the current size appends the item.
	 */
	public void insert(MaterialBean bean, int position) {
		beans.add(position, bean);
		notifyDataSetChanged();
	}

	/**
	 * Caches a row's child views so that binding a recycled row needs no view lookups.
	 */
	static class ViewHolder {
		ImageView iconView;
		TextView deleteView;
		TextView nameView;
		ImageView sortView;
		ImageView coverView;
	}
}
