/*
 * Wraps another RecyclerView adapter so that header views come first, the inner adapter's items
 * next and footer views last. Header and footer positions get view types offset from two fixed
 * negative bases, and onCreateViewHolder turns those types back into list indexes. An observer
 * registered on the inner adapter re-sends its change events with positions shifted by the header
 * count, so the wrapper stays in step without the caller notifying it.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.base.recycleview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 给任意适配器加上头部和尾部View，位置依次为头部、内部数据、尾部
 */
public class HeaderAndFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header types run upward from this base, one per header; with two headers they are MIN_VALUE
     * and MIN_VALUE + 1. Footer types run upward from MIN_VALUE / 2 the same way. Inner view types
     * must stay outside both ranges, or onCreateViewHolder will treat them as a header or footer.
     */
    private static final int TYPE_HEADER_VIEW = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER_VIEW = Integer.MIN_VALUE / 2;

    private RecyclerView.Adapter innerAdapter;
    private List<View> headerViews = new ArrayList<>();
    private List<View> footerViews = new ArrayList<>();

    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Inner position 0 is wrapper position headerCount, so every range is shifted; with
            // two headers, a change at inner position 3 is reported at 5.
            notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    };

    /**
     * A null inner adapter counts as zero items, so only header and footer rows are shown.
     */
    public HeaderAndFooterAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        if (innerAdapter != null) {
            innerAdapter.registerAdapterDataObserver(dataObserver);
        }
    }

    public void addHeaderView(View header) {
        headerViews.add(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        footerViews.add(footer);
        notifyDataSetChanged();
    }

    public int getHeaderViewsCount() {
        return headerViews.size();
    }

    public int getFooterViewsCount() {
        return footerViews.size();
    }

    private int getInnerItemCount() {
        return innerAdapter == null ? 0 : innerAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return getHeaderViewsCount() + getInnerItemCount() + getFooterViewsCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with two headers, five inner items and one footer: positions 0 and 1 give
        // MIN_VALUE and MIN_VALUE + 1, positions 2 to 6 give the inner types of inner positions 0
        // to 4, and position 7 gives MIN_VALUE / 2.
        int headerCount = getHeaderViewsCount();
        int innerCount = getInnerItemCount();
        if (position < headerCount) {
            return TYPE_HEADER_VIEW + position;
        } else if (position < headerCount + innerCount) {
            return innerAdapter.getItemViewType(position - headerCount);
        } else {
            return TYPE_FOOTER_VIEW + position - headerCount - innerCount;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER_VIEW && viewType < TYPE_HEADER_VIEW + getHeaderViewsCount()) {
            return new ViewHolder(headerViews.get(viewType - TYPE_HEADER_VIEW));
        } else if (viewType >= TYPE_FOOTER_VIEW && viewType < TYPE_FOOTER_VIEW + getFooterViewsCount()) {
            return new ViewHolder(footerViews.get(viewType - TYPE_FOOTER_VIEW));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Headers and footers are ready-made views, so only inner rows are bound, with the
        // position moved back into the inner adapter's range.
        int headerCount = getHeaderViewsCount();
        if (position >= headerCount && position < headerCount + getInnerItemCount()) {
            innerAdapter.onBindViewHolder(holder, position - headerCount);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
