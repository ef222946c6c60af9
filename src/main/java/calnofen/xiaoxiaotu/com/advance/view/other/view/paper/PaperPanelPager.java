/*
 * Shows the papers of one category as swipeable pages, each page a GridView of at most maxNum (8)
 * papers, with a circle indicator shown only when there are more than 8. initData resets the
 * selected flags from selectedId, which is kept across categories, so a chosen paper stays
 * highlighted when its category is shown again. buildPages recreates every page grid and the pager
 * adapter. A tap records the paper's id, reports it through the callback and rebuilds the pages.
 * The current page is remembered per paper list in positionCache and restored after each rebuild.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view.paper;

import android.annotation.SuppressLint;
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
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LocalUsablePaperNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LocalUsablePaperNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.GridViewPagerAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.PaperPanelPagerGridviewAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.PaperCallback;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.pagerindicator.CirclePageIndicator;
import calnofen.xiaoxiaotu.com.advance.view.other.view.pagerindicator.HackyViewPager;

public class PaperPanelPager extends LinearLayout implements ViewPager.OnPageChangeListener {
    private Context context;
    private LayoutInflater inflater;
    private GridViewPagerAdapter pagerAdapter;
    private HackyViewPager viewPager;
    private CirclePageIndicator indicator;
    private GridView[] pageViews;
    private int pageCount;
    /**
     * Id of the last tapped paper; -1 means none has been tapped yet.
     */
    private int selectedId = -1;
    /**
     * False while the user is dragging a page, so taps during a swipe are ignored.
     */
    private boolean clickEnabled = true;
    /**
     * Maps the hash code of a paper list to the last page shown for it.
     */
    private SparseIntArray positionCache = new SparseIntArray();
    //每页最多展示多少条
    public static int maxNum = 8;
    private ArrayList<LocalUsablePaperNode> papers;
    private String logTag = "PaperPanelPager";
    private PaperCallback callback;

    public PaperPanelPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    @SuppressLint("UseSparseArrays")
    private void initViews() {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View paperPanelPagerView = inflater.inflate(R.layout.paper_panel_pager_view, this);
        viewPager = (HackyViewPager) paperPanelPagerView.findViewById(R.id.paper_panel_pager_vp);
        indicator = (CirclePageIndicator) paperPanelPagerView.findViewById(R.id.circle_page_indicator);
    }

    /**
     * An empty or null paper list hides both the pager and the indicator, and no pages are built.
     */
    public void initData(LocalUsablePaperNodes nodes) {
        papers = nodes.getPapers();
        if (papers == null || papers.size() == 0) {
            viewPager.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
        } else {
            if (papers.size() > 8) {
                indicator.setVisibility(View.VISIBLE);
            } else {
                indicator.setVisibility(View.GONE);
            }
            viewPager.setVisibility(View.VISIBLE);
            // Rounds up: 17 papers give 17 / 8 = 2 with remainder 1, so 3 pages; 16 papers give
            // exactly 2.
            pageCount = papers.size() % maxNum == 0 ? papers.size() / maxNum : papers.size() / maxNum + 1;
            //设置首选paper
            for (int i = 0; i < papers.size(); i++) {
                LocalUsablePaperNode paper = papers.get(i);
                paper.setSelected(false);
                if (paper.getId() == selectedId) {
                    paper.setSelected(true);
                    papers.set(i, paper);
                }
                papers.set(i, paper);
            }
            buildPages();
        }
    }

    public void setCallback(PaperCallback callback) {
        this.callback = callback;
    }

    /**
     * Each grid is tagged with its own sublist, so the shared listener can read the tapped page's
     * items from parent.getTag().
     */
    private void buildPages() {
        pageViews = new GridView[pageCount];
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < pageCount; i++) {
            final List<LocalUsablePaperNode> paperNodes = getPageItems(i, papers);
            GridView page = (GridView) mInflater.inflate(R.layout.paper_pager_item_gridview, null).findViewById
                    (R.id.page_item_grid);
            page.setAdapter(new PaperPanelPagerGridviewAdapter(context, paperNodes));
            page.setTag(paperNodes);
            page.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (clickEnabled) {
                        List<LocalUsablePaperNode> nodes = (List<LocalUsablePaperNode>) parent.getTag();
                        selectPaper(position, nodes);
                    }
                }
            });
            pageViews[i] = page;
        }
        pagerAdapter = new GridViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(this);
        // Restores the page last shown for this list, so a rebuild after a tap keeps the user on
        // the same page.
        Integer pageIndex = positionCache.get(papers.hashCode());
        if (pageIndex != null) {
            indicator.setCurrentItem(pageIndex);
        } else {
            indicator.setCurrentItem(0);
        }
    }

    /**
     * index is a position within one page's sublist. setCallback must have been called before a
     * tap, because callback is used without a null check.
     */
    private void selectPaper(int index, List<LocalUsablePaperNode> nodes) {
        for (int i = 0; i < nodes.size(); i++) {
            LocalUsablePaperNode paperNode = nodes.get(i);
            if (i == index) {
                selectedId = paperNode.getId();
                callback.paperCallback(paperNode);
            }
        }
        // The selection is applied to the full list by id, so the highlight is correct no matter
        // which page holds the paper.
        if (-1 != selectedId) {
            for (int i = 0; i < papers.size(); i++) {
                LocalUsablePaperNode paperNode = papers.get(i);
                if (selectedId == paperNode.getId()) {
                    paperNode.setSelected(true);
                } else {
                    paperNode.setSelected(false);
                }
                papers.set(i, paperNode);
            }
            buildPages();
        }
    }

    /**
     * Returns the slice [pageIndex*maxNum, (pageIndex+1)*maxNum), cut short at the end of the
     * list; with 17 papers, page 2 holds only index 16.
     */
    private List<LocalUsablePaperNode> getPageItems(int pageIndex, ArrayList<LocalUsablePaperNode> pages) {
        List<LocalUsablePaperNode> item = new ArrayList<>();
        if ((pageIndex + 1) * maxNum > pages.size()) {
            for (int i = maxNum * pageIndex; i < pages.size(); i++) {
                item.add(pages.get(i));
            }
        } else {
            for (int i = maxNum * pageIndex; i < (pageIndex + 1) * maxNum; i++) {
                item.add(pages.get(i));
            }
        }
        return item;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        LogUtil.d(logTag, "arg0==" + state);
        // Clicks are ignored while the user drags, so a
        // swipe does not select a paper.
        clickEnabled = state != ViewPager.SCROLL_STATE_DRAGGING;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        LogUtil.d(logTag, "arg0==" + position + "&&arg1==" + positionOffset + "&&arg2==" + positionOffsetPixels);
    }

    /**
     * Records the current page for the current list so buildPages can return to it.
     */
    @Override
    public void onPageSelected(int position) {
        positionCache.put(papers.hashCode(), position);
    }
}
