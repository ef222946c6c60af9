/*
 * Hosts the custom desktop editor. The top CustomTableLayout shows the desktop inside a horizontal
 * scroll view, and the bottom ViewPager has one fragment per goods type. initViewData builds the
 * fragments in goodsTypeList order, so the location from TableShopData.getGoodsLocation is used as
 * both the pager position and the fragments index. Fragments call the public methods here to
 * preview items on the layout, keep selection in sync across pages and mark items owned after
 * purchases. currentItemType tracks which desktop item type the current page previews. Saving is
 * refused while unbought goods remain in the preview; otherwise it writes the layout data, sends
 * an RxBus event and closes.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.view.SlidingTabLayout;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.adapter.TableFragmentPagerAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.fragment.TableEmboitementFragment;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.fragment.TableMyDressUpFragment;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.fragment.TableShopChildFragment;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.GoodsTypeBean;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.RxTableBean;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.TableDataBean;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.TableNetSuitBean;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.tool.TableDataTool;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.tool.TableShopData;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.view.CustomTableLayout;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.view.TableHorizontalScrollView;
import calnofen.xiaoxiaotu.com.advance.ui.diary.activity.SaveMyDiaryActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.UserBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GetUserInfoResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.device.HardwareUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SpUtils;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

/**
 * 自定义桌面：上方是可横向滚动的桌面（CustomTableLayout），下方按商品分类分页：
 * 我的装扮、套装、各单品商店。商店里点选商品时在桌面上预览，保存时写回桌面数据。
 */
public class CustomTableActivity extends BaseActivity implements View.OnClickListener {

    private TableHorizontalScrollView scrollView;
    private CustomTableLayout tableLayout;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;

    private List<GoodsTypeBean> goodsTypeList;
    private ArrayList<BaseFragment> fragments;
    /**
     * Kept so updatePreviewGoodsId can reach it without looking up its page; it stays null when
     * the list has no "mydress" type.
     */
    private TableMyDressUpFragment myDressUpFragment;

