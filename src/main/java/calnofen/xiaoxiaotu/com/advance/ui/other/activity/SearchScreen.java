/*
 * A search screen that looks up stored entries either for the day passed in the launch intent or
 * for the trimmed text typed into the search box. Each result set goes to groupByDay, which splits
 * it into two parallel lists, dateKeys and groupedNodes, which the ViewDiaryAdapter shows as fully
 * expanded groups. Tapping a child opens its node in view mode, and long-pressing offers edit,
 * delete or share depending on the node type. Results are registered with UpdateListenerNode under
 * 20071, so pushed updates come back through update() as message 20070 and are regrouped. A
 * successful delete comes back as message 26003 and removes the row picked by the last long-press.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.main.MainStorage;
import calnofen.xiaoxiaotu.com.advance.ui.basket.memory.activity.MemoryActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.memory.activity.MemoryShowActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.MensesActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.AccountDetailActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.util.TypeUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.note.AddNoteScreen;
import calnofen.xiaoxiaotu.com.advance.ui.basket.plan.AddPlanScreen;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.activity.KeepDiaryActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.ViewDiaryAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountBookNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountTypeNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.LocalDiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MemorialDayNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.DiaryBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.WriteDiaryResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.listener.UpdateListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.UpdateListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.ImageLoaderManager;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.XxtOpenIntent;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncControl;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomClearEditText;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog2;

/**
 * 日记查询界面
 */
