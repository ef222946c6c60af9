/*
 * Holds named string constants; any equality test or lookup on them compares the string value,
 * never the field name, and the match is exact and case-sensitive. Nearly all are literals, so
 * they are compile-time constants that javac copies into every class that reads them; such a class
 * sees a changed value only after it is itself recompiled. PINK_STEP and HOME_REMIND_TIP are the
 * exceptions: each is built while the class initializes, by calling CalendarUtil.getNowDate(). A
 * few values end in "_" and are read as prefixes, with text appended to form further strings.
 */
package calnofen.xiaoxiaotu.com.advance.constant.sp;

import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;

public class SPkeyName {
	public static final String SP_PINK_OBJECT = "sp_pink_object";

	/**
	 * The value "new_user_id" shares little with the field name. Renaming the field changes
	 * nothing at run time, while editing the string changes which entry matches.
	 */
	public static final String USERINFO_UID = "new_user_id";
	public static final String USERINFO_ACCOUNT = "user_account";
	public static final String USERINFO_ISLOGIN = "is_login";
	public static final String USERINFO_NICK = "user_nick";
	public static final String USERINFO_AVATAR = "userinfo_avatar";
	public static final String USERINFO_EMAIL = "user_email";
	public static final String USERINFO_ABILITY = "userinfo_ability";
	public static final String USERINFO_ABILITY_LEVEL = "userinfo_ability_level";
	public static final String USERINFO_MAXNUM = "userinfo_maxnum";
	public static final String USERINFO_LEVEL = "user_level";// 用户等级
	public static final String USERINF_LOGIN_TYPE = "login_type";// 用户登录方式
	public static final String USERINFO_PWD = "user_pwd";// 用户密码
	public static final String HISTORY_ACCOUNT = "history_account";// 历史登录过的账号

	public static final String BUCOUNT = "bucount"; // 当前被分享的日记数
	/**
	 * AUBU_HOUR and AUBU_MINUTE carry the same comment, but "aubu_hour" and "aubu_minute" are
	 * different strings, so an hour and a minute never land on the same name.
	 */
	public static final String AUBU_HOUR = "aubu_hour"; // 自动备份时间
	public static final String AUBU_MINUTE = "aubu_minute"; // 自动备份时间
	public static final String ISNEED_NOFY = "isneed_nofy"; // 备份后是否提醒
	public static final String ISAUTO_BACKUP = "isauto_backup"; // 是否自动备份
	public static final String ISAUTO_DELBU = "isauto_delbu"; // 是否在备份后自动删除本地日记

	/**
	 * "diary_font" here and DIARY_SIZE_KEY's "diary_size" are separate strings, even though both
	 * comments speak of a font size when writing a diary.
	 */
	public static final String DIARY_FONT_KEY = "diary_font";//写日记字号

	public static final String DIARY_PAPER_ID = "diary_paper";// 写日记选择的纸张
	/**
	 * DIARY_DRAFT and DRAFT have the same comment, but "diary_draft" and "draft" are distinct, so
	 * a value set under one is not seen under the other; NOTE_DRAFT is a third, separate string.
	 */
	public static final String DIARY_DRAFT = "diary_draft";// 草稿箱开关
	public static final String DRAFT = "draft";// 草稿箱开关
	public static final String DIARY_COLOR_KEY = "diary_color";// 写日记选择的颜色
	public static final String DIARY_SIZE_KEY = "diary_size";// 写日记选择的字体大小
	public static final String DIARY_RECENT_SEARCH = "diary_recent_search";
	public static final String GET_EMOTION = "get_emotion";// 获取表情的模块ID
	/**
	 * "get_font" and GET_FONTS's "get_fonts" differ only by the final "s". Exact comparison keeps
	 * them apart, but "get_font" is a prefix of "get_fonts", so a startsWith test on the first
	 * also matches the second.
	 */
	public static final String GET_FONT = "get_font";// 下载字体的模块ID
	public static final String GET_FONTS = "get_fonts";// 下载日记字体的模块ID
	public static final String GET_LEFT_TAG_STRING = "get_left_tag_string";// 获取左侧补充标签的模块ID
	public static final String IS_UPDATE_LEFT_TAG = "is_update_left_tag";// 是否更新左侧标签字符串
	public static final String GET_DEFAULT_TAG_STRING = "get_default_tag_string";// 获取默认标签的模块ID
	public static final String IS_UPDATE_DEFAULT_TAG = "is_update_default_tag";// 是否更新默认标签字符串
	/**
	 * The value ends in "_new" although the field name does not; the same holds for
	 * GET_TAG_STICKER, GET_STICKER and GET_BRUSH. The GET_HISTORY_ strings below carry no such
	 * suffix.
	 */
	public static final String GET_PLANNER_PAPER = "get_planner_paper_new"; // 获取手帐背景的模块
	public static final String GET_TAG_STICKER = "get_tag_sticker_new";// 获取标签的模块

