/*
 * Routes writes and reads for many record kinds through a shared main table plus one body table
 * per kind, picking the body DAO from the node's m_type. Synchronous writes pass one transaction's
 * SQLiteDatabase first to the body DAO and then to mainDao, saving the body id as second_id.
 * Callback writes start the main-table call only from the body DAO's onSuccess. Queries build SQL
 * over main limited to the current uid or uid 0, and parseData loads each row's body by second_id
 * and copies the main columns onto it. Batch inserts first delete local rows that share the
 * incoming body_id.
 */
package calnofen.xiaoxiaotu.com.advance.db.sqlite.main;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.calvovel.logsdk.LogClient;

import org.json.JSONArray;
import org.json.JSONException;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.alarm.AlarmDao;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBOpenHelper;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBUtil;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.menses.MensesDao;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.menses.MensesSettingDao;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.AccountBookDao;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.AccountBudgetDao;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.AccountTypeDao;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.BmiDao;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.DiaryDao;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.MemorialDayDao;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.NoteDao;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.PaintDao;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.PlanDao;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.PlannerDao;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.ScheduleCourseDao;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.ScheduleDao;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.ScheduleRoomDao;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.ScheduleTermDao;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.AccountBudgetStorage;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.AccountTypeStorage;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.ScheduleCourseStorage;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.ScheduleRoomStorage;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.ScheduleStorage;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNote;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountBudgetNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountTypeNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.LocalDiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncUIUtil;

/**
 * Each DAO field is assigned once in the constructor and is public, and the m_type switches below
 * reach them directly. Transactions in this class open on dbHelper's databases, except
 * delete(List), which takes its database from mainDao.getDbHelper().
 */
public class MainStorage {
    public String TAG = "MainStorage";
    public MainDao mainDao;
    public DiaryDao diaryDao;
    public BmiDao bmiDao;
    public AccountBookDao accountBookDao;
    public MemorialDayDao memorialDayDao;
    public NoteDao noteDao;
    public PaintDao paintDao;
    public PlanDao planDao;
    public MensesSettingDao mensesSettingDao;
    public MensesDao mensesDao;
    public PlannerDao plannerDao;
    public AccountTypeDao accountTypeDao;
    public AccountBudgetDao budgetDao;
    public ScheduleTermDao scheduleTermDao;
    /**
     * A ScheduleCourseDao. It serves m_type 23 in the insert, delete, update and parseData
     * switches and is cleared in deleteAll().
     */
    public ScheduleCourseDao scheduleColorDao;
    public ScheduleDao scheduleDao;
    public ScheduleRoomDao scheduleRoomDao;
    public AlarmDao mAlarmDao;
    public DBOpenHelper dbHelper;
    private Context context;

    /**
     * Creates the DAOs on the Context passed in. The same Context is kept for the storages that
     * deleteByTermId builds and for the log line in selectAllErrorNote.
     */
    public MainStorage(Context context) {
        this.context = context;
        dbHelper = DBOpenHelper.getInstance(this.context);
        mainDao = new MainDao(this.context);
        diaryDao = new DiaryDao(this.context);
        bmiDao = new BmiDao(this.context);
        accountBookDao = new AccountBookDao(this.context);
        memorialDayDao = new MemorialDayDao(this.context);
        noteDao = new NoteDao(this.context);
        paintDao = new PaintDao(this.context);
        planDao = new PlanDao(this.context);
        mensesSettingDao = new MensesSettingDao(this.context);
        mensesDao = new MensesDao(this.context);
        plannerDao = new PlannerDao(this.context);
        accountTypeDao = new AccountTypeDao(this.context);
        budgetDao = new AccountBudgetDao(this.context);
        scheduleTermDao = new ScheduleTermDao(this.context);
        scheduleColorDao = new ScheduleCourseDao(this.context);
        scheduleDao = new ScheduleDao(this.context);
        scheduleRoomDao = new ScheduleRoomDao(this.context);
        plannerDao = new PlannerDao(this.context);
        mAlarmDao = new AlarmDao(this.context);
    }

    /**
     * Keeps the caller's edit_time, because the two-argument insert overwrites it only when its
     * flag is true.
     */
    public boolean insert(MainNode mainNode) {
        return insert(mainNode, false);
    }

    //插入记录
    public boolean insert(MainNode mainNode, boolean updateEditTime) {
        // Writes one record as a body row plus a main row within a single transaction and returns
        // true only when both writes succeed. The body DAO is chosen by m_type, and its return
        // value is saved as second_id so the main row points at its body. An m_type absent from
        // the switch leaves secondId at 0, which passes the check below, so only a main row with
        // second_id 0 is written.
        boolean flag = false;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long secondId = 0;
        // Each body DAO below receives db, so its insert runs inside this transaction instead of
        // committing on its own.
        db.beginTransaction();
        switch (mainNode.getM_type()) {
            case 1:
                secondId = diaryDao.insert(mainNode, db);
                break;
            case 4:
                secondId = paintDao.insert(mainNode, db);
                break;
            case 8:
                secondId = accountBookDao.insert(mainNode, db);
                break;
            case 9:
                secondId = noteDao.insert(mainNode, db);
                break;
            case 10:
                secondId = planDao.insert(mainNode, db);
                break;
            case 12:
                secondId = memorialDayDao.insert(mainNode, db);
                break;
            case 14:
                secondId = bmiDao.insert(mainNode, db);
                break;
            case 16:
                secondId = plannerDao.insert(mainNode, db);
                break;
            case 20:
                secondId = mensesSettingDao.insert(mainNode, db);
                break;
            case 21:
                secondId = mensesDao.insert(mainNode, db);
                break;
            case 25:
                secondId = accountTypeDao.insert(mainNode, db);
                break;
            case 27:
                secondId = budgetDao.insert(mainNode, db);
                break;
            case 22:
                secondId = scheduleTermDao.insert(mainNode, db);
                break;
            case 23:
                secondId = scheduleColorDao.insert(mainNode, db);
                break;
            case 24:
                secondId = scheduleDao.insert(mainNode, db);
                break;
            case 35:
                secondId = scheduleRoomDao.insert(mainNode, db);
                break;
            case 40:
                secondId = mAlarmDao.insert(mainNode, db);
                break;
        }
        LogUtil.d(TAG, " aaaaaasecond_id= " + secondId);
        // A negative body id ends the transaction without marking it successful, so nothing is
        // committed. Zero is accepted here, while the main id below must be above zero.
        if (secondId < 0) {
            db.endTransaction();
            flag = false;
        } else {
            mainNode.setSecond_id(secondId);
            // With the flag set, edit_time becomes the current epoch milliseconds before the main
            // insert, so the committed main row carries that time. The node keeps the new value
            // even if the commit then fails.
            if (updateEditTime) {
                mainNode.setEdit_time(System.currentTimeMillis());
            }
            // mainDao gets the same db, so if the main insert fails it is rolled back together
            // with the body row.
            long id = mainDao.insert(mainNode, db);
            if (id <= 0) {
                db.endTransaction();
                flag = false;
            } else {
                // The transaction commits only because setTransactionSuccessful runs before
                // endTransaction. The other two branches end it unmarked, which rolls back the
                // body insert as well.
                db.setTransactionSuccessful();
                db.endTransaction();
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Saves a batch of incoming nodes, each through insert(node, true) in its own transaction, so
     * edit_time is set to now. Null entries, m_type 24, 23 and 35, and nodes whose body_id is 0
     * are skipped without any write. Before each write, local rows with the same body_id are
     * deleted, so a node received twice replaces its earlier copy instead of adding a second row.
     * The results of the individual insert and delete calls are not checked.
     */
    public void insert(List<MainNode> mainNodes) {
        int mainNodeSize = mainNodes.size();
        for (int i = 0; i < mainNodeSize; i++) {
            MainNode mainNode = mainNodes.get(i);
            if (mainNode == null) {
                continue;
            }
            // The empty branch means these three kinds are not written here. insertSchedule is the
            // method in this class that writes them.
            if (mainNode.getM_type() == 24
                    || mainNode.getM_type() == 23
                    || mainNode.getM_type() == 35) {
            } else {
                if (mainNode.getBody_id() != 0) {
                    ArrayList<MainNode> selectSameDataTerm = null;
                    // Term rows use selectSameDataTerm, which also matches local rows of the same
                    // m_type and main_term outside sync status 3, so copies that share a term but
                    // not a body_id are found too. Other kinds match on body_id alone. Each match
                    // goes to delete(MainNode), which runs its own transaction.
                    if (mainNode.getM_type() == 22) {
                        selectSameDataTerm = selectSameDataTerm(mainNode);
                    } else {
                        selectSameDataTerm = selectSameData(mainNode);
                    }
                    if (selectSameDataTerm != null && selectSameDataTerm.size() > 0) {
                        for (MainNode data : selectSameDataTerm) {
                            delete(data);
                        }
                    }
                    // For m_type 25 the node is cast to AccountTypeNode, so a type-25 node of
                    // another class throws ClassCastException here. The rows that
                    // AccountTypeStorage.selectSyncType returns for its identifier and money type
                    // are deleted as well.
                    if (mainNode.getM_type() == 25) {
                        AccountTypeStorage accountTypeStorage = new AccountTypeStorage(FApplication.appContext);
                        List<MainNode> selectSyncType = accountTypeStorage.selectSyncType(((AccountTypeNode) mainNode).getIdentifier(), ((AccountTypeNode) mainNode).getMoneyType());
                        for (MainNode main2 : selectSyncType) {
                            delete(main2);
                        }
                    }
                    // For m_type 27 the node must be an AccountBudgetNode. The rows that
                    // AccountBudgetStorage.selectSyncMonth returns for its getMouth value are
                    // deleted before the insert.
                    if (mainNode.getM_type() == 27) {
                        AccountBudgetStorage budgetStorage = new AccountBudgetStorage(FApplication.appContext);
                        List<MainNode> selectSyncMouth = budgetStorage.selectSyncMonth(((AccountBudgetNode) mainNode).getMouth());
                        for (MainNode node2 : selectSyncMouth) {
                            delete(node2);
                        }
                    }
                    // Each kind reaching this point except 25 is written with hide 0, whatever
                    // value arrived. Type-25 nodes keep their incoming hide.
                    if (mainNode.getM_type() != 25) {
                        mainNode.setHide(0);
                    }
                    insert(mainNode, true);
                }
            }
        }
    }

    /**
     * Writes a list inside one outer transaction. For kinds other than 24, 23 and 35 with a
     * non-zero body_id, rows with the same body_id are deleted first. Unlike insert(List), it
     * writes all non-null nodes, passes updateEditTime through, and applies no type-25 or type-27
     * cleanup and no hide reset.
     */
    public void insertSchedule(List<MainNode> mainNodes, boolean updateEditTime) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // SQLiteDatabase transactions nest. When dbHelper hands back the same database object, the
        // begin/end pairs inside insert and delete(MainNode) commit only with this outer one, and
        // any inner transaction ended unmarked makes the outer endTransaction roll back the whole
        // batch.
        db.beginTransaction();
        int mainNodeSize = mainNodes.size();
        for (int i = 0; i < mainNodeSize; i++) {
            MainNode mainNode = mainNodes.get(i);
            if (mainNode == null) {
                continue;
            }
            if (mainNode.getM_type() != 24
                    && mainNode.getM_type() != 23
                    && mainNode.getM_type() != 35
                    && mainNode.getBody_id() != 0) {
                ArrayList<MainNode> selectSameDataTerm = null;
                if (mainNode.getM_type() == 22) {
                    selectSameDataTerm = selectSameDataTerm(mainNode);
                } else {
                    selectSameDataTerm = selectSameData(mainNode);
                }
                if (selectSameDataTerm != null && selectSameDataTerm.size() > 0) {
                    for (MainNode data : selectSameDataTerm) {
                        delete(data);
                    }
                }
            }
            // Every non-null node reaches insert here, including kinds 24, 23 and 35 and nodes
            // whose body_id is 0, which insert(List) skips.
            insert(mainNode, updateEditTime);
        }

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Hands a list to a DAO's batch insert chosen by the first element's m_type; the types of the
     * other elements are not checked. Only 24 is routed, to scheduleDao.insertList. A null or
     * empty list, or any other first type, returns without invoking callback.
     */
    public void insertList(final List list, final DaoRequestResultCallback callback) {
        if (list == null || list.size() == 0) return;

        switch (((MainNode) list.get(0)).getM_type()) {
            case 24:
                scheduleDao.insertList(list, callback);
                break;
        }
    }

    /**
     * Inserts one record through callbacks. The body DAO chosen by m_type runs first, and only its
     * onSuccess starts mainDao.insert with the caller's callback, so callback reports the
     * main-table result. The value the body DAO passes to onSuccess is not read; mainDao.insert
     * gets the same object the body DAO received. A body failure, or an m_type missing from the
     * switch, calls the caller's onFail when it is non-null.
     */
    public void insertJust(final Object object, final DaoRequestResultCallback callback) {
        DaoRequestResultCallback resultCallback = new DaoRequestResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                MainNode tempMainNode = ((MainNode) object);
                mainDao.insert(tempMainNode, callback);
            }

            @Override
            public void onFail() {
                if (callback != null) {
                    callback.onFail();
                }
            }
        };
        // object must be a MainNode. Any other type throws ClassCastException here, before any DAO
        // is called.
        MainNode mainNode = ((MainNode) object);
        switch (mainNode.getM_type()) {
            case 1:
                diaryDao.insert(object, resultCallback);
                break;
            case 4:
                paintDao.insert(object, resultCallback);
                break;
            case 8:
                accountBookDao.insert(object, resultCallback);
                break;
            case 9:
                noteDao.insert(object, resultCallback);
                break;
            case 10:
                planDao.insert(object, resultCallback);
                break;
            case 12:
                memorialDayDao.insert(object, resultCallback);
                break;
            case 14:
                bmiDao.insert(object, resultCallback);
                break;
            case 16:
                plannerDao.insert(object, resultCallback);
                break;
            case 20:
                /*先删除旧的设置数据，再插入*/
                mensesSettingDao.deleteAll(null);
                mensesSettingDao.insert(object, resultCallback);
                break;
            case 21:
                mensesDao.insert(object, resultCallback);
                break;
            case 22:
                scheduleTermDao.insert(object, resultCallback);
                break;
            case 23:
                scheduleColorDao.insert(object, resultCallback);
                break;
            case 24:
                scheduleDao.insert(object, resultCallback);
                break;

            case 25:
                accountTypeDao.insert(object, resultCallback);
                break;
            case 27:
                budgetDao.insert(object, resultCallback);
                break;
            case 35:
                scheduleRoomDao.insert(object, resultCallback);
                break;
            case 40:
                mAlarmDao.insert(mainNode, resultCallback);
                break;
            default:
                if (resultCallback != null) {
                    resultCallback.onFail();
                }
                break;
        }
    }

    /**
     * Writes only a main row, in its own transaction. It commits on any id of zero or more, so an
     * id of 0 commits here, while insert requires a positive main id.
     */
    public void insertMain(Object obj) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        long id = mainDao.insert(obj, db);
        if (id >= 0) {
            db.setTransactionSuccessful();
        }
        db.endTransaction();
    }

