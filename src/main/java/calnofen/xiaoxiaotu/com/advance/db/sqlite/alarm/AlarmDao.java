/*
 * Maps alarm beans to rows of the alarm table and back. Each write comes in two forms. One opens a
 * writable database from the inherited helper and hands the values to a base-class helper along
 * with a result callback. The other runs on a database the caller passes in and returns SQLite's
 * own result, so it can run inside the caller's database session. Deletes and updates match the
 * row whose _id equals the second id of the node or bean, while insert writes the bean's own _id.
 * Reads go through daoSyncSelectMethod, copy columns into a new AlarmBean with DBUtil, and close
 * the cursor afterwards.
 */
package calnofen.xiaoxiaotu.com.advance.db.sqlite.alarm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.BaseDao;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBOpenHelper;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBUtil;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.model.bean.AlarmBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class AlarmDao extends BaseDao
{
	public AlarmDao(Context context)
	{
		super(context);
	}

	@Override
	public void insert(Object obj, DaoRequestResultCallback callback)
	{
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		AlarmBean mBean = (AlarmBean) obj;
		ContentValues values = new ContentValues();
		// A zero _id leaves the column out of the row, so the table definition decides the key. A
		// nonzero id, for example 7, is written as given, so the row is stored under key 7.
		if (mBean.get_id() != 0)
		{
			values.put("_id", mBean.get_id());
		}
		values.put("delay", mBean.getDelay());
		values.put("remindRemark", mBean.getRemindRemark());
		values.put("remindTimeStamp", mBean.getRemindTimeStamp());
		values.put("repeatDays", mBean.getRepeatDays());
		values.put("voiceName", mBean.getVoiceName());
		values.put("enable", mBean.getEnable());
		this.daoInsertMethod(db, DBOpenHelper.TABLE_ALARM, values, callback);
	}

	/**
	 * SQLiteDatabase.insert returns the new row id, or -1 if the insert fails. The caller opens
	 * and owns db, so this method neither opens nor closes it.
	 */
	public long insert(Object obj, SQLiteDatabase db)
	{
		AlarmBean mBean = (AlarmBean) obj;
		ContentValues values = new ContentValues();
		if (mBean.get_id() != 0)
		{
			values.put("_id", mBean.get_id());
		}
		values.put("delay", mBean.getDelay());
		values.put("remindRemark", mBean.getRemindRemark());
		values.put("remindTimeStamp", mBean.getRemindTimeStamp());
		values.put("repeatDays", mBean.getRepeatDays());
		values.put("voiceName", mBean.getVoiceName());
		values.put("enable", mBean.getEnable());
		return db.insert(DBOpenHelper.TABLE_ALARM, null, values);
	}

	@Override
	public void delete(Object obj, DaoRequestResultCallback callback)
	{
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		MainNode mNode = (MainNode) obj;
		// The one placeholder is filled from args in order. The numeric second id becomes text by
		// string concatenation, so an id of 12 is bound as "12".
		String sql = "  _id=? ";
		String args[] = new String[] { mNode.getSecond_id() + "" };
		this.daoDeleteMethod(db, DBOpenHelper.TABLE_ALARM, sql, args, callback);
	}

	/**
	 * Returns the number of rows removed, which is 0 when no row has that _id.
	 */
	public int delete(Object obj, SQLiteDatabase db)
	{
		MainNode mNode = (MainNode) obj;
		String sql = "  _id=? ";
		String args[] = new String[] { mNode.getSecond_id() + "" };
		return db.delete(DBOpenHelper.TABLE_ALARM, sql, args);
	}

	@Override
	public void update(Object obj, DaoRequestResultCallback callback)
	{
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		AlarmBean mBean = (AlarmBean) obj;
		ContentValues values = new ContentValues();
		// _id is left out of the values, so an update can only change the other columns of the
		// matched row.
		values.put("delay", mBean.getDelay());
		values.put("remindRemark", mBean.getRemindRemark());
		values.put("remindTimeStamp", mBean.getRemindTimeStamp());
		values.put("repeatDays", mBean.getRepeatDays());
		values.put("voiceName", mBean.getVoiceName());
		values.put("enable", mBean.getEnable());
		String sql = "  _id=? ";
		String args[] = new String[] { mBean.getSecond_id() + "" };
		this.daoUpdateMethod(db, DBOpenHelper.TABLE_ALARM, values, sql, args, callback);
	}

	/**
	 * Runs the same update as the callback version but with no callback, and the affected-row
	 * count is dropped.
	 */
	public void update(Object obj)
	{
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		AlarmBean mBean = (AlarmBean) obj;
		ContentValues values = new ContentValues();
		values.put("delay", mBean.getDelay());
		values.put("remindRemark", mBean.getRemindRemark());
		values.put("remindTimeStamp", mBean.getRemindTimeStamp());
		values.put("repeatDays", mBean.getRepeatDays());
		values.put("voiceName", mBean.getVoiceName());
		values.put("enable", mBean.getEnable());
		String sql = "  _id=? ";
		String args[] = new String[] { mBean.getSecond_id() + "" };
		db.update(DBOpenHelper.TABLE_ALARM, values, sql, args);
	}

	@Override
	public boolean synchronousUpdate(Object obj, SQLiteDatabase db)
	{
		AlarmBean mBean = (AlarmBean) obj;
		ContentValues values = new ContentValues();
		values.put("delay", mBean.getDelay());
		values.put("remindRemark", mBean.getRemindRemark());
		values.put("remindTimeStamp", mBean.getRemindTimeStamp());
		values.put("repeatDays", mBean.getRepeatDays());
		values.put("voiceName", mBean.getVoiceName());
		values.put("enable", mBean.getEnable());
		String sql = "  _id=? ";
		String args[] = new String[] { mBean.getSecond_id() + "" };
		// db.update returns the number of rows changed. Any count of zero or more, including zero
		// when no row matches, yields true.
		return db.update(DBOpenHelper.TABLE_ALARM, values, sql, args) >= 0;
	}

	@Override
	public AlarmBean selectById(int id)
	{
		AlarmBean mBean = null;
		// Only the first matching row is read. The method returns null when the cursor is null or
		// empty.
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		String sql = "select * from " + DBOpenHelper.TABLE_ALARM + " where _id=?";
		Cursor cursor = this.daoSyncSelectMethod(db, sql, new String[] { id + "" });
		if (cursor != null && cursor.moveToFirst())
		{
			mBean = new AlarmBean();
			mBean.set_id(DBUtil.getIntValue(cursor, "_id"));
			mBean.setRemindRemark(DBUtil.getString(cursor, "remindRemark"));
			mBean.setVoiceName(DBUtil.getString(cursor, "voiceName"));
			mBean.setDelay(DBUtil.getString(cursor, "delay"));
			mBean.setRepeatDays(DBUtil.getString(cursor, "repeatDays"));
			mBean.setRemindTimeStamp(DBUtil.getLong(cursor, "remindTimeStamp"));
			mBean.setEnable(DBUtil.getIntValue(cursor, "enable"));
		}
		closeCursor(cursor);
		return mBean;
	}

	@Override
	public Object selectSameData(Object obj)
	{
		Object sameMainBean = null;
		AlarmBean mBean = (AlarmBean) obj;
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		StringBuilder sbSql = new StringBuilder();
		// The query matches on every stored column, so only an exact duplicate row is found. Each
		// value is converted with + "", so a null field is bound as the text "null".
		sbSql.append("select * from ").append(DBOpenHelper.TABLE_ALARM).
				append(" where _id = ?").append(" and remindRemark = ?")
				.append(" and repeatDays = ?").append(" and delay = ?")
				.append(" and remindTimeStamp = ?")
				.append(" and voiceName = ?").append(" and enable = ?");
		// values are bound as arguments so quotes in user text cannot break the query
		String args[] = new String[] { mBean.get_id() + "", mBean.getRemindRemark() + "", mBean.getRepeatDays() + "",
				mBean.getDelay() + "", mBean.getRemindTimeStamp() + "", mBean.getVoiceName() + "",
				mBean.getEnable() + "" };
		LogUtil.d(TAG, "selectSameData->sql=" + sbSql.toString());
		Cursor cursor = this.daoSyncSelectMethod(db, sbSql.toString(), args);
		// When several rows match, only the first one counts. The returned bean is created only
		// when a row exists, so the caller gets null when there is no duplicate.
		if (cursor != null && cursor.moveToFirst())
		{
			sameMainBean = new AlarmBean();
			AlarmBean alarmBean = (AlarmBean) sameMainBean;
			alarmBean.set_id(DBUtil.getIntValue(cursor, "_id"));
			mBean.setRemindRemark(DBUtil.getString(cursor, "remindRemark"));
			mBean.setVoiceName(DBUtil.getString(cursor, "voiceName"));
			mBean.setDelay(DBUtil.getString(cursor, "delay"));
			mBean.setRepeatDays(DBUtil.getString(cursor, "repeatDays"));
			mBean.setRemindTimeStamp(DBUtil.getLong(cursor, "remindTimeStamp"));
			mBean.setEnable(DBUtil.getIntValue(cursor, "enable"));
		}
		closeCursor(cursor);
		return sameMainBean;
	}

	@Override
	public void deleteAll(DaoRequestResultCallback callback)
	{
		// The parent's deleteAll runs first with the same callback. A null where clause and null
		// args then remove every row of the alarm table.
		super.deleteAll(callback);
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		this.daoDeleteMethod(db, DBOpenHelper.TABLE_ALARM, null, null, callback);
	}
}
