/*
 * Shows one center-mall category, chosen by the center_mall_type intent extra, as two parts. The
 * first is a RecyclerView of items fetched through CompositeMaterialPresenter. The second is a
 * ViewPager with one CompositeMaterialFragment tab per entry of the product-type string array.
 * onCreate keeps a fixed order: the extra is read before the fetch and the fragments use it, and
 * views are bound before the pager is filled. The presenter answers through the IView callbacks,
 * which either fill the list or swap the scrollable layout for the no-network view; that view's
 * refresh reruns both the fetch and the tab setup. Tapping an item checks login, then opens the
 * paper or emotion detail screen.
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.MatStdModel;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.adapter.SpaceItemDecoration;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.contract.CompositeMaterialContact;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.fragment.CompositeMaterialFragment;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.CompositeMaterialModel;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.presenter.CompositeMaterialPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.view.CustomVipView;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.CommonAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.material.emotion.activity.SnsEmotionDetailScreen;
import calnofen.xiaoxiaotu.com.advance.ui.material.paper.activity.PaperDetailScreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.scrollable.ScrollAbleFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.scrollable.ScrollableLayout;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.tab.PagerSlidingTabStrip;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.MyFragmentPagerAdapter;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.common.PinkProgressDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;

/**
 * Serves as the presenter's view, receiving the fetch result, and as the empty view's refresh
 * listener.
 */
