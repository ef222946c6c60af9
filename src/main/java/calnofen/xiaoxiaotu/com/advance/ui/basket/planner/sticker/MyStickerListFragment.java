/*
 * Shows the sticker packs stored on the device as a list, with a header panel of recently used
 * stickers, and lets the user select and delete packs in an edit mode. onCreateView builds the
 * view once and starts two AsyncTasks. One loads the pack list and the other loads the history,
 * each on a background thread, and each fills its part of the screen on the UI thread. Bus events
 * and the delete dialog rerun those same tasks. The flags editMode and allSelected, together with
 * the delete button's enabled state, colour and label, are kept in step by toggleEditMode,
 * exitEditMode, toggleSelectAll and setDeleteNote.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.sticker;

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
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.adapter.MyStickerAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.StickerCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNodess;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.StickerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.QuickDeleteCallback;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

/**
 * 本地贴纸
 *
 */
public class MyStickerListFragment extends BaseFragment implements View.OnClickListener, QuickDeleteCallback {

    /**
     * Created once in onCreateView and kept across view recreation; call checks it to tell whether
     * the view exists yet.
     */
    private View rootView;
    /**
     * Set in onAttach and used as the context for loading, the adapter, colours and dialogs.
     */
    private Activity activity;

    private RecyclerView recyclerView;

    private MyStickerAdapter adapter;

