/*
 * Shows the note list in a RecyclerView with a quick input row, tag filtering, search and a batch
 * delete mode. NotePresenter loads notes filtered by currentTag, where an empty string means all
 * tags, and hands them back through showNoteData; initRMethod repeats that load when an RxBus
 * event arrives. Batch delete gathers the adapter's selected notes and deletes each through
 * NoteStorage with one shared callback that counts successes. Once the count matches the
 * selection, the callback posts 26036 to the handler, which leaves delete mode, syncs, refreshes
 * the app widget and broadcasts the change. The bottom tool view drives the quick input row
 * through the adapter's holder.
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

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.NoteStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TagNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.NewNoteAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.QuickDeleteCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.NoteContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.NoteNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl.NotePresenter;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.listener.UpdateListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncControl;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncUIUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.basket.note.ShowAllTagPopWindow;
import calnofen.xiaoxiaotu.com.advance.view.other.view.NoteBottomToolView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.NoteThemePanel;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

/**
 * Implements the adapter, tag popup, bottom tool and theme panel callbacks itself, so each of
 * those views reports straight to this activity.
 */
public class ShowNoteScreen extends BaseActivity implements View.OnClickListener, NewNoteAdapter.onClickViewListener, QuickDeleteCallback, NoteContract.IView, SkinManager.ISkinUpdate, ShowAllTagPopWindow.onSelectTagListener, NoteBottomToolView.OnChangeListener, NoteBottomToolView.onClickSaveListener, NoteThemePanel.ThemePanelCallback {

    /** 便签列表 **/
    private RecyclerView recyclerView;
    /** 要删除的便签 **/
    private List<NoteNode> deleteNotes;
    /** 便签列表 **/
    private List<NoteNode> noteList;
    private NewNoteAdapter adapter;
    private NoteStorage noteStorage;
    /**
     * Note last passed to NoteStorage.delete in the confirm loop; the delete callback reports it
     * to the update listener.
     */
    private NoteNode currentNote;
    private ViewStub viewStub;

    private NotePresenter presenter;
    /** 全选便签 **/
    private TextView selectAllTv;
    /** 删除选中便签 **/
    private TextView quickDeleteTv;
    /** 是否全选 **/
    private boolean allSelected;
    /** 全选便签布局 **/
    private LinearLayout allDeleteLay;
    /**
     * Successful deletes in the current batch; compared with deleteNotes.size() to detect
     * completion, and reset to 0 when delete mode ends.
     */
    private int deleteCount;
    /** 底部工具条 **/
    private NoteBottomToolView bottomToolView;
    /** 删除便签 **/
    private TextView deleteNoteTv;
    /** 更多便签 **/
    private ImageView moreNoteBtn;
    /** 搜索便签 **/
    private ImageView searchNoteBtn;
    private TextView showNoteTv;
    private LinearLayout noteTitleLay;
    /**
     * Object of the last RxBus event handled in call; it is only assigned there, and a non-null
     * value switches initRMethod to its tag count checks.
     */
    private NoteNode eventNote;
    private ImageView noteArrow;
    private String logTag = "ShowNoteScreen";
    /** 是否处于删除模式 **/
    private boolean deleteMode = false;
    /**
     * Active tag filter; an empty string means all notes, which initRMethod and handleMessage test
     * for.
     */
    private String currentTag = "";

    @Override
    public void updateBackground(int theme) {
        // Forwards the theme chosen in the panel to the input view in the adapter's holder; the
        // same holder receives the remind date and save actions below.
        adapter.getHoler().mInputView.setTheme(theme);
    }

    @Override
    public void onRemindDateChange() {
        adapter.getHoler().mInputView.setRemindDate();
    }

    @Override
    public void onClickSave(View view) {
        adapter.getHoler().mInputView.fastInputNode();
    }

    @Override
    public void selectTag(int position, TagNode tag) {
        // The tag's name goes into the title first; the all tags entry is then recognised by
        // comparing with the all_tag string and turned back into an empty filter.
        currentTag = tag.getName();
        showNoteTv.setText(currentTag);
        if (getString(R.string.all_tag).equals(tag.getName())) {
            currentTag = "";
            presenter.selectAll();
        } else {
            presenter.selectNoteTag(currentTag);
        }

    }

