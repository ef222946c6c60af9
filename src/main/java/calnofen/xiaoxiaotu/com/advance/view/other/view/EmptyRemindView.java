/*
 * A LinearLayout that shows an empty-state or error placeholder in place of a list: one image, up
 * to two text lines and an action button, all inflated from one layout. Callers pass a list and a
 * flag. A list with items hides the placeholder; otherwise a remind-type constant picks the image,
 * texts and button label, which are staged in fields and pushed to the views by updateViews. The
 * same remind type later decides what a button tap does in onClick, such as retrying through a
 * RemindRefresh callback, opening login or opening the diary editor. Views are bound at
 * construction, so setters may be called any time after that.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.diary.activity.SnsKeepDiaryActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsTagNode;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

/**
 * T is only the element type of the lists passed to the set*EmptyView methods, and only their size
 * is read, so any list type works.
 */
public class EmptyRemindView<T> extends LinearLayout implements View.OnClickListener {
	// 允许重新加载提示
	public static final int NET_WORK_ERROR = 1;
	// 允许重新登录提示
	public static final int NO_LOGIN = 2;
	// 没有你关注的人
	public static final int NO_FOLLOW = 3;
	// 没有发表日记信息
	public static final int NO_DIARY = 4;
	// 没有发表日记信息,我的日记列表
	public static final int NO_DIARY_PRIVATE = 5;
	// 没有关注者信息，我的关注者信息列表
	public static final int NO_FOLLOW_MY_INFO = 6;
	// 没有关注者信息，其他人的关注者信息列表
	public static final int NO_FOLLOW_OTHER_INFO = 7;
	// 自己有没有发过帖子
	public static final int NO_TOPIC_MY_INFO = 8;
	// 其他人没有发过帖子
	public static final int NO_TOPIC_OTHER_INFO = 9;
	// 没有被人关注的信息
	public static final int NO_FANS = 10;
	// 没有我的粉丝
	public static final int NO_FANS_MY_INFO = 11;
	// 他人没有粉丝
	public static final int NO_FANS_OTHER_INFO = 12;
	// 我没有关注信息
	public static final int NO_MY_DEST = 13;
	// 没有同频的人
	public static final int NO_SAME_QUALITY_USER = 14;
	// 麻麻还没记录过新的日记呢（他人版）
	public static final int NO_DIARY_OTHER_INFO = 15;
	// 我还没有发过日记信息
	public static final int NO_DIARY_MY_INFO = 16;
	// 关注中没有动态信息
	public static final int NO_CONTENT_MY_FOLLOWER = 17;
	// 都没有在天空中冒个泡呢（他人版） 根据动态 各种样式显示 （我的关注中没有动态信息）
	public static final int NO_CONTENT_FOLLOWER_MY = 18;
	// 我的动态列表（都没有在天空中冒个泡呢）
	public static final int NO_DYNAMIC_FOLLOWER_MY = 19;
	// 都没有在天空中冒个泡呢 我的关注中没有动态信息
	public static final int NO_DYNAMIC_MY_FOLLOW = 20;
	// 我还没有收到过消息
	public static final int NO_CONTENT_RELATION_ME = 21;
	// 我还没有收到消息时取我聊天信息
	public static final int NO_MESSAGE_CHAT_ME = 22;
	// 我还没有评论信息
	public static final int NO_COMMENT_ME_TOPIC = 23;
	// 推荐的版块里面没有帖子内容
	public static final int NO_RECOMMEND_TOPIC = 24;
	// 麻麻还没创建版块
	public static final int NO_CONTENT_MY_GROUP = 25;
	// 麻麻还没评论过帖子
	public static final int NO_COMMENT_TOPIC = 26;
	// 麻麻还没收藏过半点
	public static final int NO_DIARY_MY_LIKE = 27;
	// 没有赞过其它日记
	public static final int NO_DIARY_LIKE = 28;
	// 没有关注主题
	public static final int NO_TOPIC_MY_LIKE = 29;
	// 没有赞过帖子
	public static final int NO_TOPIC_LIKE = 30;
	// 此条帖子已经删除
	public static final int DELTE_TOPIC_DETAIL = 31;
	// 没有帖子
	public static final int NO_CONTENT_TOPIC_DETAIL = 32;
	// 没有推荐的版块
	public static final int NO_RECOMMAND_GROUP = 33;
	// 最新没有帖子
	public static final int NO_LATTEST_GROUP = 34;
	// 我没有加入任何版块
	public static final int NO_GROUP_MY = 35;
	// 没有搜索到版块
	public static final int NO_GROUP_SEARCH = 36;
	// 没有好记性版块
	public static final int NO_REMMBER_GROUP = 37;
	// 没内容.可能日记被删除、被隐藏
	public static final int NO_CONTENT_DIARY_DETAIL = 38;
	// 最热没内容
	public static final int NO_CONTENT_HOTTEST = 39;
	// 推荐暂无推荐用户
	public static final int NO_CONTENT_HOT_RECOMMENDT = 40;
	// 没有符合的推荐用户
	public static final int NO_CONTENT_RECOMMEND_USER = 41;
	// 没有符合的推荐版块
	public static final int NO_CONTENT_RECOMMEND_GROUP = 42;
	// 麻麻还没在这个话题下发布过日记
	public static final int NO_CONTENT_DIARY_TOPIC = 43;
	// 网络连接异常
	public static final int NO_NET_WORK = 44;
	// 没有匿名信息
	public static final int NO_ANONYMOUS_COMMENT = 45;
	// 发布日记
	public static final int SNS_PUBLISH = 46;
	// 评论没有数据内容
	public static final int NO_COMMENT = 47;
	// 查看匿名卡片不存在
	public static final int ANONYMOUS_DELETED = 48;
	// 暂时还未发送到我的主题
	public static final int NO_CONTENT_SEND_TO_MY_TOPIC = 49;
	// 没有粉丝内容
	public static final int NO_CONTENT_SHARE_TO_MY_FANS = 50;
	// 没有加入任何群组
	public static final int NO_CONTENT_SHARE_TO_MY_GROUP = 51;
	// 没有匿名资讯列表
	public static final int NO_ANONYMOUS_LIST = 52;
	// 没有关注话题
	public static final int NO_FOLLOW_DIARY_TOPIC = 53;
	// 我还没有记下麻麻省略号
	public static final int NO_ACCOUNT = 54;
	// 我还没存资源呢
	public static final int NO_RESOURCES = 55;
	// 本地数据
	public static final int NO_LOCAL_DIARY = 56;
	// 没有相关搜索
	public static final int NO_SEARCH_DIARY = 57;
	// 暂无草稿
	public static final int NO_DRAFT_DIARY = 58;
	// 暂无草稿
	public static final int NO_DRAFT_TOPIC = 59;
	// 黑名单为空
	public static final int NO_BLACK_LIST = 60;
	// 用户相册为空
	public static final int NO_DIARY_PHOTO = 61;
	// 私密版下没有日记
	public static final int NO_PRIVATE_DIARY = 62;
	// 没有上传音视频 时的提示
	public static final int NO_VIDEO = 63;
	/**
	 * These three, like TABLE_SHOP_DRESS_NO_DATA below, have no case in onClick, and setEmptyView
	 * gives them no button text, so no button shows for them.
	 */
	public static final int NO_ALARM_VOICE = 64;
	public static final int REMIND_EMPTY = 65;
	public static final int REMIND_EMPTY_IM = 66;
	// 桌游和衣橱没有数据时的提示
	public static final int TABLE_SHOP_DRESS_NO_DATA = 67;

