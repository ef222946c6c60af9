/*
 * Stores and loads records with type code 22 in the main table. Inserts stamp that type, and
 * deletes and updates branch on the node's sync_status. The four query methods turn a main-table
 * Cursor into MainNode objects. Each query asks a MainStorage method for a Cursor through a
 * callback, then loads the detail node for every row from scheduleTermDao by second_id. It copies
 * the main-table columns onto that node and passes the finished List<MainNode> to the caller's
 * callback. Failures reported by MainStorage are passed through unchanged as onFail.
 */
package calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBUtil;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.main.MainStorage;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;

/**
 * 课程
 */
public class ScheduleTermStorage extends MainStorage {

    /**
     * Passes the Context to MainStorage; this class keeps no state of its own.
     */
    public ScheduleTermStorage(Context context) {
        super(context);
    }

    @Override
    public boolean insert(MainNode node) {
        // Forces m_type to 22 before the base insert, whatever type the node carried, so the node
        // is found by the type-22 queries below; the base result is returned unchanged.
        node.setM_type(22);
        return super.insert(node);
    }

    @Override
    public void delete(Object object, DaoRequestResultCallback callback) {
        // Casts without a check, so the argument must be a MainNode; any other object throws
        // ClassCastException.
        MainNode node = (MainNode) object;
        // A sync_status of 0 removes the row through the base delete. Any other value keeps the
        // row, rewrites it with sync_status 3 and then calls deleteByTermId with the node's
        // main_term. The caller's node is changed in place, so it shows status 3 afterwards.
        // deleteByTermId gets no callback and runs only in the non-zero branch.
        if (node.getSync_status() == 0) {
            super.delete(node, callback);
        } else {
            node.setSync_status(3);
            super.update(node, callback);
            super.deleteByTermId(node.getMain_term());
        }
    }

    @Override
    public void update(Object object, DaoRequestResultCallback callback) {
        MainNode node = (MainNode) object;
        // Nodes with sync_status 0 are updated as given. For all others, update_status is set to 1
        // on the caller's object before the same base update, so both the stored row and the
        // object carry that flag.
        if (node.getSync_status() == 0) {
            super.update(object, callback);
        } else {
            node.setUpdate_status(1);
            super.update(node, callback);
        }
    }

