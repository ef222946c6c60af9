/*
 * Wraps an ImSessionDao for the im_session table. getBaseDao exposes the dao to
 * OrmLiteBaseStorage, insert and update compare the dao result with OrmLiteBaseDao.FAIL_CODE, and
 * the queries and bulk insert pass through.
 */
package calnofen.xiaoxiaotu.com.advance.db.ormlite.im.storage;

import android.content.Context;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.constant.enumconst.ImEnumConst;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.dao.ImSessionDao;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImSession;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.util.OrmLiteBaseDao;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.util.OrmLiteBaseStorage;

public class ImSessionStorage extends OrmLiteBaseStorage<ImSession> {

	private ImSessionDao dao;

	public ImSessionStorage(Context context) {
		super(context, ImSession.class);
		// If the dao cannot be built, the exception is only printed and dao stays null, so every
		// method below then throws NullPointerException.
		try {
			dao = new ImSessionDao(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public OrmLiteBaseDao getBaseDao() {
		return dao;
	}

	public List<ImSession> queryAllSessionByUid(int uid) {
		return dao.queryAllSessionByUid(uid);
	}

	/**
	 * The result is a list for one (uid, target, targetId) key, so the caller may receive any
	 * number of matching sessions, including none.
	 */
	public List<ImSession> getSession(int uid, ImEnumConst.TargetType target, long targetId) {
		return dao.getSession(uid, target, targetId);
	}

	public boolean insert(ImSession session) {
		return dao.create(session) != OrmLiteBaseDao.FAIL_CODE;
	}

	@Override
	public boolean update(ImSession session) {
		return dao.update(session) != OrmLiteBaseDao.FAIL_CODE;
	}

	public boolean insertList(List<ImSession> sessions) {
		return dao.createList(sessions);
	}
}
