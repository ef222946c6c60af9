/*
 * Loads the planner sticker catalogue and tells the view which items are already on the device.
 * getStickerList starts StickerListTask. The task first reads the locally saved sticker list on a
 * background thread and keeps only entries whose folder exists. It then enqueues the logged-in or
 * guest list request, using a cache mode derived from the stored update info. The response handler
 * merges server items with those local entries per category and hands the grouped lists to the
 * view. Because the request is enqueued only after local loading finishes, existingStickers is set
 * before the handler reads it.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerShopNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerShopNodess;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNodess;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.contract.StickerContract;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.StickerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.PlannerUpdateNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.StickerBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.PlannerShopListResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

public class StickerPresenter implements StickerContract.IPresenter {

    private Context context;
    private StickerContract.IView view;

    private PlannerUpdateNode updateNode;
    private PlannerShopNodess shopNodesWrapper;
    /**
     * Cache mode passed to the list request, recomputed from updateNode on each load.
     */
    private int stickerCacheMode;

    /**
     * Locally saved stickers whose files are on disk. loadExistingStickers rebuilds this on each
     * load, and it is handed to the view unchanged.
     */
    private ArrayList<StickerNodes> existingStickers;
    /**
     * These lists run in parallel with stickerNodeGroups and categoryNames: index i of each
     * describes the same category.
     */
    private List<List<PlannerShopNode>> shopNodeGroups;
    private List<List<StickerNodes>> stickerNodeGroups;
    /**
     * Working lists for the category being built. After the loop they still point at the last
     * category's lists, which onFailure checks.
     */
    private List<PlannerShopNode> shopNodesInCategory;
    private List<StickerNodes> stickerNodesInCategory;
    private List<String> categoryNames;

    private PlannerShopListResponseHandler shopListHandler;

    public StickerPresenter(Context context, StickerContract.IView view) {
        this.context = context;
        this.view = view;

        createHandler();
    }

    private void createHandler() {
        shopListHandler = new PlannerShopListResponseHandler(context) {

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                shopNodesWrapper = (PlannerShopNodess) response.getObject();

                // An absent or empty catalogue returns without any view callback and keeps the
                // lists from an earlier response.
                if (shopNodesWrapper == null || shopNodesWrapper.getCounts() <= 0) {
                    return;
                }

                // New lists are created so a repeated load replaces the earlier groups instead of
                // appending to them.
                stickerNodeGroups = new ArrayList<>();
                shopNodeGroups = new ArrayList<>();
                categoryNames = new ArrayList<>();

                for (PlannerShopNodes plannerShopNodes : shopNodesWrapper.getPlannerShopNodes()) {
                    shopNodesInCategory = new ArrayList<>();
                    stickerNodesInCategory = new ArrayList<>();

                    for (PlannerShopNode shopNode : plannerShopNodes.getPlannerShopNode()) {
                        // Each item starts as a sticker converted from the shop entry. A local
                        // copy with the same id replaces it and flags the shop entry as existing.
                        // With local ids {3, 7} and categories A:[3, 5], B:[7], the view gets
                        // names [A, B], stickers [[local 3, converted 5], [local 7]], and shop
                        // entries 3 and 7 marked existing. The inner loop has no break, so with
                        // duplicate local ids the last match wins.
                        StickerNodes stickerNodes = shopNode.toStickerNodes("stickers");

                        for (StickerNodes existingSticker : existingStickers) {
                            if (existingSticker.getId() == shopNode.getId()) {
                                stickerNodes = existingSticker;
                                shopNode.setIsExist(true);
                            }
                        }

                        stickerNodesInCategory.add(stickerNodes);
                        shopNodesInCategory.add(shopNode);
                    }

                    categoryNames.add(plannerShopNodes.getCname());
                    stickerNodeGroups.add(stickerNodesInCategory);
                    shopNodeGroups.add(shopNodesInCategory);
                }

                // The update time is stored only after a non-empty catalogue has been merged, so a
                // failed or empty response leaves the stored value unchanged.
                if (updateNode != null) {
                    SPUtil.put(context, "planner_sticker_update", updateNode.getStickers_updatetime());
                }

                view.getStickerSuccess(shopNodeGroups, stickerNodeGroups, categoryNames, existingStickers);
            }

            @Override
            public void onFailure(int statusCode, ResponseNode error) {
                super.onFailure(statusCode, error);

                // Fall back to previously loaded data, if any
                if (shopNodesInCategory == null || shopNodesInCategory.size() == 0) {
                    view.getStickerFail();
                    return;
                }

                // Reuses the groups from the last successful merge. A non-empty
                // shopNodesInCategory is taken as the sign that such a merge happened.
                view.getStickerSuccess(shopNodeGroups, stickerNodeGroups, categoryNames, existingStickers);
            }
        };
    }

    /**
     * Runs loadExistingStickers off the main thread, then issues the network request from
     * onPostExecute on the main thread.
     */
    class StickerListTask extends AsyncTask<String, Void, Boolean> {
        private StickerListTask() {
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return loadLocalData(params);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            requestStickerList(aBoolean);
        }

        protected Boolean loadLocalData(String... params) {
            loadExistingStickers();
            // The result is always null, so requestStickerList receives null and does not use it.
            return null;
        }

        protected void requestStickerList(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            // Update info is reread on each load, so the time the handler stores matches the cache
            // mode used for this request.
            updateNode = PlannerUtil.getPlannerUpdateNode(context);
            stickerCacheMode = PlannerUtil.getStickerCacheMode(context, updateNode);

            // Logged-in users with a token get the member list and others get the guest list. Both
            // requests report to the same handler.
            if (FApplication.checkLoginAndToken()) {
                HttpClient.getInstance().enqueue(StickerBuild.getPlannerStickerList(0, 0, 0, stickerCacheMode), shopListHandler);
            } else {
                HttpClient.getInstance().enqueue(StickerBuild.getGuestPlannerStickerList(0, 0, 0, stickerCacheMode), shopListHandler);
            }
        }
    }

    @Override
    public void getStickerList() {
        new StickerListTask().execute();
    }

    /**
     * Parses the saved sticker string and keeps an entry only if a path made of the sticker folder
     * plus its id exists, so stickers whose files are gone are not treated as present. An empty
     * saved string leaves an empty list rather than null.
     */
    private void loadExistingStickers() {
        existingStickers = new ArrayList<>();

        String stickerNodeString = StickerUtil.getStickerString(context);

        if (!ActivityLib.isEmpty(stickerNodeString)) {
            StickerNodess stickerNodess = new StickerNodess(stickerNodeString);

            ArrayList<StickerNodes> stickerNodesArrayList = stickerNodess.getStickerNodess();

            for (int i = 0; i < stickerNodesArrayList.size(); i++) {
                String path = SystemUtil.getNewStickerFolder() + stickerNodesArrayList.get(i).getId();

                if (FileUtil.doesExisted(path)) {
                    existingStickers.add(stickerNodesArrayList.get(i));
                }
            }
        }
    }
}
