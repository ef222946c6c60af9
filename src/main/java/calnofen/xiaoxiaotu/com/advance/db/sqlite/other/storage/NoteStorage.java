/*
 * Stores and reads note records, type code 9, in the shared main table via MainStorage. Insert and
 * delete set the type on the node passed in. Delete removes rows whose sync_status is 0 and
 * otherwise marks them 3 through an update, while updates set update_status 1 on any row with
 * non-zero sync_status. Reads go through selectByType(9), or through selectTagList, which queries
 * the visible type 9 rows for the current user and filters them by tag in memory.
 */
package calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.main.MainStorage;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.NoteNode;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

@SuppressWarnings("unchecked")
public class NoteStorage extends MainStorage{
	

	public NoteStorage(Context context) {
		super(context);
	}
	
	public boolean insert(NoteNode noteNode) {
		noteNode.setM_type(9);
		
		return super.insert(noteNode);
	}
	
	public boolean insert(Object object) {
		MainNode mainNode = (MainNode) object;
		mainNode.setM_type(9);
		return super.insert(mainNode);
	}
	
    public boolean delete(MainNode mainNode) {
    	mainNode.setM_type(9);
    	if (mainNode.getSync_status() == 0) {
			return super.delete(mainNode);
		} else {
			// 等待同步删除中
			mainNode.setSync_status(3);
			return super.synchronousUpdate(mainNode);
		}
    }
    
    /**
     * Callback counterpart of delete(MainNode). For status 0 the result comes from the inherited
     * delete; otherwise it comes from update after status 3 is set.
     */
    public void delete(Object object,DaoRequestResultCallback daoRequestResultCallback) {
    	MainNode mainNode = (MainNode) object;
    	mainNode.setM_type(9);
    	if (mainNode.getSync_status() == 0) {
    		super.delete(mainNode,daoRequestResultCallback);
		} else {
			// 等待同步删除中
			mainNode.setSync_status(3);
			super.update(mainNode, daoRequestResultCallback);
		}
    }
    
    @Override
    public void update(Object object,DaoRequestResultCallback requestResultCallback) {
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
	 * For rows with non-zero sync_status the flag picks the stored update_status: true writes 0
	 * and false writes 1. Rows at sync_status 0 pass through unchanged whatever the flag is.
	 */
	public boolean synchronousUpdate(final Object object, boolean isUpdateStatus) {
		MainNode mainNode = (MainNode) object;
		if (mainNode.getSync_status() == 0) {
			return super.synchronousUpdate(object);
		} else {
			mainNode.setUpdate_status(1);
			if (isUpdateStatus) {// 用isUpdateStatus这个标记来表示，更新数据时不设置更新状态为false
				mainNode.setUpdate_status(0);
			}
			return super.synchronousUpdate(mainNode);
		}
	}
    
    public ArrayList<NoteNode> selectAll() {
    	return selectByType();
    }
    

	/**
	 * 选出任一标签与tag相同的记录
	 */
	public ArrayList<NoteNode> selectTagList(String tag) {
		// The SQL drops status 3 rows and rows of other users, but keeps uid 0, and orders by
		// date_ymd then time_hms, both descending. The tag test runs afterwards in Java, so every
		// visible note is loaded and parsed first.
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(" select *");
		stringBuilder.append(" from ");
		stringBuilder.append("main");
		stringBuilder.append(" where ");
		stringBuilder.append(MainNode.M_TYPE);
		stringBuilder.append(" = ");
		stringBuilder.append(9);
		stringBuilder.append(" and ");
		stringBuilder.append(MainNode.SYNC_STATUS);
		stringBuilder.append(" <> ");
		stringBuilder.append(3);// 等待同步删除中的不显示
		stringBuilder.append(" and ");
		stringBuilder.append("(");
		stringBuilder.append(MainNode.XXT_USER_ID);
		stringBuilder.append(" = ");
		stringBuilder.append(MyPeopleNode.getPeopleNode().getUid());
		stringBuilder.append(" or ");
		stringBuilder.append(MainNode.XXT_USER_ID);
		stringBuilder.append(" = 0 ");
		stringBuilder.append(") ");
		stringBuilder.append(" order by ");
		stringBuilder.append(MainNode.DATE_YMD);
		stringBuilder.append(" desc ");
		stringBuilder.append(" , ");
		stringBuilder.append(MainNode.TIME_HMS);
		stringBuilder.append(" desc ");
		
		LogUtil.d(TAG, "selectTagList=sql->" + stringBuilder.toString());
		// Uses the select overload that takes a readable database and returns its data directly,
		// so the query runs on the calling thread.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList<NoteNode> allList = (ArrayList<NoteNode>)super.parseData(mainDao.select(stringBuilder.toString(), db));
		
		List<NoteNode> list = new ArrayList<NoteNode>();
		
		// A note is kept when any of its three tag fields equals tag exactly, using case-sensitive
		// String.equals; the query's date and time order carries over to the result.
		for (NoteNode noteNode : allList) {
			if (noteNode.getTags_1().equals(tag) 
					|| noteNode.getTags_2().equals(tag)
					|| noteNode.getTags_3().equals(tag)) {
				list.add(noteNode);
			}		
		}
		return (ArrayList<NoteNode>) list;
	}
    
    /**
     * 根据特定的type选择数据
     */
    public ArrayList<NoteNode> selectByType() {
    	// The cast is unchecked, in line with the class-level @SuppressWarnings, so the element
    	// type of the list is not verified here.
    	return (ArrayList<NoteNode>) super.selectByType(9);
    }
}