    /**
     * Loads every type-22 row through selectByTypeEx and delivers a List<MainNode>, possibly
     * empty, to callback.onSuccess, or calls callback.onFail when the base query fails.
     */
    public void selectAllTerm(final DaoRequestResultCallback callback) {
        super.selectByTypeEx(22, new DaoRequestResultCallback() {
            @Override
            public void onSuccess(Object object) {
                // The base query delivers its result as an Object that must be a Cursor; a null or
                // empty cursor skips the loop and yields an empty list.
                Cursor cursor = (Cursor) object;
                List<MainNode> nodes = new ArrayList<>();

                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        // Reads each main-table column of the current row by name through DBUtil;
                        // these values are applied to the detail node once it is loaded.
                        int id = DBUtil.getIntValue(cursor, MainNode.ID);
                        int second_id = DBUtil.getIntValue(cursor, MainNode.SECOND_ID);
                        int m_type = DBUtil.getIntValue(cursor, MainNode.M_TYPE);
                        int sync_status = DBUtil.getIntValue(cursor, MainNode.SYNC_STATUS);
                        int sync_version = DBUtil.getIntValue(cursor, MainNode.SYNC_VERSION);
                        int update_status = DBUtil.getIntValue(cursor, MainNode.UPDATE_STATUS);
                        int body_id = DBUtil.getIntValue(cursor, MainNode.BODY_ID);
                        int xxt_user_id = DBUtil.getIntValue(cursor, MainNode.XXT_USER_ID);
                        int date_ymd = DBUtil.getIntValue(cursor, MainNode.DATE_YMD);
                        String time_hms = DBUtil.getString(cursor, MainNode.TIME_HMS);
                        String main_term = DBUtil.getString(cursor, MainNode.MAIN_TERM);

                        MainNode node = null;
                        // Only type 22 has a detail lookup, so a row of any other type leaves node
                        // null and is skipped. For example, a row with m_type 22 and second_id 7
                        // is filled from scheduleTermDao.selectById(7).
                        switch (m_type) {
                            case 22:
                                node = (MainNode) scheduleTermDao.selectById(second_id);
                                break;
                        }

                        // Rows whose detail record is not found are dropped. The copy overwrites
                        // the detail node's id with the main-table id, so id then refers to the
                        // main row and second_id keeps the link to the detail row.
                        if (node != null) {
                            node.setId(id);
                            node.setSecond_id(second_id);
                            node.setM_type(m_type);
                            node.setSync_status(sync_status);
                            node.setSync_version(sync_version);
                            node.setBody_id(body_id);
                            node.setTime_hms(time_hms);
                            node.setDate_ymd(date_ymd);
                            node.setUpdate_status(update_status);
                            node.setXxt_user_id(xxt_user_id);
                            node.setMain_term(main_term);
                            nodes.add(node);
                        }

                    } while (cursor.moveToNext());
                    // Closed once the last row is read, before the list is handed on.
                    cursor.close();
                }
                // Every success path ends here, including the empty one, so callers always receive
                // a list object, never null.
                callback.onSuccess(nodes);
            }

            @Override
            public void onFail() {
                // The failure carries no detail and is simply forwarded to the caller's callback.
                callback.onFail();
            }
        });
    }

    /**
     * Same row-to-node conversion as selectAllTerm, but the Cursor comes from selectByTypeAndTerm,
     * which receives both type 22 and termId.
     */
    public void selectByTermId(String termId, final DaoRequestResultCallback callback) {
        super.selectByTypeAndTerm(22, termId, new DaoRequestResultCallback() {
            @Override
            public void onSuccess(Object object) {
                Cursor cursor = (Cursor) object;
                List<MainNode> nodes = new ArrayList<>();

                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        int id = DBUtil.getIntValue(cursor, MainNode.ID);
                        int second_id = DBUtil.getIntValue(cursor, MainNode.SECOND_ID);
                        int m_type = DBUtil.getIntValue(cursor, MainNode.M_TYPE);
                        int sync_status = DBUtil.getIntValue(cursor, MainNode.SYNC_STATUS);
                        int sync_version = DBUtil.getIntValue(cursor, MainNode.SYNC_VERSION);
                        int update_status = DBUtil.getIntValue(cursor, MainNode.UPDATE_STATUS);
                        int body_id = DBUtil.getIntValue(cursor, MainNode.BODY_ID);
                        int xxt_user_id = DBUtil.getIntValue(cursor, MainNode.XXT_USER_ID);
                        int date_ymd = DBUtil.getIntValue(cursor, MainNode.DATE_YMD);
                        String time_hms = DBUtil.getString(cursor, MainNode.TIME_HMS);
                        String main_term = DBUtil.getString(cursor, MainNode.MAIN_TERM);

                        MainNode node = null;
                        switch (m_type) {
                            case 22:
                                // Detail lookup by second_id as in selectAllTerm; a row whose
                                // detail is missing is left out.
                                node = (MainNode) scheduleTermDao.selectById(second_id);
                                break;
                        }

                        if (node != null) {
                            node.setId(id);
                            node.setSecond_id(second_id);
                            node.setM_type(m_type);
                            node.setSync_status(sync_status);
                            node.setSync_version(sync_version);
                            node.setBody_id(body_id);
                            node.setTime_hms(time_hms);
                            node.setDate_ymd(date_ymd);
                            node.setUpdate_status(update_status);
                            node.setXxt_user_id(xxt_user_id);
                            node.setMain_term(main_term);
                            nodes.add(node);
                        }

                    } while (cursor.moveToNext());
                    cursor.close();
                }
                // Delivers the list, which is empty when no row came back or every detail lookup
                // returned null.
                callback.onSuccess(nodes);
            }

            @Override
            public void onFail() {
                callback.onFail();
            }
        });
    }

    /**
     * Unlike the other queries, termname is not applied to the Cursor. selectByTypeEx returns
     * every type-22 row, and each row is checked through
     * scheduleTermDao.selectByTermName(second_id, termname). The work therefore grows with the
     * total number of type-22 rows, not with the number of matches.
     */
    public void selectByTermName(String termname, final DaoRequestResultCallback callback) {
        super.selectByTypeEx(22, new DaoRequestResultCallback() {
            @Override
            public void onSuccess(Object object) {
                Cursor cursor = (Cursor) object;
                List<MainNode> nodes = new ArrayList<>();

                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        int id = DBUtil.getIntValue(cursor, MainNode.ID);
                        int second_id = DBUtil.getIntValue(cursor, MainNode.SECOND_ID);
                        int m_type = DBUtil.getIntValue(cursor, MainNode.M_TYPE);
                        int sync_status = DBUtil.getIntValue(cursor, MainNode.SYNC_STATUS);
                        int sync_version = DBUtil.getIntValue(cursor, MainNode.SYNC_VERSION);
                        int update_status = DBUtil.getIntValue(cursor, MainNode.UPDATE_STATUS);
                        int body_id = DBUtil.getIntValue(cursor, MainNode.BODY_ID);
                        int xxt_user_id = DBUtil.getIntValue(cursor, MainNode.XXT_USER_ID);
                        int date_ymd = DBUtil.getIntValue(cursor, MainNode.DATE_YMD);
                        String time_hms = DBUtil.getString(cursor, MainNode.TIME_HMS);
                        String main_term = DBUtil.getString(cursor, MainNode.MAIN_TERM);

                        MainNode node = null;
                        switch (m_type) {
                            case 22:
                                // A null result here excludes the row. For example, rows with
                                // second_id 3 and 5, where only the lookup for 5 returns a node,
                                // produce a one-element list.
                                node = (MainNode) scheduleTermDao.selectByTermName(second_id, termname);
                                break;
                        }

                        if (node != null) {
                            node.setId(id);
                            node.setSecond_id(second_id);
                            node.setM_type(m_type);
                            node.setSync_status(sync_status);
                            node.setSync_version(sync_version);
                            node.setBody_id(body_id);
                            node.setTime_hms(time_hms);
                            node.setDate_ymd(date_ymd);
                            node.setUpdate_status(update_status);
                            node.setXxt_user_id(xxt_user_id);
                            node.setMain_term(main_term);
                            nodes.add(node);
                        }

                    } while (cursor.moveToNext());
                    cursor.close();
                }
                callback.onSuccess(nodes);
            }

            @Override
            public void onFail() {
                callback.onFail();
            }
        });
    }

    /**
     * Same conversion again, with the Cursor taken from selectByTypeAndTermAll for type 22 and
     * termId; how its rows differ from those of selectByTermId is decided inside MainStorage.
     */
    public void selectByTermIdAll(String termId, final DaoRequestResultCallback callback) {
        super.selectByTypeAndTermAll(22, termId, new DaoRequestResultCallback() {
            @Override
            public void onSuccess(Object object) {
                Cursor cursor = (Cursor) object;
                List<MainNode> nodes = new ArrayList<>();

                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        int id = DBUtil.getIntValue(cursor, MainNode.ID);
                        int second_id = DBUtil.getIntValue(cursor, MainNode.SECOND_ID);
                        int m_type = DBUtil.getIntValue(cursor, MainNode.M_TYPE);
                        int sync_status = DBUtil.getIntValue(cursor, MainNode.SYNC_STATUS);
                        int sync_version = DBUtil.getIntValue(cursor, MainNode.SYNC_VERSION);
                        int update_status = DBUtil.getIntValue(cursor, MainNode.UPDATE_STATUS);
                        int body_id = DBUtil.getIntValue(cursor, MainNode.BODY_ID);
                        int xxt_user_id = DBUtil.getIntValue(cursor, MainNode.XXT_USER_ID);
                        int date_ymd = DBUtil.getIntValue(cursor, MainNode.DATE_YMD);
                        String time_hms = DBUtil.getString(cursor, MainNode.TIME_HMS);
                        String main_term = DBUtil.getString(cursor, MainNode.MAIN_TERM);

                        MainNode node = null;
                        switch (m_type) {
                            case 22:
                                // Detail lookup by second_id, identical to selectByTermId.
                                node = (MainNode) scheduleTermDao.selectById(second_id);
                                break;
                        }

                        if (node != null) {
                            node.setId(id);
                            node.setSecond_id(second_id);
                            node.setM_type(m_type);
                            node.setSync_status(sync_status);
                            node.setSync_version(sync_version);
                            node.setBody_id(body_id);
                            node.setTime_hms(time_hms);
                            node.setDate_ymd(date_ymd);
                            node.setUpdate_status(update_status);
                            node.setXxt_user_id(xxt_user_id);
                            node.setMain_term(main_term);
                            nodes.add(node);
                        }

                    } while (cursor.moveToNext());
                    cursor.close();
                }
                // The callback receives the List<MainNode> typed as Object, so callers must cast
                // it back.
                callback.onSuccess(nodes);
            }

            @Override
            public void onFail() {
                callback.onFail();
            }
        });
    }
}
