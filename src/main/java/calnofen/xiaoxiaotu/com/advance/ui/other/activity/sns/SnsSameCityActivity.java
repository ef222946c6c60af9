/*
 * Shows a paged timeline of posts for one city, read from the "cityCode" and "name" intent extras.
 * A first load or pull-to-refresh asks for the first 20 posts and replaces the list. A load-more
 * asks for 20 posts after the last shown body id and appends them. isRefreshing tells the shared
 * response handler which of the two cases it is handling. Posts without their own text, or whose
 * topic link has empty content, are filtered out before display. When the user is logged out, a
 * login view replaces the list; empty results show a secondary empty page or a toast.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.location.SelectLocationActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsListNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.UrlStructNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.UrlStructNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.SnsTimeLineAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.DiaryBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.TimeLineResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**
 * Sns 同城页面
 */
public class SnsSameCityActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener {

    /**
     * Set in initResponseHandler, before initViews uses it for the adapter and the layout manager.
     */
    private Activity context;
    /**
     * One handler serves both refresh and load-more requests, so isRefreshing must be set before
     * each request.
     */
    private BaseResponseHandler responseHandler;

    /**
     * The list the adapter shows; a refresh replaces this object and a load-more appends to it.
     */
    private ArrayList<SnsNode> snsNodes;
    private SnsTimeLineAdapter timeLineAdapter;
    // true 为下拉刷新，false 为加载更多
    private boolean isRefreshing;

    private ImageView backButton;
    private View emptyView, notLoginView;
    private ImageView emptyImage;
    private TextView emptyText;
    private TextView titleText;

