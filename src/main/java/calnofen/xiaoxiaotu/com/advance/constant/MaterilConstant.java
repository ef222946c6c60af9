/*
 * Holds material keys, the ids of built-in fonts, emotions and papers, and the question-feedback
 * page route. Numbering restarts in each group: font and emotion ids start at 0 and paper ids at
 * 1. An id therefore only means something together with its material kind.
 */
package calnofen.xiaoxiaotu.com.advance.constant;

public class MaterilConstant {

	public static final String MATERIL_FONT = "materil_font";
	public static final String MATERIL_PAPER = "materil_paper";
	public static final String MATERIL_EMOTION = "materil_emotion";

	/** 字体 原生 */
	public static final int FONT_NATIVE_ZERO = 0x000;

	/** 表情 原生 */
	public static final int EMOTION_NATIVE_ZERO = 0x000;
	/** 表情 原生 */
	public static final int EMOTION_NATIVE_ONE = 0x001;
	/** 表情 原生 */
	public static final int EMOTION_NATIVE_TWO = 0x002;

	/** 主题原生数据*/
	public static final int PAPER_NATIVE_ONE = 0x001;
	/** 主题原生数据*/
	public static final int PAPER_NATIVE_TWO = 0x002;
	/** 主题原生数据*/
	public static final int PAPER_NATIVE_THREE = 0x003;
	/** 主题原生数据*/
	public static final int PAPER_NATIVE_FOUR = 0x004;
	/** 主题原生数据*/
	public static final int PAPER_NATIVE_FIVE = 0x005;
	
	
	
	//问题反馈
	public static final String QUESTION_FEED_BACK = "pinkwx://questionFeedback/app.weex.js";//问题反馈
}
