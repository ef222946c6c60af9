/*
 * Stores diary entries in the local SQLite diary table and reports each outcome to the Handler
 * given at construction as message codes, not as return values. Each operation gets a writable
 * database from SnsDBOpenHelper.getInstance, builds SQL and arguments, and hands them to the
 * inherited daoMethod, whose callback gets either a result or onFail. Attachments, voice list,
 * vote and topic are written as JSON columns and rebuilt from JSON text when rows are read back.
 * The queries limit rows to the uid of the current user taken from MyPeopleNode, while update,
 * select and getCount do nothing.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBUtil;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.IBaseDao;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryTopicMode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.VoteNodess;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

/**
 * 日记的SQLiteDao
 */
public class DiaryDao extends SnsBaseDao implements IBaseDao {

	/**
	 * Tag for the LogUtil.d calls in the query callbacks, which log the raw result together with
	 * the row flag.
	 */
	private String logTag = "DiaryDao";
	private SnsDBOpenHelper dbHelper;
	/**
	 * Receives every outcome message; when it is null, the callbacks skip their work and results
	 * are dropped.
	 */
	private Handler handler;

	public DiaryDao(Context context, Handler handler) {
		this.dbHelper = SnsDBOpenHelper.getInstance(context);
		this.handler = handler;
	}

	/**
	 * Synchronized, so two inserts on the same DiaryDao instance cannot build and submit their
	 * statements at the same moment.
	 */
	@Override
	public synchronized void insert(Object o) {

		final SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		DiaryNode diaryNode = (DiaryNode) o;
		// A null attachment list, voice list, vote or topic is replaced by an empty JSON
		// container, so none of these four arguments is ever null.
		JSONArray jsonArray = diaryNode.getSnsAttachments() == null ? new JSONArray()
				: diaryNode.getSnsAttachments().toJSONArray();
		JSONArray jsonArrayVoice = diaryNode.getSnsVoiceList() == null ? new JSONArray()
				: diaryNode.getSnsVoiceList().toJSONArray();
		JSONObject voteObject = diaryNode.getVoteNodess() == null ? new JSONObject() : diaryNode.getVoteNodess()
				.toJSONObject();
		
		JSONObject topicObject = diaryNode.getDiaryTopicMode() == null ? new JSONObject() : diaryNode.getDiaryTopicMode().toJSONObject();

		// Insert or Replace means a row that clashes on a unique key is overwritten rather than
		// making the insert fail. The list names 21 columns with 21 placeholders.
		String sql = "Insert or Replace into diary(id,uid,textColor,title,content,theme,attachment,voice,time,label,"
				+ "emotion,textSize,weather,secret,paper_url,local_paper,d_type,video_path,video_thumb_path,vote,topic)values("
				+ "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

		// The values must stay in the same order as the column list above, for example the 7th
		// value, jsonArray, fills attachment and the 8th, jsonArrayVoice, fills voice.
		daoMethod(db, sql, new Object[] { diaryNode.getId(), diaryNode.getUid(), diaryNode.getTextColor(),
				diaryNode.getTitle(), diaryNode.getContent(), diaryNode.getTheme(), jsonArray, jsonArrayVoice,
				diaryNode.getTime(), diaryNode.getLabel(), diaryNode.getEmotion(), diaryNode.getTextSize(),
				diaryNode.getWeather(), diaryNode.getSecret(), diaryNode.getPaper_url(), diaryNode.getLocal_paper(),
				diaryNode.getD_type(), diaryNode.getVideoPath(), diaryNode.getVideoThumbPath(), voteObject ,topicObject}, new DaoRequestResultCallback() {

			@Override
			public void onSuccess(Object o) {
				// Success sends 7001 only when daoMethod hands back a non-null result; a failure
				// sends 7002.
				if (o != null) {
					if (handler != null) {
						handler.sendEmptyMessage(7001);
					}

				}
			}

			@Override
			public void onFail() {
				if (handler != null) {
					handler.sendEmptyMessage(7002);
				}
			}
		});

	}

