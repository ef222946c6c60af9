/*
 * Click callback that hands the implementer one int, named which.
 */
package calnofen.xiaoxiaotu.com.advance.util.interf;

public interface OnAlertSelectId {
	void onClick(int which);
}
