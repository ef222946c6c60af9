/*
 * Manages chat session rows in im_session for a given uid. It lists a user's sessions newest
 * first, reads and clears unread counts, and finds sessions by id or by target. createList hands
 * each session to PinkImSessionUtil.updateSession inside one transaction, and ImMessageDao relies
 * on findImSession to resolve a session before paging its messages.
 */
package calnofen.xiaoxiaotu.com.advance.db.ormlite.im.dao;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import calnofen.xiaoxiaotu.com.advance.constant.enumconst.ImEnumConst;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImSession;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.tool.PinkImSessionUtil;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.util.OrmLiteBaseDao;

/**
 * 联系人列表
 *
 */
public class ImSessionDao extends OrmLiteBaseDao<ImSession> {

	private String logTag = "ImSessionDao";

	public ImSessionDao(Context context) throws SQLException {
		super(context, ImSession.class);
	}

	public List<ImSession> queryAllSessionByUid(int uid) {
		List<ImSession> sessions = null;
		try {
			// Sessions come back ordered by lastTime descending, and a query error yields an empty
			// list instead of null.
			sessions = clazzDao.queryBuilder().orderBy("lastTime", false).where().eq("uid", uid).query();
		} catch (Exception e) {
			sessions = new ArrayList<ImSession>();
			e.printStackTrace();
		}
		return sessions;
	}

	/**
	 * 除了当前用户，清除对方的未读项
	 * 
	 * @param uid
	 * @return true: 有未读项被被清除; false:已被清除，即所有的未读数为0，无需要再操作
	 */
	public boolean clearAllOtherSessionsWithoutUid(int uid) {
		boolean isClearSuccess = false;
		try {
			// A uid of zero or less skips the update and returns false.
			if (uid > 0) {
				// Sets unReadCount to 0 on other users' sessions that still have unread items. The
				// affected-row count decides the result: two such rows give 2 and therefore true,
				// and none gives false.
				int flag = clazzDao
						.updateRaw("update `im_session` set unReadCount = 0 where uid <> " + uid
								+ " and unReadCount>0");
				if (flag > 0) {// 有未读项被被清除
					isClearSuccess = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isClearSuccess;
	}

	public long queryUnReadCounts(long sessionId, int uid) {
		long count = -1;
		try {
			// unReadCount is taken from the first session matching both id and uid, and -1 means
			// no match or a failed query.
			List<ImSession> sessions = clazzDao.queryBuilder().where().eq("_id", sessionId).and().eq("uid", uid).query();
			if (sessions != null && sessions.size() > 0) {
				count = sessions.get(0).getUnReadCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	public ImSession findImSession(long id) {
		ImSession session = null;
		try {
			// Returns null when no session has this _id or the query throws.
			session = clazzDao.queryBuilder().where().eq("_id", id).queryForFirst();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return session;
	}

	public List<ImSession> getSession(int uid, ImEnumConst.TargetType target, long targetId) {
		List<ImSession> imSessions = null;
		try {
			// All three conditions must match together, and the result is null when the query
			// throws.
			imSessions = clazzDao.queryBuilder().where().eq("uid", uid).and().eq("target", target).and()
					.eq("targetId", targetId).query();
			if (imSessions != null) {
				Log.d(logTag, "getSession->imSessions=" + imSessions.size());
			} else {
				Log.d(logTag, "getSession->imSessions=" + imSessions);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imSessions;
	}

	/**
	 * 批量生成用户联系人列表
	 * 
	 * @param sessions
	 */
	public boolean createList(final List<ImSession> sessions) {
		synchronized (this) {
			synchronized (this) {
				final TransactionManager transactionManager = new TransactionManager(helper.getConnectionSource());
				Callable callable = new Callable() {
					@Override
					public Boolean call() throws Exception {
						for (ImSession session : sessions) {
							// A false result from updateSession is only logged, so the method
							// still returns true unless some call throws and rolls back the
							// transaction.
							if (PinkImSessionUtil.updateSession(context, session)) {
								Log.d(logTag, "createList->imSession success");
							} else {
								Log.d(logTag, "createList->imSession failure");
							}
						}
						return true;
					}
				};
				try {
					return (Boolean) transactionManager.callInTransaction(callable);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only when the transaction threw.
		return false;
	}

	public boolean resetUnReadCounts() {
		boolean flag = false;
		try {
			// The update has no where clause, so unReadCount becomes 0 for every session of every
			// user.
			UpdateBuilder<ImSession, Integer> updateBuilder = clazzDao.updateBuilder();
			updateBuilder.updateColumnValue("unReadCount", 0l);
			updateBuilder.update();
			// flag only records that update did not throw, whatever number of rows changed.
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
}
