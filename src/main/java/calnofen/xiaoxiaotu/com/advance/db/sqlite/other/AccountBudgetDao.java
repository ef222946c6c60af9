/*
 * Stores and reads monthly budget rows in DBOpenHelper.TABLE_ACCOUNT_BUDGET, keeping each
 * AccountBudgetNode's budgeted cost and mouth value. Writes come in up to three forms: callback
 * forms go through BaseDao's dao*Method helpers, forms with only a node open their own writable
 * database, and forms that take an SQLiteDatabase run on the caller's handle and return its raw
 * result. Updates and deletes find the row by the node's second_id, while selectById and
 * selectByMouth rebuild a node from the first matching row or return null.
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
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountBudgetNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class AccountBudgetDao extends BaseDao {

    public AccountBudgetDao(Context context) {
        super(context);
    }

    /**
     * The _id is written only when nonzero; with 0 the column is left out, so the row takes
     * whatever id the table supplies.
     */
    @Override
    public void insert(Object node,
                       DaoRequestResultCallback daoRequestResultCallback) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        AccountBudgetNode budgetNode = (AccountBudgetNode) node;
        ContentValues values = new ContentValues();
        if (budgetNode.get_id() != 0) {
            values.put("_id", budgetNode.get_id());
        }
        values.put(AccountBudgetNode.BUDGET_COST, budgetNode.getBudgetedCost());
        values.put(AccountBudgetNode.MOUTH, budgetNode.getMouth());
        daoInsertMethod(database, DBOpenHelper.TABLE_ACCOUNT_BUDGET, values,
                daoRequestResultCallback);
    }

    /**
     * Opens its own writable database and returns the new row id, or -1 on error.
     */
    public long insert(Object node) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        AccountBudgetNode budgetNode = (AccountBudgetNode) node;
        ContentValues values = new ContentValues();
        if (budgetNode.get_id() != 0) {
            values.put("_id", budgetNode.get_id());
        }
        values.put(AccountBudgetNode.BUDGET_COST, budgetNode.getBudgetedCost());
        values.put(AccountBudgetNode.MOUTH, budgetNode.getMouth());
        return database.insert(DBOpenHelper.TABLE_ACCOUNT_BUDGET, null, values);
    }

    /**
     * Same mapping as the other inserts, but on the caller's database, so several writes can share
     * one handle.
     */
    public long insert(Object node, SQLiteDatabase database) {
        AccountBudgetNode budgetNode = (AccountBudgetNode) node;
        ContentValues values = new ContentValues();
        if (budgetNode.get_id() != 0) {
            values.put("_id", budgetNode.get_id());
        }
        values.put(AccountBudgetNode.BUDGET_COST, budgetNode.getBudgetedCost());
        values.put(AccountBudgetNode.MOUTH, budgetNode.getMouth());
        return database.insert(DBOpenHelper.TABLE_ACCOUNT_BUDGET, null, values);
    }

    /**
     * Logs the node through LogUtil.d with the inherited TAG before writing. Because update
     * returns the changed-row count, a second_id with no matching row still yields true.
     */
    @Override
    public boolean synchronousUpdate(Object node, SQLiteDatabase database) {
        AccountBudgetNode budgetNode = (AccountBudgetNode) node;
        LogUtil.d(TAG, "budgetNode=" + budgetNode.toString());
        ContentValues values = new ContentValues();
        values.put(AccountBudgetNode.BUDGET_COST, budgetNode.getBudgetedCost());
        values.put(AccountBudgetNode.MOUTH, budgetNode.getMouth());
        String whereClause = "  _id=? ";
        String[] whereArgs = new String[]{(budgetNode.getSecond_id()) + ""};
        int result = database.update(DBOpenHelper.TABLE_ACCOUNT_BUDGET, values, whereClause, whereArgs);
        return result >= 0;
    }

    /**
     * Only the cost and mouth columns are changed; the row is the one whose _id equals the node's
     * second_id.
     */
    @Override
    public void update(Object node,
                       DaoRequestResultCallback daoRequestResultCallback) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        AccountBudgetNode budget = (AccountBudgetNode) node;
        ContentValues values = new ContentValues();
        values.put(AccountBudgetNode.BUDGET_COST, budget.getBudgetedCost());
        values.put(AccountBudgetNode.MOUTH, budget.getMouth());
        String whereClause = "  _id=? ";
        String[] whereArgs = new String[]{(budget.getSecond_id()) + ""};
        daoUpdateMethod(database, DBOpenHelper.TABLE_ACCOUNT_BUDGET, values,
                whereClause, whereArgs, daoRequestResultCallback);
    }

    /**
     * Opens its own database and discards the changed-row count, so the caller cannot tell whether
     * any row matched.
     */
    public void update(Object node) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        AccountBudgetNode budget = (AccountBudgetNode) node;
        ContentValues values = new ContentValues();
        values.put(AccountBudgetNode.BUDGET_COST, budget.getBudgetedCost());
        values.put(AccountBudgetNode.MOUTH, budget.getMouth());
        String whereClause = "  _id=? ";
        String[] whereArgs = new String[]{(budget.getSecond_id()) + ""};
        database.update(DBOpenHelper.TABLE_ACCOUNT_BUDGET, values, whereClause, whereArgs);
    }

    /**
     * The id is taken from the argument; the cost is read as a float and the mouth as a string.
     */
    @Override
    public Object selectById(int accountBudgetId) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String sql = "select * from " + DBOpenHelper.TABLE_ACCOUNT_BUDGET + " where _id=?";
        String[] cursorArgs = new String[]{accountBudgetId + ""};
        Cursor cursor = database.rawQuery(sql, cursorArgs);
        AccountBudgetNode budget = null;
        if (cursor != null && cursor.moveToFirst()) {
            budget = new AccountBudgetNode();
            budget.set_id(accountBudgetId);
            budget.setBudgetedCost(DBUtil.getFloat(cursor, AccountBudgetNode.BUDGET_COST));
            budget.setMouth(DBUtil.getString(cursor, AccountBudgetNode.MOUTH));
        }
        closeCursor(cursor);
        return budget;
    }

    /**
     * Needs only a MainNode, since second_id is the single value read.
     */
    @Override
    public void delete(Object node,
                       DaoRequestResultCallback daoRequestResultCallback) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        MainNode budget = (MainNode) node;
        String where = "  _id=? ";
        String[] whereArgs = new String[]{(budget.getSecond_id()) + ""};
        daoDeleteMethod(database, DBOpenHelper.TABLE_ACCOUNT_BUDGET, where,
                whereArgs, daoRequestResultCallback);
    }

    /**
     * Opens its own database and discards the deleted-row count.
     */
    public void delete(Object node) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        MainNode budget = (MainNode) node;
        String where = "  _id=? ";
        String[] whereArgs = new String[]{(budget.getSecond_id()) + ""};
        database.delete(DBOpenHelper.TABLE_ACCOUNT_BUDGET, where, whereArgs);
    }

    /**
     * Returns the number of rows deleted on the caller's database, 0 when none matched.
     */
    public int delete(Object node, SQLiteDatabase database) {
        MainNode budget = (MainNode) node;
        String where = "  _id=? ";
        String[] whereArgs = new String[]{(budget.getSecond_id()) + ""};
        return database.delete(DBOpenHelper.TABLE_ACCOUNT_BUDGET, where, whereArgs);
    }

    /**
     * keepId is concatenated into the SQL while mouth is bound. The mouth is copied from the
     * argument instead of the cursor, and the id is read back from the row.
     */
    public Object selectByMouth(long keepId, String mouth) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String sql = "select * from " + DBOpenHelper.TABLE_ACCOUNT_BUDGET + " where _id=" + keepId
                + " and mouth = ?";
        String[] cursorArgs = new String[]{mouth};
        Cursor cursor = database.rawQuery(sql, cursorArgs);
        AccountBudgetNode budget = null;
        if (cursor != null && cursor.moveToFirst()) {
            budget = new AccountBudgetNode();
            budget.setMouth(mouth);
            budget.setBudgetedCost(DBUtil.getFloat(cursor, AccountBudgetNode.BUDGET_COST));
            budget.set_id(DBUtil.getIntValue(cursor, "_id"));
        }
        closeCursor(cursor);
        return budget;
    }

    /**
     * Runs BaseDao's deleteAll, then removes every budget row with a null where clause, passing
     * the same callback to both calls.
     */
    @Override
    public void deleteAll(DaoRequestResultCallback daoRequestResultCallback) {
        super.deleteAll(daoRequestResultCallback);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        daoDeleteMethod(database, DBOpenHelper.TABLE_ACCOUNT_BUDGET, null, null, daoRequestResultCallback);
    }
}
