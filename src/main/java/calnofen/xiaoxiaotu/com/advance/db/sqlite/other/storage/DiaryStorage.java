/*
 * Stores diary entries as type-1 rows through MainStorage. Inserts, deletes and synchronous
 * updates stamp code 1 on the node first, then branch on sync status. Status 0 is written or
 * removed directly, while other statuses keep the row and mark it with sync status 3 for a delete
 * or update status 1 for an update. Reads are passed unchanged to the parent's select.
 */
package calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.main.MainStorage;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;

public class DiaryStorage extends MainStorage {

    public DiaryStorage(Context context) {
        super(context);
    }

    /**
     * Overload for untyped callers; the cast throws ClassCastException for anything that is not a
     * MainNode.
     */
    public boolean insert(Object objc) {
        MainNode mainNode = (MainNode) objc;
        mainNode.setM_type(1);
        return super.insert(mainNode);
    }

    @Override
    public boolean insert(MainNode mainNode) {
        mainNode.setM_type(1);
        return super.insert(mainNode);
    }

    @Override
    public void delete(Object objc, DaoRequestResultCallback callback) {
        MainNode mainNode = (MainNode) objc;
        // Stamped before the branch, so a row kept by the update below also keeps type 1.
        mainNode.setM_type(1);
        if (mainNode.getSync_status() == 0) {
            super.delete(mainNode, callback);
        } else {
            mainNode.setSync_status(3);
            super.update(mainNode, callback);
        }
    }


    @Override
    public boolean synchronousUpdate(Object objc) {
        MainNode mainNode = (MainNode) objc;
        mainNode.setM_type(1);
        boolean bRet;
        if (mainNode.getSync_status() == 0) {
            bRet = super.synchronousUpdate(objc);
        } else {
            mainNode.setUpdate_status(1);
            bRet = super.synchronousUpdate(mainNode);
        }
        return bRet;
    }

    @Override
    public void select(Object cursor, int bodyType,
                       DaoRequestResultCallback callback) {
        // Delegates unchanged to MainStorage.select.
        super.select(cursor, bodyType, callback);
    }
}
