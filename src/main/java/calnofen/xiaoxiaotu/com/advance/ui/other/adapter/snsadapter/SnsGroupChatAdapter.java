/*
 * Binds group chat records to recycler rows showing a class icon picked by attribute, a name
 * colored by the owner's VIP flag and night mode, "current/max" member counts, an introduction and
 * the first cover image. A row tap resolves the chat by layout position minus one and takes the
 * first matching path. With a share node set, it opens a send-to dialog for that group. Otherwise,
 * when isMyGroup(true) was given, it enters the IM session and opens the chat detail screen. In
 * every other case it opens the group info screen. The setters are read at tap time, so changing
 * them takes effect on the next tap without rebinding.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.ImEnumConst;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImSession;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.tool.PinkImSessionUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsGroupChatInfoActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ShareNode;
import calnofen.xiaoxiaotu.com.advance.util.im.PinkImService;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomTopicShareDialog;
import calnofen.xiaoxiaotu.com.sns.SnsGroupChatDetailActivity;

public class SnsGroupChatAdapter extends RecyclerView.Adapter<SnsGroupChatAdapter.GroupChatViewHolder> {

	private Activity activity;
	private ArrayList<GroupChatNode> groupChats;
	private SkinResourceUtil skinUtil;
	private boolean myGroup;	//判断是否是我的群聊

	private HashMap<Object, String> skinMap = new HashMap<Object, String>();

	/**
	 * Set only through setShareNode. A non-null value turns every row tap into forwarding this
	 * node to the tapped group instead of opening it.
	 */
	private ShareNode shareNode;
	/**
	 * This is passed through unchanged to the share dialog along with the share node.
	 */
	private int shareType;

	public SnsGroupChatAdapter(Activity activity) {
		this.activity = activity;
		skinUtil = new SkinResourceUtil(activity);
	}

	public void setData(ArrayList<GroupChatNode> groupChats) {
		this.groupChats = groupChats;
	}

	public void isMyGroup(boolean isMyGroup) {
		this.myGroup = isMyGroup;
	}

	//转发
	public void setShareNode(ShareNode shareNode, int shareType){
		this.shareNode = shareNode;
		this.shareType = shareType;
	}

	@Override
	public int getItemCount() {
		return groupChats == null ? 0 : groupChats.size();
	}

	@Override
	public GroupChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(activity).inflate(R.layout.sns_groupchat_item, parent, false);
		GroupChatViewHolder holder = new GroupChatViewHolder(view);
		skinMap.put(holder.itemLayout, "rectangle_center_selector");
		// The selector is registered once per created holder, so the shared map grows by one entry
		// per inflated row, not per bind.
		skinUtil.changeSkin(skinMap);
		return holder;
	}

	@Override
	public void onBindViewHolder(GroupChatViewHolder holder, int position) {

		GroupChatNode groupChatNode = groupChats.get(position);

		// Attribute 1 and 2 each pick a small group icon. Any other value hides the icon, so a
		// recycled row does not keep an earlier one.
		if (groupChatNode.getAttribute() == 1) {
			holder.classIcon.setVisibility(View.VISIBLE);
			holder.classIcon.setImageResource(R.drawable.family_group_small);
		} else if (groupChatNode.getAttribute() == 2) {
			holder.classIcon.setVisibility(View.VISIBLE);
			holder.classIcon.setImageResource(R.drawable.ins_group_small);
		} else {
			holder.classIcon.setVisibility(View.GONE);
		}

		// getUser() must be non-null here. A non-VIP owner gets the normal text color for the
		// current day or night skin, and any nonzero VIP value gets the VIP color.
		if (groupChatNode.getUser().getIs_vip() == 0) {
			if (skinUtil.isNight()) {
				holder.nameText.setTextColor(ContextCompat.getColor(activity, R.color.new_color1_night));
			} else {
				holder.nameText.setTextColor(ContextCompat.getColor(activity, R.color.new_color1));
			}
		} else {
			holder.nameText.setTextColor(ContextCompat.getColor(activity, R.color.color_vip));
		}

		holder.nameText.setText(groupChatNode.getName());
		// With 12 members of 50 allowed, this shows "成员 : 12/50".
		holder.memberNumText.setText("成员 : " + groupChatNode.getMember_num() + "/" + groupChatNode.getMax_member_num());
		holder.descText.setText(groupChatNode.getIntroduction());

		// Only the first cover URL is used. With no covers, an empty string is still passed so the
		// recycled row's image view gets a fresh load call.
		if (groupChatNode.getCover() != null && groupChatNode.getCover().size() > 0) {
			GlideImageLoader.create(holder.portraitIcon).loadCircleChat(groupChatNode.getCover().get(0));
		} else {
			GlideImageLoader.create(holder.portraitIcon).loadCircleChat("");
		}

	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids change whenever the list is reordered.
		return position;
	}

	class GroupChatViewHolder extends RecyclerView.ViewHolder {

		ImageView portraitIcon,classIcon;
		TextView nameText,memberNumText,descText;
		RelativeLayout itemLayout;

		public GroupChatViewHolder(View view) {
			super(view);
			portraitIcon = (ImageView) view.findViewById(R.id.sns_portrait);
			nameText = (TextView) view.findViewById(R.id.sns_groupchat_name);
			memberNumText = (TextView) view.findViewById(R.id.sns_groupchat_num);
			descText = (TextView) view.findViewById(R.id.sns_groupchat_desc);
			classIcon = (ImageView) view.findViewById(R.id.sns_gc_class);
			itemLayout = (RelativeLayout) view.findViewById(R.id.groupchat_item_lay);
			itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The layout position is shifted down by one, so layout position 1 reads
					// groupChats.get(0).
					int position = getLayoutPosition() - 1;
					GroupChatNode groupChatNode = groupChats.get(position);
					if (activity != null) {
						if (shareNode != null) {
							(new CustomTopicShareDialog()).showCustomSendToDialog(activity, shareNode, 1, groupChatNode.getGid(), groupChatNode, null, null, shareType);
						} else {
							if (myGroup) {
								// The session is looked up for the current user's uid, the GROUP
								// target type and this chat's gid. It is entered with the IM
								// service before the detail screen is started.
								ImSession imSession = PinkImSessionUtil.getSession(activity, MyPeopleNode.getPeopleNode().getUid(), ImEnumConst.TargetType.GROUP, groupChatNode.getGid());
								PinkImService.getInstance().enterSession(imSession);
								ActionUtil.goActivity(groupChatNode, SnsGroupChatDetailActivity.class, activity);
							} else {
								// Non-member taps open the group info screen with the node, its
								// gid, 0 and 1002 as arguments.
								ActionUtil.goActivity(groupChatNode, groupChatNode.getGid(), 0, SnsGroupChatInfoActivity.class, activity, 1002);
							}
						}
					}
				}
			});
		}
	}
}
