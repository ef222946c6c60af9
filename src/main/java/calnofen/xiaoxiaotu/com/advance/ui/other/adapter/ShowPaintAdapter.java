/*
 * Shows PaintNode thumbnails in a grid and, in delete mode, lets the user tick them into a list of
 * nodes to delete. setData must be called before the grid asks for views, and showDelete decides
 * whether the tick images are shown. Each tick toggles the node's isSelect flag, adds it to or
 * removes it from deletedNodes, and reports through the QuickDeleteCallback whether anything is
 * selected. The host reads the selection with getDeletePaintNode and resets or fills it with
 * initDeletePaintNode and selectAllPaintNode.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.QuickDeleteCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.PaintNode;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;

public class ShowPaintAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<PaintNode> paintNodes;
	private LayoutInflater inflater;
	private boolean deleteMode = false;
	/**
	 * Overwritten on every getView call, which is why click handlers read their node from the view
	 * tag instead.
	 */
	private PaintNode currentNode;
	/**
	 * Holds the same node objects as paintNodes, in tick order.
	 */
	private ArrayList<PaintNode> deletedNodes;
	private QuickDeleteCallback deleteCallback;

	public ShowPaintAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		deletedNodes = new ArrayList<PaintNode>();
	}

	public void setData(ArrayList<PaintNode> paintNodes) {
		this.paintNodes = paintNodes;
	}

	public void setCallBack(QuickDeleteCallback callback) {
		this.deleteCallback = callback;
	}

	public void showDelete(boolean deleteMode) {
		this.deleteMode = deleteMode;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid can attach before setData.
		return paintNodes == null ? 0 : paintNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return paintNodes != null && paintNodes.size() > position ? paintNodes
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		public ImageView select_img;
		public ImageView paintImg;
		public RelativeLayout paint_lay;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.show_paint_gridview, null);
			viewHolder.paintImg = (ImageView) convertView
					.findViewById(R.id.paint_img);
			viewHolder.select_img = (ImageView) convertView
					.findViewById(R.id.select_img);
			viewHolder.paint_lay = (RelativeLayout) convertView
					.findViewById(R.id.paint_lay);
			convertView.setTag(viewHolder);
		}

		currentNode = paintNodes.get(position);
		if (deleteMode) {
			viewHolder.select_img.setVisibility(View.VISIBLE);
			if (currentNode.isSelect()) {
				viewHolder.select_img
						.setBackgroundResource(R.drawable.v1_switch_on);
			} else {
				viewHolder.select_img
						.setBackgroundResource(R.drawable.v1_switch_off);
			}
			// The tag carries the node and the tick image bound right now, so a click on a
			// recycled row acts on the node it currently shows.
			List<Object> objects = new ArrayList<Object>();
			objects.add(currentNode);
			objects.add(viewHolder.select_img);
			viewHolder.select_img.setTag(objects);
			viewHolder.select_img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					List<?> objects = (List<?>) v.getTag();
					PaintNode paintNode = (PaintNode) objects.get(0);
					ImageView selectImg = (ImageView) objects.get(1);

					if (paintNode.isSelect()) {
						selectImg.setBackgroundResource(R.drawable.v1_switch_off);
						deletedNodes.remove(paintNode);
						paintNode.setIsSelect(false);
					} else {
						selectImg.setBackgroundResource(R.drawable.v1_switch_on);
						deletedNodes.add(paintNode);
						paintNode.setIsSelect(true);
					}
					// setDeleteNote gets false when at least one node is ticked and true when none
					// are.
					if (deletedNodes != null && deletedNodes.size() > 0) {
						deleteCallback.setDeleteNote(false);
					} else {
						deleteCallback.setDeleteNote(true);
					}
				}
			});
		} else {
			viewHolder.select_img.setVisibility(View.GONE);
		}

		// Only the first attachment is shown: a local file when it exists on disk, otherwise its
		// server path appended to the image host.
		ArrayList<Attachment> attList = new ArrayList<Attachment>();
		if (currentNode.getAttachments() != null
				&& currentNode.getAttachments().getAttachments() != null
				&& currentNode.getAttachments().getAttachments() != null) {
			attList.addAll(currentNode.getAttachments().getAttachments());
		}

		if (attList != null && attList.size() > 0) {
			Attachment one = attList.get(0);
			boolean flag = FileUtil.doesExisted(one.getPath());
			if (flag) {
				GlideImageLoader.create(viewHolder.paintImg).loadLocalImage(one.getPath());
			} else {
				String url = "http://img.diaryapp.example" + one.getServerPath();
				GlideImageLoader.create(viewHolder.paintImg).loadImage(url);
			}
		}
		return convertView;
	}

	/**
	 * Returns null rather than an empty list when nothing is ticked, so callers must check for
	 * null.
	 */
	public ArrayList<PaintNode> getDeletePaintNode() {
		if (deletedNodes != null && deletedNodes.size() > 0) {
			return deletedNodes;
		}
		return null;
	}

	/**
	 * Empties the selection list but leaves each node's isSelect flag as it is.
	 */
	public void initDeletePaintNode() {
		deletedNodes = new ArrayList<PaintNode>();
	}

	/**
	 * With true, every node is flagged and added in list order; with false, the flags are cleared
	 * and the list is left empty.
	 */
	public void selectAllPaintNode(boolean select) {
		deletedNodes = new ArrayList<PaintNode>();
		if (paintNodes != null && paintNodes.size() > 0) {
			for (int i = 0; i < paintNodes.size(); i++) {
				PaintNode paintNode = paintNodes.get(i);
				if (select) {
					paintNode.setIsSelect(select);
					deletedNodes.add(paintNode);
				} else {
					paintNode.setIsSelect(select);
				}
			}
		}
	}

}
