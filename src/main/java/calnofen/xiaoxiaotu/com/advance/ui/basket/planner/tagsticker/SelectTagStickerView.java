/*
 * Shows a list of sticker nodes as pages of grids in a ViewPager with a circle page indicator.
 * initData stores the list, runs the availability check, works out the page count from maxPerPage
 * and calls populatePages. populatePages builds one GridView per page, and its click handler
 * checks the enabled flag, fast clicks and VIP status. Stickers of type 0 are added through the
 * callback, or an unavailable-goods dialog is shown instead; other types open a detail dialog with
 * the sticker's index across all pages. The selected page is remembered per list so it can be
 * restored after a rebuild.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.tagsticker;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.StickerCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.dialog.StickerDetailDialog;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNodes;
import calnofen.xiaoxiaotu.com.advance.ui.material.common.tool.MaterialAvailabelTool;
import calnofen.xiaoxiaotu.com.advance.ui.materialmarket.utils.PlannerOrdinaryFun;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.GridViewPagerAdapter;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.resource.ResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.pagerindicator.CirclePageIndicator;
import calnofen.xiaoxiaotu.com.advance.view.other.view.pagerindicator.HackyViewPager;

public class SelectTagStickerView extends LinearLayout implements ViewPager.OnPageChangeListener {

    /**
     * Maps the stickers list's hashCode to its last selected page. ArrayList hashCode is computed
     * from the list's contents, so a list with the same elements gets the same key and reopens on
     * the same page.
     */
    private SparseIntArray pageIndexes = new SparseIntArray();
    private HackyViewPager viewPager;
    private CirclePageIndicator pageIndicator;

    private ArrayList<StickerNode> stickers;
    private Context context;
    private String logTag = "SelectTagStickerView";

    /**
     * The page size and column count are read in initData and populatePages, so setMaxNum has to
     * be called before initData to take effect.
     */
    private int maxPerPage = 4;
    private int numColumns = 2;
    private int pageCount;

    /**
     * Only gates item clicks. The override below stores this flag without calling super, so the
     * view's own enabled state is left unchanged.
     */
    private boolean enabled;

    private StickerCallback callback;

    public void setCallback(StickerCallback callback) {
        this.callback = callback;
    }

    /**
     * When set, its VIP status applies to every sticker in the panel instead of each sticker's own
     * resource node.
     */
    private PlannerShopNode shopNode; // 当前定制的对应的这个资源

    private GridView[] pageViews;
    private GridViewPagerAdapter pagerAdapter;
    private Activity activity;

    public void initListSticker(PlannerShopNode shopNode) {
        this.shopNode = shopNode;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public SelectTagStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.init();
    }

    public void setMaxNum(int maxPerPage, int numColumns) {
        this.maxPerPage = maxPerPage;
        this.numColumns = numColumns;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Passed unchanged to every detail dialog opened from this panel.
     */
    private int startIndex;

    public void initData(StickerNodes nodes) {
        initData(nodes, 0);
    }

    // 用于记录View在当前界面的位置
    public void initData(StickerNodes nodes, int startIndex) {
        // nodes must not be null; only the list inside it may be null or empty.
        stickers = nodes.getStickerNodes();
        MaterialAvailabelTool.checkUnAvailableTags(context, nodes);

        this.startIndex = startIndex;

        // With no stickers, both views are hidden and the old pages are left in place.
        if (stickers == null || stickers.size() == 0) {
            viewPager.setVisibility(View.GONE);
            this.pageIndicator.setVisibility(View.GONE);
            return;
        }

        // The indicator appears only when the stickers fill more than one page.
        if (stickers.size() > maxPerPage) {
            this.pageIndicator.setVisibility(View.VISIBLE);
        } else {
            this.pageIndicator.setVisibility(View.GONE);
        }

        this.viewPager.setVisibility(View.VISIBLE);

        // 计算分页数
        if (stickers.size() % maxPerPage == 0) {
            pageCount = stickers.size() / maxPerPage;
        } else {
            pageCount = (stickers.size() / maxPerPage) + 1;
        }

        populatePages();
    }

    private void init() {
        this.initViews();
    }

    private void initViews() {
        this.enabled = true;
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated directly into this LinearLayout, so the pager and the indicator
        // become its children.
        View view = layoutInflater.inflate(R.layout.paper_panel_pager_view, this);
        viewPager = (HackyViewPager) view.findViewById(R.id.paper_panel_pager_vp);
        pageIndicator = (CirclePageIndicator) view.findViewById(R.id.circle_page_indicator);
    }

    /**
     * 显示贴纸详情
     *
     * @param pos
     */
    private void showStickerDetail(StickerNode stickerNode, int pos) {
        new StickerDetailDialog(context, shopNode, stickerNode, callback, "tags", pos, startIndex).show();
    }

    /**
     * @param page     第几页
     * @param stickers 分页前stickers
     */
    private List<StickerNode> pageStickers(int page, ArrayList<StickerNode> stickers) {
        // Returns the slice for one page. For example, with 9 stickers and 4 per page, page 1
        // takes indices 4 to 7, while page 2 has (2+1)*4 = 12 > 9 and takes only index 8.
        List<StickerNode> stickers2 = new ArrayList<>();
        if ((page + 1) * maxPerPage > stickers.size()) {
            for (int i = maxPerPage * (page); i < stickers.size(); i++) {
                stickers2.add(stickers.get(i));
            }
        } else {
            for (int i = maxPerPage * (page); i < maxPerPage * (page + 1); i++) {
                stickers2.add(stickers.get(i));
            }
        }
        return stickers2;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Stores the page under the current list's hash, so a later rebuild of the same list
        // restores it.
        pageIndexes.put(stickers.hashCode(), position);
    }

    private void populatePages() {
        // Every call discards the old pages and builds new grids and adapters for the current
        // list.
        pageViews = new GridView[this.pageCount];
        LayoutInflater infater2 = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < pageCount; i++) {
            final List<StickerNode> stickerList = pageStickers(i, stickers);
            View view = infater2.inflate(R.layout.planner_pager_item_gridview, null);
            GridView child = (GridView) view.findViewById(R.id.item_grid);
            TagPanelPagerGridviewAdapter adapter2 = new TagPanelPagerGridviewAdapter(activity, stickerList);
            child.setNumColumns(numColumns);
            child.setAdapter(adapter2);
            // Stores the page's slice on the grid, so the click handler can map a position back to
            // its sticker.
            child.setTag(stickerList);
            child.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @SuppressWarnings("unchecked")
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (!enabled) {
                        return;
                    }

                    // Rapid repeat taps are dropped so that one sticker is not added twice or
                    // opens two dialogs.
                    if (PhoneUtils.isFastClick()) {
                        return;
                    }

                    List<StickerNode> stickerList = (List<StickerNode>) parent.getTag();
                    final StickerNode stickerNode = stickerList.get(position);

                    // 判断是否需要会员
                    boolean isVipResource = false;
                    // A shop node's VIP flag takes precedence; without one, a sticker with no
                    // resource node counts as non-VIP.
                    if (shopNode != null) {
                        isVipResource = PlannerOrdinaryFun.getVipInfo(shopNode);
                    } else {
                        if (stickerNode.getPlannerResourceNode() != null) {
                            isVipResource = stickerNode.getPlannerResourceNode().isVip();
                        }
                    }

                    if (stickerNode.getsType() == 0) {
                        if (isVipResource && !UserUtil.isVip()) {
                            ResourceUtil.showOpenVipDialog(context, "planner", R.string.vip_resource_tip);
                        } else {
                            // A sticker listed by the availability check from initData shows that
                            // entry's goods dialog instead of being added.
                            if (MaterialAvailabelTool.unAvailableMaterils.containsKey(stickerNode.getId())) {
                                MaterialAvailabelTool.showGoodsDialog(context,
                                        MaterialAvailabelTool.unAvailableMaterils.get(stickerNode.getId()));
                            } else {
                                callback.setStickerCallback(stickerNode.copy());// 贴纸添加
                            }
                        }
                    } else {
                        if (isVipResource && !UserUtil.isVip()) {
                            ResourceUtil.showOpenVipDialog(context, "planner", R.string.vip_resource_tip);
                        } else {
                            // Turns the position within the page into an index across all pages.
                            // For example, page 1 with position 2 at 4 per page gives 6.
                            // SparseIntArray returns 0 for a missing key, so a list that has not
                            // been swiped yet counts as page 0.
                            Integer index = pageIndexes.get(stickers.hashCode());
                            int viewIndex = index * maxPerPage + position;
                            showStickerDetail(stickerNode, viewIndex);//贴纸详情
                        }
                    }
                }
            });
            pageViews[i] = child;
        }

        pagerAdapter = new GridViewPagerAdapter(pageViews);
        this.viewPager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(viewPager);
        // This view receives the pager's page changes through the indicator, which is how
        // onPageSelected records the current page.
        pageIndicator.setOnPageChangeListener(this);
        // A list that has no saved entry yields 0, so it opens on the first page.
        Integer index = pageIndexes.get(stickers.hashCode());
        if (index != null) {
            pageIndicator.setCurrentItem(index);
        } else {
            pageIndicator.setCurrentItem(0);
        }
    }
}
