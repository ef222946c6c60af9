/*
 * Stores and reads rows of the account_book table, copying each row's content, number, price,
 * money_type and type columns to and from an AccountBookNode. Most writes come in two forms:
 * callback forms open a writable database from dbHelper and pass the work to BaseDao's
 * daoInsertMethod, daoDeleteMethod or daoUpdateMethod, while forms that take an SQLiteDatabase run
 * directly on the caller's handle and return the raw Android result. Updates and deletes find the
 * row by the node's second_id, not its _id. Each select builds a new AccountBookNode from the
 * first matching row, returns null when nothing matches, and closes the cursor through closeCursor
 * before returning.
 */
package calnofen.xiaoxiaotu.com.advance.db.sqlite.other;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import net.calvovel.logsdk.LogClient;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.BaseDao;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBUtil;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountBookNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class AccountBookDao extends BaseDao {
    /**
     * Kept only so that update(Object) can pass it to LogUtil.log when it records a failure.
     */
    private Context context;

    public AccountBookDao(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The _id column is written only when the node's id is nonzero; with 0 it is left out of the
     * values, so the row takes whatever id the table supplies. The result reaches the caller
     * through the callback, not a return value.
     */
    @Override
    public void insert(Object node,
                       DaoRequestResultCallback daoRequestResultCallback) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        AccountBookNode accountBookNode = (AccountBookNode) node;
        ContentValues values = new ContentValues();
        if (accountBookNode.get_id() != 0) {
            values.put("_id", accountBookNode.get_id());
        }
        values.put("content", accountBookNode.getContent());
        values.put("number", accountBookNode.getNumber());
        values.put("price", accountBookNode.getPrice());
        values.put("money_type", accountBookNode.getMoney_type());
        values.put(AccountBookNode.TYPE, accountBookNode.getType());
        daoInsertMethod(database, "account_book", values,
                daoRequestResultCallback);
    }

    /**
     * Uses the same column mapping as the callback insert, but runs on the caller's database and
     * returns what SQLiteDatabase.insert gives: the new row id, or -1 on error.
     */
    public long insert(Object node, SQLiteDatabase database) {
        AccountBookNode accountBookNode = (AccountBookNode) node;
        ContentValues values = new ContentValues();
        if (accountBookNode.get_id() != 0) {
            values.put("_id", accountBookNode.get_id());
        }
        values.put("content", accountBookNode.getContent());
        values.put("number", accountBookNode.getNumber());
        values.put("price", accountBookNode.getPrice());
        values.put("money_type", accountBookNode.getMoney_type());
        values.put(AccountBookNode.TYPE, accountBookNode.getType());
        return database.insert("account_book", null, values);
    }

    /**
     * Accepts any MainNode, because only its second_id is read; for example second_id 7 is bound
     * as the text "7" for the _id match.
     */
    @Override
    public void delete(Object node,
                       DaoRequestResultCallback daoRequestResultCallback) {
        String whereClause = "  _id=? ";
        String[] whereArgs = new String[]{((MainNode) node).getSecond_id() + ""};
        daoDeleteMethod(dbHelper.getWritableDatabase(),
                "account_book", whereClause, whereArgs,
                daoRequestResultCallback);
    }

    /**
     * Returns the number of rows deleted, so 0 means no row had that _id.
     */
    public int delete(Object node, SQLiteDatabase database) {
        String whereClause = "  _id=? ";
        String[] whereArgs = new String[]{((MainNode) node).getSecond_id() + ""};
        return database.delete("account_book",
                whereClause, whereArgs);
    }

    /**
     * All five data columns are overwritten, and _id itself is never changed; the target row is
     * the one whose _id equals the node's second_id.
     */
    @Override
    public void update(Object node,
                       DaoRequestResultCallback daoRequestResultCallback) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        AccountBookNode book = (AccountBookNode) node;
        ContentValues values = new ContentValues();
        values.put("content", book.getContent());
        values.put("number", book.getNumber());
        values.put("price", book.getPrice());
        values.put("money_type", book.getMoney_type());
        values.put(AccountBookNode.TYPE, book.getType());
        String whereClause = "  _id=? ";
        String[] whereArgs = new String[]{(book.getSecond_id()) + ""};
        daoUpdateMethod(database, "account_book", values,
                whereClause, whereArgs, daoRequestResultCallback);
    }

    /**
     * database.update returns the count of changed rows, so a second_id that matches nothing gives
     * 0 and this still returns true.
     */
    @Override
    public boolean synchronousUpdate(Object node, SQLiteDatabase database) {
        AccountBookNode book = (AccountBookNode) node;
        ContentValues values = new ContentValues();
        values.put("content", book.getContent());
        values.put("number", book.getNumber());
        values.put("price", book.getPrice());
        values.put("money_type", book.getMoney_type());
        values.put(AccountBookNode.TYPE, book.getType());
        String whereClause = "  _id=? ";
        String[] whereArgs = new String[]{(book.getSecond_id()) + ""};
        int result = database.update("account_book", values, whereClause, whereArgs);
        return result >= 0;
    }

    /**
     * Opens its own writable database and gives no result to the caller; any exception from the
     * update is caught, written to LogClient with the stack trace of its cause, and printed.
     */
    public void update(Object node) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        AccountBookNode book = (AccountBookNode) node;
        ContentValues values = new ContentValues();
        values.put("content", book.getContent());
        values.put("number", book.getNumber());
        values.put("price", book.getPrice());
        values.put("money_type", book.getMoney_type());
        values.put(AccountBookNode.TYPE, book.getType());
        String whereClause = "  _id=? ";
        String[] whereArgs = new String[]{(book.getSecond_id()) + ""};
        try {
            database.update("account_book", values, whereClause, whereArgs);
        } catch (Exception e) {
            LogClient.getInstance().writeLog(LogUtil.log(context, "AccountBookDao", "update", Log.getStackTraceString(e.getCause())));
            e.printStackTrace();
        }
    }

    /**
     * The node's id is set from the argument rather than read from the cursor; only the first row
     * is used.
     */
    @Override
    public Object selectById(int id) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String sql = "select * from account_book where _id=?";
        String[] cursorArgs = new String[]{id + ""};

        Cursor cursor = database.rawQuery(sql, cursorArgs);
        AccountBookNode accountBookNode = null;
        if (cursor != null && cursor.moveToFirst()) {
            accountBookNode = new AccountBookNode();
            accountBookNode.set_id(id);
            accountBookNode.setContent((DBUtil.getString(cursor, "content")));
            accountBookNode.setNumber(DBUtil.getFloat(cursor, "number"));
            accountBookNode.setPrice((DBUtil.getFloat(cursor, "price")));
            accountBookNode.setMoney_type(DBUtil.getIntValue(cursor, "money_type"));
            accountBookNode.setType((DBUtil.getString(cursor, AccountBookNode.TYPE)));
        }
        closeCursor(cursor);
        return accountBookNode;
    }

    /**
     * The id and moneyType are concatenated into the SQL. The money_type filter is added only for
     * 0 or 1; any other value, such as 2 or -1, matches on the id alone.
     */
    public Object selectByIdAndMoneyType(int id, int moneyType) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String sql = "select * from account_book where _id=" + id;
        if (moneyType == 0 || moneyType == 1) {
            sql += " and money_type=" + moneyType;
        }

        Cursor cursor = database.rawQuery(sql, null);
        AccountBookNode accountBookNode = null;
        if (cursor != null && cursor.moveToFirst()) {
            accountBookNode = new AccountBookNode();
            accountBookNode.set_id(id);
            accountBookNode.setContent((DBUtil.getString(cursor, "content")));
            accountBookNode.setNumber(DBUtil.getFloat(cursor, "number"));
            accountBookNode.setPrice((DBUtil.getFloat(cursor, "price")));
            accountBookNode.setMoney_type(DBUtil.getIntValue(cursor, "money_type"));
            accountBookNode.setType((DBUtil.getString(cursor, AccountBookNode.TYPE)));
        }
        closeCursor(cursor);
        return accountBookNode;
    }

    /**
     * Narrows the id match by money type (again only for 0 or 1) and by type. When isDefType is
     * true, rows whose type is an empty string or null also match, so an entry saved without a
     * type counts as the default type.
     */
    public Object selectByIdAndType(int id, int moneyType, String typeEng, boolean isDefType) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String sql = "select * from account_book where _id=" + id;
        if (moneyType == 0 || moneyType == 1) {
            sql += " and money_type=" + moneyType;
            if (isDefType) {
                sql += " and ( " + AccountBookNode.TYPE + "=? or "
                        + AccountBookNode.TYPE + "= ''  or type is null ) ";
            } else {
                sql += " and " + AccountBookNode.TYPE + "=?";
            }
        } else {
            if (isDefType) {
                sql += " and ( " + AccountBookNode.TYPE + "=? or "
                        + AccountBookNode.TYPE + "= '' or type is null )";
            } else {
                sql += " and " + AccountBookNode.TYPE + "=?";
            }
        }
        // Each branch above leaves exactly one placeholder, so typeEng is always the single bound
        // argument.
        String[] cursorArgs = new String[]{typeEng};

        Cursor cursor = database.rawQuery(sql, cursorArgs);
        AccountBookNode accountBookNode = null;
        if (cursor != null && cursor.moveToFirst()) {
            accountBookNode = new AccountBookNode();
            accountBookNode.set_id(id);
            accountBookNode.setContent((DBUtil.getString(cursor, "content")));
            accountBookNode.setNumber(DBUtil.getFloat(cursor, "number"));
            accountBookNode.setPrice((DBUtil.getFloat(cursor, "price")));
            accountBookNode.setMoney_type(DBUtil.getIntValue(cursor, "money_type"));
            accountBookNode.setType((DBUtil.getString(cursor, AccountBookNode.TYPE)));
        }
        closeCursor(cursor);
        return accountBookNode;
    }

    /**
     * Unlike selectByMoneyType's neighbours, the id is read back from the cursor. accountBookId is
     * concatenated into the SQL while accountPattern is bound.
     */
    public Object selectByMoneyType(int accountBookId, int accountPattern) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String sql = "select * from account_book where _id=" + accountBookId + " and money_type=?";
        String[] cursorArgs = new String[]{accountPattern + ""};
        Cursor cursor = database.rawQuery(sql, cursorArgs);
        AccountBookNode accountBookNode = null;
        if (cursor != null && cursor.moveToFirst()) {
            accountBookNode = new AccountBookNode();
            accountBookNode.set_id(DBUtil.getIntValue(cursor, "_id"));
            accountBookNode.setContent(DBUtil.getString(cursor, "content"));
            accountBookNode.setNumber(DBUtil.getFloat(cursor, "number"));
            accountBookNode.setPrice(DBUtil.getFloat(cursor, "price"));
            accountBookNode.setMoney_type(DBUtil.getIntValue(cursor, "money_type"));
            accountBookNode.setType(DBUtil.getString(cursor, AccountBookNode.TYPE));
        }
        closeCursor(cursor);
        return accountBookNode;
    }

    /**
     * The content is wrapped in % on both sides for a substring match, so "tea" finds "green tea";
     * any % or _ inside content also acts as a LIKE wildcard. The row must also have the given id.
     */
    @Override
    public Object selectByContent(int id, String content) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        StringBuffer sql = new StringBuffer(" select * from ");
        sql.append("account_book").append(" where ").append("content");
        // the search text is bound as an argument, not spliced into the SQL
        sql.append(" like ? and ").append("_id").append(" =? ");
        String[] cursorArgs = new String[]{"%" + content + "%", id + ""};
        Cursor cursor = database.rawQuery(sql.toString(), cursorArgs);
        AccountBookNode accountBookNode = null;
        if (cursor != null && cursor.moveToFirst()) {
            accountBookNode = new AccountBookNode();
            accountBookNode.set_id(DBUtil.getIntValue(cursor, "_id"));
            accountBookNode.setContent(DBUtil.getString(cursor, "content"));
            accountBookNode.setNumber(DBUtil.getFloat(cursor, "number"));
            accountBookNode.setPrice(DBUtil.getFloat(cursor, "price"));
            accountBookNode.setMoney_type(DBUtil.getIntValue(cursor, "money_type"));
            accountBookNode.setType((DBUtil.getString(cursor, AccountBookNode.TYPE)));
        }
        closeCursor(cursor);
        return accountBookNode;
    }

    /**
     * Returns the row with id keepId only if every stored column equals the node's values, or null
     * otherwise; the node's own id is not compared.
     */
    public Object selectSameData(int keepId, Object node) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        AccountBookNode item = (AccountBookNode) node;
        // Price and number are floats widened to double and spliced into the SQL as their Java text
        // form, for example 2.5 becomes "2.5". An exact equality is required for a row to count as
        // the same.
        String sql = "select * from account_book"
                + " where _id = " + keepId
                + " and price = " + (double) item.getPrice()
                + " and number = " + (double) item.getNumber()
                + " and money_type = " + item.getMoney_type()
                + " and " + AccountBookNode.TYPE + " = ?"
                + " and content = ?";
        // Type and content are bound in the order the two placeholders appear: type first, then
        // content.
        String[] cursorArgs = new String[]{String.valueOf(item.getType()), String.valueOf(item.getContent())};
        Cursor cursor = database.rawQuery(sql, cursorArgs);
        AccountBookNode accountBookNode = null;
        if (cursor != null && cursor.moveToFirst()) {
            accountBookNode = new AccountBookNode();
            accountBookNode.set_id(DBUtil.getIntValue(cursor, "_id"));
            accountBookNode.setContent(DBUtil.getString(cursor, "content"));
            accountBookNode.setNumber(DBUtil.getFloat(cursor, "number"));
            accountBookNode.setPrice(DBUtil.getFloat(cursor, "price"));
            accountBookNode.setMoney_type(DBUtil.getIntValue(cursor, "money_type"));
            accountBookNode.setType((DBUtil.getString(cursor, AccountBookNode.TYPE)));
        }
        closeCursor(cursor);
        return accountBookNode;
    }

    /**
     * Runs BaseDao's deleteAll first, then deletes every account_book row, since a null where
     * clause matches all rows; the same callback is passed to both calls.
     */
    @Override
    public void deleteAll(DaoRequestResultCallback daoRequestResultCallback) {
        super.deleteAll(daoRequestResultCallback);
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        daoDeleteMethod(database, "account_book", null,
                null, daoRequestResultCallback);
    }
}
