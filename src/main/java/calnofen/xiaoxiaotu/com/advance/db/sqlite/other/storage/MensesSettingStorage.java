/*
 * Holds the menses settings as type-20 rows through MainStorage. Inserts and synchronous updates
 * stamp code 20. Delete and update keep a synchronised row and set update status 1 instead of
 * writing through, while a node with sync status 0 is handled directly. selectMensesSetting reads
 * the type-20 rows and returns the first, or a fresh default node when none exist.
 */
package calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage;

import android.content.Context;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.main.MainStorage;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesSettingNode;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class MensesSettingStorage extends MainStorage {

    public MensesSettingStorage(Context context) {
        super(context);
    }

    public boolean insert(MensesSettingNode mensesSettingNode) {
        mensesSettingNode.setM_type(20);
        return super.insert(mensesSettingNode);
    }

    @Override
    public void delete(Object objc, DaoRequestResultCallback callback) {

        MainNode mainNode = (MainNode) objc;
        if (mainNode.getSync_status() == 0) {
            super.delete(objc, callback);
        } else {
            // For a node whose sync status is not 0, delete keeps the row and sets update status
            // 1, the same marking that update uses, and leaves the sync status unchanged.
            mainNode.setUpdate_status(1);
            super.update(mainNode, callback);
        }
    }

    @Override
    public boolean deleteAll(int contentType) {
        // Delegates unchanged to MainStorage.deleteAll for the given content type.
        return super.deleteAll(contentType);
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

    @Override
    public boolean synchronousUpdate(Object objc) {
        MainNode mainNode = (MainNode) objc;
        LogUtil.d(TAG, "synchronousUpdate->mainNode.getBody_id()=" + mainNode.getBody_id());
        // Type 20 is re-stamped after logging, so the row stays readable by selectMensesSetting.
        mainNode.setM_type(20);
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
     * 得到经期设置，若为空则返回默认的设置
     *
     * @return MensesSettingNode
     */
    public MensesSettingNode selectMensesSetting() {

        // Only the first type-20 row is used, and any later rows are ignored. A null or empty list
        // yields a new MensesSettingNode(28, 6), which is returned without being saved.
        ArrayList<MainNode> list = (ArrayList<MainNode>) super.selectByType(20);
        if (list == null || list.size() <= 0) {
            return new MensesSettingNode(28, 6);
        } else {
            // The cast assumes selectByType(20) yields MensesSettingNode instances; both the log
            // line and the return throw ClassCastException otherwise.
            LogUtil.d(TAG, "mensesSettingNodes.get(0)->=" + ((MensesSettingNode) list.get(0)).toString());
            return (MensesSettingNode) list.get(0);
        }
    }

}
