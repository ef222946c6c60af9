/*
 * Shows a scrollable list of skins: a bundled local set parsed from JSON always comes first,
 * followed by pages fetched from the server. onCreate builds the backing list and adapter, may
 * hide the title bar, wires the views and then loads the first page through initRMethod. A refresh
 * rebuilds the list from the local skins plus server page zero. Loading more finds the last item
 * with an id above 3 and sends its id as the cursor for the next page. The isLoading flag is set
 * in loadSkins and cleared when a result is reported, so a refresh and a load-more are not started
 * together.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.MatStdModel;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.adapter.OptimumChildAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.ListSkinModel;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.view.CustomVipView;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.material.skin.activity.SnsSkinDetailActivity;
import calnofen.xiaoxiaotu.com.advance.ui.material.skin.model.SkinDetail;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.SkinBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkCenterMallEvent;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class SnsSkinListActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener {
    
    /**
     * Despite its name, this is the data list that skinAdapter displays. The click handler reads
     * it at index i - 1, and onLoadMore scans it backwards for the paging cursor.
     */
    private List<MatStdModel> adapter;
    private OptimumChildAdapter skinAdapter;
    /**
     * Becomes true when a request is sent and false when that request reports a result;
     * initRMethod and onLoadMore send nothing while it is true.
     */
    private boolean isLoading = false;
    private CustomVipView vipView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_skin_list);
        adapter = new ArrayList<>();
        initIntent();
        // 初始化适配器
        initAdapter();
        initView();
        // 请求皮肤
        initRMethod();
    }

    /**
     * @Des:  初始化适配器
     */
    private void initAdapter(){
        // The adapter starts with no data; the list is handed over later through setNewData once
        // the first load reports.
        skinAdapter = new OptimumChildAdapter(this, null,3);
    }
    
    @Override
    public void initIntent() {
        super.initIntent();
        String jumpType = getIntent().getStringExtra("jump_type");
        // initIntent runs after setContentView in onCreate, so the top bar already exists and can
        // be found here.
        if(!TextUtils.isEmpty(jumpType) && "center_mall_jump_no_title".equals(jumpType)){
            findViewById(R.id.top_rl).setVisibility(View.GONE);
        }
    }
    
    /**
     * @param page     上一页最后一个皮肤的id，首页传0
     * @param listener 结果回调
     * @method loadSkins
     */
    private void loadSkins(int page, final NetCallbacks.LoadResultCallback<List<MatStdModel>> listener) {
        // Set before enqueueing, so a refresh or load-more arriving while this request is in
        // flight is ignored.
        isLoading = true;
        HttpRequest request ;
        // Logged-in users and guests hit different endpoints, but both get the same cursor and the
        // same other two arguments.
        if(FApplication.checkLoginAndToken()){
            request = SkinBuild.getSkinList(page,"new",0);
        }else{
            request = SkinBuild.getGuestSkinList(page,"new",0);
        }
        HttpClient.getInstance().enqueue(request, new BaseResponseHandler<ListSkinModel>(this, ListSkinModel.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // Only a non-cached response whose object is a ListSkinModel reaches the listener
                // and clears isLoading.
                if (!response.isCache()) {
                    if (response.getObject() != null && response.getObject() instanceof ListSkinModel) {
                        final ListSkinModel model = (ListSkinModel) response.getObject();
                        List<MatStdModel> models = new ArrayList<>();
                        // A missing skin list or a count of zero still reports success, but with
                        // an empty list; both callers turn that into a "no more data" toast.
                        if (model != null && Util.listIsValid(model.getSkins()) && model.counts > 0) {
                            for (SkinDetail skin : model.getSkins()) {
                                if (skin != null) {
                                    models.add(skin.createStdModel(4));
                                }
                            }
                        }
                        listener.report(true, models);
                        SnsSkinListActivity.this.isLoading = false;
                    }
                }
            }
            
            @Override
            public void onFailure(int statusCode, ResponseNode responseNode) {
                super.onFailure(statusCode, responseNode);
                // Failure reports null data. initRMethod still shows the local skins without a
                // toast, while onLoadMore shows an error toast.
                listener.report(false, null);
                SnsSkinListActivity.this.isLoading = false;
            }
        });
    }
    
    @Override
    public void initView() {
        vipView=(CustomVipView)findViewById(R.id.vipView);
        vipView.setSourceStr("skin");
        findViewById(R.id.skin_btn_back).setOnClickListener(this);
        findViewById(R.id.mine_tv).setOnClickListener(this);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        BaseViewHolder.setRecycleManager(this, mRecyclerView);
        mRecyclerView.setAdapter(skinAdapter);
        mRecyclerView.setLoadingListener(this);
        // Row clicks are handled through the child-click callback, and the position it passes is
        // one higher than the list index.
        skinAdapter.setOnItemChildClickListener(new BaseAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseAdapter adapter, final View view, final int i) {
                // The position is shifted by one, so a click at position 1 opens the model at
                // index 0.
                if (SnsSkinListActivity.this.adapter != null && SnsSkinListActivity.this.adapter.size() != 0) {
                    final MatStdModel model = SnsSkinListActivity.this.adapter.get(i - 1);
                    // 增加点击事件
                    PinkCenterMallEvent.shopCommonDetailEvent(SnsSkinListActivity.this, "skin_list_material_detail", model.getId() + "");
                    // Guests may open skins with ids up to 3 directly; an id of 4 or more sends
                    // them to login instead of the detail screen.
                    if(!FApplication.checkLoginAndToken() && model.getId()>=4){
                        ActionUtil.goLogin("",SnsSkinListActivity.this);
                    }else{
                        Intent intent = new Intent(SnsSkinListActivity.this, SnsSkinDetailActivity.class);
                        intent.putExtra("sid", model.getId());
                        // The detail screen receives this flag as the string "false", not as a
                        // boolean extra.
                        intent.putExtra("isVipActivity",String.valueOf(false));
                        startActivity(intent);
                    }
                }
            }
        });
        // VIP users never see the VIP promotion view; call() re-checks this after account events.
        if(UserUtil.isVip()){
            vipView.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void initRMethod() {
        // 防止刷新和加载更多并行
        if (!isLoading) {
            loadSkins(0, new NetCallbacks.LoadResultCallback<List<MatStdModel>>() {
                @Override
                public void report(final boolean success, final List<MatStdModel> data) {
                    // A refresh rebuilds from scratch: the list is cleared, the local skins are
                    // added, then the page-zero server skins if any. On failure only the local
                    // skins remain.
                    SnsSkinListActivity.this.adapter.clear();
                    // 加载本地图片
                    SnsSkinListActivity.this.adapter.addAll(loadLocalSkins());
                    if (success) {
                        if (!Util.listIsValid(data)) {
                            ToastUtil.makeToast(SnsSkinListActivity.this, getString(R.string.sq_data_nomore));
                        } else {
                            SnsSkinListActivity.this.adapter.addAll(data);
                        }
                    }
                    // The same list instance is passed back each time, so the adapter always shows
                    // exactly the activity's current list.
                    SnsSkinListActivity.this.skinAdapter.setNewData(SnsSkinListActivity.this.adapter);
                    // setComplete runs on success and failure alike, so the refresh indicator
                    // always stops.
                    setComplete();
                }
            });
        }
    }
    
    /**
     * @return 本地皮肤列表
     */
    private List<MatStdModel> loadLocalSkins() {
        // Any exception while parsing or converting is caught and logged. The method then returns
        // whatever was collected, possibly an empty list, so a refresh can still show server
        // skins.
        List<MatStdModel> adapter = new ArrayList<>();
        try {
            // 加载本地图片
            final ListSkinModel skinModels = PinkJSON.parseObject(String.valueOf(new SkinDetail().skinJson(SnsSkinListActivity.this)), ListSkinModel.class);
            if (skinModels != null) {
                for (SkinDetail skin : skinModels.getSkins()) {
                    if (skin != null) {
                        adapter.add(skin.createStdModel(4));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adapter;
    }
    
    @Override
    public void setComplete() {
        super.setComplete();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skin_btn_back:
                finish();
                break;
            case R.id.mine_tv:
                startActivity(new Intent(this,SnsMySKinList.class));
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onRefresh() {
        // A pull-to-refresh always restarts from page zero through initRMethod, which does nothing
        // while a load is already running.
        initRMethod();
    }
    
    @Override
    public void onLoadMore() {
        if (!isLoading) {
            // 防止刷新和加载更多并行
            final int size = adapter == null ? 0 : adapter.size();
            int sid = 0;
            // The cursor is the id of the last item with an id above 3, searching from the end.
            // For ids [1, 2, 3, 57, 42] it is 42. If every id is 3 or less, sid stays 0 and page
            // zero is requested again.
            if (size > 0) {
                for (int i = size - 1; i >= 0; i--) {
                    final MatStdModel model = adapter.get(i);
                    if (model != null && model.getId() > 3) {
                        sid = model.getId();
                        break;
                    }
                }
            }
            loadSkins(sid, new NetCallbacks.LoadResultCallback<List<MatStdModel>>() {
                @Override
                public void report(final boolean success, final List<MatStdModel> data) {
                    if (success) {
                        if (!Util.listIsValid(data)) {
                            ToastUtil.makeToast(SnsSkinListActivity.this, getString(R.string.sq_data_nomore));
                        } else {
                            // New items are appended to the existing list, which is then re-passed
                            // to the adapter.
                            SnsSkinListActivity.this.adapter.addAll(data);
                            SnsSkinListActivity.this.skinAdapter.setNewData(SnsSkinListActivity.this.adapter);
                        }
                    } else {
                        // Unlike a refresh, a failed load-more tells the user with an error toast.
                        ToastUtil.makeToast(SnsSkinListActivity.this, getString(R.string.sq_data_error));
                    }
                    setComplete();
                }
            });
        }
    }


    @Override
    public void call(RxBusEvent msg) {
        switch(msg.getWhat()) {
            // Events 18044, 20117 and 20131 all reload the VIP view's data, hide it once the user
            // is VIP, and reload the skin list from page zero.
            case 18044:
                if(vipView!=null){
                    vipView.initData();
                    if(UserUtil.isVip()){
                        vipView.setVisibility(View.GONE);
                    }
                }
                onRefresh();
                break;
            case 20117:
            case 20131:
                if(vipView!=null){
                    vipView.initData();
                    if(UserUtil.isVip()){
                        vipView.setVisibility(View.GONE);
                    }
                }
                onRefresh();
                break;
            case 20122:
                // Event 20122 only reapplies day/night skin resources and does not reload the
                // list.
                skinResourceUtil.updateDayNight();
                updateSkin();
                break;
        }
    }
}
