/*
 * Stores plan records, type code 10, in the shared main table via MainStorage, and has no readers
 * of its own. Inserts stamp type 10. Delete removes rows whose sync_status is 0 and otherwise sets
 * it to 3 and updates, while both update forms set update_status 1 on rows with non-zero
 * sync_status before delegating. The delete and update paths leave m_type as the caller set it.
 */
package calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.main.MainStorage;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.PlanNode;

public class PlanStorage extends MainStorage {
	
	public PlanStorage(Context context) {
		super(context);
	}
	
	public boolean insert(Object object) {
		MainNode mainNode = (MainNode)object;
		
		mainNode.setM_type(10);
		
		return super.insert(mainNode);
	}
	
	public boolean insert(PlanNode planNode) {
		planNode.setM_type(10);
		
		return super.insert(planNode);
	}
	
    /**
     * The callback gets the inherited delete's result for status 0 rows, or the update's result
     * once status 3 is set.
     */
    public void delete(Object object,DaoRequestResultCallback daoRequestResultCallback) {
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
	
	@Override
	public boolean synchronousUpdate(Object object) {
		MainNode mainNode = (MainNode) object;
		
		if (mainNode.getSync_status() == 0) {
			return super.synchronousUpdate(object);
		} else {
			mainNode.setUpdate_status(1);
			return super.synchronousUpdate(mainNode);
		}
	}
	
	/**
	 * When isUpdateStatus is true, a row with non-zero sync_status is written with update_status 0
	 * instead of 1; sync_status 0 rows ignore the flag.
	 */
	public boolean synchronousUpdate(final Object object, boolean isUpdateStatus) {
		MainNode mainNode = (MainNode) object;
		
		if (mainNode.getSync_status() == 0) {
			return super.synchronousUpdate(object);
		} else {
			
			mainNode.setUpdate_status(1);
			if (isUpdateStatus) {
				mainNode.setUpdate_status(0);
			}
			return super.synchronousUpdate(mainNode);
		}
	}
	


}
