/*
 * Shows the planner papers already downloaded on the device in a RecyclerView, with a header row
 * for recently used papers and an edit mode for selecting and deleting papers. onCreateView builds
 * the view once and starts two AsyncTasks. One reads the stored paper JSON and keeps only papers
 * whose folder exists. The other reads the history JSON the same way. Each task's onPostExecute
 * switches its own part of the screen between filled and empty states. Deletions confirmed in a
 * dialog go through PlannerPaperUtil and then trigger a reload. RxBus events start reloads or end
 * edit mode.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.paper;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerViewPauseOnScrollListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.adapter.MyPlannerPaperAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerPaperCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerPaperNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerPaperNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerPaperNodess;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerPaperUtil;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.QuickDeleteCallback;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class MyPlannerPaperFragment extends BaseFragment implements View.OnClickListener, QuickDeleteCallback
{
	
	/**
	 * Log tag used by the loaders.
	 */
	private  String tag   = "MyPlannerPaperFragment";
	private RecyclerView recyclerView;
	private MyPlannerPaperAdapter adapter;
	private LinearLayout allDeleteLayout;// 全选删除布局
	private TextView selectAllText, quickDeleteText;
	private TextView editText; // 编辑
	private boolean allSelected;// 是否全部选择
	private RelativeLayout emptyLayout; // 空白布局
	/**
	 * Written by PaperLoadTask on a background thread and read on the main thread, so it is
	 * volatile and replaced as a whole list rather than edited in place.
	 */
	private volatile ArrayList<PlannerPaperNodes> paperNodes;//本地的模板
	
	/**历史使用的纸张*/
	private SelectPlannerPaperView historyView;//历史使用的
	/**
	 * Reassigned at the start of every loadHistory run; its inner list stays null when no history
	 * string is stored.
	 */
	private PlannerPaperNodes historyNodes;
	private View historyLayout;
	private LayoutInflater layoutInflater;
	/**
	 * Kept so initView can inflate the header layout with the same parent parameters.
	 */
	private ViewGroup container;
	private TextView notUsedPaperText;
	
	/**
	 * Gates deleteSelected and exitEdit; it is set only by toggleEdit and cleared only by
	 * exitEdit.
	 */
	private boolean editing;//是否开始进入编辑状态
	
	/**删除的纸张*/
	private ArrayList<PlannerPaperNodes> deleteNodes;
	
	/**
	 * Set in onAttach and used as the Context for loading, resources and dialogs, so it must be
	 * set before onCreateView runs.
	 */
	private Activity activity;
	private View rootView;
	
    @Override  
    public void onAttach(Activity act) {  
        super.onAttach(act);  
        activity=act;
    }
    
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layoutInflater=inflater;
		this.container = container;
		// The view is built only once, so later onCreateView calls reuse it without reloading;
		// later refreshes come from call() or a confirmed deletion.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.my_sticker_list_layout, container, false);
			initView();
			initData();
			updateSkin();
		}

		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	/**点击事件*/
	private PlannerPaperCallback callback;
	/**
	 * Must be called before the first onCreateView, because initView passes the value held at that
	 * moment to the adapter and the history view, and later changes are not forwarded.
	 */
	public void setCallback(PlannerPaperCallback callback)
	{
		this.callback = callback;
	}
	
	@Override
	public void initData()
	{
		// Both tasks run off the main thread and each one updates only its own part of the screen.
		new PaperLoadTask().execute();
		new HistoryLoadTask().execute();
	}
	
	/**
	 * Runs on a background thread. It builds a fresh list and assigns it once at the end, so
	 * readers see either the old list or the complete new one. For example, with three stored
	 * entries where only ids 4 and 7 have folders, two papers remain.
	 */
	private void loadPapers()
	{
		ArrayList<PlannerPaperNodes> papers = new ArrayList<>();
		String paper_json = PlannerPaperUtil.getPlannerPaperString(activity);
		
		if(!ActivityLib.isEmpty(paper_json))
		{
			PlannerPaperNodess plannerPaperNodess = new PlannerPaperNodess(paper_json);
			ArrayList<PlannerPaperNodes> plannerPaperNodes = plannerPaperNodess.getPlannerPaperNodes();
			
			for(int i = 0; i < plannerPaperNodes.size(); i++)		
			{
				if(FileUtil.doesExisted(SystemUtil.getNewPlannerPaperFolder() + plannerPaperNodes.get(i).getId()))
				{
					papers.add(plannerPaperNodes.get(i));
				}
			}
		
		}
		paperNodes = papers;
	}
	
	/**
	 * Unlike loadPapers, it checks the file at folder + getSpath() rather than folder + id, so a
	 * history entry whose file was deleted is dropped.
	 */
	private void loadHistory()
	{
		PlannerPaperNodes plannerPaperNodes;
		PlannerPaperNode plannerPaperNode;
		historyNodes = new PlannerPaperNodes();
		String history_sticker = PlannerPaperUtil.getHistoryPaperString(activity);
		LogUtil.d(tag, "history_sticker=="+history_sticker);
		if(!ActivityLib.isEmpty(history_sticker))
		{
			plannerPaperNodes = new PlannerPaperNodes(history_sticker);
			ArrayList<PlannerPaperNode> plannerPaperNodes_history = new ArrayList<>();
			if(null != plannerPaperNodes.getPlannerPaperNodes())
			{
				for(int i = 0; i < plannerPaperNodes.getPlannerPaperNodes().size(); i++)
				{
					plannerPaperNode = plannerPaperNodes.getPlannerPaperNodes().get(i);
					if(FileUtil.doesExisted(SystemUtil.getNewPlannerPaperFolder() + plannerPaperNode.getSpath()))
					{
						plannerPaperNodes_history.add(plannerPaperNode);
					}
				}
			}
			historyNodes.setPlannerPaperNodes(plannerPaperNodes_history);
		}
	}
	
	@Override
	public void initView()
	{
		// initView requires rootView to be inflated first. The history header is added through
		// adapter.addHeadView, so the edit button and the history row scroll with the list.
		recyclerView = (RecyclerView)rootView.findViewById(R.id.my_sticker_list);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		adapter = new MyPlannerPaperAdapter(activity);
		adapter.setCallBack(callback, this);
		recyclerView.setAdapter(adapter);

		allDeleteLayout = (LinearLayout)rootView.findViewById(R.id.all_delete_lay);

		selectAllText = (TextView)rootView.findViewById(R.id.select_all_tv);
		selectAllText.setOnClickListener(this);

		quickDeleteText = (TextView)rootView.findViewById(R.id.quick_delete);
		quickDeleteText.setOnClickListener(this);
		
		emptyLayout = (RelativeLayout)rootView.findViewById(R.id.my_down_sticker_empty_lay);
		
		historyLayout=layoutInflater.inflate(R.layout.sticker_history_layout, container, false);
		
		// This local variable is the header's container layout and shadows the field of the same
		// name that is assigned below.
		RelativeLayout historyView = (RelativeLayout)historyLayout.findViewById(R.id.paper_history_lay);
		historyView.setVisibility(View.VISIBLE);
		
		notUsedPaperText = (TextView)historyLayout.findViewById(R.id.not_used_paper_tv);
		
		this.historyView = (SelectPlannerPaperView)historyLayout.findViewById(R.id.paper_history_view);
		this.historyView.setCallback(callback);
		this.historyView.setActivity(activity);

		editText = (TextView)historyLayout.findViewById(R.id.edit_tv);
		editText.setOnClickListener(this);
		
		adapter.addHeadView(historyLayout);
		
		recyclerView.addOnScrollListener(new RecyclerViewPauseOnScrollListener(activity, true, true));
		
	}
	
	/**
	 * Clears the adapter and hides the edit button, so edit mode cannot be entered while there are
	 * no papers.
	 */
	private void showEmptyState()
	{
		this.emptyLayout.setVisibility(View.VISIBLE);
		this.editText.setVisibility(View.GONE);
		this.adapter.setData(null);
	}
	
	private void showListState()
	{
		this.recyclerView.setVisibility(View.VISIBLE);
		this.emptyLayout.setVisibility(View.GONE);
		this.editText.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_all_tv:// 全部选择
			selectAll();
			break;
		case R.id.quick_delete:// 删除选中的
			deleteSelected();
			break;
		case R.id.edit_tv: // 进入编辑状态
			PinkClickEvent.onEvent(activity, "planner_edit_my_paper");
			toggleEdit();
			break;
		default:
			break;
		}

	}
	
	/**
	 * After removing the papers, it starts both reloads and then leaves edit mode; because the
	 * reloads run asynchronously, exitEdit finishes before the new data arrives.
	 */
	private DialogListener.DialogInterfaceListener deleteListener = new DialogListener.DialogInterfaceListener() {
		
		@Override
		public void onPositiveListener() {
			PlannerPaperUtil.removePapers(activity, deleteNodes);
			initData();
			exitEdit();
		}
		
		@Override
		public void onNegativeListener() {
			
		}
	};
	
	private void deleteSelected()
	{
		// Does nothing outside edit mode or when nothing is selected; the dialog text includes the
		// count, such as "3".
		if(editing)
		{
			deleteNodes = adapter.getDeleteNode();
			
			if(null != deleteNodes && deleteNodes.size() > 0)
			{
				NewCustomDialog.showDialog(activity, R.string.app_name, getString(R.string.delete_planner_paper, ""+deleteNodes.size()), NewCustomDialog.DIALOG_TYPE.FAILIURE, deleteListener);
			}
		}
	}
	
	private void toggleEdit()
	{
		if(editing)
		{
			exitEdit();
		}
		else
		{
			this.allDeleteLayout.setVisibility(View.VISIBLE);
			this.editText.setText(getString(R.string.ui_done));
			editing = true;
			// Shows the per-row delete controls and refreshes the list.
			notifyData(true);
		}
	}
	
	private void exitEdit()
	{
		if(editing)
		{
			// Resets the select-all state first so the delete button and its label return to their
			// unselected form before the selection is cleared.
			if(this.allSelected)
			{
				toggleSelectAllState();
			}
			this.adapter.selectAllNode(false);
			adapter.notifyDataSetChanged();
			allDeleteLayout.setVisibility(View.GONE);
			editText.setText(getString(R.string.dialog_edit));
			editing = false;
			notifyData(false);
		}
	}
	
	// 获取选中的，或全部取消
	private void selectAll() {
		// Ignored until papers have loaded; it flips the select-all state and then applies that
		// state to every node.
		if(null != paperNodes && paperNodes.size() > 0)
		{
			toggleSelectAllState();
			adapter.selectAllNode(allSelected);
			adapter.notifyDataSetChanged();
		}
	}
	
	public void notifyData(boolean isEdit)
	{
		adapter.showDelete(isEdit);
		adapter.notifyDataSetChanged();
	}

	private void toggleSelectAllState() {
		// Turning selection off disables the delete button and greys its text, with a separate
		// colour in night mode; turning it on does the reverse, and the label switches between
		// "select all" and "cancel".
		if (allSelected) {//全部变为取消
			allSelected = false;
			quickDeleteText.setEnabled(false);
			if(skinResourceUtil.isNight())
        	{
				quickDeleteText.setTextColor(ContextCompat.getColor(activity, R.color.new_color4_night));
        	}
			else
			{
				quickDeleteText.setTextColor(ContextCompat.getColor(activity, R.color.new_color4));
			}
			selectAllText.setText(getString(R.string.select_all));
		} else {
			allSelected = true;
			quickDeleteText.setEnabled(true);
			if(skinResourceUtil.isNight())
        	{
				quickDeleteText.setTextColor(ContextCompat.getColor(activity, R.color.new_color1_night));
        	}
			else
			{
				quickDeleteText.setTextColor(ContextCompat.getColor(activity, R.color.new_color1));
			}
			selectAllText.setText(getString(R.string.cancel_choose));
		}
	}
	
	@Override
	public void call(RxBusEvent rxBusEvent) {
		// Events that arrive before the view exists are ignored, since the loaders' onPostExecute
		// would touch views that have not been created yet.
		if (rootView!=null) {
			switch (rxBusEvent.getWhat()) {
				case 32027:
					new PaperLoadTask().execute();
					break;
				case 32030:
					new HistoryLoadTask().execute();
					break;
				case 32057:
					exitEdit();
					break;
				case 20117:
				case 20118:
					new PaperLoadTask().execute();
					new HistoryLoadTask().execute();
					break;
				default:
					break;
			}
		}
	}
	
	class PaperLoadTask extends AsyncTask<String, Void, Boolean>{
		@Override
		protected Boolean doInBackground(String... params) {
			LogUtil.d(tag,"doInBackground");
			// The Boolean result is always null and is not used; onPostExecute decides the state
			// only from paperNodes.
			loadPapers();
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			LogUtil.d(tag,"onPostExecute");
			if(null != adapter && null != paperNodes && paperNodes.size() > 0)
			{
				adapter.setData(paperNodes);
				showListState();
			}
			else
			{
				showEmptyState();
			}
		}
		
	}
	class HistoryLoadTask extends AsyncTask<String, Void, Boolean>{
		@Override
		protected Boolean doInBackground(String... params) {
			loadHistory();
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// historyNodes is non-null here because loadHistory assigns it before doing anything
			// else.
			if(null != historyNodes.getPlannerPaperNodes() && historyNodes.getPlannerPaperNodes().size() > 0)//历史的纸张
			{
				historyView.setVisibility(View.VISIBLE);
				notUsedPaperText.setVisibility(View.GONE);
				historyView.initData(historyNodes);
			}else {
				historyView.setVisibility(View.GONE);
				notUsedPaperText.setVisibility(View.VISIBLE);
			}
		}
		
	}

	/**
	 * Called through QuickDeleteCallback, since the fragment passes itself to adapter.setCallBack.
	 * Unlike toggleSelectAllState, it sets the state directly instead of flipping it: true
	 * disables delete and shows "select all", false enables delete and shows "cancel".
	 */
	@Override
	public void setDeleteNote(boolean hasDelete) {
		if(hasDelete)
		{
			quickDeleteText.setEnabled(false);
			if(skinResourceUtil.isNight())
			{
				quickDeleteText.setTextColor(ContextCompat.getColor(activity, R.color.new_color4_night));
			}
			else
			{
				quickDeleteText.setTextColor(ContextCompat.getColor(activity, R.color.new_color4));
			}
			allSelected = false;
			selectAllText.setText(getString(R.string.select_all));
		}else {
			allSelected = true;
			quickDeleteText.setEnabled(true);
			if(skinResourceUtil.isNight())
			{
				quickDeleteText.setTextColor(ContextCompat.getColor(activity, R.color.new_color1_night));
			}
			else
			{
				quickDeleteText.setTextColor(ContextCompat.getColor(activity, R.color.new_color1));
			}
			selectAllText.setText(getString(R.string.cancel_choose));
		}
	}

	public void updateSkin() {
		// Registers the bottom delete bar for the selector background, then applies the current
		// skin to every view in mapSkin.
		mapSkin.put(allDeleteLayout, "rectangle_top_selector");
		skinResourceUtil.changeSkin(mapSkin);
	}
	
}
