/*
 * Shows one group topic with its paged replies and handles the actions around it: reply, like,
 * share, vote, report, delete, promote and jump to a floor. Requests go out through HttpClient
 * with a logged-in or guest variant. The response handlers built in initResponseHandler either
 * post a numbered Message to handleMessage or call refreshComplete directly. Every rebuild of the
 * screen fills displayList the same way: the topic at index 0, then the loaded comments passed
 * through foldFloor, and the adapter is then pointed at that list. State shared across callbacks
 * (topic, commentNodes, extraComments, filter and sort, jump and refresh flags) decides which
 * message a comment response turns into and therefore whether rows are replaced, appended or
 * prepended.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerItemClickListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.group.activity.PinkGroupTopicListActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsInformActivity;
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
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.SnsTopicCommentAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.AdminBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.AddFavoriteTopicResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.AdminResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.RemoveTopicResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.TopicCommentNodesResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.TopicInfoResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.UniversalResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.VoteTopicResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.interf.AddFavoriteTopicListener;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.interf.RemoveFavoriteTopicListener;
import calnofen.xiaoxiaotu.com.advance.util.interf.VoteTopicListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.OnListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ErrorCode;
import calnofen.xiaoxiaotu.com.advance.util.web.UrlUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog2;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FloorJump;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**
 * 帖子详情
 */
