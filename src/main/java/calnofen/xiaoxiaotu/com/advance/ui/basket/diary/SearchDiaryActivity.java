/*
 * Screen for searching local diaries by keyword, driven by SearchDiaryPresenter. Typing a
 * non-empty keyword runs a search on every change. The presenter calls back with getDiarySuccess
 * or getDiaryFailure to fill or clear the result list. Clearing the text hides the results and
 * shows the recent-search list instead. The recent-search adapter can put a saved keyword back
 * into the field or remove it. Opening a result saves the current keyword as a recent search. When
 * a result's local audio is lost, its first attachment is dropped, the presenter is told, and the
 * view is refreshed.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.diary;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.SearchDiaryPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.contract.SearchDiaryContract;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.DiaryDetailActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.RecentSearchAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.ShowDiaryAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.TimeLineAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.ViewDiaryAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.LocalDiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomClearEditText;

public class SearchDiaryActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
        SearchDiaryContract.IView, RecentSearchAdapter.RecentSearchListener, TimeLineAdapter.onRecyclerViewItemClickListener, ViewDiaryAdapter.localAudioLostListener {

    private SearchDiaryPresenter presenter;
    // 搜索结果显示
    private RecyclerView recyclerSearchResult;
    // 最近搜索显示
    private RecyclerView recyclerRecentSearch;
    //搜索结果的Adapter 和最新搜索的Adapter
    private ShowDiaryAdapter searchAdapter;
    private RecentSearchAdapter HistoryAdapter;

    //搜索的输入框
    private CustomClearEditText editSearch;
    //搜索到的结果集合
    private ArrayList<LocalDiaryNode> diarynodes  = new ArrayList<>();
    //搜索关键词
    private String subjectStr = "";
    //最新搜索的Layout
    private LinearLayout latestSearchLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initViewData uses both the adapters made in initView and the
        // presenter made in initPresenter.
        setContentView(R.layout.activity_search_diary);
        initView();
        initPresenter();
        initViewData();
        updateSkin();
    }

    @Override
    public void initView() {
        super.initView();
        recyclerSearchResult = (RecyclerView) findViewById(R.id.diary_search_recycle_view);
        recyclerRecentSearch = (RecyclerView) findViewById(R.id.diary_recent_search_recycle);

        LinearLayoutManager linearLayoutManagerS = new LinearLayoutManager(SearchDiaryActivity.this);
        linearLayoutManagerS.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerSearchResult.setLayoutManager(linearLayoutManagerS);

        LinearLayoutManager linearLayoutManagerH = new LinearLayoutManager(SearchDiaryActivity.this);
        linearLayoutManagerH.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerRecentSearch.setLayoutManager(linearLayoutManagerH);

        searchAdapter = new ShowDiaryAdapter(SearchDiaryActivity.this);
        searchAdapter.setLocalAudioLostListener(this);
        recyclerSearchResult.setAdapter(searchAdapter);

        HistoryAdapter = new RecentSearchAdapter(SearchDiaryActivity.this);
        HistoryAdapter.setOnRecyclerViewItemClickListener(this);
        recyclerRecentSearch.setAdapter(HistoryAdapter);

        findViewById(R.id.diary_search_btn_back).setOnClickListener(this);
        findViewById(R.id.diary_search_btn).setOnClickListener(this);

        editSearch = (CustomClearEditText) findViewById(R.id.diary_search_edittext);
        // Letters are typed as capitals and suggestions are off, so the text reaches the watcher
        // as typed.
        editSearch.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        editSearch.addTextChangedListener(this);
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the keyboard search action or to an Enter key. It searches subjectStr,
                // the keyword last stored by onTextChanged or the search button, not a fresh read
                // of the field.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (!TextUtils.isEmpty(editSearch.getText().toString().trim())) {
                        presenter.searchDiary(subjectStr);
                        KeyBoardUtils.closeKeyboard(SearchDiaryActivity.this, editSearch);
                    } else {
                        ToastUtil.makeToast(SearchDiaryActivity.this, getResources().getString(R.string.ui_search_hint));
                    }
                    // Consuming the event stops the default editor action from running too.
                    return true;
                }
                return false;
            }
        });

        latestSearchLayout = (LinearLayout) findViewById(R.id.diary_search_latest_search);
        emptyView = (EmptyRemindView) findViewById(R.id.emptyView);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new SearchDiaryPresenter(this, this);
    }

    @Override
    public void initViewData() {
        super.initViewData();
        // Starts with no results, so only the recent-search list is visible.
        searchAdapter.setNodes(null);
        recyclerSearchResult.setVisibility(View.GONE);
        presenter.showRecentSearch(latestSearchLayout, HistoryAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.diary_search_btn_back:
                finish();
                break;

            case R.id.diary_search_btn:
                String keyWord = editSearch.getText().toString().trim();
                if (TextUtils.isEmpty(keyWord)) {
                    ToastUtil.makeToast(SearchDiaryActivity.this, getString(R.string.ui_search_hint));
                } else {
                    subjectStr = keyWord;
                    presenter.searchDiary(subjectStr);
                }
                // The keyboard is closed whether or not a search ran.
                KeyBoardUtils.closeKeyboard(this, editSearch);
                break;
        }
    }

    public void showLostAudioToast() {
        ToastUtil.makeToast(this, getResources().getString(R.string.timeline_lost_local_audio));
        // Redraws the results so an entry whose audio was removed no longer shows it.
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    public void getDiarySuccess(ArrayList<LocalDiaryNode> localDiaryNodes) {
        recyclerSearchResult.setVisibility(View.VISIBLE);
        // Takes the presenter's list itself as the backing list, so positions given by the adapter
        // index into it.
        diarynodes = localDiaryNodes;
        emptyView.setEmptyView(true, diarynodes, true, 57);
        searchAdapter.setKeyStr(subjectStr);
        searchAdapter.setNodes(diarynodes);
    }

    @Override
    public void getDiaryFailure() {
        recyclerSearchResult.setVisibility(View.GONE);
        // diarynodes can be null here after the text was cleared, in which case the adapter gets
        // null.
        if (diarynodes != null && diarynodes.size() > 0) {
            diarynodes.clear();
        }
        searchAdapter.setNodes(diarynodes);
        searchAdapter.notifyDataSetChanged();
        emptyView.setEmptyView(true, diarynodes, true, 57);
    }

    @Override
    public void updateLostAudioSuccess() {
        showLostAudioToast();
    }

    @Override
    public void onItemClick(MainNode nodes) {
        // The flag true stores the keyword in recent searches. onClickRemove passes false for a
        // key picked for removal.
        presenter.saveDiaryRecentSearch(subjectStr, true);
        Intent intent = new Intent();
        intent.setClass(SearchDiaryActivity.this, DiaryDetailActivity.class);
        intent.putExtra("object", nodes);
        // Opens the detail screen with the chosen node under the extra "object" and request code
        // 20032.
        startActivityForResult(intent, 20032);
    }

    @Override
    public void audioLostAdapter(int position) {
        // The position must match diarynodes, which holds as long as the adapter was given this
        // same list.
        final MainNode serchNode = diarynodes.get(position);
        // Drops only the first audio attachment of the entry. The presenter then handles the
        // change and calls updateLostAudioSuccess.
        serchNode.getAudioAttachments().getAttachments().remove(0);
        presenter.localAudioLost(serchNode);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        LogUtil.d(TAG, "onTextChanged->s=" + s);
        String keyStr = s.toString();
        // With a leading space only a hint toast appears: no search runs and subjectStr keeps its
        // old value.
        if (keyStr.startsWith(" ")) {
            ToastUtil.makeToast(SearchDiaryActivity.this, getString(R.string.ui_search_hint));
        } else {
            // Runs a new search on every change, so typing "ab" searches "a" and then "ab".
            if (!TextUtils.isEmpty(keyStr)) {
                latestSearchLayout.setVisibility(View.GONE);
                recyclerSearchResult.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.VISIBLE);
                subjectStr = keyStr;
                presenter.searchDiary(keyStr);
            } else {
                // Clearing the field leaves subjectStr at the last keyword, and an event handled
                // in call will search it again.
                diarynodes = null;
                searchAdapter.setNodes(diarynodes);
                emptyView.setVisibility(View.GONE);
                recyclerSearchResult.setVisibility(View.GONE);
                presenter.showRecentSearch(latestSearchLayout, HistoryAdapter);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void call(RxBusEvent event) {
        super.call(event);
        switch (event.getWhat()) {
            //用当前关键词重新搜索
            case 20044:
                presenter.searchDiary(subjectStr);
                break;
        }
    }

    // 点击单个搜索项移除item
    @Override
    public void onClickRemove(String key) {
        presenter.saveDiaryRecentSearch(key, false);
        //移除后更新adapter
        presenter.showRecentSearch(latestSearchLayout, HistoryAdapter);
    }

    //把最近搜索记录的关键字设置在输入框里，并把游标放在文字末尾
    @Override
    public void onClickItem(String key) {
        // setText fires onTextChanged, which runs the search for the chosen keyword.
        editSearch.setText(key);
        // Puts the cursor after the last character.
        editSearch.setSelection(key.length());
    }


    @Override
    public void updateSkin() {
        // Maps each view to a skin resource name, then applies all of them in one changeSkin call.
        mapSkin.put(findViewById(R.id.parent_rl), "s2_tile_big_bg_efc");
        mapSkin.put(findViewById(R.id.top_rl), "s3_top_banner3");
        mapSkin.put(findViewById(R.id.diary_search_latest_search), "rectangle_top_selector");
        skinResourceUtil.changeSkin(mapSkin);
    }

}
