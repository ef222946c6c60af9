/*
 * Holds the string names the app uses to reach its screens and send its broadcasts, grouped
 * loosely by feature. Three kinds are mixed here. The first is routes in a custom URI scheme,
 * shaped as a host and a path. The second is routes in a second scheme that end in a .weex.js
 * bundle name. The third is dotted action names for intents and broadcast receivers. Every value
 * is a literal and nothing here builds or parses a route, so changing a value changes what every
 * caller sends, and the receiving side must match the same text exactly.
 */
package calnofen.xiaoxiaotu.com.advance.constant;

public class FAction {
	public final static String LOGIN_SREEN = "pinksns://user/login";// 登录页面
	/**
	 * Uses the action-name form rather than a route, so it names an intent action and not the data
	 * of one; the same mix recurs in the plan, alarm and group-chat blocks further down.
	 */
	public final static String SNS_CHANGE_PWD_ACTIVITY = "android.intent.action.SNSCHANGEPWDACTIVITY";// 修改密码
	public final static String SNS_BLACK_LIST_ACTIVITY_DATA = "pinksns://user/blacklist";// 黑名单页面
	public final static String SNS_GRADEACTIVITY = "pinksns://user/mygrade";// 我的等级
	/**
	 * The three home feed routes share the community host and the list path ending, and differ
	 * only in the middle segment: recent, follow or hot.
	 */
	public final static String SNS_HOME_LATEST = "pinksns://community/recent/list";// 最新list
	public final static String SNS_HOME_FOLLOW = "pinksns://community/follow/list";// 关注list
	public final static String SNS_HOME_HOT = "pinksns://community/hot/list";// 热帖list

	public final static String SNS_ABILITYAPPLY_ACTIVITY_DATA = "pinksns://channel/ability";// 资质认证
	/**
	 * This path is also the leading text of the edit route in SNS_MY_INFO_EDIT_ACTIVITY_DATA, so
	 * any prefix-based matching has to try the longer route first.
	 */
	public final static String SNS_MY_INFO_ACTIVITY_DATE = "pinksns://user/my_info";// 我的主页默认页面
	/**
	 * The same prefix relation holds here: user/main is the leading text of the main_sns route on
	 * the next line, yet the two are separate constants.
	 */
	public final static String SNS_MAIN_ACTIVITY_DATA = "pinksns://user/main";// 朋友页面
	public final static String SNS_MAIN_ACTIVITY_DATA_SNS = "pinksns://user/main_sns";// 朋友页面
	public final static String SNS_MY_INFO_EDIT_ACTIVITY_DATA = "pinksns://user/my_info_edit";// 编辑自己的资料
	public static final String SNS_LIST_DIARY_ACTIVITY_DATA = "pinksns://user/listdiary";// 日记列表
	public static final String SNS_FOLLOW_ACTIVITY_DATA = "pinksns://user/friends";// 我的关注
	public static final String SNS_MY_FAVORITE_FRAGE_DATA = "pinksns://user/favorite_frage";// 我的收藏
	public static final String SNS_FANS_ACTIVITY_DATA = "pinksns://user/followers";// 关注我的fans

	public static final String SNS_MALL_LINK = "pinksns://mall/pink";// 商城充值
	public static final String SPECIAL_DRESS_DATA = "pinksns://user/special";// 二级界面，可以传入类型，找不到，页面需要跳转大套装，type：0，找得到，类型为1

	/**
	 * Built on the same route as DUIBA_ACTIVITY, plus a redirect=1 flag and a url parameter. That
	 * parameter's value is percent-encoded so its colons and slashes stay inside the query instead
	 * of splitting the route.
	 */
	public final static String SNS_WELFARE_LINK = "pinksns://channel/biz/duiba/redirect?redirect=1&url=http%3A%2F%2Fwww.duiba.com.cn%2Fchome%2Findex";// 福利入口

	public static final String SNS_LIST_COMMENT_ACTIVITY_DATA = "pinksns://user/comment";// 我的评论
	public final static String SNS_HEADLINE_ACTIVITY_DATA = "pinksns://my/headline";// 话题首页

	public final static String MY_USER_NEEDPHONEnUMBER = "pinksns://user/needPhoneNumber";// 需要手机拿证的界面
	/** 自己的个人信息 */
	public final static String MY_USER_PROFILE = "pinksns://user/my/profile";
	public static final String SNS_GROUP_COMMENTME_ACTIVITY_DATA = "pinksns://group/commentme";// 评论我的

