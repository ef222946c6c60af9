/*
 * Maps ScheduleNode objects to rows of the schedule table and back, using a handle from the
 * inherited dbHelper or one the caller passes in. Writes come in two forms. Callback methods hand
 * ContentValues and where clauses to the inherited dao*Method helpers. Direct methods call
 * SQLiteDatabase themselves and return its result. Every select filters on the _ID column plus
 * extra conditions, reads only the first matching row into a new ScheduleNode whose id comes from
 * the argument, closes the cursor through closeCursor, and returns null when nothing matches.
 * Deletes and updates find their row by getSecond_id, while inserts use get_id.
 */
package calnofen.xiaoxiaotu.com.advance.db.sqlite.other;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.BaseDao;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBUtil;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.util.AddCourseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleCourseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleNode;

public class ScheduleDao extends BaseDao {

    public ScheduleDao(Context context) {
        super(context);
    }


    /**
     * Builds the row from the node and passes it with the callback to daoInsertMethod. The object
     * must be a ScheduleNode, or the cast throws ClassCastException.
     */
    @Override
    public void insert(Object object, DaoRequestResultCallback callback) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ScheduleNode mScheduleNode = (ScheduleNode) object;
        ContentValues values = new ContentValues();

        // An id of 0 leaves _ID out of the values, so the database picks the key. Any other value
        // is written as the row's key.
        if (mScheduleNode.get_id() != 0)
            values.put(ScheduleNode._ID, mScheduleNode.get_id());

        values.put(ScheduleNode.DAY_WEEK, mScheduleNode.getDay_week());
        values.put(ScheduleNode.COURSE_ID, mScheduleNode.getCourse_id());
        values.put(ScheduleNode.SECTION, mScheduleNode.getSection());
        values.put(ScheduleNode.ROOM_ID, mScheduleNode.getRoom_id());
        values.put(ScheduleNode.TERM_ID, mScheduleNode.getTerm_id());
        values.put(ScheduleNode.TIME_ID, mScheduleNode.getTime_id());
        values.put(ScheduleNode.WEEK_TERM, mScheduleNode.getWeek_term());

