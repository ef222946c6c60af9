/*
 * Builds a two-pane "my dress-up" screen: a vertical category list on the left and a vertical
 * pager on the right with one page fragment per goods category. onCreateView inflates the layout
 * once and runs initData, which loads the categories, creates the page fragments, then wires the
 * list and the pager together. The list, the pager and the fragments list all share the same index
 * order from goodsTypeList, so a position in one maps to the same category in the others. The host
 * activity and RxBus events push preview selections and page moves into the matching page
 * fragments.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.activity.CustomTableActivity;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.adapter.TableFragmentPagerAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.CommonAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.GoodsTypeBean;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.TableDataBean;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.tool.TableShopData;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.view.VerticalViewPager;
import calnofen.xiaoxiaotu.com.advance.util.device.HardwareUtil;

public class TableMyDressUpFragment extends BaseFragment {

    /**
     * Category list shared as the data of the left adapter and the pager adapter; its order
     * defines every position used in this class.
     */
    private List<GoodsTypeBean> goodsTypeList;
    /**
     * Page fragments kept in the same order as goodsTypeList, so fragments.get(i) is the page for
     * category i.
     */
    private ArrayList<BaseFragment> fragments;
    /**
     * Both read from the arguments in onCreateView; jump_id is passed on only to the "suit" page
     * fragment.
     */
    private int shopId, jump_id = 0;
    private View root;
    private VerticalViewPager vvpTableShop;
    private CommonAdapter<GoodsTypeBean> commonAdapter;
    private RecyclerView recyclerView;
    private CustomTableActivity parentActivity;

    public TableMyDressUpFragment() {
        fragments = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is cached, so a recreated view reuses the same hierarchy and initView
        // and initData run only once per fragment instance.
        if (root == null) {
            root = inflater.inflate(R.layout.table_shop_mydressup_fragment, container, false);

            // getArguments() must be non-null here; a missing key leaves the field at its default
            // of 0.
            if (getArguments().containsKey("shopid"))
                shopId = getArguments().getInt("shopid");

            if(getArguments().containsKey("JUMPID"))
                jump_id = getArguments().getInt("JUMPID");

            initView();
            initData();
        }
        // A view can have only one parent, so the cached root is detached from its previous
        // container before being returned again.
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent != null) {
            parent.removeView(root);
        }
        return root;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // parentActivity stays null for any other host, in which case initPreviewDataSelect does
        // nothing.
        if (activity instanceof CustomTableActivity)
            parentActivity = (CustomTableActivity) activity;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // Order matters: initDressData fills goodsTypeList and fragments, which both adapters
        // below read, and the preview selection needs the fragments to exist.
        initDressData();
        initDressUpLeftData();
        initDressUpRightData();

        initPreviewDataSelect();
    }

    private void initPreviewDataSelect() {
        // Location 0 never matches a category because updatePreviewGoodsId skips goodsLocation 0,
        // so with isAdd true every preview item is pushed to its page and jump_id is not used in
        // that branch.
        if (parentActivity == null)
            return;
        List<TableDataBean> previewData = parentActivity.getPreviewData();
        if (previewData == null)
            return;
        updatePreviewGoodsId(parentActivity, previewData, true, 0, jump_id);
    }

    /**
     * Drops the first category whose type is "bookshop" when the channel reported for the app is
     * "huawei"; on any other channel the list is left as is.
     */
    private void initHuaWei(){
        if(goodsTypeList == null || goodsTypeList.size() == 0)
            return;
        GoodsTypeBean bookshopBean = null;
        String umengChannel = HardwareUtil.getUmengChannel(FApplication.appContext);
        if("huawei".equals(umengChannel)){
            for(GoodsTypeBean bean : goodsTypeList){
                if("bookshop".equals(bean.getType())){
                    bookshopBean = bean;
                    break;
                }
            }
        }
        if(null != bookshopBean)
            goodsTypeList.remove(bookshopBean);

    }

    private void initDressData() {
        // The list is rebuilt here rather than appended to, so fragments matches the fresh
        // goodsTypeList one to one.
        fragments = new ArrayList<>();
        goodsTypeList = TableShopData.getGoodsTypeList(parentActivity);
        // The first entry returned by TableShopData is removed, so position 0 here is the second
        // entry of that list.
        goodsTypeList.remove(0);

        initHuaWei();

        for (GoodsTypeBean bean : goodsTypeList) {
            // "suit" categories get a TableDressEmboiFragment that also receives JUMPID; all other
            // types get a TableDressChildFragment. Each gets the category's location as its
            // "shopid".
            if (bean.getType().equals("suit")) {
                TableDressEmboiFragment fragment = new TableDressEmboiFragment();
                Bundle args = new Bundle();
                args.putInt("shopid", bean.getLocation());
                args.putInt("JUMPID",jump_id);
                fragment.setArguments(args);
                fragments.add(fragment);
            } else {
                TableDressChildFragment fragment = new TableDressChildFragment();
                Bundle args = new Bundle();
                args.putInt("shopid", bean.getLocation());
                fragment.setArguments(args);
                fragments.add(fragment);
            }
        }
    }

    private void initDressUpLeftData() {
        // Marks the first category as selected before the adapter binds, matching the pager
        // starting on page 0.
        goodsTypeList.get(0).setSelected(1);
        commonAdapter = new CommonAdapter<GoodsTypeBean>(getContext(), R.layout.table_mydressup_left_item, goodsTypeList) {
            @Override
            protected void convert(BaseViewHolder holder, GoodsTypeBean itemData, int position) {
                TextView tvGoodsName = holder.getView(R.id.tvGoodsName);
                LinearLayout llDressLeft = holder.getView(R.id.llDressLeft);
                tvGoodsName.setText(itemData.getName());
                // A selected item is bold with a transparent row background; unselected items use
                // night or day colours from skinResourceUtil.
                if (itemData.getSelected() == 1) {
                    tvGoodsName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tvGoodsName.setTextColor(ContextCompat.getColor(TableMyDressUpFragment.this.getContext(), R.color.new_color6));
                    llDressLeft.setBackgroundColor(ContextCompat.getColor(TableMyDressUpFragment.this.getContext(), R.color.transparent));
                } else {
                    tvGoodsName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    if (skinResourceUtil.isNight()) {
                        tvGoodsName.setTextColor(ContextCompat.getColor(TableMyDressUpFragment.this.getContext(), R.color.new_color1_night));
                        llDressLeft.setBackgroundColor(ContextCompat.getColor(TableMyDressUpFragment.this.getContext(), R.color.item_night_color));
                    } else {
                        tvGoodsName.setTextColor(ContextCompat.getColor(TableMyDressUpFragment.this.getContext(), R.color.new_color1));
                        llDressLeft.setBackgroundColor(ContextCompat.getColor(TableMyDressUpFragment.this.getContext(), R.color.table_dress_white));
                    }
                }
                holder.addOnClickListener(R.id.llDressLeft);
            }
        };
        recyclerView = (RecyclerView) root.findViewById(R.id.reyTableShop);
        BaseViewHolder.setRecycleManager(getContext(), recyclerView);
        recyclerView.setAdapter(commonAdapter);
        commonAdapter.setOnItemChildClickListener(new BaseAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Clicking a row only moves the pager; the highlight is updated afterwards by
                    // the pager's onPageSelected calling updateDressLeftData.
                    case R.id.llDressLeft:
                        if (vvpTableShop != null)
                            vvpTableShop.setCurrentItem(position);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initDressUpRightData() {
        vvpTableShop = (VerticalViewPager) root.findViewById(R.id.vvpTableShop);
        // Pages are managed by the activity's support fragment manager, with goodsTypeList passed
        // alongside the fragments.
        vvpTableShop.setAdapter(new TableFragmentPagerAdapter(getActivity().getSupportFragmentManager(), fragments, goodsTypeList));
        // Set before the listener is attached, so no onPageSelected fires for the initial page.
        vvpTableShop.setCurrentItem(0);
        vvpTableShop.setmIsUnableScroll(true);
        vvpTableShop.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the left list in step with the visible page, whether the page changed from
                // a row click or from updateDressRightData.
                updateDressLeftData(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vvpTableShop.setPageTransformer(true, new ViewPager.PageTransformer() {

            @Override
            public void transformPage(View page, float position) {

            }
        });
    }

    private void updateDressLeftData(int location) {
        /**
         * 更新左侧
         */
        for (int i = 0; i < goodsTypeList.size(); i++) {
            GoodsTypeBean bean = goodsTypeList.get(i);
            // Exactly one category ends up with selected 1, e.g. location 2 in a list of 5 gives
            // 0,0,1,0,0.
            if (i == location)
                bean.setSelected(1);
            else
                bean.setSelected(0);
        }
        if(fragments != null){
            // Page 0 is treated as the TableDressEmboiFragment page and every other page as a
            // TableDressChildFragment; the cast depends on the "suit" category being first.
            if(location == 0){
                TableDressEmboiFragment fragment = (TableDressEmboiFragment) fragments.get(location);
                fragment.getMyDressListData();
            }else{
                TableDressChildFragment fragment = (TableDressChildFragment) fragments.get(location);
                fragment.getMyDressListData();
            }
        }
        // Rebinds the list with the changed selected flags, then scrolls so the selected row is
        // visible.
        commonAdapter.setNewData(goodsTypeList);
        recyclerView.smoothScrollToPosition(location);
    }

    /**
     * 更新已选择的物品
     *
     * @param previewData 选择的数据
     * @param isAdd       是否是添加
     * @param location    当前收起或者展开的角标  默认0
     * @param id          更新的数据id
     */
    public void updatePreviewGoodsId(Context context, List<TableDataBean> previewData, boolean isAdd, int location, int id) {
        if (previewData == null)
            return;
        if(fragments == null)
            return;
        // When adding, the page at location is skipped and every other page is told its item's id.
        // When not adding, every matching page is updated, but the page at location gets the given
        // id instead of the item's id; e.g. location 3, id 77 gives
        // fragments.get(2).onPreviewDressSelect(77).
        if (isAdd) {
            for (TableDataBean bean : previewData) {
                int goodsLocation = TableShopData.getGoodsLocation(context, bean.getItemtype());
                // fragments.size() >= goodsLocation keeps the index goodsLocation - 1 inside the
                // list.
                if (goodsLocation != 0 && fragments.size() >= goodsLocation && goodsLocation != location) {
                    // goodsLocation 1 is index 0, the TableDressEmboiFragment page.
                    if (goodsLocation == 1) {
                        TableDressEmboiFragment fragment = (TableDressEmboiFragment) fragments.get(goodsLocation - 1);
                        fragment.onPreviewDressSelect(bean.getId());
                    } else {
                        TableDressChildFragment fragment = (TableDressChildFragment) fragments.get(goodsLocation - 1);
                        fragment.onPreviewDressSelect(bean.getId());
                    }
                }
            }
        } else {
            for (TableDataBean bean : previewData) {
                int goodsLocation = TableShopData.getGoodsLocation(context, bean.getItemtype());
                if (goodsLocation != 0 && fragments.size() >= goodsLocation) {
                    if (goodsLocation == 1) {
                        TableDressEmboiFragment fragment = (TableDressEmboiFragment) fragments.get(goodsLocation - 1);
                        if (goodsLocation == location) {
                            fragment.onPreviewDressSelect(id);
                        } else {
                            fragment.onPreviewDressSelect(bean.getId());
                        }
                    } else {
                        TableDressChildFragment fragment = (TableDressChildFragment) fragments.get(goodsLocation - 1);
                        if (goodsLocation == location) {
                            fragment.onPreviewDressSelect(id);
                        } else {
                            fragment.onPreviewDressSelect(bean.getId());
                        }
                    }
                }
            }
        }
    }


    /**
     * 在购买的环节如果点击的是VIP商品 存在分类正好是用户正在查看的分类，将选择的VIP商品信息传递进去
     */
    public void buyTypeForVip() {
        if (vvpTableShop != null && fragments != null) {
            // Only the page currently shown receives the activity's preview item, and only if that
            // index exists in fragments.
            int currentItem = vvpTableShop.getCurrentItem();
            if (fragments.size() > currentItem) {
                TableDataBean selectedItem = parentActivity.getPreviewItemData();
                if (currentItem == 0) {
                    TableDressEmboiFragment fragment = (TableDressEmboiFragment) fragments.get(currentItem);
                    fragment.buyTypeForVip(selectedItem);
                } else {
                    TableDressChildFragment fragment = (TableDressChildFragment) fragments.get(currentItem);
                    fragment.buyTypeForVip(selectedItem);
                }
            }
        }
    }

    /**
     * Moves the pager one page before (location 1) or after (any other value) the category whose
     * type equals type; e.g. a match at index 2 gives page 1 or page 3. The loop does not stop at
     * the first match, so each matching category issues a move.
     */
    private void updateDressRightData(String type, int location) {
        if (vvpTableShop == null)
            return;
        for (int i = 0; i < goodsTypeList.size(); i++) {
            GoodsTypeBean goodsTypeBean = goodsTypeList.get(i);
            if (goodsTypeBean.getType().equals(type)) {
                if (location == 1) {
                    vvpTableShop.setCurrentItemScroll(i - 1);
                } else {
                    vvpTableShop.setCurrentItemScroll(i + 1);
                }
            }
        }
    }

    /**
     * 事件监听函数
     *
     * @param event RxBusEvent
     */
    @Override
    public void call(RxBusEvent event) {
        super.call(event);
        // Event 40004 carries a type string and moves to the page before that category; 40005
        // moves to the page after it. Other events are only handled by the base class.
        switch (event.getWhat()) {
            case 40004:
                updateDressRightData((String) event.getObject(), 1);
                break;
            case 40005:
                updateDressRightData((String) event.getObject(), 2);
                break;
            default:
                break;
        }
    }
}
