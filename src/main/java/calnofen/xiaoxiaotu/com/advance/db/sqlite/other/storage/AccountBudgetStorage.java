/*
 * Stores budget entries as rows of the shared main table tagged with type code 27, building on the
 * generic MainStorage operations. Writes stamp that code before delegating. Deletes and updates
 * branch on the node's sync status: a node with status 0 is written or removed directly, while any
 * other status keeps the row and marks it, with sync status 3 on delete and update status 1 on
 * update. Reads walk a cursor of type-27 main rows, fetch each budget body through budgetDao by
 * second id and a string key, and copy the main-row columns onto each node returned.
 */
package calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBUtil;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.main.MainStorage;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class AccountBudgetStorage extends MainStorage {

    public AccountBudgetStorage(Context context) {
        super(context);
    }

    @Override
    public boolean insert(MainNode mainNode) {
        // The type code is forced here so callers need not set it; the selects below only read
        // type-27 rows, so a row stored without it would not be found by them.
        mainNode.setM_type(27);
        return super.insert(mainNode);
    }

    @Override
    public boolean delete(MainNode mainNode) {
        boolean bRet;
        // Status 0 takes the physical delete; any other status keeps the row and rewrites it with
        // sync status 3 through a synchronous update. The boolean returned is the result of
        // whichever path ran.
        if (mainNode.getSync_status() == 0) {
            bRet = super.delete(mainNode);
        } else {
            mainNode.setSync_status(3);
            bRet = super.synchronousUpdate(mainNode);
        }
        return bRet;
    }

    @Override
    public void update(Object objc, DaoRequestResultCallback callback) {
        MainNode mainNode = (MainNode) objc;
        // A status-0 node is passed on unchanged; otherwise update status 1 is set before the
        // asynchronous update, so the stored row carries that flag when the callback fires.
        if (mainNode.getSync_status() == 0) {
            super.update(objc, callback);
        } else {
            mainNode.setUpdate_status(1);
            super.update(mainNode, callback);
        }
    }

    @Override
    public boolean synchronousUpdate(Object objc) {
        boolean bRet;
        MainNode mainNode = (MainNode) objc;
        // Unlike the asynchronous update above, this path also re-stamps type code 27 before
        // branching on sync status.
        mainNode.setM_type(27);
        if (mainNode.getSync_status() == 0) {
            bRet = super.synchronousUpdate(objc);
        } else {
            mainNode.setUpdate_status(1);
            bRet = super.synchronousUpdate(mainNode);
        }
        return bRet;
    }

    /**
     * 获取对应月的预算列表
     *
     * @return 预算节点列表
     */
    public Object selectByMonth(int month) {
        // The month is turned into text because budgetDao.selectByMouth takes it as a string; for
        // example, month 3 becomes "3" with no zero padding.
        String mMonth = String.valueOf(month);
        LogUtil.d(TAG, "mMonth=" + mMonth);
        MainNode mainNode;
        ArrayList<MainNode> list = new ArrayList<MainNode>();
        // Every type-27 main row is read here, and the month is applied per row by the body
        // lookup, so a row whose lookup returns null is simply left out of the list.
        Cursor cursor = super.selectBudgetByType(27);

        // A null cursor or one with no rows leaves the list empty.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Reset on each pass so a row with another type code cannot reuse the previous
                // row's node.
                mainNode = null;
                int id = DBUtil.getIntValue(cursor, MainNode.ID);
                int secondId = DBUtil.getIntValue(cursor, MainNode.SECOND_ID);
                int mType = DBUtil.getIntValue(cursor, MainNode.M_TYPE);
                int syncStatus = DBUtil.getIntValue(cursor, MainNode.SYNC_STATUS);
                int syncVersion = DBUtil.getIntValue(cursor, MainNode.SYNC_VERSION);
                int updateStatus = DBUtil.getIntValue(cursor, MainNode.UPDATE_STATUS);
                int bodyId = DBUtil.getIntValue(cursor, MainNode.BODY_ID);
                int xxtUserId = DBUtil.getIntValue(cursor, MainNode.XXT_USER_ID);
                int dateYmd = DBUtil.getIntValue(cursor, MainNode.DATE_YMD);
                String timeHms = DBUtil.getString(cursor, MainNode.TIME_HMS);
                String attachment = DBUtil.getString(cursor,
                        MainNode.ATTACHMENT);
                long stickyDate = DBUtil.getLong(cursor, MainNode.STICK);

                // Only type 27 is handled; any other type code leaves mainNode null and the row is
                // dropped.
                switch (mType) {
                    case 27:
                        mainNode = (MainNode) budgetDao.selectByMouth(
                                secondId, mMonth);
                        break;
                }

                // The body lookup supplies the budget fields, and the main-row columns read above
                // are then copied over them, so id, sync, date and user values come from the main
                // table.
                if (mainNode != null) {
                    mainNode.setId(id);
                    mainNode.setSecond_id(secondId);
                    mainNode.setM_type(mType);
                    mainNode.setSync_status(syncStatus);
                    mainNode.setSync_version(syncVersion);
                    mainNode.setBody_id(bodyId);
                    mainNode.setTime_hms(timeHms);
                    mainNode.setDate_ymd(dateYmd);
                    mainNode.setUpdate_status(updateStatus);
                    mainNode.setXxt_user_id(xxtUserId);
                    mainNode.setStickyDate(stickyDate);
                    // The attachment column holds a JSON array. An empty value leaves attachments
                    // unset, and a parse failure is printed while the node is still added without
                    // attachments.
                    if (!ActivityLib.isEmpty(attachment)) {
                        JSONArray jsonArray;
                        try {
                            jsonArray = new JSONArray(attachment);
                            Attachments objc = new Attachments(jsonArray);
                            mainNode.setAttachments(objc);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    list.add(mainNode);
                }

            } while (cursor.moveToNext());
            cursor.close();
        }

        return list;
    }

    /**
     * Same walk as selectByMonth, but over rows from selectSyncSameType(27). The caller's string
     * is handed directly to the body lookup in the month's place, and the attachment and
     * sticky-date columns are not copied.
     */
    public ArrayList<MainNode> selectSyncMonth(String syncList) {
        MainNode mainNode;
        Cursor cursor = super.selectSyncSameType(27);
        ArrayList<MainNode> list = new ArrayList<MainNode>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Reset per row so a row of another type adds nothing.
                mainNode = null;
                int id = DBUtil.getIntValue(cursor, MainNode.ID);
                int secondId = DBUtil.getIntValue(cursor, MainNode.SECOND_ID);

                int mType = DBUtil.getIntValue(cursor, MainNode.M_TYPE);
                int syncStatus = DBUtil.getIntValue(cursor, MainNode.SYNC_STATUS);
                int syncVersion = DBUtil.getIntValue(cursor, MainNode.SYNC_VERSION);
                int updateStatus = DBUtil.getIntValue(cursor, MainNode.UPDATE_STATUS);
                int bodyId = DBUtil.getIntValue(cursor, MainNode.BODY_ID);
                int xxtUserId = DBUtil.getIntValue(cursor, MainNode.XXT_USER_ID);
                int dateYmd = DBUtil.getIntValue(cursor, MainNode.DATE_YMD);
                String timeHms = DBUtil.getString(cursor, MainNode.TIME_HMS);
                switch (mType) {
                    case 27:
                        mainNode = (MainNode) budgetDao.selectByMouth(secondId, syncList);
                        break;
                }

                // Only rows whose body lookup returns a node reach the result list.
                if (mainNode != null) {
                    mainNode.setId(id);
                    mainNode.setSecond_id(secondId);
                    mainNode.setM_type(mType);
                    mainNode.setSync_status(syncStatus);
                    mainNode.setSync_version(syncVersion);
                    mainNode.setBody_id(bodyId);
                    mainNode.setTime_hms(timeHms);
                    mainNode.setDate_ymd(dateYmd);
                    mainNode.setUpdate_status(updateStatus);
                    mainNode.setXxt_user_id(xxtUserId);
                    list.add(mainNode);
                }
            } while (cursor.moveToNext());
            cursor.close();
        }
        return list;
    }

}
