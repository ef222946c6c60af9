/*
 * Drives a group detail screen: getGroupInfo fetches the group through HttpClient and caches it in
 * group, and the other actions read or update that cached copy before reporting to the view.
 * Stick, unstick, join and quit requests share the busy flag, so only one of them is in flight at
 * a time. A call made while one is pending does nothing and gets no view callback. The
 * more-actions dialog and canEditGroupInfo compare myUid, read once at construction, against the
 * group's owner and its uids list, so they need getGroupInfo to have succeeded first.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.presenter;

import android.content.Context;
import android.content.Intent;

import java.util.Iterator;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.group.model.PinkGroupBean;
import calnofen.xiaoxiaotu.com.advance.ui.group.model.PinkGroupInfoBean;
import calnofen.xiaoxiaotu.com.advance.ui.group.presenter.contract.GroupInfoContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsInformActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog;

public class GroupInfoPresenter implements GroupInfoContract.IPresenter {

    private int groupId;
    /**
     * Cached from the last successful getGroupInfo and null until then; groupInfoMore checks for
     * that, while the join and quit success paths and both permission checks dereference it and so
     * rely on a prior successful load.
     */
    private PinkGroupBean group;
    private GroupInfoContract.IView view;
    private Context context;
    /**
     * Read once from MyPeopleNode when the presenter is built; a later change of signed-in user is
     * not picked up by this instance.
     */
    private int myUid;
    /**
     * Set before each membership or stick request is enqueued and cleared in both onSuccess and
     * onFailure, so the next action can run only after the previous one has called back.
     */
    private boolean busy;

    public GroupInfoPresenter(int groupId, Context context, GroupInfoContract.IView view) {
        this.context = context;
        this.groupId = groupId;
        this.view = view;
        myUid = MyPeopleNode.getPeopleNode().getUid();
    }

    @Override
    public void getGroupInfo() {
        // A success with a null body is reported the same way as a transport failure, through
        // getGroupInfoFail, and group then keeps its previous value.
        HttpClient.getInstance().enqueue(GroupBuild.getGroupInfo(groupId), new BaseResponseHandler<PinkGroupInfoBean>(context, PinkGroupInfoBean.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                PinkGroupInfoBean bean = (PinkGroupInfoBean) response.getObject();
                if (bean != null) {
                    group = bean.getGroup_info();
                    view.getGroupInfoSuccess(group);
                } else {
                    view.getGroupInfoFail();
                }
            }

            @Override
            public void onFailure(int err, ResponseNode m) {
                super.onFailure(err, m);
                view.getGroupInfoFail();
            }
        });
    }

    @Override
    public void stickGroup() {
        if (!busy) {
            busy = true;
            // The server's Boolean decides the outcome; a false answer and a failed request both
            // end in stickGroupFail.
            HttpClient.getInstance().enqueue(GroupBuild.stickGroup(groupId), new BaseResponseHandler<Boolean>(context, Boolean.class) {
                @Override
                public void onSuccess(HttpResponse response) {
                    super.onSuccess(response);
                    if ((boolean) response.getObject()) {
                        view.stickGroupSuccess();
                    } else {
                        view.stickGroupFail();
                    }
                    busy = false;
                }

                @Override
                public void onFailure(int err, ResponseNode m) {
                    super.onFailure(err, m);
                    view.stickGroupFail();
                    busy = false;
                }
            });
        }
    }

    @Override
    public void unStickGroup() {
        if (!busy) {
            busy = true;
            // Mirrors stickGroup: a false answer and a failed request both end in
            // unStickGroupFail, and busy is cleared either way.
            HttpClient.getInstance().enqueue(GroupBuild.unStickGroup(groupId), new BaseResponseHandler<Boolean>(context, Boolean.class) {
                @Override
                public void onSuccess(HttpResponse response) {
                    super.onSuccess(response);
                    if ((boolean) response.getObject()) {
                        view.unStickGroupSuccess();
                    } else {
                        view.unStickGroupFail();
                    }
                    busy = false;
                }

                @Override
                public void onFailure(int err, ResponseNode m) {
                    super.onFailure(err, m);
                    view.unStickGroupFail();
                    busy = false;
                }
            });
        }
    }

    @Override
    public void groupInfoMore() {
        // Without a loaded group the dialog is not shown at all.
        if (group != null) {
            String[] items;
            // canQuitGroup is true only for a follower who is neither the owner nor listed in
            // uids; that result picks which item array is shown and also gates the quit choice
            // below.
            boolean isMaster = canQuitGroup();
            if (isMaster) {
                items = context.getResources().getStringArray(R.array.pink_group_info_more_item);
            } else {
                items = context.getResources().getStringArray(R.array.pink_group_info_more_item2);
            }
            final boolean finalIsMaster = isMaster;
            new FFAlertDialog(context).showAlert(context.getString(R.string.group_frage_alertdialog), items, null, new OnAlertSelectId() {
                @Override
                public void onClick(int which) {
                    // Only the indices 1 and 2 act; any other index the dialog reports falls to
                    // default and does nothing.
                    switch (which) {
                        case 1: {
                            // Reporting your own group is refused with a toast; this owner check
                            // uses group.getUid(), while canQuitGroup and canEditGroupInfo use
                            // getUser().
                            if (myUid == group.getUid()) {
                                ToastUtil.makeToast(context, context.getString(R.string.cannot_inform_my_group));
                                return;
                            }
                            Intent intent = new Intent();
                            intent.setClass(context, SnsInformActivity.class);
                            intent.putExtra("summary", group.getIntroduction());
                            intent.putExtra("gid", group.getGid());
                            // getUser may be null, as in canQuitGroup and canEditGroupInfo; the
                            // group's own uid is the owner then.
                            intent.putExtra("rUid", group.getUser() != null ? group.getUser().getUid() : group.getUid());
                            // The fixed type 10 is passed to SnsInformActivity as it stands,
                            // together with the summary, group id and reported uid.
                            intent.putExtra("type", 10);
                            context.startActivity(intent);

                            break;
                        }
                        case 2: {
                            // Quitting runs only if canQuitGroup was true when the dialog opened;
                            // otherwise choosing this item is ignored.
                            if (finalIsMaster) {
                                quitGroup();
                            }
                            break;
                        }
                        default:
                            break;
                    }

                }
            });
        }
    }

    @Override
    public void addGroup() {
        if (!busy) {
            busy = true;
            HttpClient.getInstance().enqueue(GroupBuild.addGroup(groupId), new BaseResponseHandler<Boolean>(context, Boolean.class) {
                @Override
                public void onSuccess(HttpResponse response) {
                    super.onSuccess(response);
                    if ((boolean) response.getObject()) {
                        // Marks the cached group as followed, so a later canQuitGroup sees the
                        // membership without reloading the group.
                        group.setIs_followed(1);
                        view.addGroupSuccess();
                    } else {
                        view.addGroupFail();
                    }
                    busy = false;
                }

                @Override
                public void onFailure(int err, ResponseNode m) {
                    super.onFailure(err, m);
                    view.addGroupFail();
                    busy = false;
                }
            });
        }
    }

    private void quitGroup() {
        if (!busy) {
            busy = true;
            // The click is logged only when no other request is pending, because the busy check
            // comes first.
            PinkClickEvent.onEvent(context, "kCircleQuiteGroupClick");
            HttpClient.getInstance().enqueue(GroupBuild.quitGroup(groupId), new BaseResponseHandler<Boolean>(context, Boolean.class) {
                @Override
                public void onSuccess(HttpResponse response) {
                    super.onSuccess(response);
                    if ((boolean) response.getObject()) {
                        // Clears the follow flag on the cached group, so canQuitGroup returns
                        // false afterwards.
                        group.setIs_followed(0);
                        view.exitGroupSuccess();
                    } else {
                        view.exitGroupFail();
                    }
                    busy = false;
                }

                @Override
                public void onFailure(int err, ResponseNode m) {
                    super.onFailure(err, m);
                    view.exitGroupFail();
                    busy = false;
                }
            });
        }
    }

    /**
     * Example: with is_followed 1, owner uid 5, uids ["7"] and myUid 9 the result is true; with
     * myUid 5 or 7, or with is_followed 0, it is false. Because uids holds strings, myUid is
     * turned into text before it is compared.
     */
    private boolean canQuitGroup() {
        boolean can = true;
        if (group.getIs_followed() == 0) {
            can = false;
        } else {
            if (group.getUser() != null && myUid == group.getUser().getUid()) {
                can = false;
            } else if (group.getUids() != null && group.getUids().size() > 0) {
                for (String item : group.getUids()) {
                    if (("" + myUid).equals(item)) {
                        can = false;
                        break;
                    }
                }
            }
        }

        return can;
    }

    /**
     * True for the owner or for any uid listed in uids, which is the same membership test
     * canQuitGroup negates, except that is_followed is ignored here. A null user together with a
     * null or empty list gives false.
     */
    public boolean canEditGroupInfo() {
        boolean can = false;
        if (group.getUser() != null && myUid == group.getUser().getUid()) {
            can = true;
        } else if (group.getUids() != null && group.getUids().size() > 0) {
            for (String item : group.getUids()) {
                if (("" + myUid).equals(item)) {
                    can = true;
                    break;
                }
            }
        }
        return can;
    }
}
