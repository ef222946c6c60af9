/*
 * Lays out a card group as a two-column grid of fixed-size cells, each bound to one MineCard
 * through data binding. The constructor derives the usable row width from the screen width,
 * onCreateViewHolder sizes each cell from it, and onBindViewHolder sets the card plus a click
 * handler that delegates to MineManager and then redraws the cell. DiscoverAdapter pairs it with a
 * GridLayoutManager that uses the same spanCount.
 */
package calnofen.xiaoxiaotu.com.advance.ui.sns.discover.adapter;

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
import calnofen.xiaoxiaotu.com.advance.util.device.DisplayUtils;
import calnofen.xiaoxiaotu.com.databinding.MineCardMattsViewBinding;

public class MineCardMattsAdapter extends BaseAdapter<MineCard> {

    /**
     * Shared with the GridLayoutManager in DiscoverAdapter; cell width is divided by it, so both
     * must stay equal.
     */
    public final static int spanCount = 2;
    private int itemWidth = 0;

    public MineCardMattsAdapter(Context context, List<MineCard> datas, int screenWidth) {
        super(context, datas);
        // Subtracts 30dp of horizontal space from the screen width: at a density of 3, 1080 − 90 =
        // 990 px.
        itemWidth = screenWidth - DisplayUtils.dip2px(context, 30 * 1F);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MineCardMattsViewBinding binding = DataBindingUtil.inflate(inflater, R.layout.mine_card_matts_view, parent, false);
        // Each cell takes half the usable width and a fixed 90dp height; 990 px gives cells 495 px
        // wide.
        binding.getRoot().setLayoutParams(new ViewGroup.LayoutParams(itemWidth/spanCount, DisplayUtils.dip2px(context, 90 * 1F)));
        return new CardMattsViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CardMattsViewHolder cardMattsViewHolder = (CardMattsViewHolder) holder;
        final MineCard card = getItem(position);
        // The layout reads the card's fields through the binding variable.
        cardMattsViewHolder.getBinding().setCard(card);

        cardMattsViewHolder.getBinding().getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates the click, then rebinds the cell so any card state the click changed
                // is redrawn.
                MineManager.mineCardClick(context, card);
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

        public MineCardMattsViewBinding getBinding(){
            return binding;
        }
    }
}
