package calnofen.xiaoxiaotu.com.advance.view.xrecycler_view;

import android.view.View;

/**
 * 自定义RecyclerView item点击事件
 */
public interface RecyclerViewItemClickListener {
    /**
     * RecyclerView item被点击
     *
     * @param view
     * @param position
     */
    void onRecyclerViewItemClick(View view, int position);
}
