/*
 * Shows the diary entries of one chosen notebook in a paged list, with a horizontal notebook strip
 * above it. It also supports moving several entries to another notebook, long-press menus for
 * edit, delete and share, and a banner that counts entries not yet backed up. Choosing a notebook
 * sets currentNote, resets pageIndex and calls initRMethod, which reads a page from DiaryStorage
 * through loadPage and then refreshes the count, list and banner through reloadDiaries. Loaded
 * entries build up in localNodes, which appendNodes sorts by sticky date and hands to
 * ShowDiaryAdapter; list positions are one higher than data indexes because row 0 is the header.
 * Storage callbacks, RxBus events and child-activity results all lead back into removeNode,
 * replaceNode, applyDiaryNoteChange or a reload, and onCreate must run initData, initView and
 * initRMethod in that order.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.diary;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.Constant;
import calnofen.xiaoxiaotu.com.advance.constant.FAction;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.DiaryStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerItemClickListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerViewPauseOnScrollListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.activity.DiaryNoteCreateActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.activity.KeepDiaryActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.adapter.DiaryNotesAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.contract.DiaryNoteManager;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.helper.DiaryNoteUtils;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNote;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNoteListRequest;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNotes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.DiaryDetailActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.DiaryPhotoActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.scrollable.ScrollableHelper;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.scrollable.ScrollableLayout;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.ShowDiaryAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.ViewDiaryAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.LocalDiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.DiaryBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.WriteDiaryResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.ColorUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.listener.UpdateListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.UpdateListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncControl;
import calnofen.xiaoxiaotu.com.advance.util.sync.SingleDariyCloudSyncControl;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.view.common.PinkProgressDialog;
import calnofen.xiaoxiaotu.com.advance.view.diarynote.DiaryNotesDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog2;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**
 * Acts as its own listener for view clicks, entry taps and long presses, audio-loss reports from
 * ShowDiaryAdapter, load-more events, skin changes and data updates. It also supplies the entry
 * list as the scrollable child of the outer ScrollableLayout.
 */
public class ShowDiaryScreenActivity extends BaseActivity implements View.OnClickListener, RecyclerItemClickListener.OnItemClickListener, ScrollableHelper.ScrollableContainer, ViewDiaryAdapter.localAudioLostListener, UpdateListener, SkinManager.ISkinUpdate, XRecyclerView.LoadingListener {
    /**
     * Static, so every instance shares it and each run of initView replaces it. It is created on
     * the main thread in initView, which lets the worker thread in scrollToFirstUnsynced and the
     * storage count callback post their view changes back.
     */
    private static Handler mainHandler;
    /**
     * Used both when starting the notebook creation screen and to route that screen's result in
     * onActivityResult to applyDiaryNoteChange.
     */
    public static final int REQUEST_CODE_DIARY_NOTE_CREATE = 122; // 跳转日记本编辑界面
    private DiaryStorage diaryStorage; // 日记存储数据库
    private ShowDiaryAdapter showDiaryAdapter;
    /**
     * Entries loaded so far across all pages, kept in sticky-date order. A fresh load replaces the
     * list, a load-more appends to it, and refreshListView hands this same list object to the
     * adapter.
     */
    private ArrayList<LocalDiaryNode> localNodes;

    /**
     * Passed unchanged as the book filter to every page query and to the count query.
     */
    private String[] bookIds = new String[]{"1"}; // 全部日记

    /**
     * Counts pages appended so far: appendNodes raises it by one for each non-empty page, so the
     * next loadPage reads with 20 * pageIndex. Fresh loads and bus event 20167 set it back to 0.
     */
    private int pageIndex = 0; // 页码
    /**
     * Decides which screen openDiaryNode opens: 1 opens the detail view, any other value opens the
     * editor. The edit menu entry sets it to 2.
     */
    private int startType = 1;
    /**
     * Entry picked by the last long press; the delete, share and edit actions from both menus all
     * work on it.
     */
    private LocalDiaryNode selectedNode; // 选择的日记
    /**
     * Snapshot of Constant.SYNCING taken when a long press starts. While it is true, edit and
     * delete show a toast instead of running.
     */
    private boolean syncInProgress = false; // 正在云同步标记
    /**
     * True only while a load-more is running. It makes appendNodes keep the entries already
     * loaded, and makes finishLoadingIfMore end the loading state.
     */
    private boolean loadingMore; //是否是加载更多
    private String TAG = "ShowDiaryScreen";

    /**
     * Replaced by a new dialog on each banner click; scrollToFirstUnsynced dismisses whichever
     * dialog the field holds when its post runs.
     */
    private PinkProgressDialog progressDialog;

    //未备份通知按钮
    private RelativeLayout no_cloud_backup_layout;
    private TextView no_cloud_backup_text;
    private ImageView no_cloud_backup_close, no_cloud_qusetion_img, expandButton;
    /**
     * Last maxY reported by the outer ScrollableLayout; it stays 0 until the first scroll callback
     * arrives.
     */
    private int scrollOffset;
    private LinearLayout rl_one_key_layout;
    private TextView one_key_cloud_text;
    private ImageView one_key_cloud_loading;
    // 日记本
    private TextView diaryTitleText;

    /**
     * Horizontal notebook strip; its rows are the DiaryNote items held by notesAdapter.
     */
    private RecyclerView notesRecyclerView;
    private DiaryNotesAdapter notesAdapter;
    /**
     * Notebook whose entries are shown. It may be null, and it is passed as the filter to every
     * page, count and unsynced-entry query.
     */
    private DiaryNote currentNote;
    private TextView diaryCountText, selectAllText, cancelSelectText, selectText;
    /**
     * Layout manager of the entry list, kept as a field for the scroll and visible-range calls.
     * The strip uses a local manager of its own.
     */
    private LinearLayoutManager linearLayoutManager;

    //多选移动到
    private LinearLayout moveDiaryLayout;

