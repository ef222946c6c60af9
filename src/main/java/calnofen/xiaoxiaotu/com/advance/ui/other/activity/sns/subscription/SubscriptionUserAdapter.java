/*
 * Binds AuthorUsers entries into user_item rows that show the nickname with VIP marks, a round
 * portrait, an ability badge, the signature and a follow button. The list arrives through setList
 * and is the same object the owning screen holds. Tapping a row opens that user's profile, and
 * tapping the follow button asks the presenter to follow. Both taps check login first.
 * setPresenter must be called before a follow tap reaches the click handler.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.subscription;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.AuthorBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.AuthorUsers;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl.SubscriptionPresenter;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

public class SubscriptionUserAdapter extends RecyclerView.Adapter<SubscriptionUserAdapter.UserViewHolder> {

    private Context context;
    private List<AuthorUsers> users;
    private SkinResourceUtil skinUtil;
    private SubscriptionPresenter presenter;
    /**
     * One map is shared by every holder: each new holder adds its row layout, then re-applies the
     * skin to every entry collected so far.
     */
    private HashMap<Object, String> skinTags = new HashMap<Object, String>();
    /**
     * The viewer's uid is read once, at construction. Rows with this uid never show the follow
     * button.
     */
    private int myUid;

    public SubscriptionUserAdapter(Context context) {
        this.context = context;
        this.myUid = MyPeopleNode.getPeopleNode().getUid();
        this.skinUtil = new SkinResourceUtil(context);
    }

    public void setPresenter(SubscriptionPresenter presenter) {
        this.presenter = presenter;
    }

    public void setList(List<AuthorUsers> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return position;
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.user_item, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        AuthorUsers authorUser = users.get(position);
        AuthorBean user = authorUser.getUser();

        UserUtil.showNickname(context, holder.nicknameTv, user.getNickname(), user.getIs_vip(), holder.vipIv, user.getIs_year_vip());

        GlideImageLoader.create(holder.portraitIv).loadCirclePortrait(user.getAvatar());

        // verified users get the fixed ability badge 999
        if (user.getVerified() != 0) {
            UserUtil.setAbilityImage(holder.abilityIv, 999);
        } else {
            UserUtil.setAbilityImage(holder.abilityIv, user.getIs_ability());
        }

        String sign = user.getSignature();
        // An empty signature falls back to the no-tags placeholder text.
        if (ActivityLib.isEmpty(sign)) {
            holder.signTv.setText(context.getString(R.string.user_no_tags));
        } else {
            holder.signTv.setText(sign);
        }

        // Hides the follow button for users already followed (is_mefollow 1) and for the viewer's
        // own row. followSubscriptionSuccess relies on this check to hide the button after a
        // follow.
        if (authorUser.getIs_mefollow() == 1 || myUid == user.getUid()) {
            holder.followRl.setVisibility(View.GONE);
        } else {
            holder.followRl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Counts zero until setList supplies a list, so no row binds before data arrives.
        return users == null ? 0 : users.size();
    }

    class UserViewHolder extends RecyclerView.ViewHolder {

        ImageView portraitIv;
        ImageView abilityIv;
        TextView nicknameTv;
        ImageView vipIv;
        TextView signTv;
        TextView followTv;
        RelativeLayout followRl;
        RelativeLayout userLay;

        public UserViewHolder(View itemView) {
            super(itemView);
            followTv = (TextView) itemView.findViewById(R.id.follow_tv);
            // The label is set once per holder, since it does not depend on the bound user.
            followTv.setText(context.getString(R.string.subscribe));
            portraitIv = (ImageView) itemView.findViewById(R.id.portrait_iv);
            abilityIv = (ImageView) itemView.findViewById(R.id.ability_iv);
            nicknameTv = (TextView) itemView.findViewById(R.id.nickname_tv);
            vipIv = (ImageView) itemView.findViewById(R.id.vip_iv);
            signTv = (TextView) itemView.findViewById(R.id.sign_tv);
            followRl = (RelativeLayout) itemView.findViewById(R.id.follow_rl);

            followRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a valid login, the tap opens the login screen and sends no follow
                    // request.
                    if (!FApplication.checkLoginAndToken()) {
                        ActionUtil.goLogin("", context);
                    } else {
                        // Ignores taps while no data is loaded.
                        if (users == null || users.size() == 0) {
                            return;
                        }
                        // Maps the layout position to a list index by subtracting one, so layout
                        // position 1 reads users.get(0). The code treats layout position 0 as a
                        // row that is not data.
                        int position = getLayoutPosition() - 1;
                        presenter.followSubscription(users.get(position).getUid());
                    }
                }
            });

            userLay = (RelativeLayout) itemView.findViewById(R.id.user_lay);
            userLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!FApplication.checkLoginAndToken()) {
                        ActionUtil.goLogin("", context);
                    } else {
                        if (users == null || users.size() == 0) {
                            return;
                        }
                        // Uses the same index mapping as the follow button, so layout position 3
                        // opens the profile of users.get(2).
                        int position = getLayoutPosition() - 1;
                        int uid = users.get(position).getUid();
                        UserUtil.goUserInfoActivity(context, uid);
                    }
                }
            });
            skinTags.put(userLay, "rectangle_center_selector");
            skinUtil.changeSkin(skinTags);
        }
    }
}
