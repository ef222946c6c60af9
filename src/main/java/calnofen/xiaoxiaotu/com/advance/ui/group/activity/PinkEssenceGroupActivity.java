/*
 * Loads every group category over HTTP and turns each one into a PinkEssenceGroupFragment page in
 * a ViewPager, with a PinkTopIndicator showing the category names as tabs. The pages are built
 * only once a non-empty category list arrives; until then, or after a failure, the pager has no
 * adapter. Each fragment learns its category through a "cid" argument. The search icon opens
 * PinkGroupSearchActivity.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.group.fragment.PinkEssenceGroupFragment;
import calnofen.xiaoxiaotu.com.advance.ui.group.model.GroupCategoryBean;
import calnofen.xiaoxiaotu.com.advance.ui.group.model.GroupCategoryBeans;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.view.indicator.PinkFragmentPagerAdapter;
import calnofen.xiaoxiaotu.com.advance.view.indicator.PinkTopIndicator;
import calnofen.xiaoxiaotu.com.advance.view.indicator.ViewPagerHelper;

public class PinkEssenceGroupActivity extends BaseActivity implements View.OnClickListener, TabHost.OnTabChangeListener {
    private ViewPager viewPager;
    /**
     * Starts empty in initView so it is never null before the response arrives.
     */
    private List<GroupCategoryBean> categories;
    /**
     * Rebuilt in setupPages; index i holds the page for categories index i.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Tab labels, kept parallel to fragments: titles[i] names fragments[i].
     */
    private String titles[];
    private PinkTopIndicator indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pink_essence_group_layout);
        initView();
        initData();
    }

    @Override
    public void initView() {
        categories = new ArrayList<>();
        findViewById(R.id.ivBack).setOnClickListener(this);
        indicator = (PinkTopIndicator) findViewById(R.id.pinkTopIndicator);
        viewPager = (ViewPager) findViewById(R.id.group_pager);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        findViewById(R.id.ivSearch).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The request is asynchronous, so the pager stays empty until onSuccess runs.
        HttpClient.getInstance().enqueue(GroupBuild.getAllGroupCategory(), new BaseResponseHandler<GroupCategoryBeans>(this, GroupCategoryBeans.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                GroupCategoryBeans bean = (GroupCategoryBeans) response.getObject();
                // The pages are built only when the response holds at least one category; a null
                // bean, null list or empty list leaves the screen as it was.
                if (bean != null && bean.getCats() != null && bean.getCats().size() > 0) {
                    categories = bean.getCats();
                    setupPages();
                }
            }

            @Override
            public void onFailure(int requestId, ResponseNode reason) {
                // A failure only runs the base handler, and no pages are created.
                super.onFailure(requestId, reason);
            }
        });
    }

    private void setupPages() {
        List<String> list = new ArrayList<>();
        fragments = new ArrayList<>();
        // Each category yields one tab title and one fragment carrying its cid, so titles and
        // pages stay in step.
        for (GroupCategoryBean bean : categories) {
            list.add(bean.getCname());
            PinkEssenceGroupFragment fragment = new PinkEssenceGroupFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("cid", bean.getCid());
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        // The indicator takes an array, so the names are copied across in order.
        titles = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            titles[i] = list.get(i);
        }

        if (viewPager != null) {
            // The current item is read before setAdapter replaces the pages, so a rebuild returns
            // to the same tab index.
            int curInex = viewPager.getCurrentItem();
            // The limit equals the page count, so every category page stays alive once created;
            // with 6 categories the limit is 6.
            viewPager.setOffscreenPageLimit(fragments.size());
            viewPager.setAdapter(new PinkFragmentPagerAdapter(getSupportFragmentManager(), fragments));
            viewPager.setCurrentItem(curInex);
            // The indicator gets the titles and the pager first, and then the helper binds the two
            // together.
            indicator.setIndicator(titles, viewPager);
            ViewPagerHelper.bind(indicator, viewPager);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivSearch:
                // Logs the analytics event for this click before opening search.
                PinkClickEvent.onEvent(this, "kCircleHomeAllChoiceview");
                startActivity(new Intent(this, PinkGroupSearchActivity.class));
                break;
        }
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Only delegates to the superclass, leaving the transition unchanged.
        super.overridePendingTransition(enterAnim, exitAnim);
    }

    @Override
    public void onTabChanged(String tabId) {
        // Logs an analytics event on each tab change.
        PinkClickEvent.onEvent(this, "kCircleChoiceSeleTypeClick");
    }
}
