/*
 * Lists recent account-book entries grouped by day and lets the user pick up to 5 minus
 * alreadyImported of them to pass to a plugin as bill rows. onCreate builds the views and empty
 * lists, then initRMethod queries AccountBookStorage; daoCallback forwards the result to uiHandler
 * as message 32001 or 32002. On success the entries are grouped by date, given to the adapter and
 * expanded, and on failure an empty view shows. Child clicks toggle selection within the remaining
 * slots, and the OK button turns the chosen entries into PluginBillNode values for dataCallback.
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
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.adapter.ImportBillAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PluginDataCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PluginBillNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountBookNode;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

/**
 * 从最近的账目中选择条目导入插件
 */
public class PluginImportBillDialog extends Dialog implements View.OnClickListener,ExpandableListView.OnChildClickListener,ExpandableListView.OnGroupClickListener {
	private Context context;
	private PluginDataCallback dataCallback;
	
	/** 视图 */
	private TextView hintText;
	private ExpandableListView billListView;

	/** 适配器 */
	private ImportBillAdapter billAdapter;
	
	private AccountBookStorage accountBookStorage;
	
	private ArrayList<AccountBookNode> selectedNodes;
	private List<Map<String, Object>> dateGroupMaps;
	private List<List<AccountBookNode>> groupedBills;
	private ArrayList<PluginBillNode> importBills;
	
	private String logTag = "PluginImportBillDialog";
	
	//已自定义的账目数
	private int alreadyImported = 0;
	
	/**
	 * Kept equal to selectedNodes.size() by onChildClick, which is the only place it changes.
	 */
	private int selectedCount = 0;
	
	private RelativeLayout emptyLay;

	public PluginImportBillDialog(Context context,PluginDataCallback dataCallback,int alreadyImported) {
		super(context, R.style.custom_edit_tag_dialog);

		this.context = context;
		this.dataCallback = dataCallback;
		this.alreadyImported = alreadyImported;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.planner_plugin_import_data_dialog);

