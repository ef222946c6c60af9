/*
 * Shows one group topic with its comments. The intent's tid drives a presenter fetch, and
 * getTopicInfoSuccess then fills a header view and a comment adapter that share the commentNodes
 * list. Paging, order switches and floor jumps all go back through presenter.getTopicCommentList,
 * whose result reaches getTopicCommentSuccess and either replaces or extends commentNodes,
 * depending on isHeadFresh and pendingFloorJump. Likes go straight through HttpClient, with one
 * in-flight flag. New comments return from FeedActionPanelActivity through onActivityResult and
 * are spliced into the list locally, and commentNodes index i always maps to recycler position i +
 * 2.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerViewPauseOnScrollListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.group.adapter.TopicInfoCommentAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.group.presenter.GroupTopicInfoPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.group.presenter.contract.GroupTopicInfoContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsRepostActivity;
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
import calnofen.xiaoxiaotu.com.advance.util.device.ColorUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.interf.VoteTopicListener;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ViewParamsHelper;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.group.GroupTopicInfoTopView;
import calnofen.xiaoxiaotu.com.advance.view.likeview.LikeButtonView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**
 * 帖子详情
 */

public class GroupTopicInfoActivity extends BaseActivity implements View.OnClickListener, GroupTopicInfoContract.IView, VoteTopicListener,
        GroupTopicInfoTopView.OnCommentClickListener, XRecyclerView.LoadingListener {
    private GroupTopicInfoPresenter presenter;
    private GroupTopicInfoTopView topView;

    private TopicInfoCommentAdapter commentAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Rows backing the adapter; getTopicInfoSuccess and getTopicCommentSuccess replace this
     * reference, so each swap is followed by commentAdapter.setList to re-point the adapter.
     */
    private ArrayList<TopicCommentNode> commentNodes;

    private int topicId;
    private int objectType;
    int commentOrder = 0;//0全部回复 1只看楼主
    /**
     * When 1, the list is limited to admin comments by the header toggle, and a newly posted
     * comment is put at the top instead of after the loaded page.
     */
    int adminOnlyFlag = 0;

    /**
     * Comments posted from this screen that no fetch has returned yet; they are pulled out of
     * commentNodes before a page is merged and skipped when choosing the load-more cursor.
     */
    private ArrayList<TopicCommentNode> newComments;//新评论

    /**
     * Floor requested by floorJump, read again by getTopicCommentSuccess to compute the scroll
     * target once a page fetched around it arrives.
     */
    private int jumpFloor;
    /**
     * Floor from the intent's position extra; getTopicInfoSuccess uses it once and then zeroes it,
     * so later reloads such as after a vote do not jump again.
     */
    private int initialPosition;
    private String jumpType;
    /**
     * True while a fetch for a floor outside the loaded range is running, so that the next comment
     * result replaces the list and scrolls instead of appending.
     */
    private boolean pendingFloorJump = false;
    /**
     * Makes the jump_type action run only on the first successful info load.
     */
    private boolean jumpHandled = false;

    /**
     * Keeps topView from being added as a list header a second time when topic info is reloaded.
     */
    private boolean headerAdded;

    private TopicNode topic;
    /**
     * Node split off the front of the fetched comments; the comment panel is opened with it, so
     * the review button does nothing until info has loaded.
     */
    private TopicCommentNode pendingComment;

    private TextView reviewTimeView, likeTimeView, repostTimeView;
    private LikeButtonView likeButton;
    /**
     * Set while a like or unlike request is in flight; clicks on like during that time are
     * ignored.
     */
    private boolean favoriteRequesting;
    private Button rocketButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_topic_info_layout);
        initIntent();
        // initRMethod must run before initView, because initView attaches the adapter that
        // initRMethod creates.
        initRMethod();
        initView();
        updateSkin();
    }

    @Override
    public void initIntent() {
        topicId = getIntent().getIntExtra("tid", 0);
        objectType = getIntent().getIntExtra("object", 0);
        initialPosition = getIntent().getIntExtra("position", 0);
        jumpType = getIntent().getStringExtra("jump_type");
        // A missing tid extra reads as 0 and closes the screen.
        if (topicId == 0) {
            finish();
        }
    }

    @Override
    public void initRMethod() {
        newComments = new ArrayList<>();
        commentNodes = new ArrayList<>();

        presenter = new GroupTopicInfoPresenter(this, this);

        commentAdapter = new TopicInfoCommentAdapter(this);
        commentAdapter.setPresenter(presenter);

        // The result comes back through getTopicInfoSuccess or getTopicInfoFail.
        presenter.getTopicInfo(topicId);
    }

    @Override
    public void initView() {
        mRecyclerView = (XRecyclerView) this.findViewById(R.id.mXRecyclerView);
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(commentAdapter);
        mRecyclerView.setLoadingListener(this);
        // With pull-to-refresh off, only load-more at the bottom triggers paging.
        mRecyclerView.setPullRefreshEnabled(false);
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.ivMore).setOnClickListener(this);
        findViewById(R.id.ivShare).setOnClickListener(this);

        // Not attached yet; getTopicInfoSuccess adds it as a list header once topic data exists.
        topView = new GroupTopicInfoTopView(this);
        topView.setVoteTopicListener(this);
        topView.setCommentClickListener(this);

        findViewById(R.id.rlReview).setOnClickListener(this);
        findViewById(R.id.rlRepost).setOnClickListener(this);
        findViewById(R.id.rlLike).setOnClickListener(this);

        reviewTimeView = (TextView) findViewById(R.id.tvReviewTime);
        likeTimeView = (TextView) findViewById(R.id.tvLikeTime);
        repostTimeView = (TextView) findViewById(R.id.tvRepostTime);
        likeButton = (LikeButtonView) findViewById(R.id.ivLike);
        rocketButton = (Button) findViewById(R.id.btnTopRocket);
        rocketButton.setOnClickListener(this);

        mRecyclerView.addOnScrollListener(new RecyclerViewPauseOnScrollListener(this, true, true, new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The back-to-top button appears once the first visible row is past index 9 and
                // hides again above it.
                if (layoutManager.findFirstVisibleItemPosition() > 9) {
                    rocketButton.setVisibility(View.VISIBLE);
                } else {
                    rocketButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        }));
    }

    @Override
    public void updateSkin() {
        mapSkin.put(R.id.rlParent, "s3_top_banner3");
        mapSkin.put(R.id.rlInfo, "pink_top_indicator_bg");
        skinResourceUtil.changeSkin(mapSkin);
        if (skinResourceUtil.isNight()) {
            findViewById(R.id.rlParent).setBackgroundColor(ColorUtil.parseColor("#00081F"));
            findViewById(R.id.rlTop).setBackgroundDrawable(ContextCompat.getDrawable(this, R.mipmap.top_bar_night));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;

            case R.id.ivShare:
                presenter.shareTopic();
                break;

            case R.id.rlLike:
                // Ignored until topic has loaded. Guests are sent to login and authors get a
                // toast; anyone else toggles, with is_favor choosing like or unlike.
                if (topic != null) {
                    if (!FApplication.checkLoginAndToken()) {
                        ActionUtil.goLogin("", this);
                    } else if (MyPeopleNode.getPeopleNode().getUid() == topic.getUid()) {
                        ToastUtil.makeToast(this, getString(R.string.sq_ui_topic_like_myself));
                    } else {
                        if (topic.getIs_favor() == 1) {
                            unfavoriteTopic();
                        } else {
                            favoriteTopic();
                        }
                    }
                }
                break;

            case R.id.ivMore:
                // The current order is passed so the more-menu can reflect or switch it.
                presenter.topicMore(commentOrder);
                break;

            case R.id.rlReview:
                openCommentPanel();
                break;

            case R.id.rlRepost:
                // Reposting needs a loaded topic and a logged-in user; the topic and objectType go
                // to SnsRepostActivity.
                if (topic != null && !ActionUtil.needLogin(this)) {
                    Intent intent = new Intent();
                    intent.setClass(this, SnsRepostActivity.class);
                    intent.putExtra("object3", topic);
                    intent.putExtra("object4", objectType);
                    startActivity(intent);
                }
                break;

            case R.id.btnTopRocket:
                // When the first visible row is past 50 the jump is instant; nearer the top it
                // animates.
                if (layoutManager.findFirstVisibleItemPosition() > 50) {
                    mRecyclerView.scrollToPosition(0);
                } else {
                    mRecyclerView.smoothScrollToPosition(0);
                }
                break;
        }
    }

    private void openCommentPanel() {
        if (topic != null && pendingComment != null) {
            if (!FApplication.checkLoginAndToken()) {
                ActionUtil.goLogin("", this);
            } else {
                // The position is reset to 0 before the node goes to the panel, which reports back
                // with result code 1006.
                pendingComment.setPosition(0);
                Intent intent = new Intent(this, FeedActionPanelActivity.class);
                intent.putExtra("object", pendingComment);
                intent.putExtra("object2", objectType);
                startActivityForResult(intent, 1006);
            }
        }
    }

    private void favoriteTopic() {
        if (!favoriteRequesting) {
            favoriteRequesting = true;
            // The animation starts before the reply. onFailure puts the unliked icon back for the
            // current night or day skin, and onSuccess changes topic only when the server returns
            // true.
            likeButton.startLikeAnimate();
            HttpClient.getInstance().enqueue(GroupBuild.addFavoriteTopic(MyPeopleNode.getPeopleNode().getUid(), topicId, topic.getUid(), 0),
                    new BaseResponseHandler<Boolean>(this, Boolean.class) {
                @Override
                public void onSuccess(HttpResponse el) {
                    super.onSuccess(el);
                    // A false reply leaves topic unchanged but still clears the flag, so the user
                    // can try again.
                    boolean flag = (Boolean) el.getObject();
                    if (flag) {
                        // Bus event 20159 carries objectType to other listeners after a successful
                        // like.
                        RxBus.getDefault().send(new RxBusEvent(20159, Integer.valueOf(objectType)));
                        topic.setIs_favor(1);
                        topic.setLike_num(topic.getLike_num() + 1);
                        refreshLikeState();
                    }
                    favoriteRequesting = false;
                }

                @Override
                public void onFailure(int status, ResponseNode resultCode) {
                    super.onFailure(status, resultCode);
                    favoriteRequesting = false;
                    if (skinResourceUtil.isNight()) {
                        likeButton.setImageResource(R.mipmap.timeline_like_icon_night);
                    } else {
                        likeButton.setImageResource(R.mipmap.timeline_like_icon);
                    }
                }
            });
        }
    }

    private void unfavoriteTopic() {
        if (!favoriteRequesting) {
            favoriteRequesting = true;
            // The icon switches to unliked up front; onFailure restores the liked icon.
            if (skinResourceUtil.isNight()) {
                likeButton.setImageResource(R.mipmap.timeline_like_icon_night);
            } else {
                likeButton.setImageResource(R.mipmap.timeline_like_icon);
            }
            HttpClient.getInstance().enqueue(GroupBuild.removeFavoriteTopic(topicId, topic.getUid(), 0),
                    new BaseResponseHandler<Boolean>(this, Boolean.class) {
                @Override
                public void onSuccess(HttpResponse el) {
                    super.onSuccess(el);
                    boolean flag = (Boolean) el.getObject();
                    if (flag) {
                        RxBus.getDefault().send(new RxBusEvent(20160, Integer.valueOf(objectType)));
                        topic.setIs_favor(0);
                        // The count is clamped so it cannot drop below 0; a stale 0 stays 0.
                        if (topic.getLike_num() > 0) {
                            topic.setLike_num(topic.getLike_num() - 1);
                        }
                        refreshLikeState();
                    }
                    favoriteRequesting = false;
                }

                @Override
                public void onFailure(int status, ResponseNode resultCode) {
                    super.onFailure(status, resultCode);
                    favoriteRequesting = false;
                    likeButton.setImageResource(R.mipmap.timeline_is_like_icon);
                }
            });
        }
    }

    /**
     * Draws the icon and count from topic alone, so callers update topic before calling it.
     */
    private void refreshLikeState() {
        if (topic.getIs_favor() == 1) {
            likeButton.setImageResource(R.mipmap.timeline_is_like_icon);
        } else {
            if (skinResourceUtil.isNight()) {
                likeButton.setImageResource(R.mipmap.timeline_like_icon_night);
            } else {
                likeButton.setImageResource(R.mipmap.timeline_like_icon);
            }
        }
        likeTimeView.setText(topic.getLike_num() + "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the result code 1006 that the panel returns, not the request code.
        if (resultCode == 1006) {
            try {
                ToastUtil.makeToast(GroupTopicInfoActivity.this, getString(R.string.comment_topic_success));
                // A reply to a floor goes under that comment; anything else is a top-level
                // comment.
                if (data.getBooleanExtra("isFloorComment", false)) {
                    ChildCommentBean childCommentBean = (ChildCommentBean) data.getExtras().get("object");
                    addChildComment(childCommentBean, data.getIntExtra("position", 0));
                } else {
                    // A non-author viewing author-only order (commentOrder 1) still gets the
                    // toast, but the list and count stay unchanged.
                    if (MyPeopleNode.getPeopleNode().getUid() != topic.getUid()) {
                        if (commentOrder == 1) {
                            return;
                        }
                    }
                    TopicCommentNode commentBean = (TopicCommentNode) data.getExtras().get("object");
                    topic.setRes_num(topic.getRes_num() + 1);
                    reviewTimeView.setText(topic.getRes_num() + "");

                    // In admin-only mode the new comment goes to index 0 and the whole list
                    // redraws.
                    if (adminOnlyFlag == 1) {
                        commentNodes.add(0, commentBean);
                        commentAdapter.notifyDataSetChanged();
                    } else {
                        // Earlier local comments are removed and re-added with the new one, so
                        // they stay together at the end; a page of 10 plus local A, then B, gives
                        // the 10, A, B.
                        if (newComments == null || newComments.size() == 0) {
                            newComments = new ArrayList<>();
                        } else {
                            commentNodes.removeAll(newComments);
                        }
                        topView.showAllCommentTv();
                        newComments.add(commentBean);
                        commentNodes.addAll(newComments);
                        // The last comment sits at index size - 1, so its recycler position is
                        // size - 1 + 2 = size + 1.
                        commentAdapter.notifyItemInserted(commentNodes.size() + 1);
                    }
                }
                // Hides the empty-comments hint now that at least one comment exists.
                topView.setAllCommentVisible(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Updates the reply previews under the comment at commentNodes index position. The preview
     * list grows only while it holds fewer than 3 entries and the overflow count is 0; after that
     * only counts rises, so 3 previews with counts 0 become counts 1. A comment with no child data
     * gets a new one-item list, and the row is redrawn at position + 2.
     */
    private void addChildComment(ChildCommentBean childCommentBean, int position) {
        TopicCommentNode topicCommentNode = commentNodes.get(position);
        if (topicCommentNode.getChildComments() != null && topicCommentNode.getChildComments().getCommentList() != null) {
            ChildCommentBeans childCommentBean1 = topicCommentNode.getChildComments();
            List<ChildCommentBean> list = childCommentBean1.getCommentList();
            if (list.size() < 3 && childCommentBean1.getCounts() == 0) {
                list.add(childCommentBean);
            } else {
                childCommentBean1.setCounts(childCommentBean1.getCounts() + 1);
            }
        } else {
            ChildCommentBeans childCommentBean1 = new ChildCommentBeans();
            List<ChildCommentBean> list = new ArrayList<>();
            list.add(childCommentBean);
            childCommentBean1.setCommentList(list);
            topicCommentNode.setChildComments(childCommentBean1);
        }
        commentNodes.set(position, topicCommentNode);
        commentAdapter.notifyItemChanged(position + 2);
    }

    @Override
    public void getTopicInfoSuccess(TopicNode topicNode) {
        // Each full reload resets both lists, so local comments are dropped.
        commentNodes = new ArrayList<>();
        newComments = new ArrayList<>();
        topic = topicNode;
        if (!headerAdded) {
            topView.initData(topicNode);
            mRecyclerView.addHeaderView(topView);
        } else {
            topView.initData(topicNode);
        }
        // The first fetched node becomes pendingComment and is removed, so index 0 of the list is
        // the first remaining comment.
        if (topicNode.getTopicCommentNodes() != null && topicNode.getTopicCommentNodes().getCounts() > 0) {
            commentNodes = topicNode.getTopicCommentNodes().getTopicCommentNodes();
            pendingComment = commentNodes.get(0);
            commentNodes.remove(0);
        }
        refreshLikeState();
        reviewTimeView.setText(topicNode.getRes_num() + "");
        repostTimeView.setText(topicNode.getShare_num() + "");

        commentAdapter.setTopicNode(topicNode);
        headerAdded = true;
        // Shows the empty-comments hint only when no rows remain.
        if (commentNodes.size() > 0) {
            topView.setAllCommentVisible(false);
        } else {
            topView.setAllCommentVisible(true);
        }
        commentAdapter.setList(commentNodes);
        commentAdapter.notifyDataSetChanged();
        this.setComplete();
        // The intent's floor jump runs after the list is filled, because floorJump needs loaded
        // positions to compare against.
        if (initialPosition > 0) {
            floorJump(initialPosition);
            initialPosition = 0;
        }
        // Only diary_comment_jump_detail triggers an action; jumpHandled is set first so reloads
        // skip this block.
        if (!jumpHandled && !TextUtils.isEmpty(jumpType)) {
            jumpHandled = true;
            if ("diary_comment_jump_detail".equals(jumpType)) {
                jumpToCommentFloor();
            }
        }
    }

    /**
     * Once ViewParamsHelper reports topView's measurements, scrolls down by its measured height
     * less 40dp. The comment panel opens right away, without waiting for the scroll, and
     * openCommentPanel itself still requires a loaded topic and pendingComment.
     */
    private void jumpToCommentFloor() {
        if (mRecyclerView != null && topView != null) {
            ViewParamsHelper viewParamsHelper = new ViewParamsHelper(topView);
            viewParamsHelper.addOnViewParamsCallback(new ViewParamsHelper.OnViewParamsCallback() {
                @Override
                public void report(View v, int l, int t, int r, int b) {
                    if (v != null) {
                        mRecyclerView.smoothScrollBy(0, v.getMeasuredHeight() - DensityUtils.dp2px(GroupTopicInfoActivity.this, 40));
                    }
                }
            });
        }
        openCommentPanel();
    }

    @Override
    public void getTopicInfoFail() {
        // Only ends the loading state; whatever was shown stays.
        this.setComplete();
    }

    @Override
    public void voteTopicSuccess() {
        // A vote reloads the whole topic, which also rebuilds the comment list.
        presenter.getTopicInfo(topicId);
    }

    @Override
    public void getTopicCommentSuccess(ArrayList<TopicCommentNode> commentNodes) {
        // Drops the node with position 0, matching the split in getTopicInfoSuccess; the break
        // right after remove stops the for-each loop before it can advance over the changed list.
        for (TopicCommentNode node : commentNodes) {
            if (node.getPosition() == 0) {
                commentNodes.remove(node);
                break;
            }
        }
        // A page fetched around jumpFloor replaces the list, and the target row assumes that floor
        // sits at index jumpFloor % 20 of the page; floor 45 scrolls to 45 % 20 + 2 = 7.
        if (pendingFloorJump) {
            this.commentNodes = commentNodes;
            mRecyclerView.scrollToPosition(jumpFloor % 20 + 2);
        } else {
            // Local comments are taken out before merging so they do not end up in the middle of
            // the list once the next page is appended.
            if (newComments != null && newComments.size() > 0) {
                this.commentNodes.removeAll(newComments);
                newComments = new ArrayList<>();
            }
            // isHeadFresh set by a header switch means replace; load-more clears it, so the page
            // is appended.
            if (isHeadFresh) {
                this.commentNodes = commentNodes;
            } else {
                this.commentNodes.addAll(commentNodes);
            }
        }

        if (this.commentNodes.size() > 0) {
            topView.setAllCommentVisible(false);
        } else {
            topView.setAllCommentVisible(true);
        }
        commentAdapter.setList(this.commentNodes);
        commentAdapter.notifyDataSetChanged();
        this.setComplete();
        // Cleared last, so only the fetch started by floorJump takes the replace-and-scroll
        // branch.
        pendingFloorJump = false;
    }

    @Override
    public void getTopicCommentFail() {
        pendingFloorJump = false;
        this.setComplete();
    }

    @Override
    public void removeTopicSuccess() {
        finish();
        // Bus event 38427 is sent after finish so other screens learn of the removal.
        RxBus.getDefault().send(new RxBusEvent(38427));
    }

    @Override
    public void floorJump(int floor) {
        if (commentNodes == null || commentNodes.size() == 0) {
            return;
        }
        jumpFloor = floor;
        int firstPosition = commentNodes.get(0).getPosition();
        int lastPosition = commentNodes.get(commentNodes.size() - 1).getPosition();
        if (firstPosition <= jumpFloor && jumpFloor <= lastPosition) {
            mRecyclerView.scrollToPosition(jumpFloor - firstPosition + 2);
        } else {
            pendingFloorJump = true;
            presenter.getTopicCommentList(topic.getTid(), topic.getUid(),
                    0, 0, commentOrder, adminOnlyFlag, jumpFloor);
        }
    }

    @Override
    public void removeDiaryFromGroup() {
        RxBus.getDefault().send(new RxBusEvent(20165));
        finish();
    }

    @Override
    public void stickSuccess(TopicNode topicNode) {
        topView.setTopicNode(topicNode);
        topView.setTitle();
    }

    @Override
    public void removeFavoriteTopicSuccess(int position) {
        // position is a commentNodes index; the row is redrawn at position + 2.
        commentNodes.get(position).setIs_favor(0);
        commentNodes.get(position).setFavorites(commentNodes.get(position).getFavorites() - 1);
        commentAdapter.notifyItemChanged(position + 2);
    }

    @Override
    public void favoriteTopicSuccess(int position) {
        // Mirrors removeFavoriteTopicSuccess: sets the flag and raises the favorite count by one
        // for the comment at that index.
        commentNodes.get(position).setIs_favor(1);
        commentNodes.get(position).setFavorites(commentNodes.get(position).getFavorites() + 1);
        commentAdapter.notifyItemChanged(position + 2);
    }

    @Override
    public void voteTopic(int voteTopicOption, int topicType, int apply) {
        // Forwarded from topView; success comes back through voteTopicSuccess.
        presenter.voteTopic(voteTopicOption, topicType, apply);
    }

    @Override
    public void onRefresh() {
        // Only sets the flag; pull-to-refresh is disabled in initView.
        isHeadFresh = true;
    }

    @Override
    public void onLoadMore() {
        // Nothing to page past, so loading just ends.
        if (commentNodes == null || commentNodes.size() == 0) {
            this.setComplete();
            return;
        }
        if (!FApplication.checkLoginAndToken()) {
            ActionUtil.goLogin("", this);
            this.setComplete();
        } else {
            isHeadFresh = false;
            int top = 0;
            TopicCommentNode baoliuCommentBean;
            if (newComments != null && newComments.size() > 0) {
                // top counts the local comments sitting at the end, which the server has not
                // assigned to a page.
                top = newComments.size();
            }
            if (commentNodes != null && commentNodes.size() > 0) {
                int lastPosition = commentNodes.size() - 1;
                lastPosition = lastPosition - top;
                if (lastPosition < 0) {
                    lastPosition = 0;
                }
                // The cursor is the last fetched comment; with 12 rows whose last 2 are local,
                // index 9 is used, and its id and the row count go to the presenter.
                baoliuCommentBean = commentNodes.get(lastPosition);
                presenter.getTopicCommentList(topic.getTid(), topic.getUid(),
                        baoliuCommentBean.getId(), commentNodes.size(), commentOrder, adminOnlyFlag, 0);
            } else {
                presenter.getTopicCommentList(topic.getTid(), topic.getUid(),
                        0, 0, commentOrder, adminOnlyFlag, 0);
            }
        }
    }

    @Override
    public void call(RxBusEvent rxBusEvent) {
        // Routes bus event 38417 to favoriteTopicSuccess, 38418 to removeFavoriteTopicSuccess and
        // 38419 to addChildComment, each carrying a commentNodes index.
        switch (rxBusEvent.getWhat()) {
            case 38417:
                int position = (int) rxBusEvent.getObject();
                favoriteTopicSuccess(position);
                break;
            case 38418:
                position = (int) rxBusEvent.getObject();
                removeFavoriteTopicSuccess(position);
                break;
            case 38419:
                int position1 = (int) rxBusEvent.getObjects()[0];
                ChildCommentBean childCommentBean = (ChildCommentBean) rxBusEvent.getObjects()[1];
                addChildComment(childCommentBean, position1);
                break;
        }
    }

    @Override
    public void onClickAllComment(int order, int onlyAdmin) {
        commentOrder = order;
        adminOnlyFlag = onlyAdmin;
        isHeadFresh = true;
        presenter.getTopicCommentList(topic.getTid(), topic.getUid(),
                0, 0, commentOrder, adminOnlyFlag, 0);
    }

    @Override
    public void onClickOnlyAdminComment(int order, int onlyAdmin) {
        commentOrder = order;
        adminOnlyFlag = onlyAdmin;
        isHeadFresh = true;
        presenter.getTopicCommentList(topic.getTid(), topic.getUid(),
                0, 0, commentOrder, adminOnlyFlag, 0);
    }

    @Override
    public void onClickOrder(int order, int onlyAdmin) {
        isHeadFresh = true;
        commentOrder = order;
        adminOnlyFlag = onlyAdmin;
        presenter.getTopicCommentList(topic.getTid(), topic.getUid(),
                0, 0, commentOrder, adminOnlyFlag, 0);
    }
}
