/*
 * Stores PlannerNode rows, each holding a title and planner text, in the planner table keyed by
 * its _ID column. Each operation comes in two forms. The callback forms open a writable database
 * from dbHelper and pass the table, values and where clause to BaseDao's daoInsertMethod,
 * daoDeleteMethod or daoUpdateMethod. The forms taking a SQLiteDatabase run directly on the
 * caller's handle and return the raw result. Deletes take the row id from a MainNode's second id
 * and updates from the PlannerNode's second id, so callers must fill that field.
 */
package calnofen.xiaoxiaotu.com.advance.db.sqlite.other;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.BaseDao;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBUtil;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

public class PlannerDao extends BaseDao {

    private Context context;

    public PlannerDao(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void insert(Object obj, DaoRequestResultCallback callback) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        PlannerNode plannerNode = (PlannerNode) obj;

        ContentValues cv = new ContentValues();
        // An _id of 0 counts as unset, so the column is left out of the values and the table's own
        // definition decides the key; any other value is inserted as given, e.g. 5 writes row 5.
        if (plannerNode.get_id() != 0) {
            cv.put(PlannerNode._ID, plannerNode.get_id());
        }

        cv.put(PlannerNode.TITLE, plannerNode.getTitle());
        // Whatever ActivityLib.isEmpty counts as empty is stored as an empty string, so this DAO
        // never writes the node's empty planner value as it is.
        if (ActivityLib.isEmpty(plannerNode.getPlannerNode())) {
            cv.put(PlannerNode.PLANNER, "");
        } else {
            cv.put(PlannerNode.PLANNER, plannerNode.getPlannerNode());
        }

        // BaseDao runs the insert on this database and reports the outcome through the callback.
        daoInsertMethod(db, "planner", cv, callback);
    }

    /**
     * Same values as the callback insert, but on the caller's database; SQLiteDatabase.insert
     * returns the new row id, or -1 on error.
     */
    public long insert(Object obj, SQLiteDatabase db) {
        PlannerNode plannerNode = (PlannerNode) obj;

        ContentValues cv = new ContentValues();
        if (plannerNode.get_id() != 0) {
            cv.put(PlannerNode._ID, plannerNode.get_id());
        }

        cv.put(PlannerNode.TITLE, plannerNode.getTitle());
        if (ActivityLib.isEmpty(plannerNode.getPlannerNode())) {
            cv.put(PlannerNode.PLANNER, "");
        } else {
            cv.put(PlannerNode.PLANNER, plannerNode.getPlannerNode());
        }

        return db.insert("planner", null, cv);
    }

    @Override
    public void delete(Object obj, DaoRequestResultCallback callback) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        MainNode mainNode = (MainNode) obj;

        // The id is bound as a "?" argument, converted to text by the + "" concatenation, e.g.
        // second id 12 becomes "12".
        String whereClause = PlannerNode._ID + "=? ";
        String[] whereArgs = {mainNode.getSecond_id() + ""};
        daoDeleteMethod(db, "planner", whereClause, whereArgs, callback);
    }

    public int delete(Object obj, SQLiteDatabase db) {
        MainNode mainNode = (MainNode) obj;

        String whereClause = PlannerNode._ID + "=? ";
        String[] whereArgs = {mainNode.getSecond_id() + ""};
        return db.delete("planner", whereClause, whereArgs);
    }

    @Override
    public void update(Object obj, DaoRequestResultCallback callback) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        PlannerNode plannerNode = (PlannerNode) obj;

        ContentValues cv = new ContentValues();
        // _ID is not among the updated values, so the row keeps its key and only title and planner
        // change.
        cv.put(PlannerNode.TITLE, plannerNode.getTitle());
        if (ActivityLib.isEmpty(plannerNode.getPlannerNode())) {
            cv.put(PlannerNode.PLANNER, "");
        } else {
            cv.put(PlannerNode.PLANNER, plannerNode.getPlannerNode());
        }

        String whereClause = PlannerNode._ID + "=? ";
        String[] whereArgs = {plannerNode.getSecond_id() + ""};
        daoUpdateMethod(db, "planner", cv, whereClause, whereArgs, callback);
    }

    @Override
    public boolean synchronousUpdate(Object obj, SQLiteDatabase db) {
        PlannerNode plannerNode = (PlannerNode) obj;

        ContentValues cv = new ContentValues();
        cv.put(PlannerNode.TITLE, plannerNode.getTitle());
        if (ActivityLib.isEmpty(plannerNode.getPlannerNode())) {
            cv.put(PlannerNode.PLANNER, "");
        } else {
            cv.put(PlannerNode.PLANNER, plannerNode.getPlannerNode());
        }

        String whereClause = PlannerNode._ID + "=? ";
        String[] whereArgs = {plannerNode.getSecond_id() + ""};
        // update returns the number of affected rows, so this is true even when no row matched and
        // 0 comes back.
        return db.update("planner", cv, whereClause, whereArgs) >= 0;
    }

    /**
     * Callback-free update that opens its own writable database and discards the affected-row
     * count.
     */
    public void update(Object obj) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        PlannerNode plannerNode = (PlannerNode) obj;

        ContentValues cv = new ContentValues();
        cv.put(PlannerNode.TITLE, plannerNode.getTitle());
        if (ActivityLib.isEmpty(plannerNode.getPlannerNode())) {
            cv.put(PlannerNode.PLANNER, "");
        } else {
            cv.put(PlannerNode.PLANNER, plannerNode.getPlannerNode());
        }

        String whereClause = PlannerNode._ID + "=? ";
        String[] whereArgs = {plannerNode.getSecond_id() + ""};
        db.update("planner", cv, whereClause, whereArgs);
    }

    @Override
    public Object selectById(int _id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "select * from planner where " + PlannerNode._ID + "=?";
        Cursor cursor = db.rawQuery(sql, new String[]{_id + ""});
        PlannerNode plannerNode = null;
        // Only the first matching row is read; with no match the method returns null.
        if (cursor != null && cursor.moveToFirst()) {
            plannerNode = new PlannerNode();
            // The id is taken from the argument because the query matched on it, so it is not
            // re-read from the cursor.
            plannerNode.set_id(_id);
            plannerNode.setTitle(DBUtil.getString(cursor, PlannerNode.TITLE));
            plannerNode.setPlanners(DBUtil.getString(cursor, PlannerNode.PLANNER));
        }
        closeCursor(cursor);
        return plannerNode;
    }

    @Override
    public void deleteAll(DaoRequestResultCallback callback) {
        // The base class's deleteAll runs first, then a null where clause and null arguments
        // delete every row of planner, reported through the same callback.
        super.deleteAll(callback);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        daoDeleteMethod(db, "planner", null, null, callback);
    }
}
