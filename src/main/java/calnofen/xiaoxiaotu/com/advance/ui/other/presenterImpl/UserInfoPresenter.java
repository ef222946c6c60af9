/*
 * Drives a user profile page: it loads the gifts a user received into a row of images, and handles
 * the more menu, private messages, reporting, blacklisting and admin ban actions.
 * getReceivedGiftList must be called before its response arrives, because it stores the two views
 * that the shared gift handler fills or hides. userId is set by the constructor, overwritten by
 * getReceivedGiftList, and read by the report, blacklist, admin and gift-wall click paths. The
 * more menu maps each chosen index to an action, and the mapping differs for admins, followed
 * users and others.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.gift.bean.ReceivedGiftNode;
import calnofen.xiaoxiaotu.com.advance.ui.gift.bean.ReceivedGiftNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsInformActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsMarkSetActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsMessageDetailActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.HerPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.UserInfoContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.AdminBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.BlackBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GiftBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.AdminResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BlackResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class UserInfoPresenter implements UserInfoContract.IPresenter {

  private Context context;
  private UserInfoContract.IView view;

  /**
   * Target user for every request and screen started here; a later getReceivedGiftList call
   * replaces it for all of them.
   */
  private int userId;


  public UserInfoPresenter(Context context, UserInfoContract.IView view, int userId) {
    this.context = context;
    this.view = view;
    this.userId = userId;

    initGiftHandler();
  }


  /**
   * These two views are null until getReceivedGiftList stores them, and the gift handler writes to
   * both.
   */
  private RelativeLayout giftWallEntry;
  private LinearLayout giftContainer;


  private BaseResponseHandler giftHandler;
  private ReceivedGiftNodes receivedGifts;


  private void initGiftHandler() {

    giftHandler = new BaseResponseHandler<ReceivedGiftNodes>(context, ReceivedGiftNodes.class) {
      @Override
      public void onSuccess(HttpResponse response) {
        super.onSuccess(response);
        // If the gift list is null, nothing on screen changes, and the gift wall entry keeps
        // whatever visibility it had.
        receivedGifts = (ReceivedGiftNodes) response.getObject();

        if (receivedGifts.getRecived() != null) {
          showReceivedGifts(receivedGifts.getRecived());
        }
      }

      @Override
      public void onFailure(int error_no, ResponseNode errorResponse) {
        super.onFailure(error_no, errorResponse);

        // On failure the entry becomes INVISIBLE, not GONE, so it still takes up its space in the
        // layout.
        giftWallEntry.setVisibility(View.INVISIBLE);
      }
    };

  }


  /**
   * The number of gifts shown is the width left after a 45dp margin, divided by 55dp per gift,
   * rounded down. For example, if dp2px gives 135 px and 165 px on a 1080 px wide screen, step is
   * (1080-135)/165 = 945/165 = 5, so at most five gifts are shown.
   */
  private void showReceivedGifts(List<ReceivedGiftNode> temps) {

    int screenWidth = ScreenUtils.getScreenWidth(context);

    int padding = screenWidth - DensityUtils.dp2px(context, 45);
    int viewWidth = DensityUtils.dp2px(context, 55);

    int step = (padding / viewWidth);

    if (temps.size() > 0) {
      giftWallEntry.setVisibility(View.VISIBLE);

      //进入礼物墙点击事件
      giftWallEntry.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          //礼物墙网页
          ActionUtil.stepToWhere(context, ApiUtil.GIFTWALL_URL + userId, "");
        }
      });

    } else {
      giftWallEntry.setVisibility(View.INVISIBLE);
    }

    // The row is cleared even for an empty list, so gifts from an earlier load never stay on
    // screen.
    giftContainer.removeAllViews();

    // i <= step - 1 is the same as i < step; if the screen is narrower than 45dp plus one 55dp
    // slot, step is 0 and no gift is added.
    for (int i = 0; i < temps.size() && i <= step - 1; i++) {
      ReceivedGiftNode item = temps.get(i);

      ImageView gift_image = new ImageView(context);
      gift_image.setLayoutParams(new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT));
      gift_image.setScaleType(ImageView.ScaleType.FIT_XY);
      // Each gift is a 40dp image inside its own RelativeLayout, sized with setViewLay using 40dp
      // and 55dp, so the images stay evenly spaced in the row.
      XxtBitmapUtil.setViewLay(gift_image, DensityUtils.dp2px(context, 40));

      GlideImageLoader.create(gift_image).loadImage(item.getGift_detail().getPreview());

      RelativeLayout container = new RelativeLayout(context);
      container.setLayoutParams(new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT));
      XxtBitmapUtil.setViewLay(container, DensityUtils.dp2px(context, 40), DensityUtils.dp2px(context, 55));

      container.addView(gift_image);
      giftContainer.addView(container);
    }
  }


  @Override
  public void getReceivedGiftList(int user_id, RelativeLayout giftWallEntry, LinearLayout giftContainer) {
    this.userId = user_id;

    this.giftContainer = giftContainer;
    this.giftWallEntry = giftWallEntry;

    HttpClient.getInstance().enqueue(GiftBuild.getUserReceivedGift(userId, 0), giftHandler);
  }

  @Override
  public void clickMore(final HerPeopleNode herPeopleNode, boolean isAdmin, final boolean isFollowing) {

    // Each menu passes the chosen index to onClick, and any index without a case does nothing.
    if (isAdmin) {

      new FFAlertDialog(context).showAlert(context.getString(R.string.group_frage_alertdialog),
          context.getResources().getStringArray(R.array.sns_pullblack_report_gag_and_item), null, new OnAlertSelectId() {
            @Override
            public void onClick(int which) {
              switch (which) {
                case 1: {//备注修改
                  // For admins, editing the remark only opens the screen when the user is already
                  // followed; otherwise that choice does nothing.
                  if (isFollowing) {//已经关注才可以点击
                    Intent intent = new Intent();
                    intent.setClass(context, SnsMarkSetActivity.class);
                    intent.putExtra("herPeopleNode", herPeopleNode);
                    context.startActivity(intent);
                  }
                }
                break;
                case 2://加入黑名单
                  pullHerToBlacklist();
                  break;
                case 3://举报
                  informUser();
                  break;
                case 4://禁言
                  handleAdmin(1, 0);
                  break;
                case 5://禁言并删除
                  handleAdmin(1, 1);
                  break;
                case 6://解禁
                  handleAdmin(0, 0);
                  break;
                case 7://解除禁用机型
                  unForbidDevice();
                  break;
              }
            }
          });
    } else if (isFollowing) {
      new FFAlertDialog(context).showAlert(context.getString(R.string.group_frage_alertdialog),
          context.getResources().getStringArray(R.array.sns_user_info_is_follow_item), null, new OnAlertSelectId() {
            @Override
            public void onClick(int which) {
              switch (which) {
                case 1: {
                  //备注修改
                  Intent intent = new Intent();
                  intent.setClass(context, SnsMarkSetActivity.class);
                  intent.putExtra("herPeopleNode", herPeopleNode);
                  context.startActivity(intent);
                }
                break;
                case 2://加入黑名单
                  pullHerToBlacklist();
                  break;
                case 3://举报
                  informUser();
                  break;
              }
            }
          });
    } else {
      new FFAlertDialog(context).showAlert(context.getString(R.string.group_frage_alertdialog),
          context.getResources().getStringArray(R.array.sns_pullblack_report_item), null, new OnAlertSelectId() {
            @Override
            public void onClick(int which) {
              switch (which) {
                case 1://加入黑名单
                  pullHerToBlacklist();
                  break;
                case 2://举报
                  informUser();
                  break;
              }
            }
          });
    }
  }

  @Override
  public void sendMessage(HerPeopleNode userNode, boolean isFollowing) {
    //编辑私信
    SnsUserNode user = new SnsUserNode();
    user.setNickname(userNode.getNickname());
    user.setAbility_level(userNode.getAbility_level());
    user.setUid(userNode.getUid());
    user.setAvatar(userNode.getAvatar());
    user.setVerified(userNode.getVerified());

    Intent intent = new Intent();
    intent.setClass(context, SnsMessageDetailActivity.class);
    if (user != null) {
      intent.putExtra("action_parm", user);
      // The message screen receives the user under action_parm and the following flag under
      // action_parm2.
      intent.putExtra("action_parm2", isFollowing);
      context.startActivity(intent);
    }
  }


  private void informUser() {
    Intent intent = new Intent();
    intent.setClass(context, SnsInformActivity.class);
    intent.putExtra("rUid", userId);
    // The report screen gets the target uid under rUid together with a fixed type value of 9.
    intent.putExtra("type", 9);
    context.startActivity(intent);
  }

  private void pullHerToBlacklist() {
    DialogListener.DialogInterfaceListener mDialogListener = new DialogListener.DialogInterfaceListener() {
      @Override
      public void onPositiveListener() {

        // The current user's uid is read only when the dialog is confirmed.
        int uid = MyPeopleNode.getPeopleNode().getUid();

        HttpClient.getInstance().enqueue(BlackBuild.putBlackList(uid, userId), new BlackResponseHandler(context) {
          @Override
          public void onSuccess(HttpResponse response) {
            super.onSuccess(response);

            // The view is told only on success; failures are handled by BlackResponseHandler
            // alone.
            view.pullHerBlackSuccess();
          }
        });
      }

      @Override
      public void onNegativeListener() {

      }
    };

    // Nothing is sent until the user confirms this dialog; cancelling it does nothing.
    NewCustomDialog.showDialog(context, R.string.sq_ui_lahei, R.string.sq_msg_lahei_ask, NewCustomDialog.DIALOG_TYPE.NORMAL, mDialogListener);
  }

  /**
   * 禁言解禁
   */
  private void handleAdmin(int has_ban, int del_content) {

    HttpClient.getInstance().enqueue(AdminBuild.admindHandle(userId, has_ban, del_content), new AdminResponseHandler(context));
  }

  /**
   * 解禁设备
   */
  private void unForbidDevice() {
    // Sends userId to the device-unban request, with AdminResponseHandler handling the result and
    // no view callback.
    HttpClient.getInstance().enqueue(AdminBuild.unForbidDevice(userId), new AdminResponseHandler(context));
  }
}
