/*
 * Shows a timeline of diary posts for the user's city, with pull-to-refresh and paging. Each
 * refresh asks AMapLocationManager for one fix. The location callbacks then ask the presenter for
 * the first page, using the city name from a successful fix, or the last one stored if the fix
 * fails. The presenter reports through getTimeLineSuccess or getTimeLineFail, and both end the
 * loading state. Load-more pages from the id of the last node in the latest response.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diary.presenter.TimeLinePresenter;
import calnofen.xiaoxiaotu.com.advance.ui.diary.presenter.contract.TimeLineContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.SnsTimeLineAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.AMapLocationCallBack;
import calnofen.xiaoxiaotu.com.advance.util.manager.AMapLocationManager;
import calnofen.xiaoxiaotu.com.advance.util.other.LocationCityUtil;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class SameCityCategoryActivity extends BaseActivity implements View.OnClickListener, TimeLineContract.IView
        , AMapLocationCallBack, XRecyclerView.LoadingListener {

    private SnsTimeLineAdapter adapter;
    private TimeLinePresenter presenter;

    private ArrayList<SnsNode> snsNodes;
    private TextView cityText;

    /**
     * City sent with every request. It is set only by a successful fix, so it stays null until one
     * arrives, and failures and load-more reuse it afterwards.
     */
    private String cityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_category_layout);
        // initRMethod has to run before initView, because initView hands the adapter to the list.
        initRMethod();
        initView();
        initData();
        updateSkin();
    }

    @Override
    public void initRMethod() {
        adapter = new SnsTimeLineAdapter(this);
        adapter.setEmptyView(2);
        presenter = new TimeLinePresenter(this, this);
    }

    @Override
    public void initView() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        ImageView ivAdd = (ImageView) findViewById(R.id.ivAdd);
        ivAdd.setOnClickListener(this);
        ivAdd.setImageResource(R.mipmap.top_add_diary);
        cityText = (TextView) findViewById(R.id.tvTitle);
        cityText.setText("");

        mRecyclerView = (XRecyclerView) findViewById(R.id.mXRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setRefreshing(true);
        mRecyclerView.setRefreshHeaderMode(3);
    }

    @Override
    public void updateSkin() {
        mapSkin.put(R.id.top_rl, "s3_top_banner3");
        mapSkin.put(R.id.parent_rl, "s2_tile_big_bg_efc");
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void onRefresh() {
        // Each refresh locates again before asking for posts; the request is sent from the
        // location callbacks.
        startLocating();
    }

    @Override
    public void onLoadMore() {
        // This uses the last node of the most recent response as the paging cursor. When no load
        // has succeeded yet, or the last page was empty, there is no cursor and loading just ends.
        if (snsNodes == null || snsNodes.isEmpty()) {
            setComplete();
            return;
        }
        presenter.getDiaryByCityIP(false, snsNodes.get(snsNodes.size() - 1).getId(), cityName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivAdd:
                startActivity(new Intent(this, SnsKeepDiaryActivity.class));
                break;
        }
    }

    private void startLocating() {
        // A new manager is made on each refresh and asked for a single fix, which it reports back
        // to this activity.
        AMapLocationManager mapLocationManager = new AMapLocationManager(this);
        mapLocationManager.setAMapLocationCallBack(this);
        mapLocationManager.startOnceLocation();
    }

    @Override
    public void getTimeLineSuccess(ArrayList<SnsNode> nodes) {
        // The latest response becomes the source of the load-more cursor.
        this.snsNodes = nodes;
        // The title is taken from the first post's place only while it is still empty, that is,
        // when no successful fix has set it yet.
        if (nodes.size() > 0 && TextUtils.isEmpty(cityText.getText())) {
            String cityName = nodes.get(0).getSnsListNode().getGeo().getName();
            if (!TextUtils.isEmpty(cityName)) {
                String[] names = cityName.split(" ");
                for (String name : names) {
                    if ("市".equals(name)) {
                        this.cityText.setText(name);
                        break;
                    }
                }
            }
        }
        // The adapter shows just the nodes of this response.
        adapter.setList(nodes);
        adapter.notifyDataSetChanged();
        setComplete();
    }

    @Override
    public void getTimeLineFail() {
        setComplete();
    }

    @Override
    public void call(RxBusEvent rxBusEvent) {
        switch (rxBusEvent.getWhat()) {
            // Bus event code 20137 puts the list back into its refreshing state.
            case 20137:
                mRecyclerView.setRefreshing(true);
                break;
        }
    }

    @Override
    public void onLocationSuccess(AMapLocation location) {
        cityText.setText(location.getCity());
        // Requests use element 1 of getDiaryLocation as the city, while the title shows getCity
        // from the same fix.
        cityName = LocationCityUtil.getDiaryLocation(location)[1];
        presenter.getDiaryByCityIP(true, 0, cityName);
    }

    @Override
    public void onLocationFailed(int errorCode, String errorInfo) {
        // The request still goes out on failure, with the city from the last successful fix, or
        // null if there has been none.
        presenter.getDiaryByCityIP(true, 0, cityName);
    }
}
