/*
 * Shows recommended or active users in a RecyclerView, each row with an avatar, a nickname with a
 * VIP mark, either tags or a signature, an ability badge and a follow button. isActiveUser chooses
 * whether rows show tags or the signature, and setList supplies the RecommendFollowUserNode list.
 * Follow requests go to setMeFollowListener's listener with the current user's uid and the target
 * uid. Each new row's container is added to skinTags, and the whole map is passed to
 * SkinResourceUtil.changeSkin. Tapping a row opens the user's profile, and the follow button
 * appears only for nodes whose showing flag is false.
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
import java.util.HashMap;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.RecommendFollowUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsTagListNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.interf.MeFollowListener;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;

/**
 * 推荐用户类
 */
public class SnsRecommendUserAdapter extends RecyclerView.Adapter<SnsRecommendUserAdapter.UserViewHolder> {
    private ArrayList<RecommendFollowUserNode> recommendUsers;
    private Context context;
    /**
     * Set by isActiveUser: true shows the signature and hides the tags, false does the reverse. It
     * affects only rows bound after it changes.
     */
    private boolean activeMode = false;
    private MeFollowListener followListener; // 回调接口
    /**
     * Maps each created row's container to its skin name. It gains one entry per
     * onCreateViewHolder and keeps every entry, so changeSkin receives all rows created so far.
     */
    private HashMap<Object, String> skinTags = new HashMap<>();
    private SkinResourceUtil skinResourceUtil;

    public SnsRecommendUserAdapter(Context context) {
        this.context = context;
        skinResourceUtil = new SkinResourceUtil(context);
    }

    public void setList(ArrayList<RecommendFollowUserNode> list) {
        this.recommendUsers = list;
    }

    public void setMeFollowListener(MeFollowListener listener) {
        this.followListener = listener;
    }

    /**
     * 是否为活跃用户
     */
    public void isActiveUser(boolean isActive) {
        activeMode = isActive;
    }

