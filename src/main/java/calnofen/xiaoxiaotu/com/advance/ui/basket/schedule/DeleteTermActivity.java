/*
 * Lets the user pick several schedule terms from a list and delete them together. The first list
 * comes from the intent extra "object"; the storage is queried only after each successful delete,
 * and every reload clears the selection and redraws. Selection is a sorted set of list positions
 * shared by item clicks, the select-all toggle, the confirm dialog and deletion. Deleting the term
 * stored as "schedule_main_id" moves that key to the lowest unselected position. When a reload
 * returns no terms or fails, the activity opens TermManagerActivity and pops the activity stack,
 * once only.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.ScheduleCourseStorage;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.ScheduleStorage;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.ScheduleTermStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.TermListAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleTermNode;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityStack;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class DeleteTermActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SkinManager.ISkinUpdate{
    private ListView termListView;
    private TextView selectAllView;
    private TextView quickDeleteView;
    private ArrayList<ScheduleTermNode> terms = new ArrayList<>();   // 所有课表
    private TermListAdapter termAdapter;
    /**
     * Positions into terms, kept ascending by the TreeSet, so deletion and reassignment walk
     * lowest position first. The same instance is given to the adapter to mark rows.
     */
    private TreeSet<Integer> selectedPositions = new TreeSet<>();

    private ScheduleCourseStorage courseStorage;
    private ScheduleStorage scheduleStorage;
    private ScheduleTermStorage termStorage;

    /**
     * Guards exitToTermManager so repeated empty or failed reloads navigate only once.
     */
    private boolean navigated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_delete_term);
        initView();
        // initIntent must precede initViewData, which hands the intent's list to the adapter
        // created in initView.
        initIntent();
        initViewData();
        updateSkin();
    }

    @Override
    public void initView() {
        super.initView();
        termListView = (ListView) findViewById(R.id.schedule_term_list);
        selectAllView = (TextView) findViewById(R.id.select_all_tv);
        quickDeleteView = (TextView) findViewById(R.id.quick_delete);
        selectAllView.setOnClickListener(this);
        quickDeleteView.setOnClickListener(this);
        findViewById(R.id.add_course_back).setOnClickListener(this);

        termListView.setOnItemClickListener(this);

        termAdapter = new TermListAdapter(this, 1);
        termListView.setAdapter(termAdapter);

        courseStorage = new ScheduleCourseStorage(this);
        scheduleStorage = new ScheduleStorage(this);
        termStorage = new ScheduleTermStorage(this);
    }

    @Override
    public void initRMethod() {
        super.initRMethod();
        termStorage.selectAllTerm(termsCallback);
    }

    @Override
    public void initIntent() {
        super.initIntent();
        terms = (ArrayList<ScheduleTermNode>) getIntent().getSerializableExtra("object");
    }

    @Override
    public void initViewData() {
        super.initViewData();
        termAdapter.setParams(terms, false);
    }

    @Override
    public void initSkin() {
        super.initSkin();

        mapSkin.put(R.id.delete_term_root,"s2_tile_big_bg_efc");
        mapSkin.put(R.id.add_plan_toplayout,"s3_top_banner3");
        mapSkin.put(R.id.select_all_tv,"new_color1");
        mapSkin.put(R.id.all_delete_lay,"rectangle_top_selector");

    }

    @Override
    public void updateSkin() {
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 38003: // 课表加载成功
                // Positions in the old selection no longer match the new list, so an empty result
                // leaves the screen and a non-empty one resets the selection.
                terms = (ArrayList<ScheduleTermNode>) msg.obj;
                if (null == terms || terms.size() == 0) {
                    exitToTermManager();
                    break;
                }

                selectedPositions.clear();
                termAdapter.setParams(terms, false);
                refreshSelection();
                break;

            case 38004: // 课表加载失败
                exitToTermManager();
                break;

            case 38012: // 课表删除成功
                // Runs once per deleted term: deleting three terms gives three reloads and three
                // 38026 broadcasts.
                initRMethod();
                RxBus.getDefault().send(new RxBusEvent(38026));
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_course_back:
                finish();
                break;

            case R.id.select_all_tv:
                // Toggle: with nothing selected every index from 0 to size-1 is added; with any
                // selection, even partial, all are cleared. With four terms and one selected, a
                // tap clears rather than completing.
                if (selectedPositions.size() == 0) {
                    for (int i=0; i<terms.size();i++) {
                        selectedPositions.add(i);
                    }
                } else {
                    selectedPositions.clear();
                }
                refreshSelection();
                break;

            case R.id.quick_delete:
                // Nothing happens when no term is selected.
                if (selectedPositions.size() > 0) {
                    showDeleteConfirm();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (selectedPositions.contains(position)) {
            // TreeSet has only remove(Object), so the int is boxed and the value is removed, not
            // an element at that index.
            selectedPositions.remove(position);
        } else {
            selectedPositions.add(position);
        }

        refreshSelection();
    }

    private void refreshSelection() {
        // With a selection the toggle reads as cancel and delete takes the skin colour; otherwise
        // it reads select all and delete is greyed.
        if (selectedPositions.size() > 0) {
            quickDeleteView.setTextColor(skinResourceUtil.getNewColor1());
            selectAllView.setText(R.string.del_map_cancel);
        } else {
            selectAllView.setText(R.string.select_all);
            quickDeleteView.setTextColor(getResources().getColor(R.color.new_color5));
        }
        termAdapter.setmTreeSet(selectedPositions);
    }

    private void showDeleteConfirm() {
        // One selected term is named in the message, using the lowest and only position; several
        // get a generic string.
        NewCustomDialog.showDialog(DeleteTermActivity.this, "",
                selectedPositions.size() == 1 ? ("确定删除"
                        + terms.get(selectedPositions.iterator().next()).getTerm_name() + "？课表删除后可能无法恢复")
                        : (getResources().getString(R.string.detele_check_item2)),
                getResources().getString(R.string.dialog_ok),
                getResources().getString(R.string.dialog_cancel), false, NewCustomDialog.DIALOG_TYPE.FAILIURE, NewCustomDialog.DIALOG_TYPE.DELETE,
                false, new DialogListener.DialogInterfaceListener() {

                    @Override
                    public void onPositiveListener() {
                        deleteSelectedTerms();
                    }

                    @Override
                    public void onNegativeListener() {

                    }
                });
    }

    private void deleteSelectedTerms() {
        PinkClickEvent.onEvent(this, "schedule_delete_term");
        // Each selected term gets its own delete request, and the main-term check runs before that
        // term's request is issued.
        for (int position : selectedPositions) {
            ScheduleTermNode term = terms.get(position);

            //如果删除了主课表，则把另外一个课表设为主课表
            if (term.getTerm_id().equals(SPUtil.getString(this, "schedule_main_id"))) {
                reassignMainTerm();
            }
            termStorage.delete(term, deleteCallback);
        }
    }

    private void reassignMainTerm() {
        // When every term is selected no term is left to become main, so the key is left
        // unchanged.
        if (selectedPositions.size() == terms.size()) {
            return;
        }

        // Complement of the selection: with five terms and {1,3} selected this is {0,2,4}, so the
        // term at position 0 becomes main and event 38033 is sent.
        TreeSet<Integer> allPositions = new TreeSet<>();
        for (int i=0; i<terms.size(); i++) {
            allPositions.add(i);
        }
        allPositions.removeAll(selectedPositions);

        Iterator<Integer> iterator = allPositions.iterator();
        if (iterator.hasNext()) {
            SPUtil.put(this, "schedule_main_id", terms.get(iterator.next()).getTerm_id());
            RxBus.getDefault().send(new RxBusEvent(38033));
        }
    }

    private DaoRequestResultCallback deleteCallback = new DaoRequestResultCallback() {
        @Override
        public void onSuccess(Object obj) {
            handler.sendEmptyMessage(38012);
        }

        @Override
        public void onFail() {

        }
    };

    private DaoRequestResultCallback termsCallback = new DaoRequestResultCallback() {
        @Override
        public void onSuccess(Object obj) {
            // The loaded list travels in obj; a null or empty list sends the user to the term
            // manager.
            Message message = new Message();
            message.what = 38003;
            message.obj = obj;
            handler.sendMessage(message);
        }

        @Override
        public void onFail() {
            handler.sendEmptyMessage(38004);
        }
    };

    private void exitToTermManager() {
        if (navigated) return;

        // Also stores false under "guide_schedule_main_activity" before opening
        // TermManagerActivity and popping the activity stack.
        navigated = true;
        SPUtil.put(this, "guide_schedule_main_activity", false);
        startActivity(new Intent(this, TermManagerActivity.class));
        ActivityStack.getScreenManager().popAllActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending load and delete messages so none are handled after destruction.
        handler.removeMessages(38003);
        handler.removeMessages(38004);
        handler.removeMessages(38012);
    }
}
