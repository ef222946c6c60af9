/*
 * Drives the diary topic screens: listing followed or hot topics, and following or unfollowing a
 * topic. The constructor chosen decides which callbacks work. The IView constructor builds the
 * shared handlers used by the list calls and by showFollowDialog and removeFollowDialog. The
 * IFollowView constructor builds none of them and serves only followTopic and removeFollowTopic. A
 * single idle flag, shared by all four follow/unfollow entry points, allows one such request at a
 * time. It is cleared when a request is sent and set again on success or failure.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.DiaryTopicBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.DiaryTopicBeans;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.DiaryTopicContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.DiaryTopicBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog2;

public class DiaryTopicPresenter implements DiaryTopicContract.IPresenter {
    private DiaryTopicContract.IView view;
    private Context context;
    /**
     * Reused for every request of their kind. They exist only after the IView constructor has run.
     */
    private BaseResponseHandler topicsHandler, followHandler, removeFollowHandler;
    /**
     * True when no follow or unfollow request is in flight. Calls made while it is false are
     * silently ignored.
     */
    private boolean idle;
    /**
     * Topic of the request now in flight, kept so the shared handlers can tell the view which
     * topic changed.
     */
    private int topicId;
    /**
     * Hot topics gathered across pages by getHotDiaryTopicList.
     */
    private List<DiaryTopicBean> topics;
    private DiaryTopicContract.IFollowView followView;

    public DiaryTopicPresenter(Context context, DiaryTopicContract.IView view) {
        this.context = context;
        this.view = view;
        idle = true;
        // Only this constructor builds the handlers, since they call back into view.
        initHandlers();
    }

    public DiaryTopicPresenter(Context context, DiaryTopicContract.IFollowView followView) {
        this.context = context;
        this.followView = followView;
        // Leaves view and the shared handlers unset, so only the followView-based methods apply to
        // this instance.
        idle = true;
    }

    private void initHandlers() {
        topicsHandler = new BaseResponseHandler<DiaryTopicBeans>(context, DiaryTopicBeans.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);

                DiaryTopicBeans topicBeans = (DiaryTopicBeans) response.getObject();
                // A zero count gives the view a fresh empty list instead of whatever getTopics
                // returns.
                if (topicBeans.getCount() > 0) {
                    view.getTopicsSuccess(topicBeans.getTopics());
                } else {
                    List<DiaryTopicBean> diaryTopicBeans = new ArrayList<>();
                    view.getTopicsSuccess(diaryTopicBeans);
                }
            }

            @Override
            public void onFailure(int code, ResponseNode errorNode) {
                super.onFailure(code, errorNode);
                view.getTopicsFail();
            }
        };

        removeFollowHandler = new BaseResponseHandler<Boolean>(context, Boolean.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // idle is restored before the result is read, so a false answer still frees the
                // presenter for the next request.
                idle = true;

                boolean isSuccess = (boolean) response.getObject();
                if (isSuccess) {
                    view.removeFollowSuccess(topicId);
                    ToastUtil.makeToast(context, R.string.remove_follow_success);
                }
            }

            @Override
            public void onFailure(int code, ResponseNode errorNode) {
                super.onFailure(code, errorNode);
                idle = true;
            }
        };

        followHandler = new BaseResponseHandler<Boolean>(context, Boolean.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                idle = true;

                boolean isSuccess = (boolean) response.getObject();
                if (isSuccess) {
                    view.followSuccess(topicId);
                    ToastUtil.makeToast(context, R.string.follow_success);
                }
            }

            @Override
            public void onFailure(int code, ResponseNode errorNode) {
                super.onFailure(code, errorNode);
                idle = true;
            }
        };
    }

    @Override
    public void getFollowTopics() {
        // Results arrive through topicsHandler, which reports to view.
        HttpClient.getInstance().enqueue(DiaryTopicBuild.getFollowTopics(), topicsHandler);
    }

    @Override
    public void followTopic(int mTopicId) {
        if (idle) {
            this.idle = false;
            // Uses its own handler and reports to followView, not view, so it needs the
            // IFollowView constructor.
            HttpClient.getInstance().enqueue(DiaryTopicBuild.addFollowTopic(mTopicId), new BaseResponseHandler<Boolean>(context, Boolean.class) {
                @Override
                public void onSuccess(HttpResponse response) {
                    super.onSuccess(response);
                    idle = true;
                    // A false server answer and a network failure both end in followFail.
                    boolean isSuccess = (boolean) response.getObject();
                    if (isSuccess) {
                        followView.followSuccess();
                        ToastUtil.makeToast(context, R.string.follow_success);
                    } else {
                        followView.followFail();
                    }
                }

                @Override
                public void onFailure(int code, ResponseNode errorNode) {
                    super.onFailure(code, errorNode);
                    idle = true;
                    followView.followFail();
                }
            });
        }
    }

    @Override
    public void removeFollowTopic(int mTopicId) {
        if (idle) {
            this.idle = false;
            // Success goes to removeFollowSuccess, while every failure, from the server or the
            // network, is reported through followFail.
            HttpClient.getInstance().enqueue(DiaryTopicBuild.removeFollowTopic(mTopicId), new BaseResponseHandler<Boolean>(context, Boolean.class) {
                @Override
                public void onSuccess(HttpResponse response) {
                    super.onSuccess(response);
                    idle = true;
                    boolean isSuccess = (boolean) response.getObject();
                    if (isSuccess) {
                        followView.removeFollowSuccess();
                        ToastUtil.makeToast(context, R.string.remove_follow_success);
                    } else {
                        followView.followFail();
                    }
                }

                @Override
                public void onFailure(int code, ResponseNode errorNode) {
                    super.onFailure(code, errorNode);
                    idle = true;
                    followView.followFail();
                }
            });
        }

    }

    @Override
    public void showFollowDialog(int mTopicId) {
        if (idle) {
            // Sends the follow request straight away with no dialog. The id is stored first so
            // followHandler can report it back.
            this.topicId = mTopicId;

            this.idle = false;
            HttpClient.getInstance().enqueue(DiaryTopicBuild.addFollowTopic(topicId), followHandler);
        }
    }

    @Override
    public void removeFollowDialog(final int topicId) {
        // Shows an action list from R.array.remove_follow_item. Choice 0 unfollows through
        // removeFollowHandler, and choice 1 does nothing.
        FFAlertDialog2 dialog = new FFAlertDialog2(context);
        String[] items = context.getResources().getStringArray(R.array.remove_follow_item);
        dialog.showAlert(R.string.ui_more_actions, items, new OnAlertSelectId() {
            @Override
            public void onClick(int resultId) {
                switch (resultId) {
                    case 0:
                        if (idle) {
                            // The parameter hides the field of the same name, so the field is set
                            // through the outer instance.
                            DiaryTopicPresenter.this.topicId = topicId;
                            idle = false;
                            HttpClient.getInstance().enqueue(DiaryTopicBuild.removeFollowTopic(DiaryTopicPresenter.this.topicId), removeFollowHandler);
                        }

                        break;
                    case 1:

                        break;
                }
            }
        });

    }

    @Override
    public void getHotDiaryTopicList(final boolean refresh, int page) {
        // The request is scoped to the uid of the current MyPeopleNode.
        HttpClient.getInstance().enqueue(DiaryTopicBuild.getHotDiaryTopicList(MyPeopleNode.getPeopleNode().getUid(), page), new BaseResponseHandler<DiaryTopicBeans>(context, DiaryTopicBeans.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                DiaryTopicBeans diaryTopicBeans = (DiaryTopicBeans) response.getObject();
                // On refresh, a null response keeps the previous list, and an empty list is
                // created only when nothing was ever loaded.
                if (refresh) {
                    if (diaryTopicBeans != null)
                        topics = diaryTopicBeans.getTopics();
                    if (topics == null)
                        topics = new ArrayList<>();
                } else {
                    // On load-more, only non-empty pages are appended. Example: 10 topics plus a
                    // page of 10 gives 20, and an empty page leaves 10.
                    if (diaryTopicBeans != null && diaryTopicBeans.getTopics() != null && diaryTopicBeans.getTopics().size() > 0) {
                        topics.addAll(diaryTopicBeans.getTopics());
                    }
                }

                // The full accumulated list is reported after every success, not just the new
                // page.
                view.getTopicsSuccess(topics);
            }

            @Override
            public void onFailure(int code, ResponseNode errorNode) {
                super.onFailure(code, errorNode);
                view.getTopicsFail();
            }
        });
    }
}