	public static final String GET_PLANNER_FRAME = "get_planner_frame";// 获取手帐边框的模块
	public static final String GET_STICKER = "get_sticker_new";// 获取贴纸的模块
	/**
	 * Most GET_ fields above pair with a GET_HISTORY_ field that has its own string. For example,
	 * GET_PLANNER_FRAME is "get_planner_frame" and GET_HISTORY_FRAME is "get_history_frame", so
	 * current and history entries never coincide.
	 */
	public static final String GET_HISTORY_STICKER = "get_history_sticker";// 获取历史贴纸的模块
	public static final String GET_HISTORY_TAG = "get_history_tag";// 获取历史标签的模块
	public static final String GET_BRUSH = "get_brush_new";// 获取画笔的模块
	public static final String GET_HISTORY_FRAME = "get_history_frame";// 获取历史边框的模块
	public static final String GET_HISTORY_BRUSH = "get_history_brush";// 获取历史画笔的模块
	public static final String GET_HISTORY_PLANNER_PAPER = "get_history_planner_paper";// 获取历史手帐背景的模块
	public static final String GET_PLUGIN = "get_plugin";
	public static final String GET_HISTORY_PLUGIN = "get_history_plugin";
	public static final String GET_HISTORY_MODEL = "get_history_model";

	public static final String BLOCK_SWITCH = "block_switch"; // 为了区分是从哪里开启屏蔽页

	/**
	 * "get_last_planner_paper" lacks the "_new" that GET_PLANNER_PAPER's value has, so the two
	 * never match each other.
	 */
	public static final String GET_LAST_PLANNER_PAPER = "get_last_planner_paper";

	public static final String HAS_DEMO_PLANNER = "has_demo_planner";  // 新人是否有默认手帐
	public static final String NOT_APPRUNING = "not_appruning";   // 在此时间以前新人都不参与派派活动
	public static final String GET_DEMO_PLANNER = "get_demo_planner";  // 是否要获取默认手帐的数据
	public static final String MY_HISTORY_PLANNER_NODE = "my_history_planner_node";
	public static final String MY_HISTORY_PLANNER_ID = "my_history_planner_id";
	public static final String CAN_ADD_BASKET_NEW = "can_add_basket_new";   // 新人节点
	public static final String BASKET_SELECTED_630 = "basket_selected_630"; // 630新购物车默认设置
	public static final String BASKET_ADD_FLAG_NEW= "basket_add_flag_new";  // 新人加篮子，后是否要引导
	public static final String SAVE_FLAG = "save_flag";
	/**
	 * As with BASKET_SELECTED_630, the trailing number is part of the string itself, and here only
	 * the value carries it, not the field name. Any match must include the number exactly.
	 */
	public static final String ENTER_ADD_ANONYMOUS = "enter_add_anonymous_500";  // 匿名是否要跳到添加好友
	public static final String MENSES_LOG= "menses_log";

	public static final String REWARD_PAPER_ID = "reward_paper_id";  // 获得奖励的背景ID
	public static final String REWARD_DIALOG_SHOW_NUM = "reward_dialog_show_num";
	/**
	 * A mixed-case value. Because comparison is case-sensitive, "appversion" or "APPVERSION" would
	 * be different strings, and it also differs from FILE_SIZE_VERSION's "version".
	 */
	public static final String APP_VERSION = "APPVersion";

