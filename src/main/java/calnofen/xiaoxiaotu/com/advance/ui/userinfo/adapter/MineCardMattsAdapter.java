/*
 * Shows MineCard items as square cells, with a side equal to half the width passed to the
 * constructor. onCreateViewHolder inflates the binding and fixes the cell size. onBindViewHolder
 * sets the card and adds a click listener. The listener passes the card to
 * MineManager.mineCardClick and then refreshes that row.
 */
package calnofen.xiaoxiaotu.com.advance.ui.userinfo.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.adapter.BaseAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.userinfo.model.MineCard;
import calnofen.xiaoxiaotu.com.advance.ui.userinfo.presenter.MineManager;
import calnofen.xiaoxiaotu.com.databinding.MineCardMattsViewBinding;

public class MineCardMattsAdapter extends BaseAdapter<MineCard> {
    /**
     * Divisor for both cell dimensions; for example, size 720 gives 360-pixel squares.
     */
    public static final int spanCount = 2;
    /**
     * Width in pixels to split, taken unchanged from the constructor.
     */
    private int size = 0;

    public MineCardMattsAdapter(Context context, List<MineCard> mList, int size) {
        super(context, mList);
        this.size = size;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MineCardMattsViewBinding itemView = DataBindingUtil.inflate(inflater, R.layout.mine_card_matts_view, parent, false);
        // Plain ViewGroup params with no gravity, unlike the four-column grid; an odd size loses
        // one pixel to integer division.
        itemView.getRoot().setLayoutParams(new ViewGroup.LayoutParams(size / spanCount, size / spanCount));
        return new CardMattsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CardMattsViewHolder cardMattsViewHolder = (CardMattsViewHolder) holder;
        final MineCard card = getItem(position);
        cardMattsViewHolder.getBinding().setCard(card);
        cardMattsViewHolder.getBinding().getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineManager.mineCardClick(context, card);
                // Rebinds the clicked row so state changed by mineCardClick becomes visible.
                notifyItemChanged(position);
            }
        });
    }

    public class CardMattsViewHolder extends RecyclerView.ViewHolder {
        private MineCardMattsViewBinding binding;

        public CardMattsViewHolder(MineCardMattsViewBinding itemView) {
            super(itemView.getRoot());
            this.binding = itemView;
        }

        public MineCardMattsViewBinding getBinding() {
            return binding;
        }
    }

}
