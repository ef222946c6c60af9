/*
 * Shows a dialog of stored plans grouped by day, lets the user tick up to a fixed number of them,
 * and hands the ticked plans to the caller as PluginPlanNode items. onCreate builds the views and
 * then asks PlanStorage for plans. handler groups the result into nodeGroups and dateKeys and
 * expands every group. Child clicks toggle a plan's select flag and keep selectedNodes,
 * selectedCount and the remaining-count text in step. Pressing dialog_ok runs submitSelection,
 * which converts the selection, forwards the list and closes the dialog.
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
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.PlanStorage;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.adapter.ImportPlanAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PluginDataCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PluginPlanNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.PlanNode;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class PluginImportPlanDialog extends Dialog implements View.OnClickListener,
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
	private Context context;
	private RelativeLayout emptyLayout;
	private TextView importCountText;
	private ExpandableListView billList;
	private ImportPlanAdapter adapter;
	private PlanStorage planStorage;
	/**
	 * Parallel lists: dateKeys entry i holds the year, month and day of the plans in nodeGroups
	 * entry i.
	 */
	private List<Map<String, Object>> dateKeys;
	private List<List<PlanNode>> nodeGroups;
	/**
	 * Number of items the caller has already imported; the dialog allows 5 - importedCount new
	 * selections.
	 */
	private int importedCount = 0;
	/**
	 * Kept equal to selectedNodes.size(), because onChildClick changes both together.
	 */
	private int selectedCount = 0;
	private ArrayList<PlanNode> selectedNodes;
	private PluginDataCallback callback;
	private String tag = "PluginImportPlanDialog";
	/**
	 * Filled only by submitSelection, from selectedNodes, in the order the plans were ticked.
	 */
	private ArrayList<PluginPlanNode> pluginNodes;

	public PluginImportPlanDialog(Context context, PluginDataCallback callback,
			int importedCount) {
		super(context, R.style.custom_edit_tag_dialog);
		this.context = context;
		this.callback = callback;
		this.importedCount = importedCount;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.planner_plugin_import_data_dialog);
		initViews();
		// initViews must run first, because it creates planStorage, the adapter and the lists that
		// the handler fills.
		initRMethod();
	}

	public void initRMethod() {
		planStorage.selectLately(
				30,
				10,
				resultCallback);
	}

	/**
	 * Outcomes are posted to handler so that list updates happen on the handler's thread.
	 */
	private DaoRequestResultCallback resultCallback = new DaoRequestResultCallback() {
		@Override
		public void onSuccess(Object rObject) {
			Message message = handler.obtainMessage();
			message.what = 30001;
			message.obj = rObject;
			handler.sendMessage(message);
		}
		@Override
		public void onFail() {
			LogUtil.d(tag, "onFail");
			handler.sendEmptyMessage(30002);
		};
	};

	/**
	 * No Looper is passed, so the handler uses the looper of the thread that constructs the
	 * dialog. A success with an empty list still hides the empty view.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 30001:
				List<PlanNode> rList = (List<PlanNode>) msg.obj;
				// The lists are not cleared, so a second load would append groups after the
				// existing ones.
				groupNodesByDate(rList);
				adapter.setData(nodeGroups, dateKeys);
				adapter.notifyDataSetChanged();
				int groupCount = dateKeys.size();
				// 展开所有计划列表
				for (int i = 0; i < groupCount; i++) {
					if (dateKeys.get(i) != null && dateKeys.get(i).size() > 0) {
						billList.expandGroup(i);
					}
				}
				hideEmptyView();
				break;

			case 30002:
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
	private void groupNodesByDate(List<PlanNode> billData) {
		// Null or empty input leaves both lists unchanged.
		if (billData == null || billData.size() == 0) {
			return;
		}

		List<PlanNode> nodes = null;
		int yyyy = 0;
		int mm = 0;
		int dd = 0;
		for (PlanNode node : billData) {
			int time_ymd = node.getDate_ymd();
			int y = CalendarUtil.getYear(time_ymd);
			int m = CalendarUtil.getMonth(time_ymd);
			int d = CalendarUtil.getDay(time_ymd);

			// Groups are formed from runs of adjacent nodes with the same day, so the input must
			// be sorted by date. Example: days 3, 3, 2 give groups of 2 and 1, while days 3, 2, 3
			// give three groups.
			if (yyyy != y || mm != m || dd != d) {
				nodes = new ArrayList<PlanNode>();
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
				nodes.add(node);
				yyyy = y;
				mm = m;
				dd = d;
			}

		}
	}

	private void initViews() {

		pluginNodes = new ArrayList<>();
		selectedNodes = new ArrayList<>();
		adapter = new ImportPlanAdapter(context);
		dateKeys = new ArrayList<>();
		nodeGroups = new ArrayList<>();

		planStorage = new PlanStorage(context);

		findViewById(R.id.back_img).setOnClickListener(this);
		findViewById(R.id.planner_import_data_dialog_lay)
				.setOnClickListener(this);

		findViewById(R.id.import_data_dialog_lay).setOnClickListener(this);
		// dialog_ok is wired only in this dialog and is the only way to submit a selection.
		findViewById(R.id.dialog_ok).setOnClickListener(this);

		billList = (ExpandableListView) findViewById(R.id.exp_bill_list);
		billList.setOverScrollMode(ExpandableListView.OVER_SCROLL_NEVER);
		billList.setOnGroupClickListener(this);
		billList.setOnChildClickListener(this);
		billList.setAdapter(adapter);

		importCountText = (TextView) findViewById(R.id.can_import_tv);
		// Before any selection the text shows the free slots; with importedCount 2 it shows 3.
		importCountText.setText(context.getString(R.string.can_import_items,
				5 - importedCount));

		emptyLayout = (RelativeLayout) findViewById(R.id.empty_lay);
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
		case R.id.dialog_ok:

			submitSelection();

			break;
		case R.id.back_img:
			dismiss();
			break;
		default:
			break;
		}
	}

	private void submitSelection() {
		// With nothing ticked the call returns and the dialog stays open.
		if (selectedNodes == null || selectedNodes.size() == 0) {
			return;
		}
		for (int i = 0; i < selectedNodes.size(); i++) {
			PlanNode node = selectedNodes.get(i);
			// The content goes through getCutString with 0 and 9, and the completion type is
			// copied unchanged.
			String cutString = StringUtil.getCutString(node.getContent(), 0, 9);
			PluginPlanNode pNode = new PluginPlanNode(cutString, node.getComplete_type());
			pluginNodes.add(pNode);
		}
		// The whole list goes to the caller in one call, then the dialog closes.
		callback.addDataCallback(pluginNodes);
		dismiss();
	}

	@Override
	public void dismiss() {
		
		super.dismiss();

	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Selection state is stored on the PlanNode itself through setIsSelect, as well as in
		// selectedNodes.
		PlanNode node = this.nodeGroups.get(groupPosition).get(childPosition);
		if (node.isSelect()) {
			this.selectedNodes.remove(node);
			node.setIsSelect(false);
			this.selectedCount--;
		} else {

			// A new tick is accepted only while free slots remain. Example: importedCount 2 allows
			// three ticks, and a fourth is ignored, leaving that node unselected.
			if (selectedCount < 5
					- importedCount) {
				this.selectedNodes.add(node);
				selectedCount++;
				node.setIsSelect(true);
			}
		}
		// Remaining slots are 5 - importedCount - selectedCount. At 0 the text switches to
		// data_is_full; otherwise it shows the count. Example: importedCount 2 with two ticks
		// leaves 1.
		if (5 - importedCount
				- selectedCount == 0) {
			this.importCountText.setText(context
					.getString(R.string.data_is_full));
		} else {
			this.importCountText
					.setText(context.getString(
							R.string.can_import_items,
							5
									- importedCount - selectedCount));
		}
		// Notifies the adapter so the rows reflect the changed select flag.
		adapter.notifyDataSetChanged();
		return false;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Consuming group clicks keeps the expanded day groups from collapsing.
		return true;
	}
	
	
}