public class SnsPaperListActivity extends BaseActivity implements CompositeMaterialContact.IView, EmptyRemindView.RemindRefresh {
    private RecyclerView recyclerView;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * Tab titles from the center_mall_products_type array; their order fixes the fragment order,
     * and initData compares them with the new, hot and vip title strings.
     */
    private String[] productTypes;
    private ScrollableLayout scrollableLayout;
    /**
     * One fragment per tab, in title order; replaced on each initData call and emptied on a
     * network error.
     */
    private ArrayList<ScrollAbleFragment> fragments = new ArrayList<>();
    private EmptyRemindView emptyRemindView;
    /**
     * Category from the launching intent: 1 selects paper and 4 selects emotion, both for the
     * fetch and for item clicks; it stays 0 when the extra is absent.
     */
    private int centerMallType;
    /**
     * Stays null until a non-empty result arrives, which is why the theme handler checks it before
     * refreshing.
     */
    private CommonAdapter<MatStdModel> adapter;
    private PinkProgressDialog progressDialog;
    private CustomVipView vipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sns_paper_list);
        // Must be loaded before initData, which builds one tab per entry.
        productTypes = getResources().getStringArray(R.array.center_mall_products_type);
        // Created before initPresenter, which shows it straight away.
        progressDialog = new PinkProgressDialog(this);
        // Runs before initPresenter and initData because both read centerMallType.
        initIntent();
        initView();
        initPresenter();
        initData();
        updateSkin();
    }

    @Override
    public void updateSkin() {
        super.updateSkin();
        // Maps each view id to the skin resource name it should take, then hands the whole map to
        // skinResourceUtil in one call.
        mapSkin.put(R.id.sns_paper_rl, "white");
        mapSkin.put(R.id.llContent, "center_mall_optimum_bg_day");

        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void initIntent() {
        Intent intent = getIntent();
        // Without the extra, centerMallType keeps 0, so the fetch type stays empty and item clicks
        // open nothing.
        if (intent.hasExtra("center_mall_type")) {
            centerMallType = intent.getIntExtra("center_mall_type", 0);
        }
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.myRecyclerView);
        RecyclerView.ItemDecoration itemDecoration = new SpaceItemDecoration(this, false, false, 1, 7, 8, 0, 0);
        BaseViewHolder.setRecycleManager(this, recyclerView, 2);
        recyclerView.addItemDecoration(itemDecoration);


        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabPager);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        scrollableLayout = (ScrollableLayout) findViewById(R.id.scrollableLayout);
        emptyRemindView = (EmptyRemindView) findViewById(R.id.emptyView);
        // Routes the empty view's refresh action back into refreshView.
        emptyRemindView.setRemindRefresh(this);

        vipView = (CustomVipView) findViewById(R.id.vipView);
        if (UserUtil.isVip()) vipView.setVisibility(View.GONE);

    }

    @Override
    public void initPresenter() {
        // Shown before the request and dismissed by setNetworkErrorState or the success callback.
        progressDialog.show();
        // A fresh presenter is built on every call, including each refresh from refreshView.
        CompositeMaterialPresenter presenter = new CompositeMaterialPresenter(this, this);
        // Any centerMallType other than 1 or 4 leaves the type empty.
        String type = "";
        if (1 == centerMallType) {
            type = "paper";
        } else if (4 == centerMallType) {
            type = "emotion";
        }
        // Requests hot-sorted composite material for the chosen type; the answer arrives in
        // getCompositeMaterialSuccess or getCompositeMaterialFailure.
        presenter.getCompositeMaterial(type, "hot", true, 0);
    }

    @Override
    public void initData() {
        // Local copy of the titles for the pager adapter, shadowing the array field it is filled
        // from.
        ArrayList<String> productTypes = new ArrayList<>();
        fragments = new ArrayList<>();
        // Declared outside the loop, so a title matching none of the three sort strings reuses the
        // sort of the tab before it.
        String sort = "";
        for (String productType : this.productTypes) {
            productTypes.add(productType);

            CompositeMaterialFragment fragment = new CompositeMaterialFragment();
            Bundle bundle = new Bundle();
            if (getString(R.string.material_new).equals(productType)) {
                sort = "new";
            } else if (getString(R.string.material_hot).equals(productType)) {
                sort = "hot";
            } else if (getString(R.string.material_vip).equals(productType)) {
                sort = "vipNew";
            }
            // Each fragment learns its sort and category only through these arguments.
            bundle.putString("sort", sort);
            bundle.putInt("center_mall_type", centerMallType);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments, productTypes));
        // Page 1 is selected below, so its fragment is made the scroll target up front; this needs
        // at least two titles.
        scrollableLayout.getHelper().setCurrentScrollableContainer(fragments.get(1));
        tabStrip.setViewPager(viewPager);
        // Each newly selected page's fragment becomes the ScrollableLayout's scroll target, so
        // inner scrolling follows the visible tab.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                scrollableLayout.getHelper().setCurrentScrollableContainer(fragments.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Tab text colour follows the current day or night skin.
        if (skinResourceUtil.isNight()) {
            tabStrip.setTextColorResource(R.color.new_color1_night);
        } else {
            tabStrip.setTextColorResource(R.color.new_color1);
        }
        // Opens on index 1, matching the scroll container set above.
        viewPager.setCurrentItem(1);


    }


    @Override
    public void getCompositeMaterialSuccess(CompositeMaterialModel compositeMaterialModel) {
        // Clears any earlier error view first; a null model turns it straight back on.
        setNetworkErrorState(false);
        progressDialog.dismiss();
        if (compositeMaterialModel != null) {
            // Only the banner list of the model feeds the RecyclerView here.
            setBanner(compositeMaterialModel.getBannerModelList());
        } else {
            setNetworkErrorState(true);
        }
    }

    @Override
    public void getCompositeMaterialFailure(int errorNo, ResponseNode data) {
        // Every failure, whatever errorNo is, replaces the content with the no-network view.
        setNetworkErrorState(true);
    }

    @Override
    public void getCompositeMaterialSuccess() {
        setComplete();
    }

    /**
     * true hides the scrollable content, empties the fragment list and shows the no-network view;
     * false shows the content and hides the empty view.
     */
    private void setNetworkErrorState(boolean isNetWorkError) {
        if (isNetWorkError) {
            fragments.clear();
            scrollableLayout.setVisibility(View.GONE);
            // isHeadFresh is inherited from the base class; an empty list is passed as the
            // content.
            emptyRemindView.setNoNetEmptyView(isHeadFresh, new ArrayList<>());
        } else {
            scrollableLayout.setVisibility(View.VISIBLE);
            emptyRemindView.setVisibility(View.GONE);
        }

        // Dismissed in both branches, so a failed request does not leave the dialog up.
        progressDialog.dismiss();
    }


    /**
     * A null or empty list returns early and leaves any earlier adapter on screen; otherwise a new
     * CommonAdapter binds each MatStdModel through bindGoodItem.
     */
    public void setBanner(List<MatStdModel> items) {
        if (null == items || items.size() == 0) return;
        adapter = new CommonAdapter<MatStdModel>(this, R.layout.list_center_mall_optimum_child, items) {

            @Override
            protected void convert(BaseViewHolder viewHolder, MatStdModel item, int position) {
                bindAdapterItem(viewHolder, item, position);
            }

            protected void bindAdapterItem(BaseViewHolder viewHolder, final MatStdModel item, int position) {
                bindGoodItem(viewHolder, item, position);
            }
        };
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Sizes each cell to 120 by 157 dp, shows the cover and name, wires the click to a detail
     * screen and picks the day or night cell background.
     */
    private void bindGoodItem(BaseViewHolder helper, final MatStdModel item, int position) {
        helper.setViewLay(R.id.rlGoodBg, DensityUtils.dp2px(this, 120), DensityUtils.dp2px(this, 157));
        helper.setImageWithUrl(R.id.ivGoodsCoverBg, item.getMatCoverS());
        helper.setText(R.id.tvGoodsName, item.getMatName());
        helper.setOnClickListener(R.id.rlGoodBg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != item) {
                    // Signed-out users are sent to login instead of the detail screen.
                    if (FApplication.checkLoginAndToken()) {
                        Intent intent = null;
                        if (1 == centerMallType) {
                            intent = new Intent(SnsPaperListActivity.this, PaperDetailScreen.class);
                            intent.putExtra("pid", item.getId());
                        } else if (4 == centerMallType) {
                            intent = new Intent(SnsPaperListActivity.this, SnsEmotionDetailScreen.class);
                            intent.putExtra("eid", item.getId());
                        }
                        // Categories other than 1 and 4 have no detail screen, so the click does
                        // nothing.
                        if (null == intent) {
                            return;
                        }

                        // Page index 2 counts as the VIP tab; the flag is sent as the string
                        // "true" or "false", not as a boolean extra.
                        if (viewPager.getCurrentItem() == 2) {
                            intent.putExtra("isVipActivity", String.valueOf(true));
                        } else {
                            intent.putExtra("isVipActivity", String.valueOf(false));
                        }
                        startActivity(intent);
                    } else {
                        ActionUtil.goLogin("", SnsPaperListActivity.this);
                    }
                }
            }
        });

        // The background is chosen on every bind, so notifyDataSetChanged after a theme switch
        // repaints the cells.
        if (PinkNightThemeTool.isNight(this)) {
            helper.setBackgroundRes(R.id.rlGoodBg, R.drawable.shape_table_shop_item_night);
        } else {
            helper.setBackgroundRes(R.id.rlGoodBg, R.drawable.shape_table_shop_item);
        }
    }

    /**
     * Called by EmptyRemindView's refresh: shows the dialog again, refetches, and rebuilds the
     * fragments and pager adapter from scratch.
     */
    @Override
    public void refreshView() {
        initPresenter();
        initData();
    }

    @Override
    public void call(RxBusEvent rxBusEvent) {
        // Only event 20122 is handled; it reapplies the day or night background and tab colour and
        // rebinds the visible list.
        switch (rxBusEvent.getWhat()) {
            case 20122:
                if (!PinkNightThemeTool.isNight(this)) {
                    findViewById(R.id.llContent).setBackgroundResource(R.drawable.center_mall_optimum_bg_day);
                    tabStrip.setTextColorResource(R.color.new_color1);
                } else {
                    findViewById(R.id.llContent).setBackgroundResource(R.drawable.center_mall_optimum_bg_night);
                    tabStrip.setTextColorResource(R.color.new_color1_night);
                }
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
