/*
 * Shows one group of stickers as a swipeable keyboard panel inside AddPlannerActivity.
 * onCreateView builds the view only once. The arguments give the sticker group and the panel kind,
 * and createPages splits the group's stickers with MallProductsDetialTool.subList, turning each
 * resulting list into a RecyclerView page. initData then hands those pages to an
 * EmotionPagerAdapter and sizes the page indicator. Tapping a sticker passes a copy of its node to
 * the activity's setStickerCallback, and onPageScrollStateChanged keeps clickEnabled in step with
 * the pager's drag state.
 */
package calnofen.xiaoxiaotu.com.advance.ui.planner.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNodes;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.tool.MallProductsDetialTool;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.view.PageIndicatorView;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.CommonAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.keyborad.adapter.EmotionPagerAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.keyborad.view.EmotionViewPager;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.planner.activity.AddPlannerActivity;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;

public class PlannerCommonFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Host activity, kept from onAttach; the page builders and the sticker click handlers both use
     * it as an AddPlannerActivity.
     */
    private AddPlannerActivity activity;
    private int uid; //用户id
    private int halfScreenWidth;
    private EmotionViewPager viewPager;
    private PageIndicatorView pageIndicator;
    private View rootView;
    /**
     * One RecyclerView per page, filled by createPages; it stays null when no sticker group was
     * passed, and initData then leaves the pager without an adapter.
     */
    private List<RecyclerView> pageViews;
    /**
     * Chooses the page layout in createPages: keyboard_plugin, keyboard_paster or keyboard_label;
     * any other value yields no pages.
     */
    private String jumpType;
    /**
     * Sticker group read from the object argument; null when that argument is missing.
     */
    private StickerNodes nodes;
    private boolean clickEnabled = true; //拖动翻页时屏蔽点击

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        this.activity = (AddPlannerActivity)activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused when the fragment's view is recreated, so pages and
        // adapters are not rebuilt. Order matters: readArguments sets the nodes and jumpType that
        // createPages reads, and initView finds the pager that initData fills.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.plugin_keyboard_fragment, container, false);
            readArguments();
            loadUid();
            createPages();
            initView();
            initData();
        }
        // A reused rootView may still sit in the container from the previous creation; an Android
        // view can have only one parent, so it is detached before being returned to be added
        // again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void loadUid() {
        MyPeopleNode node = MyPeopleNode.getPeopleNode();
        uid = node.getUid();
    }

    private void readArguments() {
        // getArguments must be non-null, so the fragment has to be created with a Bundle, as
        // PlannerCommonKeyFragment does.
        if (getArguments().containsKey("object")) {
            nodes = (StickerNodes)getArguments().getSerializable("object");
        }

        // Without a jump_type argument the panel falls back to the plugin layout.
        if (getArguments().containsKey("jump_type")) {
            jumpType = getArguments().getString("jump_type");
        } else {
            jumpType = "keyboard_plugin";
        }
    }

    private void createPages() {
        if(nodes != null){
            // The list is created before the emptiness checks, so an empty sticker group leaves an
            // empty, non-null list and initData shows no pages.
            pageViews = new ArrayList<RecyclerView>();
            ArrayList<StickerNode> stickerNodes = nodes.getStickerNodes();
            if (stickerNodes == null || stickerNodes.size() == 0) {
                return;
            }
            // Each kind passes its own count to subList: 2 for plugin pages, 8 for paster pages
            // and 4 for label pages. Each list that subList returns becomes one page, kept in
            // order.
            if("keyboard_plugin".equals(jumpType)){
                List<List<StickerNode>> pages = MallProductsDetialTool.subList(stickerNodes, 2);
                if (pages == null || pages.size() < 1) {
                    return;
                }

                for (int i = 0; i < pages.size(); i++) {
                    RecyclerView pluginGoodPage = createPluginPage(pages.get(i));
                    pageViews.add(pluginGoodPage);
                }
            } else if("keyboard_paster".equals(jumpType)){
                List<List<StickerNode>> pages = MallProductsDetialTool.subList(stickerNodes, 8);
                if (pages == null || pages.size() < 1) {
                    return;
                }

                for (int i = 0; i < pages.size(); i++) {
                    RecyclerView pageView = createPasterPage(pages.get(i));
                    pageViews.add(pageView);
                }
            } else if("keyboard_label".equals(jumpType)){
                List<List<StickerNode>> pages = MallProductsDetialTool.subList(stickerNodes, 4);
                if (pages == null || pages.size() < 1) {
                    return;
                }

                for (int i = 0; i < pages.size(); i++) {
                    RecyclerView pageView = createLabelPage(pages.get(i));
                    pageViews.add(pageView);
                }
            }
        }
    }

    @Override
    public void initView() {
        viewPager = (EmotionViewPager) rootView.findViewById(R.id.viewpager);
        pageIndicator = (PageIndicatorView) rootView.findViewById(R.id.pageIndicator);
        halfScreenWidth = ScreenUtils.getScreenWidth(activity) / 2;
    }

    @Override
    public void initData() {
        // With no pages nothing is set up, so the pager keeps no adapter and no page listener is
        // registered.
        if(pageViews != null && pageViews.size() != 0) {
            EmotionPagerAdapter emotionPagerAdapter = new EmotionPagerAdapter(pageViews);
            viewPager.setAdapter(emotionPagerAdapter);
            viewPager.setCurrentItem(0);
            // Registering this fragment makes onPageSelected move the indicator and
            // onPageScrollStateChanged toggle clickEnabled.
            viewPager.addOnPageChangeListener(this);
            // The indicator is visible only with at least two pages, though it is initialised with
            // the page count either way.
            if(pageViews.size() > 1){
                pageIndicator.setVisibility(View.VISIBLE);
            } else {
                pageIndicator.setVisibility(View.GONE);
            }
            pageIndicator.initIndicator(pageViews.size());
        }
    }

    @Override
    public void call(RxBusEvent event) {
        switch (event.getWhat()) {

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    private RecyclerView createLabelPage(List<StickerNode> stickerNodes) {
        RecyclerView recyclerView = new RecyclerView(activity);
        CommonAdapter<StickerNode> commonAdapter = new CommonAdapter<StickerNode>(activity, R.layout.keyboard_item_paster, stickerNodes) {
            @Override
            protected void convert(BaseViewHolder holder, StickerNode item, int position) {
                bindSticker(holder, item, position);
            }

            protected void bindSticker(BaseViewHolder holder, final StickerNode node, final int position) {
                // Each cell is 75 dp tall, and the label image is drawn at 154 by 55 dp, wider
                // than the 55 by 55 dp paster image.
                holder.setViewHeightLay(R.id.item_emotion_pager_lay, DensityUtils.dp2px(activity, 75));
                final String url;
                int stickerFolderId = node.getPlannerResourceNode().getId();
                // The image path is the tag sticker folder, then the resource folder id, /s/, and
                // the sticker name with .png. For folder id 12 and name a, it ends in 12/s/a.png.
                url = SystemUtil.getNewTagStickerFolder() + stickerFolderId + "/s/" + node.getName() + ".png";
                holder.setImageWithUrlAndSize(R.id.emotion_pager_item,url, DensityUtils.dp2px(activity, 154), DensityUtils.dp2px(activity, 55));
                holder.setOnClickListener(R.id.item_emotion_pager_lay, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Activity editActivity = activity;
                        // The tap is dropped while a page drag is in progress, and the activity
                        // receives the result of node.copy() rather than the bound node itself.
                        if(editActivity != null && clickEnabled){
                            activity.setStickerCallback(node.copy());
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(commonAdapter);
        BaseViewHolder.setRecycleManager(getContext(), recyclerView, 1, 2);
        return recyclerView;
    }

    private RecyclerView createPasterPage(List<StickerNode> stickerNodes) {
        RecyclerView recyclerView = new RecyclerView(activity);
        CommonAdapter<StickerNode> commonAdapter = new CommonAdapter<StickerNode>(activity, R.layout.keyboard_item_paster, stickerNodes) {
            @Override
            protected void convert(BaseViewHolder holder, StickerNode item, int position) {
                bindSticker(holder, item, position);
            }

            protected void bindSticker(BaseViewHolder holder, final StickerNode node, final int position) {
                holder.setViewHeightLay(R.id.item_emotion_pager_lay, DensityUtils.dp2px(activity, 75));
                final String url;
                int stickerFolderId = node.getPlannerResourceNode().getId();
                // Same path scheme as label pages, but rooted at the regular sticker folder from
                // getNewStickerFolder.
                url = SystemUtil.getNewStickerFolder() + stickerFolderId + "/s/" + node.getName() + ".png";
                holder.setImageWithUrlAndSize(R.id.emotion_pager_item,url, DensityUtils.dp2px(activity, 55), DensityUtils.dp2px(activity, 55));
                holder.setOnClickListener(R.id.item_emotion_pager_lay, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Activity editActivity = activity;
                        // Same rule as label taps: ignored mid-drag, and the activity gets
                        // node.copy().
                        if(editActivity != null && clickEnabled){
                            activity.setStickerCallback(node.copy());
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(commonAdapter);
        BaseViewHolder.setRecycleManager(getContext(), recyclerView, 1, 4);
        return recyclerView;
    }

    private RecyclerView createPluginPage(List<StickerNode> stickerNodes) {
        RecyclerView recyclerView = new RecyclerView(activity);
        return recyclerView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the indicator's highlighted dot in step with the pager's selected page, counted
        // from 0.
        if(pageIndicator != null){
            pageIndicator.setSelectedPage(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only DRAGGING blocks taps; SETTLING and IDLE both allow them, so taps work again as soon
        // as the finger lifts, even while the page is still settling.
        if(state != ViewPager.SCROLL_STATE_DRAGGING){
            clickEnabled = true;
        } else {
            clickEnabled = false;
        }
    }
}
