/*
 * Stores and reads schedule entries (type code 24) through the shared main-table layer inherited
 * from MainStorage. Each entry has a row in the main table, whose second_id points at a detail
 * record fetched through scheduleDao. Every query runs the same way: the parent selects main rows
 * by type 24 and a term (sometimes also a week or a weekday), then each row's second_id is passed
 * to a scheduleDao lookup that may narrow the result further, and the main-row columns are copied
 * onto whatever node comes back. Writes tag nodes with type 24, and delete and update use
 * sync_status to choose between a real delete and a flagged update.
 */
package calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBUtil;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.main.MainStorage;
import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.util.AddCourseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleNode;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

/**
 * Storage for schedule entries; every query here passes type 24 to the parent so only schedule
 * rows come back.
 */
public class ScheduleStorage extends MainStorage {

	public ScheduleStorage(Context context) {
		super(context);
	}

	/**
	 * Tags the node as type 24 before the parent insert, so later type-filtered queries find it;
	 * the parent's boolean result is returned unchanged.
	 */
	public boolean insert(Object object) {
		MainNode mainNode = (MainNode) object;

		mainNode.setM_type(24);

		return super.insert(mainNode);
	}

	public void insert(ArrayList<ScheduleNode> list,
			DaoRequestResultCallback callback) {
		// Each node is tagged as type 24 and stamped with the current time as its edit time before
		// the whole list is handed to the parent in a single call.
		for (ScheduleNode node : list) {
			node.setM_type(24);
			node.setEdit_time(System.currentTimeMillis());
		}

		super.insertList(list, callback);
	}

	@Override
	public void delete(Object object, DaoRequestResultCallback callback) {
		MainNode mainNode = (MainNode) object;

		// A sync_status of 0 leads to a real delete; any other value keeps the row and only
		// rewrites its status, so the parent's update callback is the one that reports the result.
		if (mainNode.getSync_status() == 0) {
			super.delete(mainNode, callback);
		} else {
			// 3: marked as deleted, to be synced
			mainNode.setSync_status(3);

			super.update(mainNode, callback);
		}
	}

	/**
	 * 按学期批量删除
	 */
	public boolean deleteTermId(String term_id) {
		// Loads the term's entries synchronously, then hands them all to the inherited list
		// delete; unlike delete(Object, callback), no sync_status check is done here.
		List<MainNode> delMainNodes = selectByTermIdSync(term_id);
 		LogUtil.d("nnn","删除schedule");
		return delete(delMainNodes);
	}

	/**
	 * 同步查询某一学期的课表
	 */
	public List<MainNode> selectByTermIdSync(String term_id) {
		// Blocking lookup: the parent returns a cursor over main rows of type 24 in the given
		// term, and the result is an empty list when that cursor is null or has no rows.
		Cursor cursor = super.selectByTypeAndTermSync(24, term_id);

		List<MainNode> list = new ArrayList<MainNode>();

		if (cursor != null && cursor.moveToFirst()) {
			do {
				MainNode mainNode = null;

				int _id = DBUtil.getIntValue(cursor, MainNode.ID);
				int second_id = DBUtil.getIntValue(cursor, MainNode.SECOND_ID);
				int m_type = DBUtil.getIntValue(cursor, MainNode.M_TYPE);
				int sync_status = DBUtil.getIntValue(cursor,
						MainNode.SYNC_STATUS);
				int sync_version = DBUtil.getIntValue(cursor,
						MainNode.SYNC_VERSION);
				int update_status = DBUtil.getIntValue(cursor,
						MainNode.UPDATE_STATUS);
				int body_id = DBUtil.getIntValue(cursor, MainNode.BODY_ID);
				int xxt_user_id = DBUtil.getIntValue(cursor,
						MainNode.XXT_USER_ID);
				int date_ymd = DBUtil.getIntValue(cursor, MainNode.DATE_YMD);
				String time_hms = DBUtil.getString(cursor, MainNode.TIME_HMS);
				String main_term = DBUtil.getString(cursor, MainNode.MAIN_TERM);

				// Only type 24 rows get a detail lookup; a row of any other type leaves mainNode
				// null and is skipped, as is a row whose lookup by second_id returns null.
				switch (m_type) {
				case 24:
					mainNode = (MainNode) scheduleDao.selectById(second_id);
					break;
				}

				// Main-table columns are copied onto the detail node, replacing whatever the
				// lookup set for these fields, so id, sync and term values always come from the
				// main row.
				if (mainNode != null) {
					mainNode.setId(_id);
					mainNode.setSecond_id(second_id);
					mainNode.setM_type(m_type);
					mainNode.setSync_status(sync_status);
					mainNode.setSync_version(sync_version);
					mainNode.setBody_id(body_id);
					mainNode.setTime_hms(time_hms);
					mainNode.setDate_ymd(date_ymd);
					mainNode.setUpdate_status(update_status);
					mainNode.setXxt_user_id(xxt_user_id);
					mainNode.setMain_term(main_term);

					list.add(mainNode);
				}

			} while (cursor.moveToNext());

			// Closed after the loop finishes, so the list holds plain objects and no cursor state.
			cursor.close();
		}

		return list;
	}

