/*
 * A RelativeLayout forced into a square. It first takes its size from the offered constraints,
 * then measures itself and its children again with that width as an exact spec for both
 * dimensions.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {
	public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize with a minimum of 0 gives the offered size under EXACTLY or AT_MOST, so a
		// parent offering up to 500px wide yields a measured width of 500.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

		//正方形
		int childWidthSize = getMeasuredWidth();
		int childHeightSize = getMeasuredHeight();

		// Reusing the exact width spec for the height makes both sides equal, for example 500x500,
		// whatever height the parent offered.
		widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize, View.MeasureSpec.EXACTLY);
		heightMeasureSpec = widthMeasureSpec;

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
