package com.valnezo.sdk.widget.mediacontrol;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A GridView that can show footer views below its items, each across the full width of the grid
 * and scrolling with them. Footers must be added before setAdapter.
 *
 * <p>The adapter is wrapped: the last item row is filled up with empty square cells, then every
 * footer takes one row of its own, its view in the first cell (measured to the full width) and
 * empty cells of the same height in the others. getCount therefore includes the footer rows.
 */
public final class ResultGridView extends GridView {

    /**
     * Footer rows follow the order in which the footers were added.
     */
    private final ArrayList<Footer> footers = new ArrayList<Footer>();

    private static final class Footer {
        FrameLayout container;
        Object data;
        boolean selectable;
    }

    public ResultGridView(Context context) {
        super(context);
    }

    /**
     * Add footers before setAdapter; an adapter set with no footers is never wrapped.
     */
    public final void addFooterView(View view, Object data, boolean isSelectable) {
        Footer footer = new Footer();
        footer.container = new FullWidthLayout(getContext());
        footer.container.addView(view, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        footer.data = data;
        footer.selectable = isSelectable;
        footers.add(footer);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Without footers, or with a null adapter, the adapter is used as it is.
        super.setAdapter(adapter == null || footers.isEmpty() ? adapter : new FooterAdapter(adapter));
    }

    final int columns() {
        // getNumColumns can be below 1 before the first layout; 1 keeps the row arithmetic from
        // dividing by zero.
        return Math.max(1, getNumColumns());
    }

    /** Measures itself to the inner width of the grid, whatever column width it is given. */
    private final class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The grid's inner width is its width minus its left and right padding.
            int width = ResultGridView.this.getMeasuredWidth()
                    - ResultGridView.this.getPaddingLeft() - ResultGridView.this.getPaddingRight();
            // Before the grid is measured the width is 0, and the given spec is kept.
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Empty cell: square to the column width, or as tall as the given view when one is set (the
     * other cells of a footer row).
     */
    private static final class EmptyCell extends View {
        private final View heightSource;

        EmptyCell(Context context, View heightSource) {
            super(context);
            this.heightSource = heightSource;
            // INVISIBLE takes its place in the row but draws nothing.
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The other cells of a footer row copy the footer's measured height, so the row is as
            // tall as the footer.
            int height = heightSource == null ? width : heightSource.getMeasuredHeight();
            setMeasuredDimension(width, height);
        }
    }

    private final class FooterAdapter extends BaseAdapter {
        private final ListAdapter wrapped;

        FooterAdapter(ListAdapter wrapped) {
            this.wrapped = wrapped;
        }

        private int paddedCount() {
            int cols = columns();
            // Rounded up to whole rows: 7 items in 3 columns give 9.
            return (wrapped.getCount() + cols - 1) / cols * cols;
        }

        @Override
        public int getCount() {
            // 7 items, 3 columns and 2 footers give 9 + 2 × 3 = 15.
            return paddedCount() + footers.size() * columns();
        }

        @Override
        public Object getItem(int position) {
            // Positions from here on are filler or footer cells.
            if (position < wrapped.getCount()) {
                return wrapped.getItem(position);
            }
            int offset = position - paddedCount();
            // Only the first cell of a footer row carries the footer's data; every other extra
            // cell gives null.
            if (offset >= 0 && offset % columns() == 0) {
                return footers.get(offset / columns()).data;
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Filler and footer cells have id -1.
            return position < wrapped.getCount() ? wrapped.getItemId(position) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return wrapped.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Filler cells and the non-first cells of a footer row are always disabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            if (position < wrapped.getCount()) {
                return wrapped.isEnabled(position);
            }
            int offset = position - paddedCount();
            // With 9 padded cells and 3 columns, position 12 is offset 3, the first cell of the
            // second footer.
            return offset >= 0 && offset % columns() == 0 && footers.get(offset / columns()).selectable;
        }

        @Override
        public int getViewTypeCount() {
            // One extra type, just past the wrapped types, for filler cells.
            return wrapped.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < wrapped.getCount()) {
                return wrapped.getItemViewType(position);
            }
            // Footer rows are never recycled; filler cells share the extra type.
            return position < paddedCount() ? wrapped.getViewTypeCount() : ITEM_VIEW_TYPE_IGNORE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < wrapped.getCount()) {
                return wrapped.getView(position, convertView, parent);
            }
            int offset = position - paddedCount();
            if (offset < 0) {
                // Filler cells share one type, so a recycled one is reused.
                return convertView != null ? convertView : new EmptyCell(parent.getContext(), null);
            }
            Footer footer = footers.get(offset / columns());
            if (offset % columns() == 0) {
                // Always the same container, so the footer view keeps its state.
                return footer.container;
            }
            // A new cell every time; cells of an ignored type are not recycled.
            return new EmptyCell(parent.getContext(), footer.container);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers are registered on the wrapped adapter, so its change notices reach the
            // grid. Counts are computed on each call, so they follow the new data.
            wrapped.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            wrapped.unregisterDataSetObserver(observer);
        }
    }
}
