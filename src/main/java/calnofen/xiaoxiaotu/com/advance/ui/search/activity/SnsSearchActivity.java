/*
 * Hosts a three-page search screen (diary, user, group) in a ViewPager with a shared search box,
 * and routes each query to the fragment of the current tab. A search starts from the keyboard's
 * search or Enter action, the search button, a pause in typing, or a page switch. All of these
 * paths end in doSearch, which logs an analytics event, calls the tab's fragment, and hands
 * non-empty keywords to SearchSpTool. Typing is debounced through delayed messages checked against
 * lastInputTime, and currentTab, kept current by the page listeners, decides which fragment
 * receives the query.
 */
package calnofen.xiaoxiaotu.com.advance.ui.search.activity;

import android.app.LocalActivityManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;

import net.calvovel.userbehaviorsdk.bean.AttributeKeyValue;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.search.fragment.SearchDiaryFragment;
import calnofen.xiaoxiaotu.com.advance.ui.search.fragment.SnsSearchGroupFragment;
import calnofen.xiaoxiaotu.com.advance.ui.search.fragment.SnsSearchUserFragment;
import calnofen.xiaoxiaotu.com.advance.ui.search.tools.SearchSpTool;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.indicator.PinkFragmentPagerAdapter;
import calnofen.xiaoxiaotu.com.advance.view.indicator.PinkTopIndicator;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomClearEditText;

public class SnsSearchActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        TextWatcher, View.OnClickListener, TabHost.OnTabChangeListener {
    private ViewPager pager;
    private ArrayList<Fragment> fragments;
    private SnsSearchUserFragment userFragment;
    private SearchDiaryFragment diaryFragment;//文字日志fragment
    private SnsSearchGroupFragment groupFragment;

    private LocalActivityManager activityManager;
    private CustomClearEditText searchEdit;
    /**
     * Time of the latest keystroke in milliseconds; handleMessage compares against it to drop
     * searches posted during a typing burst.
     */
    private long lastInputTime;
    private PinkNightThemeTool themeTool;
    private int textColor;

    private PinkTopIndicator indicator;
    /**
     * Index of the visible page: 0 diary, 1 user, 2 group, matching the order of fragments. Both
     * page listeners write it.
     */
    public int currentTab = 0;