    /**
     * Starts the callback-based delete with no callback. Java picks this overload only when the
     * argument's static type is not MainNode; a MainNode-typed argument goes to the synchronous
     * delete(MainNode) instead.
     */
    public void delete(Object object) {
        delete(object, null);
    }

    /**
     * Runs the query synchronously through mainDao.selectSync and hands the Cursor to the caller,
     * who is left to close it. Rows in sync status 3 are left out, and rows are sorted by
     * date_ymd, newest first.
     */
    public Cursor selectSyncSameType(int type) {
        String sql = "select * from main where "
                + MainNode.M_TYPE + " = " + type
                + " and " + MainNode.SYNC_STATUS + " != 3"
                + " and  ( " + MainNode.XXT_USER_ID + " = " + MyPeopleNode.getPeopleNode().getUid() + " or " + MainNode.XXT_USER_ID + " = 0 )"
                + " order by " + MainNode.DATE_YMD + " desc";
        return mainDao.selectSync(sql);
    }

    /**
     * Deletes one record through callbacks. The body DAO chosen by m_type deletes first, and its
     * onSuccess starts mainDao.delete with the caller's callback. A null object, or an m_type
     * outside the switch, returns without calling callback at all. A body failure reaches
     * callback.onFail when callback is non-null.
     */
    public void delete(final Object object, final DaoRequestResultCallback callback) {
        if (object != null) {
            DaoRequestResultCallback resultCallback = new DaoRequestResultCallback() {
                @Override
                public void onSuccess(Object obj) {
                    mainDao.delete(object, callback);
                }

                @Override
                public void onFail() {
                    if (callback != null) {
                        callback.onFail();
                    }
                }
            };
            MainNode mainNode = ((MainNode) object);
            switch (mainNode.getM_type()) {
                case 1:
                    diaryDao.delete(object, resultCallback);
                    break;
                case 4:
                    paintDao.delete(object, resultCallback);
                    break;
                case 8:
                    accountBookDao.delete(object, resultCallback);
                    break;
                case 9:
                    noteDao.delete(object, resultCallback);
                    break;
                case 10:
                    planDao.delete(object, resultCallback);
                    break;
                case 12:
                    memorialDayDao.delete(object, resultCallback);
                    break;
                case 14:
                    bmiDao.delete(object, resultCallback);
                    break;
                case 16:
                    plannerDao.delete(object, resultCallback);
                    break;
                case 20:
                    mensesSettingDao.delete(object, resultCallback);
                    break;
                case 21:
                    mensesDao.delete(object, resultCallback);
                    break;
                case 22:
                    LogUtil.d("nnn", "删除课程表term_id=" + mainNode.getMain_term());
                    scheduleTermDao.delete(object, resultCallback);
                    // deleteByTermId runs right after the term's body delete is started, not from
                    // its callback. The term's course, schedule and room rows are therefore
                    // deleted whatever that body delete later reports, and the boolean result is
                    // ignored here.
                    deleteByTermId(mainNode.getMain_term());
                    break;
                case 23:
                    scheduleColorDao.delete(object, resultCallback);
                    break;
                case 24:
                    scheduleDao.delete(object, resultCallback);
                    break;
                case 25:
                    accountTypeDao.delete(object, resultCallback);
                    break;
                case 27:
                    budgetDao.delete(object, resultCallback);
                    break;
                case 35:
                    scheduleRoomDao.delete(object, resultCallback);
                    break;
                case 40:
                    mAlarmDao.delete(object, resultCallback);
                    break;
            }
        }

    }

