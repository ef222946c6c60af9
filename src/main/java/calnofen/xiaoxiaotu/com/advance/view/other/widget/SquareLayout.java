/*
 * Forces its size to a square whose side is the width it is given, and measures its children
 * inside that square.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/****************************************************************************  
* 功能描述：  将比例在1:1的正方形显示区域
* 
*****************************************************************************/

public class SquareLayout extends RelativeLayout{
	
	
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
		// getDefaultSize returns the spec size for AT_MOST and EXACTLY and 0 for UNSPECIFIED, so a
		// wrap_content width still takes all the space offered.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		int w = getMeasuredWidth();
		int h = getMeasuredHeight();
		// 以width为准
		int wspec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
		// The width is passed as an exact spec for both dimensions. For example, 300px wide with
		// 500px of height available gives a 300 by 300 layout.
		super.onMeasure(wspec, wspec);
	}

}
