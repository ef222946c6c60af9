/*
 * Lets the user attach a place to the sticker being edited, by picking from nearby search results
 * or by entering a name. Opening the dialog requests one location fix. A successful fix runs a
 * keyword search limited to the fix's city and to a circle around it, and each change in the
 * search box runs the search again. Results that match the latest query fill the list, and
 * load-more appends later pages. Choosing a row, or the add row with the typed text, stores a
 * PluginLocationNode in the sticker, passes the sticker to the callback and dismisses the dialog.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerItemClickListener;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.adapter.PluginLocationAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PluginCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.manager.AnimationLoader;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PluginLocationNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PluginUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GeoNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.AMapLocationCallBack;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.manager.AMapLocationManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomClearEditText;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**
 * 定位插件弹窗
 */

public class PluginLocationDialog extends Dialog implements TextWatcher, View.OnClickListener, PoiSearch.OnPoiSearchListener, RecyclerItemClickListener.OnItemClickListener, AMapLocationCallBack, XRecyclerView.LoadingListener {

    private Context context;
    /**
     * 控件区域
     */
    private RelativeLayout addLocationLay, emptyLay;
    private ImageView locationImg;
    private View dividerLine, dialogLay;
    private TextView emptyText;
    /**
     * 列表相关
     */
    private PluginLocationAdapter adapter;
    /**
     * Public field, so code outside the class can reach the list widget directly.
     */
    public XRecyclerView mRecyclerView;

    /**
     * 搜索输入框
     */
    private CustomClearEditText searchEdit;
    /**
     * 定位节点
     */
    private List<PluginLocationNode> nodes;
    /**
     * 每页大小
     */
    private static final int PAGE_SIZE = 20;
    /**
     * 当前页数
     */
    private int pageNum;
    /**
     * 地理位置搜索
     */
    private PoiSearch.Query query;
    /**
     * When isNewSearch is true this is replaced by the result's list; otherwise the next page's
     * items are appended to it.
     */
    private List<PoiItem> poiItems;// poi数据
    private PoiSearch poiSearch;
    /**
     * log标签
     */
    private String logTag = "PluginLocationDialog";
    /**
     * Rebuilt from the latest fix on every search and used as the centre of the search bound.
     */
    private LatLonPoint searchCenter;
    /**
     * Passed as the radius of the circular bound around searchCenter in search().
     */
    private static final int SEARCH_RADIUS = 5000;
    /**
     * Chooses between replacing and appending results. Text changes and refresh set it to true,
     * and load-more sets it to false.
     */
    private boolean isNewSearch = true;
    /**
     * 高德地图定位相关
     */
    private AMapLocation location;
    private AMapLocationManager locationManager;
    /**
     * 回调
     */
    private PluginCallback callback;
    private StickerNode stickerNode;
    /**
     * Newest result that matched the current query. onLoadMore reads its page count and does
     * nothing while it is still null.
     */
    private PoiResult lastResult;

