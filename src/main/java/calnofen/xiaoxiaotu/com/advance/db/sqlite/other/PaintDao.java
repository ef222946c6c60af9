/*
 * Maps PaintNode objects, which carry only an id and a title, to rows of the paint table and back.
 * Writes come in a callback form that opens the helper's writable database and hands the work to
 * BaseDao's dao*Method helpers. They also come in a direct form that runs on a caller-supplied
 * database and returns the raw result. Deletes and updates find the row by the node's second id.
 * Reads return a new PaintNode for the first matching row, or null.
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
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.PaintNode;

public class PaintDao extends BaseDao {
    public PaintDao(Context context) {
        super(context);
    }

    @Override
    public void insert(Object obj, DaoRequestResultCallback callbackInterface) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        PaintNode node = (PaintNode) obj;
        ContentValues values = new ContentValues();
        // A zero id means no id was set, so _ID is left out and the table's key rule supplies it.
        // Any other id is stored as given.
        if (node.get_id() != 0) {
            values.put(PaintNode._ID,node.get_id());
        }
        values.put(PaintNode.TITLE, node.getTitle());
        daoInsertMethod(db, "paint", values, callbackInterface);
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails.
     */
    public long insert(Object obj,SQLiteDatabase db) {
        PaintNode node = (PaintNode) obj;
        ContentValues values = new ContentValues();
        if (node.get_id() != 0) {
            values.put(PaintNode._ID,node.get_id());
        }
        values.put(PaintNode.TITLE, node.getTitle());
        return db.insert("paint", null, values);
    }

    @Override
    public void delete(Object obj, DaoRequestResultCallback callbackInterface) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Removes the paint row whose _ID equals the MainNode's second id.
        MainNode node = (MainNode) obj;
        String whereClause = PaintNode._ID + "=? ";
        String[] whereArgs = {node.getSecond_id() + ""};
        daoDeleteMethod(db, "paint", whereClause, whereArgs, callbackInterface);
    }

    /**
     * Returns the number of rows deleted, which is 0 when no paint has that id.
     */
    public int delete(Object obj,SQLiteDatabase db) {
        MainNode node = (MainNode) obj;
        String whereClause = PaintNode._ID + "=? ";
        String[] whereArgs = {node.getSecond_id() + ""};
        return db.delete("paint", whereClause, whereArgs);
    }

    @Override
    public void update(Object obj, DaoRequestResultCallback callbackInterface) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        PaintNode node = (PaintNode) obj;
        ContentValues values = new ContentValues();
        // Only the title is rewritten, and the row is chosen by second id rather than by get_id.
        values.put(PaintNode.TITLE, node.getTitle());
        String whereClause = PaintNode._ID + "=? ";
        String[] whereArgs = {node.getSecond_id() + ""};
        daoUpdateMethod(db, "paint", values,whereClause,whereArgs,callbackInterface);
    }

    @Override
    public boolean synchronousUpdate(Object obj, SQLiteDatabase db) {
        PaintNode node = (PaintNode) obj;
        ContentValues values = new ContentValues();
        values.put(PaintNode.TITLE, node.getTitle());
        String whereClause = PaintNode._ID + "=? ";
        String[] whereArgs = {node.getSecond_id() + ""};
        // This is true whenever update returns, even when no row changed, because the row count is
        // never negative.
        return db.update("paint", values,whereClause,whereArgs) >= 0;
    }

    /**
     * Runs the same title update immediately, with no callback, and discards the row count.
     */
    public void update(Object obj) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        PaintNode node = (PaintNode) obj;
        ContentValues values = new ContentValues();
        values.put(PaintNode.TITLE, node.getTitle());
        String whereClause = PaintNode._ID + "=? ";
        String[] whereArgs = {node.getSecond_id() + ""};
        db.update("paint", values,whereClause,whereArgs);
    }

    /**
     * Reads only the first row and takes the id from the argument rather than the cursor. It
     * returns null when no paint has this id.
     */
    @Override
    public Object selectById(int id) {
        PaintNode node = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "select * from paint"
                +" where " + (PaintNode._ID+"=?");
        String[] selectionArgs = {id + ""};
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        if (cursor != null && cursor.moveToFirst()) {
            node = new PaintNode();
            node.set_id(id);
            node.setTitle(DBUtil.getString(cursor, PaintNode.TITLE));
        }
        closeCursor(cursor);
        return node;
    }

    /**
     * Finds a paint by exact title. String.valueOf binds a null title as the text "null", so it
     * never matches an SQL NULL.
     */
    @Override
    public Object selectSameData(Object obj) {
        PaintNode node = null;
        PaintNode data = (PaintNode) obj;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "select * from paint"
                +" where " + (PaintNode.TITLE + " = ?");
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(data.getTitle())});
        if (cursor != null && cursor.moveToFirst()) {
            node = new PaintNode();
            node.set_id(DBUtil.getIntValue(cursor, PaintNode._ID));
            node.setTitle(DBUtil.getString(cursor, PaintNode.TITLE));
        }
        closeCursor(cursor);
        return node;
    }

    @Override
    public void deleteAll(DaoRequestResultCallback callbackInterface) {
        // The base class's deleteAll runs first; then the null where clause clears the whole paint
        // table.
        super.deleteAll(callbackInterface);
        daoDeleteMethod(dbHelper.getWritableDatabase(), "paint", null, null, callbackInterface);
    }

}
