/*
 * Item view for a comment list that takes only nodes whose type parses to 11, and shows each such
 * node's nickname in tvUserName of its own layout.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.adapter.holder;

import android.content.Context;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.ItemView;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMCommentNode;

public class FmUserEnterHolder implements ItemView<FMCommentNode>{

    private Context mContext;

    public FmUserEnterHolder(Context mContext){
        this.mContext = mContext;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.fm_radio_bottom_item_enter;
    }

    @Override
    public boolean isForViewType(FMCommentNode data, int position) {
        boolean isType = false;
        if(data != null){
            try {
                // Integer.valueOf throws on a null or non-numeric type, and the catch turns that
                // into false, so such a node is never claimed by this view.
                if(Integer.valueOf(data.getType()) == 11){
                    isType = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return isType;
    }

    @Override
    public void convert(BaseViewHolder holder, FMCommentNode data, int position) {
        bindUserName(holder, data, position);
    }

    private void bindUserName(BaseViewHolder holder, FMCommentNode data, int position) {
        holder.setText(R.id.tvUserName, data.getNickname());
    }


}
