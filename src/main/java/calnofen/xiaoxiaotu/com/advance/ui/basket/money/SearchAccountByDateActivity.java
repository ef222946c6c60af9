/*
 * Shows one month of account-book entries in a pinned-header expandable list, grouped by day, with
 * a date picker to switch month. Setup loads the account types first. getAccountTypeSuccess then
 * asks the presenter for the month's entries, and getAccountByDateSuccess filters them and builds
 * the day groups. refreshAccounts and getDataset fill groupedNodes and dailySummaries, which share
 * the same index, and sumMoney adds each day's income and expense totals to the summary maps. The
 * adapter and the pinned header both read these lists, so they must be rebuilt together before the
 * adapter gets them.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.money;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.adapter.MoneyAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.util.TypeUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.view.PinnedHeaderExpandableListView;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.SearchAccountContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountBookNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountTypeNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl.SearchAccountPresenter;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.XxtChineseCalendar;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.math.RegularUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomDateDialog;

/**
 * Acts as its own click, child-click, group-click and pinned-header listener, and as the
 * presenter's view callback.
 */
public class SearchAccountByDateActivity extends BaseActivity implements View.OnClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, PinnedHeaderExpandableListView.OnHeaderUpdateListener, SearchAccountContract.IView {

    private PinnedHeaderExpandableListView pinnedListView;

    private MoneyAdapter adapter;

    private TextView dateText;

    /**
     * 获取当前的年份和月份
     **/
    private int year, month, date;

    /**
     * 账单数据
     **/
    private ArrayList<AccountBookNode> accountNodes;

    /**
     * 账单类型
     **/
    private List<AccountTypeNode> accountTypes;

    /**
     * 账单元素组
     **/
    private List<List<AccountBookNode>> groupedNodes;

    /**
     * 账单页眉列表
     **/
    private List<Map<String, Object>> dailySummaries;

    /**
     * 当天的日期和该数据在adapter中的位置索引
     **/
    private HashMap<String, Integer> dateIndexMap = null;

    /**
     * Created in initPresenter, before initRMethod and the date listener use it.
     */
    private SearchAccountPresenter presenter;

    /**
     * The order matters: the presenter must exist before initRMethod starts the type query, and
     * the views must be found before initViewData writes the month label.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_account_by_date);

        initIntent();
        initPresenter();
        initView();
        initRMethod();
        initViewData();
    }

    /**
     * The requested date comes from the "object" int extra, and the year and month fields are
     * taken from it with CalendarUtil.
     */
    @Override
    public void initIntent() {
        super.initIntent();
        accountNodes = new ArrayList<AccountBookNode>();
        int nowDate = CalendarUtil.getNowDate();
        date = getIntent().getIntExtra("object", CalendarUtil.getYear(nowDate));
        year = CalendarUtil.getYear(date);
        month = CalendarUtil.getMonth(date);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new SearchAccountPresenter(this, this);
    }

    /**
     * Starts the load chain; the account query for date is only sent after the types arrive in
     * getAccountTypeSuccess.
     */
    @Override
    public void initRMethod() {
        super.initRMethod();
        presenter.searchType();
    }

    /**
     * The list registers its group-click listener with a second false argument, and emptyView is
     * the inherited field that showEmptyRemind later shows.
     */
    @Override
    public void initView() {
        super.initView();
        pinnedListView = (PinnedHeaderExpandableListView) findViewById(R.id.search_account_date);
        adapter = new MoneyAdapter(SearchAccountByDateActivity.this, pinnedListView);
        pinnedListView.setAdapter(adapter);
        pinnedListView.setOnHeaderUpdateListener(SearchAccountByDateActivity.this);
        pinnedListView.setOnChildClickListener(SearchAccountByDateActivity.this);
        pinnedListView.setOnGroupClickListener(SearchAccountByDateActivity.this, false);

        dateText = (TextView) findViewById(R.id.account_date);
        dateText.setOnClickListener(this);

        findViewById(R.id.reg_btn_back).setOnClickListener(this);

        emptyView = (EmptyRemindView) findViewById(R.id.emptyView);
    }

