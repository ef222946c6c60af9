/*
 * Stores ScheduleCourseNode rows in the table named by DBOpenHelper.TABLE_SCHEDULE_COLOR; each row
 * holds a colour, course name, term id, course id and teacher. As with the planner DAO, callback
 * methods open a writable database from dbHelper and hand the work to BaseDao's dao*Method
 * helpers. Overloads taking a SQLiteDatabase run on the caller's handle and return the raw row id
 * or count. Inserts give a node with no course id a fresh IOLib.UUID() value and write it back
 * into the node, so the caller holds the stored id afterwards. Rows are removed by a MainNode's
 * second id, in bulk by term id, or all at once.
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
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleCourseNode;
import calnofen.xiaoxiaotu.com.advance.util.io.IOLib;

public class ScheduleCourseDao extends BaseDao {

    public ScheduleCourseDao(Context context) {
        super(context);
    }

    @Override
    public void insert(Object obj, DaoRequestResultCallback callback) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ScheduleCourseNode node = (ScheduleCourseNode) obj;

        ContentValues cv = new ContentValues();
        // An _id of 0 means unset and is left out of the values; any other value is inserted as
        // the row key.
        if (node.get_id() != 0) {
            cv.put(ScheduleCourseNode._ID, node.get_id());
        }

        // The UUID is set on the node before the values are built, so the stored COURSE_ID and the
        // caller's node carry the same id. Note that the passed-in node is modified.
        if (TextUtils.isEmpty(node.getCourse_id())) {
            node.setCourse_id(IOLib.UUID());
        }

        cv.put(ScheduleCourseNode.COLOR, node.getColor());
        cv.put(ScheduleCourseNode.COURSE_NAME, node.getCourse_name());
        cv.put(ScheduleCourseNode.TERM_ID, node.getTerm_id());
        cv.put(ScheduleCourseNode.COURSE_ID, node.getCourse_id());
        cv.put(ScheduleCourseNode.TEACHER, node.getTeacher());
        // BaseDao performs the insert into the colour table and reports the result through the
        // callback.
        daoInsertMethod(db, DBOpenHelper.TABLE_SCHEDULE_COLOR, cv, callback);
    }

    /**
     * Same steps as the callback insert, including filling an empty course id on the node, but on
     * the caller's database; returns the new row id, or -1 on error.
     */
    public long insert(Object obj, SQLiteDatabase db) {
        ScheduleCourseNode node = (ScheduleCourseNode) obj;

        ContentValues cv = new ContentValues();
        if (node.get_id() != 0) {
            cv.put(ScheduleCourseNode._ID, node.get_id());
        }

        if (TextUtils.isEmpty(node.getCourse_id())) {
            node.setCourse_id(IOLib.UUID());
        }

        cv.put(ScheduleCourseNode.COLOR, node.getColor());
        cv.put(ScheduleCourseNode.COURSE_NAME, node.getCourse_name());
        cv.put(ScheduleCourseNode.TERM_ID, node.getTerm_id());
        cv.put(ScheduleCourseNode.COURSE_ID, node.getCourse_id());
        cv.put(ScheduleCourseNode.TEACHER, node.getTeacher());
        return db.insert(DBOpenHelper.TABLE_SCHEDULE_COLOR, null, cv);
    }

    @Override
    public void delete(Object obj, DaoRequestResultCallback callback) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        MainNode main = (MainNode) obj;
        String whereClause = ScheduleCourseNode._ID + "=? ";
        // The row to delete is identified by the MainNode's second id, bound as text.
        String[] whereArgs = {main.getSecond_id() + ""};
        daoDeleteMethod(db, DBOpenHelper.TABLE_SCHEDULE_COLOR, whereClause, whereArgs, callback);
    }

    public int delete(Object obj, SQLiteDatabase db) {
        MainNode main = (MainNode) obj;
        String whereClause = ScheduleCourseNode._ID + "=? ";
        String[] whereArgs = {main.getSecond_id() + ""};
        return db.delete(DBOpenHelper.TABLE_SCHEDULE_COLOR, whereClause, whereArgs);
    }

    /**
     * 根据课表id进行全量删除对应的课程色版
     */
    public void delete(int term_id, DaoRequestResultCallback callback) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The term id is concatenated into the clause as an integer literal, e.g. 3 gives " = 3"
        // after the column name, so no where arguments are passed.
        String whereClause = ScheduleCourseNode.TERM_ID + " = " + term_id;
        daoDeleteMethod(db, DBOpenHelper.TABLE_SCHEDULE_COLOR, whereClause, null, callback);
    }

    @Override
    public void update(Object obj, DaoRequestResultCallback callback) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ScheduleCourseNode node = (ScheduleCourseNode) obj;
        ContentValues cv = new ContentValues();
        // All five columns are rewritten from the node; unlike insert, no UUID is generated, so an
        // empty course id is written unchanged.
        cv.put(ScheduleCourseNode.COLOR, node.getColor());
        cv.put(ScheduleCourseNode.COURSE_NAME, node.getCourse_name());
        cv.put(ScheduleCourseNode.TERM_ID, node.getTerm_id());
        cv.put(ScheduleCourseNode.COURSE_ID, node.getCourse_id());
        cv.put(ScheduleCourseNode.TEACHER, node.getTeacher());
        String whereClause = ScheduleCourseNode._ID + "=? ";
        // The row is located by the node's second id, not by its _id.
        String[] whereArgs = {node.getSecond_id() + ""};
        daoUpdateMethod(db, DBOpenHelper.TABLE_SCHEDULE_COLOR, cv, whereClause, whereArgs, callback);
    }

    @Override
    public boolean synchronousUpdate(Object obj, SQLiteDatabase db) {
        ScheduleCourseNode node = (ScheduleCourseNode) obj;
        ContentValues cv = new ContentValues();
        cv.put(ScheduleCourseNode.COLOR, node.getColor());
        cv.put(ScheduleCourseNode.COURSE_NAME, node.getCourse_name());
        cv.put(ScheduleCourseNode.TERM_ID, node.getTerm_id());
        cv.put(ScheduleCourseNode.COURSE_ID, node.getCourse_id());
        cv.put(ScheduleCourseNode.TEACHER, node.getTeacher());
        String whereClause = ScheduleCourseNode._ID + "=? ";
        String[] whereArgs = {node.getSecond_id() + ""};
        // Any non-negative affected-row count gives true, including 0 when no row has that id.
        return db.update(DBOpenHelper.TABLE_SCHEDULE_COLOR, cv, whereClause, whereArgs) >= 0;
    }

    /**
     * Callback-free variant that opens its own writable database and ignores the affected-row
     * count.
     */
    public void update(Object obj) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ScheduleCourseNode node = (ScheduleCourseNode) obj;
        ContentValues cv = new ContentValues();
        cv.put(ScheduleCourseNode.COLOR, node.getColor());
        cv.put(ScheduleCourseNode.COURSE_NAME, node.getCourse_name());
        cv.put(ScheduleCourseNode.TERM_ID, node.getTerm_id());
        cv.put(ScheduleCourseNode.COURSE_ID, node.getCourse_id());
        cv.put(ScheduleCourseNode.TEACHER, node.getTeacher());
        String whereClause = ScheduleCourseNode._ID + "=? ";
        String[] whereArgs = {node.getSecond_id() + ""};
        db.update(DBOpenHelper.TABLE_SCHEDULE_COLOR, cv, whereClause, whereArgs);
    }

    @Override
    public Object selectById(int _id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "select * from " + DBOpenHelper.TABLE_SCHEDULE_COLOR + " where " + ScheduleCourseNode._ID + "=?";
        Cursor cursor = db.rawQuery(sql, new String[]{_id + ""});
        ScheduleCourseNode node = null;
        // Only the first row is read; the colour comes back through DBUtil.getIntValue and the
        // other fields as strings, and null is returned when nothing matched.
        if (cursor != null && cursor.moveToFirst()) {
            node = new ScheduleCourseNode();
            node.set_id(_id);
            node.setColor(DBUtil.getIntValue(cursor, ScheduleCourseNode.COLOR));
            node.setCourse_name(DBUtil.getString(cursor, ScheduleCourseNode.COURSE_NAME));
            node.setTerm_id(DBUtil.getString(cursor, ScheduleCourseNode.TERM_ID));
            node.setCourse_id(DBUtil.getString(cursor, ScheduleCourseNode.COURSE_ID));
            node.setTeacher(DBUtil.getString(cursor, ScheduleCourseNode.TEACHER));
        }
        closeCursor(cursor);
        return node;
    }

    /**
     * The course name is bound as a "?" argument, so quotes in a name do not alter the SQL, while
     * term_id is concatenated as a number. The method returns the first matching row or null.
     */
    public Object selectByCourseName(int term_id, String course_name) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "select * from " + DBOpenHelper.TABLE_SCHEDULE_COLOR + " where " + ScheduleCourseNode._ID
                + "=" + term_id + " and " + ScheduleCourseNode.COURSE_NAME + "=?";
        Cursor cursor = db.rawQuery(sql, new String[]{course_name});
        ScheduleCourseNode node = null;
        if (cursor != null && cursor.moveToFirst()) {
            node = new ScheduleCourseNode();
            // The key is read from the cursor here, because no row id is known from the arguments.
            node.set_id(DBUtil.getIntValue(cursor, ScheduleCourseNode._ID));
            node.setColor(DBUtil.getIntValue(cursor, ScheduleCourseNode.COLOR));
            node.setCourse_name(DBUtil.getString(cursor, ScheduleCourseNode.COURSE_NAME));
            node.setCourse_id(DBUtil.getString(cursor, ScheduleCourseNode.COURSE_ID));
            node.setTeacher(DBUtil.getString(cursor, ScheduleCourseNode.TEACHER));
            node.setTerm_id(DBUtil.getString(cursor, ScheduleCourseNode.TERM_ID));
        }
        closeCursor(cursor);
        return node;
    }

    @Override
    public void deleteAll(DaoRequestResultCallback callback) {
        // The base class's deleteAll runs first, then null where clause and arguments remove every
        // row of the colour table, with the result reported through the same callback.
        super.deleteAll(callback);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        daoDeleteMethod(db, DBOpenHelper.TABLE_SCHEDULE_COLOR, null, null, callback);
    }

}
