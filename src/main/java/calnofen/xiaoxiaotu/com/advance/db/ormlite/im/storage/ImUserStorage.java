/*
 * Wraps an ImUserDao for the im_user table and hands it to OrmLiteBaseStorage. create and update
 * are overridden to go through this dao, and each reports success as any result other than
 * OrmLiteBaseDao.FAIL_CODE.
 */
package calnofen.xiaoxiaotu.com.advance.db.ormlite.im.storage;

import android.content.Context;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.dao.ImUserDao;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImUser;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.util.OrmLiteBaseDao;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.util.OrmLiteBaseStorage;

public class ImUserStorage extends OrmLiteBaseStorage<ImUser> {

	private ImUserDao dao;

	public ImUserStorage(Context context) {
		super(context, ImUser.class);
		// A failed dao build is only printed; dao then stays null and each method below throws
		// NullPointerException.
		try {
			dao = new ImUserDao(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public OrmLiteBaseDao getBaseDao() {
		return dao;
	}

	public ImUser selectByUid(long uid) {
		return dao.queryByUid(uid);
	}

	public boolean insertList(List<ImUser> users) {
		return dao.createList(users);
	}

	@Override
	public boolean create(ImUser user) {
		return dao.create(user) != OrmLiteBaseDao.FAIL_CODE;
	}

	@Override
	public boolean update(ImUser user) {
		return dao.update(user) != OrmLiteBaseDao.FAIL_CODE;
	}
}
