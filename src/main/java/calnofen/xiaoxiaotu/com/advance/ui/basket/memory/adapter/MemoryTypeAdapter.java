/*
 * Supplies the rows of a wheel selector, each showing one string from the inherited mList in a
 * memory_type_selector_item layout.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.memory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.view.wheelview.adapter.BaseWheelAdapter;

public class MemoryTypeAdapter extends BaseWheelAdapter<String> {

    private final Context context;

    public MemoryTypeAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        TypeViewHolder viewHolder;
        // A new view is inflated once and its TextView is cached in the view's tag. A recycled
        // convertView reuses that holder, so findViewById runs only when the view is created.
        if(convertView == null){
            viewHolder = new TypeViewHolder();
            convertView = View.inflate(context, R.layout.memory_type_selector_item, null);
            viewHolder.contentTv = (TextView) convertView.findViewById(R.id.memory_type_content);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (TypeViewHolder) convertView.getTag();
        }
        // position must fall within mList. The text is reset on every call, so a reused view never
        // keeps its previous string.
        String content = mList.get(position);
        viewHolder.contentTv.setText(content);
        return convertView;
    }

    static class TypeViewHolder{
        TextView contentTv;
    }
}
