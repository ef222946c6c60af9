/*
 * Loads planner templates and flags those the user already owns. getTemplateList runs
 * TemplateListTask, which collects the ids of locally saved models in the background. The task
 * then enqueues the logged-in or guest template request, and templateHandler marks matching
 * templates and stores the update time. getMyTemplateList instead takes ids from the caller and
 * requests the user's own models through myTemplateHandler. Both handlers write the shared
 * templates list, so a later failure in either falls back to whichever list was written last.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapShopNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.contract.TemplateContract;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerModelUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.PlannerUpdateNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.PlannerBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.PlannerModelBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

public class TemplatePresenter implements TemplateContract.IPresenter {
    private Context context;
    private TemplateContract.IView view;

    /**
     * Last template list delivered to the view by either handler. The onFailure of both handlers
     * reuses it.
     */
    private List<ScrapShopNode> templates;
    private PlannerUpdateNode updateNode;
    /**
     * Ids that mark a template as owned. loadLocalModels sets them, or getMyTemplateList replaces
     * them with the list passed in.
     */
    private List<Integer> myTemplateIds;

    private BaseResponseHandler<ScrapShopNodes> templateHandler;
    private BaseResponseHandler<ScrapShopNodes> myTemplateHandler;

    public TemplatePresenter(Context context, TemplateContract.IView view) {
        this.context = context;
        this.view = view;

        createHandlers();
    }

    private void createHandlers() {
        templateHandler = new BaseResponseHandler<ScrapShopNodes>(context, ScrapShopNodes.class) {

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);

                // A null response is reported as a failure. An empty template list instead returns
                // without any view callback.
                if (response == null) {
                    view.getTemplateFail();
                    return;
                }

                ScrapShopNodes scrapShopNodes = (ScrapShopNodes) response.getObject();

                if (scrapShopNodes == null || scrapShopNodes.getTemplets() == null || scrapShopNodes.getTemplets().size() <= 0) {
                    return;
                }

                // With owned ids [12, 40] and templates 12, 15, 40, templates 12 and 40 are
                // flagged existing and 15 is left as it came.
                templates = scrapShopNodes.getTemplets();

                for (ScrapShopNode scrapShopNode : templates) {
                    if (myTemplateIds != null && myTemplateIds.size() > 0 && myTemplateIds.contains(scrapShopNode.getId())) {
                        scrapShopNode.setExist(true);
                    }
                }


                // The update time is stored only after a non-empty template list, and only by this
                // handler.
                if (updateNode != null) {
                    SPUtil.put(context, "planner_template_update", updateNode.getTemplets_updatetime());
                }

                view.getTemplateSuccess(templates, myTemplateIds);
            }

            @Override
            public void onFailure(int statusCode, ResponseNode error) {
                super.onFailure(statusCode, error);
                // Fall back to previously loaded data, if any
                if (templates == null || templates.size() == 0) {
                    view.getTemplateFail();
                    return;
                }

                view.getTemplateSuccess(templates, myTemplateIds);
            }
        };

        myTemplateHandler = new BaseResponseHandler<ScrapShopNodes>(context, ScrapShopNodes.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);

                // Unlike templateHandler, this handler reads getData rather than getTemplets and
                // stores no update time.
                ScrapShopNodes scrapShopNodes = (ScrapShopNodes) response.getObject();

                if (scrapShopNodes.getData() == null || scrapShopNodes.getData().size() <= 0) {
                    return;
                }

                templates = scrapShopNodes.getData();

                for (ScrapShopNode scrapShopNode : templates) {
                    if (myTemplateIds != null && myTemplateIds.size() > 0 && myTemplateIds.contains(scrapShopNode.getId())) {
                        scrapShopNode.setExist(true);
                    }
                }

                // The view receives the same owned-id list the caller passed to getMyTemplateList.
                view.getTemplateSuccess(templates, myTemplateIds);
            }

            @Override
            public void onFailure(int statusCode, ResponseNode error) {
                super.onFailure(statusCode, error);

                if (templates == null || templates.size() == 0) {
                    view.getTemplateFail();
                    return;
                }

                view.getTemplateSuccess(templates, myTemplateIds);
            }
        };
    }

    /**
     * Loads owned ids on a worker thread and sends the request from onPostExecute, so the ids are
     * in place before templateHandler runs.
     */
    class TemplateListTask extends AsyncTask<String, Void, Boolean> {
        private TemplateListTask() {
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return loadLocalData(params);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            requestTemplateList(aBoolean);
        }

        protected Boolean loadLocalData(String... params) {
            loadLocalModels();
            // Always null, and requestTemplateList ignores the value.
            return null;
        }

        protected void requestTemplateList(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            updateNode = PlannerUtil.getPlannerUpdateNode(context);
            // Unlike the sticker and tag presenters, the cache mode is kept only in a local
            // variable.
            int templateCacheMode = PlannerUtil.getTemplateCacheMode(context, updateNode);

            if (FApplication.checkLoginAndToken()) {
                HttpClient.getInstance().enqueue(PlannerBuild.getPlannerModelList(0, 0, 0, templateCacheMode), templateHandler);
            } else {
                HttpClient.getInstance().enqueue(PlannerBuild.getGuestPlannerModelList(0, 0, 0, templateCacheMode), templateHandler);
            }
        }
    }

    @Override
    public void getTemplateList() {
        new TemplateListTask().execute();
    }

    @Override
    public void getMyTemplateList(List<Integer> templateIds) {
        this.myTemplateIds = templateIds;

        // Does not run the local load or read updateNode. The ids passed in are used directly for
        // marking.
        HttpClient.getInstance().enqueue(PlannerModelBuild.getMyModelList(0), myTemplateHandler);
    }

    /**
     * Replaces myTemplateIds with ids parsed from the saved model string, skipping null entries.
     * An empty saved string leaves an empty list, which marks nothing.
     */
    private void loadLocalModels() {
        myTemplateIds = new ArrayList<>();

        String modelString = PlannerModelUtil.getModelString(context);

        if (!ActivityLib.isEmpty(modelString)) {
            ScrapShopNodes scrapShopNodes = PinkJSON.parseObject(modelString, ScrapShopNodes.class);

            for (ScrapShopNode node : scrapShopNodes.getData()) {
                if (node != null) {
                    myTemplateIds.add(node.getId());
                }
            }
        }
    }
}
