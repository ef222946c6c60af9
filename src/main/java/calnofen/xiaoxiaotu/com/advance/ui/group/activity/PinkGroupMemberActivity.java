/*
 * Lists a group's members in an XRecyclerView and lets managers remove members or change admin
 * rights. The group id and the caller's manage level come from the intent. The level picks the
 * adapter mode and decides which action menu a row opens. Pull-to-refresh and load-more both ask
 * PinkGroupMemberPresenter for users, and its callbacks replace or extend members, then redraw
 * through updateList. Delete and admin callbacks change members in place and notify the adapter at
 * the list index plus one.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.group.adapter.PinkGroupMemberAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.group.model.PinkGroupMemberBeans;
import calnofen.xiaoxiaotu.com.advance.ui.group.presenter.contract.PinkGroupMemberContract;
import calnofen.xiaoxiaotu.com.advance.ui.group.presenter.contract.PinkGroupMemberPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class PinkGroupMemberActivity extends BaseActivity implements View.OnClickListener,
        PinkGroupMemberAdapter.OnMemberItemClick, PinkGroupMemberContract.IView, XRecyclerView.LoadingListener {
    /**
     * Current member list, handed to the adapter on each updateList; null until the first
     * successful load.
     */
    private List<SnsUserNode> members;
    private PinkGroupMemberPresenter presenter;
    private int pageIndex = 0;
    private int totalCount = 0;
    private int groupId = 0;
    /**
     * Caller's manage level from object2: 1 gets the leader menu, 2 the admin menu, any other
     * value no menu.
     */
    private int manageLevel = 0;
    /**
     * Set by the edit mode helpers, which also switch the adapter between modes 1 and 2.
     */
    private int editMode = 0;

    private PinkGroupMemberAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pink_group_member_layout);
        initIntent();
        // initRMethod must follow initIntent because it picks the adapter mode from manageLevel.
        initRMethod();
        initView();
        initData();
        updateSkin();
    }

    @Override
    public void initIntent() {
        super.initIntent();
        groupId = getIntent().getIntExtra("object", 0);
        manageLevel = getIntent().getIntExtra("object2", 0);
        LogUtil.d(TAG, "initIntent->manageLevel=" + manageLevel);
    }

    @Override
    public void initRMethod() {
        presenter = new PinkGroupMemberPresenter(this, this);
        adapter = new PinkGroupMemberAdapter(this, presenter);
        adapter.setOnMemberItemClick(this);
        // Any nonzero level uses adapter mode 2; level 0 uses mode 0.
        if (manageLevel != 0) {
            adapter.setMode(2);
        } else {
            adapter.setMode(0);
        }
    }

    @Override
    public void initView() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        mRecyclerView = (XRecyclerView) findViewById(R.id.mXRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setRefreshing(true);
        emptyView = (EmptyRemindView) findViewById(R.id.emptyView);
    }

    @Override
    public void updateSkin() {
        mapSkin.put(R.id.top_rl, "s3_top_banner3");
        mapSkin.put(R.id.parent_rl, "s2_tile_big_bg_efc");
        skinResourceUtil.changeSkin(mapSkin);
    }

    /**
     * Load type passed to getGroupUser by the pull-to-refresh callback.
     */
    private static final int LOAD_TYPE_REFRESH = 0;

    /**
     * Load type passed by the load-more callback, and also as the fourth argument of each
     * deleteUser call.
     */
    private static final int LOAD_TYPE_LOAD_MORE = 1;

    @Override
    public void onRefresh() {
        presenter.getGroupUser(groupId, LOAD_TYPE_REFRESH);
    }

    @Override
    public void onLoadMore() {
        presenter.getGroupUser(groupId, LOAD_TYPE_LOAD_MORE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            default:
                break;
        }
    }

    private void enterEditMode() {
        editMode = 1;
        adapter.setMode(1);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns to mode 2, the same mode initRMethod picks for managers.
     */
    private void leaveEditMode() {
        editMode = 0;
        adapter.setMode(2);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void call(RxBusEvent rxBusEvent) {
        rxBusEvent.getWhat();
    }

    /**
     * Calls the base setComplete, gives the adapter the current list, and passes the list to the
     * empty view with isHeadFresh and the increment flag.
     */
    private void updateList(boolean isIncrement) {
        super.setComplete();
        adapter.setList(members);
        adapter.notifyDataSetChanged();
        emptyView.setEmptyView(isHeadFresh, members,isIncrement,8);
    }

    /**
     * Here, pageIndex 1 means a page is appended to members. Any other value replaces the list.
     * Appending before the first replace takes the page as the new list.
     */
    @Override
    public void getGroupUserSuccess(PinkGroupMemberBeans bean, int pageIndex) {
        mRecyclerView.setRefreshHeaderMode(3);
        totalCount = bean.getCount();
        if (pageIndex == 1 && members != null) {
            members.addAll(bean.getUser());
            totalCount += bean.getCount();
        } else {
            totalCount = bean.getCount();
            members = bean.getUser();
        }
        updateList(true);
    }

    @Override
    public void getGroupUserFailure() {
        // A failed load still redraws with the unchanged list, so setComplete runs on failure too.
        updateList(true);
    }

    @Override
    public void deleteUserSuccess(int position) {
        // The list index and the adapter item differ by one: removing member 0 notifies item 1.
        members.remove(position);
        // Both a delete and a failed delete put the adapter back in mode 2.
        adapter.setMode(2);
        adapter.notifyItemRemoved(position + 1);
    }

    @Override
    public void deleteUserFailure() {
        adapter.setMode(2);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setAdminSuccess(int position) {
        // Level 2 is the value the leader menu checks as admin; the row is redrawn at index plus
        // one.
        members.get(position).setManage_level(2);
        adapter.notifyItemChanged(position + 1);
        ToastUtil.makeToast(this, getResources().getString(R.string.setAdminSuccess));
    }

    @Override
    public void setAdminFailure() {

    }

    @Override
    public void cancelAdminSuccess(int position) {
        // Level 0 is the value the leader menu checks before removing admin rights; the row is
        // redrawn at index plus one.
        members.get(position).setManage_level(0);
        adapter.notifyItemChanged(position + 1);
        ToastUtil.makeToast(this, getResources().getString(R.string.cancelAdminSuccess));
    }

    @Override
    public void cancelAdminFailure() {

    }

    @Override
    public void onClickMore(final int position) {
        // Levels other than 1 and 2 open no menu.
        if(manageLevel == 1) {
            onLeaderClickMore(position);
        } else if(manageLevel == 2) {
            onAdminClickMore(position);
        }
    }

    public void onLeaderClickMore(final int position) {
        FFAlertDialog ffAlertDialog = new FFAlertDialog(PinkGroupMemberActivity.this);
        ffAlertDialog.showAlert(getResources().getStringArray(R.array.pink_group_member_leader),
                new OnAlertSelectId() {

                    @Override
                    public void onClick(int whichButton) {
                        // Button 1 removes the member, 2 makes them admin and 3 removes admin
                        // rights.
                        switch (whichButton) {
                            case 1:
                                presenter.deleteUser(members.get(position).getUid(), groupId, MyPeopleNode.getPeopleNode().getUid(), PinkGroupMemberActivity.LOAD_TYPE_LOAD_MORE, position);
                                break;
                            case 2:
                                // A member already at level 2 only gets a toast, and no request is
                                // sent.
                                if (members.get(position).getManage_level() == 2) {
                                    ToastUtil.makeToast(PinkGroupMemberActivity.this, R.string.pinkGroupAlreadyAdmin);
                                    return;
                                }
                                presenter.setAdmin(MyPeopleNode.getPeopleNode().getUid(), groupId, members.get(position).getUid(), position);
                                break;
                            case 3:
                                // A level 0 member has no admin rights to remove, so only a toast
                                // is shown.
                                if (members.get(position).getManage_level() == 0) {
                                    ToastUtil.makeToast(PinkGroupMemberActivity.this, R.string.pinkGroupNotAdmin);
                                    return;
                                }
                                presenter.cancelAdmin(MyPeopleNode.getPeopleNode().getUid(), groupId, members.get(position).getUid(), position);
                                break;
                        }
                    }
                });
    }

    public void onAdminClickMore(final int position) {
        FFAlertDialog ffAlertDialog = new FFAlertDialog(PinkGroupMemberActivity.this);
        ffAlertDialog.showAlert(getResources().getStringArray(R.array.pink_group_member_admins),
                new OnAlertSelectId() {

                    @Override
                    public void onClick(int whichButton) {
                        switch (whichButton) {
                            case 1:
                                // A row that is the current user at level 2 cannot be removed from
                                // this menu; only a toast is shown.
                                if(MyPeopleNode.getPeopleNode().getUid() == members.get(position).getUid() &&
                                        members.get(position).getManage_level() == 2) {
                                    ToastUtil.makeToast(PinkGroupMemberActivity.this, R.string.pinkGroupNotQuitUser);
                                    return;
                                }
                                presenter.deleteUser(members.get(position).getUid(), groupId, MyPeopleNode.getPeopleNode().getUid(), PinkGroupMemberActivity.LOAD_TYPE_LOAD_MORE, position);
                                break;
                        }
                    }
                });
    }

    @Override
    public void onClickDelete(int position) {
        // A position past the end of members sends uid 0 instead of throwing.
        int uid = position < members.size() ? members.get(position).getUid() : 0;
        presenter.deleteUser(uid, groupId, MyPeopleNode.getPeopleNode().getUid(), LOAD_TYPE_LOAD_MORE, position);
    }
}
