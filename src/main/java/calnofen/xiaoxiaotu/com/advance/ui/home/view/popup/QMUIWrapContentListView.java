/*
 * A ListView that wraps its height to its items, up to a cap, by replacing the height spec it
 * receives in onMeasure.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.view.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class QMUIWrapContentListView extends ListView{

    /**
     * The default is shifted right by two because MeasureSpec stores the mode in the top two bits,
     * so the size must fit in the remaining 30.
     */
    private int maxHeight = Integer.MAX_VALUE >> 2;

    public QMUIWrapContentListView(Context context) {
        super(context);
    }

    public QMUIWrapContentListView(Context context, int maxHeight) {
        super(context);
        this.maxHeight = maxHeight;
    }

    public QMUIWrapContentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QMUIWrapContentListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMaxHeight(int maxHeight) {
        // A new layout pass is requested only when the value actually changes.
        if (this.maxHeight != maxHeight) {
            this.maxHeight = maxHeight;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored. With maxHeight 300, items totalling 500 px measure
        // as 300 and scroll, while items totalling 120 px measure as 120.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }
}
