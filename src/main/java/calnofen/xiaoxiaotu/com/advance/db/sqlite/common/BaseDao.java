/*
 * Runs SQLite insert, delete, update and query work for DAO subclasses, mostly on a shared thread
 * pool. Each asynchronous dao method wraps its arguments in a Thread subclass and hands it to
 * DefaultThreadPool, whose worker calls run(). Results come back through DaoRequestResultCallback
 * on that worker thread, not on the caller's thread. Every worker holds the database only weakly,
 * wraps its statements in a transaction, and ends that transaction in finally only if it is still
 * open. The batch workers tie the schedule table to the main table: schedule row ids become main
 * rows, and deletes remove from both tables.
 */
package calnofen.xiaoxiaotu.com.advance.db.sqlite.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.thread.DefaultThreadPool;

public abstract class BaseDao {

	/**
	 * Obtained once per DAO in the constructor; subclasses take their SQLiteDatabase from it and
	 * pass it to the helper methods below, which never open a database themselves.
	 */
	public DBOpenHelper dbHelper ;

	/**
	 * Tag for the LogUtil.d calls in the worker threads; the inner classes read it from the
	 * enclosing instance, so a subclass that reassigns it changes their log tag too.
	 */
	public String TAG = "BaseDao";

	public BaseDao(Context context) {
		dbHelper = DBOpenHelper.getInstance(context);
	}

	/**
	 * The default hooks do nothing: they never call the callback, and the select and sync methods
	 * return null or false. A caller of a hook that a subclass does not override therefore never
	 * hears back, or reads null.
	 */
	public void insert(Object model, DaoRequestResultCallback callback){

	}

	public void delete(Object model, DaoRequestResultCallback callback){

	}

	public void deleteAll(DaoRequestResultCallback callback){

	}

	public void deleteAllByType(int type, DaoRequestResultCallback callback){

	}

	public void update(Object model, DaoRequestResultCallback callback){

	}

	public boolean synchronousUpdate(Object model, SQLiteDatabase db){
		return false;
	}

	public Object selectById(int id) {

		return null;
	}

	public Object selectByContent(int type, String content){

		return null;
	}

	public Object selectSameData(Object model){

		return null;
	}

	/**
	 * 插入
	 *
	 * @param db 数据库引用
	 * @param table 表名
	 * @param insertValues 插入数据的ContentValues
	 */
	public void daoInsertMethod(SQLiteDatabase db, String table, ContentValues insertValues,
								   DaoRequestResultCallback callback) {

		// Returns at once; the row id or the failure arrives later through the callback on a pool
		// thread.
		InsertThread iThread = new InsertThread(db, table, insertValues, callback);

		DefaultThreadPool.getInstance().execute(iThread);

	}


	/**
	 * 插入，可批量插入日程main和主表
	 * @param db 数据库引用
	 * @param table 表名
	 * @param insertValues 要插入的节点列表
	 */
	public void daoInsertMethod(SQLiteDatabase db, String table, List insertValues,
								   DaoRequestResultCallback callback) {

		// For the schedule table, insertValues must hold ScheduleNode objects; BatchInsertThread
		// builds the main rows from the same list.
		BatchInsertThread iThread = new BatchInsertThread(db, table, insertValues, callback);

		DefaultThreadPool.getInstance().execute(iThread);

	}

	/**
	 * 删除
	 *
	 * @param db 数据库引用
	 * @param table 表名
	 * @param whereClause 查询条件
	 * @param whereArgs 查询内容
	 */
	public void daoDeleteMethod(SQLiteDatabase db, String table, 
			String whereClause, String[] whereArgs, DaoRequestResultCallback callback) {
		DeleteThread dThread = new DeleteThread(db, table, whereClause, whereArgs,callback);
		DefaultThreadPool.getInstance().execute(dThread);
	}

	/**
	 * 删除，可批量删除日程main和主表
	 *
	 * @param db 数据库引用
	 * @param table 表名
	 * @param whereArgs 要删除的节点列表
	 */
	public void daoDeleteMethod(SQLiteDatabase db, String table, 
			ArrayList whereArgs, DaoRequestResultCallback callback) {
		// Java picks this overload over the String-clause one by argument types; whereArgs here is
		// a list of MainNode objects, not SQL arguments.
		BatchDeleteThread iThread = new BatchDeleteThread(db, table, whereArgs,callback);
		DefaultThreadPool.getInstance().execute(iThread);
	}

