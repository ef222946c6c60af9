/*
 * Maps AccountTypeNode objects to rows of the account-type table and back, using the columns
 * typeName, identifier, moneyType, typeIcon and hide. Inserts, deletes and updates each come in
 * three forms. One form builds the values and hands them to a BaseDao helper along with a
 * DaoRequestResultCallback. Another runs directly on dbHelper's writable database, and the third
 * runs on a SQLiteDatabase the caller passes in. Deletes and updates pick their row by the node's
 * getSecond_id(), while inserts take the key from get_id(). Reads build a node from the first
 * matching row and return null when nothing matches.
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
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountTypeNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;

public class AccountTypeDao extends BaseDao {

    public AccountTypeDao(Context context)
    {
        super(context);
    }

    @Override
    public void insert(Object objectNode, DaoRequestResultCallback dbCallback)
    {
        // Callback form: the row values are built here, and the insert itself is left to BaseDao's
        // daoInsertMethod, which receives dbCallback.
        SQLiteDatabase db=dbHelper.getWritableDatabase();
        AccountTypeNode node=(AccountTypeNode)objectNode;
        ContentValues cv=new ContentValues();

        // An id of 0 leaves _ID out of the values, so the row is inserted without an explicit key.
        // Any other id, for example 12, is written as the row's _id.
        if(node.get_id() != 0){
            cv.put(AccountTypeNode._ID,node.get_id());
        }

        cv.put("typeName",node.getTypeName());
        cv.put("identifier",node.getIdentifier());
        cv.put("moneyType",node.getMoneyType());
        cv.put("typeIcon",node.getTypeIcon());
        cv.put("hide",node.getHide());

        daoInsertMethod(db, DBOpenHelper.TABLE_ACCOUNT_TYPE, cv, dbCallback);
    }

    /**
     * Synchronous form on the helper's writable database. It returns SQLiteDatabase.insert's
     * result: the new row id, or -1 when the insert fails.
     */
    public long insert(Object objectNode)
    {
        SQLiteDatabase db=dbHelper.getWritableDatabase();
        AccountTypeNode node=(AccountTypeNode)objectNode;
        ContentValues cv=new ContentValues();

        if(node.get_id() != 0){
            cv.put(AccountTypeNode._ID,node.get_id());
        }

        cv.put("typeName",node.getTypeName());
        cv.put("identifier",node.getIdentifier());
        cv.put("moneyType",node.getMoneyType());
        cv.put("typeIcon",node.getTypeIcon());
        cv.put("hide",node.getHide());

        return db.insert(DBOpenHelper.TABLE_ACCOUNT_TYPE, null, cv);
    }

    /**
     * Same values as the other inserts, but it runs on the caller's database and does not open one
     * through dbHelper.
     */
    public long insert(Object objectNode, SQLiteDatabase db)
    {
        AccountTypeNode node=(AccountTypeNode)objectNode;
        ContentValues cv=new ContentValues();

        if(node.get_id() != 0){
            cv.put(AccountTypeNode._ID,node.get_id());
        }

        cv.put("typeName",node.getTypeName());
        cv.put("identifier",node.getIdentifier());
        cv.put("moneyType",node.getMoneyType());
        cv.put("typeIcon",node.getTypeIcon());
        cv.put("hide",node.getHide());

        return db.insert(DBOpenHelper.TABLE_ACCOUNT_TYPE, null, cv);
    }

    @Override
    public void delete(Object objectNode, DaoRequestResultCallback dbCallback)
    {
        SQLiteDatabase db=dbHelper.getWritableDatabase();
        // The argument must be a MainNode, and its second id names the row to delete. For example,
        // a second id of 7 becomes the string "7" bound to _id=?.
        MainNode node=(MainNode)objectNode;

        String where="  _id=? ";
        String[] whereValue={node.getSecond_id()+""};

        daoDeleteMethod(db, DBOpenHelper.TABLE_ACCOUNT_TYPE, where, whereValue, dbCallback);
    }

    public void delete(Object objectNode)
    {
        SQLiteDatabase db=dbHelper.getWritableDatabase();
        MainNode node=(MainNode)objectNode;

        String where="  _id=? ";
        String[] whereValue={node.getSecond_id()+""};
        db.delete(DBOpenHelper.TABLE_ACCOUNT_TYPE, where, whereValue);
    }

    /**
     * Runs on the caller's database and returns how many rows were removed, which is 0 when no row
     * has that _id.
     */
    public int delete(Object objectNode, SQLiteDatabase db)
    {
        MainNode node=(MainNode)objectNode;

        String where="  _id=? ";
        String[] whereValue={node.getSecond_id()+""};

        return db.delete(DBOpenHelper.TABLE_ACCOUNT_TYPE, where, whereValue);
    }

    @Override
    public void update(Object objectNode, DaoRequestResultCallback dbCallback)
    {
        SQLiteDatabase db=dbHelper.getWritableDatabase();

        AccountTypeNode node=(AccountTypeNode)objectNode;

        // Only the five data columns are written, so an update never changes _id.
        ContentValues cv=new ContentValues();

        cv.put("typeName",node.getTypeName());
        cv.put("identifier",node.getIdentifier());
        cv.put("moneyType",node.getMoneyType());
        cv.put("typeIcon",node.getTypeIcon());
        cv.put("hide",node.getHide());

        String where="  _id=? ";
        String[] whereValue={node.getSecond_id()+""};

        daoUpdateMethod(db, DBOpenHelper.TABLE_ACCOUNT_TYPE, cv, where, whereValue, dbCallback);
    }

    public void update(Object objectNode)
    {
        SQLiteDatabase db=dbHelper.getWritableDatabase();

        AccountTypeNode node=(AccountTypeNode)objectNode;

        ContentValues cv=new ContentValues();

        cv.put("typeName",node.getTypeName());
        cv.put("identifier",node.getIdentifier());
        cv.put("moneyType",node.getMoneyType());
        cv.put("typeIcon",node.getTypeIcon());
        cv.put("hide",node.getHide());

        String where="  _id=? ";
        String[] whereValue={node.getSecond_id()+""};

        db.update(DBOpenHelper.TABLE_ACCOUNT_TYPE, cv, where, whereValue);
    }

    @Override
    public boolean synchronousUpdate(Object objectNode, SQLiteDatabase db)
    {
        AccountTypeNode node=(AccountTypeNode)objectNode;

        ContentValues cv=new ContentValues();

        cv.put("typeName",node.getTypeName());
        cv.put("identifier",node.getIdentifier());
        cv.put("moneyType",node.getMoneyType());
        cv.put("typeIcon",node.getTypeIcon());
        cv.put("hide",node.getHide());

        String where="  _id=? ";
        String[] whereValue={node.getSecond_id()+""};

        // update returns a count of changed rows, so this is true whenever the statement
        // completes, including when 0 rows matched the id.
        return db.update(DBOpenHelper.TABLE_ACCOUNT_TYPE, cv, where, whereValue)>=0;
    }

    @Override
    public Object selectById(int id)
    {
        SQLiteDatabase db=dbHelper.getWritableDatabase();

        String sql="select * from " + DBOpenHelper.TABLE_ACCOUNT_TYPE + " where _id=?";
        String [] selectionArgs={id+""};
        // Stays null when the cursor is null or empty, and that null is what callers get for an
        // unknown id.
        AccountTypeNode node=null;
        Cursor cursor=db.rawQuery(sql, selectionArgs);

        if(cursor!=null&&cursor.moveToFirst())
        {
            node=new AccountTypeNode();
            // The id is taken from the argument rather than the cursor, because the where clause
            // only matches rows with that _id.
            node.set_id(id);
            node.setTypeName(DBUtil.getString(cursor, AccountTypeNode.TYPENAME));
            node.setIdentifier(DBUtil.getString(cursor, AccountTypeNode.IDENTIFIER));
            node.setMoneyType(DBUtil.getIntValue(cursor, AccountTypeNode.MONEYTYPE));
            node.setTypeIcon(DBUtil.getIntValue(cursor, AccountTypeNode.TYPEICON));
            node.setHide(DBUtil.getIntValue(cursor, AccountTypeNode.HIDE));
        }

        closeCursor(cursor);
        return node;
    }

    /**
     * Looks up one row that matches _id, identifier and moneyType together. The typeName argument
     * is compared with the identifier column, not with the typeName column.
     */
    public Object selectByMd5Type(int id, String typeName, int moneyType)
    {
        SQLiteDatabase db=dbHelper.getWritableDatabase();

        // id and moneyType are ints concatenated into the statement as literals; for example, id 3
        // and moneyType 1 appear as 3 and 1. Only the string is bound as a parameter.
        String sql="select * from "+DBOpenHelper.TABLE_ACCOUNT_TYPE+" where "
                +AccountTypeNode._ID+" = "+id+" and "
                +AccountTypeNode.IDENTIFIER+" = ? and "
                +AccountTypeNode.MONEYTYPE+" = "+moneyType;
        String [] selectionArgs={typeName};
        AccountTypeNode node=null;
        Cursor cursor=db.rawQuery(sql, selectionArgs);

        if(cursor!=null&&cursor.moveToFirst())
        {
            node=new AccountTypeNode();
            node.set_id(DBUtil.getIntValue(cursor, AccountTypeNode._ID));
            node.setTypeName(DBUtil.getString(cursor, AccountTypeNode.TYPENAME));
            // identifier and moneyType are copied from the arguments, since the where clause
            // already required the stored values to equal them.
            node.setIdentifier(typeName);
            node.setMoneyType(moneyType);
            node.setTypeIcon(DBUtil.getIntValue(cursor, AccountTypeNode.TYPEICON));
            node.setHide(DBUtil.getIntValue(cursor, AccountTypeNode.HIDE));
        }

        closeCursor(cursor);
        return node;
    }

    @Override
    public void deleteAll(DaoRequestResultCallback dbCallback)
    {
        // The BaseDao part runs first. The delete that follows has a null where clause and null
        // arguments, so no filter is applied and every row of this table is removed.
        super.deleteAll(dbCallback);

        SQLiteDatabase db=dbHelper.getWritableDatabase();

        daoDeleteMethod(db, DBOpenHelper.TABLE_ACCOUNT_TYPE, null , null, dbCallback);
    }
}
