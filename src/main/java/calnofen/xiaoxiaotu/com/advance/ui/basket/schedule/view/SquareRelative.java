/*
 * A RelativeLayout that measures with its width spec passed as the height spec too, so it is laid
 * out as a square.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelative extends RelativeLayout {
	
	public SquareRelative(Context context) {
        super(context);
    }

    public SquareRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
