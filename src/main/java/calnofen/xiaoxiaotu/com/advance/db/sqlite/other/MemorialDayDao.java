/*
 * Stores memorial days as rows of the "memorial_day" table, writing only _ID and CONTENT. Callback
 * methods open their own writable database and go through BaseDao's helpers. The overloads that
 * take an SQLiteDatabase act on the caller's handle and return the raw result. Deletes and updates
 * match _ID against the node's second id. The select methods return a new MemorialDayNode, or null
 * when no row matches.
 */
package calnofen.xiaoxiaotu.com.advance.db.sqlite.other;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.BaseDao;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBUtil;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.LocalDiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MemorialDayNode;

public class MemorialDayDao extends BaseDao {

    private static final String TABLE_NAME = "memorial_day";

    public MemorialDayDao(Context context) {
        super(context);
    }

    @Override
    public void insert(Object object, DaoRequestResultCallback callback) {

        SQLiteDatabase writeableDB = dbHelper.getWritableDatabase();

        MemorialDayNode notebookeNode = (MemorialDayNode) object;

        ContentValues values = new ContentValues();
        // A zero id leaves _ID out so the key comes from the table definition; CONTENT is the only
        // other column written.
        if (notebookeNode.get_id() != 0)
            values.put(MemorialDayNode._ID, notebookeNode.get_id());
        values.put(MemorialDayNode.CONTENT, notebookeNode.getContent());
        daoInsertMethod(writeableDB, TABLE_NAME, values, callback);

    }

    public long insert(Object object, SQLiteDatabase writeableDB) {

        MemorialDayNode notebookeNode = (MemorialDayNode) object;

        ContentValues values = new ContentValues();
        if (notebookeNode.get_id() != 0)
            values.put(MemorialDayNode._ID, notebookeNode.get_id());
        values.put(MemorialDayNode.CONTENT, notebookeNode.getContent());
        // Returns the new row id, or -1 if SQLiteDatabase.insert fails.
        return writeableDB.insert(TABLE_NAME, null, values);

    }

    @Override
    public void delete(Object object, DaoRequestResultCallback callback) {

        SQLiteDatabase writeableDB = dbHelper.getWritableDatabase();

        MainNode mainNode = (MainNode) object;

        // The argument is cast to MainNode, and its second id selects the row; for example, 9 is
        // bound as "9".
        daoDeleteMethod(writeableDB, TABLE_NAME, MemorialDayNode._ID + "=? ",
                new String[]{mainNode.getSecond_id() + ""}, callback);

    }

    public int delete(Object object, SQLiteDatabase writeableDB) {
        // Returns how many rows were deleted, or 0 when none has that id.
        return writeableDB.delete(TABLE_NAME, MemorialDayNode._ID + "=? ",
                new String[]{((MainNode) object).getSecond_id() + ""});
    }

    @Override
    public void update(Object object, DaoRequestResultCallback callback) {

        SQLiteDatabase writeableDB = dbHelper.getWritableDatabase();

        MemorialDayNode notebookeNode = (MemorialDayNode) object;

        ContentValues values = new ContentValues();
        // Only CONTENT is changed; the key stays as it is.
        values.put(MemorialDayNode.CONTENT, notebookeNode.getContent());

        daoUpdateMethod(writeableDB, TABLE_NAME, values, MemorialDayNode._ID + "=? ",
                new String[]{notebookeNode.getSecond_id() + ""}, callback);

    }

    // 为同步专用
    @Override
    public boolean synchronousUpdate(Object object, SQLiteDatabase writeableDB) {

        MemorialDayNode notebookeNode = (MemorialDayNode) object;

        ContentValues values = new ContentValues();
        values.put(MemorialDayNode.CONTENT, notebookeNode.getContent());

        // Any non-negative count returns true, including 0 when the id matches no row.
        int n = writeableDB.update(TABLE_NAME, values, MemorialDayNode._ID + "=? ", new String[]{notebookeNode.getSecond_id() + ""});

        if (n < 0)
            return false;
        else
            return true;
    }

    public void update(Object object) {

        SQLiteDatabase writeableDB = dbHelper.getWritableDatabase();

        MemorialDayNode notebookeNode = (MemorialDayNode) object;

        ContentValues values = new ContentValues();
        values.put(MemorialDayNode.CONTENT, notebookeNode.getContent());

        writeableDB.update(TABLE_NAME, values, MemorialDayNode._ID + "=? ",
                new String[]{notebookeNode.getSecond_id() + ""});

    }

    @Override
    public Object selectById(int id) {

        MemorialDayNode node = null;

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // The key column is written literally as _id here rather than through MemorialDayNode._ID,
        // so the two must name the same column.
        String sql = "select * from " + TABLE_NAME + " where _id=?";
        String[] args = new String[]{id + ""};

        Cursor c = db.rawQuery(sql, args);

        if (c != null && c.moveToFirst()) {
            node = new MemorialDayNode();
            // The id comes from the argument, and only the first row of the cursor is read.
            node.set_id(id);
            node.setContent(DBUtil.getString(c, MemorialDayNode.CONTENT));
        }

        closeCursor(c);

        return node;

    }

    @Override
    public Object selectByContent(int id, String content) {

        MemorialDayNode node = null;

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        StringBuffer sql = new StringBuffer(" select * from ").append(TABLE_NAME);
        sql.append(" where ").append(MemorialDayNode.CONTENT).append(" like ?")
                .append(" and ").append(MemorialDayNode._ID).append(" =? ");

        // the search text is bound as a parameter instead of being pasted into the SQL
        String[] args = new String[]{"%" + content + "%", id + ""};

        // With content "birthday" and id 3, the arguments are "%birthday%" and "3", so a row
        // matches only if it has id 3 and content containing that text. A null content becomes
        // "%null%".
        Cursor c = db.rawQuery(sql.toString(), args);

        if (c != null && c.moveToFirst()) {
            node = new MemorialDayNode();
            node.set_id(id);
            node.setContent(DBUtil.getString(c, MemorialDayNode.CONTENT));
        }

        closeCursor(c);

        return node;

    }

    @Override
    public Object selectSameData(Object object) {

        MemorialDayNode node = null;

        MemorialDayNode containerNode = (MemorialDayNode) object;

        SQLiteDatabase writeableDB = dbHelper.getWritableDatabase();

        // Matches CONTENT exactly; String.valueOf turns a null content into the text "null".
        Cursor c = writeableDB.rawQuery("select * from " + TABLE_NAME + " where " + MemorialDayNode.CONTENT + " = ?",
                new String[]{String.valueOf(containerNode.getContent())});

        if (c != null && c.moveToFirst()) {
            node = new MemorialDayNode();
            // The id column is read through LocalDiaryNode's _ID constant, so this lookup relies
            // on that constant naming this table's key column.
            node.set_id(DBUtil.getIntValue(c, LocalDiaryNode._ID));
            node.setContent(DBUtil.getString(c, MemorialDayNode.CONTENT));
        }


        closeCursor(c);

        return node;
    }

    @Override
    public void deleteAll(DaoRequestResultCallback callback) {
        // BaseDao's deleteAll runs first, then every row of memorial_day is deleted through a null
        // where clause; both calls get the same callback.
        super.deleteAll(callback);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        daoDeleteMethod(db, TABLE_NAME, null, null, callback);
    }

}
