/*
 * Stores schedule course records, type code 23, whose shared columns live in the main table and
 * whose details come from scheduleColorDao, keyed by second_id. Writes follow the same sync rules
 * as the other stores: delete removes sync_status 0 rows or marks others 3, and updates set
 * update_status 1 on rows with non-zero sync_status. The three term readers get a cursor of type
 * 23 rows for one term from MainStorage, load each row's detail node and copy the main-table
 * columns onto it. They return the list either directly or through a callback, and deleteTermId
 * reuses the blocking reader to remove a whole term.
 */
package calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBUtil;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.main.MainStorage;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleCourseNode;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class ScheduleCourseStorage extends MainStorage{
	

	public ScheduleCourseStorage(Context context) {
		super(context);
	}
	
	public boolean insert(ScheduleCourseNode scheduleCourseNode) {
		scheduleCourseNode.setM_type(23);
		
		return super.insert(scheduleCourseNode);
	}
	
    public void delete(Object object,DaoRequestResultCallback daoRequestResultCallback) {
    	MainNode mainNode = (MainNode) object;
    	if (mainNode.getSync_status() == 0) {
    		super.delete(mainNode,daoRequestResultCallback);
		} else {
			// 等待同步删除中
			mainNode.setSync_status(3);
			super.update(mainNode, daoRequestResultCallback);
		}
    }
    
    /**
     * Loads the term's nodes with the blocking reader and passes the whole list to the inherited
     * single-argument delete, returning its result; a term with no rows hands that call an empty
     * list.
     */
    public boolean deleteTermId(String term_id) {
		List<MainNode> colors = selectByTermIdSync(term_id);
    	LogUtil.d("nnn", "删除color");
    	return delete(colors);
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
	 * Writes through the inherited single-argument update. Nodes with non-zero sync_status get
	 * update_status 1 first, and status 0 nodes are written as they are.
	 */
	public void update(ScheduleCourseNode scheduleCourseNode) {
		if (scheduleCourseNode.getSync_status() == 0) {
			super.update(scheduleCourseNode);
		} else {
			scheduleCourseNode.setUpdate_status(1);
			super.update(scheduleCourseNode);
		}
	}
	
	/**
	 * Returns an empty list when the cursor is null or has no rows. Each row's main columns are
	 * read first, and only m_type 23 rows look up a detail node by second_id. A row is added only
	 * when that lookup returns a node, which then gets every main-table field copied onto it, so
	 * it carries both the detail and the sync data.
	 */
	public List<MainNode> selectByTermIdSync(String termId) {
		Cursor cursor = super.selectByTypeAndTermSync(23, termId);
		List<MainNode> list_all = new ArrayList<MainNode>();

		if (null != cursor && cursor.moveToFirst()) {
			do {
				int id = DBUtil.getIntValue(cursor, MainNode.ID);
				int second_id = DBUtil.getIntValue(cursor, MainNode.SECOND_ID);
				int m_type = DBUtil.getIntValue(cursor, MainNode.M_TYPE);
				int sync_status = DBUtil.getIntValue(cursor, MainNode.SYNC_STATUS);
				int sync_version = DBUtil.getIntValue(cursor, MainNode.SYNC_VERSION);
				int update_status = DBUtil.getIntValue(cursor, MainNode.UPDATE_STATUS);
				int body_id = DBUtil.getIntValue(cursor, MainNode.BODY_ID);
				int xxt_user_id = DBUtil.getIntValue(cursor, MainNode.XXT_USER_ID);
				int date_ymd = DBUtil.getIntValue(cursor, MainNode.DATE_YMD);
				String time_hms = DBUtil.getString(cursor, MainNode.TIME_HMS);
				String main_term = DBUtil.getString(cursor, MainNode.MAIN_TERM);
				
				MainNode node = null;
				
				switch (m_type) {
				case 23:
					// The detail object comes from a separate DAO; the setters below put the
					// main-table id, sync and date values on it.
					node = (MainNode) scheduleColorDao.selectById(second_id);
					break;

				default:
					break;
				}
				if (node != null) {
					node.setId(id);
					node.setSecond_id(second_id);
					node.setM_type(m_type);
					node.setSync_status(sync_status);
					node.setSync_version(sync_version);
					node.setBody_id(body_id);
					node.setTime_hms(time_hms);
					node.setDate_ymd(date_ymd);
					node.setUpdate_status(update_status);
					node.setXxt_user_id(xxt_user_id);
					node.setMain_term(main_term);
					
					
					list_all.add(node);
				}
			} while (cursor.moveToNext());
			// Closed after the loop, once every row has been read.
			cursor.close();
		}
		return list_all;

	}
    
	/**
	 * Asynchronous form of selectByTermIdSync: the cursor arrives in onSuccess and is turned into
	 * nodes the same way. callback.onSuccess always gets the list, possibly empty, and a failure
	 * is forwarded as onFail with no list.
	 */
	public void selectByTermId(String termId,final DaoRequestResultCallback callback) {
		super.selectByTypeAndTerm(23, termId, new DaoRequestResultCallback() {
			
			@Override
			public void onSuccess(Object object) {
				Cursor cursor = (Cursor) object;

				List<MainNode> list_all = new ArrayList<MainNode>();

				if (null != cursor && cursor.moveToFirst()) {
					do {
						int id = DBUtil.getIntValue(cursor, MainNode.ID);
						int second_id = DBUtil.getIntValue(cursor, MainNode.SECOND_ID);
						int m_type = DBUtil.getIntValue(cursor, MainNode.M_TYPE);
						int sync_status = DBUtil.getIntValue(cursor, MainNode.SYNC_STATUS);
						int sync_version = DBUtil.getIntValue(cursor, MainNode.SYNC_VERSION);
						int update_status = DBUtil.getIntValue(cursor, MainNode.UPDATE_STATUS);
						int body_id = DBUtil.getIntValue(cursor, MainNode.BODY_ID);
						int xxt_user_id = DBUtil.getIntValue(cursor, MainNode.XXT_USER_ID);
						int date_ymd = DBUtil.getIntValue(cursor, MainNode.DATE_YMD);
						String time_hms = DBUtil.getString(cursor, MainNode.TIME_HMS);
						String main_term = DBUtil.getString(cursor, MainNode.MAIN_TERM);

						MainNode node = null;

						switch (m_type) {
						case 23:
							node = (MainNode) scheduleColorDao.selectById(second_id);
							break;

						default:
							break;
						}
						if (node != null) {
							node.setId(id);
							node.setSecond_id(second_id);
							node.setM_type(m_type);
							node.setSync_status(sync_status);
							node.setSync_version(sync_version);
							node.setBody_id(body_id);
							node.setTime_hms(time_hms);
							node.setDate_ymd(date_ymd);
							node.setUpdate_status(update_status);
							node.setXxt_user_id(xxt_user_id);
							node.setMain_term(main_term);

							list_all.add(node);
						}
					} while (cursor.moveToNext());
					cursor.close();
				}
				callback.onSuccess(list_all);
			}

			@Override
			public void onFail() {
				callback.onFail();
			}
		});
	}

	/**
	 * Same as selectByTermId, except the detail lookup also takes courseName. The result holds
	 * only rows for which scheduleColorDao.selectByCourseName returns a node; the term query
	 * itself is not narrowed by name.
	 */
	public void selectByCourseName(final String courseName,String termId,final DaoRequestResultCallback callback) {
		super.selectByTypeAndTerm(23, termId, new DaoRequestResultCallback() {
			
			@Override
			public void onSuccess(Object object) {
				Cursor cursor = (Cursor) object;

				List<MainNode> list_all = new ArrayList<MainNode>();

				if (null != cursor && cursor.moveToFirst()) {
					do {
						int id = DBUtil.getIntValue(cursor, MainNode.ID);
						int second_id = DBUtil.getIntValue(cursor, MainNode.SECOND_ID);
						int m_type = DBUtil.getIntValue(cursor, MainNode.M_TYPE);
						int sync_status = DBUtil.getIntValue(cursor, MainNode.SYNC_STATUS);
						int sync_version = DBUtil.getIntValue(cursor, MainNode.SYNC_VERSION);
						int update_status = DBUtil.getIntValue(cursor, MainNode.UPDATE_STATUS);
						int body_id = DBUtil.getIntValue(cursor, MainNode.BODY_ID);
						int xxt_user_id = DBUtil.getIntValue(cursor, MainNode.XXT_USER_ID);
						int date_ymd = DBUtil.getIntValue(cursor, MainNode.DATE_YMD);
						String time_hms = DBUtil.getString(cursor, MainNode.TIME_HMS);
						String main_term = DBUtil.getString(cursor, MainNode.MAIN_TERM);

						MainNode node = null;

						switch (m_type) {
						case 23:
							// second_id still picks the detail row, and courseName is passed along
							// for the DAO to match against.
							node = (MainNode) scheduleColorDao.selectByCourseName(second_id, courseName);
							break;

						default:
							break;
						}
						if (node != null) {
							node.setId(id);
							node.setSecond_id(second_id);
							node.setM_type(m_type);
							node.setSync_status(sync_status);
							node.setSync_version(sync_version);
							node.setBody_id(body_id);
							node.setTime_hms(time_hms);
							node.setDate_ymd(date_ymd);
							node.setUpdate_status(update_status);
							node.setXxt_user_id(xxt_user_id);
							node.setMain_term(main_term);

							list_all.add(node);
						}
					} while (cursor.moveToNext());
					cursor.close();
				}
				callback.onSuccess(list_all);
			}

			@Override
			public void onFail() {
				callback.onFail();
			}
		});
	}
    
}
