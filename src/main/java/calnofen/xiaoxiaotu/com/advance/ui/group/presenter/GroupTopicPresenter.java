/*
 * Loads paged topic and diary lists from five sources (one group's topics, a group's diary list,
 * the user's own topics, liked topics and recently viewed topics) and hands the accumulated list
 * to the view. Each call maps isRefresh to a pidx of 0 or 1 for the request. On success a refresh
 * replaces the list, and any other page is appended to it. All topic sources share the single
 * topics list, so loading a different source without a refresh appends to whatever the last source
 * loaded, while diary results are kept in their own diaryList.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.presenter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.diary.model.NewGroupListNodes;
import calnofen.xiaoxiaotu.com.advance.ui.group.presenter.contract.GroupTopicContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DiaryTopicMergeResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.TopicListResponseHandler;

public class GroupTopicPresenter implements GroupTopicContract.IPresenter {

    private Context context;
    private GroupTopicContract.IView view;
    /**
     * Shared by all four topic loaders; a refresh replaces it with the server's list object, so
     * later pages are appended into that object.
     */
    private List<TopicNode> topics;
    private List<Object> diaryList;

    public GroupTopicPresenter(Context context, GroupTopicContract.IView view) {
        this.context = context;
        this.view = view;
        topics = new ArrayList<>();
        diaryList = new ArrayList<>();
    }

    @Override
    public void getGroupTopicById(int gid, int pageSize, final boolean isRefresh, int index) {
        // pidx is 0 on refresh and 1 otherwise; index is passed through to GroupBuild unchanged.
        int pidx;
        if (isRefresh) {
            pidx = 0;
        } else {
            pidx = 1;
        }
        HttpClient.getInstance().enqueue(GroupBuild.getGroupTopicList(gid, pageSize, pidx, index), new TopicListResponseHandler(context) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                TopicNodes nodes = (TopicNodes) response.getObject();
                // A null body reaches the view as a null list rather than through the failure
                // callback.
                if (nodes == null) {
                    view.getGroupTopicSuccess(null);
                } else {
                    // An empty page leaves topics untouched even on refresh, so the view gets the
                    // previous list again; getMyTopics, getMyLikeTopics and getMyViewTopics clear
                    // the list on an empty refresh instead.
                    if (nodes != null && nodes.getCounts() > 0) {
                        if (isRefresh) {
                            topics = nodes.getTopics();
                        } else {
                            // Appends into whichever list the last refresh stored, which may be a
                            // list that came from another topic source.
                            topics.addAll(nodes.getTopics());
                        }
                    }
                    view.getGroupTopicSuccess(topics);
                }
            }

            @Override
            public void onFailure(int err, ResponseNode m) {
                super.onFailure(err, m);
                view.getGroupTopicFail();
            }
        });
    }

    @Override
    public void getDiaryListByGroup(int gid, int pageSize, final boolean isRefresh, int index,
                                    String keyword, int type) {
        int pidx;
        if (isRefresh) {
            pidx = 0;
        } else {
            pidx = 1;
        }
        // keyword and type go straight into the request; the result is read as NewGroupListNodes
        // and kept apart from topics.
        HttpClient.getInstance().enqueue(GroupBuild.getDiaryListByGroup(gid, pageSize, pidx, index, keyword, type), new DiaryTopicMergeResponseHandler(context) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                NewGroupListNodes nodes = (NewGroupListNodes) response.getObject();
                if (nodes == null) {
                    view.getGroupTopicSuccess(null);
                } else {
                    if (nodes != null && nodes.getCounts() > 0) {
                        if (isRefresh) {
                            // diaryList is created in the constructor, so appending works even
                            // before any refresh.
                            diaryList = nodes.getList();
                        } else {
                            diaryList.addAll(nodes.getList());
                        }
                    } else {
                        // An empty refresh clears the list so the view shows nothing, while an
                        // empty later page keeps what was already loaded.
                        if (isRefresh) {
                            diaryList = new ArrayList<>();
                        }
                    }
                    view.getDiaryListByGroupSuccess(diaryList);
                }
            }

            @Override
            public void onFailure(int err, ResponseNode m) {
                super.onFailure(err, m);
                // Diary failures are reported through getGroupTopicFail, the same callback the
                // topic loaders use.
                view.getGroupTopicFail();
            }
        });
    }

    /**
     * 我的话题
     */
    @Override
    public void getMyTopics(int uid, final boolean isRefresh, int pageSize) {
        int pidx;
        if (isRefresh) {
            pidx = 0;
        } else {
            pidx = 1;
        }
        // Unlike the group and recent loaders, a null body here takes the empty-page path, so the
        // view receives topics rather than null.
        HttpClient.getInstance().enqueue(GroupBuild.getMyTopics(uid, pidx, pageSize), new TopicListResponseHandler(context) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                TopicNodes nodes = (TopicNodes) response.getObject();
                if (nodes != null && nodes.getCounts() > 0) {
                    if (isRefresh) {
                        topics = nodes.getTopics();
                    } else {
                        topics.addAll(nodes.getTopics());
                    }
                } else {
                    if (isRefresh) {
                        topics = new ArrayList<>();
                    }
                }
                view.getGroupTopicSuccess(topics);
            }

            @Override
            public void onFailure(int err, ResponseNode m) {
                super.onFailure(err, m);
                view.getGroupTopicFail();
            }
        });
    }

    /**
     * 我的喜欢
     */
    @Override
    public void getMyLikeTopics(int uid, final boolean isRefresh, int pageSize) {
        int pidx;
        if (isRefresh) {
            pidx = 0;
        } else {
            pidx = 1;
        }
        // uid is not part of this request; the favorite list is built from pidx and pageSize only.
        HttpClient.getInstance().enqueue(GroupBuild.getFavoriteTopicList(pidx, pageSize), new TopicListResponseHandler(context) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                TopicNodes nodes = (TopicNodes) response.getObject();
                if (nodes != null && nodes.getCounts() > 0) {
                    if (isRefresh) {
                        topics = nodes.getTopics();
                    } else {
                        topics.addAll(nodes.getTopics());
                    }
                } else {
                    if (isRefresh) {
                        topics = new ArrayList<>();
                    }
                }
                view.getGroupTopicSuccess(topics);
            }

            @Override
            public void onFailure(int err, ResponseNode m) {
                super.onFailure(err, m);
                view.getGroupTopicFail();
            }
        });
    }

    /**
     * 最近浏览
     */
    @Override
    public void getMyViewTopics(final boolean isRefresh, int pageSize) {
        int pidx;
        if (isRefresh) {
            pidx = 0;
        } else {
            pidx = 1;
        }
        // Follows the same replace, append and clear rules as getMyTopics, except that a null body
        // is passed to the view as null.
        HttpClient.getInstance().enqueue(GroupBuild.getRecentTopicList(pidx, pageSize), new TopicListResponseHandler(context) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                TopicNodes nodes = (TopicNodes) response.getObject();
                if (nodes == null) {
                    view.getGroupTopicSuccess(null);
                } else {
                    if (nodes != null && nodes.getCounts() > 0) {
                        if (isRefresh) {
                            topics = nodes.getTopics();
                        } else {
                            topics.addAll(nodes.getTopics());
                        }
                    } else {
                        if (isRefresh) {
                            topics = new ArrayList<>();
                        }
                    }
                    view.getGroupTopicSuccess(topics);
                }
            }

            @Override
            public void onFailure(int err, ResponseNode m) {
                super.onFailure(err, m);
                view.getGroupTopicFail();
            }
        });
    }


}