	/**
	 * 更新
	 *
	 * @param db 数据库引用
	 * @param table 表名
	 * @param values 需要更新的参数
	 * @param whereClause 查询条件
	 * @param whereArgs 查询内容
	 */
	public void daoUpdateMethod(SQLiteDatabase db, String table, ContentValues values,
								   String whereClause, String[] whereArgs, DaoRequestResultCallback callback) {

		UpdateThread uThread = new UpdateThread(db, table, values, whereClause, whereArgs, callback);
		DefaultThreadPool.getInstance().execute(uThread);
	}

	/**
	 * 批量更新，可批量更新日程main和主表
	 *
	 * @param db 数据库引用
	 * @param table 表名
	 * @param values 需要更新的参数
	 * @param whereArgs 查询内容
	 */
	public void daoUpdateMethod(SQLiteDatabase db, String table, ArrayList<ContentValues> values,
								   ArrayList<String[]> whereArgs, DaoRequestResultCallback callback) {
		// values and whereArgs are paired by index, so whereArgs needs at least as many entries as
		// values.
		BatchUpdateThread iThread = new BatchUpdateThread(db, table, values, whereArgs, callback);
		DefaultThreadPool.getInstance().execute(iThread);
	}

	/**
	 * Runs on the caller's thread; the caller must close the returned cursor, for example with
	 * closeCursor.
	 */
	public Cursor syncDaoSelectMethod(SQLiteDatabase db, String sql) {
		return db.rawQuery(sql, null);
	}

	/**
	 * 查询
	 *
	 * @param db 数据库引用
	 * @param sql 查询语句
	 */
	public void daoSelectMethod(SQLiteDatabase db, String sql, DaoRequestResultCallback callback) {
		SelectThread sThread = new SelectThread(db, sql, callback);
		DefaultThreadPool.getInstance().execute(sThread);
	}

	public Cursor daoSyncSelectMethod(SQLiteDatabase db, String sql) {
		return db.rawQuery(sql, null);
	}

	/**
	 * args fill the ? placeholders of sql in order; the two-argument form passes null, meaning no
	 * placeholders.
	 */
	public Cursor daoSyncSelectMethod(SQLiteDatabase db, String sql, String[] args) {
		return db.rawQuery(sql, args);
	}

	/**
	 * 关闭数据库
	 */
	public void closeDatabase(SQLiteDatabase db) {
		// Skips a null or already closed database, so repeated calls are harmless.
		if(db!=null && db.isOpen()){
			db.close();
		}
	}

