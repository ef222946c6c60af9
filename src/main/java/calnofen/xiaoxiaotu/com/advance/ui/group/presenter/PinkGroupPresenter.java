/*
 * Feeds a group list screen from three requests: the user's own groups, paged and accumulated in
 * groups; recommended groups; and essence groups parsed from the raw response text. Only the
 * user's own groups are kept between calls, and the other two results go straight to the view.
 * Each request reports failures through its matching fail callback, and getMyGroups also passes
 * isRefresh back to the view.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.presenter;

import android.content.Context;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.group.model.EssenceGroupBean;
import calnofen.xiaoxiaotu.com.advance.ui.group.model.PinkGroupBean;
import calnofen.xiaoxiaotu.com.advance.ui.group.model.PinkGroupBeans;
import calnofen.xiaoxiaotu.com.advance.ui.group.presenter.contract.PinkGroupContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;

public class PinkGroupPresenter implements PinkGroupContract.IPresenter {

    private Context context;
    private PinkGroupContract.IView view;
    /**
     * Starts null and is set by the first non-empty page.
     */
    private List<PinkGroupBean> groups;


    public PinkGroupPresenter(Context context, PinkGroupContract.IView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void getMyGroups(final boolean isRefresh, int pageNum) {
        // pageNum is passed straight into the request; the presenter does not count pages itself.
        HttpClient.getInstance().enqueue(GroupBuild.getGroupMeList(pageNum), new BaseResponseHandler<PinkGroupBeans>(context, PinkGroupBeans.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                PinkGroupBeans pinkGroupBean = (PinkGroupBeans) response.getObject();

                if (pinkGroupBean != null && pinkGroupBean.getCounts() > 0) {
                    // A null groups sends the first non-empty page down the replace branch even
                    // when isRefresh is false, so addAll is never called on null.
                    if (isRefresh || groups == null) {
                        groups = pinkGroupBean.getGroups();
                    } else {
                        groups.addAll(pinkGroupBean.getGroups());
                    }
                }

                // Called even for an empty or null page, passing the stored list unchanged, which
                // may still be null, so the view can tell that loading finished.
                view.getMyGroupsSuccess(isRefresh, groups);
            }

            @Override
            public void onFailure(int err, ResponseNode m) {
                super.onFailure(err, m);
                view.getMyGroupsFail(isRefresh);
            }
        });
    }

    @Override
    public void getRecommendGroups() {
        HttpClient.getInstance().enqueue(GroupBuild.getRecommentGroups(), new BaseResponseHandler<PinkGroupBeans>(context, PinkGroupBeans.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);

                PinkGroupBeans pinkGroupBean = (PinkGroupBeans) response.getObject();

                // An empty or null body counts as a failure here, unlike in getMyGroups.
                if (pinkGroupBean != null && pinkGroupBean.getCounts() > 0) {
                    view.getRecommendGroupsSuccess(pinkGroupBean.getGroups());
                } else {
                    view.getRecommendGroupsFail();
                }

            }

            @Override
            public void onFailure(int err, ResponseNode m) {
                super.onFailure(err, m);
                view.getRecommendGroupsFail();
            }
        });
    }

    @Override
    public void getEssenceGroups() {
        // The handler is typed to String, and getResult's text is parsed into EssenceGroupBean
        // items with PinkJSON; the local groups hides the field of the same name and leaves it
        // unchanged.
        HttpClient.getInstance().enqueue(GroupBuild.choiceGroup(), new BaseResponseHandler<String>(context, String.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                List<EssenceGroupBean> groups = PinkJSON.parseArray(response.getResult(), EssenceGroupBean.class);
                view.getEssenceGroupsSuccess(groups);
            }

            @Override
            public void onFailure(int err, ResponseNode m) {
                super.onFailure(err, m);
                view.getEssenceGroupsFail();
            }
        });
    }
}
