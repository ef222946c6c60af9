/*
 * Maps MensesSettingNode objects onto the "menses_setting" table. Every write puts the same nine
 * columns: start, last start, cycle, period, two warn texts, their two on-flags and the menses
 * list, which PinkJSON turns into a JSON string. Writes either go through BaseDao's helpers with a
 * callback or run directly on a database passed in. Updates and deletes match _id against the
 * node's second id. selectById rebuilds a node from one row and hands the stored JSON back to it,
 * and selectSameData looks for a row whose eight non-JSON columns all equal the node's.
 */
package calnofen.xiaoxiaotu.com.advance.db.sqlite.menses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.BaseDao;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBUtil;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesSettingNode;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class MensesSettingDao extends BaseDao
{

	public MensesSettingDao(Context context) {
		super(context);
	}

	@Override
	public void insert(final Object object, final DaoRequestResultCallback callback)
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		MensesSettingNode node = (MensesSettingNode) object;

		ContentValues values = new ContentValues();

		// All five writers repeat this column list, so a new column must be added to each of them
		// and read back in selectById.
		values.put(MensesSettingNode.MENSESTART, node.getMenseStart());
		values.put(MensesSettingNode.MENSESTARTLAST, node.getMenseStartLast());
		values.put(MensesSettingNode.CYCLE, node.getCycle());
		values.put(MensesSettingNode.PERIOD, node.getPeriod());
		values.put(MensesSettingNode.WARN1, node.getWarn1());
		values.put(MensesSettingNode.WARN2, node.getWarn2());
		values.put(MensesSettingNode.WARN1ON, node.getWarn1On());
		values.put(MensesSettingNode.WARN2ON, node.getWarn2On());

		// The list is stored as JSON text, which selectById later passes to setMensesFromDB.
		values.put(MensesSettingNode.MENSES, PinkJSON.toJSONString(node.getMenses()).toString());

		daoInsertMethod(db, "menses_setting", values, callback);
	}

	public long insert(final Object object, final SQLiteDatabase db)
	{
		// Logs the whole object before the cast and the row id after the insert;
		// SQLiteDatabase.insert returns -1 on failure.
		LogUtil.d(TAG, "MensesSettingDao ->object="+object.toString());

		MensesSettingNode node = (MensesSettingNode) object;

		ContentValues values = new ContentValues();

		values.put(MensesSettingNode.MENSESTART, node.getMenseStart());
		values.put(MensesSettingNode.MENSESTARTLAST, node.getMenseStartLast());
		values.put(MensesSettingNode.CYCLE, node.getCycle());
		values.put(MensesSettingNode.PERIOD, node.getPeriod());
		values.put(MensesSettingNode.WARN1, node.getWarn1());
		values.put(MensesSettingNode.WARN2, node.getWarn2());
		values.put(MensesSettingNode.WARN1ON, node.getWarn1On());
		values.put(MensesSettingNode.WARN2ON, node.getWarn2On());

		values.put(MensesSettingNode.MENSES, PinkJSON.toJSONString(node.getMenses()));

		long rowId = db.insert("menses_setting", null, values);
		LogUtil.d(TAG, "MensesSettingDao->a="+rowId);
		return rowId;
	}

	@Override
	public void update(final Object object,final DaoRequestResultCallback callback)
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		MensesSettingNode node = (MensesSettingNode) object;

		ContentValues values = new ContentValues();

		values.put(MensesSettingNode.MENSESTART, node.getMenseStart());
		values.put(MensesSettingNode.MENSESTARTLAST, node.getMenseStartLast());
		values.put(MensesSettingNode.CYCLE, node.getCycle());
		values.put(MensesSettingNode.PERIOD, node.getPeriod());
		values.put(MensesSettingNode.WARN1, node.getWarn1());
		values.put(MensesSettingNode.WARN2, node.getWarn2());
		values.put(MensesSettingNode.WARN1ON, node.getWarn1On());
		values.put(MensesSettingNode.WARN2ON, node.getWarn2On());

		values.put(MensesSettingNode.MENSES, PinkJSON.toJSONString(node.getMenses()));

		// The node's second id selects the row; _id is not among the values, so the key never
		// changes.
		String whereClause = "  _id=? ";
		String[] whereArgs = {""+node.getSecond_id()};;

		daoUpdateMethod(db, "menses_setting", values, whereClause, whereArgs,
				callback);
	}

	@Override
	public boolean synchronousUpdate(Object object, SQLiteDatabase db)
	{
		MensesSettingNode node = (MensesSettingNode) object;
		ContentValues values = new ContentValues();

		values.put(MensesSettingNode.MENSESTART, node.getMenseStart());
		values.put(MensesSettingNode.MENSESTARTLAST, node.getMenseStartLast());
		values.put(MensesSettingNode.CYCLE, node.getCycle());
		values.put(MensesSettingNode.PERIOD, node.getPeriod());
		values.put(MensesSettingNode.WARN1, node.getWarn1());
		values.put(MensesSettingNode.WARN2, node.getWarn2());
		values.put(MensesSettingNode.WARN1ON, node.getWarn1On());
		values.put(MensesSettingNode.WARN2ON, node.getWarn2On());
		values.put(MensesSettingNode.MENSES, PinkJSON.toJSONString(node.getMenses()));

		String whereClause = "  _id=? ";
		String[] whereArgs = {""+node.getSecond_id()};;

		int row =  db.update("menses_setting", values, whereClause, whereArgs);
		// Runs on the caller's database handle and returns the affected-row count compared with
		// zero.
		return row >= 0;
	}

	public void update(final Object object)
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		MensesSettingNode node = (MensesSettingNode) object;

		ContentValues values = new ContentValues();

		values.put(MensesSettingNode.MENSESTART, node.getMenseStart());
		values.put(MensesSettingNode.MENSESTARTLAST, node.getMenseStartLast());
		values.put(MensesSettingNode.CYCLE, node.getCycle());
		values.put(MensesSettingNode.PERIOD, node.getPeriod());
		values.put(MensesSettingNode.WARN1, node.getWarn1());
		values.put(MensesSettingNode.WARN2, node.getWarn2());
		values.put(MensesSettingNode.WARN1ON, node.getWarn1On());
		values.put(MensesSettingNode.WARN2ON, node.getWarn2On());

		values.put(MensesSettingNode.MENSES, PinkJSON.toJSONString(node.getMenses()));

		String whereClause = "  _id=? ";
		String[] whereArgs = {""+node.getSecond_id()};;

		// The result is discarded and there is no callback, so this method reports nothing.
		db.update("menses_setting", values, whereClause, whereArgs);
	}

	@Override
	public void delete(final Object object, final DaoRequestResultCallback callback)
	{
		// BaseDao's delete runs first with the same callback, and then this table's row is
		// deleted, so the callback is handed to both calls.
		super.delete(object, callback);
		SQLiteDatabase db = dbHelper.getWritableDatabase();


		String whereClause = "  _id=? ";
		// The cast requires a MainNode; its second id is matched against _id.
		String[] whereArgs = {""+((MainNode)object).getSecond_id()};

		daoDeleteMethod(db, "menses_setting", whereClause, whereArgs, callback);
	}

	public int delete(final Object object, final SQLiteDatabase db)
	{
		String whereClause = "  _id=? ";
		String[] whereArgs = {""+((MainNode)object).getSecond_id()};
		return db.delete("menses_setting", whereClause, whereArgs);
	}

	@Override
	public void deleteAll(DaoRequestResultCallback callback)
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// Null where clause and arguments: no row filter is given for the table.
		daoDeleteMethod(db, "menses_setting", null, null, callback);
	}

	@Override
	public Object selectById(int second_id)
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		Cursor cursor = db.rawQuery("select * from menses_setting where _id=?", new String[]
		{	"" + second_id});

		MensesSettingNode node = null;
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
			    node = new MensesSettingNode();
			    // Unlike MensesDao, the id here is read from the row's _id column rather than
			    // copied from the argument.
			    node.set_id(DBUtil.getIntValue(cursor, MensesSettingNode._ID));

			    node.setMenseStart(DBUtil.getIntValue(cursor, MensesSettingNode.MENSESTART));
			    // Every node loaded here gets type 20, whatever the row holds.
			    node.setM_type(20);
			    node.setCycle(DBUtil.getIntValue(cursor, MensesSettingNode.CYCLE));
			    node.setPeriod(DBUtil.getIntValue(cursor, MensesSettingNode.PERIOD));
			    node.setWarn1(DBUtil.getString(cursor, MensesSettingNode.WARN1));
			    node.setWarn2(DBUtil.getString(cursor, MensesSettingNode.WARN2));
			    node.setWarn1On(DBUtil.getIntValue(cursor, MensesSettingNode.WARN1ON));
			    node.setWarn2On(DBUtil.getIntValue(cursor, MensesSettingNode.WARN2ON));

			    // The JSON text written by the insert and update methods goes back to the node
			    // through setMensesFromDB.
			    node.setMensesFromDB(DBUtil.getString(cursor, MensesSettingNode.MENSES));
			    node.setMenseStartLast(DBUtil.getIntValue(cursor, MensesSettingNode.MENSESTARTLAST));
			}
		}

		closeCursor(cursor);

		return node;
	}

	@Override
	public Object selectSameData(Object object) {
		MensesSettingNode node = (MensesSettingNode)object;
		// The menses JSON column is not compared, so two settings that differ only in that list
		// count as the same. String.valueOf turns a null warn into the text "null", which is
		// compared as a string, not as SQL NULL. A warn of it's becomes the literal 'it''s'.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// quotes in the warn texts are doubled so they stay inside the SQL literal
		Cursor cursor = daoSyncSelectMethod(db, "select * from menses_setting where " +
				MensesSettingNode.CYCLE + "=" + node.getCycle() + " and " +
				MensesSettingNode.MENSESTART + "=" + node.getMenseStart() + " and " +
				MensesSettingNode.MENSESTARTLAST + "=" + node.getMenseStartLast() + " and " +
				MensesSettingNode.PERIOD + "=" + node.getPeriod() + " and " +
				MensesSettingNode.WARN1ON + "=" + node.getWarn1On() + " and " +
				MensesSettingNode.WARN2ON + "=" + node.getWarn2On() + " and " +
				MensesSettingNode.WARN1 + "='" + String.valueOf(node.getWarn1()).replace("'", "''") + "' and " +
				MensesSettingNode.WARN2 + "='" + String.valueOf(node.getWarn2()).replace("'", "''") + "'");

		MensesSettingNode sameNode = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				sameNode = new MensesSettingNode();
				// Only the first match is used and only its _id is copied; null is returned when
				// no row matches.
				sameNode.set_id(DBUtil.getIntValue(cursor, MensesSettingNode._ID));

			}
		}
		closeCursor(cursor);

		return sameNode;
	}

}