	public static final String CREATE_GROUP = "create_group";
	public static final String HOME_CARD_MANAGE = "home_card_manage";
	public static final String HOME_CARD_SELECTED_BY_TYPE = "home_card_selected_by_type";
	/**
	 * Evaluated once, when SPkeyName initializes: "pink_step_" followed by whatever
	 * CalendarUtil.getNowDate() returned at that moment. The field is final, so later getNowDate()
	 * results in the same process never reach it. Reading this field, unlike reading the literal
	 * constants, triggers that initialization. If getNowDate() throws, initialization fails with
	 * ExceptionInInitializerError, and later uses of the class throw NoClassDefFoundError.
	 */
	public static final String PINK_STEP = "pink_step_" + CalendarUtil.getNowDate();
	/**
	 * A camel-case value, unlike the snake_case strings around it; it must be matched exactly as
	 * written.
	 */
	public static final String SERVER_TIME = "serverTime";

	public static final String UPGRATE_GC_GUIDE = "upgrate_gc_guide";
	public static final String ROBOT_CONTENT = "robot_content";
	public static final String ROBOT_POSITION = "robot_position";

	// 构建版本号
	public static final String BUILD_MODEL = "build_model";

	public static final String SWITCH_STATE = "switch_state";

	public static final String AUTO_LOCK_TIME = "auto_lock_time";// 自动锁屏时间
	public static final String AUTO_LOCK_APP_TO_BACK = "auto_lock_app_to_back";
	public static final String ROLE_REMIND_PLANNER_CLICK_TIME = "role_remind_planner_click_time"; // 手帐提醒点击了不再提醒

	/**
	 * The field name says STARTUP, but the value begins with "start_"; STARTUP_EMAIL below follows
	 * the same pattern with "start_email". Only the value takes part in any comparison.
	 */
	public static final String STARTUP_LOCKER = "start_lock";// 启动应用锁
	public static final String PAGER_RANDOM = "pager_random";// 转动textView

	/**
	 * The value shares no words with the field name. It is also a different string from PINK_SKIN,
	 * although both comments describe a selected skin.
	 */
	public static final String DESK_SKIN_KEY = "new_desk_resource_590";// 新的选中桌面皮肤
	public static final String STARTUP_EMAIL = "start_email";// 启动邮箱开关
	public static final String IS_PIC_MODE = "is_pic_mode";// 流量模式
	public static final String USE_WATER_MARK = "use_water_mark";// 是否使用图片加文字水印

	/**
	 * The four day/night skin fields starting here have pairwise distinct values, so each switch
	 * is read and written independently of the others.
	 */
	public static final String SWITCH_DAY_NIGHT_SKIN = "switch_day_night_skin";// 是否自动切换皮肤
	public static final String HAND_MOVEMENT_SWITCH_NIGHT_SKIN = "hand_movement_switch_night_skin";// 手动切换到夜间模式皮肤
	public static final String HAND_MOVEMENT_SWITCH_DAY_SKIN = "hand_movement_switch_day_skin";// 手动切换到日间模式皮肤
	public static final String AUTO_SWITCH_DAY_SKIN = "auto_switch_day_skin";// 自动切换到日间模式皮肤

	/**
	 * The value is "lastt_dau", with two t's; matching needs this exact spelling, not the one in
	 * the field name.
	 */
	public static final String LAST_DAU = "lastt_dau"; // 最后一次登录时间
	public static final String GCSETTING = "gc_setting"; // 画记设置

	public static final String ERROR_PASSWD_TIMES = "error_passwd_times";

	public static final String DANMU_TYPE_SETTING = "danmu_type_setting";

	public static final String FONT_UPDATE = "font_update"; // 字体更新

	/**
	 * Built once, like PINK_STEP, but with no separator before the date part. If getNowDate()
	 * returned "X", this value would be "home_remind_tipX", while PINK_STEP would be
	 * "pink_step_X". Each field calls getNowDate() separately, PINK_STEP first, in declaration
	 * order.
	 */
	public static final String HOME_REMIND_TIP = "home_remind_tip"
			+ CalendarUtil.getNowDate();

	public static final String DIARY_THEME_ID = "diary_theme";// 写日记选择的主题

	/** ------------------------- 桌面操作 START -------------------------- */
	public static final String REMIND_DIARY_ID = "diary_remind_id"; // 不再提醒
	/**
	 * Here and in REMIND_DIARY_ID, the subject comes first in the value ("login_remind_id",
	 * "diary_remind_id") but last in the field name. The hour, minute and daily fields below use
	 * the same word order.
	 */
	public static final String REMIND_LOGIN_ID = "login_remind_id"; // 儿童保护

