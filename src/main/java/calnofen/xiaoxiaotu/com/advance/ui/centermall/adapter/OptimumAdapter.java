/*
 * Supplies MallOptimumListMode items to the custom-table BaseAdapter and registers two item views
 * on it at construction, OptimumHolder first and then OptCommonHolder, which render the list.
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.centermall.holder.OptCommonHolder;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.holder.OptimumHolder;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.MallOptimumListMode;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseAdapter;

public class OptimumAdapter extends BaseAdapter<MallOptimumListMode> {
    public OptimumAdapter(Context context, @Nullable List<MallOptimumListMode> dataList) {
        super(context, dataList);
        addItemView(new OptimumHolder(context));
        addItemView(new OptCommonHolder(context));
    }
}
