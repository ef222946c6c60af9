/*
 * Builds the tabbed body of one planner keyboard (plugins, pasters, brushes or labels): a row of
 * material tabs above a ViewPager with one child fragment per resource group. initData loads the
 * group list for the current jump_type on VideoExecutor's pool while a Lottie loading animation
 * plays, and the result is posted through a Handler to the thread that created the fragment.
 * There, showLoadedData stores the list, builds the tab data with PlannerKeyDataTool, creates a
 * PlannerCommonFragment or BrushFragment per group and binds the tabs. Tab positions are offset
 * from page positions by initialPage, and matching RxBus events rerun the whole load.
 */
package calnofen.xiaoxiaotu.com.advance.ui.planner.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.BrushNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.BrushUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PluginUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.StickerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.TagStickerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.CommonAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.material.common.model.MaterialBean;
import calnofen.xiaoxiaotu.com.advance.ui.planner.activity.AddPlannerActivity;
import calnofen.xiaoxiaotu.com.advance.ui.planner.adapter.PlannerFragmentAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.planner.helper.PlannerKeyDataTool;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.media.video.video_editor.VideoExecutor;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

public class PlannerCommonKeyFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener{

    /**
     * Adapter for the tab row, rebuilt by each setupMaterialList; selectTab checks it for null
     * because it may not exist yet.
     */
    private CommonAdapter<MaterialBean> tabAdapter;
    /**
     * Tab data built from the loaded groups; set to null at the start of every load and replaced
     * in showLoadedData. selectTab marks the entry at one position selected and clears the rest.
     */
    private List<MaterialBean> materials;
    /**
     * Keyboard kind from the jump_type argument; it chooses the loader, the node field that is
     * written and the child fragment type.
     */
    private String jumpType;
    private ViewPager viewPager;
    private RecyclerView recyclerView;
    private LinearLayout contentLayout;     //素材内容布局，加载完成后显示
    private boolean needRefresh = false;     //传给PlannerFragmentAdapter的刷新标记
    private boolean forceReload = false;
    /**
     * Cleared and refilled on each refresh, with one entry per non-null group in list order.
     */
    private List<BaseFragment> fragments;   //ViewPage页面中的框架

    private LottieAnimationView loadingAnimation;   //加载动画
    private AddPlannerActivity activity;
    private View rootView;
    /**
     * Created anew on every initData.
     */
    private PlannerKeyDataTool dataTool;
    /**
     * Offset between page and tab positions: page p shows tab p + 1, so page 0 lines up with tab 1
     * and tab 0 has no page of its own.
     */
    private final int initialPage = 1;