	/**
	 * Deletes by the node's id only; all other fields of the DiaryNode are ignored.
	 */
	@Override
	public void delete(Object o) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		String sql = "DELETE FROM diary WHERE id=?";
		DiaryNode diaryNode = (DiaryNode) o;
		// 7003 and 7004 are also the codes deleteAll uses, so the handler cannot tell a single
		// delete from a full wipe.
		daoMethod(db, sql, new Object[] { diaryNode.getId() }, new DaoRequestResultCallback() {

			@Override
			public void onSuccess(Object o) {
				if (handler != null) {
					handler.sendEmptyMessage(7003);
				}
			}

			@Override
			public void onFail() {
				if (handler != null) {
					handler.sendEmptyMessage(7004);
				}
			}
		});
	}

	@Override
	public void deleteAll() {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		// Has no uid filter, so it clears the diaries of every user stored on the device, not only
		// the current one.
		String sql = "DELETE FROM diary";
		// Uses the daoMethod form without an argument array, since the statement has no
		// placeholders.
		daoMethod(db, sql, new DaoRequestResultCallback() {

			@Override
			public void onSuccess(Object o) {
				if (handler != null) {
					handler.sendEmptyMessage(7003);
				}
			}

			@Override
			public void onFail() {
				if (handler != null) {
					handler.sendEmptyMessage(7004);
				}
			}
		});
	}

	/**
	 * Empty bodies that exist only to satisfy IBaseDao; calling them sends no message.
	 */
	@Override
	public void update(Object o) {
		// DO NOTHING
	}

	@Override
	public void select(Object o) {
		// DO NOTHING
	}

	/**
	 * 查询日记自动保存
	 */
	public void selectDiaryAutoSave() {
		// d_type is bound as the string "1", while the uid is concatenated straight into the SQL
		// text.
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		String sql = "SELECT * FROM diary WHERE d_type=? and uid=" + MyPeopleNode.getPeopleNode().getUid();
		daoMethod(db, sql, new String[] { "1" }, new DaoRequestResultCallback() {

			@Override
			public void onSuccess(Object o) {
				if (o != null) {
					if (handler != null) {
						Cursor cursor = (Cursor) o;
						boolean flag = false;
						// A single DiaryNode is filled in place for every row, so with several
						// matching rows the plain fields end up holding the last row's values.
						DiaryNode diaryNode = new DiaryNode();
						try {
							if (cursor != null) {
								if (cursor.moveToFirst()) {
									do {
										flag = true;
										diaryNode.setId(DBUtil.getIntValue(cursor, "id"));
										diaryNode.setUid(DBUtil.getIntValue(cursor, "uid"));
										diaryNode.setTextColor(DBUtil.getIntValue(cursor, "textColor"));
										diaryNode.setTitle(DBUtil.getString(cursor, "title"));
										diaryNode.setContent(DBUtil.getString(cursor, "content"));
										diaryNode.setTheme(DBUtil.getIntValue(cursor, "theme"));
										diaryNode.setTime(DBUtil.getLong(cursor, "time"));
										diaryNode.setLabel(DBUtil.getIntValue(cursor, "label"));
										diaryNode.setEmotion(DBUtil.getIntValue(cursor, "emotion"));
										diaryNode.setTextSize(DBUtil.getIntValue(cursor, "textSize"));
										diaryNode.setWeather(DBUtil.getIntValue(cursor, "weather"));
										diaryNode.setSecret(DBUtil.getIntValue(cursor, "secret"));
										diaryNode.setPaper_url(DBUtil.getString(cursor, "paper_url"));
										diaryNode.setLocal_paper(DBUtil.getString(cursor, "local_paper"));
										diaryNode.setD_type(DBUtil.getIntValue(cursor, "d_type"));

										String attachment = DBUtil.getString(cursor, "attachment");

										String topic = DBUtil.getString(cursor, "topic");
										// Each JSON column is parsed only when it is non-empty;
										// otherwise the matching field of the node is left unset.
										if (!ActivityLib.isEmpty(topic)) {
											JSONObject jsonObject = new JSONObject(topic);
											diaryNode.setDiaryTopicMode(new DiaryTopicMode(jsonObject));
										}

										if (!ActivityLib.isEmpty(attachment)) {
											JSONArray jsonArray = new JSONArray(attachment);
											diaryNode.setSnsAttachments(new SnsAttachments(jsonArray));
										}
										String voice = DBUtil.getString(cursor, "voice");
										if (!ActivityLib.isEmpty(voice)) {
											JSONArray jsonArray = new JSONArray(voice);
											diaryNode.setSnsVoiceList(new SnsAttachments(jsonArray));
										}

										diaryNode.setVideoPath(DBUtil.getString(cursor, "video_path"));
										diaryNode.setVideoThumbPath(DBUtil.getString(cursor, "video_thumb_path"));
										String vote = DBUtil.getString(cursor, "vote");

										if (!ActivityLib.isEmpty(vote)) {
											JSONObject voteNodess = new JSONObject(vote);
											diaryNode.setVoteNodess(new VoteNodess(voteNodess));
										}

									} while (cursor.moveToNext());
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							// A parse or cursor error still counts as found, so 7007 is sent with
							// whatever fields were filled before the exception.
							flag = true;
						} finally {
							// The cursor is closed here in every case, including after an
							// exception, so the callback owns its release.
							if (cursor != null) {
								cursor.close();
							}
						}

						LogUtil.d(logTag, "o==" + o + "&&flag=" + flag);
						// flag stays false only when the cursor is null or has no rows; that case
						// sends 7013 instead of 7007 with the node.
						if (flag) {
							Message message = handler.obtainMessage();
							message.obj = diaryNode;
							message.what = 7007;
							handler.sendMessage(message);
						} else {
							handler.sendEmptyMessage(7013);
						}
					}
				}
			}

			@Override
			public void onFail() {
				if (handler != null) {
					handler.sendEmptyMessage(7010);
				}
			}
		});
	}

	/**
	 * 获取草稿箱日记的数量
	 */
	public void selectDraftDiaryCount() {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		// Counts every diary row of the current user whatever its d_type, and there are no bound
		// arguments.
		String sql = "SELECT COUNT(*) FROM diary" + " where uid=" + MyPeopleNode.getPeopleNode().getUid();
		daoMethod(db, sql, null, new DaoRequestResultCallback() {

			@Override
			public void onSuccess(Object o) {
				if (o != null) {
					if (handler != null) {
						int count = 0;
						Cursor cursor = (Cursor) o;
						try {
							if (cursor != null) {
								if (cursor.moveToFirst()) {
									// COUNT(*) always yields one row, so column 0 of the first row
									// is the total, for example 3 when the user has three entries.
									count = cursor.getInt(0);
									Message message = handler.obtainMessage();
									message.obj = count;
									message.what = 7008;
									// 7008 carries the count as message.obj; a null cursor, an
									// empty cursor or an exception sends nothing at all.
									handler.sendMessage(message);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (cursor != null) {
								cursor.close();
							}
						}

					}
				}
			}

			@Override
			public void onFail() {
				if (handler != null) {
					// 7011 is sent only when daoMethod reports failure.
					handler.sendEmptyMessage(7011);
				}
			}
		});
	}

	@Override
	public void selectAll(Object o) {

		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		String sql = "SELECT * FROM diary where uid=" + MyPeopleNode.getPeopleNode().getUid()
				+ " order by time desc";
		daoMethod(db, sql, null, new DaoRequestResultCallback() {

			@Override
			public void onSuccess(Object o) {
				if (o != null) {
					if (handler != null) {

						ArrayList<DiaryNode> list = new ArrayList<DiaryNode>();
						Cursor cursor = (Cursor) o;
						boolean flag = false;
						try {
							if (cursor != null) {
								if (cursor.moveToFirst()) {
									do {
										flag = true;
										// Unlike selectDiaryAutoSave, each row gets its own
										// DiaryNode, so the list keeps one entry per row in query
										// order.
										DiaryNode diaryNode = new DiaryNode();

										diaryNode.setId(DBUtil.getIntValue(cursor, "id"));
										diaryNode.setUid(DBUtil.getIntValue(cursor, "uid"));
										diaryNode.setTextColor(DBUtil.getIntValue(cursor, "textColor"));
										diaryNode.setTitle(DBUtil.getString(cursor, "title"));
										diaryNode.setContent(DBUtil.getString(cursor, "content"));
										diaryNode.setTheme(DBUtil.getIntValue(cursor, "theme"));
										diaryNode.setTime(DBUtil.getLong(cursor, "time"));
										diaryNode.setLabel(DBUtil.getIntValue(cursor, "label"));
										diaryNode.setEmotion(DBUtil.getIntValue(cursor, "emotion"));
										diaryNode.setTextSize(DBUtil.getIntValue(cursor, "textSize"));
										diaryNode.setWeather(DBUtil.getIntValue(cursor, "weather"));
										diaryNode.setSecret(DBUtil.getIntValue(cursor, "secret"));
										diaryNode.setPaper_url(DBUtil.getString(cursor, "paper_url"));
										diaryNode.setLocal_paper(DBUtil.getString(cursor, "local_paper"));
										diaryNode.setD_type(DBUtil.getIntValue(cursor, "d_type"));

										String attachment = DBUtil.getString(cursor, "attachment");
										if (!ActivityLib.isEmpty(attachment)) {
											JSONArray jsonArray = new JSONArray(attachment);
											diaryNode.setSnsAttachments(new SnsAttachments(jsonArray));
										}
										String voice = DBUtil.getString(cursor, "voice");

										if (!ActivityLib.isEmpty(voice)) {
											JSONArray jsonArray = new JSONArray(voice);
											diaryNode.setSnsVoiceList(new SnsAttachments(jsonArray));
										}

										diaryNode.setVideoPath(DBUtil.getString(cursor, "video_path"));
										diaryNode.setVideoThumbPath(DBUtil.getString(cursor, "video_thumb_path"));

										String vote = DBUtil.getString(cursor, "vote");

										if (!ActivityLib.isEmpty(vote)) {
											JSONObject voteNodess = new JSONObject(vote);
											diaryNode.setVoteNodess(new VoteNodess(voteNodess));
										}
										
										String topic = DBUtil.getString(cursor, "topic");
										
										if (!ActivityLib.isEmpty(topic)) {
											JSONObject diaryTopicsNodes = new JSONObject(topic);
											diaryNode.setDiaryTopicMode(new DiaryTopicMode(diaryTopicsNodes));
										}
										

										list.add(diaryNode);
									} while (cursor.moveToNext());
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							// On an exception the list holds only the rows added before the
							// failing one and is still sent as a success.
							flag = true;
						} finally {
							if (cursor != null) {
								cursor.close();
							}
						}

						LogUtil.d(logTag, "o==" + o + "&&flag=" + flag);
						if (flag) {
							Message message = handler.obtainMessage();
							message.obj = list;
							// Uses the same code 7007 as selectDiaryAutoSave, but obj here is an
							// ArrayList rather than a single DiaryNode, so the handler must know
							// which query it issued.
							message.what = 7007;
							handler.sendMessage(message);
						} else {
							handler.sendEmptyMessage(7013);
						}
					}
				}
			}

			@Override
			public void onFail() {
				if (handler != null) {
					handler.sendEmptyMessage(7010);
				}
			}
		});

	}

	/**
	 * No-op; selectDraftDiaryCount provides the count instead.
	 */
	@Override
	public void getCount(Object o) {
		// DO NOTHING
	}

}
