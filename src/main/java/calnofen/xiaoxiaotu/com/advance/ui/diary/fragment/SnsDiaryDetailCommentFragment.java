/*
 * Shows a paged, pull-to-refresh list of diary comments in a scrollable container, with ads mixed
 * in. Comments come from a CommentPresenter, which calls back through the CommentContract.IView
 * methods here. Those callbacks edit the shared commentList and then call setComplete, which
 * pushes the list to the adapter. Local edits such as removals, likes and child-comment replies
 * are mirrored to SnsDiaryDetailActivity, and that activity can push the same edits back through
 * the public refresh methods. A floor jump searches the loaded comments first and only asks the
 * presenter for a jump page when the floor is not loaded yet.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diary.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.diary.activity.SnsDiaryDetailActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diary.adapter.DiaryCommentAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.diary.help.DiaryCommentsHelper;
import calnofen.xiaoxiaotu.com.advance.ui.diary.presenter.CommentPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.diary.presenter.contract.CommentContract;
import calnofen.xiaoxiaotu.com.advance.ui.home.view.PinkRecyclerView;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.ChildCommentBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.scrollable.ScrollAbleFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.scrollable.ScrollableHelper;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.NewCommentNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.NewCommentNodes;
import calnofen.xiaoxiaotu.com.advance.util.ad.AdManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

/**
 * Implements the presenter view contract, the list's refresh/load-more listener and the
 * scrollable-container hook, so one instance is the target of all three.
 */
public class SnsDiaryDetailCommentFragment extends ScrollAbleFragment implements CommentContract.IView, PinkRecyclerView.LoadingListener, ScrollableHelper.ScrollableContainer {

    private View rootView;
    private LayoutInflater layoutInflater;
    private PinkRecyclerView recyclerView;
    private DiaryCommentAdapter adapter;
    private CommentPresenter presenter;
    private AdStdNode adNode;
    /**
     * Id of the diary whose comments are loaded; read from the "bodyId" argument before the
     * presenter is built.
     */
    private int bodyId;
    /**
     * Comment view mode from the "type" argument: 1 starts the list with the "author" sort, and
     * onActivityResult treats 0 as accepting every new comment.
     */
    private int type;
    /**
     * Sort key sent with every list request; the code uses "all", "author", "new" and
     * "author_new", and the last two change paging and where new comments go.
     */
    private String sortType = "all";

    /**
     * Number of load-more pages since the last first load; insertAd uses it to find the current
     * page's ad slot.
     */
    private int pageIndex = 0;
    /**
     * Mixed list of NewCommentNode and AdStdNode entries, handed to the adapter as-is, so every
     * change needs setComplete or a notify to show.
     */
    private List<Object> commentList = new ArrayList<>();
    /**
     * True while a jump request is in flight; it tells getCommentListSuccess to scroll to the
     * floor instead of adding ads.
     */
    private boolean jumpingToFloor = false;

