/*
 * A home screen table widget that inflates a horizontal scroll view holding a HomeTableLayout,
 * then fills that layout with item data once TableDataTool finishes updating its list.
 * Construction runs DeskUtil.initHomeCat, then inflation, then the data request, so both view
 * fields are set before the callback can use them. The callback picks either the guide data set or
 * the normal list from a stored preference flag. Callers can scroll the table back to its start or
 * reach the table layout directly.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.TableDataBean;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.tool.TableDataTool;
import calnofen.xiaoxiaotu.com.advance.util.other.DeskUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SpUtils;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

public class HomeCustomTableView extends LinearLayout {
    private TableHorizontalScrollView horizontalScrollView;
    private HomeTableLayout homeTableLayout;
    private Context context;

    public HomeCustomTableView(Context context) {
        this(context, null);
    }

    public HomeCustomTableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeCustomTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        DeskUtil.initHomeCat(context);
        initView();
        initData();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout's views to this LinearLayout, so the
        // lookups below find them inside it.
        LayoutInflater layoutInflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        View view = layoutInflater.inflate(R.layout.home_custom_table_view, this);
        horizontalScrollView = (TableHorizontalScrollView) view.findViewById(R.id.hScrollView);
        homeTableLayout = (HomeTableLayout) view.findViewById(R.id.home_table_child);
        homeTableLayout.initData();
    }

    public void initData() {
        // The callback ignores isSuccess, so it renders whatever list is available even when the
        // update reports failure.
        TableDataTool.updateTableDataList(context, new NetCallbacks.LoadCallback() {
            @Override
            public void report(boolean isSuccess) {
                // While the flag is false (its default when never stored) the guide-change data is
                // shown; once it is true the latest list is used. A null list leaves the current
                // items in place.
                Boolean isGuideTable = SpUtils.getFromSP("content_form", "pink_table_guide", false);
                if (!isGuideTable) {
                    List<TableDataBean> tableDataList = TableDataTool.getInitGuideChangeData(context);
                    if (tableDataList != null) {
                        homeTableLayout.setItemTableData(tableDataList);
                    }
                } else {
                    List<TableDataBean> tableDataList = TableDataTool.getTableDataNewList();
                    if (tableDataList != null) {
                        homeTableLayout.setItemTableData(tableDataList);
                    }
                }
            }
        });
    }

    /**
     * Scrolls back to the left edge, and does nothing if inflation has not yet set the field.
     */
    public void itemSmoothScrollTo() {
        if (horizontalScrollView != null) {
            horizontalScrollView.smoothScrollTo(0, 0);
        }
    }

    public HomeTableLayout getTableLayoutHelper(){
        return homeTableLayout;
    }
}