	/**
	 * 批量删除
	 * 
	 * @param list
	 * @param callback
	 */
	public void delete(ArrayList<ScheduleNode> list,
			DaoRequestResultCallback callback) {
		// Delegates directly to the parent list delete; it does not look at sync_status or change
		// the type code.
		super.deleteList(list, callback);
	}

	/**
	 * 更新日程安排
	 */
	@Override
	public void update(Object object, DaoRequestResultCallback callback) {

		MainNode mainNode = (MainNode) object;
		// Rows with a sync_status of 0 are updated as given; otherwise update_status is set to 1
		// first, so the stored row records a local change to a synced entry.
		if (mainNode.getSync_status() == 0)  
			super.update(object, callback);
		else {
			mainNode.setUpdate_status(1);
			 
			super.update(mainNode, callback);
		}
	}

	/**
	 * 按周查询日程安排
	 */
	public void selectByWeek(int week, String term_id,
			final DaoRequestResultCallback callback) {
		// Asynchronous: the parent selects type 24 rows for the term and week, and the anonymous
		// callback turns the cursor into nodes before calling the caller's callback.
		super.selectByTypeAndTermWeek(24, term_id, week,
				new DaoRequestResultCallback() {

					@Override
					public void onSuccess(Object t) {
						Cursor cursor = (Cursor) t;

						List<MainNode> list = new ArrayList<MainNode>();

						if (cursor != null && cursor.moveToFirst()) {
							do {
								MainNode mainNode = null;

								int _id = DBUtil.getIntValue(cursor,
										MainNode.ID);
								int second_id = DBUtil.getIntValue(cursor,
										MainNode.SECOND_ID);
								int m_type = DBUtil.getIntValue(cursor,
										MainNode.M_TYPE);
								int sync_status = DBUtil.getIntValue(cursor,
										MainNode.SYNC_STATUS);
								int sync_version = DBUtil.getIntValue(cursor,
										MainNode.SYNC_VERSION);
								int update_status = DBUtil.getIntValue(cursor,
										MainNode.UPDATE_STATUS);
								int body_id = DBUtil.getIntValue(cursor,
										MainNode.BODY_ID);
								int xxt_user_id = DBUtil.getIntValue(cursor,
										MainNode.XXT_USER_ID);
								int date_ymd = DBUtil.getIntValue(cursor,
										MainNode.DATE_YMD);
								String time_hms = DBUtil.getString(cursor,
										MainNode.TIME_HMS);
								String main_term = DBUtil.getString(cursor,
										MainNode.MAIN_TERM);

								switch (m_type) {
								case 24:
									// The week is passed to the detail lookup along with
									// second_id; when that lookup returns null the row is left
									// out, so the list can be shorter than the cursor.
									mainNode = (MainNode) scheduleDao.selectByWeek(
											second_id, week);
									break;
								}

								if (mainNode != null) {
									mainNode.setId(_id);
									mainNode.setSecond_id(second_id);
									mainNode.setM_type(m_type);
									mainNode.setSync_status(sync_status);
									mainNode.setSync_version(sync_version);
									mainNode.setBody_id(body_id);
									mainNode.setTime_hms(time_hms);
									mainNode.setDate_ymd(date_ymd);
									mainNode.setUpdate_status(update_status);
									mainNode.setXxt_user_id(xxt_user_id);
									mainNode.setMain_term(main_term);

									list.add(mainNode);
								}

							} while (cursor.moveToNext());

							cursor.close();
						}

						// Success is reported even when nothing matched, with an empty list; only
						// the parent's failure reaches onFail.
						callback.onSuccess(list);
					}

					@Override
					public void onFail() {
						// Failures from the parent query are passed straight through, with no
						// list.
						callback.onFail();
					}
				});
	}

