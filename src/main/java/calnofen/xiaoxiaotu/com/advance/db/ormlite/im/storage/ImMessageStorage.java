/*
 * Wraps an ImMessageDao for the im_message table and hands it to OrmLiteBaseStorage through
 * getBaseDao. insert and update turn the dao's numeric result into a boolean, and the queries pass
 * their arguments through unchanged.
 */
package calnofen.xiaoxiaotu.com.advance.db.ormlite.im.storage;

import android.content.Context;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.dao.ImMessageDao;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImMessage;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.util.OrmLiteBaseDao;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.util.OrmLiteBaseStorage;

public class ImMessageStorage extends OrmLiteBaseStorage<ImMessage> {

	private ImMessageDao dao;

	/**
	 * If the dao cannot be built, the exception is only printed and dao stays null.
	 */
	public ImMessageStorage(Context context) {
		super(context, ImMessage.class);
		try {
			dao = new ImMessageDao(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public OrmLiteBaseDao getBaseDao() {
		return dao;
	}

	public boolean insert(ImMessage message) {
		// create reports failure as OrmLiteBaseDao.FAIL_CODE; any other value counts as success.
		return dao.create(message) != OrmLiteBaseDao.FAIL_CODE;
	}

	@Override
	public boolean update(ImMessage message) {
		return dao.update(message) != OrmLiteBaseDao.FAIL_CODE;
	}

	public ImMessage selectBySessionId(long sessionId) {
		return dao.queryBySessionId(sessionId);
	}

	public ImMessage selectMessageByUUID(String uuid) {
		return dao.selectMessageByUUID(uuid);
	}

	/**
	 * Offset, limit and the sort direction go to the dao as given; nothing here checks them.
	 */
	public List<ImMessage> selectByPage(long sessionId, long offset, long limit, boolean asc) {
		return dao.queryByPage(sessionId, offset, limit, asc);
	}

	public void deleteBySessionId(long sessionId) {
		dao.deleteMessageBySessionId(sessionId);
	}
}