	public static final String REMIND_LOGIN_HOUR = "login_remind_hour"; // 儿童保护
	public static final String REMIND_LOGIN_MINUTE = "login_remind_minute";// 儿童保护
	/**
	 * REMIND_DAILY_HOUR, REMIND_DAILY_MINUTE and REMIND_DAILY_BOOL are three separate strings, so
	 * the time and the on/off switch never share a name.
	 */
	public static final String REMIND_DAILY_HOUR = "daily_remind_hour"; // 每日提醒时间
	public static final String REMIND_DAILY_MINUTE = "daily_remind_minute";// 每日提醒时间
	public static final String REMIND_DAILY_BOOL = "daily_remind_bool"; // 每日提醒开关
	public static final String REMIND_PINK_TYPE = "remind_pink_type";
	public static final String REMIND_PINK_FLAG = "remind_pink_flag";

	/** ------------------------- 桌面操作 END -------------------------- */

	/** ------------------------- 手帐操作 START -------------------------- */
	public static final String GET_SKIN = "get_skin";
	/**
	 * The "_510" suffix appears only in the value; a match must include it.
	 */
	public static final String GET_MY_PAPER = "get_my_paper_510";
	/** ------------------------- 手帐操作 END -------------------------- */

	public static final String HOME_FEED_COLUMNS = "home_feed_columns";
	/**
	 * Ends in "_", so appending text completes it: "7" gives "home_feed_columns_last_id_7". It
	 * also starts with the whole of HOME_FEED_COLUMNS ("home_feed_columns"), so a
	 * startsWith("home_feed_columns") test matches both fields.
	 */
	public static final String HOME_FEED_COLUMNS_LAST_ID = "home_feed_columns_last_id_";

	/**
	 * An all-uppercase value equal to the field name; a lowercase spelling would be a different
	 * string.
	 */
	public static final String IS_EXIT_LBS_DIARY_TODAY = "IS_EXIT_LBS_DIARY_TODAY";
	
	public static final String MINE_RELATIONSHIP = "mine_relationship";// 我的关系 

	public static final String HOME_PLAYBACK_ROOM = "home_playback_room";

	/**
	 * The number follows "device_mark" with no separator, giving "device_mark511".
	 */
	public static final String DEVICE_MARK = "device_mark511";

	/**
	 * 动态分享
	 */
	public static final String UMENG_SHARE_TENCENT = "umeng_share_tencent";
	public static final String UMENG_SHARE_SINA = "umeng_share_sina";
	public static final String UMENG_SHARE_RENREN = "umeng_share_renren";
	public static final String UMENG_SHARE_QZONE = "umeng_share_qzone";

	/**
	 * 同步
	 */
	public static final String SYNC_STATUS = "sync_status";

	public static final String SIGN_DAY_RIQIAN = "sign_day_riqian";

	/**
	 * 优惠券弹出
	 */
	public static final String PINGPP_MESSAGE = "pingpp_message";

	public static final String SNS_PRIVATE_LETTER_DETAIL_TIME = "sns_private_letter_detail_time";
	public static final String GROUPCHAT_DETAIL_TIME = "groupchat_detail_time";

	/**
	 * Distinct from USERINFO_UID, whose value "new_user_id" also contains "new_user".
	 */
	public static final String IS_NEW_USER = "is_new_user";

	/**
	 * 漂流瓶关注和加好友按钮点击次数
	 */
	public static final String HAS_CLICK_FOLLOW = "has_click_follows";
	/**
	 * Its partner HAS_CLICK_FOLLOW has the value "has_click_follows", with an "s" that its field
	 * name lacks; the value is what must match.
	 */
	public static final String HAS_CLICK_ADDFRIEND = "has_click_addfriend";
	// 噗流时间
	public static final String SNS_CHAT_REFRESH_TIME = "sns_chat_refresh_time";

	public static final String SNS_MAIN_ZHAOZHAO = "sns_main_zhaozhao";

	public static final String LOCK_DEVICE_TIME = "lock_device_time"; // 用于判断系统的定时是否被中断

	/**
	 * 不点P++引导会员的次数记录
	 */
	public static final String VIP_ENTRANCE_TIME = "vip_entrance_time";

	/**
	 * 不点退出按钮引导加密的次数记录
	 */
	public static final String KEEP_DIARY_GUIDE = "keep_diary_guide";

	/**
	 * 切割掉的白光弹幕对象
	 */
	public static final String LAST_DETACH_DANMU_NODE = "last_detach_danmu_node";

