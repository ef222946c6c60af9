/*
 * Shows the user's saved planner models in a two-column grid, with a header that holds the model
 * history, and offers an edit mode for selecting and deleting models. Two AsyncTasks read stored
 * JSON through PlannerModelUtil in the background and keep only nodes whose resource list is null
 * or empty. They then fill the grid or the history header on the UI thread. toggleEditMode,
 * exitEditMode, toggleSelectAllState and setDeleteNote keep the edit flag, the select-all flag and
 * the delete button in step. Bus events reload either list or leave edit mode.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.model;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerViewPauseOnScrollListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.adapter.MyModelAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapShopNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerModelCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerResourceNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerModelUtil;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.QuickDeleteCallback;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class MyModelFragment extends BaseFragment implements View.OnClickListener,QuickDeleteCallback{

	private Activity activity;
	private String TAG = "MyModelFragment";
	/**
	 * This is volatile because loadModels assigns it on a background thread, while onPostExecute
	 * and toggleSelectAll read it on the UI thread.
	 */
	private volatile List<ScrapShopNode> modelList;
	private RecyclerView recyclerView;
	private MyModelAdapter adapter;
	private RelativeLayout emptyLayout;
	private View rootView;
	private ViewGroup container;
	private View historyRootView;
	private TextView notUsedTv;
	private SelectModelView historyView;
	private LayoutInflater layoutInflater;
	private ScrapShopNodes historyNodes;
	private TextView editTv;
	private LinearLayout allDeleteLay;
	private TextView selectAllTv,quickDeleteTv;
	private boolean allSelected,editMode;
	/**
	 * Holds the adapter's selected nodes, taken when the delete dialog opens. The dialog's
	 * positive action removes exactly these nodes.
	 */
	private List<ScrapShopNode> deleteNodes;
	private PlannerModelCallback callback;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		layoutInflater = inflater;

		this.container = container;

		// The root view is built and loaded only once. Later calls reuse it, so initView, initData
		// and updateSkin don't run again when the fragment's view is recreated.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.my_sticker_list_layout, container,
					false);

			initView();
			initData();
			updateSkin();
		}

		// A reused root may still sit in a previous container, and a view can have only one
		// parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;

	}

	/**
	 * Starts the grid load and the history load as separate tasks. Each task updates its own part
	 * of the screen in its onPostExecute.
	 */
	@Override
	public void initData() {
		ModelLoadTask task = new ModelLoadTask();
		task.execute();
		HistoryLoadTask historyLoadTask = new HistoryLoadTask();
		historyLoadTask.execute();
	}

	/**
	 * Runs on a background thread. It parses the saved model string and keeps a node only when
	 * PlannerModelUtil returns a null or empty resource list for its planner node; null entries
	 * are skipped. A missing string leaves an empty list rather than null, so onPostExecute then
	 * shows the empty state.
	 */
	private void loadModels(){
		List<ScrapShopNode> models = new ArrayList<>();
		String saveString = PlannerModelUtil.getModelString(activity);
		if(!ActivityLib.isEmpty(saveString)){
			ScrapShopNodes scrapShopNodes = PinkJSON.parseObject(saveString, ScrapShopNodes.class);
			if(scrapShopNodes.getData() != null)
			for(ScrapShopNode scrapShopNode:scrapShopNodes.getData()){
				if(scrapShopNode!=null){
					resourceNodes = PlannerModelUtil.
							getPlannerResDownList(activity, scrapShopNode.getPlannerNode());
					if(resourceNodes==null||resourceNodes.size() == 0){
						models.add(scrapShopNode);
					}
				}

			}
		}
		// The field is assigned once, after the list is fully built.
		modelList = models;
	}

	/**
	 * Used only as a temporary inside the loading loops. Both background loads write to it.
	 */
	private ArrayList<PlannerResourceNode> resourceNodes;

	/**
	 * Applies the same resource-list filter as loadModels to the history string. historyNodes is
	 * replaced with a new object first, so when nothing is saved its data is whatever a fresh
	 * ScrapShopNodes holds. onPostExecute treats null and empty data the same way.
	 */
	private void loadHistory(){
		historyNodes = new ScrapShopNodes();
		String saveString = PlannerModelUtil.getHistoryModelString(activity);
		if(!ActivityLib.isEmpty(saveString)){
			ScrapShopNodes savedNodes = PinkJSON.parseObject(saveString,ScrapShopNodes.class);
			// This local list shadows the modelList field, so the grid's list is not touched here.
			List<ScrapShopNode> modelList = new ArrayList<>();

			if(savedNodes.getData() != null)
			{
				for(ScrapShopNode scrapShopNode:savedNodes.getData()){

					resourceNodes = PlannerModelUtil.
							getPlannerResDownList(activity, scrapShopNode.getPlannerNode());
					if(resourceNodes==null||resourceNodes.size() == 0){
						modelList.add(scrapShopNode);
					}
				}
			}
			historyNodes.setData(modelList);
		}
	}

	@Override
	public void initView() {

		resourceNodes = new ArrayList<>();

		recyclerView = (RecyclerView) rootView.
				findViewById(R.id.my_sticker_list);
		// Two columns; the span lookup set below lets the header fill a whole row.
		final GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
		recyclerView.setLayoutManager(layoutManager);

		adapter = new MyModelAdapter(activity);
		// callback is whatever setCallback stored before onCreateView ran. Because initView runs
		// only once, a later setCallback reaches neither the adapter nor the history view.
		adapter.setCallBack(callback,this);

		recyclerView.setAdapter(adapter);

		allDeleteLay = (LinearLayout) rootView.findViewById(R.id.all_delete_lay);
		selectAllTv = (TextView) rootView.findViewById(R.id.select_all_tv);
		selectAllTv.setOnClickListener(this);

		quickDeleteTv = (TextView) rootView.findViewById(R.id.quick_delete);
		quickDeleteTv.setOnClickListener(this);

		emptyLayout = (RelativeLayout) rootView.
				findViewById(R.id.my_down_sticker_empty_lay);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		params.setMargins(0,DensityUtils.dp2px(activity,320),0,0);
		emptyLayout.setLayoutParams(params);

		// The history header is inflated separately and handed to the adapter as its header item,
		// so it scrolls with the grid. Its child views are looked up before addHeadView.
		historyRootView
		= layoutInflater.inflate(R.layout.sticker_history_layout, container, false);
		RelativeLayout relativeLayout
		= (RelativeLayout) historyRootView.findViewById(R.id.model_history_lay);

		relativeLayout.setVisibility(View.VISIBLE);

		notUsedTv = (TextView) historyRootView.findViewById(R.id.not_used_model_tv);
		historyView = (SelectModelView) historyRootView.findViewById(R.id.model_history_view);
		historyView.setCallBack(callback);
		historyView.setActivity(activity);
		editTv = (TextView) historyRootView.findViewById(R.id.edit_tv);
		editTv.setOnClickListener(this);

		adapter.addHeadView(historyRootView);

		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// Header positions span both columns and every other position takes one, which
				// gives two models per row.
				return adapter.isHeader(position) ? layoutManager.getSpanCount() : 1;
			}
		});

		//设置滑动时不加载图片
		recyclerView.addOnScrollListener(new RecyclerViewPauseOnScrollListener(activity,true,true));

	}

	/**
	 * Clears the adapter's data and hides the edit button, so edit mode can't be entered with
	 * nothing to select. The recycler view is left visible and still holds the history header.
	 */
	private void showEmptyState(){
		emptyLayout.setVisibility(View.VISIBLE);
		editTv.setVisibility(View.GONE);
		adapter.setData(null);
	}

	private void showList(){
		recyclerView.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
		editTv.setVisibility(View.VISIBLE);
	}

	public void setCallback(PlannerModelCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.select_all_tv:
			toggleSelectAll();
			break;

		case R.id.quick_delete:
			deleteSelected();
			break;

		case R.id.edit_tv:
			
			PinkClickEvent.onEvent(activity, "planner_edit_my_model");

			toggleEditMode();
			break;

		default:
			break;
		}
	}

	/**
	 * Does nothing outside edit mode or when nothing is selected. Otherwise it asks for
	 * confirmation, with the selected count in the message, and deleteListener performs the
	 * removal.
	 */
	private void deleteSelected() {
		if (editMode) {// 编辑模式下才可以删除

			deleteNodes = adapter.getDeleteNode();
			if (null != deleteNodes && deleteNodes.size() > 0) {// 有选中的

				NewCustomDialog.showDialog(activity, R.string.app_name,
						getString(R.string.delete_model,"" + deleteNodes.size()),
						NewCustomDialog.DIALOG_TYPE.FAILIURE, deleteListener);
			}

		}
	}

	private void toggleEditMode() {

		if (editMode) {// 如果是当前编辑模式
			exitEditMode();
		} else {
			allDeleteLay.setVisibility(View.VISIBLE);
			editTv.setText(getString(R.string.ui_done));
			editMode = true;
			notifyData(editMode);
		}
	}

	/**
	 * Resets the selection before leaving edit mode. If select-all was on, toggleSelectAllState
	 * turns it off and disables delete; then the adapter unselects every node, and notifyData
	 * hides the delete marks. Outside edit mode it does nothing, so bus event 32058 and the delete
	 * confirmation can call it at any time.
	 */
	private void exitEditMode(){

		if (editMode) {// 如果是当前编辑模式

			if (allSelected) {
				toggleSelectAllState();
			}
			adapter.selectAllNode(false);// 设置为全不选择
			adapter.notifyDataSetChanged();
			allDeleteLay.setVisibility(View.GONE);

			editTv.setText(getString(R.string.dialog_edit));
			editMode = false;
			notifyData(editMode);

		}
	}

	/**
	 * Ignored while the grid list is null or empty. The flag is flipped first, and its new value
	 * is then passed to the adapter.
	 */
	private void toggleSelectAll() {
		if (modelList != null && modelList.size() > 0) {
			toggleSelectAllState();
			adapter.selectAllNode(allSelected);
			adapter.notifyDataSetChanged();
		}
	}

	public void notifyData(boolean editMode) {
		adapter.showDelete(editMode);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Keeps allSelected, the delete button's enabled state and colour, and the select-all label in
	 * step. Switching on enables delete with new_color1, switching off disables it with
	 * new_color4, and each uses the night colour when the skin is in night mode.
	 */
	private void toggleSelectAllState() {
		if (allSelected) {// 如果是当前全选模式
			allSelected = false;

			quickDeleteTv.setEnabled(false);
			if (skinResourceUtil.isNight()) {
				quickDeleteTv.setTextColor(ContextCompat.getColor(activity,
						R.color.new_color4_night));
			} else {
				quickDeleteTv.setTextColor(ContextCompat.getColor(activity,
						R.color.new_color4));
			}

			selectAllTv.setText(getString(R.string.select_all));
		} else {
			allSelected = true;

			quickDeleteTv.setEnabled(true);
			if (skinResourceUtil.isNight()) {
				quickDeleteTv.setTextColor(ContextCompat.getColor(activity,
						R.color.new_color1_night));
			} else {
				quickDeleteTv.setTextColor(ContextCompat.getColor(activity,
						R.color.new_color1));
			}

			selectAllTv.setText(getString(R.string.cancel_choose));
		}
	}

	/**
	 * Ignored until the root view exists, because the tasks touch views built in initView. Events
	 * 20117 and 20118 reload both lists, 32033 reloads only the grid, 32036 reloads only the
	 * history, and 32058 leaves edit mode.
	 */
	@Override
	public void call(RxBusEvent rxBusEvent) {
		if(rootView != null){
			switch (rxBusEvent.getWhat()) {
			case 20117:
			case 20118:
				
				ModelLoadTask task = new ModelLoadTask();
				task.execute();
				HistoryLoadTask historyLoadTask = new HistoryLoadTask();
				historyLoadTask.execute();
				break;

			case 32033:
				ModelLoadTask task1 = new ModelLoadTask();
				task1.execute();
				break;
			case 32036:
				HistoryLoadTask historyLoadTask1 = new HistoryLoadTask();
				historyLoadTask1.execute();
				break;

			case 32058:
				
				exitEditMode();
				
				break;
			default:
				break;
			}
		}
	}

	/**
	 * A true argument puts the controls in the not-all-selected state (delete disabled, select-all
	 * label shown). False puts them in the all-selected state. Unlike toggleSelectAllState, this
	 * sets the state directly rather than flipping it.
	 */
	@Override
	public void setDeleteNote(boolean selected) {
		if (selected) {
			quickDeleteTv.setEnabled(false);

			if (skinResourceUtil.isNight()) {
				quickDeleteTv.setTextColor(ContextCompat.getColor(activity,
						R.color.new_color4_night));
			} else {
				quickDeleteTv.setTextColor(ContextCompat.getColor(activity,
						R.color.new_color4));
			}

			allSelected = false;
			selectAllTv.setText(getString(R.string.select_all));
		} else {
			allSelected = true;

			quickDeleteTv.setEnabled(true);
			if (skinResourceUtil.isNight()) {
				quickDeleteTv.setTextColor(ContextCompat.getColor(activity,
						R.color.new_color1_night));
			} else {
				quickDeleteTv.setTextColor(ContextCompat.getColor(activity,
						R.color.new_color1));
			}

			selectAllTv.setText(getString(R.string.cancel_choose));
		}
	}

	/** 确认删除监听 */
	private DialogListener.DialogInterfaceListener deleteListener = new DialogListener.DialogInterfaceListener() {

		@Override
		public void onPositiveListener() {

			PlannerModelUtil.removeModels(activity,deleteNodes);
			initData();
			exitEditMode();
		}

		@Override
		public void onNegativeListener() {

		}
	};

	class ModelLoadTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {

			// The task's result is unused; onPostExecute reads the modelList field that loadModels
			// set.
			loadModels();

			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// A null adapter, or a null or empty list, leads to showEmptyState, which also clears
			// the adapter's data.
			if (adapter != null && modelList != null && modelList.size() > 0) {
				adapter.setData(modelList);
				showList();
			} else {
				showEmptyState();
			}

		}
	}

	class HistoryLoadTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {

			loadHistory();

			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			// When the history is null or empty, the history grid is hidden and the not-used text
			// is shown instead.
			if (historyNodes.getData() != null && historyNodes.getData().size() > 0) {
				historyView.setVisibility(View.VISIBLE);
				notUsedTv.setVisibility(View.GONE);
				historyView.initData(historyNodes);
			} else {
				historyView.setVisibility(View.GONE);
				notUsedTv.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Registers the select-all and delete bar with the skin map, so it takes the named background
	 * through changeSkin.
	 */
	public void updateSkin() {
		mapSkin.put(allDeleteLay,
				"rectangle_top_selector");

		skinResourceUtil.changeSkin(mapSkin);
	}

}
