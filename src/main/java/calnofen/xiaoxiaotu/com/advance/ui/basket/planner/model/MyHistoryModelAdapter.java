/*
 * Shows model cover images in a two-column grid. The constructor computes one cell width from the
 * screen width. getView inflates a cell only when no recycled view is given, sizes its image from
 * that width, and on every call points the image loader at the current node's cover. The node list
 * is kept by reference, and a null list reports zero items.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.model;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapShopNode;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.JCropImageView;

public class MyHistoryModelAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private List<ScrapShopNode> nodes;
	private int itemWidth = 0;

	public MyHistoryModelAdapter(Activity activity,List<ScrapShopNode> nodes){
		this.activity = activity;
		this.nodes = nodes;
		inflater = LayoutInflater.from(this.activity);
		// Two columns share the screen width minus 64dp. For example, a 1080px screen at density 3
		// gives (1080 - 192) / 2 = 444px per cell.
		itemWidth = (SystemUtil.getScreenSize(activity)[0] - DensityUtils.dp2px(activity, 64))/2;
	}

	@Override
	public int getCount() {
		return nodes!=null?nodes.size():0;
	}

	@Override
	public Object getItem(int position) {
		return nodes!=null?nodes.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.gridview_model_item, null);
			viewHolder.stickerImg = (JCropImageView) convertView
					.findViewById(R.id.model_pre);
			// The size is set only when a cell is first inflated, so recycled cells keep it. The
			// values passed are 1.5 times the cell width and the cell width itself, e.g. 666 and
			// 444 for the screen above.
			XxtBitmapUtil.setViewLay(viewHolder.stickerImg,(int)(1.5 * itemWidth),itemWidth);
			convertView.setTag(viewHolder);
		}

		// Unlike getCount, this does not check nodes for null. It is reached only for positions
		// below getCount.
		ScrapShopNode scrapShopNode = nodes.get(position);

		GlideImageLoader.create(viewHolder.stickerImg).loadImageForColorPlaceholder(
				scrapShopNode.getCover_s());

		return convertView;
	}

	public class ViewHolder {
		public JCropImageView stickerImg;
	}
}
