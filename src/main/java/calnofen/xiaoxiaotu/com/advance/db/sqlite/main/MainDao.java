/*
 * Maps MainNode records to and from rows of the SQLite table "main", using the database helper and
 * dao* methods inherited from BaseDao. Most writes come in two forms: one opens the writable
 * database itself and reports through a DaoRequestResultCallback, and the other runs on a
 * caller-supplied SQLiteDatabase and returns a plain result, so it can run inside a transaction
 * the caller already holds. Inserts and updates copy the node field by field into ContentValues,
 * store attachment, audio and video lists as JSON text, and add the stick column only when the
 * table has it. Reads either return raw Cursors, which stay open for the caller to close, or build
 * partly filled MainNode lists.
 */
package calnofen.xiaoxiaotu.com.advance.db.sqlite.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.BaseDao;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBOpenHelper;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBUtil;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.AccountTypeStorage;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncUIUtil;

public class MainDao extends BaseDao {

    /**
     * Used only by update(), whose success callback builds an AccountTypeStorage from it; the
     * database helper itself comes from BaseDao.
     */
    private Context context;

    public MainDao(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Exposes the inherited helper so callers can open the same database and pass the handle to
     * the SQLiteDatabase overloads below, keeping several writes in one transaction.
     */
    public DBOpenHelper getDbHelper() {
        return dbHelper;
    }

    /**
     * Builds a full row from the node and inserts it through BaseDao's daoInsertMethod, which
     * reports to the callback. Exceptions that escape it are printed and go no further. The node
     * itself is changed too: an empty date or time is filled in on the node, so the caller sees
     * the stored values after the call.
     */
    @Override
    public void insert(Object object, DaoRequestResultCallback callback) {
        SQLiteDatabase sd = dbHelper.getWritableDatabase();
        MainNode n = (MainNode) object;
        ContentValues v = new ContentValues();
        v.put("second_id", n.getSecond_id());
        v.put("m_type", n.getM_type());
        v.put("sync_status", n.getSync_status());
        v.put("sync_version", n.getSync_version());
        v.put("update_status", n.getUpdate_status());
        v.put("body_id", n.getBody_id());
        v.put("hide", n.getHide());

        // The stick column is looked up on every insert so the same code works on a table that
        // lacks it; putting a column the table does not have would make the insert fail.
        if (dbHelper.checkColumnExists(sd, "main", MainNode.STICK)) {
            v.put("stick", n.getStickyDate());
        }


        // Owner id rule: a node with xxt_user_id 0 gets the uid of the current MyPeopleNode, and a
        // node of m_type 40 is forced to 0 whatever it held. For example, xxt_user_id 0 with
        // m_type 3 stores the current uid, while xxt_user_id 7 with m_type 40 stores 0.
        int temp_xxt_user_id = n.getXxt_user_id();
        if (temp_xxt_user_id == 0) {
            temp_xxt_user_id = MyPeopleNode.getPeopleNode().getUid();
        }
        if (40 == n.getM_type()) {
            temp_xxt_user_id = 0;
        }

        v.put("xxt_user_id", temp_xxt_user_id);
        // A zero date is replaced with CalendarUtil.getNowDate() and written back into the node,
        // not only into the row.
        if (n.getDate_ymd() == 0) {
            n.setDate_ymd(CalendarUtil.getNowDate());
        }
        v.put("date_ymd", n.getDate_ymd());

        // An empty time string likewise becomes CalendarUtil.getNowTime(), also written back into
        // the node.
        if (ActivityLib.isEmpty(n.getTime_hms())) {
            n.setTime_hms(CalendarUtil.getNowTime());
        }
        v.put("time_hms", n.getTime_hms());


        // Each media list is stored as the text of its JSON array; a null list is stored as an
        // empty string, not as SQL NULL, so readers of the row get "" for a node without that kind
        // of attachment.
        if (n.getAttachments() == null) {
            v.put("attachment", "");
        } else {
            v.put("attachment", n.getAttachments().toJSONArray().toString());
        }


        if (n.getAudioAttachments() == null) {
            v.put("audio", "");
        } else {
            v.put("audio", n.getAudioAttachments().toJSONArray().toString());
        }

        if (n.getVideoAttachments() == null) {
            v.put("video", "");
        } else {
            v.put("video", n.getVideoAttachments().toJSONArray().toString());
        }

        v.put("save_time", n.getSave_time());
        v.put("remind_time", n.getRemind_time());
        v.put("repeat", n.getRepeat());
        v.put("remind_mode", n.getRemind_mode());
        v.put("back_ground_type", n.getBack_ground_type());
        v.put("back_ground", n.getBack_ground());
        /*日历类型*/
        v.put("calendar_type", n.getCalendar_type());
        /*节气数据*/
        v.put("main_term", n.getMain_term());
        // Here edit_time is put without the column check that insert(Object, SQLiteDatabase) makes
        // before writing it.
        v.put("edit_time", n.getEdit_time());
        v.put("extend", n.extendInfo());

        try {
            daoInsertMethod(sd, "main", v, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same row mapping as the callback insert, but on the caller's handle, so it joins any
     * transaction the caller has open, and it returns the new row id. The result is -1 both when
     * SQLiteDatabase.insert reports failure and when it throws, because the exception is printed
     * and n_id keeps its starting value.
     */
    public long insert(Object object, SQLiteDatabase sd) {
        MainNode n = (MainNode) object;
        ContentValues v = new ContentValues();
        v.put("second_id", n.getSecond_id());
        v.put("m_type", n.getM_type());
        v.put("sync_status", n.getSync_status());
        v.put("sync_version", n.getSync_version());
        v.put("update_status", n.getUpdate_status());
        v.put("body_id", n.getBody_id());
        v.put("hide", n.getHide());

        if (dbHelper.checkColumnExists(sd, "main", MainNode.STICK)) {
            v.put("stick", n.getStickyDate());
        }

        int temp_xxt_user_id = n.getXxt_user_id();
        if (temp_xxt_user_id == 0) {
            temp_xxt_user_id = MyPeopleNode.getPeopleNode().getUid();
        }
        if (40 == n.getM_type()) {
            temp_xxt_user_id = 0;
        }
        v.put("xxt_user_id", temp_xxt_user_id);
        if (n.getDate_ymd() == 0) {
            n.setDate_ymd(CalendarUtil.getNowDate());
        }
        v.put("date_ymd", n.getDate_ymd());


        if (ActivityLib.isEmpty(n.getTime_hms())) {
            n.setTime_hms(CalendarUtil.getNowTime());
        }
        v.put("time_hms", n.getTime_hms());

        if (n.getAttachments() == null) {
            v.put("attachment", "");
        } else {
            v.put("attachment", n.getAttachments().toJSONArray().toString());
        }


        if (n.getAudioAttachments() == null) {
            v.put("audio", "");
        } else {
            v.put("audio", n.getAudioAttachments().toJSONArray().toString());
        }

        if (n.getVideoAttachments() == null) {
            v.put("video", "");
        } else {
            v.put("video", n.getVideoAttachments().toJSONArray().toString());
        }

        v.put("save_time", n.getSave_time());
        v.put("remind_time", n.getRemind_time());
        v.put("repeat", n.getRepeat());
        v.put("remind_mode", n.getRemind_mode());
        v.put("back_ground_type", n.getBack_ground_type());
        v.put("back_ground", n.getBack_ground());
        /*日历类型*/
        v.put("calendar_type", n.getCalendar_type());
        /*节气数据*/
        v.put("main_term", n.getMain_term());
        // edit_time only comes with version 15; the account types seeded by the version 11 upgrade
        // step are written before it exists, and a failed insert there rolls the whole upgrade back.
        if (dbHelper.checkColumnExists(sd, "main", MainNode.EDIT_TIME)) {
            v.put("edit_time", n.getEdit_time());
        }
        v.put("extend", n.extendInfo());
        long n_id = -1;
        try {
            n_id = sd.insert("main", null, v);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return n_id;
    }

    /**
     * Deletes by the pair second_id and m_type rather than by row id, so every row holding both
     * values is removed; both numbers are passed as string arguments to the placeholders.
     */
    @Override
    public void delete(Object object, DaoRequestResultCallback callback) {
        SQLiteDatabase sd = dbHelper.getWritableDatabase();
        MainNode n = (MainNode) object;
        String whereClause = MainNode.SECOND_ID + "=? "
                + " and " + MainNode.M_TYPE + "=?";
        String[] whereArgs = new String[]{"" + n.getSecond_id(), "" + n.getM_type()};

        daoDeleteMethod(sd, "main", whereClause, whereArgs, callback);
    }

    /**
     * Same match as the callback delete, run directly on the caller's handle; returns the count
     * from SQLiteDatabase.delete, which is 0 when no row matched. Exceptions are not caught here.
     */
    public int delete(Object object, SQLiteDatabase sd) {
        LogUtil.d(TAG, "delete.object==" + object);
        int i = 0;
        MainNode n = (MainNode) object;
        String whereClause = MainNode.SECOND_ID + "=? "
                + " and " + MainNode.M_TYPE + "=?";
        String[] whereArgs = new String[]{"" + n.getSecond_id(), "" + n.getM_type()};


        i = sd.delete("main", whereClause, whereArgs);
        return i;
    }

    /**
     * The first argument is compared with the main_term column, not with second_id, together with
     * m_type; BaseDao's daoDeleteMethod reports the outcome to the callback.
     */
    public void deleteByTerm(int second_id, int m_type, DaoRequestResultCallback callback) {
        String whereClause = MainNode.MAIN_TERM + "=? "
                + " and " + MainNode.M_TYPE + "=?";
        String[] whereArgs = new String[]{"" + second_id, "" + m_type};
        SQLiteDatabase sd = dbHelper.getWritableDatabase();
        daoDeleteMethod(sd, "main", whereClause, whereArgs, callback);
    }

    /**
     * Removes every row of the given m_type, whatever its owner or sync state.
     */
    @Override
    public void deleteAllByType(int type, DaoRequestResultCallback callback) {
        String whereClause = MainNode.M_TYPE + "=?";
        String[] whereArgs = new String[]{"" + type};
        SQLiteDatabase sd = dbHelper.getWritableDatabase();
        daoDeleteMethod(sd, "main", whereClause, whereArgs, callback);
    }

    /**
     * Rewrites the row whose id equals the node's id; an id that matches no row changes nothing.
     * second_id and m_type are not in the values, so they keep their stored contents. Unlike
     * insert, a zero date or empty time is stored as it is and the current uid is not substituted
     * for an owner of 0.
     */
    @Override
    public void update(Object object, DaoRequestResultCallback callback) {
        SQLiteDatabase sd = dbHelper.getWritableDatabase();
        MainNode newNode = (MainNode) object;
        ContentValues v = new ContentValues();
        v.put("sync_status", newNode.getSync_status());
        v.put("sync_version", newNode.getSync_version());
        v.put("update_status", newNode.getUpdate_status());
        v.put("body_id", newNode.getBody_id());

        // Rows of m_type 40 keep owner 0 on update, the same rule insert applies.
        if (40 == newNode.getM_type()) {
            v.put("xxt_user_id", 0);
        } else {
            v.put("xxt_user_id", newNode.getXxt_user_id());
        }
        v.put("date_ymd", newNode.getDate_ymd());
        v.put("time_hms", newNode.getTime_hms());
        v.put("hide", newNode.getHide());

        LogUtil.d(TAG, "hide=" + newNode.getHide());

        if (newNode.getAttachments() == null) {
            v.put("attachment", "");
        } else {
            v.put("attachment", newNode.getAttachments().toJSONArray().toString());
        }


        if (newNode.getAudioAttachments() == null) {
            v.put("audio", "");
        } else {
            v.put("audio", newNode.getAudioAttachments().toJSONArray().toString());
        }

        if (newNode.getVideoAttachments() == null) {
            v.put("video", "");
        } else {
            v.put("video", newNode.getVideoAttachments().toJSONArray().toString());
        }

        v.put("save_time", newNode.getSave_time());
        v.put("remind_time", newNode.getRemind_time());
        v.put("repeat", newNode.getRepeat());
        v.put("remind_mode", newNode.getRemind_mode());
        v.put("back_ground_type", newNode.getBack_ground_type());
        v.put("back_ground", newNode.getBack_ground());
        /*日历类型*/
        v.put("calendar_type", newNode.getCalendar_type());
        /*节气数据*/
        v.put("main_term", newNode.getMain_term());


        if (dbHelper.checkColumnExists(sd, "main", MainNode.STICK)) {
            v.put("stick", newNode.getStickyDate());
        }
        v.put("edit_time", newNode.getEdit_time());
        v.put("extend", newNode.extendInfo());
        String whereClause = MainNode.ID + "=? ";
        String[] whereArgs = new String[]{"" + newNode.getId()};

        daoUpdateMethod(sd, "main", v, whereClause, whereArgs, callback);
    }

    /**
     * Claims unowned rows: each row with xxt_user_id 0, except those of m_type 40, gets the
     * current uid, so m_type 40 rows stay at 0 as insert leaves them. When BaseDao reports
     * success, AccountTypeStorage.createInitType() runs; a failure is ignored.
     */
    public void update() {
        SQLiteDatabase sd = dbHelper.getWritableDatabase();
        ContentValues v = new ContentValues();
        v.put("xxt_user_id", MyPeopleNode.getPeopleNode().getUid());

        // The 0 is bound as an argument, while the m_type filter is written straight into the SQL
        // text.
        String whereClause = MainNode.XXT_USER_ID + "=? and m_type != 40";
        String[] whereArgs = new String[]{"" + 0};

        daoUpdateMethod(sd, "main", v, whereClause, whereArgs, new DaoRequestResultCallback() {
            @Override
            public void onSuccess(Object object) {
                new AccountTypeStorage(context).createInitType();
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Same values and id match as the callback update, run directly on the caller's handle; the
     * count of changed rows is dropped and exceptions propagate to the caller.
     */
    public void update(Object object, SQLiteDatabase sd) {
        MainNode newNode = (MainNode) object;
        ContentValues v = new ContentValues();
        v.put("sync_status", newNode.getSync_status());
        v.put("sync_version", newNode.getSync_version());
        v.put("update_status", newNode.getUpdate_status());
        v.put("body_id", newNode.getBody_id());

        if (40 == newNode.getM_type()) {
            v.put("xxt_user_id", 0);
        } else {
            v.put("xxt_user_id", newNode.getXxt_user_id());
        }

        v.put("date_ymd", newNode.getDate_ymd());
        v.put("time_hms", newNode.getTime_hms());

        if (dbHelper.checkColumnExists(sd, "main", MainNode.STICK)) {
            v.put("stick", newNode.getStickyDate());
        }

        v.put("hide", newNode.getHide());

        if (newNode.getAttachments() == null) {
            v.put("attachment", "");
        } else {
            v.put("attachment", newNode.getAttachments().toJSONArray().toString());
        }


        if (newNode.getAudioAttachments() == null) {
            v.put("audio", "");
        } else {
            v.put("audio", newNode.getAudioAttachments().toJSONArray().toString());
        }

        if (newNode.getVideoAttachments() == null) {
            v.put("video", "");
        } else {
            v.put("video", newNode.getVideoAttachments().toJSONArray().toString());
        }

        v.put("save_time", newNode.getSave_time());
        v.put("remind_time", newNode.getRemind_time());
        v.put("repeat", newNode.getRepeat());
        v.put("remind_mode", newNode.getRemind_mode());
        v.put("back_ground_type", newNode.getBack_ground_type());
        v.put("back_ground", newNode.getBack_ground());
        /*日历类型*/
        v.put("calendar_type", newNode.getCalendar_type());
        /*节气数据*/
        v.put("main_term", newNode.getMain_term());
        v.put("edit_time", newNode.getEdit_time());
        v.put("extend", newNode.extendInfo());
        String whereClause = MainNode.ID + "=? ";
        String[] whereArgs = new String[]{"" + newNode.getId()};

        sd.update("main", v, whereClause, whereArgs);
    }

    /**
     * Same values again on the caller's handle, returning whether the update succeeded.
     * SQLiteDatabase.update returns the number of rows changed, so an id that matches no row gives
     * 0 and still yields true; only a negative count makes the result false.
     */
    @Override
    public boolean synchronousUpdate(Object object, SQLiteDatabase sd) {
        int n = 0;
        MainNode o = (MainNode) object;
        ContentValues v = new ContentValues();
        v.put("sync_status", o.getSync_status());
        v.put("sync_version", o.getSync_version());
        v.put("update_status", o.getUpdate_status());
        v.put("body_id", o.getBody_id());
        if (40 == o.getM_type()) {
            v.put("xxt_user_id", 0);
        } else {
            v.put("xxt_user_id", o.getXxt_user_id());
        }


        v.put("date_ymd", o.getDate_ymd());
        v.put("time_hms", o.getTime_hms());

        v.put("hide", o.getHide());

        if (o.getAttachments() == null) {
            v.put("attachment", "");
        } else {
            v.put("attachment", o.getAttachments().toJSONArray().toString());
            LogUtil.d(TAG, "attachment->=" + o.getAttachments().toJSONArray().toString());
        }


        if (o.getAudioAttachments() == null) {
            v.put("audio", "");
        } else {
            v.put("audio", o.getAudioAttachments().toJSONArray().toString());
            LogUtil.d(TAG, "audio->=" + o.getAudioAttachments().toJSONArray().toString());
        }

        if (o.getVideoAttachments() == null) {
            v.put("video", "");
        } else {
            v.put("video", o.getVideoAttachments().toJSONArray().toString());
            LogUtil.d(TAG, "video->=" + o.getVideoAttachments().toJSONArray().toString());
        }

        v.put("save_time", o.getSave_time());
        v.put("remind_time", o.getRemind_time());
        v.put("repeat", o.getRepeat());
        v.put("remind_mode", o.getRemind_mode());
        v.put("back_ground_type", o.getBack_ground_type());
        v.put("back_ground", o.getBack_ground());
        /*日历类型*/
        v.put("calendar_type", o.getCalendar_type());
        /*节气数据*/
        v.put("main_term", o.getMain_term());

        if (dbHelper.checkColumnExists(sd, "main", MainNode.STICK)) {
            v.put("stick", o.getStickyDate());
        }
        v.put("edit_time", o.getEdit_time());
        v.put("extend", o.extendInfo());
        String whereClause = MainNode.ID + "=? ";
        String[] whereArgs = new String[]{"" + o.getId()};

        n = sd.update("main", v, whereClause, whereArgs);

        LogUtil.d(TAG, "n=" + n);
        boolean success = true;
        if (n < 0) {
            success = false;
        }

        return success;
    }

    /**
     * Opens the writable database itself and updates the row by id at once, with no callback; the
     * changed-row count is only logged.
     */
    public void update(Object object) {
        LogUtil.d(TAG, "update");
        SQLiteDatabase sd = dbHelper.getWritableDatabase();
        MainNode o = (MainNode) object;
        ContentValues v = new ContentValues();
        v.put("sync_status", o.getSync_status());
        v.put("sync_version", o.getSync_version());
        v.put("update_status", o.getUpdate_status());
        v.put("body_id", o.getBody_id());

        if (40 == o.getM_type()) {
            v.put("xxt_user_id", 0);
        } else {
            v.put("xxt_user_id", o.getXxt_user_id());
        }

        v.put("date_ymd", o.getDate_ymd());
        v.put("time_hms", o.getTime_hms());


        v.put("hide", o.getHide());

        if (dbHelper.checkColumnExists(sd, "main", MainNode.STICK)) {
            v.put("stick", o.getStickyDate());
        }

        LogUtil.d(TAG, "HIDE=" + o.getHide());
        if (o.getAttachments() == null) {
            v.put("attachment", "");
        } else {
            v.put("attachment", o.getAttachments().toJSONArray().toString());
        }


        if (o.getAudioAttachments() == null) {
            v.put("audio", "");
        } else {
            v.put("audio", o.getAudioAttachments().toJSONArray().toString());
        }

        if (o.getVideoAttachments() == null) {
            v.put("video", "");
        } else {
            v.put("video", o.getVideoAttachments().toJSONArray().toString());
        }

        v.put("save_time", o.getSave_time());
        v.put("remind_time", o.getRemind_time());
        v.put("repeat", o.getRepeat());
        v.put("remind_mode", o.getRemind_mode());
        v.put("back_ground_type", o.getBack_ground_type());
        v.put("back_ground", o.getBack_ground());
        /*日历类型*/
        v.put("calendar_type", o.getCalendar_type());
        /*节气数据*/
        v.put("main_term", o.getMain_term());
        v.put("edit_time", o.getEdit_time());
        v.put("extend", o.extendInfo());
        String whereClause = MainNode.ID + "=? ";
        String[] whereArgs = new String[]{"" + o.getId()};

        int n = sd.update("main", v, whereClause, whereArgs);
        LogUtil.d(TAG, "update->n=" + n);
    }

    /**
     * Builds one ContentValues and one id argument array per node, in list order, and hands both
     * lists to BaseDao's batch daoUpdateMethod, which gets them as parallel lists. Unlike the
     * single-row updates, xxt_user_id is copied as is, so an m_type 40 row is not forced to 0
     * here. The list is cast unchecked, so an element that is not a MainNode throws
     * ClassCastException inside the loop, before any update runs.
     */
    public void updateList(ArrayList list, DaoRequestResultCallback callback) {
        SQLiteDatabase sd = dbHelper.getWritableDatabase();
        ArrayList<ContentValues> v_list = new ArrayList<>();
        ArrayList<String[]> whereArgs_list = new ArrayList<>();


        for (MainNode o : (ArrayList<MainNode>) list) {
            ContentValues v = new ContentValues();
            v.put("sync_status", o.getSync_status());
            v.put("sync_version", o.getSync_version());
            v.put("update_status", o.getUpdate_status());
            v.put("body_id", o.getBody_id());
            v.put("xxt_user_id", o.getXxt_user_id());
            v.put("date_ymd", o.getDate_ymd());
            v.put("time_hms", o.getTime_hms());


            v.put("hide", o.getHide());
            if (dbHelper.checkColumnExists(sd, "main", MainNode.STICK)) {
                v.put("stick", o.getStickyDate());
            }

            if (o.getAttachments() == null) {
                v.put("attachment", "");
            } else {
                v.put("attachment", o.getAttachments().toJSONArray().toString());
            }


            if (o.getAudioAttachments() == null) {
                v.put("audio", "");
            } else {
                v.put("audio", o.getAudioAttachments().toJSONArray().toString());
            }

            if (o.getVideoAttachments() == null) {
                v.put("video", "");
            } else {
                v.put("video", o.getVideoAttachments().toJSONArray().toString());
            }

            v.put("save_time", o.getSave_time());
            v.put("remind_time", o.getRemind_time());
            v.put("repeat", o.getRepeat());
            v.put("remind_mode", o.getRemind_mode());
            v.put("back_ground_type", o.getBack_ground_type());
            v.put("back_ground", o.getBack_ground());
            /*日历类型*/
            v.put("calendar_type", o.getCalendar_type());
            /*节气数据*/
            v.put("main_term", o.getMain_term());
            v.put("edit_time", o.getEdit_time());
            v.put("extend", o.extendInfo());
            String[] whereArgs = new String[]{"" + o.getId()};
            v_list.add(v);
            whereArgs_list.add(whereArgs);


        }

        daoUpdateMethod(sd, "main", v_list, whereArgs_list, callback);

    }

    /**
     * Runs the given SQL on the readable database through daoSelectMethod, which delivers the
     * result to the callback.
     */
    public void select(String sql, DaoRequestResultCallback callback) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        daoSelectMethod(db, sql, callback);
    }

    /**
     * Returns whatever Cursor BaseDao's syncDaoSelectMethod yields for the SQL on the readable
     * database.
     */
    public Cursor syncSelect(String sql) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return syncDaoSelectMethod(db, sql);
    }

    /**
     * Runs the SQL with no bound arguments on the given handle; the cursor comes back unmoved and
     * the caller must close it.
     */
    public Cursor selectAll(SQLiteDatabase db, String sql) {
        Cursor cursor = db.rawQuery(sql, null);
        return cursor;
    }

    /**
     * Wraps rawQuery in a transaction that is marked successful and ended straight away; the
     * cursor is returned unpositioned and open.
     */
    public Cursor selectSync(String sql) {
        Cursor cursor = null;

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        db.beginTransaction();
        cursor = db.rawQuery(sql, null);
        db.setTransactionSuccessful();
        db.endTransaction();
        return cursor;
    }

    /**
     * Finds the current user's rows marked for upload: update_status 1, sync_status other than 3,
     * and either date_ymd on or after a cut-off date or a nonzero body_id. The cut-off comes from
     * CloudSyncUIUtil's getSyncBeforeTime, divided by 1000 before CalendarUtil.getUnixDate turns
     * it into a date, so a value of 5000 is passed as 5. When that value is 0 no query runs and
     * null is returned.
     */
    public Cursor selectMarkUpdateData() {
        Cursor cursor = null;
        long time = CloudSyncUIUtil.INSTANCE.getSyncBeforeTime();
        if (time != 0) {
            long after = time / 1000;
            int ymd = CalendarUtil.getUnixDate(after);
            StringBuilder pSql = new StringBuilder();
            pSql.append("select * from ");
            pSql.append("main").append(" where ");
            pSql.append(MainNode.UPDATE_STATUS);
            pSql.append(" = ");
            pSql.append(1);

            pSql.append(" and ");
            pSql.append(MainNode.SYNC_STATUS);
            pSql.append(" <> ");
            pSql.append(3);

            pSql.append(" and ").append(MainNode.XXT_USER_ID)
                    .append(" = ")
                    .append(MyPeopleNode.getPeopleNode().getUid());

            pSql.append(" and ");
            // The extra parentheses keep the OR inside one group, so the owner and status filters
            // apply to both branches; without them a row with a nonzero body_id would match for
            // any user.
            pSql.append(" ( ( ");
            pSql.append(MainNode.DATE_YMD);
            pSql.append(" >= ");
            pSql.append(ymd);

            pSql.append(" ) ");
            pSql.append(" or ");
            pSql.append(" ( ");
            pSql.append(MainNode.BODY_ID);
            pSql.append(" <> ");
            pSql.append(" 0 ");

            pSql.append(" ) )");

            String sql = pSql.toString();
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            LogUtil.d(TAG, "selectMarkUpdateData->sql=" + sql);

            // The transaction covers only the rawQuery call; finally ends it only while one is
            // still open, so it is not ended twice.
            try {
                db.beginTransaction();
                cursor = db.rawQuery(sql, null);
                db.setTransactionSuccessful();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db.inTransaction()) {
                    db.endTransaction();
                }
            }
            // An empty result becomes null, so a non-null return is already on its first row;
            // callers must read that row before moving, for example with do/while, or the first
            // record is skipped.
            if (cursor != null && cursor.moveToFirst()) {

            } else {
                cursor = null;
            }
        }


        return cursor;

    }

    /**
     * Same query as selectMarkUpdateData without the date or body_id group; the date computed from
     * the time is discarded, so the time only decides whether the query runs at all, and 0 still
     * returns null.
     */
    public Cursor selectAllMarkUpdateData() {
        Cursor cursor = null;
        long time = CloudSyncUIUtil.INSTANCE.getSyncBeforeTime();
        if (time != 0) {
            long after = time / 1000;
            CalendarUtil.getUnixDate(after);
            StringBuilder pSql = new StringBuilder();
            pSql.append("select * from ");
            pSql.append("main").append(" where ");
            pSql.append(MainNode.UPDATE_STATUS);
            pSql.append(" = ");
            pSql.append(1);

            pSql.append(" and ");
            pSql.append(MainNode.SYNC_STATUS);
            pSql.append(" <> ");
            pSql.append(3);

            pSql.append(" and ").append(MainNode.XXT_USER_ID)
                    .append(" = ")
                    .append(MyPeopleNode.getPeopleNode().getUid());

            String sql = pSql.toString();
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            LogUtil.d(TAG, "selectMarkUpdateData->sql=" + sql);
            try {
                db.beginTransaction();
                cursor = db.rawQuery(sql, null);
                db.setTransactionSuccessful();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db.inTransaction()) {
                    db.endTransaction();
                }
            }
            if (cursor != null && cursor.moveToFirst()) {

            } else {
                cursor = null;
            }
        }
        return cursor;
    }

    /**
     * Runs the SQL in a short transaction on the caller's handle and returns the cursor already on
     * its first row, or null when the query throws or finds no rows.
     */
    public Cursor select(String sql, SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            db.beginTransaction();
            cursor = db.rawQuery(sql, null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db.inTransaction()) {
                db.endTransaction();
            }
        }
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Collects the current user's rows with sync_status 3. Only id, second_id, m_type and body_id
     * are filled; every other field keeps what new MainNode() gave it. The cursor is closed before
     * returning, so the list is all the caller gets.
     */
    public List<MainNode> selectMarkDeletes() {
        List<MainNode> list = new ArrayList<>();
        String pSql = MainNode.SYNC_STATUS;
        String xxt_user_id = MainNode.XXT_USER_ID;
        int uid = MyPeopleNode.getPeopleNode().getUid();
        String sql = "select * from " + "main" + " where " + pSql + " = " + 3 + " and " + xxt_user_id + " = " + uid;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, null);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                MainNode node = new MainNode();
                node.setId(DBUtil.getIntValue(cursor, MainNode.ID));
                node.setSecond_id(DBUtil.getIntValue(cursor, MainNode.SECOND_ID));
                node.setM_type(DBUtil.getIntValue(cursor, MainNode.M_TYPE));
                node.setBody_id(DBUtil.getLong(cursor, MainNode.BODY_ID));
                list.add(node);

            } while (cursor.moveToNext());

        }

        closeCursor(cursor);

        return list;
    }

    /**
     * ids is pasted into the IN list as it is, so it must already be comma-separated SQL values;
     * for example "5,9" gives body_id in (5,9). Only id, second_id and m_type are named in the
     * select list.
     */
    public List<MainNode> selectByBodyIds(String ids) {
        List<MainNode> list = new ArrayList<>();

        StringBuffer sb = new StringBuffer();

        sb.append("select ").append(MainNode.ID).append(" , ");
        sb.append(MainNode.SECOND_ID).append(" , ");
        sb.append(MainNode.M_TYPE).append(" from ");
        sb.append("main").append(" where ");
        sb.append(MainNode.BODY_ID).append(" in ");
        sb.append("(").append(ids).append(")");

        String sql = sb.toString();

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, null);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                MainNode node = new MainNode();
                node.setId(DBUtil.getIntValue(cursor, MainNode.ID));
                node.setSecond_id(DBUtil.getIntValue(cursor, MainNode.SECOND_ID));
                node.setMain_term(DBUtil.getString(cursor, MainNode.MAIN_TERM));
                node.setM_type(DBUtil.getIntValue(cursor, MainNode.M_TYPE));
                list.add(node);

            } while (cursor.moveToNext());
        }

        closeCursor(cursor);

        return list;
    }

    /**
     * Runs BaseDao.deleteAll first, then deletes every row of main by passing a null where clause;
     * the same callback is handed to both steps.
     */
    @Override
    public void deleteAll(DaoRequestResultCallback callback) {
        super.deleteAll(callback);

        SQLiteDatabase sd = dbHelper.getWritableDatabase();

        String whereClause = null;
        String[] whereArgs = null;
        daoDeleteMethod(sd, "main", whereClause, whereArgs, callback);
    }

    /**
     * Clears sqlite_sequence, where SQLite keeps the AUTOINCREMENT counters of every table;
     * afterwards the next id in such a table follows the largest id it still holds, so an emptied
     * table starts again from 1. No callback is passed.
     */
    public void deleteSqliteSequence() {

        SQLiteDatabase sd = dbHelper.getWritableDatabase();

        String whereClause = null;
        String[] whereArgs = null;
        daoDeleteMethod(sd, "sqlite_sequence", whereClause, whereArgs, null);
    }

}
