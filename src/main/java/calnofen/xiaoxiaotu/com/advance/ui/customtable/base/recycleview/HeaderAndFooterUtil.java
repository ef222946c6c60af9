/*
 * Static helpers that add a header or footer to a RecyclerView whose current adapter is a
 * HeaderAndFooterAdapter; with any other adapter, or with none (instanceof is false for null), the
 * call does nothing.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.base.recycleview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 给已设置 HeaderAndFooterAdapter 的 RecyclerView 添加头部、尾部View
 */
public class HeaderAndFooterUtil {

    public static void setHeaderView(RecyclerView recyclerView, View view) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof HeaderAndFooterAdapter) {
            ((HeaderAndFooterAdapter) adapter).addHeaderView(view);
        }
    }

    public static void setFooterView(RecyclerView recyclerView, View view) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof HeaderAndFooterAdapter) {
            ((HeaderAndFooterAdapter) adapter).addFooterView(view);
        }
    }
}
