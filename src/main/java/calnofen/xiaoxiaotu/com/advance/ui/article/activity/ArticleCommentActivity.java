/*
 * Shows the comment list for one article, and sends the user to the login screen and closes if the
 * login check fails. A refresh either loads comments at once (no article id) or first fetches
 * article info, takes its diaryId as the body id, rebuilds the CommentPresenter and then loads
 * comments. All data lives in the shared commentNodes list, which the DiaryCommentAdapter
 * displays. Non-VIP users on a full enough first page can also get an ad node in that list. New
 * comments come back from SnsCommentActivity through onActivityResult, and RxBus events change the
 * same list in place. Paging uses the id of the last comment as the cursor.
 */
package calnofen.xiaoxiaotu.com.advance.ui.article.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.calvovel.userbehaviorsdk.bean.AttributeKeyValue;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.article.presenter.ArticleInfoPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.article.presenter.contract.ArticleInfoContract;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diary.adapter.DiaryCommentAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.diary.presenter.CommentPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.diary.presenter.contract.CommentContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsCommentActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.ChildCommentBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.ChildCommentBeans;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.NewCommentNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.AdManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**
 * 
 * @Description:文章列表评论界面
 * @see {@link DiaryCommentAdapter}
 * @see {@link CommentPresenter}
 * @see {@link ArticleInfoPresenter}
 * @see {@link SnsCommentActivity}
 * @see {@link CommentContract}
 * @see {@link ArticleInfoContract}
 */
public class ArticleCommentActivity extends BaseActivity implements View.OnClickListener, ArticleInfoContract.IView, CommentContract.IView, XRecyclerView.LoadingListener {

