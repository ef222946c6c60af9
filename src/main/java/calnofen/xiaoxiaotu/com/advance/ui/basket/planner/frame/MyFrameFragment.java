/*
 * Shows the user's downloaded planner frames in a RecyclerView whose header lists recently used
 * frames, and lets the user pick downloaded frames and delete them while in edit mode. Two
 * AsyncTasks read the stored frame strings through FrameUtil off the main thread, keep only
 * entries whose file exists under the planner frame folder, and pass the results to the adapter
 * and the header view on the main thread. The editing and allSelected fields drive the bottom
 * delete bar, the edit label, the select-all label and the delete button's enabled state and
 * color. RxBus events reload either list or leave edit mode.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.frame;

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
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.adapter.MyPlannerFrameAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerFrameCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.FrameNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.FrameNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.FrameNodess;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.FrameUtil;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.QuickDeleteCallback;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class MyFrameFragment extends BaseFragment implements View.OnClickListener, QuickDeleteCallback {

    private View rootView;
    private RecyclerView recyclerView;
    private MyPlannerFrameAdapter adapter;
    /**
     * Written by MyFrameTask on a background thread and read on the main thread; volatile makes
     * the new list visible to the main thread once it is assigned.
     */
    private volatile ArrayList<FrameNodes> myFrames;
    private String TAG = "MyFrameFragment";
    private LayoutInflater inflater;
    private View headerView;
    private ViewGroup container;
    private SelectPlannerFrameView historyListView;
    private RelativeLayout emptyLayout;
    private LinearLayout allDeleteLayout;
    private TextView emptyHistoryText, selectAllText, quickDeleteText, editText;
    /**
     * Replaced by loadHistory on each history load and read by HistoryFrameTask.showHistory
     * afterwards.
     */
    private FrameNodes historyNodes;
    /**
     * Passed to the adapter and the history view in initView, so setCallback has to run before the
     * view is first created, as PlannerFrameActivity does.
     */
    private PlannerFrameCallback callback;
    private boolean allSelected, editing;
    private Activity activity;
    /**
     * Holds the selection between confirmDelete and the dialog's positive button, which reads it
     * later.
     */
    private ArrayList<FrameNodes> selectedNodes;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceStat) {
        this.inflater = inflater;
        this.container = container;
        // The view and its state are built only on the first call; later calls reuse rootView.
        // initView runs before initData because the tasks' main-thread steps use the adapter and
        // views, and before updateSkin, which needs allDeleteLayout.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.my_sticker_list_layout, container, false);
            initView();
            initData();
            updateSkin();
        }
        // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个View已经有parent的错误
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    public void setCallback(PlannerFrameCallback callback) {
        this.callback = callback;
    }

    @Override
    public void initData() {
        // Each call starts two new tasks that load the downloaded list and the history
        // independently.
        new MyFrameTask().execute();// 加载我下载的
        new HistoryFrameTask().execute();// 加载最近使用的
    }

    /**
     * Example: an entry with id 12 is kept only if a file named 12 exists in the planner frame
     * folder; all other entries are dropped. On an empty stored string the result is an empty
     * list.
     */
    private void loadFrames() {
        ArrayList<FrameNodes> frames = new ArrayList<FrameNodes>();
        String frame_string = FrameUtil.getFrameString(activity);
        if (!ActivityLib.isEmpty(frame_string)) {
            FrameNodess frameNodess = new FrameNodess(frame_string);
            ArrayList<FrameNodes> stickerNodess = frameNodess.getFrameNodes();
            for (int i = 0; i < stickerNodess.size(); i++) {
                String filePath = SystemUtil.getPlannerFrameFolder() + stickerNodess.get(i).getId();
                if (FileUtil.doesExisted(filePath)) {
                    frames.add(stickerNodess.get(i));
                }
            }
        }
        // The list is filled completely before this one assignment, so the main thread never sees
        // a half-built list.
        myFrames = frames;
    }

    private void loadHistory() {
        // A new empty holder is created first, so when the stored string is empty the previous
        // history is not shown again.
        historyNodes = new FrameNodes();
        String history_frame_string = FrameUtil.getHistoryFrameString(activity);
        LogUtil.d(TAG, "history_sticker==" + history_frame_string);
        if (!ActivityLib.isEmpty(history_frame_string)) {
            FrameNodes history_frame = new FrameNodes(history_frame_string);
            ArrayList<FrameNode> history_frames = new ArrayList<FrameNode>();
            if (history_frame.getFrameNodes() != null) {
                for (int i = 0; i < history_frame.getFrameNodes().size(); i++) {
                    // History entries are checked by their spath, not by id as downloaded frames
                    // are.
                    String filePath = SystemUtil.getPlannerFrameFolder()
                            + history_frame.getFrameNodes().get(i).getSpath();
                    if (FileUtil.doesExisted(filePath)) {
                        history_frames.add(history_frame.getFrameNodes().get(i));
                    }
                }
            }
            historyNodes.setFrameNodes(history_frames);
        }
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.my_sticker_list);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        adapter = new MyPlannerFrameAdapter(activity);
        adapter.setCallBack(callback, this);
        recyclerView.setAdapter(adapter);

        allDeleteLayout = (LinearLayout) rootView.findViewById(R.id.all_delete_lay);
        selectAllText = (TextView) rootView.findViewById(R.id.select_all_tv);
        selectAllText.setOnClickListener(this);
        quickDeleteText = (TextView) rootView.findViewById(R.id.quick_delete);
        quickDeleteText.setOnClickListener(this);

        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.my_down_sticker_empty_lay);

        // The header holds the edit button, the recent-frame strip and its empty text; it scrolls
        // as the adapter's head item above the downloaded frames.
        headerView = inflater.inflate(R.layout.sticker_history_layout, container, false);
        RelativeLayout frame_history_layout = (RelativeLayout) headerView.findViewById(R.id.frame_history_lay);
        frame_history_layout.setVisibility(View.VISIBLE);

        emptyHistoryText = (TextView) headerView.findViewById(R.id.not_used_frame_tv);

        historyListView = (SelectPlannerFrameView) headerView.findViewById(R.id.frame_history_view);
        historyListView.setCallback(callback);
        historyListView.setActivity(activity);

        editText = (TextView) headerView.findViewById(R.id.edit_tv);
        editText.setOnClickListener(this);
        adapter.addHeadView(headerView);
        recyclerView.addOnScrollListener(new RecyclerViewPauseOnScrollListener(activity, true, true));
    }

    /**
     * recyclerView is left visible so the header with the history stays on screen; setData(null)
     * clears only the downloaded items, and the edit button is hidden because there is nothing to
     * delete.
     */
    private void showEmptyState() {
        emptyLayout.setVisibility(View.VISIBLE);
        editText.setVisibility(View.GONE);
        adapter.setData(null);
    }

    private void showList() {
        recyclerView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        editText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_all_tv:
                selectAll();
                break;
            case R.id.quick_delete:
                confirmDelete();
                break;
            case R.id.edit_tv:
                PinkClickEvent.onEvent(activity, "planner_edit_my_paper");
                toggleEdit();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing outside edit mode or when the adapter reports no selected nodes; otherwise asks
     * for confirmation with the selected count in the message.
     */
    private void confirmDelete() {
        if (editing) {
            selectedNodes = adapter.getDeleteNode();
            if (selectedNodes == null || selectedNodes.size() <= 0) {
                return;
            }
            NewCustomDialog.showDialog(activity, R.string.app_name,
                    getString(R.string.delete_frame, selectedNodes.size()),
                    NewCustomDialog.DIALOG_TYPE.FAILIURE, deleteListener);
        }
    }

    private DialogListener.DialogInterfaceListener deleteListener = new DialogListener.DialogInterfaceListener() {

        @Override
        public void onPositiveListener() {
            // After removal both lists are reloaded from storage, then edit mode is closed so the
            // bar and labels reset.
            FrameUtil.removeFrames(activity, selectedNodes);
            initData();
            exitEdit();
        }

        @Override
        public void onNegativeListener() {

        }
    };

    private void toggleEdit() {
        if (!editing) {
            allDeleteLayout.setVisibility(View.VISIBLE);
            editText.setText(getString(R.string.ui_done));
            editing = true;
            notifyData(true);
        } else {
            exitEdit();
        }
    }

    /**
     * If everything was selected, toggling once resets the delete button and the select-all label
     * before the adapter's selection is cleared.
     */
    private void exitEdit() {
        if (editing) {
            if (allSelected) {
                toggleSelectAllState();
            }
            adapter.selectAllNode(false);// 退出置为false
            adapter.notifyDataSetChanged();
            allDeleteLayout.setVisibility(View.GONE);
            editText.setText(getString(R.string.dialog_edit));
            editing = false;
            notifyData(false);
        }
    }

    /**
     * Ignored when there are no downloaded frames, so the select-all state cannot change on an
     * empty list.
     */
    private void selectAll() {
        if (myFrames != null && myFrames.size() > 0) {
            toggleSelectAllState();
            adapter.selectAllNode(allSelected);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Tells the adapter whether to show per-item delete controls and redraws every row.
     */
    public void notifyData(boolean b) {
        adapter.showDelete(b);
        adapter.notifyDataSetChanged();
    }

    /**
     * Example: with allSelected true, the call sets it false, disables the delete button, gives it
     * the new_color4 color (night variant at night) and shows select_all; the other branch enables
     * it with new_color1 and shows cancel_choose.
     */
    private void toggleSelectAllState() {
        // 反转all deleted的状态
        if (allSelected) {
            allSelected = false;
            quickDeleteText.setEnabled(false);
            if (skinResourceUtil.isNight()) {
                quickDeleteText.setTextColor(ContextCompat.getColor(activity, R.color.new_color4_night));
            } else {
                quickDeleteText.setTextColor(ContextCompat.getColor(activity, R.color.new_color4));
            }
            selectAllText.setText(getString(R.string.select_all));
        } else {
            allSelected = true;
            quickDeleteText.setEnabled(true);
            if (skinResourceUtil.isNight()) {
                quickDeleteText.setTextColor(ContextCompat.getColor(activity, R.color.new_color1_night));
            } else {
                quickDeleteText.setTextColor(ContextCompat.getColor(activity, R.color.new_color1));
            }
            selectAllText.setText(getString(R.string.cancel_choose));
        }
    }

    @Override
    public void call(RxBusEvent rxBusEvent) {
        // Events are ignored until the view exists, because every branch touches views or the
        // adapter built in initView.
        if (rootView != null) {
            switch (rxBusEvent.getWhat()) {
                case 32062:
                    new MyFrameTask().execute();// 加载我下载的
                    break;
                case 32065:
                    new HistoryFrameTask().execute();// 加载最近使用的
                    break;
                case 20117:
                case 20118:
                    new MyFrameTask().execute();// 加载我下载的
                    new HistoryFrameTask().execute();// 加载最近使用的
                    break;
                // 32071 is sent by PlannerFrameActivity when the shop tab is shown or the panel is
                // closed.
                case 32071:
                    exitEdit();
                    break;
                default:
                    break;
            }
        }
    }

    class MyFrameTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... strings) {
            loadFrames();
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            showMyFrames(result);
        }

        /**
         * Runs on the main thread; a null or empty list switches to the empty state, otherwise the
         * list is handed to the adapter.
         */
        protected void showMyFrames(Boolean result) {
            super.onPostExecute(result);
            if (myFrames != null && myFrames.size() > 0) {
                adapter.setData(myFrames);
                showList();
            } else {
                showEmptyState();
            }
        }
    }

    class HistoryFrameTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... strings) {
            loadHistory();
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            showHistory(result);
        }

        protected void showHistory(Boolean result) {
            super.onPostExecute(result);
            // Hides the recent-frame strip and shows the empty text when the loaded history has no
            // nodes; otherwise fills the strip with historyNodes.
            if (historyListView == null || historyNodes.getFrameNodes() == null
                    || historyNodes.getFrameNodes().size() <= 0) {
                historyListView.setVisibility(View.GONE);
                emptyHistoryText.setVisibility(View.VISIBLE);
            } else {
                historyListView.setVisibility(View.VISIBLE);
                emptyHistoryText.setVisibility(View.GONE);
                historyListView.initData(historyNodes);
            }
        }
    }

    /**
     * Called by the adapter as its selection changes. When it reports true, the delete button is
     * disabled with the new_color4 color and this.allSelected becomes false; when it reports
     * false, the button is enabled with new_color1 and this.allSelected becomes true.
     */
    @Override
    public void setDeleteNote(boolean allSelected) {
        if (allSelected) {
            quickDeleteText.setEnabled(false);
            if (skinResourceUtil.isNight()) {
                quickDeleteText.setTextColor(ContextCompat.getColor(activity, R.color.new_color4_night));
            } else {
                quickDeleteText.setTextColor(ContextCompat.getColor(activity, R.color.new_color4));
            }
            this.allSelected = false;
            selectAllText.setText(getString(R.string.select_all));
        } else {
            this.allSelected = true;
            quickDeleteText.setEnabled(true);
            if (skinResourceUtil.isNight()) {
                quickDeleteText.setTextColor(ContextCompat.getColor(activity, R.color.new_color1_night));
            } else {
                quickDeleteText.setTextColor(ContextCompat.getColor(activity, R.color.new_color1));
            }
            selectAllText.setText(getString(R.string.cancel_choose));
        }
    }

    /**
     * Registers the delete bar's background with the skin map so it follows the current skin.
     */
    public void updateSkin() {
        mapSkin.put(allDeleteLayout, "rectangle_top_selector");
        skinResourceUtil.changeSkin(mapSkin);
    }
}
