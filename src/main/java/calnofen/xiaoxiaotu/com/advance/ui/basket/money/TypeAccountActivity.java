/*
 * Shows the account-book entries of one account type within a date range as a list grouped by day,
 * with a pinned day header and a total. onCreate reads the range, type identifier, type list and
 * money type from the intent, works out the type name, then starts an asynchronous query.
 * loadCallback posts the result to the handler. handleMessage then groups the entries by day,
 * fills each day's income and pay, shows the total, and hands the lists to the adapter. Changing a
 * date, stepping a month, or receiving bus event 20044 reruns the query for the current range.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.money;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.DatePicker;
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
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.adapter.MoneyAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.util.TypeUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.view.PinnedHeaderExpandableListView;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.view.StickyLayout;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountBookNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountTypeNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.XxtChineseCalendar;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.math.MD5;
import calnofen.xiaoxiaotu.com.advance.util.math.RegularUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomDateDialog;

public class TypeAccountActivity extends BaseActivity implements View.OnClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, MoneyAdapter.ListDateChangeListener, PinnedHeaderExpandableListView.OnHeaderUpdateListener, StickyLayout.OnGiveUpTouchEventListener, SkinManager.ISkinUpdate
{
	private TextView titleView, startDateView, endDateView, totalView;
	private PinnedHeaderExpandableListView listView;

	private RelativeLayout emptyLayout;

	/**
	 * startDate and endDate may be in either order, because initRMethod sorts them before
	 * querying; moneyType 0 means pay and any other value means income.
	 */
	private int startDate, endDate, moneyType;

	private String typeIdentifier, typeName;
	private String[] payContents, incomeContents;

	private List<AccountTypeNode> accountTypes;
	/**
	 * Copy of the matching entry from accountTypes, passed on to the detail screen; it stays null
	 * when no entry matches.
	 */
	private AccountTypeNode selectedType;

	/**
	 * One map per day group, holding year, month and day, plus in and out once computeTotal has
	 * run. It runs parallel to nodeGroups, so index i of one describes index i of the other.
	 */
	private List<Map<String, Object>> dateSummaries;
	private List<List<AccountBookNode>> nodeGroups;
	private MoneyAdapter adapter;
	private AccountBookStorage storage;

	/**
	 * True when the shown type is the fixed entry at index 22 of pay_content (pay) or index 6 of
	 * income_content (income); it is passed through to the storage query.
	 */
	private boolean defaultType = false;

	private Drawable background;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cnt_account_type_money);
		// initView must run before initData, because initData attaches the adapter and listeners
		// to the list view found there.
		initView();
		initIntent();
		initData();
		initRMethod();
		initViewData();
		updateSkin();

		LogUtil.d(TAG, "onCreate->" + 92);
	}

	@Override
	public void initView()
	{
		super.initView();

		titleView = (TextView) findViewById(R.id.type_account_title);
		startDateView = (TextView) findViewById(R.id.pie_time_start);
		startDateView.setOnClickListener(this);
		endDateView = (TextView) findViewById(R.id.pie_time_end);
		endDateView.setOnClickListener(this);
		findViewById(R.id.pie_time_left).setOnClickListener(this);
		findViewById(R.id.pie_time_right).setOnClickListener(this);
		totalView = (TextView) findViewById(R.id.type_account_total);
		findViewById(R.id.type_account_back).setOnClickListener(this);

		listView = (PinnedHeaderExpandableListView) findViewById(R.id.expandablelist);
		emptyLayout = (RelativeLayout) findViewById(R.id.empty_lay);

		background = skinResourceUtil.getResApkDrawable("s2_tile_big_bg_efc", R.drawable.s2_tile_big_bg_efc);
	}

	@Override
	public void initIntent()
	{
		super.initIntent();
		Intent intent = getIntent();
		// Without extras, the range defaults to the first and last day of the current month.
		startDate = intent.getIntExtra("object", CalendarUtil.getMonthFirstDay(CalendarUtil.getNowDate(), 0));
		endDate = intent.getIntExtra("object2", CalendarUtil.getMonthLastDay(CalendarUtil.getNowDate(), 0));
		typeIdentifier = intent.getStringExtra("object3");
		accountTypes = (List<AccountTypeNode>) intent.getSerializableExtra("object4");
		moneyType = intent.getIntExtra("object5", 0);

	}

	@Override
	public void initData()
	{
		super.initData();
		payContents = getResources().getStringArray(R.array.pay_content);
		incomeContents = getResources().getStringArray(R.array.income_content);

		// With no identifier, the type falls back to the fixed array entry, and its identifier is
		// the MD5 of that name so it can be matched in storage.
		if (ActivityLib.isEmpty(typeIdentifier))
		{
			defaultType = true;
			if (moneyType == 0)
			{
				typeName = payContents[22];
			} else
			{
				typeName = incomeContents[6];
			}
			typeIdentifier = MD5.getMD5Str(typeName);
		} else
		{
			if (!ActivityLib.isEmpty(accountTypes))
			{
				// Takes the first node whose identifier matches. If none matches, typeName stays
				// null, and the equality checks below leave defaultType false.
				for (AccountTypeNode node : accountTypes)
				{
					if (node.getIdentifier().equals(typeIdentifier))
					{
						selectedType = (AccountTypeNode) node.copy();
						typeName = node.getTypeName();
						break;
					}
				}

				if (moneyType == 0)
				{
					if (payContents[22].equals(typeName))
					{
						defaultType = true;
					}
				} else
				{
					if (incomeContents[6].equals(typeName))
					{
						defaultType = true;
					}
				}
			}
		}

		storage = new AccountBookStorage(this);

		adapter = new MoneyAdapter(this, listView);
		adapter.setListDateChangeListener(this);

		listView.setAdapter(adapter);
		listView.setOnHeaderUpdateListener(this);
		listView.setOnChildClickListener(this);
		listView.setOnGroupClickListener(this, false);
	}

	@Override
	public void initRMethod()
	{
		super.initRMethod();
		// The earlier date is always passed first, so a range picked back to front still queries
		// correctly; equal dates take the else branch with the same values.
		if (endDate > startDate)
		{
			storage.selectByTimeType(startDate, endDate, moneyType, typeIdentifier, defaultType, loadCallback);
		} else
		{
			storage.selectByTimeType(endDate, startDate, moneyType, typeIdentifier, defaultType, loadCallback);
		}
	}

	@Override
	public void initViewData()
	{
		super.initViewData();
		titleView.setText(typeName);
		startDateView.setText(CalendarUtil.getAccountTime(startDate));
		endDateView.setText(CalendarUtil.getAccountTime(endDate));

	}

	@Override
	public void initSkin()
	{
		super.initSkin();
		mapSkin.put(R.id.account_type_root, "s2_tile_big_bg_efc");
		mapSkin.put(R.id.account_pie_toplayput, "s3_top_banner3");
		mapSkin.put(R.id.sticky_header, "rectangle_center_selector");

		mapSkin.put(R.id.pie_time_start, "new_color6");
		mapSkin.put(R.id.pie_time_center, "new_color3");
		mapSkin.put(R.id.pie_time_end, "new_color6");
		mapSkin.put(R.id.type_account_total, "new_color3");
	}

	@Override
	public void updateSkin()
	{
		initSkin();
		skinResourceUtil.changeSkin(mapSkin);
	}

	private DaoRequestResultCallback loadCallback = new DaoRequestResultCallback()
	{
		@Override
		public void onSuccess(Object object)
		{
			Message message = handler.obtainMessage();
			message.what = 32001;
			message.obj = object;
			handler.sendMessage(message);
		}

		@Override
		public void onFail()
		{
			handler.sendEmptyMessage(32002);
		}
	};

	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 32001:
				// Entries are filtered by TypeUtil before showData groups them; the adapter is
				// then given the lists that showData left in the fields.
				List<AccountBookNode> nodes = TypeUtil.clearTypeNullData(this, (List<AccountBookNode>) msg.obj);
				showData(nodes);
				adapter.setParams(accountTypes, dateSummaries, nodeGroups);
				break;

			case 32002:
				showData(null);
				adapter.setParams(accountTypes, dateSummaries, nodeGroups);
				break;

			default:
				break;
		}
		return super.handleMessage(msg);
	}

	/**
	 * getDataset must run before computeTotal, because computeTotal writes each day's in and out
	 * into the maps that getDataset creates.
	 */
	private void showData(List<AccountBookNode> nodes)
	{
		if (ActivityLib.isEmpty(nodes))
		{
			showEmpty();
		} else
		{
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			getDataset(nodes);
			showTotal(computeTotal(0), computeTotal(1));
		}
	}

	/**
	 * 拆分日期列表为二维数据
	 * 
	 * @param prices
	 */
	public void getDataset(List<AccountBookNode> prices)
	{
		nodeGroups = new ArrayList<List<AccountBookNode>>();
		dateSummaries = new ArrayList<Map<String, Object>>();
		if (prices != null && prices.size() != 0)
		{
			int year = 0, month = 0, day = 0, prevYear = 0, prevMonth = 0, prevDay = 0;

			List<AccountBookNode> list = null;
			for (AccountBookNode node : prices)
			{
				int dateTime = node.getDate_ymd();
				year = CalendarUtil.getYear(dateTime);
				month = CalendarUtil.getMonth(dateTime);
				day = CalendarUtil.getDay(dateTime);
				// Only consecutive entries with the same day share a group, so the input must be
				// ordered by date. For example, days A, A, B, A give the groups [A, A], [B], [A].
				// The zero start values force the first entry to open a group.
				if (prevYear != year || prevMonth != month || prevDay != day)
				{
					list = new ArrayList<AccountBookNode>();
					list.add(node);
					nodeGroups.add(list);
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("year", year);
					map.put("month", month);
					map.put("day", day);

					dateSummaries.add(map);
				}else {
					list.add(node);
				}
				prevYear = year;
				prevMonth = month;
				prevDay = day;
			}
		}
	}

	/**
	 * 计算总收入和总支出
	 * 
	 * @param type
	 */
	private float computeTotal(int type)
	{

		float pay = 0f;
		float income = 0f;
		AccountBookNode node;
		float total = 0f;
		for (int i = 0; i < nodeGroups.size(); i++)
		{
			float out = 0f;
			float in = 0f;
			for (int j = 0, length = nodeGroups.get(i).size(); j < length; j++)
			{
				node = nodeGroups.get(i).get(j);
				// Each entry is worth price times number; for example, price 2.5 with number 4
				// adds 10. Money type 1 counts as income, and any other value counts as pay.
				total = node.getPrice() * node.getNumber();
				if (node.getMoney_type() == 1)
				{
					income += total;
					in += total;
				} else
				{
					pay += total;
					out += total;
				}
			}

			Map<String, Object> map = dateSummaries.get(i);
			// The floats are stored boxed as Float, which updatePinnedHeader casts back when
			// drawing the header.
			map.put("in", in);
			map.put("out", out);
		}

		// Any type other than 1 returns the pay sum. Every call also rewrites the per-day in and
		// out values.
		if (type != 1)
		{
			return pay;
		} else
		{
			return income;
		}
	}

	private void showTotal(float payTotal, float incomeTotal)
	{
		if (moneyType == 0)
		{
			// Shows only the side matching moneyType, formatted with two decimals; for example, 10
			// displays as 10.00.
			totalView.setText(getString(R.string.account_total_pay) + " " + String.format("%.2f", payTotal));
		} else
		{
			totalView.setText(getString(R.string.account_total_income) + " " + String.format("%.2f", incomeTotal));
		}
	}

	private void showEmpty()
	{
		emptyLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		showTotal(0f, 0f);
	}

	@Override
	public void refreshDate(int day, int month)
	{

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.pie_time_start:
				showStartDatePicker();
				break;

			case R.id.pie_time_end:
				showEndDatePicker();
				break;

			case R.id.pie_time_left:
				previousMonth();
				break;

			case R.id.pie_time_right:
				nextMonth();
				break;

			case R.id.type_account_back:
				finish();
				break;

			default:
				break;
		}
	}

	private DialogListener.DialogDateListener startDateListener = new DialogListener.DialogDateListener()
	{
		@Override
		public void onPositiveListener(DatePicker datePicker, int position)
		{
			// A null picker leaves the range unchanged; otherwise the new start date is shown and
			// the query reruns. Start and end are not compared, because initRMethod orders them.
			if (datePicker != null)
			{
				startDate = CalendarUtil.getDate(datePicker);
				startDateView.setText(CalendarUtil.getAccountTime(startDate));
				initRMethod();
			}
		}

		@Override
		public void onNegativeListener()
		{

		}
	};

	private DialogListener.DialogDateListener endDateListener = new DialogListener.DialogDateListener()
	{
		@Override
		public void onPositiveListener(DatePicker datePicker, int position)
		{
			if (datePicker != null)
			{
				endDate = CalendarUtil.getDate(datePicker);
				endDateView.setText(CalendarUtil.getAccountTime(endDate));
				initRMethod();
			}
		}

		@Override
		public void onNegativeListener()
		{

		}
	};

	/**
	 * 显示开始日期
	 */
	private void showStartDatePicker()
	{
		new CustomDateDialog(this).setTitles(R.string.ui_money_date_show).setDefaultDate(startDate).setDialogInterfaceDateListener(startDateListener).show();
	}

	/**
	 * 显示结束日期
	 */
	private void showEndDatePicker()
	{
		new CustomDateDialog(this).setTitles(R.string.ui_money_date_show).setDefaultDate(endDate).setDialogInterfaceDateListener(endDateListener).show();
	}

	private void previousMonth()
	{
		// The end date is taken from startDate before startDate is overwritten. Both come from the
		// month before the current start, so the range becomes that whole month.
		endDate = CalendarUtil.getMonthLastDay(startDate, -1);
		startDate = CalendarUtil.getMonthFirstDay(startDate, -1);
		refreshDateText();
		initRMethod();
	}

	private void nextMonth()
	{
		// The start date is taken from endDate before endDate is overwritten, moving the range to
		// the whole month after the current end.
		startDate = CalendarUtil.getMonthFirstDay(endDate, 1);
		endDate = CalendarUtil.getMonthLastDay(endDate, 1);
		refreshDateText();
		initRMethod();
	}

	/**
	 * 刷新日期文本
	 */
	private void refreshDateText()
	{
		startDateView.setText(CalendarUtil.getAccountTime(startDate));
		endDateView.setText(CalendarUtil.getAccountTime(endDate));
	}

	@Override
	public View getPinnedHeader()
	{
		View headerView = View.inflate(this, R.layout.cnt_account_expand_group_item, null);
		headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

		// Skins the freshly inflated header's background through mapSkin2 before it is returned.
		mapSkin2.put(headerView.findViewById(R.id.group_bg), "account_list_group_bg");
		skinResourceUtil.changeSkin(mapSkin2);

		return headerView;
	}

	@Override
	public void updatePinnedHeader(View headerView, int firstVisibleGroupPos)
	{
		// With no groups loaded there is nothing to draw. Once groups exist, the in and out values
		// must already have been filled by computeTotal, or the Float casts below fail on null.
		if (dateSummaries == null || dateSummaries.size() == 0)
			return;
		int year = (Integer) dateSummaries.get(firstVisibleGroupPos).get("year");
		int month = (Integer) dateSummaries.get(firstVisibleGroupPos).get("month");
		int day = (Integer) dateSummaries.get(firstVisibleGroupPos).get("day");
		float incomeTotal = (Float) dateSummaries.get(firstVisibleGroupPos).get("in");
		float payTotal = (Float) dateSummaries.get(firstVisibleGroupPos).get("out");

		String date = RegularUtil.getDate(year, month, day, this);
		String incomeTotalString = RegularUtil.getTotalMoney(incomeTotal, 1, this);
		String payTotalString = RegularUtil.getTotalMoney(payTotal, 0, this);

		String details;
		// Joins pay and income with the separator string when both are present; otherwise shows
		// whichever one is non-empty, and pay when income is empty.
		if (incomeTotalString != "" && payTotalString != "")
		{
			details = payTotalString + getString(R.string.ui_cn_douhao) + incomeTotalString;
		} else
		{
			if (incomeTotalString == "")
			{
				details = payTotalString;
			} else
			{
				details = incomeTotalString;
			}
		}

		// The month is passed to the Chinese calendar minus one.
		XxtChineseCalendar cc = new XxtChineseCalendar(year, month - 1, day);
		((TextView) headerView.findViewById(R.id.group_date)).setText(date + " " + cc.getChinese(7));
		((TextView) headerView.findViewById(R.id.group_money_detail)).setText(details);
		headerView.setClickable(false);

	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
	{
		AccountBookNode node = (AccountBookNode) adapter.getChild(groupPosition, childPosition);
		Intent intent = new Intent(this, AccountDetailActivity.class);
		intent.putExtra("object", node);
		intent.putExtra("object2", selectedType);
		startActivity(intent);

		return true;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
	{

		// Returning true marks the group click as handled, so the list does not expand or collapse
		// it.
		return true;
	}

	@Override
	public boolean giveUpTouchEvent(MotionEvent event)
	{
		boolean result = false;
		// Returns true only when the first row is showing and its top edge is not above the list's
		// top, that is, when the list is scrolled fully to the top.
		if (listView.getFirstVisiblePosition() == 0)
		{
			View child = listView.getChildAt(0);
			if (child != null)
			{
				if (child.getTop() >= 0)
					result = true;
			}
		}
		return result;
	}

	@Override
	public void call(RxBusEvent event)
	{
		super.call(event);
		switch (event.getWhat())
		{
			// Event 20044 reloads the entries for the current range and type.
			case 20044:
				initRMethod();
				break;

			default:
				break;
		}
	}

}
