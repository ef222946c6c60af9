/*
 * Multi-type RecyclerView adapter. Each registered ItemView supplies a layout, a match test and a
 * bind step. A row's view type is the index of the first ItemView that matches it:
 * onCreateViewHolder inflates that ItemView's layout, and onBindViewHolder binds with it. Each
 * holder keeps a reference back to this adapter, so child clicks reach the listener set here.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 多种条目的列表适配器，按注册顺序取第一个 isForViewType 为 true 的 ItemView
 */
public class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context context;
    protected List<T> dataList;
    /**
     * The index of an ItemView in this list is its view type, so all must be added before rows are
     * shown, and earlier ones win ties.
     */
    private List<ItemView<T>> itemViews = new ArrayList<>();
    private OnItemChildClickListener onItemChildClickListener;

    public BaseAdapter(Context context, List<T> dataList) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount and the lookups never meet null.
        this.dataList = dataList == null ? new ArrayList<T>() : dataList;
    }

    public void addItemView(ItemView<T> itemView) {
        itemViews.add(itemView);
    }

    /**
     * 替换数据并刷新
     */
    public void setNewData(List<T> data) {
        this.dataList = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        T item = dataList.get(position);
        for (int i = 0; i < itemViews.size(); i++) {
            if (itemViews.get(i).isForViewType(item, position)) {
                // Example: a text ItemView added first and an image one second; a row both accept
                // gets type 0.
                return i;
            }
        }
        // A row no ItemView accepts fails here instead of getting a layout.
        throw new IllegalArgumentException("No ItemView added that matches position=" + position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(itemViews.get(viewType).getItemViewLayoutId(), parent, false);
        BaseViewHolder holder = new BaseViewHolder(itemView);
        // Gives the holder's addOnClickListener a path back to the child click listener.
        holder.setAdapter(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The ItemView is chosen by the holder's stored view type rather than by testing the item
        // again.
        itemViews.get(holder.getItemViewType()).convert(holder, dataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseAdapter adapter, View view, int position);
    }
}
