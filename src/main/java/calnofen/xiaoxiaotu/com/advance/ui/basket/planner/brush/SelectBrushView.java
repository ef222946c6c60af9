/*
 * Shows a brush pack as horizontally paged grids of four brushes each, with a circle indicator
 * when there is more than one page. initData splits the pack's brush list into per-page sublists,
 * builds one GridView per page and hands them to the pager. The caller should set the activity and
 * callback first, since the grid adapters and the tap handler use them. A tap checks VIP status
 * and availability, then either passes the brush to the callback or opens a detail dialog with the
 * brush's index in the whole list. The page last viewed for each list is saved in pagePositions
 * and restored when that list's pages are rebuilt.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.brush;

import android.annotation.SuppressLint;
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
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.BrushCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.dialog.BrushDetailDialog;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.BrushNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.BrushNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.material.common.tool.MaterialAvailabelTool;
import calnofen.xiaoxiaotu.com.advance.ui.materialmarket.utils.PlannerOrdinaryFun;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.GridViewPagerAdapter;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.resource.ResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.pagerindicator.CirclePageIndicator;
import calnofen.xiaoxiaotu.com.advance.view.other.view.pagerindicator.HackyViewPager;

public class SelectBrushView extends LinearLayout implements ViewPager.OnPageChangeListener {
    private String logTag = "SelectBrushView";
    private HackyViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    private GridViewPagerAdapter pagerAdapter;
    /**
     * One GridView per page, replaced on every initData call.
     */
    private GridView[] gridViews;
    private ArrayList<BrushNode> brushNodes;
    private String folderPath;
    private int pageCount;
    private boolean enabled;
    private BrushCallback callback;
    /**
     * Last page viewed for each brush list, keyed by the list's hashCode, which ArrayList computes
     * from its elements.
     */
    private SparseIntArray pagePositions = new SparseIntArray();
    private PlannerShopNode shopNode;
    private Context context;
    /**
     * Brushes per page; both the page split and the absolute index given to the detail dialog
     * depend on it.
     */
    private int columns = 4;
    /**
     * Index supplied by the caller of initData and forwarded unchanged to BrushDetailDialog.
     */
    private int position;
    private Activity activity;

    @SuppressLint("NewApi")
    public SelectBrushView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public SelectBrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public SelectBrushView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        inflateView();
    }

    private void inflateView() {
        enabled = true;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.paper_panel_pager_view, this);
        viewPager = (HackyViewPager) view.findViewById(R.id.paper_panel_pager_vp);
        pageIndicator = (CirclePageIndicator) view.findViewById(R.id.circle_page_indicator);
    }

    /**
     * Passed to each page's grid adapter in createPages, so it must be set before initData.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void initListSticker(PlannerShopNode shopNode) {
        this.shopNode = shopNode;
    }

    public void initData(BrushNodes data) {
        initData(data, 0);
    }

    public void initData(BrushNodes data, int position) {
        this.position = position;
        // The data must be non-null, since its id is read unconditionally. The availability check
        // runs before the pages are built; the tap handler later looks brushes up in
        // MaterialAvailabelTool.unAvailableMaterils.
        MaterialAvailabelTool.checkUnAvailablBrushs(context, data);
        folderPath = SystemUtil.getNewBrushFolder() + data.getId();
        this.brushNodes = data.getBrushNodes();

        if (brushNodes != null && brushNodes.size() != 0) {
            // The indicator is needed only when there is more than one page, that is more than
            // four brushes.
            if (brushNodes.size() > columns) {
                pageIndicator.setVisibility(View.VISIBLE);
            } else {
                pageIndicator.setVisibility(View.GONE);
            }
            viewPager.setVisibility(View.VISIBLE);
            // Ceiling division: 9 brushes give 9 / 4 = 2 plus 1 for the remainder, so 3 pages,
            // while 8 brushes give exactly 2.
            pageCount = (brushNodes.size() % columns == 0) ? (brushNodes.size() / columns) : ((brushNodes.size() / columns) + 1);
            createPages();
        } else {
            viewPager.setVisibility(View.GONE);
            pageIndicator.setVisibility(View.GONE);
        }
    }

    private void createPages() {
        gridViews = new GridView[pageCount];
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int index = 0; index < pageCount; index++) {
            List<BrushNode> nodes = getPageItems(index, brushNodes);
            View view = layoutInflater.inflate(R.layout.planner_pager_item_gridview, null);
            GridView gridView = (GridView) view.findViewById(R.id.item_grid);
            gridView.setAdapter(new BrushPagerGridViewAdapter(activity, nodes));
            // The page's sublist is stored as the grid's tag, so the click handler can map a
            // tapped index within that page to its brush.
            gridView.setTag(nodes);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Taps are ignored while disabled and when they come too soon after the
                    // previous one.
                    if (enabled && !PhoneUtils.isFastClick()) {
                        BrushNode brushNode = (BrushNode) ((List) parent.getTag()).get(position);
                        // A shop node set through initListSticker decides VIP status for every
                        // brush; otherwise each brush's own resource node decides, and a brush
                        // without one counts as free.
                        boolean isVip = false;
                        if (shopNode != null) {
                            isVip = PlannerOrdinaryFun.getVipInfo(shopNode);
                        } else {
                            if (brushNode.getPlannerResourceNode() != null) {
                                isVip = brushNode.getPlannerResourceNode().isVip();
                            }
                        }
                        // Type 0 brushes go straight to the callback unless VIP-locked or listed
                        // as unavailable; other types open the detail dialog instead.
                        if (brushNode.getType() == 0) {
                            //普通笔刷
                            if (isVip && !UserUtil.isVip()) {
                                //是vip但是用户自己不是vip
                                ResourceUtil.showOpenVipDialog(context, "planner", R.string.vip_resource_tip);
                            } else {
                                //不是vip或者用户自己是vip
                                if (MaterialAvailabelTool.unAvailableMaterils.containsKey(brushNode.getId())) {
                                    //不可用笔刷
                                    MaterialAvailabelTool.showGoodsDialog(context, MaterialAvailabelTool.unAvailableMaterils.get(brushNode.getId()));
                                } else {
                                    //回调选中的笔刷
                                    callback.setBrushCallback(brushNode);
                                }
                            }
                        } else {
                            if (isVip && !UserUtil.isVip()) {
                                //是vip但是用户自己不是vip
                                ResourceUtil.showOpenVipDialog(context, "planner", R.string.vip_resource_tip);
                            } else {
                                // Turns the in-page index into an index in the whole list: on page
                                // 2 (the third page) with tapped position 1 this gives 2 * 4 + 1 =
                                // 9.
                                int currentPage = pagePositions.get(brushNodes.hashCode());
                                int finalposition = currentPage * columns + position;
                                showDetailDialog(brushNode, finalposition);
                            }
                        }
                    }
                }
            });
            gridViews[index] = gridView;
        }
        pagerAdapter = new GridViewPagerAdapter(gridViews);
        viewPager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setOnPageChangeListener(this);
        // 重新恢复上一次选择的页数
        Integer page = pagePositions.get(brushNodes.hashCode());
        if (page != null)
            pageIndicator.setCurrentItem(page);
        else
            pageIndicator.setCurrentItem(0);
    }

    private void showDetailDialog(BrushNode brushNodes, int position) {
        new BrushDetailDialog(context, shopNode, brushNodes, callback, position, this.position).show();
    }

    private List<BrushNode> getPageItems(int index, ArrayList<BrushNode> list) {
        // Slices one page: with 9 brushes, page 1 takes items 4 to 7, while page 2, where 3 * 4
        // exceeds 9, takes only item 8.
        List<BrushNode> nodes = new ArrayList<BrushNode>();

        if ((index + 1) * columns > list.size()) {
            for (int i = index * columns; i < list.size(); i++) {
                nodes.add(list.get(i));
            }
        } else {
            for (int i = index * columns; i < (index + 1) * columns; i++) {
                nodes.add(list.get(i));
            }
        }
        return nodes;
    }

    /**
     * Must be set before a type 0 brush is tapped, since the tap handler calls it directly.
     */
    public void setCallback(BrushCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Registered through the page indicator in createPages; saves the page so the next rebuild
        // of the same list reopens it.
        pagePositions.put(brushNodes.hashCode(), position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
