/*
 * Handles three timeline actions: voting on a topic, liking a diary and removing a like, each sent
 * through the shared HttpClient. One busy flag guards all three, so while any of these requests is
 * pending the others are ignored. busy is set just before a request is enqueued and cleared on
 * every handler path. Like and unlike change the LikeButtonView before the response and put the
 * other icon back if the server answers false or fails. The day or night icon comes from skinUtil,
 * which update() refreshes.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl;

import android.content.Context;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsListNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.VoteNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.SnsTimeLineContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.LikeBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.likeview.LikeButtonView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class SnsTimeLinePresenter implements SnsTimeLineContract.IPresenter {

  private SnsTimeLineContract.IView view;

  private int listPosition;

  private Context context;

  private SkinResourceUtil skinUtil;

  /**
   * Shared in-flight guard for vote, like and unlike; each handler clears it whether the request
   * succeeded, returned false or failed.
   */
  private boolean busy;

  public SnsTimeLinePresenter(SnsTimeLineContract.IView view, Context context) {
    this.view = view;
    this.context = context;
    this.skinUtil=new SkinResourceUtil(context);

    // One vote handler is built here and reused for every vote; it reads context and view through
    // the outer instance.
    this.voteHandler=new BaseResponseHandler<Boolean>(context, Boolean.class){
      @Override
      public void onSuccess(HttpResponse response) {
        super.onSuccess(response);

        // Only a true result shows the toast and passes the returned options to the view. A false
        // or missing result just clears busy.
        if (Boolean.TRUE.equals(response.getObject())) {
          // On a true result the extra object is expected to be the Integer array of options,
          // which is handed unchanged to voteSuccess.
          Integer[] options = (Integer[]) response.getEx_object();

          ToastUtil.makeToast(SnsTimeLinePresenter.this.context, SnsTimeLinePresenter.this.context.getString(R.string.vote_topic_success));

          SnsTimeLinePresenter.this.view.voteSuccess(options);
        }

        busy = false;
      }

      @Override
      public void onFailure(int error_no, ResponseNode errorResponse) {
        super.onFailure(error_no, errorResponse);

        busy = false;
      }
    };
  }

  private BaseResponseHandler voteHandler;

  @Override
  public void snsVote(final VoteNode voteNode, final int subject2, final int subject, final int bodyId, int has_expired, int voted) {

    final Context context = this.context;

    // The login check comes before the busy check, so a logged-out user is always sent to login.
    if (!FApplication.checkLoginAndToken()) {
      ActionUtil.goLogin("", context);
    } else {

      if (!busy) {
        // uid, type and the subject ids are read now and captured by the dialog listener, so the
        // request uses the values from when the dialog was opened.
        final int uid = MyPeopleNode.getPeopleNode().getUid();

        final int type = voteNode.id;
        String tip = context.getString(R.string.vote_topic_sure) + "\n" + voteNode.content;

        // Expiry is checked before the voted flag, so an expired topic shows the expired toast
        // even if the user already voted.
        if (has_expired == 2) {

          //检测投票是否过期
          ToastUtil.makeToast(context,  context.getString(R.string.vote_topic_expire));
        } else if (voted == 1) {

          //已经投了票了
          ToastUtil.makeToast(context,  context.getString(R.string.vote_topic_isvote));

        } else {

          //投票
          DialogListener.DialogInterfaceListener mDialogListener = new DialogListener.DialogInterfaceListener() {
            @Override
            public void onPositiveListener() {

              // busy is set only once the user confirms, so dismissing the dialog leaves it false.
              busy = true;

              // The answers are sent as subject followed by subject2, the reverse of their
              // parameter order.
              Integer[] answers = {subject, subject2};
              // 开始投票
              HttpClient.getInstance().enqueue(GroupBuild.voteSns(uid, bodyId, type, answers), voteHandler);
            }

            @Override
            public void onNegativeListener() {

            }
          };
          NewCustomDialog.showDialog(context, R.string.dialog_notice, tip, NewCustomDialog.DIALOG_TYPE.TIP, mDialogListener);
        }
      }
    }
  }

  @Override
  public void diaryLike(SnsNode sDNode, int position, final LikeButtonView btnLike) {
    // listPosition is recorded before the deleted or own-diary checks, so it changes even when no
    // request is sent.
    if (!busy) {
      this.listPosition = position;

      if (sDNode.isNull()) {
        // 本篇日记被删除或私有访问权限
        ToastUtil.makeToast(context, context.getString(R.string.sq_ui_diary_delete_or_private));
      } else {
        final SnsListNode listNode = sDNode.getListNode();
        final int rUid = listNode.getUid();
        final int bodyId = listNode.getBodyId();
        int uid = MyPeopleNode.getPeopleNode().getUid();
        // Liking one's own diary is refused locally, with no request.
        if (uid == rUid) {
          // 喜欢自己
          ToastUtil.makeToast(context, context.getString(R.string.sq_ui_like_myself));
        } else {
          String title = listNode.getTitle();

          // An empty title falls back to a cut of the abbreviation from index 0 to 20, so the like
          // request always has some text to send.
          if (ActivityLib.isEmpty(title)) {
            title = StringUtil.getCutString(listNode.getAbbreviation(), 0, 20);
          }
          final String title_f = title;

          //喜欢
          busy = true;
          // The animation starts before the response, so the button reacts at once; the handler
          // restores the not-liked icon if the server answers false or fails.
          btnLike.startLikeAnimate();
          HttpClient.getInstance().enqueue(LikeBuild.doLike(uid, rUid, listNode.getType(), listNode.getBodyId() + "", title_f, listNode.getId(),""),
              new BaseResponseHandler<Boolean>(context, Boolean.class) {
                @Override
                public void onSuccess(HttpResponse response) {
                  super.onSuccess(response);

                  // A missing response or result only clears busy and leaves the animated, liked
                  // look on the button.
                  if (response == null || response.getObject() == null) {
                    busy = false;
                    return;
                  }

                  if (((Boolean) response.getObject()).booleanValue()) {
                    ToastUtil.makeToast(context, context.getString(R.string.sq_ui_like_ok));

                    view.diaryLikeSuccess(bodyId);
                  } else {
                    // The not-liked icon is chosen by the current day/night mode from skinUtil,
                    // which update() keeps in step with the theme.
                    if (skinUtil.isNight()){
                      btnLike.setImageResource(R.mipmap.timeline_like_icon_night);
                    }else {
                      btnLike.setImageResource(R.mipmap.timeline_like_icon);
                    }
                  }
                  busy = false;
                }

                @Override
                public void onFailure(int error_no, ResponseNode errorResponse) {
                  super.onFailure(error_no, errorResponse);

                  if (skinUtil.isNight()){
                    btnLike.setImageResource(R.mipmap.timeline_like_icon_night);
                  }else {
                    btnLike.setImageResource(R.mipmap.timeline_like_icon);
                  }
                  busy = false;
                }
              });
        }
      }
    }
  }

  @Override
  public void diaryRemoveLike(SnsNode sDNode, int position, final LikeButtonView btnLike) {
    if (!busy) {
      this.listPosition = position;

      if (sDNode.isNull()) {
        // 本篇日记被删除或私有访问权限
        ToastUtil.makeToast(context, context.getString(R.string.sq_ui_diary_delete_or_private));
      } else {
        SnsListNode listNode = sDNode.getListNode();

        final int rUid = listNode.getUid();
        final int bodyId = listNode.getBodyId();
        int uid = MyPeopleNode.getPeopleNode().getUid();
        if (uid == rUid) {
          ToastUtil.makeToast(context, context.getString(R.string.sq_ui_like_myself));
        } else {

          // Here the icon is set to not-liked before the request, the reverse of diaryLike, and
          // set back to the liked icon on a false result or failure.
          busy = true;
          if (skinUtil.isNight()){
            btnLike.setImageResource(R.mipmap.timeline_like_icon_night);
          }else {
            btnLike.setImageResource(R.mipmap.timeline_like_icon);
          }
          HttpClient.getInstance().enqueue(LikeBuild.removeLike(listNode.getId(), uid, listNode.getBodyId()),
              new BaseResponseHandler<Boolean>(context, Boolean.class) {
                @Override
                public void onSuccess(HttpResponse response) {
                  super.onSuccess(response);

                  // As in diaryLike, a missing result only clears busy and leaves the button
                  // showing not-liked.
                  if (response == null || response.getObject() == null) {
                    busy = false;
                    return;
                  }

                  if (((Boolean) response.getObject()).booleanValue()) {

                    ToastUtil.makeToast(context, context.getString(R.string.sq_delete_favorite_diary));

                    view.diaryRemoveLikeSuccess(bodyId);
                  } else {
                    // timeline_is_like_icon is used in both modes here; no night variant is
                    // chosen.
                    btnLike.setImageResource(R.mipmap.timeline_is_like_icon);
                  }

                  busy = false;
                }

                @Override
                public void onFailure(int error_no, ResponseNode errorResponse) {
                  super.onFailure(error_no, errorResponse);

                  btnLike.setImageResource(R.mipmap.timeline_is_like_icon);
                  busy = false;
                }
              });
        }
      }
    }
  }

  /**
   * Refreshes skinUtil's day/night state, so icons chosen later by the like and unlike handlers
   * match the current mode.
   */
  public void update(){
    skinUtil.updateDayNight();
  }
}
