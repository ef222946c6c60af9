/*
 * Maps NoteNode objects to rows of the note table and back, storing content, remind and stick
 * dates, theme and three tags per row. Each write comes in two forms. One opens the helper's
 * writable database and passes the work, with a callback, to BaseDao's dao*Method helpers. The
 * other runs directly on a database the caller supplies and returns the raw SQLiteDatabase result.
 * Deletes take a MainNode and updates a NoteNode, but both locate the row by the node's second id.
 * Every read builds a new NoteNode from the first matching row, or returns null when nothing
 * matches.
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
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.NoteNode;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class NoteDao extends BaseDao {
    public NoteDao(Context context) {
        super(context);
    }

    @Override
    public void insert(Object obj, DaoRequestResultCallback callbackInterface) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        NoteNode node = (NoteNode) obj;
        ContentValues values = new ContentValues();
        // A zero id counts as unset, so _ID is left out of the values and the table's own key rule
        // supplies it. Any other id is stored exactly as given.
        if (node.get_id() != 0) {
            values.put(NoteNode._ID,node.get_id());
        }
        values.put(NoteNode.CONTENT, node.getContent());
        values.put(NoteNode.REMINDDATE, node.getRemindDate());
        values.put(NoteNode.STICKDATE,node.getStickDate());
        values.put(NoteNode.THEME, node.getTheme());
        values.put(NoteNode.TAGS_1, node.getTags_1());
        values.put(NoteNode.TAGS_2, node.getTags_2());
        values.put(NoteNode.TAGS_3, node.getTags_3());
        daoInsertMethod(db, "note", values, callbackInterface);
    }

    /**
     * Uses the same column mapping as the callback insert, but runs on the database the caller
     * passes. It returns SQLiteDatabase.insert's result: the new row id, or -1 when the insert
     * fails.
     */
    public long insert(Object obj,SQLiteDatabase db) {
        NoteNode node = (NoteNode) obj;
        ContentValues values = new ContentValues();
        if (node.get_id() != 0) {
            values.put(NoteNode._ID,node.get_id());
        }
        values.put(NoteNode.CONTENT, node.getContent());
        values.put(NoteNode.REMINDDATE, node.getRemindDate());
        values.put(NoteNode.STICKDATE,node.getStickDate());
        values.put(NoteNode.THEME, node.getTheme());
        values.put(NoteNode.TAGS_1, node.getTags_1());
        values.put(NoteNode.TAGS_2, node.getTags_2());
        values.put(NoteNode.TAGS_3, node.getTags_3());
        return db.insert("note", null, values);
    }

    @Override
    public void delete(Object obj, DaoRequestResultCallback callbackInterface) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The argument must be a MainNode. The note removed is the one whose _ID equals that
        // node's second id.
        MainNode node = (MainNode) obj;
        String whereClause = NoteNode._ID + "=? ";
        // Appending an empty string turns the numeric id into the text bound to the placeholder;
        // for example, second id 7 becomes "7".
        String[] whereArgs = {node.getSecond_id() + ""};
        daoDeleteMethod(db, "note", whereClause, whereArgs, callbackInterface);
    }

    /**
     * Returns SQLiteDatabase.delete's count of removed rows, which is 0 when no note has that id.
     */
    public int delete(Object obj, SQLiteDatabase db) {
        MainNode node = (MainNode) obj;
        String whereClause = NoteNode._ID + "=? ";
        String[] whereArgs = {node.getSecond_id() + ""};
        return db.delete("note", whereClause, whereArgs);
    }

    @Override
    public void update(Object obj, DaoRequestResultCallback callbackInterface) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        NoteNode node = (NoteNode) obj;
        // _ID is never put here, so an update rewrites only content, dates, theme and the three
        // tags. The row is chosen by the node's second id, not by get_id.
        ContentValues values = new ContentValues();
        values.put(NoteNode.CONTENT, node.getContent());
        values.put(NoteNode.REMINDDATE, node.getRemindDate());
        values.put(NoteNode.STICKDATE,node.getStickDate());
        values.put(NoteNode.THEME, node.getTheme());
        values.put(NoteNode.TAGS_1, node.getTags_1());
        values.put(NoteNode.TAGS_2, node.getTags_2());
        values.put(NoteNode.TAGS_3, node.getTags_3());
        String whereClause = NoteNode._ID + "=? ";
        String[] whereArgs = {node.getSecond_id() + ""};
        daoUpdateMethod(db, "note", values, whereClause, whereArgs, callbackInterface);
    }

    @Override
    public boolean synchronousUpdate(Object obj, SQLiteDatabase db) {
        NoteNode node = (NoteNode) obj;
        ContentValues values = new ContentValues();
        values.put(NoteNode.CONTENT, node.getContent());
        values.put(NoteNode.REMINDDATE, node.getRemindDate());
        values.put(NoteNode.STICKDATE,node.getStickDate());
        values.put(NoteNode.THEME, node.getTheme());
        values.put(NoteNode.TAGS_1, node.getTags_1());
        values.put(NoteNode.TAGS_2, node.getTags_2());
        values.put(NoteNode.TAGS_3, node.getTags_3());
        String whereClause = NoteNode._ID + "=? ";
        String[] whereArgs = {node.getSecond_id() + ""};
        // update returns the number of rows changed, which is never negative. This is therefore
        // true even when no row had the id, and a failing statement reaches the caller as an
        // exception instead of false.
        return db.update("note", values, whereClause, whereArgs) >= 0;
    }

    /**
     * Runs the same update at once on the helper's writable database, with no callback, and
     * discards the changed-row count.
     */
    public void update(Object obj) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        NoteNode node = (NoteNode) obj;
        ContentValues values = new ContentValues();
        values.put(NoteNode.CONTENT, node.getContent());
        values.put(NoteNode.REMINDDATE, node.getRemindDate());
        values.put(NoteNode.STICKDATE,node.getStickDate());
        values.put(NoteNode.THEME, node.getTheme());
        values.put(NoteNode.TAGS_1, node.getTags_1());
        values.put(NoteNode.TAGS_2, node.getTags_2());
        values.put(NoteNode.TAGS_3, node.getTags_3());
        String whereClause = NoteNode._ID + "=? ";
        String[] whereArgs = {node.getSecond_id() + ""};
        db.update("note", values, whereClause, whereArgs);
    }

    /**
     * Reads only the first row with this _ID and returns null when there is none. The id is copied
     * from the argument rather than read from the cursor, and the cursor is closed on both paths.
     */
    @Override
    public Object selectById(int id) {
        NoteNode node = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "select * from note where " + NoteNode._ID + "=?";
        Cursor cursor = db.rawQuery(sql, new String[]{id + ""});
        if (cursor != null && cursor.moveToFirst()) {
            node = new NoteNode();
            node.set_id(id);
            node.setContent(DBUtil.getString(cursor, NoteNode.CONTENT));
            node.setRemindDate(DBUtil.getLong(cursor, NoteNode.REMINDDATE));
            node.setStickDate(DBUtil.getLong(cursor, NoteNode.STICKDATE));
            node.setTheme(DBUtil.getIntValue(cursor, NoteNode.THEME));
            node.setTags_1(DBUtil.getString(cursor, NoteNode.TAGS_1));
            node.setTags_2(DBUtil.getString(cursor, NoteNode.TAGS_2));
            node.setTags_3(DBUtil.getString(cursor, NoteNode.TAGS_3));
        }
        closeCursor(cursor);
        return node;
    }


    /**
     * Returns the note with this _ID only if at least one of its three tag columns equals tag. For
     * example, id 5 with tag "work" matches a row whose second tag is "work", while a row with id
     * 6 never matches.
     */
    public Object selectByTag(int id, String tag) {
        NoteNode node = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The id is written into the SQL text as a number. The tag goes through three
        // placeholders, one per tag column, which is why the same argument is repeated three times
        // below.
        String sql = "select * from note where " + NoteNode._ID + " = " + id + " and ("
                + NoteNode.TAGS_1 + " = ? or "
                + NoteNode.TAGS_2 + " = ? or "
                + NoteNode.TAGS_3 + " = ? )";
        LogUtil.d(TAG, "selectByTag=tag->" + sql);
        // String.valueOf turns a null tag into the text "null", so a null tag matches only that
        // literal text and never an SQL NULL.
        String tagArg = String.valueOf(tag);
        Cursor cursor = db.rawQuery(sql, new String[]{tagArg, tagArg, tagArg});
        if (cursor != null && cursor.moveToFirst()) {
            node = new NoteNode();
            node.set_id(id);
            node.setContent(DBUtil.getString(cursor, NoteNode.CONTENT));
            node.setRemindDate(DBUtil.getLong(cursor, NoteNode.REMINDDATE));
            node.setStickDate(DBUtil.getLong(cursor, NoteNode.STICKDATE));
            node.setTheme(DBUtil.getIntValue(cursor, NoteNode.THEME));
            node.setTags_1(DBUtil.getString(cursor, NoteNode.TAGS_1));
            node.setTags_2(DBUtil.getString(cursor, NoteNode.TAGS_2));
            node.setTags_3(DBUtil.getString(cursor, NoteNode.TAGS_3));
        }
        closeCursor(cursor);
        return node;
    }

    /**
     * Both conditions must hold: the row's _ID equals id and its content contains the given text
     * somewhere.
     */
    @Override
    public Object selectByContent(int id, String content) {
        NoteNode node = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        StringBuffer buffer = new StringBuffer(" select * from ");
        buffer.append("note").append(" where ")
                .append(NoteNode.CONTENT).append(" like ? and ")
                .append(NoteNode._ID).append(" =? ");
        // Wrapping the text in % makes LIKE match it as a substring; for example, "milk" becomes
        // "%milk%". Any % or _ inside content also acts as a wildcard, and a null content becomes
        // "%null%".
        String[] selectionArgs = {"%" + content + "%", id + ""};
        Cursor cursor = db.rawQuery(buffer.toString(), selectionArgs);
        if (cursor != null && cursor.moveToFirst()) {
            node = new NoteNode();
            // Unlike selectById, this method reads the id back from the row.
            node.set_id(DBUtil.getIntValue(cursor, NoteNode._ID));
            node.setContent(DBUtil.getString(cursor, NoteNode.CONTENT));
            node.setRemindDate(DBUtil.getLong(cursor, NoteNode.REMINDDATE));
            node.setStickDate(DBUtil.getLong(cursor, NoteNode.STICKDATE));
            node.setTheme(DBUtil.getIntValue(cursor, NoteNode.THEME));
            node.setTags_1(DBUtil.getString(cursor, NoteNode.TAGS_1));
            node.setTags_2(DBUtil.getString(cursor, NoteNode.TAGS_2));
            node.setTags_3(DBUtil.getString(cursor, NoteNode.TAGS_3));
        }
        closeCursor(cursor);
        return node;
    }

    /**
     * Looks for a note whose content exactly equals the argument's content and ignores the
     * argument's other fields. It returns the first such row, with its stored id, or null; a null
     * content is bound as the text "null".
     */
    @Override
    public Object selectSameData(Object obj) {
        NoteNode node = null;
        NoteNode data = (NoteNode) obj;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "select * from note where " + NoteNode.CONTENT + " = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(data.getContent())});
        if (cursor != null && cursor.moveToFirst()) {
            node = new NoteNode();
            node.set_id(DBUtil.getIntValue(cursor, NoteNode._ID));
            node.setContent(DBUtil.getString(cursor, NoteNode.CONTENT));
            node.setRemindDate(DBUtil.getLong(cursor, NoteNode.REMINDDATE));
            node.setStickDate(DBUtil.getLong(cursor, NoteNode.STICKDATE));
            node.setTheme(DBUtil.getIntValue(cursor, NoteNode.THEME));
            node.setTags_1(DBUtil.getString(cursor, NoteNode.TAGS_1));
            node.setTags_2(DBUtil.getString(cursor, NoteNode.TAGS_2));
            node.setTags_3(DBUtil.getString(cursor, NoteNode.TAGS_3));
        }
        closeCursor(cursor);
        return node;
    }

    @Override
    public void deleteAll(DaoRequestResultCallback callbackInterface) {
        // The base class's deleteAll runs first. Passing a null where clause and null arguments
        // then makes the delete remove every row of the note table.
        super.deleteAll(callbackInterface);
        daoDeleteMethod(dbHelper.getWritableDatabase(), "note", null,null, callbackInterface);
    }
}
