/*
 * Wraps an ImGroupDao for the im_group table. The constructor builds the dao, getBaseDao gives it
 * to OrmLiteBaseStorage, and the other methods pass straight through to it.
 */
package calnofen.xiaoxiaotu.com.advance.db.ormlite.im.storage;

import android.content.Context;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.dao.ImGroupDao;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImGroup;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.util.OrmLiteBaseDao;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.util.OrmLiteBaseStorage;

public class ImGroupStorage extends OrmLiteBaseStorage<ImGroup> {

	private ImGroupDao dao;

	public ImGroupStorage(Context context) {
		super(context, ImGroup.class);
		// A failure here is only printed, which leaves dao null so that every later call through
		// it throws NullPointerException.
		try {
			dao = new ImGroupDao(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public OrmLiteBaseDao getBaseDao() {
		return dao;
	}

	/**
	 * 按群 gid 查
	 */
	public ImGroup selectByUid(long gid) {
		return dao.queryByUid(gid);
	}

	public boolean insertList(List<ImGroup> groups) {
		return dao.createList(groups);
	}
}
