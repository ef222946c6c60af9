/*
 * ListView that measures itself tall enough to show every row, for use inside another scrolling
 * view, and can also set that height by hand from its adapter's item views.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 *
 * listview 中的listview
 *
 */
public class InnerListView extends ListView {

    public InnerListView(Context context) {
        super(context);
    }

    public InnerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private int expandHeightSpec;

    private void setParentScrollAble(boolean flag) {
        getParent().requestDisallowInterceptTouchEvent(!flag);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度不受限，展开全部条目
        if (expandHeightSpec == 0) {
            // AT_MOST with a size far beyond any screen makes ListView sum all rows instead of
            // fitting the parent; the spec is built once and cached.
            expandHeightSpec = MeasureSpec.makeMeasureSpec(
                    Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, expandHeightSpec);
    }


    public void setListViewHeight() {
        ListAdapter mListAdapter = getAdapter();
        if (mListAdapter == null) {// 如果没使用adapter，直接返回
            return;
        }
        // Example: three 100 px rows and a 2 px divider give 300 + 2 * 2 = 304.
        int totalHeight = 0;
        for (int i = 0; i < mListAdapter.getCount(); i++) {
            //获取ListView的每一个Item
            View listItem = mListAdapter.getView(i, null, this);
            // measure(0, 0) is UNSPECIFIED, giving each item its natural height.
            listItem.measure(0,0);
            totalHeight += listItem.getMeasuredHeight();
        }
        //获取ListView的属性
        ViewGroup.LayoutParams params = this.getLayoutParams();
        //设置控件的高度
        params.height = totalHeight + (getDividerHeight() * Math.max(0, mListAdapter.getCount() - 1));
        this.setLayoutParams(params);
    }

}
