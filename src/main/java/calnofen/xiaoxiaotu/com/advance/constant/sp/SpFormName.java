/*
 * Declares string names, mostly final literals copied into readers at compile time.
 * PREFERENCE_NAME and FM_RADIO_FORM are static but not final, so they are read at run time.
 */
package calnofen.xiaoxiaotu.com.advance.constant.sp;

public class SpFormName {
	public static final String AUTO_CHECKIN_FORM = "auto_checkin_form";
	public static final String LAST_UNCLOUD_DARIY_CONTENT = "last_uncloud_dariy_content";
	public static final String HOME_FEED_FORM = "home_feed";
	
	public static final String HOME_FEED_FORM_TIME = "home_feed_time";

	public static final String CONTENT_FORM = "content_form"; // 表情输入框已输入内容

	public static final String TABLE_FORM = "table_form";

	public static final String HOME_BASKET_RECORD = "home_basket_record"; // 首页篮子的记录

	public static final String PINK_DIARY = "PINK_DIARY";
	
	public static final String NOTICE_FORM = "notice_form";
	public static final String AD_BOARD_FORM = "ad_board_form";
	public static final String AD_SHOW_LIMIT = "ad_show_limit";//每天开屏广告弹出次数
	public static final String AD_RELOAD_FORM = "ad_reload_form";
	public static final String NEW_USER_REWARD_SHOW_LIMIT = "new_user_reward_show_limit";//新人首次进入红包是否显示
	public static final String MINE_CARD_GROUP_UPDATETIME_FORM = "mine_card_group_updatetime_form"; // 个人中心卡片分组更新时间

	public static final String MENSES_BARRAGE_FORM = "menses_barrage_form";

	/**
	 * Not final, so any code may reassign it; every later reader then sees the new value, and the
	 * field cannot serve where a constant expression is required, such as a case label.
	 */
	public static String PREFERENCE_NAME = "prefs_yrdigital_sdk";

	public static String FM_RADIO_FORM = "fm_radio_form";
}
