/*
 * Lists recommended users in a RecyclerView, each row showing an avatar, a nickname with VIP
 * marks, tags, a verified or ability badge and a follow button. Rows are bound from the
 * RecommendFollowUserNode list passed to setList. Tapping the avatar opens the user's profile
 * through a pinksns link. Tapping the follow button first reports the row position to
 * OnSelecterBtnListener and then calls onFollowToggle. That method picks MeFollowListener or
 * RemoveFollowListener by the node's showing flag and passes the current user's uid from
 * MyPeopleNode along with the target uid. The adapter never changes the node or the button itself,
 * so the caller updates the data and refreshes.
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

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.RecommendFollowUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsTagListNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.interf.MeFollowListener;
import calnofen.xiaoxiaotu.com.advance.util.interf.RemoveFollowListener;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

/**
 * 推荐好友列表
 */
public class SnsRecommendFriendsAdapter extends RecyclerView.Adapter<SnsRecommendFriendsAdapter.FriendViewHolder> {
    /**
     * Held by reference from setList; the adapter neither copies it nor notifies, and null gives
     * zero rows.
     */
    private ArrayList<RecommendFollowUserNode> recommendUsers;
    private Context context;
    private MeFollowListener followListener;
    private RemoveFollowListener removeFollowListener;
    /**
     * Called on every follow tap without a null check, so it must be set before rows can be
     * tapped.
     */
    private OnSelecterBtnListener selecterListener;

    public void setList(ArrayList<RecommendFollowUserNode> list) {
        this.recommendUsers = list;
    }

    public void setMeFollowListener(MeFollowListener listener) {
        this.followListener = listener;
    }

    public void setRemoveFollowListener(RemoveFollowListener listener) {
        this.removeFollowListener = listener;
    }

    public void setSelecterBtnListener(OnSelecterBtnListener listener) {
        this.selecterListener = listener;
    }