    /**
     * Deletes one record synchronously, body row then main row, in one transaction, returning true
     * only when both report a positive result. A null node returns false without opening the
     * database. An m_type outside the switch leaves id at 0, so the transaction rolls back and
     * false is returned.
     */
    public boolean delete(MainNode mainNode) {
        boolean flag = false;

        if (mainNode != null) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            long id = 0;
            switch (mainNode.getM_type()) {
                case 1:
                    id = diaryDao.delete(mainNode, db);
                    break;
                case 4:
                    id = paintDao.delete(mainNode, db);
                    break;
                case 8:
                    id = accountBookDao.delete(mainNode, db);
                    break;
                case 9:
                    id = noteDao.delete(mainNode, db);
                    break;
                case 10:
                    id = planDao.delete(mainNode, db);
                    break;
                case 12:
                    id = memorialDayDao.delete(mainNode, db);
                    break;
                case 14:
                    id = bmiDao.delete(mainNode, db);
                    break;
                case 16:
                    id = plannerDao.delete(mainNode, db);
                    break;
                case 20:
                    id = mensesSettingDao.delete(mainNode, db);
                    break;
                case 21:
                    id = mensesDao.delete(mainNode, db);
                    break;
                case 22:
                    id = scheduleTermDao.delete(mainNode, db);
                    // For terms, the related course, schedule and room rows are removed through
                    // deleteByTermId. If any of the three reports false, id becomes -1, so the
                    // term's own body delete rolls back and the method returns false.
                    if (!deleteByTermId(mainNode.getMain_term())) {
                        id = -1;
                    }
                    break;
                case 23:
                    id = scheduleColorDao.delete(mainNode, db);
                    break;
                case 24:
                    id = scheduleDao.delete(mainNode, db);
                    break;
                case 25:
                    id = accountTypeDao.delete(mainNode, db);
                    break;
                case 27:
                    id = budgetDao.delete(mainNode, db);
                    break;
                case 35:
                    id = scheduleRoomDao.delete(mainNode, db);
                    break;
                case 40:
                    id = mAlarmDao.delete(mainNode, db);
                    break;
            }
            if (id <= 0) {
                db.endTransaction();
            } else {
                // edit_time is stamped on the node before mainDao.delete receives it. The caller's
                // node keeps this time even when the main delete then fails and the transaction
                // rolls back.
                mainNode.setEdit_time(System.currentTimeMillis());
                long delSuccess = mainDao.delete(mainNode, db);
                if (delSuccess <= 0) {
                    db.endTransaction();
                } else {
                    db.setTransactionSuccessful();
                    db.endTransaction();
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * Deletes nodes one by one through delete(MainNode) inside an outer transaction on mainDao's
     * helper database, skipping null entries. The first node whose delete returns false stops the
     * loop, ends the outer transaction unmarked and returns false; later nodes are not attempted.
     * An empty list commits an empty transaction and returns true.
     */
    public boolean delete(List<MainNode> mainNodes) {
        boolean flag = false;
        SQLiteDatabase db = mainDao.getDbHelper().getWritableDatabase();
        db.beginTransaction();
        int size = mainNodes.size();
        for (int i = 0; i < size; i++) {
            MainNode mainNode = mainNodes.get(i);
            if (mainNode != null) {
                boolean delete = delete(mainNode);
                if (!delete) {
                    db.endTransaction();
                    return false;
                }
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        flag = true;
        return flag;
    }

    /**
     * Works like insertList: only a first element of m_type 24 is routed, to
     * scheduleDao.deleteList. A null or empty list, or any other first type, returns without
     * calling callback.
     */
    public void deleteList(final ArrayList list, final DaoRequestResultCallback callback) {
        if (list == null || list.size() == 0) return;

        switch (((MainNode) list.get(0)).getM_type()) {
            case 24:
                scheduleDao.deleteList(list, callback);
                break;
        }
    }


    /**
     * All three deletes run, because each result is stored before the && expression is evaluated.
     * The method returns true only when the course, schedule and room deletions all report true.
     * For example, course true, schedule false and room true still removes the room rows but
     * returns false. Each storage is built fresh on this storage's context.
     */
    public boolean deleteByTermId(String termId) {
        Boolean deleteCourse = false;
        deleteCourse = new ScheduleCourseStorage(context).deleteTermId(termId);
        Boolean deleteSchedule = false;
        deleteSchedule = new ScheduleStorage(context).deleteTermId(termId);
        Boolean deleteRoom = false;
        deleteRoom = new ScheduleRoomStorage(context).deleteTermId(termId);
        return deleteCourse && deleteSchedule && deleteRoom;
    }


    /**
     * Looks up main rows through mainDao.selectByBodyIds, which defines the expected format of
     * bodyIds. Each row is then deleted with delete(MainNode) in its own transaction, and failures
     * are not reported. A null or empty lookup result returns at once.
     */
    public void deleteByBodyIds(String bodyIds) {
        List<MainNode> mainNodes = mainDao.selectByBodyIds(bodyIds);
        if (mainNodes == null || mainNodes.size() == 0) {
            return;
        }
        int mnSize = mainNodes.size();
        for (int i = 0; i < mnSize; i++) {
            MainNode mainNode = mainNodes.get(i);
            delete(mainNode);
        }
    }


    /**
     * Finds local rows of any m_type and any sync status that share the node's body_id, for the
     * current uid or uid 0. Each result carries only id, second_id, m_type and body_id, which lets
     * delete(MainNode) choose the body DAO by m_type. The returned list is never null and is empty
     * when nothing matches or the cursor is null.
     */
    public ArrayList<MainNode> selectSameData(MainNode mainNode) {
        StringBuilder sb = new StringBuilder();
        sb.append("select * from ").append("main").append(" where ")
                .append(MainNode.BODY_ID).append(" = ").append(mainNode.getBody_id())
                .append(" and ( ")
                .append(MainNode.XXT_USER_ID).append(" = ")
                .append(MyPeopleNode.getPeopleNode().getUid()).append(" or ")
                .append(MainNode.XXT_USER_ID).append(" = 0 )");
        LogUtil.d(TAG, "sql====" + sb);
        Cursor cursor = mainDao.selectSync(sb.toString());
        ArrayList<MainNode> lis = new ArrayList<>();
        MainNode node = null;
        if (cursor != null && cursor.moveToFirst()) {
            do {
                node = new MainNode();
                node.setId(DBUtil.getIntValue(cursor, MainNode.ID));
                node.setSecond_id(DBUtil.getIntValue(cursor, MainNode.SECOND_ID));
                node.setM_type(DBUtil.getIntValue(cursor, MainNode.M_TYPE));
                node.setBody_id(DBUtil.getLong(cursor, MainNode.BODY_ID));
                lis.add(node);
            } while (cursor.moveToNext());
        }
        //节省资源
        if (cursor != null) {
            cursor.close();
        }
        return lis;
    }


    /**
     * Matching for term rows. A node with an empty main_term falls back to selectSameData.
     * Otherwise a row of the current uid or uid 0 matches if it has the node's body_id, or if it
     * has the node's m_type, a sync status other than 3 and the same main_term, quoted through
     * quoteSqlString. For example, an incoming node with body_id 500 and term T1 matches a local
     * row with body_id 500, and also a same-type local row with term T1 and body_id 0. The result
     * is never null.
     */
    public ArrayList<MainNode> selectSameDataTerm(MainNode mainNode) {
        ArrayList<MainNode> lis = null;
        if (TextUtils.isEmpty(mainNode.getMain_term())) {
            lis = selectSameData(mainNode);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("select * from ").append("main").append(" where ")
                    .append("( ")
                    .append(MainNode.XXT_USER_ID).append(" = ")
                    .append(MyPeopleNode.getPeopleNode().getUid()).append(" or ")
                    .append(MainNode.XXT_USER_ID).append(" = 0 )")
                    .append(" and ( ")
                    .append(MainNode.BODY_ID).append(" = ").append(mainNode.getBody_id())
                    .append(" or (")
                    .append(MainNode.M_TYPE).append(" = ").append(mainNode.getM_type())
                    .append(" and ")
                    .append(MainNode.SYNC_STATUS).append(" != ").append(3)
                    .append(" and ")
                    .append(MainNode.MAIN_TERM).append(" = ").append(quoteSqlString(mainNode.getMain_term()))
                    .append(" )")
                    .append(" )");
            LogUtil.d(TAG, "sql====" + sb);
            Cursor cursor = mainDao.selectSync(sb.toString());
            lis = new ArrayList<>();
            MainNode node = null;
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    node = new MainNode();
                    node.setId(DBUtil.getIntValue(cursor, MainNode.ID));
                    node.setSecond_id(DBUtil.getIntValue(cursor, MainNode.SECOND_ID));
                    node.setM_type(DBUtil.getIntValue(cursor, MainNode.M_TYPE));
                    node.setBody_id(DBUtil.getLong(cursor, MainNode.BODY_ID));
                    node.setMain_term(DBUtil.getString(cursor, MainNode.MAIN_TERM));
                    lis.add(node);
                } while (cursor.moveToNext());
            }
            //节省资源
            if (cursor != null) {
                cursor.close();
            }
        }
        return lis;
    }

    //删除数据库所有数据
    public void deleteAll() {
        // Clears main and the body tables of the DAOs called below, each with a null callback so
        // no results are reported. It finishes with mainDao.deleteSqliteSequence, after all the
        // table clears have been started.
        mainDao.deleteAll(null);
        diaryDao.deleteAll(null);
        accountBookDao.deleteAll(null);
        noteDao.deleteAll(null);
        planDao.deleteAll(null);
        memorialDayDao.deleteAll(null);
        paintDao.deleteAll(null);
        bmiDao.deleteAll(null);
        mensesSettingDao.deleteAll(null);
        mensesDao.deleteAll(null);
        plannerDao.deleteAll(null);
        scheduleTermDao.deleteAll(null);
        scheduleDao.deleteAll(null);
        scheduleColorDao.deleteAll(null);
        scheduleRoomDao.deleteAll(null);
        mAlarmDao.deleteAll(null);
        mainDao.deleteSqliteSequence();
    }

    //通过类型删除数据库
    public boolean deleteAll(int type) {
        // Removes the rows of one type that selectByType returns. Rows with sync status 0 are
        // deleted outright through delete(MainNode). The others get sync status 3 and are written
        // back, which keeps them out of selectByType and the other queries that exclude status 3.
        // Returns true once the last row is handled and false when there were none; no individual
        // outcome is checked. Example: rows with statuses 0, 1 and 2 give one deletion, two rows
        // set to 3, and true.
        boolean flag = false;
        List<MainNode> MainNodes = (List<MainNode>) selectByType(type);
        if (MainNodes.size() != 0) {
            for (int i = 0; i < MainNodes.size(); i++) {
                MainNode mainNode = MainNodes.get(i);
                if (mainNode.getSync_status() == 0) {
                    delete(mainNode);
                } else {
                    mainNode.setSync_status(3);
                    // This resolves to update(MainNode), the synchronous path with updateEditTime
                    // false, so edit_time is left as it was read.
                    update(mainNode);
                }
                if ((i + 1) == MainNodes.size()) {
                    flag = true;
                    return flag;
                }
            }
        }
        return flag;
    }

    /**
     * Starts the callback-based update with no callback. A MainNode-typed argument resolves to
     * update(MainNode) instead.
     */
    public void update(Object object) {
        update(object, null);
    }

    /**
     * Updates one record through callbacks. The body DAO chosen by m_type updates first, and its
     * onSuccess starts mainDao.update with the caller's callback. A body failure reaches
     * callback.onFail when callback is non-null. An m_type outside the switch returns without
     * calling callback.
     */
    public void update(final Object object, final DaoRequestResultCallback callback) {
        DaoRequestResultCallback resultCallback = new DaoRequestResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                mainDao.update(object, callback);
            }

            @Override
            public void onFail() {
                if (callback != null) {
                    callback.onFail();
                }
            }
        };
        MainNode mainNode = (MainNode) object;
        // edit_time is set to now before either DAO runs, so the body and main updates both see
        // the new value. It stays on the node even when an update fails.
        mainNode.setEdit_time(System.currentTimeMillis());
        switch (mainNode.getM_type()) {
            case 1:
                diaryDao.update(object, resultCallback);
                break;
            case 4:
                paintDao.update(object, resultCallback);
                break;
            case 8:
                accountBookDao.update(object, resultCallback);
                break;
            case 9:
                noteDao.update(object, resultCallback);
                break;
            case 10:
                planDao.update(object, resultCallback);
                break;
            case 12:
                memorialDayDao.update(object, resultCallback);
                break;
            case 14:
                bmiDao.update(object, resultCallback);
                break;
            case 16:
                plannerDao.update(object, resultCallback);
                break;
            case 20:
                mensesSettingDao.update(object, resultCallback);
                break;
            case 21:
                mensesDao.update(object, resultCallback);
                break;
            case 22:
                scheduleTermDao.update(object, resultCallback);
                break;
            case 23:
                scheduleColorDao.update(object, resultCallback);
                break;
            case 24:
                scheduleDao.update(object, resultCallback);
                break;
            case 25:
                accountTypeDao.update(object, resultCallback);
                break;
            case 27:
                budgetDao.update(object, resultCallback);
                break;
            case 35:
                scheduleRoomDao.update(object, resultCallback);
                break;
            case 40:
                mAlarmDao.update(object, resultCallback);
                break;
        }
    }

    /**
     * Updates the body row and then the main row inside one transaction, returning true only when
     * both DAO calls report success. The body DAO is chosen by m_type; a type outside the switch
     * leaves updateMain false, so the transaction rolls back and false is returned. An exception
     * is printed, the transaction is ended if still open, and the current flag is returned.
     */
    public boolean synchronousUpdate(Object object) {
        boolean flag = false;
        MainNode mainNode = (MainNode) object;
        LogUtil.d(TAG, "mainNode.toString()=" + mainNode.toString());
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            boolean updateMain = false;
            switch (mainNode.getM_type()) {
                case 1:
                    updateMain = diaryDao.synchronousUpdate(object, db);
                    break;
                case 4:
                    updateMain = paintDao.synchronousUpdate(object, db);
                    break;
                case 8:
                    updateMain = accountBookDao.synchronousUpdate(object, db);
                    break;
                case 9:
                    updateMain = noteDao.synchronousUpdate(object, db);
                    break;
                case 10:
                    updateMain = planDao.synchronousUpdate(object, db);
                    break;
                case 12:
                    updateMain = memorialDayDao.synchronousUpdate(object, db);
                    break;
                case 14:
                    updateMain = bmiDao.synchronousUpdate(object, db);
                    break;
                case 16:
                    updateMain = plannerDao.synchronousUpdate(object, db);
                    break;
                case 20:
                    updateMain = mensesSettingDao.synchronousUpdate(object, db);
                    break;
                case 21:
                    updateMain = mensesDao.synchronousUpdate(object, db);
                    break;
                case 22:
                    updateMain = scheduleTermDao.synchronousUpdate(object, db);
                    break;
                case 23:
                    updateMain = scheduleColorDao.synchronousUpdate(object, db);
                    break;
                case 24:
                    updateMain = scheduleDao.synchronousUpdate(object, db);
                    break;
                case 25:
                    updateMain = accountTypeDao.synchronousUpdate(object, db);
                    break;
                case 27:
                    updateMain = budgetDao.synchronousUpdate(object, db);
                    break;
                case 35:
                    updateMain = scheduleRoomDao.synchronousUpdate(object, db);
                    break;
                case 40:
                    updateMain = mAlarmDao.synchronousUpdate(object, db);
                    break;
            }

            if (updateMain) {
                // edit_time is set only after the body update succeeds and just before the main
                // update. A failed body update therefore leaves the node's edit_time unchanged.
                mainNode.setEdit_time(System.currentTimeMillis());
                flag = mainDao.synchronousUpdate(mainNode, db);
                if (flag) {
                    db.setTransactionSuccessful();
                    db.endTransaction();
                } else {
                    db.endTransaction();
                }
            } else {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The inTransaction check guards the cleanup. If the exception came from
            // getWritableDatabase or beginTransaction, or came after endTransaction had already
            // run, calling endTransaction again would throw IllegalStateException.
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
        return flag;
    }

    public void update() {
        mainDao.update();
    }

    /**
     * Synchronous update that leaves edit_time as the caller set it.
     */
    public void update(MainNode mainNode) {
        update(mainNode, false);
    }

    /**
     * Updates the body row and then the main row synchronously, without a transaction, so each
     * write stands on its own. The body result is not checked: the main row is updated even if the
     * body update fails. For an m_type outside the switch, only the main row is written. A null
     * node returns at once.
     */
    public void update(MainNode mainNode, boolean updateEditTime) {
        if (mainNode == null) {
            return;
        }

        switch (mainNode.getM_type()) {
            case 1:
                diaryDao.update(mainNode);
                break;
            case 4:
                paintDao.update(mainNode);
                break;
            case 8:
                accountBookDao.update(mainNode);
                break;
            case 9:
                noteDao.update(mainNode);
                break;
            case 10:
                planDao.update(mainNode);
                break;
            case 12:
                memorialDayDao.update(mainNode);
                break;
            case 14:
                bmiDao.update(mainNode);
                break;
            case 16:
                plannerDao.update(mainNode);
                break;
            case 20:
                mensesSettingDao.update(mainNode);
                break;
            case 21:
                mensesDao.update(mainNode);
                break;
            case 22:
                scheduleTermDao.update(mainNode);
                break;
            case 23:
                scheduleColorDao.update(mainNode);
                break;
            case 24:
                scheduleDao.update(mainNode);
                break;
            case 25:
                accountTypeDao.update(mainNode);
                break;
            case 27:
                budgetDao.update(mainNode);
                break;
            case 35:
                scheduleRoomDao.update(mainNode);
                break;
            case 40:
                mAlarmDao.update(mainNode);
                break;
        }
        // The stamp comes after the body DAO's update call and before the main update, so the body
        // DAO is called with the previous value.
        if (updateEditTime) {
            mainNode.setEdit_time(System.currentTimeMillis());
        }
        mainDao.update(mainNode);
    }

    /**
     * Fetches a neighbour of a record among rows of the same m_type for the current uid or uid 0.
     * Rows are ordered by id rather than by date, with no sync-status filter. Example: with ids 3,
     * 7 and 9 and the node at 7, direction 2 yields 3 and any other value yields 9. The callback
     * receives, through MyCallback, a parsed list of zero or one node.
     */
    public void select(final Object object, final int direction, DaoRequestResultCallback callback) {
        StringBuilder sql = new StringBuilder();
        sql.append("select * from ");
        MainNode main = (MainNode) object;
        // direction 为 2 时查询前一条，否则查询后一条
        if (2 == direction) {
            sql.append("main")
                    .append(" where ")
                    .append(MainNode.ID)
                    .append("<")
                    .append(main.getId())
                    .append(" and ")
                    .append(MainNode.M_TYPE)
                    .append("=")
                    .append(main.getM_type())
                    .append(" and (")
                    .append(MainNode.XXT_USER_ID)
                    .append("=")
                    .append(MyPeopleNode.getPeopleNode().getUid())
                    .append(" or ")
                    .append(MainNode.XXT_USER_ID)
                    .append(" =0 )")
                    .append(" order by ")
                    .append(MainNode.ID)
                    .append(" desc limit 1")
                    .append(" offset 0");
        } else {

            sql.append("main")
                    .append(" where ")
                    .append(MainNode.ID)
                    .append(">")
                    .append(main.getId())
                    .append(" and ")
                    .append(MainNode.M_TYPE)
                    .append("=")
                    .append(main.getM_type())
                    .append(" and (")
                    .append(MainNode.XXT_USER_ID)
                    .append("=")
                    .append(MyPeopleNode.getPeopleNode().getUid())
                    .append(" or ")
                    .append(MainNode.XXT_USER_ID)
                    .append(" =0 )")
                    .append(" order by ")
                    .append(MainNode.ID)
                    .append(" asc limit 1")
                    .append(" offset 0");
        }
        MyCallback resultCallback = new MyCallback(callback);
        mainDao.select(sql.toString(), resultCallback);
    }

    /**
     * Counts pending rows across kinds by calling selectHomeNotSyncCount with no type list.
     */
    public void selectNotSyncCount(DaoRequestResultCallback callback) {
        selectHomeNotSyncCount(null, callback);
    }

    //查询同步状态未同步的日记数量
    public void selectDiaryNotSyncCount(final DaoRequestResultCallback callback) {
        // Counts type-1 rows of the current uid or uid 0 whose sync status is 0 or 3, or whose
        // update status is 1. The callback receives the count as an Integer through onSuccess. It
        // must be non-null, because both paths call it without a check. If the cursor is null or
        // has no row, onSuccess is not called at all.
        StringBuilder sb = new StringBuilder();
        sb.append("select  count(*) from ")
                .append("main")
                .append(" where ( ").append(MainNode.XXT_USER_ID).append(" = ").append(MyPeopleNode.getPeopleNode().getUid())
                .append(" or ").append(MainNode.XXT_USER_ID).append(" = ").append(" 0 ) ")
                .append(" and (")
                .append(MainNode.SYNC_STATUS).append(" = ").append(0)
                .append(" or ")
                .append(MainNode.UPDATE_STATUS).append(" = ").append(1)
                .append(" or ")
                .append(MainNode.SYNC_STATUS).append(" = ").append(3)
                .append(" ) ")
                .append(" and ").append(MainNode.M_TYPE)
                .append(" = ").append(1);
        LogUtil.d(TAG, "selectDiaryNotSyncCount.sql==" + sb);
        mainDao.select(sb.toString(), new DaoRequestResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                Cursor cur = (Cursor) obj;
                Cursor cursor = cur;
                if (cursor != null && cursor.moveToFirst()) {
                    // count(*) yields a single row, so column 0 holds the count. The cursor is
                    // closed only on this path.
                    int i = cursor.getInt(0);
                    callback.onSuccess(i);
                    cursor.close();
                }
            }

            @Override
            public void onFail() {
                callback.onFail();
            }
        });
    }

