/*
 * Loads pages of the signed-in user's clocks and passes them to the view. getMyClock records
 * whether the request is a refresh, then queues it only when FApplication.checkLoginAndToken()
 * passes, so a signed-out call produces no view callback. One shared response handler parses the
 * JSON result into RecommendClockBaen items and merges them into clockList according to that flag.
 */
package calnofen.xiaoxiaotu.com.advance.ui.alarm.presenter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.contract.MyClockContract;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.model.bean.RecomendListBean;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.net.AlarmClockBuild;
import calnofen.xiaoxiaotu.com.advance.ui.material.seiyu.model.RecommendClockBaen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;

public class MyClockPresenter implements MyClockContract.IPresenter {
    private MyClockContract.IView view;
    private Context context;
    /**
     * Read by the handler when a response arrives, so it reflects the most recent getMyClock call
     * rather than the request that produced the response.
     */
    private boolean pageLoad;
    private BaseResponseHandler responseHandler;
    /**
     * Accumulates every non-cached page and is cleared when a refresh (pageLoad) starts over.
     */
    List<RecommendClockBaen> clockList = new ArrayList<>();

    public MyClockPresenter(Context context, MyClockContract.IView view) {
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
                        // Cached responses are skipped without any view callback.
                        if(!response.isCache()){
                            RecomendListBean recommendBean = new RecomendListBean();
                            List<RecommendClockBaen> clockBaens = PinkJSON.parseArray(response.getResult(), RecommendClockBaen.class);

                            // Example: a refresh returning 10 items clears the list, stores 10 and
                            // shows just those 10; a following non-refresh page of 10 grows the
                            // list to 20 and the view gets all 20.
                            if(pageLoad){
                                clockList.clear();
                            }
                            clockList.addAll(clockBaens);
                            if(pageLoad){
                                recommendBean.setClockBaens(clockBaens);
                                view.getMyClockSuccess(recommendBean);
                            }else {
                                recommendBean.setClockBaens(clockList);
                                view.getMyClockSuccess(recommendBean);
                            }
                        }
                    }else{
                        view.getMyClockFaile();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    view.getMyClockFaile();
                }
            }

            @Override
            public void onFailure(int statusCode, ResponseNode node) {
                super.onFailure(statusCode, node);
                // Network failure reports the same callback as a null response.
                view.getMyClockFaile();
            }
        };
    }

    @Override
    public void getMyClock(int door, boolean pageLoad, int type, int page) {
        this.pageLoad = pageLoad;
        if(FApplication.checkLoginAndToken()){
            HttpClient.getInstance().enqueue(AlarmClockBuild.getUserClockList(MyPeopleNode.getPeopleNode().uid,door,type,page),responseHandler);
        }
    }
}
