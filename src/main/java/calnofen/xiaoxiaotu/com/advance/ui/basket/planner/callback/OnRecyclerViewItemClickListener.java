/*
 * Single-method listener that receives the clicked view of a RecyclerView item.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback;

import android.view.View;

/** RecyclerView点击事件接口 */
public interface OnRecyclerViewItemClickListener {
	void onItemClick(View view);
}
