/*
 * Hosts a tabbed pager of recommended users above a horizontal strip of official users. The
 * pager's tabs come from the types array and the hot_recommend_item titles. The strip's adapter
 * starts empty and is filled when a bus event with code 20140 reaches call. The back button, the
 * back key and the search button are handled in onClick and onKeyDown, and updateSkin maps view
 * ids to skin resources.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.common.helper.SectionsPagerAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.OfficialUserAdapter;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.tabpagerindicator.TabPageIndicator;

/**
 * 推荐用户
 */
public class SnsRecommendUserActivity extends BaseActivity implements View.OnClickListener {

    private OfficialUserAdapter adapter;

    /**
     * Tab type codes handed to SectionsPagerAdapter together with the tab titles.
     */
    private int[] types = {18, 17};

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_recommend_user);

        initView();
        updateSkin();
    }

    @Override
    public void initView()
    {
        adapter = new OfficialUserAdapter(this);

        // An empty Bundle is passed as the shared arguments for the pager's pages.
        Bundle baseBundle = new Bundle();
        SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(types,
                getResources().getStringArray(R.array.hot_recommend_item),
                getSupportFragmentManager(), baseBundle);

        ViewPager mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        TabPageIndicator mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        // The indicator starts on the first tab.
        mIndicator.setViewPager(mViewPager, 0);

        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.sns_rec_search_btn).setOnClickListener(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The official-user strip scrolls horizontally.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.back_iv:
                goBack();
                break;
            case R.id.sns_rec_search_btn:
                // Search opens by routing this URL through ActionUtil instead of starting an
                // activity class directly.
                String searchUrl = "pinksns://channel/search";
                ActionUtil.goActivity(searchUrl, SnsRecommendUserActivity.this);
                break;
        }
    }

    private void goBack()
    {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back finishes the screen. Other keys are passed on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void call(RxBusEvent event)
    {
        switch (event.getWhat())
        {
            // Replaces the strip's data with the list carried by the event; other event codes are
            // ignored.
            case 20140:
                ArrayList list= (ArrayList) event.getObject();
                adapter.setData(list);
                break;
        }
    }

    public void updateSkin() {
            // Each view id is paired with a skin resource name, and changeSkin then applies all
            // pairs at once.
            mapSkin.put(R.id.parent_rl, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.top_rl,"s3_top_banner3");
            mapSkin.put(R.id.indicator_container, "sns_choozen_bg");
            mapSkin.put(R.id.sns_rec_search_btn, "pink_search_day_bg");
            skinResourceUtil.changeSkin(mapSkin);
    }

}
