/*
 * Loads one page of FM comments for the view. It checks network connectivity and then login before
 * enqueuing the request through the shared HttpClient. The reply comes back as either the parsed
 * FMCommentNodes or the failing status code. Both pre-check failures report -1 with a null node,
 * so the view handles them through the same failure callback as a failed request.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.presenter;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.presenter.contract.FMCommentContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMCommentNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.AnonymousBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;

public class FMCommentPresenter implements FMCommentContract.IPresenter {

  private Context context;
  private FMCommentContract.IView view;

  public FMCommentPresenter(Context context, FMCommentContract.IView view) {
    this.view = view;
    this.context = context;
  }

  @Override
  public void getFMCommentList(final boolean isRefresh, final int type, int body_id,
      String last_id, String last_time, int page, int num) {
    // Connectivity is checked before login, so an offline, logged-out user gets the same -1
    // failure. A -1 with a null node marks a failure that never reached the network.
    if (!NetUtils.isConnected(context)) {
      view.getFMCommentListFailure(-1, null);
      return;
    }
    if (!FApplication.checkLoginAndToken()) {
      view.getFMCommentListFailure(-1, null);
      return;
    }
    // type, body_id, the last_id/last_time cursor, page and num all go unchanged to
    // AnonymousBuild.
    HttpClient.getInstance().enqueue(
        AnonymousBuild.getFMCommentList(type, body_id, last_id, last_time, page, num),
        new BaseResponseHandler<FMCommentNodes>(context, FMCommentNodes.class) {
          @Override
          public void onSuccess(HttpResponse response) {
            // The base handler's processing runs before the view is told.
            super.onSuccess(response);
            FMCommentNodes object = (FMCommentNodes) response.getObject();
            // isRefresh is final so the anonymous handler can echo it back unchanged with the
            // result.
            view.getFMCommentListSucceed(isRefresh, object);
          }

          @Override
          public void onFailure(int statusCode, ResponseNode responseString) {
            super.onFailure(statusCode, responseString);
            view.getFMCommentListFailure(statusCode, responseString);
          }
        });
  }
}