	/**
	 * 社区提醒字段
	 */
	public static final String FAVOURABLE_COMMENT = "favourable_comment7";
	/**
	 * Both values end in "7", which the field names lack. "favourable_comment7" is not a prefix of
	 * "favourable_comment_time7", because the characters differ right after "favourable_comment".
	 */
	public static final String FAVOURABLE_COMMENT_TIME = "favourable_comment_time7";

	public static final String UV_LOAD_UID = "uv_load_uid";
	public static final String UV_DETAIL_UID = "uv_detail_uid";

	/********引导界面配置********/

	/**
	 * 第一次使用新版本引导
	 */
	public static final String FIRST_TIME_USE_NEW_VERSION = "first_time_use_new_version";

	public static final String MOVE_SYNC_SWITCH = "move_sync_switch";

	/**
	 * 引导界面的开关
	 */
	public static final String GUIDE_ONCE_MENSE_MAIN = "guide_mense_main_activity";
	/**
	 * The GUIDE_ONCE_ fields drop "once" from their values and add "_activity" where the field
	 * name has none; GUIDE_ONCE_SCHEDULE_MAIN does the same, while GUIDE_ONCE_DIARYSCREEN maps to
	 * "guide_diaryscreen".
	 */
	public static final String GUIDE_ONCE_MENSE_CALENDAR = "guide_mense_calendar_activity";
	public static final String GUIDE_ONCE_DIARYSCREEN = "guide_diaryscreen";

	public static final String GUIDE_ONCE_SCHEDULE_MAIN = "guide_schedule_main_activity";

	public static final String EMPTY_SCHEDULE = "empty_schedule";// 标记日程安排为空时，好进行相应的引导

	/**
	 * "showguide" has no underscore, and EMOTION_GUIDE's value is "emotion_guides" in the plural,
	 * so neither can be built from its field name.
	 */
	public static final String SHOW_GUIDE = "showguide";
	public static final String HOME_GUIDE = "home_guide";
	public static final String EMOTION_GUIDE = "emotion_guides";

	public static final String SCHEDULE_MAIN_ID = "schedule_main_id";

	/**
	 * 是否展示过弹幕引导输入
	 */
	public static final String EARLY_SIGN_DANMU_INPUT = "early_sign_danmu_input";
	/**
	 * 弹幕键盘上的历史记录
	 */
	public static final String DANMU_KEYBOARD_HISTORY = "danmu_keyboard_history";

	public static final String MY_TEMPLATE = "my_template";
	public static final String CYCLE_DAY = "cycle_day";

	/**
	 * The fields from here to PLANNER_SELECTOR_UPDATE follow "planner_<item>_update", except
	 * PLANNER_LAST_PHONT_TIME. None equals a GET_ or GET_HISTORY_ string above.
	 */
	public static final String PLANNER_PLUGIN_UPDATE = "planner_plugin_update";
	public static final String PLANNER_BRUSH_UPDATE = "planner_brush_update";
	public static final String PLANNER_FRAME_UPDATE = "planner_frame_update";
	public static final String PLANNER_PAPER_UPDATE = "planner_paper_update";
	public static final String PLANNER_STICKER_UPDATE = "planner_sticker_update";
	public static final String PLANNER_TAG_UPDATE = "planner_tag_update";
	public static final String PLANNER_LAST_PHONT_TIME = "planner_last_phont_time";
	public static final String PLANNER_TEMPLATE_UPDATE = "planner_template_update";
	public static final String PLANNER_REC_TEMPLATE_UPDATE = "planner_rec_template_update";
	public static final String PLANNER_SELECTOR_UPDATE = "planner_selector_update";

	public static final String HAS_BIND_MOBILE = "has_bind_mobile"; // 是否已绑定手机号码

	public static final String NOTE_LAST_KEY_WORD = "note_last_key_word";
	public static final String NOTE_ALL_TAG = "note_all_tag"; // 标签
	
	/**
	 * A third draft string besides DIARY_DRAFT and DRAFT; the three values are distinct.
	 */
	public static final String NOTE_DRAFT = "note_draft"; // 草稿

