/*
 * Shows a history list of daily word entries in a RecyclerView and opens one entry in
 * DiaryWordActivity when a bus event asks for it. initViewData sends one request built from
 * CalendarUtil.getNextDay(-20) and CalendarUtil.getNowDate(). On success the returned list is
 * reversed and handed to DailyWordHistoryAdapter. That same list stays in noticeNodes, and call()
 * searches it when event 38001 arrives. onResume and onPause switch the shared home statistics
 * flag, so statistics run only while this screen is in front.
 */
package calnofen.xiaoxiaotu.com.advance.ui.dailyword;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.NoticeNode;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.dailyword.adapter.DailyWordHistoryAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.home.helper.HomeInfoTimeStatisticsUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.DiaryWordActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.DailyWorldBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DailyWorldResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;

/**
 * 序言
 */

public class DailyWordHistoryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the list last returned by the request, which is also the object given to the adapter;
     * call() looks up entries here by id.
     */
    private RecyclerView recyclerView;
    private List<NoticeNode> noticeNodes = new ArrayList<NoticeNode>();
    private DailyWordHistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initViewData and updateSkin, because the response handler uses
        // adapter and the skin map refers to views from this layout.
        setContentView(R.layout.activity_daily_word_history);
        initView();
        initViewData();
        updateSkin();

    }

    @Override
    public void updateSkin() {
        // Both the root layout and the top bar are given the same skin resource name, and
        // changeSkin applies every entry in mapSkin at once.
        mapSkin.put(R.id.activity_daily_word_history, "s3_top_banner3");
        mapSkin.put(R.id.top_rl, "s3_top_banner3");
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = (RecyclerView) findViewById(R.id.dailyWordRcycleView);
        adapter = new DailyWordHistoryAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.daily_word_btn_back).setOnClickListener(this);
        boolean isNight = new SkinResourceUtil(this).isNight();
        if (isNight) {
        }
    }

    @Override
    public void initViewData() {
        super.initViewData();

        // The range goes from getNextDay(-20) to getNowDate(); both values are turned into strings
        // by concatenating them with "", and are passed in that order to the request builder.
        HttpClient.getInstance().enqueue(DailyWorldBuild.getDailyWorldBuild("" + CalendarUtil.getNextDay(-20), "" + CalendarUtil.getNowDate()),
            new DailyWorldResponseHandler(this) {

                @Override
                public void onSuccess(HttpResponse response) {
                    super.onSuccess(response);
                    // The field is replaced by the response object, and Collections.reverse then
                    // reorders that same list in place. The adapter and call() therefore both see
                    // the reversed order; for example, a response of [A, B, C] is shown and
                    // searched as [C, B, A].
                    noticeNodes = (List<NoticeNode>) response.getObject();
                    Collections.reverse(noticeNodes);
                    // setNoticeNodes ignores an empty list, so an empty response leaves the
                    // adapter showing its previous rows while noticeNodes holds the new empty
                    // list.
                    adapter.setNoticeNodes(noticeNodes);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(int statusCode, ResponseNode responseNode) {
                    // Failure only delegates to the base handler; noticeNodes and the adapter keep
                    // their current contents.
                    super.onFailure(statusCode, responseNode);
                }
            });
    }

    @Override
    public void call(RxBusEvent rxbusEvent) {
        super.call(rxbusEvent);
        switch (rxbusEvent.getWhat()) {
            case 38001:
                // Event 38001 carries a MainNode whose id is matched against the loaded entries;
                // if none matches, the new, empty NoticeNode is what gets sent.
                final MainNode node = (MainNode) rxbusEvent.getObject();

                // the last node with a matching id wins
                NoticeNode noticeNode = new NoticeNode();
                for (NoticeNode mNoticeNode : noticeNodes) {
                    if (mNoticeNode.getId() == node.getId()) {
                        noticeNode = mNoticeNode;
                    }
                }

                Intent intent = new Intent();
                // The url extra is built from the event node's main term through
                // ApiUtil.getSignParam; flag 1 and the matched notice node go along to
                // DiaryWordActivity.
                String url = ApiUtil.getSignParam(node.getMain_term());
                intent.putExtra("url", url);
                intent.putExtra("flag", 1);
                intent.putExtra("noticeNode", noticeNode);
                intent.setClass(this, DiaryWordActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.daily_word_btn_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Statistics resume while this activity is visible and are stopped again in onPause.
        HomeInfoTimeStatisticsUtil.getInstence().setStopStatistics(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HomeInfoTimeStatisticsUtil.getInstence().setStopStatistics(true);
    }
}