public class SnsTopicInfoActivity extends BaseActivity implements View.OnClickListener,
        RecyclerItemClickListener.OnItemClickListener, SnsTopicCommentAdapter.OnLikeBtnListener, AddFavoriteTopicListener,
        RemoveFavoriteTopicListener, VoteTopicListener, OnListener, SkinManager.ISkinUpdate, XRecyclerView.LoadingListener {

    /**
     * Three filter buttons: this one selects filterType 1 with sortType 0.
     */
    private Button btnMaster;
    private Button btnNew;
    /**
     * Scroll-to-top button, shown or hidden by the scroll listener in initView.
     */
    private ImageView btnTopNav;
    private AddFavoriteTopicResponseHandler addFavoriteHandler;
    private UniversalResponseHandler removeFavoriteHandler;
    private VoteTopicResponseHandler voteHandler;
    private TopicInfoResponseHandler topicInfoHandler;
    /**
     * Used by onRefresh: unlike topicInfoHandler, it ignores comments embedded in the topic and
     * requests the first comment page.
     */
    private TopicInfoResponseHandler refreshTopicInfoHandler;
    private TopicCommentNodesResponseHandler commentsHandler;
    private LinearLayoutManager layoutManager;
    private ImageView btnBack;
    private ImageView btnRight;
    private ImageView btnComment;
    private ImageView btnLike;
    private ImageView btnShare;
    private SnsTopicCommentAdapter commentAdapter;
    private TopicNode topic;
    /**
     * Raw list handed to the adapter. Index 0 is always the TopicNode, followed by
     * TopicCommentNodes and fold placeholders from foldFloor.
     */
    private ArrayList displayList;
    /**
     * Comments as received from the server for the current filter, without fold placeholders and
     * without locally posted replies.
     */
    private ArrayList<TopicCommentNode> commentNodes;
    /**
     * Replies posted from this screen and returned by the reply panel. They are merged after the
     * loaded comments until the server list contains them. Set to null on refresh or on an empty
     * load-more.
     */
    private ArrayList<TopicCommentNode> extraComments;
    /**
     * Adapter index of the long-pressed comment, read by showCustomDialog when the report item is
     * chosen.
     */
    private int clickedPosition;
    /**
     * Code passed to setResult in goBack: 1007 after a reply, 1008 after a successful delete.
     */
    private int resultCode;
    /**
     * filterType and sortType are both 0 for the "all" view, which is also the only view whose
     * menus offer the floor jump.
     */
    private int filterType;
    private int myUid;
    private int tid;
    private int sortType;
    private ImageView btnMyGroup;
    private boolean favored;
    private LinearLayout bottomLayout;
    /**
     * 0 targets the topic's own favorite button; any other value is the floor position of the
     * comment whose like was tapped in the adapter.
     */
    private int likeTargetPosition;
    /**
     * Floor number chosen in the FloorJump dialog, used again by handleMessage 12034 to pick the
     * scroll row.
     */
    private int jumpPosition;
    private Button btnAll;
    /**
     * Time of the last accepted share tap, used to drop taps within one second.
     */
    private long lastShareTime = 0L;
    private String sharePath = null;
    /**
     * True only while a floor-jump request is in flight, so commentsHandler turns its response
     * into message 12034.
     */
    private boolean jumping = false;
    /**
     * When true, a head refresh replaces the list instead of prepending earlier floors, because
     * positions from the previous filter no longer apply.
     */
    private boolean filterChanged = false;
    private String TAG = "SnsTopicInfoActivity";
    private boolean isAdmin = false;

    /**
     * Eight menu listeners follow, one per string array chosen in onClick by three conditions: own
     * topic or not, admin or not, and whether the "all" view is active. The "which" indexes match
     * the item order of the chosen array, so changing an array means changing its listener.
     */
    private OnAlertSelectId ownAllTopicMenuListener = new OnAlertSelectId() {

        @Override
        public void onClick(int which) {
            switch (which) {
                case 1:
                    // Index 1 of the own-topic menus always asks to confirm deletion before
                    // deleteTopic runs.
                    confirmDeleteTopic();
                    break;
                case 2:
                    // Res_num is passed as the highest floor the dialog can offer.
                    new FloorJump().showAlert(SnsTopicInfoActivity.this, topic.getRes_num(), floorJumpListener);
                    break;
                default:
                    break;
            }
        }
    };

    private OnAlertSelectId adminOwnAllTopicMenuListener = new OnAlertSelectId() {

        @Override
        public void onClick(int which) {
            switch (which) {
                case 1:
                    confirmDeleteTopic();
                    break;
                case 2:
                    // Admin variants add promoteTopic as the last item, index 3 here because the
                    // jump item is present.
                    new FloorJump().showAlert(SnsTopicInfoActivity.this, topic.getRes_num(), floorJumpListener);
                    break;
                case 3:
                    promoteTopic();
                    break;
                default:
                    break;
            }
        }
    };

    private OnAlertSelectId ownTopicMenuListener = new OnAlertSelectId() {

        @Override
        public void onClick(int which) {
            switch (which) {
                case 1:
                    confirmDeleteTopic();
                    break;
                default:
                    break;
            }
        }
    };

    private OnAlertSelectId adminOwnTopicMenuListener = new OnAlertSelectId() {

        @Override
        public void onClick(int which) {
            switch (which) {
                case 1:
                    confirmDeleteTopic();
                    break;
                case 2:
                    // Without the jump item, promote moves up to index 2.
                    promoteTopic();
                    break;
                default:
                    break;
            }
        }
    };

    private OnAlertSelectId otherAllTopicMenuListener = new OnAlertSelectId() {

        @Override
        public void onClick(int which) {
            switch (which) {
                case 1: {
                    // Reports on other people's topics target the topic author. They do nothing
                    // when the author node is missing.
                    SnsUserNode snsUserNode = topic.getSnsUserNode();
                    if (snsUserNode != null) {
                        int uid = snsUserNode.getUid();
                        reportUser(uid);
                    }
                    break;
                }
                case 2:
                    new FloorJump().showAlert(SnsTopicInfoActivity.this, topic.getRes_num(), floorJumpListener);
                    break;
                default:
                    break;
            }
        }
    };

    private OnAlertSelectId adminOtherAllTopicMenuListener = new OnAlertSelectId() {

        @Override
        public void onClick(int which) {
            switch (which) {
                case 1: {
                    SnsUserNode snsUserNode = topic.getSnsUserNode();
                    if (snsUserNode != null) {
                        int uid = snsUserNode.getUid();
                        reportUser(uid);
                    }
                    break;
                }
                case 2:
                    new FloorJump().showAlert(SnsTopicInfoActivity.this, topic.getRes_num(), floorJumpListener);
                    break;
                case 3:
                    // Same layout as the non-admin "all" menu plus promote at index 3.
                    promoteTopic();
                    break;
                default:
                    break;
            }
        }
    };

    private OnAlertSelectId otherTopicMenuListener = new OnAlertSelectId() {

        @Override
        public void onClick(int which) {
            switch (which) {
                case 1: {
                    SnsUserNode snsUserNode = topic.getSnsUserNode();
                    if (snsUserNode != null) {
                        int uid = snsUserNode.getUid();
                        reportUser(uid);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private OnAlertSelectId adminOtherTopicMenuListener = new OnAlertSelectId() {

        @Override
        public void onClick(int which) {
            switch (which) {
                case 1: {
                    SnsUserNode snsUserNode = topic.getSnsUserNode();
                    if (snsUserNode != null) {
                        int uid = snsUserNode.getUid();
                        reportUser(uid);
                    }
                    break;
                }
                case 2:
                    // Filtered admin menu: report at 1, promote at 2, no floor jump.
                    promoteTopic();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles a chosen floor. Scrolling works only when that floor is inside commentNodes.
     * Otherwise a fresh page is requested around the floor and placed by handleMessage 12034.
     */
    private FloorJump.OkOnclickListener floorJumpListener = new FloorJump.OkOnclickListener() {

        @Override
        public void onOkListener(int floor) {
            jumpPosition = floor;
            // Reads the first and last loaded floors; this assumes commentNodes is not empty.
            int firstPosition = commentNodes.get(0).getPosition();
            int lastPosition = commentNodes.get(commentNodes.size() - 1).getPosition();
            // scroll inside the loaded range, otherwise load comments starting at the target floor
            if (firstPosition <= jumpPosition && jumpPosition <= lastPosition) {
                // Rows are offset by 2 for the refresh header and the topic. With floors 21 to 40
                // loaded, floor 25 lands on row 25 - 21 + 2 = 6, which is the fifth comment when
                // nothing between them was folded.
                SnsTopicInfoActivity.this.mRecyclerView.scrollToPosition(jumpPosition - firstPosition + 2);
            } else {
                jumping = true;
                // lastId and offset are 0; only the floor argument places this page.
                loadComments(topic.getTid(), topic.getUid(), 0, 0, filterType, sortType, jumpPosition);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: views first, then the response handlers, which must exist before initData
        // enqueues the first request; the intent must be read before that request because it
        // supplies tid.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_topic_info);
        initView();
        initResponseHandler();
        initIntent();
        initData();
        updateSkin();
    }

    @Override
    public void initView() {
        // Registers for finish broadcasts with id 24010; finishListener closes the screen and
        // onDestroy unregisters.
        ListenerNode.getListenerNode().registerFinishListener(24010, this);
        myUid = MyPeopleNode.getPeopleNode().getUid();
        displayList = new ArrayList<>();
        commentNodes = new ArrayList<>();
        extraComments = new ArrayList<>();
        // Adapter mode 1; this activity receives like, favorite and vote callbacks from the
        // adapter rows.
        commentAdapter = new SnsTopicCommentAdapter(this, 1);
        commentAdapter.setLikeBtnListener(this);
        commentAdapter.setAddFavoriteTopicListener(this);
        commentAdapter.setRemoveFavoriteTopicListener(this);
        commentAdapter.setVoteTopicListener(this);
        btnComment = (ImageView) findViewById(R.id.sns_comment_btn);
        btnComment.setOnClickListener(this);
        btnLike = (ImageView) findViewById(R.id.sns_like_btn);
        btnLike.setOnClickListener(this);
        btnShare = (ImageView) findViewById(R.id.sns_topic_share);
        btnShare.setOnClickListener(this);
        btnRight = (ImageView) findViewById(R.id.sns_btn_right);
        btnRight.setOnClickListener(this);
        btnBack = (ImageView) findViewById(R.id.sns_btn_back);
        btnBack.setOnClickListener(this);
        mRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(commentAdapter);
        mRecyclerView.setLoadingListener(this);
        // Starts the refresh indicator before the first load; refreshComplete stops it through
        // setComplete.
        mRecyclerView.setRefreshing(true);
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, this));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Shows the button from row 10 and hides it below row 9. At row 9 the visibility
                // stays as it was, so it does not flicker at the boundary.
                int firstVisible = layoutManager.findFirstVisibleItemPosition();
                if (firstVisible >= 10) {
                    // btnTopNav is assigned further down in initView, before any scroll can run.
                    btnTopNav.setVisibility(View.VISIBLE);
                }
                if (firstVisible < 9) {
                    btnTopNav.setVisibility(View.GONE);
                }
            }
        });
        btnMyGroup = (ImageView) findViewById(R.id.sns_my_group);
        btnMyGroup.setOnClickListener(this);
        bottomLayout = (LinearLayout) findViewById(R.id.sns_bottom_lay);
        btnAll = (Button) findViewById(R.id.sns_ti_all);
        btnMaster = (Button) findViewById(R.id.sns_ti_master);
        btnNew = (Button) findViewById(R.id.sns_ti_new);
        btnAll.setOnClickListener(this);
        btnMaster.setOnClickListener(this);
        btnNew.setOnClickListener(this);
        // Sizes the bottom bar to a height computed by XxtBitmapUtil.
        XxtBitmapUtil.setViewHeight(bottomLayout, XxtBitmapUtil.getBottomWH(this));
        btnTopNav = (ImageView) findViewById(R.id.timeline_btn_topnav);
        btnTopNav.setOnClickListener(this);
        emptyView = (EmptyRemindView) findViewById(R.id.sns_list_empty_view);
    }

    @Override
    public void initIntent() {
        // The admin flag comes from shared preferences and selects the admin menus in onClick.
        isAdmin = SPUtil.getBoolean(this, "showguide", "is_admin", false);
        try {
            tid = getIntent().getIntExtra("tid", 0);
        } catch (Exception e) {
        }
        try {
            // Any exception while reading this extra, such as an intent without extras, leaves
            // launchPreActivity false.
            launchPreActivity = (Boolean) getIntent().getExtras().get("launch_pre_activity");
        } catch (Exception e) {
            launchPreActivity = false;
        }
        // No topic id means nothing can be loaded, so the screen closes.
        if (tid == 0) {
            finish();
        }
    }

    @Override
    public void initData() {
        // Marks the first load as a head refresh for the empty view and for commentsHandler.
        isFirst = true;
        isHeadFresh = true;
        loadTopicInfo(tid);
    }

    /**
     * Long-press menu for a comment. Item 0 reports the comment stored at clickedPosition when the
     * user is logged in and opens the login screen otherwise.
     */
    public void showCustomDialog() {
        new FFAlertDialog2(this).showAlert(R.string.ui_more_actions,
                getResources().getStringArray(R.array.top_reported_item), new OnAlertSelectId() {

                    @Override
                    public void onClick(int which) {
                        switch (which) {
                            case 0:
                                try {
                                    if (FApplication.checkLoginAndToken()) {
                                        TopicCommentNode node = (TopicCommentNode) commentAdapter.getItem(clickedPosition);
                                        reportComment(node);
                                        break;
                                    }
                                    startActivity(new Intent(SnsTopicInfoActivity.this, LoginSreen.class));
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Opens the report screen with type 8 and enough of the comment (author, floor, parent, text)
     * plus the topic's group and author to identify it.
     */
    private void reportComment(TopicCommentNode node) {
        Intent intent = new Intent();
        intent.setClass(this, SnsInformActivity.class);
        intent.putExtra("author_uid", topic.getUid());
        intent.putExtra("rUid", node.getUid());
        intent.putExtra("type", 8);
        intent.putExtra("gid", topic.getGid());
        intent.putExtra("tid", tid);
        intent.putExtra("position", node.getPosition());
        intent.putExtra("parentId", node.getParentId());
        intent.putExtra("summary", node.getContent());
        startActivity(intent);
    }

    /**
     * Initial load. topicInfoHandler posts message 55 with the comments embedded in the topic, or
     * 53 when there are none.
     */
    private void loadTopicInfo(int topicId) {
        if (FApplication.checkLoginAndToken()) {
            HttpClient.getInstance().enqueue(GroupBuild.getTopicInfo(topicId), topicInfoHandler);
        } else {
            HttpClient.getInstance().enqueue(GroupBuild.getTopicInfoByGuest(topicId), topicInfoHandler);
        }
    }

    /**
     * Same request as loadTopicInfo, but refreshTopicInfoHandler follows it with a separate
     * request for the first comment page.
     */
    private void refreshTopicInfo(int topicId) {
        if (FApplication.checkLoginAndToken()) {
            HttpClient.getInstance().enqueue(GroupBuild.getTopicInfo(topicId), refreshTopicInfoHandler);
        } else {
            HttpClient.getInstance().enqueue(GroupBuild.getTopicInfoByGuest(topicId), refreshTopicInfoHandler);
        }
    }

    /**
     * lastId and offset page forward for load-more, floor asks for the page containing that floor,
     * and filter and sort select the view. The guest variant is used when not logged in.
     */
    private void loadComments(int topicId, int uid, int lastId, int offset, int filter, int sort, int floor) {
        if (FApplication.checkLoginAndToken()) {
            HttpClient.getInstance().enqueue(
                    GroupBuild.getTopicCommentList(topicId, uid, lastId, offset, filter, sort, floor), commentsHandler);
        } else {
            HttpClient.getInstance().enqueue(
                    GroupBuild.getTopicCommentListByGuest(topicId, uid, lastId, offset, filter, sort, floor),
                    commentsHandler);
        }
    }

    /**
     * delete confirm dialog
     */
    private void confirmDeleteTopic() {
        // Only the positive button acts; cancelling leaves everything unchanged.
        NewCustomDialog.showDeleteDialog(this, R.string.sns_ask_delete_topic, NewCustomDialog.DIALOG_TYPE.DELETE,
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
     * Maps the topic's is_favor flag to the heart icon. Values other than 0 and 1 keep the
     * previous favored state.
     */
    private void updateFavoriteState() {
        if (topic != null) {
            if (topic.getIs_favor() == 1) {
                favored = true;
            } else if (topic.getIs_favor() == 0) {
                favored = false;
            }
            setFavored(favored);
        }
    }

    /**
     * Stores the state and swaps the bottom heart drawable; addFavoriteTopic reads favored to
     * choose add or remove.
     */
    private void setFavored(boolean favored) {
        this.favored = favored;
        if (favored) {
            btnLike.setImageResource(R.drawable.sns_detail_like1);
        } else {
            btnLike.setImageResource(R.drawable.sns_detail_like2);
        }
    }

    /**
     * Sends the current user, the topic and its author to the remove call. The screen closes only
     * when the server returns true.
     */
    private void deleteTopic() {
        int uid = MyPeopleNode.getPeopleNode().getUid();
        if (topic != null) {
            int topicId = topic.getTid();
            int gid = topic.getGid();
            int authorUid = topic.getSnsUserNode().getUid();
            HttpClient.getInstance().enqueue(GroupBuild.removeTopic(uid, topicId, gid, authorUid),
                    new RemoveTopicResponseHandler(this) {

                        @Override
                        public void onSuccess(HttpResponse response) {
                            super.onSuccess(response);
                            if ((Boolean) response.getObject()) {
                                // needRefresh and resultCode 1008 make goBack notify listeners and
                                // return the result to the caller.
                                SnsTopicInfoActivity.this.needRefresh = true;
                                SnsTopicInfoActivity.this.resultCode = 1008;
                                goBack();
                            }
                        }
                    });
        }
    }

    /**
     * Admin action. The result is handled entirely by AdminResponseHandler and does not change
     * this screen.
     */
    private void promoteTopic() {
        int gid = topic.getGid();
        int topicId = topic.getTid();
        int uid = topic.getSnsUserNode().getUid();
        HttpClient.getInstance().enqueue(AdminBuild.promoteTopic(gid, topicId, uid), new AdminResponseHandler(this));
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 51: {
                // Message 51, a head refresh: replaces the comments with the first page and
                // scrolls to the top.
                commentNodes = (ArrayList) message.obj;
                displayList.clear();
                displayList.add(0, topic);
                displayList.addAll(foldFloor(commentNodes));
                refreshComplete(displayList, true, 0);
                filterChanged = false;
                mRecyclerView.scrollToPosition(0);
                break;
            }
            case 52: {
                ArrayList loaded = (ArrayList) message.obj;
                // Message 52, load-more: appends the page, then re-adds posted replies that the
                // server list does not contain yet.
                commentNodes.addAll(loaded);
                ArrayList<TopicCommentNode> merged = mergeComments(commentNodes, extraComments);
                displayList.clear();
                displayList.add(0, topic);
                displayList.addAll(foldFloor(merged));
                refreshComplete(displayList, true, 0);
                filterChanged = false;
                break;
            }
            case 53:
            case 5101:
                // No comments or an empty response: keeps the current rows and shows the empty
                // view variant for this case.
                refreshComplete(displayList, true, 53);
                break;
            case 55: {
                commentNodes = (ArrayList) message.obj;
                displayList.clear();
                displayList.add(0, topic);
                displayList.addAll(foldFloor(commentNodes));
                refreshComplete(displayList, true, 0);
                // Message 55, the initial load. This is the point where the topic has arrived, so
                // the heart icon is synced here.
                updateFavoriteState();
                break;
            }
            case 5218:
                super.setComplete();
                break;
            case 12018:
                LogUtil.d(TAG, "ALREADY_DELETE_TOPIC");
                // Topic no longer available: disables the action buttons except back and share,
                // and shows the empty view.
                uneableWidget();
                refreshComplete(null, true, 12018);
                break;
            case 12033: {
                // earlier comments were loaded: put them in front of the current ones
                ArrayList<TopicCommentNode> current = commentNodes;
                ArrayList loaded = (ArrayList) message.obj;
                ArrayList combined = new ArrayList<>();
                // Copies the current comments and inserts the earlier page at index 0, so older
                // floors come first.
                for (int index = 0; index < current.size(); index++) {
                    combined.add(current.get(index));
                }
                combined.addAll(0, loaded);
                commentNodes = combined;
                displayList.clear();
                displayList.add(0, topic);
                displayList.addAll(foldFloor(commentNodes));
                refreshComplete(displayList, true, 0);
                if (combined != null && combined.size() > 0) {
                    // Moves to the last prepended comment: with 20 earlier comments and no folds,
                    // that is row 20 - 1 + 2 = 21, just above the comments that were already on
                    // screen.
                    mRecyclerView.scrollToPosition(loaded.size() - 1 + 2);
                }
                break;
            }
            case 12034: {
                commentNodes = (ArrayList) message.obj;
                displayList.clear();
                displayList.add(0, topic);
                displayList.addAll(foldFloor(commentNodes));
                refreshComplete(displayList, true, 0);
                // Assumes the page places the floor by its remainder modulo 20. For floor 45 this
                // is row 45 % 20 + 2 = 7, the sixth comment, which is floor 45 when the page
                // starts at floor 40.
                mRecyclerView.scrollToPosition(jumpPosition % 20 + 2);
                break;
            }
            default:
                break;
        }
        // Reset for every message, including failures routed through 53, so a later head refresh
        // is not treated as a jump.
        jumping = false;
        return super.handleMessage(message);
    }

    /**
     * Appends the locally added comments that are not yet part of the loaded list.
     */
    private ArrayList<TopicCommentNode> mergeComments(ArrayList<TopicCommentNode> loaded,
                                                      ArrayList<TopicCommentNode> added) {
        // Keeps the loaded order and appends only replies whose id is absent. Loaded ids [5, 6, 7]
        // with added [7, 9] give [5, 6, 7, 9]. Inputs are not changed, and with null or empty
        // added the loaded list itself is returned.
        if (added != null && added.size() != 0) {
            ArrayList result = new ArrayList<>();
            result.addAll(loaded);
            ArrayList remaining = new ArrayList<>();
            remaining.addAll(added);
            for (int index = 0; index < result.size(); index++) {
                TopicCommentNode node = (TopicCommentNode) result.get(index);
                for (int addedIndex = 0; addedIndex < remaining.size(); addedIndex++) {
                    TopicCommentNode addedNode = (TopicCommentNode) remaining.get(addedIndex);
                    // Each loaded node removes at most one matching reply, so a reply id added
                    // twice survives once.
                    if (node.getId() == addedNode.getId()) {
                        remaining.remove(addedIndex);
                        break;
                    }
                }
            }
            result.addAll(remaining);
            loaded = result;
        }
        return loaded;
    }

    /**
     * Stops the refresh and load-more indicators, picks the empty-view variant from type, and
     * updates the adapter. A null or empty list leaves the rows already shown in place.
     */
    private void refreshComplete(ArrayList list, boolean success, int type) {
        super.setComplete();
        LogUtil.d(TAG, "onRefreshComplete");
        switch (type) {
            case 0:
                // Types 0 and 12018 share variant 31; 53 uses 32, and any other type updates no
                // empty view.
                emptyView.setEmptyView(isHeadFresh, list, success, 31);
                break;
            case 53:
                emptyView.setEmptyView(isHeadFresh, list, success, 32);
                break;
            case 12018:
                emptyView.setEmptyView(isHeadFresh, list, success, 31);
                break;
            default:
                break;
        }
        isFirst = false;
        if (list != null && list.size() != 0) {
            commentAdapter.setList(list);
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        isHeadFresh = true;
        extraComments = null;
        if (commentNodes != null && commentNodes.size() > 0) {
            int firstPosition = commentNodes.get(0).getPosition();
            // When the loaded list starts at floor 20 or later, the page before it is requested,
            // and commentsHandler turns it into a prepend (12033). Lower starting floors reload
            // the topic and its first page.
            if (firstPosition >= 20) {
                loadComments(topic.getTid(), topic.getUid(), 0, 0, filterType, sortType, firstPosition - 1);
            } else {
                refreshTopicInfo(tid);
            }
        } else {
            // Nothing is loaded to page from, so the topic is reloaded from the start.
            refreshTopicInfo(tid);
        }
    }

    @Override
    public void onLoadMore() {
        isHeadFresh = false;
        if (!FApplication.checkLoginAndToken()) {
            startActivity(new Intent(this, LoginSreen.class));
            handler.sendEmptyMessage(5218);
        } else if (commentNodes != null && commentNodes.size() > 0) {
            TopicCommentNode last = commentNodes.get(commentNodes.size() - 1);
            // Pages after the last loaded comment, using its id and the loaded count as offset.
            loadComments(topic.getTid(), topic.getUid(), last.getId(), commentNodes.size(), filterType, sortType, 0);
        } else {
            extraComments = null;
            loadComments(topic.getTid(), topic.getUid(), 0, 0, filterType, sortType, 0);
        }
    }

    private void toLogin() {
        startActivity(new Intent(this, LoginSreen.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sns_btn_back:
                goBack();
                break;
            case R.id.sns_btn_right: {
                if (FApplication.checkLoginAndToken()) {
                    if (topic != null) {
                        // Chooses one of eight menus. Own topic or not picks delete or report,
                        // admin adds promote, and the "all" view adds the floor jump. The array
                        // and listener in each branch must stay paired.
                        if (MyPeopleNode.getPeopleNode().getUid() == topic.getUid()) {
                            if (isAdmin) {
                                if (filterType == 0 && sortType == 0) {
                                    new FFAlertDialog(this).showAlert(getString(R.string.group_frage_alertdialog),
                                            getResources().getStringArray(R.array.sns_admin_alltopicinfo_delete_item),
                                            null, adminOwnAllTopicMenuListener);
                                    break;
                                }
                                new FFAlertDialog(this).showAlert(getString(R.string.group_frage_alertdialog),
                                        getResources().getStringArray(R.array.sns_admin_topicinfo_delete_item),
                                        null, adminOwnTopicMenuListener);
                                break;
                            }
                            if (filterType == 0 && sortType == 0) {
                                new FFAlertDialog(this).showAlert(getString(R.string.group_frage_alertdialog),
                                        getResources().getStringArray(R.array.sns_alltopicinfo_delete_item),
                                        null, ownAllTopicMenuListener);
                                break;
                            }
                            new FFAlertDialog(this).showAlert(getString(R.string.group_frage_alertdialog),
                                    getResources().getStringArray(R.array.sns_topicinfo_delete_item),
                                    null, ownTopicMenuListener);
                            break;
                        }
                        if (isAdmin) {
                            if (filterType == 0 && sortType == 0) {
                                new FFAlertDialog(this).showAlert(getString(R.string.group_frage_alertdialog),
                                        getResources().getStringArray(R.array.sns_admin_alltopicinfo_report_item),
                                        null, adminOtherAllTopicMenuListener);
                                break;
                            }
                            new FFAlertDialog(this).showAlert(getString(R.string.group_frage_alertdialog),
                                    getResources().getStringArray(R.array.sns_admin_topicinfo_report_item),
                                    null, adminOtherTopicMenuListener);
                            break;
                        }
                        if (filterType == 0 && sortType == 0) {
                            new FFAlertDialog(this).showAlert(getString(R.string.group_frage_alertdialog),
                                    getResources().getStringArray(R.array.sns_alltopicinfo_report_item),
                                    null, otherAllTopicMenuListener);
                            break;
                        }
                        new FFAlertDialog(this).showAlert(getString(R.string.group_frage_alertdialog),
                                getResources().getStringArray(R.array.sns_topicinfo_report_item),
                                null, otherTopicMenuListener);
                    }
                    break;
                }
                toLogin();
                break;
            }
            case R.id.sns_my_group: {
                if (FApplication.checkLoginAndToken()) {
                    // Opens the user's group list by app action URL and closes this topic.
                    ActionUtil.goActivity("pinksns://group/list/my", this);
                    finish();
                    break;
                }
                toLogin();
                break;
            }
            case R.id.sns_ti_all:
                // Each filter button sets filterType and sortType, highlights itself, dims the
                // other two, then reloads from the first page.
                filterType = 0;
                sortType = 0;
                btnAll.setBackgroundResource(R.drawable.all_white);
                btnMaster.setBackgroundResource(R.drawable.new_trans);
                btnMaster.setTextColor(ContextCompat.getColor(this, R.color.white));
                btnNew.setBackgroundResource(R.drawable.essence_trans);
                btnNew.setTextColor(ContextCompat.getColor(this, R.color.white));
                btnAll.setTextColor(ContextCompat.getColor(this, R.color.new_color6));
                reloadComments();
                break;
            case R.id.sns_ti_master:
                filterType = 1;
                sortType = 0;
                btnAll.setBackgroundResource(R.drawable.all_trans);
                btnAll.setTextColor(ContextCompat.getColor(this, R.color.white));
                btnMaster.setBackgroundResource(R.drawable.new_white);
                btnNew.setBackgroundResource(R.drawable.essence_trans);
                btnNew.setTextColor(ContextCompat.getColor(this, R.color.white));
                btnMaster.setTextColor(ContextCompat.getColor(this, R.color.new_color6));
                filterChanged = true;
                reloadComments();
                break;
            case R.id.sns_ti_new:
                filterType = 0;
                sortType = 1;
                btnAll.setBackgroundResource(R.drawable.all_trans);
                btnAll.setTextColor(ContextCompat.getColor(this, R.color.white));
                btnMaster.setBackgroundResource(R.drawable.new_trans);
                btnMaster.setTextColor(ContextCompat.getColor(this, R.color.white));
                btnNew.setBackgroundResource(R.drawable.essence_white);
                btnNew.setTextColor(ContextCompat.getColor(this, R.color.new_color6));
                filterChanged = true;
                reloadComments();
                break;
            case R.id.timeline_btn_topnav:
                // Far down the list (past row 50) the jump is instant instead of animated.
                if (layoutManager.findFirstVisibleItemPosition() > 50) {
                    mRecyclerView.scrollToPosition(0);
                    break;
                }
                mRecyclerView.smoothScrollToPosition(0);
                break;
            case R.id.sns_comment_btn:
                if (FApplication.checkLoginAndToken()) {
                    if (commentNodes != null && commentNodes.size() > 0) {
                        // The first loaded comment is sent as the reply target after its position
                        // is set to 0. The returned reply arrives in onActivityResult.
                        TopicCommentNode node = commentNodes.get(0);
                        node.setPosition(0);
                        Intent intent = new Intent(this, FeedActionPanelActivity.class);
                        intent.putExtra("object", node);
                        startActivityForResult(intent, 1006);
                    } else if (topic != null) {
                        // A topic with no replies yet gets a reply target built from the topic.
                        TopicCommentNode node = new TopicCommentNode();
                        node.setTid(topic.getTid());
                        node.setAuthor_uid(topic.getUid());
                        node.setUid(topic.getUid());
                        Intent intent = new Intent(this, FeedActionPanelActivity.class);
                        intent.putExtra("object", node);
                        startActivityForResult(intent, 1006);
                    }
                    break;
                }
                toLogin();
                break;
            case R.id.sns_like_btn: {
                if (FApplication.checkLoginAndToken()) {
                    // Position 0 makes the favorite handlers update the topic's heart rather than
                    // a comment.
                    likeTargetPosition = 0;
                    addFavoriteTopic();
                    break;
                }
                toLogin();
                break;
            }
            case R.id.sns_topic_share: {
                if (FApplication.checkLoginAndToken()) {
                    // ignore repeated taps within one second
                    if (System.currentTimeMillis() - lastShareTime > 1000L) {
                        lastShareTime = System.currentTimeMillis();
                        if (topic != null) {
                            SnsAttachments snsAttachments = topic.getSnsAttachments();
                            if (snsAttachments != null) {
                                ArrayList<SnsAttachment> attachmentList = snsAttachments.getSnsAttachments();
                                if (attachmentList != null && attachmentList.size() > 0) {
                                    // The first attachment becomes the share image. sharePath
                                    // stays in a field, and getUrl rewrites it before use.
                                    sharePath = attachmentList.get(0).getAttachmentPath();
                                }
                            }
                            String content = topic.getContent();
                            ShareNode shareNode = new ShareNode();
                            String title = topic.getTitle();
                            if (ActivityLib.isEmpty(title)) {
                                // Untitled topics use a shortened form of the content, limited by
                                // 20, as the title.
                                title = StringUtil.getCString(content, 20);
                            }
                            shareNode.setTitle(title);
                            shareNode.setType("topic");
                            // Vote topics get the vote share text, which has no title when the
                            // viewer is the author; other topics get the plain share text with the
                            // title.
                            shareNode.setContent(topic.getVoteNodess() != null && topic.getVoteNodess().voteNodes != null
                                    && topic.getVoteNodess().voteNodes.voteNodes != null
                                    && topic.getVoteNodess().voteNodes.voteNodes.size() > 0
                                    ? myUid == topic.getUid()
                                    ? getString(R.string.sns_umeng_send_share_my_vote_txt)
                                    : getString(R.string.sns_umeng_send_share_vote_txt, title)
                                    : getString(R.string.sns_umeng_send_share_txt, title));
                            shareNode.setExContent(content);
                            if (!ActivityLib.isEmpty(sharePath)) {
                                sharePath = UrlUtil.getUrl(sharePath, "http://img.diaryapp.example");
                                shareNode.setImageUrl(sharePath);
                            }
                            // The action URL carries tid, uid and gid so the shared link can
                            // reopen this topic.
                            shareNode.setAction_url("pinksns://group/topic?tid=" + topic.getTid() + "&uid="
                                    + topic.getUid() + "&gid=" + topic.getGid());
                            share(topic.getUid(), topic.getTid(), topic.getGid(), shareNode);
                        }
                    }
                    break;
                }
                toLogin();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Runs after a filter change. It always sets filterChanged so the response replaces the list;
     * nothing is sent before the topic has loaded.
     */
    private void reloadComments() {
        isHeadFresh = true;
        if (topic != null) {
            filterChanged = true;
            loadComments(topic.getTid(), topic.getUid(), 0, 0, filterType, sortType, 0);
        }
    }

    /**
     * Toggles the topic favorite. Authors cannot favorite their own topic, and favored decides
     * between the add and remove requests.
     */
    protected void addFavoriteTopic() {
        if (topic != null) {
            if (myUid == topic.getUid()) {
                ToastUtil.makeToast(this, getString(R.string.sq_ui_topic_like_myself));
            } else {
                int topicId = topic.getTid();
                int uid = topic.getSnsUserNode().getUid();
                if (!favored) {
                    HttpClient.getInstance().enqueue(GroupBuild.addFavoriteTopic(myUid, topicId, uid, 0),
                            addFavoriteHandler);
                } else {
                    HttpClient.getInstance().enqueue(GroupBuild.removeFavoriteTopic(topicId, uid, 0),
                            removeFavoriteHandler);
                }
            }
        }
    }

    /**
     * Opens the report screen for a user with type 7, passing the topic content as summary.
     */
    private void reportUser(int uid) {
        Intent intent = new Intent();
        intent.setClass(this, SnsInformActivity.class);
        intent.putExtra("rUid", uid);
        intent.putExtra("type", 7);
        intent.putExtra("gid", topic.getGid());
        intent.putExtra("tid", tid);
        intent.putExtra("summary", topic.getContent());
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * When launched with launch_pre_activity, opens the group's topic list (gid 0 if the topic
     * never loaded) and sets no result. Otherwise it notifies listener 20020 and returns the topic
     * and resultCode, but only if something changed.
     */
    private void goBack() {
        if (launchPreActivity) {
            Intent intent = new Intent(this, PinkGroupTopicListActivity.class);
            intent.putExtra("launch_pre_activity", true);
            intent.putExtra("gid", topic != null ? topic.getGid() : 0);
            startActivity(intent);
        } else if (needRefresh) {
            ListenerNode.getListenerNode().refreshListener(Integer.valueOf(20020));
            Intent intent = new Intent();
            intent.putExtra("object", topic);
            setResult(resultCode, intent);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the returned resultCode, not the request code. 1006 is what the reply panel
        // result carries here.
        switch (resultCode) {
            case 1006:
                this.resultCode = 1007;
                needRefresh = true;
                try {
                    // Counts the new reply in res_num, which also raises the highest floor offered
                    // by FloorJump.
                    topic.setRes_num(topic.getRes_num() + 1);
                    TopicCommentNode node = (TopicCommentNode) data.getExtras().get("object");
                    if (extraComments == null) {
                        extraComments = new ArrayList<>();
                    }
                    extraComments.add(node);
                    ArrayList<TopicCommentNode> loaded = new ArrayList<>();
                    loaded.addAll(commentNodes);
                    // Merges into a copy so commentNodes still holds only server data; the reply
                    // appears after the loaded comments until a load returns it.
                    ArrayList<TopicCommentNode> merged = mergeComments(loaded, extraComments);
                    displayList.clear();
                    displayList.add(0, topic);
                    displayList.addAll(foldFloor(merged));
                    refreshComplete(displayList, true, 0);
                    break;
                } catch (Exception e) {
                    break;
                }
            default:
                break;
        }
    }

    @Override
    public void uneableWidget() {
        btnRight.setEnabled(false);
        btnComment.setEnabled(false);
        btnLike.setEnabled(false);
        btnMyGroup.setEnabled(false);
        btnAll.setEnabled(false);
        btnMaster.setEnabled(false);
        btnNew.setEnabled(false);
    }

    @Override
    public void refresh(int type) {
    }

    @Override
    public void finishListener(int type) {
        if (type == 24010) {
            finish();
        }
    }

    @Override
    public void setLikeBtnListener(int position) {
        this.likeTargetPosition = position;
    }

    @Override
    public void refresh(RefreshNode node) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so the listener node does not keep this
        // activity.
        ListenerNode.getListenerNode().unRegisterListener(24010);
    }

    @Override
    public void initSkin() {
        super.initSkin();
        // Maps the top bar, bottom bar and page layout to skin resource keys that updateSkin
        // applies.
        mapSkin.put(R.id.sns_toplayout, "s3_top_banner3");
        mapSkin.put(R.id.sns_bottom_lay, "write_floor_bg_sns");
        mapSkin.put(R.id.sns_topic_info_lay, "s2_tile_big_bg_efc");
    }

    @Override
    public void updateSkin() {
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void addFavoriteTopic(int uid, int topicId, int authorUid, int type) {
        HttpClient.getInstance().enqueue(GroupBuild.addFavoriteTopic(uid, topicId, authorUid, type),
                addFavoriteHandler);
    }

    @Override
    public void voteTopic(int topicId, int voteId, int option) {
        // Vote from the adapter; voteHandler reloads the topic afterwards.
        HttpClient.getInstance().enqueue(GroupBuild.voteTopic(topicId, voteId, option), voteHandler);
    }

    @Override
    public void initResponseHandler() {
        super.initResponseHandler();
        // Favorite responses change the node objects in place. foldFloor copies references into
        // displayList, so resetting the adapter to displayList shows the new count without
        // rebuilding.
        addFavoriteHandler = new AddFavoriteTopicResponseHandler(this) {

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                if ((Boolean) response.getObject()) {
                    // A comment was targeted: marks the comment at that floor favored and adds 1
                    // to its count. Only the first match is changed.
                    if (likeTargetPosition != 0) {
                        for (int index = 0; index < commentNodes.size(); index++) {
                            TopicCommentNode node = commentNodes.get(index);
                            if (node.getPosition() == likeTargetPosition) {
                                node.setIs_favor(1);
                                node.setFavorites(node.getFavorites() + 1);
                                break;
                            }
                        }
                        commentAdapter.setList(displayList);
                        commentAdapter.notifyDataSetChanged();
                        return;
                    }
                    favored = true;
                    setFavored(favored);
                }
            }

            @Override
            public void onFailure(int code, ResponseNode node) {
                super.onFailure(code, node);
                // Failure only stops the indicators and shows the failure empty state over the
                // existing rows.
                refreshComplete(displayList, false, 0);
            }
        };
        removeFavoriteHandler = new UniversalResponseHandler(this) {

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                ((Boolean) response.getObject()).booleanValue();
                // Marks the caller for refresh whatever the server answered.
                SnsTopicInfoActivity.this.needRefresh = true;
                if (likeTargetPosition != 0) {
                    for (int index = 0; index < commentNodes.size(); index++) {
                        TopicCommentNode node = commentNodes.get(index);
                        if (node.getPosition() == likeTargetPosition) {
                            node.setIs_favor(0);
                            // Mirror of the add case: clears the comment's flag and subtracts 1
                            // from its count.
                            node.setFavorites(node.getFavorites() - 1);
                            break;
                        }
                    }
                    commentAdapter.setList(displayList);
                    commentAdapter.notifyDataSetChanged();
                    return;
                }
                favored = false;
                setFavored(favored);
            }

            @Override
            public void onFailure(int code, ResponseNode node) {
                super.onFailure(code, node);
                refreshComplete(displayList, false, 0);
            }
        };
        voteHandler = new VoteTopicResponseHandler(this) {

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                if ((Boolean) response.getObject()) {
                    ToastUtil.makeToast(SnsTopicInfoActivity.this,
                            SnsTopicInfoActivity.this.getString(R.string.vote_topic_success));
                }
                // Reloads the topic after a vote, on success or failure, so the displayed results
                // match the server.
                loadTopicInfo(tid);
            }

            @Override
            public void onFailure(int code, ResponseNode node) {
                super.onFailure(code, node);
                loadTopicInfo(tid);
            }
        };
        topicInfoHandler = new TopicInfoResponseHandler(this) {

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // The topic is replaced before the message is posted; handleMessage 55 puts it at
                // index 0 of displayList.
                topic = (TopicNode) response.getObject();
                TopicCommentNodes topicCommentNodes = topic.getTopicCommentNodes();
                if (topicCommentNodes != null && topicCommentNodes.getTopicCommentNodes() != null) {
                    Message message = SnsTopicInfoActivity.this.handler.obtainMessage();
                    message.obj = topicCommentNodes.getTopicCommentNodes();
                    message.what = 55;
                    SnsTopicInfoActivity.this.handler.sendMessage(message);
                } else {
                    SnsTopicInfoActivity.this.handler.sendEmptyMessage(53);
                }
            }

            @Override
            public void onFailure(int code, ResponseNode node) {
                super.onFailure(code, node);
                String errorNo = node.getErrorNo();
                LogUtil.d(TAG, "isDelete=" + errorNo);
                // Error numbers found in ErrorCode.errorMap are treated as an unavailable topic
                // (empty view 12018); any other failure keeps the current rows.
                if (ErrorCode.errorMap.containsKey(errorNo)) {
                    refreshComplete(null, true, 12018);
                } else {
                    refreshComplete(displayList, false, 0);
                }
            }
        };
        refreshTopicInfoHandler = new TopicInfoResponseHandler(this) {

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                if (response == null) {
                    SnsTopicInfoActivity.this.handler.sendEmptyMessage(53);
                } else {
                    topic = (TopicNode) response.getObject();
                    // After a refresh, the new topic is stored and its first comment page is
                    // requested with the current filter and sort.
                    loadComments(topic.getTid(), topic.getUid(), 0, 0, filterType, sortType, 0);
                }
            }

            @Override
            public void onFailure(int code, ResponseNode node) {
                super.onFailure(code, node);
                String errorNo = node.getErrorNo();
                LogUtil.d(TAG, "isDelete=" + errorNo);
                if (ErrorCode.errorMap.containsKey(errorNo)) {
                    refreshComplete(null, true, 12018);
                } else {
                    refreshComplete(displayList, false, 0);
                }
            }
        };
        commentsHandler = new TopicCommentNodesResponseHandler(this) {

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                if (response == null) {
                    SnsTopicInfoActivity.this.handler.sendEmptyMessage(53);
                } else {
                    TopicCommentNodes nodes = (TopicCommentNodes) response.getObject();
                    // A count of 0 or no body means nothing new, which is posted as 53 so the
                    // current rows remain.
                    if (nodes != null && nodes.getCounts() != 0) {
                        Message message = SnsTopicInfoActivity.this.handler.obtainMessage();
                        message.obj = nodes.getTopicCommentNodes();
                        // This reads the first comment of the list currently shown, not the new
                        // page. An empty list counts as floor 0.
                        int firstPosition = commentNodes.size() > 0 ? commentNodes.get(0).getPosition() : 0;
                        // Priority: a pending jump first, then a head refresh of a list starting
                        // at floor 20 or later without a filter change (prepend), then a plain
                        // head refresh (replace), and otherwise load-more (append).
                        if (jumping) {
                            message.what = 12034;
                        } else if (SnsTopicInfoActivity.this.isHeadFresh && firstPosition >= 20 && !filterChanged) {
                            message.what = 12033;
                        } else {
                            message.what = SnsTopicInfoActivity.this.isHeadFresh ? 51 : 52;
                        }
                        SnsTopicInfoActivity.this.handler.sendMessage(message);
                    } else {
                        SnsTopicInfoActivity.this.handler.sendEmptyMessage(53);
                    }
                }
            }

            @Override
            public void onFailure(int code, ResponseNode node) {
                super.onFailure(code, node);
                refreshComplete(displayList, false, 0);
            }
        };
    }

    /**
     * Collapses each run of comments with status 1 into a single placeholder node
     * carrying the number of folded floors.
     */
    public ArrayList foldFloor(ArrayList list) {
        // Statuses [0, 1, 1, 0, 1] give [node0, fold(2), node3, fold(1)]. An empty input gives an
        // empty list; kept nodes are the same objects, not copies.
        ArrayList result = new ArrayList<>();
        int size = list.size();
        int foldCount = 0;
        for (int index = 0; index < size; index++) {
            TopicCommentNode node = (TopicCommentNode) list.get(index);
            if (node.getStatus() == 1) {
                foldCount++;
            } else {
                if (foldCount > 0) {
                    TopicCommentNode foldNode = new TopicCommentNode();
                    foldNode.setFold_floor(foldCount);
                    result.add(foldNode);
                    foldCount = 0;
                }
                result.add(node);
            }
            // Closes a run that reaches the end of the list, which the else branch would otherwise
            // never see.
            if (index == size - 1 && foldCount > 0) {
                TopicCommentNode foldNode = new TopicCommentNode();
                foldNode.setFold_floor(foldCount);
                result.add(foldNode);
                foldCount = 0;
            }
        }
        return result;
    }

    @Override
    public void call(RxBusEvent event) {
        // Event 5246 triggers the same refresh as a pull-down.
        super.call(event);
        switch (event.getWhat()) {
            case 5246:
                onRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void removeFavoriteTopic(int uid, int topicId, int authorUid, int type) {
        HttpClient.getInstance().enqueue(GroupBuild.removeFavoriteTopic(topicId, authorUid, type),
                removeFavoriteHandler);
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onLongClick(View view, int position) {
        // Positions 0 and 1 are the header and the topic, so only comment rows open the report
        // menu.
        if (position > 1) {
            // Row 0 is the refresh header, so the adapter item of row n is at index n - 1.
            TopicCommentNode item = (TopicCommentNode) commentAdapter.getItem(position - 1);
            // Fold placeholders (fold_floor above 0) are not real comments and are ignored.
            if (item == null || item.getFold_floor() <= 0) {
                clickedPosition = position - 1;
                showCustomDialog();
            }
        }
    }
}
