/*
 * Shows the notes that match either a tag or a keyword taken from the launching intent, and lets
 * the user pick several of them and delete them. onCreate reads the extras, builds the presenter
 * and the views, then starts a query. Results come back through showNoteData, which switches
 * between the list and the empty view and feeds the adapter. A confirmed delete issues one storage
 * delete per selected note. deleteCount counts their successes, and once it reaches the selection
 * size the 26036 message ends selection mode, syncs, refreshes the widget and re-runs the query.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.note;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.NoteStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.NewNoteAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.QuickDeleteCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.NoteContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.NoteNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl.NotePresenter;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.UpdateListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncControl;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.RemindTipView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class ShowNoteTagListScreen extends BaseActivity implements
		View.OnClickListener, NewNoteAdapter.onClickViewListener, QuickDeleteCallback, NoteContract.IView, SkinManager.ISkinUpdate {

	private String logTag = "ShowNoteTagListScreen";
	private RecyclerView recyclerView;
	private NewNoteAdapter adapter;
	private View emptyView;
	private ViewStub emptyViewStub;
	/**
	 * Last query result; the more button does nothing while this is null or empty.
	 */
	private List<NoteNode> noteList;
	private TextView selectAllTv;
	private TextView quickDeleteTv;
	/**
	 * True while select-all is active. toggleSelectAllState flips it, and setDeleteNote sets it
	 * from the adapter's callback.
	 */
	private boolean allSelected;
	/**
	 * Selection captured when quick delete is pressed. The dialog listener iterates it and the
	 * delete callback compares deleteCount against its size.
	 */
	private List<NoteNode> deleteNodes;
	private LinearLayout allDeleteLayout;
	/**
	 * Successful deletes in the current batch. It is reset to 0 when selection mode is cancelled
	 * and when a batch completes.
	 */
	private int deleteCount;
	private TextView deleteNoteTv;
	private ImageView moreNoteBtn;
	/**
	 * Tag filter from the intent. If both extras are set, the query uses this tag, while the title
	 * shows the keyword.
	 */
	private String selectTag;
	private String selectKeyWord;
	private TextView showNoteTv;
	private ImageView noteTagIv;
	private NoteStorage noteStorage;
	/**
	 * Holds the node most recently handed to storage delete, overwritten on each loop pass.
	 */
	private NoteNode currentNode;
	private NotePresenter presenter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cnt_show_note_tag);
		// initIntent must run first because initView and initRMethod read selectTag and
		// selectKeyWord. initPresenter must also precede initRMethod, which queries through the
		// presenter.
		initIntent();
		initPresenter();
		initView();
		initRMethod();
		updateSkin();
		CloudSyncControl control = new CloudSyncControl(this);
		control.refreshSync();
	}

	@Override
	public void initIntent() {
		super.initIntent();

		Intent intent = getIntent();
		if (null != intent) {
			selectTag = intent.getStringExtra("selectTag");
			selectKeyWord = intent.getStringExtra("selectKeyWord");
		}
	}

	@Override
	public void initPresenter() {
		super.initPresenter();
		presenter = new NotePresenter(this, this);
		presenter.setNoteTag(true);
		noteStorage = new NoteStorage(this);
	}

	@Override
	public void initView() {
		adapter = new NewNoteAdapter(this);
		adapter.setOnClickViewListener(this);
		adapter.setCallBack(this);
		this.emptyViewStub = ((ViewStub) findViewById(R.id.viewStub));

		findViewById(R.id.show_note_back).setOnClickListener(this);
		this.moreNoteBtn = ((ImageView) findViewById(R.id.more_note_btn));
		this.moreNoteBtn.setOnClickListener(this);

		this.recyclerView = ((RecyclerView) findViewById(R.id.notes_showall_list));
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		this.recyclerView.setAdapter(adapter);

		// The stub is inflated once here, so emptyView is non-null for every later showEmptyView
		// or hideEmptyView call. A ViewStub cannot be inflated a second time.
		this.emptyView = this.emptyViewStub.inflate();

		this.selectAllTv = ((TextView) findViewById(R.id.select_all_tv));
		this.selectAllTv.setOnClickListener(this);
		this.quickDeleteTv = ((TextView) findViewById(R.id.quick_delete));
		this.quickDeleteTv.setOnClickListener(this);
		this.allDeleteLayout = ((LinearLayout) findViewById(R.id.all_delete_lay));
		this.deleteNoteTv = ((TextView) findViewById(R.id.delete_note_tv));
		this.deleteNoteTv.setOnClickListener(this);

		showNoteTv = ((TextView) findViewById(R.id.show_note_tv));
		noteTagIv = ((ImageView) findViewById(R.id.note_tag_iv));
		// When both extras are present, the keyword block runs last, so its text replaces the tag
		// and the tag icon ends up hidden.
		if (!TextUtils.isEmpty(selectTag)) {
			showNoteTv.setText(selectTag);
			noteTagIv.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(selectKeyWord)) {
			showNoteTv.setText(selectKeyWord);
			noteTagIv.setVisibility(View.GONE);
		}
	}

	@Override
	public void initRMethod() {
		// The tag takes precedence over the keyword. With both empty, no query runs and the list
		// keeps whatever the adapter starts with.
		if (!TextUtils.isEmpty(selectTag)) {
			presenter.selectNoteTag(selectTag);
		} else if (!TextUtils.isEmpty(selectKeyWord)) {
			presenter.selectNoteContent(selectKeyWord);
		}
	}

	private void closeScreen() {
		finish();
	}

	public void showData(List<NoteNode> connNodes) {
		// A null or empty result shows the empty view and hides the list. The adapter still
		// receives the list, even null, and is redrawn.
		if(null != connNodes && connNodes.size() > 0) {
			hideEmptyView();
		}else {
			showEmptyView();
		}
		adapter.setData(connNodes);
		adapter.notifyDataSetChanged();
	}

	public void showEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);

            RemindTipView emptyRemindTip = (RemindTipView) emptyView.findViewById(R.id.comment_empty_remind);
            emptyRemindTip.setVisibility(View.VISIBLE);
            emptyRemindTip.setTopImage(R.mipmap.no_search);
            emptyRemindTip.setFirstLine(getResources().getString(R.string.search_no_content));

        }
		if(null != recyclerView) {
			recyclerView.setVisibility(View.GONE);
		}
	}

	private void deleteSelectedNotes() {
		// Captures the selection at press time. With nothing selected, a toast appears instead of
		// the confirm dialog.
		deleteNodes = adapter.getDeleteNoteNode();
		if (null != deleteNodes && deleteNodes.size() > 0) {
            NewCustomDialog.showDeleteDialog(this,R.string.detele_check_item, NewCustomDialog.DIALOG_TYPE.DELETE, deleteDialogListener);
		} else {
			ToastUtil.makeToast(ShowNoteTagListScreen.this, R.string.select_delete_data);
		}
	}

	private void toggleSelectAll() {
		// The flag is flipped before the adapter call so the adapter receives the new state.
		toggleSelectAllState();
		adapter.selectAllNoteNode(allSelected);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void showNoteData(List<NoteNode> noteNodeList) {
		this.noteList = noteNodeList;
		// The more (selection mode) button is offered only when there is at least one note.
		if (null != noteNodeList && noteNodeList.size() != 0) {
			this.moreNoteBtn.setVisibility(View.VISIBLE);
		} else {
			this.moreNoteBtn.setVisibility(View.GONE);
		}
		showData(noteNodeList);
	}

	@Override
	public void fastInputSuccess(NoteNode noteNode) {

	}

	@Override
	public void onClickTag(String tag) {

	}

	@Override
	public void onClickStickStar(NoteNode node) {
		presenter.updateSticky(node);
	}

	@Override
	public boolean fastInput(NoteNode node) {
		return false;
	}

	@Override
	public void onLongClickLay(View view) {
		// A long press enters the same selection mode as the more button: switches shown, delete
		// bar visible, more button hidden.
		this.deleteNoteTv.setVisibility(View.VISIBLE);
		adapter.setShowSwitch(true);
		adapter.notifyDataSetChanged();
		allDeleteLayout.setVisibility(View.VISIBLE);
		this.moreNoteBtn.setVisibility(View.GONE);
	}

	private void toggleSelectAllState() {
		// Turning select-all off disables quick delete, greys it and relabels the toggle "select
		// all". Turning it on enables quick delete with the skin colour and relabels the toggle as
		// cancel.
		if (allSelected) {
			allSelected = false;
			this.quickDeleteTv.setEnabled(false);
			this.quickDeleteTv
					.setTextColor(getResources().getColor(R.color.new_color5));
			selectAllTv.setText(getString(R.string.select_all));
		} else {
			allSelected = true;
			this.quickDeleteTv.setEnabled(true);
			this.quickDeleteTv.setTextColor(skinResourceUtil.getNewColor1());
			selectAllTv.setText(getString(R.string.dialog_cancel));
		}
	}

	@Override
	public void setDeleteNote(boolean hideFlag) {
		// Called by the adapter. true puts the bar in the nothing-selected state and false in the
		// all-selected state, mirroring toggleSelectAllState without touching the adapter.
		if (hideFlag) {
			this.quickDeleteTv.setEnabled(false);
			this.quickDeleteTv
					.setTextColor(getResources().getColor(R.color.new_color5));
			allSelected = false;
			selectAllTv.setText(getString(R.string.select_all));
		} else {
			allSelected = true;
			this.quickDeleteTv.setEnabled(true);
			this.quickDeleteTv.setTextColor(skinResourceUtil.getNewColor1());
			selectAllTv.setText(getString(R.string.dialog_cancel));
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen. false is returned for every key, including back.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			closeScreen();
		}
		return false;
	}


	private DialogListener.DialogInterfaceListener deleteDialogListener = new DialogListener.DialogInterfaceListener() {

		@Override
		public void onPositiveListener() {
			PinkClickEvent.onEvent(ShowNoteTagListScreen.this, "delete_memory");
			if (null != deleteNodes && deleteNodes.size() > 0) {
				// Each selected note first goes to the update listeners, then to storage delete.
				// All of them share deleteCallback, which counts completions.
				for (int i = 0; i < deleteNodes.size(); i++) {
					currentNode = deleteNodes.get(i);
					UpdateListenerNode.getUpdateListenerNode().deleteListener(currentNode);
					noteStorage.delete(currentNode, deleteCallback);
				}

			}

		}

		@Override
		public void onNegativeListener() {

		}
	};


	private DaoRequestResultCallback deleteCallback = new DaoRequestResultCallback() {
		@Override
		public void onSuccess(Object object) {
			deleteCount++;
			// Example: with 3 nodes selected, the third onSuccess raises the count to 3 and posts
			// 26036. onFail does not count, so one failure means the message is never posted for
			// that batch and the count stays until cancel resets it.
			if (deleteCount == deleteNodes.size()) {
				handler.sendEmptyMessage(26036);
			}
		}

		@Override
		public void onFail() {

		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.select_all_tv:
				toggleSelectAll();
				break;
			case R.id.quick_delete:
				deleteSelectedNotes();
				break;
			case R.id.show_note_back:
				closeScreen();
				break;
			case R.id.more_note_btn:
				// This guard keeps selection mode from opening over an empty list.
				if (null == noteList || noteList.size() == 0) {
					return;
				}
				adapter.setShowSwitch(true);
				adapter.notifyDataSetChanged();
				allDeleteLayout.setVisibility(View.VISIBLE);
				moreNoteBtn.setVisibility(View.GONE);
				deleteNoteTv.setVisibility(View.VISIBLE);

				break;
			case R.id.delete_note_tv:
				// Cancelling selection mode resets the success counter and the adapter's selection
				// before hiding the delete bar, so the next batch starts from zero.
				deleteCount = 0;
				this.adapter.initDeleteNoteNode();
				adapter.setShowSwitch(false);
				adapter.notifyDataSetChanged();
				allDeleteLayout.setVisibility(View.GONE);
				deleteNoteTv.setVisibility(View.GONE);
				moreNoteBtn.setVisibility(View.VISIBLE);
				break;
		}

	}

	@Override
	public boolean handleMessage(Message msg) {
		// The keyboard is closed before every message is handled.
		KeyBoardUtils.closeKeyboard(this, getCurrentFocus());
		switch (msg.what) {
			case 26036:// 删除成功
				// This branch runs after a whole batch has been deleted. It clears the count and
				// selection, triggers a sync and a widget refresh, and leaves selection mode. It
				// then re-queries so the list drops the deleted notes, and announces 26036 on
				// RxBus for other listeners.
				deleteCount = 0;
				this.adapter.initDeleteNoteNode();
				CloudSyncControl cloudSyncControl = new CloudSyncControl(this);
				cloudSyncControl.autoSync();
				sendWidgetUpdate();
				adapter.setShowSwitch(false);
				allDeleteLayout.setVisibility(View.GONE);
				deleteNoteTv.setVisibility(View.GONE);
				moreNoteBtn.setVisibility(View.VISIBLE);

				initRMethod();
				RxBus.getDefault().send(new RxBusEvent(26036));
				break;
			case 26019:
				// Message 26019 shows a no-record toast, hides the more button and shows the empty
				// view.
				showNoRecordTip();
				break;
		}
		return false;
	}

	private void showNoRecordTip() {
		ToastUtil.makeToast(this, getString(R.string.ui_no_record));
		this.moreNoteBtn.setVisibility(View.GONE);
		showEmptyView();
	}

	@Override
	public void call(RxBusEvent rxBusEvent) {
		super.call(rxBusEvent);
		switch (rxBusEvent.getWhat()) {
			// Event 20044 re-runs the current tag or keyword query so the list reflects outside
			// changes.
			case 20044:
				initRMethod();
				break;
		}
	}

	private void sendWidgetUpdate() {
		// The update broadcast is addressed explicitly to NoteAppWidget, so only that widget
		// provider receives it.
		Intent i = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		i.setClass(this, NoteAppWidget.class);
		sendBroadcast(i);
	}

	public void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
		if(null != recyclerView) {
			recyclerView.setVisibility(View.VISIBLE);
		}
	}


	@Override
	public void updateSkin() {
		// Maps view ids to skin resource names, which changeSkin then applies to those views.
		mapSkin.put(R.id.show_note_toplayout, "s3_top_banner3");
		mapSkin.put(R.id.cnt_show_note_lay, "s2_tile_big_bg_efc");
		skinResourceUtil.changeSkin(mapSkin);
	}

	@Override
	public void updateStickySuccess() {
		// After the presenter reports a sticky change, 26037 goes out on RxBus. The list here is
		// not re-queried.
		RxBus.getDefault().send(new RxBusEvent(26037));
	}

	@Override
	public void updateStickyFailure() {

	}
}
