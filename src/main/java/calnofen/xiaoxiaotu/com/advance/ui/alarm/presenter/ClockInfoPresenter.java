/*
 * Fetches one clock's details from the server and reports them to the view. A single
 * BaseResponseHandler is built in the constructor and reused for every getClockInfo call, which
 * HttpClient queues with a request from AlarmClockBuild for the given pid.
 */
package calnofen.xiaoxiaotu.com.advance.ui.alarm.presenter;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.ui.alarm.contract.ClockInfoContract;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.net.AlarmClockBuild;
import calnofen.xiaoxiaotu.com.advance.ui.material.seiyu.model.RecommendClockBaen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;

public class ClockInfoPresenter implements ClockInfoContract.IPresenter {
    private ClockInfoContract.IView view;
    private Context context;
    private BaseResponseHandler responseHandler;

    public ClockInfoPresenter(Context context, ClockInfoContract.IView view) {
        this.context = context;
        this.view = view;
        initResponseHandler();
    }

    private void initResponseHandler() {

        responseHandler = new BaseResponseHandler<RecommendClockBaen>(context, RecommendClockBaen.class){
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // A non-null response's object is cast to RecommendClockBaen, the type the handler
                // was created with; a null response counts as a failure.
                if (response != null) {
                    RecommendClockBaen recommendClockBaen = (RecommendClockBaen) response.getObject();
                    view.getClockInfoSuccess(recommendClockBaen);
                } else {
                    view.getClockInfoFaile();
                }
            }

            @Override
            public void onFailure(int statusCode, ResponseNode node) {
                // The base handler runs first, then the view gets the same failure callback used
                // for a null response.
                super.onFailure(statusCode, node);
                view.getClockInfoFaile();
            }
        };

    }

    @Override
    public void getClockInfo(int pid) {
        HttpClient.getInstance().enqueue(AlarmClockBuild.getClockInfo(pid),responseHandler);
    }
}
