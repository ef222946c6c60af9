/*
 * Generic DAO wrapper for one entity class. It fetches the ORMLite Dao from the shared
 * OrmLiteDBOpenHelper singleton and wraps the basic create, delete, update and query calls so that
 * errors are printed and turned into return values. Write methods return FAIL_CODE (-1) on
 * SQLException, and read methods return null.
 */
package calnofen.xiaoxiaotu.com.advance.db.ormlite.util;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class OrmLiteBaseDao<T> {
	public static long LENGTH = 20;

	public static final  int SUCCESS_CODE = 1;
	public static final  int FAIL_CODE= -1;

	public Dao<T, Integer> clazzDao;
	public Context context;
	public OrmLiteDBOpenHelper helper;
	public Class<T> clazz;


	public OrmLiteBaseDao(Context context, Class<T> clazz) throws SQLException {
		this.context = context;
		this.clazz = clazz;
		// getDbOpenHelper returns null for a null context, and the next line would then throw.
		this.helper = OrmLiteDBOpenHelper.getDbOpenHelper(context);
		// The helper caches Daos by class simple name, so every wrapper for the same entity shares
		// one Dao.
		clazzDao = (Dao<T, Integer>) helper.getDao(clazz);
	}

	public QueryBuilder queryBuilder(){
		return clazzDao.queryBuilder();
	}

	/**
	 * 创建方法
	 * 
	 * @param t
	 * @return 影响的
	 */
	public int create(T t) {
		int create = FAIL_CODE;
		try {
			// On success this holds the count of rows created, not SUCCESS_CODE.
			create = clazzDao.create(t);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return create;
	}

	public T createIfNotExists(T t) {
		T createIfNotExists = null;
		try {
			// null here means the call failed, not that the row already existed.
			createIfNotExists = clazzDao.createIfNotExists(t);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return createIfNotExists;
	}

	/**
	 * 删除方法
	 * 
	 * @param t
	 * @return 影响的
	 */
	public int delete(T t) {
		int delete = FAIL_CODE;
		try {
			delete = clazzDao.delete(t);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return delete;
	}

	/**
	 * 获取所有数据
	 */
	public List<T> queryForAll() {
		// Catches every Exception, not only SQLException, so any failure returns null rather than
		// an empty list.
		List<T> list = null;
		try {
			list = clazzDao.queryForAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 更新数据
	 * 
	 * @param t
	 */
	public int update(T t) {
		int updateNum = FAIL_CODE;
		try {
			updateNum = clazzDao.update(t);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return updateNum;
	}


	public T queryForId(int id){
		// null covers both a missing id and a failed query, so callers cannot tell them apart.
		T object = null;
		try {
			object = clazzDao.queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return object;
	}

}