	/**
	 * 查询指定的课程安排
	 */
	public void selectByTime(AddCourseNode node,
			final DaoRequestResultCallback callback) {

		// The parent query narrows only by term and weekday taken from the AddCourseNode; the
		// finer match is left to scheduleDao.selectByTime, which receives the whole node for each
		// row.
		DaoRequestResultCallback internalCallback = new DaoRequestResultCallback() {

			@Override
			public void onSuccess(Object t) {
				Cursor cursor = (Cursor) t;

				List<MainNode> list = new ArrayList<MainNode>();

				if (cursor != null && cursor.moveToFirst()) {
					do {
						MainNode mainNode = null;

						int _id = DBUtil.getIntValue(cursor, MainNode.ID);
						int second_id = DBUtil.getIntValue(cursor,
								MainNode.SECOND_ID);
						int m_type = DBUtil.getIntValue(cursor, MainNode.M_TYPE);
						int sync_status = DBUtil.getIntValue(cursor,
								MainNode.SYNC_STATUS);
						int sync_version = DBUtil.getIntValue(cursor,
								MainNode.SYNC_VERSION);
						int update_status = DBUtil.getIntValue(cursor,
								MainNode.UPDATE_STATUS);
						int body_id = DBUtil.getIntValue(cursor,
								MainNode.BODY_ID);
						int xxt_user_id = DBUtil.getIntValue(cursor,
								MainNode.XXT_USER_ID);
						int date_ymd = DBUtil.getIntValue(cursor,
								MainNode.DATE_YMD);
						String time_hms = DBUtil.getString(cursor,
								MainNode.TIME_HMS);
						String main_term = DBUtil.getString(cursor,
								MainNode.MAIN_TERM);

						switch (m_type) {
						case 24:
							// A null result means this row does not match the node, and it is
							// dropped.
							mainNode = (MainNode) scheduleDao.selectByTime(second_id, node);
							break;
						}

						if (mainNode != null) {
							mainNode.setId(_id);
							mainNode.setSecond_id(second_id);
							mainNode.setM_type(m_type);
							mainNode.setSync_status(sync_status);
							mainNode.setSync_version(sync_version);
							mainNode.setBody_id(body_id);
							mainNode.setTime_hms(time_hms);
							mainNode.setDate_ymd(date_ymd);
							mainNode.setUpdate_status(update_status);
							mainNode.setXxt_user_id(xxt_user_id);
							mainNode.setMain_term(main_term);

							list.add(mainNode);
						}

					} while (cursor.moveToNext());

					cursor.close();
				}

				callback.onSuccess(list);
			}

			@Override
			public void onFail() {
				callback.onFail();
			}
		};

		// The query starts only after the callback is built; the term id and weekday both come
		// from the node, so both must be set on it.
		super.selectByTypeAndTermDay(24, node.getTerm_id(),
				node.getDay_week(), internalCallback);
	}