	/**
	 * 手机绑定设置的版本Version，比版本大弹窗
	 */
	public static final String MOBILE_BINDING_VERSION = "mobile_binding_version";
	/**
	 * 上次上传过程中点击禁止使用流量代替wifi
	 */
	public static final String SHOW_SYNC_TRAFFIC_OVER_TIP = "SHOW_SYNC_TRAFFIC_OVER_TIP";
	/**
	 * 非wifi网络点击取消使用时不再提示的标志位
	 */
	public static final String SHOW_MOBILE_NET_WORK_TIP = "show_mobile_net_work_tip";
	/**
	 * 纪念日与存钱罐引导标志
	 */
	public static final String SAVA_IMAGE_NEW = "sava_image_new";

	/**
	 * 打卡签到
	 */
	public static final String ROLE_HIDEN_CURRICULUM = "role_curriculum";
	public static final String ROLE_HIDEN_ANNIVERSARY = "role_anniversary";
	public static final String ROLE_HIDEN_ACCOUNTNOTE = "role_accountNote";
	public static final String ROLE_HIDEN_DIARY = "role_diary";
	public static final String ROLE_HIDEN_PLANNER = "role_planner";
	public static final String ROLE_HIDEN_QUICKNOTE = "role_quickNote";

	/**
	 * "role_" starts every ROLE_HIDEN_ value above, so ROLE + "diary" yields "role_diary", equal
	 * to ROLE_HIDEN_DIARY. Case matters: the suffixes include "accountNote" and "quickNote".
	 * ROLE_REMIND_PLANNER_CLICK_TIME also begins with "role_", so a startsWith(ROLE) test matches
	 * it too.
	 */
	public static final String ROLE = "role_";

	public static final String IS_ADMIN = "is_admin";// 是否管理员
	public static final String IS_VIP = "is_vip";
	public static final String IS_EXP_DOUBLE = "is_exp_double";
	public static final String IS_UPDATE_DB = "is_update_db";

	/**
	 * 标签栏置顶排序数
	 */
	public static final String ACCOUNT_INCOME_TYPE_SORT = "account_income_type_sort";
	public static final String ACCOUNT_PAY_TYPE_SORT = "account_pay_type_sort";

	public static final String PINK_SKIN = "pink_skin";// 当前选中皮肤

	public static final String PINK_NOTICE_KEY = "pink_notice_key";
	public static final String PINK_TABLE_IS_NEWDATA = "pink_table_is_newdata";
	public static final String PINK_TABLE_GUIDE = "pink_table_guide";
	public static final String PINK_TABLE_GUIDE_ASSIST= "pink_table_guide_assist"; // 桌面编辑成功后添加辅助引导
	public static final String PINK_TABLE_ON_EDIT = "pink_table_on_edit";
	public static final String PINK_TABLE_BOX_DRAG = "pink_table_box_drag";
	public static final String PINK_TABLE_USER_DOWN_SUIT = "pink_table_user_down_suit"; // 用户下载的衣服列表
	public static final String PINK_TABLE_GOOD_UNLOAD = "pink_table_good_unload";
	/**
	 * "pink_table_weather" is a prefix of PINK_TABLE_WEATHER_INFO's "pink_table_weather_info", so
	 * only an exact comparison separates the two.
	 */
	public static final String PINK_TABLE_WEATHER = "pink_table_weather";
	public static final String PINK_TABLE_USER_ROLE = "pink_table_user_role";
	public static final String PINK_TABLE_ITEM_CHANGE = "pink_table_item_change"; // 衣柜编辑更换位置或删除
	public static final String PINK_TABLE_EDIT_CAT_INFO = "pink_table_edit_cat_info";
	public static final String PINK_TABLE_DELETE_OLD = "pink_table_delete_old";
	public static final String PINK_TABLE_COMPATIBLE = "pink_table_compatible"; // 兼容老数据
	public static final String THIRD_LOGIN_INFO = "third_login_info";

	/**
	 * "pink_emotion_shop" is a prefix of the next value, "pink_emotion_shop_state", so the same
	 * caution about prefix tests applies.
	 */
	public static final String PINK_EMOTION_SHOP = "pink_emotion_shop";
	public static final String PINK_EMOTION_SHOP_STATE = "pink_emotion_shop_state";
	public static final String PINK_EMOTION_REMMEND = "pink_emotion_remmend";
	public static final String PINK_PAPER_REMMEND = "pink_paper_remmend";
	public static final String PINK_FONT_REMMEND = "pink_font_remmend";

