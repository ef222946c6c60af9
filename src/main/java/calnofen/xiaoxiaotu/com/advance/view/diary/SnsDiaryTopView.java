/*
 * Binds one diary post into a header view above its comment list: author row, title with badges,
 * rich content, audio, video, images, a vote, location, weather, view count, source, an optional
 * ad and a follow button. The constructors inflate the layout and cache every child view once.
 * setDiaryNode then fills those views from a DiaryNode and starts an async follow-state lookup.
 * Clicks on the portrait, VIP icon, location and follow button go through one shared onClick
 * switch. The follow button's look depends on two flags: followed, and followClicked, which marks
 * a follow the user tapped in this view.
 */
package calnofen.xiaoxiaotu.com.advance.view.diary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.diary.presenter.CommentPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsSameCityActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.FontNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.HerPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.UrlStructNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.VoteNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.VoteNodess;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.vip.VipCardDetailActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.FollowBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.HerUserInfoBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.HerUserInfoResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.MeFollowResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.weather.helper.UIWeatherData;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.ColorUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.manager.FontManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.FontUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.ad.AdView;
import calnofen.xiaoxiaotu.com.advance.view.group.CustomImageSpan;
import calnofen.xiaoxiaotu.com.advance.view.other.view.ImageAttView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.PlayAudioView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.SnsUrlStructView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyImageView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class SnsDiaryTopView extends RelativeLayout implements View.OnClickListener {
	private ImageView portraitView;
	private ImageView abilityView;
	private TextView nameText;
	private ImageView vipView;
	private TextView timeText;
	private TextView titleText;
	private SmileyImageView contentView;
	/**
	 * Badge spans for the title. Each one replaces a single placeholder space at the start of the
	 * title text. Both are built once in initViews and reused on every bind.
	 */
	private CustomImageSpan displayIcon, digestIcon;
	private ImageAttView attachmentView;
	private RelativeLayout titleLayout;

	/** 语音 */
	private PlayAudioView audioView;
	private DiaryNode diaryNode;
	private SnsNode snsNode;
	private RelativeLayout videoLayout;
	private ImageView videoThumbView;
	private ImageView videoStartView;
	/**
	 * Author uid of the bound diary. setDiaryNode sets it, and onClick uses it for the portrait
	 * jump and the follow request.
	 */
	private int uid;

	/**
	 * Typeface picked by getFont during setDiaryNode. It must be set before setTitle runs, because
	 * setTitle applies it to the content view.
	 */
	private Typeface font;
	private RelativeLayout diaryTopLayout;
	/**
	 * Shared map from view to skin key. updateSkin fills it, and each vote row adds its own entry
	 * later, so every changeSkin call re-applies the whole map built so far.
	 */
	private HashMap<Object, String> skinMap = new HashMap<Object, String>();
	private SkinResourceUtil skinUtil;

	private LinearLayout voteLayout;
	private TextView voteFinishTimeText;
	private TextView totalVoteText;
	private LinearLayout voteItemLayout;
	private TextView finishTimeText;

	private View locationLayout;
	private TextView locationTagText;
	private SnsUrlStructView urlStructView;
	private RelativeLayout adLayout;
	private AdView adView;
	private TextView weatherText;
	/**日记被浏览次数*/
	private TextView viewTimeText;
	/**日记来自*/
	private TextView sourceText;
	private CommentPresenter presenter;
	private Context context;
	private ImageView vipCardView;
	private RelativeLayout followLayout;
	private TextView followText;
	private ImageView followPlusView;

	/**
	 * followClicked is raised only by a tap on the follow button. It lets updateFollowState tell a
	 * fresh follow (show a disabled "followed" button) from one loaded on bind (hide the button).
	 */
	private boolean followed = false;
	private boolean followClicked = false;

	/**
	 * Every constructor ends here. context is stored before initViews because inflation, span
	 * creation and size math all read it.
	 */
	public SnsDiaryTopView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initViews();
	}

	public SnsDiaryTopView(Context context) {
		this(context, null);
	}

	public SnsDiaryTopView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setPresenter(CommentPresenter presenter) {
		this.presenter = presenter;
	}

	/**
	 * Builds the badge spans, inflates the layout into this view, caches the children and wires
	 * listeners. The video box is sized 16:9 against the screen width minus 32dp. For example, a
	 * 1080px screen at density 3 gives 1080 - 96 = 984 wide and 984 * 9 / 16.0 = 553.5, truncated
	 * to 553 high.
	 */
	private void initViews() {
		displayIcon = new CustomImageSpan(context, R.drawable.display, 2);
		digestIcon = new CustomImageSpan(context, R.drawable.digest, 2);
		int screenWidth = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 32);
		int viewHeight = (int) (screenWidth * 9 / 16.0f);
		skinUtil = new SkinResourceUtil(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.sns_new_diary_top_view, this);
		diaryTopLayout = (RelativeLayout) findViewById(R.id.diary_top_rl);
		this.portraitView = (ImageView) findViewById(R.id.ivPortrait);
		portraitView.setOnClickListener(this);
		this.abilityView = (ImageView) findViewById(R.id.ivAbility);
		this.nameText = (TextView) findViewById(R.id.tvName);
		this.vipView = (ImageView) findViewById(R.id.vip_iv);
		this.vipView.setOnClickListener(this);
		this.timeText = (TextView) findViewById(R.id.tvTime);
		this.titleText = (TextView) findViewById(R.id.tvTitle);
		this.titleLayout = (RelativeLayout) findViewById(R.id.rlTitle);
		this.audioView = (PlayAudioView) findViewById(R.id.play_audio_view);
		this.contentView = (SmileyImageView) findViewById(R.id.diary_content_view);
		this.videoLayout = (RelativeLayout) findViewById(R.id.sns_detail_video_lay);
		this.videoThumbView = (ImageView) findViewById(R.id.sns_detail_thumb);
		videoStartView = (ImageView) findViewById(R.id.sns_detail_start);
		XxtBitmapUtil.setViewLay(videoLayout, viewHeight, screenWidth);

		this.attachmentView = (ImageAttView) findViewById(R.id.mImageAttView);

		voteLayout = (LinearLayout) findViewById(R.id.vote_lay);
		voteFinishTimeText = (TextView) findViewById(R.id.vote_finish_time);
		totalVoteText = (TextView) findViewById(R.id.total_vote_num_tv);
		finishTimeText = (TextView) findViewById(R.id.tv_finish_time);
		voteItemLayout = (LinearLayout) findViewById(R.id.sns_topic_vote_item_lay);

		locationLayout = findViewById(R.id.sns_diary_detail_location);
		locationLayout.setOnClickListener(this);
		locationTagText = (TextView) locationLayout.findViewById(R.id.snsLocationTagInfo);
		// The location label gets a fixed 14sp size and colour here, once, so later binds only
		// change its text.
		locationTagText.setTextSize(14);
		locationTagText.setTextColor(ColorUtil.parseColor("#46B6EC"));
		weatherText = (TextView) findViewById(R.id.sns_weather_info);
		((LinearLayout) findViewById(R.id.top_rl)).setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (diaryNode == null) {
				}
				return false;
			}
		});

		// Skin is applied before the rest of the children are looked up, since it only touches the
		// two background layouts registered in updateSkin.
		updateSkin();

		this.urlStructView = (SnsUrlStructView) findViewById(R.id.snsUrlStructView);

		//广告布局
		this.adLayout = (RelativeLayout) findViewById(R.id.rlAd);
		this.adView = (AdView) findViewById(R.id.adView);
		// The ad view is tagged with the diary ad position up front. setDiaryAd then only supplies
		// content.
		adView.setAdType(EnumConst.AdPosition.DIARY);
		this.viewTimeText = (TextView) findViewById(R.id.tvViewTime);
		this.sourceText = (TextView) findViewById(R.id.tvTopic);
		this.vipCardView = (ImageView) findViewById(R.id.ivCard);
		XxtBitmapUtil.setViewLay(vipCardView, DensityUtils.dp2px(context, 20), DensityUtils.dp2px(context, 73));
		this.followLayout = (RelativeLayout) findViewById(R.id.rlFollow);
		this.followText = (TextView) findViewById(R.id.tvFollow);
		this.followPlusView = (ImageView) findViewById(R.id.ivFollowPlus);
		// Only the follow layout gets a click listener, so a tap anywhere on it goes to onClick
		// with R.id.rlFollow.
		followLayout.setOnClickListener(this);
	}

	/**
	 * Registers the top banner and the rounded article background under their skin keys, then asks
	 * SkinResourceUtil to restyle every view in the map.
	 */
	protected void updateSkin() {
		skinMap.put(diaryTopLayout, "white");
		skinMap.put(findViewById(R.id.rlRoundArticle), "pink_timeline_article_bg");
		skinUtil.changeSkin(skinMap);
	}

	/**
	 * Main binding entry point. A null node returns early and leaves whatever was bound before on
	 * screen. The order matters: the field diaryNode must be set before getFont and setTitle read
	 * it, and font must be ready before setTitle.
	 */
	public void setDiaryNode(DiaryNode diaryNode, SnsNode mSnsNode) {
		if (diaryNode == null) {
			return;
		}
		this.diaryNode = diaryNode;
		this.snsNode = mSnsNode;
		SnsUserNode snsUserNode = diaryNode.getSnsUserNode();
		uid = diaryNode.getUid();
		// Starts the follow-state lookup. For a logged-in user it is async, so the follow button
		// may change after the rest of the header is drawn.
		initFollowDate(uid);
		font = getFont();
		updateDiaryTop(diaryNode.getIs_diarytop());
		GlideImageLoader.create(portraitView).loadCirclePortrait(snsUserNode.getAvatar());
		// A verified author always gets the level-999 ability image. Otherwise is_ability 0 hides
		// the badge and 1 shows the author's own level. Any other value leaves the badge as it
		// was.
		if (snsUserNode.getVerified() != 0) {
			abilityView.setVisibility(View.VISIBLE);
			UserUtil.setAbilityImage(abilityView, 999);
		} else {
			if (snsUserNode.getIs_ability() == 0) {
				abilityView.setVisibility(View.GONE);
			} else if (1 == snsUserNode.getIs_ability()) {
				abilityView.setVisibility(View.VISIBLE);
				UserUtil.setAbilityImage(abilityView, snsUserNode.getAbility_level());

			}
		}
		UserUtil.showNickname(context, nameText, snsUserNode.getNickname(), snsUserNode.getIs_vip(), vipView, snsUserNode.getIs_year_vip());
		timeText.setText(CalendarUtil.getDateFormat(diaryNode.getTime()));
		if (diaryNode.getVip() != null && !ActivityLib.isEmpty(diaryNode.getVip().getCardbg())) {
			vipCardView.setVisibility(View.VISIBLE);
			GlideImageLoader.create(vipCardView).loadImageNoPlaceholder(diaryNode.getVip().getCardbg());
		} else {
			vipCardView.setVisibility(View.INVISIBLE);
		}
		// The click handler reads the card URL from the node passed to this call. A viewer who is
		// not logged in is sent to login instead of the card detail screen.
		vipCardView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (FApplication.checkLoginAndToken()) {
					Intent intent = new Intent(context, VipCardDetailActivity.class);
					intent.putExtra("cardUrl", diaryNode.getVip().getCardbg());
					context.startActivity(intent);
				} else {
					ActionUtil.goLogin("", context);
				}
			}
		});
		// Zero views hides the counter. Any other count is formatted through StringUtil before
		// being put into the sns_view_people string.
		int views = diaryNode.getViewTimes();
		if (views != 0) {
			viewTimeText.setVisibility(View.VISIBLE);
			viewTimeText.setText(context.getString(R.string.sns_view_people, StringUtil.getSwitchedNumString2(context, views)));
		} else {
			viewTimeText.setVisibility(View.GONE);
		}
		setTitle();
		// Only the first voice attachment is played, even when the list holds more.
		if (diaryNode.getSnsVoiceList() != null && diaryNode.getSnsVoiceList().getSnsAttachments() != null && diaryNode.getSnsVoiceList().getSnsAttachments().size() > 0) {
			ArrayList<SnsAttachment> snsList = diaryNode.getSnsVoiceList().getSnsAttachments();
			audioView.setVisibility(View.VISIBLE);
			audioView.setDataSource(snsList.get(0));
		} else {
			audioView.setVisibility(View.GONE);
		}
		String source = diaryNode.getSource();

		if (TextUtils.isEmpty(source)) {
			sourceText.setVisibility(View.GONE);
		} else {
			// The source line is the come_from resource text with the raw source string appended,
			// with no separator added here.
			sourceText.setText(context.getResources().getText(R.string.come_from) + source);
			sourceText.setVisibility(View.VISIBLE);
		}

		UrlStructNodes urlsNodes = diaryNode.getUrlStructNodes();
		// The URL-struct view is made visible only when it reports a struct node after being given
		// the nodes. This method has no branch that sets it to any other visibility.
		urlStructView.setUrlStructNodes(urlsNodes, false, null);
		if (urlStructView.isUrlStructNode()) {
			urlStructView.setVisibility(View.VISIBLE);
		}

		// Only the first video attachment is used. Its playable URL is the media host prefix plus
		// the attachment path, and both the thumbnail and the start icon open the same full-screen
		// player.
		if (diaryNode.getSnsVideoList() != null && diaryNode.getSnsVideoList().getSnsAttachments() != null && diaryNode.getSnsVideoList().getSnsAttachments().size() > 0) {
			ArrayList<SnsAttachment> snsList = diaryNode.getSnsVideoList().getSnsAttachments();
			videoLayout.setVisibility(View.VISIBLE);
			SnsAttachment snsAtt = snsList.get(0);
			final String videoUrl = "http://media.notes.example" + snsAtt.getAttachmentPath();
			String info = snsAtt.getInfo();
			// The info field is comma separated, and the thumbnail is the third entry. With fewer
			// than three entries the thumbnail stays empty and only the image host is loaded. A
			// null info counts as having no entries.
			String[] infoModel = info == null ? new String[0] : info.split(",");
			String thumb = "";
			if (infoModel.length >= 3) {
				thumb = infoModel[2];
			}
			// When fewer than three info entries exist, thumb stays empty and the loader gets just
			// the image host prefix.
			GlideImageLoader.create(videoThumbView).loadImageForColorPlaceholder("http://img.notes.example" + thumb);

			videoStartView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					JCVideoPlayerStandard.startFullscreen(context, JCVideoPlayerStandard.class, videoUrl, "");
				}
			});
			videoThumbView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					JCVideoPlayerStandard.startFullscreen(context, JCVideoPlayerStandard.class, videoUrl, "");
				}
			});
		} else {
			videoLayout.setVisibility(View.GONE);
		}
		// A null attachment container leaves the image grid's visibility untouched. Only a
		// non-null container with an empty or null list hides it.
		SnsAttachments mSnsAttachments = diaryNode.getSnsAttachments();
		if (mSnsAttachments != null) {
			ArrayList<SnsAttachment> mList = mSnsAttachments.getSnsAttachments();
			if (mList != null && mList.size() > 0) {
				attachmentView.setVisibility(View.VISIBLE);
				attachmentView.setParams(mList);
			} else {
				attachmentView.setVisibility(View.GONE);
			}
		}
		VoteNodess voteNodess = diaryNode.getVoteNodess();
		// The vote block shows only when every level of the nested vote structure is present and
		// it has at least one option. The post-level isvoted and status are captured once, and
		// every option row's listener uses that snapshot.
		if (voteNodess != null && voteNodess.voteNodes != null && voteNodess.voteNodes.voteNodes != null && voteNodess.voteNodes.voteNodes.size() > 0) {
			final int bodyId = diaryNode.getBodyId();
			final int isVoted = voteNodess.isvoted;
			final int status = voteNodess.status;
			// Old option rows are removed first, so binding again does not stack a second set of
			// rows.
			voteItemLayout.removeAllViews();
			voteLayout.setVisibility(View.VISIBLE);
			long finishTime = voteNodess.dateline;
			// A positive dateline shows both the label and the formatted end time. Zero or a
			// negative value hides both.
			if (finishTime > 0) {
				finishTimeText.setVisibility(View.VISIBLE);
				voteFinishTimeText.setVisibility(View.VISIBLE);
				voteFinishTimeText.setText(CalendarUtil.timestamp2Date(finishTime));
			} else {
				finishTimeText.setVisibility(View.GONE);
				voteFinishTimeText.setVisibility(View.GONE);
			}
			totalVoteText.setText(context.getString(R.string.total_vote_num, voteNodess.totalVoteNum));
			final ArrayList<VoteNode> voteNodess2 = voteNodess.voteNodes.voteNodes;
			for (int i = 0; i < voteNodess2.size(); i++) {
				VoteNode mVoteNode = voteNodess2.get(i);
				View view = LayoutInflater.from(context).inflate(R.layout.sns_topic_vote_item, null, false);
				TextView voteContent = (TextView) view.findViewById(R.id.sns_topic_vote_content);
				TextView voteNum = (TextView) view.findViewById(R.id.sns_topic_vote_num);
				RelativeLayout childLayout = (RelativeLayout) view.findViewById(R.id.sns_topic_vote_child_lay);
				RelativeLayout voteButton = (RelativeLayout) view.findViewById(R.id.sns_topic_vote_bt);
				skinMap.put(view.findViewById(R.id.sns_topic_vote_item_lay), "rectangle_center_selector");
				skinUtil.changeSkin(skinMap);
				// A user who has voted, or a vote with status 2, sees counts instead of the vote
				// button on every row. The option the user picked gets the highlight background as
				// well.
				if (isVoted == 1 || status == 2) {
					voteNum.setVisibility(View.VISIBLE);
					voteButton.setVisibility(View.GONE);
				} else {
					voteNum.setVisibility(View.GONE);
					voteButton.setVisibility(View.VISIBLE);
				}
				if (mVoteNode.isvoted == 1) {
					childLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.isvote_item_bg));
				} else {
					childLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
				}
				// The row's VoteNode is stored as its tag, so the click handler reads the option
				// from the clicked view rather than from the loop variable.
				view.setTag(mVoteNode);
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Logged-out users go to the login screen with "from" set to 2. Logged-in
						// users get an expired toast for status 2, an already-voted toast for
						// isvoted 1, and otherwise a confirm dialog. Only a positive answer sends
						// the vote with the viewer's uid, the post's bodyId and this option's id.
						if (!FApplication.checkLoginAndToken()) {
							Intent intent = new Intent(context, LoginSreen.class);
							intent.putExtra("from", 2);
							context.startActivity(intent);
						} else {
							final VoteNode currentVoteNode = (VoteNode) v.getTag();
							final int freindUid = MyPeopleNode.getPeopleNode().getUid();
							final int optionId = currentVoteNode.id;
							String content = context.getString(R.string.vote_topic_sure) + "  " + currentVoteNode.content;
							if (status == 2) {
								ToastUtil.makeToast(context, context.getString(R.string.vote_topic_expire));
							} else if (isVoted == 1) {
								ToastUtil.makeToast(context, context.getString(R.string.vote_topic_isvote));
							} else {
								NewCustomDialog.showDialog(context, R.string.dialog_notice, content,
										NewCustomDialog.DIALOG_TYPE.TIP, new DialogListener.DialogInterfaceListener() {
											@Override
											public void onPositiveListener() {
												voteListener(freindUid, bodyId, optionId);
											}

											@Override
											public void onNegativeListener() {
											}
										});
							}
						}
					}
				});
				voteContent.setText(mVoteNode.content);
				voteNum.setText(context.getString(R.string.vote_num, mVoteNode.voteNum));
				voteItemLayout.addView(view);
			}

		} else {
			voteLayout.setVisibility(View.GONE);
		}

		// The location row shows only for a geo with a non-empty name, and it displays that name.
		if (diaryNode.getGeo() != null && !TextUtils.isEmpty(diaryNode.getGeo().getName())) {
			locationTagText.setText(diaryNode.getGeo().getName());
			locationLayout.setVisibility(View.VISIBLE);
		} else {
			locationLayout.setVisibility(View.GONE);
		}

		// The weather value is turned into a string key for the UIWeather map. If the key is
		// missing, the weather text is left as it was.
		String tempCustomEditId = "" + diaryNode.getWeather();
		if (UIWeatherData.UIWeather.containsKey(tempCustomEditId)) {
			String weatherImageName = UIWeatherData.UIWeather.get(tempCustomEditId);
			weatherText.setText(weatherImageName);
		}

	}

	/**
	 * For a logged-in viewer, requests the author's profile as seen by the current user and passes
	 * its isBeenFollow flag to updateFollowState. A null response object counts as not followed. A
	 * logged-out viewer goes straight to the not-followed state, so the button shows for any other
	 * author.
	 */
	public void initFollowDate(int peopleUid) {
		if (FApplication.checkLoginAndToken()) {
			final int meUid = MyPeopleNode.getPeopleNode().getUid();
			final int herUid = peopleUid;
			HttpRequest command = HerUserInfoBuild.getHerUserInfo(meUid, 0, herUid);
			HttpClient.getInstance().enqueue(command, new HerUserInfoResponseHandler(context) {
				@Override
				public void onSuccess(HttpResponse httpResponse) {
					super.onSuccess(httpResponse);
					if (null != httpResponse) {
						HerPeopleNode peopleNode = (HerPeopleNode) httpResponse.getObject();
						boolean isBeenFollowed = false;
						if (peopleNode != null) {
							isBeenFollowed = peopleNode.isBeenFollow();
						}

						updateFollowState(isBeenFollowed, herUid);
					}
				}

				@Override
				public void onFailure(int statedCode, ResponseNode node) {
					super.onFailure(statedCode, node);
				}
			});
		} else {
			updateFollowState(false, peopleUid);
		}
	}

	/**
	 * Sends a follow request for herUid. The response object is cast to Boolean. On true, followed
	 * is set, the button is updated and RxBus event 5255 is posted. On false, the button goes back
	 * to the not-followed look. Logged-out users are sent to login only when the context is an
	 * Activity.
	 */
	private void requestFollow(final int herUid) {
		if (FApplication.checkLoginAndToken()) {

			final int uid = MyPeopleNode.getPeopleNode().getUid();
			HttpRequest command = FollowBuild.meFollow(uid, herUid);
			HttpClient.getInstance().enqueue(command, new MeFollowResponseHandler(context) {
				@Override
				public void onSuccess(HttpResponse httpResponse) {
					super.onSuccess(httpResponse);
					boolean isSuccess = (Boolean) httpResponse.getObject();
					if (isSuccess) {
						followed = true;
						updateFollowState(followed, herUid);
						RxBus.getDefault().send(new RxBusEvent(5255));
					} else {
						followed = false;
						updateFollowState(followed, herUid);
					}
				}
			});
		} else {
			if (context != null && context instanceof Activity) {
				ActionUtil.goLogin("", context);
			}
		}
	}

	/**
	 * Followed plus followClicked shows a grey, disabled "followed" button with no plus icon.
	 * Followed without a click hides the button. Not followed re-enables it and shows it in the
	 * normal style, unless herUid is the current user's own uid, which hides it.
	 */
	private void updateFollowState(boolean isBeenFollowed, int herUid) {
		if (isBeenFollowed) {
			if (followClicked) {
				followPlusView.setVisibility(GONE);
				followText.setText(context.getString(R.string.sq_ui_followed));
				followText.setTextColor(context.getResources().getColor(R.color.keyboard_paper_text));
				followLayout.setBackgroundResource(R.drawable.diandi_detial_unfollow);
				followLayout.setEnabled(false);
			} else {
				followLayout.setVisibility(GONE);
			}
		} else {
			followLayout.setEnabled(true);
			if (MyPeopleNode.getPeopleNode().uid != herUid) {
				followLayout.setVisibility(VISIBLE);
				followText.setTextColor(context.getResources().getColor(R.color.new_color6));
				followLayout.setBackgroundResource(R.drawable.account_management_null);
			} else {
				followLayout.setVisibility(GONE);
			}
		}
	}

	/**
	 * Sets the title row, then builds the same badge-prefixed spannable that setDiaryTitle puts in
	 * titleText. That prefix is passed into the content only when the title is empty, so the
	 * badges still show at the start of the body. For example, digest 1 with display 1 gives four
	 * spaces plus the title. The display icon covers index 0 and the digest icon covers index 2,
	 * leaving spaces at 1 and 3 as gaps.
	 */
	public void setTitle() {
		String diaryTitle = diaryNode.getTitle();
		if (ActivityLib.isEmpty(diaryTitle)) {
			titleLayout.setVisibility(View.GONE);
		} else {
			titleLayout.setVisibility(View.VISIBLE);
		}
		SpannableString spannableString = null;
		setDiaryTitle();
		if (diaryNode.getDigest() == 1 || diaryNode.getEssence() == 1) {

			if (diaryNode.getDisplay() > 0) {
				spannableString = new SpannableString("    " + diaryNode.getTitle());
				spannableString.setSpan(displayIcon, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(digestIcon, 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				spannableString = new SpannableString("  " + diaryNode.getTitle());
				spannableString.setSpan(digestIcon, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} else {
			if (diaryNode.getDisplay() > 0) {
				spannableString = new SpannableString("  " + diaryNode.getTitle());
				spannableString.setSpan(displayIcon, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				spannableString = new SpannableString(diaryNode.getTitle());
			}
		}
		// Sizes below 12 fall back to 14 (10 becomes 14, while 12 stays 12). The font and the
		// node's colour are applied before the text is set.
		int textSize = diaryNode.getTextSize();
		if (textSize < 12) {
			textSize = 14;
		}
		contentView.setTextSize(textSize);
		contentView.setTypeFace(font);
		contentView.setTextColor(diaryNode.getTextColor());
		if (ActivityLib.isEmpty(diaryNode.getContent())) {
			contentView.setVisibility(View.GONE);
		} else {
			contentView.setVisibility(View.VISIBLE);
			if (ActivityLib.isEmpty(diaryTitle)) {
				contentView.setText(diaryNode.getContent(), diaryNode.getImageEmotionNodes(), diaryNode.getVoiceNodes(), diaryNode.getLinkNodes(), diaryNode.getVideoNodes(), spannableString);
			} else {
				contentView.setText(diaryNode.getContent(), diaryNode.getImageEmotionNodes(), diaryNode.getVoiceNodes(), diaryNode.getLinkNodes(), diaryNode.getVideoNodes());
			}
		}
	}

	/**
	 * Replaces the bound node only. No view is refreshed until a setter such as setTitle or
	 * setDiaryTitle runs.
	 */
	public void setTopicNode(DiaryNode diaryNode) {
		this.diaryNode = diaryNode;
	}

	/**
	 * Badge rules: digest or essence adds the digest icon, and display above 0 adds the display
	 * icon. With both, the display icon comes first. Each icon takes one leading space, followed
	 * by one spacer space.
	 */
	public void setDiaryTitle() {
		SpannableString spannableString = null;
		if (diaryNode.getDigest() == 1 || diaryNode.getEssence() == 1) {

			if (diaryNode.getDisplay() > 0) {
				spannableString = new SpannableString("    " + diaryNode.getTitle());
				spannableString.setSpan(displayIcon, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(digestIcon, 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				spannableString = new SpannableString("  " + diaryNode.getTitle());
				spannableString.setSpan(digestIcon, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} else {
			if (diaryNode.getDisplay() > 0) {
				spannableString = new SpannableString("  " + diaryNode.getTitle());
				spannableString.setSpan(displayIcon, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				spannableString = new SpannableString(diaryNode.getTitle());
			}
		}
		titleText.setText(spannableString);
	}

	/**
	 * Shows the ad container, hands the ad nodes to the AdView and hides the AdView's top part.
	 */
	public void setDiaryAd(AdStdNode adNodes) {
		adLayout.setVisibility(View.VISIBLE);
		adView.setAdNodes(adNodes);
		adView.hideTop();
	}

	/**
	 * Only 0 and 1 change the banner's visibility. Any other value leaves it as it is.
	 */
	public void updateDiaryTop(int is_diarytop) {
		if (is_diarytop == 0) {
			diaryTopLayout.setVisibility(View.GONE);
		} else if (is_diarytop == 1) {
			diaryTopLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 投票
	 * 
	 * @param voterUid
	 * @param bodyId
	 * @param optionId
	 */
	public void voteListener(int voterUid, int bodyId, int optionId) {
		// Sends the vote request with no extra argument. A true result posts RxBus event 26039. A
		// false result or a failure only runs the base handler's behaviour.
		HttpRequest vote = GroupBuild.voteSns(voterUid, bodyId, optionId, null);
		HttpClient.getInstance().enqueue(vote, new BaseResponseHandler<Boolean>(context, Boolean.class) {
			@Override
			public void onSuccess(HttpResponse httpResponse) {
				super.onSuccess(httpResponse);
				boolean isVoted = ((Boolean) httpResponse.getObject()).booleanValue();
				if (isVoted) {
					RxBus.getDefault().send(new RxBusEvent(26039));
				}
			}

			@Override
			public void onFailure(int statedCode, ResponseNode node) {
				super.onFailure(statedCode, node);
			}
		});
	}

	
	@Override
	public void onClick(View v) {
		// Dispatches by view id: the portrait opens the author's profile, the VIP icon opens the
		// VIP action or login, the location opens the same-city screen, and follow marks
		// followClicked before requesting. followClicked must be set first, so the success path
		// shows the "followed" button instead of hiding it.
		switch (v.getId()) {
			case R.id.ivPortrait:
				UserUtil.goUserInfoActivity(context, uid);
				break;
			case R.id.vip_iv:
				if (FApplication.checkLoginAndToken()) {
					ActionUtil.stepToWhere(context, ActionUtil.getVipAction(context), "");
				} else {
					ActionUtil.goLogin("", context);
				}
				break;
			case R.id.sns_diary_detail_location:
				// Without a named geo, cityCode and name are sent as null extras, and the
				// same-city screen still opens.
				if (diaryNode != null) {
					String cityCode = null;
					String name = null;
					if (diaryNode.getGeo() != null && !TextUtils.isEmpty(diaryNode.getGeo().getName())) {
						cityCode = diaryNode.getGeo().getCityCode();
						name = diaryNode.getGeo().getName();
					}
					Intent intent = new Intent();
					intent.putExtra("cityCode", cityCode);
					intent.putExtra("name", name);
					intent.setClass(context, SnsSameCityActivity.class);
					context.startActivity(intent);
				}
				break;
			case R.id.rlFollow:
				followClicked = true;
				requestFollow(uid);
				break;
		}
	}

	/**
	 * Returns the default typeface unless the viewer is logged in, the node's font id is non-zero
	 * and that font's files exist locally. It then reads the font's data.json from the font folder
	 * and asks FontManager for "<id><separator><file_name>". For font 7 this reads
	 * "<fontFolder>7/data.json" and loads "7/" plus the stored file name.
	 */
	private Typeface getFont() {
		Typeface tf = Typeface.DEFAULT;
		if (!FApplication.checkLoginAndToken()) {
			return tf;
		}
		int font = diaryNode.getFont();
		if (font == 0) {
			return tf;
		} else {
			if (!FontUtil.doesFontExisted(font)) {
				return tf;
			}
			String fontPath = SystemUtil.getFontFolder() + font + "/data.json";
			if (!FileUtil.doesExisted(fontPath)) {
				return tf;
			}
			File dataJsonFile = new File(fontPath);
			String json = FileUtil.getFileValue(dataJsonFile);
			FontNode fontNode = PinkJSON.parseObject(json, FontNode.class);
			String filePath = font + File.separator + fontNode.getFile_name();
			return FontManager.getFontManager(context).getTypeface(filePath);
		}
	}

	/**
	 * Returns null when there is no ad view. Otherwise it returns a new Rect filled with the ad's
	 * currently visible area in window coordinates.
	 */
	public Rect getAdViewRect(){
		Rect rect = null;
		if(adView!=null){
			rect = new Rect();
			adView.getGlobalVisibleRect(rect);
		}
		return rect;
	}

	public AdView getAdView(){
		return adView;
	}

}