    /**
     * Floor number of the pending jump, kept for the lookup and the toasts once the result
     * arrives.
     */
    private int floor;
    /**
     * Ad slot index; the first page needs at least this many comments (five) before an ad is
     * requested.
     */
    private int adInterval = 5;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layoutInflater = inflater;
        // The view is built once and cached, so a recreated view keeps its list, adapter and
        // presenter instead of loading again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_diary_comments, container, false);
            // getArguments() is dereferenced without a null check, so the fragment must be created
            // with an arguments Bundle.
            if (getArguments().containsKey("bodyId")) {
                bodyId = getArguments().getInt("bodyId");
            }
            if (getArguments().containsKey("type")) {
                type = getArguments().getInt("type");
                if (type == 1) {
                    sortType = "author";
                }
            }
            // Order matters: initRMethod needs bodyId and type from the arguments, initView needs
            // the adapter it creates, and initData needs the presenter.
            initRMethod();
            initView();
            initData();
        }
        // A cached view may still be attached to the container of a previous view; Android forbids
        // a second parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initRMethod() {
        commentList = new ArrayList<>();
        adapter = new DiaryCommentAdapter(activity);
        adapter.setTemp(0);
        // The presenter is bound to the diary id and the current user's uid at creation; a later
        // change of bodyId does not reach it.
        presenter = new CommentPresenter(activity, this, bodyId, MyPeopleNode.getPeopleNode().getUid());
        presenter.setCommentType(type);
        adapter.setPresenter(presenter);
    }

    @Override
    public void initView() {
        recyclerView = (PinkRecyclerView) rootView.findViewById(R.id.my_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadingListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addLoadMoreFooter();
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        // Reports an ad impression when an ad is the first completely visible item.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    LinearLayoutManager linearManager = (LinearLayoutManager) SnsDiaryDetailCommentFragment.this.recyclerView
                            .getLayoutManager();
                    // Returns -1 when no item is fully visible; the get below then throws and the
                    // catch absorbs it.
                    int firstVisibleItem = linearManager.findFirstCompletelyVisibleItemPosition();
                    if (adapter != null && adapter.getList() != null) {
                        Object object = adapter.getList().get(firstVisibleItem);
                        if (object != null && object instanceof AdStdNode) {
                            AdManager.getInstance(getContext()).displayReport((AdStdNode) object);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {

                super.onScrollStateChanged(recyclerView, state);
            }
        });
    }

    @Override
    public void initData() {
        // Without a valid login no request is made; setComplete just stops the spinners and shows
        // whatever list is already held.
        if (FApplication.checkLoginAndToken()) {
            // A first-load request (flag true, id 0) with the current sort; the result comes back
            // through getCommentListSuccess with isFirst set.
            presenter.getCommentList(true, 0, sortType);
        } else {
            setComplete();
        }
    }

    /**
     * Shows comments supplied from outside the presenter: it replaces the list, then asks for an
     * ad if at least five comments are present and the user is not VIP.
     */
    public void setNoLoginComment(NewCommentNodes nodes) {
        if (nodes == null) {
            setComplete();
        } else {
            commentList = new ArrayList<>();
            commentList.addAll(nodes.getCommentNode());
            // With adInterval 5 the test is size > 4, so four comments get no ad.
            if (commentList != null && commentList.size() > adInterval - 1 && !UserUtil.isSyncVip()) {
                AdManager.getInstance(activity).loadAds(EnumConst.AdPosition.TL_COMMENT.getCode(), new NetCallbacks.LoadResultCallback() {

                    @Override
                    public void report(boolean isSuccess, Object results) {
                        handleAd(isSuccess, (AdStdNode) (results));
                    }

                    private void handleAd(boolean isSuccess, AdStdNode results) {
                        if (isSuccess) {
                            if (results != null) {
                                insertAd(results);
                            }
                        }
                    }
                });
            }
            // Runs before the ad arrives; the ad callback later inserts into the same list and
            // notifies the adapter itself.
            setComplete();
        }
    }

    /**
     * Stores the new sort and reloads from the top; before the view exists only the value is kept,
     * and initData uses it later.
     */
    public void commentSort(String sortType) {
        this.sortType = sortType;
        if (recyclerView != null) {
            onRefresh();
        }
    }

    /**
     * Stops both pull and load-more indicators and rebinds the adapter to the shared list; each
     * list-changing path ends here.
     */
    @Override
    public void setComplete() {
        if (recyclerView != null) {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            if (adapter != null) {
                adapter.setList(commentList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh() {
        // isHeadFresh comes from the base class; insertAd reads it to choose between the
        // first-page slot and the current-page slot.
        isHeadFresh = true;
        initData();
    }

    /**
     * Pages on a cursor: the id of the last comment in the list is sent, so ads and local-only
     * comments must not become that cursor.
     */
    @Override
    public void onLoadMore() {
        isHeadFresh = false;
        if (!FApplication.checkLoginAndToken()) {
            setComplete();
            // A load-more attempt while logged out sends the user to login instead of loading.
            ActionUtil.goLogin("", activity);
        } else {
            if (commentList == null || commentList.size() == 0) {
                presenter.getCommentList(true, 0, sortType);
            } else {
                // In non-newest sorts, comments the user just posted are appended locally with the
                // temp flag; they are dropped here so the next page does not start after them and
                // the server copies can arrive in order.
                if (!sortType.equals("new") && !sortType.equals("author_new")) {
                    List<NewCommentNode> list = new ArrayList<>();
                    for (Object object : commentList) {
                        if (object instanceof NewCommentNode) {
                            NewCommentNode newCommentNode = (NewCommentNode) object;
                            if (newCommentNode.isLocalTemp()) {
                                list.add(newCommentNode);
                            }
                        }
                    }
                    if (list != null && list.size() != 0) {
                        for (NewCommentNode newCommentNode : list) {
                            commentList.remove(newCommentNode);
                        }
                    }
                    if (adapter != null) {
                        adapter.setList(commentList);
                        adapter.notifyDataSetChanged();
                    }
                }
                // Walks back from the end, skipping ads, to find the last comment's id; e.g. [c10,
                // c11, ad, c12] gives pid 12.
                int pid = -1;
                for (int i = commentList.size() - 1; i >= 0; i--) {
                    if (commentList.get(i) instanceof NewCommentNode) {
                        NewCommentNode commentNode = (NewCommentNode) commentList.get(i);
                        pid = commentNode.getId();
                        break;
                    }
                }

                // If the list holds only ads (pid stays -1), it falls back to a fresh first load.
                if (pid != -1) {
                    presenter.getCommentList(false, pid, sortType);
                } else {
                    presenter.getCommentList(true, 0, sortType);
                }
            }
        }
    }

    /**
     * Child comment lists are not shown by this fragment, so both child-comment callbacks do
     * nothing.
     */
    @Override
    public void getChildCommentsSuccess(boolean isFirst, List<ChildCommentBean> list) {

    }

    @Override
    public void getChildCommentsFail(boolean isFirst) {

    }

    /**
     * Here position is a list index; the comment's floor number is read from the node and sent to
     * the activity with this fragment's type.
     */
    @Override
    public void removeMyCommentSuccess(int position) {
        try {
            if (commentList==null||commentList.size()==0){
                return;
            }
            Object object = commentList.get(position);
            int commentPosition = position;
            if (object instanceof NewCommentNode) {
                NewCommentNode newCommentNode = (NewCommentNode) object;
                commentPosition = newCommentNode.getPosition();
            }
            if (activity != null && activity instanceof SnsDiaryDetailActivity) {
                ((SnsDiaryDetailActivity) activity).refreshRemoveMyComment(commentPosition, type);
            }
            // Removal happens after the activity is told, so the node is still present when its
            // floor number is read. Any exception is swallowed and the list is left as is.
            commentList.remove(position);
            setComplete();
        } catch (Exception e) {
        }
    }

    /**
     * Called by the activity with a floor number; the helper maps it to a list index, and -1 means
     * the comment is not loaded here, so nothing changes.
     */
    public void refreshRemoveMyComment(int commentPosition) {
        try {
            if (commentList==null||commentList.size()==0){
                return;
            }
            int p= DiaryCommentsHelper.getCommentInListPosition(commentPosition,commentList);
            if (p!=-1){
                commentList.remove(p);
                setComplete();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the parent comment at the list index with the updated node returned after a child
     * comment is deleted, and reports its floor to the activity.
     */
    @Override
    public void removeMyChildCommentSuccess(int position, NewCommentNode node, int firstPosition) {
        try {
            if (commentList==null||commentList.size()==0){
                return;
            }
            if (activity != null && activity instanceof SnsDiaryDetailActivity) {
                ((SnsDiaryDetailActivity) activity).refreshRemoveMyChildComment(node.getPosition(), node, type);
            }
            commentList.set(position, node);
            setComplete();
        } catch (Exception e) {
        }
    }

    /**
     * Mirror of the child-comment removal: the floor is resolved to this list's index and the
     * updated node is set there.
     */
    public void refreshRemoveMyChildComment(int commentPosition, NewCommentNode childNode, int index) {
        try {
            if (commentList==null||commentList.size()==0){
                return;
            }
            int p= DiaryCommentsHelper.getCommentInListPosition(commentPosition,commentList);
            if (p!=-1){
                commentList.set(p, childNode);
                setComplete();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Marks the comment liked locally and tells the activity; the position argument is matched
     * against node floors, not list indices.
     */
    @Override
    public void favoriteCommentSuccess(int position) {
        try {
            if (commentList==null||commentList.size()==0){
                return;
            }
            refreshFavoriteComment(position, true);
            if (activity != null && activity instanceof SnsDiaryDetailActivity) {
                ((SnsDiaryDetailActivity) activity).refreshFavoriteComment(position, true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Finds the first comment whose floor equals commentPosition and adds or removes one like,
     * clamped at 0; e.g. 0 likes and b false stays 0 with the flag cleared.
     */
    public void refreshFavoriteComment(int commentPosition, boolean b) {
        try {
            if (commentList==null||commentList.size()==0){
                return;
            }
            for (Object object : commentList) {
                if (object instanceof NewCommentNode) {
                    NewCommentNode newCommentNode = (NewCommentNode) object;
                    if (newCommentNode.getPosition() == commentPosition) {
                        int count = newCommentNode.getFavorites();
                        if (b) {
                            count++;
                            if (count < 0) {
                                count = 0;
                            }
                            newCommentNode.setFavorites(count);
                            newCommentNode.setIs_favor(1);
                        } else {
                            count--;
                            if (count < 0) {
                                count = 0;
                            }
                            newCommentNode.setFavorites(count);
                            newCommentNode.setIs_favor(0);
                        }
                        break;
                    }
                }
            }
            setComplete();
        } catch (Exception e) {
        }
    }

    @Override
    public void removeFavoriteCommentSuccess(int position) {
        try {
            if (commentList==null||commentList.size()==0){
                return;
            }
            refreshFavoriteComment(position, false);
            if (activity != null && activity instanceof SnsDiaryDetailActivity) {
                ((SnsDiaryDetailActivity) activity).refreshFavoriteComment(position, false);
            }
        } catch (Exception e) {
        }
    }


    /**
     * A missing list is treated as empty so the branch tests below need no null checks.
     */
    @Override
    public void getCommentListSuccess(boolean isFirst, List<NewCommentNode> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // An empty later page means paging has reached the end: a toast says there are no more
        // comments and the list is left unchanged.
        if ((!isFirst && !Util.listIsValid(list))) {
            ToastUtil.makeToast(activity, "没有更多的评论了");
            setComplete();
        } else if (jumpingToFloor && !Util.listIsValid(list)) {
            jumpingToFloor = false;
            if (!Util.listIsValid(list)) {
                ToastUtil.makeToast(activity, "咦，找不到" + floor + "楼了~");
            }
        } else {
            // A first page replaces the list and resets the page counter; each later page appends
            // and increments it, which moves the next ad slot.
            if (isFirst) {
                pageIndex = 0;
                commentList.clear();
            } else {
                pageIndex++;
            }
            commentList.addAll(list);
            // Jump results replace the list, then the requested floor is searched from the end and
            // scrolled to; no ad is requested on this path.
            if (jumpingToFloor) {
                try {
                    jumpingToFloor = false;
                    setComplete();
                    if (Util.listIsValid(list)) {
                        int findPosition = -1;
                        NewCommentNode findNode = null;
                        for (int i = commentList.size() - 1; i >= 0; i--) {
                            Object object = commentList.get(i);
                            if (object != null && object instanceof NewCommentNode) {
                                NewCommentNode node = (NewCommentNode) object;
                                if (node.getPosition() == floor) {
                                    findNode = node;
                                    findPosition = i;
                                    break;
                                }
                            }
                        }
                        if (findNode != null && findPosition >= 0) {
                            // Scrolls to one past the list index, the same offset floorJump uses.
                            recyclerView.scrollToPosition(findPosition + 1);
                        } else {
                            ToastUtil.makeToast(activity, "咦，找不到" + floor + "楼了~");
                        }
                    } else {
                        ToastUtil.makeToast(activity, "咦，找不到" + floor + "楼了~");
                    }
                } catch (Exception e) {
                }
            } else {
                /*加载评论的广告，仅头部和尾部才加载*/
                boolean isAdEnable = false;
                // First pages need at least five comments for an ad; later pages always request
                // one, and insertAd's bounds check decides whether it fits.
                if (isFirst) {
                    if (commentList != null && commentList.size() > adInterval - 1) {
                        /*注意，广告位置不能超出最大长度*/
                        isAdEnable = true;
                    }
                } else {
                    isAdEnable = true;
                }

                if (!UserUtil.isSyncVip() && isAdEnable) {
                    AdManager.getInstance(activity).loadAds(EnumConst.AdPosition.TL_COMMENT.getCode(), new NetCallbacks.LoadResultCallback() {

                        @Override
                        public void report(boolean isSuccess, Object results) {
                            handleAd(isSuccess, (AdStdNode) (results));
                        }

                        private void handleAd(boolean isSuccess, AdStdNode result) {
                            if (isSuccess) {
                                if (result != null) {
                                    insertAd(result);
                                }
                            }
                        }
                    });
                }
                setComplete();
            }

        }
    }

    /**
     * Runs when an ad arrives; it only inserts when the target slot exists in the current list.
     */
    private void insertAd(AdStdNode result) {
        if (isHeadFresh) {
            // After a refresh the ad goes at index 5 (the sixth entry), but only if more than five
            // entries exist and index 5 holds a comment, so a second ad is not placed on top of
            // one already there.
            if (commentList != null && commentList.size() > adInterval && commentList.get(adInterval) instanceof NewCommentNode) {
                commentList.add(adInterval, result);
                adapter.setList(commentList);
                adapter.notifyDataSetChanged();
            }
        }

        /*加载更多时，广告插在当前页（每页21条）的固定位置*/
        if (!isHeadFresh) {
            // After a load-more, the slot is 5 + pageIndex × 21; e.g. pageIndex 2 inserts at 47
            // when the list has more than 46 entries.
            if (commentList != null && commentList.size() > adInterval - 1 + pageIndex * 21) {
                commentList.add(adInterval + pageIndex * 21, result);
                adapter.setList(commentList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void getCommentListFail() {
        // Clears the jump flag so a failed jump request cannot turn a later normal load into a
        // jump.
        jumpingToFloor = false;

    }

    /**
     * Floors start at 1; zero or negative input shows a toast that the floor does not exist.
     */
    public void floorJump(int startFloor) {
        try {
            if (startFloor <= 0) {
                ToastUtil.makeToast(activity, "不存在" + startFloor + "楼哦~");
            } else {
                if (commentList == null) {
                    return;
                }
                if ("new".equals(sortType)) {

                }
                // Stored before the search so the async jump result and its toasts use the same
                // floor.
                this.floor = startFloor;
                int findPosition = -1;
                NewCommentNode findNode = null;
                for (int i = commentList.size() - 1; i >= 0; i--) {
                    Object object = commentList.get(i);
                    if (object != null && object instanceof NewCommentNode) {
                        NewCommentNode node = (NewCommentNode) object;
                        if (node.getPosition() == startFloor) {
                            findNode = node;
                            findPosition = i;
                            break;
                        }
                    }
                }
                if (findNode != null && findPosition >= 0) {
                    recyclerView.scrollToPosition(findPosition + 1);
                } else {
                    // Not loaded yet: the flag routes the presenter's reply through the jump
                    // branch of getCommentListSuccess.
                    jumpingToFloor = true;
                    presenter.getCommentJumpList(true, sortType, floor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void call(RxBusEvent event) {
        // Any of these five event codes reloads the list from the top; other events are ignored.
        switch (event.getWhat()) {
            case 5246:
            case 38200:
            case 38201:
            case 38202:
            case 38203:
                onRefresh();
                break;
            default:
                break;
        }

    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1006 is handled; it carries either a new top-level comment or a reply
        // to one, with the "object2" extra telling them apart.
        switch (resultCode) {
            case 1006:
                if (data == null) {
                    return;
                }
                if (presenter == null) {
                    return;
                }
                Bundle bundle = data.getExtras();
                if (bundle == null)
                    return;
                if (bundle.containsKey("object2")) {
                    boolean isChild = bundle.getBoolean("object2", false);
                    if (isChild) {
                        // Reply path: "object" holds the new reply and "object4" the parent
                        // comment, whose floor number is used to find it in this list.
                        ChildCommentBean replyNode = (ChildCommentBean) bundle.get("object");
                        NewCommentNode newCommentNode = null;
                        if (bundle.containsKey("object4")){
                            newCommentNode= (NewCommentNode) bundle.getSerializable("object4");
                        }
                        if (commentList == null || newCommentNode == null) {
                            return;
                        }
                        // i counts every entry, ads included, so it stays equal to the list index
                        // passed to replaceChildComment.
                        int i = 0;
                        for (Object object : commentList) {
                            if (object != null && object instanceof NewCommentNode) {
                                NewCommentNode node = (NewCommentNode) object;
                                if (newCommentNode.getPosition() == node.getPosition()) {
                                    replaceChildComment(node, replyNode, i);
                                }
                            }
                            i++;
                        }
                        setComplete();
                    } else {
                        NewCommentNode newCommentNode = (NewCommentNode) bundle.get("object");
                        // In author mode (type 1) only comments whose uid matches the diary
                        // author's uid are added; in mode 0 every new comment is added.
                        if (type == 0 || (newCommentNode.getAuthor_uid() == newCommentNode.getUid() && type == 1)) {
                            if (commentList == null) {
                                commentList = new ArrayList<>();
                            }
                            // Newest-first sorts show the comment at the top; other sorts append
                            // it flagged as local temp, and onLoadMore removes it before paging.
                            if (sortType.equals("new") || sortType.equals("author_new")) {
                                commentList.add(0, newCommentNode);
                            } else {
                                newCommentNode.setLocalTemp(true);
                                commentList.add(newCommentNode);
                            }
                            setComplete();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 刷新二级评论
     */
    private void replaceChildComment(NewCommentNode tempPareent, ChildCommentBean tempChildCommentBean, int index) {
        // The helper builds the updated parent node; writing it back by index keeps the rest of
        // the list in place.
        NewCommentNode commentNode = DiaryCommentsHelper.replyChildCommentSuccess(tempPareent, tempChildCommentBean);
        commentList.set(index, commentNode);
    }
}
