/*
 * Shows each string of a list as one full-width TextView row in a RecyclerView. The list is held
 * by reference, so outside changes show only after the adapter is notified.
 */
package calnofen.xiaoxiaotu.com.advance.ui.test.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 测试列表：每行一个文字
 */
public class MyItemRecyclerViewAdapter extends RecyclerView.Adapter<MyItemRecyclerViewAdapter.ViewHolder> {

    private final List<String> values;

    public MyItemRecyclerViewAdapter(List<String> items) {
        values = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is a bare TextView built in code with no layout file, which is why ViewHolder
        // can cast its item view directly.
        TextView textView = new TextView(parent.getContext());
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.textView.setText(values.get(position));
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must be non-null, since it is read here without a
        // check.
        return values.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public ViewHolder(View view) {
            super(view);
            textView = (TextView) view;
        }
    }
}
