/*
 * Shows a list of frames as horizontally paged three-column grids with a circle page indicator,
 * and sends a tap on a frame either straight to the callback or into a detail dialog. Callers set
 * the activity, callback and shop node, then call initData, which works out the page count and has
 * initPagers build one GridView per page from getPageNodes. The page last selected for a list is
 * kept in pageIndexes under the list's hash code, so rebuilding with an equal list returns to that
 * page and a tap can turn a page-local position into a list index.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.frame;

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
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerFrameCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.dialog.PlannerFrameDetailDialog;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.FrameNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.FrameNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.GridViewPagerAdapter;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.view.other.view.pagerindicator.CirclePageIndicator;
import calnofen.xiaoxiaotu.com.advance.view.other.view.pagerindicator.HackyViewPager;

public class SelectPlannerFrameView extends LinearLayout implements ViewPager.OnPageChangeListener {
    private CirclePageIndicator pageIndicator;
    private HackyViewPager pager;

    private Context context;
    private Activity activity;

    /**
     * Also the number of items per page, so each page fills one grid row.
     */
    private int columns = 3;//列数
    private int pageCount;//页数
    private GridView[] gridViews;
    private ArrayList<FrameNode> frameNodes;

    private GridViewPagerAdapter pagerAdapter;

    private PlannerFrameCallback callback;
    /**
     * Read only by the item click handler; the view's own enabled state is left as it is.
     */
    private boolean enabled;
    private PlannerShopNode shopNode;
    /**
     * Not used here except to be handed unchanged to every detail dialog.
     */
    private int initialIndex;

    /**
     * Maps a frame list's hash code to the page last selected for it; SparseIntArray returns 0 for
     * a key it has not stored.
     */
    private SparseIntArray pageIndexes = new SparseIntArray();

    public SelectPlannerFrameView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public SelectPlannerFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    @SuppressLint("NewApi")
    public SelectPlannerFrameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        findViews();
    }

    private void findViews() {
        enabled = true;
        // Inflates straight into this layout, so the pager and indicator become children of this
        // view.
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.paper_panel_pager_view, this);
        pager = (HackyViewPager) view.findViewById(R.id.paper_panel_pager_vp);
        pageIndicator = (CirclePageIndicator) view.findViewById(R.id.circle_page_indicator);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void initListPlannerNode(PlannerShopNode node) {
        this.shopNode = node;
    }

    public void initData(FrameNodes frameNodes) {
        initData(frameNodes, 0);
    }

    /**
     * The activity must be set before this call, because each page's adapter is built with it
     * inside initPagers.
     */
    public void initData(FrameNodes frameNodes, int position) {
        this.initialIndex = position;
        this.frameNodes = frameNodes.getFrameNodes();

        // With no frames, both the pager and the indicator are hidden and no pages are built.
        if (this.frameNodes == null || this.frameNodes.size() == 0) {
            pager.setVisibility(GONE);
            pageIndicator.setVisibility(GONE);
            return;
        }

        // More than three frames means more than one page, so the indicator is only shown when
        // there is something to page through.
        if (this.frameNodes.size() > 3) {
            pageIndicator.setVisibility(View.VISIBLE);
        } else {
            pageIndicator.setVisibility(View.GONE);
        }
        pager.setVisibility(View.VISIBLE);

        //页数
        this.pageCount = this.frameNodes.size() % columns == 0 ? this.frameNodes.size() / columns : this.frameNodes.size() / columns + 1;
        // pageCount is the ceiling of size divided by columns, for example 7 frames give 7 / 3 + 1
        // = 3 pages.
        initPagers();
    }


    private void initPagers() {
        // Rebuilt on every initData call, so grids from an earlier list are dropped.
        this.gridViews = new GridView[pageCount];
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < pageCount; i++) {
            List<FrameNode> pageNodes = this.getPageNodes(i, frameNodes);
            View view = inflater.inflate(R.layout.planner_pager_item_gridview, null);
            GridView grid = (GridView) view.findViewById(R.id.item_grid);
            grid.setNumColumns(this.columns);
            //用于分配网格数据到项目中
            grid.setAdapter(new PlannerFrameAdapter(this.activity, pageNodes));
            // The page's own nodes are stored as the grid's tag so the click handler can read the
            // tapped node back from its parent.
            grid.setTag(pageNodes);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Taps are ignored while disabled or when PhoneUtils reports a fast repeat
                    // click.
                    if (enabled && !PhoneUtils.isFastClick()) {
                        List<FrameNode> nodes = (List<FrameNode>) parent.getTag();
                        FrameNode node = nodes.get(position);
                        // A node with sType 0 goes straight to the callback, so the callback must
                        // be set before the user can tap.
                        if (node.getsType() == 0) {
                            callback.setPlannerFrameCallback(node);
                        } else {
                            // Turns the page-local position into an index in the whole list, for
                            // example position 1 on page 2 (stored index 1) gives 1 * 3 + 1 = 4.
                            int positions = pageIndexes.get(frameNodes.hashCode()) * columns + position;
                            showDetailDialog(node, positions);
                        }
                    }
                }
            });
            gridViews[i] = grid;
        }

        //初始化
        pagerAdapter = new GridViewPagerAdapter(gridViews);
        //填充
        pager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(pager);
        // The listener is set on the indicator, which owns the pager, so onPageSelected keeps
        // pageIndexes up to date.
        pageIndicator.setOnPageChangeListener(this);

        //恢复上次选中的页
        Integer index = pageIndexes.get(this.frameNodes.hashCode());
        // Returns to the page stored for this list, or to page 0 when none was stored.
        if (index != null) {
            pageIndicator.setCurrentItem(index);
        } else {
            pageIndicator.setCurrentItem(0);
        }
    }

    private void showDetailDialog(FrameNode node, int position) {
        PlannerFrameDetailDialog dialog = new PlannerFrameDetailDialog(context, shopNode, node, callback, position, initialIndex);
        dialog.show();
    }

    //取得某一页的边框
    private List<FrameNode> getPageNodes(int pageIndex, ArrayList<FrameNode> nodes) {
        List<FrameNode> pageNodes = new ArrayList<FrameNode>();

        //最后一页可能不满
        if ((pageIndex + 1) * this.columns > nodes.size()) {
            // Only the last page can be short, for example page index 2 of 7 frames checks 9 > 7
            // and takes index 6 alone.
            for (int i = pageIndex * this.columns; i < nodes.size(); i++) {
                pageNodes.add(nodes.get(i));
            }
        } else {
            for (int i = pageIndex * this.columns; i < (pageIndex + 1) * this.columns; i++) {
                pageNodes.add(nodes.get(i));
            }
        }

        return pageNodes;
    }

    public void setCallback(PlannerFrameCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keyed by the list's hash code, so each distinct list keeps its own page.
        this.pageIndexes.put(this.frameNodes.hashCode(), position);
    }

}