    private ScrollableLayout scrollableLayout;
    /**
     * Index of the chosen notebook in notesAdapter. The unsynced banner can only show when this is
     * the first or the last index.
     */
    private int selectedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_diary_screen);

        // Order matters: initView binds the showDiaryAdapter created here, initRMethod needs the
        // views and mainHandler created in initView, and updateSkin runs last over the built
        // views.
        initData();
        initView();
        initRMethod();
        updateSkin();

        // Runs after the first page, the count and the banner have been filled from local storage.
        new CloudSyncControl(this).refreshSync();
    }

    @Override
    public void initData() {
        // The adapter reports lost local audio back to this activity through audioLostAdapter.
        showDiaryAdapter = new ShowDiaryAdapter(this);
        showDiaryAdapter.setLocalAudioLostListener(this);
        // Storage handle used for every page read, count, update and delete on this screen.
        diaryStorage = new DiaryStorage(this);
    }

    @Override
    public void initRMethod() {
    	// The next page is read first, so that reloadDiaries then refreshes the count, the list
    	// and the banner against the updated localNodes.
    	loadPage();
        reloadDiaries();
    }

    @Override
    public void initView() {
        // Created here on the main thread, before any code below can post to it.
        mainHandler = new Handler();

        notesRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewNotes);
        // Starts with null data; loadDiaryNotes fills it once the notebook list arrives.
        notesAdapter = new DiaryNotesAdapter(this, notesRecyclerView, null);
        // Horizontal layout for the notebook strip, separate from the entry list's vertical
        // manager field.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        notesRecyclerView.setLayoutManager(linearLayoutManager);
        notesRecyclerView.setAdapter(notesAdapter);
        // Guarded because the adapter was just built with no data; if row 0 cannot be read,
        // currentNote stays null.
        try {
            currentNote = notesAdapter.getItem(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Strip taps go to selectDiaryNote, which either opens notebook creation or switches the
        // list.
        notesAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectDiaryNote(position);
            }
        });

        // 日记本
        loadDiaryNotes();
        diaryCountText = (TextView) findViewById(R.id.tvDiaryCount);
        selectAllText = (TextView) findViewById(R.id.tvDiaryAllSelected);
        cancelSelectText = (TextView) findViewById(R.id.tvDiaryCancelSelected);
        selectText = (TextView) findViewById(R.id.tvDiarySelect);
        moveDiaryLayout = (LinearLayout) findViewById(R.id.layoutMoveDiary);
        // Title above the list; selectDiaryNote and notebook edits set it to the current
        // notebook's name.
        diaryTitleText = (TextView) findViewById(R.id.my_diary_tv);

        //未备份通知按钮
        no_cloud_backup_text = (TextView) findViewById(R.id.no_cloud_backup_text);
        no_cloud_backup_layout = (RelativeLayout) findViewById(R.id.rl_no_cloud_backup);
        rl_one_key_layout = (LinearLayout) findViewById(R.id.rl_one_key_cloud);
        one_key_cloud_text = (TextView) findViewById(R.id.one_key_cloud_text);
        one_key_cloud_loading = (ImageView) findViewById(R.id.one_key_cloud_loading);
        no_cloud_qusetion_img = (ImageView) findViewById(R.id.no_cloud_qusetion_img);
        no_cloud_backup_close = (ImageView) findViewById(R.id.no_cloud_backup_close);
        expandButton = (ImageView) findViewById(R.id.diary_expand);

        // All of these clicks are handled by the switch in onClick, keyed on the view id.
        no_cloud_backup_close.setOnClickListener(this);
        no_cloud_qusetion_img.setOnClickListener(this);
        rl_one_key_layout.setOnClickListener(this);
        selectAllText.setOnClickListener(this);
        no_cloud_backup_layout.setOnClickListener(this);
        cancelSelectText.setOnClickListener(this);
        selectText.setOnClickListener(this);
        moveDiaryLayout.setOnClickListener(this);
        findViewById(R.id.timeline_btn_back).setOnClickListener(this);

        // 日记列表
        mRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
        // Pull-to-refresh is enabled, but onRefresh only ends the indicator. Reloads happen
        // through notebook selection, bus events and load-more.
        mRecyclerView.setPullRefreshEnabled(true);
        this.linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(this.linearLayoutManager);
        // Load-more requests arrive at onLoadMore, which appends the next page of 20.
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setAdapter(showDiaryAdapter);
        // Taps and long presses on rows arrive at onItemClick and onLongClick. Their positions
        // count the header row, so the data index is the position minus one.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, this));

        emptyView = (EmptyRemindView) findViewById(R.id.emptyView);
        // The inner listener is wrapped in RecyclerViewPauseOnScrollListener with both flags true.
        // It shows the jump-to-top button while the list scrolls up (dy < 0) and hides it
        // otherwise; for example, dy = 12 hides it.
        mRecyclerView.addOnScrollListener(new RecyclerViewPauseOnScrollListener(this, true, true, new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy < 0)
                    expandButton.setVisibility(View.VISIBLE);
                else
                    expandButton.setVisibility(View.GONE);
            }
        }));

        //标题栏按钮
        findViewById(R.id.ivSearch).setOnClickListener(this);
        findViewById(R.id.ivCreate).setOnClickListener(this);
        expandButton.setOnClickListener(this);
        findViewById(R.id.diary_btn_options).setOnClickListener(this);

        scrollableLayout = (ScrollableLayout) findViewById(R.id.scrollableLayout);
        // Registers this activity as the scrollable container; getScrollableView answers with the
        // entry list.
        scrollableLayout.getHelper().setCurrentScrollableContainer(this);
        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Keeps only maxY and ignores currentY. The unsynced-banner click scrolls the
                // outer layout to this value.
                scrollOffset = maxY;
            }
        });

        // 隐藏列表的头部视图
        if (mRecyclerView.getmHeaderViews() != null) {
            // Headers are set INVISIBLE, not removed, so they still hold row 0. That is why the
            // row handlers subtract one from positions.
            for (View view : mRecyclerView.getmHeaderViews()) {
                view.setVisibility(View.INVISIBLE);
            }
        }

        progressDialog = new PinkProgressDialog(this);
    }

    /**
     * Switches the shown notebook. Out-of-range positions are ignored; for example, with 4
     * notebooks a position of 4 or -1 returns at once.
     */
    private void selectDiaryNote(int position) {
        if (position >= notesAdapter.getItemCount() || position < 0)
            return;
        selectedPosition = position;
        DiaryNote note = notesAdapter.getItem(position);
        // A TO_DO note is the add-notebook entry. It opens creation, or login when the user is not
        // logged in, and leaves the current selection and list as they are.
        if (note != null && note.getNoteType() == EnumConst.DiaryNoteType.TO_DO) { // 新建日记本
            if (FApplication.checkLoginAndToken()) {
                Intent intent = new Intent(this, DiaryNoteCreateActivity.class);
                // The result comes back to onActivityResult under this code and is applied by
                // applyDiaryNoteChange.
                startActivityForResult(intent, REQUEST_CODE_DIARY_NOTE_CREATE);
            } else {
                startActivity(new Intent(this, LoginSreen.class));
            }
        } else {
            // The strip is redrawn with the new checked row before the list reloads.
            notesAdapter.setChecked(position); // 设置选中状态
            notesAdapter.notifyDataSetChanged();
            currentNote = note;
            diaryTitleText.setText(currentNote.getName());
            // Multi-select is left and its checks are cleared first, so picks made in the previous
            // notebook cannot be moved afterwards.
            showDiaryAdapter.setEditing(false);
            showDiaryAdapter.getCheckedDiaryNodes().clear();
            onRefreshNoSync(); //日记
        }
    }

    /**
     * Only runs for a logged-in user; when logged out, the strip keeps its current rows.
     */
    private void loadDiaryNotes() {
        if (FApplication.checkLoginAndToken()) {
            new DiaryNoteManager(this).loadDiaryNoteList(false, new DiaryNoteListRequest(MyPeopleNode.getPeopleNode().getUid()), new NetCallbacks.LoadResultCallback() {
                @Override
                public void report(boolean success, Object data) {
                    // On success the strip's rows are replaced wholesale; on failure nothing
                    // changes.
                    if (success) {
                        notesAdapter.clear();
                        notesAdapter.addRows((List<DiaryNote>) data);
                        notesAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ivCreate:
                // Opens the diary editor. The current notebook is added under key_diary_note only
                // when one is set.
                PinkClickEvent.onEvent(context, getResources().getString(R.string.basket_diarybook_write_btn));
                intent = new Intent(context, KeepDiaryActivity.class);
                intent.putExtra("from_time_line", true);
                // When currentNote is null, no notebook extra is sent.
                if (currentNote != null) {
                    intent.putExtra("key_diary_note", currentNote);
                }
                startActivity(intent);
                break;
            case R.id.ivSearch:
                startActivity(new Intent(context, SearchDiaryActivity.class));
                break;
            case R.id.timeline_btn_back:
                finish();
                break;
            case R.id.diary_btn_options:
                startActivity(new Intent(context, DiaryPhotoActivity.class));
                break;
            case R.id.tvDiaryAllSelected:
                // The selectAll call acts on the adapter's checked set, which the move action
                // reads later.
                showDiaryAdapter.selectAll();
                break;
            case R.id.tvDiaryCancelSelected:
                // Leaves multi-select: it restores the Select button, hides the other selection
                // controls and drops all checks. onRefreshNoSync triggers this branch through
                // performClick.
                selectText.setVisibility(View.VISIBLE);
                cancelSelectText.setVisibility(View.GONE);
                selectAllText.setVisibility(View.GONE);
                moveDiaryLayout.setVisibility(View.GONE);
                showDiaryAdapter.setEditing(false);
                showDiaryAdapter.getCheckedDiaryNodes().clear();
                showDiaryAdapter.notifyDataSetChanged();
                break;
            case R.id.tvDiarySelect:
                // Multi-select is entered only when the list has at least one row.
                if (showDiaryAdapter != null && showDiaryAdapter.getItemCount() > 0) {
                    selectText.setVisibility(View.GONE);
                    cancelSelectText.setVisibility(View.VISIBLE);
                    selectAllText.setVisibility(View.VISIBLE);
                    moveDiaryLayout.setVisibility(View.VISIBLE);
                    showDiaryAdapter.setEditing(true);
                    showDiaryAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.diary_expand:
                // Resets both the outer layout and the list to the top;
                // scrollToPositionWithOffset(0, 0) aligns row 0 with the top edge.
                scrollableLayout.scrollTo(0, 0);
                mRecyclerView.scrollToPosition(0);
                linearLayoutManager.scrollToPositionWithOffset(0, 0);
                expandButton.setVisibility(View.GONE);
                break;
            case R.id.rl_no_cloud_backup:
                // A new progress dialog with the animation tip is shown for each banner click, and
                // scrollToFirstUnsynced dismisses it.
                progressDialog = new PinkProgressDialog(this);
                progressDialog.setShowAnimationViewMessageTip(true);
                progressDialog.show();
                // Before any scroll callback scrollOffset is 0, so the fixed value 405 is used;
                // after that, the layout scrolls to the last reported maxY.
                if (scrollOffset == 0) {
                    scrollableLayout.scrollTo(0, 405);
                } else {
                    scrollableLayout.scrollTo(0, scrollOffset);
                }
                // Ends a pending load-more before the list is swapped for the unsynced view.
                finishLoadingIfMore();
                PinkClickEvent.onEvent(context, getResources().getString(R.string.diarySync_unSyncBar_click));
                // The storage reads run on this new thread, and scrollToFirstUnsynced posts every
                // view change back through mainHandler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        scrollToFirstUnsynced();
                    }
                }).start();
                break;
            case R.id.no_cloud_qusetion_img:
                showCloudBackupHelp();
                break;
            case R.id.no_cloud_backup_close:
                no_cloud_backup_layout.setVisibility(View.GONE);
                // Stores the close time; setLocationUnloadDiaryCount keeps the banner hidden until
                // more than 7 days have passed since then.
                SPUtil.put(context, DariySPUitl.getInstance().getSPLastCloseKey(), System.currentTimeMillis());
                PinkClickEvent.onEvent(context, getResources().getString(R.string.diarySync_unSyncBar_close));
                break;

            case R.id.layoutMoveDiary:
                // The count is fixed here, before the dialog opens, and the move loop walks
                // exactly that many checked entries by index.
                final int checkedCount = showDiaryAdapter.getCheckedDiaryNodes().size();
                if (checkedCount == 0) {
                    ToastUtil.makeToast(this, "没有选中哦~");
                    return;
                }
                // The dialog offers the same notebook list the strip holds. applyDiaryNoteChange
                // refreshes the dialog's copy when notebooks are added or edited later.
                diaryNotesDialog = new DiaryNotesDialog(this, getResources().getString(R.string.diary_note_move), notesAdapter.getData(), new DiaryNotesDialog.DiaryNotesDialogCallback() {
                    @Override
                    public void moveTo(DiaryNote note, int location) {
                        LocalDiaryNode node;
                        for (int i = 0; i < checkedCount; i++) {
                            node = showDiaryAdapter.getCheckedDiaryNodes().valueAt(i);
                            // Each checked entry is given the target notebook's id and written
                            // back synchronously before the loop moves on, so storage is updated
                            // before syncIfOnline runs.
                            node.setBookId(note.getId());
                            diaryStorage.synchronousUpdate(node); // 修改日记书本id
                        }
                        // 云同步
                        syncIfOnline(); // 自动同步
                        // 滑动到移动后的目标日记本
                        DiaryNote target = notesAdapter.getItem(location);
                        // The list switches to the target only when the strip row at location
                        // really is the chosen notebook. Switching reloads from page 0 and clears
                        // the checks.
                        if (note != null && target != null && target.getId() == note.getId()) {
                            selectDiaryNote(location);
                            notesRecyclerView.smoothScrollToPosition(location);
                        }
                    }
                });
                diaryNotesDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Loads the unsynced-entry list for currentNote and sorts a copy. It finds the first entry
     * still to sync, using index 0 if none is found. Then, on the main thread, it shows that list,
     * scrolls to the entry and briefly tints the row marked unsynced.
     */
    private void scrollToFirstUnsynced() {
        // 未找到未云备份的日记时定位到第一篇
        int locationIndex = 0;

        ArrayList<LocalDiaryNode> firstUnCloudDiaryList = DariySPUitl.getInstance().getFirstUnCloudDiaryIndex(diaryStorage, currentNote);
        // Runs on a worker thread started from onClick, so the new list is built separately here;
        // localNodes is replaced and the adapter refreshed only later on the main thread.
        final ArrayList<LocalDiaryNode> unsyncedNodes = new ArrayList<LocalDiaryNode>(firstUnCloudDiaryList);
        // Sorted with the same comparator as a normal load, so the index found matches the order
        // on screen.
        sortStickyData(unsyncedNodes);
        // pageIndex is set to the number of pages the list spans, so a later load-more continues
        // after it. With 45 entries, 45 % 20 = 5, so 45 / 20 + 1 = 3; 40 entries give 2 and 0
        // entries give 0.
        int pageSize = unsyncedNodes.size();
        if (pageSize % 20 == 0) {
            pageIndex = firstUnCloudDiaryList.size() / 20;
        } else {
            pageIndex = firstUnCloudDiaryList.size() / 20 + 1;
        }

        // Stops at the first entry that was never synced (sync_status 0) or was changed since sync
        // (update_status 1). For example, statuses synced, synced, never-synced give index 2.
        for (int i = 0; i < pageSize; i++) {
            LocalDiaryNode localDiaryNode = unsyncedNodes.get(i);
            if (localDiaryNode.getSync_status() == 0) {
                locationIndex = i;
                break;
            } else if (1 == localDiaryNode.getUpdate_status()) {
                locationIndex = i;
                break;
            }
        }

        if (locationIndex != -1) {
            final int startIndex = locationIndex;
            // Posted 300 ms later on the main thread, where localNodes can be replaced and the
            // adapter redrawn.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // From here the unsynced list becomes the loaded list, so load-more and
                    // long-press indexes work against it.
                    localNodes = unsyncedNodes;
                    refreshListView();
                    progressDialog.dismiss();
                    // One is added for the header row, so data index 2 becomes list position 3.
                    // Both scroll calls use that position so the row ends up at the top.
                    mRecyclerView.scrollToPosition(startIndex + 1);
                    linearLayoutManager.scrollToPositionWithOffset(startIndex + 1, 0);
                    // A second post 1000 ms later looks up a visible unsynced row and tints its
                    // content area. A third post 200 ms after that puts the normal background
                    // back.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            View view = findUnsyncedItemView();
                            // When no row is found, nothing is tinted.
                            if (view != null) {
                                final LinearLayout layout = (LinearLayout) view.findViewById(R.id.home_diary_content_lay);
                                // Night skin uses the night variants of both the highlight and the
                                // restored background.
                                if (skinResourceUtil != null && skinResourceUtil.isNight()) {
                                    layout.setBackground(ContextCompat.getDrawable(context, R.drawable.home_shadow_bg_night_blue));
                                } else {
                                    layout.setBackground(ContextCompat.getDrawable(context, R.drawable.home_shadow_bg_blue));
                                }
                                mainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (skinResourceUtil != null && skinResourceUtil.isNight()) {
                                            layout.setBackground(ContextCompat.getDrawable(context, R.drawable.home_shadow_bg_night));
                                        } else {
                                            layout.setBackground(ContextCompat.getDrawable(context, R.drawable.home_shadow_bg_selector));
                                        }
                                    }
                                }, 200);
                            }
                        }
                    }, 1000);
                }
            }, 300);
        }
    }

    /**
     * Scans visible positions from the first up to, but not including, the last, and returns the
     * first row whose rlNotSync marker is VISIBLE. When no row matches, it returns the view from
     * the last position checked, which can be null.
     */
    private View findUnsyncedItemView() {
        int first = linearLayoutManager.findFirstVisibleItemPosition();
        int last = linearLayoutManager.findLastVisibleItemPosition();
        View result = null;
        for (int i = first; i < last; i++) {
            result = linearLayoutManager.findViewByPosition(i);
            if (result != null) {
                View notSyncView = result.findViewById(R.id.rlNotSync);
                if (notSyncView != null && notSyncView.getVisibility() == View.VISIBLE) {
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * 函数说明【云同步单个日记】
     */
    private void syncSingleDiary(String diaryDate) {
        // Wraps the date in a one-element list, the form that startSyncSingleDariy takes.
        ArrayList<String> datas = new ArrayList<String>();
        datas.add(diaryDate);
        // Checks run in order: network, then login, then an already running sync, then start. Each
        // refusal stores an empty string under getSPKey, and every branch, including the start,
        // ends the loading state with setComplete.
        if (!NetUtils.isConnected(context)) {
            SPUtil.put(context, DariySPUitl.getInstance().getSPKey(), "");
            ToastUtil.makeToast(context, getString(R.string.sns_offline));
            setComplete();
        } else if (!FApplication.checkLoginAndToken()) {
            SPUtil.put(context, DariySPUitl.getInstance().getSPKey(), "");
            startActivity(new Intent(context, LoginSreen.class).putExtra("sync", true));
            setComplete();
        } else if (Constant.SYNCING) {
            SPUtil.put(context, DariySPUitl.getInstance().getSPKey(), "");
            ToastUtil.makeToast(context, getString(R.string.syncing));
            setComplete();
        } else {
            new SingleDariyCloudSyncControl(context).startSyncSingleDariy(datas);
            setComplete();
        }
    }

    private void placeholder() {
    }

    /**
     * 自动同步
     */
    private void autoSync2() {
        // Starts an automatic sync without checks of its own; syncIfOnline adds the network, login
        // and running-sync checks.
        new CloudSyncControl(ShowDiaryScreenActivity.this).autoSync();
    }

    /**
     * Same checks as syncSingleDiary but without the stored key. Offline, logged out or already
     * syncing gives a toast or the login screen instead of a sync, and setComplete runs in every
     * branch.
     */
    private void syncIfOnline() {
        if (!NetUtils.isConnected(context)) {
            ToastUtil.makeToast(context, getString(R.string.sns_offline));
            setComplete();
        } else if (!FApplication.checkLoginAndToken()) {
            startActivity(new Intent(context, LoginSreen.class));
            setComplete();
        } else if (Constant.SYNCING) {
            ToastUtil.makeToast(context, getString(R.string.syncing));
            setComplete();
        } else {
            autoSync2();
            setComplete();
        }
    }

    /**
     * 本地音频丢失时移除该音频附件并更新日记
     */
    @Override
    public void audioLostAdapter(int postion) {
        // postion indexes localNodes directly. The first audio attachment is removed and the entry
        // saved, after which refreshCallback shows a toast, rebinds the list and tries a sync.
        MainNode main = localNodes.get(postion);
        main.getAudioAttachments().getAttachments().remove(0);

        diaryStorage.update(main, refreshCallback);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads nothing; it only ends the refresh indicator.
        setComplete();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Setting the flag first makes appendNodes keep the loaded entries and add the next 20;
        // for example, it reads with 40 as the offset argument when pageIndex is 2.
        loadingMore = true;
        loadPage();
    }

    /**
     * 单击
     */
    @Override
    public void onItemClick(View view, int position) {
        // Taps only matter in multi-select. Position 0 is the header, so row n maps to getmNodes
        // index n - 1.
        boolean editing = showDiaryAdapter.isEditing();
        try {
            if (editing && position > 0) {
                LocalDiaryNode node = showDiaryAdapter.getmNodes().get(position - 1);
                if (showDiaryAdapter.getCheckedDiaryNodes() != null) {
                    // Toggles by _id: a checked entry is removed from the set, an unchecked one is
                    // added, and the list is redrawn so the check marks follow.
                    if (showDiaryAdapter.getCheckedDiaryNodes().indexOfKey(node.get_id()) >= 0) {
                        showDiaryAdapter.getCheckedDiaryNodes().remove(node.get_id());
                    } else {
                        showDiaryAdapter.getCheckedDiaryNodes().append(node.get_id(), node);
                    }
                    showDiaryAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Menu for quick-type entries, following the lp5 array. Index 0 deletes unless a sync was
     * running at long-press time, and index 1 asks for confirmation before sharing.
     */
    private OnAlertSelectId quickMenuListener = new OnAlertSelectId() {
        @Override
        public void onClick(int witch) {
            switch (witch) {
                case 0://删除
                    if (syncInProgress) {
                        ToastUtil.makeToast(ShowDiaryScreenActivity.this, getResources().getString(R.string.sync_doing_diary_edit));
                    } else {
                        // Deleted straight away, with deleteResultCallback removing it from the
                        // list on success.
                        diaryStorage.delete(selectedNode, deleteResultCallback);
                    }
                    break;
                case 1://分享
                    // Sharing runs only after the confirmation's positive button; the negative
                    // button does nothing.
                    NewCustomDialog.showDialog(ShowDiaryScreenActivity.this, getString(R.string.diary_share_sns_tip), NewCustomDialog.DIALOG_TYPE.NORMAL, new DialogListener.DialogInterfaceListener() {
                        @Override
                        public void onPositiveListener() {
                            shareDiaryToSns();
                        }

                        @Override
                        public void onNegativeListener() {
                        }
                    });
                    break;
            }
        }
    };

    /**
     * 长按
     */
    @Override
    public void onLongClick(View view, int position) {
        // Taken once per long press; the menu handlers later read this snapshot, not the live
        // flag.
        if (Constant.SYNCING) {
            syncInProgress = true;
        } else {
            syncInProgress = false;
        }
        // Long press does nothing in multi-select, on the header row, or when nothing is loaded.
        if (showDiaryAdapter != null && !showDiaryAdapter.isEditing()) {
            if (position < 1 || localNodes == null || localNodes.size() == 0) return;
            LogUtil.d(TAG, "onLongClick->position=" + position);
            // The position minus one gives the localNodes index; for example, position 3 needs at
            // least 3 loaded entries and picks index 2.
            if (localNodes.size() > position - 1) {
                selectedNode = localNodes.get(position - 1);
                if (selectedNode != null) {
                    // Only entries with m_type 1 get a menu. Quick-type diaries get the lp5 menu,
                    // and all others get the lp1 menu.
                    if (selectedNode.getM_type() == 1) {
                        String[] quickList = getResources().getStringArray(R.array.time_line_fragmnet_lp1);
                        if (selectedNode instanceof LocalDiaryNode && selectedNode.getDiaryType() == EnumConst.DiaryType.QUICK.getTypeId()) {
                            String[] quickList1 = getResources().getStringArray(R.array.time_line_fragmnet_lp5);
                            FFAlertDialog2 ffAlertDialog = new FFAlertDialog2(this);
                            ffAlertDialog.showAlert(quickList1, quickMenuListener);
                        } else {
                            FFAlertDialog2 ffAlertDialog = new FFAlertDialog2(this);
                            ffAlertDialog.showAlert(quickList, normalMenuListener);
                        }
                    }
                }
            }
        }
    }

    /**
     * 长按菜单【编辑、删除、分享】
     */
    private OnAlertSelectId normalMenuListener = new OnAlertSelectId() {
        @Override
        public void onClick(int witch) {
            // Indexes follow the lp1 array: 0 is edit, 1 is delete with confirmation, and 2 is
            // share after confirmation. Edit and delete are refused while syncInProgress is set.
            switch (witch) {
                case 0: // 编辑
                    if (syncInProgress) {
                        ToastUtil.makeToast(ShowDiaryScreenActivity.this, getResources().getString(R.string.sync_doing_diary_edit));
                    } else {
                        startType = 2;
                        // startType is set just before this call so openDiaryNode opens the
                        // editor, not the detail view.
                        openDiaryNode((MainNode) selectedNode);
                    }
                    break;
                case 1: // 删除
                    if (syncInProgress) {
                        ToastUtil.makeToast(ShowDiaryScreenActivity.this, getResources().getString(R.string.sync_doing_diary_edit));
                    } else {
                        // Deletion waits for the positive button of deleteConfirmListener.
                        NewCustomDialog.showDeleteDialog(ShowDiaryScreenActivity.this, R.string.ui_diary_del_ask, NewCustomDialog.DIALOG_TYPE.DELETE, deleteConfirmListener);
                    }
                    break;
                case 2:
                    NewCustomDialog.showDialog(ShowDiaryScreenActivity.this, getString(R.string.diary_share_sns_tip), NewCustomDialog.DIALOG_TYPE.NORMAL, new DialogListener.DialogInterfaceListener() {
                        @Override
                        public void onPositiveListener() {
                            shareDiaryToSns();
                        }

                        @Override
                        public void onNegativeListener() {
                        }
                    });


                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 删除
     */
    private DialogListener.DialogInterfaceListener deleteConfirmListener = new DialogListener.DialogInterfaceListener() {
        @Override
        public void onPositiveListener() {
            // m_type is set to 1 before the storage delete call.
            selectedNode.setM_type(1);
            diaryStorage.delete(selectedNode, deleteResultCallback);
            // Attachment files are deleted from disk right after the delete call, without waiting
            // for deleteResultCallback.
            if (selectedNode.getAttachments() != null) {
                //删除本地文件
                FileUtil.deleteFile(selectedNode.getAttachments().getList());
            }
        }

        @Override
        public void onNegativeListener() {
        }
    };

    /**
     * 不同步直接刷新
     */
    public void onRefreshNoSync() {
        // Full reload from page 0 without any cloud sync. It resets paging, leaves multi-select,
        // empties the adapter, then reads the first page and refreshes the count and banner.
        pageIndex = 0;
        loadingMore = false;
        if (showDiaryAdapter != null) {
            // performClick runs the cancel branch of onClick, which hides the selection controls
            // and drops the checks.
            cancelSelectText.performClick();
        }
        // The adapter's own node list is cleared too, so no old rows show before the new page is
        // bound.
        if (showDiaryAdapter != null && showDiaryAdapter.getmNodes() != null) {
            showDiaryAdapter.getmNodes().clear();
            showDiaryAdapter.notifyDataSetChanged();
        }
        // Reads the first page, because pageIndex is 0 and loadingMore is false, and then rebinds
        // everything.
        initRMethod();
    }

    @Override
    public View getScrollableView() {
        // The entry list is what the outer layout scrolls with.
        return mRecyclerView;
    }

    private void showLostAudioAndReload() {
        ToastUtil.makeToast(this, getResources().getString(R.string.timeline_lost_local_audio));
        refreshListView();
    }

    /**
     * Ends the loading state only while a load-more is running; callers use it before appending,
     * so an empty page still stops the footer.
     */
    private void finishLoadingIfMore() {
        if (loadingMore) {
            setComplete();
        }
    }

    private void reloadDiaries() {
        refreshDiaryCount(currentNote, bookIds);
        // Rebinds the adapter to the current localNodes; the count is updated later through the
        // refreshDiaryCount callback.
        refreshListView();
        // The banner is checked again after every reload, so its count follows deletions and
        // moves.
        setLocationUnloadDiaryCount();
    }

    //基础请求页
    private void appendNodes(ArrayList<LocalDiaryNode> data, boolean isfresh) {
        // A fresh load starts a new list and drops earlier pages; a load-more keeps them.
        if (!loadingMore) //不是加载更多就重新初始化
            localNodes = new ArrayList<LocalDiaryNode>();
        // A load-more that returns no rows shows a no-more-data toast and leaves the list as it
        // is. A fresh load with no rows shows the empty view. Otherwise rows are added, sorted and
        // shown.
        if (loadingMore && (data == null || data.size() == 0)) { //如果是加载更多状态
            ToastUtil.makeToast(ShowDiaryScreenActivity.this, getString(R.string.sq_data_nomore)); //提示没有更多数据
        } else if (localNodes == null || data == null || data.size() == 0) { //数据等于0（不添加）
            // Only reached outside load-more or with a null list, so the empty view reflects the
            // newly started list.
            emptyView.setEmptyView(isHeadFresh, localNodes, true, 56); //页面展示空界面
        } else {
            localNodes.addAll(data);
            // isfresh is true only from resyncAfterUpload, which re-reads pages already counted.
            // Every other non-empty page raises pageIndex, for example from 0 to 1 after the first
            // page.
            if (!isfresh) { //如果不是重新刷新就加1
                pageIndex++;
            }
            //对数据进行一次排序
            sortStickyData(localNodes);
            refreshListView();
        }
    }

    /**
     * Sorts in place by stickyDate, largest first. The comparator returns 1 when lhs is smaller,
     * so dates 5, 9, 7 end up as 9, 7, 5. Equal dates compare as 0, and Collections.sort is
     * stable, so they keep their loaded order.
     */
    public void sortStickyData(ArrayList<LocalDiaryNode> lists) {
        Collections.sort(lists, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                LocalDiaryNode a = (LocalDiaryNode) lhs;
                LocalDiaryNode b = (LocalDiaryNode) rhs;
                return a.getStickyDate() < b.getStickyDate() ? 1 : a.getStickyDate() == b.getStickyDate() ? 0 : -1;
            }
        });
    }

    private void refreshListView() {
        emptyView.setEmptyView(isHeadFresh, localNodes, true, 56);
        // The adapter gets the same list object, not a copy, so later changes to localNodes show
        // on the next redraw.
        showDiaryAdapter.setNodes(localNodes);
        showDiaryAdapter.notifyDataSetChanged();
    }

    // 查看日记详情或编辑
    private void openDiaryNode(MainNode main) {
        LogUtil.d(TAG, "startType=" + startType);
        Intent intent = new Intent();
        LogUtil.d(TAG, "openChildContentView->main.hashCode()=" + main.hashCode());
        // startType 1 opens the detail screen for result 20032, which onActivityResult answers
        // with a list redraw. Otherwise the editor opens with the entry and no result is awaited.
        if (startType == 1) {
            intent.setClass(context, DiaryDetailActivity.class);
            // The entry goes under object, and the current notebook under key_diary_note, which
            // may be null.
            intent.putExtra("object", main);
            intent.putExtra("key_diary_note", currentNote); //添加日记本对象
            this.startActivityForResult(intent, 20032);
        } else {
            intent.setClass(context, KeepDiaryActivity.class);
            intent.putExtra("from", 1);
            intent.putExtra("object", main); // 修改
            intent.putExtra("start_type", true);
            startActivity(intent);
        }
    }

    /**
     * 分享日记至SNS
     */
    private void shareDiaryToSns() {
        // Needs network and login; a user who is not logged in gets a toast and the login screen.
        if (!NetUtils.isConnected(this)) {
            ToastUtil.makeToast(this, getString(R.string.sns_offline));
        } else if (FApplication.checkLoginAndToken()) {
            // Records a click event, broadcasts the sending action, then posts selectedNode
            // converted by toSnsNode, with WriteDiaryResponseHandler handling the reply.
            PinkClickEvent.onEvent(this, "n_share");
            sendBroadcast(new Intent("calnofen.xiaoxiaotu.com.advance.backstage.receiver.SEND_ING"));
            new DiaryBuild().localWriteDairy(selectedNode.toSnsNode(), new WriteDiaryResponseHandler(this));
        } else {
            ToastUtil.makeToast(this, getString(R.string.sns_log_need));
            startActivity(new Intent(this, LoginSreen.class));
        }
    }

    private DaoRequestResultCallback refreshCallback = new DaoRequestResultCallback() {
        @Override
        public void onSuccess(Object result) {
            // The UI work is moved onto the main thread with runOnUiThread before the list is
            // touched.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLostAudioAndReload();
                    // After the redraw, a sync is attempted with the usual network, login and
                    // running-sync checks.
                    syncIfOnline();
                }
            });
        }

        @Override
        public void onFail() {
        }
    };


    private DaoRequestResultCallback deleteResultCallback = new DaoRequestResultCallback() {
        @Override
        public void onSuccess(Object result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    removeNode(selectedNode);
                    // removeNode also reloads and starts a sync of its own, so a delete leads to
                    // two automatic sync starts.
                    new CloudSyncControl(ShowDiaryScreenActivity.this).autoSync();
                }
            });
        }

        @Override
        public void onFail() {
        }
    };

    private void removeNode(LocalDiaryNode diaryNode) {
        // Ignored when there is no node or nothing is loaded.
        if (diaryNode == null || localNodes == null || localNodes.size() == 0) return;
        LocalDiaryNode localDiaryNode = null;
        // Matches by _id, not by reference, because the node may come from a bus event. The loop
        // does not break, so the last match wins.
        for (LocalDiaryNode n : localNodes) {
            if (n != null && n.get_id() == diaryNode.get_id()) {
                localDiaryNode = n;
            }
        }

        if (localDiaryNode != null) {
            // The removed node is the one found in the list, so the listener gets the list's own
            // object.
            localNodes.remove(localDiaryNode);
            // The delete notice is sent for the removed node.
            UpdateListenerNode.getUpdateListenerNode().deleteListener(localDiaryNode); //数据删除通知
        }
        // Reloads the count, list and banner even when no entry matched, then starts an automatic
        // sync.
        reloadDiaries();
        autoSync2();
    }

    private void replaceNode(LocalDiaryNode diaryNode) {
        if (diaryNode == null || localNodes == null || localNodes.size() == 0) return;

        // Finds the index of the entry with the same _id and puts the new node in that slot, so an
        // edited entry keeps its list position; for example, a match at index 4 is removed and
        // re-added at 4.
        int index = -1;
        for (int i = 0; i < localNodes.size(); i++) {
            LocalDiaryNode n = localNodes.get(i);
            if (n != null && n.get_id() == diaryNode.get_id()) {
                index = i;
            }
        }

        if (index != -1) {
            // When there is no match the list is left unchanged, but it is still reloaded and
            // synced.
            localNodes.remove(index);
            localNodes.add(index, diaryNode);
        }
        reloadDiaries();
        autoSync2();
    }

    @Override
    public void setComplete() {
        super.setComplete();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are acted on.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 20032: //点击日记内容刷新数据
                LogUtil.d(784);
                refreshListView();
                break;
            case REQUEST_CODE_DIARY_NOTE_CREATE:  // 添加或删除或编辑日记本
                // The changed notebook travels under key_diary_note. key_diary_editing true means
                // UPDATE and false means ADD, and key_diary_delete true means DELETE; any other
                // combination leaves action null, so nothing is applied.
                if (data != null && data.hasExtra("key_diary_note")) {
                    DiaryNote note = (DiaryNote) data.getSerializableExtra("key_diary_note");
                    EnumConst.CommonAction action = null;
                    if (data.hasExtra("key_diary_editing")) { // 编辑
                        action = data.getBooleanExtra("key_diary_editing", false)
                                ? EnumConst.CommonAction.UPDATE : EnumConst.CommonAction.ADD;
                    } else if (data.hasExtra("key_diary_delete")) { // 删除
                        if (data.getBooleanExtra("key_diary_delete", false)) {
                            action = EnumConst.CommonAction.DELETE;
                        }
                    }
                    applyDiaryNoteChange(note, action);
                }
                break;
        }
    }

    /**
     * 应用日记本的变化（添加、编辑或删除日记本后更新日记本列表）
     */
    private void applyDiaryNoteChange(DiaryNote changedNote, EnumConst.CommonAction action) {
        // A null action or note means there is nothing to apply.
        if (action == null || changedNote == null) {
            return;
        }
        // UPDATE copies name, icon, cover and uid into the strip row with the same id. It then
        // refreshes the move dialog's list if that dialog was created, and saves the notebook list
        // to preferences under the changed note's uid.
        if (action == EnumConst.CommonAction.UPDATE) {
            List<DiaryNote> data = notesAdapter.getData();
            int size = data.size();
            for (int i = 0; i < size; i++) {
                DiaryNote note = data.get(i);
                if (note == null || changedNote.getId() != note.getId()) {
                    continue;
                }
                note.setName(changedNote.getName());
                note.setIcon(changedNote.getIcon());
                note.setCover(changedNote.getCover());
                note.setUid(changedNote.getUid());
                // The row object is changed in place and then written back at the same index.
                notesAdapter.setRow(note, i);
                notesAdapter.notifyDataSetChanged();
                if (diaryNotesDialog != null && diaryNotesDialog.mAdapter != null && notesAdapter != null) {
                    diaryNotesDialog.mAdapter.clear();
                    diaryNotesDialog.mAdapter.addRows(notesAdapter.getData());
                    diaryNotesDialog.mAdapter.notifyDataSetChanged();
                }
                DiaryNoteUtils.saveDiaryNotesToSp(this, new DiaryNotes(changedNote.getUid(), notesAdapter.getData()));
                break;
            }
            // Checked even when no row matched, so the title and currentNote follow an edit to the
            // shown notebook.
            if (currentNote != null && currentNote.getId() == changedNote.getId()) {
                currentNote = changedNote;
                diaryTitleText.setText(changedNote.getName()); // 更新日记本标题
            }
        } else if (action == EnumConst.CommonAction.DELETE) {
            // DELETE removes the matching row, selects the notebook at index 0 (which reloads the
            // list), scrolls the strip home and saves the shortened list; an empty strip returns
            // early.
            List<DiaryNote> data = notesAdapter.getData();
            int size = data.size();
            if (size < 1) {
                return;
            }
            for (int i = 0; i < size; i++) {
                DiaryNote note = data.get(i);
                if (note == null || changedNote.getId() != note.getId()) {
                    continue;
                }
                notesAdapter.remove(i);
                // selectDiaryNote(0) opens notebook creation instead when row 0 is the
                // add-notebook entry.
                selectDiaryNote(0); // 选择第一个日记本
                notesRecyclerView.smoothScrollToPosition(0);
                DiaryNoteUtils.saveDiaryNotesToSp(this, new DiaryNotes(changedNote.getUid(), notesAdapter.getData()));
                break;
            }
        } else if (action == EnumConst.CommonAction.ADD) {
            // ADD appends to the end of the strip, then refreshes the dialog's copy and saves, as
            // UPDATE does.
            notesAdapter.addRow(changedNote);
            notesAdapter.notifyDataSetChanged();
            if (diaryNotesDialog != null && diaryNotesDialog.mAdapter != null && notesAdapter != null) {
                diaryNotesDialog.mAdapter.clear();
                diaryNotesDialog.mAdapter.addRows(notesAdapter.getData());
                diaryNotesDialog.mAdapter.notifyDataSetChanged();
            }
            DiaryNoteUtils.saveDiaryNotesToSp(this, new DiaryNotes(changedNote.getUid(), notesAdapter.getData()));
        }
    }

    /**
     * Created on the first move request and kept afterwards, so later notebook changes can refresh
     * its adapter.
     */
    DiaryNotesDialog diaryNotesDialog;

    @Override
    public void call(RxBusEvent busEvent) {
        super.call(busEvent);

        // Each bus code maps to one reaction; null events and unknown codes are ignored.
        if (null != busEvent) {
            switch (busEvent.getWhat()) {
                case 20117: // 日记本列表刷新
                    try {
                        // 20117: goes back to the first notebook, reloads entries and counts,
                        // reloads the notebook list and refreshes sync.
                        currentNote = notesAdapter.getItem(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    initRMethod();
                    loadDiaryNotes();
                    new CloudSyncControl(this).refreshSync();
                    break;
                case 7029: // 添加日记本
                    if (busEvent.getObject() != null && busEvent.getObject() instanceof DiaryNote) {
                        applyDiaryNoteChange((DiaryNote) busEvent.getObject(), EnumConst.CommonAction.ADD);
                    }
                    break;
                case 7030: // 编辑日记本
                    if (busEvent.getObject() != null && busEvent.getObject() instanceof DiaryNote) {
                        applyDiaryNoteChange((DiaryNote) busEvent.getObject(), EnumConst.CommonAction.UPDATE);
                    }
                    break;
                case 20167: // 从第一页重新加载
                    // 20167: paging restarts at 0 with loadingMore false, so loadPage replaces the
                    // list with the first page before counts are refreshed and a sync starts.
                    pageIndex = 0;
                    loadingMore = false;
                    loadPage();
					reloadDiaries();
					autoSync2();
                    break;
                case 20116: // 刷新数据
                    // 20116: redraws from localNodes without reading pages again, then ends
                    // loading.
                    reloadDiaries();
                    finishLoading();
                    break;
                case 20115:
                    resyncAfterUpload();
                    break;
                case 20168: //日记替换节点 修改
                    if (busEvent.getObject() != null && busEvent.getObject() instanceof LocalDiaryNode) {
                        LocalDiaryNode node = (LocalDiaryNode) busEvent.getObject();
                        // 20168 and 20169 carry a LocalDiaryNode; payloads of any other type are
                        // ignored.
                        replaceNode(node);
                    }
                    break;
                case 20169: //日记删除节点
                    if (busEvent.getObject() != null && busEvent.getObject() instanceof LocalDiaryNode) {
                        LocalDiaryNode node = (LocalDiaryNode) busEvent.getObject();
                        removeNode(node);
                    }
                    break;
                case 20170: // 云同步单篇日记
                    // 20170: the payload's toString value is used as the date of the single diary
                    // to sync.
                    showDiaryAdapter.notifyDataSetChanged();
                    syncSingleDiary(busEvent.getObject().toString());
                    break;
                default:
                    break;
            }
        }
    }

    private void loadPage() {
        // Reads on the calling thread with 20 and 20 * pageIndex, for example 20 and 40 for the
        // third page, for the current notebook and bookIds, then appends the rows.
        ArrayList<LocalDiaryNode> nodes = diaryStorage.selectPage(currentNote, 20, 20 * pageIndex, bookIds, false);
        // The load-more state is ended before appendNodes reads loadingMore, which it still sees
        // as true.
        finishLoadingIfMore();
        appendNodes(nodes, false);
        // Rebinds even when appendNodes returned early, so a no-more-data or empty result still
        // redraws the current list.
        refreshListView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(794);
    }

    @Override
    public void update(Object data) {
        handleDataUpdate(data);
    }

    private void handleDataUpdate(Object data) {
        // The payload is cast to a list of LocalDiaryNode; whatever it holds, the method ends by
        // rebinding the adapter to localNodes.
        List<LocalDiaryNode> models = (List<LocalDiaryNode>) data;
        if (models == null || models.size() == 0) {
            LocalDiaryNode localDiaryNode = new LocalDiaryNode();
            localDiaryNode.setDate_ymd(CalendarUtil.getNowDate());
            localDiaryNode.setM_type(51);
            List<LocalDiaryNode> localDiaryNodes = new ArrayList<>();
            localDiaryNodes.add(localDiaryNode);
        }
        refreshListView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 函数说明【是否显示未云备份提示栏】
     */
    public void setLocationUnloadDiaryCount() {
        // count is the number of entries DariySPUitl reports as not backed up.
        int count = DariySPUitl.getInstance().getLocationUnloadDiary(diaryStorage).size();
        // Hidden unless the chosen notebook is the first or last in the strip; for example, with 5
        // notebooks, positions 0 and 4 qualify.
        if (selectedPosition != 0 && selectedPosition != notesAdapter.getItemCount() - 1) {
            no_cloud_backup_layout.setVisibility(View.GONE);
        } else if (count > 0) {
            long lastExitTime = SPUtil.getLong(context, DariySPUitl.getInstance().getSPLastCloseKey());
            long nowtime = System.currentTimeMillis();
            // Shown only when more than 7 days separate the last close from now: 8 days shows it,
            // 7 keeps it hidden.
            int days = CalendarUtil.getBetweenDays(new Date(lastExitTime), new Date(nowtime));
            if (days > 7) {
                PinkClickEvent.onEvent(context, getResources().getString(R.string.diarySync_unSyncBarShow));
                no_cloud_backup_layout.setVisibility(View.VISIBLE);
            } else {
                no_cloud_backup_layout.setVisibility(View.GONE);
            }

            // The text is set even while the banner stays hidden. The number is colored through an
            // HTML font tag read by Html.fromHtml; for example, a count of 3 renders the 3 in
            // #FF3B30.
            String text = "有 <font color=\"#FF3B30\">" + count + "</font> 篇日记未云备份";
            no_cloud_backup_text.setText(Html.fromHtml(text));
        } else {
            no_cloud_backup_layout.setVisibility(View.GONE);
        }
    }

    // 刷新日记本日记总数
    private void refreshDiaryCount(final DiaryNote note, final String[] bookIds) {
        // The result's string form is parsed as an int and posted to the main thread. A
        // non-numeric result is caught and leaves the old count, and when mainHandler is null the
        // update is dropped.
        diaryStorage.selectAllDiaryCount(note, bookIds, new DaoRequestResultCallback() {
            @Override
            public void onSuccess(Object result) {
                try {
                    final int count = Integer.parseInt(result.toString());
                    if (mainHandler != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The count fills the all_my_record string as text, for example
                                // "12".
                                diaryCountText.setText(getString(R.string.all_my_record, count + ""));
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail() {
            }
        });
    }

    @Override
    public void updateSkin() {
        // mapSkin is applied first. In night mode the two banner mappings are then added, and the
        // notebook strip background is set directly to #00081F.
        skinResourceUtil.changeSkin(mapSkin);
        if (skinResourceUtil.isNight()) {
            mapSkin.put(R.id.parent_rl, "s3_top_banner3");
            mapSkin.put(R.id.top_rl, "s3_top_banner3");
            findViewById(R.id.layoutNotes).setBackgroundColor(ColorUtil.parseColor("#00081F"));
        }
    }


    /**
     * 恢复成功更新UI
     */
    private void resyncAfterUpload() {
        // Both per-user upload counters are reset to 0 when either one is positive.
        if (SPUtil.getInt(this, "sync_upload_data" + MyPeopleNode.getPeopleNode().getUid()) > 0 ||
                SPUtil.getInt(this, "sync_upload_update_data" + MyPeopleNode.getPeopleNode().getUid()) > 0) {
            SPUtil.put(this, "sync_upload_data" + MyPeopleNode.getPeopleNode().getUid(), 0);
            SPUtil.put(this, "sync_upload_update_data" + MyPeopleNode.getPeopleNode().getUid(), 0);
        }
        // Loading is ended before the list is rebuilt.
        setComplete();

        //加载分页组件
        loadingMore = false;
        // The loaded entries are emptied so that appendNodes, with loadingMore false, starts a new
        // list.
        if (localNodes != null) {
            localNodes.clear();
        }
        // Re-reads everything the loaded pages covered in one query, passing 20 * pageIndex and 0;
        // for example 60 and 0 when three pages are loaded. appendNodes gets isfresh true, so
        // pageIndex stays where it is.
        ArrayList<LocalDiaryNode> tempNodes = diaryStorage.selectPage(currentNote, 20 * pageIndex, 0, bookIds, false);

        finishLoadingIfMore();
        appendNodes(tempNodes, true);
        // After the rebuild, the count and banner are refreshed too.
        reloadDiaries();
    }

    private void finishLoading() {
        setComplete();
    }

    /**
     * Destination passed to ActionUtil.stepToWhere when the first highlighted phrase is tapped.
     */
    private String membershipUrl = "pinkwx://membership/app.weex.js#/Home";
    private void showCloudBackupHelp(){
        PinkClickEvent.onEvent(context, getResources().getString(R.string.diarySync_aboutAlert_show));
        // Declared final so the close button's listener can dismiss the same dialog.
        final Dialog mDialog;
        View dialogView = View.inflate(this, R.layout.no_cloud_qusetion_layout, null);
        TextView ncql_tv1 = (TextView) dialogView.findViewById(R.id.tv1);
        TextView ncql_tv2 = (TextView) dialogView.findViewById(R.id.tv2);
        ncql_tv1.setText("记录是保存在手机里的，云备份是把记录同步保存在粉粉服务器中，当遇到手机损坏、丢失或卸载APP等情况时，可以登录帐号，恢复数据；"+"\n"+" 未云备份的记录，遇到手机损坏、丢失或卸载APP等情况时，记录就没有了，建议您经常使用粉粉云备份功能来备份记录；"+" 云备份保存的记录都是加密的；");
        SpannableStringBuilder builder = new SpannableStringBuilder("您可以开通会员自动云备份记录，自动云备份会备份您开通会员起前90天以及会员期间的所有记录;\n您也可以点击日记右侧未云备份按钮，使用20粉币备份一篇日记，粉币您可以通过做任务获取，我的-粉币乐园-赚粉币，可查看具体的粉币任务以及领取粉币。");
        // Characters 3 to 6 of the second text become one tappable span, and characters 97 to 99 a
        // second one. Both draw in #FF9ABE with no underline and act only when
        // ActionUtil.needLogin reports that no login is needed.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if(!ActionUtil.needLogin(context)){
                    PinkClickEvent.onEvent(context, getResources().getString(R.string.diarySync_aboutAlert_vip));
                    ActionUtil.stepToWhere(context, membershipUrl,"");
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF9ABE"));
                ds.setUnderlineText(false);
            }
        }, 3, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if(!ActionUtil.needLogin(context)){
                    PinkClickEvent.onEvent(context, getResources().getString(R.string.diarySync_aboutAlert_coin));
                    ActionUtil.stepToWhere(context, FAction.GETCOINNMINE,"");
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF9ABE"));
                ds.setUnderlineText(false);
            }
        }, 97, 100, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Appended, so any text already in the layout's view stays in front of the builder.
        ncql_tv2.append(builder);
        // Without LinkMovementMethod the spans would be drawn but would not receive taps.
        ncql_tv2.setMovementMethod(LinkMovementMethod.getInstance());
        mDialog = new Dialog(this, R.style.DialogTheme);
        mDialog.setContentView(dialogView);
        Window mDialogWindow = mDialog.getWindow();
        mDialogWindow.setGravity(Gravity.CENTER);
        // The window is full width, as tall as its content and centered; back and outside taps
        // close it, as does the close button.
        mDialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        mDialog.findViewById(R.id.ncql_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }
}
