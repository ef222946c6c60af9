/*
 * Persists school terms in the schedule term table, mapping eight ScheduleTermNode fields to
 * columns and back: term, school time, term name, education, term background, term id, save key
 * and path. Callback methods open a writable database from dbHelper and hand the work to the base
 * class's dao helpers. The overloads that take an SQLiteDatabase run the same statement on the
 * caller's database and return the raw result. Rows are inserted under the node's own _id when it
 * is nonzero, but deleted and updated by matching _id against the node's second id. Two lookups
 * rebuild a node from the first matching row: one by _id alone, and one by _id plus term name.
 */
package calnofen.xiaoxiaotu.com.advance.db.sqlite.other;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.BaseDao;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBOpenHelper;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBUtil;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleTermNode;

public class ScheduleTermDao extends BaseDao {

    public ScheduleTermDao(Context context) {
        super(context);
    }

    @Override
    public void insert(Object obj, DaoRequestResultCallback daoCallback) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ScheduleTermNode node = (ScheduleTermNode) obj;
        ContentValues values = new ContentValues();
        // A zero _id is treated as unset and left out of the row; any other value is stored as the
        // key. Unlike the room insert, no id is generated here, so a null term id is stored as it
        // is.
        if (node.get_id() != 0) {
            values.put(ScheduleTermNode._ID, node.get_id());
        }
        values.put(ScheduleTermNode.TERM, node.getTerm());
        values.put(ScheduleTermNode.SCHOOL_TIME, node.getSchool_time());
        values.put(ScheduleTermNode.TERM_NAME, node.getTerm_name());
        values.put(ScheduleTermNode.EDUCATION, node.getEducation());
        values.put(ScheduleTermNode.TERM_BG, node.getTerm_bg());
        values.put(ScheduleTermNode.TERM_ID, node.getTerm_id());
        values.put(ScheduleTermNode.SAVE_KEY, node.getSave_key());
        values.put(ScheduleTermNode.PATH, node.getPath());

