/*
 * Builds a full-width dialog that pages stored table entries through a DragScrollView, three
 * columns by two rows per page, with a dot indicator tracking the current page. The constructor
 * resets and disables the shared DragController, then inflates the layout, and initBox loads,
 * filters and binds the data. Taps on the area around the box dismiss the dialog, while a tap on
 * an item passes its string to the PaymentCallback given at construction.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.adapter.TableBoxAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.dragtool.DragAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.dragtool.DragController;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.dragtool.DragGridView;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.dragtool.DragScrollView;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.TableDataBean;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.tool.TableDataTool;
import calnofen.xiaoxiaotu.com.advance.util.device.HardwareUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SpUtils;

public class CustomTableBoxDialog extends Dialog implements View.OnClickListener {

    private DragScrollView dragScrollView;
    private Context context;
    private ArrayList<TableDataBean> boxList;
    /**
     * Together with NUM_LINES this sets six items per page; both feed the adapter callback and the
     * page count.
     */
    private int NUM_COLUMNS = 3;
    private int NUM_LINES = 2;

    private LayoutInflater inflater = null;
    private PaymentCallback callback;
    private View mView;

    public CustomTableBoxDialog(Context context, PaymentCallback cb) {
        super(context, R.style.sns_custom_dialog);
        this.context = context;
        this.inflater = LayoutInflater.from(super.getContext());
        this.callback = cb;
        //先清空再禁用拖拽
        DragController.getInstance().clear();
        DragController.getInstance().notifyDragDisable();
        // Must run after inflater is assigned, since initContainerView inflates with it.
        setContentView(initContainerView());
    }

    public View initContainerView() {
        mView = this.inflater.inflate(R.layout.custom_table_box_dialog, null, false);
        dragScrollView = (DragScrollView) mView.findViewById(R.id.vpStorageBox);
        // initBox reads mView, so it must run only after the inflate above has assigned it.
        initBox();
        return mView;
    }

    public void initBox() {
        boxList = new ArrayList<TableDataBean>();
        List<TableDataBean> mTableDataList = TableDataTool.getTableDataNewList();
        // When no saved list exists yet, the full list from getTableDataList is saved as JSON and
        // read back once; a second null falls through to an empty list so the loop below never
        // iterates over null.
        if (mTableDataList == null) {
            TableDataTool.saveTableDataJson(TableDataTool.getTableDataList(getContext()));
            mTableDataList = TableDataTool.getTableDataNewList();
        }
        if (mTableDataList == null) {
            mTableDataList = new ArrayList<>();
        }
        // Matches the channel exactly and case-sensitively; calling equals on the literal gives
        // false rather than an exception when the channel is null.
        boolean isHuawei = "huawei".equals(HardwareUtil.getUmengChannel(FApplication.appContext));
        for (TableDataBean entity : mTableDataList) {
            /** 华为应用市场 渠道 隐藏bookshop */
            if (isHuawei && "bookshop".equals(entity.getItemtype())) {
                continue;
            }
            if (entity.getItemlocationtype() != 2) {
                //只保留位置类型为2的条目
                continue;
            }
            boxList.add(entity);
        }
        // Writes false under this key every time the box is built.
        SpUtils.saveToSP("content_form", "pink_table_box_drag", false);
        mView.findViewById(R.id.llBox).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //拦截点击，避免点到盒子区域时关闭对话框
            }
        });
        final CircularPageIndicator circularIndicator = (CircularPageIndicator) mView.findViewById(R.id.circularIndicator);
        // The root covers the area around the box, so a tap there dismisses; taps inside llBox are
        // consumed by the empty listener above and never reach this one.
        mView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        dragScrollView.setAdapter(boxList, new DragScrollView.ICallback<TableDataBean>() {
            @Override
            public int getColumnNumber() {
                return NUM_COLUMNS;
            }

            @Override
            public DragAdapter<TableDataBean> getAdapter(List<TableDataBean> list) {
                return new TableBoxAdapter(context, list);
            }

            @Override
            public int getLineNumber() {
                return NUM_LINES;
            }

            @SuppressLint("InflateParams")
            @Override
            public DragGridView<TableDataBean> getItemView() {
                return (DragGridView) LayoutInflater.from(context).inflate(R.layout.table_box_gridview, null);
            }
        });

        // Page count rounds up: 7 entries give 7 / 6 = 1 with remainder 1, so 2 pages; 6 entries
        // give exactly 1; an empty list gives 0 indicators.
        int mPage = boxList.size() / (NUM_COLUMNS * NUM_LINES);
        if (boxList.size() % (NUM_COLUMNS * NUM_LINES) > 0) {
            mPage = mPage + 1;
            circularIndicator.addIndicator(mPage);
        } else {
            circularIndicator.addIndicator(mPage);
        }
        // Forwards each page number DragScrollView reports to the indicator so the highlighted dot
        // follows the visible page.
        dragScrollView.setPageListener(new DragScrollView.PageListener() {
            @Override
            public void page(int curpage) {
                circularIndicator.updateIndicator(curpage);
            }
        });
        dragScrollView.setBOxOnItemClickListener(new DragScrollView.BoxClickCallback() {
            @Override
            public void eventClick(String mData) {
                callback.eventClick(mData);
            }
        });
    }


    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void show() {
        super.show();
        // Stretches the window to the display's full width once the dialog is shown; the height
        // attribute is left unchanged.
        setDialogFull();
    }

    private void setDialogFull() {
        Display d = this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        p.width = d.getWidth();
        this.getWindow().setAttributes(p);
    }

    public interface PaymentCallback {
        void eventClick(String mData);
    }

}
