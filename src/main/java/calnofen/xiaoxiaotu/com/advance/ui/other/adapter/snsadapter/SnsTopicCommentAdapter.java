/*
 * Binds a RecyclerView list of topic and comment nodes into one shared row layout, and picks which
 * sections each row shows from listType and position. When listType is 1, the first entry is a
 * TopicNode drawn as a header with its title, group, counts and status icons, and row 1 may also
 * carry the topic's poll. Every other row is a TopicCommentNode, shown with its author, content,
 * attachments, link and like/reply controls. Taps go back to the host through the listener
 * setters, which must be called before rows are tapped, or they open other screens through
 * intents. Most taps check login first. Skin tags pile up in shared maps that are reapplied on
 * each holder creation and on each poll render.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.group.activity.GroupTopicInfoActivity;
import calnofen.xiaoxiaotu.com.advance.ui.group.activity.PinkGroupTopicListActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.global.activity.FeedActionPanelActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUrlStruct;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUrlStructs;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicCommentNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.VoteNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.VoteNodess;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.interf.AddFavoriteTopicListener;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.interf.RemoveFavoriteTopicListener;
import calnofen.xiaoxiaotu.com.advance.util.interf.VoteTopicListener;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.ImageAttView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.PlayAudioView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyImageView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyTextView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class SnsTopicCommentAdapter extends RecyclerView.Adapter<SnsTopicCommentAdapter.CommentViewHolder> {

	/**
	 * Selects the row scheme: 1 puts a TopicNode header at index 0 and the poll at row 1. Values 0
	 * and 2 choose the sns_me_* and sns_her_* prefix strings, and 2 also hides the like and reply
	 * controls.
	 */
	private int listType;
	/**
	 * Raw list mixing a TopicNode (at index 0 when listType is 1) with TopicCommentNode entries;
	 * onBindViewHolder casts by position, so any other type there throws ClassCastException.
	 */
	private List dataList;
	private Context context;
	/**
	 * Set from the last SnsUrlStruct of the comment being bound and read back right after, to
	 * label the link text and fill its tag.
	 */
	private String urlAction = "";
	private String urlTitle = "";
	private OnLikeBtnListener likeListener;
	private AddFavoriteTopicListener addFavoriteListener;
	private RemoveFavoriteTopicListener removeFavoriteListener;
	/**
	 * Reused for every poll option row in one bind; at any moment it holds only the views of the
	 * row just inflated.
	 */
	private VoteItemHolder voteHolder = null;
	private VoteTopicListener voteListener;
	/**
	 * Shared skin-tag maps: entries from every created holder stay in them, and each changeSkin
	 * call reapplies the whole map.
	 */
	private HashMap<Object, String> skinTagMap = new HashMap<>();
	private HashMap<Object, String> voteSkinTagMap = new HashMap<>();
	private SkinResourceUtil skinUtil;

	/**
	 * The context is used for inflation, strings and starting activities, and openFeedActionPanel
	 * casts it to Activity.
	 */
	public SnsTopicCommentAdapter(Context context, int listType) {
		this.context = context;
		this.listType = listType;
		skinUtil = new SkinResourceUtil(context);
	}

	public void setLikeBtnListener(OnLikeBtnListener listener) {
		this.likeListener = listener;
	}

	public void setAddFavoriteTopicListener(AddFavoriteTopicListener listener) {
		this.addFavoriteListener = listener;
	}

	public void setRemoveFavoriteTopicListener(RemoveFavoriteTopicListener listener) {
		this.removeFavoriteListener = listener;
	}

	public void setVoteTopicListener(VoteTopicListener listener) {
		this.voteListener = listener;
	}

	/**
	 * Only swaps the reference; the caller must notify the adapter for RecyclerView to redraw.
	 */
	public void setList(List list) {
		this.dataList = list;
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so no rows bind before setList.
		return dataList == null ? 0 : dataList.size();
	}

	public Object getItem(int position) {
		// Returns null when the list is null or the index is at or past its end.
		return dataList != null && position < dataList.size() ? dataList.get(position) : null;
	}

	@Override
	public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Every row uses the same layout; onBindViewHolder decides which sections are visible.
		View view = LayoutInflater.from(context).inflate(R.layout.sns_topic_comment_item, parent, false);
		CommentViewHolder holder = new CommentViewHolder(view);

		// Adds this holder's views to the shared map, then reapplies skins to every view collected
		// so far, including views of older holders.
		skinTagMap.put(holder.commentLayout, "rectangle_center_selector");
		skinTagMap.put(holder.commentRoot, "pink_timeline_color7_bg");
		skinUtil.changeSkin(skinTagMap);

		return holder;
	}

	@Override
	public void onBindViewHolder(CommentViewHolder holder, int position) {
		// Header row: only the first entry of a topic-detail list is a TopicNode.
		if (listType == 1 && position == 0) {
			holder.topicInfoLayout.setVisibility(View.VISIBLE);
			holder.commentItemLayout.setVisibility(View.GONE);

			holder.dividerLine.setVisibility(View.GONE);
			final TopicNode node = (TopicNode) dataList.get(position);
			holder.topicTitleText.setText(node.getTitle());

			holder.groupNameText.setText(node.getGname());
			holder.groupNameLayout.setTag(node);
			// The node travels in the view tag, so the listener reads the topic currently bound.
			// After the login check it opens the group's topic list, passing the gid.
			holder.groupNameLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!FApplication.checkLoginAndToken()) {
						goToLogin();
						return;
					}

					TopicNode node1 = (TopicNode) v.getTag();
					GroupNode	node2 = new GroupNode();
					node2.setName(node1.getGname());
					node2.setGid(node1.getGid());

					Intent intent = new Intent();
					intent.setClass(context, PinkGroupTopicListActivity.class);
					intent.putExtra("gid", node2.getGid());
					context.startActivity(intent);
				}
			});

			// Counts go through StringUtil.getSwitchedNumString before being formatted into the
			// label strings.
			holder.viewCountText.setText(context.getString(R.string.sns_view_num,
					StringUtil.getSwitchedNumString(context, node.getView_num())));
			holder.commentCountText.setText(context.getString(R.string.sns_comment_num,
					StringUtil.getSwitchedNumString(context, node.getRes_num())));
			// Cleared first because holders are recycled; without this, icons from earlier binds
			// would pile up. Icons are appended in a fixed order (today, display, digest, vote,
			// images), so a digest topic with two attachments shows the digest icon and then the
			// images icon.
			holder.topicInfoIconsLayout.removeAllViews();

			if (node.getIs_today() == 1) {
				ImageView img = new ImageView(context);
				img.setPadding(2, 0, 2, 0);
				img.setImageResource(R.drawable.is_today);
				holder.topicInfoIconsLayout.addView(img);
			}

			if (node.getDisplay() > 0) {
				ImageView img = new ImageView(context);
				img.setPadding(2, 0, 2, 0);
				img.setImageResource(R.drawable.display);
				holder.topicInfoIconsLayout.addView(img);
			}

			if (node.getDigest() == 1) {
				ImageView img = new ImageView(context);
				img.setPadding(2, 0, 2, 0);
				img.setImageResource(R.drawable.digest);
				holder.topicInfoIconsLayout.addView(img);
			}

			// The vote icon needs the whole nested chain to be non-null and to hold at least one
			// option.
			if (node.getVoteNodess() != null && node.getVoteNodess().voteNodes != null
					&& node.getVoteNodess().voteNodes.voteNodes != null
					&& node.getVoteNodess().voteNodes.voteNodes.size() > 0) {
				ImageView img = new ImageView(context);
				img.setPadding(2, 0, 2, 0);
				img.setImageResource(R.drawable.vote);
				holder.topicInfoIconsLayout.addView(img);
			}

			if (node.getSnsAttachments() != null && node.getSnsAttachments().getSnsAttachments() != null
					&& node.getSnsAttachments().getSnsAttachments().size() > 0) {
				ImageView img = new ImageView(context);
				img.setPadding(2, 0, 2, 0);
				img.setImageResource(R.drawable.images);
				holder.topicInfoIconsLayout.addView(img);
			}
		} else {
			holder.topicInfoLayout.setVisibility(View.GONE);
			holder.commentItemLayout.setVisibility(View.VISIBLE);

			// Row 1 of a topic-detail list carries the poll, whose data comes from the TopicNode
			// at index 0, not from this row's comment.
			if (listType == 1 && position == 1) {

				TopicNode mTopicNode = (TopicNode) dataList.get(0);
				final int tid = mTopicNode.getTid();
				VoteNodess 	mVoteNodess = mTopicNode.getVoteNodess();
				// Missing poll data counts as not voted with status 0. Both values are captured as
				// finals for the option click listeners below.
				final int isVoted = mVoteNodess != null ? mVoteNodess.isvoted : 0;
				final int status = mVoteNodess != null ? mVoteNodess.status : 0;
				if (mVoteNodess != null && mVoteNodess.voteNodes != null && mVoteNodess.voteNodes.voteNodes != null
						&& mVoteNodess.voteNodes.voteNodes.size() > 0) {
					// Options are rebuilt from scratch on each bind because a recycled holder
					// still holds the previous rows.
					holder.voteItemsLayout.removeAllViews();
					holder.voteLayout.setVisibility(View.VISIBLE);
					// A positive dateline means an end time exists; CalendarUtil.timestamp2Date
					// converts it and it is shown with its label.
					if (mVoteNodess.dateline > 0) {
						holder.voteFinishLabelText.setVisibility(View.VISIBLE);
						holder.voteFinishTimeText.setVisibility(View.VISIBLE);
						holder.voteFinishTimeText.setText(CalendarUtil.timestamp2Date(mVoteNodess.dateline));
					} else {
						holder.voteFinishLabelText.setVisibility(View.GONE);
						holder.voteFinishTimeText.setVisibility(View.GONE);
					}
					holder.totalVoteNumText.setText(context.getString(R.string.total_vote_num, mVoteNodess.totalVoteNum));
					ArrayList<VoteNode> listvote = mVoteNodess.voteNodes.voteNodes;

					voteHolder = new VoteItemHolder();
					for (int j = 0; j < listvote.size(); j++) {
						final VoteNode node = listvote.get(j);
						// Each option row is inflated without a parent and added to
						// voteItemsLayout at the end of its iteration.
						View v = LayoutInflater.from(context).inflate(R.layout.sns_topic_vote_item, null, false);
						voteHolder.voteContentText = (TextView) v.findViewById(R.id.sns_topic_vote_content);
						voteHolder.voteNumText = (TextView) v.findViewById(R.id.sns_topic_vote_num);
						voteHolder.voteChildLayout = (RelativeLayout) v.findViewById(R.id.sns_topic_vote_child_lay);

						// The keys are new views each time, so the map grows by three entries per
						// option and is reapplied whole on each pass.
						voteSkinTagMap.put(v.findViewById(R.id.sns_topic_vote_item_lay), "rectangle_bottom");
						voteSkinTagMap.put(voteHolder.voteContentText, "new_color2");
						voteSkinTagMap.put(voteHolder.voteNumText, "new_color2");
						skinUtil.changeSkin(voteSkinTagMap);

						// Counts are revealed only after this user has voted, or when status is 2,
						// which the click handler treats as expired.
						if (isVoted == 1 || status == 2) {
							voteHolder.voteNumText.setVisibility(View.VISIBLE);
						} else {
							voteHolder.voteNumText.setVisibility(View.GONE);
						}
						// The option this user picked gets the isvote_item_bg highlight; the
						// others stay transparent.
						if (node.isvoted == 1) {
							voteHolder.voteChildLayout.setBackgroundColor(context.getResources().getColor(R.color.isvote_item_bg));
						} else {
							voteHolder.voteChildLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
						}
						v.setTag(node);
						v.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								VoteNode node = (VoteNode) v.getTag();
								final int uid = MyPeopleNode.getPeopleNode().getUid();
								final int id = node.id;
								String str = context.getString(R.string.vote_topic_sure) + "  " + node.content;
								// Expiry is checked before already-voted, so an expired poll
								// always shows the expiry toast. Only a fresh vote reaches the
								// confirm dialog, whose positive button calls voteListener with
								// the user uid, the topic tid and the option id.
								if (status == 2) {
									ToastUtil.makeToast(context, context.getString(R.string.vote_topic_expire));
								} else if (isVoted == 1) {
									ToastUtil.makeToast(context, context.getString(R.string.vote_topic_isvote));
								} else {
									NewCustomDialog.showDialog(context, R.string.dialog_notice, str, NewCustomDialog.DIALOG_TYPE.NORMAL, new DialogListener.DialogInterfaceListener() {
										@Override
										public void onPositiveListener() {
											voteListener.voteTopic(uid, tid, id);
										}

										@Override
										public void onNegativeListener() {
										}
									});
								}
							}
						});
						voteHolder.voteContentText.setText(node.content);
						voteHolder.voteNumText.setText(context.getString(R.string.vote_num, node.voteNum));
						holder.voteItemsLayout.addView(v);
					}
				} else {
					holder.voteLayout.setVisibility(View.GONE);
				}

			} else {
				holder.voteLayout.setVisibility(View.GONE);
			}

			// Comment rows show the divider that the header row hides.
			holder.dividerLine.setVisibility(View.VISIBLE);
			final TopicCommentNode node = (TopicCommentNode) dataList.get(position);
			// The poll stays only when this comment's floor number is 0; any other floor hides it,
			// even at row 1.
			if (node.getPosition() != 0){
				holder.voteLayout.setVisibility(View.GONE);
			}

			// A row with folded floors collapses to a single count label and skips all author and
			// content binding.
			if (node != null && node.getFold_floor() > 0) {
				holder.foldFloorText.setVisibility(View.VISIBLE);
				holder.foldFloorText.setText(context.getString(R.string.topic_fold_floor_num, node.getFold_floor()));
				holder.commentItemLayout.setVisibility(View.GONE);
			} else {
				holder.foldFloorText.setVisibility(View.GONE);
				holder.commentItemLayout.setVisibility(View.VISIBLE);

				final SnsUserNode snsUserNode = node.getSnsUserNode();
				if (snsUserNode != null) {
					// Tags and listeners are reset on every bind, so a recycled holder opens the
					// user of the row now bound.
					GlideImageLoader.create(holder.portraitImage).loadCirclePortrait(snsUserNode.getAvatar());


					holder.portraitLayout.setTag(snsUserNode);
					holder.portraitLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!FApplication.checkLoginAndToken()) {
								goToLogin();
								return;
							}

							openUserInfo((SnsUserNode) v.getTag());
						}
					});

					// Only row 1 outside listType 0 gets the VIP badge with yearly-VIP state.
					// Every other row hides vipImage and uses the shorter showNickname.
					if (position == 1 && listType != 0) {
						UserUtil.showNickname(context, holder.nicknameText, snsUserNode.getNickname(), snsUserNode.getIs_vip(), holder.vipImage,
								snsUserNode.getIs_year_vip());
					} else {
						holder.vipImage.setVisibility(View.GONE);
						UserUtil.showNickname(context, holder.nicknameText, snsUserNode.getNickname(), snsUserNode.getIs_vip());
					}

					//判断能力标签
					if (snsUserNode.getVerified() != 0) {
						// Verification takes precedence: a verified user gets the fixed level 999
						// even when is_ability is 0. Otherwise is_ability 0 hides the icon and any
						// other value shows ability_level.
						holder.abilityImage.setVisibility(View.VISIBLE);
						BaseActivity.setAbilityImage(holder.abilityImage, 999);
					} else if (snsUserNode.getIs_ability() == 0) {
						holder.abilityImage.setVisibility(View.GONE);
					} else {
						holder.abilityImage.setVisibility(View.VISIBLE);
						BaseActivity.setAbilityImage(holder.abilityImage, snsUserNode.getAbility_level());
					}

					holder.nicknameText.setTag(snsUserNode);
					holder.nicknameText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!FApplication.checkLoginAndToken()) {
								goToLogin();
								return;
							}

							openUserInfo((SnsUserNode) v.getTag());
						}
					});

					holder.datetimeText.setText(CalendarUtil.getDateFormat(node.getTime()));
					// sparesText shows the floor label that StringUtil.getPosition derives from
					// the comment's floor number.
					holder.sparesText.setText(StringUtil.getPosition(context, node.getPosition()));

					String content = "";

					// With no extra text, only the plain content shows and the quoted block is
					// hidden. Otherwise a prefix chosen by parentId and listType is joined with
					// the extra text and shown in commentRoot. A parentId above 0 marks a reply to
					// a floor; 0 marks a topic.
					if (ActivityLib.isEmpty(node.getExtra())) {
						content = node.getContent();
						holder.commentRoot.setVisibility(View.GONE);
					} else {
						String it = "";
						// For replies, only listTypes 0, 1 and 2 set anything; any other listType
						// leaves both the content and the prefix empty.
						if (node.getParentId() > 0) {
							if (listType == 0) {
								content = node.getContent();

								it = context.getString(R.string.sns_me_release_comment, node.getGname());

								it += node.getExtra();

							} else if (listType == 1) {
								content = node.getContent();

								// The reply prefix is formatted from the parent floor number and
								// the replied-to nickname.
								it = context.getString(R.string.sns_reply_floor_comment, node.getParentId(), node.getrNickname());

								it += node.getExtra();

							} else if (listType == 2) {
								content = node.getContent();

								it = context.getString(R.string.sns_her_release_comment, node.getNickname(), node.getGname());

								it += node.getExtra();
							}
						} else {
							// Non-reply extras use the author-name form only for listType 2; every
							// other listType uses the sns_me_release_topic form.
							if (listType == 2) {
								content = node.getContent();

								it = context.getString(R.string.sns_her_release_topic, node.getAuthor_name(), node.getGname());

								it += node.getExtra();

							} else {
								content = node.getContent();

								it = context.getString(R.string.sns_me_release_topic, node.getGname());

								it += node.getExtra();
							}
						}

						holder.commentRoot.setVisibility(View.VISIBLE);
						holder.commentContentText.setSmileyText(it);
					}

					// A comment whose content equals the sns_audio_comment string is a voice
					// placeholder, so its text view is hidden and the audio view below carries it.
					if (!context.getString(R.string.sns_audio_comment).equals(content)) {
						holder.contentView.setVisibility(View.VISIBLE);
						holder.contentView.setText(content, node.getImageEmotionNodes());
					} else {
						holder.contentView.setVisibility(View.GONE);
					}

					// Zero likes show the sq_praise word instead of a count; any other count goes
					// through getSwitchedNumString.
					int likeCount = node.getFavorites();
					if (likeCount != 0) {
						holder.likeCountText.setText(StringUtil.getSwitchedNumString(context, likeCount));
					} else {
						holder.likeCountText.setText(context.getString(R.string.sq_praise));
					}

					// is_favor picks the action: 1 draws the liked icon and a tap removes the
					// favorite, while 0 draws the unliked icon and a tap adds it. Other values
					// leave the icon and listener as they were.
					final int is_favor = node.getIs_favor();
					if (is_favor == 1) {
						holder.likeImage.setImageResource(R.mipmap.praise_btn_after);

						// The tag holds the node, the icon and the adapter position, in that
						// order. The handler checks for exactly three entries before casting the
						// first two.
						List list = new ArrayList();
						list.add(node);
						list.add(holder.likeImage);
						list.add(position);
						holder.likeLayout.setTag(list);
						holder.likeLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (!FApplication.checkLoginAndToken()) {
									goToLogin();
									return;
								}

								List list1 = (List) v.getTag();
								if (list1 != null && list1.size() == 3) {
									TopicCommentNode node = (TopicCommentNode) list1.get(0);
									ImageView createHeartIv = (ImageView) list1.get(1);

									Animation anim = AnimationUtils.loadAnimation(context, R.anim.dianzan_anim);
									createHeartIv.startAnimation(anim);

									int selfUid = MyPeopleNode.getPeopleNode().getUid();
									int tid = node.getTid();
									int cuid = node.getUid();
									int rId = node.getPosition();
									// The floor number is the reply id given to both the favorite
									// listener and likeListener, so both listeners must be set
									// before a tap.
									removeFavoriteListener.removeFavoriteTopic(selfUid, tid, cuid, rId);
									likeListener.setLikeBtnListener(rId);
								}
							}
						});
					} else if (is_favor == 0) {
						holder.likeImage.setImageResource(R.mipmap.praise_btn_before);
						List list = new ArrayList();
						list.add(node);
						list.add(holder.likeImage);
						list.add(position);
						holder.likeLayout.setTag(list);
						holder.likeLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (!FApplication.checkLoginAndToken()) {
									goToLogin();
									return;
								}

								List list = (List) v.getTag();
								if (list != null && list.size() == 3) {
									TopicCommentNode node = (TopicCommentNode) list.get(0);
									ImageView createHeartIv = (ImageView) list.get(1);

									Animation anim = AnimationUtils.loadAnimation(context, R.anim.dianzan_anim);
									createHeartIv.startAnimation(anim);

									int selfUid = MyPeopleNode.getPeopleNode().getUid();
									int tid = node.getTid();
									int cuid = node.getUid();
									int rId = node.getPosition();
									addFavoriteListener.addFavoriteTopic(selfUid, tid, cuid, rId);
									likeListener.setLikeBtnListener(rId);
								}
							}
						});
					}

					// Control visibility: listType 2 hides like and reply. Otherwise floor 0 hides
					// both, and listType 0 keeps reply but hides like.
					if (listType == 2) {
						holder.likeLayout.setVisibility(View.GONE);
						holder.reviewLayout.setVisibility(View.GONE);
					} else {
						if (node.getPosition() == 0) {
							holder.reviewLayout.setVisibility(View.GONE);
							holder.likeLayout.setVisibility(View.GONE);
						} else {
							if (listType == 0) {
								holder.likeLayout.setVisibility(View.GONE);
							} else {
								holder.likeLayout.setVisibility(View.VISIBLE);
							}
							holder.reviewLayout.setVisibility(View.VISIBLE);
						}
					}

					SnsAttachments snsAttachments = node.getSnsAttachments();
					// Hidden first so a recycled holder drops old images; a non-empty list is then
					// handed to setParams.
					holder.imageAttView.setVisibility(View.GONE);
					if (snsAttachments != null) {
						ArrayList<SnsAttachment> snsAttachmentList = snsAttachments.getSnsAttachments();

						if (snsAttachmentList != null && snsAttachmentList.size() > 0) {
							holder.imageAttView.setParams(snsAttachmentList);
						} else {
							holder.imageAttView.setVisibility(View.GONE);
						}
					}

					SnsAttachments snsVoiceList = node.getSnsVoiceList();

					// Hidden first for the same reason; only the first voice attachment is given
					// to the player.
					holder.audioView.setVisibility(View.GONE);
					if (snsVoiceList != null) {
						ArrayList<SnsAttachment> snsAttachmentList = snsVoiceList.getSnsAttachments();

						if (snsAttachmentList != null && snsAttachmentList.size() > 0) {
							holder.audioView.setVisibility(View.VISIBLE);
							holder.audioView.setDataSource(snsAttachmentList.get(0));
						}
					}

					// A non-null urlStructs shows the link text even when its list is empty. The
					// loop leaves the last struct's action and title in the fields. A blank title
					// falls back to topic_tolink, and the action rides in the tag for
					// ActionUtil.stepToWhere.
					SnsUrlStructs urlStructs = node.getUrlStructs();
					if (urlStructs != null) {
						holder.topicToActionText.setVisibility(View.VISIBLE);
						ArrayList<SnsUrlStruct> urlStructsList = urlStructs.getSnsUrlStructs();
						if (urlStructsList != null && urlStructsList.size() > 0) {
							for (int j = 0; j < urlStructsList.size(); j++) {
								urlAction = urlStructsList.get(j).getUrl_action();
								urlTitle = urlStructsList.get(j).getUrl_title();
							}
						}
						if (!ActivityLib.isEmpty(urlTitle)) {
							holder.topicToActionText.setText(urlTitle);
						} else {
							holder.topicToActionText.setText(R.string.topic_tolink);
						}

						holder.topicToActionText.setTag(urlAction);
						holder.topicToActionText.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								final String url = (String) v.getTag();
								ActionUtil.stepToWhere(context, url, "");
							}
						});
					} else {
						holder.topicToActionText.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	@Override
	public long getItemId(int position) {
		// The id is just the adapter position, so it changes whenever rows shift.
		return position;
	}

	/**
	 * Started for a result with request code 1006, so context must be an Activity here; the
	 * comment node is passed under the extra "object".
	 */
	private void openFeedActionPanel(TopicCommentNode mTopicCommentNode) {
		Intent intent = new Intent(context, FeedActionPanelActivity.class);
		intent.putExtra("object", mTopicCommentNode);
		((Activity) context).startActivityForResult(intent, 1006);
	}

	private void goToLogin() {
		Intent intent = new Intent(context, LoginSreen.class);
		context.startActivity(intent);
	}

	/**
	 * Your own profile goes to the my_info route. Any other user goes to the info route with the
	 * uid as a query value, so uid 42 ends the link with uid=42.
	 */
	private void openUserInfo(SnsUserNode node) {
		if (MyPeopleNode.getPeopleNode().getUid() == node.getUid()) {
			ActionUtil.goActivity("pinksns://user/my_info", context);
		} else {
			ActionUtil.goActivity("pinksns://user/info?" + "uid=" + node.getUid(), context);
		}
	}

	/**
	 * Finds every section of the shared row layout once and wires the taps that don't depend on
	 * the data bound later.
	 */
	class CommentViewHolder extends RecyclerView.ViewHolder {

		RelativeLayout commentRoot;
		RelativeLayout topicInfoLayout;
		LinearLayout topicInfoIconsLayout;
		TextView topicTitleText;
		RelativeLayout groupNameLayout;
		TextView groupNameText;
		TextView viewCountText;
		TextView commentCountText;
		LinearLayout commentItemLayout;
		ImageAttView imageAttView;
		ImageView portraitImage;
		TextView nicknameText;
		TextView datetimeText;
		TextView sparesText;
		ImageView abilityImage;
		SmileyImageView contentView;
		TextView topicToActionText;
		SmileyTextView commentContentText;
		RelativeLayout reviewLayout;
		RelativeLayout likeLayout;
		ImageView likeImage;
		TextView likeCountText;
		PlayAudioView audioView;
		View dividerLine;
		TextView foldFloorText;
		LinearLayout voteLayout;
		TextView voteFinishTimeText;
		TextView totalVoteNumText;
		TextView voteFinishLabelText;
		LinearLayout voteItemsLayout;
		RelativeLayout portraitLayout;
		ImageView vipImage;
		LinearLayout commentLayout;

		public CommentViewHolder(View itemView) {
			super(itemView);
			commentRoot = (RelativeLayout) itemView.findViewById(R.id.rlComment);
			topicInfoLayout = (RelativeLayout) itemView.findViewById(R.id. sns_topic_info_item_lay);
			topicInfoIconsLayout = (LinearLayout) itemView.findViewById(R.id.sns_topic_info_display);
			topicTitleText = (TextView) itemView.findViewById(R.id.sns_topic_title);
			groupNameLayout = (RelativeLayout) itemView.findViewById(R.id.sns_group_name);
			groupNameText = (TextView) itemView.findViewById(R.id.sns_groupname_tv);
			viewCountText = (TextView) itemView.findViewById(R.id.sns_topic_view);
			commentCountText = (TextView) itemView.findViewById(R.id.sns_topic_comment);
			commentItemLayout = (LinearLayout) itemView.findViewById(R.id.sns_topic_comment_item_lay);
			imageAttView = (ImageAttView) itemView.findViewById(R.id.sns_imageatt);
			portraitImage = (ImageView) itemView.findViewById(R.id.sns_portrait);
			nicknameText = (TextView) itemView.findViewById(R.id.sns_nickname);
			datetimeText = (TextView) itemView.findViewById(R.id.sns_datetime);
			sparesText = (TextView) itemView.findViewById(R.id.sns_spares);
			abilityImage = (ImageView) itemView.findViewById(R.id.sns_ability);
			contentView = (SmileyImageView) itemView.findViewById(R.id.sns_content);
			topicToActionText = (TextView) itemView.findViewById(R.id.sns_topic_to_action);
			commentContentText = (SmileyTextView) itemView.findViewById(R.id.sns_comment_content);
			reviewLayout = (RelativeLayout) itemView.findViewById(R.id.rlReview);
			likeLayout = (RelativeLayout) itemView.findViewById(R.id.btn_plazatimeline_like_lay);
			likeImage = (ImageView) itemView.findViewById(R.id.like_img);
			likeCountText = (TextView) itemView.findViewById(R.id.btn_plazatimeline_like_tv);
			audioView = (PlayAudioView) itemView.findViewById(R.id.play_audio_view);
			dividerLine = itemView.findViewById(R.id.line2);
			foldFloorText = (TextView) itemView.findViewById(R.id.sns_topic_comment_fold_floor);
			voteLayout = (LinearLayout) itemView.findViewById(R.id.vote_lay);
			voteFinishTimeText = (TextView) itemView.findViewById(R.id.vote_finish_time);
			totalVoteNumText = (TextView) itemView.findViewById(R.id.total_vote_num_tv);
			voteFinishLabelText = (TextView) itemView.findViewById(R.id.tv_finish_time);
			voteItemsLayout = (LinearLayout) itemView.findViewById(R.id.sns_topic_vote_item_lay);
			portraitLayout = (RelativeLayout) itemView.findViewById(R.id.sns_portrait_lay);
			vipImage = (ImageView) itemView.findViewById(R.id.vip_iv);
			// The topic header background joins the shared skin map before the map is reapplied.
			skinTagMap.put(topicInfoLayout, "sns_choozen_bg");
			skinUtil.changeSkin(skinTagMap);

			commentLayout = (LinearLayout) itemView.findViewById(R.id.sns_topic_comment_lay);
			commentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only listTypes 0 and 2 make the whole comment open the topic screen; the
					// comment's tid is copied into a TopicNode and passed as the "tid" extra.
					if (listType == 0 || listType == 2) {
						TopicCommentNode commentNode = (TopicCommentNode) dataList.get(getLayoutPosition() - 1);
						TopicNode node = new TopicNode();
						node.setTid(commentNode.getTid());
						Intent intent = new Intent();
						intent.setClass(context, GroupTopicInfoActivity.class);
						intent.putExtra("tid", node.getTid());
						context.startActivity(intent);
					}
				}
			});

			reviewLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!FApplication.checkLoginAndToken()) {
						goToLogin();
						return;
					}

					// For listType 0, the comment's uid is replaced with its author's uid from the
					// user node before the action panel opens.
					TopicCommentNode pos = (TopicCommentNode) dataList.get(getLayoutPosition() - 1);
					if (listType == 0) {
						pos.setUid(pos.getSnsUserNode().getUid());
					}
					openFeedActionPanel(pos);
				}
			});
		}
	}


	/**
	 * Receives a comment's floor number after its like button is tapped, following the add or
	 * remove favorite call.
	 */
	public interface OnLikeBtnListener{
		void setLikeBtnListener(final int replayId);
	}

	/**
	 * Plain holder for the views of one poll option row; reused across options within a bind.
	 */
	class VoteItemHolder {
		public TextView voteContentText;
		public TextView voteNumText;
		public RelativeLayout voteChildLayout;
	}

}
