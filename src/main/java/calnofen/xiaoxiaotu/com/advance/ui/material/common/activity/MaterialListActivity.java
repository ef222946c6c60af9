/*
 * Lists the user's materials of one kind, chosen by the jump_type extra, in a drag-sortable list
 * where rows can be reordered or removed. MaterialTool builds the rows, supplies every text for
 * the kind and stores changes, while MaterialAdapter holds the rows. The sortMode flag switches
 * the action button between starting and saving a sort, enables dragging and hides the
 * purchase-record footer; sortChanged tracks unsaved moves so leaving sort mode can ask first.
 * RxBus events trigger a reload.
 */
package calnofen.xiaoxiaotu.com.advance.ui.material.common.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.view.draglistview.DragSortListView;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.material.common.adapter.MaterialAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.material.common.model.MaterialBean;
import calnofen.xiaoxiaotu.com.advance.ui.material.common.tool.MaterialTool;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class MaterialListActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "MaterialListActivity";

    private ImageView back;
    private TextView title, titleHint, buyHint, next;
    private DragSortListView dragListView;
    private LinearLayout buyRecordLayout, dataNullLayout;

    private TextView dataNullText;

    private String jumpType;

    private MaterialAdapter adapter;
    private MaterialTool tool;

    //是否进入排序模式
    private boolean sortMode = false;
    //是否改变排序
    private boolean sortChanged = false;

    /**
     * Kept so updateSortUi can hide the header while the empty-data view shows.
     */
    private View headerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_material_list_layout);

        // Order matters: initView must find dragListView before headers are added, initData must
        // create tool before loadData and refreshHints use it, and header and footer go in before
        // setAdapter, which older ListView versions require. refreshHints also needs titleHint
        // from the header or it returns early.
        initIntent();
        initView();
        initData();
        addHeaderAndFooter();
        initAdapter();
        loadData();
        refreshHints();

    }

    private void addHeaderAndFooter() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        headerView = inflater.inflate(R.layout.material_drag_header_view, null, false);

        titleHint = (TextView) headerView.findViewById(R.id.tvTitleHint);

        // Header and footer rows get fixed heights given in dp, converted to pixels by
        // DensityUtils before being applied.
        float dpHeight = 62;// 单位：dp
        int height = DensityUtils.dp2px(this, dpHeight);

        XxtBitmapUtil.setViewHeight((RelativeLayout) headerView.findViewById(R.id.rl_head),
                height);

        buyHint = (TextView) headerView.findViewById(R.id.tvBuyHint);


        dragListView.addHeaderView(headerView);


        View footerView = inflater.inflate(R.layout.material_drag_footer_view, null, false);

        buyHint = (TextView) footerView.findViewById(R.id.tvBuyHint);
        buyRecordLayout = (LinearLayout) footerView.findViewById(R.id.llBuyRecord);
        float dpBuyHeight = 60;// 单位：dp
        int heightBuy = DensityUtils.dp2px(this, dpBuyHeight);
        XxtBitmapUtil.setViewHeight(buyRecordLayout, heightBuy);

        buyRecordLayout.setOnClickListener(this);

        dragListView.addFooterView(footerView);
    }

    @Override
    public void initIntent() {
        jumpType = getIntent().getStringExtra("jump_type");

        // A missing or empty jump_type closes the screen, since every text and data lookup is
        // keyed by it.
        if (TextUtils.isEmpty(jumpType)) {
            finish();
        }
    }

    @Override
    public void initView() {
        back = (ImageView) findViewById(R.id.ivBack);
        title = (TextView) findViewById(R.id.tvTitle);
        next = (TextView) findViewById(R.id.tvNext);

        dataNullLayout = (LinearLayout) findViewById(R.id.llDataNull);
        dataNullText = (TextView) findViewById(R.id.tvDataNull);

        dragListView = (DragSortListView) findViewById(R.id.dragSortListView);

        next.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void initData() {
        tool = new MaterialTool(this);
    }

    private void initAdapter() {

        adapter = new MaterialAdapter(this);
        dragListView.setAdapter(adapter);
        dragListView.setDropListener(dropListener);
        dragListView.setRemoveListener(removeListener);
    }

    /**
     * A null or empty result leaves the adapter's earlier rows in place; the two log lines time
     * the build.
     */
    private void loadData() {
        if (tool == null) {
            return;
        }

        LogUtil.d(TAG, "setAdapterData:1" + System.currentTimeMillis());
        List<MaterialBean> beanList = tool.buildMaterialData(jumpType);
        LogUtil.d(TAG, "setAdapterData:2" + System.currentTimeMillis());
        if (beanList == null || beanList.size() == 0) {
            return;
        }
        adapter.setMaterialBeans(beanList);
    }

    private void refreshHints() {
        if (tool == null || title == null || titleHint == null) {
            return;
        }

        // In sort mode the button reads as save and the header shows the sort hint; otherwise the
        // button offers to start sorting.
        if (sortMode) {
            next.setText(getResources().getString(R.string.material_sort_save));
            titleHint.setText(tool.getSortHintString(jumpType));
        } else {
            next.setText(getResources().getString(R.string.material_sort_text));
            titleHint.setText(tool.getHintString(jumpType));
        }
        title.setText(tool.getTitleString(jumpType));

        buyHint.setText(tool.getBuyRecordString(jumpType));
        dataNullText.setText(tool.getNoDataString(jumpType));
    }

    @Override
    public void updateSkin() {
        // Maps the top bar to a skin key; mapSkin and skinResourceUtil come from BaseActivity.
        mapSkin.put(R.id.top_rl, "s3_top_banner3");
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvNext://开始排序，完成
                if (PhoneUtils.isFastClick()) {
                    return;
                }

                // Saves first, while sortMode still tells whether this click ends a sort;
                // saveSortData does nothing when the click starts one. Then the mode flips.
                saveSortData(sortMode);
                toggleSortMode();
                break;
            case R.id.ivBack:
                if (PhoneUtils.isFastClick()) {
                    return;
                }

                // In sort mode the back icon leaves sorting instead of closing the screen.
                if (sortMode) {
                    exitSortMode();
                } else {
                    finish();
                }
                break;
            case R.id.llBuyRecord:
                if (PhoneUtils.isFastClick()) {
                    return;
                }

                if (tool != null) {
                    tool.jumpBuyRecordUI(jumpType);
                }
                break;
        }
    }

    /**
     * loadData rebuilds rows from buildMaterialData, so any unsaved drag order is replaced by what
     * it returns.
     */
    private void toggleSortMode() {
        sortMode = !sortMode;
        updateSortUi();
        loadData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In sort mode the back key acts like the back icon and skips super, so the screen stays
        // open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (sortMode) {
                exitSortMode();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitSortMode() {
        // With unsaved moves a dialog asks first, and only its positive button leaves sort mode,
        // without saving; with no moves the mode flips at once.
        if (sortChanged) {
            NewCustomDialog
                    .showDialog(this, "",
                            getString(R.string.emotion_drag_save_ask),
                            getString(R.string.dialog_ok),
                            getString(R.string.dialog_cancel), false,
                            NewCustomDialog.DIALOG_TYPE.FAILIURE,
                            NewCustomDialog.DIALOG_TYPE.TABLE, false, dialogListener);
        } else {
            toggleSortMode();
        }
    }

    private DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {

        @Override
        public void drop(int from, int to) {
            // A drop on the same place, or before the adapter exists, is ignored. The move is
            // remove then insert: from 0 to 2 on A,B,C,D removes A leaving B,C,D, then inserts at
            // 2 giving B,C,A,D. Nothing is stored until save.
            if (from == to || adapter == null) {
                return;
            }

            sortChanged = true;

            MaterialBean item = (MaterialBean) adapter.getItem(from);
            adapter.remove(from);
            adapter.insert(item, to);
        }
    };

    private DragSortListView.RemoveListener removeListener = new DragSortListView
            .RemoveListener() {
        @Override
        public void remove(int which) {
            // Removal only works outside sort mode; the row leaves the adapter first, then the
            // tool deletes it by id and broadcasts with the flag true.
            if (PhoneUtils.isFastClick() || sortMode || adapter == null) {
                return;
            }


            MaterialBean bean = (MaterialBean) adapter.getItem(which);
            if (bean == null) {
                return;
            }

            adapter.remove(which);

            if (tool == null) {
                return;
            }

            tool.deleteMaterialData(jumpType, bean.getId());
            tool.sendRxBusMessage(jumpType, true);
        }
    };

    private void saveSortData(boolean sortType) {
        if (!sortType) {
            return;
        }

        // Cleared before the empty checks, so an empty list also counts as saved.
        sortChanged = false;

        List<MaterialBean> beans = adapter.getMaterialBeans();
        if (tool == null || beans == null || beans.size() == 0) {
            return;
        }
        tool.saveMaterialData(jumpType, beans);

        tool.sendRxBusMessage(jumpType, true);
    }

    private void updateSortUi() {
        if (tool == null || next == null || buyRecordLayout == null) {
            return;
        }

        if (adapter != null) {
            adapter.setIsSortEnable(sortMode);

            // The empty-data view appears only in sort mode with no rows, with the header hidden;
            // otherwise the header shows.
            if (adapter.getCount() <= 0 && sortMode) {
                dataNullLayout.setVisibility(View.VISIBLE);

                if (headerView != null) {
                    headerView.setVisibility(View.GONE);
                }

            } else {
                dataNullLayout.setVisibility(View.GONE);

                if (headerView != null) {
                    headerView.setVisibility(View.VISIBLE);
                }

            }
        }

        if (sortMode) {
            buyRecordLayout.setVisibility(View.GONE);
        } else {
            buyRecordLayout.setVisibility(View.VISIBLE);
        }

        refreshHints();
    }


    private DialogListener.DialogInterfaceListener dialogListener = new DialogListener
            .DialogInterfaceListener() {

        @Override
        public void onPositiveListener() {
            // Confirming leaves sort mode through toggleSortMode, dropping the unsaved order.
            toggleSortMode();
        }

        @Override
        public void onNegativeListener() {

        }
    };

    @Override
    public void call(RxBusEvent notification) {
        switch (notification.getWhat()) {
            case 20023:
            case 20037:
                // Reloads when the payload is null or false, while true leaves the list alone; any
                // non-null payload is cast to Boolean.
                if (notification.getObject() == null || !(Boolean) notification.getObject()) {
                    loadData();
                }
                break;
            case 20049:
                if (notification.getObject() == null || !(Boolean) notification.getObject()) {
                    loadData();
                }
                break;
        }
    }

}
