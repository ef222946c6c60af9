/*
 * Runs the recommended-template screen. It fetches the template list, buys templates, downloads
 * template resources and builds the resource list for a chosen template, and reports each outcome
 * to RecommendModel.IView. The constructor builds three response handlers once, and every later
 * request reuses them, so results reach the view through the same callbacks. The list handler
 * keeps the last fetched templates in recommendModels, so a later failed fetch can still show
 * them. getResourceDownloadList stores the progress dialog and the chosen shop in fields that
 * ResourceDownloadTask reads later. It then either opens the jewel payment dialog or starts that
 * task.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapShopNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerResourceNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.contract.RecommendModel;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerModelUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.tool.MallProductsDetialTool;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.PlannerUpdateNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.PlannerBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.PlannerModelBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BuyPlannerResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.view.dialog.PinkDiamondPaymentDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomProgressDialog;

/**
 * 推荐模版中间件
 */
public class RecommendModelPresenter implements RecommendModel.IPresenter {

    private Context context;
    private RecommendModel.IView view;
    private BaseResponseHandler recommendHandler;
    private BuyPlannerResponseHandler buyHandler;
    private DownResponseHandler downloadHandler;
    /**
     * Holds the resource list shared by downloadResource, ResourceDownloadTask and
     * downloadHandler. The download success callback reaches the view only while this list is
     * non-empty. It starts as an empty list, not null.
     */
    private ArrayList<PlannerResourceNode> resourceNodes;
    /**
     * Holds whatever getTemplets returned on the last successful response, even null or empty.
     * onFailure reuses it as stale data.
     */
    private List<ScrapShopNode> recommendModels;
    /**
     * Set by getResourceDownloadList before ResourceDownloadTask runs, because the task shows this
     * dialog in onPreExecute.
     */
    private CustomProgressDialog progressDialog;
    /**
     * The chosen template, stored for ResourceDownloadTask to read its planner node on the
     * background thread.
     */
    private ScrapShopNode selectedShop;
    private PlannerUpdateNode updateNode;

    public RecommendModelPresenter(Context context, RecommendModel.IView view) {
        this.context = context;
        this.view = view;
        this.resourceNodes = new ArrayList<>();

        // The handlers are built here, so they already exist before any request method can enqueue
        // with them.
        initHandlers();
    }

    /**
     * 初始化responseHandler
     */
    private void initHandlers() {
        // Passing ScrapShopNodes.class lets the base handler turn the response into that type,
        // which is why getObject is cast to it below.
        recommendHandler = new BaseResponseHandler<ScrapShopNodes>(context, ScrapShopNodes.class){
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                ScrapShopNodes nodes = (ScrapShopNodes) response.getObject();
                if (nodes == null) {
                    view.getRecommendModelListFail();
                    return;
                }
                // 获取到数据，更新
                recommendModels = nodes.getTemplets();
                // A null or empty list gives no callback at all, but recommendModels is still
                // overwritten. For example, a first load with data followed by an empty response
                // and then a failure makes onFailure report getRecommendModelListFail.
                if (recommendModels != null && recommendModels.size() > 0)
                    view.getRecommendModelListSuccess(recommendModels);
            }

            @Override
            public void onFailure(int statusCode, ResponseNode responseNode) {
                super.onFailure(statusCode, responseNode);
                // On failure the view still gets the previous list when there is one, so the
                // screen keeps its old templates.
                if (recommendModels == null || recommendModels.size() == 0){
                    view.getRecommendModelListFail();
                } else {
                    // 失败，但是存在旧数据
                    view.getRecommendModelListSuccess(recommendModels);
                }

            }
        };

        buyHandler = new BuyPlannerResponseHandler(context){
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // The buy handler's object is unboxed as a boolean and passed on as the unlock
                // flag.
                boolean isUnlock = (boolean) response.getObject();
                view.buyRecommendModelSuccess(isUnlock);
            }

