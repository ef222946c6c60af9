/*
 * Base for DAOs that run SQL off the calling thread. Each daoMethod overload wraps the statement
 * in a worker and hands it to the shared DefaultThreadPool. The worker then reports back through
 * the DaoRequestResultCallback on that pool thread. Writes go through ExecThread, which calls
 * onSuccess with Boolean true. Queries go through QueryThread, which calls onSuccess with the open
 * Cursor and leaves the callback to read and close it. Both run the statement inside a transaction
 * and call onFail on any exception.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.thread.DefaultThreadPool;

public abstract class SnsBaseDao {
	/**
	 * Log tag taken from the runtime subclass, so messages logged from TopicDao carry the name
	 * TopicDao.
	 */
	public String TAG =  getClass().getSimpleName();

	// 执行sql的方法
	public void daoMethod(SQLiteDatabase database, String sql, Object[] os,
			DaoRequestResultCallback callback) {
		ExecThread thread = new ExecThread(database, sql, os, callback);
		DefaultThreadPool.getInstance().execute(thread);
	}

	public void daoMethod(SQLiteDatabase database, String sql, DaoRequestResultCallback callback)
	{
		// Statement without bind arguments; passing null makes ExecThread take the plain execSQL
		// branch.
		ExecThread thread = new ExecThread(database, sql, null, callback);
		DefaultThreadPool.getInstance().execute(thread);
	}
	// 查询
	public void daoMethod(SQLiteDatabase database, String sql, String[] params,
			DaoRequestResultCallback callback) {
		// This overload is chosen for String[] arguments. A literal null argument also lands here,
		// because String[] is more specific than Object[], so a caller passing null gets a query
		// rather than a write.
		QueryThread thread = new QueryThread(database, sql, params, callback);
		DefaultThreadPool.getInstance().execute(thread);
	}

	class QueryThread extends Thread {
		private SQLiteDatabase database;
		private String sql;
		private String[] params;
		private DaoRequestResultCallback callback;

		QueryThread(SQLiteDatabase database, String sql, String[] params,
				DaoRequestResultCallback callback) {
			this.database = database;
			this.sql = sql;
			this.params = params;
			this.callback = callback;
		}

		@Override
		public void run() {
			Cursor c = null;
			boolean flag =  false;
			try {
				database.beginTransaction();
				c = database.rawQuery(sql, params);

				LogUtil.d(TAG, "c===="+c);
				database.setTransactionSuccessful();
				flag = true;
			} catch (Exception e) {
				e.printStackTrace();
				
				LogUtil.d(TAG, "eee=="+e);
			}finally{
				// The transaction is ended in finally whether or not it was marked successful; an
				// unmarked transaction rolls back.
				if (database.inTransaction()) {
					database.endTransaction(); 
				}
			}

			// The callback runs after the transaction has ended and still on the pool thread, so
			// it must hand results to the UI thread itself.
			if (flag) {
				callback.onSuccess(c);
			}else {
				callback.onFail();
			}
		}

	}

	class ExecThread extends Thread {
		private SQLiteDatabase database;
		private String sql;
		private Object [] os;
		private DaoRequestResultCallback callback;

		/**
		 * 
		 * @param database
		 * @param sql
		 * @param os 参数
		 * @param callback
		 */
		ExecThread(SQLiteDatabase database, String sql, Object[]  os,
				DaoRequestResultCallback callback) {
			this.database = database;
			this.sql = sql;
			this.os = os;
			this.callback = callback;
		}

		@Override
		public void run() {
			boolean flag = false;
			try {
				database.beginTransaction();
				// Null arguments select the execSQL overload that takes no bind arguments.
				if (os != null) {
					database.execSQL(sql, os);
				}else {
					database.execSQL(sql);
				}
				database.setTransactionSuccessful();
				flag = true;
			} catch (Exception e) {
				e.printStackTrace();
				
				LogUtil.d(TAG, "eee=="+e);
			}finally{
				if (database.inTransaction()) {
					database.endTransaction(); 
				}
			}

			if (flag) {
				// The result passed is Boolean true, so a success callback never receives null on
				// the write path.
				callback.onSuccess(flag);
			} else {
				callback.onFail();
			}
		}

	}
	
	
	
}
