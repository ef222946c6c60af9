/*
 * Shows a dialog listing stored BMI records grouped by day, and hands the weight of one picked
 * record back to the caller. onCreate builds the views, then asks AccountBookStorage for records
 * through resultCallback. The result is posted to handler, which groups the nodes into nodeGroups
 * and dateKeys, gives both to the adapter and expands every group. The adapter is given this
 * dialog as its PluginDataCallback. addDataCallback turns the chosen BmiNode into a
 * PluginWeightNode, forwards it to the caller's callback and closes the dialog.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.AccountBookStorage;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.adapter.ImportBmiAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PluginDataCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PluginWeightNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.BmiNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class PluginImportBmiDialog extends Dialog implements View.OnClickListener,
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, PluginDataCallback {
	private Context context;
	private RelativeLayout emptyLayout;
	private TextView importCountText;
	private ExpandableListView billList;
	private ImportBmiAdapter adapter;
	private AccountBookStorage accountBookStorage;
	private RelativeLayout bottomLayout;
	/**
	 * Parallel lists filled by groupNodesByDate: index i of dateKeys holds the year, month and day
	 * of the group at index i of nodeGroups, so the two lists grow together and stay the same
	 * size.
	 */
	private List<Map<String, Object>> dateKeys;
	private List<List<BmiNode>> nodeGroups;
	private PluginDataCallback callback;
	private String tag = "PluginImportBmiDialog";

	public PluginImportBmiDialog(Context context, PluginDataCallback callback) {
		super(context, R.style.custom_edit_tag_dialog);
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.planner_plugin_import_data_dialog);
		// initViews must run first, because it creates accountBookStorage, the adapter and the
		// group lists that the load and its result handler use.
		initViews();
		initRMethod();
	}

	public void initRMethod() {
		// The query arguments are passed through unchanged. The outcome arrives only through
		// resultCallback, which posts to handler instead of touching views itself.
		accountBookStorage.selectLately(
				30,
				14,
				resultCallback);
	}

	private DaoRequestResultCallback resultCallback = new DaoRequestResultCallback() {
		@Override
		public void onSuccess(Object rObject) {
			List<BmiNode> rList = (List<BmiNode>) rObject;
			// Posting through the handler moves the result onto the handler's thread before any
			// adapter or view is touched.
			Message message = handler.obtainMessage();
			message.what = 32001;
			message.obj = rList;
			handler.sendMessage(message);
		}

		@Override
		public void onFail() {
			LogUtil.d(tag, "onFail");
			handler.sendEmptyMessage(32002);
		};
	};

	/**
	 * No Looper is passed, so the handler binds to the looper of the thread that constructs the
	 * dialog. A success with an empty list still hides the empty view; only onFail shows it.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 32001:
				List<BmiNode> rList = (List<BmiNode>) msg.obj;
				// The group lists are never cleared, so each success appends to the groups already
				// there.
				groupNodesByDate(rList);
				adapter.setData(nodeGroups, dateKeys);
				adapter.notifyDataSetChanged();
				int groupCount = dateKeys.size();
				// 展开所有分组
				for (int i = 0; i < groupCount; i++) {
					// Every map built by groupNodesByDate has three entries, so each group gets
					// expanded.
					if (dateKeys.get(i) != null && dateKeys.get(i).size() > 0) {
						billList.expandGroup(i);
					}
				}
				hideEmptyView();
				break;

			case 32002:
				showEmptyView();
				break;
			}
			return false;
		}
	});

	/**
	 * 将记录按天分组
	 * 
	 * @param billData
	 */
	private void groupNodesByDate(List<BmiNode> billData) {
		// Null or empty input adds no groups and leaves both lists as they were.
		if (billData == null || billData.size() == 0) {
			return;
		}

		List<BmiNode> nodes = null;
		int yyyy = 0;
		int mm = 0;
		int dd = 0;
		// A new group starts only when a node's day differs from the previous node's day, so the
		// input must already be sorted by date for each day to form a single group. Example: days
		// 5, 5, 4 give two groups of sizes 2 and 1, while days 5, 4, 5 give three groups.
		for (BmiNode node : billData) {
			int time_ymd = node.getDate_ymd();
			int y = CalendarUtil.getYear(time_ymd);
			int m = CalendarUtil.getMonth(time_ymd);
			int d = CalendarUtil.getDay(time_ymd);

			if (yyyy != y || mm != m || dd != d) {
				nodes = new ArrayList<BmiNode>();
				yyyy = y;
				mm = m;
				dd = d;
				nodes.add(node);

				nodeGroups.add(nodes);

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("year", y);
				map.put("month", m);
				map.put("day", d);
				dateKeys.add(map);
			} else {
				// Same day as the previous node, so the node is appended to the group that is
				// currently open.
				nodes.add(node);
				yyyy = y;
				mm = m;
				dd = d;
			}

		}
	}

	private void initViews() {

		adapter = new ImportBmiAdapter(context);
		// The adapter is given this dialog as its PluginDataCallback; addDataCallback,
		// removeCallback and reviseCallback are what it can call back.
		adapter.setCallback((PluginDataCallback) this);
		dateKeys = new ArrayList<>();
		nodeGroups = new ArrayList<>();

		accountBookStorage = new AccountBookStorage(context);

		// Setting listeners makes these views clickable, but onClick acts only on back_img, so
		// taps on the two layouts do nothing.
		findViewById(R.id.back_img).setOnClickListener(this);
		findViewById(R.id.planner_import_data_dialog_lay)
				.setOnClickListener(this);

		findViewById(R.id.import_data_dialog_lay).setOnClickListener(this);

		bottomLayout = (RelativeLayout) findViewById(R.id.bottom_lay);
		// The layout is shared with the other import dialogs; this one hides the bottom bar and
		// the import count text.
		bottomLayout.setVisibility(View.GONE);

		billList = (ExpandableListView) findViewById(R.id.exp_bill_list);
		billList.setOverScrollMode(ExpandableListView.OVER_SCROLL_NEVER);
		billList.setOnGroupClickListener(this);
		billList.setOnChildClickListener(this);
		billList.setAdapter(adapter);

		importCountText = (TextView) findViewById(R.id.can_import_tv);
		importCountText.setVisibility(View.GONE);

		emptyLayout = (RelativeLayout) findViewById(R.id.empty_lay);
	}

	@Override
	public void addDataCallback(Object cData) {
		BmiNode node = (BmiNode) cData;
		float weight = node.getWeight();
		// Rounds the weight to one decimal by formatting and re-parsing it. Locale.US keeps a dot
		// as the separator so that parseFloat accepts the text. Example: 62.46 formats as "62.5"
		// and becomes 62.5f.
		weight = Float.parseFloat(String.format(Locale.US, "%.1f", weight));
		PluginWeightNode weightNode = new PluginWeightNode(weight);
		callback.addDataCallback(weightNode);
		
		// Only one record is imported per dialog, so it closes as soon as the node is forwarded.
		dismiss();
	}

	/**
	 * Left empty; this dialog reacts only to addDataCallback.
	 */
	@Override
	public void removeCallback(int position) {
		
	}

	@Override
	public void reviseCallback(int position) {
		
	}

	public void showEmptyView() {
		emptyLayout.setVisibility(View.VISIBLE);
		billList.setVisibility(View.GONE);
	}

	public void hideEmptyView() {
		emptyLayout.setVisibility(View.GONE);
		billList.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_img:
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void dismiss() {
		
		super.dismiss();

	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Child clicks are not handled by the dialog itself.
		return false;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning true consumes group clicks, so tapping a header cannot collapse the expanded
		// day groups.
		return true;
	}
	
 
}
