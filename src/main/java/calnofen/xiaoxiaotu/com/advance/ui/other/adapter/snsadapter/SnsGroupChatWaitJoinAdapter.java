/*
 * Lists users waiting to join a group chat and lets the operator approve or refuse each one
 * through a choice dialog. setData supplies the pending entries, and setListener supplies the
 * HandleRequestListener that carries out the decision; the adapter itself sends no request. A
 * bound row's management button opens showHandleDialog with the current user id, the entry's group
 * and applicant ids, and the bound position. The chosen option is then forwarded to the listener
 * as code 1 or 2. Each newly created row layout is added to a shared skin map, and the skin is
 * reapplied to every layout in it. Tapping the row body opens the applicant's profile.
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
import java.util.HashMap;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatPendingUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.interf.HandleRequestListener;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog;

/**
 * 等待入群的适配器
 */
public class SnsGroupChatWaitJoinAdapter extends RecyclerView.Adapter<SnsGroupChatWaitJoinAdapter.WaitJoinViewHolder> {

  /**
   * Current user's id, read from MyPeopleNode in the constructor and passed as the operator in
   * every decision.
   */
  private int uid;
  private Context context;
  /**
   * Must be set before a dialog choice is made, because the choice handler calls it without a null
   * check.
   */
  private HandleRequestListener requestListener;
  private ArrayList<GroupChatPendingUserNode> pendingNodes;
  private SkinResourceUtil skinUtil;
  /**
   * Maps each row layout created so far to its skin key; it only grows, by one entry per view
   * holder.
   */
  private HashMap<Object, String> skinTags = new HashMap<>();

  public SnsGroupChatWaitJoinAdapter(Context context) {
    this.context = context;
    this.uid = MyPeopleNode.getPeopleNode().getUid();
    skinUtil = new SkinResourceUtil(context);
  }

  public void setData(ArrayList<GroupChatPendingUserNode> pendingNodes) {
    this.pendingNodes = pendingNodes;
  }

  @Override
  public int getItemCount() {
    // A null list reports zero rows, so binding never starts before setData.
    return pendingNodes == null ? 0 : pendingNodes.size();
  }

  public void setListener(HandleRequestListener requestListener) {
    this.requestListener = requestListener;
  }

  @Override
  public WaitJoinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.sns_item_people_follow, parent, false);
    WaitJoinViewHolder holder = new WaitJoinViewHolder(view);
    // The new layout is added and changeSkin runs over the whole map, so every creation reapplies
    // the skin to all earlier layouts as well.
    skinTags.put(holder.itemLayout, "rectangle_singel_selector");
    skinUtil.changeSkin(skinTags);
    return holder;
  }

  @Override
  public void onBindViewHolder(WaitJoinViewHolder holder, final int position) {
    GroupChatPendingUserNode node = pendingNodes.get(position);
    if (null != node) {
      // Each pending entry carries its own group id and applicant id; the adapter holds no group
      // id of its own.
      final int gid = node.getGid();
      final int nodeUid = node.getUid();
      final String content = node.getContent();
      final SnsUserNode snsUserNode = node.getSnsUserNode();
      if (null != snsUserNode) {
        UserUtil.showNickname(context, holder.nicknameView, snsUserNode.getNickname(), snsUserNode.getIs_vip(), holder.vipView, snsUserNode.getIs_year_vip());
        GlideImageLoader.create(holder.portraitView).loadCirclePortrait(snsUserNode.getAvatar());
        // Same icon rule as the other rows: a verified user gets the fixed level 999, otherwise
        // is_ability 0 hides the icon and 1 shows the user's level.
        if (0 != snsUserNode.getVerified()) {
          holder.abilityView.setVisibility(View.VISIBLE);
          ((BaseActivity) context).setAbilityImage(holder.abilityView, 999);
        } else if (0 == snsUserNode.getIs_ability()) {
          holder.abilityView.setVisibility(View.GONE);
        } else if (1 == snsUserNode.getIs_ability()) {
          holder.abilityView.setVisibility(View.VISIBLE);
          ((BaseActivity) context).setAbilityImage(holder.abilityView, snsUserNode.getAbility_level());
        }
        // The apply-reason label is always the prefix; an empty reason appends the no-content
        // string in place of the reason text.
        if (ActivityLib.isEmpty(content)) {
          holder.signView.setText(context.getString(R.string.sns_gc_apply_reason) + context.getString(R.string.sns_gc_noapply_content));
        } else {
          holder.signView.setText(context.getString(R.string.sns_gc_apply_reason) + content);
        }
        // Visibility, text and listener are set on every bind, so a recycled row always shows a
        // management button for its current entry.
        holder.actionButton.setVisibility(View.VISIBLE);
        holder.actionButton.setText(context.getString(R.string.sq_gc_management));
        holder.actionButton.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            showHandleDialog(uid, gid, nodeUid, position);
          }
        });
      }
    }
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  class WaitJoinViewHolder extends RecyclerView.ViewHolder {
    TextView nicknameView;
    TextView signView;
    ImageView portraitView;
    ImageView abilityView;
    Button actionButton;
    ImageView vipView;
    RelativeLayout itemLayout;

    public WaitJoinViewHolder(View view) {
      super(view);

      nicknameView = (TextView) view.findViewById(R.id.sns_nickname);
      signView = (TextView) view.findViewById(R.id.sns_sign);
      portraitView = (ImageView) view.findViewById(R.id.sns_portrait);
      abilityView = (ImageView) view.findViewById(R.id.sns_ability);
      actionButton = (Button) view.findViewById(R.id.snspeople_black_remove_btn);
      vipView = (ImageView) view.findViewById(R.id.vip_iv);
      itemLayout = (RelativeLayout) view.findViewById(R.id.sns_item_people_follow_lay);
      itemLayout.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          // Uses the entry at the layout position minus one; for example, a tap on layout position
          // 1 opens the applicant stored at index 0.
          SnsUserNode snsUserNode = pendingNodes.get(getLayoutPosition() - 1).getSnsUserNode();
          UserUtil.goUserInfoActivity(context, snsUserNode.getUid());
        }
      });
    }
  }

  /**
   * Shows a titled choice list from gc_handle_event_item. Choice 1 sends decision code 1 (agree)
   * and choice 2 sends code 2 (refuse) to the listener, with the ids and position passed through
   * unchanged; any other choice does nothing.
   */
  private void showHandleDialog(final int operatorUid, final int gid, final int nodeUid, final int position) {
    FFAlertDialog dialog = new FFAlertDialog(context);
    dialog.showAlert(context.getString(R.string.group_frage_alertdialog),
            context.getResources().getStringArray(R.array.gc_handle_event_item), null, new OnAlertSelectId() {
              @Override
              public void onClick(int whichButton) {
                switch (whichButton) {
                  case 1:
                    //同意
                    requestListener.handleRequest(operatorUid, gid, nodeUid, 1, position);
                    break;
                  case 2:
                    //拒绝
                    requestListener.handleRequest(operatorUid, gid, nodeUid, 2, position);
                    break;
                  default:
                    break;
                }
              }
            });
  }
}
