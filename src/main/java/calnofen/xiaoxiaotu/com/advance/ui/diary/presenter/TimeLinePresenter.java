/*
 * Loads pages of diary nodes for a timeline and keeps them in one accumulated list. Both loaders
 * enqueue a request on the shared HttpClient and handle the reply the same way. A refresh replaces
 * the list with the new page; any other call appends the page to it. The whole list is then passed
 * to the view. A failure only tells the view, and the list stays as it was.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diary.presenter;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.ui.diary.presenter.contract.TimeLineContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.DiaryBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.SquareBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.TimeLineResponseHandler;

public class TimeLinePresenter implements TimeLineContract.IPresenter {

    private Context context;
    private TimeLineContract.IView view;
    /**
     * Shared by both loaders, so paging one after a non-refresh load of the other mixes their
     * results in one list.
     */
    private ArrayList<SnsNode> snsNodes;

    public TimeLinePresenter(Context context, TimeLineContract.IView view) {
        this.context = context;
        this.view = view;
        snsNodes = new ArrayList<>();
    }

    @Override
    public void getTimeLineList(final boolean refresh, int afterId, int timelineType) {
        // afterId and timelineType are passed unchanged to the request builder.
        HttpRequest request = SquareBuild.getSquareList(afterId, timelineType);
        HttpClient.getInstance().enqueue(request, new TimeLineResponseHandler(context) {

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                SnsNodes object = (SnsNodes) response.getObject();
                if (refresh) {
                    // Refresh keeps the list object from the response itself, so later pages are
                    // appended to that object.
                    snsNodes = object.getSnsNode();
                } else {
                    snsNodes.addAll(object.getSnsNode());
                }
                // The same list instance is handed over on every success, including the earlier
                // pages.
                view.getTimeLineSuccess(snsNodes);
            }

            @Override
            public void onFailure(int statusCode, ResponseNode error) {
                super.onFailure(statusCode, error);
                // The list is left unchanged on failure, so a later non-refresh call appends to
                // what was loaded before.
                view.getTimeLineFail();
            }
        });
    }

    @Override
    public void getDiaryByCityIP(final boolean refresh, int afterId, String cityIp) {
        HttpRequest request;
        // An empty cityIp goes to the square endpoint. A non-empty one goes to DiaryBuild with the
        // current user's uid, afterId, the fixed arguments 20 and 1, and the city.
        if (TextUtils.isEmpty(cityIp)) {
            request = SquareBuild.getDiarysByCityIP(afterId, cityIp);
        } else {
            request = DiaryBuild.getDiarysByCity(MyPeopleNode.getPeopleNode().getUid(), afterId, 20, cityIp, 1);
        }
        HttpClient.getInstance().enqueue(request, new TimeLineResponseHandler(context) {

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                SnsNodes object = (SnsNodes) response.getObject();
                // Same merge rule as getTimeLineList: refresh swaps in the new page, otherwise the
                // page is appended to the shared list.
                if (refresh) {
                    snsNodes = object.getSnsNode();
                } else {
                    snsNodes.addAll(object.getSnsNode());
                }
                view.getTimeLineSuccess(snsNodes);
            }

            @Override
            public void onFailure(int statusCode, ResponseNode error) {
                super.onFailure(statusCode, error);
                view.getTimeLineFail();
            }
        });
    }
}
