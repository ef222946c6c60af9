/*
 * Lists one month's account book entries of a single money type, grouped by day under pinned date
 * headers. onCreate builds the views and the storage before initRMethod queries it. The storage
 * callback posts the result to the handler, and handleMessage cleans the list and groups it by day
 * in getDataset. computeTotals then writes each day's income and expense into dateSummaries.
 * groupedNodes and dateSummaries are index-aligned, one entry per day; the adapter and
 * updatePinnedHeader both read them by group position.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.money;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.AccountBookStorage;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.adapter.MoneyAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.util.TypeUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.view.PinnedHeaderExpandableListView;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountBookNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountTypeNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.math.RegularUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

/**月账目详情
 */
public class MonthAccountDetail extends BaseActivity implements View.OnClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, PinnedHeaderExpandableListView.OnHeaderUpdateListener, SkinManager.ISkinUpdate {
	private TextView  titleView;
	private PinnedHeaderExpandableListView expandableListView;
	private RelativeLayout emptyLayout;
	private MoneyAdapter adapter;
	private AccountBookStorage storage;
	
	/**当前年月日：如：20160531*/
	private int yearMonth , moneyType;
	
	/**分类节点*/
	private List<AccountTypeNode> typeNodes;
	
	/**每天的时间节点以及总金额*/
    private List<Map<String, Object>> dateSummaries;
    
    /**按日分组后的账目信息*/
    private List<List<AccountBookNode>> groupedNodes;
    
	/**
	 * Hands query results to the handler instead of touching views here: message 32001 carries the
	 * entry list and 32002 signals failure.
	 */
	private DaoRequestResultCallback callback = new DaoRequestResultCallback() {
		@Override
		public void onSuccess(Object object) {
			List<AccountBookNode> nodes = (List<AccountBookNode>) object;
			Message msg = handler.obtainMessage();
			msg.what = 32001;
			msg.obj = nodes;
			handler.sendMessage(msg);
		}
		@Override
		public void onFail() {
			handler.sendEmptyMessage(32002);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cnt_account_month);
		
		 /** 找view*/
		initView();
		/** 初始化intent*/
		initIntent();
		/** 初始化请求*/
		initRMethod();
		/** 初始化数据*/
		initViewData();
		/** 换肤*/
        updateSkin();
	}

	@Override
	public void initView() {
		super.initView();
		titleView = (TextView) findViewById(R.id.account_detail_title);
		expandableListView = (PinnedHeaderExpandableListView) findViewById(R.id.expandablelist);
		findViewById(R.id.account_detail_back).setOnClickListener(this);
		emptyLayout = (RelativeLayout) findViewById(R.id.empty_lay);
		this.storage = new AccountBookStorage(this);
		adapter = new MoneyAdapter(this, expandableListView);
		expandableListView.setAdapter(adapter);
		expandableListView.setOnHeaderUpdateListener(this);
		expandableListView.setOnChildClickListener(this);
		expandableListView.setOnGroupClickListener(this, false);
	}

	@Override
	public void initIntent() {
		super.initIntent();
		Intent intent = getIntent();
		// With no extra, the value is built as year*10000 + (getMonth()+1)*100; for example, year
		// 2016 with getMonth() returning 4 gives 20160500.
		this.yearMonth = intent.getIntExtra("object", CalendarUtil.getYear() * 10000 + (CalendarUtil.getMonth() + 1) * 100);
		this.moneyType = intent.getIntExtra("object2", 0);
		this.typeNodes = (List<AccountTypeNode>) intent.getSerializableExtra("object3");
	}

	@Override
	public void initRMethod() {
		// For yearMonth 20160500 the range is 20160501 to 20160531; this call needs storage, so
		// initView must run first.
		super.initRMethod();
		/** 查询当月*/
		storage.selectByMonth(yearMonth + 1, yearMonth + 31, moneyType, callback);
	}
	
	@Override
	public void initViewData() {
		super.initViewData();
		//根据收入还是支出更新标题
		if (moneyType == 0) {
			titleView.setText(CalendarUtil.getMonth(yearMonth) + getString(R.string.account_month_detail_cost));
		} else {
			titleView.setText(CalendarUtil.getMonth(yearMonth) + getString(R.string.account_month_detail_pay));
		}
	}

	@Override
	public void initSkin() {
		super.initSkin();
		mapSkin.put(R.id.account_month_root, "s2_tile_big_bg_efc");
		mapSkin.put(R.id.account_month_toplayput, "s3_top_banner3");
	}

