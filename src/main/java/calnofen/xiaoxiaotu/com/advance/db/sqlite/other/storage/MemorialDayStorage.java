/*
 * Manages memorial-day rows, type 12, in the main table through MainStorage. Inserts and deletes
 * stamp code 12. Deletes and updates branch on sync status: status 0 is written through, and other
 * nodes are kept and marked. getMemorialDayBodyId reads the main rows matching an id for the
 * current user and parses them with the parent's parseData. A second synchronousUpdate overload
 * lets callers save a synchronised node without leaving update status 1 on it.
 */
package calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.main.MainStorage;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MemorialDayNode;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class MemorialDayStorage extends MainStorage {

    public MemorialDayStorage(Context context) {
        super(context);
    }

    public boolean insert(Object objc) {
        MainNode mainNode = (MainNode) objc;
        mainNode.setM_type(12);
        return super.insert(mainNode);
    }

    public boolean insert(MemorialDayNode memorialDayNode) {
        memorialDayNode.setM_type(12);
        return super.insert(memorialDayNode);
    }

    @Override
    public boolean delete(MainNode mainNode) {
        // Stamped before branching, so the status-3 rewrite below stores the row with type 12.
        mainNode.setM_type(12);
        boolean bRet;
        if (mainNode.getSync_status() == 0) {
            bRet = super.delete(mainNode);
        } else {
            mainNode.setSync_status(3);
            bRet = super.synchronousUpdate(mainNode);
        }
        return bRet;
    }

    public Object getMemorialDayBodyId(int xxtId) {
        // The SQL is built by concatenation. For example, xxtId 5 and uid 9 give "select * from
        // main where" MainNode.ID "= 5 and" MainNode.XXT_USER_ID "= 9", so only rows of the
        // current user match.
        StringBuilder sql = new StringBuilder("select ");
        sql.append("* ").append("from ").append("main")
                .append(" where ").append(MainNode.ID).append(" = ")
                .append(xxtId).append(" and ").append(MainNode.XXT_USER_ID)
                .append(" = ").append(MyPeopleNode.getPeopleNode().getUid());
        LogUtil.d(TAG, "getMemorialDayBodyId -> sql=" + sql.toString());
        Cursor cursor = mainDao.select(sql.toString(), dbHelper.getReadableDatabase());
        // A null cursor gives null; otherwise parseData's result is returned as is.
        if (cursor == null) return null;
        return parseData(cursor);
    }


    @Override
    public boolean synchronousUpdate(Object objc) {
        // This override leaves the node's type code as the caller set it and only branches on sync
        // status.
        MainNode mainNode = (MainNode) objc;
        boolean bRet;
        if (mainNode.getSync_status() == 0) {
            bRet = super.synchronousUpdate(objc);
        } else {
            mainNode.setUpdate_status(1);
            bRet = super.synchronousUpdate(mainNode);
        }
        return bRet;
    }

    /**
     * @param objc
     * @param setUpdStatus 为true时不把已同步的节点标记为待更新
     * @return
     */
    public boolean synchronousUpdate(Object objc, boolean setUpdStatus) {
        MainNode mainNode = (MainNode) objc;
        boolean bRet;
        if (mainNode.getSync_status() == 0) {
            bRet = super.synchronousUpdate(objc);
        } else {
            // Update status is first set to 1 and then cleared to 0 when setUpdStatus is true.
            // Passing true therefore saves a synchronised node with update status 0, and passing
            // false behaves like the one-argument overload.
            mainNode.setUpdate_status(1);
            if (setUpdStatus) {
                mainNode.setUpdate_status(0);
            }
            bRet = super.synchronousUpdate(mainNode);
        }
        return bRet;
    }

    @Override
    public void update(Object objc, DaoRequestResultCallback callback) {
        MainNode mainNode = (MainNode) objc;
        if (mainNode.getSync_status() == 0) {
            super.update(objc, callback);
        } else {
            mainNode.setUpdate_status(1);
            super.update(mainNode, callback);
        }
    }


    /**
     * 获取所有纪念日
     *
     * @return ArrayList<MemorialDayNode>
     */
    public ArrayList<MemorialDayNode> selectByType() {
        // Unchecked cast of the list returned by selectByType(12).
        return (ArrayList<MemorialDayNode>) super
                .selectByType(12);
    }
}
