/*
 * Single SQLite helper for the IM and drawing-material tables. getDbOpenHelper builds one instance
 * on the application context, and every OrmLiteBaseDao gets its Daos from it. onCreate creates
 * every table for a fresh install, and onUpgrade applies schema changes keyed on the old version.
 * getDao keeps one Dao per entity simple name in a map shared by all callers, and close shuts the
 * database through the superclass.
 */
package calnofen.xiaoxiaotu.com.advance.db.ormlite.util;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.Emotion;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImGroup;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImMessage;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImSession;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImUser;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.MatBackground;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.MatBrush;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.MatModel;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.MatPaper;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.MatPlugin;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.MatSticker;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.MatTag;

public class OrmLiteDBOpenHelper extends OrmLiteSqliteOpenHelper {
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade for existing databases, so every new
	 * schema change needs a matching branch there.
	 */
	public static final int DATABASE_VERSION = 4;// 当前数据库的版本号
	public static final String TAG = "OrmLiteDBOpenHelper";
	public static final String DATABASE_NAME = "pink_im_2.0.db";// 数据库的名字


	/* 所有表 */
	//session
	public static final String TB_NAME_IM_SESSION = "im_session";
	//message
	public static final String TB_NAME_IM_MESSAGE = "im_message";
	//user
    public static final String  TB_NAME_IM_USER = "im_user";
	//group
    public static final String TB_NAME_IM_GROUP = "im_group";
	//表情
	public static final String TB_NAME_EMOTION_HISTORY = "emotion_history";
	//涂鸦 纸张 已下载
	public static final String TB_NAME_MAT_PAPER = "mat_paper";
	//涂鸦 背景 已下载
	public static final String TB_NAME_MAT_BACKGROUND = "mat_background";
	//涂鸦 贴图 已下载
	public static final String TB_NAME_MAT_STICKER = "mat_sticker";
	//涂鸦 画笔 已下载
	public static final String TB_NAME_MAT_BRUSH = "mat_brush";
	//涂鸦 模版 已下载
	public static final String TB_NAME_MAT_MODEL = "mat_model";
	//涂鸦 标签
	public static final String TB_NAME_MAT_TAG = "mat_tag";
	//涂鸦 插件
	public static final String TB_NAME_MAT_PLUGIN = "mat_plugin";

	private Context context;


	/* 每个表对应的 一个dao */
	private Map<String, Dao> daoCache = new HashMap<String, Dao>();

	public OrmLiteDBOpenHelper(Context context) {
		// A null cursor factory passes through to SQLiteOpenHelper, which then uses its default
		// cursors.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
		Log.d(TAG, "OrmLiteDBOpenHelper");
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		Log.d(TAG, "onCreate");
		try {
			// Creates twelve tables. If one SQLException occurs, it is printed and the tables
			// after it are skipped, with no rethrow.
			TableUtils.createTableIfNotExists(connectionSource, ImSession.class);
			TableUtils.createTableIfNotExists(connectionSource, ImMessage.class);
			TableUtils.createTableIfNotExists(connectionSource, ImUser.class);
			TableUtils.createTableIfNotExists(connectionSource, ImGroup.class);
			TableUtils.createTableIfNotExists(connectionSource, Emotion.class);
			TableUtils.createTableIfNotExists(connectionSource, MatPaper.class);
			TableUtils.createTableIfNotExists(connectionSource, MatBackground.class);
			TableUtils.createTableIfNotExists(connectionSource, MatBrush.class);
			TableUtils.createTableIfNotExists(connectionSource, MatModel.class);
			TableUtils.createTableIfNotExists(connectionSource, MatPlugin.class);
			TableUtils.createTableIfNotExists(connectionSource, MatSticker.class);
			TableUtils.createTableIfNotExists(connectionSource, MatTag.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 数据库升级的时候执行
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion,
			int newVersion) {
		Log.d(TAG, "oldVersion=" + oldVersion + "----newVersion=" + newVersion);
		try {
			// Only a database at version 1 gets the two im_message columns. SQLite accepts ADD
			// with no column type. For example, oldVersion 1 runs both blocks, while 2 or 3 runs
			// neither, so moving to 4 changes nothing.
			if(oldVersion == 1){
				db.execSQL("ALTER TABLE im_message ADD uuid");
				db.execSQL("ALTER TABLE im_message ADD MSG_SEND_STATUS");
			}
			// Tested on the old version, so any upgrade from before version 2 creates this table.
			if (oldVersion < 2) {
				TableUtils.createTableIfNotExists(connectionSource, Emotion.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, "SQLException=" + e.getMessage());
			// Unlike onCreate, a failure here is rethrown, so opening the database fails instead
			// of continuing.
			throw new RuntimeException(e);
		}
	}

	private static OrmLiteDBOpenHelper instance;

	/**
	 * A null context returns null. Any other context is replaced by its application context before
	 * the first build, and later calls ignore their argument and return the same instance.
	 */
	public static synchronized OrmLiteDBOpenHelper getDbOpenHelper(Context context) {
		if (context == null)
			return null;
		if (!(context instanceof Application)) {
			context = context.getApplicationContext();
		}
		if (instance == null) {
			synchronized (OrmLiteDBOpenHelper.class) {
				if (instance == null) {
					instance = new OrmLiteDBOpenHelper(context);
				}
			}
		}
		return instance;
	}

	@Override
	public synchronized Dao getDao(Class clazz) throws SQLException {
		Dao dao = null;
		// Cache lookups depend on entity simple names being distinct, because two classes with the
		// same simple name would share one entry.
		String className = clazz.getSimpleName();
		if (daoCache.containsKey(className)) {
			dao = daoCache.get(className);
		}
		if (dao == null) {
			// Only a miss or a null entry reaches the superclass, and the result is stored for
			// later calls.
			dao = super.getDao(clazz);
			daoCache.put(className, dao);
		}
		return dao;
	}

	@Override
	public void close() {
		super.close();
		for (String key : daoCache.keySet()) {
			Dao dao = daoCache.get(key);
			dao = null;
		}
	}

	@Override
	public SQLiteDatabase getWritableDatabase() {
		return super.getWritableDatabase();

	}

}
