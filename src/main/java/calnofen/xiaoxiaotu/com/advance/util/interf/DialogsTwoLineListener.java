/*
 * Dialog callback: two int selections on positive, nothing on negative.
 */
package calnofen.xiaoxiaotu.com.advance.util.interf;

public interface DialogsTwoLineListener {

	void onPositiveListener(int item1, int item2);

	void onNegativeListener();
}
