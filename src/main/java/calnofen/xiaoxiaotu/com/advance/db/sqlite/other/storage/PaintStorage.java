/*
 * Stores paint records, type code 4, in the shared main table via MainStorage. Inserts and updates
 * stamp type 4, delete removes rows at sync_status 0 and otherwise marks them 3, and selectByType
 * returns the type 4 rows as PaintNode.
 */
package calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage;

import android.content.Context;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.main.MainStorage;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.PaintNode;

public class PaintStorage extends MainStorage{

	public PaintStorage(Context context) {
		super(context);
	}
	
	public boolean insert(Object object) {
		MainNode mainNode = (MainNode) object;
		mainNode.setM_type(4);
		return super.insert(mainNode);
	}
	
	public boolean insert(PaintNode paintNode) {
		paintNode.setM_type(4);
		return super.insert(paintNode);
	}
    
    public boolean delete(MainNode mainNode) {
    	mainNode.setM_type(4);
    	if (mainNode.getSync_status() == 0) {
			return super.delete(mainNode);
		} else {
			// 等待同步删除中
			mainNode.setSync_status(3);
			return super.synchronousUpdate(mainNode);
		}
    }
    
	@Override
	public boolean synchronousUpdate(Object object) {
		MainNode mainNode = (MainNode) object;
		// The type is set before branching, so both the plain and the flagged update write m_type
		// 4; rows with non-zero sync_status also get update_status 1.
		mainNode.setM_type(4);
		if (mainNode.getSync_status() == 0) {
			return super.synchronousUpdate(object);
		} else {
			mainNode.setUpdate_status(1);
			return super.synchronousUpdate(mainNode);
		}
	}
    
    public ArrayList<PaintNode> selectByType() {
    	return (ArrayList<PaintNode>) super.selectByType(4);
    }
}
