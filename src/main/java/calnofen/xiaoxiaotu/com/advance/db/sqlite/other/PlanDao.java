/*
 * Maps PlanNode objects to rows of the plan table, each holding content, a completion type and a
 * remind status, and reads them back. Every write has a callback form and a direct form. The
 * callback form opens the helper's writable database and passes the work to BaseDao's dao*Method
 * helpers. The direct form runs on a database the caller supplies and returns the raw
 * SQLiteDatabase result. Deletes and updates match the row's _ID against the node's second id.
 * Reads return a new PlanNode built from the first matching row, or null when nothing matches.
 */
package calnofen.xiaoxiaotu.com.advance.db.sqlite.other;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.BaseDao;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBUtil;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.PlanNode;

public class PlanDao extends BaseDao {
    public PlanDao(Context context) {
        super(context);
    }

    @Override
    public void insert(Object obj, DaoRequestResultCallback callbackInterface) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        PlanNode node = (PlanNode) obj;
        ContentValues values = new ContentValues();
        // A zero id is treated as unset and left out, so the table's key rule supplies it. A
        // non-zero id is written as given.
        if (node.get_id() != 0) {
            values.put(PlanNode._ID,node.get_id());
        }
        values.put(PlanNode.CONTENT,node.getContent());
        values.put(PlanNode.COMPLETE_TYPE,node.getComplete_type());
        values.put(PlanNode.REMIND_STATUS,node.getRemind_status());
        daoInsertMethod(db, "plan", values, callbackInterface);
    }

    /**
     * Takes the same columns as the callback insert and returns the new row id, or -1 on failure.
     */
    public long insert(Object obj,SQLiteDatabase db) {
        PlanNode node = (PlanNode) obj;
        ContentValues values = new ContentValues();
        if (node.get_id() != 0) {
            values.put(PlanNode._ID,node.get_id());
        }
        values.put(PlanNode.CONTENT,node.getContent());
        values.put(PlanNode.COMPLETE_TYPE,node.getComplete_type());
        values.put(PlanNode.REMIND_STATUS,node.getRemind_status());
        return db.insert("plan", null, values);
    }

    @Override
    public void delete(Object obj, DaoRequestResultCallback callbackInterface) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The argument must be a MainNode. Its second id is bound as text to the _ID placeholder;
        // for example, 12 becomes "12".
        MainNode node = (MainNode) obj;
        String whereClause = PlanNode._ID + "=? ";
        String[] whereArgs = {node.getSecond_id() + ""};
        daoDeleteMethod(db, "plan", whereClause, whereArgs, callbackInterface);
    }

    /**
     * Returns the count of removed plan rows, 0 when none has that id.
     */
    public int delete(Object obj,SQLiteDatabase db) {
        MainNode node = (MainNode) obj;
        String whereClause = PlanNode._ID + "=? ";
        String[] whereArgs = {node.getSecond_id() + ""};
        return db.delete("plan", whereClause, whereArgs);
    }

    @Override
    public void update(Object obj, DaoRequestResultCallback callbackInterface) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        PlanNode node = (PlanNode) obj;
        ContentValues values = new ContentValues();
        // _ID is left out, so only content, completion type and remind status change. The row is
        // selected by second id.
        values.put(PlanNode.CONTENT,node.getContent());
        values.put(PlanNode.COMPLETE_TYPE,node.getComplete_type());
        values.put(PlanNode.REMIND_STATUS,node.getRemind_status());
        String whereClause = PlanNode._ID + "=? ";
        String[] whereArgs = {node.getSecond_id() + ""};
        daoUpdateMethod(db, "plan", values,whereClause,whereArgs,callbackInterface);
    }

    @Override
    public boolean synchronousUpdate(Object obj, SQLiteDatabase db) {
        PlanNode node = (PlanNode) obj;
        ContentValues values = new ContentValues();
        values.put(PlanNode.CONTENT,node.getContent());
        values.put(PlanNode.COMPLETE_TYPE,node.getComplete_type());
        values.put(PlanNode.REMIND_STATUS,node.getRemind_status());
        String whereClause = PlanNode._ID + "=? ";
        String[] whereArgs = {node.getSecond_id() + ""};

        // update never returns a negative count, so this yields true even when no plan had that
        // id.
        return db.update("plan", values,whereClause,whereArgs) >= 0;
    }

    /**
     * Runs the same update immediately, with no callback, and ignores how many rows changed.
     */
    public void update(Object obj) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        PlanNode node = (PlanNode) obj;
        ContentValues values = new ContentValues();
        values.put(PlanNode.CONTENT,node.getContent());
        values.put(PlanNode.COMPLETE_TYPE,node.getComplete_type());
        values.put(PlanNode.REMIND_STATUS,node.getRemind_status());
        String whereClause = PlanNode._ID + "=? ";
        String[] whereArgs = {node.getSecond_id() + ""};
        db.update("plan", values,whereClause,whereArgs);
    }

    /**
     * Only the first row is read, and its id is taken from the argument. A missing plan gives
     * null.
     */
    @Override
    public Object selectById(int id) {
        PlanNode node = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "select * from plan"
                +" where " + (PlanNode._ID+"=?");
        String[] selectionArgs = {id + ""};
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        if (cursor != null && cursor.moveToFirst()) {
            node = new PlanNode();
            node.set_id(id);
            node.setContent(DBUtil.getString(cursor, PlanNode.CONTENT));
            node.setComplete_type(DBUtil.getIntValue(cursor,PlanNode.COMPLETE_TYPE));
            node.setRemind_status(DBUtil.getIntValue(cursor,PlanNode.REMIND_STATUS));
        }
        closeCursor(cursor);
        return node;
    }

    /**
     * A row matches only if its _ID equals id and its content contains the text.
     */
    @Override
    public Object selectByContent(int id, String content) {
        PlanNode node = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        StringBuffer buffer = new StringBuffer(" select * from ");
        buffer.append("plan")
                .append(" where ")
                .append(PlanNode.CONTENT)
                .append(" like ? and ")
                .append(PlanNode._ID)
                .append(" =? ");
        // The % on both sides makes LIKE a substring test; for example, "gym" becomes "%gym%". A %
        // or _ in content also acts as a wildcard, and a null content becomes "%null%".
        String[] selectionArgs = {"%" + content + "%", id + ""};
        Cursor cursor = db.rawQuery(buffer.toString(), selectionArgs);
        if (cursor != null && cursor.moveToFirst()) {
            node = new PlanNode();
            // The argument id is used here because the where clause has already made it equal to
            // the row's _ID.
            node.set_id(id);
            node.setContent(DBUtil.getString(cursor, PlanNode.CONTENT));
            node.setComplete_type(DBUtil.getIntValue(cursor,PlanNode.COMPLETE_TYPE));
            node.setRemind_status(DBUtil.getIntValue(cursor,PlanNode.REMIND_STATUS));
        }
        closeCursor(cursor);
        return node;
    }

    /**
     * Finds a plan by exactly equal content and ignores the argument's other fields. The first
     * match is returned with its stored id, and a null content is bound as the text "null".
     */
    @Override
    public Object selectSameData(Object obj) {
        PlanNode node = null;
        PlanNode data = (PlanNode) obj;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "select * from plan"
                +" where " + (PlanNode.CONTENT + " = ?");
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(data.getContent())});
        if (cursor != null && cursor.moveToFirst()) {
            node = new PlanNode();
            node.set_id(DBUtil.getIntValue(cursor, PlanNode._ID));
            node.setContent(DBUtil.getString(cursor, PlanNode.CONTENT));
            node.setComplete_type(DBUtil.getIntValue(cursor,PlanNode.COMPLETE_TYPE));
            node.setRemind_status(DBUtil.getIntValue(cursor,PlanNode.REMIND_STATUS));
        }
        closeCursor(cursor);
        return node;
    }

    @Override
    public void deleteAll(DaoRequestResultCallback callbackInterface) {
        // The base class's deleteAll runs first. The null where clause and null arguments then
        // delete every plan row.
        super.deleteAll(callbackInterface);
        daoDeleteMethod(dbHelper.getWritableDatabase(), "plan", null, null, callbackInterface);
    }

}