	public void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()){
			cursor.close();
		}
	}


	/****************************Thread**************************************/
	/**
	 * 数据库操作 - 插入
	 *
	 */
	class InsertThread extends Thread {

		private String table;

		private ContentValues values;

		private DaoRequestResultCallback callback;
		WeakReference<SQLiteDatabase> dbRef;

		/**
		 * Only a weak reference to the database is kept, so the queued task does not keep the
		 * database alive until the pool runs it.
		 */
		InsertThread(SQLiteDatabase database,String table, ContentValues values, DaoRequestResultCallback callback) {
			this.table = table;
			this.values = values;
			this.callback = callback;
			dbRef = new WeakReference<>(database);
		}

		@Override
		public void run() {
			boolean success = false;
			long id = 0;
			// If the reference has been cleared or the input is missing, the else branch reports
			// onFail; the other workers make no callback at all in that case.
			SQLiteDatabase db = dbRef.get();
			if (db != null && !ActivityLib.isEmpty(table) && values != null) {
				try {
					db.beginTransaction();
					id = db.insert(table, null, values);
					db.setTransactionSuccessful();

					// SQLiteDatabase.insert returns -1 on error instead of throwing, so a negative
					// id means failure even though the transaction was marked successful.
					success = (id >= 0);
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.d(TAG, "InsertThread&eee=="+e);
				} finally {
					// Ends the transaction only when one is actually open, since beginTransaction
					// itself may have thrown.
					if(db.inTransaction()){
						db.endTransaction();
					}
				}

				if (callback != null){
					if (success) {
						callback.onSuccess(id);
					} else {
						callback.onFail();
					}
				}
			}else {
				if (callback != null){
					callback.onFail();
				}
			}
		}
	}

	class BatchInsertThread extends Thread {

		private String table;

		private List nodes;

		private DaoRequestResultCallback callback;

		WeakReference<SQLiteDatabase> dbRef;

		BatchInsertThread(SQLiteDatabase database, String table, List cvList, DaoRequestResultCallback callback){
			this.table = table;
			this.nodes = cvList;
			this.callback = callback;
			dbRef = new WeakReference<>(database);
		}

		@Override
		public void run() {
			boolean success = false;

			ArrayList list = new ArrayList();
			ContentValues contentValues;
			ArrayList insertList = new ArrayList();
			SQLiteDatabase db = dbRef.get();
			if (db != null && !ActivityLib.isEmpty(table) && nodes != null) {

				try {
					db.beginTransaction();

					// Only the schedule table fills list. For any other table name, list stays
					// empty and the first list.get(i) below throws, so the whole batch rolls back
					// and onFail is called.
					switch (table) {
						case  "schedule":
							for (ScheduleNode scheduleNode : (List<ScheduleNode>) nodes) {
								contentValues = scheduleNode.getContentValues();
								// insertOrThrow raises an exception on error, so one bad schedule
								// row aborts the whole batch; each new row id is kept in list in
								// node order.
								list.add(db.insertOrThrow(table, null, contentValues));
							}
							break;
					}

					// The same node list is read as MainNode objects, and each main row's first
					// column gets the schedule row id from the same index; for example, schedule
					// ids [7, 8] give main rows bound to 7 and 8.
					List<MainNode> mainNodes = nodes;
					SQLiteStatement stmt = db.compileStatement(MainNode.insertSql);

					int uid = 0;
					// The user id comes from the first node only and is applied to every row; if
					// it is 0, the current MyPeopleNode uid is used instead. An empty node list
					// throws here and ends in onFail.
					if (mainNodes.get(0).getXxt_user_id() == 0){
						uid = MyPeopleNode.getPeopleNode().getUid();
					}else {
						uid = mainNodes.get(0).getXxt_user_id();
					}

					for (int i = 0; i < mainNodes.size(); i++){
						MainNode mainNode = mainNodes.get(i);
						stmt.bindLong(1, (Long) list.get(i));
						stmt.bindLong(2, mainNode.getM_type());
						stmt.bindString(3, mainNode.getMain_term());
						stmt.bindLong(4, mainNode.getSync_status());
						stmt.bindLong(5, mainNode.getSync_version());
						stmt.bindLong(6, mainNode.getUpdate_status());
						stmt.bindDouble(7, mainNode.getBody_id());
						stmt.bindLong(8, uid);
						// A missing date or time is filled with the current value on the node
						// object itself, so the caller's nodes change as well as the stored row.
						if (mainNode.getDate_ymd() == 0){
							mainNode.setDate_ymd(CalendarUtil.getNowDate());
						}
						stmt.bindLong(9, mainNode.getDate_ymd());
						if (ActivityLib.isEmpty(mainNode.getTime_hms())){
							mainNode.setTime_hms(CalendarUtil.getNowTime());
						}
						stmt.bindString(10, mainNode.getTime_hms());
						stmt.bindLong(11, mainNode.getHide());
						stmt.bindLong(12, mainNode.getEdit_time());
						// The three attachment lists are stored as JSON array text.
						stmt.bindString(13, mainNode.getAttachments().toJSONArray().toString());
						stmt.bindString(14, mainNode.getAudioAttachments().toJSONArray().toString());
						stmt.bindString(15, mainNode.getVideoAttachments().toJSONArray().toString());
						stmt.bindLong(16, mainNode.getSave_time());
						stmt.bindLong(17, mainNode.getRepeat());
						stmt.bindDouble(18, mainNode.getRemind_mode());
						stmt.bindString(19, ""+mainNode.getRemind_time());
						stmt.bindLong(20, mainNode.getBack_ground_type());
						stmt.bindString(21, ActivityLib.isEmpty(mainNode.getBack_ground()) ? "" : mainNode.getBack_ground());
						stmt.bindLong(22, mainNode.getCalendar_type());
						stmt.bindString(23, mainNode.extendInfo());
						insertList.add(stmt.executeInsert());
					}

					db.setTransactionSuccessful();

					// The result depends only on whether schedule rows were inserted. The
					// main-table row ids collected in insertList are never reported, and a failed
					// schedule insert throws, which rolls back the whole batch.
					success = (list.size() > 0);//只要日程插入成功，返回就是true
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if(db.inTransaction()){
						db.endTransaction();
					}
				}

				if (callback != null){
					if (success) {
						// onSuccess receives the schedule row ids as Long values in insertion
						// order.
						callback.onSuccess(list);
					} else {
						callback.onFail();
					}
				}
			}
		}
	}

	/**
	 * 数据库操作 - 删除
	 *
	 */
	class DeleteThread extends Thread {

		private String table;

		private String whereClause;

		private String[] whereArgs;

		private DaoRequestResultCallback callback;

		WeakReference<SQLiteDatabase> dbRef;

		DeleteThread(SQLiteDatabase database, String table, String whereClause, String[] whereArgs, DaoRequestResultCallback callback) {
			this.table = table;
			this.whereClause = whereClause;
			this.whereArgs = whereArgs;
			this.callback = callback;
			dbRef = new WeakReference<>(database);
		}

		@Override
		public void run() {

			boolean success = false;
			long id = 0;
			SQLiteDatabase db = dbRef.get();
			if (db != null && !ActivityLib.isEmpty(table)) {
				try {
					db.beginTransaction();
					// delete returns the number of rows removed; zero matches still count as
					// success.
					id = db.delete(table, whereClause, whereArgs);
					db.setTransactionSuccessful();

					success = true;
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.d(TAG, "DeleteThread&eee=="+e);
				} finally {
					if(db.inTransaction()){
						db.endTransaction();
					}
				}

				if (callback != null){
					if (success) {
						callback.onSuccess(id);
					} else {
						callback.onFail();
					}
				}
			}
		}
	}

	class BatchDeleteThread extends Thread {

		private String table;

		private ArrayList<MainNode> nodes;

		private DaoRequestResultCallback callback;

		WeakReference<SQLiteDatabase> dbRef;

		BatchDeleteThread(SQLiteDatabase database, String table, ArrayList whereArgs, DaoRequestResultCallback callback){
			this.table = table;
			this.nodes = whereArgs;
			this.callback = callback;
			dbRef = new WeakReference<>(database);
		}

		@Override
		public void run() {
			boolean success = false;
			long deleteNum = 0;
			SQLiteDatabase db = dbRef.get();
			if (db != null && !ActivityLib.isEmpty(table)) {
				try {
					db.beginTransaction();

					ArrayList<MainNode> mainNodes = nodes;
					String whereClause = null;
					// The where clause is picked from the first node's type only, so every node in
					// the list is treated as that type; only type 24 maps to a clause on the
					// schedule row id.
					switch (mainNodes.get(0).getM_type()) {
						case 24:
							whereClause = ScheduleNode._ID+"=? ";
							break;
					}

					// For any other type nothing is deleted and success stays false, so the
					// callback gets onFail even though the empty transaction is still committed.
					if (whereClause != null){
						String[] whereArgs;
						for (MainNode mainNode:mainNodes){
							whereArgs = new String[]{""+ mainNode.getSecond_id()};
							// Each node removes its row from the given table by second id, and the
							// matching main row by second id and type. Both deletes run in one
							// transaction, so the two tables change together or not at all.
							db.delete(table,whereClause,whereArgs);
							db.delete("main",MainNode.SECOND_ID+"=?  and " +MainNode.M_TYPE+"=?",
									new String[]{""+ mainNode.getSecond_id(),""+ mainNode.getM_type()});

							// Counts nodes processed, not rows actually deleted; a node with no
							// matching rows still adds one.
							deleteNum += 1;
						}
						success = true;
					}

					db.setTransactionSuccessful();

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if(db.inTransaction()){
						db.endTransaction();
					}
				}

				if (callback != null){
					if (success) {
						callback.onSuccess(deleteNum);
					} else {
						callback.onFail();
					}
				}
			}
		}
	}

	/**
	 * 数据库操作 - 更新
	 *
	 */
	class UpdateThread extends Thread {

		private String table;

		private ContentValues values;

		private String whereClause;

		private String[] whereArgs;

		private DaoRequestResultCallback callback;

		WeakReference<SQLiteDatabase> dbRef;

		UpdateThread(SQLiteDatabase database, String table, ContentValues values, String whereClause, String[] whereArgs, DaoRequestResultCallback callback) {
			this.table = table;
			this.values = values;
			this.whereClause = whereClause;
			this.whereArgs = whereArgs;
			this.callback = callback;
			dbRef = new WeakReference<>(database);
		}

		@Override
		public void run() {

			boolean success = false;
			long updateStatusNum = 0;
			SQLiteDatabase db = dbRef.get();
			if (db != null && !ActivityLib.isEmpty(table)) {

				try {
					db.beginTransaction();
					// update returns the number of rows changed; success does not depend on that
					// number being above zero.
					updateStatusNum = db.update(table,values,whereClause,whereArgs);
					db.setTransactionSuccessful();

					success = true;
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.d(TAG, "UpdateThread&eee=="+e);
				} finally {
					if(db.inTransaction()){
						db.endTransaction();
					}
				}

				if (callback != null){
					if (success) {
						callback.onSuccess(updateStatusNum);
					} else {
						callback.onFail();
					}
				}
			}
		}
	}

	class BatchUpdateThread extends Thread {

		private String table;

		private ArrayList<ContentValues> values;

		private ArrayList<String[]> whereArgs;

		private DaoRequestResultCallback callback;
		WeakReference<SQLiteDatabase> dbRef;

		BatchUpdateThread(SQLiteDatabase database, String table, ArrayList<ContentValues> values, ArrayList<String[]> whereArgs, DaoRequestResultCallback callback){
			this.table = table;
			this.values = values;
			this.whereArgs = whereArgs;
			this.callback = callback;
			dbRef = new WeakReference<>(database);
		}

		@Override
		public void run() {
			boolean success = false;

			ArrayList list = new ArrayList();
			SQLiteDatabase db = dbRef.get();
			if (db != null && !ActivityLib.isEmpty(table)) {
				try {
					db.beginTransaction();

					String whereClause = null;
					// Only schedule and main get a where clause; for any other table all updates
					// are skipped and onFail is reported.
					switch (table){
						case "schedule":
							whereClause = ScheduleNode._ID+"=? ";
							break;
						case  "main":
							whereClause = MainNode.ID + "=? ";
							break;
					}

					if (whereClause != null){
						for (int i = 0; i < values.size(); i++){
							// Row i is updated with values.get(i) where its id equals
							// whereArgs.get(i). For example, values of size 2 with whereArgs [3]
							// and [5], where only id 3 exists, gives list [1, 0].
							list.add(Long.valueOf(db.update(table,values.get(i),whereClause,whereArgs.get(i))));
						}
						success = true;
					}
					db.setTransactionSuccessful();

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if(db.inTransaction()){
						db.endTransaction();
					}
				}

				if (callback != null){
					if (success) {
						callback.onSuccess(list);
					} else {
						callback.onFail();
					}
				}
			}
		}
	}

	/**
	 * 数据库操作 - 查询
	 *
	 */
	class SelectThread extends Thread {

		String sql;

		DaoRequestResultCallback callback;

		WeakReference<SQLiteDatabase> dbRef;


		SelectThread(SQLiteDatabase database, String sql, DaoRequestResultCallback callback) {
			this.dbRef = new WeakReference<>(database);
			this.sql = sql;
			this.callback = callback;
		}

		@Override
		public void run() {

			boolean success = false;
			Cursor cursor = null;
			SQLiteDatabase db = dbRef.get();
			if (db != null && !ActivityLib.isEmpty(sql)) {
				try {
					// The query runs inside a transaction, the same way as the write workers.
					db.beginTransaction();
					cursor = db.rawQuery(sql, null);
					db.setTransactionSuccessful();

					success = true;
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.d(TAG, "SelectThread&eee=="+e);
				} finally {
					if(db.inTransaction()){
						db.endTransaction();
					}
				}

				if (callback != null){
					try {
						// moveToFirst leaves the cursor on its first row, and onSuccess then owns
						// the cursor and must close it; an empty result is closed here and
						// reported as onFail.
						if (success && cursor != null && cursor.moveToFirst()) {
							callback.onSuccess(cursor);
						} else {
							if (cursor != null) {
								cursor.close();
							}
							callback.onFail();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

}
