/*
 * Maps diary entries between LocalDiaryNode objects and rows of the "diary" table. Writes come in
 * two forms. The callback methods open a writable database from dbHelper and pass their
 * ContentValues to BaseDao's dao*Method helpers. The overloads that take an SQLiteDatabase run the
 * statement directly on the caller's handle and return the raw result. Every write stores the
 * location as the JSON text of getLbs().toJsonObject(), and every read rebuilds a GeoNode from
 * that text. Deletes and updates match the row's _ID against the node's second id rather than
 * get_id().
 */
package calnofen.xiaoxiaotu.com.advance.db.sqlite.other;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.BaseDao;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBUtil;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GeoNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.LocalDiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class DiaryDao extends BaseDao {

	/**
	 * Table name used by every statement in this class, including the select SQL that is built by
	 * string concatenation.
	 */
	private static final String TABLE_NAME = "diary";

	public DiaryDao(Context context) {
		super(context);
	}

	@Override
	public void insert(Object object, DaoRequestResultCallback callback) {

		SQLiteDatabase writeableDB = dbHelper.getWritableDatabase();

		LocalDiaryNode diarynNode = (LocalDiaryNode) object;

		ContentValues values = new ContentValues();
		// An id of zero leaves _ID out of the values, so the row's key comes from the table
		// definition; any other id is written as given, so a node with id 12 is stored with _ID
		// 12.
		if (diarynNode.get_id() != 0)
			values.put(LocalDiaryNode._ID, diarynNode.get_id());
		values.put(LocalDiaryNode.TITLE, diarynNode.getTitle());
		values.put(LocalDiaryNode.CONTENT, diarynNode.getContent());
		values.put(LocalDiaryNode.EMOTION, diarynNode.getEmotion());
		values.put(LocalDiaryNode.FONT_SIZE, diarynNode.getFont_size());
		values.put(LocalDiaryNode.FONT_COLOR, diarynNode.getFont_color());
		values.put(LocalDiaryNode.WEATHER, diarynNode.getWeather());
		values.put(LocalDiaryNode.THEME, diarynNode.getTheme());
		values.put(LocalDiaryNode.PAPER, diarynNode.getPaper());
		values.put(LocalDiaryNode.TAGID, diarynNode.getTagid());
		values.put(LocalDiaryNode.LBS_CHANGE, diarynNode.getLbsChange());
		// A null location is stored as the empty string, which the select methods read back as no
		// location; if the JSON conversion throws, the stack trace is printed and LBS is left out
		// of the values.
		if (diarynNode.getLbs() != null) {
			try {
				values.put(LocalDiaryNode.LBS, diarynNode.getLbs()
						.toJsonObject().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else
			values.put(LocalDiaryNode.LBS, "");
		// Hands the finished row to the BaseDao helper, which reports the outcome through
		// callback.
		daoInsertMethod(writeableDB, TABLE_NAME, values, callback);
	}

	/**
	 * Uses the same column mapping as the callback insert but runs on the caller's handle, so it
	 * joins any transaction the caller has open on it. It returns the result of
	 * SQLiteDatabase.insert: the new row id, or -1 on error.
	 */
	public long insert(Object object, SQLiteDatabase writeableDB) {

		LocalDiaryNode diarynNode = (LocalDiaryNode) object;

		ContentValues values = new ContentValues();
		if (diarynNode.get_id() != 0)
			values.put(LocalDiaryNode._ID, diarynNode.get_id());
		values.put(LocalDiaryNode.TITLE, diarynNode.getTitle());
		values.put(LocalDiaryNode.CONTENT, diarynNode.getContent());
		values.put(LocalDiaryNode.EMOTION, diarynNode.getEmotion());
		values.put(LocalDiaryNode.FONT_SIZE, diarynNode.getFont_size());
		values.put(LocalDiaryNode.FONT_COLOR, diarynNode.getFont_color());
		values.put(LocalDiaryNode.WEATHER, diarynNode.getWeather());
		values.put(LocalDiaryNode.THEME, diarynNode.getTheme());
		values.put(LocalDiaryNode.PAPER, diarynNode.getPaper());
		values.put(LocalDiaryNode.TAGID, diarynNode.getTagid());
		values.put(LocalDiaryNode.LBS_CHANGE, diarynNode.getLbsChange());
		if (diarynNode.getLbs() != null) {
			try {
				values.put(LocalDiaryNode.LBS, diarynNode.getLbs()
						.toJsonObject().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else
			values.put(LocalDiaryNode.LBS, "");
		return writeableDB.insert(TABLE_NAME, null, values);
	}

	@Override
	public void delete(Object object, DaoRequestResultCallback callback) {
		LogUtil.d(TAG, "object==" + object);
		SQLiteDatabase writeableDB = dbHelper.getWritableDatabase();
		// The argument is read as a MainNode, and its second id is bound as text to the _ID
		// placeholder; for example, 5 is bound as "5". An argument that is not a MainNode throws
		// ClassCastException.
		daoDeleteMethod(writeableDB, TABLE_NAME, "  " + LocalDiaryNode._ID
						+ "=? ",
				new String[] { ((MainNode) object).getSecond_id() + "" },
				callback);
	}

	/**
	 * Direct form of delete on the caller's handle; it returns the number of rows removed, or 0
	 * when no row has that id.
	 */
	public int delete(Object object, SQLiteDatabase writeableDB) {
		LogUtil.d(TAG, "object==" + object);
		int ret = writeableDB.delete(TABLE_NAME, "  " + LocalDiaryNode._ID
						+ "=? ",
				new String[] { ((MainNode) object).getSecond_id() + "" });
		return ret;
	}

	@Override
	public void update(Object object, DaoRequestResultCallback callback) {

		SQLiteDatabase writeableDB = dbHelper.getWritableDatabase();
		LocalDiaryNode diarynNode = (LocalDiaryNode) object;
		// Unlike insert, _ID is never put in the values, so an update cannot change a row's key.
		ContentValues values = new ContentValues();
		values.put(LocalDiaryNode.TITLE, diarynNode.getTitle());
		values.put(LocalDiaryNode.CONTENT, diarynNode.getContent());
		values.put(LocalDiaryNode.EMOTION, diarynNode.getEmotion());
		values.put(LocalDiaryNode.FONT_SIZE, diarynNode.getFont_size());
		values.put(LocalDiaryNode.FONT_COLOR, diarynNode.getFont_color());
		values.put(LocalDiaryNode.WEATHER, diarynNode.getWeather());
		values.put(LocalDiaryNode.THEME, diarynNode.getTheme());
		values.put(LocalDiaryNode.PAPER, diarynNode.getPaper());
		values.put(LocalDiaryNode.TAGID, diarynNode.getTagid());
		values.put(LocalDiaryNode.LBS_CHANGE, diarynNode
				.getLbsChange());
		if (diarynNode.getLbs() != null) {
			try {
				values.put(LocalDiaryNode.LBS, diarynNode.getLbs()
						.toJsonObject().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else
			values.put(LocalDiaryNode.LBS, "");
		// The row is selected by getSecond_id(), not get_id(); if no row matches, nothing changes.
		daoUpdateMethod(writeableDB, TABLE_NAME, values, "  " + LocalDiaryNode._ID
						+ "=? ",
				new String[] { diarynNode.getSecond_id() + "" }, callback);
	}

	// 为同步专用
	@Override
	public boolean synchronousUpdate(Object object, SQLiteDatabase writeableDB) {

		// Writes every column directly on the given handle and returns n >= 0 from
		// SQLiteDatabase.update, so an update that matched 0 rows still returns true.
		LocalDiaryNode diarynNode = (LocalDiaryNode) object;
		ContentValues values = new ContentValues();

		values.put(LocalDiaryNode.TITLE, diarynNode.getTitle());
		values.put(LocalDiaryNode.CONTENT, diarynNode.getContent());
		values.put(LocalDiaryNode.EMOTION, diarynNode.getEmotion());
		values.put(LocalDiaryNode.FONT_SIZE, diarynNode.getFont_size());
		values.put(LocalDiaryNode.FONT_COLOR, diarynNode.getFont_color());
		values.put(LocalDiaryNode.WEATHER, diarynNode.getWeather());
		values.put(LocalDiaryNode.THEME, diarynNode.getTheme());
		values.put(LocalDiaryNode.PAPER, diarynNode.getPaper());
		values.put(LocalDiaryNode.TAGID, diarynNode.getTagid());
		values.put(LocalDiaryNode.LBS_CHANGE, diarynNode.getLbsChange());
		if (diarynNode.getLbs() != null) {
			try {
				values.put(LocalDiaryNode.LBS, diarynNode.getLbs()
						.toJsonObject().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else
			values.put(LocalDiaryNode.LBS, "");
		int n = writeableDB.update(TABLE_NAME, values, "  " + LocalDiaryNode._ID
				+ "=? ", new String[] { diarynNode.getSecond_id() + "" });
		LogUtil.d(TAG, "n=" + n);
		if (n < 0)
			return false;
		else
			return true;
	}

	/**
	 * Update without a callback. It first asks dbHelper whether the LBS_CHANGE and LBS columns
	 * exist in the table, so only columns that are present are written. The row count from update
	 * is discarded.
	 */
	public void update(Object object) {

		SQLiteDatabase writeableDB = dbHelper.getWritableDatabase();
		LocalDiaryNode diarynNode = (LocalDiaryNode) object;
		ContentValues values = new ContentValues();
		values.put(LocalDiaryNode.TITLE, diarynNode.getTitle());
		values.put(LocalDiaryNode.CONTENT, diarynNode.getContent());
		values.put(LocalDiaryNode.EMOTION, diarynNode.getEmotion());
		values.put(LocalDiaryNode.FONT_SIZE, diarynNode.getFont_size());
		values.put(LocalDiaryNode.FONT_COLOR, diarynNode.getFont_color());
		values.put(LocalDiaryNode.WEATHER, diarynNode.getWeather());
		values.put(LocalDiaryNode.THEME, diarynNode.getTheme());
		values.put(LocalDiaryNode.PAPER, diarynNode.getPaper());
		values.put(LocalDiaryNode.TAGID, diarynNode.getTagid());
		if(dbHelper.checkColumnExists(writeableDB, TABLE_NAME, LocalDiaryNode.LBS_CHANGE))
			values.put(LocalDiaryNode.LBS_CHANGE, diarynNode.getLbsChange());
		if(dbHelper.checkColumnExists(writeableDB, TABLE_NAME, LocalDiaryNode.LBS)){
			if (diarynNode.getLbs() != null) {
				try {
					values.put(LocalDiaryNode.LBS, diarynNode.getLbs()
							.toJsonObject().toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				values.put(LocalDiaryNode.LBS, "");
			}
		}
		writeableDB.update(TABLE_NAME, values, "  " + LocalDiaryNode._ID
						+ "=? ",
				new String[] { diarynNode.getSecond_id() + "" });

	}

	@Override
	public Object selectById(int id) {

		LocalDiaryNode node = null;

		SQLiteDatabase db = dbHelper.getReadableDatabase();

		// Only the first row of the cursor is mapped; when the query returns no rows, node stays
		// null and null is returned.
		String sql = "select * from " + TABLE_NAME + " where " + LocalDiaryNode._ID
				+ "=?";
		String[] args = new String[] { id + "" };

		Cursor c = daoSyncSelectMethod(db, sql, args);

		if (c != null && c.moveToFirst()) {
			node = new LocalDiaryNode();
			// The id comes from the argument rather than the cursor, since the where clause makes
			// them equal.
			node.set_id(id);
			node.setTitle(DBUtil.getString(c, LocalDiaryNode.TITLE));
			node.setContent(DBUtil.getString(c, LocalDiaryNode.CONTENT));
			node.setEmotion(DBUtil.getIntValue(c, LocalDiaryNode.EMOTION));
			node.setFont_size(DBUtil.getIntValue(c, LocalDiaryNode.FONT_SIZE));
			node.setFont_color(DBUtil.getIntValue(c, LocalDiaryNode.FONT_COLOR));
			node.setWeather(DBUtil.getIntValue(c, LocalDiaryNode.WEATHER));
			node.setTheme(DBUtil.getIntValue(c, LocalDiaryNode.THEME));
			node.setPaper(DBUtil.getString(c, LocalDiaryNode.PAPER));
			node.setTagid(DBUtil.getIntValue(c, LocalDiaryNode.TAGID));
			node.setLbsChange(DBUtil.getString(c, LocalDiaryNode.LBS_CHANGE));
			// An empty or null LBS text leaves the node's location unset; JSON that does not parse
			// prints its stack trace and also leaves it unset.
			String lbsstring = DBUtil.getString(c, LocalDiaryNode.LBS);
			JSONObject lbs = null;
			if (!TextUtils.isEmpty(lbsstring)) {
				try {
					lbs = new JSONObject(lbsstring);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (lbs != null)
					node.setLbs(new GeoNode(lbs));
			}

		}
		closeCursor(c);
		return node;
	}

	@Override
	public Object selectByContent(int id, String content) {

		LocalDiaryNode node = null;

		SQLiteDatabase db = dbHelper.getReadableDatabase();

		// Builds "select * from diary where (title like ? or content like ?) and _id =?", so the
		// id must match and the text may appear in either column.
		StringBuffer sql = new StringBuffer(" select * from ").append(TABLE_NAME);
		sql.append(" where ( ").append(LocalDiaryNode.TITLE).append(" like ? or  ")
				.append(LocalDiaryNode.CONTENT)
				.append(" like ?) and ")
				.append(LocalDiaryNode._ID).append(" =?  ");

		// the search text is bound as a parameter instead of being pasted into the SQL
		String pattern = "%" + content + "%";
		// For content "rain", both LIKE placeholders get "%rain%", which matches any title or
		// content containing that text. A % or _ inside content also acts as a wildcard, and a
		// null content becomes "%null%".
		String[] args = new String[] { pattern, pattern, id + "" };

		Cursor c = db.rawQuery(sql.toString(), args);

		if (c != null && c.moveToFirst()) {
			node = new LocalDiaryNode();
			// Here the id is read back from the cursor column instead of taken from the argument.
			node.set_id(DBUtil.getIntValue(c, LocalDiaryNode._ID));
			node.setTitle(DBUtil.getString(c, LocalDiaryNode.TITLE));
			node.setContent(DBUtil.getString(c, LocalDiaryNode.CONTENT));
			node.setEmotion(DBUtil.getIntValue(c, LocalDiaryNode.EMOTION));
			node.setFont_size(DBUtil.getIntValue(c, LocalDiaryNode.FONT_SIZE));
			node.setFont_color(DBUtil.getIntValue(c, LocalDiaryNode.FONT_COLOR));
			node.setWeather(DBUtil.getIntValue(c, LocalDiaryNode.WEATHER));
			node.setTheme(DBUtil.getIntValue(c, LocalDiaryNode.THEME));
			node.setPaper(DBUtil.getString(c, LocalDiaryNode.PAPER));
			node.setTagid(DBUtil.getIntValue(c, LocalDiaryNode.TAGID));
			node.setLbsChange(DBUtil.getString(c, LocalDiaryNode.LBS_CHANGE));
			String lbsstring = DBUtil.getString(c, LocalDiaryNode.LBS);
			JSONObject lbs = null;
			if (!TextUtils.isEmpty(lbsstring)) {
				try {
					lbs = new JSONObject(lbsstring);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (lbs != null)
					node.setLbs(new GeoNode(lbs));
			}

		}
		closeCursor(c);
		return node;
	}

	@Override
	public Object selectSameData(Object object) {

		LocalDiaryNode node = (LocalDiaryNode) object;

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		StringBuffer sql = new StringBuffer("select * from ");
		sql.append(TABLE_NAME).append(" where ").append(LocalDiaryNode.CONTENT)
				.append(" = ?").append(" or ").append(LocalDiaryNode.TITLE)
				.append(" = ?");
		// String.valueOf turns a null title or content into the text "null", so that side of the
		// match succeeds only on rows whose column is literally "null".
		String[] args = new String[] { String.valueOf(node.getContent()),
				String.valueOf(node.getTitle()) };

		Cursor c = daoSyncSelectMethod(db, sql.toString(), args);
		// Returns a new node built from the first row whose content equals the node's content or
		// whose title equals its title. The argument node supplies only the two search values, and
		// null is returned when nothing matches.
		if (c != null && c.moveToFirst()) {
			node = new LocalDiaryNode();
			node.set_id(DBUtil.getIntValue(c, LocalDiaryNode._ID));
			node.setTitle(DBUtil.getString(c, LocalDiaryNode.TITLE));
			node.setContent(DBUtil.getString(c, LocalDiaryNode.CONTENT));
			node.setEmotion(DBUtil.getIntValue(c, LocalDiaryNode.EMOTION));
			node.setFont_size(DBUtil.getIntValue(c, LocalDiaryNode.FONT_SIZE));
			node.setFont_color(DBUtil.getIntValue(c, LocalDiaryNode.FONT_COLOR));
			node.setWeather(DBUtil.getIntValue(c, LocalDiaryNode.WEATHER));
			node.setTheme(DBUtil.getIntValue(c, LocalDiaryNode.THEME));
			node.setPaper(DBUtil.getString(c, LocalDiaryNode.PAPER));
			node.setTagid(DBUtil.getIntValue(c, LocalDiaryNode.TAGID));
			node.setLbsChange(DBUtil.getString(c, LocalDiaryNode.LBS_CHANGE));
			String lbsstring = DBUtil.getString(c, LocalDiaryNode.LBS);
			JSONObject lbs = null;
			if (!TextUtils.isEmpty(lbsstring)) {
				try {
					lbs = new JSONObject(lbsstring);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (lbs != null)
					node.setLbs(new GeoNode(lbs));
			}

		} else
			node = null;
		closeCursor(c);
		return node;

	}

	@Override
	public void deleteAll(DaoRequestResultCallback callback) {
		// BaseDao's deleteAll runs first. This class then deletes with a null where clause and
		// null arguments, and the same callback is passed to both calls.
		super.deleteAll(callback);

		SQLiteDatabase writeableDB = dbHelper.getWritableDatabase();
		daoDeleteMethod(writeableDB, TABLE_NAME, null, null, callback);
	}

}