	public static final String PINK_MINE_CARD_GROUPS = "pink_mine_card_groups";
	public static final String PINK_DISCOVER_CARD_GROUPS = "pink_discover_card_groups";
	/**
	 * The value is spelled "disvocer_list_update", not as the field name suggests; matching uses
	 * the value.
	 */
	public static final String DISCOVER_LIST_UPDATE = "disvocer_list_update";

	public static final String PINK_AD_WELCOME_RESUME_TIME = "pink_ad_welcome_resume_time";

	public static final String LBS_LOCATION_DETAIL = "lbs_location_detail";

	/**
	 * 经期用到
	 */
	public static final String MENSES_TEMP = "menses_temp";
	public static final String MENSES_MOOD = "menses_mood";
	public static final String MENSES_BODY = "menses_body";
	public static final String MENSES_HABIT = "menses_habit";
	public static final String MENSES_LOVE = "menses_love";
	public static final String MENSES_WEIGHT = "menses_weight";

	public static final String ROBOT_LEVEL5_SHOW = "robot_level5_show";
	public static final String PINK_TABLE_WEATHER_INFO = "pink_table_weather_info";

	public static final String ALARM_CLOCK_RESOURCE_LIST = "alarm_clock_resource_list";// 闹铃资源列表，供离线播放使用

	public static final String DAY_ONE_WORD = "day_one_word";

	public static final String VERSION_CHECK = "find_new_version"; // 检查更新
	public static final String FIRST_REMIND_START = "first_remind_start"; // 手机绑定，第一次提醒
	public static final String FIRST_LOAD_DEFAULT_DESK = "first_load_default_desk"; // 加载默认桌面
	public static final String SYNC_UPLOAD_DATA = "sync_upload_data"; // 同步 上传数据
	/**
	 * SYNC_UPLOAD_DATA and this field share a comment, but "sync_upload_data" and
	 * "sync_upload_update_data" differ, and neither is a prefix of the other.
	 */
	public static final String SYNC_UPLOAD_UPDATE_DATA = "sync_upload_update_data"; // 同步 上传数据
	public static final String ERROR_NOTE_CLEAN = "error_note_clean";//清空错误日志缓存
	public static final String FIRSTSTART = "first_start";// APP第一次启动标志
	/**
	 * A mixed-case value, like VIDEOUSAGESCENE's "VideoUsageScene"; a lowercase spelling would not
	 * match.
	 */
	public static final String MAPLOCATION = "MapLocation";// 自动定位定标
	public static final String LBS_CLOSE = "lbs_close";// lbs
	public static final String FM_RADIO_BREAKPOINT = "fm_radio_breakpoint";// FM 断点续存
	public static final String APP_START_TIME = "app_start_time";
	public static final String APP_CLOSE_TIME = "app_close_time";

	public static final String TOUTIAO_NUM_TIME = "toutiao_num_time"; // 头条，广告，placeid，时间
	public static final String TOUTIAO_NUM_NUM = "toutiao_num_num"; // 头条，广告，placeid，数量

	/**
	 * The value is only "me_follow", without the "times" in the field name.
	 */
	public static final String ME_FOLLOW_TIMES = "me_follow"; // 我关注的会话也标记

	/**
	 * The bare word "version" is a suffix of MOBILE_BINDING_VERSION, VERSION_CHECK and
	 * FIRST_TIME_USE_NEW_VERSION's values, so an endsWith or contains test would match those as
	 * well.
	 */
	public static final String FILE_SIZE_VERSION = "version";

	/**
	 * Prefix only; callers append the uid of the account logged in at that moment.
	 */
	public static final String FENFEN_SCORE = "fenfen_score"; // 存储fenfen分数

	/**
	 * A camel-case value; it must be matched with this exact casing.
	 */
	public static final String VIDEOUSAGESCENE = "VideoUsageScene";// 视频播放来源

	public static final String CITY_WEATHER_ROBOT = "city_weather_robot";// 天气机器人
	public static final String CITY_WEATHER_TIME = "city_weather_time";// 天气更新时间

