/*
 * Owns the on-device SQLite database that holds diaries, topics, unsent chat messages and the chat
 * list, and exposes it as one process-wide helper through getInstance. onCreate builds the current
 * schema on a fresh install. onUpgrade walks an existing database forward one version step at a
 * time. Both paths must end with the same columns, so a column added to a create statement also
 * needs a matching upgrade step and a raise of DB_VERSION.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class SnsDBOpenHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "sns_calnofen.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version the next
     * time the database is opened.
     */
    private static final int DB_VERSION = 14;
    private String logTag = "SnsDBOpenHelper";
    // 创建未发送成功的消息记录
    private String createFailMessageSql = "CREATE TABLE IF NOT EXISTS failMessage(id integer PRIMARY KEY autoincrement,myUid,nickName,uid,path,content,time,audioTime,file_type,message_type,ability,avatar)";
    // 聊天界面
    private String createChatMessageSql = "CREATE TABLE IF NOT EXISTS chat_message (id integer PRIMARY KEY autoincrement,uid,otheruid,avatar,is_ability,ability_level,attribute,is_vip,unread,name,content,time,type,verified,is_year_vip)";

    private static SnsDBOpenHelper instance;

    /**
     * The name and version arguments are not used; the helper is always opened with DB_NAME and
     * DB_VERSION.
     */
    public SnsDBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                           int version) {
        super(context, DB_NAME, factory, DB_VERSION);
    }

    /**
     * Synchronized lazy singleton that keeps only the application context, so the helper does not
     * hold on to the caller's activity.
     */
    public static synchronized SnsDBOpenHelper getInstance(Context context) {
        if (null == instance) {
            instance = new SnsDBOpenHelper(context.getApplicationContext(), DB_NAME, null,
                    DB_VERSION);
        }

        return instance;
    }

    /**
     * A fresh install creates the diary and topic tables with every column that the upgrade steps
     * add later, so no upgrade step runs for it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 日记
        String diary_sql = "CREATE TABLE IF NOT EXISTS diary (id  integer PRIMARY KEY autoincrement,uid,textColor, content, title,attachment, voice , theme,time,label,type,emotion,textSize,weather,secret,paper_url,local_paper,d_type integer,video_path,vote,topic,video_thumb_path)";
        // 主题
        String topic_sql = "CREATE TABLE IF NOT EXISTS topic (id  integer PRIMARY KEY autoincrement,uid,category, content, title,attachment, voice , gid,time,icon,t_type integer,gname,vote)";

        LogUtil.d(logTag, "CREATE_TOPIC_SQL=" + topic_sql);
        if (null != db) {
            db.execSQL(diary_sql);
            db.execSQL(topic_sql);
            // 消息发送失败的信息
            db.execSQL(createFailMessageSql);
            // 新的聊天界面
            db.execSQL(createChatMessageSql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.d(logTag, "oldVersion=" + oldVersion + "&&newVersion=" + newVersion);
        try {
            // Each step applies one version's changes and then sets oldVersion to the next
            // version, so the blocks fall through in order. A database stored at 9 runs the steps
            // for 9, 10, 11, 12 and 13 and ends with every current column. A stored version below
            // 3 matches no step and is left unchanged.
            if (oldVersion == 3) {
                db.execSQL("ALTER TABLE diary ADD d_type integer");
                // 主题
                db.execSQL("ALTER TABLE topic ADD t_type integer");
                oldVersion = 4;
            }

            if (oldVersion == 4) {
                // 新增未发送成功的消息记录
                db.execSQL(createFailMessageSql);
                oldVersion = 5;
            }

            // Dropping and recreating chat_message discards its stored rows; the DROP steps at 7
            // and 10 do the same.
            if (oldVersion == 5) {
                // 重新创建
                db.execSQL("DROP TABLE IF EXISTS chat_message");
                db.execSQL(
                        "CREATE TABLE IF NOT EXISTS chat_message (id integer PRIMARY KEY autoincrement,uid,otheruid,avatar,is_ability,ability_level,is_vip,unread,name,content,time,type)");
                oldVersion = 6;
            }
            // 6=》7
            if (oldVersion == 6) {
                // 增加attribute字段
                db.execSQL("ALTER TABLE chat_message ADD attribute integer");
                oldVersion = 7;
            }

            // 7=》8
            if (oldVersion == 7) {
                // 重新创建
                db.execSQL("DROP TABLE IF EXISTS chat_message");
                // 增加attribute字段
                db.execSQL(
                        "CREATE TABLE IF NOT EXISTS chat_message (id integer PRIMARY KEY autoincrement,uid,otheruid,avatar,is_ability,ability_level,attribute,is_vip,unread,name,content,time,type)");
                oldVersion = 8;
            }

            // 8=>9
            if (oldVersion == 8) {
                // 增加topic 小组题目
                db.execSQL("ALTER TABLE topic ADD gname");
                oldVersion = 9;
            }

            if (oldVersion == 9) {
                // 投票
                db.execSQL("ALTER TABLE topic ADD vote");
                oldVersion = 10;
            }

            if (oldVersion == 10) {
                // 重新创建
                db.execSQL("DROP TABLE IF EXISTS chat_message");
                db.execSQL(
                        "CREATE TABLE IF NOT EXISTS chat_message (id integer PRIMARY KEY autoincrement,uid,otheruid,avatar,is_ability,ability_level,attribute,is_vip,unread,name,content,time,type,verified)");
                // 是否认证成功
                oldVersion = 11;
            }

            if (oldVersion == 11) {
                // 视频
                db.execSQL("ALTER TABLE diary ADD video_path");
                oldVersion = 12;
            }

            // One step adds a chat_message column and two diary columns, so a failure in any of
            // them fails the whole upgrade.
            if (oldVersion == 12) {
                // 是否年度大会员
                db.execSQL("ALTER TABLE chat_message ADD is_year_vip");
                // 日记--增加投票和主题
                db.execSQL("ALTER TABLE diary ADD vote");
                db.execSQL("ALTER TABLE diary ADD topic");

                oldVersion = 13;
            }
            // Last step. It does not advance oldVersion because no later block reads it.
            if (oldVersion == 13) {
                db.execSQL("ALTER TABLE diary ADD video_thumb_path");
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Rethrowing lets the failure escape SQLiteOpenHelper, which runs onUpgrade inside a
            // transaction. The partial schema changes then roll back and the stored version stays
            // at its old value.
            throw new RuntimeException(e);
        }
    }


}
