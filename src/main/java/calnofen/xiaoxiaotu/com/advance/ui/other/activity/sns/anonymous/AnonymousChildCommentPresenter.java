/*
 * Runs the network calls for the child comment screen and reports each outcome to the view. Each
 * request is queued on HttpClient with a handler whose success and failure callbacks call into
 * IView. The parent's body id and floor position are captured at construction and address the
 * list, favorite and delete requests, while postComment takes them as arguments. The loaded list
 * is kept between calls: a refresh replaces it, a load-more appends to it, and the same object is
 * handed to the view. A flag lets only one favorite request run at a time.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous;

import android.content.Context;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.ChildCommentBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.ChildCommentBeans;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AnonymousCommentNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AnonymousCommentNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.AnonymousBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog;

public class AnonymousChildCommentPresenter implements AnonymousChildCommentContract.IPresenter {
    private Context context;
    private AnonymousChildCommentContract.IView view;
    private AnonymousCommentNode node;
    /**
     * Accumulated child comments; shared with the view after the first successful load.
     */
    private List<ChildCommentBean> childComments;
    private int commentPage;
    private int uid;
    private int bodyId;
    private int position;
    /**
     * True when no favorite request is pending; cleared when one is sent and set again in both
     * handler callbacks.
     */
    private boolean favoriteReady;
    public AnonymousChildCommentPresenter(Context context, AnonymousChildCommentContract.IView view, AnonymousCommentNode node) {
        this.context = context;
        this.view = view;
        // Read from the logged-in user's node when the presenter is created.
        this.uid = MyPeopleNode.getPeopleNode().getUid();
        this.bodyId = node.getBodyId();
        this.position = node.getPosition();
        favoriteReady = true;
    }


    @Override
    public void getChildComments(final boolean refresh, int commentPage) {

        // The cursor argument is passed straight to the list request for the parent.
        HttpClient.getInstance().enqueue(AnonymousBuild.getAnonymousChildCommentList(bodyId, position, commentPage), new BaseResponseHandler<ChildCommentBeans>(context, ChildCommentBeans.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                ChildCommentBeans childCommentBeans = (ChildCommentBeans) response.getObject();
                // A null body or a zero count leaves the held list unchanged, but the view is
                // still notified so its loading indicator stops, e.g. a load-more that returns no
                // comments redisplays the same list.
                if (childCommentBeans != null){
                    if (childCommentBeans.getCounts() > 0){
                        if (refresh){
                            childComments = childCommentBeans.getCommentList();
                        }else {
                            childComments.addAll(childCommentBeans.getCommentList());
                        }
                    }
                }
                view.getChildCommentsSuccess(refresh,childComments);
            }

            @Override
            public void onFailure(int statusCode, ResponseNode response) {
                super.onFailure(statusCode, response);
                view.getChildCommentsFail(refresh);
            }
        });
    }


    @Override
    public void postComment(String content, int objectBodyId, int objectPosition, int reply_comtent_position) {
        // Offline is checked before empty content; either case shows a toast and returns without a
        // request.
        if (!NetUtils.isConnected(context)) {
            ToastUtil.makeToast(context, context.getString(R.string.sns_offline));
            return;
        }
        if (ActivityLib.isEmpty(content)) {
            ToastUtil.makeToast(context, context.getString(R.string.ui_input_empty_hint));
            return;
        }

        //屏蔽脏词
        String noDirtyMessage = ActivityLib.clearDirtyWords(content,context);

        HttpClient.getInstance().enqueue(AnonymousBuild.getPostComment(noDirtyMessage, objectBodyId, objectPosition, reply_comtent_position), new BaseResponseHandler<AnonymousCommentNodes>(context, AnonymousCommentNodes.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                AnonymousCommentNodes commentNodes = (AnonymousCommentNodes) response.getObject();
                List<AnonymousCommentNode> comments = commentNodes.getComment();
                // Only the first returned node is used; an empty or null list is reported as a
                // failure.
                if (comments != null && comments.size()>0){
                    view.postCommentSuccess(comments.get(0));
                }else {
                    view.postCommentFail();
                }
            }

            @Override
            public void onFailure(int statusCode, ResponseNode response) {
                super.onFailure(statusCode, response);
                view.postCommentFail();
            }
        });
    }

    @Override
    public void favoriteComment(int commentPosition, final boolean isFavored) {
        // Without login or a token the user is sent to log in and nothing is queued.
        if (!FApplication.checkLoginAndToken()) {
            ActionUtil.goLogin("", context);
            return;
        }
        // Drops the call while another favorite request is pending, e.g. two quick taps send one
        // request and the second is ignored.
        if (!favoriteReady) return;
        favoriteReady = false;
        BaseResponseHandler<Boolean> handler = new BaseResponseHandler<Boolean>(context, Boolean.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // A false result causes no view callback, but the flag is still reset below.
                boolean isSuccess = (Boolean) response.getObject();
                if (isSuccess) {
                    if (isFavored) {
                        view.removeFavoriteCommentSuccess();
                    } else {
                        view.favoriteCommentSuccess();
                    }
                }
                favoriteReady = true;
            }

            @Override
            public void onFailure(int statusCode, ResponseNode response) {
                super.onFailure(statusCode, response);
                favoriteReady = true;
            }
        };
        // The current state picks the action: favored sends "dislike", otherwise "like"; the same
        // handler serves both.
        if (isFavored) {
            HttpClient.getInstance().enqueue(AnonymousBuild.favorComment(bodyId, commentPosition, "dislike"), handler);
        } else {
            HttpClient.getInstance().enqueue(AnonymousBuild.favorComment(bodyId, commentPosition, "like"), handler);
        }
    }

    @Override
    public void showDeleteChildComment(final int commentPosition) {
        FFAlertDialog ffAlertDialog = new FFAlertDialog(context);

        ffAlertDialog.showAlert(context.getString(R.string.group_frage_alertdialog), context.getResources()
                        .getStringArray(R.array.sns_topicinfo_delete_item), null,
                new OnAlertSelectId() {

                    @Override
                    public void onClick(int which) {
                        switch (which) {
                            // Only the option at index 1 triggers deletion; every other choice
                            // closes without a request.
                            case 1:
                                deleteChildComment(commentPosition);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    private void deleteChildComment(final int commentPosition) {
        // Addresses the child by the parent's body id, the parent's floor position and the child's
        // own position id.
        HttpClient.getInstance().enqueue(AnonymousBuild.deleteComment(bodyId,position,commentPosition), new BaseResponseHandler<AnonymousCommentNode>(context, AnonymousCommentNode.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                AnonymousCommentNode comment = (AnonymousCommentNode) response.getObject();
                // A null body is treated as failure; otherwise the deleted child's id and the
                // returned node go to the view.
                if (comment != null){
                    view.deleteChildCommentSuccess(commentPosition,comment);
                }else {
                    view.deleteChildCommentFail();
                }
            }

            @Override
            public void onFailure(int statusCode, ResponseNode response) {
                super.onFailure(statusCode, response);
                view.deleteChildCommentFail();
            }
        });
    }

}