	/** 我的主页-编辑 */
	public final static String SNS_EDIT_MY_TAGS_ACTIVITY_DATA = "pinksns://user/my/tag";
	public static final String SNS_USER_INFO_ACTIVITY_DATA = "pinksns://user/info";// 用户信息页面
	public static final String SNS_GROUP_INFO_ACTIVITY_DATA = "pinksns://group/info";// 圈子信息页面
	public static final String SNS_TOPIC_INFO_ACTIVITY_DATA = "pinksns://group/topic";// 帖子信息页面
	/**
	 * group/list is the leading text of the two routes after it, which add a my or an all segment;
	 * prefix matching would need to test those two first.
	 */
	public static final String SNS_MY_GROUP_ACTIVITY_DATA = "pinksns://group/list";// 进入我的圈子
	public static final String SNS_GROUP_FRAGE_DATA = "pinksns://group/list/my";// 圈子首页-我的
	public static final String MY_GROUP_LIST_ALL = "pinksns://group/list/all";// 圈子首页-全部
	public static final String SNS_USER_INFO_EDIT_ACTIVITY_DATA = "pinksns://user/user_info_edit";// 用户信息编辑
	public static final String SELECT_LOCATION_ACTIVITY = "android.intent.action.SELECTLOCATIONACTIVITY";// 选择位置

	/** 保存日记 */
	public static final String KEEP_DIARY = "android.intent.action.KEEPDIARY";
	/**
	 * Saving a diary has three separate names: the action KEEP_DIARY above, this route on the app
	 * host, and SNS_KEEP_DIARY on the diary host. They are different strings and cannot stand in
	 * for one another.
	 */
	public static final String KEEP_DIARY_SCHEME = "pinksns://app/diary/create";// 保存日记scheme版
	public static final String SNS_KEEP_DIARY = "pinksns://diary/post";// 保存日记
	/** 推荐用户 **/
	public static final String SNS_RECOMMEND_USERS_ACTIVITY_DATA = "pinksns://channel/recommenduser";// recommend_users_activity
	public static final String SNS_RECOMMEND_USER_ACTIVITY_DATA = "pinksns://channel/rec_user";// recommend_user_activity
	public static final String DIALY_WORD_PINK = "pinksns://day_sentence/detail";// 每日一句
	public static final String EDIT_NEW_PLANNER_DATA = "pinksns://planner/recommend/template";// 手帐推荐模板
	/**
	 * Routes in the second scheme end in a .weex.js bundle name; the coin-mall constants below all
	 * point at one shared bundle.
	 */
	public static final String MY_GIFT_COUPONS_PINK = "pinkwx://giftCertificates/app.weex.js";// 社区兑换券
	/** pinkcoin活动页 **/
	public static String GETCOINSIGN="pinkwx://coinMall/app.weex.js";//默认签到页
	/**
	 * Uses the same bundle as GETCOINSIGN, with a fragment after # that picks the task tab;
	 * GETCOINNMINE adds a from=mine query instead, so the three differ only in their tails.
	 */
	public static String GETCOINTASK="pinkwx://coinMall/app.weex.js#/PinkCoin";//任务标签页
	public static String GETCOINNMINE="pinkwx://coinMall/app.weex.js?from=mine";//明细标签页

	/** 专题，可能是活动页 */
	public final static String DTOPIC_ACTIVITY_INFO = "pinksns://diarytopic/detail";// 专题activity
	public final static String HOT_DTOPIC_ACTIVITY = "pinksns://community/topic/hot";// 最热话题

	/**
	 * The tab position travels inside the constant as the query pos=2, so a caller uses the string
	 * as is rather than appending a position.
	 */
	public final static String CHANNEL_DIARYHOT = "pinksns://channel/tab?pos=2";// 日记热门
	/** 领取优惠券页面 */
	public static final String DUIBA_ACTIVITY = "pinksns://channel/biz/duiba/redirect";// 兑吧广告

	/**
	 * Broadcast action names like this one use the app's own dotted package prefix rather than a
	 * route, which keeps them apart from the android.intent.action names.
	 */
	public final static String GRADE_EXP_RECEIVER = "calnofen.xiaoxiaotu.com.advance.backstage.receiver.GRADE_EXP_RECEIVER";

	public final static String ADD_PLAN_SCREEN = "android.intent.action.ADDPLANSCREEN";// 写计划的时候的 页面（左右滑动的）
	public final static String ADD_NOTE_SCREEN = "android.intent.action.ADDNOTESCREEN";// 写日记的时候的 页面（左右滑动的）
	public final static String MEMORY_DETAIL_SCREEN = "android.intent.action.MEMORYDETAILSCREEN";// 纪念日事件详情页面
	public final static String LIST_EMOTION_SCREEN_DATA = "pinksns://mall/emotion";// 贴纸页面
	public final static String LIST_PAPER_FRAGE = "pinksns://mall/paper";// 主题，（选纸）页面

	public final static String SNS_SKINDETAIL_ACTIVITY_DATA = "pinksns://mall/skin/detail";// 购买皮肤详情activity
	public final static String SNS_FONTDETAIL_ACTIVITY_DATA = "pinksns://mall/font/detail";// 购买字体页面