    private DiaryCommentAdapter commentAdapter;
    /**
     * Holds NewCommentNode items and, after an ad loads, AdStdNode items, in display order; the
     * adapter is handed this same list object, so every change here needs a notifyDataSetChanged.
     */
    private List<Object> commentNodes = new ArrayList<>();
    /**
     * Passed unchanged to every getCommentList call.
     */
    private String orderType = "new";
    /**
     * Comes from the intent and is replaced by the article info's diaryId; a value of 0 stops the
     * comment editor from opening.
     */
    private int bodyId;
    private int authorUid;
    private CommentPresenter commentPresenter;
    private ArticleInfoPresenter articleInfoPresenter;
    private int articleId;
    private String articleTitle;
    private TextView titleView;
    /**
     * Index where an ad node is inserted on the first page, so with six or more comments the ad
     * becomes the sixth row.
     */
    private int adPosition = 5;
    /**
     * Reset to 0 on refresh and raised by one for each page loaded with load-more.
     */
    private int pageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() follows goLogin so no layout, presenter or list is built for a user who is not
        // logged in.
        if (!FApplication.checkLoginAndToken()) {
            ActionUtil.goLogin("", this);//跳转到登录界面
            finish();
        } else {
            setContentView(R.layout.article_comment_layout);
            initIntent();
            // Must run after initIntent because the presenter is built with bodyId and authorUid.
            initRMethod();
            initView();
            setComplete();
        }
    }

    @Override
    public void initIntent() {
        bodyId = getIntent().getIntExtra("bodyId", 0);
        authorUid = getIntent().getIntExtra("authoruid", 0);
        articleTitle = getIntent().getStringExtra("title");
        articleId = getIntent().getIntExtra("aid", 0);
    }

    @Override
    public void initRMethod() {
        commentNodes = new ArrayList<>();
        // Built with the intent's bodyId; getArticleInfoSuccess swaps in a new presenter once the
        // real body id is known.
        commentPresenter = new CommentPresenter(this, this, bodyId, authorUid);
        articleInfoPresenter = new ArticleInfoPresenter(this, this);
        commentAdapter = new DiaryCommentAdapter(this);
        commentAdapter.setPresenter(commentPresenter);
    }

    @Override
    public void initView() {
        emptyView = (EmptyRemindView) findViewById(R.id.emptyView);
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.rlBottom).setOnClickListener(this);
        mRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(commentAdapter);
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setRefreshing(true);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    // Reports an ad impression when the first completely visible row is an ad.
                    // When no row is completely visible the position is -1, get throws, and the
                    // catch below swallows it.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (commentAdapter != null && commentAdapter.getList() != null) {
                        Object object = commentAdapter.getList().get(firstVisiblePosition);
                        if (object != null && object instanceof AdStdNode) {//是广告
                            AdManager.getInstance(ArticleCommentActivity.this).displayReport((AdStdNode) object);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        titleView = (TextView) findViewById(R.id.tvTitle);
        // Title is cut to 14 by StringUtil.getCutString before display.
        articleTitle = StringUtil.getCutString(articleTitle, 14);
        titleView.setText(articleTitle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.rlBottom:
                // The editor opens only when both ids are non-zero; request code 1006 pairs with
                // the result code 1006 checked in onActivityResult.
                if (bodyId != 0 && authorUid != 0) {
                    Intent intent = new Intent();
                    intent.setClass(this, SnsCommentActivity.class);
                    intent.putExtra("type", "article");
                    intent.putExtra("bodyId", bodyId);
                    intent.putExtra("author_uid", authorUid);
                    intent.putExtra("rUid", authorUid);
                    startActivityForResult(intent, 1006);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code, not the request code, so any child screen returning 1006
        // lands here.
        switch (resultCode) {
            case 1006://编辑评论之后
                if (data != null) {
                    try {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            // "object2" true means the result is a reply to an existing comment;
                            // false means a new top-level comment. A missing flag fails unboxing
                            // and is caught below.
                            boolean flag = (boolean) extras.get("object2");
                            if (flag) {//addChildComment
                                ChildCommentBean childCommentBean = (ChildCommentBean) extras.get("object");
                                if (commentNodes != null && commentNodes.size() > 0 && childCommentBean != null) {
                                    for (int i = 0; i < commentNodes.size(); i++) {
                                        Object object = commentNodes.get(i);
                                        if (object != null && object instanceof NewCommentNode) {
                                            NewCommentNode newCommentNode = (NewCommentNode) object;
                                            // Matches on the node's getPosition value, not its
                                            // list index; the loop does not break, so every node
                                            // with that position gets the reply and its own
                                            // report.
                                            if (newCommentNode.getPosition() == childCommentBean.getPosition()) {
                                                addChildComment(newCommentNode, childCommentBean, i);
                                                if (newCommentNode != null) {
                                                    reportCommentEvent(newCommentNode.getContent());
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                NewCommentNode newBodyNode = (NewCommentNode) extras.get("object");
                                if (commentNodes == null) {
                                    commentNodes = new ArrayList<>();
                                }
                                // A new top-level comment goes in at index 0 so it appears first.
                                commentNodes.add(0, newBodyNode);
                                commentAdapter.setList(commentNodes);
                                if (newBodyNode != null) {
                                    reportCommentEvent(newBodyNode.getContent());
                                }
                            }
                            // Refreshes the empty view, since the list may have gone from empty to
                            // one item.
                            setComplete(true);
                            commentAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Keeps at most three replies inline. Example: with 2 inline replies and counts 0 the reply is
     * added (now 3); the next reply sees size 3 and only raises counts to 1, and from then on
     * counts keeps rising. A node with no reply structure gets a new one holding just this reply.
     */
    private void addChildComment(NewCommentNode newCommentNode, ChildCommentBean childCommentBean, int position) {
        if (newCommentNode.getChildComment() != null && newCommentNode.getChildComment().getCommentList() != null) {
            ChildCommentBeans childComment = newCommentNode.getChildComment();
            List<ChildCommentBean> commentList = childComment.getCommentList();
            if (commentList.size() < 3 && childComment.getCounts() == 0) {
                commentList.add(childCommentBean);
            } else {
                childComment.setCounts(childComment.getCounts() + 1);
            }
        } else {
            ChildCommentBeans childComment = new ChildCommentBeans();
            List<ChildCommentBean> commentList = new ArrayList<>();
            commentList.add(childCommentBean);
            childComment.setCommentList(commentList);
            newCommentNode.setChildComment(childComment);
        }
        // Writes the node back at the same index and redraws the list.
        commentNodes.set(position, newCommentNode);
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * Runs the base completion, then updates the empty view from the current list; showView is
     * false only on load failures.
     */
    public void setComplete(boolean showView) {
        super.setComplete();
        emptyView.setEmptyView(true, commentNodes, showView, 40);
    }

    @Override
    public void getChildCommentsSuccess(boolean refreshFlag, List<ChildCommentBean> commentBeens) {

    }

    @Override
    public void getChildCommentsFail(boolean refreshFlag) {

    }

    @Override
    public void removeMyCommentSuccess(int bodyid) {
        // The int is used as a list index because List.remove(int) removes by position, not by
        // value.
        commentNodes.remove(bodyid);
        commentAdapter.notifyDataSetChanged();
        if (commentNodes != null && commentNodes.size() == 0) {
            setComplete(true);
        }
    }

    @Override
    public void removeMyChildCommentSuccess(int bodyid, NewCommentNode node, int childpos) {
        // Replaces the node at that index with the updated copy carried by the event.
        commentNodes.set(bodyid, node);
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void favoriteCommentSuccess(int bodyid) {
        // Nodes are matched by getPosition against bodyid, and only the first match changes
        // (break).
        if (commentNodes == null || commentNodes.size() == 0) {
            return;
        }

        for (Object object : commentNodes) {
            if (object instanceof NewCommentNode) {
                NewCommentNode node = (NewCommentNode) object;
                if (node.getPosition() == bodyid) {
                    int count = node.getFavorites();
                    // Guards overflow: at Integer.MAX_VALUE, adding one wraps negative, so the
                    // count is set to 0 instead.
                    if (count + 1 < 0) {
                        count = 0;
                    } else {
                        count = count + 1;
                    }
                    node.setFavorites(count);
                    node.setIs_favor(1);
                    commentAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void removeFavoriteCommentSuccess(int bodyid) {
        if (commentNodes == null || commentNodes.size() == 0) {
            return;
        }
        for (Object object : commentNodes) {
            if (object instanceof NewCommentNode) {
                NewCommentNode node = (NewCommentNode) object;
                if (node.getPosition() == bodyid) {
                    int count = node.getFavorites();
                    // Floors at zero: 3 becomes 2, while 0 stays 0.
                    if (count - 1 < 0) {
                        count = 0;
                    } else {
                        count = count - 1;
                    }
                    node.setFavorites(count);
                    node.setIs_favor(0);
                    commentAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void getCommentListSuccess(boolean refreshFlag, List<NewCommentNode> bodys) {
        // A null page is treated as an empty one so the rest runs unchanged.
        if (bodys == null) {
            bodys = new ArrayList<>();
        }
        // A refresh clears the list and resets paging; load-more appends and moves to the next
        // page.
        if (refreshFlag) {
            pageIndex = 0;
            commentNodes.clear();
        } else {
            pageIndex++;
        }
        commentNodes.addAll(bodys);
        boolean isLoop = false;
        // An ad is requested only on a refresh that yields at least adPosition (5) items and only
        // for users for whom UserUtil.isSyncVip() is false.
        if (refreshFlag && commentNodes != null && commentNodes.size() > adPosition - 1 && !UserUtil.isSyncVip()) {
            isLoop = true;
        }
        if (isLoop) {//第一次下拉刷新
            AdManager.getInstance(this).loadAds(EnumConst.AdPosition.TL_COMMENT.getCode(), new NetCallbacks.LoadResultCallback() {
                @Override
                public void report(boolean isSuccess, Object object) {
                    onAdLoaded(isSuccess, (AdStdNode) object);
                }

                public void onAdLoaded(boolean isSuccess, AdStdNode astNode) {
                    if (isSuccess && astNode != null) {
                        // The ad arrives after the list is shown. It goes in at index 5 only if
                        // there are more than 5 items and that slot still holds a comment, so a
                        // refresh that moved the list meanwhile can skip the ad.
                        if (refreshFlag && commentNodes != null && commentNodes.size() > adPosition && commentNodes.get(adPosition) instanceof NewCommentNode) {
                            commentNodes.add(adPosition, astNode);
                            commentAdapter.setList(commentNodes);
                            commentAdapter.notifyDataSetChanged();
                        }
                        if (!refreshFlag && commentNodes != null && commentNodes.size() > adPosition - 1 + (pageIndex) * 21) {
                            commentNodes.add(adPosition + (pageIndex) * 21, astNode);
                            commentAdapter.setList(commentNodes);
                            commentAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
        // The list is shown at once; if an ad arrives later, the callback inserts it and redraws
        // again.
        commentAdapter.setList(commentNodes);
        commentAdapter.notifyDataSetChanged();
        setComplete(true);
    }

    @Override
    public void getCommentListFail() {
        setComplete(false);
    }

    @Override
    public void onRefresh() {
        isHeadFresh = true;
        // With no article id, comments load directly with cursor 0. Otherwise article info is
        // fetched first, and its success handler starts the comment load.
        if (articleId == 0) {
            commentPresenter.getCommentList(true, 0, orderType);
        } else {
            articleInfoPresenter.getArticleInfo(authorUid, articleId);
        }
    }

    @Override
    public void onLoadMore() {
        isHeadFresh = false;
        // Uses the id of the last item as the next-page cursor. If the last item is an ad, no
        // request is made and only the loading state is closed; an empty list does nothing.
        if (commentNodes != null && commentNodes.size() > 0) {
            if (commentNodes.get(commentNodes.size() - 1) instanceof NewCommentNode) {
                NewCommentNode node = (NewCommentNode) commentNodes.get(commentNodes.size() - 1);
                int bodyId = node.getId();
                commentPresenter.getCommentList(false, bodyId, orderType);
            } else {
                setComplete();
            }
        }
    }

    @Override
    public void call(RxBusEvent o) {
        // Event codes: 5246 refreshes, 38200 removes by index, 38201 replaces a node, 38202 and
        // 38203 change favourite state, and 38204 adds a reply to the node at an index.
        switch (o.getWhat()) {
            case 5246:
                mRecyclerView.setRefreshing(true);
                break;
            case 38200:
                removeMyCommentSuccess((int) o.getObject());
                break;
            case 38201:
                removeMyChildCommentSuccess((int) o.getObjects()[0], (NewCommentNode) o.getObjects()[1], 0);
                break;
            case 38202:
                favoriteCommentSuccess((int) o.getObject());
                break;
            case 38203:
                removeFavoriteCommentSuccess((int) o.getObject());
                break;
            case 38204:
                int position = (int) o.getObjects()[0];
                NewCommentNode newCommentNode = (NewCommentNode) commentNodes.get(position);
                ChildCommentBean childCommentBean = (ChildCommentBean) o.getObjects()[1];
                addChildComment(newCommentNode, childCommentBean, position);
                break;
        }
    }

    @Override
    public void getArticleInfoSuccess(Map infoMap) {
        if (infoMap.containsKey("title")) {
            articleTitle = (String) infoMap.get("title");
            articleTitle = StringUtil.getCutString(articleTitle, 14);
            titleView.setText(articleTitle);
        }
        if (infoMap.containsKey("diaryId")) {
            // diaryId arrives as a String and becomes the body id for all later comment calls.
            bodyId = Integer.parseInt((String) infoMap.get("diaryId"));
        }
        // Replaces the presenter from initRMethod so comment loading and adapter actions use the
        // resolved body id.
        commentPresenter = new CommentPresenter(this, this, bodyId, authorUid);
        commentAdapter.setPresenter(commentPresenter);
        commentPresenter.getCommentList(true, 0, orderType);
    }

    @Override
    public void getArticleInfoFail() {
        setComplete(false);
    }

    /**
     * 列表评论
     *
     * @param content
     */
    private void reportCommentEvent(String content) {
        // Empty content sends nothing. Otherwise the text is cut to 20 with StringUtil.getCString,
        // and "size" reports the length of the cut text, not the full comment.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        int cutLen = 20;
        String contentPoint = StringUtil.getCString(content, cutLen);
        if (!TextUtils.isEmpty(contentPoint)) {
            PinkClickEvent.onEvent(ArticleCommentActivity.this, "sns_article_comment",
                    new AttributeKeyValue("author_uid", String.valueOf(authorUid)),
                    new AttributeKeyValue("aid", String.valueOf(articleId)),
                    new AttributeKeyValue("page", "commentlist"),
                    new AttributeKeyValue("content", contentPoint),
                    new AttributeKeyValue("size", String.valueOf(contentPoint.length())));
        }
    }
}
