/*
 * Binds a list of followed users into invite rows for one group chat, and sends an invite request
 * when a row's button is tapped. The host supplies the list with setData, and RecyclerView then
 * calls getItemCount, onCreateViewHolder and onBindViewHolder. The group id comes from the
 * constructor and the sender id is read from MyPeopleNode at that same time, so both stay fixed
 * for the adapter's life. Each invite button carries its FollowNode as a tag, and its click goes
 * through inviteFan to HttpClient, with GroupChatInviteResponseHandler handling the reply. Tapping
 * elsewhere on a row opens that user's profile.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.FollowNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupChatBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GroupChatInviteResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;

/**
 * 邀请好友的适配器
 */
public class SnsGroupChatInviteAdapter extends RecyclerView.Adapter<SnsGroupChatInviteAdapter.InviteViewHolder> {

  private ArrayList<FollowNode> followNodes;
  private Context context;
  /**
   * Id of the current user, read once in the constructor and sent as the inviter in every request.
   */
  private int uid;
  /**
   * Target group id, fixed at construction; a value of zero makes inviteFan send nothing.
   */
  private int gid;

  public SnsGroupChatInviteAdapter(Context context, int gid) {
    this.context = context;
    this.gid = gid;
    this.uid = MyPeopleNode.getPeopleNode().getUid();
  }

  /**
   * Stores the caller's list as given; nothing here notifies the adapter, so the caller must do
   * that after setting data.
   */
  public void setData(ArrayList<FollowNode> followNodes) {
    this.followNodes = followNodes;
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty, so the adapter can be attached before setData is called.
    return followNodes == null ? 0 : followNodes.size();
  }

  @Override
  public InviteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.sns_gc_invite_item, parent, false);
    InviteViewHolder holder = new InviteViewHolder(view);
    return holder;
  }

  @Override
  public void onBindViewHolder(InviteViewHolder holder, int position) {
    FollowNode node = followNodes.get(position);
    // Rows whose node or user node is null are left unbound.
    if (null != node) {
      SnsUserNode snsUserNode = node.getSnsUserNode();
      if (null != snsUserNode) {
        UserUtil.showNickname(context, holder.nicknameView, snsUserNode.getNickname(), snsUserNode.getIs_vip(), holder.vipView, snsUserNode.getIs_year_vip());
        GlideImageLoader.create(holder.portraitView).loadCirclePortrait(snsUserNode.getAvatar());
        // A non-zero verified flag takes precedence and shows the icon with the fixed level 999.
        // Otherwise is_ability 0 hides the icon, 1 shows the user's own ability level, and any
        // other value leaves the icon's visibility as it was.
        if (0 != snsUserNode.getVerified()) {
          holder.abilityView.setVisibility(View.VISIBLE);
          ((BaseActivity) context).setAbilityImage(holder.abilityView, 999);
        } else if (0 == snsUserNode.getIs_ability()) {
          holder.abilityView.setVisibility(View.GONE);
        } else if (1 == snsUserNode.getIs_ability()) {
          holder.abilityView.setVisibility(View.VISIBLE);
          ((BaseActivity) context).setAbilityImage(holder.abilityView, snsUserNode.getAbility_level());
        }
        // An empty signature falls back to the no-signature string.
        if (ActivityLib.isEmpty(node.signature)) {
          holder.signView.setText(context.getString(R.string.sq_ui_sign_no));
        } else {
          holder.signView.setText(node.signature);
        }
        // The node travels on the button's tag, so the click handler reads whichever node was
        // bound to this button last rather than a captured position.
        holder.inviteButton.setTag(node);
        holder.inviteButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            FollowNode node = (FollowNode) view.getTag();
            inviteFan(node);
          }
        });
      }
    }
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  class InviteViewHolder extends RecyclerView.ViewHolder {
    TextView nicknameView;
    TextView signView;
    ImageView portraitView;
    ImageView abilityView;
    Button inviteButton;
    ImageView vipView;
    RelativeLayout itemLayout;

    public InviteViewHolder(View view) {
      super(view);

      nicknameView = (TextView) view.findViewById(R.id.sns_nickname);
      signView = (TextView) view.findViewById(R.id.sns_sign);
      portraitView = (ImageView) view.findViewById(R.id.sns_portrait);
      abilityView = (ImageView) view.findViewById(R.id.sns_ability);
      inviteButton = (Button) view.findViewById(R.id.sns_gcinvite_btn);
      vipView = (ImageView) view.findViewById(R.id.vip_iv);
      itemLayout = (RelativeLayout) view.findViewById(R.id.sns_gc_invite_item_lay);

      itemLayout.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          // Indexes the list at the layout position minus one; for example, a tap on the row at
          // layout position 3 opens the user stored at index 2.
          FollowNode node = followNodes.get(getLayoutPosition() - 1);
          UserUtil.goUserInfoActivity(context, node.getfUid());
        }
      });
    }
  }

  /**
   * 邀请好友
   */
  private void inviteFan(FollowNode node) {
    // Without a group id the tap is ignored and no request is queued.
    if (gid != 0) {
      HttpClient.getInstance().enqueue(GroupChatBuild.inviteFansToChatGroup(uid, gid, node.getfUid()),
              new GroupChatInviteResponseHandler(context));
    }
  }
}
