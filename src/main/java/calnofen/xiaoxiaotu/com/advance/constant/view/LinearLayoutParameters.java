/*
 * Provides four shared LinearLayout.LayoutParams constants, one for each pairing of fill-parent
 * and wrap-content, so code can pass a ready-made params object when adding a view to a
 * LinearLayout.
 */
package calnofen.xiaoxiaotu.com.advance.constant.view;

import android.widget.LinearLayout;

/**
 * LinearLayout 的静态参数
 */
public class LinearLayoutParameters {
	/**
	 * The constructor takes width first and height second, so FILL_WRAP_PARAMS means full width
	 * with content height.
	 */
	public static final LinearLayout.LayoutParams FILL_PARAMS         = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
	public static final LinearLayout.LayoutParams FILL_WRAP_PARAMS         = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	public static final LinearLayout.LayoutParams WRAP_FILL_PARAMS         = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
	public static final LinearLayout.LayoutParams WRAP_PARAMS = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	
}
