/*
 * Searches locally stored notes, plans or memorial days by keyword, with the kind chosen once from
 * the int extra "object" (9, 10 or 12) and held in searchType. onCreate runs initIntent before
 * initView because initAdapter switches on searchType to show and fill either the ListView or the
 * RecyclerView. A search starts from the search button, the keyboard's search or enter key, or a
 * bus event, and each goes through search, which queries MainStorage and hands the list to
 * showResults or showEmptyResult. The results are kept in fields that the click handlers index by
 * position to open the matching editor or viewer.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.main.MainStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerItemClickListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.memory.activity.MemoryShowActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.memory.adapter.MemoryDayAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.memory.helper.MemoryDayHelper;
import calnofen.xiaoxiaotu.com.advance.ui.basket.note.AddNoteScreen;
import calnofen.xiaoxiaotu.com.advance.ui.basket.plan.AddPlanScreen;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.NoteAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.PlanAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MemorialDayNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.NoteNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.PlanNode;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomClearEditText;

public class SearchActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, TextView.OnEditorActionListener, SkinManager.ISkinUpdate {

	private PlanAdapter planAdapter;
	/**
	 * Last plan results; onItemClick indexes this list by ListView position, so it has to be the
	 * same list that planAdapter is showing.
	 */
	private ArrayList<PlanNode> planList;
	private NoteAdapter noteAdapter;
	private ArrayList<NoteNode> noteList;
	private CustomClearEditText searchEditText;
	private ListView listView;
	/**
	 * 9 is note, 10 is plan and 12 is memorial day; any other value creates no adapter, so no
	 * results are ever shown.
	 */
	private int searchType;
	private String keyword;
	private RecyclerView recyclerView;
	/**
	 * Starts empty in initView and is replaced by the sorted results; the RecyclerView tap
	 * listener passes this field whole to openMemory.
	 */
	private ArrayList<MemorialDayNode> memorialDayList;
	private MainStorage storage;
	private MemoryDayAdapter memoryDayAdapter;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.activity_search);

		initIntent();
		initView();
		initViewData();
		updateSkin();
	}

	@Override
	public void initIntent() {
		Intent intent = getIntent();
		// A missing extra gives 0, which matches no case, so queries still run but no adapter is
		// built or filled.
		searchType = intent.getIntExtra("object", 0);
	}

	@Override
	public void initView() {
		KeyBoardUtils.openKeyboard(this, searchEditText);
		storage = new MainStorage(this);
		memorialDayList = new ArrayList<MemorialDayNode>();
		findViewById(R.id.search_btn_back).setOnClickListener(this);
		findViewById(R.id.search_btn).setOnClickListener(this);
		searchEditText = (CustomClearEditText) findViewById(R.id.search_edittext);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerViewMemoryList);
		// RecyclerView has no item click callback of its own, so a touch listener turns taps into
		// positions; long presses do nothing.
		recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this,
				new RecyclerItemClickListener.OnItemClickListener() {

					@Override
					public void onLongClick(View view, int position) {
					}
					@Override
					public void onItemClick(View view, int position) {
						openMemory(memorialDayList, position);
					}
				}));
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		searchEditText.setOnEditorActionListener(this);

		initAdapter();
	}


	/**
	 * Only the widget for the current type is made visible and given an adapter. Plan rows use the
	 * adapter's search state, and memorial days are shown without the top-entry style.
	 */
	private void initAdapter() {
		switch (searchType) {
		case 9: // note
			listView.setVisibility(View.VISIBLE);
			noteAdapter = new NoteAdapter(this);
			listView.setAdapter(noteAdapter);
			break;
		case 10: // plan
			listView.setVisibility(View.VISIBLE);
			planAdapter = new PlanAdapter(this);
			planAdapter.setSearchState(true);
			listView.setAdapter(planAdapter);
			break;
		case 12: // memorial day
			recyclerView.setVisibility(View.VISIBLE);

			LinearLayoutManager layoutManager = new LinearLayoutManager(this);
			layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			recyclerView.setLayoutManager(layoutManager);

			memoryDayAdapter = new MemoryDayAdapter(this);
			memoryDayAdapter.setHasTopMemoryStyle(false);

			recyclerView.setAdapter(memoryDayAdapter);

			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_btn_back:
			KeyBoardUtils.closeKeyboard(this, getCurrentFocus());
			finish();
			break;
		case R.id.search_btn:
			search();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * The text is read again on every call, so a repeated call searches whatever is typed now. A
	 * keyword that ActivityLib.isEmpty rejects only shows the hint toast and leaves the old
	 * results on screen. Otherwise storage is queried with the same type code, and a null or empty
	 * list goes to showEmptyResult.
	 */
	private void search() {

		keyword = searchEditText.getText().toString();

		if (ActivityLib.isEmpty(keyword)) {

			ToastUtil.makeToast(this, getString(R.string.ui_search_hint));

		} else {

			ArrayList searchList = (ArrayList) storage.selectByContent(keyword, searchType);
			if (searchList != null) {
				if (searchList.size() > 0) {

					showResults(searchList);

				} else {

					showEmptyResult();

				}

			} else {
				
				showEmptyResult();
			}
		}
	}

	/**
	 * Clears only the adapter for the current type by giving it null data; other types get just
	 * the toast.
	 */
	private void showEmptyResult() {
		
		ToastUtil.makeToast(this, getString(R.string.ui_no_record));
		
		switch (searchType) {
		case 9:
			noteAdapter.setData(null);
			noteAdapter.notifyDataSetChanged();
			break;
		case 10:
			planAdapter.setData(null);
			planAdapter.notifyDataSetChanged();
			break;
		case 12:
			memoryDayAdapter.setData(null);
			memoryDayAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	
	/**
	 * Casts the untyped list to the node type for searchType and stores it in the field the click
	 * handlers read. Each branch repeats the empty check, so an empty list also ends in the toast
	 * and a cleared adapter.
	 */
	private void showResults(Object searchList) {
		switch (searchType) {
		case 9:

			noteList = (ArrayList<NoteNode>) searchList;
			if (noteList != null && noteList.size() > 0) {
				noteAdapter.setData(noteList);
				noteAdapter.notifyDataSetChanged();
			} else {
				ToastUtil.makeToast(this, getString(R.string.ui_no_record));

				noteAdapter.setData(null);
				noteAdapter.notifyDataSetChanged();
			}
			break;
		case 10:

			planList = (ArrayList<PlanNode>) searchList;
			if (planList != null && planList.size() > 0) {

				planAdapter.setData(planList);
				planAdapter.notifyDataSetChanged();

			} else {

				ToastUtil.makeToast(this, getString(R.string.ui_no_record));

				planAdapter.setData(null);
				planAdapter.notifyDataSetChanged();
			}

			break;
		case 12:

			memorialDayList = (ArrayList<MemorialDayNode>) searchList;
			if (memorialDayList != null && memorialDayList.size() > 0) {
				
				// The sorted list is assigned back to the field so that the positions the
				// RecyclerView reports match the list passed to MemoryShowActivity.
				memorialDayList = MemoryDayHelper.sortMemoryList(memorialDayList);
				memoryDayAdapter.setData(memorialDayList);
				memoryDayAdapter.notifyDataSetChanged();

			} else {

				ToastUtil.makeToast(this, getString(R.string.ui_no_record));

				memoryDayAdapter.setData(null);
				memoryDayAdapter.notifyDataSetChanged();
			}
			
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {

		// Only notes and plans use the ListView, and positions index the lists set by the last
		// showResults.
		switch (searchType) {
		case 9:
			openNote(noteList.get(position));
			break;
		case 10:

			// A plan with _id 0 opens AddPlanScreen with start_type 0 and any other id opens with
			// 2, while a note always opens with 1.
			if (planList.get(position).get_id() == 0) {

				openPlan(planList.get(position), 0);

			} else {

				openPlan(planList.get(position), 2);
			}

			break;
		default:
			break;
		}

	}

	private void openNote(NoteNode note) {
		Intent intent = new Intent();
		intent.setClass(this, AddNoteScreen.class);
		intent.putExtra("object", note);
		intent.putExtra("start_type", 1);
		startActivity(intent);
	}

	private void openPlan(PlanNode plan, int type) {
		Intent intent = new Intent();
		intent.setClass(this, AddPlanScreen.class);
		intent.putExtra("object", plan);
		intent.putExtra("start_type", type);
		startActivity(intent);
	}
	
	/**
	 * Passes the whole result list and the tapped position rather than a single node. Nothing
	 * opens unless Util.listIsValid accepts the list, and the keyboard is closed first.
	 */
	private void openMemory(ArrayList<MemorialDayNode> memorialDayList, int position) {
		if (Util.listIsValid(memorialDayList)) {
			
			KeyBoardUtils.closeKeyboard(this, searchEditText);
			Intent intent = new Intent();
			intent.setClass(this, MemoryShowActivity.class);
			intent.putExtra("object", memorialDayList);
			intent.putExtra("position", position);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}


	@Override
	public void updateSkin() {
		// Maps view ids to skin resource names, which skinResourceUtil then applies; it is called
		// at the end of onCreate, after the layout is set.
		mapSkin.put(R.id.search_lay, "s2_tile_big_bg_efc");
		mapSkin.put(R.id.search_top_lay, "s3_top_banner3");
		skinResourceUtil.changeSkin(mapSkin);
	}

	@Override
	public void call(RxBusEvent rxBusEvent) {
		switch (rxBusEvent.getWhat()) {
		// A bus event with this code reruns search with the text that is in the field now.
		case 20044:
			search();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// 搜索键或回车键时触发搜索；event 可能为 null
		if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			search();
			// Returning true consumes the action; returning false leaves other keys to the
			// editor's default handling.
			return true;
		}
		return false;
	}

}
