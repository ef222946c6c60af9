/*
 * Fetches one page of clock items over HTTP and hands the view material models built from it. The
 * constructor creates a single response handler that every request reuses; getSeiyuClockList only
 * chooses between the logged-in and the guest request, both keyed by the current user's uid, and
 * enqueues it with that handler. On success the response text is parsed as a PaperDetail array,
 * appended to the paperDetails field and converted for the view. A null response, an empty or
 * unparseable array and an HTTP failure all end in the view's failure callback.
 */
package calnofen.xiaoxiaotu.com.advance.ui.alarm.presenter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.MatStdModel;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.contract.SeiyuClockListContract;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.net.AlarmClockBuild;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.tool.CenterShopTool;
import calnofen.xiaoxiaotu.com.advance.ui.material.paper.model.PaperDetail;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;

public class SeiyuClockPresenter implements SeiyuClockListContract.IPresenter {

    private BaseResponseHandler responseHandler;
    private Context context;
    private SeiyuClockListContract.IView view;
    /**
     * Collects the items of every successful page in arrival order; the handler only ever adds to
     * it.
     */
    List<PaperDetail> paperDetails = new ArrayList<>();
    private boolean refresh;


    public SeiyuClockPresenter(Context context, SeiyuClockListContract.IView view) {
        this.context = context;
        this.view = view;
        initResponseHandler();
    }

    private void initResponseHandler() {

        responseHandler = new BaseResponseHandler<String>(context, String.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                if (response == null) {
                    view.getSeiyuClockListkFaile();
                } else {

                    // This local shadows the field, so the lines below work on the page just
                    // received.
                    List<PaperDetail> paperDetails = PinkJSON.parseArray(response.getResult(), PaperDetail.class);
                    // An empty page takes the same failure callback as a failed request.
                    if (paperDetails == null || paperDetails.size() == 0) {
                        view.getSeiyuClockListkFaile();
                    } else {
                        // Qualified with the outer class because the local list of the same name
                        // hides the field.
                        SeiyuClockPresenter.this.paperDetails.addAll(paperDetails);

                        // Only the current page is converted, so the view receives this page's
                        // models, not the accumulated list.
                        List<MatStdModel> matStdModels = CenterShopTool.getMaterailModel(21, paperDetails);
                        view.getSeiyuClockListSuccess(matStdModels);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, ResponseNode node) {
                super.onFailure(statusCode, node);
                view.getSeiyuClockListkFaile();
            }


        };
    }


    @Override
    public void getSeiyuClockList(int clocktype, boolean refresh, int page, int pageSize) {
        this.refresh = refresh;
        // Both branches use the same handler; only the request that is built differs.
        if (FApplication.checkLoginAndToken()) {
            HttpClient.getInstance().enqueue(AlarmClockBuild.getClockList(MyPeopleNode.getPeopleNode().uid,clocktype, page, pageSize), responseHandler);
        } else {
            HttpClient.getInstance().enqueue(
                    AlarmClockBuild.getGuestClockList(MyPeopleNode.getPeopleNode().uid,clocktype, page, pageSize),
                    responseHandler);
        }
    }
}
