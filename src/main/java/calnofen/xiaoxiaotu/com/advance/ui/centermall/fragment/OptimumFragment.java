/*
 * Builds the store's recommendation page: one list row for each category name in a string
 * resource, and every row carries the same network model. A sticky header decoration labels the
 * rows by category name, and tapping a header's "more" view switches the host
 * SnsSpecificDressActivity's pager to that group's index. onCreateView runs setup once in a fixed
 * order: views, category names, adapter, decoration, skin, and then the network request.
 * ShopDisguisePresenter reports back through the IView callbacks, which either fill the adapter or
 * show the empty view, whose refresh action requests the data again.
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.activity.SnsSpecificDressActivity;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.adapter.OptimumAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.MallOptimumListMode;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.MallOptimumModel;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.tool.CenterShopData;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.view.ConflictRelativeLayout;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.ShopDisguiseContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl.ShopDisguisePresenter;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkCenterMallEvent;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;
import calnofen.xiaoxiaotu.com.advance.util.sticky.PowerfulStickyDecoration;
import calnofen.xiaoxiaotu.com.advance.util.sticky.listener.OnGroupClickListener;
import calnofen.xiaoxiaotu.com.advance.util.sticky.listener.PowerGroupListener;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;

/**
 * 商城-推荐fragment
 */