    /**
     * The sticker node is read for its current location and section image, and receives the chosen
     * location.
     */
    public PluginLocationDialog(Context context, PluginCallback callback, StickerNode node) {
        super(context, R.style.custom_edit_tag_dialog);
        this.context = context;
        this.callback = callback;
        this.stickerNode = node;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.planner_plugin_location_dialog);
        initViews();
        // Runs after initViews because the location callbacks change views that initViews looks
        // up.
        startLocation();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Plays the entrance animation on the panel each time the dialog starts.
        AnimationLoader.startWithAnimation(dialogLay, context);
    }

    /**
     * Makes a new manager on each call, including every pull-to-refresh, and asks for a single
     * fix. The result arrives in onLocationSuccess or onLocationFailed.
     */
    private void startLocation() {
        locationManager = new AMapLocationManager(context);
        locationManager.setAMapLocationCallBack(this);
        locationManager.startOnceLocation();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        dialogLay = getWindow().getDecorView().findViewById(R.id.planner_location_dialog_lay);
        emptyLay = (RelativeLayout) findViewById(R.id.empty_lay);
        dividerLine = findViewById(R.id.line);
        emptyText = (TextView) findViewById(R.id.empty_tv);
        /**点击事件*/
        findViewById(R.id.planner_location_dialog_lay).setOnClickListener(this);
        findViewById(R.id.close_img).setOnClickListener(this);
        findViewById(R.id.location_dialog_lay).setOnClickListener(this);//用于屏蔽点击
        locationImg = (ImageView) findViewById(R.id.location_img);
        addLocationLay = (RelativeLayout) findViewById(R.id.add_location_lay);
        addLocationLay.setOnClickListener(this);
        searchEdit = (CustomClearEditText) findViewById(R.id.search_edt);
        // Each edit goes to onTextChanged, which restarts the search from page one.
        searchEdit.addTextChangedListener(this);

        adapter = new PluginLocationAdapter(context);
        mRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(this);
        // Keeps the refresh indicator showing until the first finishLoading call.
        mRecyclerView.setRefreshing(true);// 显示下拉刷新
        // Taps are sent to onItemClick. That method ignores position 0 and maps position p to
        // nodes.get(p - 1).
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, this));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change of scroll state hides the keyboard.
                KeyBoardUtils.closeKeyboard(context, searchEdit);
            }
        });
        PluginUtil.setDialogSection(stickerNode, context, locationImg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_img:
            case R.id.planner_location_dialog_lay:
                this.dismiss();
                break;
            case R.id.location_dialog_lay:
                KeyBoardUtils.closeKeyboard(context, searchEdit);
                break;
            case R.id.add_location_lay:
                // Builds a location from the raw search text, with an empty address and zero
                // coordinates, so the user can use a place the search did not return.
                PluginLocationNode node = new PluginLocationNode(searchEdit.getText().toString(), "", 0.00, 0.00);
                stickerNode.setPluginLocationNode(node);
                callback.setPluginCallback(stickerNode);
                this.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        KeyBoardUtils.closeKeyboard(context, searchEdit);
        super.dismiss();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A new search result replaces the list rather than extending it.
        isNewSearch = true;
        search();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        LogUtil.d(logTag, "rcode==" + rcode);
        if (rcode != 1000) {//返回1000代表成功 其他异常
            finishLoading();
            return;
        }
        if (result != null && result.getQuery() != null) {// 搜索poi的结果
            // search() makes a new query object for each call, so results from an older query that
            // finish late fail this check and are dropped.
            if (result.getQuery().equals(query)) {// 是否是同一条
                // The list is rebuilt from all of poiItems each time, so after load-more it holds
                // every page fetched so far.
                nodes = new ArrayList<PluginLocationNode>();
                lastResult = result;
                if (isNewSearch) {
                    poiItems = lastResult.getPois();// 新搜索时替换poiitem数据
                } else {
                    poiItems.addAll(lastResult.getPois());
                }
                // When there are no items the empty text is shown and the list is cleared. The
                // method returns before insertCurrentLocation, so no current-location row appears.
                if (poiItems == null || poiItems.size() <= 0) {
                    LogUtil.d(logTag, "没有数据");
                    emptyText.setVisibility(View.VISIBLE);
                    adapter.setPoiItems(null);
                    adapter.notifyDataSetChanged();
                    finishLoading();
                    return;
                } else {
                    emptyText.setVisibility(View.GONE);
                }
                for (int i = 0; i < poiItems.size(); i++) {
                    PoiItem poiItem = poiItems.get(i);
                    String title = poiItem.getTitle();//具体那个位置
                    // Joins city, district and snippet with no separator, for example "A" + "B" +
                    // "C" gives "ABC".
                    String text = poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet();//具体位置
                    // A point with no coordinates gets 0.0 for both longitude and latitude.
                    double longitude = poiItem.getLatLonPoint() == null ? 0.00 : poiItem.getLatLonPoint().getLongitude();//经度
                    double latitude = poiItem.getLatLonPoint() == null ? 0.00 : poiItem.getLatLonPoint().getLatitude();//纬度
                    PluginLocationNode node = new PluginLocationNode(title, text, longitude, latitude);
                    nodes.add(node);
                    GeoNode geoNode = new GeoNode();
                    geoNode.setName(title);
                    LogUtil.d(logTag, "位置==" + title);
                    LogUtil.d(logTag, "具体位置==" + text);
                    LogUtil.d(logTag, "经度==" + longitude);
                    LogUtil.d(logTag, "纬度==" + latitude);
                    LogUtil.d(logTag, "省份==" + poiItem.getProvinceName());
                    LogUtil.d(logTag, "名称==" + poiItem.getTitle());
                    LogUtil.d(logTag, "地区==" + poiItem.getAdName());
                    LogUtil.d(logTag, "cityName==" + poiItem.getCityName());
                }
                // Runs after the loop so that its rows go in front of the search results.
                insertCurrentLocation();
                adapter.setPoiItems(nodes);
                adapter.notifyDataSetChanged();
                finishLoading();
            }
        } else {
            finishLoading();
        }
    }

    /**
     * Adds rows only when the search box is empty. Index 0 is the fix's city with an empty
     * address. If the sticker already has a location, that node is marked selected and put at
     * index 1. With 3 results and an existing location the list becomes [city, existing, r1, r2,
     * r3]. location is non-null here because search() does not run without it.
     */
    private void insertCurrentLocation() {
        if (ActivityLib.isEmpty(searchEdit.getText().toString())) {
            PluginLocationNode node = new PluginLocationNode(location.getCity(), "", location.getLongitude(), location.getLatitude());
            nodes.add(0, node);
            if (stickerNode.getPluginLocationNode() != null) {
                PluginLocationNode pluginLocationNode = stickerNode.getPluginLocationNode();
                pluginLocationNode.setSelect(true);
                nodes.add(1, pluginLocationNode);
            }
        }
    }

    /**
     * Stops both the refresh and the load-more indicators. It is called on every exit path so that
     * neither keeps spinning.
     */
    private void finishLoading() {
        mRecyclerView.refreshComplete();
        mRecyclerView.loadMoreComplete();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onLocationSuccess(AMapLocation aMapLocation) {
        // Stores the fix for search() and insertCurrentLocation, hides the empty layout and starts
        // the first search.
        location = aMapLocation;
        emptyLay.setVisibility(View.GONE);
        LogUtil.d(logTag, "aMapLocation.getCity()==" + aMapLocation.getCity());
        LogUtil.d(logTag, "aMapLocation.getLatitude()==" + aMapLocation.getLatitude() + "  " + aMapLocation.getLongitude());
        search();
    }

    /**
     * Returns until a fix exists, so text typed earlier is searched when the fix arrives. Every
     * call restarts at page 1.
     */
    private void search() {
        if (location == null) {
            return;
        }
        if (ActivityLib.isEmpty(searchEdit.getText().toString())) {
            // The manual "add" row only makes sense with typed text, so it and its divider are
            // hidden when the box is empty.
            addLocationLay.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        } else {
            addLocationLay.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
        }
        pageNum = 1;//默认1
        query = new PoiSearch.Query(searchEdit.getText().toString(), "", location.getCity());// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域
        query.setPageSize(PAGE_SIZE);// 设置每页最多返回多少条poiitem
        query.setPageNum(pageNum);//设置查询页码

        searchCenter = new LatLonPoint(location.getLatitude(), location.getLongitude());
        if (searchCenter != null) {
            // A new PoiSearch is created per query, and onLoadMore reuses this latest instance to
            // fetch further pages.
            poiSearch = new PoiSearch(context, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.setBound(new PoiSearch.SearchBound(searchCenter, SEARCH_RADIUS, true));//设置周边搜索的中心点以及区域
            poiSearch.searchPOIAsyn();
        }
    }

    @Override
    public void onLocationFailed(int errCode, String errInfo) {
        LogUtil.d(logTag, "onLocationFailed");
        emptyLay.setVisibility(View.VISIBLE);
        addLocationLay.setVisibility(View.VISIBLE);
        dividerLine.setVisibility(View.VISIBLE);
        finishLoading();
    }

    @Override
    public void onRefresh() {
        // Asks for a new fix, and onLocationSuccess then repeats the search from page 1.
        isNewSearch = true;
        startLocation();
    }

    @Override
    public void onLoadMore() {
        isNewSearch = false;
        if (query == null || poiSearch == null || lastResult == null) {
            finishLoading();
            return;
        }
        int count = lastResult.getPageCount();
        // Asks for a new page only while pageNum is below pageCount; with 3 pages, pages 2 and 3
        // are fetched.
        if (count > pageNum) {
            pageNum = pageNum + 1;
            query.setPageNum(pageNum);
            poiSearch.searchPOIAsyn();
        } else {
            finishLoading();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Rejects position 0 and positions past the list. Position p selects nodes.get(p - 1), so
        // with an empty search box position 1 is the current-city row.
        if (nodes == null || nodes.size() == 0 || position < 1 || position > nodes.size()) {
            return;
        }
        if (stickerNode == null || callback == null) {
            return;
        }
        stickerNode.setPluginLocationNode(nodes.get(position - 1));
        callback.setPluginCallback(stickerNode);
        dismiss();
    }

    @Override
    public void onLongClick(View view, int position) {

    }
}
