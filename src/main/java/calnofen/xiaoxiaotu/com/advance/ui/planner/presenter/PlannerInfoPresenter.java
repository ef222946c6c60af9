/*
 * Requests planner info over HTTP and hands the parsed ScrapShopNode to the view. One response
 * handler is created in the constructor and reused for every request. getPlannerInfo stores
 * infoType, then picks the logged-in or guest request builder. On success the handler passes back
 * the infoType stored by the most recent getPlannerInfo call.
 */
package calnofen.xiaoxiaotu.com.advance.ui.planner.presenter;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.PlannerBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.planner.contract.PlannerInfoContract;

public class PlannerInfoPresenter implements PlannerInfoContract.IPresenter {

    private Context context;
    private PlannerInfoContract.IVew view;
    private BaseResponseHandler responseHandler;
    private int infoType;

    public PlannerInfoPresenter(Context context, PlannerInfoContract.IVew view) {
        this.context = context;
        this.view = view;
        createResponseHandler();
    }

    private void createResponseHandler() {
        responseHandler = new BaseResponseHandler<ScrapShopNode>(context, ScrapShopNode.class) {

            @Override
            public void onSuccess(HttpResponse hResponse) {
                // The superclass handling runs first. The view is told of failure when either the
                // response or its parsed object is null, so getPlannerInfoSucess only receives a
                // non-null node.
                super.onSuccess(hResponse);
                if (hResponse != null) {
                    if (hResponse.getObject() != null) {
                        ScrapShopNode scrapShopNode = (ScrapShopNode) hResponse.getObject();
                        view.getPlannerInfoSucess(scrapShopNode, infoType);
                    } else {
                        view.getPlannerInfoFail();
                    }
                } else {
                    view.getPlannerInfoFail();
                }
            }
        };
    }

    @Override
    public void getPlannerInfo(int type, String indexId, int infoType) {
        this.infoType = infoType;
        // With a valid login and token the authenticated request is sent; otherwise the guest
        // variant goes out with the same type and indexId. Both are answered through the same
        // handler.
        if (FApplication.checkLoginAndToken()) {
            HttpClient.getInstance().enqueue(PlannerBuild.getPlannerInfo(type, indexId), responseHandler);
        } else {
            HttpClient.getInstance().enqueue(PlannerBuild.getGuestPlannerInfo(type, indexId), responseHandler);
        }
    }
}
