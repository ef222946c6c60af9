/*
 * Shows MineCard items as square grid cells, each with a side of one quarter of the width passed
 * to the constructor. onCreateViewHolder inflates the data-binding layout and sizes the cell.
 * onBindViewHolder sets the card and attaches a click listener. That listener hands the card to
 * MineManager.mineCardClick and then asks the adapter to redraw that same position.
 */
package calnofen.xiaoxiaotu.com.advance.ui.userinfo.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.adapter.BaseAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.userinfo.model.MineCard;
import calnofen.xiaoxiaotu.com.advance.ui.userinfo.presenter.MineManager;
import calnofen.xiaoxiaotu.com.databinding.MineCardGridViewBinding;

public class MineCardGridAdapter extends BaseAdapter<MineCard> {
    /**
     * Both the width and the height of a cell are size divided by this, so size 1080 gives
     * 270-pixel squares.
     */
    public static final int spanCount = 4;
    /**
     * Pixel width shared across cells; integer division drops the remainder, so size 1001 yields
     * 250-pixel cells and 1 spare pixel.
     */
    private int size = 0;

    public MineCardGridAdapter(Context context, List<MineCard> mList, int size) {
        super(context, mList);
        this.size = size;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MineCardGridViewBinding itemView = DataBindingUtil.inflate(inflater, R.layout.mine_card_grid_view, parent, false);
        // A square built from the same quotient on both axes, centred by gravity when the parent
        // honours LinearLayout params.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size / spanCount, size / spanCount);
        lp.gravity = Gravity.CENTER;
        itemView.getRoot().setLayoutParams(lp);
        return new CardGridViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CardGridViewHolder cardGridViewHolder = (CardGridViewHolder) holder;
        final MineCard card = getItem(position);
        cardGridViewHolder.getBinding().setCard(card);
        cardGridViewHolder.getBinding().getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineManager.mineCardClick(context, card);
                // Rebinds this row after the click so anything mineCardClick changed on the card
                // is shown again.
                notifyItemChanged(position);
            }
        });
    }

    public class CardGridViewHolder extends RecyclerView.ViewHolder {
        private MineCardGridViewBinding binding;

        public CardGridViewHolder(MineCardGridViewBinding itemView) {
            super(itemView.getRoot());
            this.binding = itemView;
            // Hidden once when the holder is built; onBindViewHolder here never touches it again,
            // so recycled cells keep that state.
            binding.ivIconNew.setVisibility(View.GONE);
        }

        public MineCardGridViewBinding getBinding() {
            return binding;
        }
    }

}
