/*
 * Feeds a list of anonymous items to the shared base adapter through three row holders (radio,
 * write and mouse), created once per adapter and registered with addItemView.
 * setOnItemClickListener gives one listener to all three holders. isDiscover is passed only to the
 * mouse holder.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.adapter.holder.AnonyMouseHolder;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.adapter.holder.AnonyWriteHolder;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.adapter.holder.FMRadioHolder;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.listener.OnAnonyItemClickListener;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AnonymousNode;

public class AnonyCommonAdapter extends BaseAdapter<AnonymousNode> {

    private final FMRadioHolder radioHolder;
    private final AnonyWriteHolder writeHolder;

    private final AnonyMouseHolder mouseHolder;

    public AnonyCommonAdapter(Context context, @Nullable List<AnonymousNode> dataList) {
        super(context, dataList);

        radioHolder = new FMRadioHolder(context);
        writeHolder = new AnonyWriteHolder(context);
        mouseHolder = new AnonyMouseHolder(context);

        addItemView(radioHolder);
        addItemView(writeHolder);
        addItemView(mouseHolder);
    }

    /**
     * The same listener instance receives clicks from every holder type.
     */
    public void setOnItemClickListener(OnAnonyItemClickListener listener) {
        if (mouseHolder != null) {
            mouseHolder.setOnItemClickListener(listener);
        }
        if (writeHolder != null) {
            writeHolder.setOnItemClickListener(listener);
        }
        if (radioHolder != null) {
            radioHolder.setOnItemClickListener(listener);
        }
    }

    /**
     * 来自发现页
     *
     * @param isDiscover
     */
    public void isDiscover(boolean isDiscover) {
        if (mouseHolder != null) {
            mouseHolder.isDiscover(isDiscover);
        }
    }
}