	public static final String VIP_INFO = "vip_info";
	/**
	 * The trailing "_" marks a prefix: appending "42" gives "vip_card_url_42". VIP_SOURCE_ID works
	 * the same way, while VIP_INFO and VIP_EXPIRE are complete strings without a trailing
	 * separator.
	 */
	public static final String VIP_CARD_URL = "vip_card_url_";
	public static final String VIP_SOURCE_ID = "vip_source_id_";
	public static final String VIP_EXPIRE = "vip_expire";
	public static final String HOMECAT_TIME = "homecat_time"; // 主页猫咪窝缓存时间戳
	public static final String HOMECAT_LIST_POSITION = "homecat_list_position_id"; // 主页猫咪窝列表选中位置记录
	public static final String HOME_CAT_GREETING = "home_cat_greeting"; // 登录后招呼消息

	public static final String CITY_CODE = "city_code";

	public static final String LBS_LOCATION_GEONODE_JSON = "lbs_location_geonode_json";

	public static final String HOME_LOCATION_JSON = "home_location_json";

	public static final String HOME_WEATHER = "home_weather";// 首页右侧
																// 天气pop显示
	public static final String HOME_ROBOT = "home_robot"; // 首页右侧 发表情pop显示
	/**
	 * Its comment ties it to the weather pop, like HOME_WEATHER's, but "home_read_time" and
	 * "home_weather" are separate strings and never match each other.
	 */
	public static final String HOME_READ_TIME = "home_read_time"; // 首页右侧 天气pop显示
																	// 更新时间
	public static final String HOME_REC_FORYOU = "home_rec_foryou";

	public static final String CLOUD_SYNC_TWOMONTH_REMIND ="cloud_sync_twomonth_remind"; //云同步超过两个月，每天显示一次
	
	public static final String HOME_RECOMMEND = "home_recommend";
	public static final String HOME_REMIND_UPDATE_VERSION = "home_remind_update_version";

	public static final String IGNORE_DIARY ="ignore_diary"; //忽略的日记
	public static final String IGNORE_HOME_LBS_DIARY ="ignore_home_lbs_diary"; //忽略的圈圈日记
	public static final String IGNORE_TODAY_REC_FOR_YOU ="ignore_today_rec_for_you"; //今日已忽略的给日记本
	public static final String IGNORE_TODAY_DAILY_WORLD ="ignore_today_daily_world"; //今日已忽略给每日一句日记本

	public static final String HOME_DANMU_CACHE ="home_danmu_cache";
	
	public static final String HOME_EARLY_SIGNIN = "home_early_signin";//早起打卡
	
	public static final String WEEX_APPLET_LIST = "weex_applet_list";//Weex 小程序
	
	public static final String HOME_REMIND_GIFT = "home_remind_gift";
	/**
	 * An uppercase value equal to the field name, unlike the lowercase HOME_ strings around it.
	 */
	public static final String HOME_ANONYMOUS_SWITCH = "HOME_ANONYMOUS_SWITCH";
	public static final String HOME_DAYLY_WORD = "home_dayly_word";

	/**
	 * 推送设置
	 */
	public static final String PUSH_CONTROL_SETTING = "push_control_setting";
	/**
	 * Every push value ends in "_setting" except PUSH_START_HOUR and PUSH_END_HOUR, which are
	 * plain "push_start_hour" and "push_end_hour".
	 */
	public static final String PUSH_MESSAGE_SETTING = "push_message_setting";
	public static final String PUSH_COMMENT_SETTING = "push_comment_setting";
	public static final String PUSH_NEW_FANS_SETTING = "push_new_fans_setting";
	public static final String PUSH_ACTIVITY_SETTING = "push_activity_setting";
	public static final String PUSH_SOUND_SETTING = "push_sound_setting";
	public static final String PUSH_DISPLAY_PUSH_CONTENT_SETTING = "push_display_push_content_setting";
	public static final String PUSH_NIGHT_PREVENT_DISTURB_SETTING = "push_night_prevent_disturb_setting";
	public static final String PUSH_START_HOUR = "push_start_hour";
	public static final String PUSH_END_HOUR = "push_end_hour";

	public static final String DOWNLOAD_REPORT = "download_report";
	public static final String DOWNLOAD_WALLET = "download_wallet";
	public static final String GOTYE_TOKEN = "gotye_token";
	public static final String HISTORY_TOPICS = "history_topics";
	public static final String LAST_GIFT_ID = "last_gift_id";
	public static final String USER_AGENT = "user_agent";
	/**
	 * The value is just "ywz", without the "_flag" of the field name.
	 */
	public static final String YWZ_FLAG = "ywz";


}
