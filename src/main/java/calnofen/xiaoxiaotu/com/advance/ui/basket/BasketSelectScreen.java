/*
 * Lets the user choose which tool shortcuts appear on the home screen: a four-column RecyclerView
 * shows the selected tools and a grid shows the tools that can still be added. Outside manage
 * mode, a tap on either list opens that tool. Inside manage mode, a tap moves the item between the
 * two lists, and dragging can reorder the selected list. The adapters share the selectedItems and
 * canAddItems lists with the activity. Both lists are stored as JSON through SPUtil, and an RxBus
 * event is sent, only when the screen is left after a change or a long press.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.MensesStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerItemClickListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.activity.ShowAlarmClockActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.barcode.activity.RichScanActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.bmi.model.ShowNewBMIActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.calendar.CalendarScreen;
import calnofen.xiaoxiaotu.com.advance.ui.basket.diary.ShowDiaryScreenActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.memory.activity.MemoryActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.MensesActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.MensesInitActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.ShowAccountScreen;
import calnofen.xiaoxiaotu.com.advance.ui.basket.note.ShowNoteScreen;
import calnofen.xiaoxiaotu.com.advance.ui.basket.paint.ShowPaintScreen;
import calnofen.xiaoxiaotu.com.advance.ui.basket.plan.ShowPlanScreen;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.ShowPlannerActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.ScheduleScreen;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.helper.HomeUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsWebBrowserActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.BasketGridViewAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.BasketRecycleViewAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.BasketItemNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesNode;
import calnofen.xiaoxiaotu.com.advance.ui.unit.activity.UnitConversionScreen;
import calnofen.xiaoxiaotu.com.advance.ui.weex.activity.PinkWXActivity;
import calnofen.xiaoxiaotu.com.advance.util.event.HomeMobClickAgent;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.CustomGridView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.SpaceItemDecoration;

/**
 * Stays in manage mode until exactly five tools are selected; the count rules live in
 * updateSelectedData and onClick.
 */
public class BasketSelectScreen extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SkinManager.ISkinUpdate {

    /**
     * Set by either move method; together with longClicked it decides whether leaving the screen
     * saves the lists.
     */
    private boolean dataChanged = false;

    private ImageView backButton;
    private TextView manageButton;
    private RelativeLayout canAddLayout;

    private List<BasketItemNode> selectedItems;
    private RecyclerView selectedRecyclerView;
    private BasketRecycleViewAdapter selectedAdapter;

    private List<BasketItemNode> canAddItems;
    private CustomGridView canAddGridView;
    private BasketGridViewAdapter canAddAdapter;

    /**
     * Toggled by the manage button; it switches taps from launching a tool to moving it, and turns
     * dragging on or off.
     */
    private boolean manageMode = false;
    /**
     * Maps a tool's display name to the activity it opens; also passed to the click recorder.
     * Filled by initActivityClassMap.
     */
    private HashMap<String, Class> activityClassMap = new HashMap<String, Class>();
    private MensesStorage mensesStorage;

    private ItemDragAndSwipeCallback dragSwipeCallback;
    private ItemTouchHelper itemTouchHelper;
    private GridLayoutManager gridLayoutManager;