    /**
     * 设置当前插入主题的枚举
     **/
    public enum FAST_INPUT_TYPE {
        NONE, REMIND_DATE, TAG, STICKY, THEME
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /** 便签总控制 **/
        PinkClickEvent.onEvent(this, "cnt_show_note");

        setContentView(R.layout.cnt_show_note);

        // initPresenter must run first because initRMethod loads notes through the presenter, and
        // the results are shown through the adapter built in initView.
        this.initPresenter();
        this.initView();
        this.initRMethod();
        this.updateSkin();
        // Starts a cloud sync refresh after the first load is requested.
        new CloudSyncControl(this).refreshSync();
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // The activity passes itself both as context and as the NoteContract view that receives
        // showNoteData and the sticky results.
        presenter = new NotePresenter(this, this);
        noteStorage = new NoteStorage(this);
    }

    @Override
    public void initView() {

        adapter = new NewNoteAdapter(this);
        adapter.setOnClickViewListener(this);
        adapter.setCallBack(this);
        viewStub = (ViewStub) findViewById(R.id.viewStub);
        findViewById(R.id.show_note_back).setOnClickListener(this);
        searchNoteBtn = (ImageView) findViewById(R.id.search_note_btn);
        searchNoteBtn.setOnClickListener(this);
        moreNoteBtn = (ImageView) findViewById(R.id.more_note_btn);
        moreNoteBtn.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.notes_showall_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        selectAllTv = (TextView) findViewById(R.id.select_all_tv);
        selectAllTv.setOnClickListener(this);
        quickDeleteTv = (TextView) findViewById(R.id.quick_delete);
        quickDeleteTv.setOnClickListener(this);
        allDeleteLay = (LinearLayout) findViewById(R.id.all_delete_lay);
        deleteNoteTv = (TextView) findViewById(R.id.delete_note_tv);
        deleteNoteTv.setOnClickListener(this);
        bottomToolView = (NoteBottomToolView) findViewById(R.id.note_bottom_tool);
        bottomToolView.setIgnoreHeight(this);
        bottomToolView.setCallback(this);
        bottomToolView.setOnChangeListener(this);
        // Sets theme id 7 on the tool view; fastInput sets the same id again before each quick
        // insert.
        bottomToolView.setThemeId(7);
        // The adapter gets the tool view so its input row can work with it.
        adapter.setNoteBottomToolView(bottomToolView);
        bottomToolView.setOnClickSaveListener(this);
        noteTitleLay = (LinearLayout) findViewById(R.id.noteTitleLay);
        noteTitleLay.setOnClickListener(this);
        showNoteTv = (TextView) findViewById(R.id.show_note_tv);
        showNoteTv.setText(getResources().getString(R.string.all_tag));
        noteArrow = (ImageView) findViewById(R.id.noteArrow);

        // Dragging the list closes the keyboard and hides the bottom tool view.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // The keyboard close is wrapped so that an exception while reaching the
                    // holder's input view is only printed, and the tool view is still hidden.
                    try {
                        KeyBoardUtils.closeKeyboard(ShowNoteScreen.this, adapter.getHoler().mInputView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (bottomToolView.getVisibility() == View.VISIBLE) {
                        bottomToolView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void initRMethod() {
        // An empty filter loads all notes; otherwise the tag filter is reapplied, with extra
        // handling only after a bus event.
        if ("".equals(currentTag)) {
            presenter.selectAll();
        } else {
            if (eventNote == null) {
                presenter.selectNoteTag(currentTag);
            } else {
                // After an event, a tag whose map entry has exactly one element falls back to all
                // notes and resets the title; for example tag "work" mapped to one TagNode gives
                // an empty filter.
                if (presenter.getAllTagMap().get(currentTag) != null && 1 == presenter.getAllTagMap().get(currentTag).size()) {
                    currentTag = "";
                    presenter.selectAll();
                    showNoteTv.setText(getString(R.string.all_tag));
                } else {
                    // With more than one element, the last element is removed from the list the
                    // map returns, so "work" with three entries keeps two, and the tag filter is
                    // then loaded again.
                    if (presenter.getAllTagMap().get(currentTag) != null && presenter.getAllTagMap().get(currentTag).size() > 1) {
                        List<TagNode> tempTag = presenter.getAllTagMap().get(currentTag);
                        tempTag.remove(tempTag.size() - 1);
                    }
                    presenter.selectNoteTag(currentTag);
                }

            }
        }
    }

    private void exitScreen() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press hides the bottom tool view before the default handling, so Back both hides
        // it and runs the usual back behaviour.
        if (bottomToolView.getVisibility() == View.VISIBLE) {
            bottomToolView.setVisibility(View.INVISIBLE);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示便签数据
     *
     * @param list
     */
    public void showData(List<NoteNode> list) {

        // Replaces the adapter data and redraws every row.
        adapter.setData(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void fastInputSuccess(NoteNode node) {
        // After a quick insert succeeds, the note is synced and event 26036 is sent on the bus;
        // call reacts to that code. All notes are then reloaded.
        new CloudSyncControl(this).autoSync();
        RxBus.getDefault().send(new RxBusEvent(26036));
        presenter.selectAll();
        LogUtil.d(logTag, "快速插入成功");
        CloudSyncUIUtil.INSTANCE.showNotSyncMessage(this);
    }

    @Override
    public void finish() {
        super.finish();
    }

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
                exitScreen();
                break;
            case R.id.noteTitleLay:
                presenter.showAllTagList(findViewById(R.id.show_note_toplayout), ShowNoteScreen.this);
                break;
            case R.id.more_note_btn:
                // Option index 1 of the dialog enters delete mode; index 0 and any other index do
                // nothing here.
                new FFAlertDialog(this).showAlert(getResources().getStringArray(R.array.add_content_delete_item), new OnAlertSelectId() {
                    @Override
                    public void onClick(int which) {
                        switch (which) {
                            case 0:
                                break;
                            case 1:
                                enterDeleteMode();
                                break;
                            default:
                                break;
                        }
                    }
                });
                break;
            case R.id.delete_note_tv:
                // Leaves delete mode: the success count, the select all state and the adapter's
                // selection are reset, and the normal buttons return.
                deleteCount = 0;
                searchNoteBtn.setVisibility(View.VISIBLE);
                deleteMode = false;
                // Only an active select all is toggled, so toggleSelectAllState ends with
                // allSelected false and the adapter clears every check.
                if (allSelected) {
                    toggleSelectAllState();
                    adapter.selectAllNoteNode(allSelected);
                }
                adapter.initDeleteNoteNode();
                adapter.setShowSwitch(false);
                adapter.setDeleteMode(deleteMode);
                adapter.notifyDataSetChanged();
                allDeleteLay.setVisibility(View.GONE);
                deleteNoteTv.setVisibility(View.GONE);
                moreNoteBtn.setVisibility(View.VISIBLE);
                break;
            case R.id.search_note_btn:
                openSearch();
                break;
            default:
                break;
        }
    }

    private void enterDeleteMode() {
        // Delete mode is refused when the list holds a single note whose m_type is 31;
        // showNoteData hides the more and search buttons for the same case.
        if (noteList != null && noteList.size() == 1 && noteList.get(0).getM_type() == 31) {
            return;
        }

        searchNoteBtn.setVisibility(View.GONE);
        deleteNoteTv.setVisibility(View.VISIBLE);
        adapter.setShowSwitch(true);
        deleteMode = true;
        adapter.setDeleteMode(deleteMode);
        // Applies the current select all flag to every row as delete mode opens.
        adapter.selectAllNoteNode(allSelected);
        adapter.notifyDataSetChanged();
        allDeleteLay.setVisibility(View.VISIBLE);
        moreNoteBtn.setVisibility(View.GONE);
    }

    private void deleteSelectedNotes() {
        // The selection is kept in deleteNotes because the dialog listener and the delete callback
        // both read it later.
        deleteNotes = adapter.getDeleteNoteNode();
        if (deleteNotes != null && deleteNotes.size() > 0) {
            NewCustomDialog.showDeleteDialog(this, R.string.detele_check_item, NewCustomDialog.DIALOG_TYPE.DELETE, deleteDialogListener);
        } else {
            // With nothing selected, a toast is shown instead of the dialog.
            ToastUtil.makeToast(ShowNoteScreen.this, R.string.select_delete_data);
        }
    }

    private void toggleSelectAll() {
        // Flips the flag and button state first, then applies the new flag to every row.
        toggleSelectAllState();
        adapter.selectAllNoteNode(allSelected);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 99 carries the chosen tags as a JSON array under "selectTag"; a missing intent
        // or empty extra leaves the adapter unchanged.
        if (requestCode == 99) {
            if (data == null) {
                return;
            }
            String key = data.getStringExtra("selectTag");
            if (TextUtils.isEmpty(key)) {
                return;
            }
            List<TagNode> tags = new ArrayList<TagNode>();
            tags = PinkJSON.parseArray(key, TagNode.class);
            adapter.setSelectTag(tags);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void openSearch() {
        // Search opens only when notes are loaded; an empty or null list shows a toast.
        if (noteList != null && noteList.size() > 0) {
            Intent intent = new Intent();
            intent.setClass(ShowNoteScreen.this, SearchNoteActivity.class);
            startActivity(intent);
        } else {
            ToastUtil.makeToast(ShowNoteScreen.this, R.string.no_record);
        }
    }

    @Override
    public void call(RxBusEvent event) {
        super.call(event);
        // Events 20044, 20115, 26036 and 26037 store their object as eventNote and reload the list
        // through initRMethod; the object must be a NoteNode or null for the cast to succeed.
        // Event 100 only hides the bottom tool view.
        switch (event.getWhat()) {
            case 20044:
            case 20115:
            case 26036:
            case 26037:
                eventNote = (NoteNode) event.getObject();
                initRMethod();
                break;
            case 100:
                bottomToolView.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private void updateAppWidget() {
        // Sends the app widget update action explicitly to NoteAppWidget so the widget redraws
        // after deletes.
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.setClass(this, NoteAppWidget.class);
        sendBroadcast(intent);
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            // 26036 is posted by the delete callback once every selected note has been deleted.
            case 26036:
                deleteCount = 0;
                adapter.initDeleteNoteNode();
                new CloudSyncControl(this).autoSync();
                updateAppWidget();
                // The title is reset to all tags only when the callback cleared the filter; a
                // remaining tag keeps its title.
                if ("".equals(currentTag)) {
                    showNoteTv.setText(getString(R.string.all_tag));
                }
                adapter.setShowSwitch(false);
                deleteMode = false;
                adapter.setDeleteMode(deleteMode);
                allDeleteLay.setVisibility(View.GONE);
                deleteNoteTv.setVisibility(View.GONE);
                moreNoteBtn.setVisibility(View.VISIBLE);
                // Resets the select all flag and disables the quick delete button.
                setDeleteNote(true);
                // Sends 26036 on the bus; call handles that code by reloading through initRMethod.
                RxBus.getDefault().send(new RxBusEvent(26036));
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * 删除便签确认对话框
     */
    private DialogListener.DialogInterfaceListener deleteDialogListener = new DialogListener.DialogInterfaceListener() {

        @Override
        public void onPositiveListener() {
            PinkClickEvent.onEvent(ShowNoteScreen.this, "delete_note");
            // Each selected note is deleted with the same callback; currentNote is overwritten on
            // every pass and ends as the last note of the selection.
            if (deleteNotes != null && deleteNotes.size() > 0) {
                for (int i = 0; i < deleteNotes.size(); i++) {
                    currentNote = deleteNotes.get(i);
                    LogUtil.d(logTag, "i=" + i);
                    noteStorage.delete(currentNote, deleteCallback);
                }
            }
        }

        @Override
        public void onNegativeListener() {
            LogUtil.d(logTag, "onNegativeListener");
        }
    };

    private DaoRequestResultCallback deleteCallback = new DaoRequestResultCallback() {

        @Override
        public void onSuccess(Object response) {

            // Counts successes, and the batch finishes only when the count equals the selection
            // size. onFail does nothing, so after any failure the completion step is not sent.
            deleteCount += 1;
            if (deleteCount == deleteNotes.size()) {

                // If the batch removed as many notes as the map lists for the current tag, the
                // filter falls back to all; for example 2 deleted from tag "work" whose list holds
                // 2 elements gives an empty currentTag.
                if (presenter.getAllTagMap().get(currentTag) != null && deleteCount == presenter.getAllTagMap().get(currentTag).size()) {
                    currentTag = "";
                }
                handler.sendEmptyMessage(26036);
            }

            // Runs after every success and reports currentNote as it stands at that moment.
            UpdateListenerNode.getUpdateListenerNode().deleteListener(currentNote);
        }

        @Override
        public void onFail() {
        }

    };

    @Override
    public void updateSkin() {
        // Maps view ids to skin resource names and applies them in one changeSkin call.
        mapSkin.put(R.id.show_note_toplayout, "s3_top_banner3");
        mapSkin.put(R.id.cnt_show_note_lay, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.all_delete_lay, "rectangle_top_selector");
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void updateStickySuccess() {
    }

    @Override
    public void updateStickyFailure() {
    }

    @Override
    public void showNoteData(List<NoteNode> notes) {
        // Keeps the list so openSearch and enterDeleteMode can check its size.
        noteList = notes;
        showData(noteList);
        if (noteList != null && noteList.size() > 0) {
            // A single note of m_type 31 hides the more and search buttons, and a single note of
            // any other type leaves their visibility unchanged. Several notes or none show both.
            if (noteList.size() == 1) {
                if (noteList.get(0).getM_type() == 31) {
                    moreNoteBtn.setVisibility(View.GONE);
                    searchNoteBtn.setVisibility(View.GONE);
                }
            } else {
                moreNoteBtn.setVisibility(View.VISIBLE);
                searchNoteBtn.setVisibility(View.VISIBLE);
            }
        } else {
            moreNoteBtn.setVisibility(View.VISIBLE);
            searchNoteBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClickTag(String tag) {
        // Opens the tag list screen for the tapped tag, passing its name under "selectTag".
        Intent selectTagIntent = new Intent(this, ShowNoteTagListScreen.class);
        selectTagIntent.putExtra("selectTag", tag);
        startActivity(selectTagIntent);
    }

    @Override
    public void onClickStickStar(NoteNode note) {
        presenter.updateSticky(note);
    }

    @Override
    public boolean fastInput(NoteNode noteNode) {
        // Resets the tool view's theme id to 7 before the presenter inserts the note, and returns
        // the presenter's result.
        bottomToolView.setThemeId(7);
        return presenter.fastInput(noteNode);
    }

    @Override
    public void onLongClickLay(View view) {
        // Shows the delete controls like enterDeleteMode, but does not set deleteMode, call
        // adapter.setDeleteMode or hide the search button.
        deleteNoteTv.setVisibility(View.VISIBLE);
        adapter.setShowSwitch(true);
        adapter.notifyDataSetChanged();
        allDeleteLay.setVisibility(View.VISIBLE);
        moreNoteBtn.setVisibility(View.GONE);
    }

    /**
     * 切换全选状态
     */
    private void toggleSelectAllState() {
        // Turning off disables quick delete with color new_color5 and labels the button select
        // all; turning on enables it with the skin color and labels it cancel.
        if (allSelected) {
            allSelected = false;
            quickDeleteTv.setEnabled(false);
            quickDeleteTv.setTextColor(getResources().getColor(R.color.new_color5));
            selectAllTv.setText(getString(R.string.select_all));
        } else {
            allSelected = true;
            quickDeleteTv.setEnabled(true);
            quickDeleteTv.setTextColor(skinResourceUtil.getNewColor1());
            selectAllTv.setText(getString(R.string.dialog_cancel));
        }
    }

    @Override
    public void setDeleteNote(boolean isDeleteNote) {
        // true puts the buttons in the deselected state that toggleSelectAllState sets when
        // turning off; false puts them in the selected state.
        if (isDeleteNote) {
            quickDeleteTv.setEnabled(false);
            quickDeleteTv.setTextColor(getResources().getColor(R.color.new_color5));
            allSelected = false;
            selectAllTv.setText(getString(R.string.select_all));
        } else {
            allSelected = true;
            quickDeleteTv.setEnabled(true);
            quickDeleteTv.setTextColor(skinResourceUtil.getNewColor1());
            selectAllTv.setText(getString(R.string.dialog_cancel));
        }
    }
}
