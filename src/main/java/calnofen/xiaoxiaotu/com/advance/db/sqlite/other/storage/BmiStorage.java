/*
 * Persists BMI records as type-14 rows through MainStorage. Both insert overloads stamp code 14
 * before delegating, and selectByType reads every type-14 row back. Delete and update branch on
 * sync status: status 0 goes straight through, while other nodes are kept and marked, with sync
 * status 3 on delete and update status 1 on update.
 */
package calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage;

import android.content.Context;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.main.MainStorage;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.BmiNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;

public class BmiStorage extends MainStorage {
    public BmiStorage(Context context) {
        super(context);
    }

    /**
     * Overload for callers holding an untyped reference; the cast throws ClassCastException if the
     * argument is not a MainNode.
     */
    public boolean insert(Object objc) {
        MainNode mainNode = (MainNode) objc;
        mainNode.setM_type(14);
        return super.insert(mainNode);
    }

    public boolean insert(BmiNode bmiNode) {
        bmiNode.setM_type(14);
        return super.insert(bmiNode);
    }

    /**
     * Returns nothing, so callers cannot see whether the delete or the status-3 rewrite succeeded.
     */
    public void delete(BmiNode bmiNode) {
        if (bmiNode.getSync_status() == 0) {
            super.delete(bmiNode);
        } else {
            bmiNode.setSync_status(3);
            super.synchronousUpdate(bmiNode);
        }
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
     * 获取所有BMI数据
     *
     * @return BMI数据列表 ArrayList<BmiNode>
     */
    public ArrayList<BmiNode> selectByType() {
        // Unchecked cast of the list returned by selectByType(14).
        return (ArrayList<BmiNode>) super.selectByType(14);
    }

}
