/*
 * Lists group chat members and, depending on the list type, gives each row a management button
 * that opens a role-specific choice dialog. The host configures the adapter with setData, setType,
 * setGid and the two listeners, and RecyclerView then creates and binds rows. A dialog choice
 * either goes to SetAdminListener with a new role value (2 to promote, 0 to revoke), or leads to
 * confirmRemove, which asks again and then sends code 6 to HandleRequestListener. The adapter
 * sends no requests itself. Every callback gets the current user's id, read once from MyPeopleNode
 * in the constructor, as the operator, together with the group id and the bound position.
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
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.interf.HandleRequestListener;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.interf.SetAdminListener;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

/**
 * 群成员适配器
 */
public class SnsGroupMemberAdapter extends RecyclerView.Adapter<SnsGroupMemberAdapter.MemberViewHolder> {

  /**
   * Operator id passed in every callback, fixed at construction.
   */
  private int uid;
  private Context context;
  /**
   * Group id passed in every callback; it stays 0 until setGid is called.
   */
  private int gid;
  /**
   * Receives removal requests; must be set before a removal is confirmed, since it is called
   * without a null check.
   */
  private HandleRequestListener requestListener;
  /**
   * Receives promote and revoke choices; must be set before such a choice is made, since it is
   * called without a null check.
   */
  private SetAdminListener adminListener;
  private ArrayList<GroupChatUserNode> nodes;
  /**
   * Selects the button mode in onBindViewHolder: 0 hides the button, 1 manages by the member's
   * role, and 2 offers removal only. Any other value leaves the button as it was. Defaults to 0.
   */
  private int listType;
  private SkinResourceUtil skinUtil;
  /**
   * Collects each row layout created so far, one entry per view holder; the skin is reapplied to
   * all of them whenever a holder is added.
   */
  private HashMap<Object, String> skinTags = new HashMap<>();

  public SnsGroupMemberAdapter(Context context) {
    this.context = context;
    this.uid = MyPeopleNode.getPeopleNode().getUid();
    skinUtil = new SkinResourceUtil(context);
  }

  public void setData(ArrayList<GroupChatUserNode> nodes) {
    this.nodes = nodes;
  }

  public void setType(int listType) {
    this.listType = listType;
  }

  public void setGid(int gid) {
    this.gid = gid;
  }

  public void setListener(HandleRequestListener requestListener) {
    this.requestListener = requestListener;
  }

  public void setAdminListener(SetAdminListener adminListener) {
    this.adminListener = adminListener;
  }

  @Override
  public int getItemCount() {
    return nodes == null ? 0 : nodes.size();
  }

