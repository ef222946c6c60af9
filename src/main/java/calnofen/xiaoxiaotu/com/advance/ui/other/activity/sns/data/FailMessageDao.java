/*
 * Keeps private letters and group chat messages in the local failMessage table. Each is converted
 * to a FailMessageNode before writing and back to its original node type after reading. Writes and
 * deletes go through the inherited daoMethod with callbacks whose bodies are empty, so they report
 * nothing to the handler. Only selectAll posts results, using 5176 for rows found, 5177 for none
 * and 5178 for failure. Its query filters by the current user's uid from MyPeopleNode, the peer
 * uid and the message type.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBUtil;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.IBaseDao;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.FailMessageNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatDetailNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.PrivateLetterNode;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

/**
 * FailMessage的SQLiteDao
 *
 */
public class FailMessageDao extends SnsBaseDao implements IBaseDao {
    /**
     * Tag used by LogUtil.d in selectAll's callbacks.
     */
    private String logTag = "FailMessageDao";
    private SnsDBOpenHelper dbHelper;
    /**
     * Stored for all operations but only read by selectAll's callbacks; the write callbacks check
     * it and then do nothing.
     */
    private Handler handler;

    public FailMessageDao(Context context, Handler handler) {
        this.dbHelper = SnsDBOpenHelper.getInstance(context);
        this.handler = handler;
    }

    //插入私信信息.
    @Override
    public void insert(Object o) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        PrivateLetterNode privateLetter = (PrivateLetterNode) o;
        FailMessageNode failMessageNode = new FailMessageNode().privateMessageToFailMessage(privateLetter);
        // nickName, ability and avatar are absent from this column list. When REPLACE removes a
        // clashing row in SQLite, those columns take their defaults instead of keeping the old
        // values.
        String sql = "Insert or Replace into failMessage(id,myUid,uid,path,content,time,audioTime,file_type,message_type)" +
                "values(?,?,?,?,?,?,?,?,?)";