    public SnsRecommendFriendsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return recommendUsers == null ? 0 : recommendUsers.size();
    }

    @Override
    public FriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sns_recommend_friends_item, parent, false);
        return new FriendViewHolder(view);
    }

    //进入界面，如果界面里没有完全显示其中一条item，则调用onCreateViewHolder(),然后调用onBindViewHolder()方法
    @Override
    public void onBindViewHolder(FriendViewHolder holder, int position) {
        // A row whose node or SnsUserNode is null is left as the recycled holder had it, old
        // listeners included.
        RecommendFollowUserNode node = recommendUsers.get(position);
        if (node != null) {
            SnsUserNode snsUserNode = node.getSnsUserNode();
            if (snsUserNode != null) {
                // The user's tag nodes are joined into one string; an empty result shows the
                // user_no_tags text.
                String tagName = SnsTagListNode.snsTagNodesToTagName(snsUserNode.getSnsTagNodes().getSnsTagListNode());

                if (ActivityLib.isEmpty(tagName)) {
                    holder.tagsText.setText(context.getString(R.string.user_no_tags));
                } else {
                    holder.tagsText.setText(tagName);
                }
                // 设置昵称-vip
                UserUtil.showNickname(context, holder.nicknameText, node.getNickname(), snsUserNode.getIs_vip(), holder.vipIcon, snsUserNode.getIs_year_vip());
                GlideImageLoader.create(holder.portrait).loadCirclePortrait(snsUserNode.getAvatar());
                // Badge rule: any non-zero verified value shows the badge at level 999. Otherwise
                // is_ability 0 hides it and 1 shows ability_level, and any other is_ability value
                // leaves whatever visibility the recycled row had.
                if (0 != snsUserNode.getVerified()) {
                    holder.abilityIcon.setVisibility(View.VISIBLE);
                    ((BaseActivity) context).setAbilityImage(holder.abilityIcon, 999);
                } else {
                    if (0 == snsUserNode.getIs_ability()) {
                        holder.abilityIcon.setVisibility(View.GONE);
                    } else if (1 == snsUserNode.getIs_ability()) {
                        holder.abilityIcon.setVisibility(View.VISIBLE);
                        ((BaseActivity) context).setAbilityImage(holder.abilityIcon, snsUserNode.getAbility_level());
                    }
                }
                // The node is kept on the view so the shared listener opens the user this row
                // shows now.
                holder.portraitLayout.setTag(node);
                // 头像-点击打开用户信息
                holder.portraitLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        RecommendFollowUserNode userNode = (RecommendFollowUserNode) v.getTag();
                        openUserProfile(userNode);
                    }
                });
                // 跟随-加好友
                if (node.getShowing()) {
                    holder.followPlusIcon.setVisibility(View.GONE);
                    holder.followText.setText(R.string.sq_ui_followed);
                } else {
                    holder.followPlusIcon.setVisibility(View.VISIBLE);
                    holder.followText.setText(R.string.sq_ui_follow);
                }

                // The click reads this list by index (0 node, 1 follow layout, 2 position), and
                // the size check of 3 rejects any other tag. The position is fixed at bind time
                // and stays until the row is bound again.
                List<Object> tagList = new ArrayList<>();
                tagList.add(node);
                tagList.add(holder.followLayout);
                tagList.add(position);

                holder.followLayout.setTag(tagList);
                holder.followLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        @SuppressWarnings("unchecked")
                        List<Object> tagList = (List<Object>) v.getTag();
                        if (tagList != null && tagList.size() == 3) {
                            RecommendFollowUserNode node = (RecommendFollowUserNode) tagList.get(0);
                            RelativeLayout followLayout = (RelativeLayout) tagList.get(1);
                            int position = (Integer) tagList.get(2);
                            // The position is reported before the follow call, so the listener
                            // learns of the selection first.
                            selecterListener.setSelecterBtnListener(position);
                            onFollowToggle(node, followLayout);
                        }
                    }
                });
            }
        }

    }

    /**
     * Ids equal positions, so they shift when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 打开用户信息
     */
    private void openUserProfile(RecommendFollowUserNode node) {
        ActionUtil.goActivity("pinksns://user/info?uid=" + node.getUid(), context);
    }

    /**
     * 切换关注与取消关注
     */
    private void onFollowToggle(RecommendFollowUserNode node, RelativeLayout followLayout) {
        // Both branches pass the current user's uid first and the tapped user's uid second.
        // showing true goes to the follow listener and false to the remove listener, and each is
        // skipped if not set. followLayout is not touched here.
        if (node.getShowing()) {
            int friendId = MyPeopleNode.getPeopleNode().getUid();
            if (followListener != null) {
                followListener.onMeFollowListener(friendId, node.getUid());
            }
        } else {
            int friendId = MyPeopleNode.getPeopleNode().getUid();
            if (removeFollowListener != null) {
                removeFollowListener.onRemoveFollowListener(friendId, node.getUid());
            }
        }
    }

    /* ---------------FriendViewHolder<<<<------------ */
    class FriendViewHolder extends RecyclerView.ViewHolder {
        ImageView portrait;
        ImageView abilityIcon;
        TextView nicknameText;
        RelativeLayout followLayout;
        ImageView followPlusIcon;
        TextView followText;
        TextView tagsText;
        ImageView vipIcon;
        RelativeLayout portraitLayout;

        /**
         * Finds the row's views once so they can be reused on every bind.
         */
        public FriendViewHolder(View itemView) {
            super(itemView);
            portrait = (ImageView) itemView.findViewById(R.id.sns_portrait);
            abilityIcon = (ImageView) itemView.findViewById(R.id.sns_ability);
            nicknameText = (TextView) itemView.findViewById(R.id.sns_nickname);
            followLayout = (RelativeLayout) itemView.findViewById(R.id.snsfeed_recomuser_item_follow);
            followPlusIcon = (ImageView) itemView.findViewById(R.id.follow_plus_img);
            followText = (TextView) itemView.findViewById(R.id.follow_tv);
            tagsText = (TextView) itemView.findViewById(R.id.sns_user_tags_tv);
            vipIcon = (ImageView) itemView.findViewById(R.id.vip_iv);
            portraitLayout = (RelativeLayout) itemView.findViewById(R.id.sns_portrait_lay);
        }
    }

    /* ---------------<<<<,FriendViewHolder------------ */

    // 回调函数
    public interface OnSelecterBtnListener {
        /**
         * Receives the adapter position captured when the tapped row was last bound.
         */
        void setSelecterBtnListener(int position);
    }


    class FriendViewCache {
        public RelativeLayout portraitLayout;
        public ImageView portrait;
        public ImageView abilityIcon;
        public TextView nicknameText;
        public RelativeLayout followLayout;
        public ImageView followPlusIcon;
        public TextView followText;
        public TextView tagsText;
        public ImageView vipIcon;
    }
}