	/**
	 * 查询指定的课程安排
	 */
	public void selectBySection(AddCourseNode node,
			final DaoRequestResultCallback callback) {
		// Same main-table query as selectByTime (term plus weekday), but each row is matched
		// through scheduleDao.selectBySection instead.
		DaoRequestResultCallback internalCallback = new DaoRequestResultCallback() {

			@Override
			public void onSuccess(Object t) {
				Cursor cursor = (Cursor) t;

				List<MainNode> list = new ArrayList<MainNode>();

				if (cursor != null && cursor.moveToFirst()) {
					do {
						MainNode mainNode = null;

						int _id = DBUtil.getIntValue(cursor, MainNode.ID);
						int second_id = DBUtil.getIntValue(cursor,
								MainNode.SECOND_ID);
						int m_type = DBUtil.getIntValue(cursor, MainNode.M_TYPE);
						int sync_status = DBUtil.getIntValue(cursor,
								MainNode.SYNC_STATUS);
						int sync_version = DBUtil.getIntValue(cursor,
								MainNode.SYNC_VERSION);
						int update_status = DBUtil.getIntValue(cursor,
								MainNode.UPDATE_STATUS);
						int body_id = DBUtil.getIntValue(cursor,
								MainNode.BODY_ID);
						int xxt_user_id = DBUtil.getIntValue(cursor,
								MainNode.XXT_USER_ID);
						int date_ymd = DBUtil.getIntValue(cursor,
								MainNode.DATE_YMD);
						String time_hms = DBUtil.getString(cursor,
								MainNode.TIME_HMS);
						String main_term = DBUtil.getString(cursor,
								MainNode.MAIN_TERM);

						switch (m_type) {
						case 24:
							// The whole AddCourseNode is passed for each row, and a null result
							// drops the row from the list.
							mainNode = (MainNode) scheduleDao.selectBySection(second_id,
									node);
							break;
						}

						if (mainNode != null) {
							mainNode.setId(_id);
							mainNode.setSecond_id(second_id);
							mainNode.setM_type(m_type);
							mainNode.setSync_status(sync_status);
							mainNode.setSync_version(sync_version);
							mainNode.setBody_id(body_id);
							mainNode.setTime_hms(time_hms);
							mainNode.setDate_ymd(date_ymd);
							mainNode.setUpdate_status(update_status);
							mainNode.setXxt_user_id(xxt_user_id);
							mainNode.setMain_term(main_term);

							list.add(mainNode);
						}

					} while (cursor.moveToNext());

					cursor.close();
				}

				callback.onSuccess(list);
			}

			@Override
			public void onFail() {
				callback.onFail();
			}
		};

		// Same term and weekday filter as selectByTime; the two methods differ only in which
		// detail lookup filters the rows.
		super.selectByTypeAndTermDay(24, node.getTerm_id(),
				node.getDay_week(), internalCallback);
	}

	/**
	 * 查询指定的课程安排
	 */
	public void selectByCourse(String name, String term_id,
			final DaoRequestResultCallback callback) {
		// Scans every type 24 row in the term and asks scheduleDao.selectByTermName whether the
		// detail record matches the name; it stops at the first match, so the list holds at most
		// one node.
		super.selectByTypeAndTerm(24, term_id,
				new DaoRequestResultCallback() {

					@Override
					public void onSuccess(Object t) {
						Cursor cursor = (Cursor) t;

						List<MainNode> list = new ArrayList<MainNode>();

						if (cursor != null && cursor.moveToFirst()) {
							do {
								MainNode mainNode = null;

								int _id = DBUtil.getIntValue(cursor,
										MainNode.ID);
								int second_id = DBUtil.getIntValue(cursor,
										MainNode.SECOND_ID);
								int m_type = DBUtil.getIntValue(cursor,
										MainNode.M_TYPE);
								int sync_status = DBUtil.getIntValue(cursor,
										MainNode.SYNC_STATUS);
								int sync_version = DBUtil.getIntValue(cursor,
										MainNode.SYNC_VERSION);
								int update_status = DBUtil.getIntValue(cursor,
										MainNode.UPDATE_STATUS);
								int body_id = DBUtil.getIntValue(cursor,
										MainNode.BODY_ID);
								int xxt_user_id = DBUtil.getIntValue(cursor,
										MainNode.XXT_USER_ID);
								int date_ymd = DBUtil.getIntValue(cursor,
										MainNode.DATE_YMD);
								String time_hms = DBUtil.getString(cursor,
										MainNode.TIME_HMS);
								String main_term = DBUtil.getString(cursor,
										MainNode.MAIN_TERM);

								switch (m_type) {
								case 24:
									mainNode = (MainNode) scheduleDao.selectByTermName(
											second_id, name);
									break;
								}

								if (mainNode != null) {
									mainNode.setId(_id);
									mainNode.setSecond_id(second_id);
									mainNode.setM_type(m_type);
									mainNode.setSync_status(sync_status);
									mainNode.setSync_version(sync_version);
									mainNode.setBody_id(body_id);
									mainNode.setTime_hms(time_hms);
									mainNode.setDate_ymd(date_ymd);
									mainNode.setUpdate_status(update_status);
									mainNode.setXxt_user_id(xxt_user_id);
									mainNode.setMain_term(main_term);

									list.add(mainNode);

									// This break leaves the do-while, since the switch has already
									// closed: with rows A (no match), B (match), C (match) the
									// list is [B] and C is never read; the cursor is still closed
									// after the loop.
									if (list.size() > 0)
										break;
								}

							} while (cursor.moveToNext());

							cursor.close();
						}

						callback.onSuccess(list);
					}

					@Override
					public void onFail() {
						callback.onFail();
					}
				});
	}

