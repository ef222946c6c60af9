/*
 * Shows a paged timeline of one owner's diary posts, whose id comes from the "uid" argument, in an
 * XRecyclerView that has load-more but no pull refresh. Each request is sent with listHandler,
 * whose onSuccess posts code 5167 (first page), 5168 (next page) or 5170 (empty) to the fragment's
 * handler. handleMessage then replaces or extends snsNodes, pushes the list into the adapter and
 * calls setComplete to update the empty view. The inherited isHeadFresh flag is the shared mode
 * switch: initRMethod sets it true and loads from id 0, while onLoadMore sets it false and pages
 * from the last item's id. When the viewer is the owner, a long press opens a delete menu, and a
 * confirmed delete removes the item locally after the server answers.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerItemClickListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsListNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.SnsTimeLineAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.DiaryBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DiaryListResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.RemoveDiaryResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.OnListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog2;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class SnsListDiaryFragment extends BaseFragment implements RecyclerItemClickListener.OnItemClickListener, OnListener, XRecyclerView.LoadingListener {
    /**
     * Inflated once and reused when the view is recreated, so the list and adapter survive;
     * onDestroyView detaches it again.
     */
    private View rootView;
    /**
     * Stays 0 when no "uid" argument is given, and loadDiaries then refuses to request anything.
     */
    private int ownerUid; // 小树洞主人id

    /**
     * The same list the adapter shows; handleMessage may replace the reference, so each change is
     * followed by adapter.setList.
     */
    private ArrayList<SnsNode> snsNodes;
    private SnsListNode selectedNode;
    /**
     * Set by onLongClick, never below 1, and read by the delete path as list index
     * selectedPosition - 1.
     */
    private int selectedPosition;

    private SnsTimeLineAdapter adapter;
    private DiaryListResponseHandler listHandler;
    private EmptyRemindView emptyView;
    /**
     * Passed to the empty view in setComplete; false after a failed list or delete request.
     */
    private boolean loadSucceeded = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and initializes; later calls reuse rootView and its loaded
        // data.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.sns_diary_fragment, container, false);
            initResponseHandler();
            initAdapter();
            initViews();
            initRMethod();
        }
        // A View can have only one parent, so the retained root is detached before being returned
        // for a new container.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must be non-null here; without a "uid" key ownerUid keeps its default of
        // 0.
        if (getArguments().containsKey("uid")) {
            ownerUid = getArguments().getInt("uid");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ListenerNode.getListenerNode().registerListener(R.id.sq_add_ok, this);
    }

    @Override
    public void initRMethod() {
        // First-page mode: the request goes out with type 0, and an answer is handled as 5167 or
        // 5170 that replaces the list.
        isHeadFresh = true;
        loadDiaries(0);
    }

    /**
     * 初始化list adapter
     */
    private void initAdapter() {
        // The adapter is given this same instance, so later in-place changes are visible to it
        // after notifyDataSetChanged.
        snsNodes = new ArrayList<>();
        adapter = new SnsTimeLineAdapter(activity);
        adapter.setEmptyView(1);
        adapter.setList(snsNodes);
        adapter.setType(0);
    }

    /**
     * Initialize views
     */
    private void initViews() {
        initRecyclerView();
    }

    public void showCustomDialog() {
        new FFAlertDialog2(activity)
                .showAlert(R.string.ui_more_actions, activity.getResources().getStringArray(R.array.list_diary_item), new OnAlertSelectId() {

                    @Override
                    public void onClick(int whichButton) {
                        // Only index 0 of the list_diary_item array (delete) is handled; any other
                        // choice does nothing.
                        switch (whichButton) {
                            // 删除
                            case 0:
                                deleteDialogShow();
                                break;
                        }
                    }
                });
    }

    @Override
    protected void deleteDialogShow() {
        deleteDialogShow(R.string.delete_yes_no);
    }

    @Override
    protected void deleteDialogShow(int id) {
        // Only the positive button continues to delDialogClickOk; cancelling leaves everything
        // unchanged.
        NewCustomDialog
                .showDeleteDialog(activity, id, NewCustomDialog.DIALOG_TYPE.DELETE, new DialogListener.DialogInterfaceListener() {
                    @Override
                    public void onPositiveListener() {
                        delDialogClickOk();
                    }

                    @Override
                    public void onNegativeListener() {
                    }
                });
    }

    @Override
    protected void delDialogClickOk() {
        super.delDialogClickOk();
        // Deleting is limited to the owner's own list.
        if (MyPeopleNode.getPeopleNode().getUid() != ownerUid) {
            return;
        }
        // selectedPosition is one past the list index, so size 3 allows positions 1 to 3, and
        // position 4 returns here.
        if (snsNodes == null || snsNodes.size() < selectedPosition) {
            return;
        }
        selectedNode = snsNodes.get(selectedPosition - 1).getSnsListNode();
        LogUtil.d(TAG, "snsListNode =" + selectedNode);
        if (selectedNode == null) {
            return;
        }
        HttpClient.getInstance().enqueue(DiaryBuild.removeDiary(MyPeopleNode.getPeopleNode().getUid(), selectedNode.getBodyId(), 0, -1), new RemoveDiaryResponseHandler(activity) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // Raises the inherited needRefresh flag after the server confirms the removal.
                SnsListDiaryFragment.this.needRefresh = true;
                // A negative value removes the remembered position; for example -1 calls
                // removeSelectedItem. Any other value is matched against SnsListNode ids.
                int position = (Integer) response.getEx_object();
                LogUtil.d(SnsListDiaryFragment.this.TAG, "pos = " + position);
                if (position < 0) {
                    removeSelectedItem();
                } else if (position >= 0) {
                    removeItemById(position);
                }
                // After the last item is removed, the list is treated as loaded so the empty view
                // shows the empty state.
                if (snsNodes.size() == 0) {
                    LogUtil.d(SnsListDiaryFragment.this.TAG, "diaryData.size()");
                    loadSucceeded = true;
                    setComplete();
                }
            }

            @Override
            public void onFailure(int errorNo, ResponseNode errorResponse) {
                super.onFailure(errorNo, errorResponse);
                LogUtil.d(SnsListDiaryFragment.this.TAG, "delDialogClickOk  onFailure");
                // Marks the failure so setComplete gives the empty view the failed state.
                loadSucceeded = false;
                SnsListDiaryFragment.this.setComplete();
            }
        });
    }

    private void initRecyclerView() {

        mRecyclerView = (XRecyclerView) rootView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Only load-more is active, which is why onRefresh is left empty.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(this);
        // Routes taps and long presses to onItemClick and onLongClick with the touched position.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(activity, this));

        emptyView = (EmptyRemindView) rootView.findViewById(R.id.emptyView);

    }

    /**
     * Load list from server
     *
     * @param startId id of the last loaded item, 0 for the first page
     */
    private void loadDiaries(int startId) {
        // Without an owner id, the user sees an offline toast and no request is sent.
        if (ownerUid == 0) {
            ToastUtil.makeToast(activity, activity.getString(R.string.sq_acc_offline));
            return;
        }

        // Type 0 asks for a first page and 1 for a following page; each request asks for 20 items
        // after startId.
        int type = isHeadFresh ? 0 : 1;
        HttpClient.getInstance().enqueue(DiaryBuild.getDiaryList(ownerUid, startId, 20, 0, type), listHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Replaces the whole list like 5167; listHandler posts only 5167, 5168 and 5170.
            case 5102:
                loadSucceeded = true;
                snsNodes = (ArrayList<SnsNode>) msg.obj;
                adapter.setList(snsNodes);
                adapter.notifyDataSetChanged();
                setComplete();
                break;
            // first page loaded
            case 5167:
                snsNodes = (ArrayList<SnsNode>) msg.obj;
                adapter.setList(snsNodes);
                adapter.notifyDataSetChanged();
                loadSucceeded = true;
                setComplete();
                break;
            // next page loaded
            case 5168:
                // Appends the next page to the existing list rather than replacing it.
                ArrayList<SnsNode> list2 = (ArrayList<SnsNode>) msg.obj;
                snsNodes.addAll(list2);
                adapter.setList(snsNodes);
                adapter.notifyDataSetChanged();
                loadSucceeded = true;
                setComplete();
                break;
            // empty result
            case 5170:
                // An empty first page clears the list. An empty next page keeps the list, shows a
                // "no more" toast and leaves loadSucceeded as it was.
                if (isHeadFresh) {
                    snsNodes = new ArrayList<>();
                    adapter.setList(snsNodes);
                    adapter.notifyDataSetChanged();
                    loadSucceeded = true;
                } else {
                    ToastUtil.makeToast(activity, activity.getString(R.string.sq_data_nomore));
                }
                setComplete();
                break;
            default:
                break;
        }
        // The base class also sees every message after the cases here.
        return super.handleMessage(msg);
    }

    private void removeSelectedItem() {
        // Rejects positions outside 1 to size; for example, position 1 removes index 0.
        if (snsNodes == null || snsNodes.size() < selectedPosition || selectedPosition <= 0) {
            return;
        }
        snsNodes.remove(selectedPosition - 1);
        adapter.setList(snsNodes);
        adapter.notifyDataSetChanged();
    }

    private void removeItemById(int recId) {
        if (snsNodes == null || snsNodes.size() <= 0) {
            return;
        }
        int size = snsNodes.size();
        // Removes the first node whose SnsListNode id equals recId, skipping null entries. The
        // break is needed because removal shifts later items and leaves size stale.
        for (int i = 0; i < size; i++) {
            SnsNode node = snsNodes.get(i);
            if (node == null) {
                continue;
            }
            SnsListNode snsNode = node.getSnsListNode();
            if (snsNode == null) {
                continue;
            }
            if (snsNode.getId() == recId) {
                snsNodes.remove(i);
                break;
            }
        }
        // The adapter is refreshed even when no id matched.
        adapter.setList(snsNodes);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d(TAG, "onActivityResult&&requestCode=" + requestCode + "&&resultCode=" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        Bundle extras = null;
        int position = 0;
        switch (requestCode) {
            case 0:
                // Result 1 removes the node at the returned index only when its uid matches the
                // returned "uid" and the index is above 0. This index is used directly, without
                // the minus one of the delete path.
                if (1 == resultCode) {
                    if (data != null && (extras = data.getExtras()) != null) {
                        position = extras.getInt("position");
                        if (snsNodes == null || snsNodes.size() <= position || position <= 0) {
                            return;
                        }
                        selectedNode = snsNodes.get(position).getSnsListNode();
                        if (selectedNode == null || selectedNode.getUid() != extras.getInt("uid")) {
                            return;
                        }
                        snsNodes.remove(position);
                        adapter.setList(snsNodes);
                        // If the list is now empty, it counts as loaded so setComplete shows the
                        // empty state rather than an error.
                        if (snsNodes.size() == 0) {
                            LogUtil.d(TAG, "onActivityResult ");
                            loadSucceeded = true;
                        }
                        adapter.notifyDataSetChanged();
                        setComplete();
                    }
                } else if (5117 == resultCode) {
                    if (data != null && (extras = data.getExtras()) != null) {
                        position = extras.getInt("position");
                        if (snsNodes == null || snsNodes.size() <= position) {
                            return;
                        }
                        selectedNode = snsNodes.get(position).getSnsListNode();
                        if (selectedNode == null) {
                            return;
                        }
                        snsNodes.remove(position);
                        adapter.setList(snsNodes);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    @Override
    public void setComplete() {
        super.setComplete();
        // The empty view gets mode 16 when the viewer owns the list and 15 otherwise, along with
        // the current list and load state.
        if (MyPeopleNode.getPeopleNode().getUid() == ownerUid) {
            emptyView.setEmptyView(isHeadFresh, snsNodes, loadSucceeded, 16);
        } else {
            emptyView.setEmptyView(isHeadFresh, snsNodes, loadSucceeded, 15);
        }
    }

    @Override
    public void call(RxBusEvent rxBusEvent) {
        switch (rxBusEvent.getWhat()) {
            // Any of these three bus codes reloads the first page.
            case 20131:
            case 20137:
            case 26039:
                initRMethod();
                break;
        }
    }

    @Override
    public void refresh(int id) {
        switch (id) {
            // Reached through the ListenerNode registration made in onResume; it reloads the first
            // page.
            case R.id.sq_add_ok:
                initRMethod();
                break;
        }
    }

    @Override
    public void finishListener(int what) {
    }

    @Override
    public void refresh(RefreshNode node) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Next-page mode even when the list is empty; then paging starts at id 0, and results are
        // appended (5168) or produce the "no more" toast (5170).
        isHeadFresh = false;
        if (snsNodes == null || snsNodes.size() <= 0) {
            loadDiaries(0);
        } else {
            // The last item's id is the paging cursor; for example, a last id of 873 requests
            // items after 873. If that item has no SnsListNode, no request is sent.
            selectedNode = snsNodes.get(snsNodes.size() - 1).getSnsListNode();
            if (selectedNode != null) {
                loadDiaries(selectedNode.getId());
            }
        }
    }

    public void initResponseHandler() {
        listHandler = new DiaryListResponseHandler(activity) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // A null or empty list is reported as 5170.
                ArrayList<SnsNode> list = (ArrayList<SnsNode>) response.getObject();
                LogUtil.d(SnsListDiaryFragment.this.TAG, "onSuccess list=null=" + (list == null));
                if (list != null && list.size() > 0) {
                    LogUtil.d(SnsListDiaryFragment.this.TAG, "list.size()=" + list.size());
                    Message msg2 = SnsListDiaryFragment.this.handler.obtainMessage();
                    msg2.obj = list;
                    // isHeadFresh is read when the response arrives, so a mode change made after
                    // the request was sent decides whether the page replaces or extends the list.
                    if (SnsListDiaryFragment.this.isHeadFresh) {
                        msg2.what = 5167;
                    } else {
                        msg2.what = 5168;
                    }
                    SnsListDiaryFragment.this.handler.sendMessage(msg2);
                } else {
                    SnsListDiaryFragment.this.handler.sendEmptyMessage(5170);
                }
                // Cached responses do not notify sq_refresh_share_act, but the failure path below
                // always does.
                if (!response.isCache())
                    ListenerNode.getListenerNode().refreshListener(R.id.sq_refresh_share_act);
            }

            @Override
            public void onFailure(int errorNo, ResponseNode errorResponse) {
                super.onFailure(errorNo, errorResponse);
                LogUtil.d(SnsListDiaryFragment.this.TAG, "diaryListResponseHandler");
                // The failure is recorded so the empty view shows the failed state.
                loadSucceeded = false;
                SnsListDiaryFragment.this.setComplete();
                ListenerNode.getListenerNode().refreshListener(R.id.sq_refresh_share_act);
            }
        };
    }


    @Override
    public void onItemClick(View v, int position) {

    }

    @Override
    public void onLongClick(View v, int position) {
        // Non-owners get no action menu.
        if (MyPeopleNode.getPeopleNode().getUid() != ownerUid) {
            return;
        }
        // Position 0 is raised to 1 so the delete path, which reads index selectedPosition - 1,
        // uses index 0.
        if (position == 0) {
            position = 1;
        }
        showCustomDialog();
        // Stored after the dialog is shown, which still works because the choice is read only
        // later, in the dialog callbacks.
        selectedPosition = position;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Playing videos are released when the page is hidden from the user.
        if (!isVisibleToUser) {
            JCVideoPlayer.releaseAllVideos();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the retained root from its container so the next onCreateView can attach it
        // again; any exception is printed and ignored.
        try {
            if (getView() != null) {
                ViewParent parent = getView().getParent();
                if (parent != null && parent instanceof ViewGroup) {
                    ViewGroup v = ((ViewGroup) parent);
                    v.removeView(getView());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
