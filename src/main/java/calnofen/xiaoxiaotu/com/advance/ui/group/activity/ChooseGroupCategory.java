/*
 * Shows group categories in a three-column vertical grid and marks as selected each category whose
 * cid matches the one passed in the launching intent. onCreate reads the intent, builds the
 * presenter and adapter, sets up the list and then asks the presenter for categories. The
 * presenter answers through the CreateGroupContract.IView callbacks, and only
 * getGroupCategorySuccess does anything here. Pull-to-refresh and load-more are switched off, so
 * the request made at the end of initView is the only one this class starts.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.activity;

import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.group.adapter.GroupCategoryAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.group.model.GroupCategoryBean;
import calnofen.xiaoxiaotu.com.advance.ui.group.presenter.CreateGroupPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.group.presenter.contract.CreateGroupContract;
import calnofen.xiaoxiaotu.com.advance.view.other.view.SpaceItemDecoration;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class ChooseGroupCategory extends BaseActivity implements View.OnClickListener, CreateGroupContract.IView, XRecyclerView.LoadingListener {
    private CreateGroupPresenter presenter;
    private GroupCategoryAdapter adapter;
    private int cid;
    private List<GroupCategoryBean> categories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_group_category_layout);
        // Order matters: the presenter and adapter must exist before initView, which attaches the
        // adapter and calls onRefresh, and onRefresh uses the presenter.
        initIntent();
        initRMethod();
        initView();
        updateSkin();
    }

    @Override
    public void initIntent() {
        super.initIntent();
        // Without a "cid" extra the value is 0, so only a category whose cid is 0 would be
        // selected.
        cid = this.getIntent().getIntExtra("cid", 0);
    }

    @Override
    public void initRMethod() {
        presenter = new CreateGroupPresenter(this, this);
        adapter = new GroupCategoryAdapter(this);
    }

    @Override
    public void initView() {
        findViewById(R.id.ivBack).setOnClickListener(this);

        mRecyclerView = (XRecyclerView) findViewById(R.id.mXRecyclerView);
        StaggeredGridLayoutManager manger = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        manger.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manger);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(this, 15.0F));
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        onRefresh();
    }

    @Override
    public void updateSkin() {
        // Each view id maps to a skin resource key; changeSkin applies the whole map, so both
        // entries must be added before it runs.
        mapSkin.put(R.id.rlParent, "s3_top_banner3");
        mapSkin.put(R.id.rlCategory, "pink_top_indicator_bg");
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        presenter.getGroupCategory();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void createGroupSuccess() {

    }

    @Override
    public void createGroupFail() {

    }

    @Override
    public void editGroupSuccess() {

    }

    @Override
    public void editGroupFail() {

    }

    /**
     * Every flag is set or cleared, so no selection from an earlier list survives. Example: with
     * cid 5 and categories whose cids are 3, 5 and 7, only the second is selected; if two
     * categories share cid 5, both are selected. categories must be non-null or the loop throws.
     */
    @Override
    public void getGroupCategorySuccess(List<GroupCategoryBean> categories) {
        this.categories = categories;
        for (GroupCategoryBean categoryBean : categories) {
            if (categoryBean.getCid() == cid) {
                categoryBean.setSelected(true);
            } else {
                categoryBean.setSelected(false);
            }
        }
        adapter.setParams(categories);
        // Every item is redrawn because any selected flag may have changed.
        adapter.notifyDataSetChanged();
        setComplete();
    }

    @Override
    public void getGroupCategoryFail() {

    }

    @Override
    public void upLoadImageFail() {

    }
}