    /**
     * Counts rows that still need syncing. With no types, it counts current-uid rows whose sync
     * status is 0 or 3 or whose update status is 1, plus uid-0 rows in any status, excluding
     * m_type 35, 40, 24 and 23 from both. With types, the current-uid part is limited to those
     * types plus 22, and uid-0 rows are counted with the same four-type exclusion. An empty array
     * behaves like null. The callback gets an Integer and must be non-null.
     */
    public void selectHomeNotSyncCount(String[] homeTypes, final DaoRequestResultCallback callback) {
        StringBuilder sb = new StringBuilder();
        if (homeTypes == null || homeTypes.length == 0) {
            sb.append("select  count(*) from ")
                    .append("main").append(" where ")
                    .append("( ( ").append(MainNode.XXT_USER_ID).append(" = ").append(MyPeopleNode.getPeopleNode().getUid()).append(" and (")
                    .append(MainNode.SYNC_STATUS).append(" = ").append(0).append(" or ")
                    .append(MainNode.UPDATE_STATUS).append(" = ").append(1).append(" or ")
                    .append(MainNode.SYNC_STATUS).append(" = ").append(3).append(" )) or ")
                    .append(MainNode.XXT_USER_ID).append(" = 0  ) ")
                    .append(" and ")
                    .append(MainNode.M_TYPE)
                    .append(" not in ( ").append(35).append(" , ").append(40).append(" , ").append(24).append(" , ").append(23).append(" )");
        } else {
            // The type strings are joined with commas and placed into the SQL text as given. For
            // example, types 1 and 9 produce in (1,9 , 22).
            StringBuilder sbTypes = new StringBuilder();
            for (int i = 0; i < homeTypes.length; i++) {
                sbTypes.append(homeTypes[i]);
                if (i + 1 < homeTypes.length) {
                    sbTypes.append(",");
                }
            }
            sb.append("select  count(*) from ").append("main").append(" where ")
                    .append("( ").append(MainNode.XXT_USER_ID).append(" = ").append(MyPeopleNode.getPeopleNode().getUid())
                    .append(" and ").append(MainNode.M_TYPE).append(" in (").append(sbTypes.toString())
                    .append(" , ").append(22).append(")")
                    .append(" and (").append(MainNode.SYNC_STATUS).append(" = ").append(0).append(" or ")
                    .append(MainNode.UPDATE_STATUS).append(" = ").append(1).append(" or ")
                    .append(MainNode.SYNC_STATUS).append(" = ").append(3).append(" ))")
                    .append(" or ( ").append(MainNode.XXT_USER_ID).append(" = 0")
                    .append(" and ").append(MainNode.M_TYPE)
                    .append(" not in ( ").append(35).append(" , ").append(40).append(" , ").append(24).append(" , ").append(23).append(" ))");
        }
        LogUtil.d(TAG, "selectHomeNotSyncCount.sql==" + sb);
        mainDao.select(sb.toString(), new DaoRequestResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                Cursor cur = (Cursor) obj;
                Cursor cursor = cur;
                if (cursor != null && cursor.moveToFirst()) {
                    LogUtil.d(TAG, "cursor.getInt(0))=" + cursor.getInt(0));
                    int i = cursor.getInt(0);
                    callback.onSuccess(i);
                    cursor.close();
                }
            }

            @Override
            public void onFail() {
                callback.onFail();
            }
        });
    }


    //查询所有未同步状态为标记更新的数据
    public Object selectMarkUpdateData() {
        // Returns null when mainDao gives no cursor, and otherwise the parsed list, which may be
        // empty, so callers see these as two different results.
        Cursor cursor = mainDao.selectMarkUpdateData();
        return cursor == null ? null : parseData(cursor);
    }

    //查询所有标记为更新数据
    public Object selectAllMarkUpdateData() {
        // Same shape as selectMarkUpdateData, over mainDao.selectAllMarkUpdateData: a null cursor
        // gives null, otherwise a parsed list.
        Cursor cursor = mainDao.selectAllMarkUpdateData();
        return cursor == null ? null : parseData(cursor);
    }


    //查询上次上传之后到现在期间更新的数据
    public Object selectNewData() {

        // Returns null when CloudSyncUIUtil reports an earlier sync time of 0. Otherwise it
        // selects current-uid rows in sync status 0 plus uid-0 rows in any status, leaving out
        // m_type 35, 40, 23 and 24. When isRegularlySyncTime is true, it keeps only rows whose
        // date_ymd is on or after the date of that sync time. A null cursor gives null.
        long syncBeforeTime = CloudSyncUIUtil.INSTANCE.getSyncBeforeTime();
        if (syncBeforeTime == 0) {
            return null;
        }
        // The stored time is divided by 1000 and converted by CalendarUtil.getUnixDate into the
        // integer date compared with date_ymd below.
        int syncBeforeTimeDate = CalendarUtil.getUnixDate(syncBeforeTime / 1000);
        StringBuilder sql = new StringBuilder();
        sql.append("select * from ");

        // This flag decides only whether the date bound is added; both branches otherwise build
        // the same SQL text.
        if (CloudSyncUIUtil.INSTANCE.isRegularlySyncTime()) {
            sql.append("main").append(" where ")
                    .append(" ( ")
                    .append("( ").append(MainNode.SYNC_STATUS).append(" = ").append(0)
                    .append(" and ").append(MainNode.XXT_USER_ID).append(" = ").append(MyPeopleNode.getPeopleNode().getUid())
                    .append(" ) ")
                    .append(" or ").append(MainNode.XXT_USER_ID).append(" = ").append(" 0 ")
                    .append(" ) ")
                    .append(" and ").append(MainNode.M_TYPE).append(" not in ").append(" ( ").append(35)
                    .append(",").append(40).append(",").append(23)
                    .append(",").append(24).append(")")
                    .append(" and ").append(" ( ").append(MainNode.DATE_YMD).append(" >= ").append(syncBeforeTimeDate).append(" ) ");
        } else {
            sql.append("main").append(" where ")
                    .append(" ( ")
                    .append("( ").append(MainNode.SYNC_STATUS).append(" = ").append(0)
                    .append(" and ").append(MainNode.XXT_USER_ID).append(" = ").append(MyPeopleNode.getPeopleNode().getUid())
                    .append(" ) ")
                    .append(" or ").append(MainNode.XXT_USER_ID).append(" = ").append(" 0 ")
                    .append(" ) ")
                    .append(" and ").append(MainNode.M_TYPE).append(" not in ").append(" ( ").append(35)
                    .append(",").append(40).append(",").append(23)
                    .append(",").append(24).append(")");
        }

        LogUtil.d(TAG, "selectNewData -> sql=" + sql.toString());
        Cursor cursor = mainDao.select(sql.toString(), dbHelper.getReadableDatabase());
        return cursor == null ? null : parseData(cursor);
    }


    //查询所有未同步状态为新建的数据
    public Object selectAllNotSysnData() {
        // Uses the same filter as the non-regular branch of selectNewData, without the sync-time
        // checks: current-uid rows in sync status 0 plus uid-0 rows in any status, excluding
        // m_type 35, 40, 23 and 24. A null cursor gives null.
        StringBuilder sql = new StringBuilder();
        sql.append("select * from ").append("main").append(" where ")
                .append(" ( ")
                .append("( ").append(MainNode.SYNC_STATUS).append(" = ").append(0)
                .append(" and ").append(MainNode.XXT_USER_ID).append(" = ").append(MyPeopleNode.getPeopleNode().getUid())
                .append(" ) ")
                .append(" or ").append(MainNode.XXT_USER_ID).append(" = ").append(" 0 ")
                .append(" ) ")
                .append(" and ").append(MainNode.M_TYPE).append(" not in ").append(" ( ").append(35)
                .append(",").append(40).append(",").append(23)
                .append(",").append(24).append(")");

        LogUtil.d(TAG, "selectNewData -> sql=" + sql.toString());
        Cursor cursor = mainDao.select(sql.toString(), dbHelper.getReadableDatabase());
        return cursor == null ? null : parseData(cursor);
    }


    //查询该课表下的课程及安排数据
    public Object selectNewSchedule(String termId) {
        // Selects the rows of m_type 24, 23 and 35 whose main_term equals termId, for the current
        // uid or uid 0, in any sync status. termId is quoted with quoteSqlString, so a null termId
        // is compared with the text null. A null cursor gives null.
        StringBuilder sql = new StringBuilder();
        sql.append("select * from ").append("main").append(" where ")
                .append(" ( ").append(MainNode.XXT_USER_ID).append(" = ").append(MyPeopleNode.getPeopleNode().getUid())
                .append(" or ").append(MainNode.XXT_USER_ID).append(" = ").append(" 0 ")
                .append(" ) ")
                .append(" and ").append(MainNode.MAIN_TERM).append(" = ").append(quoteSqlString(termId))
                .append(" and ").append(MainNode.M_TYPE).append(" in ( ").append(24)
                .append(",").append(23).append(",").append(35)
                .append(")");

        Cursor cursor = mainDao.select(sql.toString(), dbHelper.getReadableDatabase());
        return cursor == null ? null : parseData(cursor);
    }

    public List<MainNode> selectMarkDeletes() {
        return mainDao.selectMarkDeletes();
    }

    /**
     * Loads a page of rows of the given types for the current uid or uid 0, skipping sync status
     * 3. Rows are ordered by stick, then date_ymd, both newest first, then time_hms. A note whose
     * type is not ALL narrows the SQL with LIKE patterns on extend, and note types other than ALL
     * and TO_DO are filtered again in memory. The result is never null.
     */
    public ArrayList<LocalDiaryNode> selectPage(DiaryNote note, int pageSize, int offset, String[] types, boolean isSearch) {

        StringBuilder sbTypes = new StringBuilder();
        int lenth = types.length;
        for (int i = 0; i < lenth; i++) {
            sbTypes.append(types[i]);
            if (i + 1 < lenth) {
                sbTypes.append(",");
            }
        }
        StringBuilder sql = new StringBuilder();
        sql.append("select * from ").append("main").append(" where ");

        //只查询指定日记本的数据
        if (note != null && note.getNoteType() != EnumConst.DiaryNoteType.ALL) {
            // The three patterns match bookId as the last key after a comma, as a middle key, or
            // as the first key followed by more keys. The trailing } or , keeps a note id of 5
            // from matching a stored bookId of 50.
            sql.append(" ( ")
                    .append(" extend like '%,\"bookId\":" + note.getId() + "}' ")
                    .append("or extend like  '%,\"bookId\":" + note.getId() + ",%'  ")
                    .append(" or extend like '{\"bookId\":" + note.getId() + ",%'  ")
                    .append(")")
                    .append(" and ");
        }

        sql.append(MainNode.SYNC_STATUS).append(" <> ").append(3)
                .append(" and ")
                .append(MainNode.M_TYPE).append(" in (").append(sbTypes.toString()).append(")")
                .append(" and ")
                .append("(").append(MainNode.XXT_USER_ID).append("=").append(MyPeopleNode.getPeopleNode().getUid())
                .append(" or ").append(MainNode.XXT_USER_ID).append(" = 0 )")
                .append("  order by ")
                .append(" stick desc ,")
                .append(MainNode.DATE_YMD).append(" desc ,")
                .append(MainNode.TIME_HMS);
        // Search mode drops limit and offset and leaves time_hms in ascending order, because desc
        // is appended only together with the paging clause. A non-search call with pageSize 20 and
        // offset 40 returns rows 41 to 60.
        if (!isSearch) {
            sql.append(" desc ")
                    .append(" limit ")
                    .append(pageSize)
                    .append(" offset ").append(offset);
        }
        LogUtil.d(TAG, "selectPage->=" + System.currentTimeMillis());
        LogUtil.d(TAG, "selectPage->sql=" + sql);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = mainDao.select(sql.toString(), db);
        ArrayList<LocalDiaryNode> lists = null;
        Object data = parseData(cursor);
        if (data != null) {
            lists = (ArrayList<LocalDiaryNode>) data;
            // The in-memory pass keeps only rows whose parsed getBookId equals the note id. TO_DO
            // notes skip this pass and keep the SQL result as it is.
            if (note != null && note.getNoteType() != null && note.getNoteType() != EnumConst.DiaryNoteType.ALL && note.getNoteType() != EnumConst.DiaryNoteType.TO_DO) {
                ArrayList<LocalDiaryNode> lo = new ArrayList<>();
                for (LocalDiaryNode n : lists) {
                    if (n != null && n.getBookId() == note.getId()) {
                        lo.add(n);
                    }
                }
                lists = lo;
            }
        } else {
            lists = new ArrayList<LocalDiaryNode>();
        }
        return lists;
    }

    /**
     * Runs the same query as selectPage without a note filter, always paged, and returns
     * parseData's list. pageSize 20 with offset 40 gives rows 41 to 60.
     */
    public Object selectSyncPage(int pageSize, int offset, String[] types) {
        StringBuilder sbTypes = new StringBuilder();
        int lenth = types.length;
        for (int i = 0; i < lenth; i++) {
            sbTypes.append(types[i]);
            if (i + 1 < lenth) {
                sbTypes.append(",");
            }
        }
        StringBuilder sql = new StringBuilder();
        sql.append("select * from ").append("main").append(" where ")
                .append(MainNode.SYNC_STATUS).append(" <> ").append(3)
                .append(" and ")
                .append(MainNode.M_TYPE).append(" in (").append(sbTypes.toString()).append(")")
                .append(" and ")
                .append("(").append(MainNode.XXT_USER_ID).append("=").append(MyPeopleNode.getPeopleNode().getUid())
                .append(" or ").append(MainNode.XXT_USER_ID).append(" = 0 )")
                .append("  order by ")
                .append(" stick desc ,")
                .append(MainNode.DATE_YMD).append(" desc ,")
                .append(MainNode.TIME_HMS).append(" desc ")
                .append(" limit ").append(pageSize)
                .append(" offset ").append(offset);
        LogUtil.d(TAG, "selectPage->=" + System.currentTimeMillis());
        LogUtil.d(TAG, "selectSyncPage-sql=" + sql);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = mainDao.select(sql.toString(), db);
        return parseData(cursor);
    }

    /**
     * Pages through rows of the given types dated on or before CalendarUtil.getNowDate, with hide
     * equal to HIDE_STATUS_DISPLAY and outside sync status 3, for the current uid or uid 0. Rows
     * come newest date and time first. Unlike selectPage, it ignores stick.
     */
    public List<MainNode> selectPastDay(int pageSize, int offset, String[] types) {
        StringBuilder sbTypes = new StringBuilder();
        int lenth = types.length;
        for (int i = 0; i < lenth; i++) {
            sbTypes.append(types[i]);
            if (i + 1 < lenth) {
                sbTypes.append(",");
            }
        }
        StringBuilder sql = new StringBuilder();
        sql.append("select * from ").append("main").append(" where ")
                .append(MainNode.SYNC_STATUS).append(" <> ").append(3)
                .append(" and ")
                .append(MainNode.M_TYPE).append(" in (").append(sbTypes.toString()).append(")")
                .append(" and ")
                .append(MainNode.DATE_YMD).append("<=").append(CalendarUtil.getNowDate())
                .append(" and ")
                .append(MainNode.HIDE).append(" = ").append(MainNode.HIDE_STATUS_DISPLAY)
                .append(" and ")
                .append("(").append(MainNode.XXT_USER_ID).append("=")
                .append(MyPeopleNode.getPeopleNode().getUid()).append(" or ").append(MainNode.XXT_USER_ID).append(" = 0 )")
                .append("  order by ").append(MainNode.DATE_YMD).append(" desc ,")
                .append(MainNode.TIME_HMS).append(" desc ")
                .append(" limit ").append(pageSize).append(" offset ").append(offset);

        LogUtil.d(TAG, "selectPastDay->sql=" + sql);
        Cursor cursor = mainDao.select(sql.toString(), dbHelper.getReadableDatabase());
        return (List<MainNode>) parseData(cursor);
    }

    /**
     * Returns up to 20 rows of the given types whose hide equals HIDE_STATUS_DISPLAY, newest
     * first. The date_ymd window runs from after the date CalendarUtil.getDate gives for
     * getCalendar with an empty string and -7, up to today's date. The lower bound is exclusive
     * and the upper bound inclusive.
     */
    public List<MainNode> selectHomeData(String[] types) {
        StringBuilder sbTypes = new StringBuilder();
        int lenth = types.length;
        for (int i = 0; i < lenth; i++) {
            sbTypes.append(types[i]);
            if (i + 1 < lenth) {
                sbTypes.append(",");
            }
        }
        Calendar calendar = CalendarUtil.getCalendar("", -7);
        StringBuilder sql = new StringBuilder();
        sql.append("select * from ").append("main").append(" where ")
                .append(MainNode.SYNC_STATUS).append(" <> ").append(3)
                .append(" and ")
                .append(MainNode.M_TYPE).append(" in (").append(sbTypes.toString()).append(")")
                .append(" and ")
                .append(MainNode.DATE_YMD).append("<=").append(CalendarUtil.getNowDate())
                .append(" and ")
                .append(MainNode.DATE_YMD).append(">").append(CalendarUtil.getDate(calendar))
                .append(" and ")
                .append(MainNode.HIDE).append(" = ").append(MainNode.HIDE_STATUS_DISPLAY)
                .append(" and ")
                .append("(").append(MainNode.XXT_USER_ID).append("=")
                .append(MyPeopleNode.getPeopleNode().getUid()).append(" or ").append(MainNode.XXT_USER_ID).append(" = 0 )")
                .append("  order by ").append(MainNode.DATE_YMD).append(" desc ,")
                .append(MainNode.TIME_HMS).append(" desc limit ").append(20).append(" offset ").append(0);

        LogUtil.d(TAG, "selectPastDay->sql=" + sql);
        Cursor cursor = mainDao.select(sql.toString(), dbHelper.getReadableDatabase());
        return (List<MainNode>) parseData(cursor);
    }

    /**
     * Returns up to 100 displayed rows of the given types, newest first. Dates run from the date
     * of getCalendar with an empty string and -183 up to the caller's dateYmd, both bounds
     * inclusive. The lower bound comes from the current calendar, so a dateYmd below it yields an
     * empty list.
     */
    public List<MainNode> selectPlayRoom(String[] types, int dateYmd) {
        StringBuilder sbTypes = new StringBuilder();
        int lenth = types.length;
        for (int i = 0; i < lenth; i++) {
            sbTypes.append(types[i]);
            if (i + 1 < lenth) {
                sbTypes.append(",");
            }
        }
        Calendar calendar = CalendarUtil.getCalendar("", -183);
        StringBuilder sql = new StringBuilder();
        sql.append("select * from ").append("main").append(" where ")
                .append(MainNode.SYNC_STATUS).append(" <> ").append(3)
                .append(" and ")
                .append(MainNode.M_TYPE).append(" in (").append(sbTypes.toString()).append(")")
                .append(" and ")
                .append(MainNode.DATE_YMD).append("<=").append(dateYmd)
                .append(" and ")
                .append(MainNode.DATE_YMD).append(">=").append(CalendarUtil.getDate(calendar))
                .append(" and ")
                .append(MainNode.HIDE).append(" = ").append(MainNode.HIDE_STATUS_DISPLAY)
                .append(" and ")
                .append("(").append(MainNode.XXT_USER_ID).append("=")
                .append(MyPeopleNode.getPeopleNode().getUid()).append(" or ").append(MainNode.XXT_USER_ID).append(" = 0 )")
                .append("  order by ").append(MainNode.DATE_YMD).append(" desc ,")
                .append(MainNode.TIME_HMS).append(" desc limit 100");

        LogUtil.d(TAG, "selectPastMonth->sql=" + sql);
        Cursor cursor = mainDao.select(sql.toString(), dbHelper.getReadableDatabase());
        return (List<MainNode>) parseData(cursor);
    }

    //查询一个月的数据
    public List<MainNode> selectByMonth(int dateYMD, String[] types) {
        // Selects displayed rows of the given types whose date_ymd lies between dateYMD and
        // dateYMD + 31 inclusive, by plain integer comparison, newest first. For example, dateYMD
        // 1000 covers 1000 through 1031. No limit is applied.
        StringBuilder sbTypes = new StringBuilder();
        int lenth = types.length;
        for (int i = 0; i < lenth; i++) {
            sbTypes.append(types[i]);
            if (i + 1 < lenth) {
                sbTypes.append(",");
            }
        }
        StringBuilder sql = new StringBuilder();
        sql.append("select * from ").append("main").append(" where ")
                .append(MainNode.SYNC_STATUS).append(" <> ").append(3)
                .append(" and ")
                .append(MainNode.M_TYPE).append(" in (").append(sbTypes.toString()).append(")")
                .append(" and ")
                .append(MainNode.DATE_YMD).append("<=").append((dateYMD + 31))
                .append(" and ")
                .append(MainNode.DATE_YMD).append(">=").append(dateYMD)
                .append(" and ")
                .append(MainNode.HIDE).append(" = ").append(MainNode.HIDE_STATUS_DISPLAY)
                .append(" and ")
                .append("(").append(MainNode.XXT_USER_ID).append("=")
                .append(MyPeopleNode.getPeopleNode().getUid()).append(" or ").append(MainNode.XXT_USER_ID).append(" = 0 )")
                .append("  order by ").append(MainNode.DATE_YMD).append(" desc ,")
                .append(MainNode.TIME_HMS).append(" desc ");

        LogUtil.d(TAG, "selectPastMonth->sql=" + sql);
        Cursor cursor = mainDao.select(sql.toString(), dbHelper.getReadableDatabase());
        return (List<MainNode>) parseData(cursor);
    }

    //通过类型查询所有有效数据
    public Object selectByType(int type) {
        // Returns all rows of one type for the current uid or uid 0 outside sync status 3, newest
        // date and then time first, as a list that is never null. deleteAll(int) relies on this
        // filter, so rows it has set to status 3 are not returned again.
        StringBuilder sql = new StringBuilder();
        sql.append("select * from ").append("main")
                .append(" where ")
                .append(MainNode.SYNC_STATUS).append(" <> ").append(3)
                .append(" and ").append(MainNode.M_TYPE).append(" = ").append(type)
                .append(" and  ( ").append(MainNode.XXT_USER_ID).append(" = ")
                .append(MyPeopleNode.getPeopleNode().getUid()).append(" or ").append(MainNode.XXT_USER_ID).append(" = 0 )")
                .append(" order by ")
                .append(MainNode.DATE_YMD)
                .append(" desc ")
                .append(" , ")
                .append(MainNode.TIME_HMS)
                .append(" desc ");
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        LogUtil.d(TAG, "selectByType=->sql=" + sql.toString());
        Cursor cursor = mainDao.select(sql.toString(), db);
        return parseData(cursor);
    }

    //通过类型查询所有有效数据
    public Cursor selectBudgetByType(int type) {
        // Runs the same query as selectByType but returns the raw Cursor without parsing; the
        // caller reads it and is left to close it.
        StringBuilder sql = new StringBuilder();
        sql.append("select * from ").append("main")
                .append(" where ")
                .append(MainNode.SYNC_STATUS).append(" <> ").append(3)
                .append(" and ").append(MainNode.M_TYPE).append(" = ").append(type)
                .append(" and  ( ").append(MainNode.XXT_USER_ID).append(" = ")
                .append(MyPeopleNode.getPeopleNode().getUid()).append(" or ").append(MainNode.XXT_USER_ID).append(" = 0 )")
                .append(" order by ")
                .append(MainNode.DATE_YMD)
                .append(" desc ")
                .append(" , ")
                .append(MainNode.TIME_HMS)
                .append(" desc ");
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = mainDao.select(sql.toString(), db);
        return cursor;
    }

    /**
     * Selects type-1 rows for the current uid or uid 0, outside sync status 3, whose attachment
     * text contains the letter s; SQLite's LIKE ignores ASCII case, so S matches too. SQLite reads
     * the double-quoted %s% as a string literal because it falls back to that when a double-quoted
     * token names no column. All matches come back unpaged, as a parsed list through MyCallback.
     */
    public void selectPhotoPage(DaoRequestResultCallback callback) {
        StringBuilder sql = new StringBuilder();
        sql.append("select * from ").append("main").append(" where ")
                .append(MainNode.SYNC_STATUS).append(" <> ").append(3)
                .append(" and ")
                .append(MainNode.M_TYPE).append(" = ").append(1)
                .append(" and ")
                .append(MainNode.ATTACHMENT).append(" like ").append("\"%").append("s").append("%\"")

                .append(" and ")
                .append("(").append(MainNode.XXT_USER_ID).append("=")
                .append(MyPeopleNode.getPeopleNode().getUid()).append(" or ").append(MainNode.XXT_USER_ID).append(" = 0 )")
                .append("  order by ").append(MainNode.DATE_YMD).append(" desc ,").append(MainNode.TIME_HMS).append(" desc ");

        LogUtil.d(TAG, "sql=" + sql);
        MyCallback resultCallback = new MyCallback(callback);
        mainDao.select(sql.toString(), resultCallback);
    }

    /**
     * Returns nodes of the given int types for the current uid or uid 0, in any sync status and
     * any hide state, built by parseAlarmCursor. Null or empty types, or a null cursor, give null
     * rather than an empty list.
     */
    public List<MainNode> selectAlarmSync(int[] types) {
        List<MainNode> mainNodes = null;
        if (types != null && types.length != 0) {
            StringBuilder sbTypes = new StringBuilder();
            int lenth = types.length;
            for (int i = 0; i < lenth; i++) {
                sbTypes.append(types[i]);
                if (i + 1 < lenth) {
                    sbTypes.append(",");
                }
            }

            StringBuilder sql = new StringBuilder();
            sql.append("select * from ").append("main")
                    .append(" where ")
                    .append(MainNode.M_TYPE).append(" in (").append(sbTypes.toString()).append(")")
                    .append(" and  ( ").append(MainNode.XXT_USER_ID).append(" = ")
                    .append(MyPeopleNode.getPeopleNode().getUid()).append(" or ").append(MainNode.XXT_USER_ID).append(" = 0 )");
            LogUtil.d(TAG, "selectAlarmSync.sql=" + sql.toString());
            Cursor cursor = mainDao.selectSync(sql.toString());
            mainNodes = cursor == null ? null : (List<MainNode>) parseAlarmCursor(cursor);
        }
        return mainNodes;
    }

    /**
     * Works like selectAlarmSync but keeps only rows whose hide equals HIDE_STATUS_DISPLAY; SQLite
     * treats == the same as =.
     */
    public List<MainNode> selectRemind(int[] types) {
        List<MainNode> mainNodes = null;
        if (types != null && types.length != 0) {
            StringBuilder sbTypes = new StringBuilder();
            int lenth = types.length;
            for (int i = 0; i < lenth; i++) {
                sbTypes.append(types[i]);
                if (i + 1 < lenth) {
                    sbTypes.append(",");
                }
            }

            StringBuilder sql = new StringBuilder();
            sql.append("select * from ").append("main")
                    .append(" where ")
                    .append(MainNode.M_TYPE).append(" in (").append(sbTypes.toString()).append(")")
                    .append(" and ").append(MainNode.HIDE).append(" == ").append(MainNode.HIDE_STATUS_DISPLAY)
                    .append(" and  ( ").append(MainNode.XXT_USER_ID).append(" = ")
                    .append(MyPeopleNode.getPeopleNode().getUid()).append(" or ").append(MainNode.XXT_USER_ID).append(" = 0 )");
            LogUtil.d(TAG, "selectAlarmSync.sql=" + sql.toString());
            Cursor cursor = mainDao.selectSync(sql.toString());
            mainNodes = cursor == null ? null : (List<MainNode>) parseAlarmCursor(cursor);
        }
        return mainNodes;
    }

    /**
     * 提醒闹铃类数据的组装（只组装数据，文件路径需要单独获取）
     */
    private Object parseAlarmCursor(Object data) {
        // Only m_type 9, 10, 12, 20, 21 and 40 load a body by second_id, and rows of other types
        // are dropped. Main columns then overwrite the body's values, and attachment JSON is
        // parsed; a malformed value is printed and skipped. Audio, video, stick, main_term and
        // edit_time are not read here. Any other exception stops the loop, and the nodes built so
        // far are returned.
        Cursor cursor = (Cursor) data;
        List<MainNode> mainNodes = new ArrayList<>();
        try {
            if (cursor != null && cursor.moveToFirst()) {
                MainNode mainNode = null;
                do {
                    mainNode = null;
                    int id = DBUtil.getIntValue(cursor, MainNode.ID);
                    int secondId = DBUtil.getIntValue(cursor, MainNode.SECOND_ID);
                    int m_type = DBUtil.getIntValue(cursor, MainNode.M_TYPE);
                    int sync_status = DBUtil.getIntValue(cursor, MainNode.SYNC_STATUS);
                    int sync_version = DBUtil.getIntValue(cursor, MainNode.SYNC_VERSION);
                    int update_status = DBUtil.getIntValue(cursor, MainNode.UPDATE_STATUS);
                    int bodyId = DBUtil.getIntValue(cursor, MainNode.BODY_ID);
                    int xxt_user_id = DBUtil.getIntValue(cursor, MainNode.XXT_USER_ID);
                    int date_ymd = DBUtil.getIntValue(cursor, MainNode.DATE_YMD);
                    String time_hms = DBUtil.getString(cursor, MainNode.TIME_HMS);
                    long save_time = DBUtil.getLong(cursor, MainNode.SAVE_TIME);
                    String alarm_time = DBUtil.getString(cursor, MainNode.REMIND_TIME);
                    int alarm_clock_repeat = DBUtil.getIntValue(cursor, MainNode.REPEAT);
                    int alarm_clock_id = DBUtil.getIntValue(cursor, MainNode.REMIND_MODE);
                    int back_ground_type = DBUtil.getIntValue(cursor, MainNode.BACK_GROUND_TYPE);
                    String back_ground = DBUtil.getString(cursor, MainNode.BACK_GROUND);
                    int calendar_type = DBUtil.getIntValue(cursor, MainNode.CALENDER_TYPE);
                    String extendStr = DBUtil.getString(cursor, MainNode.EXTEND);
                    String attachmentStr = DBUtil.getString(cursor, MainNode.ATTACHMENT);
                    int hide = DBUtil.getIntValue(cursor, MainNode.HIDE);
                    switch (m_type) {
                        case 9:
                            mainNode = (MainNode) noteDao.selectById(secondId);
                            break;
                        case 10:
                            mainNode = (MainNode) planDao.selectById(secondId);
                            break;
                        case 12:
                            mainNode = (MainNode) memorialDayDao.selectById(secondId);
                            break;
                        case 20:
                            mainNode = (MainNode) mensesSettingDao.selectById(secondId);
                            break;
                        case 21:
                            mainNode = (MainNode) mensesDao.selectById(secondId);
                            break;
                        case 40:
                            mainNode = mAlarmDao.selectById(secondId);
                            break;
                    }
                    // 主表数据
                    if (mainNode != null) {
                        // Main-table values are applied after the body load, so for any field both
                        // sources set, the main column wins.
                        mainNode.setId(id);
                        mainNode.setSecond_id(secondId);
                        mainNode.setM_type(m_type);
                        mainNode.setSync_status(sync_status);
                        mainNode.setSync_version(sync_version);
                        mainNode.setBody_id(bodyId);
                        mainNode.setTime_hms(time_hms);
                        mainNode.setDate_ymd(date_ymd);
                        mainNode.setUpdate_status(update_status);
                        mainNode.setXxt_user_id(xxt_user_id);
                        mainNode.setSave_time(save_time);
                        mainNode.setRemind_time(alarm_time);
                        mainNode.setRepeat(alarm_clock_repeat);
                        mainNode.setRemind_mode(alarm_clock_id);
                        //附件数据
                        if (!ActivityLib.isEmpty(attachmentStr)) {
                            try {
                                JSONArray ja = new JSONArray(attachmentStr);
                                Attachments attachments = new Attachments(ja);
                                mainNode.setAttachments(attachments);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        mainNode.setBack_ground_type(back_ground_type);
                        mainNode.setBack_ground(back_ground);
                        mainNode.setCalendar_type(calendar_type);
                        mainNode.parseExtend(extendStr);
                        mainNode.setHide(hide);
                        mainNodes.add(mainNode);
                    }
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mainNodes;
    }


    /**
     * 查询全部
     * 只查询指定uid的数据和 uid 为 0 的数据（如占位数据）
     */
    public ArrayList<MainNode> selectAll(SQLiteDatabase db) {
        // Reads rows of every type for the current uid or uid 0 outside sync status 3, using the
        // database the caller passes instead of dbHelper. A null cursor gives null. Otherwise the
        // cast succeeds, because parseData builds an ArrayList.
        Cursor cursor = mainDao.selectAll(db, "select * from main where "
                + MainNode.SYNC_STATUS + " <> 3"
                + " and  ( " + MainNode.XXT_USER_ID + " = " + MyPeopleNode.getPeopleNode().getUid() + " or " + MainNode.XXT_USER_ID + " = 0 )");
        return cursor == null ? null : (ArrayList<MainNode>) parseData(cursor);
    }

    //通过类型查询所有有效数据
    public void selectByTypeEx(int type, DaoRequestResultCallback callback) {
        // Passes the raw Cursor to callback without MyCallback, so the caller parses and closes
        // it. Rows are sorted only by date_ymd, while selectByType also sorts by time_hms.
        StringBuilder sql = new StringBuilder();
        sql.append("select * from ").append("main").append(" where ")
                .append(MainNode.M_TYPE).append(" = ").append(type)

                .append(" and ").append(MainNode.SYNC_STATUS).append(" != ").append(3)


                .append(" and  ( ").append(MainNode.XXT_USER_ID).append(" = ")
                .append(MyPeopleNode.getPeopleNode().getUid()).append(" or ").append(MainNode.XXT_USER_ID).append(" = 0 )")
                .append(" order by ")
                .append(MainNode.DATE_YMD)
                .append(" desc");
        LogUtil.d(TAG, "select-sql=" + sql.toString());
        mainDao.select(sql.toString(), callback);
    }

    //通过类型查询所有有效数据
    public Object selectByTypeEx(int type) {
        // Runs the same query as the callback version, read synchronously and parsed into a list
        // that is never null.
        StringBuilder sql = new StringBuilder();
        sql.append("select * from ").append("main").append(" where ")
                .append(MainNode.M_TYPE).append(" = ").append(type)
                .append(" and ").append(MainNode.SYNC_STATUS).append(" != ").append(3)
                .append(" and  ( ").append(MainNode.XXT_USER_ID).append(" = ")
                .append(MyPeopleNode.getPeopleNode().getUid()).append(" or ").append(MainNode.XXT_USER_ID).append(" = 0 )")
                .append(" order by ")
                .append(MainNode.DATE_YMD)
                .append(" desc");
        LogUtil.d(TAG, "select-sql=" + sql.toString());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = mainDao.select(sql.toString(), db);
        return parseData(cursor);
    }

    public void selectByTypeAndTerm(int type, String term, DaoRequestResultCallback callback) {
        // Selects rows of one type and term outside sync status 3, for the current uid or uid 0,
        // and passes the raw Cursor to callback. The term is quoted with quoteSqlString.
        StringBuilder sql = new StringBuilder();
        sql.append("select * from ").append("main")
                .append(" where ")
                .append(" ")
                .append(MainNode.M_TYPE).append(" = ").append(type)
                .append(" and ")
                .append(MainNode.MAIN_TERM).append(" = ").append(quoteSqlString(term))
                .append(" and ")
                .append(MainNode.SYNC_STATUS).append(" != ").append(3)
                .append(" and ")
                .append(" ( ").append(MainNode.XXT_USER_ID).append(" = ")
                .append(MyPeopleNode.getPeopleNode().getUid()).append(" or ")
                .append(MainNode.XXT_USER_ID).append(" = 0 )")
                .append(" order by ")
                .append(MainNode.DATE_YMD)
                .append(" desc");
        LogUtil.d(TAG, "sql->selectByTypeAndTerm=" + sql.toString());
        mainDao.select(sql.toString(), callback);

    }

    public void selectByTypeAndTermRoom(int type, String term, DaoRequestResultCallback callback) {
        // Because of the OR, rows of the given type match under any term, while type-25 rows match
        // only when main_term equals term. For example, type 35 with term A returns all the user's
        // type-35 rows plus type-25 rows in term A. Rows in sync status 3 are excluded, and the
        // raw Cursor goes to callback.
        StringBuilder sql = new StringBuilder();
        sql.append("select * from ").append("main")
                .append(" where ")
                .append(" ( ")
                .append(MainNode.M_TYPE).append(" = ").append(type)
                .append(" or ")
                .append("( ")
                .append(MainNode.M_TYPE).append(" = ").append(" 25 ")
                .append(" and ")
                .append(MainNode.MAIN_TERM).append(" = ").append(quoteSqlString(term)).append(" ")
                .append(")")
                .append(")")
                .append(" and ")
                .append(MainNode.SYNC_STATUS).append(" != ").append(3)
                .append(" and ")
                .append(" ( ").append(MainNode.XXT_USER_ID).append(" = ")
                .append(MyPeopleNode.getPeopleNode().getUid()).append(" or ")
                .append(MainNode.XXT_USER_ID).append(" = 0 )")
                .append(" order by ")
                .append(MainNode.DATE_YMD)
                .append(" desc");
        LogUtil.d(TAG, "sql->selectByTypeAndTermRoom=" + sql.toString());
        mainDao.select(sql.toString(), callback);

    }

    //通过类型和课表查询所有有效数据
    public Cursor selectByTypeAndTermSync(int type, String term) {
        // Synchronous form of selectByTypeAndTerm. It returns mainDao.syncSelect's Cursor for the
        // caller to read and close.
        String sql = "select * from main where "
                + MainNode.M_TYPE + " = " + type
                + " and " + MainNode.MAIN_TERM + " = " + quoteSqlString(term)
                + " and " + MainNode.SYNC_STATUS + " != 3"
                + " and  ( " + MainNode.XXT_USER_ID + " = " + MyPeopleNode.getPeopleNode().getUid() + " or " + MainNode.XXT_USER_ID + " = 0 )"
                + " order by " + MainNode.DATE_YMD + " desc";
        return mainDao.syncSelect(sql);
    }

    //通过类型查询所有数据包括删除数据
    public void selectByTypeAndTermAll(int type, String term, DaoRequestResultCallback callback) {
        // Same as selectByTypeAndTerm without the sync-status filter, so rows in status 3 are
        // returned too.
        String sql = "select * from main where "
                + MainNode.M_TYPE + " = " + type
                + " and " + MainNode.MAIN_TERM + " = " + quoteSqlString(term)
                + " and  ( " + MainNode.XXT_USER_ID + " = " + MyPeopleNode.getPeopleNode().getUid() + " or " + MainNode.XXT_USER_ID + " = 0 )"
                + " order by " + MainNode.DATE_YMD + " desc";
        mainDao.select(sql, callback);
    }

    //通过类型、课表和周查询所有有效数据
    public void selectByTypeAndTermWeek(int type, String term, int week, DaoRequestResultCallback callback) {
        // The week value is compared with the REPEAT column. The other filters match
        // selectByTypeAndTerm, and the raw Cursor goes to callback.
        String sql = "select * from main where "
                + MainNode.M_TYPE + " = " + type
                + " and " + MainNode.MAIN_TERM + " = " + quoteSqlString(term)
                + " and " + MainNode.REPEAT + " = " + week
                + " and " + MainNode.SYNC_STATUS + " != 3"
                + " and  ( " + MainNode.XXT_USER_ID + " = " + MyPeopleNode.getPeopleNode().getUid() + " or " + MainNode.XXT_USER_ID + " = 0 )"
                + " order by " + MainNode.DATE_YMD + " desc";
        mainDao.select(sql, callback);
    }

    //通过类型、课表和开始节次查询所有有效数据
    public void selectByTypeAndTermDay(int type, String term, int start, DaoRequestResultCallback callback) {
        // The start value is compared with the REMIND_MODE column, and the raw Cursor goes to
        // callback.
        String sql = "select * from main where "
                + MainNode.M_TYPE + " = " + type
                + " and " + MainNode.MAIN_TERM + " = " + quoteSqlString(term)
                + " and " + MainNode.REMIND_MODE + " = " + start
                + " and " + MainNode.SYNC_STATUS + " != 3"
                + " and  ( " + MainNode.XXT_USER_ID + " = " + MyPeopleNode.getPeopleNode().getUid() + " or " + MainNode.XXT_USER_ID + " = 0 )"
                + " order by " + MainNode.DATE_YMD + " desc";
        mainDao.select(sql, callback);
    }

    //通过天和类型查询
    public Object selectByDay(int dateYMD) {
        // Returns parsed rows of one date_ymd for the current uid or uid 0, of any type except 20
        // and 21, outside sync status 3, latest time_hms first.
        String sql = "select * from main where "
                + MainNode.M_TYPE + " not in (20,21 ) and " + MainNode.SYNC_STATUS + " <> 3 and "
                + MainNode.DATE_YMD + " = " + dateYMD + " and ( "
                + MainNode.XXT_USER_ID + " = " + MyPeopleNode.getPeopleNode().getUid() + " or " + MainNode.XXT_USER_ID + " = 0 )"
                + " order by " + MainNode.TIME_HMS + " desc ";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = mainDao.select(sql, db);
        return parseData(cursor);
    }

    public void selectByDate(int dateYMD, int type, DaoRequestResultCallback callback) {

        // Selects rows of one type dated from dateYMD to dateYMD + 31 inclusive, outside sync
        // status 3, and hands callback a parsed list through MyCallback. dateYMD 1000 covers 1000
        // through 1031.
        String sql = "select * from main where " + MainNode.M_TYPE + " = " + type + " and "
                + MainNode.DATE_YMD + " >= " + dateYMD + " and "
                + MainNode.DATE_YMD + " <= " + (dateYMD + 31) + " and " + MainNode.SYNC_STATUS + " != 3 and "
                + " ( " + MainNode.XXT_USER_ID + " = " + MyPeopleNode.getPeopleNode().getUid() + " or " + MainNode.XXT_USER_ID + " =0 )"
                + " order by " + MainNode.DATE_YMD + " desc ";
        MyCallback resultCallback = new MyCallback(callback);
        mainDao.select(sql, resultCallback);
    }

    //查询今天是否有数据
    public boolean selectByTodayHasRecord(int type) {
        // Reports whether any row of the type dated CalendarUtil.getNowDate exists for the current
        // uid or uid 0 outside sync status 3, by checking the cursor's row count. The cursor is
        // closed on both paths, and a null cursor gives false.
        String sql = "select * from main where " + MainNode.DATE_YMD + " == " + CalendarUtil.getNowDate()
                + " and  " + MainNode.M_TYPE + " = " + type
                + " and " + MainNode.SYNC_STATUS + " != 3" + " and  ( "
                + MainNode.XXT_USER_ID + " = " + MyPeopleNode.getPeopleNode().getUid() + " or " + MainNode.XXT_USER_ID + " =0 )";

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = mainDao.select(sql, db);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            return true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return false;
    }

    public Object selectByDate(int dateYMD) {
        // Returns parsed rows of one exact date for the current uid or uid 0 outside sync status
        // 3, leaving out m_type 24, 22, 23, 40, 20, 25, 27 and 35, newest date and time first.
        StringBuilder sql = new StringBuilder();
        sql.append("select * from ").append("main")
                .append(" where ").append(MainNode.DATE_YMD).append(" == ").append(dateYMD)
                .append(" and  ").append(MainNode.M_TYPE)
                .append(" not in (  ").append(24).append(" , ")
                .append(22).append(" , ")
                .append(23).append(" , ")
                .append(24).append(" , ")
                .append(40).append(" , ")
                .append(20).append(" , ")
                .append(25).append(" , ")
                .append(27).append(" , ")
                .append(35).append(" ) ")
                .append(" and ").append(MainNode.SYNC_STATUS).append(" != ").append(3)
                .append(" and ")
                .append(" ( ")
                .append(MainNode.XXT_USER_ID).append(" = ").append(MyPeopleNode.getPeopleNode().getUid())
                .append(" or ")
                .append(MainNode.XXT_USER_ID).append(" =0 )")
                .append(" order by ")
                .append(MainNode.DATE_YMD).append(" desc ,")
                .append(MainNode.TIME_HMS).append(" desc ");

        LogUtil.d(TAG, "selectByDate--SQL=" + sql.toString());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = mainDao.select(sql.toString(), db);
        return parseData(cursor);
    }

    /**
     * Marks which dates between startDate and endDate, inclusive, hold at least one row outside
     * sync status 3 for the current uid or uid 0. m_type 24, 22, 23, 25, 40, 27 and 35 are
     * excluded. Rows are grouped by date_ymd and counted in SQL, and the count column is named
     * number.
     */
    public SparseBooleanArray selectByDateCount(int startDate, int endDate) {

        StringBuilder sb = new StringBuilder();
        sb.append("select count(" ).append(MainNode.DATE_YMD).append(" ) as ")
                .append("number").append(" ,")
                .append(MainNode.DATE_YMD).append(" from ")
                .append("main").append(" where ")
                .append(MainNode.DATE_YMD).append(" >= ").append(startDate)
                .append(" and ").append(MainNode.DATE_YMD).append(" <= ").append(endDate)
                .append(" and ")
                .append(MainNode.M_TYPE).append(" not in (  ").append(24).append(" , ")
                .append(22).append(" , ")
                .append(23).append(" , ")
                .append(25).append(" , ")
                .append(40).append(" , ")
                .append(27).append(" , ")
                .append(24).append(" , ")
                .append(35).append(" ) ")
                .append(" and ").append(MainNode.SYNC_STATUS).append(" != ").append(3)
                .append(" and ")
                .append(" ( ")
                .append(MainNode.XXT_USER_ID).append("=").append(MyPeopleNode.getPeopleNode().getUid())
                .append(" or ")
                .append(MainNode.XXT_USER_ID).append(" = ").append("0 ) ")
                .append(" group by ")
                .append(MainNode.DATE_YMD);
        LogUtil.d(TAG, "selectByDateCount=" + sb);
        Cursor cursor = mainDao.syncSelect(sb.toString());
        if (cursor == null) {
            LogUtil.d(TAG, " cursor 为空");
        }
        // The array is created only when the cursor has rows, so a null cursor or an empty range
        // returns null rather than an empty array. Rows dated 10, 10 and 12 give the entries 10
        // and 12, each true.
        SparseBooleanArray sp = null;
        if (cursor != null && cursor.moveToFirst()) {
            sp = new SparseBooleanArray();
            do {
                int date = DBUtil.getIntValue(cursor, MainNode.DATE_YMD);
                LogUtil.d(TAG, "date=" + date);
                int count = DBUtil.getIntValue(cursor, "number");
                // A date_ymd of 0 never becomes a key.
                if (date != 0 && count > 0) {
                    sp.put(date, true);
                }
            } while (cursor.moveToNext());
            //节省资源
            if (cursor != null) {
                cursor.close();
            }
        }
        return sp;
    }

    public void selectByDateRange(int startDate, int endDate, int type, DaoRequestResultCallback callback) {

        // Selects rows of one type between startDate and endDate inclusive, outside sync status 3,
        // and passes the raw Cursor to callback.
        String sql = "select * from main where "
                + MainNode.M_TYPE + " = " + type + " and "
                + MainNode.DATE_YMD + " >= " + startDate + " and "
                + MainNode.DATE_YMD + " <= " + endDate + " and "
                + MainNode.SYNC_STATUS + " != 3"
                + " and " + "(" + MainNode.XXT_USER_ID + "=" + MyPeopleNode.getPeopleNode().getUid()
                + " or " + MainNode.XXT_USER_ID + " = 0 ) "
                + " order by " + MainNode.DATE_YMD + " desc ";
        mainDao.select(sql, callback);
    }

    //通过时间区间和类型查询
    public Object selectByDateRange(int startDate, int endDate, int type) {
        // Synchronous variant that also sorts by time_hms and returns parseData's list, which is
        // never null.
        StringBuilder sql = new StringBuilder();
        sql.append("select * from ").append("main")
                .append(" where ").append(MainNode.M_TYPE).append(" = ").append(type)
                .append(" and ").append(MainNode.DATE_YMD).append(" >= ").append(startDate)
                .append(" and ").append(MainNode.DATE_YMD).append(" <= ").append(endDate)
                .append(" and ").append(MainNode.SYNC_STATUS).append(" != ")
                .append(3)
                .append(" and ")
                .append("(").append(MainNode.XXT_USER_ID).append("=")
                .append(MyPeopleNode.getPeopleNode().getUid())
                .append(" or ")
                .append(MainNode.XXT_USER_ID).append(" = 0 ) ")
                .append(" order by ")
                .append(MainNode.DATE_YMD).append(" desc ,")
                .append(MainNode.TIME_HMS).append(" desc  ");

        LogUtil.d(TAG, "selectByDateRange->sql=" + sql.toString());

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = mainDao.select(sql.toString(), db);
        return parseData(cursor);
    }

    /**
     * The main query has no content filter and reads every row of the type. The text goes as typed
     * to each body DAO through parseContentData: they bind it as a LIKE parameter with no escape
     * clause, so the escaped form would never match a quote, bracket, slash or underscore.
     */
    public Object selectByContent(String content, int type) {
        String sysLiteContent = sqLiteEscape(content);
        StringBuilder sql = new StringBuilder();
        sql.append(" select * from ")
                .append("main").append(" where ")
                .append(MainNode.M_TYPE).append(" = ").append(type)
                .append(" and ")
                .append(MainNode.SYNC_STATUS).append(" <> ").append(3)
                .append(" and ")
                .append("(").append(MainNode.XXT_USER_ID).append(" = ")
                .append(MyPeopleNode.getPeopleNode().getUid())
                .append(" or ")
                .append(MainNode.XXT_USER_ID).append(" = 0 ) ")
                .append(" order by ")
                .append(MainNode.DATE_YMD).append(" desc ,")
                .append(MainNode.TIME_HMS).append(" desc  ");
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = mainDao.select(sql.toString(), db);
        // parseContentData asks each kind's DAO for a body by second_id and the search text. Rows
        // for which the DAO returns null are left out, so the list holds only rows whose DAO
        // returned a body.
        return parseContentData(cursor, content);
    }


    /**
     * Wraps the value in single quotes and doubles any single quote inside it, so it stays one SQL
     * literal: it's becomes 'it''s'. String.valueOf turns null into the four letters null, so a
     * null argument is compared with that text.
     */
    private static String quoteSqlString(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Prefixes LIKE wildcards, brackets and the other listed characters with / and doubles single
     * quotes. The slash is doubled first so that slashes added by later steps are not doubled
     * again. For example, a_b becomes a/_b and 50% becomes 50/%; doing the / step last would have
     * turned a/_b into a//_b.
     */
    public static String sqLiteEscape(String keyWord) {
        keyWord = keyWord.replace("/", "//");
        keyWord = keyWord.replace("'", "''");
        keyWord = keyWord.replace("[", "/[");
        keyWord = keyWord.replace("]", "/]");
        keyWord = keyWord.replace("%", "/%");
        keyWord = keyWord.replace("&", "/&");
        keyWord = keyWord.replace("_", "/_");
        keyWord = keyWord.replace("(", "/(");
        keyWord = keyWord.replace(")", "/)");
        return keyWord;
    }


    /**
     * Searches every kind except m_type 20 and 21 for the current uid or uid 0 outside sync status
     * 3, newest first. parseContentData keeps only the rows whose kind has a DAO content search
     * that returns a body for key.
     */
    public ArrayList<MainNode> selectByContent(String key) {
        StringBuilder sql = new StringBuilder();
        sql.append(" select * from ").append("main").append(" where ")
                .append(MainNode.M_TYPE).append(" not in (20,21 ) ")
                .append(" and ")
                .append(MainNode.SYNC_STATUS)
                .append(" <> ").append(3)
                .append(" and ")
                .append("( ")
                .append(MainNode.XXT_USER_ID)
                .append(" = ")
                .append(MyPeopleNode.getPeopleNode().getUid())
                .append(" or ")
                .append(MainNode.XXT_USER_ID)
                .append(" = 0 ) ")
                .append("order by ")
                .append(MainNode.DATE_YMD).append(" desc , ")
                .append(MainNode.TIME_HMS).append(" desc  ");

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = mainDao.select(sql.toString(), db);
        return parseContentData(cursor, key);
    }

    /**
     * Builds nodes like parseData, but the body comes from selectByContent(secondId, content), and
     * only m_type 1, 4, 8, 9, 10 and 12 call a DAO. Hide and edit_time are not read here. The list
     * is never null, and the cursor is closed after its rows are read.
     */
    protected ArrayList<MainNode> parseContentData(Cursor cursor, String content) {
        ArrayList<MainNode> mainNodes = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            MainNode mainNode = null;
            do {
                mainNode = null;
                int id = DBUtil.getIntValue(cursor, MainNode.ID);
                int secondId = DBUtil.getIntValue(cursor, MainNode.SECOND_ID);
                int m_type = DBUtil.getIntValue(cursor, MainNode.M_TYPE);
                int sync_status = DBUtil.getIntValue(cursor, MainNode.SYNC_STATUS);
                int sync_version = DBUtil.getIntValue(cursor, MainNode.SYNC_VERSION);
                int update_status = DBUtil.getIntValue(cursor, MainNode.UPDATE_STATUS);
                int bodyId = DBUtil.getIntValue(cursor, MainNode.BODY_ID);
                int xxt_user_id = DBUtil.getIntValue(cursor, MainNode.XXT_USER_ID);
                int date_ymd = DBUtil.getIntValue(cursor, MainNode.DATE_YMD);
                String time_hms = DBUtil.getString(cursor, MainNode.TIME_HMS);
                String attachment = DBUtil.getString(cursor, MainNode.ATTACHMENT);
                String audio = DBUtil.getString(cursor, MainNode.AUDIO);
                String videoStr = DBUtil.getString(cursor, MainNode.VIDEO);
                long save_time = DBUtil.getLong(cursor, MainNode.SAVE_TIME);
                String alarm_time = DBUtil.getString(cursor, MainNode.REMIND_TIME);
                int alarm_clock_repeat = DBUtil.getIntValue(cursor, MainNode.REPEAT);
                int alarm_clock_id = DBUtil.getIntValue(cursor, MainNode.REMIND_MODE);
                int back_ground_type = DBUtil.getIntValue(cursor, MainNode.BACK_GROUND_TYPE);
                String back_ground = DBUtil.getString(cursor, MainNode.BACK_GROUND);
                int calendar_type = DBUtil.getIntValue(cursor, MainNode.CALENDER_TYPE);
                long stick = DBUtil.getLong(cursor, MainNode.STICK);
                String extendStr = DBUtil.getString(cursor, MainNode.EXTEND);
                String term = DBUtil.getString(cursor, MainNode.MAIN_TERM);
                // The explicit null cases and the types absent from the switch, such as 35 and 40,
                // both leave mainNode null, so the row is dropped.
                switch (m_type) {
                    case 1:
                        mainNode = (MainNode) diaryDao.selectByContent(secondId, content);
                        break;
                    case 4:
                        mainNode = (MainNode) paintDao.selectByContent(secondId, content);
                        break;
                    case 14:
                        mainNode = null;
                        break;
                    case 8:
                        mainNode = (MainNode) accountBookDao.selectByContent(secondId, content);
                        break;
                    case 9:
                        mainNode = (MainNode) noteDao.selectByContent(secondId, content);
                        break;
                    case 10:
                        mainNode = (MainNode) planDao.selectByContent(secondId, content);
                        break;
                    case 12:
                        mainNode = (MainNode) memorialDayDao.selectByContent(secondId, content);
                        break;
                    case 16:
                        mainNode = null;
                        break;
                    case 20:
                        mainNode = null;
                        break;
                    case 21:
                        mainNode = null;
                        break;
                    case 22:
                        mainNode = null;
                        break;
                    case 23:
                        mainNode = null;
                        break;
                    case 24:
                        mainNode = null;
                        break;
                    case 25:
                        mainNode = null;
                        break;
                    case 27:
                        mainNode = null;
                        break;
                }
                // 主表数据
                if (mainNode != null) {
                    mainNode.setId(id);
                    mainNode.setSecond_id(secondId);
                    mainNode.setM_type(m_type);
                    mainNode.setSync_status(sync_status);
                    mainNode.setSync_version(sync_version);
                    mainNode.setBody_id(bodyId);
                    mainNode.setTime_hms(time_hms);
                    mainNode.setDate_ymd(date_ymd);
                    mainNode.setUpdate_status(update_status);
                    mainNode.setXxt_user_id(xxt_user_id);
                    mainNode.setSave_time(save_time);
                    mainNode.setRemind_time(alarm_time);
                    mainNode.setRepeat(alarm_clock_repeat);
                    mainNode.setRemind_mode(alarm_clock_id);
                    mainNode.setBack_ground_type(back_ground_type);
                    mainNode.setBack_ground(back_ground);
                    mainNode.setCalendar_type(calendar_type);
                    mainNode.setMain_term(term);
                    mainNode.setStickyDate(stick);

                    //附件数据
                    if (!ActivityLib.isEmpty(attachment)) {
                        try {
                            JSONArray ja = new JSONArray(attachment);
                            Attachments attachments = new Attachments(ja);
                            mainNode.setAttachments(attachments);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    //录音数据
                    if (!ActivityLib.isEmpty(audio)) {
                        try {
                            JSONArray ja = new JSONArray(audio);
                            Attachments audioAttach = new Attachments(ja);
                            mainNode.setAudioAttachments(audioAttach);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (!ActivityLib.isEmpty(videoStr)) {
                        try {
                            JSONArray ja = new JSONArray(videoStr);
                            Attachments video = new Attachments(ja);
                            mainNode.setVideoAttachments(video);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    mainNode.parseExtend(extendStr);
                    mainNodes.add(mainNode);
                }
            } while (cursor.moveToNext());
            cursor.close();
        }
        return mainNodes;
    }

    /**
     * 将查询回来的数据进行组装（只组装数据，文件路径需要调用者单独获取）
     *
     * @param cursor 主表查询结果
     * @return 组装好的 MainNode 列表
     */
    public Object parseData(Cursor cursor) {
        // For each row, the body is loaded through the DAO for its m_type by second_id. Rows whose
        // type is not in the switch, or whose DAO returns null, are dropped. A null or empty
        // cursor yields an empty list, and the cursor is closed after the last row. The runtime
        // type is ArrayList, so callers' ArrayList casts succeed.
        List<MainNode> mainNodes = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                MainNode mainNode = null;
                int id = DBUtil.getIntValue(cursor, MainNode.ID);
                int secondId = DBUtil.getIntValue(cursor, MainNode.SECOND_ID);
                int m_type = DBUtil.getIntValue(cursor, MainNode.M_TYPE);
                int sync_status = DBUtil.getIntValue(cursor, MainNode.SYNC_STATUS);
                int sync_version = DBUtil.getIntValue(cursor, MainNode.SYNC_VERSION);
                int update_status = DBUtil.getIntValue(cursor, MainNode.UPDATE_STATUS);
                int bodyId = DBUtil.getIntValue(cursor, MainNode.BODY_ID);
                int xxt_user_id = DBUtil.getIntValue(cursor, MainNode.XXT_USER_ID);
                int date_ymd = DBUtil.getIntValue(cursor, MainNode.DATE_YMD);
                String time_hms = DBUtil.getString(cursor, MainNode.TIME_HMS);
                String attachment = DBUtil.getString(cursor, MainNode.ATTACHMENT);
                String audio = DBUtil.getString(cursor, MainNode.AUDIO);
                String videoStr = DBUtil.getString(cursor, MainNode.VIDEO);
                long save_time = DBUtil.getLong(cursor, MainNode.SAVE_TIME);
                String alarm_time = DBUtil.getString(cursor, MainNode.REMIND_TIME);
                int alarm_clock_repeat = DBUtil.getIntValue(cursor, MainNode.REPEAT);
                int alarm_clock_id = DBUtil.getIntValue(cursor, MainNode.REMIND_MODE);
                int back_ground_type = DBUtil.getIntValue(cursor, MainNode.BACK_GROUND_TYPE);
                String back_ground = DBUtil.getString(cursor, MainNode.BACK_GROUND);
                int calendar_type = DBUtil.getIntValue(cursor, MainNode.CALENDER_TYPE);
                long stick = DBUtil.getLong(cursor, MainNode.STICK);
                String extendStr = DBUtil.getString(cursor, MainNode.EXTEND);
                String term = DBUtil.getString(cursor, MainNode.MAIN_TERM);
                long editTime = DBUtil.getLong(cursor, MainNode.EDIT_TIME);
                int hide = DBUtil.getIntValue(cursor, MainNode.HIDE);
                // Every m_type written by insert has a case here, so a stored row of any of those
                // kinds can be rebuilt from its body table.
                switch (m_type) {
                    case 1:
                        mainNode = (MainNode) diaryDao.selectById(secondId);
                        break;
                    case 4:
                        mainNode = (MainNode) paintDao.selectById(secondId);
                        break;
                    case 14:
                        mainNode = (MainNode) bmiDao.selectById(secondId);
                        break;
                    case 8:
                        mainNode = (MainNode) accountBookDao.selectById(secondId);
                        break;
                    case 9:
                        mainNode = (MainNode) noteDao.selectById(secondId);
                        break;
                    case 10:
                        mainNode = (MainNode) planDao.selectById(secondId);
                        break;
                    case 12:
                        mainNode = (MainNode) memorialDayDao.selectById(secondId);
                        break;
                    case 16:
                        mainNode = (MainNode) plannerDao.selectById(secondId);
                        break;
                    case 20:
                        mainNode = (MainNode) mensesSettingDao.selectById(secondId);
                        break;
                    case 21:
                        mainNode = (MainNode) mensesDao.selectById(secondId);
                        break;
                    case 22:
                        mainNode = (MainNode) scheduleTermDao.selectById(secondId);
                        break;
                    case 23:
                        mainNode = (MainNode) scheduleColorDao.selectById(secondId);
                        break;
                    case 24:
                        mainNode = (MainNode) scheduleDao.selectById(secondId);
                        break;
                    case 25:
                        mainNode = (MainNode) accountTypeDao.selectById(secondId);
                        break;
                    case 27:
                        mainNode = (MainNode) budgetDao.selectById(secondId);
                        break;
                    case 35:
                        mainNode = (MainNode) scheduleRoomDao.selectById(secondId);
                        break;
                    case 40:
                        mainNode = mAlarmDao.selectById(secondId);
                        break;
                }
                // 主表数据
                if (mainNode != null) {
                    // Main-table values are applied after the body load, so for any field both
                    // sources set, the main column wins.
                    mainNode.setId(id);
                    mainNode.setSecond_id(secondId);
                    mainNode.setM_type(m_type);
                    mainNode.setSync_status(sync_status);
                    mainNode.setSync_version(sync_version);
                    mainNode.setBody_id(bodyId);
                    mainNode.setTime_hms(time_hms);
                    mainNode.setDate_ymd(date_ymd);
                    mainNode.setUpdate_status(update_status);
                    mainNode.setXxt_user_id(xxt_user_id);
                    mainNode.setSave_time(save_time);
                    mainNode.setRemind_time(alarm_time);
                    mainNode.setRepeat(alarm_clock_repeat);
                    mainNode.setRemind_mode(alarm_clock_id);
                    mainNode.setBack_ground_type(back_ground_type);
                    mainNode.setBack_ground(back_ground);
                    mainNode.setCalendar_type(calendar_type);
                    mainNode.setMain_term(term);
                    mainNode.setHide(hide);
                    mainNode.setEdit_time(editTime);
                    mainNode.setStickyDate(stick);

                    //附件数据
                    if (!ActivityLib.isEmpty(attachment)) {
                        // Attachment, audio and video columns hold JSON arrays. A value that fails
                        // to parse is printed and that field stays unset, while the row itself is
                        // still kept.
                        try {
                            JSONArray ja = new JSONArray(attachment);
                            Attachments attachments = new Attachments(ja);
                            mainNode.setAttachments(attachments);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    //录音数据
                    if (!ActivityLib.isEmpty(audio)) {
                        try {
                            JSONArray ja = new JSONArray(audio);
                            Attachments audioAttach = new Attachments(ja);
                            mainNode.setAudioAttachments(audioAttach);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    //视频
                    if (!ActivityLib.isEmpty(videoStr)) {
                        try {
                            JSONArray ja = new JSONArray(videoStr);
                            Attachments video = new Attachments(ja);
                            mainNode.setVideoAttachments(video);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // parseExtend runs after the column setters, so whatever it sets is not
                    // overwritten by them.
                    mainNode.parseExtend(extendStr);
                    LogUtil.d(TAG, "mainNode->=" + mainNode.toString());
                    mainNodes.add(mainNode);
                }
            } while (cursor.moveToNext());
            cursor.close();
        }
        return mainNodes;
    }

    //我的日记数量
    public void selectAllDiaryCount(DiaryNote note, String[] type, final DaoRequestResultCallback callback) {
        // Counts rows of the given types outside sync status 3 for the current uid only, without
        // the uid-0 rows that other queries here include. A note whose type is not ALL adds the
        // same three bookId LIKE patterns as selectPage, without the in-memory check. callback
        // gets an Integer; onSuccess is called without a null check and is skipped when no row
        // comes back.
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < type.length; i++) {
            buffer.append(type[i]);
            if (i + 1 < type.length) {
                buffer.append(",");
            }
        }
        StringBuilder sql = new StringBuilder();
        sql.append("select count(*) from ").append("main").append(" where ")
                .append(MainNode.SYNC_STATUS).append(" != ").append(3)
                .append(" and ")
                .append(MainNode.M_TYPE).append(" in (")
                .append(buffer.toString()).append(")")
                .append(" and ")
                .append(" ( ")
                .append(MainNode.XXT_USER_ID).append("=").append(MyPeopleNode.getPeopleNode().getUid())
                .append(" ) ");

        //处理搜索单个日记本
        if (note != null && note.getNoteType() != EnumConst.DiaryNoteType.ALL) {
            sql.append(" and ")
                    .append(" ( ")
                    .append(" extend like '%,\"bookId\":" + note.getId() + "}' ")
                    .append("or extend like  '%,\"bookId\":" + note.getId() + ",%'  ")
                    .append(" or extend like '{\"bookId\":" + note.getId() + ",%'  ")
                    .append(")");
        }
        mainDao.select(sql.toString(), new DaoRequestResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                Cursor cur = (Cursor) obj;
                if (cur != null && cur.moveToFirst()) {
                    int count = cur.getInt(0);
                    callback.onSuccess(count);
                }
                if (cur != null) {
                    cur.close();
                }
            }

            @Override
            public void onFail() {
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }

    //查询最近的几条数据，页面显示
    public void selectLately(int size, int type, DaoRequestResultCallback callback) {
        // Returns the newest size rows of one type for the current uid or uid 0 outside sync
        // status 3, as a parsed list through MyCallback.
        StringBuilder sql = new StringBuilder();
        sql.append("select * from ").append("main").append(" where ")
                .append(MainNode.SYNC_STATUS).append(" <> ").append(3)
                .append(" and ")
                .append(MainNode.M_TYPE).append(" = ").append(type)
                .append(" and ")
                .append("(").append(MainNode.XXT_USER_ID).append("=")
                .append(MyPeopleNode.getPeopleNode().getUid()).append(" or ").append(MainNode.XXT_USER_ID).append(" = 0 )")
                .append("  order by ").append(MainNode.DATE_YMD).append(" desc ,")
                .append(MainNode.TIME_HMS).append(" desc ")
                .append(" limit ").append(size).append(" offset ").append(0);

        LogUtil.d(TAG, "sql=" + sql);
        MyCallback resultCallback = new MyCallback(callback);
        mainDao.select(sql.toString(), resultCallback);

    }

    /**
     * 将 DAO 返回的 cursor 组装成数据后再回调给调用者
     */
    public class MyCallback implements
            DaoRequestResultCallback {

        /**
         * MyCallback wraps a caller's callback. onSuccess parses the DAO's Cursor with the
         * enclosing storage's parseData and forwards the list, while onFail forwards directly. The
         * wrapped callback must be non-null, since both methods call it without a check.
         */
        private DaoRequestResultCallback callback;

        public MyCallback(DaoRequestResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(Object obj) {
            // A null Cursor reaches parseData, which returns an empty list, so the caller still
            // gets onSuccess.
            Cursor cursor = (Cursor) obj;
            Object data = parseData(cursor);
            callback.onSuccess(data);
        }

        @Override
        public void onFail() {
            this.callback.onFail();
        }
    }

    //查找错误数据：second_id = -1 的记事本数据
    public List<MainNode> selectAllErrorNote() {

        // Finds type-9 main rows whose second_id is -1, for any uid, oldest first. It returns
        // plain MainNode objects built only from main columns, with no body lookup. The read runs
        // in a transaction that is marked successful only when rows were read. On an exception,
        // the first stack frame is logged through LogClient and the rows collected so far are
        // returned.
        StringBuilder sql = new StringBuilder();
        sql.append("select * from main where second_id = -1 and m_type = 9")
                .append(" order by ")
                .append(MainNode.DATE_YMD).append(" asc ,")
                .append(MainNode.TIME_HMS).append(" asc ");
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<MainNode> mainNodes = new ArrayList<MainNode>();
        MainNode mainNode = null;
        // The finally block ends this transaction on each exit from the try, including the return
        // inside catch.
        db.beginTransaction();
        try {

            Cursor cursor = db.rawQuery(sql.toString(), null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    mainNode = new MainNode();
                    int id = DBUtil.getIntValue(cursor, MainNode.ID);
                    int secondId = DBUtil.getIntValue(cursor, MainNode.SECOND_ID);
                    int m_type = DBUtil.getIntValue(cursor, MainNode.M_TYPE);
                    int sync_status = DBUtil.getIntValue(cursor, MainNode.SYNC_STATUS);
                    int sync_version = DBUtil.getIntValue(cursor, MainNode.SYNC_VERSION);
                    int update_status = DBUtil.getIntValue(cursor, MainNode.UPDATE_STATUS);
                    int bodyId = DBUtil.getIntValue(cursor, MainNode.BODY_ID);
                    int xxt_user_id = DBUtil.getIntValue(cursor, MainNode.XXT_USER_ID);
                    int date_ymd = DBUtil.getIntValue(cursor, MainNode.DATE_YMD);
                    String time_hms = DBUtil.getString(cursor, MainNode.TIME_HMS);
                    long save_time = DBUtil.getLong(cursor, MainNode.SAVE_TIME);
                    String alarm_time = DBUtil.getString(cursor, MainNode.REMIND_TIME);
                    int alarm_clock_repeat = DBUtil.getIntValue(cursor, MainNode.REPEAT);
                    int alarm_clock_id = DBUtil.getIntValue(cursor, MainNode.REMIND_MODE);
                    int back_ground_type = DBUtil.getIntValue(cursor, MainNode.BACK_GROUND_TYPE);
                    String back_ground = DBUtil.getString(cursor, MainNode.BACK_GROUND);
                    int calendar_type = DBUtil.getIntValue(cursor, MainNode.CALENDER_TYPE);
                    String term = DBUtil.getString(cursor, MainNode.MAIN_TERM);
                    // 主表数据
                    mainNode.setId(id);
                    mainNode.setSecond_id(secondId);
                    mainNode.setM_type(m_type);
                    mainNode.setSync_status(sync_status);
                    mainNode.setSync_version(sync_version);
                    mainNode.setBody_id(bodyId);
                    mainNode.setTime_hms(time_hms);
                    mainNode.setDate_ymd(date_ymd);
                    mainNode.setUpdate_status(update_status);
                    mainNode.setXxt_user_id(xxt_user_id);
                    mainNode.setSave_time(save_time);
                    mainNode.setRemind_time(alarm_time);
                    mainNode.setRepeat(alarm_clock_repeat);
                    mainNode.setRemind_mode(alarm_clock_id);
                    mainNode.setBack_ground_type(back_ground_type);
                    mainNode.setBack_ground(back_ground);
                    mainNode.setCalendar_type(calendar_type);

                    mainNode.setMain_term(term);

                    mainNodes.add(mainNode);
                } while (cursor.moveToNext());
                cursor.close();
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            LogClient.getInstance().writeLog(LogUtil.log(context, TAG, " selectAllErrorNote ", e.getStackTrace()[0].toString()));
            return mainNodes;
        } finally {
            db.endTransaction();
        }
        return mainNodes;
    }

    public boolean deleteErrorData() {

        // Deletes each main row with second_id -1 and m_type 9, for any uid, passing both values
        // as bound arguments; body tables are not touched. When no row is removed, the transaction
        // rolls back and false is returned, so a call with nothing to delete reports false.
        boolean flag = true;
        int i = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String whereCause = "  second_id =? and  m_type =?";
        String[] args = new String[]{"-1", "9"};
        db.beginTransaction();
        // db.delete returns the number of rows removed; that count alone decides between commit
        // and rollback.
        i = db.delete("main", whereCause, args);
        LogUtil.d(TAG, " deleteErrorData i=" + i);
        if (i > 0) {
            db.setTransactionSuccessful();
            db.endTransaction();
        } else {
            db.endTransaction();
            flag = false;
        }
        return flag;

    }

    //查找主表中已标记同步、body_id 为 0 的日记数据
    public List<MainNode> getErrorData() {
        // Selects type-1 rows of the current uid or uid 0 that have sync status 1, update status 1
        // and body_id 0. They are returned as parseData's list, which is never null.
        StringBuilder sql = new StringBuilder();
        sql.append("select * from ").append("main").append(" where ")
                .append(MainNode.SYNC_STATUS).append(" = ").append(1)
                .append(" and ")
                .append(MainNode.M_TYPE).append(" = ").append(1)
                .append(" and ")
                .append(MainNode.UPDATE_STATUS).append(" = ").append(1)
                .append(" and ").append(MainNode.BODY_ID).append(" = ").append(0)
                .append(" and ").append("(").append(MainNode.XXT_USER_ID).append("=")
                .append(MyPeopleNode.getPeopleNode().getUid()).append(" or ").append(MainNode.XXT_USER_ID).append(" = 0 ) ");


        LogUtil.d(TAG, "selectPage->=" + System.currentTimeMillis());
        LogUtil.d(TAG, "selectSyncPage-sql=" + sql);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = mainDao.select(sql.toString(), db);
        return (List<MainNode>) parseData(cursor);
    }

    public LocalDiaryNode selectDiary(LocalDiaryNode nodeDiary, String[] types) {
        // Looks up one diary row among the given types for the current uid or uid 0, outside sync
        // status 3. A non-zero node id is matched against main id; otherwise second_id and
        // date_ymd are matched together. For example, id 0, second_id 12 and date_ymd 300 search
        // second_id = 12 and date_ymd = 300. Returns the first parsed node, or null when the node
        // is null or nothing matches.
        LocalDiaryNode mainNode = null;
        if (nodeDiary == null) {
            return null;
        }
        StringBuilder sbTypes = new StringBuilder();
        int lenth = types.length;
        for (int i = 0; i < lenth; i++) {
            sbTypes.append(types[i]);
            if (i + 1 < lenth) {
                sbTypes.append(",");
            }
        }
        StringBuilder sql = new StringBuilder();
        sql.append("select * from ").append("main").append(" where ")
                .append(MainNode.SYNC_STATUS).append(" <> ").append(3)
                .append(" and ")
                .append(MainNode.M_TYPE).append(" in (").append(sbTypes.toString()).append(")")
                .append(" and ").append("(").append(MainNode.XXT_USER_ID).append(" = ")
                .append(MyPeopleNode.getPeopleNode().getUid()).append(" or ").append(MainNode.XXT_USER_ID).append(" = 0 ) ")
                .append(" and ");

        if (nodeDiary.getId() != 0) {
            sql.append("id = " + nodeDiary.getId());
        } else {
            sql.append("second_id = " + nodeDiary.getSecond_id()).append(" and date_ymd = " + nodeDiary.getDate_ymd());
        }
        LogUtil.d(TAG, "selectDiary->sql=" + sql);

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = mainDao.select(sql.toString(), db);
        Object data = parseData(cursor);
        if (data != null) {
            List<LocalDiaryNode> mainNodes = (List<LocalDiaryNode>) data;
            if (mainNodes == null || mainNodes.size() == 0) {
                mainNode = null;
            } else {
                mainNode = mainNodes.get(0);
            }
        }
        return mainNode;
    }
}