    private String logTag = "MyStickerListFragment";
    /**
     * Written by loadStickers on a background thread and read on the UI thread by
     * showLoadedStickers and selectAll. Each load assigns a whole new list instead of changing the
     * old one.
     */
    private volatile ArrayList<StickerNodes> stickerNodes;
    private StickerCallback callback;
    private RelativeLayout emptyLayout;
    private LinearLayout allDeleteLayout;
    private TextView selectAllTextView, quickDeleteTextView, editTextView;
    /**
     * True while the adapter shows delete checkboxes; onQuickDelete does nothing when it is false.
     */
    private boolean editMode;
    /**
     * Tracks whether the select-all label currently reads as "cancel"; it is changed only by
     * toggleSelectAll and setDeleteNote.
     */
    private boolean allSelected;
    private ArrayList<StickerNodes> selectedNodes;
    private StickerPanelView stickerHistoryView;
    private View historyView;
    private TextView notUsedTextView;
    /**
     * The inflater and container are saved from onCreateView because initView takes no arguments
     * but needs them to inflate the header.
     */
    private LayoutInflater layoutInflater;
    private ViewGroup container;
    /**
     * Filled by HistoryLoadTask on a background thread and read in showHistory on the UI thread.
     */
    private StickerNodes historyNodes;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Stored before initView runs, because initView reads both fields.
        layoutInflater = inflater;
        this.container = container;
        // rootView survives view recreation, so inflating, binding and loading happen only once;
        // later calls reuse the same tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.my_sticker_list_layout, container, false);
            initView();
            initData();
            updateSkin();
        }
        // A reused rootView can still be attached to its old parent, and adding a view that
        // already has a parent throws, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    /**
     * Must be called before onCreateView, because initView hands this callback to the adapter and
     * the history view only once.
     */
    public void setCallback(StickerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void initData() {
        // Both lists load on background threads and finish in either order; each updates only its
        // own part of the screen in onPostExecute.
        new StickerLoadTask().execute(new String[0]);
        new HistoryLoadTask().execute(new String[0]);
    }

    /**
     * Runs on a background thread and always replaces stickerNodes with a new list. A missing or
     * empty stored string leaves the list empty. Only stickers whose files exist under the
     * sticker folder are kept, so stored entries with no files on disk are skipped.
     */
    private void loadStickers() {
        ArrayList<StickerNodes> stickers = new ArrayList<StickerNodes>();
        // Reads the stored string that describes the saved packs; the StickerNodes entries parsed
        // from it are the candidates.
        String defaultStickerString = StickerUtil.getStickerString(activity);

        LogUtil.d(logTag, "default_sticker=" + defaultStickerString);
        if (!ActivityLib.isEmpty(defaultStickerString)) {
            StickerNodess nodess = new StickerNodess(defaultStickerString);
            ArrayList<StickerNodes> nodeses = nodess.getStickerNodess();
            for (int i = 0; i < nodeses.size(); i++) {
                StickerNodes dirNodes = nodeses.get(i);
                String newStickerPath = SystemUtil.getNewStickerFolder();
                // The id is appended directly to the folder path, with no separator added here.
                String filePath = newStickerPath + nodeses.get(i).getId();
                if (FileUtil.doesExisted(filePath)) {
                    stickers.add(dirNodes);
                }
            }
        }
        // The list is assigned in a single step at the end, so the UI thread never sees a list
        // that is only partly built.
        stickerNodes = stickers;
    }

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.my_sticker_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MyStickerAdapter(activity);
        // The fragment is also passed as the QuickDeleteCallback, which lets the adapter report
        // selection changes back through setDeleteNote.
        adapter.setCallBack(callback, this);
        recyclerView.setAdapter(adapter);
        allDeleteLayout = rootView.findViewById(R.id.all_delete_lay);
        selectAllTextView = rootView.findViewById(R.id.select_all_tv);
        selectAllTextView.setOnClickListener(this);
        quickDeleteTextView = rootView.findViewById(R.id.quick_delete);
        quickDeleteTextView.setOnClickListener(this);

        emptyLayout = rootView.findViewById(R.id.my_down_sticker_empty_lay);

        // Inflated without attaching, because the adapter places it as the list header rather than
        // the fragment layout.
        historyView = layoutInflater.inflate(R.layout.sticker_history_layout, container, false);
        RelativeLayout title = historyView.findViewById(R.id.sticker_history_lay);
        // Makes the history title row visible inside the header.
        title.setVisibility(View.VISIBLE);
        notUsedTextView = historyView.findViewById(R.id.not_used_tv);
        stickerHistoryView = historyView.findViewById(R.id.sticker_history_view);
        stickerHistoryView.setCallback(callback);
        editTextView = historyView.findViewById(R.id.edit_tv);
        editTextView.setOnClickListener(this);
        // The header stays at the top of the list even when the sticker list is empty.
        adapter.addHeadView(historyView);

        recyclerView.addOnScrollListener(new RecyclerViewPauseOnScrollListener(activity, true, true));
    }

    //显示空蛋
    private void showEmptyState() {
        // The Edit button lives in the header, so it is hidden when there are no packs to edit.
        emptyLayout.setVisibility(View.VISIBLE);
        editTextView.setVisibility(View.GONE);
        // Clears the adapter so stickers from an earlier load are not shown once the list becomes
        // empty.
        adapter.setData(null);
    }

    //显示贴纸列表
    private void showStickerList() {
        // The reverse of showEmptyState, but the adapter data is set by the caller before this
        // runs.
        recyclerView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        editTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_all_tv:
                selectAll();
                break;
            case R.id.quick_delete:
                onQuickDelete();
                break;
            case R.id.edit_tv: {  //编辑按钮
                // Logs the click event before switching modes.
                PinkClickEvent.onEvent(activity, "planner_edit_my_sticker");
                toggleEditMode();
            }
            default:
                break;
        }

    }

    @SuppressLint("StringFormatMatches")
    private void onQuickDelete() {
        // Acts only in edit mode with at least one node chosen; otherwise the tap does nothing.
        // The selected count fills the dialog text.
        if (editMode) {
            // Kept in a field because deleteListener reads it later, when the dialog is confirmed.
            selectedNodes = adapter.getDeleteNode();
            if (selectedNodes != null && selectedNodes.size() > 0) {
                // The dialog uses the app name as its title and a count-filled message, and
                // deleteListener runs only if the user confirms.
                NewCustomDialog.showDialog(activity, R.string.app_name,
                        getString(R.string.delete_sticker, selectedNodes.size()), NewCustomDialog.DIALOG_TYPE.FAILIURE, deleteListener);
            }
        }
    }

    //进入编辑模式，对应着点击编辑按钮
    private void toggleEditMode() {
        // Tapping Edit a second time leaves edit mode through the same path that bus code 32054
        // uses.
        if (editMode) {  //不切换到编辑模式
            exitEditMode();
        } else {
            // Shows the delete bar, relabels the button as done, and tells the adapter to show
            // checkboxes.
            allDeleteLayout.setVisibility(View.VISIBLE);
            editTextView.setText(getString(R.string.ui_done));
            editMode = true;
            notifyData(editMode);
        }
    }

    //退出编辑模式
    private void exitEditMode() {
        if (editMode) {
            // Resets select-all before leaving, so the next edit session starts with delete
            // disabled and the "select all" label.
            if (allSelected) {
                toggleSelectAll();
            }
            // The adapter selection is cleared even when allSelected was false, because single
            // items may still be checked.
            adapter.selectAllNode(false);
            adapter.notifyDataSetChanged();
            allDeleteLayout.setVisibility(View.GONE);
            editTextView.setText(getString(R.string.dialog_edit));
            editMode = false;
            // notifyData(false) hides the checkboxes again.
            notifyData(editMode);
        }
    }

    private void selectAll() {
        // Select-all does nothing while there are no stickers.
        if (stickerNodes != null && stickerNodes.size() > 0) {
            // The flag is flipped first, then every adapter node is set to match it and the list
            // is redrawn.
            toggleSelectAll();
            adapter.selectAllNode(allSelected);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Switches the adapter's checkbox display and redraws every row.
     */
    public void notifyData(boolean editMode) {
        adapter.showDelete(editMode);
        adapter.notifyDataSetChanged();
    }

    /**
     * Flips allSelected and keeps the delete button's enabled state, its day or night colour and
     * the select-all label in step with it. setDeleteNote drives the same three from the adapter
     * side.
     */
    private void toggleSelectAll() {
        // When all are currently selected, this clears the selection and disables delete;
        // otherwise it selects all and enables delete.
        if (allSelected) {
            allSelected = false;
            quickDeleteTextView.setEnabled(false);
            if (skinResourceUtil.isNight()) {
                quickDeleteTextView.setTextColor(ContextCompat.getColor(activity, R.color.new_color4_night));
            } else {
                quickDeleteTextView.setTextColor(ContextCompat.getColor(activity, R.color.new_color4));
            }
            selectAllTextView.setText(getString(R.string.select_all));
        } else {
            allSelected = true;
            quickDeleteTextView.setEnabled(true);
            if (skinResourceUtil.isNight()) {
                quickDeleteTextView.setTextColor(ContextCompat.getColor(activity, R.color.new_color1_night));
            } else {
                quickDeleteTextView.setTextColor(ContextCompat.getColor(activity, R.color.new_color1));
            }
            selectAllTextView.setText(getString(R.string.cancel_choose));
        }
    }

    /**
     * Kept as a field so that the dialog opened in onQuickDelete can call back into this
     * fragment's state.
     */
    private DialogListener.DialogInterfaceListener deleteListener = new DialogListener.DialogInterfaceListener() {

        @Override
        public void onPositiveListener() {
            // Removes first, then reloads both lists, then leaves edit mode, which clears the
            // adapter's selection.
            StickerUtil.removeStickers(activity, selectedNodes);
            // initData reloads both the sticker list and the history, since the removed packs may
            // appear in either.
            initData();
            exitEditMode();
        }

        @Override
        public void onNegativeListener() {
        }
    };

    @Override
    public void call(RxBusEvent rxBusEvent) {
        // Events that arrive before the view exists are ignored; onCreateView loads everything
        // anyway.
        if (rootView != null) {
            // Codes 20117 and 20118 reload both lists, 32012 reloads only the history, 32009
            // reloads only the packs, and 32054 leaves edit mode. Any other code is ignored.
            switch (rxBusEvent.getWhat()) {
                case 20117:
                case 20118:
                    new StickerLoadTask().execute(new String[0]);
                    new HistoryLoadTask().execute(new String[0]);
                    break;
                case 32012:
                    new HistoryLoadTask().execute(new String[0]);
                    break;
                case 32054:  //清除页面的删除状态
                    exitEditMode();
                    break;
                case 32009:
                    new StickerLoadTask().execute(new String[0]);
                    break;
            }
        }
    }

    @Override
    public void setDeleteNote(boolean change) {
        // true puts the controls into the not-all-selected state with delete disabled, and false
        // puts them into the all-selected state. Unlike toggleSelectAll, it sets the state
        // directly instead of flipping it.
        if (change) {
            quickDeleteTextView.setEnabled(false);
            if (skinResourceUtil.isNight()) {
                quickDeleteTextView.setTextColor(ContextCompat.getColor(activity, R.color.new_color4_night));
            } else {
                quickDeleteTextView.setTextColor(ContextCompat.getColor(activity, R.color.new_color4));
            }

            allSelected = false;
            selectAllTextView.setText(getString(R.string.select_all));
        } else {
            allSelected = true;
            quickDeleteTextView.setEnabled(true);
            if (skinResourceUtil.isNight()) {
                quickDeleteTextView.setTextColor(ContextCompat.getColor(activity, R.color.new_color1_night));
            } else {
                quickDeleteTextView.setTextColor(ContextCompat.getColor(activity, R.color.new_color1));
            }
            selectAllTextView.setText(getString(R.string.cancel_choose));
        }
    }

    //获取点击过的标签列表
    class HistoryLoadTask extends AsyncTask {
        /**
         * This is a raw AsyncTask, so arguments and results are Objects; the String[] passed by
         * the callers is cast back but never read.
         */
        @Override
        protected Object doInBackground(Object[] objects) {
            return loadHistory((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            // The result is always null, so showHistory reads historyNodes from the field instead
            // of using it.
            showHistory((Boolean) o);
        }

        protected Boolean loadHistory(String... params) {
            historyNodes = StickerUtil.getHistoryStickersData(activity);
            // Always returns null; the data travels back through historyNodes.
            return null;
        }

        protected void showHistory(Boolean result) {
            // Calls AsyncTask's own onPostExecute, which does nothing by default.
            super.onPostExecute(result);
            // A null holder, a null list and an empty list all count as no recent stickers.
            if (historyNodes == null || historyNodes.getStickerNodes() == null || historyNodes.getStickerNodes().size() <= 0) {
                stickerHistoryView.setVisibility(View.GONE);           //隐藏列表
                notUsedTextView.setVisibility(View.VISIBLE);   //显示==最近没有使用贴纸==
                return;
            }

            stickerHistoryView.setVisibility(View.VISIBLE);
            notUsedTextView.setVisibility(View.GONE);
            // The 2 passed on is the view's startIndex
            // for the detail dialog.
            stickerHistoryView.initData(historyNodes, activity, 2);
        }
    }

    /**
     * Same pattern as HistoryLoadTask: the result is always null and stickerNodes is read from the
     * field.
     */
    class StickerLoadTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            return loadStickerList((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            showLoadedStickers((Boolean) o);
        }

        //为了获取stickerNodes
        protected Boolean loadStickerList(String... params) {
            // Replaces stickerNodes on this background thread before onPostExecute reads it.
            loadStickers();
            return null;
        }

        protected void showLoadedStickers(Boolean result) {
            super.onPostExecute(result);
            // When the list is empty or null, showEmptyState clears the adapter so that earlier
            // stickers disappear.
            if (adapter != null && stickerNodes != null && stickerNodes.size() > 0) {
                adapter.setData(stickerNodes);
                showStickerList();
            } else {
                showEmptyState();
            }
        }
    }

    /**
     * Needs allDeleteLayout from initView, which onCreateView always runs first.
     */
    public void updateSkin() {
        // Links the delete bar to a named skin drawable, then applies every mapping registered in
        // mapSkin.
        mapSkin.put(allDeleteLayout, "rectangle_top_selector");
        skinResourceUtil.changeSkin(mapSkin);
    }


}
