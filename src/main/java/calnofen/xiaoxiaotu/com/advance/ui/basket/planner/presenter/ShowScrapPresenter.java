/*
 * Fetches the banner entries for the planner's scrap home screen and hands them to
 * ShowScrapContract.IView. The handler takes the body as a String, parses it into ScrapBannerNode
 * objects, and calls the view only when at least one entry comes back.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter;

import android.content.Context;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapBannerNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.contract.ShowScrapContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.PlannerBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;

/**
 * 首页底层获取
 */

public class ShowScrapPresenter implements ShowScrapContract.IPresenter {

    private Context context;
    private ShowScrapContract.IView view;
    private BaseResponseHandler handler;

    public ShowScrapPresenter(Context context, ShowScrapContract.IView view) {
        this.context = context;
        this.view = view;

        initHandler();
    }

    private void initHandler() {
        // Typed as String, so onSuccess parses the raw result itself.
        handler = new BaseResponseHandler<String>(context, String.class){
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                try {
                    // If parsing throws, the catch below takes it and the view gets no callback.
                    List<ScrapBannerNode> nodes = PinkJSON.parseArray(response.getResult(), ScrapBannerNode.class);
                    // An empty array gives no callback, so the view keeps whatever it showed
                    // before.
                    if (nodes.size() > 0) {
                        // 获取到数据，更新
                        view.getScrapBannerSuccess(nodes);
                    }
                }catch (Exception e) {

                }

            }

            @Override
            public void onFailure(int statusCode, ResponseNode responseNode) {
                // Failure stops at the base handler's handling and does not call the view.
                super.onFailure(statusCode, responseNode);
            }
        };
    }

    @Override
    public void getScrapBanner() {
        // 请求数据
        if (FApplication.checkLoginAndToken()) {
            // Login state picks the member or guest endpoint; both use the same handler.
            HttpClient.getInstance().enqueue(PlannerBuild.getScrapBanner(), handler);
        } else {
            HttpClient.getInstance().enqueue(PlannerBuild.getGuestScrapBanner(), handler);
        }
    }
}
