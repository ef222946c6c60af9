/*
 * Fixes the keyboard's page counts, the string keys of its panels, and the codes for emotion types
 * and special grid cells. The int counts are plain sizes and are not derived from data. For
 * example, native emotions take 17 pages, while EMOTION_NATIVE_CLICK_COUNT is a separate value of
 * 50. The strings from KEYBOARD_CLOSE through KEYBOARD_VOTE are pairwise distinct, so each can key
 * one panel or state. The emotion type codes run 0 to 2, and the delete and blank ids, -99 and
 * -100, are the only negative values in the class.
 */
package calnofen.xiaoxiaotu.com.advance.constant;

/**
 * Every member is a static constant, so the class is only ever read through its name.
 */
public class KeyBoardConstant {
	/*** 标注页数 */
	public static final int LABEL_PAGE_COUNT = 4;
	/*** 画笔页数 */
	public static final int BRUSH_PAGE_COUNT = 4;
	/*** 贴纸页数 */
	public static final int PASTER_PAGE_COUNT = 8;
	/*** 插件个数 */
	public static final int PLUGIN_PAGE_COUNT = 2;
	/*** 原生表情页数 */
	public static final int EMOTION_NATIVE_PAGE_COUNT = 17;
	/*** 原生表情点击消耗数目 */
	public static final int EMOTION_NATIVE_CLICK_COUNT = 50;
	/*** 网络表情页数 */
	public static final int EMOTION_NET_PAGE_COUNT = 8;
	/*** 符号表情页数 */
	public static final int EMOTION_SYMBOL_PAGE_COUNT = 9;
	
	/*** 键盘关闭 */
	public static final String KEYBOARD_CLOSE = "keyboard_close" ;
	/*** 键盘打开 */
	public static final String KEYBOARD_OPEN = "keyboard_open" ;
	/*** 键盘音频 */
	public static final String KEYBOARD_AUDIO = "keyboard_audio" ;
	/*** 键盘字体 */
	public static final String KEYBOARD_FONT = "keyboard_font" ;
	/*** 键盘图片 */
	public static final String KEYBOARD_IMAGE = "keyboard_image" ;
	/*** 键盘标注 */
	public static final String KEYBOARD_LABEL = "keyboard_label" ;
	/*** 键盘插件 */
	public static final String KEYBOARD_PLUGIN = "keyboard_plugin" ;
	/*** 键盘画笔 */
	public static final String KEYBOARD_BRUSH = "keyboard_brush" ;
	/*** 键盘背景 */
	public static final String KEYBOARD_BACKGROUNG = "keyboard_backgroung" ;
	/*** 键盘表情 */
	public static final String KEYBOARD_EMOTION = "keyboard_emotion" ;
	/*** 键盘贴纸 */
	public static final String KEYBOARD_PASTER = "keyboard_paster" ;
	/*** 键盘计划字体 */
	public static final String KEYBOARD_PLANNER_FONT = "keyboard_planner_font" ;
	/*** 键盘拍照 */
	public static final String KEYBOARD_PICTURE = "keyboard_picture" ;
	/*** 键盘主题 */
	public static final String KEYBOARD_PAPER = "keyboard_paper" ;
	/*** 键盘视频 */
	public static final String KEYBOARD_VIDEO = "keyboard_video" ;
	/*** 键盘投票 */
	public static final String KEYBOARD_VOTE = "keyboard_vote" ;


	
	/*** 表情类型 原生表情 */
	public static final int KEYBOARD_EMOTION_NATIVE = 0;
	/*** 表情类型 网络表情 */
	public static final int KEYBOARD_EMOTION_NET = 1;
	/*** 表情类型 符号表情 */
	public static final int KEYBOARD_EMOTION_SYMBOL = 2;
	/*** 表情显示删除键 */
	public static final int KEYBOARD_EMOTION_DELETE_ID = -99;
	/*** 占位符 */
	public static final int KEYBOARD_EMOTION_BLANK_ID = -100;
}
