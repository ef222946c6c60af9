/*
 * Shows an article detail page drawn by Weex in a container, with a native bottom bar for the
 * comment count, commenting, editing and sharing. The presenter's article info and the Weex render
 * can finish in either order. Whichever finishes second pushes the info map into the page as the
 * "injectArticle" global event, coordinated through weexRendered and articleInfo. The comment
 * count comes from the info map and goes up with RxBus event 5014 and with returned comment
 * results. When offline, the container is swapped for a no-network empty view on resume and on
 * refresh.
 */
package calnofen.xiaoxiaotu.com.advance.ui.article.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;

import java.util.Map;

import net.calvovel.userbehaviorsdk.bean.AttributeKeyValue;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush.push.BdPushUtil;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.article.presenter.ArticleInfoPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.article.presenter.contract.ArticleInfoContract;
import calnofen.xiaoxiaotu.com.advance.ui.home.helper.HomeInfoTimeStatisticsUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.NewCommentNode;
import calnofen.xiaoxiaotu.com.advance.ui.weex.activity.PinkWXBaseActivity;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.weex.PinkWeexUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;

/**
 * 
 * @Description:文章详情类
 * @see {@link ArticleCommentActivity}
 * @see {@link ArticleInfoPresenter}
 * @see {@link ArticleInfoContract}
 */
public class ArticleInfoActivity extends PinkWXBaseActivity implements View.OnClickListener, IWXRenderListener, ArticleInfoContract.IView {

