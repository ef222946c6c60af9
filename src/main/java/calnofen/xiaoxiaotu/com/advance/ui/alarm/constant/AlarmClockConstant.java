/*
 * String constants for the alarm-clock UI, each a fixed key or flag value, with no methods or
 * other state.
 */
package calnofen.xiaoxiaotu.com.advance.ui.alarm.constant;

public class AlarmClockConstant
{
	/**
	 * The value is "cid" rather than anything like the constant's name, so match on "cid" when
	 * reading or writing it.
	 */
	public static final String PREVIEW_AND_BUY = "cid";

	/**
	 * 判断当前是进行购买的预览还是创建时的预览
	 */
	public static final String BUY = "buy";
	/**
	 * 判断是否重新创建的key
	 */
	public static final String IS_CREATE_NEW = "is_create_new";
	/**
	 * 判断是否在音优使用状态
	 */
	public static final String SEIYU_USING = "seiyu_using";
	/**
	 * 判断是否在音优抖屏集页面触发，该条件发生时进行相应数据的展示
	 */
	public static final String SEIYU_SELECT = "seiyu_select";
	/**
	 * 选择的序号
	 */
	public static final String SELECT_POSITION = "select_position";
	/**
	 * 本地效果
	 */
	public static final String EFFECT = "EFFECT";
	/**
	 * 本地资源预览
	 */
	public static final String PREVIEW_LOCAL = "preview_local";
	/**
	 * 预览
	 */
	public static final String PREVIEW = "preview";

}