	public final static String SNS_SEARCHACTIVITY = "pinksns://channel/search";// 搜索页面
	public final static String SNS_MALL_TABLE_ACTIVITY_DATA = "pinksns://mall/dress/list";// 购买的多套装和单套装
	public final static String MY_PAPER_SCREEN = "android.intent.action.MYPAPERSCREEN";// 我的主题
	public final static String SNS_MYFONTLIST_ACTIVITY = "android.intent.action.SNSMYFONTLISTACTIVITY";// 我的字体
	public final static String PUSH_REMIND_SETTING_DATA = "pinksns://user/push_remind_setting";
	
	public final static String GUIDE_ACTIVITY_DATA = "pinksns://user/guide";// 用户栏定（引导页）
	
	public final static String SNS_CREATEGROUPCHAT_ACTIVITY = "pinksns://groupchat/create";//创建群聊
	
	/**添加提醒相关**/
	public static final String ALARM_ACTION = "calnofen.xiaoxiaotu.com.alarm_action";
	/**
	 * The alarm actions form one family under a shared prefix: set, delay, refresh-all after boot
	 * (going by the comments), and cancel. A receiver only gets the strings its intent filter
	 * lists, so each one it handles must be listed.
	 */
	public static final String ALARM_ACTION_DELAY = "calnofen.xiaoxiaotu.com.alarm_action_delay";// 延迟提醒
	public static final String ALARM_ALL_ACTION = "calnofen.xiaoxiaotu.com.alarm_all_action";// 重启开机更新提醒
	public static final String CANCEL_ALARM_ACTION = "calnofen.xiaoxiaotu.com.cancel_alarm_action";
	public static final String ALARM_NOTIFICATION_RECEIVER = "calnofen.xiaoxiaotu.com.advance.backstage.receiver.alarm_notification_receiver";

	/**
	 * SEND_SUCCESS and SEND_ING are the success and in-progress broadcast names for a send, both
	 * under the receiver package prefix.
	 */
	public static final String SEND_SUCCESS = "calnofen.xiaoxiaotu.com.advance.backstage.receiver.SEND_SUCCESS";// 发送成功
	public static final String SEND_ING = "calnofen.xiaoxiaotu.com.advance.backstage.receiver.SEND_ING";
	public static final String SEND_FAIL = "  ";

	/**
	 * Holds ten discover ids, with anonymoushot and anonymoushot_v1 as separate entries. Here
	 * final fixes only the array reference, so its elements can still be reassigned by any code
	 * that reaches the array.
	 */
	public static final String[] SNS_DISCOVER_ID = new String[] { "imchatroom", "groupchat", "group", "chatroom", "diarycategory", "duiba", "recommenduser",
			"anonymoushot", "subscription", "anonymoushot_v1" };
	
	/**群聊功能相关Action**/
	public final static String SNS_GROUPCHATSEARCH_ACTIVITY = "android.intent.action.SNSGROUPCHATSEARCHACTIVITY";//群聊搜索结果
	/**
	 * The group-chat block uses only the action-name form, one name per screen, and each name ends
	 * in ACTIVITY.
	 */
	public static final String SNS_GROUPCHATRESULT_ACTIVITY = "android.intent.action.SNSGROUPCHATRESULTACTIVITY";//发布群聊结果
	public static final String SNS_GROUPCHATNAME_ACTIVITY = "android.intent.action.SNSGROUPCHATNAMEACTIVITY";//群名称编辑
	public static final String SNS_GROUPCHATNICK_ACTIVITY = "android.intent.action.SNSGROUPCHATNICKACTIVITY";//群昵称编辑
	public static final String SNS_GROUPCHATMSGNOTICE_ACTIVITY = "android.intent.action.SNSGROUPCHATMSGNOTICEACTIVITY";//消息通知
	public final static String SNS_SElCETGROUPTAG_ACTIVITY = "android.intent.action.SNSSElCETGROUPTAGACTIVITY";//选择群标签
	public final static String SNS_GROUPCHAT_INVITEACTIVITY = "android.intent.action.SNSGROUPCHATINVITEACTIVITY";//群聊邀请好友
	public final static String SNS_BINDINGFFUSER_ACTIVITY = "android.intent.action.SNSBINDINGFFUSERACTIVITY";//绑定玩转用户
	public final static String SNS_MY_TOPIC_COMMENTS_ACTIVITY = "android.intent.action.SNSMYTOPICCOMMENTSACTIVITY";//我的帖子评论
	public final static String SNS_ABILITYDETAIL_ACTIVITY = "android.intent.action.SNSABILITYDETAILACTIVITY";//能力认证详情
	public final static String SNS_GROUPCHAT_UPRULEACTIVITY = "android.intent.action.SNSGROUPCHATUPRULEACTIVITY";//群聊规则编辑
	
	/**绑定外部用户**/
	public final static String SNS_BINDINGUSER_ACTIVITY_DATA = "pinksns://user/account";// 绑定用户页面
}
