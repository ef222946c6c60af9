/*
 * Binds group records to recycler rows showing a circular cover, the name, today's new-topic count
 * and the first new topic's title. Tapping a row opens the group's topic list screen with the
 * group id as the "gid" extra. The skin selector is registered once per created holder in a shared
 * map that is reapplied in full. setList supplies the data, and getItemCount treats a null list as
 * empty. Clicks subtract one from the layout position, so layout position 1 maps to groups index
 * 0.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.group.activity.PinkGroupTopicListActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicNode;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;

public class SnsGroupAdapter extends RecyclerView.Adapter<SnsGroupAdapter.GroupViewHolder> {

	private Context context;
	private List<GroupNode> groups;
	private HashMap<Object,String> skinMap = new HashMap<Object,String>();
	private SkinResourceUtil skinUtil;

	class GroupViewHolder extends RecyclerView.ViewHolder {
		ImageView portraitIcon;
		TextView nameText,topicNumText,peopleText;
		RelativeLayout clickLayout,itemLayout;
		View divider;

		public GroupViewHolder(View view) {
			super(view);
			portraitIcon = (ImageView) view.findViewById(R.id.sns_portrait);
			nameText = (TextView) view.findViewById(R.id.sns_group_name);
			topicNumText = (TextView) view.findViewById(R.id.sns_topic_num);
			peopleText = (TextView) view.findViewById(R.id.sns_group_people);
			clickLayout = (RelativeLayout) view.findViewById(R.id.rl1);
			divider = view.findViewById(R.id.list_driver);
			itemLayout = (RelativeLayout)view.findViewById(R.id.group_item_lay);
			clickLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The layout position is shifted down by one, so a tap at layout position 4
					// reads groups.get(3).
					int position = getLayoutPosition() - 1;
					Intent intent = new Intent();
					intent.setClass(context, PinkGroupTopicListActivity.class);
					intent.putExtra("gid", groups.get(position).getGid());
					context.startActivity(intent);
				}
			});
		}
	}

	public SnsGroupAdapter(Context context) {
		this.context = context;
		this.skinUtil = new SkinResourceUtil(this.context);
	}

	public void setList(List<GroupNode> groups) {
		this.groups = groups;
	}


	/**
	 * This returns the position itself, not the group node.
	 */
	public Object getItem(int position) {
		return position;
	}

	@Override
	public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(context).inflate(R.layout.sns_group_item, parent, false);
		GroupViewHolder holder = new GroupViewHolder(view);
		// The selector is registered when the holder is created, not on bind, so recycled rows are
		// not added again.
		skinMap.put(holder.itemLayout,"rectangle_center_selector");
		skinUtil.changeSkin(skinMap);

		return holder;
	}

	@Override
	public void onBindViewHolder(GroupViewHolder holder, int position) {
		GroupNode groupNode = groups.get(position);

		GlideImageLoader.create(holder.portraitIcon).loadCircleGroup(groupNode.getCover());

		// The name is set only if the layout supplied the view, so a layout without it binds
		// without throwing.
		if (holder.nameText != null) {
			holder.nameText.setText(groupNode.getName());
		}
		// A positive count shows the formatted "today" string with that number. Otherwise the view
		// becomes INVISIBLE, which keeps its space in the row, unlike GONE.
		if (groupNode.getNew_topic_num() > 0) {
			holder.peopleText.setVisibility(View.VISIBLE);
			holder.peopleText.setText(context.getString(R.string.sns_today, groupNode.getNew_topic_num()));
		} else {
			holder.peopleText.setVisibility(View.INVISIBLE);
		}
		// The first new topic's title is set only when every link in the chain is present.
		// Otherwise the title is cleared so a recycled row does not keep the old one.
		if (holder.topicNumText != null&&groupNode.getNewTopicNodes()!= null && groupNode.getNewTopicNodes().getTopics() != null && groupNode.getNewTopicNodes().getTopics().size() > 0 && groupNode.getNewTopicNodes().getTopics().get(0) != null) {
			TopicNode topicNode = groupNode.getNewTopicNodes().getTopics().get(0);
			String title = topicNode.getTitle();
			holder.topicNumText.setText(title);
		} else if (holder.topicNumText != null) {
			holder.topicNumText.setText("");
		}
	}

	@Override
	public int getItemCount() {
		return groups == null ? 0 : groups.size();
	}


}
