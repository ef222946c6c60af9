/*
 * Feeds entrance items to the shared base adapter through two row holders, an ad history holder
 * and a plain history holder.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.adapter.holder.FmAdHistoryHolder;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.adapter.holder.FmHistoryHolder;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMEntranceNode;

public class FmHistoryAdapter extends BaseAdapter<FMEntranceNode> {

    public FmHistoryAdapter(Context context, @Nullable List<FMEntranceNode> dataList) {
        super(context, dataList);

        // The holders are not kept in fields, so nothing else can be set on them after
        // construction.
        addItemView(new FmAdHistoryHolder(context));
        addItemView(new FmHistoryHolder(context));
    }
}
