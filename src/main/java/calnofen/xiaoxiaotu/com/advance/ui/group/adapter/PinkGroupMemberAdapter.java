/*
 * Shows a group's members as RecyclerView rows and routes icon taps to an OnMemberItemClick
 * listener. The owner supplies users with setList and a mode with setMode. onBindViewHolder
 * combines that mode with the signed-in user's uid and each member's manage level to decide which
 * of the delete icon, manager icon and role badge a row shows. Tapping a row's follow area opens
 * that user's profile. The manager and delete icons instead report a position to the listener set
 * by setOnMemberItemClick.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.adapter;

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
import calnofen.xiaoxiaotu.com.advance.ui.group.presenter.contract.PinkGroupMemberPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;

public class PinkGroupMemberAdapter extends RecyclerView.Adapter<PinkGroupMemberAdapter.MemberViewHolder> {

    private Context context;
    private List<SnsUserNode> users;
    private SkinResourceUtil skinUtil;
    private HashMap<Object, String> skinTags = new HashMap<>();
    private OnMemberItemClick itemClickListener;
    private int mode = 0;// 0普通，1删除模式、2设置管理员
    private PinkGroupMemberPresenter presenter;

    public PinkGroupMemberAdapter(Context context, PinkGroupMemberPresenter presenter) {
        this.context = context;
        skinUtil = new SkinResourceUtil(context);
        this.presenter = presenter;
    }

    public void setOnMemberItemClick(OnMemberItemClick listener) {
        itemClickListener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * The list is kept as given; a null list makes getItemCount return 0.
     */
    public void setList(List<SnsUserNode> users) {
        this.users = users;
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.pink_group_member_item,
                parent, false);
        MemberViewHolder holder = new MemberViewHolder(view);
        // skinTags is shared by every holder, and each created row adds three views to it. The map
        // therefore keeps growing, and changeSkin receives all views registered so far.
        skinTags.put(view.findViewById(R.id.rlEmpty), "s3_top_banner3");
        skinTags.put(view.findViewById(R.id.rlEmpty2), "pink_top_indicator_bg");
        skinTags.put(holder.followLayout, "rectangle_center_selector");

        skinUtil.changeSkin(skinTags);
        return holder;
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        final SnsUserNode user = users.get(position);

        // Only row 0 shows emptyLayout. The else branch matters because holders are recycled, so a
        // former first row must hide it again.
        if (position == 0) {
            holder.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            holder.emptyLayout.setVisibility(View.GONE);
        }

        // The mode sets the starting icon state. The uid and manage-level checks below can still
        // hide icons, so they must stay after this block.
        if (mode == 1) {
            // 删除模式
            holder.deleteIcon.setVisibility(View.VISIBLE);
            holder.managerIcon.setVisibility(View.GONE);
        } else if (mode == 2) {
            // 设置管理员模式
            holder.deleteIcon.setVisibility(View.GONE);
            holder.managerIcon.setVisibility(View.VISIBLE);
        } else {
            holder.deleteIcon.setVisibility(View.GONE);
            holder.managerIcon.setVisibility(View.GONE);
        }

        // 自己不显示图标
        if (MyPeopleNode.getPeopleNode().getUid() == user.getUid()) {
            holder.managerIcon.setVisibility(View.GONE);
            holder.deleteIcon.setVisibility(View.GONE);
        }

        // manage_level 1 gets the leader badge and loses the manager icon, and 2 gets the admin
        // badge. Any other value hides the badge, so in mode 2 a leader row ends with no icon.
        if (user.getManage_level() == 1) {
            // 圈主
            holder.roleText.setVisibility(View.VISIBLE);
            holder.roleText.setBackgroundResource(R.drawable.pink_group_role_leader);
            holder.roleText.setText(context.getResources().getText(R.string.pink_group_leader));
            holder.managerIcon.setVisibility(View.GONE);
        } else if (user.getManage_level() == 2) {
            // 管理员
            holder.roleText.setVisibility(View.VISIBLE);
            holder.roleText.setBackgroundResource(R.drawable.pink_group_role_admin);
            holder.roleText.setText(context.getResources().getText(R.string.pink_group_admin));
        } else {
            // 普通成员
            holder.roleText.setVisibility(View.GONE);
        }

        GlideImageLoader.create(holder.portrait).loadCirclePortrait(user.getAvatar());
        holder.nickname.setText(user.getNickname());
        // UserUtil.showNickname receives the same TextView just set, together with the vip flags
        // and vipIcon.
        UserUtil.showNickname(context, holder.nickname, user.getNickname(), user.getIs_vip(), holder.vipIcon, user.getIs_year_vip());
        UserUtil.setAbilityImage(holder.abilityIcon, user.getAbility_level(), user.getVerified(), user.getIs_ability());

        holder.sign.setText(user.getSignature());

        // An empty signature, as judged by ActivityLib.isEmpty, is replaced by the sq_ui_sign_no
        // text, overriding the line above.
        if (ActivityLib.isEmpty(user.getSignature())) {
            holder.sign.setText(context.getString(R.string.sq_ui_sign_no));
        } else {
            holder.sign.setText(user.getSignature());
        }


        holder.followLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserUtil.goUserInfoActivity(context, user.getUid());
            }
        });
    }

    @Override
    public int getItemCount() {
        return null == users ? 0 : users.size();
    }

    /**
     * Views are looked up once per inflated row. The icon listeners are attached here and read the
     * position at click time rather than capturing a bound user.
     */
    class MemberViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout followLayout;
        TextView nickname;
        TextView sign;
        ImageView portrait;
        ImageView abilityIcon;
        ImageView vipIcon;
        RelativeLayout emptyLayout;
        ImageView managerIcon;
        ImageView deleteIcon;
        TextView roleText;

        public MemberViewHolder(View itemView) {
            super(itemView);
            followLayout = (RelativeLayout) itemView.findViewById(R.id.sns_item_people_follow_lay);
            nickname = (TextView) itemView.findViewById(R.id.sns_nickname);
            sign = (TextView) itemView.findViewById(R.id.sns_sign);
            portrait = (ImageView) itemView.findViewById(R.id.sns_portrait);
            abilityIcon = (ImageView) itemView.findViewById(R.id.sns_ability);
            vipIcon = (ImageView) itemView.findViewById(R.id.vip_iv);
            emptyLayout = (RelativeLayout) itemView.findViewById(R.id.rlEmpty);

            managerIcon = (ImageView) itemView.findViewById(R.id.managerMember);
            managerIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener receives the layout position minus one, so a tap on layout
                    // position 4 reports 3. setOnMemberItemClick must be called before a manager
                    // icon can be tapped.
                    itemClickListener.onClickMore(getLayoutPosition() - 1);
                }
            });
            deleteIcon = (ImageView) itemView.findViewById(R.id.deleteMember);
            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The delete tap is dropped when no listener has been set. Otherwise it
                    // reports the layout position minus one.
                    if (null != itemClickListener) {
                        itemClickListener.onClickDelete(getLayoutPosition() - 1);
                    }

                }
            });
            roleText = (TextView) itemView.findViewById(R.id.groupRole);
        }
    }

    /**
     * Callback for the two row icons: onClickMore is fired by the manager icon and onClickDelete
     * by the delete icon. Each receives the layout position minus one.
     */
    public interface OnMemberItemClick {
        public void onClickMore(int position);

        public void onClickDelete(int position);
    }
}
