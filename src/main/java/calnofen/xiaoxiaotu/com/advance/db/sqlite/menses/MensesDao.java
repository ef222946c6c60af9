/*
 * Maps MensesNode records onto the "menses" table. Each write copies the same six fields (YMD,
 * period start, period end, sex, condoms, contraception) into ContentValues. Those values then go
 * either to BaseDao's helper methods with a callback or straight to a database the caller passes
 * in. Writes and deletes match _id against the node's second id. selectById fills the node's own
 * id and folds the three flag columns into one love-measures value, and selectSameData finds an
 * existing row for the same day.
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
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesNode;

public class MensesDao extends BaseDao
{

	public MensesDao(Context context) {
		super(context);
	}

	@Override
	public void insert(final Object object, final DaoRequestResultCallback callback)
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		MensesNode node = (MensesNode) object;

		ContentValues values = new ContentValues();

		// An id of 0 means the node has no row yet, so _id is left out and the database picks the
		// key; any other id is written as given.
		if(0 != node.get_id()){
			values.put(MensesNode._ID, node.get_id());
		}
		values.put(MensesNode.YMD, node.getYmd());
		values.put(MensesNode.PERIOD_START, node.getPeriod_start());
		values.put(MensesNode.PERIOD_END, node.getPeriod_end());
		values.put(MensesNode.SEX, node.getSex());
		values.put(MensesNode.CONDOMS, node.getCondoms());
		values.put(MensesNode.CONTRACEPTION, node.getContraception());

		// The outcome goes back through the callback, not a return value.
		daoInsertMethod(db, "menses", values, callback);
	}

	/**
	 * Same column mapping as the callback insert, but it runs on the caller's database and returns
	 * SQLiteDatabase.insert's row id, which is -1 when the insert fails.
	 */
	public long insert(final Object object, final SQLiteDatabase db)
	{
		MensesNode node = (MensesNode) object;

		ContentValues values = new ContentValues();

		if(0 != node.get_id()){
			values.put(MensesNode._ID, node.get_id());
		}
		values.put(MensesNode.YMD, node.getYmd());
		values.put(MensesNode.PERIOD_START, node.getPeriod_start());
		values.put(MensesNode.PERIOD_END, node.getPeriod_end());
		values.put(MensesNode.SEX, node.getSex());
		values.put(MensesNode.CONDOMS, node.getCondoms());
		values.put(MensesNode.CONTRACEPTION, node.getContraception());

		return db.insert("menses", null, values);
	}

	@Override
	public void delete(final Object object, final DaoRequestResultCallback callback)
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		String whereClause = "  _id=? ";
		// The cast requires a MainNode; its second id, not its own id, is the _id matched.
		String[] whereArgs = {""+((MainNode)object).getSecond_id()};

		daoDeleteMethod(db, "menses", whereClause, whereArgs, callback);
	}

	public int delete(final Object object, final SQLiteDatabase db)
	{
		String whereClause = "  _id=? ";
		String[] whereArgs = {""+((MainNode)object).getSecond_id()};
		return db.delete("menses", whereClause, whereArgs);
	}

	@Override
	public void deleteAll(DaoRequestResultCallback callback)
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// No where clause and no arguments are passed, so no row filter is given for the table.
		daoDeleteMethod(db, "menses", null, null, callback);
	}
	
	@Override
	public void update(final Object object, final DaoRequestResultCallback callback)
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		MensesNode node = (MensesNode) object;

		ContentValues values = new ContentValues();

		// _id is not among the values, so an update never changes a row's key; the row is chosen
		// by second id below.
		values.put(MensesNode.YMD, node.getYmd());
		values.put(MensesNode.PERIOD_START, node.getPeriod_start());
		values.put(MensesNode.PERIOD_END, node.getPeriod_end());
		values.put(MensesNode.SEX, node.getSex());
		values.put(MensesNode.CONDOMS, node.getCondoms());
		values.put(MensesNode.CONTRACEPTION, node.getContraception());

		String whereClause = MensesNode._ID + "=? ";
		String[] whereArgs = {""+node.getSecond_id()};;

		daoUpdateMethod(db, "menses", values, whereClause, whereArgs,
				callback);
	}

	@Override
	public boolean synchronousUpdate(Object object, SQLiteDatabase db)
	{
		MensesNode node = (MensesNode) object;

		ContentValues values = new ContentValues();

		values.put(MensesNode.YMD, node.getYmd());
		values.put(MensesNode.PERIOD_START, node.getPeriod_start());
		values.put(MensesNode.PERIOD_END, node.getPeriod_end());
		values.put(MensesNode.SEX, node.getSex());
		values.put(MensesNode.CONDOMS, node.getCondoms());
		values.put(MensesNode.CONTRACEPTION, node.getContraception());

		String whereClause = MensesNode._ID + "=? ";
		String[] whereArgs = {""+node.getSecond_id()};;

		// Runs on the caller's database handle and returns the affected-row count compared with
		// zero.
		int row = db.update("menses", values, whereClause, whereArgs);
		return row >= 0;
	}

	public void update(Object object)
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		MensesNode node = (MensesNode) object;

		ContentValues values = new ContentValues();

		values.put(MensesNode.YMD, node.getYmd());
		values.put(MensesNode.PERIOD_START, node.getPeriod_start());
		values.put(MensesNode.PERIOD_END, node.getPeriod_end());
		values.put(MensesNode.SEX, node.getSex());
		values.put(MensesNode.CONDOMS, node.getCondoms());
		values.put(MensesNode.CONTRACEPTION, node.getContraception());

		String whereClause =  MensesNode._ID + "=? ";
		String[] whereArgs = {""+node.getSecond_id()};;

		// Nothing is returned or reported, so a caller cannot tell whether any row matched.
		db.update("menses", values, whereClause, whereArgs);
	}

	@Override
	public Object selectById(int second_id)
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		Cursor cursor = db.rawQuery("select * from menses where " + MensesNode._ID + "=?", new String[]
		{	"" + second_id});

		MensesNode node = null;
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
			    node = new MensesNode();
			    // The id comes from the argument rather than the cursor; they agree because the
			    // query matched on it.
			    node.set_id(second_id);

			    node.setYmd(DBUtil.getIntValue(cursor, MensesNode.YMD));
			    node.setPeriod_start(DBUtil.getIntValue(cursor, MensesNode.PERIOD_START));
			    node.setPeriod_end(DBUtil.getIntValue(cursor, MensesNode.PERIOD_END));
			    node.setSex(DBUtil.getIntValue(cursor, MensesNode.SEX));
			    node.setCondoms(DBUtil.getIntValue(cursor, MensesNode.CONDOMS));
			    node.setContraception(DBUtil.getIntValue(cursor, MensesNode.CONTRACEPTION));

			    // Later checks override earlier ones: sex=1 gives 1, condoms=1 gives 3,
			    // contraception=1 gives 2. With sex=1 and condoms=1 the result is 3; adding
			    // contraception=1 makes it 2. If no flag is 1 the setter is never called.
			    if(node.getSex() == 1){
			    	node.setLoveMeasures(1);
			    }
			    if(node.getCondoms() == 1){
			    	node.setLoveMeasures(3);
			    }
			    if(node.getContraception() == 1){
			    	node.setLoveMeasures(2);
			    }
			}
		}

		closeCursor(cursor);

		return node;
	}

	@Override
	public Object selectSameData(Object object) {
		MensesNode node = (MensesNode)object;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Only the day column is compared, so any row with the same YMD counts as the same data
		// whatever its other fields hold.
		String selectSql = "select * from menses where " +
				MensesNode.YMD + "=" + node.getYmd();
		Cursor cursor = daoSyncSelectMethod(db, selectSql);

		MensesNode sameNode = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				sameNode = new MensesNode();
				// Only the first matching row is used and only its _id is copied; null means no
				// row has that day.
				sameNode.set_id(DBUtil.getIntValue(cursor, MensesNode._ID));
			}
		}
		closeCursor(cursor);
		return sameNode;
	}

}
