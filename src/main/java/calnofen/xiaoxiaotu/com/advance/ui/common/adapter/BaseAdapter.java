/*
 * Gives RecyclerView adapters a shared context, inflater and data list, plus helpers to edit that
 * list. Only setData refreshes the view itself. The row helpers change the list in place and leave
 * the matching notify call to the caller. The add and insert helpers create an empty ArrayList
 * when no list is set yet, and getItemCount reports zero for a null list.
 */
package calnofen.xiaoxiaotu.com.advance.ui.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器基类：持有 context、inflater 和数据列表
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public LayoutInflater inflater;
    /**
     * Stays null when the one-argument constructor is used, until setData or an add or insert
     * helper sets it. The list passed in is stored as given, not copied.
     */
    public List<T> data;

    public BaseAdapter(Context context) {
        this.context = context;
        // Built once here so subclasses can inflate row layouts without looking it up for each
        // view.
        this.inflater = LayoutInflater.from(context);
    }

    public BaseAdapter(Context context, List<T> data) {
        this(context);
        this.data = data;
    }

    public List<T> getData() {
        return data;
    }

    /** 替换数据并刷新列表 */
    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /** 删除一项（由调用方刷新列表） */
    public void remove(int position) {
        data.remove(position);
    }

    /** 替换一项（由调用方刷新列表） */
    public void setRow(T row, int position) {
        data.set(position, row);
    }

    /** 在末尾加一项（由调用方刷新列表） */
    public void addRow(T row) {
        if (data == null) {
            data = new ArrayList<>();
        }
        data.add(row);
    }

    /** 在 position 处插入一项（由调用方刷新列表） */
    public void insertRow(T row, int position) {
        if (data == null) {
            data = new ArrayList<>();
        }
        data.add(position, row);
    }

    /** 从 position 起插入多项（由调用方刷新列表） */
    public void addRows(int position, List<T> rows) {
        if (data == null) {
            data = new ArrayList<>();
        }
        data.addAll(position, rows);
    }

    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
