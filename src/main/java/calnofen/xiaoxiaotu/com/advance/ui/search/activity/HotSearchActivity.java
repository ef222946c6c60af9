/*
 * Shows a search page with an optional hot-keyword section and a search-history grid built from a
 * comma-separated string read through SearchSpTool. onCreate reads the "hot" extra, then builds
 * the views, then loads history; that order matters because initView uses the extra to decide
 * whether the hot section shows, and initData needs the history layout and adapter to exist.
 * Tapping a history entry or the close icon sends RxBus event 26040, with or without the keyword,
 * and an incoming event 26043 reloads the history.
 */
package calnofen.xiaoxiaotu.com.advance.ui.search.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.search.adapter.HotAndHistorySearchAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.search.tools.SearchSpTool;
import calnofen.xiaoxiaotu.com.advance.view.other.view.CustomGridView;

public class HotSearchActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout hotLayout;
    private TextView hotTitle;
    private CustomGridView hotGrid;
    private HotAndHistorySearchAdapter hotAdapter;
    /**
     * Set from the "hot" intent extra and left null when it is absent, which initView treats as
     * empty and so hides the hot section.
     */
    private String hotKeyword;

    private RelativeLayout historyLayout;
    private TextView historyTitle;
    private ImageView closeIcon;
    private CustomGridView historyGrid;
    private HotAndHistorySearchAdapter historyAdapter;
    private List<String> historyList;
    private StringBuilder searchBuffer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_search);
        initIntent();
        initView();
        initData();
    }


    /**
     * Rebuilds historyList from the stored string. An empty or missing value hides the history
     * section and leaves the adapter untouched; otherwise each comma-separated piece becomes one
     * entry in stored order, duplicates included.
     */
    @Override
    public void initData() {
        searchBuffer = SearchSpTool.getSearchString(HotSearchActivity.this);

        String sBuffer = !TextUtils.isEmpty(searchBuffer) ? searchBuffer.toString() : "";
        if (TextUtils.isEmpty(sBuffer)) {
            historyLayout.setVisibility(View.GONE);
            return;
        }
        historyLayout.setVisibility(View.VISIBLE);

        historyList = new ArrayList<>();
        // String.split drops trailing empty pieces but keeps leading and inner ones, so "a,b,"
        // gives [a, b] while ",a" gives ["", a].
        for (String item : sBuffer.split(",")) {
            historyList.add(item);
        }


        // A fresh list is built on each call, so a reload triggered by event 26043 replaces the
        // grid contents rather than appending to them.
        historyAdapter.setData(historyList);
        historyAdapter.notifyDataSetChanged();
    }


    @Override
    public void initIntent() {
        if (getIntent().hasExtra("hot")) {
            hotKeyword = getIntent().getStringExtra("hot");
        }
    }

    @Override
    public void initView() {

        hotAdapter = new HotAndHistorySearchAdapter(this);
        historyAdapter = new HotAndHistorySearchAdapter(this);

        hotLayout = (RelativeLayout) findViewById(R.id.rlSearchHot);
        hotTitle = (TextView) findViewById(R.id.tvSearchHot);
        hotGrid = (CustomGridView) findViewById(R.id.cgvSearchHot);
        hotGrid.setAdapter(hotAdapter);


        historyLayout = (RelativeLayout) findViewById(R.id.rlSearchHistory);
        historyTitle = (TextView) findViewById(R.id.tvSearchHistory);
        closeIcon = (ImageView) findViewById(R.id.ivClose);
        closeIcon.setOnClickListener(this);
        historyGrid = (CustomGridView) findViewById(R.id.cgvSearchHistory);
        historyGrid.setAdapter(historyAdapter);

        // History is made visible in both branches, and initData, which runs next, hides it again
        // when nothing is stored.
        if (TextUtils.isEmpty(hotKeyword)) {
            hotLayout.setVisibility(View.GONE);
            historyLayout.setVisibility(View.VISIBLE);
        } else {
            hotLayout.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.VISIBLE);
        }


        // The grid position indexes historyList directly, which lines up because initData gave the
        // adapter that same list.
        historyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e(TAG, "onItemClick: " + position + " id: " + id + " seacrh: " + historyList.get(position));
                hotLayout.setVisibility(View.GONE);
                historyLayout.setVisibility(View.GONE);
                // Hides both sections and publishes the tapped keyword under event code 26040 for
                // the subscriber that runs the search.
                RxBus.getDefault().send(new RxBusEvent(26040, historyList.get(position)));
            }
        });
    }

    @Override
    public void call(RxBusEvent event) {
        switch (event.getWhat()) {
            case 26043:
                initData();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                // Only the adapter is emptied here, and event 26040 is sent without a keyword,
                // unlike the item-click path.
                historyAdapter.clear();
                historyLayout.setVisibility(View.GONE);
                RxBus.getDefault().send(new RxBusEvent(26040));
                break;
        }
    }
}
