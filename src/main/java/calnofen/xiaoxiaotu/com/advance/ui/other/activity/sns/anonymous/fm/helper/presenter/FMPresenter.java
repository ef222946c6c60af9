/*
 * Groups the actions of the FM detail screen. The instance loads audio detail into its view and
 * opens user profiles. Static helpers buy an FM, send a comment, record listening time, fetch the
 * jewel count, and show the more-menu that leads to the report screen. Every network helper gates
 * on login, enqueues through HttpClient with a BaseResponseHandler typed to the expected model,
 * and calls super first. Results go out through a NetCallbacks callback whose first argument is
 * the success flag. getMyJewel has no login check and instead returns silently when the context or
 * callback is null.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import net.calvovel.userbehaviorsdk.bean.AttributeKeyValue;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.diary.dialog.SnsAlertDialog;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsInformActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.presenter.contract.FMContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMAudioInfo;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMCommentNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMCommentNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.AnonymousBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.UserBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.userinfo.model.UserJewelNode;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

public class FMPresenter implements FMContract.IPresenter {

  private Context context;
  private FMContract.IView view;

  public FMPresenter(Context context, FMContract.IView view) {
    this.view = view;
    this.context = context;
  }

  @Override
  public void getAudioDetail(int audioId) {
    // When the login check fails, the view gets neither callback.
    if (!FApplication.checkLoginAndToken()) {
      ActionUtil.goLogin("", context);
      return;
    }
    HttpClient.getInstance().enqueue(AnonymousBuild.getAudioDetail(audioId),
        new BaseResponseHandler<FMAudioInfo>(context, FMAudioInfo.class) {
          @Override
          public void onSuccess(HttpResponse response) {
            super.onSuccess(response);
            // Only the response is null-checked, so a null audioInfo is still handed to the view.
            if (null != response) {
              FMAudioInfo audioInfo = (FMAudioInfo) response.getObject();
              view.getAudioDetailSucceed(audioInfo);
            }
          }

          @Override
          public void onFailure(int statusCode, ResponseNode responseString) {
            super.onFailure(statusCode, responseString);
            view.getAudioDetailFailure();
          }
        });
  }

  /**
   * body_id and number go unchanged to AnonymousBuild.buyFM. Success reports (true, server
   * Boolean), failure reports (false, false), and a failed login check reports nothing.
   */
  public static void buyFM(Context context, final int body_id, final int number,
      final NetCallbacks.LoadResultCallback<Boolean> callback) {
    if (!FApplication.checkLoginAndToken()) {
      ActionUtil.goLogin("", context);
      return;
    }
    HttpClient.getInstance().enqueue(AnonymousBuild.buyFM(body_id, number),
        new BaseResponseHandler<Boolean>(context, Boolean.class) {
          @Override
          public void onSuccess(HttpResponse response) {
            super.onSuccess(response);
            if (null != response) {
              Boolean isSucceed = (Boolean) response.getObject();
              // The true flag means the request succeeded. The server's Boolean is passed as is
              // and may itself be false or null.
              callback.report(true, isSucceed);
            }
          }

          @Override
          public void onFailure(int statusCode, ResponseNode responseString) {
            super.onFailure(statusCode, responseString);
            callback.report(false, false);
          }
        });
  }

  /**
   * The reply_id and reply_comment_id values are forwarded unchanged with the content.
   */
  public static void FMSendComment(Context context, final int body_id, final int reply_id,
      final int reply_comment_id, final String content,
      final NetCallbacks.LoadResultCallback<FMCommentNode> callback) {
    if (!FApplication.checkLoginAndToken()) {
      ActionUtil.goLogin("", context);
      return;
    }
    HttpClient.getInstance().enqueue(
        AnonymousBuild.FMSendComment(body_id, reply_id, reply_comment_id, content),
        new BaseResponseHandler<FMCommentNodes>(context, FMCommentNodes.class) {
          @Override
          public void onSuccess(HttpResponse response) {
            super.onSuccess(response);
            if (null != response) {
              FMCommentNodes commentNodes = (FMCommentNodes) response.getObject();
              // Only the first comment in the returned list is reported. A null or empty list
              // leaves the callback unreported.
              if (null != commentNodes && commentNodes.getComment() != null
                  && commentNodes.getComment().size() > 0) {
                callback.report(true, commentNodes.getComment().get(0));
              }
            }
          }

          @Override
          public void onFailure(int statusCode, ResponseNode responseString) {
            super.onFailure(statusCode, responseString);
            // Failure reports a null comment.
            callback.report(false, null);
          }
        });
  }

  /**
   * time goes unchanged to AnonymousBuild.listenFM, and reporting follows the same pattern as
   * buyFM.
   */
  public static void listenFM(Context context, final int body_id, final int time,
      final NetCallbacks.LoadResultCallback<Boolean> callback) {
    if (!FApplication.checkLoginAndToken()) {
      ActionUtil.goLogin("", context);
      return;
    }
    HttpClient.getInstance().enqueue(AnonymousBuild.listenFM(body_id, time),
        new BaseResponseHandler<Boolean>(context, Boolean.class) {
          @Override
          public void onSuccess(HttpResponse response) {
            super.onSuccess(response);
            if (null != response) {
              Boolean isSucceed = (Boolean) response.getObject();
              callback.report(true, isSucceed);
            }
          }

          @Override
          public void onFailure(int statusCode, ResponseNode responseString) {
            super.onFailure(statusCode, responseString);
            callback.report(false, false);
          }
        });
  }

  public static void diaryMore(final Context context, final int body_id, final int position,
      final String summary, int uid, final NetCallbacks.LoadCallback callback) {
    // When login is needed, the callback reports true at once and no menu is shown.
    if (ActionUtil.needLogin(context)) {
      callback.report(true);
      return;
    }
    // The menu labels come from the fm_danmu_more string array. Only index 0 leads to an action.
    String[] strAry = context.getResources().getStringArray(
        R.array.fm_danmu_more);
    // For the current user's own uid, no dialog is shown and the callback is not reported.
    if (uid != MyPeopleNode.getPeopleNode().getUid()) {
      SnsAlertDialog dialog = new SnsAlertDialog(context);
      dialog.showAlert(strAry, new OnAlertSelectId() {

        @Override
        public void onClick(int which) {
          switch (which) {
            case 0:
              reportFM(context, body_id, position, summary);
              break;
          }
          // Every selection and a cancel both report true, so the caller learns the menu closed
          // whatever was chosen.
          callback.report(true);
        }
      }).setOnCancelListener(new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
          callback.report(true);
        }
      });
    }
  }

  private static void reportFM(Context context, int body_id, int position, String summary) {

    // The click event is logged with body_id and position before the report screen opens.
    PinkClickEvent.onEvent(context, context.getResources()
            .getString(R.string.fm_click_report),
        new AttributeKeyValue("body_id", body_id + ""),
        new AttributeKeyValue("position", position + ""));

    // SnsInformActivity receives the summary, bodyId, type and position extras.
    Intent intent = new Intent();
    intent.setClass(context, SnsInformActivity.class);
    intent.putExtra("summary", summary);
    intent.putExtra("bodyId", body_id);
    intent.putExtra("type", 6);
    intent.putExtra("position", position);
    context.startActivity(intent);
  }

  public void viewHerProfile(int uid) {
    // For the current user, the fixed my_info route is used. Otherwise the uid is appended as the
    // query parameter, so uid 15 ends in uid=15.
    boolean isMe = MyPeopleNode.getPeopleNode().getUid() == uid;
    if (isMe) {
      ActionUtil.goActivity("pinksns://user/my_info", context);
    } else {
      ActionUtil.goActivity("pinksns://user/info?uid=" + uid, context);
    }
  }

  public static void getMyJewel(Context context,
      final NetCallbacks.LoadResultCallback<Integer> callback) {
    if (null == callback || context == null) {
      return;
    }
    HttpClient.getInstance().enqueue(UserBuild.getUserJewelInfo(),
        new BaseResponseHandler<UserJewelNode>(context, UserJewelNode.class) {
          @Override
          public void onSuccess(HttpResponse response) {
            super.onSuccess(response);
            // A cached response counts as a failure reporting 0, so only a fresh jewel count is
            // reported as success.
            if (response.getObject() == null || response.isCache()) {
              callback.report(false, 0);
            } else {
              UserJewelNode node = (UserJewelNode) response.getObject();
              if (node != null) {
                callback.report(true, node.getJewel());
              } else {
                callback.report(false, 0);
              }
            }
          }

          @Override
          public void onFailure(int statusCode, ResponseNode responseString) {
            super.onFailure(statusCode, responseString);
            // Failure reports 0 jewels with a false flag.
            callback.report(false, 0);
          }
        });
  }
}
