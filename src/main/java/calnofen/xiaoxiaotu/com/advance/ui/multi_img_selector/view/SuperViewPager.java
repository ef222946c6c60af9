/*
 * Subclasses ViewPager with just the two standard constructors, each passing straight to the
 * superclass, adding no behaviour of its own.
 */
package calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class SuperViewPager extends ViewPager {

	public SuperViewPager(Context context) {
		super(context);
	}

	public SuperViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
