/*
 * Specialises MainStorage for account-book records, which live in main with m_type 8. The write
 * methods stamp type 8 and choose between a plain change and a sync-aware one by the record's sync
 * status. The callback queries ask MainStorage for rows in a date range. For each row of type 8
 * they load the detail record through accountBookDao, filtered by money type (and, in
 * selectByTimeType, also by pay type and income flag). The main-row columns are then copied onto
 * that record, and the collected list goes to the caller's callback.
 */
package calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBUtil;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.main.MainStorage;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountBookNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class AccountBookStorage extends MainStorage {
    public AccountBookStorage(Context context) {
        super(context);
    }

    /**
     * Accepts any object but casts it to MainNode, so another type raises ClassCastException. The
     * type is forced to 8 before the inherited insert.
     */
    public boolean insert(Object mainNode) {
        MainNode main = (MainNode) mainNode;
        main.setM_type(8);
        return super.insert(main);
    }

    /**
     * 添加消费支出
     *
     * @param node 数据
     * @return true：成功，false：失败
     */
    public boolean insert(AccountBookNode node) {
        // Same stamping as the Object overload, for callers that already hold an AccountBookNode.
        node.setM_type(8);
        return super.insert(node);
    }

    /**
     * 删除消费支出
     *
     * @param node 数据
     * @return true：成功，false：失败
     */
    @Override
    public boolean delete(MainNode node) {
        node.setM_type(8);
        // A row whose sync status is 0 is deleted outright. Any other row stays and is rewritten
        // with sync status 3 through synchronousUpdate.
        if (node.getSync_status() == 0) {
            return super.delete(node);
        } else {
            node.setSync_status(3);
            return super.synchronousUpdate(node);
        }
    }

    /**
     * 修改
     *
     * @param node 数据
     */
    @Override
    public void update(Object node,
                       DaoRequestResultCallback requestResultCallback) {
        // Unlike the other write methods, m_type is left as given. A row with a nonzero sync
        // status gets update_status 1 before the same inherited update runs.
        MainNode main = (MainNode) node;
        if (main.getSync_status() == 0) {
            super.update(node, requestResultCallback);
        } else {
            main.setUpdate_status(1);
            super.update(main, requestResultCallback);
        }
    }

    /**
     * 同步更新
     */
    @Override
    public boolean synchronousUpdate(Object o) {
        MainNode main = (MainNode) o;
        main.setM_type(8);
        // Forces type 8 and, as in update, sets update_status 1 for a nonzero sync status before
        // the blocking write.
        if (main.getSync_status() == 0) {
            return super.synchronousUpdate(o);
        } else {
            main.setUpdate_status(1);
            return super.synchronousUpdate(main);
        }
    }

    /**
     * 主键获取
     */
    public Object getAccountBookBodyId(int id) {
        // The SQL is built by concatenating the id and the current user's uid, so it matches only
        // that user's row; e.g. id 42 and uid 7 produce "select * from main where" MainNode.ID "=
        // 42 and" MainNode.XXT_USER_ID "= 7".
        StringBuilder builder = new StringBuilder("select * from ");
        builder.append("main").append(" where ").append(MainNode.ID)
                .append(" = ").append(id).append(" and ")
                .append(MainNode.XXT_USER_ID).append(" = ").append(MyPeopleNode.getPeopleNode().getUid());
        LogUtil.d(TAG,
                "getAccountBookBodyId -> sql=" + builder.toString());
        Cursor cursor = mainDao.select(builder.toString(), dbHelper.getReadableDatabase());
        // A null cursor gives null; otherwise parseData builds the result from the cursor.
        if (null == cursor) {
            return null;
        } else {
            return parseData(cursor);
        }
    }


    /**
     * 根据日期范围
     *
     * @param oStartDate 开始时间
     * @param oEndDate   结束时间
     */
    public ArrayList<AccountBookNode> selectByDateRange(int oStartDate,
                                                        int oEndDate) {
        // Delegates with type 8 and casts the returned list to a raw ArrayList.
        return (ArrayList) super.selectByDateRange(oStartDate, oEndDate, 8);
    }

    /**
     * 根据日期范围和类型查询指定金额类型的数据
     */
    public void selectByDateRange(int oStartDate, int oEndDate, int oMoneyType, int type, final DaoRequestResultCallback callback) {
        // The query uses the caller's type, but only rows with m_type 8 get a detail record, so
        // rows of other types never reach the list.
        super.selectByDateRange(oStartDate, oEndDate, type, new DaoRequestResultCallback() {
            @Override
            public void onSuccess(Object object) {
                Cursor cursor = (Cursor) object;
                List<MainNode> mainNodeList = new ArrayList<MainNode>();
                if (null != cursor && cursor.moveToFirst()) {
                    do {
                        MainNode node = null;
                        int id = DBUtil.getIntValue(cursor, MainNode.ID);
                        int secondId = DBUtil.getIntValue(cursor, MainNode.SECOND_ID);
                        int m_type = DBUtil.getIntValue(cursor, MainNode.M_TYPE);
                        int sync_status = DBUtil.getIntValue(cursor, MainNode.SYNC_STATUS);
                        int sync_version = DBUtil.getIntValue(cursor, MainNode.SYNC_VERSION);
                        int updateStatus = DBUtil.getIntValue(cursor, MainNode.UPDATE_STATUS);
                        int body_id = DBUtil.getIntValue(cursor, MainNode.BODY_ID);
                        int xxt_user_id = DBUtil.getIntValue(cursor, MainNode.XXT_USER_ID);
                        int date_ymd = DBUtil.getIntValue(cursor, MainNode.DATE_YMD);
                        String time_hms = DBUtil.getString(cursor, MainNode.TIME_HMS);

                        switch (m_type) {
                            case 8:
                                node = (MainNode) accountBookDao.selectByIdAndMoneyType(secondId,oMoneyType);//构造出对象
                                break;

                        }
                        // A null detail drops the row. A non-null one gets the main-table id, sync
                        // state, date and user copied onto it; attachments are not parsed in this
                        // variant.
                        if (node != null) {
                            node.setId(id);
                            node.setSecond_id(secondId);
                            node.setM_type(m_type);
                            node.setSync_status(sync_status);
                            node.setSync_version(sync_version);
                            node.setBody_id(body_id);
                            node.setTime_hms(time_hms);
                            node.setDate_ymd(date_ymd);
                            node.setUpdate_status(updateStatus);
                            node.setXxt_user_id(xxt_user_id);
                            mainNodeList.add(node);
                        }
                    } while (cursor.moveToNext());

                    cursor.close();
                }
                // The callback always receives a list, which is empty when the cursor is null or
                // has no rows.
                callback.onSuccess(mainNodeList);
            }

            @Override
            public void onFail() {
                callback.onFail();
            }
        });

    }

    /**
     * 根据两个类型 查询
     *
     * @param oStartDate 开始时间
     * @param oEndDate   结束时间
     */
    public void selectByTimeType(int oStartDate, int oEndDate, final int oMoneyType, final String payTypeName, final boolean isIncome,
                                 final DaoRequestResultCallback callback) {
        // Type is fixed at 8. Each row is kept only if selectByIdAndType returns a detail for the
        // given money type, pay type name and income flag.
        super.selectByDateRange(oStartDate, oEndDate, 8, new DaoRequestResultCallback() {
            @Override
            public void onSuccess(Object object) {
                Cursor cursor = (Cursor) object;
                List<MainNode> mainNodeList = new ArrayList<MainNode>();
                if (null != cursor && cursor.moveToFirst()) {
                    do {
                        MainNode node = null;
                        int id = DBUtil.getIntValue(cursor, MainNode.ID);
                        int secondId = DBUtil.getIntValue(cursor, MainNode.SECOND_ID);
                        int m_type = DBUtil.getIntValue(cursor, MainNode.M_TYPE);
                        int sync_status = DBUtil.getIntValue(cursor, MainNode.SYNC_STATUS);
                        int sync_version = DBUtil.getIntValue(cursor, MainNode.SYNC_VERSION);
                        int updateStatus = DBUtil.getIntValue(cursor, MainNode.UPDATE_STATUS);
                        int body_id = DBUtil.getIntValue(cursor, MainNode.BODY_ID);
                        int xxt_user_id = DBUtil.getIntValue(cursor, MainNode.XXT_USER_ID);
                        int date_ymd = DBUtil.getIntValue(cursor, MainNode.DATE_YMD);
                        String time_hms = DBUtil.getString(cursor, MainNode.TIME_HMS);
                        // The attachment column holds a JSON array string, parsed into Attachments
                        // below.
                        String attachmentStr = DBUtil.getString(cursor, MainNode.ATTACHMENT);
                        switch (m_type) {
                            case 8:
                                node = (MainNode) accountBookDao.selectByIdAndType(secondId, oMoneyType, payTypeName, isIncome);//构造出对象
                                break;

                        }
                        if (node != null) {
                            node.setId(id);
                            node.setSecond_id(secondId);
                            node.setM_type(m_type);
                            node.setSync_status(sync_status);
                            node.setSync_version(sync_version);
                            node.setBody_id(body_id);
                            node.setTime_hms(time_hms);
                            node.setDate_ymd(date_ymd);
                            node.setUpdate_status(updateStatus);
                            node.setXxt_user_id(xxt_user_id);
                            // Malformed attachment JSON is printed, and the node is still added
                            // without attachments.
                            if (!ActivityLib.isEmpty(attachmentStr)) {
                                try {
                                    JSONArray jsonArray = new JSONArray(attachmentStr);
                                    Attachments attachments = new Attachments(jsonArray);
                                    node.setAttachments(attachments);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            mainNodeList.add(node);
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                }
                callback.onSuccess(mainNodeList);
            }

            @Override
            public void onFail() {
                callback.onFail();
            }
        });

    }

    /**
     * 根据年月
     *
     * @param oStartDate 开始时间 年月
     * @param oEndDate   结束时间
     */
    public void selectByMonth(int oStartDate, int oEndDate, final int oMoneyType, final DaoRequestResultCallback callback) {
        // Filters by money type only. It differs from the five-argument selectByDateRange only in
        // the fixed type 8 and the attachment parsing.
        super.selectByDateRange(oStartDate, oEndDate, 8, new DaoRequestResultCallback() {
            @Override
            public void onSuccess(Object object) {
                Cursor cursor = (Cursor) object;
                List<MainNode> mainNodeList = new ArrayList<MainNode>();
                if (null != cursor && cursor.moveToFirst()) {
                    do {
                        MainNode node = null;
                        int id = DBUtil.getIntValue(cursor, MainNode.ID);
                        int secondId = DBUtil.getIntValue(cursor, MainNode.SECOND_ID);
                        int m_type = DBUtil.getIntValue(cursor, MainNode.M_TYPE);
                        int sync_status = DBUtil.getIntValue(cursor, MainNode.SYNC_STATUS);
                        int sync_version = DBUtil.getIntValue(cursor, MainNode.SYNC_VERSION);
                        int updateStatus = DBUtil.getIntValue(cursor, MainNode.UPDATE_STATUS);
                        int body_id = DBUtil.getIntValue(cursor, MainNode.BODY_ID);
                        int xxt_user_id = DBUtil.getIntValue(cursor, MainNode.XXT_USER_ID);
                        int date_ymd = DBUtil.getIntValue(cursor, MainNode.DATE_YMD);
                        String time_hms = DBUtil.getString(cursor, MainNode.TIME_HMS);
                        String attachmentStr = DBUtil.getString(cursor, MainNode.ATTACHMENT);
                        switch (m_type) {
                            case 8:
                                node = (MainNode) accountBookDao.selectByIdAndMoneyType(secondId, oMoneyType);//构造出对象
                                break;

                        }
                        if (node != null) {
                            node.setId(id);
                            node.setSecond_id(secondId);
                            node.setM_type(m_type);
                            node.setSync_status(sync_status);
                            node.setSync_version(sync_version);
                            node.setBody_id(body_id);
                            node.setTime_hms(time_hms);
                            node.setDate_ymd(date_ymd);
                            node.setUpdate_status(updateStatus);
                            node.setXxt_user_id(xxt_user_id);
                            if (!ActivityLib.isEmpty(attachmentStr)) {
                                try {
                                    JSONArray jsonArray = new JSONArray(attachmentStr);
                                    Attachments attachments = new Attachments(jsonArray);
                                    node.setAttachments(attachments);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            mainNodeList.add(node);
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                }
                // An empty list means no row of type 8 passed the money-type lookup.
                callback.onSuccess(mainNodeList);
            }

            @Override
            public void onFail() {
                callback.onFail();
            }
        });
    }

    /**
     * 查询记账类型的数据
     */
    public Object selectByType() {
        // Returns whatever MainStorage.selectByType gives for type 8, unchanged.
        return super.selectByType(8);
    }

    /**
     * 分页查询同步数据
     */
    public ArrayList<AccountBookNode> selectByPage(int oPageIndex, int oPageSize, int oSyncCount) {
        // The sync count is passed as the single query argument (e.g. 5 becomes {"5"}), and the
        // paged result is cast to a raw ArrayList.
        return (ArrayList) super.selectSyncPage(oPageIndex, oPageSize, new String[]{oSyncCount + ""});
    }

}
