/*
 * Grid adapter that shows one planner paper thumbnail per PlannerPaperNode, at a fixed size of 136
 * by 90 dp. Recycled cells keep a ViewHolder in their tag, so the view lookups and sizing run only
 * when a cell is inflated, and each getView only loads the node's image.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.paper;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerPaperNode;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;

public class PlannerPaperAdapter extends BaseAdapter {

	private String tag = "PlannerPaperAdapter";
	private Activity activity;
	private List<PlannerPaperNode> nodes;
	private LayoutInflater inflater;

	public PlannerPaperAdapter(Activity activity, List<PlannerPaperNode> nodes) {
		this.activity = activity;
		this.nodes = nodes;
		inflater = LayoutInflater.from(this.activity);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid never calls getView and the unchecked nodes.get
		// below is not reached.
		return (nodes != null) ? nodes.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (nodes != null) ? nodes.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Item ids are just positions, so they are not stable across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view already carries its holder and size, so only the image load below runs
		// for it.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();

			// The view is inflated without a parent, so layout params from the item XML's root are
			// not applied; the image size is set by hand below.
			convertView = inflater.inflate(R.layout.gridview_sticker_item, null);

			holder.stickerImg = (ImageView) convertView
					.findViewById(R.id.sticker_item_img);
			holder.sticker_item_bg = (ImageView) convertView
					.findViewById(R.id.sticker_item_bg);
			holder.sticker_item_bg.setVisibility(View.GONE);

			// Both dp sizes are converted to pixels for the current screen density before being
			// applied to the image.
			int width = DensityUtils.dp2px(activity, 136.0f);
			int height = DensityUtils.dp2px(activity, 90.0f);
			XxtBitmapUtil.setViewLay(holder.stickerImg, width, height);

			convertView.setTag(holder);
		}

		PlannerPaperNode node = nodes.get(position);
		// An sType of 0 loads the tspath image and any other value loads spath.
		if (node.getsType() == 0) {
			GlideImageLoader.create(holder.stickerImg).loadImageForColorPlaceholder(node.getTspath());
		} else {
			GlideImageLoader.create(holder.stickerImg).loadImageForColorPlaceholder(node.getSpath());
		}

		return convertView;
	}

	public class ViewHolder {
		public ImageView stickerImg;
		public ImageView sticker_item_bg;
	}
}
