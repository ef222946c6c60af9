/*
 * Fetches the discover menu, filters and regroups its entries for display, and starts a polling
 * request alongside. The shared handler checks the reply and passes non-empty data through
 * groupDiscoverBeans before reporting to the view. Missing or empty data, like a failed request,
 * leads to getDiscoverFail.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.constant.FAction;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.DiscoverBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.DiscoverNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.DiscoverContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.CommonBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.PollingResponseHandler;

public class DiscoverPresenter implements DiscoverContract.IPresenter {
    private DiscoverContract.IView view;
    private Context context;
    private BaseResponseHandler discoverHandler;
    /**
     * Scratch state for groupDiscoverBeans. It marks the first bean kept in each source group.
     */
    private boolean first;

    public DiscoverPresenter(Context context, DiscoverContract.IView view) {
        this.context = context;
        this.view = view;

        initHandler();
    }

    private void initHandler() {
        discoverHandler = new BaseResponseHandler<DiscoverNode>(context, DiscoverNode.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);

                DiscoverNode discoverNode = (DiscoverNode) response.getObject();
                // A null node, null lists or zero groups all count as failure, so the view never
                // receives an empty grouping.
                if (discoverNode == null || discoverNode.getLists() == null || discoverNode.getLists().size() <= 0) {
                    view.getDiscoverFail();
                    return;
                }

                List<List<DiscoverBean>> items = groupDiscoverBeans(discoverNode.getLists());
                view.getDiscoverSuccess(items);
            }

            @Override
            public void onFailure(int code, ResponseNode errorNode) {
                super.onFailure(code, errorNode);
                view.getDiscoverFail();
            }
        };
    }

    /**
     * 只保留已知id的条目：第一组合为一组，其余组每个条目单独成组
     */
    private List<List<DiscoverBean>> groupDiscoverBeans(List<List<DiscoverBean>> discoverBeanGroups) {
        List<List<DiscoverBean>> items = new ArrayList<>();

        for (int i = 0; i < discoverBeanGroups.size(); i++) {
            List<DiscoverBean> tempDBs = discoverBeanGroups.get(i);

            List<DiscoverBean> beanList = new ArrayList<>();
            // Reset once per source group, so within a later group only its first kept bean is
            // flagged, even though each bean ends up in its own list.
            first = true;
            for (DiscoverBean db : tempDBs) {

                //写死跳转到h5
                if ("http://www.notes-site.example/t/p.html".equals(db.getAction())) {
                    db.setAction("http://www.notes-site.example/t/test_menus.html");
                }

                // webview entries are kept whatever FAction.SNS_DISCOVER_ID contains.
                if ("webview".equals(db.getId())) {
                    db.setFirst(first);
                    first = false;
                    beanList.add(db);
                } else {
                    String[] juarrys = FAction.SNS_DISCOVER_ID;
                    // Beans whose id is in neither place are dropped without a trace.
                    for (String str : juarrys) {
                        if (str.equals(db.getId())) {
                            db.setFirst(first);
                            first = false;
                            beanList.add(db);
                        }
                    }
                }

                // For groups after the first, each kept bean is closed into its own list. Example:
                // a second group with known ids A and B and an unknown C yields [A] and [B].
                if (i != 0 && beanList.size() > 0) {
                    items.add(beanList);
                    beanList = new ArrayList<>();
                }
            }

            // The first source group is added as one list even when no bean in it was kept.
            if (i == 0) {
                items.add(beanList);
            }
        }
        return items;
    }

    @Override
    public void getDiscoverList() {
        HttpClient.getInstance().enqueue(CommonBuild.getDiscoverList(), discoverHandler);

        //对首页消息列表进行轮询
        HttpClient.getInstance().enqueue(CommonBuild.getPollingMessage(), new PollingResponseHandler(context));
    }
}
