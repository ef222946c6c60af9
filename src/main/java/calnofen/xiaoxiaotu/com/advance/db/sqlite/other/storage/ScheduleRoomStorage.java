/*
 * Stores schedule-room entries as rows in the shared main table, always tagged with main type 35,
 * with the room details kept in a separate table that is reached through scheduleRoomDao. Inserts
 * stamp the type and then hand off to MainStorage. Deletes and updates look at the row's
 * sync_status: a row that was never synced is changed directly, and a synced row is flagged so the
 * next sync can act on it. The two term queries turn main-table cursor rows into MainNode lists,
 * one synchronously and one through a callback.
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
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleRoomNode;

public class ScheduleRoomStorage extends MainStorage
{
    public ScheduleRoomStorage(Context context)
    {
        super(context);
    }

    /**
     * Any argument that is not a MainNode throws ClassCastException. Whatever m_type was already
     * set gets overwritten, so the row always lands under type 35.
     */
    public boolean insert(Object node)
    {
        MainNode mainNode = (MainNode) node;
        // 35 is the schedule room main type
        mainNode.setM_type(35);
        return super.insert(mainNode);
    }

    /**
     * A caller holding a ScheduleRoomNode gets this overload, which stamps type 35 in the same way
     * without needing a cast.
     */
    public boolean insert(ScheduleRoomNode scheduleRoomNode)
    {
        scheduleRoomNode.setM_type(35);
        return super.insert(scheduleRoomNode);
    }

    /**
     * A synced row is kept rather than removed so the next sync can send the deletion. In that
     * case the callback receives the outcome of an update, not of a delete.
     */
    @Override
    public void delete(Object node, DaoRequestResultCallback callback)
    {
        MainNode mainNode = (MainNode) node;
        // Never synced: delete locally; otherwise mark as deleted for the next sync
        if (mainNode.getSync_status() == 0)
        {
            super.delete(mainNode, callback);
        } else
        {
            mainNode.setSync_status(3);
            super.update(mainNode, callback);
        }
    }

    /**
     * Loads every type-35 row for the term and passes the whole list to the inherited list delete.
     * That delete's boolean is returned as is, and an empty list still calls it.
     */
    public boolean deleteTermId(String term_id)
    {
        List<MainNode> lists = selectByTermIdSync(term_id);
        return delete(lists);
    }

    /**
     * Returns MainNode objects whose detail fields come from scheduleRoomDao and whose main-table
     * fields come from the cursor row. An unknown term, or a null cursor, gives an empty list.
     */
    public List<MainNode> selectByTermIdSync(String tid)
    {
        Cursor cursor = super.selectByTypeAndTermSync(35, tid);
        List<MainNode> lists = new ArrayList<>();
        if (null != cursor && cursor.moveToFirst())
        {
            do
            {
                MainNode node = null;
                int _id = DBUtil.getIntValue(cursor, MainNode.ID);
                int s_id = DBUtil.getIntValue(cursor, MainNode.SECOND_ID);
                int m_type = DBUtil.getIntValue(cursor, MainNode.M_TYPE);
                int sync_status = DBUtil.getIntValue(cursor, MainNode.SYNC_STATUS);
                int sync_version = DBUtil.getIntValue(cursor, MainNode.SYNC_VERSION);
                int update_status = DBUtil.getIntValue(cursor, MainNode.UPDATE_STATUS);
                int xiaoxiaotu_userId = DBUtil.getIntValue(cursor, MainNode.XXT_USER_ID);
                int body_id = DBUtil.getIntValue(cursor, MainNode.BODY_ID);
                int date_ymd = DBUtil.getIntValue(cursor, MainNode.DATE_YMD);
                String time_hms = DBUtil.getString(cursor, MainNode.TIME_HMS);
                String main_term = DBUtil.getString(cursor, MainNode.MAIN_TERM);
                // The query already filters on type 35, so this switch only acts as a guard. A row
                // of any other type leaves node null and is skipped.
                switch (m_type)
                {
                    case 35:
                        // The row's second id is the key into the detail table. For example, a row
                        // with second id 7 is resolved by selectById(7).
                        node = (MainNode) scheduleRoomDao.selectById(s_id);
                        break;
                }
                if (null != node)
                {
                    // The main-table columns are copied over whatever the detail lookup returned,
                    // so id, sync state and user id always reflect the main row.
                    node.setId(_id);
                    node.setSecond_id(s_id);
                    node.setM_type(m_type);
                    node.setSync_status(sync_status);
                    node.setSync_version(sync_version);
                    node.setBody_id(body_id);
                    node.setTime_hms(time_hms);
                    node.setDate_ymd(date_ymd);
                    node.setUpdate_status(update_status);
                    node.setXxt_user_id(xiaoxiaotu_userId);
                    node.setMain_term(main_term);

                    lists.add(node);
                }
            } while (cursor.moveToNext());
            cursor.close();
        }
        return lists;
    }

    /**
     * A never-synced row is written as it is. A synced row gets update_status 1 first, which marks
     * it as edited since its last sync.
     */
    @Override
    public void update(Object node, DaoRequestResultCallback callback)
    {
        MainNode mainNode = (MainNode) node;
        if (mainNode.getSync_status() == 0)
        {
            super.update(node, callback);
        } else
        {
            mainNode.setUpdate_status(1);
            super.update(mainNode, callback);
        }
    }

    /**
     * This is the asynchronous counterpart of selectByTermIdSync: the cursor arrives in onSuccess,
     * and the caller receives the built list or the forwarded failure.
     */
    public void selectByTermId(String tid, final DaoRequestResultCallback callback)
    {
        super.selectByTypeAndTermRoom(35, tid, new DaoRequestResultCallback()
        {
            @Override
            public void onSuccess(Object object)
            {
                Cursor cursor = (Cursor) object;
                List<MainNode> lists = new ArrayList<MainNode>();
                if (null != cursor && cursor.moveToFirst())
                {
                    do
                    {
                        MainNode node = null;
                        int _id = DBUtil.getIntValue(cursor, MainNode.ID);
                        int s_id = DBUtil.getIntValue(cursor, MainNode.SECOND_ID);
                        int m_type = DBUtil.getIntValue(cursor, MainNode.M_TYPE);
                        int sync_status = DBUtil.getIntValue(cursor, MainNode.SYNC_STATUS);
                        int sync_version = DBUtil.getIntValue(cursor, MainNode.SYNC_VERSION);
                        int update_status = DBUtil.getIntValue(cursor, MainNode.UPDATE_STATUS);
                        int xiaoxiaotu_userId = DBUtil.getIntValue(cursor, MainNode.XXT_USER_ID);
                        int body_id = DBUtil.getIntValue(cursor, MainNode.BODY_ID);
                        int date_ymd = DBUtil.getIntValue(cursor, MainNode.DATE_YMD);
                        String time_hms = DBUtil.getString(cursor, MainNode.TIME_HMS);
                        String main_term = DBUtil.getString(cursor, MainNode.MAIN_TERM);
                        // Unlike the synchronous query, rows of type 25 are also resolved through
                        // scheduleRoomDao here.
                        switch (m_type)
                        {
                            case 35:
                            case 25:
                                node = (MainNode) scheduleRoomDao.selectById(s_id);
                                break;
                        }
                        if (null != node)
                        {
                            node.setId(_id);
                            node.setSecond_id(s_id);
                            node.setM_type(m_type);
                            node.setSync_status(sync_status);
                            node.setSync_version(sync_version);
                            node.setBody_id(body_id);
                            node.setTime_hms(time_hms);
                            node.setDate_ymd(date_ymd);
                            node.setUpdate_status(update_status);
                            node.setXxt_user_id(xiaoxiaotu_userId);
                            node.setMain_term(main_term);
                            lists.add(node);
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                }
                // onSuccess is called even when the cursor is null or empty, in which case it
                // passes an empty list.
                callback.onSuccess(lists);
            }

            @Override
            public void onFail()
            {
                callback.onFail();
            }
        });
    }
}