    /**
     * Hosts the Weex root view; hidden while offline.
     */
    private FrameLayout container;
    private ArticleInfoPresenter articleInfoPresenter;
    private int articleId;
    private int authorUid;
    private TextView commentTimeView;
    private int commentCount;
    /**
     * Set once Weex finishes rendering; with articleInfo it decides which callback injects the
     * article.
     */
    private boolean weexRendered;
    /**
     * Latest info map from the presenter; injected into Weex and passed along when sharing.
     */
    private Map articleInfo;
    /**
     * Parsed from the info map; used as the body id for share, comment and edit.
     */
    private int diaryId;
    private String articleTitle;
    private int viewCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Weex page address is set before super.onCreate and loadWeexFromNet run.
        url = PinkWeexUtil.ARTICLE_INFO;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_info_layout);
        loadWeexFromNet();
        initIntent();
        initRMethod();
        initView();
        initData();
    }

    @Override
    public void initIntent() {
        articleId = getIntent().getIntExtra("aid", 0);
        authorUid = getIntent().getIntExtra("author_uid", 0);
    }

    @Override
    public void initRMethod() {
        articleInfoPresenter = new ArticleInfoPresenter(this, this);
    }

    @Override
    public void initView() {
        container = (FrameLayout) findViewById(R.id.container);
        emptyView = (EmptyRemindView) findViewById(R.id.emptyView);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        findViewById(R.id.rlComment).setOnClickListener(this);
        findViewById(R.id.rlEdit).setOnClickListener(this);
        findViewById(R.id.ivShare).setOnClickListener(this);
        commentTimeView = (TextView) findViewById(R.id.tvCommentTime);
        rlBack = (RelativeLayout) findViewById(R.id.rlBack);
        rlBack.setOnClickListener(this);

        findViewById(R.id.rlBottom).setBackgroundResource(R.drawable.pink_bottom_bar_bg);
        findViewById(R.id.rlEdit).setBackgroundResource(R.drawable.pink_timeline_color7_bg);
        findViewById(R.id.ivComment).setBackgroundResource(R.drawable.timeline_review_selector);
    }

    @Override
    public void initData() {
        articleInfoPresenter.getArticleInfo(authorUid, articleId);
    }

    @Override
    public void setComplete() {
        // Offline shows the no-network empty view and hides the page; online shows the page. It
        // runs on resume and on refresh, not after info loads.
        if (!NetUtils.isConnected(this)) {
            emptyView.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
            emptyView.setNoNetEmptyView(true, null);
        } else {
            container.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /******* wx ********/

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // A View can have only one parent, so addView would throw IllegalStateException if the
        // root view were still attached elsewhere.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        weexRendered = true;
        // Article info arrived before the render finished, so it is injected here.
        if (articleInfo != null) {
            mWXSDKInstance.fireGlobalEventCallback("injectArticle", articleInfo);
        }
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {

    }

    @Override
    public void onResume() {
        super.onResume();
        setComplete();
        // Paired with onPause, which stops the statistics while the page is hidden.
        HomeInfoTimeStatisticsUtil.getInstence().setStopStatistics(false);
        // Lifecycle calls reach the Weex instance only once it exists.
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        HomeInfoTimeStatisticsUtil.getInstence().setStopStatistics(true);
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
    }

    /******* Rxbus ********/
    @Override
    public void call(RxBusEvent o) {
        switch (o.getWhat()) {
            // 5014 adds one comment to the count and redraws the badge; 5246 reloads both the info
            // and the page, then rechecks the network.
            case 5014:
                commentCount += 1;
                BdPushUtil.showPushImg(commentCount, commentTimeView);
                break;
            case 5246:
                initData();
                loadWeexFromNet();
                setComplete();
                break;
        }
    }

    @Override
    public void getArticleInfoSuccess(Map infoMap) {
        this.articleInfo = infoMap;
        // Counts are read only when a "user" key is present, and arrive as Strings. A missing
        // "count" map or a bad number throws and is caught, which also skips the view count and
        // the show event.
        if (infoMap.containsKey("user")) {
            Map countMap = (Map) infoMap.get("count");
            try {
                commentCount = Integer.parseInt((String) countMap.get("comment"));
                BdPushUtil.showPushImg(commentCount, commentTimeView);
                // Without a "view" entry, viewCount keeps its previous value (0 at first).
                if (countMap.containsKey("view")) {
                    viewCount = Integer.parseInt((String) countMap.get("view"));
                }
                PinkClickEvent.onEvent(this, "sns_article_show",
                        new AttributeKeyValue("author_uid", String.valueOf(authorUid)),
                        new AttributeKeyValue("aid", String.valueOf(articleId)),
                        new AttributeKeyValue("comments", String.valueOf(commentCount)),
                        new AttributeKeyValue("views", String.valueOf(viewCount)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (infoMap.containsKey("title")) {
            articleTitle = (String) infoMap.get("title");
        }
        if (infoMap.containsKey("diaryId")) {
            diaryId = Integer.parseInt((String) infoMap.get("diaryId"));
        }
        // If Weex already rendered, inject now; otherwise onRenderSuccess does it later.
        if (weexRendered) {
            mWXSDKInstance.fireGlobalEventCallback("injectArticle", infoMap);
        }
    }

    @Override
    public void getArticleInfoFail() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches on result code 1006. The count rises for any result with extras, even one
        // without an "object" entry.
        switch (resultCode) {
            case 1006://编辑评论之后
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        commentCount = commentCount + 1;
                        BdPushUtil.showPushImg(commentCount, commentTimeView);
                        if (extras.containsKey("object")) {
                            try {
                                NewCommentNode newBodyNode = (NewCommentNode) extras.get("object");
                                // The analytics event is sent only for a comment with non-empty
                                // content.
                                if (newBodyNode != null && !TextUtils.isEmpty(newBodyNode.getContent())) {
                                    reportDetailCommentEvent(newBodyNode.getContent());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivShare:
                // Sharing and commenting pass diaryId, which stays 0 until article info has
                // loaded.
                articleInfoPresenter.shareArticle(authorUid, diaryId, articleInfo);
                break;
            case R.id.rlComment:
                articleInfoPresenter.commentArticle(authorUid, diaryId, articleTitle);
                PinkClickEvent.onEvent(this, "sns_article_comment_click",
                        new AttributeKeyValue("author_uid", String.valueOf(authorUid)),
                        new AttributeKeyValue("aid", String.valueOf(articleId)));
                break;
            case R.id.rlEdit:
                articleInfoPresenter.openEditComment(authorUid, diaryId, articleTitle, this);
                break;
            case R.id.rlBack:
                finish();
                break;
        }
    }

    /**
     * 详情评论
     *
     * @param content
     */
    private void reportDetailCommentEvent(String content) {
        // Same reporting as the list screen but with page "detail": text cut to 20 by
        // StringUtil.getCString, and "size" is the cut length.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        int cutLen = 20;
        String contentPoint = StringUtil.getCString(content, cutLen);
        if (!TextUtils.isEmpty(contentPoint)) {
            PinkClickEvent.onEvent(ArticleInfoActivity.this, "sns_article_comment",
                    new AttributeKeyValue("author_uid", String.valueOf(authorUid)),
                    new AttributeKeyValue("aid", String.valueOf(articleId)),
                    new AttributeKeyValue("page", "detail"),
                    new AttributeKeyValue("content", contentPoint),
                    new AttributeKeyValue("size", String.valueOf(contentPoint.length())));
        }
    }
}
