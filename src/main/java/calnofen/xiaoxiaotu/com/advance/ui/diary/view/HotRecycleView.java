/*
 * RecyclerView that measures itself to the full height of its content. This lets it show every
 * item when it is placed inside another scrolling container.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diary.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class HotRecycleView extends RecyclerView {

    public HotRecycleView(Context context) {
        super(context);
    }

    public HotRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HotRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        //以极大的高度上限测量，使内容全部展开
        int newHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // MeasureSpec keeps the mode in the top two bits, so the size must fit in 30 bits.
        // Integer.MAX_VALUE >> 2 is 536870911, which fits under that limit and still works as an
        // effectively unlimited AT_MOST bound.
        super.onMeasure(widthSpec, newHeightSpec);
    }
}
