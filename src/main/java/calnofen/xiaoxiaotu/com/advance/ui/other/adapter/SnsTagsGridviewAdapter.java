/*
 * Shows SnsTagNode names in a grid and marks selected tags with a different background. The list
 * is passed in once, through the constructor. Each bind reads isSelected again, so toggling a
 * node's flag and refreshing the adapter restyles its cell.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsTagNode;

public class SnsTagsGridviewAdapter extends BaseAdapter {

	/**
	 * Stored, but never read by any code in this class.
	 */
	private String logTag = "SnsTagsGridviewAdapter";
	private Context context;
	private List<SnsTagNode> tags;
	private LayoutInflater inflater;
	

	public SnsTagsGridviewAdapter(Context context, List<SnsTagNode> tags) {
		super();
		this.context = context;
		this.tags = tags;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty and getItem returns null for it, but getView indexes the
		// list directly.
		return tags == null?0:tags.size();
	}

	@Override
	public Object getItem(int position) {
		return tags!= null && tags.size() > position ? tags.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 索引健 */
	public class ViewHolder {
		public TextView tagNameTextView;
		public RelativeLayout allTagsLay;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.sns_item_tags_gridview, null);

			viewHolder.allTagsLay = (RelativeLayout) convertView
					.findViewById(R.id.all_tags_lay);
			viewHolder.tagNameTextView = (TextView) convertView
					.findViewById(R.id.sns_tag_tv);
			
			convertView.setTag(viewHolder);
		}
		
		SnsTagNode tagNode = tags.get(position);
        viewHolder.tagNameTextView.setText(tagNode.getTagName());
		// Both branches set the background, so a recycled cell never keeps the previous tag's
		// style.
		if (tagNode.isSelected()) {
			viewHolder.allTagsLay.setBackgroundResource(R.drawable.tag_select_bg);
		} else {
			viewHolder.allTagsLay.setBackgroundResource(R.drawable.tag_nomal_bg);
		}
		
		return convertView;
	}
	
}
