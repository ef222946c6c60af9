/*
 * Stores and reads rows of the schedule room table, each holding a room id, a classroom and a term
 * id, mapped to and from ScheduleRoomNode. Methods that take a DaoRequestResultCallback open a
 * writable database from dbHelper and pass the table, values and filter to the base class's dao
 * helper methods. The overloads that take an SQLiteDatabase run the same statement on the caller's
 * database and return the raw result instead. Inserts use the node's own _id, but deletes and
 * updates match the _id column against the node's second id.
 */
package calnofen.xiaoxiaotu.com.advance.db.sqlite.other;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.BaseDao;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBOpenHelper;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBUtil;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleRoomNode;
import calnofen.xiaoxiaotu.com.advance.util.io.IOLib;

public class ScheduleRoomDao extends BaseDao {

    public ScheduleRoomDao(Context context) {
        super(context);
    }

    @Override
    public void insert(Object obj, DaoRequestResultCallback daoCallback) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ScheduleRoomNode node = (ScheduleRoomNode) obj;
        ContentValues values = new ContentValues();
        // An _id of 0 counts as unset and is left out of the row, so only an explicit nonzero _id
        // is stored.
        if (node.get_id() != 0) {
            values.put(ScheduleRoomNode._ID, node.get_id());
        }

        // A null or empty room id is replaced with a fresh IOLib.UUID() value and written back
        // into the node, so the caller's object holds the id that gets stored.
        if (TextUtils.isEmpty(node.getRoom_id())) {
            node.setRoom_id(IOLib.UUID());
        }
        values.put(ScheduleRoomNode.ROOM_ID, node.getRoom_id());

        values.put(ScheduleRoomNode.CLASSROOM, node.getClassroom());
        values.put(ScheduleRoomNode.TERM_ID, node.getTerm_id());

        daoInsertMethod(db, DBOpenHelper.TABLE_SCHEDULE_ROOM, values, daoCallback);
    }

    /**
     * Uses the same row mapping as the callback insert, including the room id fill-in, on the
     * given database. Returns the new row id from SQLiteDatabase.insert, or -1 when the insert
     * fails.
     */
    public long insert(Object obj, SQLiteDatabase db) {
        ScheduleRoomNode node = (ScheduleRoomNode) obj;
        ContentValues values = new ContentValues();
        if (node.get_id() != 0) {
            values.put(ScheduleRoomNode._ID, node.get_id());
        }

        if (TextUtils.isEmpty(node.getRoom_id())) {
            node.setRoom_id(IOLib.UUID());
        }
        values.put(ScheduleRoomNode.ROOM_ID, node.getRoom_id());

        values.put(ScheduleRoomNode.CLASSROOM, node.getClassroom());
        values.put(ScheduleRoomNode.TERM_ID, node.getTerm_id());

        return db.insert(DBOpenHelper.TABLE_SCHEDULE_ROOM, null, values);
    }

    @Override
    public void delete(Object obj, DaoRequestResultCallback daoCallback) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The node is cast to MainNode, and its second id selects the row: a second id of 5 gives
        // "_id=? " with args {"5"}.
        MainNode node = (MainNode) obj;

        String whereClause = ScheduleRoomNode._ID + "=? ";
        String[] whereArgs = {"" + node.getSecond_id()};

        daoDeleteMethod(db, DBOpenHelper.TABLE_SCHEDULE_ROOM, whereClause, whereArgs, daoCallback);
    }

    /**
     * Returns how many rows were removed, which is 0 when no row has that _id.
     */
    public int delete(Object obj, SQLiteDatabase db) {
        MainNode node = (MainNode) obj;

        String whereClause = ScheduleRoomNode._ID + "=? ";
        String[] whereArgs = {"" + node.getSecond_id()};

        return db.delete(DBOpenHelper.TABLE_SCHEDULE_ROOM, whereClause, whereArgs);
    }

    @Override
    public void update(Object obj, DaoRequestResultCallback daoCallback) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ScheduleRoomNode node = (ScheduleRoomNode) obj;

        // _ID is not put in the values, so the row keeps its key while all three data columns are
        // overwritten; a null field in the node is written as null.
        ContentValues values = new ContentValues();
        values.put(ScheduleRoomNode.ROOM_ID, node.getRoom_id());
        values.put(ScheduleRoomNode.CLASSROOM, node.getClassroom());
        values.put(ScheduleRoomNode.TERM_ID, node.getTerm_id());

        String whereClause = ScheduleRoomNode._ID + "=? ";
        String[] whereArgs = {"" + node.getSecond_id()};

        daoUpdateMethod(db, DBOpenHelper.TABLE_SCHEDULE_ROOM, values, whereClause, whereArgs, daoCallback);
    }

    @Override
    public boolean synchronousUpdate(Object obj, SQLiteDatabase db) {
        ScheduleRoomNode node = (ScheduleRoomNode) obj;

        ContentValues values = new ContentValues();
        values.put(ScheduleRoomNode.ROOM_ID, node.getRoom_id());
        values.put(ScheduleRoomNode.CLASSROOM, node.getClassroom());
        values.put(ScheduleRoomNode.TERM_ID, node.getTerm_id());

        String whereClause = ScheduleRoomNode._ID + "=? ";
        String[] whereArgs = {"" + node.getSecond_id()};

        int row = db.update(DBOpenHelper.TABLE_SCHEDULE_ROOM, values, whereClause, whereArgs);
        // SQLiteDatabase.update returns a count of changed rows, so any completed update yields
        // true, even one that matched 0 rows.
        return row >= 0;
    }

    /**
     * Works like synchronousUpdate, but opens its own writable database and discards the
     * affected-row count.
     */
    public void update(Object obj) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ScheduleRoomNode node = (ScheduleRoomNode) obj;
        ContentValues values = new ContentValues();
        values.put(ScheduleRoomNode.ROOM_ID, node.getRoom_id());
        values.put(ScheduleRoomNode.CLASSROOM, node.getClassroom());
        values.put(ScheduleRoomNode.TERM_ID, node.getTerm_id());

        String whereClause = ScheduleRoomNode._ID + "=? ";
        String[] whereArgs = {"" + node.getSecond_id()};

        db.update(DBOpenHelper.TABLE_SCHEDULE_ROOM, values, whereClause, whereArgs);
    }

    @Override
    public Object selectById(int _id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ScheduleRoomNode node = null;

        // The int _id is written straight into the SQL text. An empty result makes moveToFirst
        // return false, so the method returns null.
        String sql = "select * from " + DBOpenHelper.TABLE_SCHEDULE_ROOM + " where " + ScheduleRoomNode._ID + "=" + _id;
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null && cursor.moveToFirst()) {
            node = new ScheduleRoomNode();
            // _id is copied from the argument, which equals the matched row's value, rather than
            // read from the cursor.
            node.set_id(_id);
            node.setRoom_id(DBUtil.getString(cursor, ScheduleRoomNode.ROOM_ID));
            node.setClassroom(DBUtil.getString(cursor, ScheduleRoomNode.CLASSROOM));
            node.setTerm_id(DBUtil.getString(cursor, ScheduleRoomNode.TERM_ID));
        }

        // Runs on both the found and the not-found paths before the node or null is returned.
        closeCursor(cursor);
        return node;
    }

    @Override
    public void deleteAll(DaoRequestResultCallback daoCallback) {
        // The base class's deleteAll runs first with the same callback. A delete with a null where
        // clause and null args then covers the whole schedule room table.
        super.deleteAll(daoCallback);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        daoDeleteMethod(db, DBOpenHelper.TABLE_SCHEDULE_ROOM, null, null, daoCallback);
    }
}
