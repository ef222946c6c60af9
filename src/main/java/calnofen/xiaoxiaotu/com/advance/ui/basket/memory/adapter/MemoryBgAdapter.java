/*
 * Backs a RecyclerView list of MemoryBg items, binding each one to an item_memory_bg layout
 * through data binding and tracking one checked entry. setChecked stores a wrapped index, sets the
 * checked flag on the item at that index and clears it on every other item. getCheckedPos returns
 * the stored index, and when that index is 0 it rescans the items' flags.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.memory.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.memory.model.MemoryBg;
import calnofen.xiaoxiaotu.com.advance.ui.common.adapter.BaseAdapter;
import calnofen.xiaoxiaotu.com.databinding.ItemMemoryBgBinding;

public class MemoryBgAdapter extends BaseAdapter<MemoryBg> {

    private int checkedIndex;

    public MemoryBgAdapter(Context context, List<MemoryBg> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemMemoryBgBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_memory_bg, null, false);
        return new BgViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BgViewHolder viewHolder = (BgViewHolder) holder;
        MemoryBg memoryBg = getItem(position);
        viewHolder.binding.setMemoryBg(memoryBg);
    }

    public void setChecked(int checkedIndex) {
        // The remainder wraps large indexes: with 5 items, 7 becomes 2. A negative index stays
        // negative, so no item matches and all are cleared. With no items the modulo by zero
        // throws ArithmeticException.
        this.checkedIndex = checkedIndex % getItemCount();
        List<MemoryBg> data = getData();
        if(data != null){
            int index = 0;
            for (MemoryBg memoryBg : data) {
              if(this.checkedIndex == index){
                  memoryBg.setChecked(true);
              }else{
                  memoryBg.setChecked(false);
              }
              ++index;
            }
        }
    }

    public int getCheckedPos() {
        // A stored 0 cannot be told apart from an unset index, so it triggers a scan that writes
        // back the position of the last checked item, skipping null entries. If nothing is checked
        // the result stays 0.
        if(checkedIndex == 0){
            List<MemoryBg> data = getData();
            if(data != null){
                int index = 0;
                for (MemoryBg memoryBg : data) {
                    if(memoryBg != null && memoryBg.isChecked())
                        checkedIndex = index;
                    ++index;
                }
            }
        }
        return checkedIndex;
    }

    static class BgViewHolder extends RecyclerView.ViewHolder {

        ItemMemoryBgBinding binding;

        public BgViewHolder(ItemMemoryBgBinding bind) {
            super(bind.getRoot());
            binding = bind;
        }
    }
}
