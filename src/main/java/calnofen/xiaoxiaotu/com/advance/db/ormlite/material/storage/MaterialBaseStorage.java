/*
 * Storage for material records typed to MatStdModel, whose getBaseDao hands the base class a
 * MaterialBaseDao built in the constructor.
 */
package calnofen.xiaoxiaotu.com.advance.db.ormlite.material.storage;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.dao.MaterialBaseDao;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.MatStdModel;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.util.OrmLiteBaseDao;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.util.OrmLiteBaseStorage;

public class MaterialBaseStorage extends OrmLiteBaseStorage {

	private MaterialBaseDao dao;
	public MaterialBaseStorage(Context context) {
		// Uses the two-argument base constructor, so the base version stays 0.
		super(context,MatStdModel.class);
		try {
			// If MaterialBaseDao's constructor throws, the exception is printed and dao stays
			// null, and getBaseDao then returns null.
			dao = new MaterialBaseDao(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public OrmLiteBaseDao getBaseDao() {
		return dao;
	}
}