    /**
     * Set only when a debounced typing search fires. onPageSelected reruns the search with it, and
     * its initial empty value reaches the fragment but is neither logged nor stored.
     */
    private String lastKeyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_sns_search);
        setupViews(savedInstanceState);
        initViewData();
        updateSkin();
    }


    private void setupViews(Bundle savedInstanceState) {
        themeTool = new PinkNightThemeTool(this);
        textColor = ContextCompat.getColor(this, R.color.new_color1);
        textColor = themeTool.getNightTextViewColor(textColor);


        fragments = new ArrayList<>();
        userFragment = new SnsSearchUserFragment();
        diaryFragment = new SearchDiaryFragment();
        groupFragment = new SnsSearchGroupFragment();

        //按照tabitem的顺序添加
        fragments.add(diaryFragment);
        // The list position must match the indicator titles from R.array.sns_search_item, because
        // doSearch and logSearchEvent choose the fragment by page index.
        fragments.add(userFragment);
        fragments.add(groupFragment);

        findViewById(R.id.sns_search_btn_back).setOnClickListener(this);
        findViewById(R.id.sns_search_btn).setOnClickListener(this);
        activityManager = new LocalActivityManager(this, true);
        activityManager.dispatchCreate(savedInstanceState);

        pager = (ViewPager) findViewById(R.id.search_pager);
        pager.setOnPageChangeListener(this);
        // A limit equal to the page count keeps all three fragments alive, so a tab switch does
        // not rebuild a fragment that doSearch is about to call.
        pager.setOffscreenPageLimit(fragments.size());
        pager.setAdapter(new PinkFragmentPagerAdapter(getSupportFragmentManager(), fragments));

        indicator = (PinkTopIndicator) findViewById(R.id.pinkTopIndicator);
        indicator.setIndicator(getResources().getStringArray(R.array.sns_search_item), pager);
        // A second listener alongside this activity: it forwards scroll events to the indicator
        // and records currentTab, while the activity's own onPageSelected changes the input type
        // and re-searches.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
                currentTab = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }
        });
        pager.setCurrentItem(currentTab);

        //设置OverScrollMode,防止ViewPager发光
        pager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        searchEdit = (CustomClearEditText) findViewById(R.id.sns_search_edittext);
        // These flags are replaced by the plain text or number types set in onPageSelected once
        // the user changes page.
        searchEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 当actionId == IME_ACTION_SEARCH 或者 event.getKeyCode == ENTER 时触发
                // 注意，这是一定要判断event != null。因为在某些输入法上会返回null。
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //处理事件
                    String s = searchEdit.getText().toString().trim();
                    // Connectivity is checked before emptiness, so with no network an empty box
                    // shows the offline toast rather than the empty-query one.
                    if (!NetUtils.isConnected(SnsSearchActivity.this)) {
                        ToastUtil.makeToast(SnsSearchActivity.this, getString(R.string.sns_offline));
                    } else {
                        if (TextUtils.isEmpty(s)) {
                            ToastUtil.makeToast(SnsSearchActivity.this, getResources().getString(R.string.sq_ui_search_empty));
                        } else {
                            doSearch(s);

                            KeyBoardUtils.closeKeyboard(SnsSearchActivity.this, searchEdit);
                        }
                    }
                    // Returning true consumes the search or Enter action; any other action returns
                    // false and keeps its default handling.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Logs first, then dispatches to the current tab's fragment; an index outside 0 to 2 reaches
     * no fragment. Only non-empty keywords go to SearchSpTool.readSearchJson, so a debounced
     * search on an emptied box still calls the fragment with "" but stores nothing.
     */
    private void doSearch(String keyword) {
        LogUtil.d(TAG, "search->content=" + keyword);
        LogUtil.d(TAG, "search->currentTab=" + currentTab);
        logSearchEvent(keyword, currentTab);
        switch (currentTab) {
            case 0:
                diaryFragment.searchDiary(keyword);
                break;
            case 1:
                userFragment.searchUser(keyword);
                break;
            case 2:
                groupFragment.searchGroup(keyword);
                break;
        }

        if (!TextUtils.isEmpty(keyword)) {
            SearchSpTool.readSearchJson(SnsSearchActivity.this, keyword);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sns_search_btn_back:
                closeSearch();
                break;

            // Runs the same offline and empty checks, in the same order, as the keyboard search
            // action.
            case R.id.sns_search_btn:
                String s = searchEdit.getText().toString().trim();
                if (!NetUtils.isConnected(SnsSearchActivity.this)) {
                    ToastUtil.makeToast(this, getString(R.string.sns_offline));
                } else {
                    if (TextUtils.isEmpty(s)) {
                        ToastUtil.makeToast(this, getString(R.string.sq_ui_search_empty));
                    } else {
                        doSearch(s);
                        KeyBoardUtils.closeKeyboard(this, searchEdit);
                    }

                }
                break;
        }
    }

    private void closeSearch() {
        // Closes the keyboard for whichever view holds focus before finishing the activity.
        KeyBoardUtils.closeKeyboard(this, getCurrentFocus());
        finish();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each change stamps the time and posts a message, delayed 500 ms, that carries the
        // trimmed text at that moment. The handler is inherited from the base class and delivers
        // the message to handleMessage.
        lastInputTime = System.currentTimeMillis();
        Message msg = handler.obtainMessage();
        msg.obj = s.toString().trim();
        msg.what = 26011;
        handler.sendMessageDelayed(msg, 500);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 26011:
                // 输入停止超过500ms后才自动搜索
                if (System.currentTimeMillis() - lastInputTime > 500) {
                    lastKeyword = msg.obj.toString().trim();
                    doSearch(lastKeyword);
                }
                break;
        }
        // Every message, including the one handled above, is also passed on to the base class.
        return super.handleMessage(msg);
    }

    @Override
    public void onTabChanged(String tabId) {
        // Resumes the activities held by the LocalActivityManager created in setupViews.
        activityManager.dispatchResume();
    }

    @Override
    public void updateSkin() {
        super.updateSkin();
        // Registers the search input background under a skin key, then applies the whole map.
        mapSkin.put(findViewById(R.id.sns_search_input_lay), "pink_search_day_bg"); // 搜索
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Tab 1 (logged as "ID") gets a numeric keyboard and the other tabs plain text. The search
        // then reruns with lastKeyword so the newly shown fragment gets the same query.
        currentTab = position;
        switch (position) {
            case 0:
                searchEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 1:
                searchEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 2:
                searchEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }
        doSearch(lastKeyword);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Pager adapter that returns entries of fragments by position and reports the list size as its
     * count.
     */
    class SnsSearchPagerAdapter extends FragmentPagerAdapter {
        public SnsSearchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            return fragments.get(pos);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Maps the tab to an analytics type, passes the content through StringUtil.getCString with 20,
     * and sends a search_click event only when both the result and the type are non-empty. A tab
     * outside 0 to 2 leaves the type empty, so nothing is sent.
     */
    private void logSearchEvent(String content, int currentTab) {
        String type = "";
        switch (currentTab) {
            case 0:
                type = "diary";
                break;
            case 1:
                type = "ID";
                break;
            case 2:
                type = "group";
                break;
        }
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(type)) {
            content = StringUtil.getCString(content, 20);
            if (!TextUtils.isEmpty(content)) {
                PinkClickEvent.onEvent(this, "search_click",
                        new AttributeKeyValue("content", content),
                        new AttributeKeyValue("type", type));
            }
        }
    }
}
