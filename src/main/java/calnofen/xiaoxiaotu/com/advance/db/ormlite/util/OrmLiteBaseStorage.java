/*
 * Abstract storage layer over an OrmLiteBaseDao supplied by each subclass through getBaseDao. Only
 * the single-object delete reaches the DAO. Every other create, update and delete method returns
 * false until a subclass overrides it.
 */
package calnofen.xiaoxiaotu.com.advance.db.ormlite.util;

import android.content.Context;

import java.util.List;

public abstract class OrmLiteBaseStorage<T> {
	public Context context;
	public Class<T> clazz;
	/**
	 * Set only by the three-argument constructor, and otherwise 0.
	 */
	private int version;
	
	public OrmLiteBaseStorage(Context context,Class<T> clazz,int defVersion) {
		this.context = context;
		this.version = defVersion;
		this.clazz = clazz;
	}

	public OrmLiteBaseStorage(Context context,Class<T> clazz) {
		this.context = context;
		this.clazz = clazz;
	}

	public abstract OrmLiteBaseDao getBaseDao();

	/**
	 * Default returns false without touching the database, and subclasses replace it.
	 */
	public boolean create(T t) {
		return false;
	}

	public boolean create(List<T> tArray) {
		return false;
	}

	public boolean update(T t) {
		return false;
	}

	public boolean update(List<T> tArray) {
		return false;
	}

	public boolean delete(T t) {
		// Returns true unless the DAO reported FAIL_CODE. Deleting a row that is absent returns 0
		// affected rows, which still gives true.
		return getBaseDao().delete(t)==-1?false:true;
	}

	public boolean delete(List<T> tArray) {
		return false;
	}
}
