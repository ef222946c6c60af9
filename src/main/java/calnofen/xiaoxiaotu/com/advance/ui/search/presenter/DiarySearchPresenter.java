/*
 * Runs a paged diary search for a keyword and passes the outcome to the view. getDiaryList queues
 * a request on the shared HttpClient, and the response handler's callbacks then call the view with
 * either a list of SnsNode items or a failure signal.
 */
package calnofen.xiaoxiaotu.com.advance.ui.search.presenter;

import android.content.Context;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.SearchBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DiaryListResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.search.contract.DiarySearchContract;

public class DiarySearchPresenter implements DiarySearchContract.IPresenter {

    /**
     * Given to every response handler this presenter creates.
     */
    private Context context;
    private DiarySearchContract.IVew view;

    public DiarySearchPresenter(Context context, DiarySearchContract.IVew view){
        this.context = context;
        this.view = view;
    }


    @Override
    public void getDiaryList(int page, String searchword) {
        // Builds the request from page and searchword; the anonymous handler's callbacks run once
        // HttpClient delivers the response.
        HttpClient.getInstance().enqueue(SearchBuild.getSearchDiary(page,searchword), new DiaryListResponseHandler(context){
            @Override
            public void onSuccess(HttpResponse response) {
                // Calls super first so the base handler finishes its own success handling before
                // the parsed object is read.
                super.onSuccess(response);
                ArrayList<SnsNode> snsNodeList = (ArrayList<SnsNode>)response.getObject();
                // A null or empty result is replaced by a fresh empty list, so the view is never
                // handed null on success.
                if(snsNodeList != null && snsNodeList.size() >0){
                    view.getDiaryListSucess(snsNodeList);
                }else{
                    view.getDiaryListSucess(new ArrayList<>());
                }
            }

            @Override
            public void onFailure(int statusCode, ResponseNode responseNode) {
                // Lets the base handler process the status and response node before the view is
                // told the request failed.
                super.onFailure(statusCode, responseNode);
                view.getDiaryListFail();
            }
        });
    }

}
