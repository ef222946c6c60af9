/*
 * Shows the user's planners in a two-column grid under a banner header, and lets the user open one
 * in the editor, resume a saved "history" planner, or delete several at once. The list is built by
 * initRMethod from planners held in PlannerStorage plus bundled demo planners, and it is rebuilt
 * when certain bus events arrive or after a delete by a user who is not logged in. Delete mode is
 * shared state: deleteMode, allSelected and each node's select flag decide which buttons show and
 * which nodes go to the confirm dialog. Deletion removes nodes from the list first, then deletes
 * them one by one; a shared callback counts the replies before syncing.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.Constant;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.PlannerStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerItemClickListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerViewPauseOnScrollListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapBannerNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.ShowScrapPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.contract.ShowScrapContract;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.group.activity.PinkGroupTopicListActivity;
import calnofen.xiaoxiaotu.com.advance.ui.materialmarket.activity.MaterialMarketActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.ShowPlannerAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.planner.activity.AddPlannerActivity;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.listener.UpdateListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncControl;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.RemindTipView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.SpaceItemDecoration;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class ShowPlannerActivity extends BaseActivity implements View.OnClickListener, RecyclerItemClickListener.OnItemClickListener, ShowScrapContract.IView, SkinManager.ISkinUpdate {
    public static String TAG = "ShowPlannerActivity";
    private PlannerStorage plannerStorage;
    private ShowPlannerAdapter adapter;//adapter
    /**
     * Backing list for the adapter; notifyData hands this same list to the adapter, and selection
     * and deletion change it in place.
     */
    private ArrayList<PlannerNode> plannerNodes;
    private RemindTipView emptyView;//为空时展示的view
    private LinearLayout deleteLayout;//删除layout
    private ImageView moreImg, doneImg, bannerTopImg, createImg, materialMarketImg,
            closeImg;
    private boolean deleteMode;//是否是删除模式
    private TextView quickDeleteTv, selectAllTv;
    private List<ScrapBannerNode> scrapBanners;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PinkClickEvent.onEvent(this, "cnt_show_planner");
        setContentView(R.layout.cnt_show_planner);
        initView();
        initRMethod();
        initPresenter();
        updateSkin();
        new CloudSyncControl(this).refreshSync();
    }

    @Override
    public void initView() {
        plannerStorage = new PlannerStorage(this);
        findViewById(R.id.planner_back).setOnClickListener(this);
        moreImg = findViewById(R.id.more_planner_img);
        moreImg.setOnClickListener(this);
        deleteLayout = findViewById(R.id.all_delete_lay);
        adapter = new ShowPlannerAdapter(this);
        recyclerView = findViewById(R.id.planner_view);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(this);
        recyclerView.addItemDecoration(spaceItemDecoration);
        recyclerView.setHasFixedSize(true);
        // Two columns, so the rows read as a grid of planner covers.
        final GridLayoutManager layoutManager = new GridLayoutManager(ShowPlannerActivity.this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        RecyclerViewPauseOnScrollListener onScrollListener = new RecyclerViewPauseOnScrollListener(ShowPlannerActivity.this, true, true);
        recyclerView.addOnScrollListener(onScrollListener);
        // Routes taps to onItemClick and onLongClick with the adapter position, which includes the
        // rows ahead of the data.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(ShowPlannerActivity.this, ShowPlannerActivity.this));
        // Paging and pull-to-refresh are off; the list comes in one pass from initRMethod.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        // 增加头部
        View headerLayout = LayoutInflater.from(this).inflate(R.layout.scrap_header_view, null);
        bannerTopImg = headerLayout.findViewById(R.id.scrap_top_iv);
        materialMarketImg = headerLayout.findViewById(R.id.materialMarket);
        recyclerView.addHeaderView(headerLayout);
        emptyView = (RemindTipView) findViewById(R.id.empty_lay);
        selectAllTv = (TextView) findViewById(R.id.select_all_tv);
        selectAllTv.setOnClickListener(this);
        quickDeleteTv = findViewById(R.id.quick_delete);
        quickDeleteTv.setOnClickListener(ShowPlannerActivity.this);
        doneImg = findViewById(R.id.ivDone);
        doneImg.setOnClickListener(this);
        findViewById(R.id.planner_tv).setOnClickListener(this);
        findViewById(R.id.planner_top_layout).setOnClickListener(this);
        historyLayout = findViewById(R.id.history_planner_rl);
        historyLayout.setOnClickListener(this);
        closeImg = findViewById(R.id.close_iv);
        closeImg.setOnClickListener(this);
        createImg = findViewById(R.id.ivCreate);
        createImg.setOnClickListener(this);
    }

    @Override
    public void initRMethod() {
        // Stored planners come first; the demo planners from loadPlannerNodes are handled in both
        // branches.
        plannerNodes = plannerStorage.selectByType();
        if (plannerNodes == null || plannerNodes.size() <= 0) {
            // With nothing stored, the list holds only demo planners, and the empty view shows
            // when there are none of those either.
            plannerNodes = loadPlannerNodes();
            if (plannerNodes == null || plannerNodes.size() <= 0) {
                showEmptyView();
            }
            adapter.showDelete(deleteMode);
            adapter.setData(plannerNodes);
            adapter.notifyDataSetChanged();

            // A reload while in delete mode leaves it: the delete bar and done button hide, create
            // and more return, and the adapter redraws without checkboxes.
            if (deleteMode) {
                deleteLayout.setVisibility(View.GONE);
                doneImg.setVisibility(View.GONE);
                createImg.setVisibility(View.VISIBLE);
                moreImg.setVisibility(View.VISIBLE);
                deleteMode = false;
                notifyData(deleteMode);
            }
        } else {
            ArrayList<PlannerNode> plannerNodes1 = loadPlannerNodes();
            // Demo planners are appended after the stored ones, so stored planners fill the first
            // grid cells.
            plannerNodes.addAll(plannerNodes1);
            notifyData(deleteMode);
            // Each reload resets select-all to its off state and disables the delete button,
            // whatever was selected before.
            allSelected = false;
            selectAllTv.setText(getString(R.string.select_all));
            quickDeleteTv.setEnabled(false);
            quickDeleteTv.setTextColor(getResources().getColor(R.color.new_color5));
        }
    }

    @Override
    public void initPresenter() {
        new ShowScrapPresenter(this, this).getScrapBanner();
    }

    private RelativeLayout historyLayout;
    private PlannerNode historyNode;
    private String historyNodeJson;

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on each resume, so the history bar reflects any planner the editor saved while
        // this screen was hidden.
        historyNodeJson = SPUtil.getString(this, "my_history_planner_node");
        if (ActivityLib.isEmpty(historyNodeJson)) {
            historyLayout.setVisibility(View.GONE);
        } else {
            // Start type 0 opens the parsed history node itself; onClick raises it to 2 when the
            // history id matches a listed planner.
            historyStartType = 0;
            historyPlannerId = SPUtil.getInt(this, "my_history_planner_id");
            historyLayout.setVisibility(View.VISIBLE);
            historyNode = new PlannerNode(historyNodeJson);
        }
    }

    /**
     * Opens AddPlannerActivity with the node and a start type; onItemClick uses type 1 for a
     * normal open.
     */
    private void openPlannerEditor(PlannerNode node, int startType) {
        Intent intent = new Intent();
        intent.setClass(this, AddPlannerActivity.class);
        intent.putExtra("object", node);
        intent.putExtra("start_type", startType);
        startActivity(intent);
    }

    private ArrayList<PlannerNode> loadPlannerNodes() {
        //测试数据
        PlannerNodes plannerNodes;
        // The first call copies the bundled demo JSON into preferences and sets the flag; later
        // calls parse the stored copy instead of the asset.
        boolean hasDemoPlanner = SPUtil.getBoolean(this, "has_demo_planner", false);
        if (hasDemoPlanner) {
            String demoJsonStr = SPUtil.getString(this, "get_demo_planner");
            try {
                plannerNodes = new PlannerNodes(new JSONArray(demoJsonStr));
            } catch (JSONException e) {
                plannerNodes = null;
                e.printStackTrace();
            }
        } else {
            SPUtil.put(this, "has_demo_planner", true);
            SPUtil.put(this, "get_demo_planner", getJson().toString());
            plannerNodes = new PlannerNodes(getJson());
        }
        // Returns the list held by the PlannerNodes wrapper built from the JSON array.
        return plannerNodes.getPlannerNodes();
    }

    /**
     * Reads demo_planner.json from the assets, joining lines without separators, and parses it as
     * a JSON array; if parsing fails it returns null.
     */
    public JSONArray getJson() {
        StringBuilder str = new StringBuilder();
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(getAssets().open("demo_planner.json")));
            String tempS;
            while ((tempS = in.readLine()) != null) {
                str.append(tempS);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        JSONArray jsonObject = null;
        try {
            jsonObject = new JSONArray(str.toString());
        } catch (Exception e) {

        }
        return jsonObject;
    }


    /**
     * 显示空数据提示
     */
    public void showEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏
     */
    public void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Single handler for every clickable view wired in initView; the view id picks the action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.planner_top_layout:
                // A tap on the title bar scrolls the grid back to the top.
                recyclerView.smoothScrollToPosition(0);
                break;
            case R.id.planner_back:
                finish();
                break;
            case R.id.ivCreate:
                PinkClickEvent.onEvent(this, getResources().getString(R.string.planner_create_btn));
                // Creating a planner goes through a scheme link to the template picker rather than
                // straight to the editor.
                ActionUtil.goActivity("pinksns://planner/recommend/template", this);
                break;
            case R.id.select_all_tv:
                toggleSelectAll();
                break;
            case R.id.quick_delete:
                deleteSelected();
                break;
            case R.id.more_planner_img:
                // The more menu offers its choices from a string array; only choice id 1 is
                // handled, and it turns on delete mode.
                new FFAlertDialog(this).showAlert(getResources().getStringArray(R.array.add_content_delete_item), new OnAlertSelectId() {
                    @Override
                    public void onClick(int whichId) {
                        switch (whichId) {
                            case 1:
                                enterDeleteMode();
                                break;
                        }
                    }
                });
                break;
            case R.id.ivDone:
                exitDeleteMode();
                break;
            case R.id.history_planner_rl:
                // When the saved history id matches a listed planner, that planner takes the saved
                // width, height, paper, brush points and stickers and is opened with start type 2.
                // With no match, the node parsed in onResume opens with type 0.
                if (historyPlannerId != 0) {
                    for (int i = 0; i < plannerNodes.size(); i++) {
                        if (historyPlannerId == plannerNodes.get(i).getId()) {
                            historyStartType = 2;
                            plannerNodes.get(i).setWidth(historyNode.getWidth());
                            plannerNodes.get(i).setHeight(historyNode.getHeight());
                            plannerNodes.get(i).setPlannerPaperNode(historyNode.getPlannerPaperNode());
                            plannerNodes.get(i).setBrushPointNodess(historyNode.getBrushPointNodess());
                            plannerNodes.get(i).setStickerNodes(historyNode.getStickerNodes());
                            historyNode = plannerNodes.get(i);
                            break;
                        }
                    }
                }
                if (historyNode != null) {
                    Intent intent = new Intent();
                    intent.setClass(this, AddPlannerActivity.class);
                    intent.putExtra("object", historyNode);
                    intent.putExtra("start_type", historyStartType);
                    startActivity(intent);
                }
                break;
            case R.id.close_iv:
                // Writes an empty string over the stored history node and hides the bar right
                // away.
                SPUtil.put(this, "my_history_planner_node", "");
                historyLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Leaving delete mode clears every selection, puts back the create and more buttons, and
     * redraws without checkboxes.
     */
    private void exitDeleteMode() {
        if (deleteMode) {
            // updateSelectAllButton flips allSelected, so it runs only when the flag is set,
            // bringing it back to false and the button to "select all".
            if (allSelected) {
                updateSelectAllButton();
            }
            createImg.setVisibility(View.VISIBLE);
            selectAllPlannerNode(false);
            adapter.notifyDataSetChanged();
            deleteLayout.setVisibility(View.GONE);
            doneImg.setVisibility(View.GONE);
            moreImg.setVisibility(View.VISIBLE);
            deleteMode = false;
            notifyData(false);
        }
    }

    /**
     * Collects the selected nodes into deleteNodes, which the dialog listener and deleteCallback
     * read later; with none selected it shows a toast.
     */
    private void deleteSelected() {
        if (deleteMode) {
            deleteNodes = getDeletePlannerNode();
            if (deleteNodes != null && deleteNodes.size() > 0) {
                NewCustomDialog.showDeleteDialog(this,
                        R.string.detele_check_item,
                        NewCustomDialog.DIALOG_TYPE.DELETE,
                        deleteDialogListener);
            } else {
                ToastUtil.makeToast(ShowPlannerActivity.this, R.string.select_delete_data);
            }
        }
    }

    /**
     * Delete mode needs at least one planner; otherwise a no-records toast shows and the mode
     * stays off.
     */
    private void enterDeleteMode() {
        if (plannerNodes != null && plannerNodes.size() > 0) {
            deleteLayout.setVisibility(View.VISIBLE);
            moreImg.setVisibility(View.GONE);
            createImg.setVisibility(View.GONE);
            doneImg.setVisibility(View.VISIBLE);
            deleteMode = true;
            notifyData(true);
        } else {
            ToastUtil.makeToast(ShowPlannerActivity.this, R.string.no_record);
        }
    }

    /**
     * updateSelectAllButton runs first so allSelected already holds the new state when it is
     * applied to every node; e.g. from false it becomes true and all nodes get selected.
     */
    private void toggleSelectAll() {
        if (plannerNodes != null && plannerNodes.size() > 0) {
            updateSelectAllButton();
            selectAllPlannerNode(allSelected);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Flips allSelected and sets the delete button to match: disabled and dimmed when cleared,
     * enabled and highlighted when set, using night colors if the night skin is active.
     */
    private void updateSelectAllButton() {
        if (allSelected) {
            allSelected = false;
            quickDeleteTv.setEnabled(false);
            if (skinResourceUtil.isNight()) {
                quickDeleteTv.setTextColor(ContextCompat.getColor(this, R.color.new_color4_night));
            } else {
                quickDeleteTv.setTextColor(ContextCompat.getColor(this, R.color.new_color4));
            }
            selectAllTv.setText(getString(R.string.select_all));
        } else {
            allSelected = true;
            quickDeleteTv.setEnabled(true);
            if (skinResourceUtil.isNight()) {
                quickDeleteTv.setTextColor(ContextCompat.getColor(this, R.color.new_color1_night));
            } else {
                quickDeleteTv.setTextColor(ContextCompat.getColor(this, R.color.new_color1));
            }
            selectAllTv.setText(getString(R.string.cancel_choose));
        }
    }

    /**
     * 刷新列表，deleteMode 决定是否显示删除选择
     */
    public void notifyData(boolean deleteMode) {
        // An empty or null list shows the empty view and gives the adapter null instead of the
        // list.
        if (plannerNodes != null && plannerNodes.size() > 0) {
            hideEmptyView();
            adapter.showDelete(deleteMode);
            adapter.setData(plannerNodes);
        } else {
            showEmptyView();
            adapter.showDelete(deleteMode);
            adapter.setData(null);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 每个item的编辑状态的改变
     */
    private void toggleItemSelect(int posetion) {
        for (int i = 0; i < plannerNodes.size(); i++) {
            PlannerNode plannerNode = plannerNodes.get(i);
            if (posetion == i) {
                if (plannerNode.isSelect()) {
                    plannerNode.setIsSelect(false);
                } else {
                    plannerNode.setIsSelect(true);
                }
                plannerNodes.set(i, plannerNode);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Mirrors the select-all button state; changed by updateSelectAllButton, setDeleteNote and
     * initRMethod.
     */
    private boolean allSelected;

    /**
     * 是否全选每条set选中状态
     */
    public void selectAllPlannerNode(boolean isSelect) {
        if (plannerNodes != null && plannerNodes.size() > 0) {
            for (int i = 0; i < plannerNodes.size(); i++) {
                PlannerNode pn = plannerNodes.get(i);
                if (isSelect) {
                    pn.setIsSelect(isSelect);
                } else {
                    pn.setIsSelect(isSelect);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 得到要删除的所有set
     */
    public ArrayList<PlannerNode> getDeletePlannerNode() {
        ArrayList<PlannerNode> deleteNodes = new ArrayList<PlannerNode>();
        for (int i = 0; i < plannerNodes.size(); i++) {
            PlannerNode plannerNode = plannerNodes.get(i);
            if (plannerNode.isSelect()) {
                deleteNodes.add(plannerNode);
            }
        }
        if (deleteNodes != null && deleteNodes.size() > 0) {
            return deleteNodes;
        } else {
            return null;
        }
    }

    @Override
    public void call(RxBusEvent event) {
        switch (event.getWhat()) {
            case 20044:
            case 20115:
                initRMethod();
                break;
        }
    }

    @Override
    public void updateSkin() {
        // Maps each view id to a skin resource name, then changeSkin applies the whole map.
        mapSkin.put(R.id.planner_top_layout, "s3_top_banner3");
        mapSkin.put(R.id.cnt_show_planner_lay, "s2_tile_big_bg_efc");
        skinResourceUtil.changeSkin(mapSkin);
    }

    /**
     * Called after a single item tap: true when nothing is selected disables the delete button.
     * Any selection sets allSelected, so the next select-all tap clears all selections.
     */
    public void setDeleteNote(boolean isemty) {
        if (isemty) {
            quickDeleteTv.setEnabled(false);
            if (skinResourceUtil.isNight()) {
                quickDeleteTv.setTextColor(ContextCompat.getColor(this, R.color.new_color4_night));
            } else {
                quickDeleteTv.setTextColor(ContextCompat.getColor(this, R.color.new_color4));
            }
            allSelected = false;
            selectAllTv.setText(getString(R.string.select_all));
        } else {
            allSelected = true;
            quickDeleteTv.setEnabled(true);
            if (skinResourceUtil.isNight()) {
                quickDeleteTv.setTextColor(ContextCompat.getColor(this, R.color.new_color1_night));
            } else {
                quickDeleteTv.setTextColor(ContextCompat.getColor(this, R.color.new_color1));
            }
            selectAllTv.setText(getString(R.string.cancel_choose));
        }
    }

    private int historyPlannerId;
    private int historyStartType;
    /**
     * Snapshot of the nodes chosen for deletion, filled by deleteSelected and read by the dialog
     * and deleteCallback.
     */
    private ArrayList<PlannerNode> deleteNodes;
    private XRecyclerView recyclerView;
    private ScrapBannerNode scrapBanner;

    private DialogListener.DialogInterfaceListener deleteDialogListener = new DialogListener.DialogInterfaceListener() {
        @Override
        public void onPositiveListener() {
            // The list and grid update before storage is touched, so the nodes vanish at once
            // while each delete runs.
            plannerNodes.removeAll(deleteNodes);
            notifyData(deleteMode);
            for (int i = 0; i < deleteNodes.size(); i++) {
                PinkClickEvent.onEvent(ShowPlannerActivity.this, "delete_planner");
                PlannerNode deletePlannerNode = deleteNodes.get(i);
                // Demo planners are removed through PlannerUtil by their demo id; other planners
                // are unregistered from the update listener and deleted from storage. Both report
                // to deleteCallback.
                if (deletePlannerNode.isDemo()) {
                    PlannerUtil.removeDemoPlanner(ShowPlannerActivity.this, deletePlannerNode.getDemoId(), deleteCallback);
                } else {
                    UpdateListenerNode.getUpdateListenerNode().deleteListener(deletePlannerNode);
                    plannerStorage.delete(deletePlannerNode,deleteCallback);
                }
            }
        }

        @Override
        public void onNegativeListener() {
        }
    };

    /**
     * Number of successful delete replies so far in the current batch.
     */
    private int callbackCount;
    /**
     * Shared by every delete in a batch: sync runs only once the success count equals deleteNodes
     * size. E.g. deleting 3 planners, the first two replies return early and the third resets the
     * count and syncs.
     */
    private DaoRequestResultCallback deleteCallback = new DaoRequestResultCallback() {
        @Override
        public void onSuccess(Object obj) {
            callbackCount++;
            if (deleteNodes == null || callbackCount != deleteNodes.size()) return;
            callbackCount = 0;
            new CloudSyncControl(ShowPlannerActivity.this).autoSync();
            if (!FApplication.checkLoginAndToken()) {
                // After the batch, a user who is not logged in gets message 32001, which
                // handleMessage turns into a list reload.
                handler.sendEmptyMessage(32001);
            }
        }

        @Override
        public void onFail() {
            // A failure posts 32002; handleMessage here has no case for it and passes it to the
            // parent's handler.
            handler.sendEmptyMessage(32002);
        }
    };

    @Override
    public void onItemClick(View view, int posetion) {
        // The first two adapter positions hold rows ahead of the data, so position 5 maps to
        // plannerNodes index 3; lower positions only log a banner tap event.
        int i = posetion - 2;
        if (i < 0) {
            PinkClickEvent.onEvent(this, "planner_top_banner");
        } else {
            if (deleteMode) {
                // In delete mode a tap flips that item's selection, then setDeleteNote enables or
                // disables delete based on whether any node is still selected.
                toggleItemSelect(i);
                if (getDeletePlannerNode() != null && getDeletePlannerNode().size() > 0) {
                    setDeleteNote(false);
                } else {
                    setDeleteNote(true);
                }
            } else {
                // Taps that come too fast after the last one are ignored, so the editor does not
                // open twice.
                if (!PhoneUtils.isFastClick()) {
                    openPlannerEditor(plannerNodes.get(i), 1);
                }
            }
        }
    }

    @Override
    public void onLongClick(View view, int posetion) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 32001:
                // Reloads the list after a delete batch finished by a user who is not logged in.
                initRMethod();
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void getScrapBannerSuccess(List<ScrapBannerNode> scrapBannerNodes) {
        this.scrapBanners = scrapBannerNodes;
        int scapSize = scrapBanners == null ? 0 : scrapBanners.size();
        // With no banners the header images stay as they are and get no click listener.
        if (scapSize == 0) return;
        //添加黏贴板顶部
        GlideImageLoader.create(bannerTopImg).loadImageNoPlaceholder(scrapBanners.get(0).getImage());
        bannerTopImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FApplication.checkLoginAndToken()) {
                    ActionUtil.goLogin("", ShowPlannerActivity.this);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("gid", Constant.PLANNER_TOPIC_ID);
                    intent.setClass(ShowPlannerActivity.this, PinkGroupTopicListActivity.class);
                    startActivity(intent);
                }
            }
        });
        if (scapSize < 2) {
            return;
        }
        GlideImageLoader.create(materialMarketImg).loadImageNoPlaceholder(scrapBanners.get(1).getImage());
        materialMarketImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FApplication.checkLoginAndToken()) {
                    ActionUtil.goLogin("", ShowPlannerActivity.this);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(ShowPlannerActivity.this, MaterialMarketActivity.class);
                    startActivity(intent);
                }
            }
        });
    }
}
