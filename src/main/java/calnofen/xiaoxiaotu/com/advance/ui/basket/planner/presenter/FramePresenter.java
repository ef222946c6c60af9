/*
 * Loads the frame list for the planner: a background task first collects frames saved on the
 * device, then the UI-thread step enqueues a logged-in or guest request whose handler merges the
 * server's categorised shop entries with those local frames and hands the result to the view. The
 * request is sent from onPostExecute so that the local list is complete before the handler
 * compares ids. The lists built on a success are kept in fields, so a later failure can show them
 * again instead of an error.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.FrameNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.FrameNodess;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerShopNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerShopNodess;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.contract.FrameContract;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.FrameUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.PlannerUpdateNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.PlannerFrameBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.PlannerShopListResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

/**
 * Describe：相框commodity
 */

public class FramePresenter implements FrameContract.IPresenter {

    private Context context;
    private FrameContract.IView view;
    private PlannerShopListResponseHandler responseHandler;
    /**
     * Flat list over all categories, index-aligned with shopNodeList; each slot holds the saved
     * local frame when the ids match, otherwise the frame converted from the shop entry.
     */
    private List<FrameNodes> frameList;
    private List<PlannerShopNode> shopNodeList;
    private PlannerShopNodess shopResponse;
    /**
     * Saved frames whose folder under the planner frame folder still exists; rebuilt on every
     * getFrameList call.
     */
    private ArrayList<FrameNodes> existingFrames;
    private List<String> categoryNames;
    /**
     * Start index of each category in the flat lists, plus a final entry equal to the total item
     * count.
     */
    private List<Integer> shopOffsets;
    private PlannerUpdateNode updateNode;
    private int cacheMode;

    public FramePresenter(Context context, FrameContract.IView view) {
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

                // A null response or a zero count leaves the earlier lists in place and sends
                // nothing to the view.
                if(shopResponse!=null && shopResponse.getCounts()>0){
                    frameList = new ArrayList<>();
                    shopNodeList = new ArrayList<>();
                    categoryNames = new ArrayList<>();
                    shopOffsets = new ArrayList<>();

                    for (int i = 0; i < shopResponse.getPlannerShopNodes().size(); i++) {
                        PlannerShopNodes shopNode = shopResponse.getPlannerShopNodes().get(i);
                        categoryNames.add(shopNode.getCname());
                        // Offsets are running sums of category sizes: sizes 3, 5, 2 give 0 and 3
                        // at i=0, then 3+5=8, then 8+2=10. The list therefore has one more entry
                        // than there are categories, and get(i) is the total before category i.
                        if(i==0){
                            shopOffsets.add(0);
                            shopOffsets.add(shopNode.getPlannerShopNode().size());
                        }else{
                            shopOffsets.add(shopOffsets.get(i)+shopNode.getPlannerShopNode().size());
                        }

                        for(int j=0;j<shopNode.getPlannerShopNode().size();j++){
                            PlannerShopNode plannerShopNode = shopNode.getPlannerShopNode().get(j);
                            FrameNodes frameNodes = plannerShopNode.toFrameNodes();

                            // A saved frame with the same id replaces the converted one and marks
                            // the shop entry as present; the loop does not stop at a match, so
                            // with duplicate ids the last saved one wins.
                            for(int k = 0; existingFrames!=null && k< existingFrames.size(); k++){
                                if(existingFrames.get(k).getId() == plannerShopNode.getId()){
                                    frameNodes = existingFrames.get(k);
                                    plannerShopNode.setIsExist(true);
                                }
                            }
                            frameList .add(frameNodes);
                            shopNodeList.add(plannerShopNode);
                        }
                    }
                    view.getFrameSuccess(frameList, shopNodeList, existingFrames, categoryNames, shopOffsets);
                }
            }

            @Override
            public void onFailure(int errorNo, ResponseNode responseNode) {
                super.onFailure(errorNo, responseNode);
                // On failure, lists from an earlier success are shown again; the view gets the
                // failure callback only when none exist.
                if(shopNodeList==null || shopNodeList.size()==0){
                    view.getFrameFail();
                }else{
                    view.getFrameSuccess(frameList, shopNodeList, existingFrames, categoryNames, shopOffsets);
                }
            }
        };
    }

    @Override
    public void getFrameList() {
        FrameLoadTask task = new FrameLoadTask();
        task.execute();
    }

    /**
     * Runs on the background thread; an empty saved string leaves existingFrames empty, not null.
     */
    private void loadLocalFrames(){
        existingFrames = new ArrayList<>();
        String json = FrameUtil.getFrameString(context);
        if(!ActivityLib.isEmpty(json)){
            FrameNodess wallNodess = new FrameNodess(json);
            ArrayList<FrameNodes> frameNodes = wallNodess.getFrameNodes();
            for (int i = 0; i < frameNodes.size(); i++) {
                // A frame counts as saved only while its folder, named by id under the frame
                // folder, exists on disk.
                if(FileUtil.doesExisted(SystemUtil.getPlannerFrameFolder() + frameNodes.get(i).getId())){
                    existingFrames.add(frameNodes.get(i));
                }
            }
        }
    }

    class FrameLoadTask extends AsyncTask<String, Integer, Boolean> {

        protected Boolean doInBackground(String... params) {
            loadLocalFrames();
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            updateNode = PlannerUtil.getPlannerUpdateNode(context);
            // The cache mode is derived from the stored update info and kept in a field; both
            // request variants pass it with three zero arguments.
            cacheMode = PlannerUtil.getFrameCacheMode(context, updateNode);
            if(FApplication.checkLoginAndToken()){
                HttpClient.getInstance().enqueue(PlannerFrameBuild.getPlannerFrameList(0,0,0,cacheMode)
                        , responseHandler);
            }else{
                HttpClient.getInstance().enqueue(PlannerFrameBuild.getGuestPlannerFrameList(0,0,0,cacheMode)
                        , responseHandler);
            }
        }

    }

}
