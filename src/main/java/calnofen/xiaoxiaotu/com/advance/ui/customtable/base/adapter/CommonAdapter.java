/*
 * Single-layout adapter: registers one ItemView that accepts every row and inflates layoutId, and
 * hands binding to the subclass's convert. Every row therefore gets view type 0.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter;

import android.content.Context;

import java.util.List;

/**
 * 单一布局的列表适配器
 */
public abstract class CommonAdapter<T> extends BaseAdapter<T> {

    public CommonAdapter(Context context, final int layoutId, List<T> dataList) {
        super(context, dataList);
        addItemView(new ItemView<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(BaseViewHolder holder, T t, int position) {
                // Qualified so it calls the outer class's abstract convert rather than this
                // ItemView's own method.
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(BaseViewHolder holder, T t, int position);
}