    /**
     * Set by any long press in the selected list, so leaving after one also saves, even if no tap
     * moved an item.
     */
    private boolean longClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basket_selects_layout);

        // Filled before any click handler can read it.
        initActivityClassMap();

        // initView must run first: setupViews uses the views and mensesStorage that initView
        // assigns.
        initView();
        setupViews();

        updateSkin();
    }

    /**
     * Fills the map only when it is empty, so the click handler can call this again cheaply. Two
     * names share PinkWXActivity, but taps on those names are routed by URL in the handlers, so
     * the map entry serves only the click record.
     */
    private void initActivityClassMap() {
        if (activityClassMap == null) {
            activityClassMap = new HashMap<String, Class>();
        }
        if (activityClassMap.size() == 0) {
            activityClassMap.put("日历", CalendarScreen.class);
            activityClassMap.put("记账本", ShowAccountScreen.class);
            activityClassMap.put("小秘密", MensesInitActivity.class);
            activityClassMap.put("计划表", ShowPlanScreen.class);
            activityClassMap.put("纪念日", MemoryActivity.class);
            activityClassMap.put("便利贴", ShowNoteScreen.class);
            activityClassMap.put("涂鸦", ShowPaintScreen.class);
            activityClassMap.put("B.M.I", ShowNewBMIActivity.class);
            activityClassMap.put("地铁", PinkWXActivity.class);
            activityClassMap.put("搜劵", SnsWebBrowserActivity.class);
            activityClassMap.put("单位换算", UnitConversionScreen.class);
            activityClassMap.put("扫一扫", RichScanActivity.class);
            activityClassMap.put("手帐", ShowPlannerActivity.class);
            activityClassMap.put("课程表", ScheduleScreen.class);
            activityClassMap.put("日记", ShowDiaryScreenActivity.class);
            activityClassMap.put("闹钟", ShowAlarmClockActivity.class);
            activityClassMap.put("粉粉运动", PinkWXActivity.class);
        }
    }

    private void setupViews() {
        selectedItems = new ArrayList<BasketItemNode>();
        // Selected items are loaded first because loadCanAddItems derives the addable tools from
        // them.
        loadSelectedItems();

        canAddItems = new ArrayList<BasketItemNode>();
        loadCanAddItems();

        canAddAdapter = new BasketGridViewAdapter(this);
        canAddAdapter.setData(canAddItems);
        canAddGridView.setAdapter(canAddAdapter);


        // Created without data; the list is bound after the drag helper is set up.
        selectedAdapter = new BasketRecycleViewAdapter(this, null);
        gridLayoutManager = new GridLayoutManager(this, 4);
        selectedRecyclerView.setLayoutManager(gridLayoutManager);
        selectedRecyclerView.addItemDecoration(new SpaceItemDecoration(this));

        // The callback wraps the adapter so ItemTouchHelper drags move the adapter's items.
        dragSwipeCallback = new ItemDragAndSwipeCallback(selectedAdapter);
        itemTouchHelper = new ItemTouchHelper(dragSwipeCallback);
        itemTouchHelper.attachToRecyclerView(selectedRecyclerView);

        // Dragging is enabled and then turned off again unless in manage mode, so the helper is
        // attached but only active in manage mode; the manage button enables it later.
        selectedAdapter.disableSwipeItem();
        selectedAdapter.enableDragItem(itemTouchHelper);    //开启拖动
        selectedRecyclerView.setAdapter(selectedAdapter);
        if (!manageMode) {
            selectedAdapter.disableDragItem();
        }

        selectedAdapter.setData(selectedItems);

        selectedRecyclerView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                LogUtil.d(TAG, "event.getAction()" + event.getAction());
                return false;
            }
        });

        // Tap handler for the selected list. Its launch logic matches onItemClick for the grid,
        // except that an unknown name shows a toast instead of starting an activity.
        selectedRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LogUtil.d(TAG, "onItemClick--->onItemClick=" + position);
                BasketItemNode node1 = selectedAdapter.getItem(position);
                int icon1 = node1.getIconResourceId();
                if (!manageMode) {
                    // An item whose icon resource id is 2 opens MensesActivity if storage holds
                    // any records, otherwise MensesInitActivity.
                    if (icon1 == 2) {
                        PinkClickEvent.onEvent(BasketSelectScreen.this, "home_btn_menses");

                        ArrayList<MensesNode> list = mensesStorage.selectAll();
                        if (list != null && list.size() > 0) {
                            startActivity(new Intent(BasketSelectScreen.this, MensesActivity.class));
                        } else {
                            startActivity(new Intent(BasketSelectScreen.this, MensesInitActivity.class));
                        }
                    } else {
                        HomeMobClickAgent.clickRecord(BasketSelectScreen.this, activityClassMap.get(node1.getName()), node1.getName());
                        // These three names open through ActionUtil by address instead of by
                        // class; the third first checks login and sends the user to log in if that
                        // check fails.
                        if ("地铁".equals(node1.getName())) {
                            ActionUtil.stepToWhere(BasketSelectScreen.this, "pinkwx://metro/app.weex.js", "");
                        } else if ("搜劵".equals(node1.getName())) {
                            ActionUtil.stepToWhere(BasketSelectScreen.this, "http://search.app.example/kemeng-search/dist/index.html#/", "");
                        } else if ("粉粉运动".equals(node1.getName())) {
                            if (FApplication.checkLoginAndToken()) {
                                ActionUtil.stepToWhere(BasketSelectScreen.this, "pinkwx://sport/app.weex.js", "");
                            } else {
                                ActionUtil.goLogin("", BasketSelectScreen.this);
                            }
                        } else {
                            // Refills the map in case it was emptied, then looks the class up by
                            // name.
                            initActivityClassMap();
                            Class clazz = activityClassMap.get(node1.getName());
                            if (clazz != null) {
                                startActivity(new Intent(BasketSelectScreen.this, clazz));
                            } else {
                                ToastUtil.makeToast(BasketSelectScreen.this, "咦，报错了，请重试");
                            }
                        }
                    }
                } else {
                    // In manage mode a tap moves the item to the front of the can-add grid.
                    updateSelectedData(position);
                }
            }

            @Override
            public void onLongClick(View view, int position) {
                // A long press only records the flag; the move itself is handled by the drag
                // helper.
                longClicked = true;

            }
        }));
        // Grid taps go to onItemClick below.
        canAddGridView.setOnItemClickListener(this);
    }

    @Override
    public void initView() {
        // Created here because both tap handlers query it.
        mensesStorage = new MensesStorage(this);
        canAddGridView = (CustomGridView) findViewById(R.id.can_add_gridview);
        selectedRecyclerView = (RecyclerView) findViewById(R.id.selected_gridview);
        canAddLayout = (RelativeLayout) findViewById(R.id.id_gridview1_layout);
        backButton = (ImageView) findViewById(R.id.basket_top_back);
        manageButton = (TextView) findViewById(R.id.basket_manage);

        manageButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // The can-add section starts hidden only when no can-add list is stored and the flag set
        // by a previous move is true.
        String canAddStr = SPUtil.getString(this, "can_add_basket_new");
        if (ActivityLib.isEmpty(canAddStr)) {
            boolean flag = SPUtil.getBoolean(this, "basket_add_flag_new", false);
            if (flag) {
                canAddLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Moves the can-add item at position to the end of the selected list. Example: can-add size 3,
     * position 1 → that node is appended, can-add size becomes 2 and the section stays visible;
     * from size 1, position 0 empties it and the section is hidden. A position at or past the end
     * only hides the section.
     */
    protected void updateCanAddData(int position) {
        if (canAddItems == null && canAddItems.size() < position) {
            return;
        }
        if (canAddItems != null && canAddItems.size() > position) {
            BasketItemNode node = canAddItems.get(position);
            selectedItems.add(node);
            canAddItems.remove(position);
            if (canAddItems.size() > 0) {
                canAddLayout.setVisibility(View.VISIBLE);
            } else {
                canAddLayout.setVisibility(View.GONE);
            }

            canAddAdapter.notifyDataSetChanged();

            // Rebinds the selected adapter to the list that just grew.
            selectedAdapter.setData(selectedItems);
            selectedAdapter.notifyDataSetChanged();

            // The flag is read back in initView to decide the section's initial visibility.
            SPUtil.put(this, "basket_add_flag_new", true);
            dataChanged = true;
        } else {
            canAddLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the selected item at position to the front of the can-add list, but only when more
     * than five are selected. With five or fewer, a toast is shown and nothing moves. Example: 6
     * selected, tap at position 2 → 5 remain, and that item becomes can-add index 0.
     */
    protected void updateSelectedData(int position) {
        if (selectedItems != null && selectedItems.size() > position && selectedItems.size() <= 5) {
            ToastUtil.makeToast(BasketSelectScreen.this, R.string.basket_tool_del_msg);
            return;
        }

        BasketItemNode node = selectedItems.get(position);
        canAddItems.add(0, node);
        selectedItems.remove(position);
        // After an insert the list is never empty, so the section is made visible here.
        if (canAddItems.size() > 0) {
            canAddLayout.setVisibility(View.VISIBLE);
        } else {
            canAddLayout.setVisibility(View.GONE);
        }
        selectedAdapter.notifyDataSetChanged();
        canAddAdapter.notifyDataSetChanged();

        // Same persisted flag and change marker as in updateCanAddData.
        SPUtil.put(this, "basket_add_flag_new", true);
        dataChanged = true;
    }

    /**
     * Writes both lists as JSON, then sends event 20061. It is sent after both writes, so any
     * subscriber that reloads sees both new lists.
     */
    private void saveSelectedItems() {
        String json = PinkJSON.toJSONString(selectedItems);
        LogUtil.d(TAG, "selectedjson=" + json);
        SPUtil.put(this, "basket_selected_630", json);

        SPUtil.put(this, "can_add_basket_new", PinkJSON.toJSONString(canAddItems));
        // 发送一个更新界面的通知
        RxBus.getDefault().send(new RxBusEvent(20061));
    }

    private void loadSelectedItems() {
        // Replaces the list created in setupViews with the one HomeUtils returns.
        selectedItems = HomeUtils.INSTANCE.getSelectedTagList(this);
    }

    private void loadCanAddItems() {
        // Parses the built-in full tool list from BasketItemNode.TAG_ALL, then passes it and the
        // selected list to getCanAddBasket.
        List<BasketItemNode> allList = PinkJSON.parseArray(BasketItemNode.TAG_ALL, BasketItemNode.class);
        canAddItems = BasketItemNode.getCanAddBasket(selectedItems, allList);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the can-add grid is handled; other AdapterViews are ignored.
        switch (parent.getId()) {
            case R.id.can_add_gridview:
                BasketItemNode node1 = (BasketItemNode) canAddAdapter.getItem(position);
                int icon1 = node1.getIconResourceId();
                if (!manageMode) {
                    if (icon1 == 2) {
                        PinkClickEvent.onEvent(BasketSelectScreen.this, "home_btn_menses");

                        ArrayList<MensesNode> list = mensesStorage.selectAll();
                        if (list != null && list.size() > 0) {
                            startActivity(new Intent(BasketSelectScreen.this, MensesActivity.class));
                        } else {
                            startActivity(new Intent(BasketSelectScreen.this, MensesInitActivity.class));
                        }
                    } else {
                        HomeMobClickAgent.clickRecord(BasketSelectScreen.this, activityClassMap.get(node1.getName()), node1.getName());
                        if ("地铁".equals(node1.getName())) {
                            ActionUtil.stepToWhere(BasketSelectScreen.this, "pinkwx://metro/app.weex.js", "");
                        } else if ("搜劵".equals(node1.getName())) {
                            ActionUtil.stepToWhere(BasketSelectScreen.this, "http://search.app.example/kemeng-search/dist/index.html#/", "");
                        } else if ("粉粉运动".equals(node1.getName())) {
                            if (FApplication.checkLoginAndToken()) {
                                ActionUtil.stepToWhere(BasketSelectScreen.this, "pinkwx://sport/app.weex.js", "");
                            } else {
                                ActionUtil.goLogin("", BasketSelectScreen.this);
                            }
                        } else {
                            // Unlike the selected-list handler, the class is taken straight from
                            // the map without the refill or the toast fallback.
                            startActivity(new Intent(BasketSelectScreen.this, activityClassMap.get(node1.getName())));
                        }
                    }
                } else {
                    // In manage mode a tap moves the item into the selected list.
                    updateCanAddData(position);
                }
                LogUtil.d(TAG, "node1.toString()=" + node1.toString());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.basket_top_back:
                // Saves only when a move or long press happened, then closes.
                if (dataChanged || longClicked) {
                    saveSelectedItems();
                }

                finish();
                break;
            case R.id.basket_manage:
                // Entering manage mode enables dragging, shows the done label and rebinds both
                // adapters with their edit settings (true and flag 2).
                if (!manageMode) {
                    manageMode = true;
                    selectedAdapter.enableDragItem(itemTouchHelper);
                    manageButton.setText(R.string.done);
                    selectedAdapter.setData(selectedItems, true);
                    selectedAdapter.notifyDataSetChanged();
                    canAddAdapter.setFlag(2);
                    canAddAdapter.setData(canAddItems);
                    canAddAdapter.notifyDataSetChanged();
                } else {
                    // Leaving manage mode needs exactly five selected tools, otherwise a toast
                    // asks for more. Since removal stops at five, a user with 7 selected must
                    // remove two before pressing done.
                    if (selectedItems == null || selectedItems.size() == 5) {
                        manageMode = false;
                        selectedAdapter.disableDragItem();
                        manageButton.setText(R.string.dialog_mang);
                        selectedAdapter.setData(selectedItems, false);
                        selectedAdapter.notifyDataSetChanged();
                        // Flag 3 and false rebind both adapters for normal, non-edit display.
                        canAddAdapter.setFlag(3);
                        canAddAdapter.setData(canAddItems);
                        canAddAdapter.notifyDataSetChanged();

                    } else {
                        ToastUtil.makeToast(this, getString(R.string.basket_tool_add_msg));
                    }
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key uses the same save-then-finish rule as the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dataChanged || longClicked) {
                saveSelectedItems();
            }
            this.finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initSkin() {
        // Maps view ids to skin resource names; updateSkin applies the map.
        mapSkin.put(R.id.basket_selects_top_lay, "s3_top_banner3");
        mapSkin.put(R.id.basket_selects_lay, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.selected_gridview_rl, "sns_choozen_bg");
    }

    @Override
    public void updateSkin() {
        // The map is filled before changeSkin reads it.
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }
}
