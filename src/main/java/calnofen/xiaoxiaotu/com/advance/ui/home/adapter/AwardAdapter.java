/*
 * Binds each CardAward to a row inflated from item_award_detail, loading its icon with Glide and
 * showing the explanation only when one exists. The list is kept by reference, so later changes to
 * it appear only after the adapter is notified.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;

/**
 * 签到奖品列表：图标、名称和说明
 */
public class AwardAdapter extends RecyclerView.Adapter<AwardAdapter.AwardHolder> {

    private Context context;
    private List<CardAward> awards;

    public AwardAdapter(Context context, List<CardAward> awards) {
        this.context = context;
        this.awards = awards;
    }

    @Override
    public AwardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the row the parent's layout params, and
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_award_detail, parent, false);
        return new AwardHolder(view);
    }

    @Override
    public void onBindViewHolder(AwardHolder holder, int position) {
        CardAward award = awards.get(position);
        GlideImageLoader.create(holder.ivIcon).loadImage(award.getIcon());
        holder.tvName.setText(award.getName());
        // A null extend or an empty explain hides the line. Visibility is set in both branches
        // because a recycled holder may still show the state of an earlier row.
        String explain = award.getExtend() == null ? null : award.getExtend().getExplain();
        if (TextUtils.isEmpty(explain)) {
            holder.tvExplain.setVisibility(View.GONE);
        } else {
            holder.tvExplain.setVisibility(View.VISIBLE);
            holder.tvExplain.setText(explain);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so binding never reads from it.
        return awards == null ? 0 : awards.size();
    }

    /**
     * Finds the three row views once per holder, so binding does not search the view tree again.
     */
    static class AwardHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;
        TextView tvExplain;

        AwardHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.ivAwardIcon);
            tvName = (TextView) itemView.findViewById(R.id.tvAwardName);
            tvExplain = (TextView) itemView.findViewById(R.id.tvAwardExplain);
        }
    }
}