    /**
     * Returns null when no list is set or when position is at or past its end; for example,
     * position 5 on a list of 5 gives null.
     */
    public Object getItem(int position) {
        return recommendUsers == null ? null : position < recommendUsers.size()
                ? recommendUsers.get(position) : null;
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sns_recommend_user_item, parent, false);
        UserViewHolder holder = new UserViewHolder(view);
        //换肤
        skinTags.put(holder.recommendLayout, "rectangle_center_selector");
        // The whole map is passed each time, so rows created earlier are included again whenever a
        // new holder is made.
        skinResourceUtil.changeSkin(skinTags);
        return holder;
    }

    //进入界面，如果界面里没有完全显示其中一条item，则调用onCreateViewHolder(),然后调用onBindViewHolder()方法
    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        // Visibility of tags and signature is set before the null checks, so even a row with no
        // data follows the current mode.
        if (activeMode) {
            holder.tagsLayout.setVisibility(View.GONE);
            holder.signText.setVisibility(View.VISIBLE);
        } else {
            holder.tagsLayout.setVisibility(View.VISIBLE);
            holder.signText.setVisibility(View.GONE);
        }
        RecommendFollowUserNode node = recommendUsers.get(position);
        if (node != null) {
            SnsUserNode snsUserNode = node.getSnsUserNode();
            if (snsUserNode != null) {
                // vip
                UserUtil.showNickname(context, holder.nicknameText, node.getNickname(), snsUserNode.getIs_vip());
                // tags
                String tagName = SnsTagListNode.snsTagNodesToTagName(snsUserNode.getSnsTagNodes().getSnsTagListNode());
                // An empty tag string falls back to user_no_tags, and an empty signature below
                // falls back to sq_ui_sign_no.
                if (ActivityLib.isEmpty(tagName)) {
                    holder.tagsText.setText(context.getString(R.string.user_no_tags));
                } else {
                    holder.tagsText.setText(tagName);
                }
                // sign
                if (ActivityLib.isEmpty(snsUserNode.getSignature())) {
                    holder.signText.setText(context.getString(R.string.sq_ui_sign_no));
                } else {
                    holder.signText.setText(snsUserNode.getSignature());
                }
                // 头像
                GlideImageLoader.create(holder.portrait).loadCirclePortrait(snsUserNode.getAvatar());
                // 用户关注的按钮状态
                if (1 == snsUserNode.getVerified()) {
                    // A verified value of exactly 1 labels the button with the subscribe text; any
                    // other value uses the follow text.
                    holder.followText.setText(context.getString(R.string.subscribe));
                } else {
                    holder.followText.setText(context.getString(R.string.sq_ui_follow));
                }
                // 设置认证/达人标识
                if (0 != snsUserNode.getVerified()) {
                    // Same badge rule as the friends list: non-zero verified shows level 999.
                    // Otherwise is_ability 0 hides the badge, 1 shows ability_level, and other
                    // values keep the recycled visibility.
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
                // 跟随-加好友
                if (node.getShowing()) {
                    // Users already marked showing get no follow button, and onFollowClick checks
                    // the flag again at tap time.
                    holder.followLayout.setVisibility(View.GONE);
                } else {
                    holder.followLayout.setVisibility(View.VISIBLE);
                }
                // The click reads index 0 as the node and index 1 as the layout, and ignores tag
                // lists of any other size.
                List<Object> tagList = new ArrayList<>();
                tagList.add(node);
                tagList.add(holder.followLayout);
                holder.followLayout.setTag(tagList);
                holder.followLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        @SuppressWarnings("unchecked")
                        List<Object> tagList = (List<Object>) v.getTag();
                        if (tagList != null && tagList.size() == 2) {
                            RecommendFollowUserNode node = (RecommendFollowUserNode) tagList.get(0);
                            RelativeLayout followLayout = (RelativeLayout) tagList.get(1);
                            onFollowClick(node, followLayout);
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

    @Override
    public int getItemCount() {
        return recommendUsers == null ? 0 : recommendUsers.size();
    }

    /**
     * 加关注的按钮点击
     */
    private void onFollowClick(RecommendFollowUserNode node, RelativeLayout followLayout) {
        // Only nodes not yet shown as followed reach the listener, with the current user's uid
        // first and the tapped user's uid second. The adapter does not change showing itself, so
        // the caller must update the node and rebind to hide the button.
        if (!node.getShowing()) {
            // 进入方法加好友
            int friendId = MyPeopleNode.getPeopleNode().getUid();
            if (followListener != null) {
                followListener.onMeFollowListener(friendId, node.getUid());
            }
        }
    }

    /* ---------------UserViewHolder<<<<------------ */
    class UserViewHolder extends RecyclerView.ViewHolder {
        ImageView portrait;
        ImageView abilityIcon;
        TextView nicknameText;
        RelativeLayout followLayout;
        ImageView followPlusIcon;
        TextView followText;
        TextView tagsText;
        TextView signText;
        RelativeLayout tagsLayout;
        RelativeLayout listLayout;
        ImageView vipIcon;
        RelativeLayout recommendLayout;
        View dividerView;

        /**
         * Also sets up the row click and the follow button background once per holder instead of
         * on every bind.
         */
        public UserViewHolder(View itemView) {
            super(itemView);
            portrait = (ImageView) itemView.findViewById(R.id.sns_portrait);
            dividerView = itemView.findViewById(R.id.list_driver);
            abilityIcon = (ImageView) itemView.findViewById(R.id.sns_ability);
            nicknameText = (TextView) itemView.findViewById(R.id.sns_nickname);
            followLayout = (RelativeLayout) itemView.findViewById(R.id.snsfeed_recomuser_item_follow);
            followPlusIcon = (ImageView) itemView.findViewById(R.id.follow_plus_img);
            followText = (TextView) itemView.findViewById(R.id.follow_tv);
            tagsText = (TextView) itemView.findViewById(R.id.sns_user_tags_tv);
            signText = (TextView) itemView.findViewById(R.id.sns_sign);
            tagsLayout = (RelativeLayout) itemView.findViewById(R.id.sns_user_tags_lay);
            listLayout = (RelativeLayout) itemView.findViewById(R.id.sns_recommend_list_lay);
            vipIcon = (ImageView) itemView.findViewById(R.id.vip_iv);
            recommendLayout = (RelativeLayout) itemView.findViewById(R.id.sns_recommend_lay);
            // The row click turns the layout position into a list index by subtracting one; for
            // example, layout position 3 opens recommendUsers.get(2). It reads the position at tap
            // time, not the position at bind time.
            recommendLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 打开用户信息页面
                    RecommendFollowUserNode node = recommendUsers.get(getLayoutPosition() - 1);
                    UserUtil.goUserInfoActivity(context, node.getUid());
                }
            });
            followLayout.setBackgroundResource(R.drawable.account_management_null);
        }
    }

    /* ---------------<<<<,UserViewHolder END------------ */
}
