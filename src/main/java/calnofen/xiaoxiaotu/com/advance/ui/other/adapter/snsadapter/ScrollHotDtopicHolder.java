/*
 * Plain holder keeping one LinearLayout reference for a row view.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter;

import android.widget.LinearLayout;

public class ScrollHotDtopicHolder {
	public LinearLayout hot_dtopic_lay;
}
