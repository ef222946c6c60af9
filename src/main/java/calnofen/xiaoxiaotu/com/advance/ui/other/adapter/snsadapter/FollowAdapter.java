/*
 * Lists followed users in a RecyclerView, each row showing a display name with VIP marks, a round
 * portrait, an ability badge and a signature. A row tap is routed by adapter state. A non-empty
 * type hands it to the listener from setClickListener, and share mode from setShare opens a
 * send-to dialog with the stored share data. Otherwise the tap opens the signed-in user's own page
 * or the followed user's page. The list comes from setParams and is read directly on bind and
 * click.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.FollowNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ShareNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomTopicShareDialog;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.RecyclerViewItemClickListener;

public class FollowAdapter extends RecyclerView.Adapter<FollowAdapter.FollowViewHolder> {

    private Context context;
    private List<FollowNode> follows;
    private RecyclerViewItemClickListener itemClickListener;
    private SkinResourceUtil skinResourceUtil;
    /**
     * Every created holder adds its item layout here, and the whole map is reskinned.
     */
    private HashMap<Object, String> skinTags = new HashMap<>();

    /**
     * Set true by setShare and never reset in this class. Once it is on, taps share unless type is
     * non-empty.
     */
    private boolean shareMode;
    private Activity shareActivity;
    private ShareNode shareNode;
    private int shareType;

    //非空时，条目点击交给 itemClickListener 处理
    private String type = "";

    public FollowAdapter(Context context) {
        this.context = context;
        skinResourceUtil = new SkinResourceUtil(context);
    }

    /**
     * Keeps the caller's list reference, so the caller must notify the adapter of changes.
     */
    public void setParams(List<FollowNode> follows) {
        this.follows = follows;
    }

    public void setClickListener(RecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public FollowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sns_item_people_follow, parent, false);
        FollowViewHolder holder = new FollowViewHolder(view);
        skinTags.put(holder.itemLayout, "rectangle_center_selector");
        skinResourceUtil.changeSkin(skinTags);
        return holder;
    }

    @Override
    public void onBindViewHolder(FollowViewHolder holder, int position) {
        FollowNode node = follows.get(position);
        if (node != null) {
            SnsUserNode snsUserNode = node.getSnsUserNode();
            if (snsUserNode != null) {
                //昵称
                String name = TextUtils.isEmpty(node.getRemark_name()) ? snsUserNode.getNickname() : node.getRemark_name();
                // A remark name set for the follow wins over the account nickname. showNickname
                // also receives both VIP flags and the VIP icon view.
                UserUtil.showNickname(context, holder.nicknameView, name, snsUserNode.getIs_vip(),
                    holder.vipView,snsUserNode.getIs_year_vip());

                //头像
                GlideImageLoader.create(holder.portraitView).loadCirclePortrait(snsUserNode.getAvatar());

                //达人等级
                if (snsUserNode.getVerified() != 0) {
                    // Verified users take precedence and get badge level 999 whatever their
                    // ability fields say. context must be a BaseActivity here, or the cast throws
                    // ClassCastException.
                    holder.abilityView.setVisibility(View.VISIBLE);
                    ((BaseActivity) context).setAbilityImage(holder.abilityView, 999);
                } else if (snsUserNode.getIs_ability() == 0) {
                    // A user who is not verified and has no ability flag gets no badge.
                    holder.abilityView.setVisibility(View.GONE);
                } else if (1 == snsUserNode.getIs_ability()) {
                    // An is_ability value other than 0 or 1 matches no branch, so the badge keeps
                    // the visibility from the holder's previous bind.
                    holder.abilityView.setVisibility(View.VISIBLE);
                    ((BaseActivity) context).setAbilityImage(holder.abilityView, snsUserNode.getAbility_level());
                }

                //个性签名
                if (ActivityLib.isEmpty(follows.get(position).signature)) {
                    // An empty signature shows the stock no-signature text.
                    holder.signView.setText(context.getString(R.string.sq_ui_sign_no));
                } else {
                    holder.signView.setText(follows.get(position).signature);
                }
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return follows == null ? 0 : follows.size();
    }

    /**
     * Switches the adapter into share mode and keeps the activity, node and share type for the
     * dialog opened on a later tap. It does not rebind any rows.
     */
    public void setShare(Activity activity, ShareNode node, int shareType) {
        shareMode = true;
        this.shareActivity = activity;
        this.shareNode = node;
        this.shareType = shareType;
    }

    class FollowViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        TextView nicknameView;
        TextView signView;
        ImageView portraitView;
        ImageView abilityView;
        ImageView vipView;

        public FollowViewHolder(View view) {
            super(view);
            itemLayout = (RelativeLayout) view.findViewById(R.id.sns_item_people_follow_lay);
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Subtracts one from the layout position, so the list is indexed as though one
                    // row precedes the first follow. The same index is passed to the click
                    // listener.
                    int position = getLayoutPosition() - 1;
                    // A non-empty type requires a listener from setClickListener, since
                    // itemClickListener is called without a null check.
                    if (!TextUtils.isEmpty(type)) {
                        itemClickListener.onRecyclerViewItemClick(v, position);
                    } else if (shareMode) {
                        new CustomTopicShareDialog().showCustomSendToDialog(shareActivity, shareNode, 2, follows
                            .get(position).getfUid(), null, follows.get(position).getSnsUserNode(), null, shareType);
                    } else if (MyPeopleNode.getPeopleNode().getUid() == follows.get(position).fUid) {
                        ActionUtil.goActivity("pinksns://user/my_info", context);
                    } else {
                        ActionUtil.goActivity("pinksns://user/info?uid=" + follows.get(position).fUid, context);
                    }
                }
            });
            nicknameView = (TextView) view.findViewById(R.id.sns_nickname);
            signView = (TextView) view.findViewById(R.id.sns_sign);
            portraitView = (ImageView) view.findViewById(R.id.sns_portrait);
            abilityView = (ImageView) view.findViewById(R.id.sns_ability);
            vipView = (ImageView) view.findViewById(R.id.vip_iv);
        }
    }
}
