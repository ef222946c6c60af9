/*
 * A GridView that is measured at the full height of all its rows, so it does not scroll on its
 * own.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 无需滑动的GridView，显示内容不滑动。
 */
public class CustomGridView extends GridView {

	public CustomGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public CustomGridView(Context context) {
		super(context);
	}

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a very large size lets the grid measure every row; shifting by 2 keeps the
		// size inside MeasureSpec's size bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