	/**
	 * Bound by initViews to children of the inflated layout; setLocation rebinds them to a freshly
	 * inflated copy.
	 */
	private RelativeLayout emptyLayout;
	private RelativeLayout tipLayout;
	private ImageView topImage;
	private TextView firstLine;
	private TextView secondLine;
	private Button actionButton;
	/**
	 * Needed only for NO_SAME_QUALITY_USER taps, which start an activity for result; it is set
	 * through setActivity or directly, since it is public.
	 */
	public Activity activity;

	/**
	 * Chooses the click action in onClick. It stays 0 until a setter assigns it, and 0 has its own
	 * case that opens the login screen; setBtnText can later override it with SNS_PUBLISH.
	 */
	private int remindType;
	private int cachedType = -1;

	/**
	 * Staged content read by updateViews; with the empty-string defaults a line or the button
	 * stays hidden unless a setter fills it.
	 */
	private int imageResId;
	private String firstText = "";
	private String secondText = "";
	private String buttonText = "";
	private int location = -1;

	/**
	 * Optional callback run when the retry button of the NET_WORK_ERROR state is tapped; when it
	 * is null only the bus event is sent.
	 */
	private RemindRefresh remindRefresh;

	private int pendingFlag;
	private boolean loading = false;
	/**
	 * Zero means no override, and updateViews then keeps the layout's own color. A color whose int
	 * value is 0 (fully transparent) can therefore never be applied through updateViews.
	 */
	private int firstTextColor;
	private int secondTextColor;
	private int buttonBgColor;
	private Context context;

