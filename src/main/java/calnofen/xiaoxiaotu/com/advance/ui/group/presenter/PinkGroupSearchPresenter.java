/*
 * Drives a group and topic search screen: each of the four request methods enqueues one HTTP call
 * through the shared HttpClient, and an anonymous response handler passes the parsed result to the
 * view. Paging state for each kind of request lives in the int fields below. A cursor of 0 resets
 * that request's state; any other value continues from what the last successful non-cached
 * response left behind. Cached responses change no state and reach the view only when the parsed
 * object is null. Both topic methods report through the view's searchTopic callbacks.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.presenter;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.group.model.PinkGroupBean;
import calnofen.xiaoxiaotu.com.advance.ui.group.model.PinkGroupBeans;
import calnofen.xiaoxiaotu.com.advance.ui.group.presenter.contract.PinkGroupSearchContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.TopicListResponseHandler;

public class PinkGroupSearchPresenter implements PinkGroupSearchContract.IPresenter {

    public Context mContext;
    private PinkGroupSearchContract.IView view;
    /**
     * Paging state for each kind of request. Each field is written only by its own request's
     * success handler, or reset to 0 when that request is called with cursor 0.
     */
    private int groupSearchCursor = 0;
    private int recommendGroupOffset = 0;
    private int recommendGroupCursor = 0;
    private int searchTopicOffset = 0;
    private int recommendTopicOffset = 0;

    public PinkGroupSearchPresenter(final Context context, PinkGroupSearchContract.IView view) {
        mContext = context;
        this.view = view;

    }

    @Override
    public void searchGroup(String content, final int cursor) {
        // The cursor argument only acts as a reset flag. For 0 the stored cursor is cleared; for
        // any other value, the id saved from the last page is sent instead of the argument.
        if (cursor == 0) {
            groupSearchCursor = cursor;
        }
        HttpClient.getInstance().enqueue(GroupBuild.findGroup(content, groupSearchCursor), new BaseResponseHandler<PinkGroupBeans>(mContext, PinkGroupBeans.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                PinkGroupBeans pinkGroupBeans = (PinkGroupBeans) response.getObject();
                if (pinkGroupBeans == null) {
                    view.searchGroupSuccess(null);
                } else {
                    // A cached response is dropped without touching the cursor or the view, so
                    // only a fresh network result advances paging.
                    if (!response.isCache()) {
                        List<PinkGroupBean> pinkGroupBeanList = pinkGroupBeans.getGroups();
                        // The cursor moves only when the group list is non-empty.
                        if (!pinkGroupBeanList.isEmpty()) {
                            PinkGroupBean bean = pinkGroupBeanList.get(pinkGroupBeanList.size() - 1);
                            // The next page is keyed on the id of the last group returned: if a
                            // page ends with group id 512, the next searchGroup call with a
                            // non-zero cursor sends 512 as its cursor.
                            groupSearchCursor = bean.getId();
                        }
                        view.searchGroupSuccess(pinkGroupBeanList);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, ResponseNode response) {
                super.onFailure(statusCode, response);
                // An empty error number sends the view to its failure path. A response that
                // carries an error number is reported as a success with a null list instead.
                if (TextUtils.isEmpty(response.getErrorNo())) {
                    view.searchGroupFailure();
                } else {
                    view.searchGroupSuccess(null);
                }
            }
        });
    }

    @Override
    public void getRecommendGroup(final int cursor) {
        if (cursor == 0) {
            recommendGroupOffset = 0;
            recommendGroupCursor = 0;
        }
        HttpClient.getInstance().enqueue(GroupBuild.getRecommentGroups(), new BaseResponseHandler<PinkGroupBeans>(mContext, PinkGroupBeans.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                PinkGroupBeans pinkGroupBeans = (PinkGroupBeans) response.getObject();
                if (pinkGroupBeans == null) {
                    view.getRecommendGroupSuccess(null);
                } else {
                    if (!response.isCache()) {
                        List<PinkGroupBean> pinkGroupBeanList = pinkGroupBeans.getGroups();
                        // The offset grows by the count the response reports, not by the list
                        // size; for example, two pages reporting 10 each bring it to 20.
                        recommendGroupOffset += pinkGroupBeans.getCounts();
                        if (!pinkGroupBeanList.isEmpty()) {
                            PinkGroupBean bean = pinkGroupBeanList.get(pinkGroupBeanList.size() - 1);
                            recommendGroupCursor = bean.getId();
                        }
                        view.getRecommendGroupSuccess(pinkGroupBeanList);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, ResponseNode response) {
                super.onFailure(statusCode, response);
                // Unlike the two search methods, every failure here goes to the failure callback,
                // whatever the error number.
                view.getRecommendGroupFailure();
            }
        });
    }

    @Override
    public void searchTopic(String content, int cursor) {
        // As in searchGroup, cursor only decides whether to restart from offset 0; the request
        // sends the stored offset.
        if (cursor == 0) {
            searchTopicOffset = 0;
        }
        HttpClient.getInstance().enqueue(GroupBuild.searchTopic(searchTopicOffset, content), new TopicListResponseHandler(mContext) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                TopicNodes topicNodes = (TopicNodes) response.getObject();
                if (topicNodes == null) {
                    view.searchTopicSuccess(null);
                } else {
                    ArrayList<TopicNode> searchResultTopics = topicNodes.getTopics();
                    if (!response.isCache()) {
                        // Each fresh page advances the offset by a fixed 20, however many topics
                        // came back, so the offsets sent are 0, 20, 40 and so on until a cursor-0
                        // call restarts them.
                        searchTopicOffset += 20;
                        view.searchTopicSuccess(searchResultTopics);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, ResponseNode response) {
                super.onFailure(statusCode, response);
                if (TextUtils.isEmpty(response.getErrorNo())) {
                    view.searchTopicFailure();
                } else {
                    view.searchTopicSuccess(null);
                }
            }
        });
    }

    /**
     * 获得推荐的话题
     */
    @Override
    public void getReCommendTopic(final int cursor) {
        if (cursor == 0) {
            recommendTopicOffset = 0;
        }
        // Unlike searchTopic, this request also sends the cursor argument, together with the
        // signed-in user's uid and the stored offset.
        HttpClient.getInstance().enqueue(GroupBuild.getRecommendTopics(MyPeopleNode.getPeopleNode().getUid(), recommendTopicOffset, cursor), new TopicListResponseHandler(mContext) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                TopicNodes restApiNode = (TopicNodes) response.getObject();
                if (restApiNode == null) {
                    view.searchTopicSuccess(null);
                } else {
                    ArrayList<TopicNode> mRecommendTopics = restApiNode.getTopics();
                    if (!response.isCache()) {
                        // The offset advances by the reported count plus one: a first page
                        // reporting 10 moves it from 0 to 11, and a second page reporting 10 moves
                        // it to 22.
                        recommendTopicOffset += restApiNode.getCounts() + 1;
                        view.searchTopicSuccess(mRecommendTopics);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, ResponseNode response) {
                super.onFailure(statusCode, response);
                if (TextUtils.isEmpty(response.getErrorNo())) {
                    view.searchTopicFailure();
                } else {
                    view.searchTopicSuccess(null);
                }
            }
        });
    }
}
