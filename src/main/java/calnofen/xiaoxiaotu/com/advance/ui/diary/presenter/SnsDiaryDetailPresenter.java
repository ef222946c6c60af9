/*
 * Presenter for the social diary detail screen: it loads a diary with one page of comments, and
 * turns the user's actions (comment, repost, like, share and the overflow menu) into HTTP requests
 * or activity launches, reporting each result back through the view contract. The DiaryNode stored
 * by a successful getDetail is then read by share, the menu and every menu operation, so those
 * depend on the detail having loaded first. The overflow menu is a string-array resource whose
 * entries are blanked according to manager, ownership, anonymity, digest, pinned and removed
 * state, and the picked index selects the operation. Boolean flags are set before a request and
 * cleared in its callbacks, so repeated taps are ignored until the response arrives.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diary.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diary.dialog.SnsAlertDialog;
import calnofen.xiaoxiaotu.com.advance.ui.diary.presenter.contract.SnsDiaryDetailContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsCommentActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsInformActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsRepostActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryTopicMode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ShareNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.util.VideoUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.AdminBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.DiaryBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.LikeBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.UserBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DiaryDetailResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.LikeResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.RemoveLikeResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.AppUtils;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickDynamicEvent;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.likeview.LikeButtonView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FloorJump;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.ShareWay;

public class SnsDiaryDetailPresenter implements SnsDiaryDetailContract.IPresenter {
    /**
     * Used for resources, toasts, dialogs and starting activities; shareDiary casts it to
     * BaseActivity, so it has to be one for sharing to work.
     */
    private Context context;
    /**
     * Receives every success and failure callback this presenter produces.
     */
    private SnsDiaryDetailContract.IView view;

    // 当前登录用户
    private int currentUid;
    // 动态的主人
    private int ownerUid;

    // 动态id
    private int diaryId;

    // 动态内容
    private SnsNode snsNode;
    /**
     * Null until getDetail succeeds and replaced on every later successful load; shareDiary and
     * diaryMore return early while it is null, and the menu operations are only reached through
     * diaryMore.
     */
    private DiaryNode diaryNode;

    // 用于禁止频繁的收藏
    private boolean favoriteReady = true;

    private boolean groupRequesting;// 是否在请求群操作
    /**
     * Set by the menu click just before stickDiary or removeDiaryFromGroup and read again inside
     * their success callbacks: 1 to 4 select pin, unpin, digest and undigest, and group removal
     * reuses 1.
     */
    private int stickType;// 执行的置顶操作类型

    /**
     * Copied from the action argument in buildMenuItems; handleTopAction sends a top request for
     * 0, a cancel request for 1, and nothing for any other value.
     */
    private int topAction;
    /**
     * Shared by diaryTop and cancelDiaryTop, so only one top-related request can be in flight at a
     * time.
     */
    private boolean topRequesting = false;

    /**
     * The SnsNode given here is the one shareDiary checks for review state, while diaryNode stays
     * null until getDetail succeeds.
     */
    public SnsDiaryDetailPresenter(Context context, SnsDiaryDetailContract.IView view, int ownerUid, int diaryId, int currentUid, SnsNode snsNode) {
        this.context = context;
        this.snsNode = snsNode;
        this.view = view;
        this.currentUid = currentUid;
        this.ownerUid = ownerUid;
        this.diaryId = diaryId;
    }

    @Override
    public void getDetail(final boolean showEvent, int page) {
        HttpRequest httpRequest;
        if (FApplication.checkLoginAndToken()) {
            httpRequest = DiaryBuild.getDiaryWithComments(currentUid, ownerUid, page);
        } else {
            httpRequest = DiaryBuild.getDiaryWithCommentsByGuest(currentUid, ownerUid, page);
        }

        HttpClient.getInstance().enqueue(httpRequest, new DiaryDetailResponseHandler(context) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // Stored before the view is notified, so any action triggered from
                // getDiaryDetailSuccess already sees the new node.
                diaryNode = (DiaryNode) response.getObject();
                view.getDiaryDetailSuccess(diaryNode);

                // 日记详情成功才上报
                if (showEvent) {
                    PinkClickDynamicEvent.snsDiaryDetailEvent(context, diaryNode);
                }
            }

            @Override
            public void onFailure(int errorCode, ResponseNode error) {
                super.onFailure(errorCode, error);
                // These two server codes send the view to its deleted-or-private state; every
                // other code uses the generic failure callback.
                if (errorCode == 5172 || errorCode == 5173) {
                    view.diaryIsDeleteOrPrivate();
                } else {
                    view.getDiaryDetailFail();
                }
            }
        });
    }

    @Override
    public void commentDiary(Activity activity, SnsNode snsNode, DiaryNode diaryNode) {
        if (ActionUtil.needLogin(context)) {
            return;
        }
        if (hasPendingVideoReview(snsNode)) {
            return;
        }

        Intent comment = new Intent();
        comment.setClass(activity, SnsCommentActivity.class);
        if (snsNode != null) {
            comment.putExtra("object", snsNode);
        } else if (diaryNode != null) {
            comment.putExtra("hint", context.getString(R.string.sns_floor_master));
            comment.putExtra("object5", diaryNode);
            comment.putExtra("rUid", diaryNode.getUid());
        } else {
            return;
        }

        // The request code lets the hosting activity pick out the comment screen's result.
        activity.startActivityForResult(comment, 1006);
    }

    @Override
    public void reportDiary(SnsNode snsNode) {
        if (ActionUtil.needLogin(context)) {
            return;
        }
        if (hasPendingVideoReview(snsNode)) {
            return;
        }

        Intent report = new Intent();
        report.setClass(context, SnsRepostActivity.class);
        if (snsNode != null) {
            report.putExtra("object", snsNode);
        } else if (diaryNode != null) {
            report.putExtra("object2", diaryNode);
        } else {
            return;
        }

        context.startActivity(report);
    }

    @Override
    public void favoriteDiary(final DiaryNode diaryNode, final LikeButtonView likeButtonView) {
        if (ActionUtil.needLogin(context)) {
            return;
        }

        if (currentUid == ownerUid) {
            ToastUtil.makeToast(context, context.getString(R.string.sq_ui_like_myself));
            return;
        }

        if (diaryNode == null) {
            return;
        }

        if (!favoriteReady) {
            return;
        }

        // Cleared before either branch and restored in both callbacks of both requests; a second
        // tap while a request is pending returns at the check above.
        favoriteReady = false;
        // A value of 1 means already liked, so the like is removed; any other value adds one.
        if (diaryNode.getIs_favor() == 1) {
            // Optimistically shows the unliked icon in the day or night variant before the removal
            // request completes.
            if (PinkNightThemeTool.isNight(context)) {
                likeButtonView.setImageResource(R.mipmap.timeline_like_icon_night);
            } else {
                likeButtonView.setImageResource(R.mipmap.timeline_like_icon);
            }

            HttpClient.getInstance().enqueue(LikeBuild.removeLike(diaryNode.getId(), currentUid, diaryNode.getBodyId()), new RemoveLikeResponseHandler(context) {
                @Override
                public void onSuccess(HttpResponse response) {
                    super.onSuccess(response);
                    favoriteReady = true;

                    // The bus event carries the bodyId so other screens can update their copy;
                    // removal and addition use different event codes.
                    RxBus.getDefault().send(new RxBusEvent(20164, diaryNode.getBodyId()));

                    view.removeFavoriteSuccess();
                }

                @Override
                public void onFailure(int errorCode, ResponseNode error) {
                    super.onFailure(errorCode, error);
                    favoriteReady = true;
                    // The removal failed, so the liked icon is put back.
                    likeButtonView.setImageResource(R.mipmap.timeline_is_like_icon);
                }
            });
        } else {
            // 指定一个标题用于列表显示
            String title = diaryNode.getTitle();
            // Diaries without a title get the abbreviation cut with bounds 0 and 20 as their list
            // title.
            if (ActivityLib.isEmpty(title)) {
                title = StringUtil.getCutString(diaryNode.getAbbreviation(), 0, 20);
            }

            // The like animation runs at once; the failure callback below resets the icon if the
            // server refuses.
            likeButtonView.startLikeAnimate();
            HttpClient.getInstance().enqueue(LikeBuild.doLike(currentUid, diaryNode.getUid(), diaryNode.getType(), "" + diaryNode.getBodyId(), title, diaryNode.getId(), ""), new LikeResponseHandler(context) {
                @Override
                public void onSuccess(HttpResponse response) {
                    super.onSuccess(response);
                    favoriteReady = true;

                    RxBus.getDefault().send(new RxBusEvent(20163, diaryNode.getBodyId()));

                    view.favoriteSuccess();
                }

                @Override
                public void onFailure(int errorCode, ResponseNode error) {
                    super.onFailure(errorCode, error);
                    favoriteReady = true;
                    if (PinkNightThemeTool.isNight(context)) {
                        likeButtonView.setImageResource(R.mipmap.timeline_like_icon_night);
                    } else {
                        likeButtonView.setImageResource(R.mipmap.timeline_like_icon);
                    }
                }
            });
        }
    }

    @Override
    public void shareDiary() {
        // Checks run in order: diary loaded, network connected, logged in, then the constructor's
        // SnsNode not under video review.
        if (diaryNode == null) {
            return;
        }

        if (!NetUtils.isConnected(context)) {
            ToastUtil.makeToast(context, context.getString(R.string.sns_offline));
            return;
        }
        if (ActionUtil.needLogin(context)) {
            return;
        }

        if (hasPendingVideoReview(snsNode)) {
            return;
        }

        String imagePath = diaryNode.getAttachmentPath();
        // A null path becomes empty, and so does an .mp3 path, so an audio attachment is never
        // used as the shared picture.
        if (imagePath == null) {
            imagePath = "";
        }
        if (imagePath.endsWith(".mp3")) {
            imagePath = "";
        }

        String content;
        // When the diary has a non-empty image-emotion list, the abbreviation is shared instead of
        // the full content.
        if (diaryNode.getImageEmotionNodes() != null && diaryNode.getImageEmotionNodes().getImageEmotionNodes().size() > 0) {
            content = diaryNode.getAbbreviation();
        } else {
            content = diaryNode.getContent();
        }

        ShareNode share = new ShareNode();
        String title = diaryNode.getTitle();
        if (ActivityLib.isEmpty(title)) {
            // Untitled diaries use getCString on the chosen content with 20 as the length
            // argument.
            title = StringUtil.getCString(content, 20);
        }
        share.setTitle(title);
        share.setType("diary");// 分享的是日记
        share.setContent(StringUtil.getShareSinaContent(context, title, content));
        share.setExContent(content);
        // An image URL is set only when a usable attachment path remains, so text-only and audio
        // diaries are shared without a picture.
        if (!ActivityLib.isEmpty(imagePath)) {


            // When a first video attachment exists, its thumbnail path is used instead of the
            // attachment path; both go after the same fixed image host.
            if (diaryNode.getSnsVideoList() != null && diaryNode.getSnsVideoList().getSnsAttachments() != null && diaryNode.getSnsVideoList().getSnsAttachments().get(0) != null) {
                share.setImageUrl("http://img.diaryshare.example" + VideoUtils.getInfoThumbPath(diaryNode.getSnsVideoList().getSnsAttachments().get(0)));
            } else {
                share.setImageUrl("http://img.diaryshare.example" + imagePath);// 有图才分享图
            }
        }

        // The cast requires the context to be a BaseActivity.
        new ShareWay((BaseActivity) context, currentUid, diaryId, share, diaryNode).showAlert(context);
    }

    @Override
    public void diaryMore(boolean flag, int action, final int isAnon) {
        if (ActionUtil.needLogin(context)) {
            return;
        }

        if (diaryNode == null) {
            return;
        }

        final int isDigest = diaryNode.getDigest();
        final int isTop = diaryNode.getDisplay();
        String[] configs = buildMenuItems(action, isAnon);
        new SnsAlertDialog(context).showAlert(configs, new OnAlertSelectId() {
            @Override
            public void onClick(int which) {
                // which is a position in the full array returned by buildMenuItems, so each case
                // matches one fixed slot of the resource array.
                switch (which) {
                    case 0:
                    case 1:
                        // Indices 0 and 1 share a branch because buildMenuItems keeps at most one
                        // of them; the direction comes from current state, e.g. display 3 is
                        // greater than 0, so stickType becomes 2 (unpin).
                        if (isTop > 0) {
                            // 取消置顶
                            stickType = 2;
                        } else {
                            // 置顶
                            stickType = 1;
                        }
                        stickDiary();
                        break;
                    case 2:
                    case 3:
                        // Only an exact digest value of 1 counts as digested; any other value
                        // leads to adding the digest.
                        if (isDigest == 1) {
                            // 取消加精
                            stickType = 4;
                        } else {
                            // 加精
                            stickType = 3;
                        }
                        stickDiary();
                        break;
                    case 4:
                        deleteDiary();
                        break;
                    case 5:
                        // 移出群
                        stickType = 1;
                        removeDiaryFromGroup();
                        break;
                    case 6:
                        //  复制全文
                        AppUtils.copyMessage(diaryNode.getContent(), context, true);
                        break;
                    case 7:
                        informDiary();
                        break;
                    case 8:
                        // 楼层跳转
                        floorJump();
                        break;
                    // Slots 9 and 10 both reach handleTopAction; which request runs depends on
                    // topAction saved while the menu was built.
                    case 9:
                    case 10:
                        handleTopAction();
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Values other than 0 and 1 do nothing.
     */
    private void handleTopAction() {
        if (topAction == 0) {
            diaryTop(diaryId);
        } else if (topAction == 1) {
            cancelDiaryTop(diaryId);
        }
    }

    /**
     * Returns the resource array with every option the current user may not use set to "". It also
     * stores action into topAction as a side effect, so it must run before handleTopAction.
     * Example: non-manager owner, VIP, secret 0, action 1, isAnon 0 blanks 0,1,2,3,5,7 and 9,
     * leaving 4, 6, 8 and 10; choosing 10 then calls cancelDiaryTop because topAction is 1.
     */
    private String[] buildMenuItems(int action, int isAnon) {
        topAction = action;

        // 当前登录用户是否为圈子管理员
        int isManager = diaryNode.getIs_manager();
        // 0:不匿名；1:匿名
        int secret = diaryNode.getSecret();
        // 是否加精（0:未加精，1：已加精）
        int isDigest = diaryNode.getDigest();
        // 0：未置顶，大于0：已置顶
        int isTop = diaryNode.getDisplay();
        // 0:未删除；1:已删除
        int isRemove = diaryNode.getIs_remove();

        String[] configs = context.getResources().getStringArray(R.array.sns_diary_top_floor_item);
        // Only an exact is_manager value of 1 takes the manager branches; any other value is
        // treated as not a manager.
        if (isManager == 1) {
            // 是管理员
            if (ownerUid == currentUid) {
                // 当前登录用户是动态主人
                if (isTop > 0) {
                    configs[0] = "";
                } else {
                    configs[1] = "";
                }
                if (isDigest == 1) {
                    configs[2] = "";
                } else {
                    configs[3] = "";
                }
                // VIP owners keep one of slots 9 and 10, chosen by action; non-VIP owners keep
                // neither.
                if (UserUtil.isVip()) {
                    if (action == 1) {
                        configs[9] = "";
                    } else {
                        configs[10] = "";
                    }
                } else {
                    configs[9] = "";
                    configs[10] = "";
                }
                // Owners never see slot 7, which matches informDiary rejecting reports on one's
                // own diary.
                configs[7] = "";
                if (secret == 0) {
                    // 当前动态非匿名
                    if (isRemove == 1) {
                        // 动态已经被删除
                        configs[0] = "";
                        configs[1] = "";
                        configs[2] = "";
                        configs[3] = "";
                        configs[5] = "";
                        configs[8] = "";
                    } else {
                        // With isAnon equal to 1, slot 8 is hidden even for a visible diary.
                        if (isAnon == 1) {
                            configs[8] = "";
                        }
                    }
                } else {
                    // 当前动态为匿名动态
                    configs[0] = "";
                    configs[1] = "";
                    configs[2] = "";
                    configs[3] = "";
                    configs[5] = "";
                    configs[6] = "";
                    configs[7] = "";
                    configs[8] = "";
                    configs[9] = "";
                    configs[10] = "";
                }
            } else {
                // 当前登录用户不是动态主人
                if (isTop > 0) {
                    configs[0] = "";
                } else {
                    configs[1] = "";
                }
                if (isDigest == 1) {
                    configs[2] = "";
                } else {
                    configs[3] = "";
                }
                // Manager non-owners keep the pin, digest, group and copy options but never slots
                // 4, 9 and 10; a removed diary additionally loses pin, digest, group removal and
                // floor jump.
                configs[4] = "";
                configs[9] = "";
                configs[10] = "";
                if (isRemove == 1) {
                    // 动态已经被删除
                    configs[0] = "";
                    configs[1] = "";
                    configs[2] = "";
                    configs[3] = "";
                    configs[5] = "";
                    configs[8] = "";
                } else {
                    if (isAnon == 1) {
                        configs[8] = "";
                    }
                }
            }
        } else {
            // 不是管理员
            if (ownerUid == currentUid) {
                // 当前登录用户是动态主人
                configs[0] = "";
                configs[1] = "";
                configs[2] = "";
                configs[3] = "";
                configs[5] = "";
                configs[7] = "";
                if (UserUtil.isVip()) {
                    if (action == 1) {
                        configs[9] = "";
                    } else {
                        configs[10] = "";
                    }
                } else {
                    configs[9] = "";
                    configs[10] = "";
                }
                // Only a secret value of 0 is treated as non-anonymous; any other value takes the
                // anonymous branch.
                if (secret == 0) {
                    // 当前动态非匿名
                    if (isAnon == 1) {
                        configs[8] = "";
                    }
                } else {
                    // 当前动态为匿名动态
                    configs[0] = "";
                    configs[1] = "";
                    configs[2] = "";
                    configs[3] = "";
                    configs[5] = "";
                    configs[6] = "";
                    configs[7] = "";
                    configs[8] = "";
                    configs[9] = "";
                    configs[10] = "";
                }
            } else {
                // 当前登录用户不是动态主人
                configs[0] = "";
                configs[1] = "";
                configs[2] = "";
                configs[3] = "";
                configs[4] = "";
                configs[5] = "";
                configs[9] = "";
                configs[10] = "";
                if (isAnon == 1) {
                    configs[8] = "";
                }
            }
        }

        return configs;
    }

    private void stickDiary() {
        // groupRequesting is shared with removeDiaryFromGroup, so either request blocks the other
        // until its response arrives.
        if (groupRequesting) {
            return;
        }

        groupRequesting = true;

        int groupId;
        try {
            // The group is the first topic node; if any part of that chain is missing, the caught
            // exception leaves the id at 0 and the request is still sent.
            groupId = diaryNode.getDiaryTopicNodes().getListNodes().get(0).getId();
        } catch (Exception e) {
            groupId = 0;
            e.printStackTrace();
        }
        HttpClient.getInstance().enqueue(GroupBuild.stickDiary(groupId, diaryNode.getBodyId(), stickType), new BaseResponseHandler<Boolean>(context, Boolean.class) {

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                boolean result = (Boolean) response.getObject();
                // A false result skips all local changes and toasts but still clears the guard
                // below.
                if (result) {
                    if (stickType == 1) {
                        // 置顶
                        diaryNode.setDisplay(1);
                        ToastUtil.makeToast(context, context.getString(R.string.top_topic_success));
                    } else if (stickType == 2) {
                        // 取消置顶
                        diaryNode.setDisplay(0);
                        ToastUtil.makeToast(context, context.getString(R.string.remove_top_topic_success));
                    } else if (stickType == 3) {
                        // 加精
                        ToastUtil.makeToast(context, context.getString(R.string.digest_topic_success));
                        diaryNode.setDigest(1);
                    } else if (stickType == 4) {
                        // 取消加精
                        diaryNode.setDigest(0);
                        ToastUtil.makeToast(context, context.getString(R.string.remove_digest_topic_success));
                    }
                    view.stickSuccess(diaryNode);
                }
                // Cleared after handling so the next group operation can start; the failure
                // callback clears it too.
                groupRequesting = false;
            }

            @Override
            public void onFailure(int errorCode, ResponseNode error) {
                super.onFailure(errorCode, error);
                groupRequesting = false;
            }
        });
    }

    private void removeDiaryFromGroup() {
        if (groupRequesting) {
            return;
        }

        groupRequesting = true;

        int groupId;
        try {
            groupId = diaryNode.getDiaryTopicNodes().getListNodes().get(0).getId();
        } catch (Exception e) {
            groupId = 0;
            e.printStackTrace();
        }
        // Uses the same first-topic group lookup and guard as stickDiary, sending the current
        // stickType.
        HttpClient.getInstance().enqueue(GroupBuild.removeDiaryFromGroup(groupId, diaryNode.getBodyId(), stickType), new BaseResponseHandler<Boolean>(context, Boolean.class) {

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                boolean result = (Boolean) response.getObject();
                if (result) {
                    // The success toast is tied to stickType 1, which the menu always sets before
                    // this call.
                    if (stickType == 1) {
                        // 移出群
                        ToastUtil.makeToast(context, context.getString(R.string.remove_group_success));
                    }
                    view.removeDiaryFromGroup();
                }
                groupRequesting = false;
            }

            @Override
            public void onFailure(int errorCode, ResponseNode error) {
                super.onFailure(errorCode, error);
                groupRequesting = false;
            }
        });
    }

    private void floorJump() {
        // The dialog receives the diary's comment count, and the value the user confirms is passed
        // straight to the view.
        new FloorJump().showAlert(context, diaryNode.getCommentTimes(), new FloorJump.OkOnclickListener() {
            @Override
            public void onOkListener(int pagerSize) {
                // 楼层跳转
                view.floorJump(pagerSize);
            }
        });
    }

    /**
     * Asks for confirmation naming the user; on confirmation VIP users send the shield request,
     * while others get the open-VIP dialog and no request is sent.
     */
    private void shieldComment(String name, final int shieldUid) {
        DialogListener.DialogInterfaceListener listener = new DialogListener.DialogInterfaceListener() {

            @Override
            public void onPositiveListener() {
                if (UserUtil.isVip()) {
                    HttpClient.getInstance().enqueue(UserBuild.shieldUser(shieldUid), new BaseResponseHandler<String>(context, String.class) {

                        @Override
                        public void onSuccess(HttpResponse response) {
                            super.onSuccess(response);
                            ToastUtil.makeToast(context, context.getString(R.string.shield_user_success));
                        }

                        @Override
                        public void onFailure(int errorCode, ResponseNode error) {
                            super.onFailure(errorCode, error);
                        }
                    });
                } else {
                    UserUtil.showOpenVipDialog(context, R.string.shield_user_tip, "shield");
                }
            }

            @Override
            public void onNegativeListener() {
            }
        };
        NewCustomDialog.showDialog(context, context.getString(R.string.ask_shield_comment, name), NewCustomDialog.DIALOG_TYPE.NONE, listener);
    }

    private void informDiary() {
        if (ActionUtil.needLogin(context)) {
            return;
        }

        // Compares with the diary's own author uid rather than ownerUid.
        if (currentUid == diaryNode.getUid()) {
            ToastUtil.makeToast(context, context.getString(R.string.sq_ui_do_myself));
            return;
        }

        Intent intent = new Intent();
        intent.setClass(context, SnsInformActivity.class);
        intent.putExtra("rUid", diaryNode.getUid());
        intent.putExtra("summary", diaryNode.getAbbreviation());
        // The inform screen receives the author, summary, bodyId and a fixed type of 2.
        intent.putExtra("type", 2);
        intent.putExtra("bodyId", diaryNode.getBodyId());
        context.startActivity(intent);
    }

    private void deleteDiary() {
        // Deletion runs only after the confirmation dialog's positive button; a false result
        // leaves the view untouched.
        DialogListener.DialogInterfaceListener listener = new DialogListener.DialogInterfaceListener() {
            @Override
            public void onPositiveListener() {
                // The request carries the diary's secret flag and a fixed -1 as its last argument.
                HttpClient.getInstance().enqueue(DiaryBuild.removeDiary(currentUid, diaryNode.getBodyId(), diaryNode.getSecret(), -1), new BaseResponseHandler<Boolean>(context, Boolean.class) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);
                        boolean result = (Boolean) response.getObject();
                        if (result) {
                            view.deleteDiarySuccess();
                        }
                    }
                });
            }

            @Override
            public void onNegativeListener() {
            }
        };

        NewCustomDialog.showDeleteDialog(context, R.string.sns_ask_delete_diary, NewCustomDialog.DIALOG_TYPE.DELETE, listener);
    }

    // 管理员删除
    public void adminDeleteDiary() {
        HttpClient.getInstance().enqueue(AdminBuild.adminDeleteDiary(diaryNode.getUid(), diaryNode.getBodyId()), new BaseResponseHandler<Boolean>(context, Boolean.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                boolean result = (Boolean) response.getObject();
                if (result) {
                    view.deleteDiarySuccess();
                }
            }
        });
    }

    /**
     * The VIP check comes before the guard, so non-VIP users see the open-VIP dialog and
     * topRequesting stays false.
     */
    public void diaryTop(int diaryId) {
        if (!UserUtil.isVip()) {
            UserUtil.showOpenVipDialog(context);
            return;
        }

        if (topRequesting) {
            return;
        }
        topRequesting = true;

        HttpClient.getInstance().enqueue(DiaryBuild.diaryTop(diaryId), new BaseResponseHandler<Boolean>(context, Boolean.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // Cleared before handling the result; both a false result and a request failure
                // show the same failure toast.
                topRequesting = false;

                boolean result = (Boolean) response.getObject();
                if (result) {
                    view.diaryTopSuccess();
                } else {
                    ToastUtil.makeToast(context, context.getString(R.string.diary_top_fail));
                }
            }

            @Override
            public void onFailure(int errorCode, ResponseNode error) {
                super.onFailure(errorCode, error);
                topRequesting = false;
                ToastUtil.makeToast(context, context.getString(R.string.diary_top_fail));
            }
        });
    }

    /**
     * Unlike diaryTop, no VIP check is made, so only the in-flight guard can stop the cancel
     * request.
     */
    public void cancelDiaryTop(int diaryId) {
        if (topRequesting) {
            return;
        }
        topRequesting = true;

        HttpClient.getInstance().enqueue(DiaryBuild.cancelDiaryTop(diaryId), new BaseResponseHandler<Boolean>(context, Boolean.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                topRequesting = false;

                boolean result = (Boolean) response.getObject();
                if (result) {
                    view.cancelDiarySuccess();
                } else {
                    ToastUtil.makeToast(context, context.getString(R.string.cancel_diary_top_fail));
                }
            }

            @Override
            public void onFailure(int errorCode, ResponseNode error) {
                super.onFailure(errorCode, error);
                topRequesting = false;
                ToastUtil.makeToast(context, context.getString(R.string.cancel_diary_top_fail));
            }
        });
    }

    /**
     * Returns true only when the node's in-review value is exactly "1", and shows the under-review
     * toast itself, so callers only need to return; a null node always passes.
     */
    private boolean hasPendingVideoReview(SnsNode snsNode) {
        if (snsNode != null && !ActivityLib.isEmpty(snsNode.getIn_review()) && snsNode.getIn_review() != null && snsNode.getIn_review().equals("1")) {
            ToastUtil.makeToast(context, context.getString(R.string.video_check_ing));
            return true;
        }

        return false;
    }
}
