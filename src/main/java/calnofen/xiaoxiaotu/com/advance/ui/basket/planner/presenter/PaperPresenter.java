/*
 * Loads the planner background papers: a background task gathers papers saved on the device, then
 * the UI-thread step enqueues a logged-in or guest request. The request's handler swaps in local
 * papers by id and passes the result to the view. Because the request is enqueued from
 * onPostExecute, localPapers is ready before the handler compares ids. After a non-empty success,
 * the handler also stores the paper update time from the update node fetched just before the
 * request.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapShopNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerPaperNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerPaperNodess;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.contract.PaperContract;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerPaperUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.PlannerUpdateNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.PlannerPaperBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

/**
 * Describe：背景纸
 */

public class PaperPresenter implements PaperContract.IPresenter {

    private Context context;
    private PaperContract.IView view;
    private BaseResponseHandler responseHandler;
    /**
     * Index-aligned with scrapNodeList: each slot is the saved paper when the ids match, otherwise
     * the paper converted from the server entry.
     */
    private List<PlannerPaperNodes> paperList;
    private List<ScrapShopNode> scrapNodeList;
    /**
     * Saved papers whose folder under the new planner paper folder exists; rebuilt on each
     * getPlannerPaperList call.
     */
    private ArrayList<PlannerPaperNodes> localPapers;
    /**
     * Fetched in onPostExecute and read by the response handler to store the update time.
     */
    private PlannerUpdateNode updateNode;

    public PaperPresenter(Context context, PaperContract.IView view) {
        this.context = context;
        this.view = view;
        initResponseHandler();
    }

    private void initResponseHandler() {
        responseHandler = new BaseResponseHandler<ScrapShopNodes>(context, ScrapShopNodes.class){
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                ScrapShopNodes plannerPaperNodes = (ScrapShopNodes) response.getObject();
                // A null response, or a null or empty paper list, leaves the earlier lists in
                // place, skips the stored time and sends nothing to the view.
                if(plannerPaperNodes!=null && plannerPaperNodes.getPapers()!=null && plannerPaperNodes.getPapers().size()>0){
                    paperList = new ArrayList<>();
                    scrapNodeList = new ArrayList<>();

                    for (int i = 0; i < plannerPaperNodes.getPapers().size(); i++) {
                        ScrapShopNode scrapShopNode = plannerPaperNodes.getPapers().get(i);
                        PlannerPaperNodes paperNodes = scrapShopNode.toPlannerPaperNodes();

                        if(localPapers!=null){
                            // There is no break on a match, so if two saved papers share an id the
                            // last one is used; a match also marks the server entry as present.
                            for (int k = 0; k < localPapers.size(); k++) {
                                if(localPapers.get(k).getId() == scrapShopNode.getId()){
                                    //使用本地的
                                    paperNodes=localPapers.get(k);
                                    scrapShopNode.setExist(true);
                                }
                            }
                        }
                        paperList.add(paperNodes);
                        scrapNodeList.add(scrapShopNode);
                    }

                    // The time is written only after a non-empty success, under the key
                    // planner_paper_update.
                    if(updateNode!=null){
                        SPUtil.put(context, "planner_paper_update", updateNode.getPapers_updatetime());
                    }
                    view.getPlannerPaperSuccess(paperList, scrapNodeList, localPapers);
                }
            }

            @Override
            public void onFailure(int errorNo, ResponseNode responseNode) {
                super.onFailure(errorNo, responseNode);
                // A failure after an earlier success shows the old lists again; the view gets the
                // failure callback only when there are no lists.
                if(scrapNodeList==null || scrapNodeList.size()==0){
                    view.getPlannerPaperFail();
                }else{
                    view.getPlannerPaperSuccess(paperList, scrapNodeList, localPapers);
                }
            }
        };
    }

    @Override
    public void getPlannerPaperList() {
        PaperLoadTask task = new PaperLoadTask();
        task.execute();
    }

    /**
     * Runs on the background thread; an empty saved string leaves localPapers empty, not null.
     */
    private void loadLocalPapers(){
        localPapers = new ArrayList<>();
        String json = PlannerPaperUtil.getPlannerPaperString(context);
        if(!ActivityLib.isEmpty(json)){
            PlannerPaperNodess wallNodess = new PlannerPaperNodess(json);
            ArrayList<PlannerPaperNodes> plannerPaperNodes = wallNodess.getPlannerPaperNodes();
            for (int i = 0; i < plannerPaperNodes.size(); i++) {
                // A paper counts as saved only while its id-named folder exists on disk.
                if(FileUtil.doesExisted(SystemUtil.getNewPlannerPaperFolder() + plannerPaperNodes.get(i).getId())){
                    localPapers.add(plannerPaperNodes.get(i));
                }
            }
        }
    }

    /**
     * Reads and checks saved papers off the UI thread, then sends the request from onPostExecute
     * on the UI thread.
     */
    class PaperLoadTask extends AsyncTask<String, Integer, Boolean> {

        protected Boolean doInBackground(String... params) {
            loadLocalPapers();
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            updateNode = PlannerUtil.getPlannerUpdateNode(context);
            // The cache mode comes from the update node and is passed, with two zero arguments, to
            // whichever request matches the login state.
            int cacheMode = PlannerUtil.getPaperCacheMode(context, updateNode);
            if(FApplication.checkLoginAndToken()){
                HttpClient.getInstance().enqueue(PlannerPaperBuild.getPlannerPaperList(0,0,
                        cacheMode), responseHandler);
            }else{
                HttpClient.getInstance().enqueue(PlannerPaperBuild.getGuestPlannerPaperList(0,0,
                        cacheMode), responseHandler);
            }
        }

    }
}
