/*
 * Fetches the base template list for the planner photo selector and passes it to
 * SelectorContract.IView. getSelectorList reads the cloud update node, derives a cache mode from
 * it, logs a click event and sends the member or guest request. The shared handler keeps a
 * successful result and stores that node's template update time under "planner_selector_update". A
 * failed request falls back to the last successful result when there is one.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter;

import android.content.Context;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapShopNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.contract.SelectorContract;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.PlannerUpdateNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.PlannerModelBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

public class SelectorPresenter implements SelectorContract.IPresenter {

    private BaseResponseHandler handler;
    private SelectorContract.IView view;
    private Context context;
    private List<ScrapShopNode> templets;
    private ScrapShopNodes shopNodes;
    /**
     * Set by getSelectorList before the request is sent, so the success callback can store its
     * timestamp. When it is null, that step is skipped.
     */
    private PlannerUpdateNode updateNode;

    public SelectorPresenter(Context context, SelectorContract.IView view) {
        this.context = context;
        this.view = view;
        initHandler();
    }

    private void initHandler() {
        handler = new BaseResponseHandler<ScrapShopNodes>(context, ScrapShopNodes.class){
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                ScrapShopNodes nodes = (ScrapShopNodes) response.getObject();
                // A null response, a null list and an empty list all count as failure and leave
                // the cached fields unchanged.
                if (nodes == null || nodes.getTemplets() == null || nodes.getTemplets().size() <= 0) {
                    view.getSelectorListFail();
                    return;
                }
                // 获取到数据，更新
                shopNodes = nodes;
                templets = shopNodes.getTemplets();
                // 更新本地模版列表的更新时间戳
                if (updateNode != null) {
                    SPUtil.put(context, "planner_selector_update", updateNode.getTemplets_updatetime());
                }
                // 返回数据到activity
                view.getSelectorListSuccess(shopNodes);
            }

            @Override
            public void onFailure(int statusCode, ResponseNode responseNode) {
                super.onFailure(statusCode, responseNode);
                // The fallback uses shopNodes from the last success, so the view can get the same
                // object it received before.
                if (templets != null && templets.size() != 0) {
                    view.getSelectorListSuccess(shopNodes);
                } else {
                    view.getSelectorListFail();
                }

            }
        };
    }

    @Override
    public void getSelectorList(int page) {
        // 1.获取云端模版更新的时间戳
        updateNode = PlannerUtil.getPlannerUpdateNode(context);
        // 获取本地模板的缓存状态
        int cacheMode = PlannerUtil.getSelectorTemplateCacheMode(context, updateNode);

        // 2.拉取底层模版
        PinkClickEvent.onEvent(context, "planner_photo_selector_write_planner");
        if (FApplication.checkLoginAndToken()) {
            // The 2 and cacheMode are passed to the request builder as they are; the guest branch
            // sends the same values.
            HttpClient.getInstance().enqueue(PlannerModelBuild.getPlannerSelectorList(2, page, cacheMode), handler);
        } else {
            HttpClient.getInstance().enqueue(PlannerModelBuild.getGuestPlannerSelectorList(2, page, cacheMode), handler);
        }
    }
}