    @Override
    public void initViewData() {
        super.initViewData();
        dateText.setText(year + getString(R.string.account_year) + month + getString(R.string.account_month));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.reg_btn_back:
            finish();
            break;
        case R.id.account_date:
            showDateDialog();
            break;
        default:
            break;
        }
    }

    /**
     * Packs year and month as yyyymm00 for the dialog's default, e.g. 2016 and 5 give 20160500.
     */
    private void showDateDialog() {
        new CustomDateDialog(this, true).setDefaultDate(year * 10000 + month * 100).setDialogInterfaceDateListener(dateListener)
                .show();
    }

    /**
     * With no entries, the list is hidden and the empty reminder is shown, and the grouped data is
     * left untouched; otherwise the groups are rebuilt before any totals are summed.
     */
    private void refreshAccounts(List<AccountBookNode> nodes) {
        // 清空记录
        if (ActivityLib.isEmpty(nodes) || nodes.size() == 0) {
            pinnedListView.setVisibility(View.GONE);
            showEmptyRemind();
            return;
        }
        emptyView.setVisibility(View.GONE);
        pinnedListView.setVisibility(View.VISIBLE);
        getDataset(nodes);

        // Income total minus expense total. Each sumMoney call also rewrites the "in" and "out"
        // entries of every day summary.
        float allMoney = sumMoney(1) - sumMoney(0);
    }

    /**
     * 统计 总支出money or 总收入（公款）money
     *
     * @param type 1 为收入，其他为支出
     */
    private float sumMoney(int type) {
        // Needs getDataset to have run first, because index j of groupedNodes must match index j
        // of dailySummaries.
        float in = 0.0F;
        float out = 0.0F;
        float everydayIn;
        float everydayOut;
        for (int j = 0; j < groupedNodes.size(); j++) {
            everydayIn = 0.0F;
            everydayOut = 0.0F;
            for (int i = 0; i < groupedNodes.get(j).size(); i++) {
                AccountBookNode node = groupedNodes.get(j).get(i);
                float price = node.getPrice();
                float number = node.getNumber();
                // Each entry's amount is price times quantity, e.g. price 2.5 and number 4 give
                // 10.0, counted as income only when money_type is 1.
                float money = price * number;
                if (node.getMoney_type() == 1) {
                    in += money;
                    everydayIn += money;
                } else {
                    out += money;
                    everydayOut += money;
                }
            }
            // Stores boxed Float day totals, which updatePinnedHeader later casts back, so every
            // summary must pass through here before a header is drawn.
            Map<String, Object> pageHeader = dailySummaries.get(j);
            pageHeader.put("in", everydayIn);
            pageHeader.put("out", everydayOut);
        }
        return type == 1 ? in : out;
    }

    /**
     * 获取数据分组
     *
     * @param accountNodes
     */
    public void getDataset(List<AccountBookNode> accountNodes) {
        // The three collections are replaced, not cleared, so each call starts from empty
        // structures even when the input is empty.
        groupedNodes = new ArrayList<List<AccountBookNode>>();
        dailySummaries = new ArrayList<Map<String, Object>>();
        dateIndexMap = new HashMap<String, Integer>();
        if (accountNodes == null || accountNodes.size() == 0) {
            return;
        }

        List<AccountBookNode> temp = null;
        int beforeMonth = 0, beforeYear = 0, beforeDay = 0, year = 0;
        for (AccountBookNode node : accountNodes) {
            int date = node.getDate_ymd();
            year = CalendarUtil.getYear(date);
            int month = CalendarUtil.getMonth(date);
            int day = CalendarUtil.getDay(date);
            // Only adjacent entries with the same year, month and day share a group, so an
            // unordered input would split one day into several groups.
            if (beforeYear == year && beforeMonth == month && beforeDay == day) {
                beforeMonth = month;
                beforeYear = year;
                beforeDay = day;
                temp.add(node);
            } else {
                beforeMonth = month;
                beforeYear = year;
                beforeDay = day;
                temp = new ArrayList<AccountBookNode>();
                temp.add(node);
                groupedNodes.add(temp);
                Map<String, Object> pageHeader = new HashMap<String, Object>();
                pageHeader.put("year", year);
                pageHeader.put("month", month);
                pageHeader.put("day", day);
                dailySummaries.add(pageHeader);
                // Keeps only the first summary index seen for each key, built from the string of
                // year + month.
                if (dateIndexMap.get(String.valueOf(year + month)) == null) {
                    dateIndexMap.put(String.valueOf(year + month), dailySummaries.size() - 1);
                }
            }
        }

    }

    /**
     * Opens the detail screen with the tapped entry as "object" and its matching type from
     * accountTypes as "object2"; returning true marks the click as handled.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        AccountBookNode node = (AccountBookNode) adapter.getChild(groupPosition, childPosition);
        Intent intent = new Intent(SearchAccountByDateActivity.this, AccountDetailActivity.class);
        intent.putExtra("object", node);
        AccountTypeNode typeNode = TypeUtil.getTypeNode(node, accountTypes);
        intent.putExtra("object2", typeNode);
        startActivity(intent);
        return true;
    }

    /**
     * Returning false leaves the list's default expand and collapse behaviour in place.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return false;
    }

    /**
     * Builds the floating header from the same layout as a group row, and registers its background
     * with the skin map so it matches the current skin.
     */
    @Override
    public View getPinnedHeader() {
        View headerView = View.inflate(SearchAccountByDateActivity.this, R.layout.cnt_account_expand_group_item,
                null);
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        mapSkin2.put(headerView.findViewById(R.id.group_bg), "account_list_group_bg");
        skinResourceUtil.changeSkin(mapSkin2);
        return headerView;
    }

    /**
     * Fills the pinned header from the summary of the first visible group; it returns early until
     * at least one day summary exists.
     */
    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        if (dailySummaries == null || dailySummaries.size() == 0) {
            return;
        }
        int year = (Integer) dailySummaries.get(firstVisibleGroupPos).get("year");
        int month = (Integer) dailySummaries.get(firstVisibleGroupPos).get("month");
        int day = (Integer) dailySummaries.get(firstVisibleGroupPos).get("day");
        float in = (Float) dailySummaries.get(firstVisibleGroupPos).get("in");
        float out = (Float) dailySummaries.get(firstVisibleGroupPos).get("out");
        String date = RegularUtil.getDate(year, month, day, this);
        String inSpanny = RegularUtil.getTotalMoney(in, 1, this);
        String outSpanny = RegularUtil.getTotalMoney(out, 0, this);
        if (inSpanny != "" && outSpanny != "") {
            inSpanny = outSpanny + getString(R.string.ui_cn_douhao) + inSpanny;
        } else if (inSpanny == "") {
            inSpanny = outSpanny;
        }

        // The calendar gets month - 1, so May (5) goes in as 4; the label then joins the formatted
        // date with calendar.getChinese(7).
        XxtChineseCalendar calendar = new XxtChineseCalendar(year, month - 1, day);
        TextView group_date = (TextView) headerView.findViewById(R.id.group_date);
        LogUtil.d(TAG, "date->=" + date + " " + calendar.getChinese(7));
        group_date.setText(date + " " + calendar.getChinese(7));

        TextView group_money_detail = (TextView) headerView.findViewById(R.id.group_money_detail);
        group_money_detail.setText(inSpanny);
    }

    /**
     * 匹配日期对话框事件监听
     **/
    private DialogListener.DialogDateListener dateListener = new DialogListener.DialogDateListener() {

        @Override
        public void onPositiveListener(DatePicker datePicker, int checkBox) {
            // Picking a date always updates the date field and the label. A new query is sent only
            // when the year or month changes, so another day in the same month does not reload.
            if (datePicker != null) {
                int date = CalendarUtil.getDate(datePicker);
                int year = CalendarUtil.getYear(date);
                int month = CalendarUtil.getMonth(date);

                boolean needRefresh = false;
                if (month != SearchAccountByDateActivity.this.month || year != SearchAccountByDateActivity.this.year) {
                    needRefresh = true;
                }

                SearchAccountByDateActivity.this.year = year;
                SearchAccountByDateActivity.this.month = month;
                SearchAccountByDateActivity.this.date = date;

                if (needRefresh) {
                    presenter.searchAccount(date);
                }

                dateText.setText(SearchAccountByDateActivity.this.year + getString(R.string.account_year)
                        + SearchAccountByDateActivity.this.month + getString(R.string.account_month));
                LogUtil.d(TAG, "mYear=" + SearchAccountByDateActivity.this.year + " dateListener=mMonth="
                        + SearchAccountByDateActivity.this.month);

            } else {
                LogUtil.d(TAG, "datePicker == null");
            }
        }

        @Override
        public void onNegativeListener() {
            LogUtil.d(TAG, "ssssssssssssssssssss");
        }
    };

    // 事件相应
    @Override
    public void getAccountByDateSuccess(ArrayList<AccountBookNode> nodes) {
        // Entries are filtered through TypeUtil before grouping, and the adapter receives the
        // types and both grouped lists only after refreshAccounts has rebuilt them.
        accountNodes = (ArrayList<AccountBookNode>) TypeUtil.clearTypeNullData(this, nodes);
        refreshAccounts(accountNodes);
        adapter.setParams(accountTypes, dailySummaries, groupedNodes);
    }

    @Override
    public void getAccountByDateFailure() {
        // Clearing accountNodes first means the empty reminder gets null as its data.
        accountNodes = null;
        refreshAccounts(null);
    }

    @Override
    public void getAccountTypeSuccess(ArrayList<AccountTypeNode> nodes) {
        // Types are stored before the account query is sent, because the entry filter and the
        // child-click handler both read accountTypes.
        accountTypes = (List<AccountTypeNode>) nodes;
        presenter.searchAccount(date);
    }

    @Override
    public void getAccountTypeFailure() {
    }

    /**
     * Passes the inherited isHeadFresh flag and the current accountNodes to the empty view.
     */
    private void showEmptyRemind() {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setEmptyView(isHeadFresh, accountNodes, true, 54);
    }

    @Override
    public void call(RxBusEvent data) {
        super.call(data);
        switch (data.getWhat()) {
        // Event 20044 reloads the entries for the last chosen date.
        case 20044:
            presenter.searchAccount(date);
            break;

        default:
            break;
        }
    }

}