    private String cityCode;
    private String cityName;
    //分页
    private int pageCount;
    /**
     * Load-more is refused once pageCount goes above this limit.
     */
    private int maxPageCount = 50;
    //日志标签
    private String logTag = "SnsSameCityActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the extras come first because initViews reads cityName. The handler comes
        // before initViews because it sets context. updateViewData then starts the first request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_same_city);
        //初始化数据
        initIntent();
        //初始化 下拉后回调的数据处理
        initResponseHandler();
        //初始化 界面和控件初始化
        initViews();
        //界面的调用
        updateViewData();
        //界面的换肤
        updateSkin();
    }

    @Override
    public void initIntent() {
        super.initIntent();
        cityCode = getIntent().getStringExtra("cityCode");
        cityName = getIntent().getStringExtra("name");
    }

    @Override
    public void initResponseHandler() {
        context = this;
        responseHandler = new TimeLineResponseHandler(context) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                SnsNodes nodes = (SnsNodes) response.getObject();

                // A missing body or an empty list ends in the empty state for the current mode and
                // returns without touching the list.
                if (nodes == null) {
                    showEmptyState();
                    return;
                }
                //取出数据
                ArrayList<SnsNode> snsNodes = nodes.getSnsNode();
                //判断有无数据传过来
                if (snsNodes == null || snsNodes.size() == 0) {
                    showEmptyState();
                    return;
                } else {
                    // Emptiness is checked before filtering, so a page that filters down to
                    // nothing is still applied.
                    if (isRefreshing) {
                        //剔除只有转发话题,不带话题并且转发内容为空的数据
                        filterNodes(snsNodes);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        // A refresh replaces the whole list with this page.
                        SnsSameCityActivity.this.snsNodes = snsNodes;
                        timeLineAdapter.setList(SnsSameCityActivity.this.snsNodes);
                        timeLineAdapter.notifyDataSetChanged();
                        //有数据从二级空页面消失
                        if (emptyView != null) {
                            emptyView.setVisibility(View.GONE);
                        }
                    } else {
                        filterNodes(snsNodes);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        // Only load-more pages count toward the page limit.
                        pageCount++;
                        //加载同城数据到存储器
                        SnsSameCityActivity.this.snsNodes.addAll(snsNodes);
                        timeLineAdapter.setList(SnsSameCityActivity.this.snsNodes);
                        timeLineAdapter.notifyDataSetChanged();
                    }

                    // Cached results leave the loading indicator running; only a non-cached
                    // response calls setComplete here.
                    if (!response.isCache()) {
                        setComplete();
                    }
                }
            }

            @Override
            public void onFailure(int what, ResponseNode responseNode) {
                super.onFailure(what, responseNode);
                // A failure only stops the indicator; the current list stays as it was.
                setComplete();
                LogUtil.d(logTag, "SnsSameCity onFailure what==" + what);
            }
        };
    }

    /**
     * 同城为空时
     */
    private void showEmptyState() {
        // An empty refresh shows the secondary empty page, while an empty load-more only toasts
        // that there is nothing more.
        if (isRefreshing) {//无数据时直接展示空页面
            showSecondaryEmpty();
            ToastUtil.makeToast(context, R.string.sq_data_norefresh);
        } else {
            //没有数据时显示没有更多数据时,为了页面正常展示将该提示用Toast
            ToastUtil.makeToast(context, R.string.sq_data_nomore);
        }
        setComplete();
    }

    @Override
    public void initRMethod() {
        //下拉加载时 加载数据
        isRefreshing = true;
        // Requests the first page: start id 0, 20 items, last argument 0.
        HttpClient.getInstance().enqueue(DiaryBuild.getDiarysByCity(MyPeopleNode.getPeopleNode().getUid(), 0, 20, cityCode, 0), responseHandler);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void updateViewData() {
        //data 检查登录和token
        if (FApplication.checkLoginAndToken()) {
            mRecyclerView.setVisibility(View.VISIBLE);
            //隐藏登录的布局
            if (notLoginView != null) {
                notLoginView.setVisibility(View.GONE);
            }
            initRMethod();
        } else {
            // Logged out: hide the list and show the login view instead of sending a request.
            mRecyclerView.setVisibility(View.GONE);
            showNotLoginView();
        }
    }

    /**
     * 界面的切换方法
     */
    private void showNotLoginView() {
        // A ViewStub can inflate only once, so later calls just show the stored view.
        if (notLoginView == null) {
            notLoginView = ((ViewStub) findViewById(R.id.sns_same_city_notLoginViewStub)).inflate();
        } else {
            notLoginView.setVisibility(View.VISIBLE);
        }

        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }

    }

    /**
     * 初始化View
     */
    private void initViews() {
        pageCount = 0;
        backButton = (ImageView) findViewById(R.id.sns_same_city_btn_back);
        backButton.setOnClickListener(this);

        snsNodes = new ArrayList<SnsNode>();
        timeLineAdapter = new SnsTimeLineAdapter(context);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(timeLineAdapter);
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setRefreshing(false);
        // The list was created just above, so this always holds and the first load runs as a
        // refresh.
        if (snsNodes.size() == 0) {
            isRefreshing = true;
            isFirst = true;
        }
        titleText = (TextView) findViewById(R.id.sns_same_city_tv);

        // The title keeps only the text before the first middle dot, or else before the first
        // space. Example: "A·B" shows "A", and "A B" shows "A". cityName must be non-null here.
        if (cityName.contains("\u00b7")) {//注意这里的·不是英文句点
            titleText.setText(cityName.split("\u00b7")[0]);
        } else if (cityName.contains(" ")) {
            titleText.setText(cityName.split(" ")[0]);
        } else {
            titleText.setText(cityName);
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            //登录
            case R.id.login_btn:
                PinkClickEvent.onEvent(context, "timeline_btn_login");

                Intent intent = new Intent(context, LoginSreen.class);
                startActivity(intent);
                break;
            case R.id.sns_same_city_btn_back:
                finish();
                break;
            case R.id.sns_same_city_ll:
                Intent intentNewCity = new Intent();
                Bundle bundleNewCity = new Bundle();
                // Opens the location picker with request code 100 and these two extras.
                bundleNewCity.putInt("web_city", 1);
                bundleNewCity.putString("type", "snsSameCity");
                intentNewCity.putExtras(bundleNewCity);
                intentNewCity.setClass(this, SelectLocationActivity.class);
                startActivityForResult(intentNewCity, 100);
                break;
            default:
                break;
        }
    }

    @Override
    public void setComplete() {
        super.setComplete();
    }

    /**
     * 过滤以下两种消息：
     * 1、转发内容为空的数据
     * 2、带话题但是话题内容为空的数据
     *
     * @param list
     */
    private void filterNodes(ArrayList<SnsNode> list) {
        // Removes entries through the iterator so the list can change during the loop; null
        // entries are skipped and kept.
        Iterator<SnsNode> it = list.iterator();
        while (it.hasNext()) {
            SnsNode snsNode = it.next();
            if (snsNode == null)
                continue;
            SnsListNode snsListNode = snsNode.getSnsListNode();
            boolean hasLink = false;
            UrlStructNodes mUrlStructNodes = snsListNode.getUrlStructNodes();
            UrlStructNode urlStructNode = null;

            // Finds the first url struct whose type is "topic".
            if (mUrlStructNodes != null) {
                ArrayList<UrlStructNode> mArrayList = mUrlStructNodes.getUrlStructNodes();
                if (mArrayList != null && mArrayList.size() > 0) {
                    for (int index = 0; index < mArrayList.size(); index++) {
                        UrlStructNode mUrlStructNode = mArrayList.get(index);
                        if (mUrlStructNode != null && "topic".equals(mUrlStructNode.getUrl_type())) {
                            hasLink = true;
                            urlStructNode = mUrlStructNode;
                            break;
                        }
                    }
                }
            }
            // A post is kept only when it has non-empty abbreviation text and either no topic link
            // or a topic link with non-empty content. Example: text "hi" with a topic link whose
            // content is empty is removed, and empty text is removed whatever its links.
            if (!ActivityLib.isEmpty(snsListNode.getAbbreviation())
                    && (!hasLink || urlStructNode == null || !ActivityLib.isEmpty(urlStructNode.getUrl_content())
                    )
                    ) {
                //有正常文本，就不过滤
            } else {
                // 只有点话题能点进去的消息不显示
                it.remove();
            }
        }
    }

    @Override
    public void onRefresh() {

        initRMethod();
    }

    @Override
    public void onLoadMore() {
        // Example: with pageCount at 51, 51 > 50, so a toast is shown and no request is sent.
        if (pageCount > maxPageCount) {
            ToastUtil.makeToast(context, getString(R.string.sq_data_norefresh));
        } else {
            isRefreshing = false;
            // Continues from the body id of the last shown item, passing 1 as the last argument; a
            // null last entry sends no request.
            if (snsNodes.size() > 0) {
                SnsNode mSnsNode = snsNodes.get(snsNodes.size() - 1);
                if (mSnsNode != null) {
                    int bodyId = mSnsNode.getSnsListNode().getBodyId();
                    HttpClient.getInstance().enqueue(DiaryBuild.getDiarysByCity(MyPeopleNode.getPeopleNode().getUid(), bodyId, 20, cityCode, 1), responseHandler);
                }
            } else {
                // An empty list has no id to continue from, so the first page is requested;
                // isRefreshing is false, so the result is appended.
                HttpClient.getInstance().enqueue(DiaryBuild.getDiarysByCity(MyPeopleNode.getPeopleNode().getUid(), 0, 20, cityCode, 0), responseHandler);
            }


        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // An unknown key code finishes the screen and is still passed to the default handling.
        if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 二级空页面展示
     */
    private void showSecondaryEmpty() {
        //初始化二级空页面
        if (emptyView == null) {
            // Inflated on first use and filled with the empty image and text; later calls only
            // show it again.
            emptyView = ((ViewStub) findViewById(R.id.sns_same_city_secViewStub)).inflate();
            emptyImage = (ImageView) findViewById(R.id.comment_empty_image_sec);
            emptyText = (TextView) findViewById(R.id.comment_content_empty_text_sec);
            emptyText.setText(R.string.same_city_no_bit);
            emptyImage.setImageResource(R.drawable.all_record_empty);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        if (notLoginView != null) {
            notLoginView.setVisibility(View.GONE);
        }
        // Items already on screen win: the empty page is hidden again when the list is not empty.
        if (snsNodes.size() != 0) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void call(RxBusEvent event) {
        switch (event.getWhat()) {
            case 5246:
            case 20007:
                // Both event codes only show the refresh indicator.
                mRecyclerView.setRefreshing(true);
                break;
            case 20117://重新加载数据
                // Re-checks login and the matching view first, then initRMethod requests the first
                // page again.
                updateViewData();
                initRMethod();
                break;
            default:
                break;
        }
    }

    @Override
    public void updateSkin() {
        // Maps these views to skin resource keys, then applies the current skin to them.
        mapSkin.put(findViewById(R.id.sns_same_city_rl), "s2_tile_big_bg_efc");
        mapSkin.put(findViewById(R.id.sns_same_city_toplayout), "s3_top_banner3");
        skinResourceUtil.changeSkin(mapSkin);
    }

}