        daoMethod(db, sql, new Object[]{failMessageNode.getId(), failMessageNode.getMyUid(), failMessageNode.getUid(),
                        failMessageNode.getPath(), failMessageNode.getContent(), failMessageNode.getTime(),
                        failMessageNode.getAudioTime(), failMessageNode.getFileType(), failMessageNode.getMessageType()}
                , new DaoRequestResultCallback() {

                    @Override
                    public void onSuccess(Object o) {
                        // Both callbacks have empty bodies, so the caller gets no signal whether
                        // the row was stored.
                        if (o != null && handler != null) {
                        }
                    }

                    @Override
                    public void onFail() {
                        if (handler != null) {
                        }
                    }
                });

    }

    //插入群聊信息.
    public void insertGroupMessage(Object object) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        GroupChatDetailNode groupChatDetailNode = (GroupChatDetailNode) object;
        FailMessageNode failMessageNode = new FailMessageNode().groupMessageToFailMessage(groupChatDetailNode);
        String sql = "Insert or Replace into failMessage(id,myUid,uid,path,content,time,audioTime,file_type,message_type," +
                "nickName,ability,avatar)" +
                "values(?,?,?,?,?,?,?,?,?,?,?,?)";

        daoMethod(db, sql, new Object[]{failMessageNode.getId(), failMessageNode.getMyUid(), failMessageNode.getUid(),
                        failMessageNode.getPath(), failMessageNode.getContent(), failMessageNode.getTime(),
                        failMessageNode.getAudioTime(), failMessageNode.getFileType(), failMessageNode.getMessageType(),
                        failMessageNode.getNickName(), failMessageNode.getAbility(), failMessageNode.getAvatar()}
                , new DaoRequestResultCallback() {

                    @Override
                    public void onSuccess(Object o) {
                        if (o != null && handler != null) {
                        }
                    }

                    @Override
                    public void onFail() {
                        if (handler != null) {
                        }
                    }
                });

    }


    @Override
    public void delete(Object o) {
        // Deletes by id only, whichever user or conversation the row belongs to.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "DELETE FROM failMessage WHERE id=?";

        // The argument's toString() is parsed as an int, so a non-numeric value throws
        // NumberFormatException before daoMethod runs. For example, 42 or "42" both delete the row
        // with id 42.
        daoMethod(db, sql, new Object[]{Integer.parseInt(o.toString())}, new DaoRequestResultCallback() {

            @Override
            public void onSuccess(Object o) {
                if (handler != null) {
                }
            }

            @Override
            public void onFail() {
                if (handler != null) {
                }
            }
        });
    }

    @Override
    public void deleteAll() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Clears failed messages of every user and conversation at once; the callbacks send
        // nothing.
        String sql = "DELETE FROM failMessage";

        daoMethod(db, sql, new DaoRequestResultCallback() {

            @Override
            public void onSuccess(Object o) {
                if (handler != null) {
                }
            }

            @Override
            public void onFail() {
                if (handler != null) {
                }
            }
        });
    }

    @Override
    public void update(Object o) {
        // DO NOTHING
    }

    @Override
    public void select(Object o) {
        // DO NOTHING
    }

    @Override
    public void selectAll(Object o) {
        // The argument serves only as a query condition: only its uid and message type are read.
        FailMessageNode queryConditionCode = (FailMessageNode) o;
        final int myUid = MyPeopleNode.getPeopleNode().getUid();
        final int uid = queryConditionCode.getUid();
        final int messageType = queryConditionCode.getMessageType();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The three ints are concatenated into the SQL text. SQLite matches column names without
        // regard to case, so myuid finds the myUid column. Rows come back oldest first.
        String sql = "SELECT * FROM failMessage where myuid= " + myUid + " and uid= " + uid +
                " and message_type= " + messageType + " order by time";

        daoMethod(db, sql, null, new DaoRequestResultCallback() {

            @Override
            public void onSuccess(Object object) {
                if (object != null) {
                    if (handler != null) {
                        ArrayList<FailMessageNode> list = new ArrayList<FailMessageNode>();
                        ArrayList<PrivateLetterNode> listPrivate = new ArrayList<PrivateLetterNode>();
                        ArrayList<GroupChatDetailNode> listGroup = new ArrayList<GroupChatDetailNode>();
                        Cursor cursor = (Cursor) object;
                        boolean flag = false;
                        try {
                            if (cursor != null) {
                                if (cursor.moveToFirst()) {
                                    do {
                                        // flag turns true on the first row read, so an empty or
                                        // null cursor leaves it false.
                                        flag = true;
                                        FailMessageNode failMessageNode = new FailMessageNode();
                                        failMessageNode.setId(DBUtil.getIntValue(cursor, "id"));
                                        failMessageNode.setMyUid(DBUtil.getIntValue(cursor, "myUid"));
                                        failMessageNode.setUid(DBUtil.getIntValue(cursor, "uid"));
                                        failMessageNode.setContent(DBUtil.getString(cursor, "content"));
                                        failMessageNode.setTime(DBUtil.getLong(cursor, "time"));
                                        failMessageNode.setPath(DBUtil.getString(cursor, "path"));
                                        failMessageNode.setAudioTime(DBUtil.getIntValue(cursor, "audioTime"));
                                        failMessageNode.setFileType(DBUtil.getIntValue(cursor, "file_type"));
                                        failMessageNode.setMessageType(DBUtil.getIntValue(cursor, "message_type"));
                                        failMessageNode.setAbility(DBUtil.getIntValue(cursor, "ability"));
                                        failMessageNode.setAvatar(DBUtil.getString(cursor, "avatar"));
                                        failMessageNode.setNickName(DBUtil.getString(cursor, "nickName"));
                                        list.add(failMessageNode);
                                    } while (cursor.moveToNext());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // An exception also sets flag, so a partially read list is still sent
                            // as 5176.
                            flag = true;
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }

                        LogUtil.d(logTag, "o==" + object + "&&flag=" + flag);
                        if (flag) {
                            Message message = handler.obtainMessage();
                            // 1: private letters, 2: group chat
                            if (1 == queryConditionCode.getMessageType()) {
                                listPrivate = FailMessageNode.toListPrivateLetterNode(list);
                                message.obj = listPrivate;
                            } else if (2 == queryConditionCode.getMessageType()) {
                                listGroup = FailMessageNode.toListGroupChatDetailNodes(list);
                                message.obj = listGroup;
                            }
                            message.what = 5176;
                            handler.sendMessage(message);
                        } else {
                            // 5177 means the query ran but matched no rows for this user, peer and
                            // type.
                            handler.sendEmptyMessage(5177);
                        }
                    }
                }
            }

            @Override
            public void onFail() {
                if (handler != null) {
                    // 5178 marks a failed query and is also logged here.
                    handler.sendEmptyMessage(5178);
                    LogUtil.d(logTag, "onfail===");
                }
            }
        });

    }

    /**
     * Empty body required by IBaseDao; nothing is counted or sent.
     */
    @Override
    public void getCount(Object o) {
        // DO NOTHING
    }

}
