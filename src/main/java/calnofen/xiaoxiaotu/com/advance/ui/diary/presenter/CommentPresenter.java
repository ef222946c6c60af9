/*
 * Presenter for a diary's comment screen. It sends comment-list, child-comment, favorite and
 * delete requests through HttpClient and reports each outcome to the CommentContract view. It also
 * opens dialogs and activities for copying, replying, reporting and deleting. commentPosition is
 * shared state: the click and favorite methods overwrite it, and the single favoriteHandler reads
 * it when a response arrives. favoriteIdle lets only one favorite request be in flight, and reply
 * screens are started for result with request code 1006.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diary.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.diary.presenter.contract.CommentContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsCommentActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsInformActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.ChildCommentBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.ChildCommentBeans;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.NewCommentNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.CommentBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.UserBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.NewCommentsResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.AppUtils;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog2;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class CommentPresenter implements CommentContract.IPresenter {
    /**
     * diaryId and authorUid identify the diary in every list and favorite request.
     */
    private int diaryId;
    private int authorUid;
    /**
     * Read once at construction, so a later change of signed-in user is not seen by this
     * presenter.
     */
    private int myUid;
    /**
     * Holds whatever position the most recent click or favorite call passed. The favorite handler
     * and getCommentPosition read it back later.
     */
    private int commentPosition;
    /**
     * When this is 1, both reply methods add object4=true to the intent.
     */
    private int commentType;
    private Context context;
    private CommentContract.IView view;
    /**
     * Remembers whether the in-flight favorite request is a removal, so the shared handler calls
     * the matching view method.
     */
    private boolean removeFavor;
    /**
     * True when no favorite request is pending; favoriteComment ignores calls while it is false.
     */
    private boolean favoriteIdle;
    private BaseResponseHandler favoriteHandler;

    public CommentPresenter(Context context, CommentContract.IView view, int diaryId, int authorUid) {
        this.context = context;
        this.view = view;
        this.myUid = MyPeopleNode.getPeopleNode().getUid();
        this.diaryId = diaryId;
        this.authorUid = authorUid;
        favoriteIdle = true;

        // One handler is reused for every add or remove request. It reads removeFavor and
        // commentPosition at response time, which is why favoriteComment sets both before
        // enqueuing. A false result reaches no view method.
        favoriteHandler = new BaseResponseHandler<Boolean>(context, Boolean.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                boolean isSuccess = (Boolean) response.getObject();
                if (isSuccess) {
                    if (removeFavor) {
                        view.removeFavoriteCommentSuccess(commentPosition);
                    } else {
                        view.favoriteCommentSuccess(commentPosition);
                    }
                }
                // Cleared on both success and failure; without the failure reset, one failed
                // request would block every later favorite tap.
                favoriteIdle = true;
            }

            @Override
            public void onFailure(int statusCode, ResponseNode error) {
                super.onFailure(statusCode, error);
                favoriteIdle = true;
            }
        };
    }

    @Override
    public void getCommentList(final boolean refresh, int maxTimeStamp, String cursor) {
        // Only maxTimeStamp and cursor vary here; every other numeric argument is 0. refresh is
        // only passed through to the view.
        HttpClient.getInstance().enqueue(CommentBuild.getDiaryComments(diaryId, authorUid, 0, maxTimeStamp, 0, cursor, 0, 0),
                new NewCommentsResponseHandler(context) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);
                        List list = (List) response.getObject();
                        view.getCommentListSuccess(refresh, list);
                    }

                    @Override
                    public void onFailure(int statusCode, ResponseNode error) {
                        super.onFailure(statusCode, error);
                        view.getCommentListFail();
                    }
                });
    }

    /**
     * Same flow as getCommentList, but the timestamp goes into the last builder argument while the
     * maxTimeStamp slot stays 0.
     */
    public void getCommentJumpList(final boolean refresh, String cursor, int timeStamp) {
        HttpClient.getInstance().enqueue(CommentBuild.getDiaryComments(diaryId, authorUid, 0, 0, 0, cursor, 0, timeStamp),
                new NewCommentsResponseHandler(context) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);
                        List list = (List) response.getObject();
                        view.getCommentListSuccess(refresh, list);
                    }

                    @Override
                    public void onFailure(int statusCode, ResponseNode error) {
                        super.onFailure(statusCode, error);
                        view.getCommentListFail();
                    }
                });
    }

    @Override
    public void getChildComments(final NewCommentNode node, final boolean refresh, int maxId) {
        // The query is keyed by the parent node's tid, position and author uid, with maxId for
        // paging. A null body reaches the view as a null list rather than a failure.
        HttpClient.getInstance().
                enqueue(CommentBuild.getChildComments(node.getTid(), node.getPosition(), maxId, node.getAuthor_uid()),
                        new BaseResponseHandler<ChildCommentBeans>(context, ChildCommentBeans.class) {
                            @Override
                            public void onSuccess(HttpResponse response) {
                                super.onSuccess(response);
                                ChildCommentBeans beans = (ChildCommentBeans) response.getObject();
                                List<ChildCommentBean> list = beans == null ? null : beans.getCommentList();
                                view.getChildCommentsSuccess(refresh, list);
                            }

                            @Override
                            public void onFailure(int statusCode, ResponseNode error) {
                                super.onFailure(statusCode, error);
                                view.getChildCommentsFail(refresh);
                            }
                        });
    }

    @Override
    public void clickCommentView(final NewCommentNode node, final int position) {
        // Stored before the dialog opens, so the value is already set when the later delete or
        // report path runs.
        this.commentPosition = position;
        String[] items = node.getUid() == myUid ? context.getResources().getStringArray(R.array.my_comment_item) :
                context.getResources().getStringArray(R.array.her_comment_item);

        new FFAlertDialog(context).showAlert("", items, null, new OnAlertSelectId() {
            @Override
            public void onClick(int whichButton) {
                // Index 1 copies the text. Index 2 deletes the comment when the current user wrote
                // it, or otherwise opens a report. Any other index, including 0, does nothing.
                switch (whichButton) {
                    case 1: // 复制评论
                        AppUtils.copyMessage(node.getContent(), context);
                        break;
                    case 2: // 删除评论
                        if (node.getUid() == myUid) {
                            // positionId 0 marks a top-level comment, which selects the top-level
                            // prompt and response branch in the delete path.
                            confirmDeleteComment(node.getTid(), node.getPosition(), node.getAuthor_uid(), position, 0, 0);
                            // 举报评论
                        } else {
                            informComment(node.getUid(), node.getPosition(), 0, node.getContent(), node.getAuthor_uid(), node.getTid());
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void clickChildCommentView(final NewCommentNode node, final ChildCommentBean bean, final int position, final int parentListPosition) {
        this.commentPosition = position;
        String[] items = bean.getUid() == myUid ? context.getResources().getStringArray(R.array.my_comment_item) :
                context.getResources().getStringArray(R.array.her_comment_item);
        new FFAlertDialog(context).showAlert("", items, null, new OnAlertSelectId() {
            @Override
            public void onClick(int whichButton) {
                switch (whichButton) {
                    case 1: // 复制评论
                        AppUtils.copyMessage(bean.getContent(), context);
                        break;
                    case 2:
                        if (bean.getUid() == myUid) {   // 删除评论
                            // A non-zero positionId and parentListPosition send
                            // removeCommentRequest down the child branch, which refreshes the
                            // parent row.
                            confirmDeleteComment(node.getTid(), bean.getPosition(), node.getAuthor_uid(), position, bean.getPositionId(), parentListPosition);
                        } else {    // 举报评论
                            informComment(bean.getUid(), bean.getPosition(), bean.getPositionId(), bean.getContent(), node.getAuthor_uid(), node.getTid());
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void favoriteComment(int position, boolean isRemove) {
        // Runs before the idle check, so a signed-out tap opens login without touching any state.
        if (!FApplication.checkLoginAndToken()) {
            ActionUtil.goLogin("", context);
            return;
        }
        // Taps arriving while a request is pending are dropped, not queued. For example, a second
        // quick tap is ignored until the handler sets favoriteIdle back to true.
        if (favoriteIdle) {
            favoriteIdle = false;
            this.removeFavor = isRemove;
            this.commentPosition = position;
            if (isRemove) {
                HttpClient.getInstance().enqueue(CommentBuild.removeFavorOfDiaryComment(myUid, diaryId, authorUid, commentPosition), favoriteHandler);
            } else {
                HttpClient.getInstance().enqueue(CommentBuild.addFavorOfDiaryComment(myUid, diaryId, authorUid, commentPosition), favoriteHandler);
            }
        }
    }

    @Override
    public void showCopyDialog(final String content) {
        // Login is required here even though the only action offered is copying.
        if (!FApplication.checkLoginAndToken()) {
            ActionUtil.goLogin("", context);
            return;
        }
        new FFAlertDialog2(context).showAlert(R.string.ui_more_actions, context.getResources().getStringArray(R.array.remove_comment_item), new OnAlertSelectId() {
            @Override
            public void onClick(int whichButton) {
                // Only the first item copies the content; any other index does nothing.
                switch (whichButton) {
                    case 0:
                        AppUtils.copyMessage(content, context);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public void setCommentType(int type) {
        this.commentType = type;
    }

    /**
     * Starts the reply screen for a top-level comment. A null node still launches the activity,
     * just without extras. The (Activity) cast needs context to be an Activity, or it throws
     * ClassCastException.
     */
    public void replyComment(NewCommentNode node) {
        if (!FApplication.checkLoginAndToken()) {
            ActionUtil.goLogin("", context);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, SnsCommentActivity.class);
        if (null != node) {
            intent.putExtra("hint", "@" + node.getNickname());
            // object3 and bodyId both carry the tid, and comment_type carries the node's id.
            intent.putExtra("object3", node.getTid());
            intent.putExtra("isChildComment", true);
            intent.putExtra("bodyId", node.getTid());
            intent.putExtra("author_uid", node.getAuthor_uid());   // 作者ID
            intent.putExtra("rUid", node.getUid());
            intent.putExtra("comment_type", node.getId());

            if (commentType == 1) {
                intent.putExtra("object4", true);
            }
        }
        ((Activity) context).startActivityForResult(intent, 1006);
    }

    /**
     * Only node is null-checked; childCommentBean is dereferenced whenever node is non-null. rUid
     * is the child's uid, so the reply is addressed to the child comment's author.
     */
    public void replyComment(ChildCommentBean childCommentBean, NewCommentNode node) {
        if (!FApplication.checkLoginAndToken()) {
            ActionUtil.goLogin("", context);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, SnsCommentActivity.class);
        if (null != node) {
            intent.putExtra("hint", "@" + childCommentBean.getNickname());
            intent.putExtra("replyChildComment", "@" + childCommentBean.getNickname());
            intent.putExtra("isChildComment", true);
            intent.putExtra("object3", node.getTid());
            intent.putExtra("bodyId", node.getTid());
            intent.putExtra("author_uid", node.getAuthor_uid());   // 作者ID
            intent.putExtra("rUid", childCommentBean.getUid());
            intent.putExtra("comment_type", node.getId());

            if (commentType == 1) {
                intent.putExtra("object4", true);
            }
        }
        ((Activity) context).startActivityForResult(intent, 1006);
    }

    private void confirmDeleteComment(final int tid, final int position, final int diaryUid, final int listPosition, final int positionId, final int parentListPosition) {
        // positionId 0, a top-level comment, selects ask_delete_comment2; any other value selects
        // ask_delete_comment. Cancelling the dialog does nothing.
        String tips = positionId == 0 ? context.getString(R.string.ask_delete_comment2) : context.getString(R.string.ask_delete_comment);
        NewCustomDialog.showDialog(context, tips, NewCustomDialog.DIALOG_TYPE.NONE, new DialogListener.DialogInterfaceListener() {
            @Override
            public void onPositiveListener() {
                removeCommentRequest(tid, position, diaryUid, listPosition, positionId, parentListPosition);
            }

            @Override
            public void onNegativeListener() {
            }
        });
    }

    /**
     * The two response shapes depend on positionId. For a top-level delete, the object is a JSON
     * string whose deleteStatus decides whether the toast and view callback happen. For a child
     * delete, the raw result is parsed as the updated parent comment and handed to the view with
     * its list position.
     */
    private void removeCommentRequest(int tid, int position, int diaryUid, final int listPosition, final int positionId, final int parentListPosition) {
        HttpClient.getInstance().enqueue(CommentBuild.removeMyComment(tid, position, positionId, diaryUid),
                new BaseResponseHandler<String>(context, String.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                try {
                    if (positionId == 0) {
                        JSONObject jsonObject = new JSONObject((String) response.getObject());
                        boolean status = jsonObject.optBoolean("deleteStatus");
                        if (status) {
                            ToastUtil.makeToast(context, context.getString(R.string.delete_successful));
                            view.removeMyCommentSuccess(listPosition);
                        }
                    } else {
                        JSONObject jsonObject = new JSONObject(response.getResult());
                        NewCommentNode parent = new NewCommentNode(jsonObject);
                        ToastUtil.makeToast(context, context.getString(R.string.delete_successful));
                        view.removeMyChildCommentSuccess(listPosition, parent, parentListPosition);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, ResponseNode error) {
                super.onFailure(statusCode, error);
            }
        });
    }

    /**
     * type is fixed at 3, and parentId carries positionId, which is 0 for top-level comments. The
     * screen is started with startActivity, so no result comes back here.
     */
    private void informComment(int uid, int position, int positionId, String content, int authorUid, int bodyId) {
        if (!FApplication.checkLoginAndToken()) {
            ActionUtil.goLogin("", context);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, SnsInformActivity.class);
        intent.putExtra("author_uid", authorUid);   // 作者的id
        intent.putExtra("cUid", uid);    // 评论的作者id
        intent.putExtra("type", 3);
        intent.putExtra("bodyId", bodyId);  // 话题或帖子的id
        intent.putExtra("position", position);
        intent.putExtra("parentId", positionId);
        intent.putExtra("summary", content);
        context.startActivity(intent);
    }

    private void confirmShieldUser(final String nickname, final int uid) {
        // After confirmation, a VIP user sends the shield request, and a non-VIP user is shown the
        // open-VIP dialog instead. A failed request gets no extra message beyond what the base
        // handler does.
        NewCustomDialog.showDialog(context, context.getString(R.string.ask_shield_comment, nickname), NewCustomDialog.DIALOG_TYPE.NONE, new DialogListener.DialogInterfaceListener() {
            @Override
            public void onPositiveListener() {
                if (UserUtil.isVip()) {
                    HttpClient.getInstance().enqueue(UserBuild.shieldUser(uid), new BaseResponseHandler<String>(context, String.class) {
                        @Override
                        public void onSuccess(HttpResponse response) {
                            super.onSuccess(response);
                            ToastUtil.makeToast(context, context.getString(R.string.shield_user_success));
                        }

                        @Override
                        public void onFailure(int statusCode, ResponseNode error) {
                            super.onFailure(statusCode, error);
                        }
                    });
                } else {
                    UserUtil.showOpenVipDialog(context, R.string.shield_user_tip, "shield");
                }
            }

            @Override
            public void onNegativeListener() {

            }
        });
    }

    /**
     * Returns the last position stored by a click or favorite call, which may be a list index or a
     * comment position depending on which method set it.
     */
    public int getCommentPosition() {
        return commentPosition;
    }
}
