/*
 * Shows recommended official users in a RecyclerView: each row gets a circular avatar, an optional
 * badge and a styled nickname, and tapping the row opens that user's profile. setData swaps the
 * list by reference and refreshes every row, and until it is called the count is zero. The badge,
 * the VIP styling and the click action all depend on the user node nested in each item. An item
 * without one gets no badge, a non-VIP nickname and no click action.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.RecommendFollowUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;

/********************************************************************
 *
 * 官方用户适配器
 *
 ***********************************************************************/
public class OfficialUserAdapter extends RecyclerView.Adapter<OfficialUserAdapter.OfficialUserViewHolder> {

    /**
     * Held by reference as passed to setData; may be null, which getItemCount treats as empty.
     */
    private List<RecommendFollowUserNode> followUsers;
    private Context context;

    public OfficialUserAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole list and redraws all rows, so callers need not notify per item.
     */
    public void setData(List<RecommendFollowUserNode> followUsers) {
        this.followUsers = followUsers;
        notifyDataSetChanged();
    }

    @Override
    public OfficialUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.official_user_item, parent, false);
        return new OfficialUserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OfficialUserViewHolder holder, int position) {
        RecommendFollowUserNode followUserNode = followUsers.get(position);
        GlideImageLoader.create(holder.portraitView).loadCirclePortrait(followUserNode.getAvatar());

        SnsUserNode node = followUserNode.getSnsUserNode();
        if (node != null) {
            // Badge choice is ordered: any nonzero verified flag wins and shows the badge with the
            // fixed level 999; otherwise is_ability 0 hides it and 1 shows the user's ability
            // level. Other is_ability values leave the visibility as the recycled view had it.
            if (node.getVerified() != 0) {
                holder.abilityView.setVisibility(View.VISIBLE);
                UserUtil.setAbilityImage(holder.abilityView, 999);
            } else if (node.getIs_ability() == 0) {
                holder.abilityView.setVisibility(View.GONE);
            } else if (1 == node.getIs_ability()) {
                holder.abilityView.setVisibility(View.VISIBLE);
                UserUtil.setAbilityImage(holder.abilityView, node.getAbility_level());
            }

            // Nickname styling uses the user node; without one the nickname is shown as a non-VIP's.
            UserUtil.showNickname(context, holder.officialText, followUserNode.getNickname(), node.getIs_vip());
        } else {
            // Hiding explicitly matters because a recycled holder may still show a badge from an
            // earlier row.
            holder.abilityView.setVisibility(View.GONE);
            UserUtil.showNickname(context, holder.officialText, followUserNode.getNickname(), 0);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so they shift whenever the list changes.
        return position;
    }

    @Override
    public int getItemCount() {
        return (followUsers != null) ? followUsers.size() : 0;
    }

    /**
     * Holds the row's views, looked up once per inflated row and reused on every bind.
     */
    class OfficialUserViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout officialLayout;
        ImageView portraitView;
        ImageView abilityView;
        TextView officialText;

        public OfficialUserViewHolder(View itemView) {
            super(itemView);

            officialLayout = (RelativeLayout) itemView.findViewById(R.id.official_rl);
            portraitView = (ImageView) itemView.findViewById(R.id.portrait_iv);
            abilityView = (ImageView) itemView.findViewById(R.id.ability_iv);
            officialText = (TextView) itemView.findViewById(R.id.official_tv);

            officialLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads the item at the layout position at click time, so it follows the list
                    // as it is then, not as it was at bind.
                    RecommendFollowUserNode node = followUsers.get(getLayoutPosition());
                    SnsUserNode snsUserNode = node.getSnsUserNode();
                    if (snsUserNode != null) {
                        UserUtil.goUserInfoActivity(context, snsUserNode.getUid());
                    }
                }
            });
        }
    }
}