	@Override
	public void updateSkin() {
		 /** 资源初始化*/
        initSkin();
		/** 换肤*/
		skinResourceUtil.changeSkin(mapSkin);
	}
	
	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
		// Entries are filtered by TypeUtil before grouping. If nothing remains, the empty state
		// shows and the adapter gets whatever grouped data was already there, which is still null
		// on the first load.
		case 32001:
			List<AccountBookNode> nodes = (List<AccountBookNode>) message.obj;
			List<AccountBookNode> refreshNodes = TypeUtil.clearTypeNullData(this, nodes);
			updateList(refreshNodes);
			adapter.setParams(typeNodes, dateSummaries, groupedNodes);
			break;
		case 32002:
			// A failed query is treated like an empty month.
			updateList(null);
		default:
			break;
		}
		return super.handleMessage(message);
	}

	/**
	 * The two computeTotals calls fill the same per-day "in" and "out" values; only their
	 * discarded return differs.
	 */
	private void updateList(List<AccountBookNode> nodes) {
		if (ActivityLib.isEmpty(nodes)) {
			this.showEmptyState();
		} else {
			getDataset(nodes);
			computeTotals(1);
			computeTotals(0);
		}
	}
	
	/**分组*/
	public void getDataset(List<AccountBookNode> nodes) {
		// Both lists are reset together so that index i in each refers to the same day.
		groupedNodes = new ArrayList<List<AccountBookNode>>();
		dateSummaries = new ArrayList<Map<String, Object>>();
		if (null == nodes || nodes.size() == 0)
			return;
		List<AccountBookNode> items = null;
		// The previous date starts at 0, so the first entry always opens a new group.
		int preYear = 0, preMonth = 0, preDay = 0;
		for (AccountBookNode node : nodes) {
			int date_ymd = node.getDate_ymd();
			int year = CalendarUtil.getYear(date_ymd);
			int month = CalendarUtil.getMonth(date_ymd);
			int day = CalendarUtil.getDay(date_ymd);
			// Only consecutive entries with the same date merge. For example, dates 20160501,
			// 20160501 and 20160503 give two groups of sizes 2 and 1, while a later 20160501 would
			// open a third group.
			if (preYear == year && preMonth == month && preDay == day) {
				items.add(node);
			} else {
				items = new ArrayList<AccountBookNode>();
				items.add(node);
				groupedNodes.add(items);
				Map<String, Object> summary = new HashMap<String, Object>();
				summary.put("year", year);
				summary.put("month", month);
				summary.put("day", day);
				dateSummaries.add(summary);
			}
			preYear = year;
			preMonth = month;
			preDay = day;
		}
	}
	
	 /** 计算每日收支并写入dateSummaries，返回指定类型(1收入，其他支出)的总额*/
	 private float computeTotals(int moneyType) {
	    	float totalPay = 0.0f;
	    	float totalCost = 0.0f;
	    	for (int i = 0; i < groupedNodes.size(); i++) {
	            float itemTotalPay = 0.0f;
	            float itemTotalCost = 0.0f;
	            for (int j = 0; j < groupedNodes.get(i).size(); j++) {
	                AccountBookNode node = groupedNodes.get(i).get(j);
	                float totalMoney = node.getPrice() * node.getNumber();
	                if (node.getMoney_type() == 1) {
	                	totalPay += totalMoney;
	                	itemTotalPay += totalMoney;
	                } else {
	                	totalCost  += totalMoney;
	                	itemTotalCost += totalMoney;
	                }
	            }
	            Map<String, Object> date = dateSummaries.get(i);
	            date.put("in", itemTotalPay);
	            date.put("out", itemTotalCost);
	        }
	        return moneyType == 1 ? totalPay: totalCost;
	    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_detail_back:
			this.finish();
			break;
		default:
			break;
		}
	}
	
	private void showEmptyState() {
		emptyLayout.setVisibility(View.VISIBLE);
		expandableListView.setVisibility(View.GONE);
	}
	
	@Override
	public View getPinnedHeader() {
		// A fresh group row is inflated as the header and reskinned through mapSkin2.
		View view =  View.inflate(this, R.layout.cnt_account_expand_group_item, null);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        mapSkin2.put(view.findViewById(R.id.group_bg), "account_list_group_bg");
        skinResourceUtil.changeSkin(mapSkin2);
        return view;
	}

	@Override
	public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
		// No data means the header is left as inflated.
		if (null == dateSummaries || dateSummaries.size() == 0)
			return;
		// firstVisibleGroupPos indexes dateSummaries directly, which relies on groups matching its
		// order.
		int year = (Integer) dateSummaries.get(firstVisibleGroupPos).get("year");
		int month = (Integer) dateSummaries.get(firstVisibleGroupPos).get("month");
		int day = (Integer) dateSummaries.get(firstVisibleGroupPos).get("day");
		float totalIn = (Float) dateSummaries.get(firstVisibleGroupPos).get("in");
		float totalOut = (Float) dateSummaries.get(firstVisibleGroupPos).get("out");
		
		String date = RegularUtil.getDate(year, month, day, this); //日期
		String inMoney = RegularUtil.getTotalMoney(totalIn, 1, this);//收益
		String outMoney = RegularUtil.getTotalMoney(totalOut, 0, this);//支出
		String totalMoneyDetail;
		// When both strings differ from the empty literal, the expense text comes before the
		// income text with the separator between; otherwise whichever one is not empty is shown.
		if (inMoney != "" && outMoney != "") {
			totalMoneyDetail = outMoney + this.getString(R.string.ui_cn_douhao) + inMoney;
		} else if (inMoney == "") {
			totalMoneyDetail = outMoney;
		} else {
			totalMoneyDetail = inMoney;
		}
		TextView groupDateText = (TextView) headerView.findViewById(R.id.group_date);
		TextView groupMoneyDetailText = (TextView) headerView.findViewById(R.id.group_money_detail);
		groupDateText.setText(date);
		groupMoneyDetailText.setText(totalMoneyDetail);
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Returning true consumes group clicks, so the ExpandableListView does not collapse or
		// expand groups on tap.
		return true;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// Opens the entry detail with the entry and the type node that TypeUtil matches to it from
		// typeNodes.
		AccountBookNode node = (AccountBookNode) adapter.getChild(groupPosition, childPosition);
		Intent intent = new Intent(this, AccountDetailActivity.class);
		intent.putExtra("object", node);
		intent.putExtra("object2", TypeUtil.getTypeNode(node, typeNodes));
		startActivity(intent);
		return true;
	}
}
