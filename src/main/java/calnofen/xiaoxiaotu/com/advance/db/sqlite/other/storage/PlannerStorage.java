/*
 * Stores planner records, type code 16, in the shared main table via MainStorage. Inserts stamp
 * type 16, and delete removes rows at sync_status 0 and otherwise marks them 3 through an update.
 * Update sets update_status 1 on rows with non-zero sync_status, and selectByType returns every
 * type 16 row as PlannerNode.
 */
package calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage;

import android.content.Context;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.main.MainStorage;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;

public class PlannerStorage extends MainStorage {

	public PlannerStorage(Context context) {
		super(context);
	}
	

	public boolean insert(Object object) {
		MainNode mainNode = (MainNode) object;

		mainNode.setM_type(16);

		return super.insert(mainNode);
	}

	public boolean insert(PlannerNode plannerNode) {
		plannerNode.setM_type(16);

		return super.insert(plannerNode);
	}

	public void delete(Object object, DaoRequestResultCallback daoRequestResultCallback) {
		MainNode mainNode = (MainNode) object;

		if (mainNode.getSync_status() == 0) {
			super.delete(mainNode, daoRequestResultCallback);
		} else {
			// 等待同步删除中
			mainNode.setSync_status(3);
			super.update(mainNode, daoRequestResultCallback);
		}
	}

	@Override
	public void update(Object object, DaoRequestResultCallback requestResultCallback) {
		MainNode mainNode = (MainNode) object;

		if (mainNode.getSync_status() == 0) {
			super.update(object, requestResultCallback);
		} else {
			mainNode.setUpdate_status(1);
			super.update(mainNode, requestResultCallback);
		}
	}

	public ArrayList<PlannerNode> selectByType() {
		return (ArrayList<PlannerNode>) super.selectByType(16);
	}


}
