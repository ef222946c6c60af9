/*
 * Binds a list of comment records to recycler rows. Each row shows an optional title, the content
 * with a localized label prefix, the formatted time, an avatar, attachments, the nickname and a
 * badge icon. Tapping the avatar opens a user route: the current user's own info route when the
 * comment's author uid matches theirs, otherwise the info route for that uid. Tapping the row
 * builds a diary list node from the comment's fields and opens the diary detail screen with it.
 * setList supplies the data, and getItemCount treats a null list as empty. Row taps subtract one
 * from the layout position, so layout position 1 opens the comment at index 0.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diary.activity.SnsDiaryDetailActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.CommentNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsListNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.ImageAttView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyTextView;

public class SnsCommentListAdapter extends RecyclerView.Adapter<SnsCommentListAdapter.CommentViewHolder> {

	private Context context;
	private Activity activity;
	private ArrayList<CommentNode> commentNodes;
	/**
	 * Every holder created adds its item layout here and then reapplies changeSkin to the whole
	 * map, so the map grows by one entry per inflated row.
	 */
	public Map<Object, String> mapSkin = new HashMap<Object, String>();
	public SkinResourceUtil skinResourceUtil;

	/**
	 * The constructor reads the adapter's skinResourceUtil, which the adapter constructor always
	 * sets before any holder can be created.
	 */
	class CommentViewHolder extends RecyclerView.ViewHolder {
		TextView nickname, dateText;
		SmileyTextView  titleText, contentText;
		ImageView portraitIcon, abilityIcon, vipIcon;
		ImageAttView attachmentView;
		RelativeLayout portraitLayout,itemLayout;

		public CommentViewHolder(View view) {
			super(view);
			nickname = (TextView) view.findViewById(R.id.sns_nickname);
			abilityIcon = (ImageView) view.findViewById(R.id.sns_ability);
			titleText = (SmileyTextView) view.findViewById(R.id.txt_comment_title);
			contentText = (SmileyTextView) view.findViewById(R.id.txt_comment_content);
			dateText = (TextView) view.findViewById(R.id.sns_datetime);
			portraitIcon = (ImageView) view.findViewById(R.id.sns_portrait);
			attachmentView = (ImageAttView) view.findViewById(R.id.sns_comment_item_imageatt);
			portraitLayout = (RelativeLayout) view.findViewById(R.id.sns_portrait_lay);
			vipIcon = (ImageView) view.findViewById(R.id.vip_iv);
			itemLayout = (RelativeLayout) view.findViewById(R.id.sns_comment_item_list);
			itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The layout position is shifted down by one before indexing, so layout
					// position 3 opens commentNodes.get(2).
					int position = getLayoutPosition();
					openDiaryDetail(position-1);
				}
			});
			mapSkin.put(itemLayout, "rectangle_center_selector");
			skinResourceUtil.changeSkin(mapSkin);
		}
	}

	public SnsCommentListAdapter(Context context) {
		this.context = context;
		// The context is cast to Activity, so constructing the adapter with a non-Activity context
		// throws ClassCastException here.
		this.activity = (Activity) context;
		this.skinResourceUtil = new SkinResourceUtil(context);
	}

	public void setList(ArrayList<CommentNode> commentNodes) {
		this.commentNodes = commentNodes;
	}

	@Override
	public int getItemCount() {
		return commentNodes == null ? 0 : commentNodes.size();
	}

	public Object getItem(int position) {
		// Only the upper bound is checked: a position at or past the end returns null, but a null
		// list or a negative position throws.
		return position < commentNodes.size() ? commentNodes.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Positions past the end get id 0 instead of throwing.
		return position < commentNodes.size() ? commentNodes.get(position).id : 0;
	}

	@Override
	public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.sns_comment_item, parent, false);
		CommentViewHolder holder = new CommentViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(CommentViewHolder holder, int position) {

		CommentNode commentNode = commentNodes.get(position);

		String title = commentNode.getTitle();

		// A null or empty title hides the title view entirely, so the content line moves up.
		if (!ActivityLib.isEmpty(title)) {
			holder.titleText.setText(title);
			holder.titleText.setVisibility(View.VISIBLE);
		}else {
			holder.titleText.setVisibility(View.GONE);
		}

		// The content is prefixed with the localized label and ": ", and SmileyTextView renders
		// it.
		holder.contentText.setSmileyText(context.getString(R.string.sq_commentcot)+": "+commentNode.content);

		holder.dateText.setText(CalendarUtil.getDateFormat(commentNode.time));
		// The node is stored as the tag so the single listener reads whichever comment is bound
		// now, because holders are rebound to other positions.
		holder.portraitLayout.setTag(commentNode);
		holder.portraitLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openUserInfo((CommentNode) v.getTag());
			}
		});

		if (commentNodes.get(position).getSnsUserNode() != null) {
			SnsUserNode ssnsUserNode = commentNodes.get(position).getSnsUserNode();
			GlideImageLoader.create(holder.portraitIcon).loadCirclePortrait(ssnsUserNode.getAvatar());
		}

		// 附件
		ArrayList<SnsAttachment> snsAttachments = commentNodes.get(position).getSnsAttachments();
		holder.attachmentView.setParams(snsAttachments);
		SnsUserNode snsUserNode = commentNode.getSnsUserNode();
		// The raw comment nickname is set first, and showNickname overwrites it (with VIP styling)
		// only when a user node exists.
		holder.nickname.setText(commentNode.getcNickname());
		if (snsUserNode != null) {
			UserUtil.showNickname(context, holder.nickname, snsUserNode.getNickname(), snsUserNode.getIs_vip());
			// A nonzero verified flag wins over the ability flag and passes the fixed level 999
			// instead of the user's ability level.
			if (snsUserNode.getVerified()!=0 ){
				holder.abilityIcon.setVisibility(View.VISIBLE);
				((BaseActivity) context).setAbilityImage(holder.abilityIcon, 999);
			}else {
				// Ability values other than 0 and 1 leave the icon's visibility as it already was.
				if (snsUserNode.getIs_ability()==0){
					holder.abilityIcon.setVisibility(View.GONE);
				}else if (1==snsUserNode.getIs_ability()){
					holder.abilityIcon.setVisibility(View.VISIBLE);
					((BaseActivity) context).setAbilityImage(holder.abilityIcon, snsUserNode.getAbility_level());
				}
			}
		}
	}

	private void openUserInfo(CommentNode commentNode) {
		// The current user's own comments go to the my_info route, and anyone else's uid is
		// appended as the uid query parameter.
		if (MyPeopleNode.getPeopleNode().getUid() == commentNode.getcUid()) {
			ActionUtil.goActivity("pinksns://user/my_info", activity);
		} else {
			ActionUtil.goActivity("pinksns://user/info?uid="+commentNode.getcUid(),activity);
		}
	}
	/**查看日记详情*/
	private void openDiaryDetail(int position) {
		// This only guards against a null or empty list. A shifted position of -1 or one past the
		// end still throws from get.
		if (commentNodes == null || commentNodes.size() == 0) {
			return;
		}
		CommentNode commentNode = commentNodes.get(position);

		// These fields are copied from the comment into a list node so the detail screen gets the
		// same shape it receives from other lists. The node is wrapped in an SnsNode with a null
		// second argument and sent as the "object" extra.
		SnsListNode snsListNode = new SnsListNode();
		snsListNode.setAttachmentPath(commentNode.attachmentPath);
		snsListNode.setAbbreviation(commentNode.abbreviation);
		snsListNode.setTime(commentNode.time);
		snsListNode.setTitle(commentNode.title);
		snsListNode.setBodyId(commentNode.bodyId);
		snsListNode.setUid(commentNode.cUid);
		snsListNode.setNickname(commentNode.cNickname);
		snsListNode.setCommentTimes(commentNode.commentTimes);
		snsListNode.setLikeTimes(commentNode.likeTimes);
		snsListNode.setType(commentNode.type);
		snsListNode.setSnsUserNode(commentNode.getSnsUserNode());
		SnsNode snsNode = new SnsNode(snsListNode, null);
		Intent intent = new Intent();
		intent.setClass(context, SnsDiaryDetailActivity.class);
		intent.putExtra("object",snsNode);
		context.startActivity(intent);
	}

}
