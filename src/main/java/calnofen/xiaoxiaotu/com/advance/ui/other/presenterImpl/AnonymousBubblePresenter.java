/*
 * Loads pages of anonymous bubble posts and keeps one running list for the view.
 * getAnonymousBubbleList sends the request, and its handler either replaces or extends nodes
 * depending on isRefresh. It then reports the whole list, or reports a failure for empty or failed
 * pages. Every view callback is skipped when view is null.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AnonymousNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AnonymousNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.AnonymousBubbleContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.AnonymousBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;

public class AnonymousBubblePresenter implements AnonymousBubbleContract.IPresenter {
    private AnonymousBubbleContract.IView view;
    private Context context;
    /**
     * Running list across pages. A refresh replaces it with the response's own list, later loads
     * append to that list, and the view receives this same reference each time.
     */
    private List<AnonymousNode> nodes;

    public AnonymousBubblePresenter(Context context, AnonymousBubbleContract.IView view) {
        this.view = view;
        this.context = context;

        nodes = new ArrayList<>();
    }

    @Override
    public void getAnonymousBubbleList(final boolean isRefresh, int page, int count, String sort) {
        // TextUtils.isEmpty is true for both null and "", so either one falls back to the hot
        // ordering.
        if (TextUtils.isEmpty(sort)) {
            sort = "hot";
        }
        HttpClient.getInstance().enqueue(AnonymousBuild.getAnonymousList(page, sort, count), new BaseResponseHandler<AnonymousNodes>(context, AnonymousNodes.class) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                super.onSuccess(httpResponse);

                // Cached responses are dropped with no view callback, so only live network data
                // changes nodes or reaches the view.
                if (httpResponse == null || httpResponse.isCache()) {
                    return;
                }

                AnonymousNodes object = (AnonymousNodes) httpResponse.getObject();
                // A missing or zero-length page counts as a failure carrying isRefresh, so the
                // view can end its refresh or load-more state.
                if (object == null || object.getList() == null || object.getList().size() == 0) {
                    if (view != null) {
                        view.getAnonymousBubbleListFail(isRefresh);
                    }
                    return;
                }

                // Example: a refresh returning 20 items makes nodes those 20, and a following load
                // of 20 more makes it 40; the view gets the same list object both times.
                if (isRefresh) {
                    nodes = object.getList();
                } else {
                    nodes.addAll(object.getList());
                }

                if (view != null) {
                    view.getAnonymousBubbleListSuccess(isRefresh, nodes);
                }
            }

            @Override
            public void onFailure(int code, ResponseNode errorNode) {
                super.onFailure(code, errorNode);
                if (view != null) {
                    view.getAnonymousBubbleListFail(isRefresh);
                }
            }
        });
    }
}