public class SearchScreen extends BaseActivity implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener, ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener, UpdateListener, SkinManager.ISkinUpdate,
        CustomClearEditText.OnTextChanged {

    private String logTag = "DiarySearchScreenRebuild";

    /**
     * 输入框
     */
    private CustomClearEditText searchEditText;
    /**
     * 顶部按钮
     */
    private ImageView topButton;
    /**
     * 返回按钮
     */
    private ImageView backButton;
    /**
     * 查询按钮
     */
    private ImageView searchButton;
    /**
     * 列表
     */
    private ExpandableListView timelineList;
    /**
     * 列表适配器
     */
    private ViewDiaryAdapter diaryAdapter;

    /**
     * 日期列表（年月日）
     */
    private List<Integer> dateKeys;
    /**
     * 按日期分组的内容列表
     */
    private List<List<MainNode>> groupedNodes;
    /**
     * 搜索关键字
     */
    private String searchKeyword;
    /**
     * 数据库
     */
    private MainStorage storage;
    /**
     * 查询结果
     */
    private List<MainNode> resultNodes;
    /**
     * 从外部进入的动作
     */
    private int actionParam;

    private ProgressDialog progressDialog;


    /**
     * 所选的组索引
     */
    private int selectedGroup;


    /**
     * 所选的子项索引
     */
    private int selectedChild;

    /**
     * 所选的节点
     */
    private MainNode selectedNode;

    /**
     * 账户类型列表
     */
    private List<AccountTypeNode> accountTypes;

    /**
     * The order of the init calls matters: initData must create the lists and storage before
     * initView hands them to the adapter, and initRMethod queries storage and touches views, so it
     * has to run last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cnt_diary_search);
        initData();
        initIntent();
        initView();
        initRMethod();
        updateSkin();
    }

    @Override
    public void initData() {
        super.initData();
        dateKeys = new ArrayList<>();
        groupedNodes = new ArrayList<>();
        resultNodes = new ArrayList<>();
        storage = new MainStorage(this);
    }

    @Override
    public void initIntent() {
        super.initIntent();
        // The default of 0 means "no day given"; any other value selects the day-filtered query in
        // initRMethod.
        actionParam = getIntent().getIntExtra("action_parm", 0);
        // This is an unchecked cast, and the value is null if the extra is absent. The same list
        // is passed to the adapter and later to TypeUtil.getTypeNode for account entries.
        accountTypes = (List<AccountTypeNode>) getIntent().getSerializableExtra("object");
    }

    @Override
    public void initView() {
        super.initView();
        searchEditText = (CustomClearEditText) findViewById(R.id.search_edittext);
        searchEditText.setOnTextChanged(this);
        // The keyboard's search action and a hardware Enter key both run the same search as the OK
        // button. The event is null for IME actions, so it is null-checked before reading the key
        // code. Returning false for other actions leaves them to the default handling.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    performSearch();
                    actionParam = 0;
                    handled = true;
                }
                return handled;
            }
        });

        topButton = (ImageView) findViewById(R.id.find_timeline_btn_topnav);
        topButton.setOnClickListener(this);

        backButton = (ImageView) findViewById(R.id.find_diary_btnback);
        backButton.setOnClickListener(this);

        searchButton = (ImageView) findViewById(R.id.search_diary_btn_ok);
        searchButton.setOnClickListener(this);

        timelineList = (ExpandableListView) findViewById(R.id.find_exp_timeline_explist);
        timelineList.setOnGroupClickListener(this);
        timelineList.setOnChildClickListener(this);
        timelineList.setOnScrollListener(this);
        // Long-press is the only way to reach the edit, delete and share menu; a plain child click
        // always opens in view mode.
        timelineList.setOnItemLongClickListener(this);

        diaryAdapter = new ViewDiaryAdapter(this);
        // The adapter starts with the empty lists from initData. groupByDay later replaces these
        // list objects, so refreshList must call setData again rather than rely on these
        // references.
        diaryAdapter.setData(accountTypes, dateKeys, groupedNodes);
        timelineList.setAdapter(diaryAdapter);

        emptyView = (EmptyRemindView) findViewById(R.id.empty_view);
    }

    @Override
    public void initRMethod() {
        super.initRMethod();
        // A nonzero launch day takes priority over any keyword. searchKeyword is only assigned in
        // performSearch, which no code reaches during onCreate.
        if (actionParam != 0) {
            resultNodes = (List<MainNode>) storage.selectByDay(actionParam);
            operateDBSuccess();
        } else {
            if (!ActivityLib.isEmpty(searchKeyword)) {
                resultNodes = storage.selectByContent(searchKeyword);
                operateDBSuccess();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_diary_btnback:
                KeyBoardUtils.closeKeyboard(this,
                        getCurrentFocus());
                finish();
                break;

            case R.id.search_diary_btn_ok:
                performSearch();
                actionParam = 0;
                break;

            case R.id.find_timeline_btn_topnav:
                // Jumps back to the first row; this button is only visible after scrolling down,
                // see onScroll.
                timelineList.setSelection(0);
                break;

            default:
                break;
        }
    }

    @Override
    public void operateDBSuccess() {
        super.operateDBSuccess();
        UpdateListenerNode.getUpdateListenerNode().registerListener(resultNodes, 20071, this);
        if (resultNodes != null && resultNodes.size() > 0) {
            // A non-empty result is regrouped and shown. groupByDay ends with refreshList, so the
            // list is redrawn and expanded there.
            groupByDay(resultNodes);
            timelineList.setVisibility(View.VISIBLE);
        } else {
            timelineList.setVisibility(View.GONE);
            // For an empty result both lists are nulled, not cleared. refreshList passes the nulls
            // to the adapter and skips expansion because of its null check.
            dateKeys = null;
            groupedNodes = null;
            refreshList();
            ToastUtil.makeToast(this, R.string.ui_no_record);
        }
        // The empty-state view is made visible whatever the outcome and is handed the result list,
        // so it decides from that list what to display.
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setEmptyView(true, resultNodes, true, 57);
    }

    /**
     * 执行搜索
     */
    private void performSearch() {
        // Trimming makes a whitespace-only entry count as empty, so it shows the prompt toast
        // instead of querying.
        searchKeyword = searchEditText.getText().toString().trim();
        if (!ActivityLib.isEmpty(searchKeyword)
                && searchKeyword.length() > 0) {
            resultNodes = storage.selectByContent(searchKeyword);
            operateDBSuccess();
        } else {
            ToastUtil.makeToast(this,
                    R.string.ui_diary_search_title);
        }
        // The keyboard is closed whether or not a query ran.
        KeyBoardUtils.closeKeyboard(this, getCurrentFocus());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 20070:
                resultNodes = (List<MainNode>) msg.obj;
                if (resultNodes != null && resultNodes.size() > 0) {
                    groupByDay(resultNodes);
                } else {
                    dateKeys = null;
                    groupedNodes = null;
                    refreshList();
                    ToastUtil.makeToast(this,
                            R.string.ui_no_record);
                }
                break;
            case 26003:
                removeSelectedNode();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 移除所选的节点
     */
    private void removeSelectedNode() {
        // This relies on selectedGroup and selectedChild still pointing at the row captured by the
        // last long-press. If the group becomes empty, the same index is removed from groupedNodes
        // and from dateKeys so the two lists stay parallel. For example, with two groups where the
        // second holds one entry, deleting that entry (group 1, child 0) empties the list, so
        // index 1 is dropped from both lists and one group remains.
        groupedNodes.get(selectedGroup).remove(selectedChild);
        if (groupedNodes.get(selectedGroup).size() == 0) {
            groupedNodes.remove(selectedGroup);
            dateKeys.remove(selectedGroup);
        }
        refreshList();
    }

    /**
     * 根据日期分组
     */
    private void groupByDay(List<MainNode> nodes) {
        // New list objects are created on every call, so earlier groups never leak into a new
        // result.
        dateKeys = new ArrayList<>();
        groupedNodes = new ArrayList<>();
        if (nodes == null || nodes.size() == 0) {
            return;
        }
        List<MainNode> itemNodes = null;
        // Only the most recent key is compared, so the input is expected to arrive ordered by day.
        // A day that shows up again after a different day starts a second group with the same key.
        for (MainNode node : nodes) {
            if (node != null) {
                int date = node.getDate_ymd();
                // Nodes whose date_ymd is below 100000 are skipped, so they appear in no group.
                if (date >= 100000) {
                    int year = CalendarUtil.getYear(date);
                    int month = CalendarUtil.getMonth(date);
                    int day = CalendarUtil.getDay(date);
                    if (dateKeys.size() == 0
                            || dateKeys.get(dateKeys.size() - 1) != (year * 10000 + month * 100 + day)) {
                        itemNodes = new ArrayList<MainNode>();
                        itemNodes.add(node);
                        groupedNodes.add(itemNodes);
                        int key = year * 10000 + month * 100 + day;
                        dateKeys.add(key);
                    } else if (dateKeys.size() != 0
                            && (dateKeys.get(dateKeys.size() - 1) == (year * 10000
                            + month * 100 + day))) {
                        // The current group is the last one, at index dateKeys.size() - 1, because
                        // a key and its group list are always appended together.
                        itemNodes = groupedNodes.get(dateKeys.size() - 1);
                        itemNodes.add(node);
                    } else {
                        itemNodes.add(node);
                    }
                }
            }
        }
        refreshList();
    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        // The adapter accepts null lists here, which happens after an empty result.
        diaryAdapter.setData(accountTypes, dateKeys, groupedNodes);
        diaryAdapter.notifyDataSetChanged();
        if (dateKeys != null && dateKeys.size() > 0) {
            // Every group is expanded because onGroupClick swallows header taps, so the user has
            // no other way to open a group.
            for (int i = 0; i < dateKeys.size(); i++) {
                timelineList.expandGroup(i);
            }
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        // The positions index straight into groupedNodes, which is the same data the adapter was
        // last given.
        MainNode node = groupedNodes.get(groupPosition).get(childPosition);
        openNode(node, 1);
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        // Returning true consumes the tap, so groups cannot be collapsed and stay as refreshList
        // expanded them.
        return true;
    }

    /**
     * 打开内容
     */
    private void openNode(MainNode node, int startType) {
        // startType 1 means view mode, used by child clicks; startType 2 means edit mode, used by
        // the long-press menu. Each m_type opens its own screen, and unknown types do nothing.
        int m_type = node.getM_type();
        Intent intent = new Intent();
        // 按内容类型打开对应界面
        switch (m_type) {
            case 1:
                if (startType == 1) {
                    // For type 1, view mode opens the detail screen, while edit mode opens the
                    // editor with a boolean start_type flag instead of the int used by the other
                    // cases.
                    intent.setClass(this, DiaryDetailActivity.class);
                } else {
                    intent.setClass(this, KeepDiaryActivity.class);
                    intent.putExtra("start_type", true);
                }
                intent.putExtra("object", node);
                intent.putExtra("from", 0);
                startActivity(intent);
                break;

            case 4:
                // Only the first attachment is opened, and only if its file still exists on disk.
                // A missing list, an empty list or a missing file each end in the same "file lost"
                // toast.
                ArrayList<Attachment> list = node.getAttachments().getAttachments();
                if (list != null && list.size() > 0) {
                    String path = list.get(0).getPath();
                    if (new File(path).exists()) {
                        XxtOpenIntent openIntent = new XxtOpenIntent(this);
                        openIntent.viewPhoto(path);
                        ToastUtil.makeToast(this, R.string.ui_tap_back_view);
                    } else {
                        ToastUtil.makeToast(this, R.string.ui_error_file_lost);
                    }
                } else {
                    ToastUtil.makeToast(this, R.string.ui_error_file_lost);
                }
                break;

            case 8:
                intent.setClass(this, AccountDetailActivity.class);
                intent.putExtra("object", node);
                intent.putExtra(
                        "object2",
                        TypeUtil.getTypeNode((AccountBookNode) node, accountTypes));
                startActivity(intent);
                break;

            case 9:
                intent.setClass(this, AddNoteScreen.class);
                intent.putExtra("object", node);
                intent.putExtra("start_type", startType);
                startActivity(intent);
                break;

            case 10:
                intent.setClass(this, AddPlanScreen.class);
                intent.putExtra("object", node);
                intent.putExtra("start_type", startType);
                startActivity(intent);
                break;

            case 12:
                if (startType == 1) {
                    intent.setClass(this, MemoryShowActivity.class);
                } else {
                    intent.setClass(this, MemoryActivity.class);
                }
                // The memorial-day screens take a list, so the single node is wrapped in a
                // one-element ArrayList.
                ArrayList<MemorialDayNode> memoryDayNodes = new ArrayList<MemorialDayNode>();
                memoryDayNodes.add(((MemorialDayNode) node));
                intent.putExtra("object", memoryDayNodes);
                intent.putExtra("start_type", startType);
                startActivity(intent);
                break;

            case 14:
                ToastUtil.makeToast(this, R.string.ui_view_hint2);
                break;

            case 20:
            case 21:
                // These types open their screen without passing the node.
                intent = new Intent();
                intent.setClass(this, MensesActivity.class);
                startActivity(intent);
                break;

            case 51:
                // Type 51 starts the diary editor with no extras at all; onItemLongClick also
                // gives it no menu.
                startActivity(new Intent(this, KeepDiaryActivity.class));
                break;
            default:
                break;
        }
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // firstVisibleItem is a flat row index that counts group headers as well as children. The
        // back-to-top button shows once at least ten rows have scrolled past the top.
        if (firstVisibleItem >= 10) {
            topButton.setVisibility(View.VISIBLE);
        } else {
            topButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        return;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapter, View v,
                                   int position, long id) {
        // The group and child indices come from tags on the row view, stored under these two
        // resource ids, rather than from the flat position argument.
        selectedGroup = (Integer) v
                .getTag(R.id.timeline_parent_expand_text);
        selectedChild = (Integer) v
                .getTag(R.id.timeline_parent_count_text);
        selectedNode = groupedNodes.get(selectedGroup).get(selectedChild);
        String[] listStr;
        if (selectedGroup != -1) {
            // Type 51 nodes get no menu, but the press is still consumed.
            if (selectedNode.getM_type() == 51) {
                return true;
            }
            // lp2 is the default menu and is used with fullMenuListener. Type 1 swaps in lp1,
            // while types 4 and 14 get lp3 with the delete-only listener. The menu order in each
            // array must match the indexes those listeners switch on.
            listStr = getResources().getStringArray(R.array.time_line_fragmnet_lp2);
            if (selectedNode.getM_type() == 1) {
                listStr = getResources().getStringArray(R.array.time_line_fragmnet_lp1);
                new FFAlertDialog2(this).showAlert(listStr, fullMenuListener);
            } else if (selectedNode.getM_type() == 4
                    || selectedNode.getM_type() == 14) {
                listStr = getResources().getStringArray(R.array.time_line_fragmnet_lp3);
                new FFAlertDialog2(this).showAlert(listStr, deleteMenuListener);
            } else {
                new FFAlertDialog2(this).showAlert(listStr, fullMenuListener);
            }
        }
        // Returning true consumes the long-press, so no child click fires after the menu opens.
        return true;
    }

    /**
     * 长按菜单点击事件
     */
    private OnAlertSelectId fullMenuListener = new OnAlertSelectId() {
        @Override
        public void onClick(int whichButton) {
            // Index 0 reopens the node in edit mode, index 1 deletes it through storage with
            // deleteCallback, and index 2 shares it. Every action works on selectedNode from the
            // last long-press.
            switch (whichButton) {
                case 0:
                    openNode(selectedNode, 2);
                    break;
                case 1:
                    storage.delete(selectedNode, deleteCallback);
                    break;

                case 2:
                    shareDiary();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 长按菜单点击事件2
     */
    private OnAlertSelectId deleteMenuListener = new OnAlertSelectId() {
        @Override
        public void onClick(int whichButton) {
            // In this menu index 0 is the delete action; every other index does nothing.
            switch (whichButton) {
                case 0:
                    storage.delete(selectedNode, deleteCallback);
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * 删除回调函数
     */
    private DaoRequestResultCallback deleteCallback = new DaoRequestResultCallback() {

        @Override
        public void onSuccess(Object obj) {
            // Deletion starts an automatic cloud sync, then posts 26003 so that the row is removed
            // in handleMessage. On failure nothing is posted and the list keeps the row.
            new CloudSyncControl(SearchScreen.this).autoSync();
            handler.sendEmptyMessage(26003);
        }

        @Override
        public void onFail() {
        }
    };


    /**
     * 分享日记
     */
    private void shareDiary() {
        // There are three outcomes: offline gives a toast; logged in with a valid token uploads
        // the entry; otherwise the login screen opens with from=2.
        if (!NetUtils.isConnected(this)) {
            ToastUtil.makeToast(this, getString(R.string.sns_offline));
        } else if (FApplication.checkLoginAndToken()) {
            // The broadcast and the click event are sent before the upload starts. The upload
            // casts the selected node to LocalDiaryNode and converts it with toSnsNode, and
            // WriteDiaryResponseHandler handles the reply.
            sendBroadcast(new Intent("calnofen.xiaoxiaotu.com.advance.backstage.receiver.SEND_ING"));// 发送通知
            PinkClickEvent.onEvent(this, "n_share");
            DiaryBuild diaryBuild = new DiaryBuild();
            diaryBuild.localWriteDairy(((LocalDiaryNode) selectedNode).toSnsNode(),
                    new WriteDiaryResponseHandler(this));
        } else {
            ToastUtil.makeToast(this, getString(R.string.sns_log_need));
            Intent intent = new Intent(this, LoginSreen.class);
            intent.putExtra("from", 2);
            startActivity(intent);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // This replaces the scroll listener set in initView, passing this activity on so onScroll
        // still runs and the back-to-top button keeps toggling.
        timelineList.setOnScrollListener(new PauseOnScrollListener(ImageLoaderManager.getInstance().getImageLoader(), true, true, this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This removes the registration that operateDBSuccess makes under the same id.
        UpdateListenerNode.getUpdateListenerNode().unRegisterListener(20071);
    }

    @Override
    public void update(Object nodes) {
        // The nodes are wrapped in message 20070 rather than applied here, so regrouping happens
        // in handleMessage through the handler.
        Message msg = handler.obtainMessage();
        msg.obj = nodes;
        msg.what = 20070;
        handler.sendMessage(msg);
    }


    /**
     * 换肤
     */
    @Override
    public void updateSkin() {
        // Each view id is mapped to the skin resource name it should use, and then the whole map
        // is applied in one call.
        mapSkin.put(R.id.cnt_diart_search_lay, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.create_group_top_lay, "s3_top_banner3");
        mapSkin.put(R.id.sns_search_group_lay, "s3_top_banner3");
        mapSkin.put(R.id.sns_search_input_lay, "smiley_edit_text_bg");
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count, CustomClearEditText editText) {

        // Clearing the box, or leaving only spaces, hides the empty-state view but keeps the
        // current results in the list. The next query result makes the view visible again.
        if (TextUtils.isEmpty(s.toString().trim())) {
            emptyView.setVisibility(View.GONE);
        }
    }
}