	/**
	 * 查询指定课室课程安排
	 */
	public void selectByRoom(String name, String term_id,
			final DaoRequestResultCallback callback) {
		// Works like selectByCourse, but matches the name against the room through
		// scheduleDao.selectByRoomId and returns at most the first matching entry.
		super.selectByTypeAndTerm(24, term_id,
				new DaoRequestResultCallback() {

					@Override
					public void onSuccess(Object t) {
						Cursor cursor = (Cursor) t;

						List<MainNode> list = new ArrayList<MainNode>();

						if (cursor != null && cursor.moveToFirst()) {
							do {
								MainNode mainNode = null;

								int _id = DBUtil.getIntValue(cursor,
										MainNode.ID);
								int second_id = DBUtil.getIntValue(cursor,
										MainNode.SECOND_ID);
								int m_type = DBUtil.getIntValue(cursor,
										MainNode.M_TYPE);
								int sync_status = DBUtil.getIntValue(cursor,
										MainNode.SYNC_STATUS);
								int sync_version = DBUtil.getIntValue(cursor,
										MainNode.SYNC_VERSION);
								int update_status = DBUtil.getIntValue(cursor,
										MainNode.UPDATE_STATUS);
								int body_id = DBUtil.getIntValue(cursor,
										MainNode.BODY_ID);
								int xxt_user_id = DBUtil.getIntValue(cursor,
										MainNode.XXT_USER_ID);
								int date_ymd = DBUtil.getIntValue(cursor,
										MainNode.DATE_YMD);
								String time_hms = DBUtil.getString(cursor,
										MainNode.TIME_HMS);
								String main_term = DBUtil.getString(cursor,
										MainNode.MAIN_TERM);

								switch (m_type) {
								case 24:
									mainNode = (MainNode) scheduleDao.selectByRoomId(
											second_id, name);
									break;
								}

								if (mainNode != null) {
									mainNode.setId(_id);
									mainNode.setSecond_id(second_id);
									mainNode.setM_type(m_type);
									mainNode.setSync_status(sync_status);
									mainNode.setSync_version(sync_version);
									mainNode.setBody_id(body_id);
									mainNode.setTime_hms(time_hms);
									mainNode.setDate_ymd(date_ymd);
									mainNode.setUpdate_status(update_status);
									mainNode.setXxt_user_id(xxt_user_id);
									mainNode.setMain_term(main_term);

									list.add(mainNode);

									// Exits the row loop after the first hit, so the callback gets
									// a list of size 0 or 1.
									if (list.size() > 0)
										break;
								}

							} while (cursor.moveToNext());

							cursor.close();
						}

						callback.onSuccess(list);
					}

					@Override
					public void onFail() {
						callback.onFail();
					}
				});
	}

