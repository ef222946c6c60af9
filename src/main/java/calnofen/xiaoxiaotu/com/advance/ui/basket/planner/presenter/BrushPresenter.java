/*
 * Loads brush and highlighter lists and hands them to the brush view. getBrushList runs
 * LoadBrushesTask, which reads the saved brush list in the background and keeps only brushes whose
 * folder still exists. On the main thread it then works out the cache mode and requests the brush
 * list from the logged-in or guest endpoint. shopListHandler flattens the grouped response into
 * index-aligned brush and shop lists, preferring cached brushes with the same id. The highlighter
 * list comes from a separate request and is converted directly from HighLighterBean.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.HighLighterBean;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.BrushNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.BrushNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.BrushNodess;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerShopNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerShopNodess;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.contract.BrushContract;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.BrushUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.PlannerUpdateNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.BrushBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.PlannerShopListResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

public class BrushPresenter implements BrushContract.IPresenter {
    private BrushContract.IView view;

    private Context context;
    private PlannerUpdateNode updateNode;
    private int cacheMode;
    /**
     * Rebuilt by every loadBrushCache call and read by shopListHandler; it is null until the first
     * load, which the matching loop guards against.
     */
    private ArrayList<BrushNodes> cachedBrushNodes;

    private PlannerShopListResponseHandler shopListHandler;

    private BaseResponseHandler highLighterHandler;
    private PlannerShopNodess shopNodesResponse;

    /**
     * brushNodes and shopNodes are index-aligned and kept between calls, so a later failed request
     * can fall back to the last successful lists.
     */
    private List<BrushNodes> brushNodes;
    private List<PlannerShopNode> shopNodes;

    public BrushPresenter(Context context, BrushContract.IView view) {
        this.context = context;
        this.view = view;

        initHandlers();
    }

    private void initHandlers() {
        shopListHandler = new PlannerShopListResponseHandler(context) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);

                shopNodesResponse = (PlannerShopNodess) response.getObject();

                // A null response or a zero count sends nothing to the view, neither success nor
                // failure.
                if (shopNodesResponse != null && shopNodesResponse.getCounts() > 0) {
                    brushNodes = new ArrayList();
                    shopNodes = new ArrayList();

                    // Flattens every group's nodes into one list, keeping the order of groups and
                    // of nodes within them.
                    for (int i = 0; i < shopNodesResponse.getPlannerShopNodes().size(); i++) {
                        PlannerShopNodes nodes = shopNodesResponse.getPlannerShopNodes().get(i);
                        for (int m = 0; m < nodes.getPlannerShopNode().size(); m++) {
                            PlannerShopNode node = nodes.getPlannerShopNode().get(m);
                            BrushNodes brush = node.toBrushNodes();
                            // Scans the whole cache with no break; a matching id replaces the
                            // converted brush with the cached one and marks the node as existing,
                            // and the last duplicate wins.
                            for (int k = 0; cachedBrushNodes != null && k < cachedBrushNodes.size(); k++) {
                                if (cachedBrushNodes.get(k).getId() == node.getId()) {
                                    brush = cachedBrushNodes.get(k);
                                    node.setIsExist(true);
                                }
                            }
                            brushNodes.add(brush);
                            shopNodes.add(node);
                        }
                    }

                    // The brush update time is recorded only after a non-empty list has been
                    // received.
                    if (updateNode != null) { // 保存画笔更新时间
                        SPUtil.put(context, "planner_brush_update", updateNode.getBrushs_updatetime());
                    }

                    view.getBrushSuccess(brushNodes, shopNodes, cachedBrushNodes);
                }
            }

            @Override
            public void onFailure(int statusCode, ResponseNode responseNode) {
                super.onFailure(statusCode, responseNode);

                // On failure, the view gets the lists from the last successful load if there are
                // any; otherwise it gets the failure callback.
                if (shopNodes == null || shopNodes.size() == 0) {
                    view.getBrushFail();
                } else {
                    view.getBrushSuccess(brushNodes, shopNodes, cachedBrushNodes);
                }
            }
        };

        highLighterHandler = new BaseResponseHandler<HighLighterBean>(context, HighLighterBean.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                HighLighterBean newBrushNodes = (HighLighterBean) response.getObject();
                // A null body counts as a failure, just like an HTTP failure.
                if (newBrushNodes == null)
                    view.getHighLighterFail();
                else {
                    view.getHighLighterSuccess(convertToBrushNodes(newBrushNodes), convertToShopNodes(newBrushNodes));
                }
            }

            @Override
            public void onFailure(int statusCode, ResponseNode responseNode) {
                super.onFailure(statusCode, responseNode);
                view.getHighLighterFail();
            }
        };
    }

    private void loadBrushCache() {
        cachedBrushNodes = new ArrayList();

        String sp = BrushUtil.getBrushString(context);
        // A null or empty saved string leaves the cache as an empty list, not null.
        if (!ActivityLib.isEmpty(sp)) {
            ArrayList<BrushNodes> spNodes = new BrushNodess(sp).getBrushNodes();

            // 只保留本地文件仍存在的画笔
            for (int i = 0; i < spNodes.size(); i++) {
                // A brush is kept only if a folder named after its id exists in the brush folder;
                // for example, id 7 needs getNewBrushFolder() + "7".
                if (FileUtil.doesExisted(SystemUtil.getNewBrushFolder() + spNodes.get(i).getId())) {
                    cachedBrushNodes.add(spNodes.get(i));
                }
            }
        }
    }

    @Override
    public void getBrushList() {
        new LoadBrushesTask().execute();
    }

    @Override
    public void getHighLighterList() {
        if (FApplication.checkLoginAndToken()) {
            HttpClient.getInstance().enqueue(BrushBuild.getHighLighterList(), highLighterHandler);
        } else {
            HttpClient.getInstance().enqueue(BrushBuild.getGuestHighLighterList(), highLighterHandler);
        }
    }

    /**
     * Produces one shop node per data entry, in the same order as convertToBrushNodes, so the two
     * lists line up by index; only the name and the highlighter flag are set.
     */
    private List<PlannerShopNode> convertToShopNodes(HighLighterBean newBrushNodes) {

        List<PlannerShopNode> shopNodes = new ArrayList<>();

        for (HighLighterBean.DataBean dataBean : newBrushNodes.getData()) {
            PlannerShopNode shopNode = new PlannerShopNode();
            shopNode.setName(dataBean.getName());
            shopNode.setHighLighter(true);
            shopNodes.add(shopNode);
        }
        return shopNodes;
    }

    private List<BrushNodes> convertToBrushNodes(HighLighterBean newBrushNodes) {
        List<BrushNodes> brushNodes = new ArrayList<>();

        for (HighLighterBean.DataBean dataBean : newBrushNodes.getData()) {
            BrushNodes brushNode = new BrushNodes();
            ArrayList<BrushNode> nodes = new ArrayList<>();
            // Each data entry becomes one BrushNodes holding one highlighter BrushNode per
            // thumbnail.
            for (HighLighterBean.DataBean.ThumbnailBean thumbnail : dataBean.getThumbnail()) {
                BrushNode node = new BrushNode();
                node.setThumbnailBean(thumbnail);
                node.setHighLighter(true);
                nodes.add(node);
            }
            brushNode.setBrushNodes(nodes);
            brushNodes.add(brushNode);
        }

        return brushNodes;
    }

    class LoadBrushesTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {

            loadBrushCache();
            // The result isn't used; onPostExecute goes on whatever it is.
            return null;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {

            super.onPostExecute(aBoolean);
            // Runs on the main thread after the cache is loaded, so the request always sees a
            // fully built cachedBrushNodes.
            updateNode = PlannerUtil.getPlannerUpdateNode(context);
            cacheMode = PlannerUtil.getBrushCacheMode(context, updateNode);

            // Login state picks the endpoint; both are sent the same zero arguments plus the
            // computed cache mode.
            if (FApplication.checkLoginAndToken()) {
                HttpClient.getInstance().enqueue(BrushBuild.getPlannerBrushList(0, 0, 0, cacheMode), shopListHandler);
            } else {
                HttpClient.getInstance().enqueue(BrushBuild.getGuestPlannerBrushList(0, 0, 0, cacheMode), shopListHandler);
            }
        }
    }
}
