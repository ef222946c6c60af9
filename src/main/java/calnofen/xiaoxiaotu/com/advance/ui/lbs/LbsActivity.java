/*
 * Lets the user pick a place and return it to the calling screen as the "object" extra of an OK
 * result. On creation it reads any passed-in place, starts location through the presenter, and
 * each location fix triggers a nearby query whose results fill the nearby list, with paging on
 * scroll. Typing in the search box asks the presenter for queries that fill a second tips list.
 * Tapping a row in either list, or the close control, ends the activity through returnGeoNode. The
 * "lbs_close" preference is shared with other screens and decides whether the close icon shows.
 */
package calnofen.xiaoxiaotu.com.advance.ui.lbs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerItemClickListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerViewPauseOnScrollListener;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.lbs.adapter.LbsListAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.lbs.contract.LbsContract;
import calnofen.xiaoxiaotu.com.advance.ui.lbs.presenter.LbsPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GeoNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.OnMapListener;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomClearEditText;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**
 * Acts as the presenter's view and map callback, and as the load-more listener of the nearby list.
 */
public class LbsActivity extends BaseActivity implements View.OnClickListener
        , LbsContract.ILbsView, OnMapListener, XRecyclerView.LoadingListener {

    private RelativeLayout searchListLayout;
    private XRecyclerView nearRecyclerView;
    private LinearLayoutManager layoutManager;
    private LbsListAdapter nearAdapter;
    private RelativeLayout queryLayout;
    private RelativeLayout contentLayout;
    private RelativeLayout searchContentLayout;
    private RelativeLayout searchingLayout;
    private RelativeLayout locatingLayout, closeLayout;
    private CustomClearEditText queryEditText;
    private XRecyclerView tipsRecyclerView;
    private LbsListAdapter tipsAdapter;
    /**
     * initialGeo is the place handed in by the caller and stays fixed; currentGeo is the latest
     * location fix and is the anchor for every typed, searched or paged query.
     */
    private GeoNode initialGeo, currentGeo;
    private ImageView closeImage;
    /**
     * Counts next-page requests from both lists together and is not reset in this class, so the
     * limit in onLoadMore covers the activity's whole life.
     */
    private int pageIndex = 0;
    private LbsPresenter presenter;

    private boolean modify = false;
    /**
     * Number of nearby queries still to be answered that should replace the list rather than
     * extend it; each fresh query adds one and onPoiSearched takes one off.
     */
    private int pendingNearResets = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lbs);
        initPresenter();
        initView();
        initIntent();
        initViewData();
        updateSkin();
    }

    @Override
    public void updateSkin() {
        // Maps view ids, and one View object, to skin resource names; the map must be filled
        // before super.updateSkin applies it.
        mapSkin.put(R.id.lbs_query2, "s3_top_banner3");
        mapSkin.put(R.id.searchLRecycle, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.lbs_query, "pink_search_day_bg");
        mapSkin.put(R.id.home_rl, "s2_tile_big_bg_efc");
        mapSkin.put(findViewById(R.id.lbs_edit_lay), "pink_search_day_bg");
        super.updateSkin();
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // The activity is passed three times because it is the context, the view contract and the
        // map listener.
        presenter = new LbsPresenter(this, this, this);
    }

    @Override
    public void initView() {
        super.initView();
        queryEditText = findViewById(R.id.lbs_edit);
        nearRecyclerView = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        nearRecyclerView.setLayoutManager(layoutManager);
        nearAdapter = new LbsListAdapter(this);
        // Only load-more is enabled: scrolling to the end calls onLoadMore, and the empty
        // onRefresh never runs because pull-to-refresh is off.
        nearRecyclerView.setLoadingMoreEnabled(true);
        nearRecyclerView.setPullRefreshEnabled(false);
        nearRecyclerView.setLoadingListener(this);
        nearRecyclerView.setAdapter(nearAdapter);

        searchListLayout = findViewById(R.id.searchLRecycle);
        searchingLayout = findViewById(R.id.searchingLay);
        nearRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(final View view, final int position) {
                // The touched position is reduced by one before lookup, so touched row 1 returns
                // adapter entry 0.
                returnGeoNode(nearAdapter.getGeoNode(position - 1));
            }

            @Override
            public void onLongClick(final View view, final int position) {
            }
        }));
        tipsRecyclerView = findViewById(R.id.query_listview);
        tipsAdapter = new LbsListAdapter(this);
        tipsRecyclerView.setPullRefreshEnabled(false);
        tipsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        tipsRecyclerView.setAdapter(tipsAdapter);
        tipsRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(final View view, final int position) {
                returnGeoNode(tipsAdapter.getGeoNode(position - 1));
            }

            @Override
            public void onLongClick(final View view, final int position) {
            }
        }));
        // Dragging the tips list hides the soft keyboard so the results are not covered while
        // scrolling.
        tipsRecyclerView.addOnScrollListener(new RecyclerViewPauseOnScrollListener(this, true, true, new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KeyBoardUtils.closeKeyboard(LbsActivity.this, queryEditText);
                }
            }
        }));
        queryLayout = findViewById(R.id.lbs_query);
        queryLayout.setOnClickListener(this);
        findViewById(R.id.lbs_back).setOnClickListener(this);
        contentLayout = findViewById(R.id.content);
        searchContentLayout = findViewById(R.id.content2);
        closeImage = findViewById(R.id.close_lbs);
        closeLayout = findViewById(R.id.lbs_close);
        closeLayout.setOnClickListener(this);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        locatingLayout = findViewById(R.id.searchingLay1);
    }

    @Override
    public void initIntent() {
        super.initIntent();
        Intent intent = getIntent();
        if (intent != null) {
            // The caller passes its current place under the same "object" key this activity uses
            // for its result.
            initialGeo = (GeoNode) intent.getSerializableExtra("object");
            if (initialGeo != null && !initialGeo.isEmpty()) {
                // A non-empty incoming place means a place is in use, so the stored closed flag is
                // cleared and the adapter is told which entry is preselected.
                SPUtil.put(this, "lbs_close", false);
                nearAdapter.setInitGeo(initialGeo);
            }
            LogUtil.d(TAG, "getNowTimeMillis->1=" + CalendarUtil.getNowTimeMillis());
            // Location starts whether or not an initial place was passed, as long as an intent
            // exists.
            startLocation();
        }
    }

    @Override
    public void onLocationChanged(@NotNull GeoNode geoNode) {
        LogUtil.d(TAG, "getNowTimeMillis->2=" + CalendarUtil.getNowTimeMillis());
        currentGeo = geoNode;
        // Counted before the query so that the answer in onPoiSearched swaps in a fresh adapter
        // instead of appending to stale rows.
        pendingNearResets++;
        presenter.nearQuery(currentGeo, "", false);
    }

    @Override
    public void initData() {
        super.initData();
        // 第一次初始化地址与刷新页面
        if (initialGeo != null && !isRequsting) {
            // isRequsting comes from the base class; setting it here also blocks onLoadMore from
            // paging until onPoiSearched clears it.
            isRequsting = true;
            pendingNearResets++;
            presenter.nearQuery(initialGeo, "", false);
        }
    }

    @Override
    public void initViewData() {
        super.initViewData();
        // The close icon is hidden only when the flag is false and a place was passed in; a first
        // opening with no place always shows it.
        if (!SPUtil.getBoolean(this, "lbs_close") && initialGeo != null) {
            closeImage.setVisibility(View.GONE);
        } else {
            closeImage.setVisibility(View.VISIBLE);
        }
        queryEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
                // Search with empty text runs a plain nearby query; with text the same call runs
                // in search mode. Nothing is sent before the first location fix.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (currentGeo != null) {
                        if (TextUtils.isEmpty(queryEditText.getText().toString())) {
                            presenter.nearQuery(currentGeo, queryEditText.getText().toString(), false);
                        } else {
                            presenter.nearQuery(currentGeo, queryEditText.getText().toString(), true);
                        }
                    }
                }
                // Returning true consumes every editor action, not only search, so the default IME
                // handling never runs.
                return true;
            }
        });
        queryEditText.addTextChangedListener(new TextWatcher() {

            public boolean isSearch;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                isSearch = false;
                // The searching indicator appears on every edit and is hidden again only in
                // onGetInputTips.
                searchingLayout.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(queryEditText.getText().toString())) {
                    searchListLayout.setVisibility(View.GONE);
                } else {
                    searchListLayout.setVisibility(View.VISIBLE);
                    isSearch = true;
                }

                // Every keystroke sends a query, and edits made before a location fix are ignored.
                // Clearing the text, as the back paths do, sends an empty non-search query.
                if (currentGeo != null) {
                    presenter.nearQuery(currentGeo, queryEditText.getText().toString(), isSearch);
                }
            }
        });
    }

    @Override
    public void updateViewData() {
        super.updateViewData();
        // Unlike initViewData this ignores initialGeo and follows the stored flag alone.
        if (!SPUtil.getBoolean(this, "lbs_close")) {
            closeImage.setVisibility(View.GONE);
        } else {
            closeImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // lbs 页面未销毁情况下，重新进入，刷新当前地址
        startLocation();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back while the search panel is open closes the panel and clears the text instead of
        // leaving the activity.
        if (searchContentLayout.getVisibility() == View.VISIBLE && keyCode == KeyEvent.KEYCODE_BACK) {
            searchContentLayout.setVisibility(View.GONE);
            queryLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
            queryEditText.setText("");
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * The locating indicator replaces the list and close control until showResults runs after the
     * first results.
     */
    public void startLocation() {
        presenter.startLocation();

        locatingLayout.setVisibility(View.VISIBLE);
        closeLayout.setVisibility(View.GONE);
        nearRecyclerView.setVisibility(View.GONE);
    }

    private void returnGeoNode(GeoNode node) {
        // A null or empty choice records the place as closed; a real choice clears that flag, and
        // the icon follows the flag.
        if (node == null || node.isEmpty()) {
            SPUtil.put(this, "lbs_close", true);
            closeImage.setVisibility(View.VISIBLE);
        } else {
            SPUtil.put(this, "lbs_close", false);
            closeImage.setVisibility(View.GONE);
        }
        // When the place name equals its city name the name is blanked, so a city-level choice
        // returns only the city.
        if (node != null && node.getName().equals(node.getCity())){
            node.setName("");
        }
        Intent in = new Intent();
        in.putExtra("object", node);
        setResult(Activity.RESULT_OK, in);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lbs_query:
                // The search panel opens only when a network connection exists; otherwise a toast
                // is shown and nothing changes.
                if (!NetUtils.isConnected(this)) {
                    ToastUtil.makeToast(this, R.string.tip_network_error);
                    return;
                }
                showSearch();
                break;
            case R.id.lbs_close:
                dismissLocation();
                break;
            case R.id.lbs_back:
                queryEditText.setText("");
                hideSearch();
                break;
            default:
                break;
        }
    }

    private void showSearch() {
        searchContentLayout.setVisibility(View.VISIBLE);
        queryLayout.setVisibility(View.GONE);
        KeyBoardUtils.openKeyboard(LbsActivity.this, queryEditText);
        queryEditText.requestFocus();// 获取焦点
    }

    private void hideSearch() {
        searchContentLayout.setVisibility(View.GONE);
        queryLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        searchListLayout.setVisibility(View.GONE);
        KeyBoardUtils.closeKeyboard(LbsActivity.this, queryEditText);
    }

    private void dismissLocation() {
        // The closed flag is written here and again in returnGeoNode, and the caller receives a
        // null "object" extra with RESULT_OK.
        SPUtil.put(this, "lbs_close", true);
        returnGeoNode(null);
    }

    @Override
    public void noPermissions() {
        // Opens the system app-details settings page for the named package so the user can grant
        // permissions there.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", "pink.fenfenriji.com", null));
        startActivity(intent);
    }

    @Override
    public void onPoiSearched(@NotNull List<? extends GeoNode> pois) {
        LogUtil.d(TAG, "getNowTimeMillis->6=" + CalendarUtil.getNowTimeMillis());
        isRequsting = false;
        showResults();
        // A fresh nearby query replaces the list; later pages are added to the nearby adapter
        // so they extend the list.
        if (pendingNearResets > 0) {
            pendingNearResets--;
            nearAdapter = new LbsListAdapter(this);
            // A fresh adapter loses the preselection, so the initial place is set on it again
            // before it is attached.
            if (initialGeo != null && !initialGeo.isEmpty()) {
                nearAdapter.setInitGeo(initialGeo);
            }
            nearRecyclerView.setAdapter(nearAdapter);
        }
        // The cast relies on the presenter delivering GeoNode instances; the wildcard list is not
        // copied.
        nearAdapter.addParams((List<GeoNode>) pois);
        tipsAdapter.setSearchMode(false, queryEditText.getText().toString().trim());
        // Both completion calls are made because the same callback answers first-page and
        // next-page queries.
        nearRecyclerView.refreshComplete();
        nearRecyclerView.loadMoreComplete();
    }

    @Override
    public void onPoiSearchedFailure() {

    }

    private void showResults() {
        locatingLayout.setVisibility(View.GONE);
        closeLayout.setVisibility(View.VISIBLE);

        nearRecyclerView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onGetInputTips(@NotNull List<? extends GeoNode> pois) {
        isRequsting = false;
        tipsRecyclerView.refreshComplete();
        tipsRecyclerView.setVisibility(View.VISIBLE);
        searchingLayout.setVisibility(View.GONE);
        // The list is made visible and then hidden again if no tips came back, so an empty answer
        // leaves it hidden.
        if (pois == null || pois.size() == 0) {
            tipsRecyclerView.setVisibility(View.GONE);
        } else {
            tipsRecyclerView.setVisibility(View.VISIBLE);
        }
        // Search mode is set with the trimmed current text before the new rows are handed over.
        tipsAdapter.setSearchMode(true, queryEditText.getText().toString().trim());
        tipsAdapter.setQueryParams((List<GeoNode>) pois);
    }

    @Override
    public void onGetInputTipsFailed() {
        tipsRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Paging follows whichever panel is showing: the nearby panel pages with an empty query,
        // the search panel pages with the trimmed text.
        if (contentLayout.getVisibility() == View.VISIBLE
                && searchContentLayout.getVisibility() == View.GONE) {
            // Next-page requests are sent while pageIndex is 0 to 10; after the eleventh request
            // pageIndex is 11 and later loads only end the spinner.
            if (pageIndex > 10) {
                nearRecyclerView.loadMoreComplete();
            } else {
                if (!isRequsting) {
                    pageIndex++;
                    // No guard on currentGeo is made here; a page request before any location fix
                    // passes null to the presenter.
                    presenter.nearQueryNextPager(currentGeo, "", false);
                }
            }
        } else if (searchContentLayout.getVisibility() == View.VISIBLE
                && contentLayout.getVisibility() == View.GONE) {
            if (pageIndex > 10) {
                tipsRecyclerView.loadMoreComplete();
            } else {
                if (!isRequsting) {
                    pageIndex++;
                    // An empty trimmed text pages as a plain nearby query, any other text pages in
                    // search mode.
                    if (TextUtils.isEmpty(queryEditText.getText().toString().trim())) {
                        presenter.nearQueryNextPager(currentGeo, queryEditText.getText().toString().trim(), false);
                    } else {
                        presenter.nearQueryNextPager(currentGeo, queryEditText.getText().toString().trim(), true);
                    }
                }
            }
        }
    }
}
