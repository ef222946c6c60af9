/*
 * Shows one month of the account book: it loads entries from local storage a page at a time,
 * groups them by day into an expandable list with a pinned date header, and sums income, spending,
 * balance and budget surplus. onCreate must call loadLocalAd before initView, because initView
 * reads adNode, and initData before initViewData, which runs reloadData → initRMethod →
 * showBookList → getDataset and calculateTotal. loadBudget queries the month's totals and posts
 * them back through handler as message 5167 to showBookTotals. The fields year, month, totalCost,
 * budgetNode and hasBudget are shared state; the pinned header changes them when the user scrolls
 * into another month. Listener and bus events are routed through handleMessage to refresh the
 * budget or reload the list.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.money;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.AccountBookStorage;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.AccountBudgetStorage;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.AccountTypeStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.AdNode;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.Options;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.adapter.MoneyAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.util.TypeUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.view.PinnedHeaderExpandableListView;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.view.SpringProgressView;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.view.StickyLayout;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.WalletLinkNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountBookNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountBudgetNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountTypeNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.ad.AdManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdTouch;
import calnofen.xiaoxiaotu.com.advance.util.common.AppUtils;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.XxtChineseCalendar;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.OnListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.util.math.RegularUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncControl;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.view.ad.MoveCoordinateImageView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomDateDialog;

/**
 * 显示账本
 */
