/*
 * Presenter for the subscription screens: it builds requests with the builder classes, queues them
 * on the shared HttpClient, and pushes each result to whichever view interface its constructor
 * received. Four constructors serve four screens (subscription list, verified-user profile, own
 * info, diary detail), so most callbacks target only one view field, and the others stay null.
 * Fields such as diary, herPeople, topState and secretState are filled by one call and read by
 * later ones, so loading a diary or user must come before the menu actions that use them. The
 * canFollow, canFavor and loading flags block a second request of the same kind until the first
 * one's callback clears the flag.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.ImEnumConst;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImSession;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.tool.PinkImSessionUtil;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsCommentActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsInformActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsMessageDetailActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsRepostActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.AuthorBeans;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.AuthorUsers;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.ChildCommentBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.SubscriptionRewardUserBeans;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.HerPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.NewCommentNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ShareNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.util.VideoUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.SubscriptionContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.AdminBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.BlackBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.DiaryBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.FollowBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.HerUserInfoBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.LikeBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.SubscriptionBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.UserBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.AdminResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BlackResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DiaryDetailResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DiaryListResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GetUserInfoResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.HerUserInfoResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.LikeResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.RemoveLikeResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.UniversalResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.im.PinkImService;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FloorJump;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.ShareWay;

/**
 * Implements every presenter operation of SubscriptionContract in one class. Which methods are
 * usable depends on the constructor: a method that reports to detailView, verifiedView, myInfoView
 * or view only works when that field was set.
 */
public class SubscriptionPresenter implements SubscriptionContract.IPresenter {

    /**
     * Used to read strings and resources, to show dialogs and toasts, and to start activities;
     * replyComment and shareDiary cast it to Activity and BaseActivity, so those paths need an
     * activity context.
     */
    private Context context;
    // 当前view层
    private SubscriptionContract.IView view;
    // 订阅列表
    private List<AuthorUsers> subscriptionUsers;
    // 自己的uid
    private int myUid;
    // 订阅这的uid
    private int herUid;
    // 日记id
    private int diaryId;
    /**
     * Set only by the verified-profile constructor; getUserInfo, addToBlacklist and the follow
     * callbacks report here.
     */
    private SubscriptionContract.IVerifiedView verifiedView;
    // 防止多次点击
    private boolean canFollow;
    /**
     * Pin state of the current diary, stored by diaryMore from its isTop argument; toggleDiaryTop
     * pins when it is 0, unpins when it is 1, and does nothing for any other value.
     */
    private int topState;
    /**
     * Detail of the open diary, filled by getSubscriptionDetail; the share, reply, report, delete,
     * edit and menu paths read it, so it must be loaded before they run.
     */
    private DiaryNode diary;
    /**
     * Guard for favoriteSubscription; it is true only in the detail constructor, is set false
     * while a like or unlike request is pending, and is reset in both callbacks.
     */
    private boolean canFavor;
    /**
     * Node handed in by the detail constructor; changeMineDiaryState and shareDiary pass it to
     * isInReview, and that check is skipped when it is null.
     */
    private SnsNode snsNode;
    /**
     * Accumulated diary pages; getDiaryList replaces it on refresh and appends to it when loading
     * more, then hands the whole list to the views.
     */
    private ArrayList<SnsNode> diaryList;
    /**
     * Secret flag the user picked in changeMineDiaryState; the dialog callback writes it into
     * diary, and editDiary reports it back to the detail view.
     */
    private int secretState;
    /**
     * Profile loaded by getUserInfo; enterNewMessageSession reads its uid, nickname, level and
     * avatar.
     */
    private HerPeopleNode herPeople;
    /**
     * Shared busy flag for getUserInfo, changeMineDiaryState, diaryTop, cancelDiaryTop and
     * editDiary, so a request of any of these blocks the others until its callback clears the
     * flag.
     */
    private boolean loading;
    /**
     * Set only by the own-info constructor; getMyInfo and getDiaryList report here.
     */
    private SubscriptionContract.IMyInfoView myInfoView;
    /**
     * Own profile as returned by getMyInfo, kept after it is passed to myInfoView.
     */
    private MyPeopleNode myPeople;
    /**
     * Set only by the detail constructor; the diary detail, favourite, pin, delete, edit, reward
     * and floor jump results go here.
     */
    private SubscriptionContract.IDetailView detailView;
    /**
     * Last floor picked in the FloorJump dialog, stored by floorJumpListener before the view is
     * told to jump.
     */
    private int floorIndex;

    /**
     * List-screen constructor: reads the own uid from the MyPeopleNode singleton and enables
     * following; diaryList stays null here.
     */
    public SubscriptionPresenter(Context context, SubscriptionContract.IView view) {
        this.context = context;
        this.view = view;
        this.myUid = MyPeopleNode.getPeopleNode().getUid();
        this.canFollow = true;
    }

    /**
     * Verified-profile constructor: herUid names the profile owner that follow, unfollow,
     * blacklist and admin actions target; diaryList starts empty so getDiaryList can append to it.
     */
    public SubscriptionPresenter(Context context, SubscriptionContract.IVerifiedView verifiedView, int herUid) {
        this.context = context;
        this.verifiedView = verifiedView;
        this.myUid = MyPeopleNode.getPeopleNode().getUid();
        this.herUid = herUid;
        this.canFollow = true;
        this.diaryList = new ArrayList<>();
    }

    /**
     * Own-info constructor; canFollow keeps its default false here, so the follow methods send no
     * request on an instance built this way.
     */
    public SubscriptionPresenter(Context context, SubscriptionContract.IMyInfoView myInfoView) {
        this.context = context;
        this.myInfoView = myInfoView;
        this.myUid = MyPeopleNode.getPeopleNode().getUid();
    }