            @Override
            public void onFailure(int statusCode, ResponseNode responseNode) {
                super.onFailure(statusCode, responseNode);
                view.buyRecommendModelFail();
            }
        };

        downloadHandler = new DownResponseHandler(context){
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // The view is told about a finished download only when a resource list has been
                // set and is non-empty.
                if (resourceNodes != null && resourceNodes.size() != 0)
                view.downloadResourceSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, ResponseNode responseNode) {
                super.onFailure(statusCode, responseNode);
                view.buyRecommendModelFail();
            }
        };
    }

    /**
     * 拉取推荐模版列表
     * @param page
     */
    @Override
    public void getRecommendModelList(int page) {
        // 1.获取云端模版更新的时间戳
        updateNode = PlannerUtil.getPlannerUpdateNode(context);
        // 2.拉取云端的数据
        if (FApplication.checkLoginAndToken()) {
            // 已登陆用户
            HttpClient.getInstance().enqueue(PlannerBuild.getPlannerModelList(0,0,1,page),recommendHandler);
        } else {
            // 未登陆用户
            HttpClient.getInstance().enqueue(PlannerBuild.getGuestPlannerModelList(0,0,1,page),recommendHandler);
        }
    }

    /**
     * 购买模板
     * @param modelId 模板id
     * @param unlockMode 解锁方式
     */
    @Override
    public void buyRecommendModel(int modelId, String unlockMode) {
        // Login state picks the member or guest endpoint. Both go to buyHandler, so the view gets
        // the same callbacks either way.
        if (FApplication.checkLoginAndToken()) {
            // 已登陆用户
            HttpClient.getInstance().enqueue(PlannerModelBuild.buyModel(modelId,unlockMode),buyHandler);
        } else {
            // 未登陆用户
            HttpClient.getInstance().enqueue(PlannerModelBuild.buyGuestModel(modelId,unlockMode),buyHandler);
        }
    }

    /**
     * 模版资源下载
     * @param resourceNodes
     * @param position
     */
    @Override
    public void downloadResource(ArrayList<PlannerResourceNode> resourceNodes, int position) {
        // Replacing the field before the download starts is what downloadHandler's non-empty check
        // sees when the download ends.
        this.resourceNodes = resourceNodes;
        // position must be a valid index; ArrayList.get throws IndexOutOfBoundsException
        // otherwise.
        PlannerResourceNode node = resourceNodes.get(position);
        String type = node.getType();
        int templetId = node.getId();

        // One download per call, keyed by the node's templet id and type.
        HttpClient.getInstance().download(PlannerBuild.getPlannerResList(templetId,type),downloadHandler);
    }

    /**
     * 检查资源状态
     * @param context
     * @param progressDialog
     * @param shop
     */
    @Override
    public void getResourceDownloadList(Context context, CustomProgressDialog progressDialog, ScrapShopNode shop) {
        // Both fields are stored before branching, so the task started below can read them.
        this.progressDialog = progressDialog;
        selectedShop = shop;

        // 钻石模版，且不为用户自己的模版，需要拉起钻石购买
        if (shop.getOwn() == 0 && MallProductsDetialTool.getType(shop.getTask()) == 5){
            // This branch returns without building the resource list. The view hears back only
            // through buyHandler after the dialog's payment callback runs.
            showPaymentDialog(context, shop);
            return;
        }

        // An AsyncTask instance can run only once, so each check creates a new task.
        new ResourceDownloadTask().execute();
    }

    /**
     * 拉起钻石购买dialog
     */
    private void showPaymentDialog(Context context, ScrapShopNode shop) {
        if (shop == null) return;

        // 默认价格
        int finalFrice = MathUtil.parseInt(shop.getPrice_rmb_final());
        // 钻石购买回调
        PinkDiamondPaymentDialog.PaymentCallback paymentCallback = new PinkDiamondPaymentDialog.PaymentCallback() {
            @Override
            public void pinkDiamondPay(int money, CardAward awardNode) {}

            // Only this one-argument callback sends a purchase, always with unlock mode "jewel"
            // and the captured shop's id. Its result goes through buyHandler to
            // buyRecommendModelSuccess or buyRecommendModelFail.
            @Override
            public void pinkDiamondPay(CardAward awardNode) {
                // 购买模版协议
                if (FApplication.checkLoginAndToken()) {
                    // 已登陆用户
                    HttpClient.getInstance().enqueue(PlannerModelBuild.buyModel(shop.getId(), "jewel"),buyHandler);
                } else {
                    // 未登陆用户
                    HttpClient.getInstance().enqueue(PlannerModelBuild.buyGuestModel(shop.getId(),"jewel"),buyHandler);
                }
            }
        };

        PinkDiamondPaymentDialog paymentDialog = new PinkDiamondPaymentDialog(context, shop.getCover_s(), shop.getName(),
                "0", String.valueOf(finalFrice), paymentCallback);
        paymentDialog.show();
    }

    /**
     * 检查资源
     */
    class ResourceDownloadTask extends AsyncTask<String, Void, Boolean> {

        /**
         * With a private constructor, only the enclosing presenter can create the task.
         */
        private ResourceDownloadTask() {}

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so progressDialog must already be set.
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Runs off the UI thread, so the planner resource list is built without blocking the
            // screen.
            return loadResourceList(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the UI thread, so the view callback inside deliverResourceList happens
            // there.
            deliverResourceList(result);
        }

        protected Boolean loadResourceList(String... params) {
            // With no planner node the view receives an empty resource list.
            if (selectedShop.getPlannerNode() != null) {
                // The result is written into the shared resourceNodes field, which
                // downloadResource may later replace with the list the view passes back.
                resourceNodes = PlannerModelUtil.getPlannerResDownList(context, selectedShop.getPlannerNode());
            } else {
                resourceNodes = new ArrayList<>();
            }
            return null;
        }

        protected void deliverResourceList(Boolean result) {
            // Inside this AsyncTask subclass, super refers to AsyncTask.onPostExecute. The
            // resource list is then handed to the view whatever result holds.
            super.onPostExecute(result);
            view.getResourceDownloadListSuccess(resourceNodes);
        }
    }
}
