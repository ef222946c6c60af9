/*
 * Sends two diary requests through the shared HttpClient, one built by DiaryBuild.diaryTop and one
 * by DiaryBuild.cancelDiaryTop, and reports each Boolean result to the view as success or fail.
 * Both requests share one canRequest flag, so only one of them can be pending at a time, and every
 * handler path sets the flag back to true. The diaryTop request is sent only for VIP users, and
 * the handlers are built once in the constructor and reused for every call.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.SnsDiaryContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.DiaryBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;

public class SnsDiaryPresenter implements SnsDiaryContract.IPresenter {

  private SnsDiaryContract.IView view;

  private Context context;

  /**
   * 网络请求限制
   */
  private boolean canRequest = true;

  public SnsDiaryPresenter(Context context, SnsDiaryContract.IView view) {
    this.context = context;
    this.view = view;
    this.canRequest = true;

    //初始化结果回调事件
    initHandlers();
  }

  private BaseResponseHandler diaryTopHandler;

  private BaseResponseHandler cancelDiaryTopHandler;

  /**
   * 初始化结果回调事件
   */
  private void initHandlers() {
    // The response is parsed as Boolean, so getObject() holds a Boolean on success; a false result
    // is treated the same as a network failure from the view's point of view.
    diaryTopHandler = new BaseResponseHandler<Boolean>(context, Boolean.class) {
      @Override
      public void onSuccess(HttpResponse response) {
        super.onSuccess(response);

        // The flag is released before the view callback, so the view may start a new request from
        // inside diaryTopSuccess or diaryTopFail.
        canRequest = true;

        if (((Boolean) response.getObject()).booleanValue()) {
          view.diaryTopSuccess();
        } else {
          view.diaryTopFail();
        }
      }

      @Override
      public void onFailure(int error_no, ResponseNode errorResponse) {
        super.onFailure(error_no, errorResponse);

        canRequest = true;

        view.diaryTopFail();
      }
    };

    cancelDiaryTopHandler = new BaseResponseHandler<Boolean>(context, Boolean.class) {
      @Override
      public void onSuccess(HttpResponse response) {
        super.onSuccess(response);

        canRequest = true;

        if (((Boolean) response.getObject()).booleanValue()) {
          view.cancelDiarySuccess();
        } else {
          view.cancelDiaryFail();
        }
      }

      @Override
      public void onFailure(int error_no, ResponseNode errorResponse) {
        super.onFailure(error_no, errorResponse);

        canRequest = true;

        view.cancelDiaryFail();
      }
    };
  }

  @Override
  public void diaryTop(int diaryId) {

    // The VIP check runs before the flag check, so a non-VIP tap never takes the flag and only
    // shows the dialog.
    if (!UserUtil.isVip()) {
      UserUtil.showOpenVipDialog(context);
    } else {

      // A call made while a request is pending is dropped silently, with no view callback.
      if (canRequest) {
        canRequest = false;

        HttpClient.getInstance().enqueue(DiaryBuild.diaryTop(diaryId), diaryTopHandler);
      }
    }
  }

  @Override
  public void cancelDiaryTop(int diaryId) {

    // Unlike diaryTop, there is no VIP check here, only the shared in-flight guard.
    if (canRequest) {
      canRequest = false;

      HttpClient.getInstance().enqueue(DiaryBuild.cancelDiaryTop(diaryId), cancelDiaryTopHandler);
    }
  }
}
