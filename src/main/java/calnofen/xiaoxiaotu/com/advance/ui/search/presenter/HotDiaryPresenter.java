/*
 * Loads a page of recommended hot diaries and passes them to the view. getHotDiaryList queues a
 * request built from the page, page size and first-flag arguments on the shared HttpClient. The
 * handler's callbacks unwrap the SnsNode list from the parsed SnsHotDiaryNodes wrapper, or report
 * failure to the view.
 */
package calnofen.xiaoxiaotu.com.advance.ui.search.presenter;

import android.content.Context;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsHotDiaryNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.HomeBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.HomeRecDiaryResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.search.contract.HotDiaryContract;

public class HotDiaryPresenter implements HotDiaryContract.IPresenter {

    /**
     * Passed to each HomeRecDiaryResponseHandler the presenter creates.
     */
    private Context context;
    private HotDiaryContract.IVew view;

    public HotDiaryPresenter(Context context, HotDiaryContract.IVew view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void getHotDiaryList(int page, int pageNum, int first) {
        HttpClient.getInstance().enqueue(HomeBuild.getHotRecommendDiary(page, pageNum, first), new HomeRecDiaryResponseHandler(context) {
            @Override
            public void onSuccess(HttpResponse response) {
                // The base handler runs first, which produces the object read on the next line.
                super.onSuccess(response);
                SnsHotDiaryNodes snsNodes = (SnsHotDiaryNodes) response.getObject();
                // Only a missing wrapper is replaced with an empty list; whatever getSnsNode
                // returns is passed through unchanged.
                if(snsNodes != null){
                    ArrayList<SnsNode> aList = snsNodes.getSnsNode();
                    view.getHotDiaryListSucess(aList);
                }else{
                    view.getHotDiaryListSucess(new ArrayList<>());
                }
            }

            @Override
            public void onFailure(int statusCode, ResponseNode responseNode) {
                // The base handler handles the status and node first; the view then gets only a
                // bare failure call.
                super.onFailure(statusCode, responseNode);
                view.getHotDiaryListFail();
            }
        });
    }
}
