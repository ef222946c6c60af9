/*
 * Binds CardAward items to data-bound rows in a RecyclerView, labelling the award whose id equals
 * usingId as in use and every other award as usable. Tapping a row's action text reports that
 * award through the callback with true. The label is chosen at bind time, so setUsingId must be
 * called before binding; until then usingId is 0 and only an award with id 0 matches.
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.adapter.BaseAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.databinding.ItemCardAwardMatchGiftBinding;

public class MatchGiftAdapter extends BaseAdapter<CardAward> {
    private Context activityContext;
    private NetCallbacks.LoadResultCallback<CardAward> callback;
    private int usingId;

    public MatchGiftAdapter(Context context, List<CardAward> dataList) {
        super(context, dataList);
        this.activityContext = context;
    }

    public void setCallback(NetCallbacks.LoadResultCallback<CardAward> callback) {
        this.callback = callback;
    }

    public void setUsingId(int usingId) {
        this.usingId = usingId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflater is inherited from the common BaseAdapter.
        ItemCardAwardMatchGiftBinding binding = (ItemCardAwardMatchGiftBinding) DataBindingUtil.inflate(inflater, R.layout.item_card_award_match_gift, parent, false);
        return new MatchGiftHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CardAward award = getItem(position);
        // A null item returns early, leaving a recycled row showing whatever it was last bound to.
        if (award == null) {
            return;
        }
        MatchGiftHolder myHolder = (MatchGiftHolder) holder;
        myHolder.binding.setAward(award);
        // Visibility is reset on every bind because the holders are recycled.
        myHolder.binding.tvToUseAward.setVisibility(View.VISIBLE);
        if (usingId == award.getId()) {
            myHolder.binding.tvToUseAward.setText(activityContext.getString(R.string.seiyou_using));
        } else {
            myHolder.binding.tvToUseAward.setText(activityContext.getString(R.string.pink_can_use));
        }
        // A new listener is made on each bind and captures this row's award; the callback is read
        // at click time, so one set after binding still receives clicks.
        myHolder.binding.tvToUseAward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.report(true, award);
                }
            }
        });
    }

    /**
     * Keeps the generated binding so rows reach their views as fields.
     */
    static class MatchGiftHolder extends RecyclerView.ViewHolder {
        ItemCardAwardMatchGiftBinding binding;

        public MatchGiftHolder(ItemCardAwardMatchGiftBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
