/*
 * Splits the box's items into DragGridView pages of columns times lines cells and shows them in a
 * ViewPager. dataList is the single source of truth: initPages rebuilds every page from it after
 * each change. Each page remembers its start index, so page-local click and drop positions map
 * back into dataList. A drop is judged against this view's screen rectangle to choose between
 * reordering and taking the item out.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.dragtool;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.TableDataBean;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.view.CustomTableLayout;

/**
 * 收纳盒：按 列数*行数 把物品分页放进 DragGridView。
 * 点击物品回调 BoxClickCallback；把物品拖出盒子时交给所在的 CustomTableLayout 摆上桌面，
 * 没有桌面时按 DragController 决定是否删除；盒内松手且允许换位时调换位置。
 */
public class DragScrollView extends ViewPager {

    private List<TableDataBean> dataList = new ArrayList<>();
    private ICallback<TableDataBean> callback;
    private List<DragGridView<TableDataBean>> gridViews = new ArrayList<>();
    private PageListener pageListener;
    private BoxClickCallback boxClickCallback;

    public DragScrollView(Context context) {
        this(context, null);
    }

    public DragScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pageListener != null) {
                    pageListener.page(position);
                }
            }
        });
    }

    /**
     * The list is copied, so later changes to the caller's list do not reach the box. callback
     * must be non-null, because initPages asks it for the page size and the views.
     */
    public void setAdapter(List<TableDataBean> list, ICallback<TableDataBean> callback) {
        this.dataList = list == null ? new ArrayList<TableDataBean>() : new ArrayList<>(list);
        this.callback = callback;
        initPages();
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setBOxOnItemClickListener(BoxClickCallback boxClickCallback) {
        this.boxClickCallback = boxClickCallback;
    }

    /**
     * 盒子里现有的物品
     */
    public List<TableDataBean> getGridviewListData() {
        return new ArrayList<>(dataList);
    }

    private int getPageSize() {
        return callback.getColumnNumber() * callback.getLineNumber();
    }

    /**
     * Example: ten items with four columns and two lines give pages holding indexes 0 to 7 and 8
     * to 9, and a click on position 1 of the second page resolves to index 9. The page that was
     * shown before the rebuild is kept if it still exists; otherwise the last page is shown.
     */
    private void initPages() {
        int current = getCurrentItem();
        gridViews.clear();
        int pageSize = getPageSize();
        for (int start = 0; start < dataList.size(); start += pageSize) {
            final int pageStart = start;
            // A subList is a view that fails once dataList is structurally changed, so each page
            // gets its own copy.
            List<TableDataBean> subList = new ArrayList<>(dataList.subList(start, Math.min(start + pageSize, dataList.size())));
            DragGridView<TableDataBean> gridView = callback.getItemView();
            gridView.setNumColumns(callback.getColumnNumber());
            gridView.setAdapter(callback.getAdapter(subList));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (boxClickCallback != null) {
                        boxClickCallback.eventClick(dataList.get(pageStart + position).getItemtype());
                    }
                }
            });
            gridView.setOnDropListener(new DragGridView.OnDropListener() {
                @Override
                public void onDrop(DragGridView grid, int position, float rawX, float rawY) {
                    onItemDrop(grid, pageStart + position, rawX, rawY);
                }
            });
            gridViews.add(gridView);
        }
        // This is ViewPager's own one-argument setAdapter, not the two-argument overload above; a
        // new PagerAdapter on each rebuild makes the pager drop its old pages.
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return gridViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = gridViews.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        if (gridViews.size() > 0) {
            setCurrentItem(Math.min(current, gridViews.size() - 1));
        }
    }

    /**
     * index is already a dataList index. Raw screen coordinates are used both for the box bounds
     * and for the cell lookup, because the drag reports raw points.
     */
    private void onItemDrop(DragGridView grid, int index, float rawX, float rawY) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        boolean inBox = rawX >= location[0] && rawX < location[0] + getWidth()
                && rawY >= location[1] && rawY < location[1] + getHeight();
        if (inBox) {
            if (DragController.getInstance().isNoChangeLocation()) {
                return;
            }
            int[] gridLocation = new int[2];
            grid.getLocationOnScreen(gridLocation);
            // pointToPosition gives a cell within this page, which becomes a dataList index
            // through the pager's current page; with eight cells per page, cell 2 on page 1
            // becomes index 10.
            int target = grid.pointToPosition((int) rawX - gridLocation[0], (int) rawY - gridLocation[1]);
            if (target == AdapterView.INVALID_POSITION) {
                return;
            }
            int targetIndex = getCurrentItem() * getPageSize() + target;
            // Drops past the end of the data leave the order unchanged. Removing first and then
            // adding leaves the item at targetIndex: moving index 2 to 5 shifts the old items 3 to
            // 5 down by one.
            if (targetIndex != index && targetIndex < dataList.size()) {
                dataList.add(targetIndex, dataList.remove(index));
                initPages();
            }
        } else {
            CustomTableLayout tableLayout = findTableLayout();
            if (tableLayout != null) {
                // The item leaves the box and the pages are rebuilt before the table layout
                // receives it.
                TableDataBean bean = dataList.remove(index);
                initPages();
                tableLayout.removeStrogeBoxData(bean);
            } else if (DragController.getInstance().isDelEnable()) {
                dataList.remove(index);
                initPages();
            }
        }
    }

    /**
     * Walks up the parent chain to the nearest CustomTableLayout, or returns null when none
     * encloses this box.
     */
    private CustomTableLayout findTableLayout() {
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof CustomTableLayout) {
                return (CustomTableLayout) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    public interface ICallback<T> {
        int getColumnNumber();

        int getLineNumber();

        DragAdapter<T> getAdapter(List<T> subList);

        DragGridView<T> getItemView();
    }

    public interface PageListener {
        void page(int index);
    }

    public interface BoxClickCallback {
        void eventClick(String mData);
    }
}
