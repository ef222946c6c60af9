/*
 * Stores pairs of BmiNode height and weight in the bmi table and reads them back. Inserts, deletes
 * and updates come in a callback form that hands work to BaseDao helpers. They also come in
 * synchronous forms that apply the SQLiteDatabase call directly. Rows to delete or update are
 * chosen by the node's getSecond_id(), while inserts use get_id(). Both select methods return a
 * node built from the first matching row, or null.
 */
package calnofen.xiaoxiaotu.com.advance.db.sqlite.other;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.BaseDao;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBUtil;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.BmiNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;

public class BmiDao extends BaseDao{

    public BmiDao(Context context)
    {
        super(context);
    }

    @Override
    public void insert(Object objectNode, DaoRequestResultCallback dbCallback)
    {
        SQLiteDatabase db=dbHelper.getWritableDatabase();
        BmiNode node=(BmiNode)objectNode;
        ContentValues cv=new ContentValues();

        // An id of 0 leaves _ID out, so no explicit key is written; a nonzero id is stored as
        // given.
        if(node.get_id() != 0){
            cv.put(BmiNode._ID,node.get_id());
        }

        cv.put("height",node.getHeight());
        cv.put("weight",node.getWeight());

        daoInsertMethod(db, "bmi", cv, dbCallback);
    }

    /**
     * Runs on the caller's database and returns the new row id, or -1 when SQLiteDatabase.insert
     * fails.
     */
    public long insert(Object objectNode, SQLiteDatabase db)
    {
        BmiNode node=(BmiNode)objectNode;
        ContentValues cv=new ContentValues();

        if(node.get_id() != 0){
            cv.put(BmiNode._ID,node.get_id());
        }

        cv.put("height",node.getHeight());
        cv.put("weight",node.getWeight());

        return db.insert("bmi", null, cv);
    }

    @Override
    public void delete(Object objectNode, DaoRequestResultCallback dbCallback)
    {
        SQLiteDatabase db=dbHelper.getWritableDatabase();
        // Callers pass a MainNode, and its second id selects the bmi row, bound as text to _id=?.
        MainNode node=(MainNode)objectNode;

        String where="  _id=? ";
        String[] whereValue={node.getSecond_id()+""};

        daoDeleteMethod(db, "bmi", where, whereValue, dbCallback);
    }

    /**
     * Returns how many rows were deleted, which is 0 when the id is absent.
     */
    public int delete(Object objectNode, SQLiteDatabase db)
    {
        MainNode node=(MainNode)objectNode;

        String where="  _id=? ";
        String[] whereValue={node.getSecond_id()+""};

        return db.delete("bmi", where, whereValue);
    }

    @Override
    public void update(Object objectNode, DaoRequestResultCallback dbCallback)
    {
        SQLiteDatabase db=dbHelper.getWritableDatabase();

        BmiNode node=(BmiNode)objectNode;

        // Only height and weight are written, so _id stays unchanged.
        ContentValues cv=new ContentValues();

        cv.put("height",node.getHeight());
        cv.put("weight",node.getWeight());

        String where="  _id=? ";
        String[] whereValue={node.getSecond_id()+""};

        daoUpdateMethod(db, "bmi", cv, where, whereValue, dbCallback);
    }

    @Override
    public boolean synchronousUpdate(Object objectNode, SQLiteDatabase db)
    {
        BmiNode node=(BmiNode)objectNode;

        ContentValues cv=new ContentValues();

        cv.put("height",node.getHeight());
        cv.put("weight",node.getWeight());

        String where="  _id=? ";
        String[] whereValue={node.getSecond_id()+""};

        // update reports a row count, so any count of 0 or more is treated as success, and an id
        // with no row still yields true.
        return db.update("bmi", cv, where, whereValue)>=0;
    }

    /**
     * Synchronous update on the helper's writable database; the row count from update is
     * discarded.
     */
    public void update(Object objectNode)
    {
        SQLiteDatabase db=dbHelper.getWritableDatabase();

        BmiNode node=(BmiNode)objectNode;

        ContentValues cv=new ContentValues();

        cv.put("height",node.getHeight());
        cv.put("weight",node.getWeight());

        String where="  _id=? ";
        String[] whereValue={node.getSecond_id()+""};

        db.update("bmi", cv, where, whereValue);
    }

    @Override
    public Object selectById(int id)
    {
        SQLiteDatabase db=dbHelper.getWritableDatabase();

        String sql="select * from bmi where _id=?";
        String [] selectionArgs={id+""};
        // The query runs through BaseDao's daoSyncSelectMethod, with the id bound as a string
        // argument.
        Cursor cursor = daoSyncSelectMethod(db, sql, selectionArgs);
        BmiNode node=null;

        if(cursor!=null&&cursor.moveToFirst())
        {
            node=new BmiNode();
            // The id comes from the argument, because the where clause matched on it.
            node.set_id(id);
            node.setHeight(DBUtil.getFloat(cursor, BmiNode.HEIGHT));
            node.setWeight(DBUtil.getFloat(cursor, BmiNode.WEIGHT));
        }

        closeCursor(cursor);
        return node;
    }

    /**
     * Finds an existing row with the same height and weight as the given node. It returns that row
     * with its stored _id, or null if there is none, and only the first match is read.
     */
    @Override
    public Object selectSameData(Object objectNode)
    {
        BmiNode obj = (BmiNode) objectNode;
        SQLiteDatabase db=dbHelper.getWritableDatabase();

        // The float values are widened to double and concatenated into the SQL as text. The match
        // holds only when that text round-trips to the stored value exactly.
        String sql="select * from bmi where "
                +BmiNode.HEIGHT+" = "+((double)obj.getHeight())+" and "+BmiNode.WEIGHT+" = "+((double)obj.getWeight());
        // This statement has no bound arguments. For example, a height of 1.7f appears in it as
        // 1.7000000476837158, and that value is what gets compared against the column.
        Cursor cursor = daoSyncSelectMethod(db,sql);
        BmiNode node=null;

        if(cursor!=null&&cursor.moveToFirst())
        {
            node=new BmiNode();
            node.set_id(DBUtil.getIntValue(cursor, BmiNode._ID));
            node.setHeight(DBUtil.getFloat(cursor, BmiNode.HEIGHT));
            node.setWeight(DBUtil.getFloat(cursor, BmiNode.WEIGHT));
        }

        closeCursor(cursor);
        return node;
    }

    @Override
    public void deleteAll(DaoRequestResultCallback dbCallback)
    {
        // BaseDao's deleteAll runs first. The delete that follows has no where clause or
        // arguments, so every bmi row is removed.
        super.deleteAll(dbCallback);

        SQLiteDatabase db=dbHelper.getWritableDatabase();

        daoDeleteMethod(db, "bmi", null, null, dbCallback);
    }
}
