/*
 * Wraps an adapter so a RecyclerView can scroll it endlessly. With more than one item it reports
 * Integer.MAX_VALUE positions, maps each one back to a real index by remainder, and scrolls to the
 * middle on attach so there is room in both directions. Creation, binding and view types all go to
 * the wrapped adapter.
 */
package calnofen.xiaoxiaotu.com.advance.view.discrete_scrollview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * 把一个适配器包成首尾相接、可以一直滑下去的适配器：位置取余对应到原来的条目，开始时停在中间。
 */
public class InfiniteScrollAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    /**
     * 1073741823; this position maps to real item 0.
     */
    private static final int CENTER = Integer.MAX_VALUE / 2;

    private final RecyclerView.Adapter<T> wrapped;

    public static <T extends RecyclerView.ViewHolder> InfiniteScrollAdapter<T> wrap(RecyclerView.Adapter<T> adapter) {
        return new InfiniteScrollAdapter<>(adapter);
    }

    public InfiniteScrollAdapter(RecyclerView.Adapter<T> wrapped) {
        this.wrapped = wrapped;
        // Any change in the wrapped adapter refreshes everything, because its positions do not map
        // one to one onto the outer positions.
        this.wrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 只有一个条目（或没有）时不循环
     */
    private boolean isInfinite() {
        return wrapped.getItemCount() > 1;
    }

    public int getRealPosition(int position) {
        int count = wrapped.getItemCount();
        if (!isInfinite() || count == 0) {
            return position;
        }
        // Adding count fixes Java's negative remainder; for example, with 5 items, CENTER - 1
        // gives (-1 + 5) % 5 = 4, the last item.
        return ((position - CENTER) % count + count) % count;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        wrapped.onAttachedToRecyclerView(recyclerView);
        if (isInfinite()) {
            // Checked only at attach time, so a list that later grows past one item does not jump
            // to the middle.
            recyclerView.scrollToPosition(CENTER);
        }
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        wrapped.onBindViewHolder(holder, getRealPosition(position));
    }

    @Override
    public void onBindViewHolder(T holder, int position, List<Object> payloads) {
        wrapped.onBindViewHolder(holder, getRealPosition(position), payloads);
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(getRealPosition(position));
    }

    @Override
    public int getItemCount() {
        // With zero or one item the real count is passed through unchanged.
        return isInfinite() ? Integer.MAX_VALUE : wrapped.getItemCount();
    }
}
