/*
 * Adapts hot diary topics for a plain list view. Each row shows "# name" plus a hotness view that
 * is visible only when the hot count is positive. A row view is inflated only when no recycled
 * view is offered, and its holder is kept in the view tag for later reuse. Each newly inflated
 * view's clickable layout joins a shared skin map that is then reapplied in full. getItem and
 * getItemId both return the position, not the topic.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryTopicMode;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.TopicHotView;

public class SnsDiaryTopicListAdapter extends BaseAdapter {

	private Context context;
	private SkinResourceUtil skinUtil;
	private ArrayList<DiaryTopicMode> topics;
	private LayoutInflater inflater;
	private HashMap<Object, String> skinMap = new HashMap<Object, String>();

	public SnsDiaryTopicListAdapter(Context context) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.skinUtil = new SkinResourceUtil(context);
	}

	public void setList(ArrayList<DiaryTopicMode> topics) {
		this.topics = topics;
	}

	@Override
	public int getCount() {
		return topics != null ? topics.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	
	class TopicViewHolder {
		TextView nameText;
		TopicHotView hotView;
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		TopicViewHolder holder = null;
		// A null view means no recycled row is available, so lookups and skin registration happen
		// only once per inflated view.
		if (view == null) {
			view = inflater.inflate(R.layout.sns_hot_dtopic_item, null);
			holder = new TopicViewHolder();
			holder.nameText = (TextView) view.findViewById(R.id.dtopic_name);
			holder.hotView = (TopicHotView) view.findViewById(R.id.hot_img_view);
			view.setTag(holder);
			// Registration happens only at inflation, so each reused view is skinned once and the
			// map grows by one entry per inflated view.
			skinMap.put(view.findViewById(R.id.sns_ability_class_lay), "rectangle_center_selector");
			skinUtil.changeSkin(skinMap);
			view.setTag(holder);
		} else {
			holder = (TopicViewHolder) view.getTag();
		}
		
		DiaryTopicMode topicMode = topics.get(position);
		// A null topic or a blank name returns before any field is touched, so the row keeps
		// whatever text and hot view it last showed.
		if (topicMode==null || ActivityLib.isEmpty(topicMode.getName())) {
			return view;
		}
		
		holder.nameText.setText("# "+topicMode.getName());
		int hotCount = topicMode.getHot();
		// A hot count of 0 or below hides the hot view, so 0 and negative counts look the same.
		if (hotCount>0) {
			holder.hotView.setVisibility(View.VISIBLE);
			holder.hotView.setData(hotCount);
		} else {
			holder.hotView.setVisibility(View.GONE);
		}
		return view;
	}

}
