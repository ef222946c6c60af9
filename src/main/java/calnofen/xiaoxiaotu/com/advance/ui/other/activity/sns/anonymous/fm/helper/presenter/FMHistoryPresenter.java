/*
 * Builds the FM entrance list for the history view. It requests a page by lastId and num. A
 * refresh rebuilds fmList with the banners first, each turned into an FMEntranceNode, followed by
 * the returned FMs. Later pages append to that same list. Because fmList is presenter state that
 * only a refreshing call creates, a refreshing call has to come first. The ad callback runs
 * separately from the list callback.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.presenter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.presenter.contract.FMHistoryContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMEntranceNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMHistoryList;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.BannerBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.AnonymousBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

public class FMHistoryPresenter implements FMHistoryContract.IPresenter {

  /**
   * Shared by every response callback. A refresh swaps in a new instance instead of clearing, so a
   * reference the view kept from before keeps its old contents.
   */
  private ArrayList<FMEntranceNode> fmList;
  private Context context;
  private FMHistoryContract.IView view;

  public FMHistoryPresenter(Context context, FMHistoryContract.IView view) {
    this.view = view;
    this.context = context;
  }

  @Override
  public void getFMList(final boolean isRefresh, int lastId, int num) {
    // Without login, ActionUtil.goLogin is called and the view gets no callback at all.
    if (!FApplication.checkLoginAndToken()) {
      ActionUtil.goLogin("", context);
      return;
    }
    HttpClient.getInstance().enqueue(AnonymousBuild.getFMList(lastId, num),
        new BaseResponseHandler<FMHistoryList>(context, FMHistoryList.class) {
          @Override
          public void onSuccess(HttpResponse response) {
            super.onSuccess(response);
            FMHistoryList fmHistoryList = (FMHistoryList) response.getObject();
            // A null list or empty FM page leaves fmList untouched, yet getFMListSucceed below
            // still fires with whatever list is current.
            if (null != fmHistoryList && fmHistoryList.getFMS() != null && fmHistoryList.getFMS()
                .size() > 0) {
              if (isRefresh) {
                // Example: 2 banners and 10 FMs give 12 entries, with the banners at indexes 0 and
                // 1.
                fmList = new ArrayList<>();
                List<BannerBean> banners = fmHistoryList.getBannerList();
                if (null != banners && banners.size() > 0) {
                  for (int i = 0; i < banners.size(); i++) {
                    BannerBean bean = banners.get(i);
                    FMEntranceNode node = new FMEntranceNode();
                    // The banner's id is turned into a string by concatenation, so 42 becomes
                    // "42".
                    node.setId(bean.getId() + "");
                    node.setAction(bean.getAction());
                    node.setCover(bean.getImage());
                    // Every banner-derived entry gets fm_type 1.
                    node.setFm_type(1);
                    fmList.add(node);
                  }
                }
                fmList.addAll(fmHistoryList.getFMS());
              } else {
                fmList.addAll(fmHistoryList.getFMS());
              }
            }
            view.getFMListSucceed(fmList);
            // The ad data is passed on only for a fresh, non-null response, so a cached response
            // fills the list without calling getFMAdListSucceed.
            if (!response.isCache() && null != fmHistoryList) {
              view.getFMAdListSucceed(fmHistoryList);
            }
          }

          @Override
          public void onFailure(int statusCode, ResponseNode responseString) {
            super.onFailure(statusCode, responseString);
            // The view gets no status code or error node on failure.
            view.getFMListFailure();
          }
        });
  }


}