    /**
     * 当前选中的桌面物品类型，getPreviewItemData 据此取预览数据
     */
    private String currentItemType;
    /**
     * Read by the scroll view's touch listener; false during the newbie guide.
     */
    private boolean scrollEnable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_table);
        initView();
        initViewData();
    }

    @Override
    public void initView() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.tvSave).setOnClickListener(this);
        findViewById(R.id.tvReset).setOnClickListener(this);
        findViewById(R.id.ivShare).setOnClickListener(this);
        scrollView = (TableHorizontalScrollView) findViewById(R.id.hsvTable);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 不可滚动时吃掉滚动手势，子View的拖动不受影响
                return !scrollEnable;
            }
        });
        tableLayout = (CustomTableLayout) findViewById(R.id.ctlTable);
        viewPager = (ViewPager) findViewById(R.id.vpTable);
        tabLayout = (SlidingTabLayout) findViewById(R.id.stlTable);
    }

    @Override
    public void initViewData() {
        // Prefers the newer data list and falls back to getTableDataList only when that is null.
        List<TableDataBean> tableData = TableDataTool.getTableDataNewList();
        if (tableData == null) {
            tableData = TableDataTool.getTableDataList(this);
        }
        tableLayout.setItemView(this, tableData, scrollView);

        goodsTypeList = TableShopData.getGoodsTypeList(this);
        // For one distribution channel the "bookshop" category is removed before any fragment is
        // made. The Iterator is needed because removing inside a for-each loop throws
        // ConcurrentModificationException.
        if ("huawei".equals(HardwareUtil.getUmengChannel(FApplication.appContext))) {
            Iterator<GoodsTypeBean> iterator = goodsTypeList.iterator();
            while (iterator.hasNext()) {
                if ("bookshop".equals(iterator.next().getType())) {
                    iterator.remove();
                }
            }
        }
        fragments = new ArrayList<>();
        for (GoodsTypeBean bean : goodsTypeList) {
            Bundle args = new Bundle();
            // Each fragment gets its category location as "shopid", which updatePreviewGoodsId
            // later compares against.
            args.putInt("shopid", bean.getLocation());
            BaseFragment fragment;
            if ("mydress".equals(bean.getType())) {
                myDressUpFragment = new TableMyDressUpFragment();
                fragment = myDressUpFragment;
            } else if ("suit".equals(bean.getType())) {
                fragment = new TableEmboitementFragment();
            } else {
                fragment = new TableShopChildFragment();
            }
            fragment.setArguments(args);
            fragments.add(fragment);
        }
        viewPager.setAdapter(new TableFragmentPagerAdapter(getSupportFragmentManager(), fragments, goodsTypeList));
        // Keeps currentItemType in step with swipes and tab taps.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentItemType = getItemType(goodsTypeList.get(position).getType());
            }
        });
        tabLayout.setViewPager(viewPager);
        // 默认打开套装页
        int suitLocation = TableShopData.getGoodsLocation(this, "suit");
        // When the suit page is at position 0 this causes no page change and onPageSelected does
        // not fire, so the type is also set directly below.
        viewPager.setCurrentItem(suitLocation);
        currentItemType = getItemType(goodsTypeList.get(suitLocation).getType());

        // 新手引导：只留收纳盒和可拖动的物品高亮，拖一个物品进收纳盒后结束
        if (!SpUtils.getFromSP("content_form", "pink_table_guide", false)) {
            tableLayout.showGuideBg();
            setScrollViewEnable(false);
        }
    }

    /**
     * 商品分类对应的桌面物品类型：套装的预览落在桌面背景上
     */
    private String getItemType(String goodsType) {
        // For example "suit" maps to "desktop", and any other type such as "bookshop" is returned
        // unchanged.
        return "suit".equals(goodsType) ? "desktop" : goodsType;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvSave:
                saveTable();
                break;
            case R.id.tvReset:
                tableLayout.resetTableDataLocation();
                break;
            case R.id.ivShare:
                TableDataTool.getshotScrollView(this, scrollView);
                break;
            default:
                break;
        }
    }

    /**
     * 预览中还有未购买的商品时不保存，桌面滚到该商品、切到它的分类
     */
    private void saveTable() {
        // A preview with goods not yet bought blocks the save, and the activity stays open.
        if (!tableLayout.isNoBuyGoods()) {
            ToastUtil.makeToast(this, getString(R.string.table_save_has_no_buy));
            return;
        }
        tableLayout.saveTableData();
        // Listeners for this event are notified before the activity finishes.
        RxBus.getDefault().send(new RxBusEvent(40006));
        finish();
    }

    /**
     * 桌面物品被点击或需要展示某类商品时，切到该分类页
     */
    public void selectTabPager(String itemType) {
        int location = TableShopData.getGoodsLocation(this, itemType);
        // A location with no page, for example a removed category, leaves the current page in
        // place, but currentItemType is still updated.
        if (location < fragments.size()) {
            viewPager.setCurrentItem(location);
        }
        currentItemType = itemType;
    }

    public void setScrollViewEnable(boolean enable) {
        this.scrollEnable = enable;
    }

    /**
     * 点收纳盒外面时收起收纳盒
     */
    public void tableBoxRemove() {
        tableLayout.closeStrogeBox();
    }

    /**
     * 引导中把物品放进收纳盒后，结束新手引导
     */
    public void initTableGuideFour() {
        // Clears the guide background, stores the stop flag, marks the layout's guide as done and
        // then allows scrolling again.
        tableLayout.closeGuideBg();
        TableDataTool.pinkTableGuideStop();
        tableLayout.setTableGuideFlag(true);
        setScrollViewEnable(true);
    }

    public void jumpSaveMyDiary(String path) {
        Intent intent = new Intent(this, SaveMyDiaryActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    /**
     * 单品预览（type 1 只预览，其他直接穿上）
     */
    public void dressPreview(RxTableBean bean) {
        tableLayout.previewTableItemView(bean);
    }

    public void suitDressPreview(RxTableBean bean) {
        tableLayout.previewTableSuit(bean);
    }

    /**
     * 套装购买后，预览中属于该套装的物品都算已拥有
     */
    public void suitDressBuyRefresh(RxTableBean bean) {
        // The suit is looked up by path; a null suit or null preview leaves everything unchanged.
        TableNetSuitBean suitBean = TableDataTool.getTableSuitJsonBean(bean.getPath());
        List<TableDataBean> previewData = getPreviewData();
        if (suitBean == null || previewData == null) {
            return;
        }
        for (TableDataBean dataBean : previewData) {
            // The suit item matches by id alone, while contained items must match both id and item
            // type. For example, a contained entry with id 7 marks only the preview item with id 7
            // and the same type.
            if (dataBean.getId() == suitBean.getId()) {
                dataBean.setOwn(1);
            } else if (suitBean.getContains() != null) {
                for (TableNetSuitBean.ContainsBean containsBean : suitBean.getContains()) {
                    if (containsBean.getId() == dataBean.getId() && containsBean.getType().equals(dataBean.getItemtype())) {
                        dataBean.setOwn(1);
                    }
                }
            }
        }
    }

    /**
     * 预览商品变化后，同步“我的装扮”和各商店页的选中状态
     *
     * @param isAdd          true 来自“我的装扮”，false 来自商店页
     * @param shopId         发起页的分类位置
     * @param previewGoodsId 发起页预览的商品id
     */
    public void updatePreviewGoodsId(boolean isAdd, int shopId, int previewGoodsId) {
        List<TableDataBean> previewData = getPreviewData();
        if (previewData == null) {
            return;
        }
        if (myDressUpFragment != null) {
            myDressUpFragment.updatePreviewGoodsId(this, previewData, isAdd, shopId, previewGoodsId);
        }
        for (TableDataBean bean : previewData) {
            int location = TableShopData.getGoodsLocation(this, bean.getItemtype());
            // Skips items whose category has no page. When the call comes from a shop page, it
            // also skips that page, so the page that started the change is not updated again.
            if (location >= fragments.size() || (!isAdd && location == shopId)) {
                continue;
            }
            BaseFragment fragment = fragments.get(location);
            // The suit page reacts only to desktop items; all other items go to shop child pages.
            if (fragment instanceof TableEmboitementFragment && "desktop".equals(bean.getItemtype())) {
                ((TableEmboitementFragment) fragment).onPreviewDressSelect(bean.getId());
            } else if (fragment instanceof TableShopChildFragment) {
                ((TableShopChildFragment) fragment).onPreviewDressSelect(bean.getId());
            }
        }
    }

    public List<TableDataBean> getPreviewData() {
        return tableLayout.getPreViewAllListData();
    }

    public TableDataBean getPreviewItemData() {
        // Returns null until a type is known.
        return currentItemType == null ? null : tableLayout.getPreViewItemData(currentItemType);
    }

    /**
     * 萌币购买后刷新个人资料（余额）
     */
    public void getProfileData() {
        int uid = MyPeopleNode.getPeopleNode().getUid();
        // The user's own uid is passed as both uid arguments.
        HttpClient.getInstance().enqueue(UserBuild.getUserInfo(uid, uid, 2), new GetUserInfoResponseHandler(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 匹配礼物卡：交给当前商店页的支付框
        if (resultCode == 5 && data != null) {
            CardAward cardAward = (CardAward) data.getSerializableExtra("object");
            // Relies on fragments being in the same order as the pager positions.
            BaseFragment fragment = fragments.get(viewPager.getCurrentItem());
            if (fragment instanceof TableShopChildFragment) {
                ((TableShopChildFragment) fragment).refreMatchGift(cardAward);
            } else if (fragment instanceof TableEmboitementFragment) {
                ((TableEmboitementFragment) fragment).refreMatchGift(cardAward);
            }
        }
    }

    @Override
    public void call(RxBusEvent event) {
        super.call(event);
        switch (event.getWhat()) {
            // 成为会员后，当前分类页里的会员商品可以直接下载
            case 20117:
            case 20131:
                // Only the page shown at that moment is refreshed; other pages are not told.
                BaseFragment fragment = fragments.get(viewPager.getCurrentItem());
                if (fragment instanceof TableShopChildFragment) {
                    ((TableShopChildFragment) fragment).buyTypeForVip();
                } else if (fragment instanceof TableEmboitementFragment) {
                    ((TableEmboitementFragment) fragment).buyTypeForVip();
                } else if (fragment instanceof TableMyDressUpFragment) {
                    ((TableMyDressUpFragment) fragment).buyTypeForVip();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The layout's cleanup runs after the base class teardown.
        tableLayout.onTableDestroy();
    }
}