		initViews();
		// Must follow initViews, which creates accountBookStorage and the lists the callback
		// fills.
		initRMethod();
	}
	
	public void initRMethod(){
		// Results come back through daoCallback, which passes them on to uiHandler instead of
		// touching the adapter or views itself.
		accountBookStorage.selectLately(30,8, daoCallback);
	}

	private DaoRequestResultCallback daoCallback = new DaoRequestResultCallback() {
		@Override
		public void onSuccess(Object object) {
			List<AccountBookNode> nodes = (List<AccountBookNode>) object;
			Message msg = uiHandler.obtainMessage();
			msg.what = 32001;
			msg.obj = nodes;
			uiHandler.sendMessage(msg);
		}
		
		@Override
		public void onFail() {
			LogUtil.d(logTag, "onFail");
			uiHandler.sendEmptyMessage(32002);
		}
	};

	/**
	 * Built during field initialisation, so it is bound to the looper of the thread that
	 * constructs the dialog.
	 */
	private Handler uiHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// 获取数据成功
			case 32001:
				List<AccountBookNode> nodes = (List<AccountBookNode>) msg.obj;
				
				// Groups are appended to the existing lists, so each load adds to what is already
				// there.
				groupBillsByDate(nodes);
				billAdapter.setData(groupedBills, dateGroupMaps);
				billAdapter.notifyDataSetChanged();
				
				int len = dateGroupMaps.size();
				
				// Each map built by groupBillsByDate holds year, month and day, so every group
				// found is expanded.
				for(int i=0; i<len; i++){
					if(dateGroupMaps.get(i) != null && dateGroupMaps.get(i).size() > 0){
						billListView.expandGroup(i);
					}
				}
				
				hideEmptyView();
				break;
			// 获取数据失败
			case 32002:
				showEmptyView();
				break;
			}
			
			return false;
		}
	});
	
	/**
	 * Opens a new group whenever an entry's day differs from the last accepted one, so it relies
	 * on same-day entries arriving next to each other: days A, A, B, A give the three groups [A,
	 * A], [B], [A].
	 */
	private void groupBillsByDate(List<AccountBookNode> nodes){
		if(nodes == null || nodes.size() == 0)
			return;
		
		int temp;
		// Starting at zero makes the first accepted entry open a group unless its date splits into
		// year, month and day all zero.
		int tempYear = 0;
		int tempMonth = 0;
		int tempDate = 0;
		
		List<AccountBookNode> bills = null;

		for (AccountBookNode accountBookNode : nodes) {
			temp = accountBookNode.getDate_ymd();
			
			int year = CalendarUtil.getYear(temp);
			int month = CalendarUtil.getMonth(temp);
			int date = CalendarUtil.getDay(temp);
			
			//只导入正常数据，异常数据不导入
			if(accountBookNode.getPrice() * accountBookNode.getNumber() < 1000000000 && !ActivityLib.isEmpty(accountBookNode.getContent())){
				if(tempYear != year || tempMonth != month || tempDate != date){
					bills = new ArrayList<AccountBookNode>();
					bills.add(accountBookNode);
					
					groupedBills.add(bills);
					Map<String, Object> map = new HashMap<String, Object>();
					
					map.put("year", year);
					map.put("month", month);
					map.put("day", date);
					
					dateGroupMaps.add(map);

				}else{
					bills.add(accountBookNode);
				}
				
				// 异常数据不改变当前分组日期
				tempYear = year;
				tempMonth = month;
				tempDate = date;
			}
		}
	}
	
	private void initViews() {
		importBills = new ArrayList<PluginBillNode>();
		selectedNodes = new ArrayList<AccountBookNode>();
		billAdapter = new ImportBillAdapter(context);
		dateGroupMaps = new ArrayList<Map<String,Object>>();
		groupedBills = new ArrayList<List<AccountBookNode>>();
		accountBookStorage = new AccountBookStorage(context);
		findViewById(R.id.back_img).setOnClickListener(this);
		findViewById(R.id.planner_import_data_dialog_lay).setOnClickListener(this);
		findViewById(R.id.import_data_dialog_lay).setOnClickListener(this);
		findViewById(R.id.dialog_ok).setOnClickListener(this);

		billListView = (ExpandableListView) findViewById(R.id.exp_bill_list);
		billListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		billListView.setOnGroupClickListener(this);
		billListView.setOnChildClickListener(this);
		billListView.setAdapter(billAdapter);
		
		hintText = (TextView) findViewById(R.id.can_import_tv);
		// Shows the number of free slots, for example 3 when alreadyImported is 2.
		hintText.setText(context.getString(R.string.can_import_items,5 - alreadyImported));
		
		emptyLay = (RelativeLayout) findViewById(R.id.empty_lay);
	}
	

	public void showEmptyView(){
		emptyLay.setVisibility(View.VISIBLE);
		billListView.setVisibility(View.GONE);
	}
	
	public void hideEmptyView(){
		emptyLay.setVisibility(View.GONE);
		billListView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			dismiss();
			break;
		case R.id.dialog_ok:
			confirmImport();
			break;
		}
	}
	
	private void confirmImport(){
		// With nothing selected, OK does nothing and the dialog stays open.
		if(selectedNodes == null || selectedNodes.size() == 0)
			return;
		
		for(int i=0; i<selectedNodes.size();i++){
			AccountBookNode node = selectedNodes.get(i);

			//保留小数点后2位 
			String temp = String.format(Locale.US, "%.2f", (node.getPrice() * node.getNumber()));
			float price = Float.parseFloat(temp);
			
	        // Money type 0 is stored as a negative amount, so 37.5 becomes -37.5.
	        if(node.getMoney_type() == 0){
	        	price = price * -1;
	        }
	        
	        PluginBillNode billNode = new PluginBillNode(StringUtil.getCutString(node.getContent(), 0, 9), price);
	        // importBills is not cleared here; the dialog is closed right after the callback.
	        importBills.add(billNode);
		}
		
		dataCallback.addDataCallback(importBills);
		dismiss();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// A selected entry is always deselected, but an unselected one is added only while free
		// slots remain; with 2 slots and 2 chosen, a third tap changes nothing.
		AccountBookNode node = groupedBills.get(groupPosition).get(childPosition);
		if(node.isSelect()){
			selectedNodes.remove(node);
			node.setIsSelect(false);
			selectedCount--;
		}else{
			
			//只可选择 剩余自定义条目
			if(selectedCount < (5 - alreadyImported)){
				selectedNodes.add(node);
				selectedCount++;
				node.setIsSelect(true);
			}
		}
		
		// When no slots are left the hint reads as full; otherwise it shows the count still free.
		if((5-alreadyImported) - selectedCount == 0){
			hintText.setText(context.getString(R.string.data_is_full));
		}else{
			hintText.setText(context.getString(R.string.can_import_items,(5-alreadyImported) - selectedCount));
		}
		
		billAdapter.notifyDataSetChanged();

		return false;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
			long id) {
		
		// Returning true consumes group taps, so groups expanded after loading cannot be
		// collapsed.
		return true;
	}
	
}
