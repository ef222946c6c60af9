/*
 * Search screen that shows one diary-search fragment in a ViewPager and runs searches from the
 * keyboard's search action, the search button, a page change, and a delayed message after each
 * text edit. All of these go through performSearch, which does nothing while
 * PhoneUtils.isFastClick() is true, shows an offline toast when there is no network, and otherwise
 * hands the trimmed text to diaryFragment when page 0 is current. Text edits post message 26040 to
 * the inherited handler with a 500 ms delay, and handleMessage sends that message back to
 * performSearch.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.search.fragment.SearchDiaryFragment;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.indicator.PinkFragmentPagerAdapter;
import calnofen.xiaoxiaotu.com.advance.view.indicator.PinkTopIndicator;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomClearEditText;

public class PinkGroupSearchActivity extends BaseActivity implements TextWatcher, View.OnClickListener, TabHost.OnTabChangeListener, PinkTopIndicator.PinkTopIndicatorCallBack {

    private CustomClearEditText searchEditText;

    private ViewPager viewPager;
    /**
     * Kept as a field so performSearch can call searchDiary on the same instance the pager shows.
     */
    private SearchDiaryFragment diaryFragment;

    /**
     * Page list for the pager adapter, filled in initView; its size also sets the offscreen page
     * limit.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pink_group_search);

        initView();
        initViewData();
        initRMethod();
        updateSkin();
    }

    @Override
    public void updateSkin() {
        // Pairs views with skin resource keys in the inherited mapSkin; changeSkin then applies
        // them all in one call.
        mapSkin.put(findViewById(R.id.top_rl), "s3_top_banner3");
        mapSkin.put(findViewById(R.id.sns_search_input_lay), "pink_search_day_bg");

        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void initView() {
        super.initView();

        findViewById(R.id.sns_search_btn_back).setOnClickListener(this);
        searchEditText = (CustomClearEditText) findViewById(R.id.sns_search_edittext);
        searchEditText.addTextChangedListener(this);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The event is null for plain IME actions, so a hardware Enter key is matched only
                // when an event is present.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {//搜索
                    // Empty or whitespace-only text shows a toast and falls through to return
                    // false, so the editor's default action handling still runs.
                    if (TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
                        ToastUtil.makeToast(PinkGroupSearchActivity.this, getResources().getString(R.string.sq_ui_search_empty));

                    } else if (performSearch()) {
                        KeyBoardUtils.closeKeyboard(PinkGroupSearchActivity.this, searchEditText);
                        return true;
                    }
                }
                return false;
            }
        });
        findViewById(R.id.sns_search_btn).setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.group_pager);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        diaryFragment = new SearchDiaryFragment();
        fragments.add(diaryFragment);

        // With one fragment the limit is 1, so every page stays alive while off screen.
        viewPager.setOffscreenPageLimit(fragments.size());
        PinkFragmentPagerAdapter pagerAdapter = new PinkFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Reruns the search with the current text for the newly selected page, with no
                // empty-text check here.
                performSearch();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    public void initViewData() {
        super.initViewData();
    }

    @Override
    public void initRMethod() {
        super.initRMethod();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sns_search_btn:
                if (TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
                    ToastUtil.makeToast(this, getResources().getString(R.string.sq_ui_search_empty));
                } else {
                    // The result is ignored, so the keyboard closes even if the search was skipped
                    // as a fast click or while offline.
                    performSearch();
                    KeyBoardUtils.closeKeyboard(PinkGroupSearchActivity.this, searchEditText);
                }
                break;
            case R.id.sns_search_btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when a search was dispatched or the page index isn't 0, since the index check
     * doesn't affect the result.
     */
    private boolean performSearch() {
        if (!PhoneUtils.isFastClick()) {

            // Trimming makes "  cat " search as "cat".
            String searchKey = searchEditText.getText().toString().trim();

            if (!NetUtils.isConnected(this)) {
                ToastUtil.makeToast(this, getString(R.string.sns_offline));

            } else {
                // Only index 0 has a search target; any other page returns true without searching.
                if (viewPager.getCurrentItem() == 0) {
                    diaryFragment.searchDiary(searchKey);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onTabChanged(String s) {
    }

    /**
     * 指示器切换事件
     *
     * @param position
     */
    @Override
    public void pinkTopIndicatorCallBack(int position) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Pending messages are not removed, so typing three characters queues three searches, each
        // 500 ms after its own keystroke.
        handler.sendEmptyMessageDelayed(26040, 500);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 26040:
                // The search runs with whatever text the field holds when the message is
                // delivered, not the text at the time it was posted.
                performSearch();
                break;
        }
        // The message is passed on to the superclass even after it is handled here.
        return super.handleMessage(msg);
    }
}
