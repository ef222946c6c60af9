/*
 * Stores and reads group topic posts in the topic table and reports outcomes by sending numeric
 * message codes to the Handler given at construction. Each operation builds its SQL and arguments
 * on the caller's thread and hands them to the inherited daoMethod. It then handles the result in
 * a callback that runs on the pool thread. Read callbacks turn each cursor row into a TopicNode,
 * rebuilding attachments, voice list and vote from their stored JSON text. They close the cursor
 * and post the node, list or count back through the handler. Reads are limited to the uid of
 * MyPeopleNode's current person.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBUtil;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.IBaseDao;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.VoteNodess;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class TopicDao  extends SnsBaseDao implements IBaseDao {
    /**
     * Shared singleton helper; each operation asks it for a database again.
     */
    private SnsDBOpenHelper dbHelper;
    /**
     * May be null, and every callback checks it before sending, so a null handler means results
     * are dropped.
     */
    private Handler handler;
    private String logTag = "TopicDao";

    public TopicDao(Context context, Handler handler) {
        dbHelper = SnsDBOpenHelper.getInstance(context);
        this.handler = handler;
    }

    /**
     * Writes a topic with Insert or Replace, so an existing row with the same id is overwritten
     * rather than duplicated.
     */
    @Override
    public void insert(Object o) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        TopicNode x = (TopicNode) o;

        JSONArray attaArr = null;
        // Missing attachments, voices or vote are bound as empty JSON containers rather than null.
        if (null == x.getSnsAttachments()) {
            attaArr = new JSONArray();
        } else {
            attaArr = x.getSnsAttachments().toJSONArray();
        }

        JSONArray voiceArr = null;
        if (null == x.getSnsVoiceList()) {
            voiceArr = new JSONArray();
        } else {
            voiceArr = x.getSnsVoiceList().toJSONArray();
        }

        JSONObject voteJO = null;
        if (x.getVoteNodess() == null) {
            voteJO = new JSONObject();
        } else {
            voteJO = x.getVoteNodess().toJSONObject();
        }

        // The thirteen placeholders follow the column list in order; the Object[] below must keep
        // the same order when a column is added.
        String sql = "Insert or Replace into topic(id,uid,gid,title,content,category,attachment,voice,time,icon,t_type,gname,vote)values(?,?,?,?,?,?,?,?,?,?,?,?,?)";
        daoMethod(database, sql, new Object[]{x.getId(), x.getUid(), x.getGid(), x.getTitle(),
                x.getContent(), x.getCategory(), attaArr, voiceArr, x.getTime(), x.getIcon(), x.getT_type(),
                x.getGname(), voteJO}, new DaoRequestResultCallback() {
            @Override
            public void onSuccess(Object o) {
                // The write path always passes Boolean true, so this check only guards the
                // handler.
                if (null != o && null != handler) {
                    handler.sendEmptyMessage(12027);
                }
            }

            @Override
            public void onFail() {
                if (null != handler) {
                    handler.sendEmptyMessage(12028);
                }
            }
        });
    }

    @Override
    public void delete(Object o) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        // Only the id of the given TopicNode selects the row to remove.
        daoMethod(database, "DELETE FROM topic WHERE id=?", new Object[]{((TopicNode) o).getId()}, new DaoRequestResultCallback() {
            @Override
            public void onSuccess(Object o) {
                if (null != handler) {
                    handler.sendEmptyMessage(12029);
                }
            }

            @Override
            public void onFail() {
                if (null != handler) {
                    handler.sendEmptyMessage(12030);
                }
            }
        });
    }

    /**
     * 删除所有记录
     */
    @Override
    public void deleteAll() {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // Removes the topics of every uid, and reuses the success and failure codes of delete.
        daoMethod(database, "DELETE FROM topic", new DaoRequestResultCallback() {

            @Override
            public void onSuccess(Object o) {
                if (handler != null) {
                    handler.sendEmptyMessage(12029);
                }

            }

            @Override
            public void onFail() {
                if (null != handler) {
                    handler.sendEmptyMessage(12030);
                }
            }
        });
    }

    @Override
    public void update(Object o) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        TopicNode x = (TopicNode) o;
        // Absent attachments, voices or vote are stored as empty strings, which the read paths
        // skip through ActivityLib.isEmpty.
        String attaArr = null;
        // The labelled block exits after the empty-string branch, so toJSONArray is never called
        // on a null list.
        attaBlock:
        {
            if (null == x.getSnsAttachments()) {
                attaArr = "";
                break attaBlock;
            }
            attaArr = x.getSnsAttachments().toJSONArray().toString();
        }

        String voiceArr = null;
        voiceBlock:
        {
            if (null == x.getSnsVoiceList()) {
                voiceArr = "";
                break voiceBlock;
            }
            voiceArr = x.getSnsVoiceList().toJSONArray().toString();
        }

        String voteStr = "";
        if (x.getVoteNodess() != null) {
            voteStr = x.getVoteNodess().toJSONObject().toString();
        }


        // Argument order follows the SET list with id last for the WHERE clause; t_type is not
        // among the columns changed here.
        Object[] oo = new Object[]{x.getUid(), x.getGid(), x.getTitle(), x.getContent(),
                x.getCategory(), attaArr, voiceArr, x.getTime(), x.getIcon(), x.getGname(), voteStr, x.getId()};
        String sql = "UPDATE  topic SET uid=?,gid=?,title=?,content=?,category=?,attachment=?,voice=?,time=?,icon=?,gname=?,vote=? WHERE id=?";
        LogUtil.d(logTag, "delete&&sql=" + sql);
        // Both callbacks are empty, so the handler receives no message for an update.
        daoMethod(database, sql, oo, new DaoRequestResultCallback() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onFail() {
            }
        });
    }

    @Override
    public void select(Object o) {
        SQLiteDatabase database = dbHelper.getReadableDatabase();

        String newWhere = "SELECT * FROM topic WHERE id=?";
        // Query arguments are String[], so the numeric id is turned into text by concatenation.
        daoMethod(database, newWhere, new String[]{((TopicNode) o).getId() + ""},
                new DaoRequestResultCallback() {
                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onFail() {

                    }
                }
        );
    }

    @Override
    public void selectAll(Object o) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        // The uid is concatenated into the SQL text rather than bound, and rows come back newest
        // first by time.
        String sql = "SELECT * FROM topic " + " where uid=" + MyPeopleNode.getPeopleNode().getUid()
                + " " + " order by time desc";

        // Passing null as params selects the String[] query overload, so the callback receives a
        // Cursor.
        daoMethod(database, sql, null, new DaoRequestResultCallback() {
            @Override
            public void onSuccess(Object o) {
                if (null != o && null != handler) {

                    List<TopicNode> ls = new ArrayList<TopicNode>();
                    Cursor c = (Cursor) o;
                    // 无记录时为false；读取出错时仍发送已读出的部分
                    boolean flag = true;
                    try {
                        if (c != null && c.moveToFirst()) {
                            do {
                                TopicNode x = new TopicNode();
                                // Columns are looked up by name through DBUtil, so their position
                                // in the table does not matter.
                                x.setGid(DBUtil.getIntValue(c, "gid"));
                                x.setT_type(DBUtil.getIntValue(c, "t_type"));
                                x.setUid(DBUtil.getIntValue(c, "uid"));
                                x.setId(DBUtil.getIntValue(c, "id"));
                                x.setCategory(DBUtil.getIntValue(c, "category"));
                                x.setTitle(DBUtil.getString(c, "title"));
                                x.setContent(DBUtil.getString(c, "content"));
                                x.setIcon(DBUtil.getString(c, "icon"));
                                // The group avatar is filled from the stored icon, because the
                                // table has no separate avatar column.
                                x.setgAvatar(x.getIcon());
                                x.setTime(DBUtil.getLong(c, "time"));

                                String attaStr = DBUtil.getString(c, "attachment");
                                x.setGname(DBUtil.getString(c, "gname"));

                                // JSON columns are parsed only when non-empty, so rows updated
                                // with an empty string leave those fields unset. A malformed value
                                // throws and ends the loop.
                                if (ActivityLib.isEmpty(attaStr) == false) {
                                    JSONArray arr = new JSONArray(attaStr);
                                    x.setSnsAttachments(new SnsAttachments(arr));
                                }

                                String voiceStr = DBUtil.getString(c, "voice");
                                if (ActivityLib.isEmpty(voiceStr) == false) {
                                    JSONArray arr = new JSONArray(voiceStr);
                                    x.setSnsVoiceList(new SnsAttachments(arr));
                                }

                                String voteStr = DBUtil.getString(c, "vote");
                                if (ActivityLib.isEmpty(voteStr) == false) {
                                    JSONObject voteJO = new JSONObject(voteStr);

                                    x.setVoteNodess(new VoteNodess(voteJO));

                                }

                                ls.add(x);
                            } while (c.moveToNext());
                        } else {
                            flag = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Once QueryThread hands the cursor over, it belongs to this callback, so
                        // it is closed here on every path.
                        if (c != null) {
                            c.close();
                        }
                    }
                    LogUtil.d(logTag, "o==" + o);
                    // Code 12024 carries a List<TopicNode> in message.obj, and receivers must cast
                    // it to that type.
                    if (flag) {
                        Message message = handler.obtainMessage();
                        message.obj = ls;
                        message.what = 12024;
                        handler.sendMessage(message);
                    } else {
                        handler.sendEmptyMessage(12031);
                    }


                }
            }

            @Override
            public void onFail() {
                if (null != handler) {
                    handler.sendEmptyMessage(12026);
                }
            }
        });
    }

    /**
     * 获取草稿
     */
    public void selectTopicAutoSave() {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // Drafts are rows whose t_type equals 1, bound as a string; the uid is concatenated as in
        // selectAll.
        String sql = "SELECT * FROM topic WHERE t_type=? and uid=" + MyPeopleNode.getPeopleNode().getUid();
        daoMethod(database, sql, new String[]{"1"}, new DaoRequestResultCallback() {
            @Override
            public void onSuccess(Object o) {
                if (null != o && null != handler) {

                    Cursor c = (Cursor) o;
                    TopicNode topicNode = new TopicNode();
                    // 无记录时为false；读取出错时仍发送已读出的部分
                    boolean flag = true;
                    try {
                        if (c != null && c.moveToFirst()) {
                            do {
                                // A new node is made for each row, so after the loop only the last
                                // row read is kept and sent.
                                topicNode = new TopicNode();
                                topicNode.setGid(DBUtil.getIntValue(c, "gid"));
                                topicNode.setT_type(DBUtil.getIntValue(c, "t_type"));
                                topicNode.setUid(DBUtil.getIntValue(c, "uid"));
                                topicNode.setId(DBUtil.getIntValue(c, "id"));
                                topicNode.setCategory(DBUtil.getIntValue(c, "category"));
                                topicNode.setTitle(DBUtil.getString(c, "title"));
                                topicNode.setContent(DBUtil.getString(c, "content"));
                                topicNode.setIcon(DBUtil.getString(c, "icon"));
                                topicNode.setgAvatar(topicNode.getIcon());
                                topicNode.setTime(DBUtil.getLong(c, "time"));

                                String attaStr = DBUtil.getString(c, "attachment");
                                topicNode.setGname(DBUtil.getString(c, "gname"));

                                if (ActivityLib.isEmpty(attaStr) == false) {
                                    JSONArray arr = new JSONArray(attaStr);
                                    topicNode.setSnsAttachments(new SnsAttachments(arr));
                                }

                                String voiceStr = DBUtil.getString(c, "voice");
                                if (ActivityLib.isEmpty(voiceStr) == false) {
                                    JSONArray arr = new JSONArray(voiceStr);
                                    topicNode.setSnsVoiceList(new SnsAttachments(arr));
                                }

                                String voteStr = DBUtil.getString(c, "vote");
                                LogUtil.d(logTag, "111===" + voteStr);
                                if (ActivityLib.isEmpty(voteStr) == false) {
                                    JSONObject voteJO = new JSONObject(voteStr);

                                    topicNode.setVoteNodess(new VoteNodess(voteJO));
                                }
                            } while (c.moveToNext());
                        } else {
                            flag = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (c != null) {
                            c.close();
                        }
                    }
                    LogUtil.d(logTag, "o==" + o + "&&flag=" + flag);
                    // Uses the same code 12024 as selectAll, but here message.obj is a single
                    // TopicNode, so the receiver must know which query it issued.
                    if (flag) {
                        Message message = handler.obtainMessage();
                        message.obj = topicNode;
                        message.what = 12024;
                        handler.sendMessage(message);
                    } else {
                        handler.sendEmptyMessage(12031);
                    }
                }
            }

            @Override
            public void onFail() {
                if (null != handler) {
                    handler.sendEmptyMessage(12026);
                }
            }
        });
    }

    // 获取所有草稿数
    public void selectAllDraftCount() {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // Counts every topic row of the uid, whatever its t_type, so non-draft topics are
        // included.
        String sql = "SELECT COUNT(*) FROM topic " + "where uid=" + MyPeopleNode.getPeopleNode().getUid();
        daoMethod(database, sql, null, new DaoRequestResultCallback() {
            @Override
            public void onSuccess(Object o) {
                if (null != o && null != handler) {

                    Cursor c = (Cursor) o;
                    try {
                        // COUNT(*) returns one row, read from column 0; if the cursor is empty or
                        // reading throws, nothing is sent.
                        if (c != null && c.moveToFirst()) {
                            int d = c.getInt(0);

                            Message message = handler.obtainMessage();
                            // The count is boxed into an Integer in message.obj under code 12025.
                            message.obj = d;
                            message.what = 12025;
                            handler.sendMessage(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (c != null) {
                            c.close();
                        }
                    }
                }
            }

            @Override
            public void onFail() {
                if (null != handler) {
                    handler.sendEmptyMessage(12026);
                }
            }
        });
    }

    @Override
    public void getCount(Object o) {

    }

}
