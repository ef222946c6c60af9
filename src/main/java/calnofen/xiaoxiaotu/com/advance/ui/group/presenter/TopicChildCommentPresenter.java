/*
 * Handles the reply thread under one topic comment. It pages in that comment's child replies,
 * favorites or unfavorites comments, and turns taps on a comment or a reply into a choice dialog.
 * Dialog choices lead to local methods that either open the reply editor for a result under
 * request code 1006, copy the text, or open the report screen for another user's content. Loaded
 * replies accumulate in one list, which is handed to the view after each page. The Context must be
 * an Activity, because the reply paths cast it to start the editor for a result.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.group.presenter.contract.TopicChildCommentContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsInformActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.ChildCommentBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.ChildCommentBeans;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.global.activity.FeedActionPanelActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicCommentNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.AppUtils;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog;

public class TopicChildCommentPresenter implements TopicChildCommentContract.IPresenter {
    /**
     * The comment whose child replies are loaded. Its author uid, tid and position identify the
     * thread in each page request.
     */
    private TopicCommentNode commentNode;
    private Context context;
    private TopicChildCommentContract.IView view;
    /**
     * Set while a favorite or unfavorite request is in flight and shared by both, so any further
     * call to either is ignored while one is pending. It is cleared on both success and failure.
     */
    private boolean isRequesting;
    /**
     * Replies accumulated across pages. It stays null until a page with a positive count arrives.
     */
    private List<ChildCommentBean> childComments;
    /**
     * The topic the comment belongs to. Only the report methods read it, for the topic author uid,
     * gid and tid.
     */
    private TopicNode topicNode;

    public TopicChildCommentPresenter(Context context, TopicChildCommentContract.IView view, TopicCommentNode commentNode, TopicNode topicNode) {
        this.context = context;
        this.view = view;
        this.commentNode = commentNode;
        this.topicNode = topicNode;
    }

    @Override
    public void getChildComments(final boolean isRefresh, int offset) {
        HttpClient.getInstance().enqueue(GroupBuild.getTopicChildComments(commentNode.getAuthor_uid(), commentNode.getTid(), commentNode.getPosition(), offset), new BaseResponseHandler<ChildCommentBeans>(context, ChildCommentBeans.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                ChildCommentBeans beans = (ChildCommentBeans) response.getObject();
                // A null body or a page with a count of zero leaves the list untouched. The view
                // is still called below, so it gets null on an empty first load, or the unchanged
                // list when paging runs out.
                if (beans != null && beans.getCounts() > 0) {
                    if (isRefresh || childComments == null) {
                        childComments = beans.getCommentList();
                    } else {
                        // This appends to the list taken from an earlier page. If no page has
                        // loaded a list yet, the branch above stores this page instead.
                        childComments.addAll(beans.getCommentList());
                    }
                }
                // The view receives the presenter's own list, the same instance across appended
                // pages. isRefresh is passed through so the view can tell a reload from an
                // appended page.
                view.getChildCommentsSuccess(isRefresh, childComments);
            }

            @Override
            public void onFailure(int statusCode, ResponseNode responseBean) {
                super.onFailure(statusCode, responseBean);
                // Failure reports only isRefresh; the stored list is left as it was.
                view.getChildCommentsFail(isRefresh);
            }
        });
    }

    @Override
    public void removeFavoriteTopic(final TopicCommentNode commentNode, final int position) {
        if (!isRequesting) {
            isRequesting = true;
            // Unlike favoriteTopic, this request carries no uid for the signed-in user, only the
            // comment's tid, uid and position.
            HttpClient.getInstance().enqueue(GroupBuild.removeFavoriteTopic(commentNode.getTid(), commentNode.getUid(), commentNode.getPosition()),
                    new BaseResponseHandler<Boolean>(context, Boolean.class) {
                        @Override
                        public void onSuccess(HttpResponse response) {
                            super.onSuccess(response);
                            // The view is told only about a true result. A false result ends
                            // silently, apart from clearing the guard.
                            if ((Boolean) response.getObject()) {
                                view.removeFavoriteTopicSuccess();
                            }
                            isRequesting = false;
                        }

                        @Override
                        public void onFailure(int statusCode, ResponseNode response) {
                            super.onFailure(statusCode, response);
                            isRequesting = false;
                        }
                    });
        }
    }

    @Override
    public void favoriteTopic(final TopicCommentNode commentNode, int position) {
        if (!isRequesting) {
            isRequesting = true;
            // The signed-in user's uid is read when the call is made and is sent along with the
            // comment's tid, uid and position.
            int myUid = MyPeopleNode.getPeopleNode().getUid();
            HttpClient.getInstance().enqueue(GroupBuild.addFavoriteTopic(myUid, commentNode.getTid(),
                    commentNode.getUid(), commentNode.getPosition()), new BaseResponseHandler<Boolean>(context, Boolean.class) {
                @Override
                public void onSuccess(HttpResponse response) {
                    super.onSuccess(response);
                    if ((Boolean) response.getObject()) {
                        view.favoriteTopicSuccess();
                    }
                    isRequesting = false;
                }

                @Override
                public void onFailure(int statusCode, ResponseNode response) {
                    super.onFailure(statusCode, response);
                    isRequesting = false;
                }
            });
        }
    }

    /**
     * 点击评论
     */
    @Override
    public void clickCommentView(final TopicCommentNode commentNode, final int position) {
        final int uid = MyPeopleNode.getPeopleNode().getUid();
        String[] actions = null;
        // Own comments get the topic_comment_item_mine actions and other users' comments get
        // topic_comment_item_user. uid is captured here so the click handler compares against the
        // same value.
        if (commentNode.getUid() == uid) {
            actions = context.getResources().getStringArray(R.array.topic_comment_item_mine);
        } else {
            actions = context.getResources().getStringArray(R.array.topic_comment_item_user);
        }

        new FFAlertDialog(context).showAlert("", actions, null, new OnAlertSelectId() {

            @Override
            public void onClick(int whichButton) {
                // Choice 1 replies, 2 copies the text and 3 reports. Report is checked again, so
                // choice 3 on the user's own comment does nothing.
                switch (whichButton) {
                    case 1:
                        comment(commentNode, position);
                        break;
                    case 2:
                        AppUtils.copyMessage(commentNode.getContent(), context);
                        break;
                    case 3:
                        if (commentNode.getUid() != uid) {
                            reportComment(commentNode);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 点击子评论回复
     */
    @Override
    public void clickCommentChildView(final TopicCommentNode commentNode, final ChildCommentBean childCommentNode, final int position) {
        String[] actions = null;
        final int uid = MyPeopleNode.getPeopleNode().getUid();
        // Ownership is judged by the reply's own uid, not the parent comment's, so users get the
        // mine actions on their own reply even under someone else's comment.
        if (childCommentNode.getUid() == uid) {
            actions = context.getResources().getStringArray(R.array.topic_comment_item_mine);
        } else {
            actions = context.getResources().getStringArray(R.array.topic_comment_item_user);
        }

        new FFAlertDialog(context).showAlert("", actions, null, new OnAlertSelectId() {

            @Override
            public void onClick(int whichButton) {
                switch (whichButton) {
                    case 1:
                        // Replying to a reply still passes the parent comment as the editor's
                        // object, with the reply's identity added as extras.
                        startChildCommentReply(commentNode, childCommentNode, position);
                        break;
                    case 2:
                        AppUtils.copyMessage(childCommentNode.getContent(), context);
                        break;
                    case 3:
                        if (childCommentNode.getUid() != uid) {
                            reportChildComment(childCommentNode);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Opens the editor for a floor reply to the comment, with position passed as an extra. The
     * result comes back to the Activity under request code 1006, and a context that is not an
     * Activity throws ClassCastException at the cast.
     */
    public void comment(TopicCommentNode node, int position) {
        Intent editIntent = new Intent(context, FeedActionPanelActivity.class);
        editIntent.putExtra("object", node);
        editIntent.putExtra("hint", "@ " + node.getSnsUserNode().getNickname());
        editIntent.putExtra("isFloorComment", true);
        editIntent.putExtra("position", position);
        ((Activity) context).startActivityForResult(editIntent, 1006);
    }

    private void startChildCommentReply(TopicCommentNode node, final ChildCommentBean childCommentNode, final int position) {
        Intent editIntent = new Intent(context, FeedActionPanelActivity.class);
        editIntent.putExtra("object", node);
        // The hint takes the nickname from the reply's user object, while replyChildComment takes
        // the reply's own nickname field. rUid and positionId identify the reply being answered.
        editIntent.putExtra("hint", "@ " + childCommentNode.getUser().getNickname());
        editIntent.putExtra("replyChildComment", "@ " + childCommentNode.getNickname());
        editIntent.putExtra("isFloorComment", true);
        editIntent.putExtra("rUid", childCommentNode.getUid());
        editIntent.putExtra("position", position);
        editIntent.putExtra("positionId", childCommentNode.getPositionId());
        ((Activity) context).startActivityForResult(editIntent, 1006);
    }

    private void reportComment(TopicCommentNode commentNode) {
        Intent intent = new Intent();
        intent.setClass(context, SnsInformActivity.class);
        intent.putExtra("author_uid", topicNode.getUid());
        intent.putExtra("rUid", commentNode.getUid());
        // Both report paths use type 8. The topic supplies author_uid, gid and tid, and the
        // comment supplies the reported uid, position and parentId.
        intent.putExtra("type", 8);
        intent.putExtra("gid", topicNode.getGid());
        intent.putExtra("tid", topicNode.getTid());
        intent.putExtra("position", commentNode.getPosition());
        intent.putExtra("parentId", commentNode.getParentId());
        intent.putExtra("summary", commentNode.getContent());
        context.startActivity(intent);
    }

    private void reportChildComment(ChildCommentBean commentNode) {
        Intent intent = new Intent();
        intent.setClass(context, SnsInformActivity.class);
        intent.putExtra("author_uid", topicNode.getUid());
        intent.putExtra("rUid", commentNode.getUid());
        intent.putExtra("type", 8);
        intent.putExtra("gid", topicNode.getGid());
        intent.putExtra("tid", topicNode.getTid());
        intent.putExtra("position", commentNode.getPosition());
        // For a reply, parentId carries the reply's positionId, whereas reportComment sends the
        // comment's own parentId.
        intent.putExtra("parentId", commentNode.getPositionId());
        intent.putExtra("summary", commentNode.getContent());
        context.startActivity(intent);
    }
}
