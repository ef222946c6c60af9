/*
 * Reads and deletes chat messages in the im_message table and rebuilds ImMessage objects from raw
 * column strings. selectMessageByUUID runs one raw query per column, converts each string to its
 * field type, and resolves the sender and session rows through the helper's ImUser and ImSession
 * DAOs. queryByPage first resolves the session through ImSessionDao and then pages a reduced set
 * of columns. Both delete methods run inside a transaction on the helper's connection source, so a
 * failure part way through leaves no partial delete.
 */
package calnofen.xiaoxiaotu.com.advance.db.ormlite.im.dao;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImMessage;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImMessage.MsgSendStatus;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImSession;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImUser;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.util.OrmLiteBaseDao;

/**
 * 对话列表
 *
 */
public class ImMessageDao extends OrmLiteBaseDao {

	public ImMessageDao(Context context) throws SQLException {
		super(context, ImMessage.class);
	}

	public ImMessage queryBySessionId(long sessionId) {
		try {
			// Each result row holds only the im_userid column of one message in this session.
			GenericRawResults<String[]> strings = clazzDao.queryRaw("select im_userid from im_message where im_session_id = "
					+ sessionId);
			List<String[]> results = strings.getResults();
			if (results != null && results.size() > 0) {
				// After the list is reversed, get(0) is the last row the raw query returned rather
				// than the first.
				Collections.reverse(results);
				String[] result = results.get(0);

				Dao<ImUser, String> imUserDaoD = helper.getDao(ImUser.class);
				// The sender is looked up by id, and get(0) throws when no user matches; the catch
				// then turns that into a null return.
				List<ImUser> users = imUserDaoD.queryForEq("id", result[0]);
				ImUser user = users.get(0);
				// Only the sender is filled in on the returned message, and every other field
				// keeps its default.
				ImMessage iMsg = new ImMessage();
				iMsg.setFromUid(user);

				Log.d("nnn", iMsg.toString());
				return iMsg;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("nnn", "---" + e.getMessage() + "---e=" + e.getLocalizedMessage());
		}
		return null;
	}

	public ImMessage selectMessageByUUID(String uuid) {
		ImMessage iMsg = null;
		try {

			// Each column is fetched by its own query bound to the same uuid, and the first row of
			// each result is used below.
			GenericRawResults<String[]> idStrings = clazzDao
					.queryRaw("select _id from im_message where uuid = ?", uuid);

			GenericRawResults<String[]> sendStatusStrings = clazzDao
					.queryRaw("select MSG_SEND_STATUS from im_message where uuid = ?", uuid);

			GenericRawResults<String[]> uuidStrings = clazzDao.queryRaw("select uuid from im_message where uuid = ?",
					uuid);

			GenericRawResults<String[]> contentStrings = clazzDao.queryRaw("select content from im_message where uuid = ?",
					uuid);

			GenericRawResults<String[]> createTimeStrings = clazzDao.queryRaw("select createTime from im_message where uuid = ?",
					uuid);

			GenericRawResults<String[]> imUserIdStrings = clazzDao.queryRaw("select im_userid from im_message where uuid = ?",
					uuid);

			GenericRawResults<String[]> isSendStrings = clazzDao.queryRaw("select isSend from im_message where uuid = ?",
					uuid);

			GenericRawResults<String[]> imSessionIdStrings = clazzDao.queryRaw("select im_session_id from im_message where uuid = ?",
					uuid);

			GenericRawResults<String[]> toUidStrings = clazzDao.queryRaw("select to_Uid from im_message where uuid = ?",
					uuid);

			GenericRawResults<String[]> uidStrings = clazzDao.queryRaw("select uid from im_message where uuid = ?",
					uuid);

			GenericRawResults<String[]> updateTimeStrings = clazzDao.queryRaw("select updateTime from im_message where uuid = ?",
					uuid);

			String[] idResult = idStrings.getFirstResult();
			String[] sendStatusResult = sendStatusStrings.getFirstResult();
			String[] uuidResult = uuidStrings.getFirstResult();
			String[] contentResult = contentStrings.getFirstResult();
			String[] createTimeResult = createTimeStrings.getFirstResult();
			String[] imUserIdResult = imUserIdStrings.getFirstResult();
			String[] isSendResult = isSendStrings.getFirstResult();
			String[] imSessionIdResult = imSessionIdStrings.getFirstResult();
			String[] toUidResult = toUidStrings.getFirstResult();
			String[] uidResult = uidStrings.getFirstResult();
			String[] updateTimeResult = updateTimeStrings.getFirstResult();

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			// No _id row means no message carries this uuid, so null is returned before any other
			// field is read.
			if (idResult == null || idResult.length == 0) {
				return iMsg;
			} else {
				iMsg = new ImMessage();
			}

			if (idResult != null && idResult.length > 0) {
				iMsg.setId(Long.parseLong(idResult[0]));
			}

			if (sendStatusResult != null && sendStatusResult.length > 0 && sendStatusResult[0] != null) {
				// The stored status maps 0 to PREPARE, 1 to SENDING, 2 to SUCCESS and 3 to
				// FAILURE. A null, missing or other value falls back to PREPARE, so "7" gives
				// PREPARE.
				switch (sendStatusResult[0]) {
				case "0":
					iMsg.setMsgSendStatus(MsgSendStatus.PREPARE);
					break;
				case "1":
					iMsg.setMsgSendStatus(MsgSendStatus.SENDING);
					break;
				case "2":
					iMsg.setMsgSendStatus(MsgSendStatus.SUCCESS);
					break;
				case "3":
					iMsg.setMsgSendStatus(MsgSendStatus.FAILURE);
					break;
				default:
					iMsg.setMsgSendStatus(MsgSendStatus.PREPARE);
					break;
				}
			} else {
				iMsg.setMsgSendStatus(MsgSendStatus.PREPARE);
			}

			if (uuidResult != null && uuidResult.length > 0) {
				iMsg.setUuid(uuidResult[0]);
			}

			if (contentResult != null && contentResult.length > 0) {
				iMsg.setContent(contentResult[0]);
			}

			if (createTimeResult != null && createTimeResult.length > 0) {
				// createTime must match yyyy-MM-dd HH:mm:ss. A parse failure here reaches the
				// outer catch, and the whole method then returns null.
				iMsg.setCreateTime(sdf.parse(createTimeResult[0]));
			}

			if (imUserIdResult != null && imUserIdResult.length > 0) {
				// The sender is resolved by id in the ImUser table, and an empty match makes
				// get(0) throw, which also nulls the result.
				Dao<ImUser, String> imUserDaoD = helper.getDao(ImUser.class);
				List<ImUser> users = imUserDaoD.queryForEq("id", imUserIdResult[0]);
				ImUser user = users.get(0);
				iMsg.setFromUid(user);
			}

			if (isSendResult != null && isSendResult.length > 0) {
				// isSend is stored as an integer: 0 becomes false and any other number becomes
				// true.
				iMsg.setSend(Integer.valueOf(isSendResult[0]) == 0 ? false : true);
			}

			if (imSessionIdResult != null && imSessionIdResult.length > 0) {
				// The session is resolved by its _id, and an empty match throws into the outer
				// catch as with the sender.
				Dao<ImSession, String> imSessionDaoD = helper.getDao(ImSession.class);
				List<ImSession> sessions = imSessionDaoD.queryForEq("_id", imSessionIdResult[0]);
				ImSession session = sessions.get(0);
				iMsg.setSessionId(session);
			}

			if (toUidResult != null && toUidResult.length > 0) {
				// A null or non-numeric to_Uid makes parseLong throw, and the outer catch then
				// discards the whole message.
				Long toUidInDB = Long.parseLong(toUidResult[0]);
				iMsg.setToUid(toUidInDB == null ? 0 : toUidInDB);
			}

			if (uidResult != null && uidResult.length > 0) {
				String uid = uidResult[0];
				// Unlike to_Uid, an empty or unparsable uid is skipped and leaves the field at its
				// default instead of failing the read.
				if (!TextUtils.isEmpty(uid)) {
					try {
						iMsg.setUid(Long.parseLong(uid));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

			if (updateTimeResult != null && updateTimeResult.length > 0) {
				Date updateTime = null;
				try {
					// A bad updateTime is tolerated: the field is set to null instead of aborting
					// the read.
					updateTime = sdf.parse(updateTimeResult[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				iMsg.setUpdateTime(updateTime);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure above discards the partly filled message.
			iMsg = null;
		}
		return iMsg;
	}

	/**
	 * Returns one page of a session's messages ordered by createTime, oldest first when asc is
	 * true. Only content, createTime, MSG_SEND_STATUS, uuid and isSend are selected, so other
	 * fields stay unset. Returns null when the session does not exist or a query fails.
	 */
	public List<ImMessage> queryByPage(long sessionId, long offset, long limit, boolean asc) {
		try {
			// limit为0时使用默认长度
			if (limit == 0) {
				// For example, offset 20 and limit 0 return up to LENGTH rows after the first 20.
				limit = LENGTH;
			}

			ImSessionDao sessionDao = new ImSessionDao(context);
			ImSession session = sessionDao.findImSession(sessionId);
			if (session != null) {
				return clazzDao.queryBuilder().selectColumns("content"//
						, "createTime"//
						, "MSG_SEND_STATUS"//
						, "uuid"//
						, "isSend"//
				).orderBy("createTime", asc).offset(offset).limit(limit).where().eq("im_session_id", session)
						.query();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("nnn", "---" + e.getMessage() + "---e=" + e.getLocalizedMessage());
		}
		return null;
	}

	public long getUnReadCounts(long sessionId) {
		long count = -1;
		try {
			// The result counts messages in the session whose im_userid equals 1, and -1 signals
			// that the count query threw.
			count = clazzDao.queryBuilder().where().eq("im_session_id", sessionId).and().eq("im_userid", 1)
					.countOf();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * 通过sessionId删除消息
	 * 
	 * @param sessionId
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void deleteMessageBySessionId(final long sessionId) {
		try {
			Callable callable = new Callable() {
				@Override
				public Void call() throws Exception {
					// A single DELETE restricted to im_session_id runs inside the transaction.
					// Errors are printed, not thrown, so callers cannot tell whether rows were
					// removed.
					DeleteBuilder deleteBuilder = clazzDao.deleteBuilder();
					Where where = deleteBuilder.where();
					where.eq("im_session_id", sessionId);
					deleteBuilder.delete();
					return null;
				}
			};

			try {
				TransactionManager.callInTransaction(helper.getConnectionSource(), callable);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 使用事务删除
	 * 
	 * @param messages
	 */
	@SuppressWarnings("unchecked")
	public void delete(final List<ImMessage> messages) {
		// A null list is ignored. Otherwise every message is deleted in one transaction, so a
		// failure rolls back the earlier deletions.
		if (messages != null) {
			Callable callable = new Callable() {
				@Override
				public Void call() throws Exception {
					for (ImMessage imMessage : messages) {
						// Because the argument is a single ImMessage, this calls the inherited
						// single-entity delete, not this list overload.
						delete(imMessage);
					}
					return null;
				}
			};
			try {
				TransactionManager.callInTransaction(helper.getConnectionSource(), callable);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
}