	/**
	 * Chains to the three-argument constructor, which inflates the layout so the child views exist
	 * before any setter runs.
	 */
	public EmptyRemindView(Context context) {
		this(context, null);
	}

	public EmptyRemindView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EmptyRemindView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Stored before initViews because initViews uses it to obtain the inflater.
		this.context = context;
		initViews();
	}

	// 记录位置并重新加载布局
	public void setLocation(int location) {
		this.location = location;
		// Clearing first is required because initViews inflates into this view; without it a
		// second copy of the layout would be added after the first. The new children show the
		// layout's defaults, because staged texts are not re-applied until the next call that ends
		// in updateViews.
		removeAllViews();
		initViews();
	}

	private void initViews() {
		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With this view as root the layout is attached and the root itself is returned, so the
		// lookups below search this view's new children.
		View view = inflate.inflate(R.layout.empty_remind_view, this);
		emptyLayout = (RelativeLayout) view.findViewById(R.id.empty_remind_rl);
		topImage = (ImageView) view.findViewById(R.id.top_image);
		firstLine = (TextView) view.findViewById(R.id.first_line);
		secondLine = (TextView) view.findViewById(R.id.second_line);
		actionButton = (Button) view.findViewById(R.id.btn);
		// Every tap on the action button goes to onClick, which switches on remindType.
		actionButton.setOnClickListener(this);
		tipLayout = (RelativeLayout) view.findViewById(R.id.tipView);

	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn:

			switch (remindType) {
			case 0:
				// 跳转登录页
				PinkClickEvent.onEvent(context, "home_sync_login");
				context.startActivity(new Intent(context, LoginSreen.class));
				break;
			// Both steps run: the callback first if one is set, then a bus event unless
			// PhoneUtils.isFastClick returns true. The callback is not subject to that check.
			case NET_WORK_ERROR:
				if (remindRefresh != null) {
					remindRefresh.refreshView();
				}
				if (!PhoneUtils.isFastClick()) {
					RxBus.getDefault().send(new RxBusEvent(5246));
				}
				break;
			case SNS_PUBLISH:
				// 麻麻还没记录省略日记，记录日记
				PinkClickEvent.onEvent(context, "sns_btnclick_plus_diary");
				Intent snsIntent = new Intent(context, SnsKeepDiaryActivity.class);
				context.startActivity(snsIntent);
				break;
			case NO_LOGIN:
				PinkClickEvent.onEvent(context, "timeline_btn_login");
				String pinUrl = "pinksns://user/login";
				ActionUtil.goActivity(pinUrl, context);
				break;
			// 麻麻还没有关注的人
			case NO_FOLLOW:
				// 啊哦！都没有关注的人？不给力啊！（他人版本） 根据动态 各种样式显示（我的关注中没有动态信息）
			case NO_CONTENT_FOLLOWER_MY:
				// 麻麻还没关注的人，根据样式显示 （都没有在天空中冒个泡呢）
			case NO_DYNAMIC_FOLLOWER_MY:
				// 麻麻还没关注的人，根据样式显示 （都没有在天空中冒个泡呢）
				boolean has = SPUtil.getBoolean(context, "has_click_addfriend");
				ArrayList<SnsTagNode> snsTagNodes = MyPeopleNode.getPeopleNode().getSnsTagListNode().getSnsTagNodes();
				// The preference key ends with the current user's uid, so the first-use flag is
				// kept per account and reads as true when it has never been written.
				boolean first = SPUtil.getBoolean(context, "common", "first_time_use_new_version" + MyPeopleNode.getPeopleNode().getUid(),
						true);
				// The recommendation screen opens only when all three hold: the add-friend flag is
				// false, the user has no tag nodes, and the first-use flag is true. Example: a
				// user with one tag fails the size check and goes to the recommend-user URI
				// instead.
				if (!has && snsTagNodes.size() == 0 && first) {
					ActionUtil.goRecommendActivity(context);
				} else {
					String strUrl = "pinksns://channel/recommenduser";
					ActionUtil.goActivity(strUrl, context);
				}
				break;
			case NO_FOLLOW_MY_INFO:
				// 还没有新的关注信息呢，快去搜索一些有趣的人关注吧（我的关注者信息列表）
				boolean already = SPUtil.getBoolean(context, "has_click_addfriend");
				ArrayList<SnsTagNode> snsTagNodesUpdate = MyPeopleNode.getPeopleNode().getSnsTagListNode().getSnsTagNodes();
				boolean s = SPUtil.getBoolean(context, "common", "first_time_use_new_version" + MyPeopleNode.getPeopleNode().getUid(),
						true);
				// Same rule as the three fall-through cases above, written out separately for this
				// type.
				if (!already && snsTagNodesUpdate.size() == 0 && s) {
					ActionUtil.goRecommendActivity(context);
				} else {
					String strUrl = "pinksns://channel/recommenduser";
					ActionUtil.goActivity(strUrl, context);
				}
				break;
			case NO_DIARY_MY_INFO:
				// 麻麻还没记录新的快乐呢
				PinkClickEvent.onEvent(context, "sns_btnclick_plus_diary");
				context.startActivity(new Intent(context, SnsKeepDiaryActivity.class));
				break;
			case NO_SAME_QUALITY_USER:
				// goActivityForResult needs an Activity rather than a plain Context, so the tap is
				// ignored until setActivity has been called.
				if (activity != null)
					ActionUtil.goActivityForResult("pinksns://user/my/tag", activity);

				break;
			}
			break;

		default:
			break;
		}
	}

	public void setRemindRefresh(RemindRefresh remindRefresh) {
		this.remindRefresh = remindRefresh;
	}

	/**
	 * Implemented by the host screen to reload its data when the retry button is tapped.
	 */
	public interface RemindRefresh {
		public void refreshView();
	}

	/**
	 * 网络连接异常
	 */
	public void setNoNetEmptyView(boolean isEmpty, List<T> listPeople) {
		// Does nothing when isEmpty is false. A list with items hides the placeholder, and a null
		// or empty list shows the network-error state, whose button retries in onClick.
		if (isEmpty) {
			if (null != listPeople && listPeople.size() > 0) {
				emptyLayout.setVisibility(View.GONE);
			} else {
				remindType = NET_WORK_ERROR;
				imageResId = R.mipmap.network_anomaly;
				firstText = context.getResources().getString(R.string.error_network);
				secondText = context.getResources().getString(R.string.error_network_tip);
				buttonText = context.getResources().getString(R.string.try_refresh);
				updateViews();
			}
		}
	}

	/**
	 * 无数据
	 */
	public void setNoDataEmptyView(boolean isEmpty, List<T> listPeople) {
		// Shows only a first line with the default image. Clearing secondText and buttonText hides
		// any second line or button left by an earlier state, and REMIND_EMPTY_IM has no onClick
		// case.
		if (isEmpty) {
			if (null != listPeople && listPeople.size() > 0) {
				emptyLayout.setVisibility(View.GONE);
			} else {
				{
					remindType = REMIND_EMPTY_IM;
					imageResId = R.mipmap.no_content;
					firstText = context.getResources().getString(R.string.no_remind_im);
					secondText = "";
					buttonText = "";
					updateViews();
				}
			}
		}
	}

	/**
	 * 用户没有登陆
	 */
	public void setNoLoginEmptyView(boolean isEmpty, List<T> listPeople) {
		// Unlike the other states, secondText is not cleared here, so updateViews shows any second
		// line staged by an earlier call again.
		if (isEmpty) {
			if (null != listPeople && listPeople.size() > 0) {
				emptyLayout.setVisibility(View.GONE);
			} else {
				remindType = NO_LOGIN;
				imageResId = R.mipmap.no_login;
				firstText = context.getResources().getString(R.string.sns_timeline_notlogin_text1);
				buttonText = context.getResources().getString(R.string.sns_login_rightaway);
				updateViews();
			}
		}
	}

	/**
	 * 用户没有登陆
	 */
	public void setNoLoginEmptyViewHome(boolean isEmpty, List<T> listPeople) {
		// Same as setNoLoginEmptyView but with a different first-line string. Both set remindType
		// to NO_LOGIN, so the button opens login through a URI.
		if (isEmpty) {
			if (null != listPeople && listPeople.size() > 0) {
				emptyLayout.setVisibility(View.GONE);
			} else {
				remindType = NO_LOGIN;
				imageResId = R.mipmap.no_login;
				firstText = context.getResources().getString(R.string.sns_timeline_notlogin_text3);
				buttonText = context.getResources().getString(R.string.sns_login_rightaway);
				updateViews();
			}
		}
	}

	/**
	 * 无数据
	 */
	public void setNoDataEmptyView1(boolean isEmpty, List<T> listPeople) {
		if (isEmpty) {
			if (null != listPeople && listPeople.size() > 0) {
				emptyLayout.setVisibility(View.GONE);
			} else {

				// Stretches the tip area to fill this view and gives the image fixed margins of
				// 66dp above and 70dp below. These params stay on the views until setLocation
				// re-inflates the layout, so later states keep this spacing.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				tipLayout.setLayoutParams(params);

				RelativeLayout.LayoutParams img = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				img.topMargin = DensityUtils.dp2px(context, 66);
				img.bottomMargin = DensityUtils.dp2px(context, 70);
				img.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.top_image);
				topImage.setLayoutParams(img);
				{
					// Renders directly instead of through updateViews. firstText is staged with a
					// plain string, but the line actually shows HTML text in which two phrases are
					// wrapped in font color tags. Second-line and button visibility are not
					// touched, so they keep whatever an earlier state left.
					remindType = REMIND_EMPTY_IM;
					imageResId = R.mipmap.empty_rabbit;
					firstText = context.getResources().getString(R.string.no_remind_im);
					secondText = "";
					buttonText = "";
					emptyLayout.setVisibility(View.VISIBLE);
					topImage.setImageResource(imageResId);
					// The one-argument setTextSize uses scaled pixels, so 14 follows the user's
					// font scale.
					firstLine.setTextSize(14.0F);
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) firstLine.getLayoutParams();
					lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
					firstLine.setLayoutParams(lp);
					firstLine.setText(Html.fromHtml(
							context.getString(R.string.please_pay_attention_to) + "<font color=\"#FF6EA4\">" + context.getString(R.string.powder_official_event) + "</font>"
									+ context.getString(R.string.and) + "<font color=\"#FF6EA4\">" + context.getString(R.string.powder_community) + "</font>"
									+ context.getString(R.string.win_the_gift_certificate)));
				}
			}
		}
	}

	/**
	 * Main entry point. When isEmpty is false nothing changes. remindType is set before the list
	 * check, so even when a list with items hides the placeholder, a later button tap follows
	 * remindFlag. With an empty or null list, isRemind true shows the content picked by
	 * remindFlag, while isRemind false shows the network-error state and resets remindType to
	 * NET_WORK_ERROR.
	 */
	public void setEmptyView(boolean isEmpty, List<T> listPeople, boolean isRemind, int remindFlag) {
		if (isEmpty) {
			remindType = remindFlag;
			if (null != listPeople && listPeople.size() > 0) {
				emptyLayout.setVisibility(View.GONE);
				LogUtil.d("314");
			} else if (null == listPeople || listPeople.size() == 0) {
				if (isRemind) {
					// Defaults for every flag: the no-content image and no texts. Cases that only
					// break, and flags with no case at all, show just the image, and each case
					// below overrides only what it needs.
					imageResId = R.mipmap.no_content;
					firstText = "";
					secondText = "";
					buttonText = "";
					switch (remindFlag) {
					case NO_FOLLOW:
						// 啊哦！都没有关注的人？不给力啊！（他人版本）
						firstText = context.getResources().getString(R.string.not_follow_anyone);
						break;
					case NO_DIARY:
						firstText = context.getResources().getString(R.string.record_content_empty_text);
						break;
					// Falls through to the next case, so both types get the same text plus the
					// button that leads to user recommendations in onClick.
					case NO_CONTENT_FOLLOWER_MY:
						// 啊哦！都没有关注的人？不给力啊！（他人版本）根据动态 各种样式显示 （我的关注中没有动态信息）

					case NO_FOLLOW_MY_INFO:
						// 麻麻还没有新的关注信息呢，快去搜索一些有趣的人关注吧（我的关注者信息列表）
						firstText = getResources().getString(R.string.not_follow_anyone);
						buttonText = this.getResources().getString(R.string.sq_found_interested_users);
						break;
					case NO_DYNAMIC_FOLLOWER_MY:
						// 我的动态列表，还没有粉丝
						firstText = getResources().getString(R.string.fans_attention_empty);
						buttonText = getResources().getString(R.string.sq_found_interested_users);
						break;
					case NO_FOLLOW_OTHER_INFO:
						// 啊哦！都没有关注的人？不给力啊！（其他人的关注者信息列表）
						firstText = getResources().getString(R.string.not_follow_anyone);
						break;

					case NO_DIARY_MY_INFO:
						// 麻麻还没记录新的快乐呢
						firstText = getResources().getString(R.string.record_content_empty_text);
						buttonText = getResources().getString(R.string.sns_publish_my_diary);
						break;
					case NO_DIARY_OTHER_INFO:
						// 还没记录的日记（他人版）
						firstText = getResources().getString(R.string.record_content_empty_text);

						break;
					case NO_DIARY_PRIVATE:
						firstText = context.getResources().getString(R.string.record_content_private_empty_text);
						break;
					case NO_CONTENT_MY_FOLLOWER:
						// 关注中没有动态信息
						firstText = getResources().getString(R.string.not_new_attention);
						break;
					case NO_DYNAMIC_MY_FOLLOW:
						// 我的动态列表关注的（都没有在天空中冒个泡呢）
						firstText = getResources().getString(R.string.not_new_attention);
						break;

					case NO_TOPIC_MY_INFO:
						// 我都还没有发帖呢
					case NO_TOPIC_OTHER_INFO:
						// 还没发帖呢
						firstText = getResources().getString(R.string.sns_release_topic_empty_text);
						break;

					case NO_FANS:
						// 没有关注的信息
					case NO_FANS_OTHER_INFO:
						// 他人的还没有粉丝
					case NO_FANS_MY_INFO:
						// 我的还没有粉丝
						firstText = getResources().getString(R.string.fans_attention_empty);
						break;
					case NO_MY_DEST:
						// 没有我关注的信息
						firstText = getResources().getString(R.string.everything_nothing);
						break;
					// The only case that fills all three slots. Example: setEmptyView(true, null,
					// true, NO_SAME_QUALITY_USER) shows two lines and a button, and a tap on it
					// opens the tag page for result once an activity is set.
					case NO_SAME_QUALITY_USER:
						// 没有同频的人
						firstText = getResources().getString(R.string.emotion1);
						secondText = getResources().getString(R.string.sns_user_have_no_tags);
						buttonText = getResources().getString(R.string.chick_to_setting_tag);
						break;
					case NO_CONTENT_RELATION_ME:
						// 还没有收到信息
						firstText = getResources().getString(R.string.received_content_empty_text);
						// One of five cases that replace the default image; NO_GROUP_SEARCH,
						// NO_SEARCH_DIARY, NO_NET_WORK and NO_ANONYMOUS_COMMENT do the same.
						imageResId = R.mipmap.no_message;
						break;
					case NO_MESSAGE_CHAT_ME:
						// 还没有收到私信
						firstText = getResources().getString(R.string.received_private_letter_empty_text);
						break;

					case NO_COMMENT_ME_TOPIC:
						// 还没有收到评论
						firstText = getResources().getString(R.string.sns_comment_content_empty_text);
						break;
					case NO_COMMENT_TOPIC:
						// 还没评论过帖子
						firstText = getResources().getString(R.string.sns_comment_topic_empty_text);
						break;
					case NO_RECOMMEND_TOPIC:
						// 推荐的版块里面没有帖子内容
						break;
					case NO_CONTENT_MY_GROUP:
						// 麻麻还没创建版块
						break;
					case NO_DIARY_MY_LIKE:
						// 没有收藏日记
						firstText = getResources().getString(R.string.sns_collect_diary_empty_text);
						break;
					case NO_DIARY_LIKE:
						// 没有赞过其它日记
						firstText = getResources().getString(R.string.record_content_empty_text);
						break;
					case NO_TOPIC_MY_LIKE:
						// 没有关注主题
						firstText = getResources().getString(R.string.record_topic_content_empty_text);
						break;
					case NO_TOPIC_LIKE:
						// 没有关注主题
						firstText = getResources().getString(R.string.record_topic_content_empty_text);
						break;
					case NO_CONTENT_SEND_TO_MY_TOPIC:
						// 暂时还未发送道我的主题
						firstText = getResources().getString(R.string.record_content_empty_text);
						break;
					case DELTE_TOPIC_DETAIL:
						// 此条帖子已经删除
						firstText = getResources().getString(R.string.sns_already_delete_topic);
						break;
					case NO_CONTENT_TOPIC_DETAIL:
						// 没有帖子
						firstText = getResources().getString(R.string.sns_no_content_topic);
						break;
					case NO_RECOMMAND_GROUP:
						break;
					case NO_LATTEST_GROUP:
						// 最新没有帖子
						firstText = getResources().getString(R.string.sns_no_lattest_topic);
						break;
					case NO_GROUP_MY:
						// 我没有加入任何版块
						firstText = getResources().getString(R.string.sq_gc_hasnot_join);
						break;
					case NO_GROUP_SEARCH:
						// 没有搜索到版块
						imageResId = R.mipmap.no_search;
						firstText = getResources().getString(R.string.sns_search_content_empty_text);
						break;
					case NO_CONTENT_SHARE_TO_MY_GROUP:
						// 没有加入群组
						firstText = getResources().getString(R.string.sq_gc_hasnot_join);
						break;
					case NO_REMMBER_GROUP:
						// 没有好记性版块
						firstText = getResources().getString(R.string.sns_no_remmber_group);
						break;
					case NO_DRAFT_DIARY:
						// 草稿箱没有日记
						firstText = getResources().getString(R.string.draft_diary_empty_text);
						break;
					case NO_DRAFT_TOPIC:
						// 草稿箱没有帖子
						firstText = getResources().getString(R.string.draft_topic_empty_text);
						break;
					case NO_CONTENT_DIARY_DETAIL:
						// 没内容.可能日记被删除、被隐藏
						firstText = getResources().getString(R.string.sq_ui_diary_delete_or_private);
						break;
					case NO_CONTENT_HOTTEST:
						// 最热没内容
						break;
					case NO_CONTENT_HOT_RECOMMENDT:
						// 推荐暂无推荐用户
						firstText = getResources().getString(R.string.sq_data_norefresh);
						break;
					case NO_CONTENT_RECOMMEND_USER:
						// 没有推荐用户
						firstText = getResources().getString(R.string.sns_search_tag_empty_text);
						break;
					case NO_CONTENT_RECOMMEND_GROUP:
						firstText = getResources().getString(R.string.sns_search_tag_empty_group);
						break;
					case NO_CONTENT_DIARY_TOPIC:
						firstText = getResources().getString(R.string.dtopic_empty_txt);
						break;
					case NO_CONTENT_SHARE_TO_MY_FANS:
						// 没有粉丝
						firstText = getResources().getString(R.string.fans_attention_empty);
						break;
					// Unlike the isRemind-false branch, this keeps remindType at NO_NET_WORK,
					// which has no onClick case, and stages no button text.
					case NO_NET_WORK:

						// 网络不好
						imageResId = R.mipmap.network_anomaly;
						firstText = getResources().getString(R.string.net_error);
						break;
					case NO_ANONYMOUS_COMMENT:
						imageResId = R.mipmap.empty_anonymous;
						break;
					case ANONYMOUS_DELETED:
						firstText = getResources().getString(R.string.anonymous_card_not_exist);
						break;
					case NO_COMMENT:
						firstText = getResources().getString(R.string.comment_diarycontent_empty_text);
						break;
					case NO_ANONYMOUS_LIST:
						firstText = getResources().getString(R.string.anonymous_list_empty);
						break;
					case NO_FOLLOW_DIARY_TOPIC:
						firstText = getResources().getString(R.string.follow_topic_empty);
						break;
					case NO_ACCOUNT:
						firstText = getResources().getString(R.string.no_record);
						break;
					case NO_RESOURCES:
						firstText = getResources().getString(R.string.diary_photo_no_content);
						break;
					case NO_LOCAL_DIARY:
						firstText = getResources().getString(R.string.no_record);
						break;
					case NO_SEARCH_DIARY:
						firstText = getResources().getString(R.string.search_no_content);
						imageResId = R.mipmap.no_search;
						break;
					case NO_BLACK_LIST:
						firstText = getResources().getString(R.string.black_list_empty_text);
						break;
					case NO_DIARY_PHOTO:
						firstText = getResources().getString(R.string.record_content_private_photo_empty_text);
						break;
					case NO_PRIVATE_DIARY:
						firstText = getResources().getString(R.string.record_content_private_empty_text);
						break;
					case NO_VIDEO:
						firstText = getResources().getString(R.string.record_content_video_empty_text);
						break;
					case NO_ALARM_VOICE:
						firstText = context.getResources().getString(R.string.alarm_voice_list_empty);
						break;
					case REMIND_EMPTY:
						firstText = context.getResources().getString(R.string.no_remind_tip);
						break;
					case REMIND_EMPTY_IM:
						firstText = context.getResources().getString(R.string.no_remind_im);
						break;
					case TABLE_SHOP_DRESS_NO_DATA:
						firstText = context.getResources().getString(R.string.table_shop_dress_no_data);
						break;
					// buttonText stays empty here, so updateViews hides the button even though
					// SNS_PUBLISH has a click action.
					case SNS_PUBLISH:
						break;

					}
					updateViews();
				} else {
					// Replaces remindFlag so that the retry action in onClick runs.
					remindType = NET_WORK_ERROR;
					imageResId = R.mipmap.network_anomaly;
					firstText = context.getResources().getString(R.string.error_network);
					secondText = context.getResources().getString(R.string.error_network_tip);
					buttonText = context.getResources().getString(R.string.try_refresh);
					updateViews();
				}
			}
		}
	}

	/**
	 * Pushes the staged fields to the views. An empty text hides its line or the button and a
	 * non-empty one shows it, and colors apply only when non-zero. Every set*EmptyView path except
	 * setNoDataEmptyView1 ends here.
	 */
	private void updateViews() {
		emptyLayout.setVisibility(View.VISIBLE);
		topImage.setImageResource(imageResId);
		if (TextUtils.isEmpty(firstText)) {
			firstLine.setVisibility(View.GONE);
		} else {
			firstLine.setVisibility(View.VISIBLE);
			firstLine.setText(firstText);
		}
		if (TextUtils.isEmpty(secondText)) {
			secondLine.setVisibility(View.GONE);
		} else {
			secondLine.setVisibility(View.VISIBLE);
			secondLine.setText(secondText);
		}
		if (firstTextColor != 0) {
			firstLine.setTextColor(firstTextColor);
		}
		if (secondTextColor != 0) {
			secondLine.setTextColor(secondTextColor);
		}
		if (TextUtils.isEmpty(buttonText)) {
			actionButton.setVisibility(View.GONE);
		} else {
			actionButton.setVisibility(View.VISIBLE);
			actionButton.setText(buttonText);
		}
		if (buttonBgColor != 0) {
			actionButton.setBackgroundColor(buttonBgColor);
		}
	}

	/**
	 * Applies at once, but any later set*EmptyView call replaces the image with its own before
	 * updateViews.
	 */
	public void setTopImage(int imageId) {
		this.imageResId = imageId;
		topImage.setImageResource(imageResId);
	}

	/**
	 * Applies immediately, with the same hide-when-empty rule as updateViews.
	 */
	public void setFirstLine(String firstText) {
		this.firstText = firstText;
		if (TextUtils.isEmpty(firstText)) {
			firstLine.setVisibility(View.GONE);
		} else {
			firstLine.setVisibility(View.VISIBLE);
			firstLine.setText(firstText);
		}
	}

	/**
	 * Sets only the text and leaves visibility unchanged. A line hidden earlier because secondText
	 * was empty stays hidden until the next updateViews shows it.
	 */
	public void setSecondLine(String secondText) {
		this.secondText = secondText;
		secondLine.setText(secondText);
	}

	/**
	 * A non-empty label also switches the click action to opening the diary editor, replacing any
	 * earlier remindType. Visibility only ever changes to hidden here, so a non-empty label shows
	 * only if the button is already visible.
	 */
	public void setBtnText(String buttonText) {
		this.buttonText = buttonText;
		if (TextUtils.isEmpty(buttonText)) {
			actionButton.setVisibility(View.GONE);
		} else {
			remindType = SNS_PUBLISH;
			actionButton.setText(buttonText);
		}
	}

	/**
	 * Colors both lines now but is stored only as the first-line color. On a later updateViews the
	 * second line keeps this color unless setSecondLineColor stored a non-zero one.
	 */
	public void setRemindTextColor(int colorID) {
		this.firstTextColor = colorID;
		firstLine.setTextColor(firstTextColor);
		secondLine.setTextColor(firstTextColor);
	}

	public void setSecondLineColor(int colorID) {
		this.secondTextColor = colorID;
		secondLine.setTextColor(secondTextColor);
	}

	public void setEmptyVisible(boolean visible) {
		if (visible) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Only stored; it reaches the button on the next updateViews, not on the button already shown.
	 */
	public void setBtnBgColor(int colorId) {
		this.buttonBgColor = colorId;
	}

}