public class ShowAccountScreen extends BaseActivity implements View.OnClickListener,
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,
		MoneyAdapter.ListDateChangeListener, PinnedHeaderExpandableListView.OnHeaderUpdateListener,
		SpringProgressView.SpringProgressListener, StickyLayout.OnGiveUpTouchEventListener, OnListener {
	private String logTag = "ShowAccountScreen";
	// 默认显示当前日期的流水
	private int year, month;

	private TextView dateText, incomeText, costText, balanceText, budgetSetText, budgetSurplusText;

	private ImageView slideImage;

	private SpringProgressView progressView;
	private PinnedHeaderExpandableListView pinnedListView;// 账目
	private LinearLayout stickyHeader;
	private StickyLayout stickyLayout;
	private RelativeLayout emptyLayout, budgetLayout;// 没有账单
	private RelativeLayout adLayout;
	/**
	 * Holds every page loaded so far; initRMethod appends to it and regroups all of it, and
	 * reloadData and message 20044 clear it.
	 */
	private List<AccountBookNode> bookList;
	// 当月支出
	private float totalCost;
	// 预算数额
	private float budgetAmount;

	private HashMap<String, Integer> dateIndexMap = null;
	private AccountBudgetNode budgetNode;
	private AccountBookStorage bookStorage;
	private AccountTypeStorage typeStorage;
	private AccountBudgetStorage budgetStorage;
	private List<AccountTypeNode> accountTypes;
	/**
	 * Parallel to bookGroups: entry i holds year, month and day, plus the daily "in" and "out"
	 * totals for bookGroups[i], so both lists must keep the same order and size.
	 */
	private List<Map<String, Object>> dateGroups;
	private List<List<AccountBookNode>> bookGroups;

	private MoneyAdapter adapter;

	/**
	 * Last touch coordinates reported by the ad image; it stays null until a touch is reported and
	 * is passed to clickAd.
	 */
	private AdStdTouch adTouch;
	/**
	 * Parsed from cached JSON by loadLocalAd; it stays null when no JSON is saved or parsing
	 * fails, and initView then skips the wallet banner setup.
	 */
	private AdNode adNode;

	private ImageView downloadImage;
	/**
	 * Null when the local ad has no options or wallet link; the click cases that dereference it
	 * only fire on views whose listeners are attached after this is known to be non-null.
	 */
	private WalletLinkNode walletLinkNode;
	private RelativeLayout walletLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cnt_show_account);
		new CloudSyncControl(this).refreshSync();
		PinkClickEvent.onEvent(this, "ShowMoneyScreen");
		// Must run before initView, which reads adNode to decide whether to set up the wallet
		// banner.
		loadLocalAd();
		initView();
		// initData creates bookList, the storages and year/month, and initViewData needs them;
		// reloadData calls bookList.clear(), which needs the list to exist.
		initData();
		initViewData();

		updateSkin();
	}

	@Override
	public void initView() {
		super.initView();
		// The listener node calls refresh(int) for these codes, and refresh forwards them to
		// handler; onDestroy unregisters both codes.
		ListenerNode.getListenerNode().registerListener(32010, this);
		ListenerNode.getListenerNode().registerListener(32012, this);

		slideImage = (ImageView) findViewById(R.id.slide_iv);

		dateText = (TextView) findViewById(R.id.account_date);
		findViewById(R.id.ivCreate).setOnClickListener(this);
		dateText.setOnClickListener(this);
		pinnedListView = (PinnedHeaderExpandableListView) findViewById(R.id.expandablelist);
		budgetLayout = (RelativeLayout) findViewById(R.id.account_budget);// 设置预算
		budgetLayout.setOnClickListener(this);
		progressView = (SpringProgressView) findViewById(R.id.account_progress);
		progressView.setProgressListener(this);
		// 饼图入口
		findViewById(R.id.money_pie_options).setOnClickListener(this);
		// 返回
		findViewById(R.id.meoney_show_back).setOnClickListener(this);

		incomeText = (TextView) findViewById(R.id.account_income);
		costText = (TextView) findViewById(R.id.account_cost);
		balanceText = (TextView) findViewById(R.id.account_balance);

		budgetSurplusText = (TextView) findViewById(R.id.budget_detail_surplus);
		budgetSetText = (TextView) findViewById(R.id.budget_set);
		budgetSetText.setOnClickListener(this);
		stickyHeader = (LinearLayout) findViewById(R.id.sticky_header);

		findViewById(R.id.account_show_income).setOnClickListener(this);
		findViewById(R.id.account_show_cost).setOnClickListener(this);
		emptyLayout = (RelativeLayout) findViewById(R.id.empty_lay);

		downloadImage = (ImageView) findViewById(R.id.download_ff_poket);
		downloadImage.setOnClickListener(this);

		adLayout = (RelativeLayout) findViewById(R.id.rlAd);
		findViewById(R.id.ivCloseAd).setOnClickListener(this);

		// Each missing link (no ad, no options, no wallet node) returns early, so walletLayout
		// stays null and the close_wallet and download_wallet_rl listeners are never attached.
		if (adNode == null)
			return;
		Options options = adNode.getOptions();
		if (options == null)
			return;
		walletLinkNode = options.getWalletLinkNode();
		if (walletLinkNode == null)
			return;

		GlideImageLoader.create(downloadImage).loadImageNoPlaceholder(walletLinkNode.getImage());
		findViewById(R.id.close_wallet).setOnClickListener(this);
		walletLayout = (RelativeLayout) findViewById(R.id.download_wallet_rl);
		walletLayout.setOnClickListener(this);
		// Stored by the close_wallet click as the wallet node's update value; it reads 0 when the
		// banner was never closed.
		long walletTime = SPUtil.getLong(this, "download_wallet");

		if (walletTime != 0 && walletTime >= walletLinkNode.getUpdate()) {
			walletLayout.setVisibility(View.GONE);
		} else {
			walletLayout.setVisibility(View.GONE);
		}

		GlideImageLoader.create((ImageView) findViewById(R.id.top_banner_wallet)).loadImageNoPlaceholder(
				walletLinkNode.getBanner_img());

		RelativeLayout rl = (RelativeLayout) findViewById(R.id.account_root);
		rl.setFocusable(true);
		rl.setClickable(true);
		rl.setLongClickable(true);
	}

	private void loadLocalAd() {
		// An empty string, or JSON that throws during parsing, leaves adNode null.
		String ad = SPUtil.getString(this, "ad_json");
		if (ActivityLib.isEmpty(ad))
			return;
		try {
			JSONObject jsonObject = new JSONObject(ad);
			adNode = new AdNode(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initData() {
		super.initData();
		bookList = new ArrayList<AccountBookNode>();
		budgetNode = new AccountBudgetNode();

		bookStorage = new AccountBookStorage(this);
		typeStorage = new AccountTypeStorage(this);
		budgetStorage = new AccountBudgetStorage(this);

		year = CalendarUtil.getYear();
		// month is kept 1-based (CalendarUtil.getMonth() plus one), so year * 100 + month gives a
		// yyyymm key and year * 10000 + month * 100 gives a yyyymm00 key.
		month = CalendarUtil.getMonth() + 1;
		dateGroups = new ArrayList<Map<String, Object>>();
		bookGroups = new ArrayList<List<AccountBookNode>>();

		// loadBudget replaces budgetNode with the stored budget or a fresh one, and also starts
		// the asynchronous month-total query.
		loadBudget();
		budgetNode.setMouth(year * 100 + month + "");

		loadBannerAd();
	}

	private void loadBannerAd() {
		AdManager adManager = AdManager.getInstance(ShowAccountScreen.this);
		// AdManager calls report with a success flag and the loaded node, which is cast to
		// AdStdNode.
		adManager.loadAds(EnumConst.AdPosition.LOCAL_NOTE_BANNER.getCode(), new NetCallbacks.LoadResultCallback() {
			@Override
			public void report(boolean isSuccess, Object object) {
				showAd(isSuccess, (AdStdNode) object);
			}

			public void showAd(boolean isSuccess, final AdStdNode adNode) {
				// A failed load hides the banner container, and nothing else is set up.
				if (!isSuccess) {
					adLayout.setVisibility(View.GONE);
					return;
				}
				adLayout.setVisibility(View.VISIBLE);
				try {
					AdManager.getInstance(ShowAccountScreen.this).displayReport(adNode);

					MoveCoordinateImageView ivAd = (MoveCoordinateImageView) findViewById(R.id.ivAd);

					int screenWidth = ScreenUtils.getScreenWidth(ShowAccountScreen.this);
					// Banner height scales with screen width; for example, a 1080 px wide screen
					// gives round(1080 × 0.21333334) = 230 px.
					int height = Math.round(screenWidth * 0.21333334F);

					XxtBitmapUtil.setViewLay(ivAd, height, screenWidth);
					ivAd.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Passes the coordinates that the coordinate listener below captured;
							// adTouch is still null if no touch was reported first.
							AdManager.getInstance(ShowAccountScreen.this).clickAd(adNode, adTouch);
						}
					});

					ivAd.setOnClickCoordinateListener(new MoveCoordinateImageView.OnClickCoordinateListener() {
						@Override
						public void getClickCoordinate(AdStdTouch coordinate) {
							adTouch = coordinate;
						}
					});
					GlideImageLoader.create(ivAd).loadImageNoPlaceholder(adNode.getAdImgUrl());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void initViewData() {
		super.initViewData();
		refreshBudgetView();

		// The adapter must exist before reloadData, because initRMethod calls adapter.setParams.
		adapter = new MoneyAdapter(this, pinnedListView);
		adapter.setListDateChangeListener(this);
		pinnedListView.setAdapter(adapter);
		dateText.setText(year + getString(R.string.account_year) + month + getString(R.string.account_month));
		reloadData();
		pinnedListView.setOnHeaderUpdateListener(this);
		pinnedListView.setOnChildClickListener(this);
		// onGroupClick always returns true, so taps on day headers are consumed.
		pinnedListView.setOnGroupClickListener(this, false);
		pinnedListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			/** 滚动状态改变时调用 */
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			/**
			 * 滚动时一直调用直到停止滚动才停止调用
			 */
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// Paging starts only once the list has at least 100 rows, matching pageSize; rows
				// include both day headers and entries. When the last row becomes visible, the
				// next page index is loaded.
				if (totalItemCount >= 100) {
					if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
						pageIndex++;
						initRMethod();
					}
				}
			}

		});
	}

	@Override
	public void updateSkin() {
		// Maps view ids to skin resource names, which skinResourceUtil applies in one pass.
		this.mapSkin.put(R.id.account_root, "s2_tile_big_bg_efc");
		this.mapSkin.put(R.id.show_account_toplayout, "s3_top_banner3");
		this.mapSkin.put(R.id.sticky_header, "rectangle_bottom");
		mapSkin.put(R.id.account_show_lin1, "new_color6C");
		mapSkin.put(R.id.account_show_lin2, "new_color6C");

		this.skinResourceUtil.changeSkin(mapSkin);
	}

	/**
	 * Zero-based page number; the query offset is pageIndex * pageSize.
	 */
	private int pageIndex;
	private static int pageSize = 100;// 每页条目

	@Override
	public void initRMethod() {
		super.initRMethod();
		// For example, pageIndex 2 asks for up to 100 rows starting at offset 200.
		ArrayList<AccountBookNode> books = bookStorage.selectByPage(pageSize, pageIndex * pageSize, 8);

		if (books != null && books.size() > 0) {
			// The page passes through TypeUtil.clearTypeNullData before it is appended to the
			// accumulated list.
			ArrayList<AccountBookNode> list = (ArrayList<AccountBookNode>) TypeUtil.clearTypeNullData(this, books);
			bookList.addAll(list);
			// Regroups the whole accumulated list, not just the new page, so the day groups and
			// totals cover every page loaded.
			showBookList(bookList);
			// getDataset replaces dateGroups and bookGroups with new lists, so the adapter must be
			// given the new references after every rebuild.
			adapter.setParams(accountTypes, dateGroups, bookGroups);
		} else {

			/**
			 * 没有更多数据且列表为空时显示空状态
			 */
			if (bookList == null || bookList.size() == 0) {
				// The empty state appears only when nothing has been loaded; an empty later page
				// leaves the existing list on screen.
				showBookList(null);
			}
		}
		// Re-queries the budget and the month totals after every page load.
		loadBudget();

	}

	private boolean hasBudget;

	/**
	 * 加载预算
	 */
	private void loadBudget() {
		List<AccountBudgetNode> budgets;
		// Budgets are looked up by a yyyymm key, for example month 7 gives year * 100 + 7.
		budgets = (List<AccountBudgetNode>) budgetStorage.selectByMonth(year * 100 + month);
		// With no stored budget, a new node stamped with the current month is used and hasBudget
		// is false; otherwise the first row found is used.
		if (ActivityLib.isEmpty(budgets)) {
			budgetNode = null;
			budgetNode = new AccountBudgetNode();
			budgetNode.setMouth(String.valueOf(year * 100 + month));
			hasBudget = false;
		} else {
			budgetNode = budgets.get(0);
			hasBudget = true;
		}
		// Entries are fetched by a yyyymm00 key; the result goes to handler as message 5167, where
		// handleMessage passes it to showBookTotals. onFail does nothing, so the previous totals
		// stay.
		bookStorage.selectByDate(year * 10000 + month * 100, 8,
				new DaoRequestResultCallback() {
					@Override
					public void onSuccess(Object object) {
						Message msg = handler.obtainMessage();
						msg.obj = object;
						msg.what = 5167;
						handler.sendMessage(msg);
					}

					@Override
					public void onFail() {
					}
				});
	}

	private void refreshBudgetView() {
		budgetAmount = budgetNode.getBudgetedCost();
		if (hasBudget) {
			budgetLayout.setVisibility(View.VISIBLE);
			budgetSetText.setVisibility(View.GONE);
			// Over budget, the text shows the overspend in the pay color; for example, budget 500
			// and cost 620.5 gives "120.50". Otherwise it shows what remains; for example, 500 −
			// 320 gives "180.00".
			if (budgetAmount - totalCost < 0) {
				budgetSurplusText.setTextColor(getResources().getColor(R.color.money_pay));
				budgetSurplusText.setText(getString(R.string.ui_money_budget_full) + " "
						+ String.format("%.2f", totalCost - budgetAmount));
			} else {
				budgetSurplusText.setTextColor(getResources().getColor(R.color.new_color4));
				budgetSurplusText.setText(getString(R.string.ui_money_budget_surplus) + " "
						+ String.format("%.2f", budgetAmount - totalCost));
			}
			// Progress is a percentage of the budget; for example, 320 / 500 × 100 = 64.
			progressView.setCurrentCount((totalCost / budgetAmount) * 100);
		} else {
			// With no budget, the budget panel is hidden and the set-budget entry is shown.
			budgetLayout.setVisibility(View.GONE);
			budgetSetText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-applies the progress bar on resume only when a budget exists and some spending is
		// recorded.
		if (hasBudget) {
			if (totalCost != 0) {
				progressView.setCurrentCount((totalCost / budgetAmount) * 100);
			}
		}
	}

	private void reloadData() {
		// Logs the old page index before it is reset to 0.
		LogUtil.d(logTag, "searchType->pageId=" + pageIndex);
		pageIndex = 0;
		bookList.clear();
		// The type list is reloaded on each full reload; the adapter, child clicks and month
		// detail all read it.
		accountTypes = (List<AccountTypeNode>) typeStorage.selectAllType();
		initRMethod();
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 5167:
			ArrayList<AccountBookNode> books = (ArrayList<AccountBookNode>) msg.obj;
			if (books != null && books.size() > 0) {
				books = (ArrayList<AccountBookNode>) TypeUtil.clearTypeNullData(this, books);
				// Only a non-empty result updates the totals; an empty month leaves the previous
				// figures on screen.
				showBookTotals(books);
			}
			break;
		case 20044:
			// Same as reloadData, except the account type list is not re-read.
			pageIndex = 0;
			bookList.clear();
			initRMethod();
			break;
		case 32010:
			refreshBudgetView();
			break;
		case 32012:
			reloadData();
			break;
		case 32020:
			// The apk file name is the part of the link after its last '/', for example
			// "a/b/c.apk" gives "c.apk"; it is then installed from the app root folder.
			int pos = walletLinkNode.getLink().lastIndexOf("/");
			String apkName = walletLinkNode.getLink().substring(pos + 1, walletLinkNode.getLink().length());
			AppUtils.installApk(this, SystemUtil.getAppRoot() + apkName);
			break;
		}
		// Always falls through to the base handler after the local cases.
		return super.handleMessage(msg);
	}

	/**
	 * 显示账目
	 * 
	 * @param books
	 */
	private void showBookList(List<AccountBookNode> books) {
		if (ActivityLib.isEmpty(books)) {
			showEmptyState();
		} else {
			emptyLayout.setVisibility(View.GONE);
			pinnedListView.setVisibility(View.VISIBLE);
			// Must run before calculateTotal, which reads bookGroups and writes the daily
			// "in"/"out" values into dateGroups.
			getDataset(books);
			// Both calls walk every group; the second call writes the same daily totals again and
			// returns the spending sum.
			float income = calculateTotal(1);// 收入
			totalCost = calculateTotal(0);// 支出
			refreshBudgetView();
			setSummaryText(String.format("%.2f", income), String.format("%.2f", totalCost),
					String.format("%.2f", income - totalCost));
		}
	}

	/**
	 * 统计收入和支出
	 * 
	 * @param books
	 */
	private void showBookTotals(List<AccountBookNode> books) {
		// These locals shadow the field; the field is set only after the loop, so
		// refreshBudgetView sees the new spending figure.
		float totalCost = 0;
		float totalIncome = 0;
		for (int i = 0; i < books.size(); i++) {
			AccountBookNode bookNode = books.get(i);
			// An entry's amount is price × number, for example 12.5 × 2 = 25; money_type 1 counts
			// as income and every other value counts as spending.
			float currentCost = bookNode.getPrice() * bookNode.getNumber();
			if (bookNode.getMoney_type() == 1) {
				totalIncome = totalIncome + currentCost;
			} else {
				totalCost = totalCost + currentCost;
			}
		}
		this.totalCost = totalCost;
		refreshBudgetView();
		setSummaryText(String.format("%.2f", totalIncome), String.format("%.2f", totalCost),
				String.format("%.2f", totalIncome - totalCost));
	}

	public void getDataset(List<AccountBookNode> books) {
		// New list objects are made on every call, so earlier references held elsewhere no longer
		// match.
		bookGroups = new ArrayList<List<AccountBookNode>>();
		dateGroups = new ArrayList<Map<String, Object>>();
		dateIndexMap = new HashMap<String, Integer>();

		if (books == null || books.size() == 0)
			return;

		List<AccountBookNode> childBooks = null;
		Map<String, Object> dateMap;
		// 流水日期
		int dateValue;
		int year = 0;
		int month = 0;
		int day = 0;
		int tmpYear = 0;
		int tmpMonth = 0;
		int tmpDay = 0;
		// Grouping relies on the entries arriving ordered by date: consecutive entries with the
		// same day join one group, and a day that shows up again after another day starts a new
		// group. The tmp values start at 0, so the first entry always opens a group.
		for (AccountBookNode bookItem : books) {
			dateValue = bookItem.getDate_ymd();
			year = CalendarUtil.getYear(dateValue);
			month = CalendarUtil.getMonth(dateValue);
			day = CalendarUtil.getDay(dateValue);

			if (tmpYear == year && tmpMonth == month && tmpDay == day) {
				childBooks.add(bookItem);
			} else {
				tmpYear = year;
				tmpMonth = month;
				tmpDay = day;
				// 同一天归为一组
				childBooks = new ArrayList<AccountBookNode>();
				childBooks.add(bookItem);
				bookGroups.add(childBooks);

				dateMap = new HashMap<String, Object>();
				dateMap.put("year", year);
				dateMap.put("month", month);
				dateMap.put("day", day);
				dateGroups.add(dateMap);
				// Only the first group index seen for each key is kept.
				if (dateIndexMap.get(year + month + "") == null) {
					dateIndexMap.put(year + month + "", dateGroups.size() - 1);
				}

			}
		}
	}

	/**
	 * 统计收入和支出
	 * 
	 * @param type
	 * @return
	 */
	private float calculateTotal(int type) {
		float totalCost = 0, fDailyCost = 0;
		float totalIncome = 0, fDailyIncome = 0;
		float currentCost = 0;
		for (int i = 0; i < bookGroups.size(); i++) {
			fDailyCost = 0;
			fDailyIncome = 0;
			for (int j = 0; j < bookGroups.get(i).size(); j++) {
				AccountBookNode bookNode = bookGroups.get(i).get(j);
				currentCost = bookNode.getPrice() * bookNode.getNumber();
				if (bookNode.getMoney_type() == 1) {
					totalIncome = totalIncome + currentCost;
					fDailyIncome = fDailyIncome + currentCost;
				} else {
					totalCost = totalCost + currentCost;
					fDailyCost = fDailyCost + currentCost;
				}
			}
			// Group i of bookGroups maps to entry i of dateGroups, which getDataset built in the
			// same loop.
			Map<String, Object> dateMap = dateGroups.get(i);
			// Stored as boxed Float values, which updatePinnedHeader reads back with Float casts.
			dateMap.put("in", fDailyIncome);
			dateMap.put("out", fDailyCost);
		}

		if (type == 1) {
			return totalIncome;
		} else {
			return totalCost;
		}

	}

	/**
	 * 月显示收入/支出汇总
	 * 
	 * @param incomeString
	 * @param costString
	 * @param balanceString
	 */
	private void setSummaryText(String incomeString, String costString, String balanceString) {
		incomeText.setText(incomeString);
		costText.setText(costString);
		balanceText.setText(balanceString);
	}

	/**
	 * Shows zeros, resets year/month to the current month, sets totalCost to 0 and refreshes the
	 * budget display to match.
	 */
	private void showEmptyState() {
		emptyLayout.setVisibility(View.VISIBLE);
		pinnedListView.setVisibility(View.GONE);
		setSummaryText("0", "0", "0");
		totalCost = 0;
		year = CalendarUtil.getYear();
		month = CalendarUtil.getMonth() + 1;

		dateText.setText(year + getString(R.string.account_year) + month + getString(R.string.account_month));
		refreshBudgetView();
	}

	@Override
	public View getPinnedHeader() {
		// The pinned header reuses the day-group row layout and gets its background from the skin.
		View headerView = View.inflate(this, R.layout.cnt_account_expand_group_item, null);
		headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));

		this.mapSkin2.put(headerView.findViewById(R.id.group_bg), "account_list_group_bg");
		this.skinResourceUtil.changeSkin(mapSkin2);
		return headerView;
	}

	@Override
	public void updatePinnedHeader(View headerView, int group_pos) {

		int year = 0;
		int month = 0;
		int day = 0;

		if (dateGroups == null || dateGroups.size() == 0)
			return;
		year = (Integer) dateGroups.get(group_pos).get("year");
		month = (Integer) dateGroups.get(group_pos).get("month");
		day = (Integer) dateGroups.get(group_pos).get("day");

		// "in" and "out" exist only after calculateTotal has run for these groups.
		float fIn = (Float) dateGroups.get(group_pos).get("in");
		float fOut = (Float) dateGroups.get(group_pos).get("out");

		String date = RegularUtil.getDate(year, month, day, this);
		String in = RegularUtil.getTotalMoney(fIn, 1, this);
		String out = RegularUtil.getTotalMoney(fOut, 0, this);

		String allD = "";

		if (in == "" || out == "") {
			if (in == "") {
				allD = out;
			} else {
				allD = in;
			}
		} else {
			allD = out + getString(R.string.ui_cn_douhao) + in;
		}

		// XxtChineseCalendar is given month − 1 because month is stored 1-based here.
		XxtChineseCalendar cc = new XxtChineseCalendar(year, month - 1, day);

		TextView dateTextView = (TextView) headerView.findViewById(R.id.group_date);
		LogUtil.d(logTag, "date->=" + date + " " + cc.getChinese(7));

		// When the pinned group belongs to another month, the screen switches to that month: it
		// updates the title, reloads the budget and month totals, and stamps budgetNode with the
		// new yyyymm.
		if (this.month != month) {
			this.month = month;
			this.year = year;
			dateText.setText(year + getString(R.string.account_year) + month + getString(R.string.account_month));
			loadBudget();
			this.budgetNode.setMouth(year * 100 + this.month + "");
		}
		dateTextView.setText(date + " " + cc.getChinese(7));
		TextView moneyTextView = (TextView) headerView.findViewById(R.id.group_money_detail);
		moneyTextView.setText(allD);
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return true;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// Opens the entry's detail, passing the entry and its type node looked up from
		// accountTypes.
		AccountBookNode book = (AccountBookNode) adapter.getChild(groupPosition, childPosition);
		Intent intent = new Intent(this, AccountDetailActivity.class);
		intent.putExtra("object", book);
		intent.putExtra("object2", TypeUtil.getTypeNode(book, accountTypes));
		startActivity(intent);
		return true;
	}

	@Override
	public boolean giveUpTouchEvent(MotionEvent event) {
		// StickyLayout takes over the touch only when the list is scrolled to the very top: the
		// first row is visible and its top is at or below the list's edge.
		if (this.pinnedListView.getFirstVisiblePosition() == 0) {
			View view = pinnedListView.getChildAt(0);
			if (view != null && view.getTop() >= 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void refreshDate(int year, int month) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivCreate:

			Intent intent = new Intent(this, AddAccountActivity.class);
			startActivity(intent);

			break;

		case R.id.account_date:
			showDatePicker();
			break;
		case R.id.meoney_show_back:
			finish();
			break;
		case R.id.ivCloseAd:
			adLayout.setVisibility(View.GONE);

			break;
		case R.id.money_pie_options:
			Intent pieIntent = new Intent(this, PieAccountActivity.class);
			// The pie chart gets the first day of the shown month as yyyymm01.
			pieIntent.putExtra("object", year * 10000 + month * 100 + 1);
			if (walletLinkNode != null) {
				pieIntent.putExtra("wallet_link", walletLinkNode.getLink());
			}
			startActivity(pieIntent);
			break;
		case R.id.download_wallet_rl:
			if (!TextUtils.isEmpty(walletLinkNode.getLink())) {
				PinkClickEvent.onEvent(this, "top_banner_download_ff_pocket");
				ToastUtil.makeToast(this, getResources().getString(R.string.download_wallet_tip));
				HttpClient.getInstance().download(AppUtils.downloadWalletApk(walletLinkNode.getLink()),
						walletDownloadHandler);
			}
			break;
		case R.id.close_wallet:
			walletLayout.setVisibility(View.GONE);
			PinkClickEvent.onEvent(this, "close_download_ff_pocket");
			// Saves the wallet node's update value so initView can compare it against the node the
			// next time the screen opens.
			SPUtil.put(this, "download_wallet", walletLinkNode.getUpdate());
			break;
		case R.id.account_budget:

			Intent setIntent = new Intent(this, BudgetSetActivity.class);
			// Passes the current budgetNode, which is either the stored budget or a new one for
			// this month.
			setIntent.putExtra("object", budgetNode);
			startActivity(setIntent);
			break;
		case R.id.budget_set:
			setIntent = new Intent(this, BudgetSetActivity.class);
			setIntent.putExtra("object", budgetNode);
			startActivity(setIntent);
			break;
		case R.id.account_show_income:
			openMonthDetail(1);
			break;
		case R.id.account_show_cost:
			openMonthDetail(0);
			break;
		}

	}

	private void showDatePicker() {
		CustomDateDialog dateDlg = new CustomDateDialog(this, true);
		// The dialog opens on the shown month as a yyyymm00 value.
		dateDlg.setDefaultDate(year * 10000 + month * 100);
		dateDlg.setDialogInterfaceDateListener(dateListener).show();
	}

	// 日期选择对话框事件回调
	private DialogListener.DialogDateListener dateListener = new DialogListener.DialogDateListener() {
		@Override
		public void onPositiveListener(DatePicker picker, int pickertype) {

			if (picker != null) {
				int date = CalendarUtil.getDate(picker);
				int setYear = CalendarUtil.getYear(date);
				if (CalendarUtil.getMonth(date) != month || setYear != year) {
					budgetNode.setMouth(year * 100 + month + "");
				}
				LogUtil.d(logTag, "mYear=" + year + " dateListener=mMonth=" + month);
				// The picked date, as the int from CalendarUtil.getDate, opens
				// SearchAccountByDateActivity; this screen's year and month are not changed.
				Intent intent = new Intent();
				intent.putExtra("object", date);
				intent.setClass(ShowAccountScreen.this, SearchAccountByDateActivity.class);
				startActivity(intent);
			} else {
				LogUtil.d(logTag, "datePicker == null");
			}

		}

		@Override
		public void onNegativeListener() {
			LogUtil.d(logTag, "ssssssssssssssssssss");
		}
	};

	/**
	 * After the wallet apk downloads, message 32020 makes handleMessage install it from the app
	 * root.
	 */
	private DownResponseHandler walletDownloadHandler = new DownResponseHandler(this) {
		@Override
		public void onSuccess(HttpResponse response) {
			super.onSuccess(response);
			ShowAccountScreen.this.handler.sendEmptyMessage(32020);
		}
	};

	private void openMonthDetail(int moneyType) {
		Intent intent = new Intent(this, MonthAccountDetail.class);
		// The month detail gets the yyyymm00 key, the money type (1 for income, 0 for spending)
		// and the account type list.
		intent.putExtra("object", year * 10000 + month * 100);
		intent.putExtra("object2", moneyType);
		intent.putExtra("object3", (Serializable) accountTypes);
		startActivity(intent);
	}

	@Override
	public void refresh(int what) {
		// Listener callbacks are posted to handler, so the work runs in handleMessage instead of
		// inside the callback.
		if (what == 32010) {
			handler.sendEmptyMessage(32010);
		} else if (what == 32012) {
			handler.sendEmptyMessage(32012);
		}
	}

	@Override
	public void refresh(RefreshNode node) {

	}

	@Override
	public void call(RxBusEvent event) {
		super.call(event);
		// Bus event 20044 reloads the list through handler, 32010 calls loadBudget directly, and
		// 32021 starts an automatic sync.
		if (event != null) {
			switch (event.getWhat()) {
			case 20044:
				handler.sendEmptyMessage(20044);
				break;
			case 32010:
				loadBudget();
				break;
			case 32021:
				new CloudSyncControl(this).autoSync();
				break;
			}
		}
	}

	@Override
	public void finishListener(int what) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ListenerNode.getListenerNode().unRegisterListener(32010);
		ListenerNode.getListenerNode().unRegisterListener(32012);
	}

	@Override
	public void moveProgress(int margin_left, int type) {
		LogUtil.d("xyw", "left==" + margin_left);
		if (type == 1) {
			slideImage.setImageResource(R.drawable.red_slide);
		} else {
			slideImage.setImageResource(R.drawable.account_green_slide);
		}

		RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		llp.setMargins(margin_left, 0, 0, 0);
		slideImage.setLayoutParams(llp);
	}
}
