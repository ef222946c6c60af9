/*
 * Fetches the recommended clock list and hands it to the view. getRecommendClock picks the
 * signed-in or guest request from AlarmClockBuild depending on FApplication.checkLoginAndToken(),
 * passing the uid from MyPeopleNode in both cases, and queues it on HttpClient with one handler
 * built in the constructor. That handler parses the JSON result into RecommendClockBaen items and
 * reports either the list or a failure.
 */
package calnofen.xiaoxiaotu.com.advance.ui.alarm.presenter;

import android.content.Context;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.contract.RecommendClockContract;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.net.AlarmClockBuild;
import calnofen.xiaoxiaotu.com.advance.ui.material.seiyu.model.RecommendClockBaen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;

public class RecommendClockPresenter implements RecommendClockContract.IPresenter {
    private RecommendClockContract.IView view;
    private Context context;
    private BaseResponseHandler responseHandler;

    public RecommendClockPresenter(Context context,RecommendClockContract.IView view) {
        this.context = context;
        this.view = view;
        initResponseHandler();
    }

    private void initResponseHandler() {
        responseHandler = new BaseResponseHandler<String>(context,String.class){
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                try {
                    if(response!=null){
                        // Cached responses are ignored, so no view callback fires for them.
                        if(!response.isCache()){
                            List<RecommendClockBaen> clockBaens = PinkJSON.parseArray(response.getResult(), RecommendClockBaen.class);
                            // A null or empty list is reported as a failure, so the view only ever
                            // receives a non-empty list.
                            if(clockBaens == null || clockBaens.size()==0){
                                view.getRecommendClockFaile();
                            }else{
                                view.getRecommendClockSuccess(clockBaens);
                            }
                        }
                    }else {
                        view.getRecommendClockFaile();
                    }
                }catch (Exception e){
                    view.getRecommendClockFaile();
                }
            }

            @Override
            public void onFailure(int statusCode, ResponseNode node) {
                super.onFailure(statusCode, node);
                view.getRecommendClockFaile();
            }
        };
    }

    @Override
    public void getRecommendClock() {
        if(FApplication.checkLoginAndToken()){
            // Both branches share the same handler, so the view gets the same callbacks for a
            // guest list as for a user list.
            HttpClient.getInstance().enqueue(AlarmClockBuild.getRecommendClockList(MyPeopleNode.getPeopleNode().uid),responseHandler);
        }else {
            HttpClient.getInstance().enqueue(AlarmClockBuild.getGuestRecommendClockList(MyPeopleNode.getPeopleNode().uid),responseHandler);
        }
    }
}
