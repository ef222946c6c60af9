/*
 * Loads the planner tag-sticker catalogue as one flat list and marks which tags are already on the
 * device. getTagList starts TagListTask, which reads the locally saved tag list in the background
 * and keeps entries whose folder exists. The task then enqueues the logged-in or guest tag request
 * with a cache mode from the stored update info. The response handler swaps each server item for
 * its local copy when ids match, then passes both parallel lists and the local entries to the
 * view. The flow follows StickerPresenter but drops category names and grouping.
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
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.contract.TagContract;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.TagStickerUtil;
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

public class TagPresenter implements TagContract.IPresenter {

    private Context context;
    private TagContract.IView view;

    private PlannerShopListResponseHandler responseHandler;

    private PlannerShopNodess shopNodesWrapper;
    /**
     * tagShopNodes and tagStickerNodes are parallel: index i of each refers to the same catalogue
     * item.
     */
    private List<PlannerShopNode> tagShopNodes;
    private List<StickerNodes> tagStickerNodes;

    private PlannerUpdateNode updateNode;
    private int tagCacheMode;

    /**
     * Rebuilt on every load. It is null only before the first task has finished, which the merge
     * loop guards against.
     */
    private ArrayList<StickerNodes> existingTagStickers;

    public TagPresenter(Context context, TagContract.IView iView) {
        this.context = context;
        this.view = iView;

        createHandler();
    }

    private void createHandler() {
        responseHandler = new PlannerShopListResponseHandler(context) {

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);

                shopNodesWrapper = (PlannerShopNodess) response.getObject();

                // An absent or empty catalogue returns with no view callback, leaving the lists
                // from an earlier response in place.
                if (shopNodesWrapper == null || shopNodesWrapper.getCounts() <= 0) {
                    return;
                }

                tagStickerNodes = new ArrayList<>();
                tagShopNodes = new ArrayList<>();

                // Categories are flattened in order. Categories [[1, 2], [4]] produce tagShopNodes
                // [1, 2, 4], with the matching tagStickerNodes at the same indices.
                for (int i = 0; i < shopNodesWrapper.getPlannerShopNodes().size(); i++) {
                    PlannerShopNodes plannerShopNodes = shopNodesWrapper.getPlannerShopNodes().get(i);

                    for (int j = 0; j < plannerShopNodes.getPlannerShopNode().size(); j++) {
                        PlannerShopNode shopNode = plannerShopNodes.getPlannerShopNode().get(j);

                        // Starts from the server item converted as a tag. A local entry with the
                        // same id replaces it and flags the shop item as existing. The loop has no
                        // break, so the last matching local entry wins.
                        StickerNodes stickerNodes = shopNode.toStickerNodes("tags");

                        for (int k = 0; existingTagStickers != null && k < existingTagStickers.size(); k++) {
                            if (existingTagStickers.get(k).getId() == shopNode.getId()) {
                                stickerNodes = existingTagStickers.get(k);
                                shopNode.setIsExist(true);
                            }
                        }

                        tagStickerNodes.add(stickerNodes);
                        tagShopNodes.add(shopNode);
                    }
                }

                // The update time is stored only after a non-empty merge, so empty or failed
                // responses keep the old value.
                if (updateNode != null) {
                    SPUtil.put(context, "planner_tag_update", updateNode.getTags_updatetime());
                }

                view.getTagSuccess(tagStickerNodes, tagShopNodes, existingTagStickers);
            }

            @Override
            public void onFailure(int statusCode, ResponseNode error) {
                super.onFailure(statusCode, error);

                // Fall back to previously loaded data, if any
                if (tagShopNodes == null || tagShopNodes.size() == 0) {
                    view.getTagFail();
                    return;
                }

                // Reuses the flat lists from the last successful merge.
                view.getTagSuccess(tagStickerNodes, tagShopNodes, existingTagStickers);
            }

        };
    }

    @Override
    public void getTagList() {
        new TagListTask().execute();
    }

    /**
     * Runs loadExistingTags on a worker thread and sends the request from onPostExecute, so the
     * local list is ready before any response arrives.
     */
    class TagListTask extends AsyncTask<String, Void, Boolean> {
        private TagListTask() {
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return loadLocalData(params);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            requestTagList(aBoolean);
        }

        protected Boolean loadLocalData(String... params) {
            loadExistingTags();
            // Always null, so requestTagList receives null and ignores it.
            return null;
        }

        protected void requestTagList(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            // Reread on each load, so the time the handler stores matches the cache mode used for
            // this request.
            updateNode = PlannerUtil.getPlannerUpdateNode(context);
            tagCacheMode = PlannerUtil.getTagCacheMode(context, updateNode);

            // Logged-in users with a token use the member tag request and others use the guest
            // one. Both report to responseHandler.
            if (FApplication.checkLoginAndToken()) {
                HttpClient.getInstance().enqueue(StickerBuild.getPlannerTagList(0, 0, 0, tagCacheMode), responseHandler);
            } else {
                HttpClient.getInstance().enqueue(StickerBuild.getGuestPlannerTagList(0, 0, 0, tagCacheMode), responseHandler);
            }
        }
    }

    /**
     * Keeps a saved tag entry only if the tag folder path plus its id exists. An empty saved
     * string yields an empty, non-null list.
     */
    private void loadExistingTags() {
        existingTagStickers = new ArrayList<>();

        String existingTagString = TagStickerUtil.getTagStickerString(context);

        if (!ActivityLib.isEmpty(existingTagString)) {
            StickerNodess stickerNodess = new StickerNodess(existingTagString);

            ArrayList<StickerNodes> stickerNodesArrayList = stickerNodess.getStickerNodess();

            for (int i = 0; i < stickerNodesArrayList.size(); i++) {
                String path = SystemUtil.getNewTagStickerFolder() + stickerNodesArrayList.get(i).getId();

                if (FileUtil.doesExisted(path)) {
                    existingTagStickers.add(stickerNodesArrayList.get(i));
                }
            }
        }
    }
}
