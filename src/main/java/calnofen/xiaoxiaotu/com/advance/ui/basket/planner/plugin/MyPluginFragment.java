/*
 * Shows the locally installed planner plugins in a RecyclerView, with a header view listing
 * recently used plugins, and lets the user select and delete plugins in an edit mode. Two
 * AsyncTasks fill the shared stickerNodes and historyNodes fields on a background thread and then
 * update the views in onPostExecute. initData starts both, and RxBus events restart one or both or
 * leave edit mode. The select-all toggle and the setDeleteNote callback both drive allSelected and
 * the enabled state and colour of the delete button. Confirmed deletions go through PluginUtil,
 * after which both lists are reloaded and edit mode ends.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.plugin;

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
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerViewPauseOnScrollListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.adapter.MyPluginAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PluginCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNodess;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PluginUtil;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.QuickDeleteCallback;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class MyPluginFragment extends BaseFragment implements View.OnClickListener, QuickDeleteCallback {
    private String TAG = "MyPluginFragment";
    private View rootView;
    private Activity activity;
    private RecyclerView recyclerView;
    private MyPluginAdapter adapter;
    /**
     * Replaced as a whole by PluginLoadTask on a background thread and read on the main thread, so
     * it is volatile to make the new list visible there; null until the first load finishes.
     */
    private volatile ArrayList<StickerNodes> stickerNodes;
    private PluginCallback callback;
    private RelativeLayout emptyLayout;
    private TextView notUsedTv;
    private SelectPlannerPluginView historyPluginView;
    /**
     * Written by HistoryLoadTask in the background and read in its onPostExecute.
     */
    private StickerNodes historyNodes;
    private LinearLayout allDeleteLayout;
    /**
     * Whether the select-all toggle is on; flipped by updateSelectAllButton and set directly by
     * setDeleteNote.
     */
    private boolean allSelected;
    private TextView selectAllTv, quickDeleteTv, editTv;
    /**
     * Snapshot of the selected nodes taken when the confirm dialog opens; the dialog's positive
     * button removes exactly this list.
     */
    private ArrayList<StickerNodes> deleteNodes;
    private boolean editMode;
    /**
     * Kept from onCreateView, together with container, because initView inflates the history
     * header with them.
     */
    private LayoutInflater inflater;
    private View historyView;
    private ViewGroup container;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        // The root view is built and loaded only on the first call; later calls reuse it with its
        // data.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.my_sticker_list_layout, container, false);
            initView();
            initData();
            updateSkin();
        }
        // A reused root view may still sit in an old parent, and a view that has a parent cannot
        // be added to a new one, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    public void setCallback(PluginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void initData() {
        // The two loads are independent: each task fills its own field and updates only its own
        // views, so they may finish in either order.
        new PluginLoadTask().execute(new String[0]);
        new HistoryLoadTask().execute(new String[0]);
    }

    /**
     * Builds a fresh list from the stored plugin JSON and publishes it in one assignment at the
     * end, so a reader never sees a half-filled list. Empty or missing JSON gives an empty list,
     * not null.
     */
    private void loadStickers() {
        ArrayList<StickerNodes> plugins = new ArrayList<StickerNodes>();
        String json = PluginUtil.getPluginString(activity);
        if (!ActivityLib.isEmpty(json)) {
            StickerNodess stickerNodess = new StickerNodess(json);
            List<StickerNodes> stickerNods = stickerNodess.getStickerNodess();
            for (int i = 0; i < stickerNods.size(); i++) {
                StickerNodes node = stickerNods.get(i);
                // only keep plugins whose folder still exists locally
                boolean flag = FileUtil.doesExisted(SystemUtil.getPlannerPluginFolder() + node.getId());
                if (flag)
                    plugins.add(stickerNods.get(i));
            }
        }
        stickerNodes = plugins;
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.my_sticker_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new MyPluginAdapter(activity);
        // Uses whatever setCallback stored before onCreateView; a later setCallback does not reach
        // the adapter or the history view.
        adapter.setCallBack(callback, this);
        recyclerView.setAdapter(adapter);
        allDeleteLayout = (LinearLayout) rootView.findViewById(R.id.all_delete_lay);
        selectAllTv = (TextView) rootView.findViewById(R.id.select_all_tv);
        selectAllTv.setOnClickListener(this);
        quickDeleteTv = (TextView) rootView.findViewById(R.id.quick_delete);
        quickDeleteTv.setOnClickListener(this);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.my_down_sticker_empty_lay);
        // The history header is inflated with container for layout params but not attached to it,
        // then given to the adapter as its head view.
        historyView = inflater.inflate(R.layout.sticker_history_layout, container, false);
        ((RelativeLayout) historyView.findViewById(R.id.plugin_history_lay)).setVisibility(View.VISIBLE);
        notUsedTv = (TextView) historyView.findViewById(R.id.not_used_plugin_tv);
        historyPluginView = (SelectPlannerPluginView) historyView.findViewById(R.id.plugin_history_view);
        historyPluginView.setCallback(callback);
        historyPluginView.setActivity(activity);
        editTv = (TextView) historyView.findViewById(R.id.edit_tv);
        editTv.setOnClickListener(this);
        adapter.addHeadView(historyView);
        recyclerView.addOnScrollListener(new RecyclerViewPauseOnScrollListener(activity, true, true));
    }

    /**
     * Clears the adapter data and hides the edit button since nothing can be edited; the
     * recyclerView visibility is left as it is.
     */
    private void showEmptyState() {
        emptyLayout.setVisibility(View.VISIBLE);
        editTv.setVisibility(View.GONE);
        adapter.setData(null);
    }

    private void showStickerList() {
        recyclerView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        editTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_all_tv:
                toggleSelectAll();
                break;
            case R.id.quick_delete:
                confirmDelete();
                break;
            case R.id.edit_tv:
                PinkClickEvent.onEvent(activity, "planner_edit_my_sticker");
                toggleEditMode();
                break;
        }
    }

    @SuppressLint("StringFormatMatches")
    private void confirmDelete() {
        if (editMode) {
            deleteNodes = adapter.getDeleteNode();
            if (deleteNodes != null && deleteNodes.size() > 0) {
                NewCustomDialog.showDialog(activity, R.string.app_name, getString(R.string.delete_plugin, deleteNodes.size()), NewCustomDialog.DIALOG_TYPE.FAILIURE, dialogListener);
            }
        }
    }

    /**
     * The positive button removes the snapshot in deleteNodes, reloads both lists, then leaves
     * edit mode, which clears the selection and hides the delete bar.
     */
    private DialogListener.DialogInterfaceListener dialogListener = new DialogListener.DialogInterfaceListener() {
        @Override
        public void onPositiveListener() {
            PluginUtil.removePlugins(activity, deleteNodes);
            initData();
            exitEditMode();
        }

        @Override
        public void onNegativeListener() {
        }
    };

    /**
     * Entering edit mode shows the bulk delete bar, switches the button text to done and tells the
     * adapter to show delete marks; a second tap leaves edit mode.
     */
    private void toggleEditMode() {
        if (editMode == false) {
            allDeleteLayout.setVisibility(View.VISIBLE);
            editTv.setText(getString(R.string.ui_done));
            editMode = true;
            notifyData(true);
        } else {
            exitEditMode();
        }
    }

    /**
     * No-op when not in edit mode. If select-all was on, updateSelectAllButton flips it off and
     * resets the bar's text and button colour before every adapter node is deselected.
     */
    private void exitEditMode() {
        if (editMode) {
            if (allSelected)
                updateSelectAllButton();
            adapter.selectAllNode(false);
            adapter.notifyDataSetChanged();
            allDeleteLayout.setVisibility(View.GONE);
            editTv.setText(getString(R.string.dialog_edit));
            editMode = false;
            notifyData(false);
        }
    }

    /**
     * Ignored while the list is empty. allSelected is flipped first, then its new value is pushed
     * to every adapter node, so the adapter ends with all or none selected.
     */
    private void toggleSelectAll() {
        if (stickerNodes != null && stickerNodes.size() > 0) {
            updateSelectAllButton();
            adapter.selectAllNode(allSelected);
            adapter.notifyDataSetChanged();
        }
    }

    public void notifyData(boolean showDelete) {
        adapter.showDelete(showDelete);
        adapter.notifyDataSetChanged();
    }

    /**
     * Flips allSelected and makes the bar match: turning off disables the delete button with
     * new_color4 and shows select_all, turning on enables it with new_color1 and shows
     * cancel_choose; the night colour variant is used when the skin is in night mode.
     */
    private void updateSelectAllButton() {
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
        if (rootView != null) {
            switch (rxBusEvent.getWhat()) {
                case 20117:
                case 20118:
                    new PluginLoadTask().execute(new String[0]);
                    new HistoryLoadTask().execute(new String[0]);
                    break;
                case 32072:
                    new PluginLoadTask().execute(new String[0]);
                    break;
                case 32075:
                    new HistoryLoadTask().execute(new String[0]);
                    break;
                case 32080:
                    exitEditMode();
                    break;

            }
        }
    }

    @Override
    public void setDeleteNote(boolean selected) {
        if (selected) {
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

    /**
     * Only the historyNodes field carries data; the Boolean passed from doInBackground to
     * onPostExecute is always null and is not read.
     */
    class HistoryLoadTask extends AsyncTask {
        private HistoryLoadTask() {
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return loadHistoryData((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object object) {
            showHistory((Boolean) object);
        }

        protected Boolean loadHistoryData(String... strings) {
            historyNodes = PluginUtil.getHistoryStickersData(activity);
            return null;
        }

        protected void showHistory(Boolean object) {
            super.onPostExecute(object);
            // A null node, a null list or an empty list all show the not-used text in place of the
            // history view.
            if (historyNodes == null || historyNodes.getStickerNodes() == null || historyNodes.getStickerNodes().size() <= 0) {
                historyPluginView.setVisibility(View.GONE);
                notUsedTv.setVisibility(View.VISIBLE);
            } else {
                historyPluginView.setVisibility(View.VISIBLE);
                notUsedTv.setVisibility(View.GONE);
                historyPluginView.initData(historyNodes);
            }
        }
    }

    /**
     * Like HistoryLoadTask, it communicates through a field, here stickerNodes, and its Boolean
     * result is always null.
     */
    class PluginLoadTask extends AsyncTask {
        private PluginLoadTask() {
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return loadPluginList((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object object) {
            refreshList((Boolean) object);
        }

        protected Boolean loadPluginList(String... strings) {
            loadStickers();
            return null;
        }

        protected void refreshList(Boolean object) {
            super.onPostExecute(object);
            // No adapter yet, or a missing or empty list, shows the empty state, which also clears
            // the adapter data.
            if (adapter == null || stickerNodes == null || stickerNodes.size() <= 0) {
                showEmptyState();
                return;
            }
            adapter.setData(stickerNodes);
            showStickerList();
        }
    }

    /**
     * Depends on initView having found allDeleteLayout, so it is called after it in onCreateView.
     */
    public void updateSkin() {
        mapSkin.put(allDeleteLayout, "rectangle_top_selector");
        skinResourceUtil.changeSkin(mapSkin);
    }
}
