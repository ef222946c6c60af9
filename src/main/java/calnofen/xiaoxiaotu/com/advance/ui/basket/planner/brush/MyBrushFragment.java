/*
 * Lists the user's downloaded brush packs in a RecyclerView whose header row shows recently used
 * brushes, and offers an edit mode for selecting and deleting packs. Two AsyncTasks load data on
 * worker threads and publish it through the brushNodes and historyNodes fields. BrushListTask
 * keeps only packs whose folder still exists, then fills the adapter or shows the empty layout.
 * HistoryDataTask fills the header's SelectBrushView or shows a not-used hint. Clicks on edit,
 * select-all and delete move the editMode and allSelected flags and the bottom bar together, a
 * confirmed delete removes the packs and reloads both sections, and bus events reload either
 * section or end edit mode.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.brush;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerViewPauseOnScrollListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.adapter.MyBrushAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.BrushCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.BrushNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.BrushNodess;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.BrushUtil;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.QuickDeleteCallback;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class MyBrushFragment extends BaseFragment implements View.OnClickListener, QuickDeleteCallback {
    private String logTag = "MyBrushListFragment";
    private Activity activity;
    private View rootView;
    private RecyclerView recyclerView;
    private MyBrushAdapter adapter;
    /**
     * Replaced as a whole by loadBrushNodes on BrushListTask's worker thread and read on the main
     * thread afterwards; null until the first load finishes.
     */
    private volatile ArrayList<BrushNodes> brushNodes;
    private BrushCallback callback;
    // 全选、删除按钮布局
    private LinearLayout allDeleteLayout;
    private TextView selectAllTv, quickDeleteTv;
    private TextView editTv;
    /**
     * editMode shows the select/delete bar and per-item delete markers; allSelected tracks the
     * select-all toggle and drives the delete button's enabled state, colour and the select-all
     * label.
     */
    private boolean allSelected, editMode;
    /**
     * Snapshot of the adapter's selection taken when the confirm dialog opens, so the dialog
     * listener deletes exactly the packs counted in its message.
     */
    private ArrayList<BrushNodes> deleteNodes;
    private RelativeLayout emptyLayout;
    private LayoutInflater inflater;
    private ViewGroup container;
    //历史使用笔刷
    private BrushNodes historyNodes;
    private SelectBrushView historyView;
    private TextView notUsedTv;
    private View historyHeaderView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        // The view is built once and cached; later calls reuse it, so initView, initData and
        // updateSkin run only on the first creation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.my_sticker_list_layout, container, false);
            initView();
            initData();
            updateSkin();
        }
        // A view can have only one parent, so the cached view is detached from its previous
        // container before being returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Must be called before onCreateView: initView hands the current callback to the adapter and
     * the history view, and a later assignment here does not reach them.
     */
    public void setCallback(BrushCallback callback) {
        this.callback = callback;
    }

    @Override
    public void initData() {
        // Both loads run on AsyncTask worker threads and each updates its own part of the screen
        // in onPostExecute, so no order between them is required.
        new BrushListTask().execute();
        new HistoryDataTask().execute();
    }

    /**
     * 加载笔刷贴纸Node、校验最新的是否被删除
     */
    private void loadBrushNodes() {
        // Filled as a local list and published in one assignment at the end, so the main thread
        // never sees a half-filled list.
        ArrayList<BrushNodes> brushes = new ArrayList<BrushNodes>();
        String config = BrushUtil.getBrushString(activity);
        // An empty config leaves the list empty, which BrushListTask turns into the empty state.
        if (!ActivityLib.isEmpty(config)) {
            BrushNodess nodess = new BrushNodess(config);
            ArrayList<BrushNodes> nodes = nodess.getBrushNodes();

            for (int index = 0; index < nodes.size(); index++) {
                BrushNodes node = nodes.get(index);
                //判断是否存在、如果不存在 过滤
                if (FileUtil.doesExisted(SystemUtil.getNewBrushFolder() + nodes.get(index).getId())) {
                    brushes.add(node);
                }
            }
        }
        brushNodes = brushes;
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.my_sticker_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new MyBrushAdapter(activity);
        adapter.setCallBack(callback, this);
        recyclerView.setAdapter(adapter);

        allDeleteLayout = (LinearLayout) rootView.findViewById(R.id.all_delete_lay);
        selectAllTv = (TextView) rootView.findViewById(R.id.select_all_tv);
        selectAllTv.setOnClickListener(this);
        quickDeleteTv = (TextView) rootView.findViewById(R.id.quick_delete);
        quickDeleteTv.setOnClickListener(this);
        //空布局
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.my_down_sticker_empty_lay);
        // Inflated against the container for its layout params but not attached; the adapter shows
        // it as its header row.
        historyHeaderView = inflater.inflate(R.layout.sticker_history_layout, container, false);
        RelativeLayout historyLay = (RelativeLayout) historyHeaderView.findViewById(R.id.brush_history_lay);
        historyLay.setVisibility(View.VISIBLE);
        notUsedTv = (TextView) historyHeaderView.findViewById(R.id.not_used_tv);
        historyView = (SelectBrushView) historyHeaderView.findViewById(R.id.brush_history_view);
        historyView.setCallback(callback);
        historyView.setActivity(activity);
        editTv = (TextView) historyHeaderView.findViewById(R.id.edit_tv);
        editTv.setOnClickListener(this);
        adapter.addHeadView(historyHeaderView);
        recyclerView.addOnScrollListener(new RecyclerViewPauseOnScrollListener(activity, true, true));
    }

    private void showEmptyState() {
        emptyLayout.setVisibility(View.VISIBLE);
        editTv.setVisibility(View.GONE);
        // Passing null clears the adapter's items, and the edit button is hidden because there is
        // nothing to select.
        adapter.setData(null);
    }

    private void showListState() {
        recyclerView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        editTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_all_tv:
                selectAll();
                break;
            case R.id.quick_delete:
                confirmDelete();
                break;
            case R.id.edit_tv:
                PinkClickEvent.onEvent(activity, "planner_edit_my_brush");
                toggleEditMode();
                break;
            default:
                break;
        }
    }

    @SuppressLint("StringFormatMatches")
    private void confirmDelete() {
        // Ignored outside edit mode, and no dialog appears when nothing is selected; the selected
        // count is formatted into the message, so three selected packs give the delete_brush text
        // with 3.
        if (editMode) {
            deleteNodes = adapter.getDeleteNode();
            if (deleteNodes != null && deleteNodes.size() > 0) {
                NewCustomDialog.showDialog(activity, R.string.app_name, getString(R.string.delete_brush, deleteNodes.size()), NewCustomDialog.DIALOG_TYPE.FAILIURE, deleteDialogListener);
            }
        }
    }

    private DialogListener.DialogInterfaceListener deleteDialogListener = new DialogListener.DialogInterfaceListener() {
        @Override
        public void onPositiveListener() {
            // Deletes the snapshot, reloads both the list and the history, then leaves edit mode,
            // which clears the selection and hides the bottom bar.
            BrushUtil.removeBrushs(activity, deleteNodes);
            // 数据刷新
            initData();
            exitEditMode();
        }

        // Cancelling keeps edit mode and the current selection unchanged.
        @Override
        public void onNegativeListener() {

        }
    };

    /**
     * 切换编辑状态
     */
    private void toggleEditMode() {
        if (editMode) {
            exitEditMode();
        } else {
            // Entering edit mode shows the select-all/delete bar, relabels the button to done and
            // tells the adapter to show delete markers.
            allDeleteLayout.setVisibility(View.VISIBLE);
            editTv.setText(getString(R.string.ui_done));
            editMode = true;
            notifyData(true);
        }
    }

    private void exitEditMode() {
        // No-op when not editing, so the delete dialog and bus event 32056 can call it at any
        // time. A set select-all state is flipped back first so the label and delete button return
        // to their defaults before the adapter's selection is cleared.
        if (editMode) {
            if (allSelected) {
                toggleSelectAllState();
            }
            adapter.selectAllNode(false);
            adapter.notifyDataSetChanged();
            allDeleteLayout.setVisibility(View.GONE);
            editTv.setText(getString(R.string.dialog_edit));
            editMode = false;
            notifyData(false);
        }
    }

    private void selectAll() {
        // Does nothing on a null or empty list; otherwise flips allSelected first and then applies
        // the new value to every adapter item.
        if (brushNodes != null && brushNodes.size() > 0) {
            toggleSelectAllState();//切换全选状态
            adapter.selectAllNode(allSelected);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 通知数据源变化的
     *
     * @param showDelte 是否显示删除按钮
     */
    public void notifyData(boolean showDelte) {
        adapter.showDelete(showDelte);
        adapter.notifyDataSetChanged();
    }

    /**
     * 切换全选状态
     */
    private void toggleSelectAllState() {
        // Deselecting disables the delete button and greys it with new_color4; selecting enables
        // it with new_color1; the night variant of each colour is used while the night skin is
        // active.
        if (allSelected) {
            allSelected = false;
            quickDeleteTv.setEnabled(false);
            if (skinResourceUtil.isNight()) {
                quickDeleteTv.setTextColor(ContextCompat.getColor(activity, R.color.new_color4_night));
            } else {
                quickDeleteTv.setTextColor(ContextCompat.getColor(activity, R.color.new_color4));
            }
            selectAllTv.setText(getString(R.string.select_all));
        } else {
            allSelected = true;
            quickDeleteTv.setEnabled(true);
            if (skinResourceUtil.isNight()) {
                quickDeleteTv.setTextColor(ContextCompat.getColor(activity, R.color.new_color1_night));
            } else {
                quickDeleteTv.setTextColor(ContextCompat.getColor(activity, R.color.new_color1));
            }
            selectAllTv.setText(getString(R.string.cancel_choose));
        }
    }

    @Override
    public void call(RxBusEvent rxBusEvent) {
        // Events arriving before the view exists are ignored, since the widgets and adapter are
        // still null. 20117 and 20118 reload both sections, 32021 only the list, 32024 only the
        // history, and 32056 leaves edit mode.
        if (rootView != null) {
            switch (rxBusEvent.getWhat()) {
                case 20117:
                case 20118:
                    new BrushListTask().execute();
                    new HistoryDataTask().execute();
                    break;
                case 32021:
                    new BrushListTask().execute();
                    break;
                case 32024:
                    new HistoryDataTask().execute();
                    break;
                case 32056:
                    exitEditMode();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void setDeleteNote(boolean isDeleteTime) {
        if (isDeleteTime) {
            quickDeleteTv.setEnabled(false);
            if (skinResourceUtil.isNight()) {
                quickDeleteTv.setTextColor(ContextCompat.getColor(activity, R.color.new_color4_night));
            } else {
                quickDeleteTv.setTextColor(ContextCompat.getColor(activity, R.color.new_color4));
            }
            allSelected = false;
            selectAllTv.setText(getString(R.string.select_all));
        } else {
            allSelected = true;
            quickDeleteTv.setEnabled(true);
            if (skinResourceUtil.isNight()) {
                quickDeleteTv.setTextColor(ContextCompat.getColor(activity, R.color.new_color1_night));
            } else {
                quickDeleteTv.setTextColor(ContextCompat.getColor(activity, R.color.new_color1));
            }
            selectAllTv.setText(getString(R.string.cancel_choose));
        }
    }

    public void updateSkin() {
        // Relies on initView having created allDeleteLayout, which onCreateView ensures by calling
        // it first.
        mapSkin.put(allDeleteLayout, "rectangle_top_selector");
        skinResourceUtil.changeSkin(mapSkin);
    }

    class HistoryDataTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            return loadHistory(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            showHistory(result);
        }

        protected Boolean loadHistory(String... params) {
            // Runs on the worker thread; the result reaches onPostExecute through the shared
            // historyNodes field, while the return value is always null.
            historyNodes = BrushUtil.getHistoryStickersData(activity);
            return null;
        }

        protected void showHistory(Boolean result) {
            super.onPostExecute(result);
            //历史数据
            if (historyNodes != null && historyNodes.getBrushNodes() != null && historyNodes.getBrushNodes().size() > 0) {
                historyView.setVisibility(View.VISIBLE);
                notUsedTv.setVisibility(View.GONE);
                historyView.initData(historyNodes);
            } else {
                historyView.setVisibility(View.GONE);
                notUsedTv.setVisibility(View.VISIBLE);
            }
        }
    }

    class BrushListTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            return loadBrushes(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            showBrushes(result);
        }

        protected Boolean loadBrushes(String... params) {
            // Returns null; the loaded list reaches onPostExecute through the brushNodes field.
            loadBrushNodes();
            return null;
        }

        protected void showBrushes(Boolean result) {
            super.onPostExecute(result);
            // A null or empty result, including one from an empty config, shows the empty state
            // instead of the list.
            if (adapter != null && brushNodes != null && brushNodes.size() > 0) {
                adapter.setData(brushNodes);
                showListState();
            } else {
                showEmptyState();
            }
        }
    }
}
