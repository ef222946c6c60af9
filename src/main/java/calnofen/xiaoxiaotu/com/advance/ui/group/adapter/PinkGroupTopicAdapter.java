/*
 * A RecyclerView adapter that lists group topics, with an optional header view at adapter position
 * 0 that shifts every topic index by getHeadViewCount(). Callers set the list and flags (type,
 * showGroup, mode, draft, search, favourites) before binding; each bound row builds a title with
 * icon spans, shows the first attachment image, and shows either group or author details. Taps on
 * a row open a group, user or topic screen, or in non-zero modes are forwarded to the item
 * listener. In a favourites list, tapping a topic with status 1 asks for confirmation, sends a
 * removal request, and on success removes it from the shared list and notifies the view.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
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
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.OnRecyclerViewItemClickListener;
import calnofen.xiaoxiaotu.com.advance.ui.group.activity.GroupTopicInfoActivity;
import calnofen.xiaoxiaotu.com.advance.ui.group.activity.PinkGroupTopicListActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.UrlUtil;
import calnofen.xiaoxiaotu.com.advance.view.group.CustomImageSpan;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class PinkGroupTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	private List<TopicNode> topicList;
	/**
	 * Only the value 0 matters here: with 0, the row at adapter position 0 shows emptyLayout, and
	 * any other value hides it on every row.
	 */
	private int listType;
	/**
	 * When true, rows show the topic's group name and avatar and the portrait opens that group;
	 * when false, they show the author instead.
	 */
	private boolean showGroup;
	private SkinResourceUtil skinResourceUtil;
	/**
	 * Shared by every holder and never cleared, so each changeSkin call re-applies skins to all
	 * rows created so far.
	 */
	private HashMap<Object, String> skinMap = new HashMap<Object, String>();
	/**
	 * Marks a favourites list: combined with topic status 1, a tap in mode 0 offers to remove the
	 * favourite instead of opening the topic.
	 */
	private boolean myLike = false;
	/**
	 * Produced only in mode 0; in any other mode every position reports TYPE_ITEM, header or not.
	 */
	private static final int TYPE_HEAD = 100;
	private static final int TYPE_ITEM = 101;
	private int mode = 0;   // mode 0 正常模式，其他值时条目点击交给监听器处理
	/**
	 * When set, it occupies adapter position 0 and every topic index becomes the adapter position
	 * minus getHeadViewCount().
	 */
	private View headView;
	private boolean topicDraft = false;
	private boolean searchMode = false;
	private String searchKeyWord;
	private OnRecyclerViewItemClickListener itemClickListener;

	/**
	 * Built once in the constructor and reused by every row, so binding never allocates icon
	 * spans.
	 */
	private CustomImageSpan displaySpan;
	private CustomImageSpan digestSpan;

	public PinkGroupTopicAdapter(Context context) {
		this.context = context;
		skinResourceUtil = new SkinResourceUtil(context);
		displaySpan = new CustomImageSpan(context,R.drawable.display,2);
		digestSpan = new CustomImageSpan(context,R.drawable.digest,2);
	}
	
	/**
	 * Keeps the list by reference without notifying, so the caller must refresh the view;
	 * favourite removal later mutates this same list.
	 */
	public void setList(List<TopicNode> topicList){
		this.topicList = topicList;
	}

	public void setTopicDraft(boolean topicDraft) {
		this.topicDraft = topicDraft;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setMyLike(boolean myLike){
		this.myLike = myLike;
	}

	/**
	 * The keyword is used only while searchMode is true, to highlight matches in the title.
	 */
	public void setSearchKeyWord(boolean searchMode, String keyWord){
		this.searchMode = searchMode;
		this.searchKeyWord = keyWord;
	}

	/**
	 * This listener gets item taps only when mode is non-zero.
	 */
	public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener itemClickListener){
		this.itemClickListener = itemClickListener;
	}
	
	class TopicViewHolder extends RecyclerView.ViewHolder{
		RelativeLayout itemLayout;
		RelativeLayout portraitLayout;
		RoundCornerImageView groupAvatar;
		ImageView abilityIcon;
		TextView topicText;
		RoundCornerImageView groupImage;
		TextView nicknameText;
		TextView timeText;
		TextView commentCountText;
		ImageView portraitFrame;
		ImageView portraitImage;
		RelativeLayout emptyLayout;

		public TopicViewHolder(View itemView) {
			super(itemView);
			itemLayout = (RelativeLayout)itemView.findViewById(R.id.rlGroupTopicItem);
			emptyLayout = (RelativeLayout)itemView.findViewById(R.id.rlEmpty);
			portraitLayout = (RelativeLayout)itemView.findViewById(R.id.rlPortrait);
			groupAvatar = (RoundCornerImageView)itemView.findViewById(R.id.ivGroupAvatar);
			abilityIcon = (ImageView)itemView.findViewById(R.id.ivAbility);
			topicText = (TextView)itemView.findViewById(R.id.tvTopic);
			groupImage = (RoundCornerImageView)itemView.findViewById(R.id.ivGroup);
			nicknameText = (TextView)itemView.findViewById(R.id.tvNickname);
			timeText = (TextView)itemView.findViewById(R.id.tvTime);
			commentCountText = (TextView)itemView.findViewById(R.id.tvCommentNum);
			portraitFrame = (ImageView)itemView.findViewById(R.id.ivFrame);
			portraitImage = (ImageView)itemView.findViewById(R.id.ivPortrait);
		}
	}

	/**
	 * Only stores the view, with no notify call, so the item count changes by one on the next
	 * refresh.
	 */
	public void addHeadView(View headView){
		this.headView = headView;
	}

	public int getHeadViewCount(){
		return headView == null ? 0 : 1;
	}
	
	public void setType(int type){
		this.listType = type;
	}
	
	public void isShowGroup(boolean showGroup){
		this.showGroup = showGroup;
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// Header rows are entirely the supplied headView, so nothing is bound.
		if(getItemViewType(position) == TYPE_HEAD){
			return;
		}
		if(!(holder instanceof TopicViewHolder)){
			return;
		}
		TopicViewHolder topicViewHolder = (TopicViewHolder)holder;
		// Converts adapter position to list index: with a header, position 3 reads
		// topicList.get(2); without one, it reads index 3.
		final TopicNode topicNode = topicList.get(position - getHeadViewCount());
		// Both branches are needed because holders are recycled: a holder that showed the empty
		// strip must hide it when rebound elsewhere.
		if(position == 0 && listType == 0){
			topicViewHolder.emptyLayout.setVisibility(View.VISIBLE);
		}else {
			topicViewHolder.emptyLayout.setVisibility(View.GONE);
		}

		SpannableString ss;
		// Each icon replaces one leading space and the next space is a gap. With digest 1 and
		// display 1, title "Hi" becomes "    Hi": digest icon at index 0, display icon at index 2.
		if (topicNode.getDigest() == 0){
			if (topicNode.getDisplay() > 0){
				ss = new SpannableString("  " + topicNode.getTitle());
				ss.setSpan(displaySpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else{
				ss = new SpannableString(topicNode.getTitle());
			}
		}else{
			if (topicNode.getDisplay() > 0){
				ss = new SpannableString("    " + topicNode.getTitle());
				ss.setSpan(digestSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				ss.setSpan(displaySpan, 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else{
				ss = new SpannableString("  " + topicNode.getTitle());
				ss.setSpan(digestSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		// toString() drops the spans, so in search mode the icons vanish and only the leading
		// spaces stay before the highlighted title.
		if(searchMode){
			topicViewHolder.topicText.setText(StringUtil.getHTMLFormatText(ss.toString(), searchKeyWord));
		}else{
			topicViewHolder.topicText.setText(ss);
		}
		
		int commentCount = topicNode.getRes_num();

		// Drafts hide the count, but the text is still set below.
		if (topicDraft){
			topicViewHolder.commentCountText.setVisibility(View.GONE);
		}else {
			topicViewHolder.commentCountText.setVisibility(View.VISIBLE);
		}
		topicViewHolder.commentCountText.setText(context.getString(R.string.group_topic_comment, commentCount+""));
		
		// Only the first attachment is shown; a null container, a null or empty list, or an empty
		// path hides the image.
		String path = "";
		SnsAttachments snsAttachments = topicNode.getSnsAttachments();
		if(snsAttachments != null){
			ArrayList<SnsAttachment> SnsAttachments = snsAttachments.getSnsAttachments();
			if(SnsAttachments != null && SnsAttachments.size() > 0){
				path = SnsAttachments.get(0).getAttachmentPath();
			}
		}
		if(TextUtils.isEmpty(path)){
			topicViewHolder.groupImage.setVisibility(View.GONE);
		}else{
			topicViewHolder.groupImage.setVisibility(View.VISIBLE);
			// The attachment path is resolved against the image host before loading.
			String url = UrlUtil.getUrl(path, "http://img.topics.example");
			GlideImageLoader.create(topicViewHolder.groupImage).loadImageForColorPlaceholder(url);
		}
		
		// Final so the portrait click listener can read the same user node.
		final SnsUserNode userNode = topicNode.getSnsUserNode();
		if (showGroup){ //条目显示为圈子信息
			topicViewHolder.timeText.setVisibility(View.GONE);
			topicViewHolder.abilityIcon.setVisibility(View.GONE);
			topicViewHolder.portraitImage.setVisibility(View.GONE);
			topicViewHolder.groupAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
			topicViewHolder.groupAvatar.setRadius(4);
			GlideImageLoader.create(topicViewHolder.groupAvatar).loadRoundImageColorPlaceholder(topicNode.getgAvatar());
			topicViewHolder.nicknameText.setText(topicNode.getGname());
			topicViewHolder.portraitFrame.setImageResource(R.drawable.pink_group_avatar_frame);
		}else if(userNode != null) {  // 条目显示为用户信息
			UserUtil.showNickname(context,topicViewHolder.nicknameText,userNode.getNickname(),userNode.getIs_vip(), R.color.new_color12);
			// In night mode the color set by showNickname is overridden: is_vip 0 gets color_vip,
			// any other value gets new_color3_night.
			if (skinResourceUtil.isNight()) {
				if (userNode.getIs_vip() == 0){
					topicViewHolder.nicknameText.setTextColor(ContextCompat.getColor(context, R.color.color_vip));
				}else{
					topicViewHolder.nicknameText.setTextColor(ContextCompat.getColor(context, R.color.new_color3_night));
				}
			}

			topicViewHolder.groupAvatar.setVisibility(View.VISIBLE);
			topicViewHolder.timeText.setVisibility(View.VISIBLE);
			topicViewHolder.abilityIcon.setVisibility(View.VISIBLE);
			topicViewHolder.portraitImage.setVisibility(View.VISIBLE);

			// groupAvatar was made visible above but always ends hidden here; the circular
			// portrait takes its place.
			topicViewHolder.groupAvatar.setVisibility(View.GONE);
			topicViewHolder.portraitFrame.setImageResource(R.drawable.pink_portrait_frame);
			GlideImageLoader.create(topicViewHolder.portraitImage).loadCirclePortrait(userNode.getAvatar());
			UserUtil.setAbilityImage(topicViewHolder.abilityIcon, userNode.getAbility_level(), userNode.getVerified(),userNode.getIs_ability());
			topicViewHolder.timeText.setText(CalendarUtil.getDateFormat(topicNode.getTime()));
		}
		// Mode 1 disables portrait taps; every other mode, including 0, navigates.
		topicViewHolder.portraitLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mode != 1){
					if (showGroup){
						// A gid of 0 is treated as a removed topic and only shows a toast.
						if (topicNode.getGid() == 0){
							ToastUtil.makeToast(context, context.getString(R.string.topic_already_remove));
						}else{
							Intent intent = new Intent();
							intent.setClass(context, PinkGroupTopicListActivity.class);
							intent.putExtra("gid", topicNode.getGid());
							context.startActivity(intent);
						}
					}else if (userNode != null){
						// Opens the user's page only when the node has a user.
						UserUtil.goUserInfoActivity(context, userNode.getUid());
					}
				}
			}
		});
		topicViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// In non-zero modes the list index is stored in the view's tag before forwarding,
				// so the listener reads the index from getTag().
				if (mode == 0){
					// Status 1 counts as deleted; only in a favourites list does it change what
					// the tap does.
					boolean isDeleted = topicNode.getStatus() == 1;
					if (myLike && isDeleted){ // 取消收藏
						// Uses the position captured at bind time, converted to a list index.
						showRemoveFavoriteDialog(position - getHeadViewCount());
					}else {
						Intent intent = new Intent(context, GroupTopicInfoActivity.class);
						intent.putExtra("tid", topicNode.getTid());
						context.startActivity(intent);
					}
				}else {
					view.setTag(position - getHeadViewCount());
					if(itemClickListener != null){
						itemClickListener.onItemClick(view);
					}
				}
			}

		});
	}

	// 取消收藏
	private void showRemoveFavoriteDialog(final int position){
		// Returns without a dialog when there is no list to remove from.
		if(topicList == null || topicList.size() == 0){
			return;
		}
		final TopicNode topicNode = topicList.get(position);
		// Only the positive button acts; cancelling leaves the list and view untouched.
		NewCustomDialog.showDialog(context, R.string.removeMyLikeTip, R.string.removeMyLikeTipOk, R.string.removeMyLikeTipCancel, NewCustomDialog.DIALOG_TYPE.TIP, new DialogListener.DialogInterfaceListener() {
			@Override
			public void onPositiveListener() {
				// The removal request carries the topic's tid and uid plus a fixed 0.
				HttpClient.getInstance().enqueue(GroupBuild.removeFavoriteTopic(topicNode.getTid(), topicNode.getUid(), 0),
						new BaseResponseHandler<Boolean>(context, Boolean.class) {
							@Override
							public void onSuccess(HttpResponse response) {
								super.onSuccess(response);
								// The response object is read as a Boolean; false leaves the list
								// and view unchanged.
								boolean result = (Boolean) response.getObject();
								if (result) {
									// Broadcasts on the default RxBus so other subscribers can
									// react to the removal.
									RxBus.getDefault().send(new RxBusEvent(38430));
									// Removes by the list index captured when the dialog was
									// opened.
									topicList.remove(position);
									// Adds the header count to convert the list index back to
									// an adapter position.
									notifyItemRemoved(position + getHeadViewCount());
								}
							}

							@Override
							public void onFailure(int errorCode, ResponseNode responseNode) {
								super.onFailure(errorCode, responseNode);
							}
						});
			}

			@Override
			public void onNegativeListener() {

			}
		});

	}

	@Override
	public int getItemViewType(int position) {
		if(mode != 0){
			return TYPE_ITEM;
		}
		return position < getHeadViewCount() ? TYPE_HEAD : TYPE_ITEM;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// TYPE_HEAD only appears when getHeadViewCount() is 1, so headView is non-null here.
		if(viewType == TYPE_HEAD){
			return new HeadViewHolder(headView);
		}
		View view = LayoutInflater.from(context).inflate(R.layout.pink_group_topic_item, parent, false);
		TopicViewHolder topicViewHolder = new TopicViewHolder(view);
		// Registers this row's views in the shared map; changeSkin then runs over every row
		// registered so far.
		skinMap.put(topicViewHolder.itemLayout, "rectangle_center_selector");
		skinMap.put(view.findViewById(R.id.rlEmpty), "s3_top_banner3");
		skinMap.put(view.findViewById(R.id.rlEmpty2), "pink_top_indicator_bg");
		skinResourceUtil.changeSkin(skinMap);
		return topicViewHolder;
	}

	class HeadViewHolder extends RecyclerView.ViewHolder {
		HeadViewHolder(View itemView) {
			super(itemView);
		}
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so only the header, if any, is counted.
		return (topicList == null ? 0:topicList.size()) + getHeadViewCount();
	}
}
