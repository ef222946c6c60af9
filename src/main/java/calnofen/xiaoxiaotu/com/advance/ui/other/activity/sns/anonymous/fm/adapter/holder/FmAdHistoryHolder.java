/*
 * Binds an entry tile for nodes whose fm_type is 1 and shows only a cover image. A click sends a
 * logged-out user to the login flow. Otherwise, a non-empty action on the tagged node is passed to
 * ActionUtil.stepToWeather, and an empty action does nothing.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.ItemView;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMEntranceNode;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

public class FmAdHistoryHolder implements ItemView<FMEntranceNode> {
    private Context context;

    public FmAdHistoryHolder(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.fm_radio_ad_history_item;
    }

    @Override
    public boolean isForViewType(FMEntranceNode item, int position) {
        // Nodes with fm_type 0 are claimed by FmHistoryHolder instead.
        if (item != null && item.getFm_type() == 1) {
            return true;
        }
        return false;
    }

    @Override
    public void convert(BaseViewHolder holder, FMEntranceNode item, int dataPosition) {
        bindNode(holder, item, dataPosition);
    }

    private void bindNode(BaseViewHolder holder, FMEntranceNode item, int position) {
        holder.setImageWithUrl(R.id.ivFmCover, item.getCover());
        // The node is read back from the tag at click time, so a recycled tile acts on its latest
        // bound node.
        holder.setTag(R.id.llFmHistory, item);
        holder.setOnClickListener(R.id.llFmHistory, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FApplication.checkLoginAndToken()) {
                    ActionUtil.goLogin("", context);
                } else {
                    FMEntranceNode item = (FMEntranceNode) v.getTag();
                    if (item != null && !TextUtils.isEmpty(item.getAction())) {
                        // This repeats the login test inside the logged-in branch and also checks
                        // Util.cheekNeedLoginActivity on the action. Login opens only when both
                        // hold; otherwise the action runs.
                        if(!FApplication.checkLoginAndToken() && Util.cheekNeedLoginActivity(item.getAction())){
                            ActionUtil.goLogin("", context);
                        }else{
                            ActionUtil.stepToWeather(context, item.getAction());
                        }
                    }
                }
            }
        });
    }
}
