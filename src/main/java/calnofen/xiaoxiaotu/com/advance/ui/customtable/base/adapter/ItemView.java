/*
 * One row kind for a list: supplies a layout id, claims items through isForViewType, and fills a
 * BaseViewHolder in convert.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter;

/**
 * 列表的一种条目：布局、是否用于该数据、绑定
 */
public interface ItemView<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(BaseViewHolder holder, T t, int position);
}