    /**
     * Detail constructor: unlike the others it takes myUid from the caller instead of the
     * singleton, and it enables both the follow and the favourite guards.
     */
    public SubscriptionPresenter(Context context, SubscriptionContract.IDetailView detailView, int herUid, int diaryId, int myUid, SnsNode snsNode) {
        this.context = context;
        this.snsNode = snsNode;
        this.detailView = detailView;
        this.myUid = myUid;
        this.herUid = herUid;
        this.diaryId = diaryId;
        this.canFollow = true;
        this.canFavor = true;
    }

    /**
     * Loads one page of subscribed authors; isRefresh and lastTime both go to the request builder,
     * and the same isRefresh value is echoed to the view so it knows whether to reset or extend
     * its list.
     */
    @Override
    public void getSubscriptionList(final boolean isRefresh, int lastTime) {
        HttpRequest mRequest = SubscriptionBuild.getSubscriptionList(lastTime, isRefresh);
        HttpClient.getInstance().enqueue(mRequest, new BaseResponseHandler<AuthorBeans>(context, AuthorBeans.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                AuthorBeans list = (AuthorBeans) response.getObject();

                // A null result or a count of 0 leaves subscriptionUsers as it was, so an empty
                // page does not clear items already loaded.
                if (list != null && list.getCounts() > 0) {
                    if (isRefresh) {
                        // A refresh replaces the list reference with the server's list, and later
                        // pages append into that same list object.
                        subscriptionUsers = list.getUsers();
                    } else {
                        subscriptionUsers.addAll(list.getUsers());
                    }
                }

                // Called even when nothing new arrived, so the view always gets an answer and can
                // stop its loading indicator.
                view.getSubscriptionListSuccess(isRefresh, subscriptionUsers);
            }

            @Override
            public void onFailure(int errorNo, ResponseNode node) {
                super.onFailure(errorNo, node);

                // The view is only told which kind of load failed; any error message comes from
                // the base handler's onFailure.
                view.getSubscriptionListFail(isRefresh);
            }
        });

    }

    /**
     * Follows the author with the given uid from the list screen; guests are sent to login, and
     * while one follow is in flight further calls are ignored.
     */
    @Override
    public void followSubscription(final int uid) {
        if (!FApplication.checkLoginAndToken()) {
            ActionUtil.goLogin("", context);
        } else {
            // canFollow is cleared before the request and set back in both callbacks, so taps made
            // while a request is pending are dropped.
            if (canFollow) {
                canFollow = false;
                HttpRequest mRequest = FollowBuild.meFollow(myUid, uid);
                HttpClient.getInstance().enqueue(mRequest, new BaseResponseHandler<Boolean>(context, Boolean.class) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);
                        // The response object is unboxed to boolean; only a true result updates
                        // the view and shows the success toast.
                        if ((boolean) response.getObject()) {
                            view.followSubscriptionSuccess(uid);

                            ToastUtil.makeToast(context, R.string.subscription_success);
                        }

                        // Reset after any success, even a false one, so the user can try again.
                        canFollow = true;
                    }

                    @Override
                    public void onFailure(int errorNo, ResponseNode node) {
                        super.onFailure(errorNo, node);
                        canFollow = true;
                    }
                });
            }
        }
    }

    /**
     * Loads the profile of the given uid for the verified view, guarded by the shared loading flag
     * so a repeated call does nothing while one is pending.
     */
    @Override
    public void getUserInfo(int uid) {
        if (!loading) {
            loading = true;
            // Takes the viewer uid straight from the MyPeopleNode singleton rather than the myUid
            // field; the second argument is passed as 0.
            HttpRequest request = HerUserInfoBuild.getHerUserInfo(MyPeopleNode.getPeopleNode().getUid(), 0, uid);
            HttpClient.getInstance().enqueue(request, new HerUserInfoResponseHandler(context) {

                @Override
                public void onSuccess(HttpResponse response) {
                    super.onSuccess(response);
                    loading = false;
                    herPeople = (HerPeopleNode) response.getObject();

                    // herPeople is stored before the view is told, so enterNewMessageSession can
                    // use it once this success has arrived.
                    verifiedView.getUserInfoSuccess(herPeople);
                }

                @Override
                public void onFailure(int errorNo, ResponseNode node) {
                    super.onFailure(errorNo, node);
                    loading = false;
                    verifiedView.getUserInfoFail();
                }
            });
        }
    }

    /**
     * Follows herUid from the profile or detail screen; same login check and canFollow guard as
     * followSubscription, but the result goes to whichever of verifiedView and detailView exists.
     */
    @Override
    public void infoFollowSubscription() {
        if (!FApplication.checkLoginAndToken()) {
            ActionUtil.goLogin("", context);
        } else {
            if (canFollow) {
                canFollow = false;
                HttpRequest mRequest = FollowBuild.meFollow(myUid, herUid);

                HttpClient.getInstance().enqueue(mRequest, new BaseResponseHandler<Boolean>(context, Boolean.class) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);
                        if ((boolean) response.getObject()) {
                            // Either view may be null depending on the constructor used, hence the
                            // separate null checks.
                            if (verifiedView != null)
                                verifiedView.followSuccess();

                            if (detailView != null)
                                detailView.followSuccess();

                            // 发送消息通知
                            RxBus.getDefault().send(new RxBusEvent(20142));

                            // After the RxBus event with code 20142 goes out, other subscribers to
                            // that code can react to the new follow; the toast comes last.
                            ToastUtil.makeToast(context, R.string.subscription_success);
                        }

                        canFollow = true;
                    }

                    @Override
                    public void onFailure(int errorNo, ResponseNode node) {
                        super.onFailure(errorNo, node);
                        canFollow = true;
                    }
                });
            }
        }

    }

    /**
     * Reverse of infoFollowSubscription: removes the follow of herUid, notifies the same two
     * views, and posts an RxBus event with code 20143 instead of 20142.
     */
    @Override
    public void infoRemoveFollowSubscription() {
        if (!FApplication.checkLoginAndToken()) {
            ActionUtil.goLogin("", context);
        } else {
            if (canFollow) {
                canFollow = false;
                HttpRequest mRequest = FollowBuild.removeMeFollow(myUid, herUid);

                HttpClient.getInstance().enqueue(mRequest, new BaseResponseHandler<Boolean>(context, Boolean.class) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);
                        if ((boolean) response.getObject()) {
                            if (verifiedView != null)
                                verifiedView.removeFollowSuccess();

                            if (detailView != null)
                                detailView.removeFollowSuccess();

                            // 发送消息通知
                            RxBus.getDefault().send(new RxBusEvent(20143));

                            ToastUtil.makeToast(context, R.string.remove_subscription_success);
                        }

                        canFollow = true;
                    }

                    @Override
                    public void onFailure(int errorNo, ResponseNode node) {
                        // Only the guard is reset here, so a failed unfollow leaves both views
                        // unchanged.
                        canFollow = true;
                    }
                });
            }
        }
    }

    /**
     * Same flow as getSubscriptionList but with the hot-list request; both methods share
     * subscriptionUsers and the same view callbacks, so one instance should drive only one of the
     * two lists.
     */
    @Override
    public void getHotSubscriptionList(final boolean isRefresh, int lastTime) {
        HttpRequest mRequest = SubscriptionBuild.getHotSubscriptionList(lastTime, isRefresh);
        HttpClient.getInstance().enqueue(mRequest, new BaseResponseHandler<AuthorBeans>(context, AuthorBeans.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                AuthorBeans list = (AuthorBeans) response.getObject();

                if (list != null && list.getCounts() > 0) {
                    if (isRefresh) {
                        subscriptionUsers = list.getUsers();
                    } else {
                        subscriptionUsers.addAll(list.getUsers());
                    }
                }

                view.getSubscriptionListSuccess(isRefresh, subscriptionUsers);
            }

            @Override
            public void onFailure(int errorNo, ResponseNode node) {
                super.onFailure(errorNo, node);

                view.getSubscriptionListFail(isRefresh);
            }
        });
    }

    /**
     * Loads the diary with the given pid together with its comments; the result is kept in diary
     * and given to the detail view.
     */
    @Override
    public void getSubscriptionDetail(int pid) {
        HttpRequest mRequest;
        // Logged-in users and guests get different request builders; both receive the same uids
        // and pid.
        if (FApplication.checkLoginAndToken()) {
            mRequest = DiaryBuild.getDiaryWithComments(myUid, herUid, pid);
        } else {
            // 未登陆情况下请求的日记列表
            mRequest = DiaryBuild.getDiaryWithCommentsByGuest(myUid, herUid, pid);
        }

        HttpClient.getInstance().enqueue(mRequest, new DiaryDetailResponseHandler(context) {

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // Storing the diary here is what later share, reply, report, delete and menu
                // actions depend on.
                diary = (DiaryNode) response.getObject();

                detailView.getSubscriptionDetailSuccess(diary);
            }

            @Override
            public void onFailure(int errorNo, ResponseNode node) {
                super.onFailure(errorNo, node);
                // Error numbers 5172 and 5173 go to diaryIsDeleteOrPrivate; every other failure
                // goes to the generic failure callback.
                if (errorNo == 5172 || errorNo == 5173) {
                    detailView.diaryIsDeleteOrPrivate();
                } else {
                    detailView.getSubscriptionDetailFail();
                }
            }
        });
    }

    /**
     * Toggles the like state of a diary from the detail screen: guests go to login, liking one's
     * own diary is refused with a toast, a null node is ignored, and canFavor blocks overlapping
     * requests.
     */
    @Override
    public void favoriteSubscription(DiaryNode diaryNode) {
        if (!FApplication.checkLoginAndToken()) {
            ActionUtil.goLogin("", context);
        } else {
            // Compares the ids given to the constructor, so the own-diary check depends on the
            // caller passing correct values.
            if (myUid == herUid) {
                ToastUtil.makeToast(context, context.getString(R.string.sq_ui_like_myself));
                return;
            }

            if (diaryNode != null) {
                if (canFavor) {
                    canFavor = false;
                    // An is_favor of 1 sends the unlike request; any other value sends the like
                    // request.
                    if (diaryNode.getIs_favor() == 1) {
                        HttpRequest request = LikeBuild.removeLike(diaryNode.getId(), myUid, diaryNode.getBodyId());
                        HttpClient.getInstance().enqueue(request, new RemoveLikeResponseHandler(context) {

                            @Override
                            public void onSuccess(HttpResponse response) {
                                super.onSuccess(response);
                                canFavor = true;
                                detailView.removeFavoriteSubscriptionSuccess();
                            }

                            @Override
                            public void onFailure(int errorNo, ResponseNode node) {
                                super.onFailure(errorNo, node);
                                canFavor = true;
                            }
                        });
                    } else {
                        String title = diaryNode.getTitle();
                        // When the diary has no title, the like record gets a title built from the
                        // abbreviation cut by StringUtil.getCutString with bounds 0 and 20.
                        if (ActivityLib.isEmpty(title)) {
                            title = StringUtil.getCutString(diaryNode.getAbbreviation(), 0, 20);
                        }
                        // The body id is turned into a String by appending an empty string; the
                        // last argument is an empty string.
                        HttpRequest request = LikeBuild.doLike(myUid, diaryNode.getUid(), diaryNode.getType(), diaryNode.getBodyId() + "", title, diaryNode.getId(), "");
                        HttpClient.getInstance().enqueue(request, new LikeResponseHandler(context) {

                            @Override
                            public void onSuccess(HttpResponse response) {
                                super.onSuccess(response);
                                canFavor = true;
                                detailView.favoriteSubscriptionSuccess();
                            }

                            @Override
                            public void onFailure(int errorNo, ResponseNode node) {
                                super.onFailure(errorNo, node);
                                canFavor = true;
                            }
                        });
                    }
                }
            }

        }


    }

    /**
     * Opens the comment editor for a post, unless the post is under review; the result comes back
     * to the activity with request code 1006.
     */
    @Override
    public void commentSubscription(Activity activity, SnsNode snsNode, DiaryNode diaryNode) {
        if (!FApplication.checkLoginAndToken()) {
            ActionUtil.goLogin("", context);
        } else {
            if (!isInReview(snsNode)) {
                Intent intent = new Intent();
                intent.setClass(activity, SnsCommentActivity.class);
                // An SnsNode takes priority; the diary is used only when no SnsNode is given, with
                // a hint and the diary owner's uid as the reply target.
                if (snsNode != null) {
                    intent.putExtra("object", snsNode);
                } else {
                    if (diaryNode != null) {
                        String hint = context.getString(R.string.sns_floor_master);
                        intent.putExtra("hint", hint);
                        intent.putExtra("object5", diaryNode);
                        intent.putExtra("rUid", diaryNode.getUid());

                    } else {
                        // With neither node the method returns before starting anything.
                        return;
                    }
                }

                activity.startActivityForResult(intent, 1006);
            }


        }
    }

    /**
     * Opens the comment editor to reply to a top-level comment; the diary from
     * getSubscriptionDetail is passed along, and the reply opens through the context cast to
     * Activity with request code 1006.
     */
    public void replyComment(NewCommentNode node) {
        if (!FApplication.checkLoginAndToken()) {
            ActionUtil.goLogin(
                    "", context);
        } else {
            Intent replyIntent = new Intent();
            replyIntent.setClass(context, SnsCommentActivity.class);
            // A null node still opens the editor, just without any reply extras.
            if (node != null) {
                // The hint is the reply prefix plus the nickname, e.g. nickname "abc" gives
                // "回复@abc:".
                String hint = "回复@" + node.getNickname() + ":";
                replyIntent.putExtra("hint", hint);
                replyIntent.putExtra("object3", node.getTid());
                replyIntent.putExtra("isChildComment", true);
                replyIntent.putExtra("object5", diary);
                // The comment's own id goes in under the "comment_type" key, and its tid under
                // "object3".
                replyIntent.putExtra("comment_type", node.getId());
            }

            ((Activity) context).startActivityForResult(replyIntent, 1006);
        }
    }

    /**
     * Opens the editor to reply to a child comment: the child author's nickname fills the hint and
     * the prefilled mention, while the parent comment supplies the tid and id.
     */
    public void replyComment(ChildCommentBean bean, NewCommentNode node) {
        if (!FApplication.checkLoginAndToken()) {
            ActionUtil.goLogin(
                    "", context);
        } else {
            Intent replyIntent = new Intent();
            replyIntent.setClass(context, SnsCommentActivity.class);
            if (node != null) {
                // For a child author named "abc" the hint becomes "@abc:" and the
                // replyChildComment extra becomes "@abc".
                String hint = "@" + bean.getNickname() + ":";
                replyIntent.putExtra("hint", hint);
                String replyChild = "@" + bean.getNickname();
                replyIntent.putExtra("replyChildComment", replyChild);
                replyIntent.putExtra("isChildComment", true);
                replyIntent.putExtra("object3", node.getTid());
                replyIntent.putExtra("object5", diary);
                replyIntent.putExtra("comment_type", node.getId());
            }

            ((Activity) context).startActivityForResult(replyIntent, 1006);
        }
    }

    /**
     * Opens the repost screen for a post or, when no SnsNode is given, for the loaded diary; does
     * nothing if both are null or the post is under review.
     */
    @Override
    public void reportDiary(SnsNode snsNode) {
        if (!FApplication.checkLoginAndToken()) {
            ActionUtil.goLogin("", context);
        } else {
            if (!isInReview(snsNode)) {
                Intent intent = new Intent();
                intent.setClass(context, SnsRepostActivity.class);
                if (snsNode != null) {
                    intent.putExtra("object", snsNode);
                } else {
                    if (diary != null) {
                        intent.putExtra("object2", diary);
                    } else {
                        return;
                    }
                }

                context.startActivity(intent);
            }

        }
    }

    /**
     * Asks for confirmation and then switches the diary between public and secret; the checks run
     * in order of network, busy flag, login and review state, and each failure stops the flow.
     */
    @Override
    public void changeMineDiaryState(int state) {
        if (!NetUtils.isConnected(context)) {
            ToastUtil.makeToast(context, context.getString(R.string.sns_offline));
        } else {
            if (!loading) {
                if (!FApplication.checkLoginAndToken()) {
                    ActionUtil.goLogin("", context);
                } else {
                    if (!isInReview(snsNode)) {
                        // Stored in a field because the dialog callback runs later and reads it
                        // from there.
                        secretState = state;

                        String message;
                        // A state of 0 asks to make the diary public; any other value asks to make
                        // it secret.
                        if (state == 0) {
                            message = context.getString(R.string.sure_transform_diary_pub);
                        } else {
                            message = context.getString(R.string.sure_transform_diary_secret);
                        }

                        NewCustomDialog.showDialog(context, R.string.app_name, message, NewCustomDialog.DIALOG_TYPE.NORMAL, new DialogListener.DialogInterfaceListener() {
                            @Override
                            public void onPositiveListener() {
                                // The loaded diary is changed in place before it is sent, so the
                                // local copy already holds the new secret value when editDiary
                                // runs.
                                diary.setSecret(secretState);
                                editDiary(diary);
                            }

                            @Override
                            public void onNegativeListener() {

                            }
                        });
                    }

                }
            }

        }
    }

    /**
     * Builds a ShareNode from the loaded diary and opens the share chooser; offline, guest and
     * in-review states stop it first.
     */
    @Override
    public void shareDiary() {
        if (!NetUtils.isConnected(context)) {
            ToastUtil.makeToast(context, context.getString(R.string.sns_offline));
        } else {
            if (!FApplication.checkLoginAndToken()) {
                ActionUtil.goLogin("", context);
            } else {
                if (!isInReview(snsNode)) {
                    String imagePath = diary.getAttachmentPath();
                    String content = "";
                    // Diaries with image emotion nodes share their abbreviation; the rest share
                    // their full content.
                    if (diary.getImageEmotionNodes() != null && diary.getImageEmotionNodes().getImageEmotionNodes().size() > 0) {
                        content = diary.getAbbreviation();
                    } else {
                        content = diary.getContent();
                    }
                    ShareNode share = new ShareNode();

                    String title = diary.getTitle();
                    // Without a title, StringUtil.getCString builds one from the chosen content
                    // with a limit of 20.
                    if (ActivityLib.isEmpty(title)) {
                        title = StringUtil.getCString(content, 20);
                    }
                    share.setTitle(title);
                    share.setType("diary");
                    share.setContent(StringUtil.getShareSinaContent(context, title, content));
                    share.setExContent(content);
                    // An image URL is set only when the diary has an attachment path; a video's
                    // thumbnail path is preferred over the attachment path when the video list has
                    // a first attachment.
                    if (!ActivityLib.isEmpty(imagePath)) {
                        if (diary.getSnsVideoList() != null &&
                                diary.getSnsVideoList().getSnsAttachments() != null &&
                                diary.getSnsVideoList().getSnsAttachments().get(0) != null) {
                            share.setImageUrl(
                                    "http://img.media.example"
                                            + VideoUtils.getInfoThumbPath(diary.getSnsVideoList().getSnsAttachments().get(0)));
                        } else {
                            share.setImageUrl("http://img.media.example" + imagePath);
                        }
                    }
                    // The share popup needs a BaseActivity, so this path only works when context
                    // is one.
                    ShareWay share1 = new ShareWay((BaseActivity) context, myUid, diaryId, share, diary);
                    share1.showAlert(context);
                }
            }
        }
    }

    /**
     * Shows the more-menu for a diary and maps the tapped row to an action; which menu appears
     * depends on isMine, on whether the diary or herUid belongs to the viewer, on the secret flag,
     * and on whether type is "all".
     */
    @Override
    public void diaryMore(boolean isMine, final String type, int isTop) {
        // topState is saved so toggleDiaryTop, run later from the menu, knows whether to pin or
        // unpin.
        topState = isTop;

        // When isMine is true, ownership is checked on the loaded diary's uid; in the other branch
        // it is checked on herUid instead.
        if (isMine) {
            if (diary.getUid() == myUid) {
                // The array with the cancel-pin row is chosen when topState is 1, otherwise the
                // pin array.
                int dType = topState == 1 ? R.array.sns_admindiarydetail_delete_item2
                        : R.array.sns_admindiarydetail_delete_item;
                String[] items = context.getResources()
                        .getStringArray(dType);
                if (isTop == 1) { // 1 代表置顶
                    items = context.getResources()
                            .getStringArray(R.array.sns_admindiarydetail_delete_item2);
                }
                new FFAlertDialog(context).showAlert(
                        context.getString(R.string.group_frage_alertdialog),
                        items, null, new OnAlertSelectId() {

                            @Override
                            public void onClick(int which) {
                                // Rows 1, 2 and 3 map to pin toggle, delete and admin delete; any
                                // other index, including 0, does nothing.
                                switch (which) {
                                    case 1:
                                        toggleDiaryTop();
                                        break;
                                    case 2:
                                        deleteDiary();
                                        break;
                                    case 3:
                                        adminDeleteDiary();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });

            } else {
                // For someone else's diary this menu offers only report at row 1 and admin delete
                // at row 2.
                int dType = R.array.sns_diarydetail_report_delete_item;
                String[] items = context.getResources()
                        .getStringArray(dType);
                new FFAlertDialog(context).showAlert(
                        context.getString(R.string.group_frage_alertdialog),
                        items, null, new OnAlertSelectId() {

                            @Override
                            public void onClick(int which) {
                                switch (which) {
                                    case 1:
                                        informAboutDiary();
                                        break;
                                    case 2:
                                        adminDeleteDiary();
                                        break;
                                    default:
                                        break;
                                }

                            }
                        });
            }

        } else {
            if (herUid == myUid) {// 是我的日记
                // Captured as final so the listener below can read it; 0 means public, and the
                // menu layout depends on it.
                final int secret = diary.getSecret();// 0 公开日记
                // Under the "all" tab the menus also contain a floor jump row, taken from the
                // diary's comment count.
                if ("all".equals(type)) { // 在全部tab 下
                    int dType = 0;
                    String[] floors;
                    if (secret == 0) {
                        // 公开日记
                        if (isTop == 1) { // 1 代表置顶
                            dType = R.array.sns_diary_cancel_top_floor_item;
                        } else {
                            dType = R.array.sns_diary_top_floor_item;
                        }
                        floors = context.getResources().getStringArray(dType);
                    } else {
                        // 私密日记
                        dType = R.array.sns_diarydetail_floor_item;
                        floors = context.getResources().getStringArray(dType);
                    }
                    new FFAlertDialog(context).showAlert(
                            context.getString(R.string.group_frage_alertdialog),
                            floors, null, new OnAlertSelectId() {

                                @Override
                                public void onClick(int which) {
                                    // Rows shift with the secret flag: a public diary gives 1 pin
                                    // toggle, 2 delete, 3 floor jump; a secret one gives 1 delete,
                                    // 2 floor jump.
                                    switch (which) {
                                        case 1:
                                            if (secret == 0) {
                                                toggleDiaryTop();
                                            } else {
                                                deleteDiary();
                                            }
                                            break;
                                        case 2:
                                            if (secret == 0) {
                                                deleteDiary();
                                            } else {
                                                new FloorJump().showAlert(context, diary.getCommentTimes(), floorJumpListener);
                                            }
                                            break;
                                        case 3:
                                            if (secret == 0) {
                                                new FloorJump().showAlert(context, diary.getCommentTimes(), floorJumpListener);
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                } else {
                    // 在单独的tab里面
                    int dType = 0;
                    String[] diarys;
                    // Outside the "all" tab a public diary gets the pin or unpin array by isTop,
                    // and a secret one gets a delete-only array.
                    if (secret == 0) {
                        // 公开日记
                        if (isTop == 1) { // 1 代表置顶
                            dType = R.array.sns_diary_cancel_top_item;
                        } else {
                            dType = R.array.sns_diary_top_item;
                        }
                        diarys = context.getResources().getStringArray(dType);
                    } else {
                        // 私密日记
                        dType = R.array.sns_topicinfo_delete_item;
                        diarys = context.getResources().getStringArray(dType);
                    }

                    new FFAlertDialog(context).showAlert(
                            context.getString(R.string.group_frage_alertdialog),
                            diarys, null, new OnAlertSelectId() {

                                @Override
                                public void onClick(int which) {
                                    // Public: 1 pin toggle, 2 delete. Secret: only row 1, which
                                    // deletes.
                                    switch (which) {
                                        case 1:
                                            if (secret == 0) {
                                                toggleDiaryTop();
                                            } else {
                                                deleteDiary();
                                            }
                                            break;
                                        case 2:
                                            if (secret == 0) {
                                                deleteDiary();
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                }

            } else {
                // For another user's diary the "all" tab offers report and floor jump; the single
                // tab offers report only.
                if ("all".equals(type)) {
                    // 另一个用户更多日记
                    int dType = R.array.sns_diarydetail_input_item;
                    String[] more = context.getResources().getStringArray(dType);
                    new FFAlertDialog(context).showAlert(
                            context.getString(R.string.group_frage_alertdialog),
                            more, null, new OnAlertSelectId() {

                                @Override
                                public void onClick(int which) {
                                    switch (which) {
                                        case 1:
                                            informAboutDiary();
                                            break;
                                        case 2:
                                            new FloorJump().showAlert(context, diary.getCommentTimes(), floorJumpListener);
                                            break;
                                        default:
                                            break;
                                    }

                                }
                            });
                } else {
                    // 单独另一用户日记
                    int dType = R.array.sns_topicinfo_report_item;
                    String[] topicReport = context.getResources().getStringArray(dType);
                    new FFAlertDialog(context).showAlert(
                            context.getString(R.string.group_frage_alertdialog),
                            topicReport, null, new OnAlertSelectId() {

                                @Override
                                public void onClick(int which) {
                                    // Only row 1, report, has an action here.
                                    switch (which) {
                                        case 1:
                                            informAboutDiary();
                                            break;
                                        default:
                                            break;
                                    }

                                }
                            });
                }


            }
        }
    }

    /**
     * Loads a page of the given user's diaries; a refresh sends end type 0 and loading more sends
     * 1, along with a page size of 20 and a fixed 0 argument.
     */
    @Override
    public void getDiaryList(final boolean isRefresh, int lastTime, int uid) {
        int endType = 1;
        if (isRefresh) {
            endType = 0;
        }

        HttpRequest request = DiaryBuild.getDiaryList(uid, lastTime, 20, 0, endType);
        HttpClient.getInstance().enqueue(request, new DiaryListResponseHandler(context) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                ArrayList<SnsNode> nodes = (ArrayList<SnsNode>) response.getObject();
                // A null or empty page leaves diaryList unchanged, so an empty load-more keeps
                // what is shown.
                if (nodes != null && nodes.size() > 0) {
                    if (isRefresh) {
                        diaryList = nodes;
                    } else {
                        diaryList.addAll(nodes);
                    }
                }

                // Both view fields are checked because this method serves the verified profile and
                // the own-info screen alike.
                if (verifiedView != null) {
                    verifiedView.getDiaryListSuccess(isRefresh, diaryList);
                }

                if (myInfoView != null) {
                    myInfoView.getDiaryListSuccess(isRefresh, diaryList);
                }

            }

            @Override
            public void onFailure(int errorNo, ResponseNode node) {
                super.onFailure(errorNo, node);

                if (verifiedView != null) {
                    verifiedView.getDiaryListFail(isRefresh);
                }

                if (myInfoView != null) {
                    myInfoView.getDiaryListFail(isRefresh);
                }
            }
        });
    }

    /**
     * Shows the profile more-menu; the admin version adds moderation rows after the three rows it
     * shares with the normal version.
     */
    @Override
    public void verifiedMore(boolean isAdmin) {
        if (isAdmin) {
            int dType = R.array.sns_verified_admin_item;
            String[] items = context.getResources().getStringArray(dType);
            new FFAlertDialog(context).showAlert(
                    context.getString(R.string.group_frage_alertdialog),
                    items, null, new OnAlertSelectId() {

                        @Override
                        public void onClick(int which) {
                            // Rows 1 to 3 are message, blacklist and report; rows 4 to 6 call
                            // handleAdmin with action/time pairs (1,0), (1,1) and (0,0); row 7
                            // calls unforbidDevice.
                            switch (which) {
                                case 1:
                                    enterNewMessageSession();
                                    break;
                                case 2:
                                    addToBlacklist();
                                    break;
                                case 3:
                                    // Profile reports use type 9 with herUid as the reported user,
                                    // while diary reports in informAboutDiary use type 2.
                                    Intent intent = new Intent();
                                    intent.setClass(context,
                                            SnsInformActivity.class);
                                    intent.putExtra("rUid", herUid);
                                    intent.putExtra("type", 9);
                                    context.startActivity(intent);
                                    break;
                                case 4:
                                    handleAdmin(1, 0);
                                    break;
                                case 5:
                                    handleAdmin(1, 1);
                                    break;
                                case 6:
                                    handleAdmin(0, 0);
                                    break;
                                case 7: // 解除禁用设备
                                    unforbidDevice();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
        } else {
            int dType = R.array.sns_verified_item;
            String[] items = context.getResources().getStringArray(dType);
            new FFAlertDialog(context).showAlert(
                    context.getString(R.string.group_frage_alertdialog),
                    items, null, new OnAlertSelectId() {

                        @Override
                        public void onClick(int which) {
                            switch (which) {
                                case 1:
                                    enterNewMessageSession();
                                    break;
                                case 2:
                                    addToBlacklist();
                                    break;
                                case 3:
                                    Intent intent = new Intent();
                                    intent.setClass(context,
                                            SnsInformActivity.class);
                                    intent.putExtra("rUid", herUid);
                                    intent.putExtra("type", 9);
                                    context.startActivity(intent);
                                    break;
                                default:
                                    break;

                            }
                        }
                    });
        }
    }

    /**
     * After confirmation, adds herUid to the viewer's blacklist; only success is handled here, so
     * failures fall to the handler class.
     */
    private void addToBlacklist() {
        NewCustomDialog.showDialog(context, R.string.sq_ui_lahei, R.string.sq_msg_lahei_ask, NewCustomDialog.DIALOG_TYPE.NORMAL, new DialogListener.DialogInterfaceListener() {
            @Override
            public void onPositiveListener() {
                HttpRequest request = BlackBuild.putBlackList(MyPeopleNode
                        .getPeopleNode().getUid(), herUid);
                HttpClient.getInstance().enqueue(request, new BlackResponseHandler(context) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);

                        // Reports through verifiedView, so this path needs the verified-profile
                        // constructor.
                        verifiedView.pullHerBlackSuccess();
                    }
                });
            }

            @Override
            public void onNegativeListener() {

            }
        });
    }

    /**
     * Sends a moderation request on herUid with the given action and time; the result goes only to
     * AdminResponseHandler, and the views are not told.
     */
    private void handleAdmin(int action, int time) {
        HttpRequest request = AdminBuild.admindHandle(herUid, action, time);
        HttpClient.getInstance().enqueue(request, new AdminResponseHandler(context));
    }

    /**
     * Same pattern as handleAdmin, but with the unforbid-device request.
     */
    private void unforbidDevice() {
        HttpRequest mRequest = AdminBuild.unForbidDevice(herUid);
        HttpClient.getInstance().enqueue(mRequest, new AdminResponseHandler(context));
    }

    /**
     * Loads the viewer's own profile, passing the singleton uid as both uids with a third argument
     * of 2, and reports to myInfoView.
     */
    @Override
    public void getMyInfo() {
        HttpRequest request = UserBuild.getUserInfo(MyPeopleNode
                .getPeopleNode().getUid(), MyPeopleNode.getPeopleNode()
                .getUid(), 2);
        HttpClient.getInstance().enqueue(request, new GetUserInfoResponseHandler(context) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                myPeople = (MyPeopleNode) response.getObject();
                myInfoView.getMyInfoSuccess(myPeople);

            }

            @Override
            public void onFailure(int errorNo, ResponseNode node) {
                super.onFailure(errorNo, node);

                myInfoView.getMyInfoFail();
            }
        });
    }

    /**
     * Loads the reward list for a diary body from lastTime on; a null body in a successful
     * response is reported as a failure.
     */
    @Override
    public void getSubscriptionReward(int bodyId, int lastTime) {
        HttpRequest request = SubscriptionBuild.subscriptionReward(bodyId, lastTime);
        HttpClient.getInstance().enqueue(request, new BaseResponseHandler<SubscriptionRewardUserBeans>(context, SubscriptionRewardUserBeans.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                SubscriptionRewardUserBeans beans = (SubscriptionRewardUserBeans) response.getObject();
                if (beans != null) {
                    detailView.getSubscriptionRewardSuccess(beans);
                } else {
                    detailView.getSubscriptionRewardFail();
                }
            }

            @Override
            public void onFailure(int errorNo, ResponseNode node) {
                super.onFailure(errorNo, node);
                detailView.getSubscriptionRewardFail();
            }
        });
    }

    /**
     * Opens a private message session with the profile owner; herPeople must already be set by
     * getUserInfo.
     */
    public void enterNewMessageSession() {
        ImSession session = PinkImSessionUtil.getSession(context, MyPeopleNode.getPeopleNode().getUid(), ImEnumConst.TargetType.USER, this.herPeople.getUid());// 私信
        // The session is entered on the IM service before the message screen opens.
        PinkImService.getInstance().enterSession(session);

        // Copies only nickname, level, uid and avatar into a new SnsUserNode, which the message
        // screen receives under "action_parm".
        SnsUserNode node = new SnsUserNode();
        node.setNickname(herPeople.getNickname());
        node.setAbility_level(herPeople.getAbility_level());
        node.setUid(herPeople.getUid());
        node.setAvatar(herPeople.getAvatar());
        Intent intent = new Intent();
        intent.setClass(context, SnsMessageDetailActivity.class);
        intent.putExtra("action_parm", node);

        context.startActivity(intent);
    }

    /**
     * Runs on the diaryId field, not on the loaded diary's body id, using the topState saved by
     * diaryMore.
     */
    private void toggleDiaryTop() {
        if (topState == 0) {
            diaryTop(diaryId);
        } else if (topState == 1) {
            cancelDiaryTop(diaryId);
        }
    }

    /**
     * 日记置顶 method
     */
    public void diaryTop(int bodyId) {
        // Pinning is gated by VIP status; non-VIP users only see the open-VIP dialog.
        if (!UserUtil.isVip()) {
            UserUtil.showOpenVipDialog(context);
        } else {
            // Shares the loading flag with the other busy-guarded requests, so a pin request is
            // dropped while any of them is pending.
            if (!loading) {
                loading = true;
                HttpRequest request = DiaryBuild.diaryTop(bodyId);
                HttpClient.getInstance().enqueue(request, new BaseResponseHandler<Boolean>(context, Boolean.class) {

                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);
                        loading = false;

                        // A false result and a request failure both show the same pin-failed
                        // toast.
                        if ((boolean) response.getObject()) {
                            detailView.diaryTopSuccess();
                        } else {
                            ToastUtil.makeToast(context, context.getString(R.string.diary_top_fail));
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, ResponseNode node) {
                        super.onFailure(errorNo, node);
                        loading = false;
                        ToastUtil.makeToast(context, context.getString(R.string.diary_top_fail));
                    }
                });
            }
        }

    }

    /**
     * 取消日记置顶 method
     */
    public void cancelDiaryTop(int bodyId) {
        // No VIP check here, so any user can unpin; otherwise it mirrors diaryTop with its own
        // success callback and failure toast.
        if (!loading) {
            loading = true;
            HttpRequest request = DiaryBuild.cancelDiaryTop(bodyId);
            HttpClient.getInstance().enqueue(request, new BaseResponseHandler<Boolean>(context, Boolean.class) {

                @Override
                public void onSuccess(HttpResponse response) {
                    super.onSuccess(response);
                    loading = false;

                    if ((boolean) response.getObject()) {
                        detailView.cancelDiarySuccess();
                    } else {
                        ToastUtil.makeToast(context, context.getString(R.string.cancel_diary_top_fail));
                    }

                }

                @Override
                public void onFailure(int errorNo, ResponseNode node) {
                    super.onFailure(errorNo, node);
                    loading = false;

                    ToastUtil.makeToast(context, context.getString(R.string.cancel_diary_top_fail));
                }
            });
        }

    }

    /**
     * After the delete confirmation dialog, removes the loaded diary using its body id and secret
     * flag; only a true result tells the detail view.
     */
    private void deleteDiary() {
        NewCustomDialog.showDeleteDialog(context, R.string.sns_ask_delete_diary, NewCustomDialog.DIALOG_TYPE.DELETE, new DialogListener.DialogInterfaceListener() {
            @Override
            public void onPositiveListener() {
                // The last argument is passed as -1.
                HttpRequest request = DiaryBuild.removeDiary(myUid, diary.getBodyId(), diary.getSecret(), -1);
                HttpClient.getInstance().enqueue(request, new BaseResponseHandler<Boolean>(context, Boolean.class) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);
                        if ((boolean) response.getObject()) {
                            detailView.deleteDiarySuccess();
                        }
                    }
                });
            }

            @Override
            public void onNegativeListener() {

            }
        });
    }

    /**
     * Deletes the loaded diary through the admin endpoint with the owner's uid and body id, with
     * no confirmation dialog; a true result reuses the detail view's delete callback.
     */
    public void adminDeleteDiary() {
        HttpRequest mRequest = AdminBuild.adminDeleteDiary(diary.getUid(), diary.getBodyId());
        HttpClient.getInstance().enqueue(
                mRequest, new BaseResponseHandler<Boolean>(context, Boolean.class) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);
                        if ((boolean) response.getObject()) {
                            detailView.deleteDiarySuccess();
                        }
                    }

                });
    }

    /**
     * Sends the edited diary; loading is set without being checked, because changeMineDiaryState
     * already checked it before showing the dialog.
     */
    private void editDiary(DiaryNode diaryNode) {
        loading = true;
        HttpRequest request = DiaryBuild.editDiray(myUid, diaryNode.getUid(), diaryNode.getBodyId(), diaryNode);
        HttpClient.getInstance().enqueue(request, new UniversalResponseHandler(context) {

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                loading = false;

                // The view gets the locally chosen secretState, not a value read back from the
                // response.
                detailView.changeMineDiaryStateSuccess(secretState);
            }

            @Override
            public void onFailure(int errorNo, ResponseNode node) {
                super.onFailure(errorNo, node);

                loading = false;
            }
        });
    }

    /**
     * Opens the report screen for the loaded diary; guests go to login, and reporting one's own
     * diary is refused with a toast.
     */
    private void informAboutDiary() {
        if (!FApplication.checkLoginAndToken()) {
            ActionUtil.goLogin("", context);
        } else {
            if (myUid == diary.getUid()) {
                ToastUtil.makeToast(context, context.getString(R.string.sq_ui_do_myself));
                return;
            }

            Intent intent = new Intent();
            intent.setClass(context, SnsInformActivity.class);
            intent.putExtra("rUid", diary.getUid());
            intent.putExtra("summary", diary.getAbbreviation());
            // Type 2 marks a diary report; the abbreviation and body id go with it as the summary
            // and target.
            intent.putExtra("type", 2);
            intent.putExtra("bodyId", diary.getBodyId());
            context.startActivity(intent);
        }
    }

    /**
     * Returns true only for a non-null node whose in_review string is "1", and in that case also
     * shows the under-review toast; callers only need to stop on true.
     */
    private boolean isInReview(SnsNode node) {
        boolean inReview = false;
        if (node != null) {
            // The empty check runs first, so a null or empty value counts as not under review.
            if (!ActivityLib.isEmpty(node.getIn_review()) && node.getIn_review() != null
                    && node.getIn_review().equals("1")) {
                ToastUtil.makeToast(context, context.getString(R.string.video_check_ing));
                inReview = true;
            }
        }

        return inReview;
    }

    /**
     * One listener instance shared by every FloorJump dialog opened from diaryMore; it stores the
     * picked floor and tells the detail view to jump there.
     */
    private FloorJump.OkOnclickListener floorJumpListener = new FloorJump.OkOnclickListener() {
        @Override
        public void onOkListener(int floor) {
            // 跳转楼层
            floorIndex = floor;
            detailView.jumpFloor(floorIndex);
        }
    };

}
