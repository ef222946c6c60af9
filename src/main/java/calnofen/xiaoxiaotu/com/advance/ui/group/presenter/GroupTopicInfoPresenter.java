/*
 * Presents the topic detail screen: it loads a topic, its comment pages and vote results through
 * HttpClient.enqueue, and reports each outcome to the contract's view. The loaded TopicNode is
 * kept in `topic`, and the share builder, the "more" menus and the report and delete helpers all
 * read it. Menu choices become server actions: a code is written to `pendingAction` just before
 * `updateTopicStatus` or `removeTopicFromGroup` runs, and the response callback reads that same
 * code back. The `requesting` flag lets only one of the five modifying requests (status, remove,
 * delete, favorite, unfavorite) be in flight at a time. The context is cast to Activity and
 * BaseActivity in several places, so it must be an Activity.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.group.presenter.contract.GroupTopicInfoContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsInformActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.ChildCommentBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.global.activity.FeedActionPanelActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ShareNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicCommentNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicCommentNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.TopicCommentNodesResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.TopicInfoResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.VoteTopicResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.AppUtils;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ErrorCode;
import calnofen.xiaoxiaotu.com.advance.util.web.UrlUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FloorJump;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.ShareWay;

public class GroupTopicInfoPresenter implements GroupTopicInfoContract.IPresenter {

    /**
     * Used for resources, toasts and intents, and also cast to BaseActivity (when a topic-info
     * failure closes the screen) and to Activity (sharing and reply screens), so passing a
     * non-Activity context would throw ClassCastException on those paths.
     */
    private Context context;
    private GroupTopicInfoContract.IView view;
    /**
     * One-request guard shared by updateTopicStatus, removeTopicFromGroup, deleteTopic,
     * removeFavoriteTopic and favoriteTopic. Each sets it to true before enqueueing and clears it
     * in both onSuccess and onFailure. A second call made while it is true is dropped without any
     * message. A pending favorite therefore also blocks a stick or a delete.
     */
    private boolean requesting;
    /**
     * Null until getTopicInfo succeeds, and replaced on each later success. updateTopicStatus also
     * changes its display and digest flags in place, so the next menu shows the flipped labels
     * without fetching the topic again.
     */
    private TopicNode topic;
    /**
     * Action code sent to the server and read back in the response callback. updateTopicStatus
     * uses 1 for stick, 2 for unstick, 3 for digest and 4 for undigest. topicMore sets it to 0
     * just before calling removeTopicFromGroup.
     */
    private int pendingAction;

    /**
     * Only stores its two arguments. No request is made until the view calls one of the contract
     * methods.
     */
    public GroupTopicInfoPresenter(Context context, GroupTopicInfoContract.IView view) {
        this.context = context;
        this.view = view;
    }


    /**
     * Fetches one topic by id. On success the parsed node is cached in `topic` before the view is
     * notified, so shareTopic and topicMore can run from then on. On failure the view is told
     * first, and then the screen may be closed depending on the error number.
     */
    @Override
    public void getTopicInfo(int tid) {
        HttpClient.getInstance().enqueue(
                GroupBuild.getTopicInfo(tid),
                new TopicInfoResponseHandler(context) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);
                        // The cast relies on TopicInfoResponseHandler having parsed the response
                        // body into a TopicNode.
                        topic = (TopicNode) response.getObject();
                        view.getTopicInfoSuccess(topic);

                    }

                    @Override
                    public void onFailure(int stateCode, ResponseNode response) {
                        super.onFailure(stateCode, response);
                        String error = response.getErrorNo();
                        view.getTopicInfoFail();
                        // The screen is finished only when the returned error number is one of the
                        // keys in ErrorCode.errorMap. For any other failure the screen stays open,
                        // and getTopicInfoFail is its only signal.
                        if (ErrorCode.errorMap.containsKey(error)) {
                            ((BaseActivity) context).finish();
                        }
                    }
                });
    }

    /**
     * Submits a vote for one option. A success toast appears only when the server returns true,
     * but voteTopicSuccess is called for both true and false results. On failure only the base
     * handler runs, and the view is not notified.
     */
    @Override
    public void voteTopic(int tid, int vid, int optionId) {
        HttpClient.getInstance().enqueue(
                GroupBuild.voteTopic(tid, vid, optionId),
                new VoteTopicResponseHandler(context) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);
                        // Unboxing cast: the handler must have produced a non-null Boolean, or
                        // this line throws.
                        boolean result = (boolean) response.getObject();
                        if (result) {
                            ToastUtil.makeToast(context, context.getString(R.string.vote_topic_success));
                        }
                        view.voteTopicSuccess();
                    }

                    @Override
                    public void onFailure(int stateCode, ResponseNode response) {
                        super.onFailure(stateCode, response);
                    }
                });

    }


    /**
     * Passes all paging and sort arguments to GroupBuild unchanged. Each response is handed to the
     * view as a list, with no state kept here.
     */
    @Override
    public void getTopicCommentList(int uid, int gid, int tid, int sortType, int pageType, int page, int start) {
        HttpClient.getInstance().enqueue(
                GroupBuild.getTopicCommentList(uid, gid, tid, sortType, pageType, page, start),
                new TopicCommentNodesResponseHandler(context) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);
                        TopicCommentNodes nodes = (TopicCommentNodes) response.getObject();
                        // A missing result and a page with zero counts both produce
                        // getTopicCommentFail. For example, requesting a page past the last one
                        // returns counts 0 and lands in the same view call as a network error.
                        if (null == nodes || nodes.getCounts() == 0) {
                            view.getTopicCommentFail();
                            return;
                        } else {
                            view.getTopicCommentSuccess(nodes.getTopicCommentNodes());
                        }
                    }

                    @Override
                    public void onFailure(int stateCode, ResponseNode response) {
                        super.onFailure(stateCode, response);
                        view.getTopicCommentFail();
                    }
                });
    }

    /**
     * Builds and shows the share dialog for the loaded topic. It does nothing before the topic has
     * loaded or on a rapid repeat click, and it sends a logged-out user to login instead. The
     * title, type, content, original text and an optional image are filled into a ShareNode, which
     * ShareWay shows together with the topic's uid, tid and gid.
     */
    @Override
    public void shareTopic() {
        if (topic == null || PhoneUtils.isFastClick()) {
            return;
        }

        if (!FApplication.checkLoginAndToken()) {
            ActionUtil.goLogin("", context);
            return;
        }

        // The current user's uid is used only to decide whether the sharer wrote the topic, which
        // selects the wording of the vote share text.
        int me = MyPeopleNode.getPeopleNode().getUid();
        //分享内容
        String imageUrl = "";
        // Only the first attachment's path is used as the share image. With no attachments, or an
        // empty list, imageUrl stays empty and the image is never set.
        SnsAttachments attachments = topic.getSnsAttachments();
        if (attachments != null) {
            ArrayList<SnsAttachment> arrayList = attachments.getSnsAttachments();
            if (arrayList != null && arrayList.size() > 0) {
                imageUrl = arrayList.get(0).getAttachmentPath();
            }
        }

        String content = topic.getContent();
        ShareNode shareNode = new ShareNode();
        String title = topic.getTitle();
        if (ActivityLib.isEmpty(title)) {
            //根据内容去20个字作为标题
            title = StringUtil.getCString(content, 20);
        }
        shareNode.setTitle(title);

        shareNode.setType("topic");

        // Vote-specific text is used only when every level of the nested vote structure is
        // non-null and the innermost list has at least one entry. The topic's author gets a fixed
        // string, and other users get a string formatted with the title. Topics without a vote get
        // a generic string, so the topic text itself never goes into `content`.
        if (topic.getVoteNodess() != null && topic.getVoteNodess().voteNodes != null &&
                topic.getVoteNodess().voteNodes.voteNodes != null
                && topic.getVoteNodess().voteNodes.voteNodes.size() > 0) {
            boolean isMe = false;
            if (me == topic.getUid())
                isMe = true;

            if (isMe)
                content = context.getString(R.string.sns_umeng_send_share_my_vote_txt);
            else
                content = context.getString(R.string.sns_umeng_send_share_vote_txt, title);
        } else {
            content = context.getResources().getString(R.string.share_topic_empty_content);
        }

        shareNode.setContent(content);

        // The original topic text goes into exContent, because `content` was overwritten above in
        // both branches.
        shareNode.setExContent(topic.getContent());

        if (!ActivityLib.isEmpty(imageUrl)) {
            shareNode.setImageUrl(UrlUtil.getUrl(imageUrl, "http://img.example"));
        }
        new ShareWay((Activity) context, topic.getUid(), topic.getTid(), topic.getGid(), shareNode).showAlert(context);

    }

    /**
     * Shows the "more" menu for the loaded topic. It returns on a missing topic or a rapid repeat
     * click, and sends a logged-out user to login. The menu depends on the role (manager, author
     * or other user) and on `type`. For managers, the label array is chosen by stick state
     * (display > 0) and digest state (digest == 1), so each toggle item names the direction it
     * will take. Each numbered choice maps to stick/unstick, digest/undigest, delete, remove from
     * group, copy, report or floor jump.
     */
    @Override
    public void topicMore(int type) {
        if (topic == null) {
            return;
        }

        if (PhoneUtils.isFastClick()) {
            return;
        }

        if (!FApplication.checkLoginAndToken()) {
            ActionUtil.goLogin("", context);
        } else {//登录好友看到的版块的更多
            String[] ssttrr;
            if (topic.getIs_manager() == 1) {//登录的好友是管理员

                // Manager with type 1: four label arrays cover the stick and digest combinations.
                // Choice 1 toggles stick, choice 2 toggles digest, choice 3 asks before deleting,
                // and choice 4 reports.
                if (type == 1) {
                    if (topic.getDisplay() > 0) {//置顶了
                        if (topic.getDigest() == 1) {//加精
                            ssttrr = context.getResources().getStringArray(R.array.group_topic_info_more_item4);
                        } else { //没加精
                            ssttrr = context.getResources().getStringArray(R.array.group_topic_info_more_item5);
                        }
                    } else {//没置顶

                        if (topic.getDigest() == 1) {//但是加精
                            ssttrr = context.getResources().getStringArray(R.array.group_topic_info_more_item6);
                        } else {//没有加精
                            ssttrr = context.getResources().getStringArray(R.array.group_topic_info_more_item7);
                        }
                    }

                    new FFAlertDialog(context).showAlert(context.getString(R.string.group_frage_alertdialog),
                            ssttrr, null,
                            new OnAlertSelectId() {
                                @Override
                                public void onClick(int which) {
                                    switch (which) {
                                        // The toggle direction comes from the current state, not
                                        // from the label. For example, a topic with display 3
                                        // counts as stuck (3 > 0), so choice 1 sets code 2 and
                                        // unsticks it. With display 0 the same choice sets code 1.
                                        case 1:
                                            if (topic.getDisplay() > 0) {//置顶了
                                                pendingAction = 2;
                                            } else {
                                                pendingAction = 1;
                                            }
                                            updateTopicStatus();
                                            break;
                                        case 2:
                                            // Digest is treated as set only when it equals exactly
                                            // 1. A digest of 1 sends code 4 (undigest), and any
                                            // other value sends code 3 (digest).
                                            if (topic.getDigest() == 1) {
                                                pendingAction = 4;
                                            } else {
                                                pendingAction = 3;
                                            }
                                            updateTopicStatus();
                                            break;
                                        case 3:
                                            confirmDeleteTopic();
                                            break;
                                        case 4:
                                            reportTopic();
                                            break;
                                    }
                                }
                            });
                } else {
                    // Manager with any other type: the choices differ depending on whether the
                    // manager also wrote the topic.
                    boolean isTopicHeader = false;
                    if (MyPeopleNode.getPeopleNode().getUid() == topic.getUid()) {//用户是楼主
                        isTopicHeader = true;
                    }
                    String[] arr;
                    // Manager who wrote the topic: seven actions are available. They are 1 stick
                    // toggle, 2 digest toggle, 3 delete with confirmation, 4 remove from group, 5
                    // copy text, 6 report and 7 jump to floor.
                    if (isTopicHeader) {
                        if (topic.getDisplay() > 0) {//置顶的
                            if (topic.getDigest() == 1) {
                                arr = context.getResources().getStringArray(R.array.group_topic_info_more_item3);
                            } else {
                                arr = context.getResources().getStringArray(R.array.group_topic_info_more_item2);
                            }
                        } else {//没有置顶的
                            if (topic.getDigest() == 1) {
                                arr = context.getResources().getStringArray(R.array.group_topic_info_more_item1);
                            } else {
                                arr = context.getResources().getStringArray(R.array.group_topic_info_more_item);
                            }
                        }

                        new FFAlertDialog(context).showAlert(context.getString(R.string.group_frage_alertdialog), arr, null,
                                new OnAlertSelectId() {
                                    @Override
                                    public void onClick(int which) {
                                        switch (which) {
                                            case 1:
                                                if (topic.getDisplay() > 0) {
                                                    pendingAction = 2;
                                                } else {
                                                    pendingAction = 1;
                                                }
                                                updateTopicStatus();
                                                break;
                                            case 2:
                                                if (topic.getDigest() == 1) {
                                                    pendingAction = 4;
                                                } else {
                                                    pendingAction = 3;
                                                }
                                                updateTopicStatus();
                                                break;
                                            case 3:
                                                confirmDeleteTopic();
                                                break;
                                            case 4:
                                                // Code 0 is the value removeTopicFromGroup sends as
                                                // its third request argument.
                                                pendingAction = 0;
                                                removeTopicFromGroup();
                                                break;
                                            case 5:
                                                AppUtils.copyMessage(topic.getContent(), context, true);
                                                break;

                                            case 6:
                                                reportTopic();
                                                break;

                                            case 7:
                                                jumpToFloor();
                                                break;
                                        }
                                    }
                                });
                    } else {
                        // Manager who did not write the topic: the same four label arrays are
                        // loaded, but the element at index 2 is emptied before display, and this
                        // switch has no delete case. Choices 3 to 6 map to remove, copy, report
                        // and jump, each one lower than in the author branch above.
                        if (topic.getDisplay() > 0) {
                            if (topic.getDigest() == 1) {
                                arr = context.getResources().getStringArray(R.array.group_topic_info_more_item3);
                            } else {
                                arr = context.getResources().getStringArray(R.array.group_topic_info_more_item2);
                            }
                        } else {
                            if (topic.getDigest() == 1) {
                                arr = context.getResources().getStringArray(R.array.group_topic_info_more_item1);
                            } else {
                                arr = context.getResources().getStringArray(R.array.group_topic_info_more_item);
                            }
                        }
                        arr[2] = "";

                        new FFAlertDialog(context).showAlert(context.getString(R.string.group_frage_alertdialog), arr, null,
                                new OnAlertSelectId() {
                                    @Override
                                    public void onClick(int which) {
                                        switch (which) {
                                            case 1:
                                                if (topic.getDisplay() > 0) {
                                                    pendingAction = 2;
                                                } else {
                                                    pendingAction = 1;
                                                }
                                                updateTopicStatus();
                                                break;
                                            case 2:
                                                if (topic.getDigest() == 1) {
                                                    pendingAction = 4;
                                                } else {
                                                    pendingAction = 3;
                                                }
                                                updateTopicStatus();
                                                break;
                                            case 3:
                                                pendingAction = 0;
                                                removeTopicFromGroup();
                                                break;
                                            case 4:
                                                AppUtils.copyMessage(topic.getContent(), context, true);
                                                break;

                                            case 5:
                                                reportTopic();
                                                break;

                                            case 6:
                                                jumpToFloor();
                                                break;
                                        }
                                    }
                                });
                    }
                }
                //登录的好友是自己的帖子
            } else if (MyPeopleNode.getPeopleNode().getUid() == topic.getUid()) {
                String[] arr;
                if (type == 1) {
                    arr = context.getResources().getStringArray(R.array.sns_topicinfo_delete_item);
                } else {
                    arr = context.getResources().getStringArray(R.array.group_topic_info_more_item_mine);
                }
                new FFAlertDialog(context).showAlert(context.getString(R.string.group_frage_alertdialog), arr, null,
                        new OnAlertSelectId() {
                            @Override
                            public void onClick(int which) {
                                switch (which) {
                                    case 1:
                                        if (type == 1) {
                                            confirmDeleteTopic();
                                        } else {
                                            jumpToFloor();
                                        }
                                        break;
                                    case 2:
                                        if (type == 0) {
                                            confirmDeleteTopic();
                                        }
                                        break;
                                }
                            }
                        });
                //登录的好友是其他用户
            } else {
                // Other non-manager user: with type 1, choice 1 reports. With any other type,
                // choice 1 jumps to a floor and choice 2 reports. Report is the only topic-level
                // action open to them.
                String[] arr;
                if (type == 1) {
                    arr = context.getResources().getStringArray(R.array.pink_group_info_more_item2);
                } else {
                    arr = context.getResources().getStringArray(R.array.group_topic_info_more_item_user);
                }

                new FFAlertDialog(context).showAlert(context.getString(R.string.group_frage_alertdialog), arr, null,
                        new OnAlertSelectId() {
                            @Override
                            public void onClick(int which) {
                                switch (which) {
                                    case 1:
                                        if (type == 1) {
                                            reportTopic();
                                        } else {
                                            jumpToFloor();
                                        }
                                        break;
                                    case 2:
                                        if (type == 0) {
                                            reportTopic();
                                        }
                                        break;
                                }
                            }
                        });
            }
        }
    }

    /**
     * Sends the stick or digest change held in pendingAction for the loaded topic's gid and tid.
     * On a true result it updates the matching local flag, shows the matching toast, and passes
     * the changed topic to view.stickSuccess. For example, after code 3 succeeds, digest becomes
     * 1, and the next manager menu offers undigest, which sends code 4.
     */
    private void updateTopicStatus() {
        if (!requesting) {
            requesting = true;
            HttpClient.getInstance().enqueue(
                    GroupBuild.stickTopic(topic.getGid(), topic.getTid(), pendingAction),
                    new BaseResponseHandler<Boolean>(context, Boolean.class) {
                        @Override
                        public void onSuccess(HttpResponse response) {
                            super.onSuccess(response);
                            boolean result = (boolean) response.getObject();
                            if (result) {
                                //置顶
                                if (pendingAction == 1) {
                                    // Stick sets display to exactly 1 here, while the menus treat
                                    // any value above 0 as stuck.
                                    topic.setDisplay(1);
                                    ToastUtil.makeToast(context, context.getString(R.string.top_topic_success));
                                }
                                //取消置顶
                                else if (pendingAction == 2) {
                                    topic.setDisplay(0);
                                    ToastUtil.makeToast(context, context.getString(R.string.remove_top_topic_success));
                                }
                                //加精
                                else if (pendingAction == 3) {
                                    ToastUtil.makeToast(context, context.getString(R.string.digest_topic_success));
                                    topic.setDigest(1);
                                }
                                //取消加精
                                else if (pendingAction == 4) {
                                    topic.setDigest(0);
                                    ToastUtil.makeToast(context, context.getString(R.string.remove_digest_topic_success));
                                }
                                view.stickSuccess(topic);
                            }
                            // Cleared outside the result check, so a false result still unlocks
                            // later requests.
                            requesting = false;
                        }

                        @Override
                        public void onFailure(int stateCode, ResponseNode response) {
                            super.onFailure(stateCode, response);
                            requesting = false;
                        }
                    });
        }
    }


    /**
     * Asks the server to remove the topic from its group, sending gid, tid and pendingAction. On a
     * true result the view's removeDiaryFromGroup is called. Like the other modifying requests, it
     * is skipped while `requesting` is set.
     */
    private void removeTopicFromGroup() {
        if (!requesting) {
            requesting = true;
            HttpClient.getInstance().enqueue(
                    GroupBuild.removeDiaryFromGroup(topic.getGid(), topic.getTid(), pendingAction),
                    new BaseResponseHandler<Boolean>(context, Boolean.class) {
                        @Override
                        public void onSuccess(HttpResponse response) {
                            super.onSuccess(response);
                            boolean result = (boolean) response.getObject();
                            if (result) {
                                //从群中删除
                                if (pendingAction == 1) {
                                    ToastUtil.makeToast(context, context.getString(R.string.remove_group_success));
                                }
                                view.removeDiaryFromGroup();

                            }
                            requesting = false;
                        }

                        @Override
                        public void onFailure(int stateCode, ResponseNode response) {
                            super.onFailure(stateCode, response);
                            requesting = false;
                        }
                    });
        }
    }

    /**
     * Opens the report screen for the topic with type 7. The reported uid comes from the topic's
     * user node, along with gid, tid and the content as a summary. If that node is null, nothing
     * happens. It has no login check of its own because topicMore only reaches it after checking
     * login.
     */
    private void reportTopic() {
        SnsUserNode node = topic.getSnsUserNode();
        if (node == null)
            return;

        int rUid = node.getUid();
        Intent intent = new Intent();
        intent.setClass(context, SnsInformActivity.class);
        intent.putExtra("rUid", rUid);
        intent.putExtra("type", 7);
        intent.putExtra("gid", topic.getGid());
        intent.putExtra("tid", topic.getTid());
        intent.putExtra("summary", topic.getContent());
        context.startActivity(intent);
    }

    /**
     * Deletion runs only from the dialog's positive button. The negative button does nothing, so
     * cancelling leaves no state changed.
     */
    private void confirmDeleteTopic() {

        NewCustomDialog.showDeleteDialog(context, R.string.sns_ask_delete_topic, NewCustomDialog.DIALOG_TYPE.DELETE,
                new DialogListener.DialogInterfaceListener() {

                    @Override
                    public void onPositiveListener() {
                        deleteTopic();
                    }

                    @Override
                    public void onNegativeListener() {
                    }
                });

    }

    /**
     * Deletes the loaded topic as the current user. `requesting` is set first, so overlapping
     * confirmations cannot send two deletes. A gid of 0 stops the request: a "topic already
     * removed" toast is shown and the guard is released without contacting the server.
     */
    private void deleteTopic() {
        if (!requesting) {
            requesting = true;

            int objUid = MyPeopleNode.getPeopleNode().getUid();
            int tid = topic.getTid();
            int gid = topic.getGid();
            if (gid == 0) {
                ToastUtil.makeToast(context, context.getString(R.string.topic_already_remove));
                requesting = false;
            } else {
                // The author is read from getSnsUserNode, falling back to the topic's own uid
                // when the node is missing, as reportTopic also allows for a null node.
                SnsUserNode author = topic.getSnsUserNode();
                int rUid = author != null ? author.getUid() : topic.getUid();

                // The request carries the acting user's uid, the topic id, the group id and the
                // author uid. The view's removeTopicSuccess runs only on a true result.
                HttpClient.getInstance().enqueue(
                        GroupBuild.removeTopic(objUid, tid, gid, rUid),
                        new BaseResponseHandler<Boolean>(context, Boolean.class) {
                            @Override
                            public void onSuccess(HttpResponse response) {
                                super.onSuccess(response);
                                boolean result = (boolean) response.getObject();
                                if (result) {
                                    ToastUtil.makeToast(context,
                                            context.getString(R.string.remove_topic_success));
                                    view.removeTopicSuccess();
                                }
                                requesting = false;
                            }

                            @Override
                            public void onFailure(int stateCode, ResponseNode response) {
                                super.onFailure(stateCode, response);
                                requesting = false;
                            }
                        });
            }
        }
    }

    /**
     * Opens the floor picker bounded by the topic's reply count (res_num). The chosen floor number
     * is passed straight to view.floorJump, which scrolls; nothing is fetched here.
     */
    private void jumpToFloor() {
        new FloorJump().showAlert(context, topic.getRes_num(), new FloorJump.OkOnclickListener() {
            @Override
            public void onOkListener(int floor) {
                view.floorJump(floor);
            }
        });
    }


    /**
     * Unfavorites one comment, identified by its tid, uid and position. `holder` is returned
     * unchanged to the view so it can update that row. Because the `requesting` guard is shared,
     * this call is dropped while any topic status, remove or delete request is still pending.
     */
    @Override
    public void removeFavoriteTopic(TopicCommentNode node, int holder) {
        if (!requesting) {
            requesting = true;
            MyPeopleNode.getPeopleNode().getUid();
            HttpClient.getInstance().enqueue(
                    GroupBuild.removeFavoriteTopic(node.getTid(), node.getUid(), node.getPosition()),
                    new BaseResponseHandler<Boolean>(context, Boolean.class) {
                        @Override
                        public void onSuccess(HttpResponse response) {
                            super.onSuccess(response);
                            boolean result = (boolean) response.getObject();
                            if (result) {
                                view.removeFavoriteTopicSuccess(holder);
                            }
                            requesting = false;
                        }

                        @Override
                        public void onFailure(int stateCode, ResponseNode response) {
                            super.onFailure(stateCode, response);
                            requesting = false;
                        }
                    });
        }
    }

    /**
     * Favorites one comment. It is the same as removeFavoriteTopic, except that the current user's
     * uid is sent first, ahead of the comment's tid, uid and position.
     */
    @Override
    public void favoriteTopic(TopicCommentNode node, int holder) {
        if (!requesting) {
            requesting = true;
            int uid = MyPeopleNode.getPeopleNode().getUid();
            HttpClient.getInstance().enqueue(
                    GroupBuild.addFavoriteTopic(uid, node.getTid(), node.getUid(), node.getPosition()),
                    new BaseResponseHandler<Boolean>(context, Boolean.class) {
                        @Override
                        public void onSuccess(HttpResponse response) {
                            super.onSuccess(response);
                            boolean result = (boolean) response.getObject();
                            if (result) {
                                view.favoriteTopicSuccess(holder);
                            }
                            requesting = false;
                        }

                        @Override
                        public void onFailure(int stateCode, ResponseNode response) {
                            super.onFailure(stateCode, response);
                            requesting = false;
                        }
                    });
        }
    }

    /**
     * Shows the action menu for a top-level comment. The label array depends on whether the
     * current user wrote the comment. Choice 1 replies and choice 2 copies the text. Choice 3
     * reports, but only for other users' comments: the ownership check is repeated inside the
     * handler, so a third item in the own-comment menu does nothing.
     */
    @Override
    public void clickCommentView(final TopicCommentNode node, final int holder) {
        final int myUid = MyPeopleNode.getPeopleNode().getUid();
        String[] arr;
        if (node.getUid() == myUid) {
            arr = context.getResources().getStringArray(R.array.topic_comment_item_mine);
        } else {
            arr = context.getResources().getStringArray(R.array.topic_comment_item_user);
        }

        new FFAlertDialog(context).showAlert("", arr, null, new OnAlertSelectId() {
            @Override
            public void onClick(int which) {
                switch (which) {
                    case 1:
                        replyToComment(node, holder);
                        break;

                    case 2:
                        AppUtils.copyMessage(node.getContent(), context);
                        break;
                    case 3:
                        if (node.getUid() != myUid) {
                            reportComment(node);
                        }
                        break;
                }
            }
        });

    }

    /**
     * Same menu logic for a reply inside a comment, with ownership decided by the child's uid
     * instead of the parent's. The reply and report actions carry child-specific extras.
     */
    @Override
    public void clickCommentChildView(final TopicCommentNode node, final ChildCommentBean bean, final int holder) {
        final int myUid = MyPeopleNode.getPeopleNode().getUid();
        String[] arr;
        if (bean.getUid() == myUid) {
            arr = context.getResources().getStringArray(R.array.topic_comment_item_mine);
        } else {
            arr = context.getResources().getStringArray(R.array.topic_comment_item_user);
        }

        new FFAlertDialog(context).showAlert("", arr, null, new OnAlertSelectId() {
            @Override
            public void onClick(int which) {
                switch (which) {
                    case 1:
                        replyToChildComment(node, bean, holder);
                        break;
                    case 2:
                        AppUtils.copyMessage(bean.getContent(), context);
                        break;
                    case 3:
                        if (bean.getUid() != myUid) {
                            reportChildComment(bean);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Logs in first if needed, because the comment menus skip the login check. It then opens the
     * reply panel for a result with request code 1006, passing the comment node, an "@ nickname"
     * hint, the floor-comment flag and the list position. The hosting Activity's onActivityResult
     * receives the result under that code.
     */
    private void replyToComment(TopicCommentNode node, int holder) {
        if (!FApplication.checkLoginAndToken()) {
            ActionUtil.goLogin("", context);
        } else {
            Intent intent = new Intent(context, FeedActionPanelActivity.class);
            intent.putExtra("object", node);
            intent.putExtra("hint", "@ " + node.getSnsUserNode().getNickname());
            intent.putExtra("isFloorComment", true);
            intent.putExtra("position", holder);
            ((Activity) context).startActivityForResult(intent, 1006);
        }
    }

    /**
     * Like replyToComment, but it also passes the child's nickname as replyChildComment, the child
     * author's uid as rUid, and the child's positionId, so the reply is addressed to that child
     * rather than to the floor. The hint's nickname comes from the child's user object.
     */
    private void replyToChildComment(TopicCommentNode node, ChildCommentBean bean, int holder) {
        if (!FApplication.checkLoginAndToken()) {
            ActionUtil.goLogin("", context);
        } else {
            Intent intent = new Intent(context, FeedActionPanelActivity.class);
            intent.putExtra("object", node);
            intent.putExtra("hint", "@ " + bean.getUser().getNickname());
            intent.putExtra("replyChildComment", "@ " + bean.getNickname());
            intent.putExtra("isFloorComment", true);
            intent.putExtra("rUid", bean.getUid());
            intent.putExtra("position", holder);
            intent.putExtra("positionId", bean.getPositionId());
            ((Activity) context).startActivityForResult(intent, 1006);
        }
    }

    /**
     * Logs in first if needed, then opens the report screen with type 8 for a top-level comment.
     * The author uid, gid and tid come from `topic`, so the topic must already be loaded.
     * Position, parentId and summary come from the comment itself.
     */
    private void reportComment(TopicCommentNode node) {
        if (!FApplication.checkLoginAndToken()) {
            ActionUtil.goLogin("", context);
        } else {
            Intent intent = new Intent();
            intent.setClass(context, SnsInformActivity.class);
            intent.putExtra("author_uid", topic.getUid());
            intent.putExtra("rUid", node.getUid());
            intent.putExtra("type", 8);
            intent.putExtra("gid", topic.getGid());
            intent.putExtra("tid", topic.getTid());
            intent.putExtra("position", node.getPosition());
            intent.putExtra("parentId", node.getParentId());
            intent.putExtra("summary", node.getContent());
            context.startActivity(intent);
        }
    }

    /**
     * Child-comment report with type 8. Position comes from the child, and the child's own
     * positionId is placed in the parentId extra. The topic fields are read from `topic` in the
     * same way as in reportComment.
     */
    private void reportChildComment(ChildCommentBean bean) {
        if (!FApplication.checkLoginAndToken()) {
            ActionUtil.goLogin("", context);
        } else {
            Intent intent = new Intent();
            intent.setClass(context, SnsInformActivity.class);
            intent.putExtra("author_uid", topic.getUid());
            intent.putExtra("rUid", bean.getUid());
            intent.putExtra("type", 8);
            intent.putExtra("gid", topic.getGid());
            intent.putExtra("tid", topic.getTid());
            intent.putExtra("position", bean.getPosition());
            intent.putExtra("parentId", bean.getPositionId());
            intent.putExtra("summary", bean.getContent());
            context.startActivity(intent);
        }
    }

}
