/*
 * Shows a pull-to-refresh list of hot diary topics. onCreate builds a DiaryTopicPresenter, an
 * adapter and an XRecyclerView, and the recycler's refresh and load-more callbacks ask the
 * presenter for data. The presenter answers through getTopicsSuccess or getTopicsFail. On success
 * the first five topics go to an EssenceTopicTopView header and the rest go to the list adapter.
 * Follow and unfollow results are sent on RxBus with codes 7017 and 7018, and call applies those
 * codes to the matching item in listTopics so the shown follow state stays in step.
 */
package calnofen.xiaoxiaotu.com.advance.ui.topic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diary.activity.SnsKeepDiaryActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.DiaryTopicBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.SnsHotDiaryTopicAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.DiaryTopicContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl.DiaryTopicPresenter;
import calnofen.xiaoxiaotu.com.advance.util.device.ColorUtil;
import calnofen.xiaoxiaotu.com.advance.view.topic.EssenceTopicTopView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class HotTopicActivity extends BaseActivity implements View.OnClickListener,DiaryTopicContract.IView,XRecyclerView.LoadingListener {

    private SnsHotDiaryTopicAdapter hotTopicAdapter;
    private List<DiaryTopicBean> topics;
    private List<DiaryTopicBean> essenceTopics;
    private List<DiaryTopicBean> listTopics;
    private DiaryTopicPresenter presenter;
    /**
     * Records that topTopView was already added, so a later refresh reuses the header instead of
     * adding a second copy.
     */
    private boolean headerAdded;
    private EssenceTopicTopView topTopView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_topic_layout);
        // initRMethod must run before initView, because initView hands hotTopicAdapter to the
        // recycler and the adapter must already exist.
        initRMethod();
        initView();
        initData();
        updateSkin();
    }

    @Override
    public void initRMethod() {
        topTopView = new EssenceTopicTopView(this);
        presenter = new DiaryTopicPresenter(this,this);
        hotTopicAdapter = new SnsHotDiaryTopicAdapter(this);
        hotTopicAdapter.setTemp(2);
        hotTopicAdapter.setPresenter(presenter);
    }

    @Override
    public void initView() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.ivAdd).setOnClickListener(this);
        mRecyclerView = (XRecyclerView) findViewById(R.id.mXRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(hotTopicAdapter);
        mRecyclerView.setLoadingListener(this);
        //显示头部事件
        mRecyclerView.setRefreshing(true);
        mRecyclerView.setRefreshHeaderMode(2);
    }

    @Override
    public void updateSkin() {
        mapSkin.put(R.id.top_rl, "s3_top_banner3");
        mapSkin.put(R.id.parent_rl, "s2_tile_big_bg_efc");
        if (skinResourceUtil.isNight()) {
            findViewById(R.id.rlBg).setBackgroundColor(ColorUtil.parseColor("#00081F"));
        } else {
            mapSkin.put(R.id.rlBg, "s3_top_banner3");
        }
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void onRefresh() {
        //下拉时所要做的网络操作
        presenter.getHotDiaryTopicList(true,0);
    }

    @Override
    public void onLoadMore() {
        //上拉时所要做的网络操作
        if (listTopics == null || listTopics.isEmpty()) {
            setComplete();
            return;
        }
        // Uses the id of the last item in listTopics as the paging cursor for the next request.
        presenter.getHotDiaryTopicList(false,listTopics.get(listTopics.size()-1).getId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivAdd://添加按钮
                startActivity(new Intent(this, SnsKeepDiaryActivity.class));
                break;
        }
    }

    @Override
    public void getTopicsSuccess(List<DiaryTopicBean> datas) {
        // Splits by index. With 8 topics, indices 0 to 4 go to the header and 5 to 7 go to the
        // list; with 5 or fewer, the list is empty.
        this.topics = datas;
        essenceTopics = new ArrayList<>();
        listTopics = new ArrayList<>();
        for (int i = 0;i<topics.size();i++){
            if(i<5){
                essenceTopics.add(topics.get(i));
            }else{
                listTopics.add(topics.get(i));
            }
        }

        if(!headerAdded) {
            mRecyclerView.addHeaderView(topTopView);
        }
        headerAdded = true;

        topTopView.initData(essenceTopics);
        hotTopicAdapter.setList(listTopics);
        hotTopicAdapter.notifyDataSetChanged();
        setComplete();
    }

    @Override
    public void getTopicsFail() {
        // Calls setComplete on failure as the success path does, so every request is closed the
        // same way.
        setComplete();
    }

    @Override
    public void removeFollowSuccess(int topicId) {
        // The event code here must match the case in call that clears me_follow for this topic id.
        RxBus.getDefault().send(new RxBusEvent(7018, topicId));
    }

    @Override
    public void followSuccess(int topicId) {
        RxBus.getDefault().send(new RxBusEvent(7017, topicId));
    }

    @Override
    public void call(RxBusEvent event) {
        switch (event.getWhat()) {
            case 7017:
                // Only the first bean with a matching id is updated. The cast unboxes the event
                // object, which must be an Integer, and the whole list is then redrawn.
                for(DiaryTopicBean bean : listTopics){
                    if(bean.getId()== (int)event.getObject()){
                        bean.setMe_follow(true);
                        break;
                    }
                }
                hotTopicAdapter.notifyDataSetChanged();
                break;
            case 7018:
                for(DiaryTopicBean bean : listTopics){
                    if(bean.getId()== (int)event.getObject()){
                        bean.setMe_follow(false);
                        break;
                    }
                }
                hotTopicAdapter.notifyDataSetChanged();
                break;
        }
    }

}
