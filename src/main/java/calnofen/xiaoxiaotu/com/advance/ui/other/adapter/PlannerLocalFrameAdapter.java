/*
 * Shows a grid of planner frame images and marks the one whose node is selected. The frame image
 * is the drawable whose id the node holds, and the list given to the constructor is the one read
 * on every bind.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TagNode;

/**
 * Each cell shows a planner frame image, with a marker on the selected frame.
 */
public class PlannerLocalFrameAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private String TAG="PlannerLocalFrameAdapter";
	private List<TagNode> tagNodes;
	private Context context;

	public PlannerLocalFrameAdapter(Context context,List<TagNode> tagNodes) {
		this.context = context;
		this.tagNodes=tagNodes;
		inflater = LayoutInflater.from(this.context);
	}

	public class ViewHolder{
		public ImageView frame_img;
		public ImageView tagSelected;
	}

	@Override
	public int getCount() {
		return (tagNodes !=null) ? tagNodes.size() :0;
	}

	@Override
	public Object getItem(int position) {
		// Checks only for a null list, so position must be below getCount.
		return (tagNodes !=null) ? tagNodes.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled cell reuses its holder from the tag, so views are looked up only once per
		// cell.
		if(convertView!=null){
			holder = (ViewHolder)convertView.getTag();
		}else{
			holder=new ViewHolder();
			convertView = inflater.inflate(R.layout.loacl_planner_frame_item, null);
			holder.frame_img = (ImageView) convertView.findViewById(R.id.frame_img);
			holder.tagSelected = (ImageView) convertView.findViewById(R.id.selected_tag);
			convertView.setTag(holder);
		}
		final TagNode node=tagNodes.get(position);
		// getIndexId is used directly as a drawable resource id for the frame.
		holder.frame_img.setBackgroundResource(node.getIndexId());
		// Set both ways on every bind so recycled cells don't carry a stale marker.
		if (node.getSelected()) {
			holder.tagSelected.setVisibility(View.VISIBLE);
		}else {
			holder.tagSelected.setVisibility(View.GONE);
		}
		return convertView;
	}
}
