/*
 * Shows recommended users in a RecyclerView, each row with portrait, nickname, VIP mark, ability
 * badge, tags and a follow control. The caller supplies the list through setList and a follow
 * callback through setMeFollowListener. onBindViewHolder fills each row from the SnsUserNode
 * inside each SnsUsesNodes and stores that node in the follow layout's tag. A follow tap reads the
 * node from the tag and, only for users not yet followed, passes the current user's uid and the
 * target uid to the listener. Tapping the row opens the user's profile, using the layout position
 * minus one as the list index.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsTagListNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUsesNodes;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.interf.MeFollowListener;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;

public class SnsInterestedUserAdapter extends RecyclerView.Adapter<SnsInterestedUserAdapter.UserViewHolder> {

	private ArrayList<SnsUsesNodes> nodes;
	private Context context;
	private MeFollowListener followListener;

	private SkinResourceUtil skinUtil;

	/**
	 * Holds every recommend layout created so far; each new holder adds its own before the skin is
	 * applied again over all of them.
	 */
	private HashMap<Object, String> skinTargets = new HashMap<>();

	public SnsInterestedUserAdapter(Context context) {
		super();
		this.context = context;
		skinUtil = new SkinResourceUtil(context);
	}

	public void setList(ArrayList<SnsUsesNodes> nodes) {
		this.nodes = nodes;
	}

	public void setMeFollowListener(MeFollowListener followListener) {
		this.followListener = followListener;
	}

	public Object getItem(int position) {
		// A position at or beyond the list size, or a null list, yields null instead of throwing.
		if (nodes != null && position < nodes.size()) {
			return nodes.get(position);
		} else {
			return null;
		}
	}

	@Override
	public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.sns_recommend_user_item, parent, false);
		UserViewHolder holder = new UserViewHolder(view);

		skinTargets.put(holder.recommendLayout, "rectangle_center_selector");
		skinUtil.changeSkin(skinTargets);
		return holder;
	}

	@Override
	public void onBindViewHolder(UserViewHolder holder, int position) {
		// Both layouts are made visible first because holders are recycled and an earlier bind may
		// have hidden them.
		holder.followLayout.setVisibility(View.VISIBLE);
		holder.tagsLayout.setVisibility(View.VISIBLE);

		SnsUserNode snsUserNode = nodes.get(position).getSnsUserNode();
		if (snsUserNode != null) {
			UserUtil.showNickname(context, holder.nicknameView, snsUserNode.getNickname(), snsUserNode.getIs_vip(), holder.vipView, snsUserNode.getIs_year_vip());

			holder.tagsText.setText("");
			if (snsUserNode.getSnsTagNodes() != null) {
				String tagsString = SnsTagListNode.snsTagNodesToTagName(snsUserNode.getSnsTagNodes().getSnsTagListNode());
				// Tag text is cleared above and only set here when non-empty.
				if (!ActivityLib.isEmpty(tagsString)) {
					holder.tagsText.setText(tagsString);
				}
			}
			holder.portraitView.setImageResource(R.drawable.sns_portrait);
			GlideImageLoader.create(holder.portraitView).loadCirclePortrait(snsUserNode.getAvatar());

			// A verified user always gets the badge at level 999, ahead of the ability checks;
			// context must be a BaseActivity for the cast to work.
			if (0 != snsUserNode.getVerified()) {
				holder.abilityView.setVisibility(View.VISIBLE);
				((BaseActivity) context).setAbilityImage(holder.abilityView, 999);
			} else if (0 == snsUserNode.getIs_ability()) {
				holder.abilityView.setVisibility(View.GONE);
			} else if (1 == snsUserNode.getIs_ability()) {
				holder.abilityView.setVisibility(View.VISIBLE);
				((BaseActivity) context).setAbilityImage(holder.abilityView, snsUserNode.getAbility_level());
			}
			// Already-followed users (is_mefollow 1) get no follow control; any other value shows
			// it with the follow label.
			if (snsUserNode.getIs_mefollow() == 1) {
				holder.followLayout.setVisibility(View.GONE);
			} else {
				holder.followLayout.setVisibility(View.VISIBLE);
				holder.followText.setText(context.getString(R.string.sq_ui_follow));
			}

			// The tag holds the node and its layout, so a recycled holder's listener acts on the
			// user bound most recently, not the first one.
			List<Object> list2 = new ArrayList<Object>();
			list2.add(snsUserNode);
			list2.add(holder.followLayout);
			holder.followLayout.setTag(list2);
			holder.followLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					List<Object> list = (List<Object>) v.getTag();
					// Any tag that is not this two-item list is ignored.
					if (list == null || list.size() != 2) {
						return;
					}
					SnsUserNode snsUserNode = (SnsUserNode) list.get(0);
					followUser(snsUserNode);
				}
			});
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemCount() {
		return nodes == null ? 0 : nodes.size();
	}

	private void followUser(SnsUserNode snsUserNode) {
		// Only users not yet followed trigger the callback, and nothing happens when no listener
		// has been set.
		if (snsUserNode.getIs_mefollow() != 1) {
			int MEUID = MyPeopleNode.getPeopleNode().getUid();
			if (followListener != null) {
				followListener.onMeFollowListener(MEUID, snsUserNode.getUid());
			}
		}
	}

	class UserViewHolder extends RecyclerView.ViewHolder {
		ImageView portraitView;
		ImageView abilityView;
		TextView nicknameView;
		RelativeLayout followLayout;
		ImageView followPlusView;
		TextView followText;

		RelativeLayout tagsLayout;
		TextView tagsText;
		ImageView vipView;
		RelativeLayout recommendLayout;

		public UserViewHolder(final View itemView) {
			super(itemView);
			portraitView = (ImageView) itemView.findViewById(R.id.sns_portrait);
			abilityView = (ImageView) itemView.findViewById(R.id.sns_ability);
			nicknameView = (TextView) itemView.findViewById(R.id.sns_nickname);
			followLayout = (RelativeLayout) itemView.findViewById(R.id.snsfeed_recomuser_item_follow);
			followPlusView = (ImageView) itemView.findViewById(R.id.follow_plus_img);
			followText = (TextView) itemView.findViewById(R.id.follow_tv);
			
			tagsLayout = (RelativeLayout) itemView.findViewById(R.id.sns_user_tags_lay);
			tagsText = (TextView) itemView.findViewById(R.id.sns_user_tags_tv);
			vipView = (ImageView) itemView.findViewById(R.id.vip_iv);
			recommendLayout = (RelativeLayout) itemView.findViewById(R.id.sns_recommend_lay);

			recommendLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// One row is assumed to sit ahead of the users, so layout position 1 opens the
					// profile for nodes index 0.
					int pos = getLayoutPosition() - 1;
					SnsUsesNodes suNodes = nodes.get(pos);
					SnsUserNode snsUserNode = suNodes.getSnsUserNode();
					UserUtil.goUserInfoActivity(context, snsUserNode.getUid());
				}
			});
		}
	}
}