public class OptimumFragment extends BaseFragment implements View.OnClickListener, ShopDisguiseContract.IView, EmptyRemindView.RemindRefresh {
    private RecyclerView recyclerView;
    private View rootView;
    private OptimumAdapter adapter;
    private LayoutInflater inflater;
    private List<String> typeNames;
    private ImageView circularView;
    /**
     * Null when the host is another activity, in which case header "more" clicks do nothing.
     */
    private SnsSpecificDressActivity dressActivity;
    /**
     * Rebuilt on every successful load, and passed as it stands to the empty view when a load
     * fails.
     */
    private List<MallOptimumListMode> modeList;
    /**
     * Receives the same decoration as the recycler so the layout can work with the sticky headers.
     */
    private ConflictRelativeLayout conflictLayout;
    private LinearLayout vipLayout;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof SnsSpecificDressActivity) {
            this.dressActivity = (SnsSpecificDressActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Everything below runs only for the first creation, and later calls reuse the cached
        // root.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.center_mall_optimum_fragment, container, false);
            initView();
            initData();
            initRecyclerView();
            initStickyDecoration();
            updateSkin();
            initNetData();
        }
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (null != viewGroup) {
            viewGroup.removeView(rootView);
        }
        return rootView;
    }


    @Override
    public void initView() {
        circularView = (ImageView) rootView.findViewById(R.id.ivCircular);
        conflictLayout = (ConflictRelativeLayout) rootView.findViewById(R.id.conflict);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycle_optimum_fragment);
        // Kept for inflating the sticky group header views in initStickyDecoration.
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // emptyView is inherited; it stays hidden until a load reports an empty result or a
        // failure.
        emptyView = (EmptyRemindView) rootView.findViewById(R.id.emptyView);
        emptyView.setRemindRefresh(this);
        emptyView.setVisibility(View.GONE);

        vipLayout = (LinearLayout) rootView.findViewById(R.id.llinear);
        // The VIP bar is hidden once at build time, so a later change in status does not update
        // it.
        if (UserUtil.isVip()) {
            vipLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        String[] typeNameArray = getResources().getStringArray(R.array.center_mall_optimum_list);
        // The order of this list sets the group index each row gets, and that index is also the
        // pager index used when "more" is tapped.
        typeNames = CenterShopData.getCenterShopTypeList(typeNameArray);
    }

    private void initRecyclerView() {
        BaseViewHolder.setRecycleManager(getContext(), recyclerView);
        // Starts with no data; rows arrive through setShopDisguiseSuccess.
        adapter = new OptimumAdapter(getContext(), null);
        recyclerView.setAdapter(adapter);
    }

    private void initStickyDecoration() {
        PowerfulStickyDecoration decoration = PowerfulStickyDecoration.Builder
                .init(new PowerGroupListener() {
                    @Override
                    public String getGroupName(int position) {
                        //获取组名，用于判断是否是同一组
                        if (typeNames.size() > position) {
                            return typeNames.get(position);
                        }
                        return null;
                    }

                    @Override
                    public void isTopGroupView(boolean isTop) {
                        //这个回调可以用来改变吸顶布局的一些东西
                        if (isTop) {
                            circularView.setVisibility(View.VISIBLE);
                        } else {
                            circularView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public View getGroupView(int position) {
                        //获取自定定义的组View
                        if (typeNames.size() > position) {
                            // A fresh header view is inflated with no parent for each requested
                            // position, and the builder's cache setting keeps the pinned copy.
                            View view = inflater.inflate(R.layout.layout_optimum_title_view, null, false);
                            TextView tvTypeName = (TextView) view.findViewById(R.id.tvTypeName);
                            tvTypeName.setText(typeNames.get(position));
                            return view;
                        } else {
                            return null;
                        }
                    }
                }).setGroupHeight(DensityUtils.dp2px(getContext(), 46))//组高度
                .setCacheEnable(true)//缓存吸顶
                .setStrongReference(true)
                .setHeaderCount(1)//支持头部
                .setOnClickListener(new OnGroupClickListener() {
                    @Override
                    public void onClick(int groupPosition, int viewId) {
                        //当前组点击回掉
                        if (null != dressActivity && R.id.rlMore == viewId) {
                            PinkCenterMallEvent.shopRecommendMoreEvent(getContext(), groupPosition);
                            dressActivity.setViewpagerCurrentItem(groupPosition);
                        }
                    }
                })
                .build();
        conflictLayout.setDecoration(decoration);
        // The decoration draws the headers on the recycler and handles their click positions.
        recyclerView.addItemDecoration(decoration);
    }

    @Override
    public void call(RxBusEvent event) {
        switch (event.getWhat()) {
            // This event triggers a reskin of the circle background and the list rows.
            case 20122:
                updateSkin();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Every category name yields one entry that holds the whole node, so with 4 names the adapter
     * gets 4 rows sharing one model; a null node or null names leaves the list empty.
     */
    public void setShopDisguiseSuccess(MallOptimumModel node) {
        modeList = new ArrayList<>();

        //数据按照typeNames分组
        if (null != node && null != typeNames) {
            for (int index = 0; index < typeNames.size(); index++) {
                MallOptimumListMode mallOptimumListMode = new MallOptimumListMode();
                mallOptimumListMode.setOptimumNode(node);
                mallOptimumListMode.setTypename(typeNames.get(index));
                modeList.add(mallOptimumListMode);
            }
        }

        //重新设置数据
        if (null == adapter || null == modeList || 0 == modeList.size()) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setEmptyView(isHeadFresh, modeList, true, 67);
        } else {
            emptyView.setVisibility(View.GONE);
            adapter.setNewData(modeList);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 推荐页，网络数据初始化
     */
    public void initNetData() {
        // A new presenter is created for each request, and the user id comes from the current
        // people node.
        ShopDisguisePresenter presenter = new ShopDisguisePresenter(getContext(), this);
        int uid = MyPeopleNode.getPeopleNode().getUid();
        presenter.getShopDisguise(uid);
    }

    public void setShopDisguiseFailure() {
        emptyView.setVisibility(View.VISIBLE);
        // Passes the previous modeList, which is still null if no load has succeeded, with false
        // to mark the failure.
        emptyView.setEmptyView(isHeadFresh, modeList, false, 67);
    }

    public void updateSkin() {
        if (null != circularView) {
            // Picks the night or day circle drawable from the current theme, then redraws the rows
            // so the adapter can restyle them.
            if (PinkNightThemeTool.isNight(getContext())) {
                circularView.setBackgroundResource(R.drawable.center_circular_night);
            } else {
                circularView.setBackgroundResource(R.drawable.center_circular_day);
            }
        }

        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void refreshView() {
        // The empty view's refresh action repeats the same network request.
        initNetData();
    }


    @Override
    public void getShopDisguiseSuccess(MallOptimumModel mallOptimumNode) {
        // A null model is ignored, so the page keeps whatever it showed before.
        if (null != mallOptimumNode) {
            setShopDisguiseSuccess(mallOptimumNode);
        }
    }

    @Override
    public void getShopDisguiseFailure(int responseID, ResponseNode response) {
        setShopDisguiseFailure();
    }
}