        daoInsertMethod(db, "schedule", values, callback);
    }

    /**
     * Uses the same column mapping as the callback insert, but runs on the handle the caller gives
     * and takes no callback. It returns the row id from SQLiteDatabase.insert, which is -1 when
     * the insert fails.
     */
    public long insert(Object object, SQLiteDatabase db) {
        ScheduleNode mScheduleNode = (ScheduleNode) object;
        ContentValues values = new ContentValues();

        if (mScheduleNode.get_id() != 0)
            values.put(ScheduleNode._ID, mScheduleNode.get_id());

        values.put(ScheduleNode.DAY_WEEK, mScheduleNode.getDay_week());
        values.put(ScheduleNode.COURSE_ID, mScheduleNode.getCourse_id());
        values.put(ScheduleNode.SECTION, mScheduleNode.getSection());
        values.put(ScheduleNode.ROOM_ID, mScheduleNode.getRoom_id());
        values.put(ScheduleNode.TERM_ID, mScheduleNode.getTerm_id());
        values.put(ScheduleNode.TIME_ID, mScheduleNode.getTime_id());
        values.put(ScheduleNode.WEEK_TERM, mScheduleNode.getWeek_term());
        return db.insert("schedule", null, values);
    }

    /**
     * Hands the whole list to daoInsertMethod unchanged. No ScheduleNode to ContentValues mapping
     * happens here; how the items become rows is up to that helper.
     */
    public void insertList(List mList, DaoRequestResultCallback callback) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        daoInsertMethod(db, "schedule", mList, callback);
    }

    /**
     * Takes any MainNode and deletes the row whose _ID equals its second id. The id is passed as a
     * bound argument in text form.
     */
    @Override
    public void delete(Object object, DaoRequestResultCallback callback) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        MainNode mMainNode = (MainNode) object;
        daoDeleteMethod(db, "schedule", ScheduleNode._ID + "=? ",
                new String[]{mMainNode.getSecond_id() + ""}, callback);
    }

    /**
     * Synchronous form of the delete above, run on the caller's handle. It returns the number of
     * rows removed, which is 0 when no row matched.
     */
    public int delete(Object object, SQLiteDatabase db) {
        MainNode mMainNode = (MainNode) object;
        return db.delete("schedule", ScheduleNode._ID + "=? ",
                new String[]{mMainNode.getSecond_id() + ""});
    }

    /**
     * Removes every schedule row of one term. The term id is written into the where clause as a
     * number with no bound arguments. The column name comes from ScheduleCourseNode.TERM_ID rather
     * than ScheduleNode.
     */
    public void delete(int term_id, DaoRequestResultCallback callback) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        daoDeleteMethod(db, "schedule", ScheduleCourseNode.TERM_ID + " = "
                + term_id, null, callback);
    }

    /**
     * Forwards the list to daoDeleteMethod as it is, with no per-item conversion here.
     */
    public void deleteList(ArrayList list, DaoRequestResultCallback callback) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        daoDeleteMethod(db, "schedule", list, callback);
    }

    /**
     * Rewrites every data column of the row whose _ID equals getSecond_id. _ID itself is not in
     * the values, so the row keeps its key.
     */
    @Override
    public void update(Object object, DaoRequestResultCallback callback) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ScheduleNode mScheduleNode = (ScheduleNode) object;
        ContentValues values = new ContentValues();

        values.put(ScheduleNode.DAY_WEEK, mScheduleNode.getDay_week());
        values.put(ScheduleNode.COURSE_ID, mScheduleNode.getCourse_id());
        values.put(ScheduleNode.SECTION, mScheduleNode.getSection());
        values.put(ScheduleNode.ROOM_ID, mScheduleNode.getRoom_id());
        values.put(ScheduleNode.TERM_ID, mScheduleNode.getTerm_id());
        values.put(ScheduleNode.TIME_ID, mScheduleNode.getTime_id());
        values.put(ScheduleNode.WEEK_TERM, mScheduleNode.getWeek_term());
        daoUpdateMethod(db, "schedule", values, ScheduleNode._ID + "=? ",
                new String[]{mScheduleNode.getSecond_id() + ""}, callback);
    }

    /**
     * Runs the same update directly on the given handle. It returns true whenever db.update yields
     * a non-negative count, so a call that matches no row (count 0) still returns true.
     */
    @Override
    public boolean synchronousUpdate(Object object, SQLiteDatabase db) {
        ScheduleNode mScheduleNode = (ScheduleNode) object;
        ContentValues values = new ContentValues();

        values.put(ScheduleNode.DAY_WEEK, mScheduleNode.getDay_week());
        values.put(ScheduleNode.COURSE_ID, mScheduleNode.getCourse_id());
        values.put(ScheduleNode.SECTION, mScheduleNode.getSection());
        values.put(ScheduleNode.ROOM_ID, mScheduleNode.getRoom_id());
        values.put(ScheduleNode.TERM_ID, mScheduleNode.getTerm_id());
        values.put(ScheduleNode.TIME_ID, mScheduleNode.getTime_id());
        values.put(ScheduleNode.WEEK_TERM, mScheduleNode.getWeek_term());
        return db.update("schedule", values, ScheduleNode._ID + "=? ",
                new String[]{mScheduleNode.getSecond_id() + ""}) >= 0;
    }

    /**
     * Same columns and match rule as update(Object, callback), but on a writable handle from
     * dbHelper, with no callback. The affected-row count is discarded.
     */
    public void update(Object object) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ScheduleNode mScheduleNode = (ScheduleNode) object;
        ContentValues values = new ContentValues();

        values.put(ScheduleNode.DAY_WEEK, mScheduleNode.getDay_week());
        values.put(ScheduleNode.COURSE_ID, mScheduleNode.getCourse_id());
        values.put(ScheduleNode.SECTION, mScheduleNode.getSection());
        values.put(ScheduleNode.ROOM_ID, mScheduleNode.getRoom_id());
        values.put(ScheduleNode.TERM_ID, mScheduleNode.getTerm_id());
        values.put(ScheduleNode.TIME_ID, mScheduleNode.getTime_id());
        values.put(ScheduleNode.WEEK_TERM, mScheduleNode.getWeek_term());
        db.update("schedule", values, ScheduleNode._ID + "=? ",
                new String[]{mScheduleNode.getSecond_id() + ""});
    }

    /**
     * Builds one ContentValues and one where-argument array per node, in the same order, so the
     * i-th values pair with the i-th id. Both lists go to daoUpdateMethod with the callback. An
     * empty input list yields two empty lists.
     */
    public void updateList(ArrayList list, DaoRequestResultCallback callback) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ArrayList<ContentValues> valuesList = new ArrayList<ContentValues>();
        ArrayList paramsList = new ArrayList<String[]>();

        for (int i = 0; i < list.size(); i++) {
            ScheduleNode mScheduleNode = (ScheduleNode) list.get(i);
            ContentValues values = new ContentValues();

            // Unlike the single-row updates, a nonzero get_id is put in the values. The row's _ID
            // is then set to it, while the match still uses getSecond_id.
            if (mScheduleNode.get_id() != 0)
                values.put(ScheduleNode._ID, mScheduleNode.get_id());

            values.put(ScheduleNode.DAY_WEEK, mScheduleNode.getDay_week());
            values.put(ScheduleNode.COURSE_ID, mScheduleNode.getCourse_id());
            values.put(ScheduleNode.SECTION, mScheduleNode.getSection());
            values.put(ScheduleNode.ROOM_ID, mScheduleNode.getRoom_id());
            values.put(ScheduleNode.TERM_ID, mScheduleNode.getTerm_id());
            values.put(ScheduleNode.TIME_ID, mScheduleNode.getTime_id());
            values.put(ScheduleNode.WEEK_TERM, mScheduleNode.getWeek_term());
            valuesList.add(values);

            // Where argument for this node, kept at the same index as its values entry.
            paramsList.add(new String[]{mScheduleNode.getSecond_id() + ""});
        }

        // Hands both lists to daoUpdateMethod without a where clause string. Only the per-row
        // argument arrays are passed.
        daoUpdateMethod(db, "schedule", valuesList, paramsList, callback);
    }

    /**
     * Looks up one row by _ID with a bound argument. The returned node takes its id from the
     * parameter, not from the cursor.
     */
    @Override
    public Object selectById(int _id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from schedule where "
                + ScheduleNode._ID + "=?", new String[]{_id + ""});

        ScheduleNode mScheduleNode = null;

        // moveToFirst is false on an empty result, which leaves the node null. Only the first row
        // is read, even if more match.
        if (cursor != null && cursor.moveToFirst()) {
            mScheduleNode = new ScheduleNode();
            mScheduleNode.set_id(_id);
            mScheduleNode.setDay_week(DBUtil.getIntValue(cursor,
                    ScheduleNode.DAY_WEEK));
            mScheduleNode.setCourse_id(DBUtil.getString(cursor,
                    ScheduleNode.COURSE_ID));
            mScheduleNode.setSection(DBUtil.getIntValue(cursor,
                    ScheduleNode.SECTION));
            mScheduleNode.setRoom_id(DBUtil.getString(cursor,
                    ScheduleNode.ROOM_ID));
            mScheduleNode.setTerm_id(DBUtil.getString(cursor,
                    ScheduleNode.TERM_ID));
            mScheduleNode.setTime_id(DBUtil.getIntValue(cursor,
                    ScheduleNode.TIME_ID));
            mScheduleNode.setWeek_term(DBUtil.getIntValue(cursor,
                    ScheduleNode.WEEK_TERM));
        }

        // Closing after the read releases the cursor on both the found and not-found paths.
        closeCursor(cursor);
        return mScheduleNode;
    }

    /**
     * The course_id parameter is compared to the _ID column. The query also requires TIME_ID to be
     * one of the list items' time ids. Example: time ids 2 and 5 give "... in ( 2 , 5 )".
     */
    public Object selectByTimeId(int course_id, ArrayList<ScheduleNode> list) {
        ScheduleNode mScheduleNode = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        StringBuilder sbd = new StringBuilder(
                "select * from schedule where " + ScheduleNode._ID + "="
                        + course_id);
        sbd.append(" and ").append(ScheduleNode.TIME_ID).append(" in ")
                .append("( ");

        // The separator goes between items only, so the last id has no comma after it.
        for (int i = 0; i < list.size(); i++) {
            sbd.append(list.get(i).getTime_id());
            if (i != list.size() - 1)
                sbd.append(" , ");
        }

        sbd.append(" )");

        // Every value is inline in the query text, so rawQuery gets no arguments.
        Cursor cursor = db.rawQuery(sbd.toString(), null);

        if (cursor != null && cursor.moveToFirst()) {
            mScheduleNode = new ScheduleNode();
            // The node's id is set from course_id, the value that was matched against _ID.
            mScheduleNode.set_id(course_id);
            mScheduleNode.setDay_week(DBUtil.getIntValue(cursor,
                    ScheduleNode.DAY_WEEK));
            mScheduleNode.setCourse_id(DBUtil.getString(cursor,
                    ScheduleNode.COURSE_ID));
            mScheduleNode.setSection(DBUtil.getIntValue(cursor,
                    ScheduleNode.SECTION));
            mScheduleNode.setRoom_id(DBUtil.getString(cursor,
                    ScheduleNode.ROOM_ID));
            mScheduleNode.setTerm_id(DBUtil.getString(cursor,
                    ScheduleNode.TERM_ID));
            mScheduleNode.setTime_id(DBUtil.getIntValue(cursor,
                    ScheduleNode.TIME_ID));
            mScheduleNode.setWeek_term(DBUtil.getIntValue(cursor,
                    ScheduleNode.WEEK_TERM));
        }

        closeCursor(cursor);
        return mScheduleNode;
    }

    /**
     * Matches both _ID and WEEK_TERM, each written into the SQL as a number. It reads the first
     * row only, or returns null.
     */
    public Object selectByWeek(int _id, int week_term) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from schedule where "
                + ScheduleNode._ID + "=" + _id + " and "
                + ScheduleNode.WEEK_TERM + "=" + week_term, null);

        ScheduleNode mScheduleNode = null;

        if (cursor != null && cursor.moveToFirst()) {
            mScheduleNode = new ScheduleNode();
            mScheduleNode.set_id(_id);
            mScheduleNode.setDay_week(DBUtil.getIntValue(cursor,
                    ScheduleNode.DAY_WEEK));
            mScheduleNode.setCourse_id(DBUtil.getString(cursor,
                    ScheduleNode.COURSE_ID));
            mScheduleNode.setSection(DBUtil.getIntValue(cursor,
                    ScheduleNode.SECTION));
            mScheduleNode.setRoom_id(DBUtil.getString(cursor,
                    ScheduleNode.ROOM_ID));
            mScheduleNode.setTerm_id(DBUtil.getString(cursor,
                    ScheduleNode.TERM_ID));
            mScheduleNode.setTime_id(DBUtil.getIntValue(cursor,
                    ScheduleNode.TIME_ID));
            mScheduleNode.setWeek_term(DBUtil.getIntValue(cursor,
                    ScheduleNode.WEEK_TERM));
        }

        closeCursor(cursor);
        return mScheduleNode;
    }

    /**
     * Looks for a row with the given _ID whose SECTION lies in the inclusive range
     * start_section..end_section. Its WEEK_TERM must also be one of the node's week_term values.
     */
    public Object selectByTime(int table_id, AddCourseNode addCourseNode) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        StringBuilder sbd = new StringBuilder(
                "select * from schedule where " + ScheduleNode._ID + "="
                        + table_id);

        sbd.append(" and (");

        int start_section = addCourseNode.getStart_section();
        int end_section = addCourseNode.getEnd_section();

        // Adds one equality per section, joined with or. Example: sections 3 to 5 give (SECTION=3
        // or SECTION=4 or SECTION=5). There is no trailing or, because i < end_section fails on
        // the last pass.
        for (int i = start_section; i <= end_section; i++) {
            sbd.append(ScheduleNode.SECTION + "=" + i);

            if (i < end_section)
                sbd.append(" or ");
        }
        sbd.append(")");

        sbd.append(" and (");
        TreeSet<Integer> week_term = addCourseNode.getWeek_term();
        // The TreeSet iterates in ascending order. count is compared to the set size so that or
        // goes only between terms. Example: {1, 4} gives (WEEK_TERM=1 or WEEK_TERM=4).
        Iterator iterator = week_term.iterator();
        int count = 0;

        while (iterator.hasNext()) {
            sbd.append(ScheduleNode.WEEK_TERM + "=" + iterator.next());
            count++;

            if (count < week_term.size())
                sbd.append(" or ");
        }

        sbd.append(")");
        // All filters are inline in the text, so rawQuery gets no arguments.
        Cursor cursor = db.rawQuery(sbd.toString(), null);

        ScheduleNode mScheduleNode = null;
        if (cursor != null && cursor.moveToFirst()) {
            mScheduleNode = new ScheduleNode();
            mScheduleNode.set_id(table_id);
            mScheduleNode.setDay_week(DBUtil.getIntValue(cursor,
                    ScheduleNode.DAY_WEEK));
            mScheduleNode.setCourse_id(DBUtil.getString(cursor,
                    ScheduleNode.COURSE_ID));
            mScheduleNode.setSection(DBUtil.getIntValue(cursor,
                    ScheduleNode.SECTION));
            mScheduleNode.setRoom_id(DBUtil.getString(cursor,
                    ScheduleNode.ROOM_ID));
            mScheduleNode.setTerm_id(DBUtil.getString(cursor,
                    ScheduleNode.TERM_ID));
            mScheduleNode.setTime_id(DBUtil.getIntValue(cursor,
                    ScheduleNode.TIME_ID));
            mScheduleNode.setWeek_term(DBUtil.getIntValue(cursor,
                    ScheduleNode.WEEK_TERM));
        }

        closeCursor(cursor);
        return mScheduleNode;
    }

    /**
     * Narrower form of selectByTime. Besides _ID, the section range and the week set, the row must
     * also have the node's term id and day of week. It overloads the list-based selectByTimeId by
     * parameter type.
     */
    public Object selectByTimeId(int _id, AddCourseNode addCourseNode) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        StringBuilder sbd = new StringBuilder(
                "select * from schedule where " + ScheduleNode._ID + "="
                        + _id);
        // Term id and day of week are appended straight into the SQL text, not bound.
        sbd.append(" and " + ScheduleNode.TERM_ID + "=" + addCourseNode.getTerm_id());
        sbd.append(" and " + ScheduleNode.DAY_WEEK + "=" + addCourseNode.getDay_week());

        sbd.append(" and (");

        int start_section = addCourseNode.getStart_section();
        int end_section = addCourseNode.getEnd_section();

        // Same inclusive section clause as in selectByTime. Example: sections 1 to 2 give
        // (SECTION=1 or SECTION=2).
        for (int i = start_section; i <= end_section; i++) {
            sbd.append(ScheduleNode.SECTION + "=" + i);

            if (i < end_section)
                sbd.append(" or ");
        }
        sbd.append(")");

        sbd.append(" and (");
        // Same week-term clause as in selectByTime, built in ascending set order with or only
        // between terms.
        TreeSet<Integer> week_term = addCourseNode.getWeek_term();
        Iterator iterator = week_term.iterator();
        int count = 0;

        while (iterator.hasNext()) {
            sbd.append(ScheduleNode.WEEK_TERM + "=" + iterator.next());
            count++;

            if (count < week_term.size())
                sbd.append(" or ");
        }

        sbd.append(")");
        Cursor cursor = db.rawQuery(sbd.toString(), null);

        ScheduleNode mScheduleNode = null;
        if (cursor != null && cursor.moveToFirst()) {
            mScheduleNode = new ScheduleNode();
            mScheduleNode.set_id(_id);
            mScheduleNode.setDay_week(DBUtil.getIntValue(cursor,
                    ScheduleNode.DAY_WEEK));
            mScheduleNode.setCourse_id(DBUtil.getString(cursor,
                    ScheduleNode.COURSE_ID));
            mScheduleNode.setSection(DBUtil.getIntValue(cursor,
                    ScheduleNode.SECTION));
            mScheduleNode.setRoom_id(DBUtil.getString(cursor,
                    ScheduleNode.ROOM_ID));
            mScheduleNode.setTerm_id(DBUtil.getString(cursor,
                    ScheduleNode.TERM_ID));
            mScheduleNode.setTime_id(DBUtil.getIntValue(cursor,
                    ScheduleNode.TIME_ID));
            mScheduleNode.setWeek_term(DBUtil.getIntValue(cursor,
                    ScheduleNode.WEEK_TERM));
        }

        closeCursor(cursor);
        return mScheduleNode;
    }

    /**
     * Matches _ID, the node's course id and room, and a section in the start..end range. Week
     * terms are not checked here. Course id and room are bound arguments, not inline text.
     */
    public Object selectBySection(int table_id, AddCourseNode addCourseNode) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        StringBuilder sbd = new StringBuilder(
                "select * from schedule where " + ScheduleNode._ID + "="
                        + table_id);

        sbd.append(" and " + ScheduleNode.COURSE_ID + "=?");
        String[] whereAgs;
        // A null or empty room id means no room: the row must then have ROOM_ID null or the empty
        // string, and only the course id is bound (one item). Otherwise ROOM_ID gets a second
        // placeholder and the array holds two items. The array length must equal the number of ?
        // marks.
        if (TextUtils.isEmpty(addCourseNode.getRoom_id())) {
            sbd.append(" and (" + ScheduleNode.ROOM_ID + " is null or "
                    + ScheduleNode.ROOM_ID + "= '')");

            whereAgs = new String[]{addCourseNode.getCourse_id()};
        } else {
            sbd.append(" and " + ScheduleNode.ROOM_ID + "=?");
            whereAgs = new String[]{addCourseNode.getCourse_id(),
                    addCourseNode.getRoom_id()};
        }


        sbd.append(" and (");

        int start_section = addCourseNode.getStart_section();
        int end_section = addCourseNode.getEnd_section();

        for (int i = start_section; i <= end_section; i++) {
            sbd.append(ScheduleNode.SECTION + "=" + i);

            if (i < end_section)
                sbd.append(" or ");
        }
        sbd.append(")");

        // whereAgs fills the ? marks in order: course id first, then room id when one is present.
        Cursor cursor = db.rawQuery(sbd.toString(), whereAgs);

        ScheduleNode mScheduleNode = null;
        if (cursor != null && cursor.moveToFirst()) {
            mScheduleNode = new ScheduleNode();
            mScheduleNode.set_id(table_id);
            mScheduleNode.setDay_week(DBUtil.getIntValue(cursor,
                    ScheduleNode.DAY_WEEK));
            mScheduleNode.setCourse_id(DBUtil.getString(cursor,
                    ScheduleNode.COURSE_ID));
            mScheduleNode.setSection(DBUtil.getIntValue(cursor,
                    ScheduleNode.SECTION));
            mScheduleNode.setRoom_id(DBUtil.getString(cursor,
                    ScheduleNode.ROOM_ID));
            mScheduleNode.setTerm_id(DBUtil.getString(cursor,
                    ScheduleNode.TERM_ID));
            mScheduleNode.setTime_id(DBUtil.getIntValue(cursor,
                    ScheduleNode.TIME_ID));
            mScheduleNode.setWeek_term(DBUtil.getIntValue(cursor,
                    ScheduleNode.WEEK_TERM));
        }

        closeCursor(cursor);
        return mScheduleNode;
    }

    /**
     * Binds term_name against the COURSE_ID column. It copies term_name into the result's course
     * id instead of reading it back from the cursor.
     */
    public Object selectByTermName(int _id, String term_name) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from schedule where "
                + ScheduleNode._ID + "=" + _id + " and "
                + ScheduleNode.COURSE_ID + "= ?", new String[]{term_name});

        ScheduleNode mScheduleNode = null;

        if (cursor != null && cursor.moveToFirst()) {
            mScheduleNode = new ScheduleNode();
            mScheduleNode.set_id(_id);
            mScheduleNode.setDay_week(DBUtil.getIntValue(cursor,
                    ScheduleNode.DAY_WEEK));
            // The bound argument already equals the column value for a matching row, so it is used
            // directly.
            mScheduleNode.setCourse_id(term_name);
            mScheduleNode.setSection(DBUtil.getIntValue(cursor,
                    ScheduleNode.SECTION));
            mScheduleNode.setRoom_id(DBUtil.getString(cursor,
                    ScheduleNode.ROOM_ID));
            mScheduleNode.setTerm_id(DBUtil.getString(cursor,
                    ScheduleNode.TERM_ID));
            mScheduleNode.setTime_id(DBUtil.getIntValue(cursor,
                    ScheduleNode.TIME_ID));
            mScheduleNode.setWeek_term(DBUtil.getIntValue(cursor,
                    ScheduleNode.WEEK_TERM));
        }

        closeCursor(cursor);
        return mScheduleNode;
    }

    /**
     * Matches _ID and a bound room id. The result's room id is read back from the row.
     */
    public Object selectByRoomId(int _id, String room_id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from schedule where "
                + ScheduleNode._ID + "=" + _id + " and "
                + ScheduleNode.ROOM_ID + "= ?", new String[]{room_id});

        ScheduleNode mScheduleNode = null;

        if (cursor != null && cursor.moveToFirst()) {
            mScheduleNode = new ScheduleNode();
            mScheduleNode.set_id(_id);
            mScheduleNode.setDay_week(DBUtil.getIntValue(cursor,
                    ScheduleNode.DAY_WEEK));
            mScheduleNode.setCourse_id(DBUtil.getString(cursor,
                    ScheduleNode.COURSE_ID));
            mScheduleNode.setSection(DBUtil.getIntValue(cursor,
                    ScheduleNode.SECTION));
            mScheduleNode.setRoom_id(DBUtil.getString(cursor,
                    ScheduleNode.ROOM_ID));
            mScheduleNode.setTerm_id(DBUtil.getString(cursor,
                    ScheduleNode.TERM_ID));
            mScheduleNode.setTime_id(DBUtil.getIntValue(cursor,
                    ScheduleNode.TIME_ID));
            mScheduleNode.setWeek_term(DBUtil.getIntValue(cursor,
                    ScheduleNode.WEEK_TERM));
        }

        closeCursor(cursor);
        return mScheduleNode;
    }

    /**
     * Runs the base deleteAll with the callback, then deletes every row of schedule, because a
     * null where clause matches all rows. The same callback is given to both calls.
     */
    @Override
    public void deleteAll(DaoRequestResultCallback callback) {
        super.deleteAll(callback);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        daoDeleteMethod(db, "schedule", null, null, callback);
    }
}