    /**
     * Loaded group lists, one per keyboard kind; a load writes only the field matching jumpType,
     * and refreshFragments reads that same field.
     */
    private List<StickerNodes> pluginNodes;
    private List<StickerNodes> pasterNodes;
    private List<BrushNodes> brushNodes;
    private List<StickerNodes> labelNodes;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        this.activity = (AddPlannerActivity)activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused. loadJumpType runs before initData because the loader
        // and showLoadedData branch on jumpType. initView runs before initData because
        // createPlannerDataExecutor toggles the animation and content views it finds.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.keyboard_plugin_view, container, false);
            loadJumpType();
            initView();
            initData();
        }
        // A reused rootView may still have a parent from the previous creation; a view can have
        // only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void loadJumpType(){
        // getArguments must be non-null; without jump_type the plugin keyboard is used.
        if (getArguments().containsKey("jump_type")) {
            jumpType = getArguments().getString("jump_type");
        } else {
            jumpType = "keyboard_plugin";
        }
    }

    @Override
    public void initView() {

        viewPager = (ViewPager) rootView.findViewById(R.id.svg);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.llPlugInView);
        loadingAnimation = (LottieAnimationView) rootView.findViewById(R.id.animationView);
        // The animation reads its images from the loadinganimation asset folder and loops until
        // showLoadedData cancels it.
        loadingAnimation.setImageAssetsFolder("loadinganimation/");
        loadingAnimation.setAnimation("loadinganimation/loading.json");
        loadingAnimation.loop(true);
    }

    @Override
    public void initData() {
        // Resetting materials, fragments and dataTool lets each reload, including those from call,
        // start from scratch. The callback runs on the pool thread, so it only posts the result as
        // a what-1 message instead of touching views.
        materials = null;
        fragments = new ArrayList<>();
        dataTool = new PlannerKeyDataTool(activity);
        createPlannerDataExecutor(jumpType, new NetCallbacks.ResultCallback() {
            @Override
            public void report(Object result) {
                handler.sendMessage(handler.obtainMessage(1, result));
            }
        });
    }

    /**
     * Built with the no-argument constructor, so it delivers messages on the looper of the thread
     * that constructs the fragment; showLoadedData touches views and must run there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    // The loaded result in msg.obj is stored in the matching node field; the pages
                    // are built from the pluginNodes, pasterNodes, brushNodes and labelNodes fields.
                    showLoadedData(jumpType, msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    @SuppressWarnings("unchecked")
    private void showLoadedData(String jumpType, Object result) {
        if("keyboard_plugin".equals(jumpType)){
            pluginNodes = (List<StickerNodes>) result;
            materials = dataTool.buildPluginKeyData(pluginNodes);
        } else if("keyboard_paster".equals(jumpType)){
            pasterNodes = (List<StickerNodes>) result;
            materials = dataTool.buildPasterKeyData(pasterNodes);
        } else if("keyboard_brush".equals(jumpType)){
            // Brush loads are the only kind stored as BrushNodes rather than StickerNodes.
            brushNodes = (List<BrushNodes>) result;
            materials = dataTool.buildBrushKeyData(brushNodes);
        } else if("keyboard_label".equals(jumpType)){
            labelNodes = (List<StickerNodes>) result;
            materials = dataTool.buildLabelKeyData(labelNodes);
        }
        loadingAnimation.cancelAnimation();
        loadingAnimation.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        refreshFragments();
        setupMaterialList();
    }

    public void createPlannerDataExecutor(final String jumpType, final NetCallbacks.ResultCallback callback) {
        // The null check allows a call before initView. The load itself runs on
        // VideoExecutor.videoExecutorPool, off the calling thread.
        if(loadingAnimation != null){
            loadingAnimation.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            loadingAnimation.playAnimation();
        }
        VideoExecutor.videoExecutorPool.execute(new Runnable() {
            @Override
            public void run() {
                loadDataByType(jumpType, callback);
            }
        });
    }

    /**
     * Runs on the pool thread. Every branch reports exactly once, and an unknown jumpType reports
     * null, which showLoadedData then matches to no branch, since it sees the same value.
     */
    private void loadDataByType(final String jumpType, final NetCallbacks.ResultCallback callback) {
        if("keyboard_plugin".equals(jumpType)){
            callback.report(PluginUtil.getPluginListData(activity));
        } else if("keyboard_paster".equals(jumpType)){
            callback.report(StickerUtil.getStickerListData(activity));
        } else if("keyboard_brush".equals(jumpType)){
            callback.report(BrushUtil.getBrushListData(activity));
        } else if("keyboard_label".equals(jumpType)){
            callback.report(TagStickerUtil.getTagListData(activity));
        } else {
            callback.report(null);
        }
    }

    private void refreshFragments() {

        // Old pages are dropped and the pager's adapter detached before rebuilding, so a reload
        // never keeps the previous fragments.
        if(fragments != null && viewPager != null){
            fragments.clear();
            viewPager.setAdapter(null);
        }

        if("keyboard_plugin".equals(jumpType)) {
            // With no groups the method returns before a new adapter is set, leaving the pager
            // empty.
            if(pluginNodes == null || pluginNodes.size() == 0){
                return;
            }
            for (StickerNodes stickerNodes : pluginNodes) {
                // Null groups are skipped, so the page count can be lower than the list size.
                if (stickerNodes != null) {
                    PlannerCommonFragment fragment = new PlannerCommonFragment();
                    Bundle args = new Bundle();
                    args.putString("jump_type", "keyboard_plugin");
                    // Each child gets the matching jump_type and its group under object, the two
                    // arguments PlannerCommonFragment.readArguments reads.
                    args.putSerializable("object", stickerNodes);
                    fragment.setArguments(args);
                    fragments.add(fragment);
                }
            }
        } else if("keyboard_paster".equals(jumpType)){
            if(pasterNodes == null || pasterNodes.size() == 0){
                return;
            }
            for(StickerNodes stickerNodes : pasterNodes){
                if(stickerNodes != null){
                    PlannerCommonFragment fragment = new PlannerCommonFragment();
                    Bundle args = new Bundle();
                    args.putString("jump_type", "keyboard_paster");
                    args.putSerializable("object", stickerNodes);
                    fragment.setArguments(args);
                    fragments.add(fragment);
                }
            }
        } else if("keyboard_brush".equals(jumpType)){
            if(brushNodes == null || brushNodes.size() == 0){
                return;
            }
            for(BrushNodes node : brushNodes){
                if(node != null){
                    // Brush groups get a BrushFragment with a BrushNodes argument instead of a
                    // sticker panel.
                    BrushFragment fragment = new BrushFragment();
                    Bundle args = new Bundle();
                    args.putString("jump_type", "keyboard_brush");
                    args.putSerializable("object", node);
                    fragment.setArguments(args);
                    fragments.add(fragment);
                }
            }
        } else if("keyboard_label".equals(jumpType)){
             if(labelNodes == null || labelNodes.size() == 0){
                return;
            }
            for(StickerNodes stickerNodes : labelNodes){
                if(stickerNodes != null){
                    PlannerCommonFragment fragment = new PlannerCommonFragment();
                    Bundle args = new Bundle();
                    args.putString("jump_type", "keyboard_label");
                    args.putSerializable("object", stickerNodes);
                    fragment.setArguments(args);
                    fragments.add(fragment);
                }
            }
        }

        // needRefresh is false for the first load and set to true by any reload event in call; it
        // is passed on to PlannerFragmentAdapter here.
        PlannerFragmentAdapter fragmentAdapter = new PlannerFragmentAdapter(getChildFragmentManager(),fragments, needRefresh);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.addOnPageChangeListener(this);
        // The pager starts on page 0, which selectTab(initialPage) later marks as tab 1.
        viewPager.setCurrentItem(0);
    }

    private void setupMaterialList() {

        // materials is built from the loaded nodes in showLoadedData; it stays null when none
        // loaded, and the adapter then shows no tabs.
        tabAdapter = new CommonAdapter<MaterialBean>(activity, R.layout.keyboard_emotion_item, materials) {
            @Override
            protected void convert(BaseViewHolder holder, MaterialBean item, int position) {
                bindMaterial(holder, item, position);
            }

            protected void bindMaterial(BaseViewHolder holder, MaterialBean item, int position) {
                // Colours depend on night mode and selection. Selected tabs use new_color6 text in
                // both modes, over item_night_color at night or white by day. Unselected tabs use
                // new_color1_night on home_bg_night at night, or new_color5 on emotion_bottom_tab
                // by day.
                boolean isNight = PinkNightThemeTool.isNight(activity);
                if(isNight){
                    if (item.isSelected()) {
                        holder.setTextColor(R.id.emotion_tv, activity.getResources().getColor(R.color.new_color6));
                        holder.setBackgroundColor(R.id.emotion_lay, activity.getResources().getColor(R.color.item_night_color));
                    } else {
                        holder.setTextColor(R.id.emotion_tv, activity.getResources().getColor(R.color.new_color1_night));
                        holder.setBackgroundColor(R.id.emotion_lay, activity.getResources().getColor(R.color.home_bg_night));
                    }
                } else {
                    if (item.isSelected()) {
                        holder.setTextColor(R.id.emotion_tv, activity.getResources().getColor(R.color.new_color6));
                        holder.setBackgroundColor(R.id.emotion_lay, activity.getResources().getColor(R.color.white));
                    } else {
                        holder.setTextColor(R.id.emotion_tv, activity.getResources().getColor(R.color.new_color5));
                        holder.setBackgroundColor(R.id.emotion_lay, activity.getResources().getColor(R.color.emotion_bottom_tab));
                    }
                }
                // Items with id 0 show a selector drawable that follows the theme, and ids 1 and 2
                // show a local icon from getResourcesIcon; all three pass an empty url instead of
                // a cover. Any other id loads its cover from getCoverIcon with the background
                // cleared to 0.
                if(item.getId() == 0){
                    if(isNight){
                        holder.setBackgroundRes(R.id.emotion_img, R.drawable.keyboard_paper_shop_night_selector);
                    } else {
                        holder.setBackgroundRes(R.id.emotion_img, R.drawable.keyboard_paper_shop_selector);
                    }
                    holder.setImageWithUrl(R.id.emotion_img, "");
                } else if(1 == item.getId()){
                    holder.setBackgroundRes(R.id.emotion_img, item.getResourcesIcon());
                    holder.setImageWithUrl(R.id.emotion_img, "");
                } else if(2 == item.getId()){
                    holder.setBackgroundRes(R.id.emotion_img, item.getResourcesIcon());
                    holder.setImageWithUrl(R.id.emotion_img, "");
                } else {
                    holder.setBackgroundRes(R.id.emotion_img,0);
                    holder.setImageWithUrl(R.id.emotion_img, item.getCoverIcon());
                }

                holder.setText(R.id.emotion_tv,item.getName());
                holder.setSelect(R.id.emotion_img,item.isSelected());
                holder.setViewLay(R.id.emotion_img, DensityUtils.dp2px(activity, 24), DensityUtils.dp2px(activity,24));
                // Each tab cell is 55 by 50 dp with a 24 dp square icon, and tab clicks are
                // registered on the cell layout.
                holder.setViewLay(R.id.emotion_lay, DensityUtils.dp2px(activity, 55), DensityUtils.dp2px(activity,50));
                holder.addOnClickListener(R.id.emotion_lay);
            }
        };

        if (recyclerView != null) {
            // If the layout has no recycler, the tab adapter is built but never shown and no tab
            // is selected.
            BaseViewHolder.setRecycleManager(activity, recyclerView, 2);
            recyclerView.setAdapter(tabAdapter);
            selectTab(initialPage);
        }
    }

    private void switchPage(int position) {
        if(viewPager != null && fragments != null && fragments.size() >= position){
            viewPager.setCurrentItem(position - 1);
        }
    }

    private void selectTab(int position) {
        // Selection changes only when position is inside the list. For example, with 4 materials,
        // position 4 leaves all flags as they were, but the list still scrolls and the adapter
        // still redraws.
        if (materials != null && materials.size() > position) {
            for (int i = 0; i < materials.size(); i++) {
                MaterialBean materialBean = materials.get(i);
                if (i == position) {
                    materialBean.setSelected(true);
                } else {
                    materialBean.setSelected(false);
                }
                materials.set(i, materialBean);
            }
        }
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(position);
        }
        if (tabAdapter != null) {
            tabAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void call(RxBusEvent event) {
        // Event 20117 reloads whatever kind this fragment shows and also sets forceReload. Each
        // other pair reloads only when jumpType matches its kind: 32009 reloads a paster keyboard
        // but is ignored on a label keyboard. Every reload sets needRefresh, which the next
        // refreshFragments passes to the adapter.
        switch (event.getWhat()) {
            case 20117:
                needRefresh = true;
                forceReload = true;
                initData();
                break;
            case 20122:
                handleEmptyEvent();
                break;
            case 32009:
            case 32044:
                if("keyboard_paster".equals(jumpType)){
                    needRefresh = true;
                    forceReload = false;
                    initData();
                }
                break;
            case 32015:
            case 32045:
                if("keyboard_label".equals(jumpType)){
                    needRefresh = true;
                    forceReload = false;
                    initData();
                }
                break;
            case 32021:
            case 32046:
                if("keyboard_brush".equals(jumpType)){
                    needRefresh = true;
                    forceReload = false;
                    initData();
                }
                break;
            case 32072:
            case 32078:
                if("keyboard_plugin".equals(jumpType)){
                    needRefresh = true;
                    forceReload = false;
                    initData();
                }
                break;
            default:
                break;
        }
    }

    private void handleEmptyEvent() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Maps the page index to its tab: page 0 selects tab 1 and page 2 selects tab 3.
        int arrayPosition = position + initialPage;
        selectTab(arrayPosition);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
