/*
 * Loads the planner decoration plugins: a background task gathers plugins saved on the device,
 * then the UI-thread step enqueues a logged-in or guest request. The request's handler flattens
 * the server's categories into one list, swaps in saved plugins by id, and hands the lists,
 * category names and offsets to the view. Sending the request from onPostExecute ensures
 * existingPlugins is filled before ids are compared. A non-empty success also stores the plugin
 * update time, and the lists it builds are kept so a later failure can show them again.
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
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.contract.PluginContract;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PluginUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.PlannerUpdateNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.PluginBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.PlannerShopListResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

/**
 * Describe：装饰
 */

public class PluginPresenter implements PluginContract.IPresenter {

    private Context context;
    private PluginContract.IView view;
    private PlannerShopListResponseHandler responseHandler;
    /**
     * Flat list over all categories, index-aligned with shopNodeList; saved plugins replace
     * converted entries that have the same id.
     */
    private List<StickerNodes> pluginList;
    private List<PlannerShopNode> shopNodeList;
    private PlannerShopNodess shopResponse;
    /**
     * Saved plugins whose folder under the planner plugin folder exists; rebuilt on each
     * getPluginList call.
     */
    private ArrayList<StickerNodes> existingPlugins;
    private List<String> categoryNames;
    /**
     * Running start index of each category with a trailing total, so it holds one more entry than
     * categoryNames.
     */
    private List<Integer> shopOffsets;
    /**
     * Set in onPostExecute before the request, and read by the handler to store the update time.
     */
    private PlannerUpdateNode updateNode;
    private int cacheMode;

    public PluginPresenter(Context context, PluginContract.IView view) {
        this.context = context;
        this.view = view;
        initResponseHandler();
    }

    private void initResponseHandler() {
        responseHandler = new PlannerShopListResponseHandler(context){
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                shopResponse = (PlannerShopNodess) response.getObject();

                // A null response or a zero count sends nothing to the view and keeps the earlier
                // lists and the stored time.
                if(shopResponse!=null && shopResponse.getCounts()>0){
                    pluginList = new ArrayList<>();
                    shopNodeList = new ArrayList<>();
                    categoryNames = new ArrayList<>();
                    shopOffsets = new ArrayList<>();

                    for (int i = 0; i < shopResponse.getPlannerShopNodes().size(); i++) {
                        PlannerShopNodes shopNode = shopResponse.getPlannerShopNodes().get(i);
                        categoryNames.add(shopNode.getCname());
                        // Category sizes 4 and 6 give 0 and 4 at i=0, then 4+6=10, so
                        // shopOffsets.get(i) is the running total before category i is added.
                        if(i==0){
                            shopOffsets.add(0);
                            shopOffsets.add(shopNode.getPlannerShopNode().size());
                        }else{
                            shopOffsets.add(shopOffsets.get(i)+shopNode.getPlannerShopNode().size());
                        }
                        for (int j = 0; j < shopNode.getPlannerShopNode().size(); j++) {
                            PlannerShopNode plannerShopNode = shopNode.getPlannerShopNode().get(j);
                            // Server entries are converted into the same StickerNodes type the
                            // saved list holds, so either one can fill a slot.
                            StickerNodes stickerNodes = plannerShopNode.toStickerNodes("plugins");

                            // Without a break, the last saved plugin with a matching id wins; a
                            // match also marks the shop entry as present.
                            for(int k = 0; existingPlugins!=null && k< existingPlugins.size(); k++){
                                if(existingPlugins.get(k).getId() == plannerShopNode.getId()){
                                    //使用本地的
                                    stickerNodes = existingPlugins.get(k);
                                    plannerShopNode.setIsExist(true);
                                }
                            }
                            pluginList.add(stickerNodes);
                            shopNodeList.add(plannerShopNode);
                        }
                    }

                    // Stored under planner_plugin_update only after a non-empty success.
                    if(updateNode!=null){
                        SPUtil.put(context, "planner_plugin_update", updateNode.getPlugins_updatetime());
                    }

                    view.getPluginSuccess(pluginList, shopNodeList, existingPlugins, categoryNames, shopOffsets);
                }
            }

            @Override
            public void onFailure(int errorNo, ResponseNode responseNode) {
                super.onFailure(errorNo, responseNode);
                // Lists from an earlier success are shown again on failure; the failure callback
                // fires only when there are none.
                if(shopNodeList==null || shopNodeList.size()==0){
                    view.getPluginFail();
                }else{
                    view.getPluginSuccess(pluginList, shopNodeList, existingPlugins, categoryNames, shopOffsets);
                }
            }
        };
    }

    @Override
    public void getPluginList() {
        PluginLoadTask task = new PluginLoadTask();
        task.execute();
    }

    /**
     * Runs on the background thread; an empty saved string leaves existingPlugins empty, not null.
     */
    private void loadLocalPlugins(){
        existingPlugins = new ArrayList<>();
        String json = PluginUtil.getPluginString(context);
        if(!ActivityLib.isEmpty(json)){
            StickerNodess stickerNodess = new StickerNodess(json);
            ArrayList<StickerNodes> pluginNodess = stickerNodess.getStickerNodess();
            for (int i = 0; i < pluginNodess.size(); i++) {
                // A saved plugin counts only while its id-named folder exists on disk.
                if(FileUtil.doesExisted(SystemUtil.getPlannerPluginFolder() + pluginNodess.get(i).getId())){
                    existingPlugins.add(pluginNodess.get(i));
                }
            }
        }
    }

    class PluginLoadTask extends AsyncTask<String, Integer, Boolean> {

        protected Boolean doInBackground(String... params) {
            loadLocalPlugins();
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            updateNode = PlannerUtil.getPlannerUpdateNode(context);
            // The cache mode derived from the update node is kept in a field and sent with three
            // zero arguments in both request variants.
            cacheMode = PlannerUtil.getPluginCacheMode(context, updateNode);
            if(FApplication.checkLoginAndToken()){
                HttpClient.getInstance().enqueue(PluginBuild.getPlannerPluginList(0,0,0, cacheMode)
                        , responseHandler);
            }else{
                HttpClient.getInstance().enqueue(PluginBuild.getGuestPlannerPluginList(0,0,0, cacheMode)
                        , responseHandler);
            }

        }

    }
}
