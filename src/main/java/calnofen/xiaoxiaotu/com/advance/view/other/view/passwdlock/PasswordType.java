package calnofen.xiaoxiaotu.com.advance.view.other.view.passwdlock;

/**
 *
 * 软键盘输入密码类型
 * 
 */
public enum PasswordType {

	/**
	 * 数字
	 */
	NUMBER,

	/**
	 * 文字, 且不可见
	 */
	TEXT,

	/**
	 * 文字，且可见
	 */
	TEXTVISIBLE,

	/**
	 * web中密码输入
	 */
	TEXTWEB
}
