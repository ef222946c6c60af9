/*
 * Shows the brushes passed in the "object" argument as swipeable pages of four, each page a
 * RecyclerView of brush thumbnails, with a page indicator that appears only when there is more
 * than one page. On first creation onCreateView runs a fixed order: read the arguments, load the
 * user id, build the pages, find the views, then wire the pager. Tapping a brush hands it to the
 * hosting AddPlannerActivity, but only while the pager is not being dragged. The root view is
 * reused across view recreations and detached from any old parent first.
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
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.BrushNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.BrushNodes;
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
import calnofen.xiaoxiaotu.com.advance.util.other.ImgResArray;

public class BrushFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener
{

    private View rootView;
    private AddPlannerActivity activity;
    private int uid;
    /**
     * Stays null when the "object" key is absent, which leaves pageViews null so initData returns
     * before setting an adapter.
     */
    private BrushNodes brushNodes;
    private List<RecyclerView> pageViews;
    private EmotionViewPager pager;
    private PageIndicatorView pageIndicator;
    private int[] brushIcons;
    /**
     * False while a page drag is in progress; every brush tap handler reads it.
     */
    private boolean pageIdle = true;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        this.activity = (AddPlannerActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.paster_keyboard_fragment, container, false);
            // Pages are built before initData hands them to the pager adapter, and initView must
            // find the pager and pageIndicator before initData uses them.
            loadArguments();
            loadUid();
            buildPages();
            initView();
            initData();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) parent.removeView(rootView);
        return rootView;
    }

    private void loadUid()
    {
        uid = MyPeopleNode.getPeopleNode().getUid();
    }

    private void loadArguments()
    {
        // getArguments() must return a Bundle here, even one without the key, or this call fails.
        if (getArguments().containsKey("object"))
        {
            brushNodes = (BrushNodes) getArguments().getSerializable("object");
        }
    }

    private void buildPages()
    {
        if (brushNodes != null)
        {
            pageViews = new ArrayList<>();
            ArrayList<BrushNode> brushList = brushNodes.getBrushNodes();
            // A present but empty brush list leaves pageViews as an empty list, so initData again
            // returns without an adapter.
            if (brushList == null || brushList.size() == 0) return;
            // Split the brushes into pages of 4
            List<List<BrushNode>> brushListBy = MallProductsDetialTool.subList(brushList, 4);
            if (brushListBy == null || brushListBy.size() < 1) return;
            // One RecyclerView is created per chunk, so the number of pages equals the number of
            // chunks.
            for (int i = 0; i < brushListBy.size(); i++)
            {
                RecyclerView recycle = createPageView(brushListBy.get(i));
                pageViews.add(recycle);
            }
        }
    }

    @Override
    public void initView()
    {
        pager = (EmotionViewPager) rootView.findViewById(R.id.viewpager);
        pageIndicator = (PageIndicatorView) rootView.findViewById(R.id.pageIndicator);
    }

    @Override
    public void initData()
    {
        // brushIcons is loaded after the pages are built, but rows are bound only when the pager
        // lays them out, so bindBrushItem sees the loaded array.
        brushIcons = ImgResArray.getBrushIcon();
        if (pageViews == null || pageViews.size() == 0) return;

        EmotionPagerAdapter emotionPagerAdapter = new EmotionPagerAdapter(pageViews);
        pager.setAdapter(emotionPagerAdapter);
        pager.setCurrentItem(0);
        pager.addOnPageChangeListener(this);
        // The indicator is shown only for two or more pages but is initialised with the page count
        // either way.
        if (pageViews.size() > 1)
        {
            pageIndicator.setVisibility(View.VISIBLE);
        }
        else
        {
            pageIndicator.setVisibility(View.GONE);
        }
        pageIndicator.initIndicator(pageViews.size());
    }

    @Override
    public void call(RxBusEvent event)
    {
        switch (event.getWhat())
        {
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            default:
                break;
        }
    }

    private RecyclerView createPageView(final List<BrushNode> list)
    {
        RecyclerView recyclerView = new RecyclerView(activity);
        CommonAdapter mAdapter = new CommonAdapter(activity, R.layout.keyboard_item_plugin, list)
        {
            @Override
            protected void convert(BaseViewHolder holder, Object o, int position)
            {
                bindBrushItem(holder, (BrushNode) o, position);
            }

            protected void bindBrushItem(BaseViewHolder holder, final BrushNode node, int position)
            {
                holder.setViewHeightLay(R.id.item_emotion_pager_lay, DensityUtils.dp2px(activity, 75));
                holder.setViewLay(R.id.ivPaperBg, DensityUtils.dp2px(activity, 164), DensityUtils.dp2px(activity, 60));
                // A highlighter brush uses a bundled icon indexed by its id, so id 3 shows
                // brushIcons[3], and an id at or past the array length gets no image. Any other
                // brush loads the brush folder plus its resource id, "/s/", its name and ".png".
                if (node.isHighLighter())
                {
                    if (brushIcons != null && node.getId() < brushIcons.length)
                    {
                        holder.setImageWithUrlAndSize(R.id.emotion_pager_item,
                                brushIcons[node.getId()],
                                DensityUtils.dp2px(activity, 154), DensityUtils.dp2px(activity, 55));
                    }
                }
                else
                {
                    int resourceId = node.getPlannerResourceNode().getId();
                    String brushUrl = SystemUtil.getNewBrushFolder() + resourceId + "/s/" + node.getName() + ".png";
                    holder.setImageWithUrlAndSize(R.id.emotion_pager_item, brushUrl, DensityUtils.dp2px(activity, 154), DensityUtils.dp2px(activity, 55));
                }
                holder.setOnClickListener(R.id.item_emotion_pager_lay, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Taps are dropped during a drag so that a swipe which starts on a brush
                        // does not also select it.
                        if (activity != null && pageIdle)
                        {
                            activity.setBrushCallback(node);
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(mAdapter);
        BaseViewHolder.setRecycleManager(this.getContext(), recyclerView, 1, 2);
        return recyclerView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        // Keeps the indicator dot in step with the page the pager settled on.
        if (pageIndicator != null)
        {
            pageIndicator.setSelectedPage(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        // Ignore brush clicks while the user is dragging between pages
        pageIdle = state != ViewPager.SCROLL_STATE_DRAGGING;
    }

}