	/**
	 * 查询是否已经添加课程
	 */
	public void selectByTimeId(String term_id, ArrayList<ScheduleNode> nodes,
			final DaoRequestResultCallback callback) {

		// Finds entries on the same weekday that scheduleDao.selectByTimeId matches against the
		// given nodes; callers get an empty list when none match.
		DaoRequestResultCallback internalCallback = new DaoRequestResultCallback() {

			@Override
			public void onSuccess(Object t) {
				Cursor cursor = (Cursor) t;

				List<MainNode> list = new ArrayList<MainNode>();

				if (cursor != null && cursor.moveToFirst()) {
					do {
						MainNode mainNode = null;

						int _id = DBUtil.getIntValue(cursor, MainNode.ID);
						int second_id = DBUtil.getIntValue(cursor,
								MainNode.SECOND_ID);
						int m_type = DBUtil.getIntValue(cursor, MainNode.M_TYPE);
						int sync_status = DBUtil.getIntValue(cursor,
								MainNode.SYNC_STATUS);
						int sync_version = DBUtil.getIntValue(cursor,
								MainNode.SYNC_VERSION);
						int update_status = DBUtil.getIntValue(cursor,
								MainNode.UPDATE_STATUS);
						int body_id = DBUtil.getIntValue(cursor,
								MainNode.BODY_ID);
						int xxt_user_id = DBUtil.getIntValue(cursor,
								MainNode.XXT_USER_ID);
						int date_ymd = DBUtil.getIntValue(cursor,
								MainNode.DATE_YMD);
						String time_hms = DBUtil.getString(cursor,
								MainNode.TIME_HMS);
						String main_term = DBUtil.getString(cursor,
								MainNode.MAIN_TERM);

						switch (m_type) {
						case 24:
							// The whole nodes list goes to the lookup for every row, so the check
							// is against all candidate nodes, not only the first.
							mainNode = (MainNode) scheduleDao.selectByTimeId(second_id,
									nodes);
							break;
						}

						if (mainNode != null) {
							mainNode.setId(_id);
							mainNode.setSecond_id(second_id);
							mainNode.setM_type(m_type);
							mainNode.setSync_status(sync_status);
							mainNode.setSync_version(sync_version);
							mainNode.setBody_id(body_id);
							mainNode.setTime_hms(time_hms);
							mainNode.setDate_ymd(date_ymd);
							mainNode.setUpdate_status(update_status);
							mainNode.setXxt_user_id(xxt_user_id);
							mainNode.setMain_term(main_term);

							list.add(mainNode);
						}

					} while (cursor.moveToNext());

					cursor.close();
				}

				callback.onSuccess(list);
			}

			@Override
			public void onFail() {
				callback.onFail();
			}
		};

		// Only the first node's weekday is used for the query, so nodes must be non-empty (get(0)
		// throws otherwise), and nodes on other weekdays are only compared against rows from the
		// first node's day.
		super.selectByTypeAndTermDay(24, term_id, nodes.get(0)
				.getDay_week(), internalCallback);
	}

	/**
	 * 查询课表
	 */
	public void selectByTerm_id(String term_id,
			final DaoRequestResultCallback callback) {
		// Asynchronous counterpart of selectByTermIdSync: same term filter and same selectById
		// lookup, with the list delivered through the callback.
		super.selectByTypeAndTerm(24, term_id,
				new DaoRequestResultCallback() {

					@Override
					public void onSuccess(Object t) {
						Cursor cursor = (Cursor) t;

						List<MainNode> list = new ArrayList<MainNode>();

						if (cursor != null && cursor.moveToFirst()) {
							do {
								MainNode mainNode = null;

								int _id = DBUtil.getIntValue(cursor,
										MainNode.ID);
								int second_id = DBUtil.getIntValue(cursor,
										MainNode.SECOND_ID);
								int m_type = DBUtil.getIntValue(cursor,
										MainNode.M_TYPE);
								int sync_status = DBUtil.getIntValue(cursor,
										MainNode.SYNC_STATUS);
								int sync_version = DBUtil.getIntValue(cursor,
										MainNode.SYNC_VERSION);
								int update_status = DBUtil.getIntValue(cursor,
										MainNode.UPDATE_STATUS);
								int body_id = DBUtil.getIntValue(cursor,
										MainNode.BODY_ID);
								int xxt_user_id = DBUtil.getIntValue(cursor,
										MainNode.XXT_USER_ID);
								int date_ymd = DBUtil.getIntValue(cursor,
										MainNode.DATE_YMD);
								String time_hms = DBUtil.getString(cursor,
										MainNode.TIME_HMS);
								String main_term = DBUtil.getString(cursor,
										MainNode.MAIN_TERM);

								switch (m_type) {
								case 24:
									// Lookup by second_id alone, with no extra filter, so every
									// type 24 row that has a detail record is returned.
									mainNode = (MainNode) scheduleDao.selectById(second_id);
									break;
								}

								if (mainNode != null) {
									mainNode.setId(_id);
									mainNode.setSecond_id(second_id);
									mainNode.setM_type(m_type);
									mainNode.setSync_status(sync_status);
									mainNode.setSync_version(sync_version);
									mainNode.setBody_id(body_id);
									mainNode.setTime_hms(time_hms);
									mainNode.setDate_ymd(date_ymd);
									mainNode.setUpdate_status(update_status);
									mainNode.setXxt_user_id(xxt_user_id);
									mainNode.setMain_term(main_term);

									list.add(mainNode);
								}

							} while (cursor.moveToNext());

							cursor.close();
						}

						// Called once after the whole cursor is read, with an empty list when the
						// term has no entries.
						callback.onSuccess(list);
					}

					@Override
					public void onFail() {
						callback.onFail();
					}
				});
	}
}