        daoInsertMethod(db, DBOpenHelper.TABLE_SCHEDULE_TERM, values, daoCallback);
    }

    /**
     * Applies the same column mapping as the callback insert on the given database. Returns the
     * new row id, or -1 if SQLiteDatabase.insert fails.
     */
    public long insert(Object obj, SQLiteDatabase db) {
        ScheduleTermNode node = (ScheduleTermNode) obj;
        ContentValues values = new ContentValues();
        if (node.get_id() != 0) {
            values.put(ScheduleTermNode._ID, node.get_id());
        }
        values.put(ScheduleTermNode.TERM, node.getTerm());
        values.put(ScheduleTermNode.SCHOOL_TIME, node.getSchool_time());
        values.put(ScheduleTermNode.TERM_NAME, node.getTerm_name());
        values.put(ScheduleTermNode.EDUCATION, node.getEducation());
        values.put(ScheduleTermNode.TERM_BG, node.getTerm_bg());
        values.put(ScheduleTermNode.TERM_ID, node.getTerm_id());
        values.put(ScheduleTermNode.SAVE_KEY, node.getSave_key());
        values.put(ScheduleTermNode.PATH, node.getPath());
        return db.insert(DBOpenHelper.TABLE_SCHEDULE_TERM, null, values);
    }

    @Override
    public void delete(Object obj, DaoRequestResultCallback daoCallback) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The node is cast to MainNode, and its second id selects the row: a second id of 12
        // yields "_id=? " with args {"12"}.
        MainNode node = (MainNode) obj;

        String whereClause = ScheduleTermNode._ID + "=? ";
        String[] whereArgs = {"" + node.getSecond_id()};

        daoDeleteMethod(db, DBOpenHelper.TABLE_SCHEDULE_TERM, whereClause, whereArgs, daoCallback);
    }

    /**
     * Returns how many rows were removed, which is 0 when none has that _id.
     */
    public int delete(Object obj, SQLiteDatabase db) {
        MainNode node = (MainNode) obj;

        String whereClause = ScheduleTermNode._ID + "=? ";
        String[] whereArgs = {"" + node.getSecond_id()};

        return db.delete(DBOpenHelper.TABLE_SCHEDULE_TERM, whereClause, whereArgs);
    }

    @Override
    public void update(Object obj, DaoRequestResultCallback daoCallback) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ScheduleTermNode node = (ScheduleTermNode) obj;

        // All eight data columns are rewritten from the node, so a field left null in the node
        // clears its column. _ID is not touched, so the row keeps its key.
        ContentValues values = new ContentValues();
        values.put(ScheduleTermNode.TERM, node.getTerm());
        values.put(ScheduleTermNode.SCHOOL_TIME, node.getSchool_time());
        values.put(ScheduleTermNode.TERM_NAME, node.getTerm_name());
        values.put(ScheduleTermNode.EDUCATION, node.getEducation());
        values.put(ScheduleTermNode.TERM_BG, node.getTerm_bg());
        values.put(ScheduleTermNode.TERM_ID, node.getTerm_id());
        values.put(ScheduleTermNode.SAVE_KEY, node.getSave_key());
        values.put(ScheduleTermNode.PATH, node.getPath());

        String whereClause = ScheduleTermNode._ID + "=? ";
        String[] whereArgs = {"" + node.getSecond_id()};

        daoUpdateMethod(db, DBOpenHelper.TABLE_SCHEDULE_TERM, values, whereClause, whereArgs, daoCallback);
    }

    @Override
    public boolean synchronousUpdate(Object obj, SQLiteDatabase db) {
        ScheduleTermNode node = (ScheduleTermNode) obj;

        ContentValues values = new ContentValues();
        values.put(ScheduleTermNode.TERM, node.getTerm());
        values.put(ScheduleTermNode.SCHOOL_TIME, node.getSchool_time());
        values.put(ScheduleTermNode.TERM_NAME, node.getTerm_name());
        values.put(ScheduleTermNode.EDUCATION, node.getEducation());
        values.put(ScheduleTermNode.TERM_BG, node.getTerm_bg());
        values.put(ScheduleTermNode.TERM_ID, node.getTerm_id());
        values.put(ScheduleTermNode.SAVE_KEY, node.getSave_key());
        values.put(ScheduleTermNode.PATH, node.getPath());

        String whereClause = ScheduleTermNode._ID + "=? ";
        String[] whereArgs = {"" + node.getSecond_id()};

        int row = db.update(DBOpenHelper.TABLE_SCHEDULE_TERM, values, whereClause, whereArgs);
        // update returns the count of changed rows, which is never negative, so true comes back
        // even when no row matched the second id.
        return row >= 0;
    }

    /**
     * Works like synchronousUpdate, but opens its own writable database and ignores the row count.
     */
    public void update(Object obj) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ScheduleTermNode node;
        node = (ScheduleTermNode) obj;
        ContentValues values = new ContentValues();
        values.put(ScheduleTermNode.TERM, node.getTerm());
        values.put(ScheduleTermNode.SCHOOL_TIME, node.getSchool_time());
        values.put(ScheduleTermNode.TERM_NAME, node.getTerm_name());
        values.put(ScheduleTermNode.EDUCATION, node.getEducation());
        values.put(ScheduleTermNode.TERM_BG, node.getTerm_bg());
        values.put(ScheduleTermNode.TERM_ID, node.getTerm_id());
        values.put(ScheduleTermNode.SAVE_KEY, node.getSave_key());
        values.put(ScheduleTermNode.PATH, node.getPath());

        String whereClause = ScheduleTermNode._ID + "=? ";
        String[] whereArgs = {"" + node.getSecond_id()};

        db.update(DBOpenHelper.TABLE_SCHEDULE_TERM, values, whereClause, whereArgs);
    }

    @Override
    public Object selectById(int _id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ScheduleTermNode node = null;

        // The _id is passed as a bound argument. A cursor with no rows makes moveToFirst return
        // false, and the method returns null.
        String sql = "select * from " + DBOpenHelper.TABLE_SCHEDULE_TERM + " where " + ScheduleTermNode._ID + "=?";
        String[] selectionArgs = {_id + ""};
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        if (cursor != null && cursor.moveToFirst()) {
            node = new ScheduleTermNode();
            node.set_id(_id);
            node.setTerm(DBUtil.getString(cursor, ScheduleTermNode.TERM));
            // school_time and term_bg are read with DBUtil.getIntValue, and the other six columns
            // are read as strings.
            node.setSchool_time(DBUtil.getIntValue(cursor, ScheduleTermNode.SCHOOL_TIME));
            node.setTerm_name(DBUtil.getString(cursor, ScheduleTermNode.TERM_NAME));
            node.setEducation(DBUtil.getString(cursor, ScheduleTermNode.EDUCATION));
            node.setTerm_bg(DBUtil.getIntValue(cursor, ScheduleTermNode.TERM_BG));
            node.setTerm_id(DBUtil.getString(cursor, ScheduleTermNode.TERM_ID));
            node.setSave_key(DBUtil.getString(cursor, ScheduleTermNode.SAVE_KEY));
            node.setPath(DBUtil.getString(cursor, ScheduleTermNode.PATH));
        }
        closeCursor(cursor);
        return node;
    }

    /**
     * A row is returned only when both conditions hold, so a term at that _id with a different
     * name yields null. The _id is concatenated into the SQL, while term_name is bound, so a name
     * containing a quote needs no escaping.
     */
    public Object selectByTermName(int _id, String term_name) {
        String lookingTNameSql = "select * from " + DBOpenHelper.TABLE_SCHEDULE_TERM + " where " + ScheduleTermNode._ID + "=" + _id + " and " + ScheduleTermNode.TERM_NAME + "=?";
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String[] selectionArgs = new String[]{term_name};
        Cursor cursor = db.rawQuery(lookingTNameSql, selectionArgs);
        ScheduleTermNode node = null;
        if (cursor != null && cursor.moveToFirst()) {
            node = new ScheduleTermNode();
            // Unlike selectById, this method reads _id back from the cursor rather than copying it
            // from the argument.
            node.set_id(DBUtil.getIntValue(cursor, ScheduleTermNode._ID));
            node.setTerm(DBUtil.getString(cursor, ScheduleTermNode.TERM));
            node.setSchool_time(DBUtil.getIntValue(cursor, ScheduleTermNode.SCHOOL_TIME));
            node.setTerm_name(DBUtil.getString(cursor, ScheduleTermNode.TERM_NAME));
            node.setEducation(DBUtil.getString(cursor, ScheduleTermNode.EDUCATION));
            node.setTerm_bg(DBUtil.getIntValue(cursor, ScheduleTermNode.TERM_BG));
            node.setTerm_id(DBUtil.getString(cursor, ScheduleTermNode.TERM_ID));
            node.setSave_key(DBUtil.getString(cursor, ScheduleTermNode.SAVE_KEY));
            node.setPath(DBUtil.getString(cursor, ScheduleTermNode.PATH));
        }
        // Runs on both the found and the empty paths before the node or null is returned.
        closeCursor(cursor);
        return node;
    }

    @Override
    public void deleteAll(DaoRequestResultCallback daoCallback) {
        // The base class's deleteAll runs first with the same callback. The whole schedule term
        // table is then deleted with no where clause or arguments.
        super.deleteAll(daoCallback);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        daoDeleteMethod(db, DBOpenHelper.TABLE_SCHEDULE_TERM, null, null, daoCallback);
    }
}
