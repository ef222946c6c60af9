/*
 * Base adapter for one page of a drag grid: it holds the page's list and answers count, item and
 * id from it. Every getView call is routed to the one-argument getView that the subclass supplies,
 * so convertView is never offered for reuse. A null list gives a count of 0.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.dragtool;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 拖拽网格一页的适配器，子类只需给出每格的View
 */
public abstract class DragAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> list;

    public DragAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    public abstract View getView(int position);

    public List<T> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(position);
    }
}
