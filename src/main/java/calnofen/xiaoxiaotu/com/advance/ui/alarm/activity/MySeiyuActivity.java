/*
 * Shows a two-column grid of alarm voices: the user's own clocks, fetched by MyClockPresenter when
 * logged in, followed by two local voices "Fly" and "Boom" loaded through AlarmClockTool. loadData
 * runs on every onResume and on message 37003. Both fetch paths end in setAdapterData, which
 * merges the local voices, flags the item whose id equals selectId and refreshes the adapter.
 * Tapping an item broadcasts RxBus event 37001 and opens AddAlarmActivity with that voice's key as
 * "select_position"; RxBus event 20145 closes the screen.
 */
package calnofen.xiaoxiaotu.com.advance.ui.alarm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.adapter.MySeiyuAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.contract.MyClockContract;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.help.AlarmClockTool;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.model.bean.AlarmResourceBean;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.model.bean.RecomendListBean;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.presenter.MyClockPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class MySeiyuActivity extends BaseActivity implements View.OnClickListener, MyClockContract.IView, XRecyclerView.LoadingListener {

    private MySeiyuAdapter seiyuAdapter;
    /**
     * Grid contents; replaced by each successful server result, with the local voices appended
     * after it.
     */
    private ArrayList<AlarmResourceBean> resourceList;
    private XRecyclerView recyclerView;
    /**
     * Id of the voice to flag as selected; it is "0" when the intent has no "seiyu_select".
     */
    private String selectId;
    private MyClockPresenter myClockPresenter;
    private boolean isRefresh = true;
    /**
     * Paging fields; loadData and onRefresh set offset and limit to -1 before every request, so
     * the initial 0 and 10 are never sent.
     */
    private int offset = 0;
    private int limit = 10;
    /**
     * The local Fly and Boom entries, kept as the same instances across calls so that
     * setAdapterData can remove and re-add them.
     */
    private ArrayList<AlarmResourceBean> localVoices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_seiyu);
        // These are created before initView and onResume because the adapter callback and loadData
        // write to them.
        resourceList = new ArrayList<AlarmResourceBean>();
        myClockPresenter = new MyClockPresenter(this, this);
        initIntent();
        initView();
        initSkin();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }
    @Override
    public void initSkin() {
        super.initSkin();
        mapSkin.put(R.id.rlTitle, "s3_top_banner3");
        // Day/night mode is applied before the mapped skin keys.
        skinResourceUtil.updateDayNight();
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void initIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("seiyu_select")) {
            selectId = intent.getStringExtra("seiyu_select");
        } else {
            selectId = "0";
        }
    }

    @Override
    public void initView() {
        seiyuAdapter = new MySeiyuAdapter(this);
        findViewById(R.id.ivTopBack).setOnClickListener(this);
        recyclerView = (XRecyclerView) findViewById(R.id.rcvAlarmMall);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(seiyuAdapter);
        recyclerView.setLoadingListener(this);
        seiyuAdapter.setResoureSet(new MySeiyuAdapter.AlarmResoureSet() {
            @Override
            public void setResoure(AlarmResourceBean bean) {
                RxBus.getDefault().send(new RxBusEvent(37001, bean));
                Intent intent = new Intent(MySeiyuActivity.this, AddAlarmActivity.class);
                String code;
                // Without a bean, its data or its id, the activity still opens, but without
                // "select_position".
                if (bean != null && bean.getData() != null && !TextUtils.isEmpty(bean.getData().getId())) {
                    // Ids above 2 are passed as the id and others as the voice name: id "5" sends
                    // "5", while id "1" sends that item's name. A non-numeric id makes parseInt
                    // throw.
                    if (Integer.parseInt(bean.getData().getId()) > 2) {
                        code = bean.getData().getId();
                        intent.putExtra("select_position", code);
                    } else {
                        code = bean.getData().getName();
                        intent.putExtra("select_position", code);
                    }
                }
                startActivity(intent);
            }
        });
    }

    private void loadData() {

        // isFirst limits the local-voice load to once; a Fly failure resets it so the next resume
        // retries.
        if(isFirst){
            isFirst=false;

            AlarmClockTool.getInstance(this).getVoiceByName("Fly", new AlarmClockTool.LoadVoiceCallBack() {
                @Override
                public void loadVoiceSuccess(Object voice) {
                    if (localVoices == null) {
                        localVoices = new ArrayList<AlarmResourceBean>();
                    }
                    localVoices.add((AlarmResourceBean) voice);
                    // Boom is requested only after Fly succeeds, so the list order is Fly then
                    // Boom. A Boom failure is not retried because isFirst is already false.
                    loadBoomVoice();
                }

                @Override
                public void loadVoiceFailure() {
                    isFirst=true;
                }
            });
        }

        // If the voice callbacks have not run yet, setAdapterData finds no local voices, and they
        // appear only on a later call.
        if (!FApplication.checkLoginAndToken()) {
            setAdapterData();
        } else {
            isRefresh = true;
            offset = -1;
            limit = -1;
            // The -1 values are passed to the presenter exactly as set here; the server result
            // arrives in getMyClockSuccess.
            myClockPresenter.getMyClock(-1, isRefresh, offset, limit);
        }
    }

    private void loadBoomVoice(){
        AlarmClockTool.getInstance(this).getVoiceByName("Boom", new AlarmClockTool.LoadVoiceCallBack() {
            @Override
            public void loadVoiceSuccess(Object voice) {
                if (localVoices == null) {
                    localVoices = new ArrayList<AlarmResourceBean>();
                }
                localVoices.add((AlarmResourceBean) voice);
            }
            @Override
            public void loadVoiceFailure() {

            }
        });
    }


    @Override
    public void call(RxBusEvent busEvent) {
        super.call(busEvent);
        switch (busEvent.getWhat()) {
            case 20145:
                this.finish();
                break;
        }

    }

    @Override
    public void getMyClockSuccess(RecomendListBean backResult) {
        // A null result keeps the previous list but still refreshes the adapter.
        if (backResult != null) {
            List<AlarmResourceBean> bean = backResult.toAlarmResources();
            resourceList.clear();
            // Server entries come first, and setAdapterData then appends the local voices after
            // them.
            resourceList.addAll(0, bean);
        }

        setAdapterData();
    }

    @Override
    public void getMyClockFaile() {
        // On failure resourceList is left as it was.
        initPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivTopBack:
                finish();
                break;
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 37003:
                loadData();
                break;
        }
        return super.handleMessage(message);
    }

    /**
     * Local voices are appended on every call after removing earlier copies; when logged out,
     * resourceList is never cleared, so earlier copies are removed before they are added again.
     */
    public void setAdapterData() {
        if (localVoices != null && localVoices.size() != 0) {
            // Removal goes through equals, which matches at least the same instances, so repeated
            // calls leave one copy of each local voice.
            resourceList.removeAll(localVoices);
            resourceList.addAll(localVoices);
        }
        if (resourceList != null && resourceList.size() != 0) {
            for (AlarmResourceBean alarmResourceBean : resourceList) {
                // Entries without data or with an empty id keep whatever flag they already had.
                if (alarmResourceBean != null && alarmResourceBean.getData() != null && !TextUtils.isEmpty(alarmResourceBean.getData().getId())) {
                    if (!TextUtils.isEmpty(selectId) && selectId.equals(alarmResourceBean.getData().getId())) {
                        alarmResourceBean.setSelect(true);
                    } else {
                        alarmResourceBean.setSelect(false);
                    }
                }
            }
        }
        // An empty list leaves the adapter showing its earlier data.
        if (seiyuAdapter != null && resourceList != null && resourceList.size() != 0) {
            seiyuAdapter.setData(resourceList);
            seiyuAdapter.notifyDataSetChanged();
        }
        // Every call ends both the pull-refresh and the load-more indicators.
        setComplete();
    }

    @Override
    public void onRefresh() {
        // When logged out, a pull refresh only stops the spinner; when logged in, it repeats the
        // request that loadData makes.
        if (!FApplication.checkLoginAndToken()) {
            setComplete();
        } else {
            isRefresh = true;
            offset = -1;
            limit = -1;
            myClockPresenter.getMyClock(-1, isRefresh, offset, limit);
        }
    }

    @Override
    public void onLoadMore() {
        // There is no paging: load-more just stops its indicator.
        setComplete();
    }

    @Override
    public void setComplete() {
        // The null check covers calls made before initView has created the list view.
        if (recyclerView != null) {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    }
}