  @Override
  public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.sns_item_people_follow, parent, false);
    MemberViewHolder holder = new MemberViewHolder(view);
    // Adds the new layout and then reskins the whole map, including layouts from earlier holders.
    skinTags.put(holder.itemLayout, "rectangle_center_selector");
    skinUtil.changeSkin(skinTags);
    return holder;
  }

  @Override
  public void onBindViewHolder(MemberViewHolder holder, final int position) {
    GroupChatUserNode node = nodes.get(position);
    if (null != node) {
      final SnsUserNode snsUserNode = node.getSnsUserNode();
      final int targetUid;
      if (null != snsUserNode) {
        // The target id comes from the member entry, not from its user node, and is captured for
        // the dialogs opened from this row.
        targetUid = node.getUid();
        String nickname;
        // A non-empty remark replaces the nickname, and either one is passed through
        // getLimitString with a limit of 8 before display.
        if (!ActivityLib.isEmpty(node.getRemark())) {
          nickname = StringUtil.getLimitString(node.getRemark(), 8);
        } else {
          nickname = StringUtil.getLimitString(snsUserNode.getNickname(), 8);
        }
        // holder.vipView is not passed to this call, so this bind does not update it.
        UserUtil.showNickname(context, holder.nicknameView, nickname, snsUserNode.getIs_vip());
        GlideImageLoader.create(holder.portraitView).loadCirclePortrait(snsUserNode.getAvatar());
        // Icon rule: a verified user gets the fixed level 999, otherwise is_ability 0 hides the
        // icon and 1 shows the user's level.
        if (0 != snsUserNode.getVerified()) {
          holder.abilityView.setVisibility(View.VISIBLE);
          ((BaseActivity) context).setAbilityImage(holder.abilityView, 999);
        } else if (0 == snsUserNode.getIs_ability()) {
          holder.abilityView.setVisibility(View.GONE);
        } else if (1 == snsUserNode.getIs_ability()) {
          holder.abilityView.setVisibility(View.VISIBLE);
          ((BaseActivity) context).setAbilityImage(holder.abilityView, snsUserNode.getAbility_level());
        }
        // The signature is read from the list again at position, which yields the same user node
        // as snsUserNode.
        if (ActivityLib.isEmpty(nodes.get(position).getSnsUserNode().getSignature())) {
          holder.signView.setText(context.getString(R.string.sq_ui_sign_no));
        } else {
          holder.signView.setText(nodes.get(position).getSnsUserNode().getSignature());
        }

        if (listType == 0) {
          // In mode 0 the button is hidden but its old listener stays attached.
          holder.actionButton.setVisibility(View.GONE);
        } else if (listType == 1) {
          holder.actionButton.setVisibility(View.VISIBLE);
          holder.actionButton.setText(context.getString(R.string.sq_gc_management));
          // Role 0 offers promoting to admin or removing, and role 2 offers revoking admin or
          // removing. Any other role has the listener cleared, so nothing from a recycled row
          // remains attached.
          if (0 == node.getRole()) {
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                showMemberManageDialog(targetUid, position, snsUserNode);
              }
            });
          } else if (2 == node.getRole()) {
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                showAdminDialog(targetUid, position, snsUserNode);
              }
            });
          } else {
            holder.actionButton.setOnClickListener(null);
          }
        } else if (listType == 2) {
          // In mode 2 every row gets the removal-only dialog, whatever the member's role.
          holder.actionButton.setVisibility(View.VISIBLE);
          holder.actionButton.setText(context.getString(R.string.sq_gc_management));
          holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              showAdminManageDialog(targetUid, position, snsUserNode);
            }
          });
        }
      }
    }
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  class MemberViewHolder extends RecyclerView.ViewHolder {
    TextView nicknameView;
    TextView signView;
    ImageView portraitView;
    ImageView abilityView;
    Button actionButton;
    ImageView vipView;
    RelativeLayout itemLayout;

    public MemberViewHolder(View view) {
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
          // 4 opens the user of the member at index 3.
          SnsUserNode snsUserNode = nodes.get(getLayoutPosition() - 1).getSnsUserNode();
          UserUtil.goUserInfoActivity(context, snsUserNode.getUid());
        }
      });
    }
  }

  /**
   * Dialog for a plain member (role 0). Choice 1 asks the admin listener to set role 2, and choice
   * 2 goes to the removal confirmation.
   */
  private void showMemberManageDialog(final int targetUid, final int position, final SnsUserNode snsUserNode) {
    FFAlertDialog dialog = new FFAlertDialog(context);
    dialog.showAlert(context.getString(R.string.group_frage_alertdialog),
            context.getResources().getStringArray(R.array.sns_gc_manage_item), null, new OnAlertSelectId() {
              @Override
              public void onClick(int whichButton) {
                switch (whichButton) {
                  case 1:
                    //设为管理员
                    adminListener.setAdminCallback(uid, gid, targetUid, 2, position);
                    break;
                  case 2:
                    //踢出小组
                    confirmRemove(targetUid, position, snsUserNode);
                    break;
                  default:
                    break;
                }
              }
            });
  }

  /**
   * Dialog for an admin (role 2). Choice 1 asks the admin listener to set role 0, the value bound
   * rows treat as a plain member, and choice 2 goes to the removal confirmation.
   */
  private void showAdminDialog(final int targetUid, final int position, final SnsUserNode snsUserNode) {
    FFAlertDialog dialog = new FFAlertDialog(context);
    dialog.showAlert(context.getString(R.string.group_frage_alertdialog),
            context.getResources().getStringArray(R.array.sns_gc_manage_item1), null, new OnAlertSelectId() {
              @Override
              public void onClick(int whichButton) {
                switch (whichButton) {
                  case 1:
                    //撤销管理员
                    adminListener.setAdminCallback(uid, gid, targetUid, 0, position);
                    break;
                  case 2:
                    //踢出小组
                    confirmRemove(targetUid, position, snsUserNode);
                    break;
                  default:
                    break;
                }
              }
            });
  }

  /**
   * Single-action dialog used in list type 2; only choice 1 does anything, and it leads to the
   * removal confirmation.
   */
  private void showAdminManageDialog(final int targetUid, final int position, final SnsUserNode snsUserNode) {
    FFAlertDialog dialog = new FFAlertDialog(context);
    dialog.showAlert(context.getString(R.string.group_frage_alertdialog),
            context.getResources().getStringArray(R.array.sns_gc_admin_manage_item), null, new OnAlertSelectId() {
              @Override
              public void onClick(int whichButton) {
                switch (whichButton) {
                  case 1:
                    //踢出小组
                    confirmRemove(targetUid, position, snsUserNode);
                    break;
                  default:
                    break;
                }
              }
            });
  }

  /**
   * 确认将该成员移除
   *
   * @param position 该节点的位置
   */
  private void confirmRemove(final int targetUid, final int position, SnsUserNode node) {
    // The member's nickname, not the remark, is formatted into the question. Only the positive
    // button sends the removal, as code 6 with the operator, group, target and bound position;
    // cancelling sends nothing.
    NewCustomDialog.showDialog(context, R.string.warm, context.getString(R.string.sns_ask_removefrom_gc, node.getNickname()),
            NewCustomDialog.DIALOG_TYPE.NORMAL, new DialogListener.DialogInterfaceListener() {
              @Override
              public void onPositiveListener() {
                requestListener.handleRequest(uid, gid, targetUid, 6, position);
              }

              @Override
              public void onNegativeListener() {

              }
            });
  }
}
